/*
 * Builds the task panel of the Add Disk dialog. The user picks disks in an explorer browser driven
 * by ADHierarchy and chooses one destination with three grouped checkboxes: an existing disk
 * group, a new disk group or the free disk pool. The user can also give a disk name and a comment.
 * The destination field holds the chosen mode. The constructor and itemStateChanged write it, and
 * doTask reads it to validate the input and pass everything to AddDiskChecks.doChecks. The Scan
 * Disks button asks the server to rescan, and cancelTask cleans up both browsers.
 */
package vrts.vm.disktasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskGroupProps;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

class AddDiskCP extends VMTaskPanel
    implements ActionListener, ItemListener
{

    /**
     * Both selections start as copies of the dialog's initial selection. m_selection feeds the
     * disk browser, and dg_selection feeds the disk group browser and is read back in doTask.
     */
    private VxSelection m_selection;
    private VxSelection dg_selection;
    private CheckboxGroup m_targetLayout;
    private VCheckbox m_existingDiskGroup;
    private VCheckbox m_newDiskGroup;
    private VCheckbox m_freeDiskPool;
    /**
     * m_shared is null when the server lacks CVM support, so every use of it first checks for
     * null.
     */
    private VCheckbox m_shared;
    private VButton m_rescan;
    private VTextField m_dmname;
    private VLabel dmname_label;
    private VTextField m_comment;
    private VLabel comment_label;
    private VActionPanel m_parentActionPanel;
    private AddDiskDialog dialog;
    private VxExplorerBrowser browser;
    private VxTableGridBrowser dgbrowser;
    /**
     * hasActiveCluster is set only once, in the constructor, and it decides whether "Create
     * Shared" can be enabled for a new group. It stays false when the query fails.
     */
    private boolean hasActiveCluster;
    /**
     * Each instance keeps its own value. The constructor and itemStateChanged
     * rewrite it, and doTask reads it to pick the destination.
     */
    private byte destination = 0;
    /**
     * These three values match the literals 0, 1 and 2 that the code writes to destination and
     * passes to setEnabledForDG.
     */
    private static final byte EXISTING_DISKGROUP = 0;
    private static final byte NEW_DISKGROUP = 1;
    private static final byte FREE_DISKPOOL = 2;

    /**
     * Lays the panel out in grid rows: scan button and disk browser, separator, target label,
     * target radios with the disk group box, separator, options label, then disk name and comment.
     * The numeric GridBagConstraints values are the AWT constants, for example anchor 13 is EAST,
     * 17 is WEST, 11 is NORTH, fill 2 is HORIZONTAL, gridwidth 0 is REMAINDER and -1 is RELATIVE.
     * The closing call to setEnabledForDG needs dgbrowser, the labels and the text fields to exist
     * already, so it has to stay last.
     */
    public AddDiskCP(VFrame frame, VxSelection initialSelection, AddDiskDialog addDialog)
    {
        super(frame, addDialog);
        hasActiveCluster = false;
        m_selection = new VxSelection();
        m_selection.setSelection(initialSelection);
        dg_selection = new VxSelection();
        dg_selection.setSelection(initialSelection);
        dialog = addDialog;
        VContentPanel browserPanel = new VContentPanel();
        GridBagConstraints browserConstraints = new GridBagConstraints();
        m_rescan = new VButton(resource.getText("Scan Disks"));
        browserConstraints.gridx = 1;
        browserConstraints.gridy = 0;
        browserConstraints.gridwidth = 0;
        browserConstraints.anchor = 13;
        browserPanel.add(m_rescan, browserConstraints);
        m_rescan.addActionListener(this);
        // The explorer browser is built on ADHierarchy, so only disks that pass includeNode
        // appear, and its multi-select policy lets several disks be chosen.
        browser = new VxExplorerBrowser(m_selection, new ADHierarchy(), VxSelectPolicy.VXSELECT_NONE_MULTI, addDialog, browserPanel, resource.getText("Disk Device(s):"), VMGuiUtil.getBrowseFieldLength(), 0, 1, resource.getText("Browse Disks"), resource.getText("Select one or more disks to add to the disk group:"), true, 525, 10, "AddDisk", VmBrand.getVmBrand());
        browser.setNamespace(12);
        browser.setObjectName(resource.getText("Disks"));
        browser.setInfoMessage(resource.getText("Disk selection is restricted to online disks that do not belong to any disk group"));
        browserConstraints.gridx = 0;
        browserConstraints.gridy = 1;
        browserConstraints.anchor = 17;
        placeComponent(browserPanel, browserConstraints);
        GridBagConstraints separatorConstraints = new GridBagConstraints();
        separatorConstraints.gridx = 0;
        separatorConstraints.gridy = 2;
        separatorConstraints.insets = new Insets(4, 0, 0, 0);
        separatorConstraints.weightx = 1.0D;
        separatorConstraints.fill = 2;
        placeComponent(new VSeparator(), separatorConstraints);
        placeLabel(resource.getText("Add Disk(s) to:"), 0, 3, 0, 0, 17);
        m_targetLayout = new CheckboxGroup();
        VContentPanel targetPanel = new VContentPanel();
        VContentPanel radioPanel = new VContentPanel();
        m_existingDiskGroup = new VCheckbox(resource.getText("Existing Disk Group"), m_targetLayout, true);
        m_existingDiskGroup.addItemListener(this);
        GridBagConstraints existingConstraints = new GridBagConstraints();
        existingConstraints.gridx = 0;
        existingConstraints.gridy = 0;
        existingConstraints.gridwidth = -1;
        existingConstraints.anchor = 11;
        radioPanel.placeComponent(m_existingDiskGroup, existingConstraints);
        m_newDiskGroup = new VCheckbox(resource.getText("New Disk Group"), m_targetLayout, false);
        m_newDiskGroup.addItemListener(this);
        GridBagConstraints newConstraints = new GridBagConstraints();
        newConstraints.gridx = 0;
        newConstraints.gridy = -1;
        newConstraints.gridwidth = -1;
        newConstraints.anchor = 17;
        newConstraints.gridheight = 3;
        radioPanel.placeComponent(m_newDiskGroup, newConstraints);
        m_freeDiskPool = new VCheckbox(resource.getText("Free LSM Disk Pool"), m_targetLayout, false);
        m_freeDiskPool.addItemListener(this);
        GridBagConstraints freePoolConstraints = new GridBagConstraints();
        freePoolConstraints.gridx = 0;
        freePoolConstraints.gridy = -1;
        freePoolConstraints.gridwidth = -1;
        freePoolConstraints.anchor = 17;
        radioPanel.placeComponent(m_freeDiskPool, freePoolConstraints);
        GridBagConstraints radioPanelConstraints = new GridBagConstraints();
        radioPanelConstraints.gridx = 0;
        radioPanelConstraints.gridy = -1;
        radioPanelConstraints.fill = 0;
        targetPanel.placeComponent(radioPanel, radioPanelConstraints);
        VContentPanel dgPanel = new VContentPanel();
        VxRemoteTable dgTable = null;
        try
        {
            // On failure the error is shown and dgTable stays null, but the disk group browser
            // below is still built with that null table.
            dgTable = session.vmServer.getDiskGroupTable();
        }
        catch(Exception exception)
        {
            showError("Add Disk", exception);
        }
        // isDiskGroup records whether the first item of the incoming selection is a disk group. If it is
        // not, that selection is cleared and the panel starts on the free disk pool instead.
        boolean isDiskGroup = true;
        if(dg_selection != null)
        {
            // If the first item is null or anything but a DiskGroupProps, instanceof is false and
            // the selection is cleared. For example, opening the dialog from a selected disk
            // starts the panel on the free disk pool.
            Object firstSelected = dg_selection.getPropertyAt(0);
            if(!(firstSelected instanceof DiskGroupProps))
            {
                dg_selection.clearSelection();
                isDiskGroup = false;
            }
        }
        dgbrowser = new VxTableGridBrowser(dg_selection, new VxSelectorFilter(), dgTable, VSelectPolicy.SELECT_SINGLE_ROW, addDialog, dgPanel, resource.getText("Disk Group Name:"), 15, 0, 0, resource.getText("Browse Disk Groups"), resource.getText("Select a target disk group:"), false, "AddDisk");
        dgbrowser.setNamespace(6);
        dgbrowser.setObjectName(resource.getText("Disk Groups"));
        // The shared checkbox is added disabled. It becomes enabled only when the new-group option
        // is chosen and a cluster is active.
        if(session.services.supportsCVM)
        {
            GridBagConstraints sharedConstraints = new GridBagConstraints();
            m_shared = new VCheckbox(resource.getText("Create Shared"), false);
            m_shared.setEnabled(false);
            sharedConstraints.gridx = 0;
            sharedConstraints.gridy = -1;
            sharedConstraints.gridwidth = -1;
            sharedConstraints.anchor = 17;
            sharedConstraints.gridheight = 3;
            dgPanel.placeComponent(m_shared, sharedConstraints);
            try
            {
                hasActiveCluster = session.vmServer.hasActiveCluster();
            }
            catch(Exception exception)
            {
                showError("Create Disk Group", exception);
            }
        } else
        {
            m_shared = null;
        }
        VBox dgBox = new VBox(dgPanel, resource.getText("Select/Create Disk Group"), VAlignment.ALIGNMENT_LEFT);
        GridBagConstraints dgBoxConstraints = new GridBagConstraints();
        dgBoxConstraints.gridx = -1;
        dgBoxConstraints.gridwidth = 0;
        dgBoxConstraints.anchor = 17;
        targetPanel.placeComponent(dgBox, dgBoxConstraints);
        GridBagConstraints targetPanelConstraints = new GridBagConstraints();
        targetPanelConstraints.gridx = 0;
        targetPanelConstraints.gridy = 5;
        targetPanelConstraints.fill = 0;
        placeComponent(targetPanel, targetPanelConstraints);
        GridBagConstraints optionsSeparatorConstraints = new GridBagConstraints();
        optionsSeparatorConstraints.gridx = 0;
        optionsSeparatorConstraints.gridy = 6;
        optionsSeparatorConstraints.insets = new Insets(4, 0, 0, 0);
        optionsSeparatorConstraints.anchor = 12;
        optionsSeparatorConstraints.gridwidth = 0;
        optionsSeparatorConstraints.weightx = 1.0D;
        optionsSeparatorConstraints.fill = 2;
        placeComponent(new VSeparator(), optionsSeparatorConstraints);
        placeLabel(resource.getText("Options:"), 0, 7, 0, 0, 17);
        VContentPanel optionsPanel = new VContentPanel();
        dmname_label = new VLabel(resource.getText("Disk Name(s):"));
        GridBagConstraints dmnameLabelConstraints = new GridBagConstraints();
        dmnameLabelConstraints.gridx = 0;
        dmnameLabelConstraints.gridy = 0;
        dmnameLabelConstraints.anchor = 13;
        optionsPanel.placeComponent(dmname_label, dmnameLabelConstraints);
        m_dmname = new VTextField(VMGuiUtil.getVMNameLength());
        GridBagConstraints dmnameConstraints = new GridBagConstraints();
        dmnameConstraints.gridx = 1;
        dmnameLabelConstraints.gridy = 0;
        dmnameConstraints.anchor = 17;
        optionsPanel.placeComponent(m_dmname, dmnameConstraints);
        comment_label = new VLabel(resource.getText("Comment:"));
        GridBagConstraints commentLabelConstraints = new GridBagConstraints();
        commentLabelConstraints.gridx = 0;
        commentLabelConstraints.gridy = 1;
        commentLabelConstraints.anchor = 13;
        optionsPanel.placeComponent(comment_label, commentLabelConstraints);
        m_comment = new VTextField(VMGuiUtil.getCommentLength());
        GridBagConstraints commentConstraints = new GridBagConstraints();
        commentConstraints.gridx = 1;
        commentConstraints.gridy = 1;
        commentConstraints.anchor = 17;
        optionsPanel.placeComponent(m_comment, commentConstraints);
        GridBagConstraints optionsPanelConstraints = new GridBagConstraints();
        optionsPanelConstraints.gridx = 0;
        optionsPanelConstraints.gridy = 8;
        optionsPanelConstraints.anchor = 17;
        placeComponent(optionsPanel, optionsPanelConstraints);
        // This sets the starting radio, the enabled fields and destination to agree with the
        // checked selection: 0 for a disk group, 2 otherwise.
        if(isDiskGroup)
        {
            m_targetLayout.setSelectedCheckbox(m_existingDiskGroup);
            setEnabledForDG(0);
            destination = 0;
        } else
        {
            m_targetLayout.setSelectedCheckbox(m_freeDiskPool);
            setEnabledForDG(2);
            destination = 2;
        }
        validate();
    }

    /**
     * Modes 0 and 1 enable the disk group browser and the name and comment fields, and any other
     * mode, such as 2 for the free pool, disables them. Mode 1 also turns off the browser's browse
     * action, because a new group name is typed in rather than picked.
     */
    private void setEnabledForDG(int mode)
    {
        boolean enabled = false;
        switch(mode)
        {
        default:
            break;

        case 0:
            enabled = true;
            break;

        case 1:
            enabled = true;
            break;
        }
        dgbrowser.setEnabled(enabled);
        comment_label.setEnabled(enabled);
        m_comment.setEnabled(enabled);
        dmname_label.setEnabled(enabled);
        m_dmname.setEnabled(enabled);
        if(mode == 1)
            dgbrowser.enableBrowse(false);
    }

    /**
     * Stores the enclosing action panel. Nothing else shown here reads it.
     */
    public void setParentActionPanel(VActionPanel parentActionPanel)
    {
        m_parentActionPanel = parentActionPanel;
    }

    /**
     * Each branch re-selects its checkbox, updates the enabled fields and records destination. For
     * the existing group and free pool choices the shared box is cleared and disabled, so doTask
     * then reads false. For a new group it is only enabled, taking the value of hasActiveCluster.
     */
    public void itemStateChanged(ItemEvent event)
    {
        if(event.getSource() == m_existingDiskGroup)
        {
            m_targetLayout.setSelectedCheckbox(m_existingDiskGroup);
            setEnabledForDG(0);
            destination = 0;
            if(m_shared != null)
            {
                m_shared.setState(false);
                m_shared.setEnabled(false);
            }
        } else
        if(event.getSource() == m_newDiskGroup)
        {
            m_targetLayout.setSelectedCheckbox(m_newDiskGroup);
            setEnabledForDG(1);
            destination = 1;
            if(m_shared != null)
                m_shared.setEnabled(hasActiveCluster);
        } else
        if(event.getSource() == m_freeDiskPool)
        {
            m_targetLayout.setSelectedCheckbox(m_freeDiskPool);
            setEnabledForDG(2);
            destination = 2;
            if(m_shared != null)
            {
                m_shared.setState(false);
                m_shared.setEnabled(false);
            }
        }
    }

    /**
     * Only the Scan Disks button is handled here. It asks the server to rescan disks for the
     * current user, and any error is shown rather than thrown. Events from any other source are
     * ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == m_rescan)
        {
            try
            {
                session.vmServer.rescanDisks(session.getVxUserId());
            }
            catch(Exception exception)
            {
                showError("Add Disk", exception);
            }
            return;
        } else
        {
            return;
        }
    }

    /**
     * Releases both browsers and always lets the cancel go ahead by returning true.
     */
    public boolean cancelTask()
    {
        browser.cleanup();
        dgbrowser.cleanup();
        return true;
    }

    /**
     * Returning false keeps the dialog open. The disk selection is validated first, so a bad disk
     * entry stops the task before the destination is checked.
     */
    public boolean doTask()
    {
        if(!browser.processSelection(resource.getText("Disks")))
            return false;
        String dgName = null;
        if(destination == 1)
        {
            // For a new group the typed name is resolved with the flag set to false. If it matches
            // an existing disk group, a warning is shown and the task stops.
            dgbrowser.processSelection(resource.getText("Disk Group"), false);
            Vector matches = dg_selection.getSelectionProperties();
            if(matches != null && matches.size() > 0 && matches.elementAt(0) != null)
            {
                (new VWarningDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Add Disk")), resource.getText("Disk Group already exists."))).setVisible(true);
                return false;
            }
            StringVector names = dgbrowser.splitTextField();
            // The name field must give exactly one name. An empty field or two names gives a
            // warning instead of a group name.
            if(names == null || names.size() != 1)
            {
                (new VWarningDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Add Disk")), resource.getText("Specify a new disk group name."))).setVisible(true);
                return false;
            }
            dgName = names.elementAt(0);
        }
        if(destination == 0)
        {
            // For an existing group the browser must validate the selection. The first selected
            // object's full name is then used as the target.
            if(!dgbrowser.processSelection(resource.getText("Disk Group")))
                return false;
            Object obj = (VxPropsGuiObject)dg_selection.getSelectionProperties().elementAt(0);
            dgName = ((VxPropsGuiObject) (obj)).getFullName();
        }
        // The disks are read from the browser's validated selection, not from m_selection
        // directly.
        Vector disks = browser.getValidatedSelection().getSelectionProperties();
        if(disks != null && disks.size() >= 1);
        // A blank or whitespace-only disk name becomes null, so doChecks receives null instead of
        // an empty string. The comment is passed exactly as typed.
        String diskName = StringUtil.stripWhite(m_dmname.getText());
        if(diskName.equals(""))
            diskName = null;
        // dgName stays null for the free disk pool. The two flags give free pool and new group, and
        // shared is false whenever the checkbox does not exist.
        return AddDiskChecks.doChecks(VGuiUtil.getVFrameParent(dialog), dialog.getSession(), resource, dgName, disks, destination == 2, destination == 1, m_shared != null ? m_shared.getState() : false, diskName, m_comment.getText());
    }
}
