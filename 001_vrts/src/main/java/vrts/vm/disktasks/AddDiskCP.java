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

/**
 * Task panel for adding disks. The user picks disks, then a destination: an existing group, a new
 * group or the free disk pool. doTask validates the input and hands it to AddDiskChecks.
 */
class AddDiskCP extends VMTaskPanel
    implements ActionListener, ItemListener
{

    private VxSelection m_selection;
    private VxSelection dg_selection;
    private CheckboxGroup m_targetLayout;
    private VCheckbox m_existingDiskGroup;
    private VCheckbox m_newDiskGroup;
    private VCheckbox m_freeDiskPool;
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
    private boolean hasActiveCluster;
    /**
     * Each instance keeps its own value. The constructor and itemStateChanged
     * rewrite it, and doTask reads it to pick the destination.
     */
    private byte destination = 0;
    private static final byte EXISTING_DISKGROUP = 0;
    private static final byte NEW_DISKGROUP = 1;
    private static final byte FREE_DISKPOOL = 2;

    public AddDiskCP(VFrame vframe, VxSelection vxselection, AddDiskDialog adddialog)
    {
        super(vframe, adddialog);
        hasActiveCluster = false;
        // Both selections are seeded from the caller's selection. The disk-group one preselects
        // the target group when it holds a group.
        m_selection = new VxSelection();
        m_selection.setSelection(vxselection);
        dg_selection = new VxSelection();
        dg_selection.setSelection(vxselection);
        dialog = adddialog;
        VContentPanel vcontentpanel = new VContentPanel();
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        m_rescan = new VButton(resource.getText("Scan Disks"));
        gridbagconstraints.gridx = 1;
        gridbagconstraints.gridy = 0;
        // gridwidth 0 is GridBagConstraints.REMAINDER and anchor 13 is EAST, so the button ends
        // its row at the right edge.
        gridbagconstraints.gridwidth = 0;
        gridbagconstraints.anchor = 13;
        vcontentpanel.add(m_rescan, gridbagconstraints);
        m_rescan.addActionListener(this);
        browser = new VxExplorerBrowser(m_selection, new ADHierarchy(), VxSelectPolicy.VXSELECT_NONE_MULTI, adddialog, vcontentpanel, resource.getText("Disk Device(s):"), VMGuiUtil.getBrowseFieldLength(), 0, 1, resource.getText("Browse Disks"), resource.getText("Select one or more disks to add to the disk group:"), true, 525, 10, "AddDisk", VmBrand.getVmBrand());
        browser.setNamespace(12);
        browser.setObjectName(resource.getText("Disks"));
        browser.setInfoMessage(resource.getText("Disk selection is restricted to online disks that do not belong to any disk group"));
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.anchor = 17;
        placeComponent(vcontentpanel, gridbagconstraints);
        GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
        gridbagconstraints1.gridx = 0;
        gridbagconstraints1.gridy = 2;
        gridbagconstraints1.insets = new Insets(4, 0, 0, 0);
        gridbagconstraints1.weightx = 1.0D;
        // fill 2 is HORIZONTAL, so the separator spans the panel width.
        gridbagconstraints1.fill = 2;
        placeComponent(new VSeparator(), gridbagconstraints1);
        placeLabel(resource.getText("Add Disk(s) to:"), 0, 3, 0, 0, 17);
        m_targetLayout = new CheckboxGroup();
        VContentPanel vcontentpanel1 = new VContentPanel();
        VContentPanel vcontentpanel2 = new VContentPanel();
        m_existingDiskGroup = new VCheckbox(resource.getText("Existing Disk Group"), m_targetLayout, true);
        m_existingDiskGroup.addItemListener(this);
        GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
        gridbagconstraints2.gridx = 0;
        gridbagconstraints2.gridy = 0;
        gridbagconstraints2.gridwidth = -1;
        gridbagconstraints2.anchor = 11;
        vcontentpanel2.placeComponent(m_existingDiskGroup, gridbagconstraints2);
        m_newDiskGroup = new VCheckbox(resource.getText("New Disk Group"), m_targetLayout, false);
        m_newDiskGroup.addItemListener(this);
        GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
        gridbagconstraints3.gridx = 0;
        gridbagconstraints3.gridy = -1;
        gridbagconstraints3.gridwidth = -1;
        gridbagconstraints3.anchor = 17;
        gridbagconstraints3.gridheight = 3;
        vcontentpanel2.placeComponent(m_newDiskGroup, gridbagconstraints3);
        m_freeDiskPool = new VCheckbox(resource.getText("Free LSM Disk Pool"), m_targetLayout, false);
        m_freeDiskPool.addItemListener(this);
        GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
        gridbagconstraints4.gridx = 0;
        gridbagconstraints4.gridy = -1;
        gridbagconstraints4.gridwidth = -1;
        gridbagconstraints4.anchor = 17;
        vcontentpanel2.placeComponent(m_freeDiskPool, gridbagconstraints4);
        GridBagConstraints gridbagconstraints5 = new GridBagConstraints();
        gridbagconstraints5.gridx = 0;
        gridbagconstraints5.gridy = -1;
        gridbagconstraints5.fill = 0;
        vcontentpanel1.placeComponent(vcontentpanel2, gridbagconstraints5);
        VContentPanel vcontentpanel3 = new VContentPanel();
        // If the server call fails, the table stays null and the group browser is still built with
        // it.
        VxRemoteTable vxremotetable = null;
        try
        {
            vxremotetable = session.vmServer.getDiskGroupTable();
        }
        catch(Exception exception)
        {
            showError("Add Disk", exception);
        }
        // flag records whether the first item of the incoming selection is a disk group. If it is
        // not, that selection is cleared and the panel starts on the free disk pool instead.
        boolean flag = true;
        if(dg_selection != null)
        {
            Object vxpropsguiobject = dg_selection.getPropertyAt(0);
            if(!(vxpropsguiobject instanceof DiskGroupProps))
            {
                dg_selection.clearSelection();
                flag = false;
            }
        }
        dgbrowser = new VxTableGridBrowser(dg_selection, new VxSelectorFilter(), vxremotetable, VSelectPolicy.SELECT_SINGLE_ROW, adddialog, vcontentpanel3, resource.getText("Disk Group Name:"), 15, 0, 0, resource.getText("Browse Disk Groups"), resource.getText("Select a target disk group:"), false, "AddDisk");
        dgbrowser.setNamespace(6);
        dgbrowser.setObjectName(resource.getText("Disk Groups"));
        // The Create Shared checkbox exists only when CVM is supported. Otherwise m_shared is
        // null, and every later use checks for that.
        if(session.services.supportsCVM)
        {
            GridBagConstraints gridbagconstraints6 = new GridBagConstraints();
            m_shared = new VCheckbox(resource.getText("Create Shared"), false);
            m_shared.setEnabled(false);
            gridbagconstraints6.gridx = 0;
            gridbagconstraints6.gridy = -1;
            gridbagconstraints6.gridwidth = -1;
            gridbagconstraints6.anchor = 17;
            gridbagconstraints6.gridheight = 3;
            vcontentpanel3.placeComponent(m_shared, gridbagconstraints6);
            try
            {
                // If this call throws, hasActiveCluster stays false and the shared option can
                // never be enabled.
                hasActiveCluster = session.vmServer.hasActiveCluster();
            }
            catch(Exception exception1)
            {
                showError("Create Disk Group", exception1);
            }
        } else
        {
            m_shared = null;
        }
        VBox vbox = new VBox(vcontentpanel3, resource.getText("Select/Create Disk Group"), VAlignment.ALIGNMENT_LEFT);
        GridBagConstraints gridbagconstraints7 = new GridBagConstraints();
        gridbagconstraints7.gridx = -1;
        gridbagconstraints7.gridwidth = 0;
        gridbagconstraints7.anchor = 17;
        vcontentpanel1.placeComponent(vbox, gridbagconstraints7);
        GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
        gridbagconstraints8.gridx = 0;
        gridbagconstraints8.gridy = 5;
        gridbagconstraints8.fill = 0;
        placeComponent(vcontentpanel1, gridbagconstraints8);
        GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
        gridbagconstraints9.gridx = 0;
        gridbagconstraints9.gridy = 6;
        gridbagconstraints9.insets = new Insets(4, 0, 0, 0);
        gridbagconstraints9.anchor = 12;
        gridbagconstraints9.gridwidth = 0;
        gridbagconstraints9.weightx = 1.0D;
        gridbagconstraints9.fill = 2;
        placeComponent(new VSeparator(), gridbagconstraints9);
        placeLabel(resource.getText("Options:"), 0, 7, 0, 0, 17);
        VContentPanel vcontentpanel4 = new VContentPanel();
        dmname_label = new VLabel(resource.getText("Disk Name(s):"));
        GridBagConstraints gridbagconstraints10 = new GridBagConstraints();
        gridbagconstraints10.gridx = 0;
        gridbagconstraints10.gridy = 0;
        gridbagconstraints10.anchor = 13;
        vcontentpanel4.placeComponent(dmname_label, gridbagconstraints10);
        m_dmname = new VTextField(VMGuiUtil.getVMNameLength());
        GridBagConstraints gridbagconstraints11 = new GridBagConstraints();
        gridbagconstraints11.gridx = 1;
        gridbagconstraints10.gridy = 0;
        gridbagconstraints11.anchor = 17;
        vcontentpanel4.placeComponent(m_dmname, gridbagconstraints11);
        comment_label = new VLabel(resource.getText("Comment:"));
        GridBagConstraints gridbagconstraints12 = new GridBagConstraints();
        gridbagconstraints12.gridx = 0;
        gridbagconstraints12.gridy = 1;
        gridbagconstraints12.anchor = 13;
        vcontentpanel4.placeComponent(comment_label, gridbagconstraints12);
        m_comment = new VTextField(VMGuiUtil.getCommentLength());
        GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
        gridbagconstraints13.gridx = 1;
        gridbagconstraints13.gridy = 1;
        gridbagconstraints13.anchor = 17;
        vcontentpanel4.placeComponent(m_comment, gridbagconstraints13);
        GridBagConstraints gridbagconstraints14 = new GridBagConstraints();
        gridbagconstraints14.gridx = 0;
        gridbagconstraints14.gridy = 8;
        gridbagconstraints14.anchor = 17;
        placeComponent(vcontentpanel4, gridbagconstraints14);
        // The starting radio choice, field states and destination are set together here, after
        // every widget they touch exists.
        if(flag)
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
     * Modes 0 and 1 enable the group browser, disk name and comment fields; any other value,
     * including 2, disables them. In mode 1 the browse button is off, because a new group's name
     * is typed in rather than picked.
     */
    private void setEnabledForDG(int i)
    {
        boolean flag = false;
        switch(i)
        {
        default:
            break;

        case 0:
            flag = true;
            break;

        case 1:
            flag = true;
            break;
        }
        dgbrowser.setEnabled(flag);
        comment_label.setEnabled(flag);
        m_comment.setEnabled(flag);
        dmname_label.setEnabled(flag);
        m_dmname.setEnabled(flag);
        if(i == 1)
            dgbrowser.enableBrowse(false);
    }

    public void setParentActionPanel(VActionPanel vactionpanel)
    {
        m_parentActionPanel = vactionpanel;
    }

    /**
     * Each radio button keeps the group, the enabled fields and destination in step. The shared
     * checkbox is cleared and disabled except for a new group, where it follows hasActiveCluster.
     */
    public void itemStateChanged(ItemEvent itemevent)
    {
        if(itemevent.getSource() == m_existingDiskGroup)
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
        if(itemevent.getSource() == m_newDiskGroup)
        {
            m_targetLayout.setSelectedCheckbox(m_newDiskGroup);
            setEnabledForDG(1);
            destination = 1;
            if(m_shared != null)
                m_shared.setEnabled(hasActiveCluster);
        } else
        if(itemevent.getSource() == m_freeDiskPool)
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
     * Scan Disks asks the server to rescan for the current user. A failure is shown and the panel
     * stays open.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource() == m_rescan)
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
     * Both browsers are cleaned up, and cancelling is never refused.
     */
    public boolean cancelTask()
    {
        browser.cleanup();
        dgbrowser.cleanup();
        return true;
    }

    /**
     * Returning false keeps the dialog open after a warning, so the user can correct the input.
     */
    public boolean doTask()
    {
        if(!browser.processSelection(resource.getText("Disks")))
            return false;
        String s = null;
        if(destination == 1)
        {
            // The typed name is resolved against existing groups. A match means the name is
            // already taken, so creation is refused.
            dgbrowser.processSelection(resource.getText("Disk Group"), false);
            Vector vector1 = dg_selection.getSelectionProperties();
            if(vector1 != null && vector1.size() > 0 && vector1.elementAt(0) != null)
            {
                (new VWarningDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Add Disk")), resource.getText("Disk Group already exists."))).setVisible(true);
                return false;
            }
            // Exactly one name is required. An empty field or several names bring up the warning.
            StringVector stringvector1 = dgbrowser.splitTextField();
            if(stringvector1 == null || stringvector1.size() != 1)
            {
                (new VWarningDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Add Disk")), resource.getText("Specify a new disk group name."))).setVisible(true);
                return false;
            }
            s = stringvector1.elementAt(0);
        }
        if(destination == 0)
        {
            // For an existing group the selection must validate, and its first entry gives the
            // group's full name.
            if(!dgbrowser.processSelection(resource.getText("Disk Group")))
                return false;
            Object obj = (VxPropsGuiObject)dg_selection.getSelectionProperties().elementAt(0);
            s = ((VxPropsGuiObject) (obj)).getFullName();
        }
        Vector vector = browser.getValidatedSelection().getSelectionProperties();
        if(vector != null && vector.size() >= 1);
        // A disk name that is empty after stripWhite is passed on as null rather than "".
        String s1 = StringUtil.stripWhite(m_dmname.getText());
        if(s1.equals(""))
            s1 = null;
        // s stays null for the free disk pool. The two flags give free pool and new group, and
        // shared is false whenever the checkbox does not exist.
        return AddDiskChecks.doChecks(VGuiUtil.getVFrameParent(dialog), dialog.getSession(), resource, s, vector, destination == 2, destination == 1, m_shared != null ? m_shared.getState() : false, s1, m_comment.getText());
    }
}
