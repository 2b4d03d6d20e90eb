/*
 * Builds the content panel of the New Disk Group dialog and, on OK or Apply, checks the user's
 * input before handing disk group creation to AddDiskChecks.doChecks. The constructor lays out a
 * name field with a View button, a Scan Disks button, a disk browser that fills m_selection, and
 * an options area; when the session supports CVM it adds a shared checkbox. doTask reads the disks
 * chosen in the browser and stops with a warning on an empty disk list, an empty name or a name
 * the server lookup already finds. It then passes the name, disks, shared flag, disk name and
 * comment on. actionPerformed either shows a disk group browser or asks the server to rescan
 * disks.
 */
package vrts.vm.create;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.StringUtil;
import vrts.vm.disktasks.ADHierarchy;
import vrts.vm.disktasks.AddDiskChecks;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.DGBrowser;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * Serves as the content panel of CreateDiskGroupDialog and is the ActionListener for its own View
 * and Scan Disks buttons.
 */
class CreateDiskGroupCP extends VMTaskPanel implements ActionListener {

    private VActionPanel m_parentActionPanel;
    private VTextField m_dgNametf;
    /**
     * Holds the disks chosen in the disk browser; doTask reads its selection properties as the
     * disk list for the new group.
     */
    private VxSelection m_selection;
    private VButton m_browse;
    private VButton m_rescan;
    private VTextField m_comment;
    private VTextField m_dmname;
    /**
     * Selection given only to dgBrowser, created together with it on the first View click.
     */
    private VxSelection selection;
    private DGBrowser dgBrowser;
    private VxExplorerBrowser browser;
    /**
     * Stays null when the session lacks CVM support, and doTask then treats the group as not
     * shared.
     */
    private Checkbox m_shared;
    private CreateDiskGroupDialog dialog;

    public CreateDiskGroupCP(VFrame parent, CreateDiskGroupDialog dialog, VxSelection selection) {
        super(parent, dialog);
	this.dialog = dialog;

        // placeCaptionAndButton returns the created widgets in a Hashtable under the keys
        // "TextField" and "VButton", which the next two lines pull out.
        Hashtable props = placeCaptionAndButton(resource.getText("Disk Group Name:"), resource.getText("View..."), 0, 0, 15, null, null);
        m_dgNametf = (VTextField)props.get("TextField");
        m_browse = (VButton)props.get("VButton");

        m_browse.addActionListener(this);
        m_selection = new VxSelection();
        // Seeds the browser's selection from the caller's one, which the dialog passes as null
        // when it is not a disk selection.
        m_selection.setSelection(selection);


        GridBagConstraints constraintsRescan = new GridBagConstraints();	

	// rescan button
	m_rescan = new VButton(resource.getText("Scan Disks"));
	constraintsRescan.gridx = 1;
	// RELATIVE puts the button in the grid row after the previously added component, aligned to
	// the east edge.
	constraintsRescan.gridy = GridBagConstraints.RELATIVE;
	constraintsRescan.gridwidth = GridBagConstraints.REMAINDER;
	constraintsRescan.anchor = GridBagConstraints.EAST;

	//add rescan button
	add(m_rescan, constraintsRescan);
	m_rescan.addActionListener(this);


        // Disk Browse
        browser = new VxExplorerBrowser(
            m_selection,
            new ADHierarchy(),
            VxSelectPolicy.VXSELECT_NONE_MULTI,
            dialog,
            this,
            resource.getText("Disk Device(s):"),  // labelText
            VMGuiUtil.getBrowseFieldLength(),         // labelLength
            0,           // row
            4,           // column
            resource.getText("Browse Disks"),     // browseDialogTitle
            resource.getText("Select one or more disks to add to the disk group:"),         // browseDialogMessage
            true,        // hasMultiClassPane
            500,         // defaultSelectWidth
            10,          // defaultSelectHeight
            "CreateDG",       // dialogUsage
            VmBrand.getVmBrand() // vmBrand
        );

        // The browser, built just above with multi-selection allowed, writes the chosen disks into
        // m_selection, which doTask reads later.
        browser.setObjectName(resource.getText("Disks"));
        browser.setInfoMessage(resource.getText("Disk selection restricted to disks online and not belonging to any disk group."));
        browser.setNamespace(12);
	validate();

        GridBagConstraints gconstraints = new GridBagConstraints();

        gconstraints.gridx = 0;
        gconstraints.gridy = 5;
        gconstraints.insets = new Insets(4, 0, 0, 0);
        gconstraints.anchor = GridBagConstraints.NORTHEAST;
        gconstraints.gridwidth = GridBagConstraints.REMAINDER;
        gconstraints.weightx = 1;
        gconstraints.fill = GridBagConstraints.HORIZONTAL;
        // Full-width separator at row 5 divides the disk area from the options area that starts at
        // row 6.
        placeComponent(new VSeparator(), gconstraints);

        placeLabel(resource.getText("Options:"), 0, 6, 0, 0, GridBagConstraints.WEST);

        /*
         * Dm-Name and comment textFields  ---------------------------
         */ 
        VLabel l_dmname;
        GridBagConstraints gc_dmname;
        GridBagConstraints gc_comment;
        GridBagConstraints gc_shared;
        VLabel l_comment;
        // x tracks the next free grid row and is bumped only when a row is used up: without CVM
        // the disk name is row 7 and the comment row 8; with CVM the shared checkbox takes row 7,
        // pushing them to 8 and 9.
        int x = 7;

        gc_dmname = new GridBagConstraints();
        l_dmname = new VLabel(resource.getText("Disk Name(s):"));

        if(session.services.supportsCVM) {
	  gc_shared = new GridBagConstraints();

	  gc_shared.gridx = 1;
	  gc_shared.gridy = x++ ;
	  gc_shared.anchor = GridBagConstraints.WEST;
	  m_shared = new Checkbox(resource.getText("Create Shared"));
	  m_shared.setName("Create Shared");
	  placeComponent (m_shared, gc_shared);

            boolean active = false;
           // enable only if there is an active cluster
            try{ 
               // If the cluster query throws, the error is shown and active stays false, so the
               // checkbox is disabled.
               active = session.vmServer.hasActiveCluster();
            } catch (Exception e) {
               showError("Create Disk Group", e);
            }
	  m_shared.setEnabled (active ) ;
        }
        gc_dmname.gridx = 0;
        // The label uses x without incrementing so the text field added next shares its row; that
        // field's x++ moves on to the comment row.
        gc_dmname.gridy = x ;
        gc_dmname.anchor = GridBagConstraints.EAST;
        add (l_dmname, gc_dmname);

        m_dmname = new VTextField( VMGuiUtil.getVMNameLength() );
        gc_dmname = new GridBagConstraints();
        gc_dmname.gridx = 1;
        gc_dmname.gridy = x++;
        gc_dmname.gridwidth = GridBagConstraints.REMAINDER;
        gc_dmname.anchor = GridBagConstraints.WEST;
        add(m_dmname, gc_dmname);

        l_comment = new VLabel( resource.getText("Comment:") );
        gc_comment = new GridBagConstraints();
        gc_comment.gridx = 0;
	gc_comment.gridy = x ;
	gc_comment.anchor = GridBagConstraints.EAST;
        add (l_comment, gc_comment);

        m_comment = new VTextField( VMGuiUtil.getCommentLength() );

        gc_comment = new GridBagConstraints();
        gc_comment.gridx = 1;
        // The comment field shares the label's row; x is not bumped because this is the last row.
        gc_comment.gridy = x;
        gc_comment.gridwidth = GridBagConstraints.REMAINDER;
        gc_comment.anchor = GridBagConstraints.WEST;
        add(m_comment, gc_comment);

    }

    /** Sets the parent action panel. **/
    public void setParentActionPanel(VActionPanel actionPanel) {
        m_parentActionPanel = actionPanel;
    }

    /**
     * Returns true only if every check here passes and doChecks returns true; the dialog's
     * okAction closes only on true.
     */
    public boolean doTask() {
        String dgName;
        boolean b;
        String dmname;

        // When processSelection returns false the task stops at once, with no warning from this
        // method.
        if(!browser.processSelection(resource.getText("Disks"))) {
            return false;
        }

        Vector v = m_selection.getSelectionProperties();
        // An empty disk list gets a warning dialog and returns false, keeping the dialog open.
        if (v.size() <= 0) {
            new VWarningDialog(VGuiUtil.getVFrameParent(this),
                VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("New Disk Group")),
                resource.getText("No disks specified")).setVisible(true);
            return false;
        }

        dgName = m_dgNametf.getText();

        // Only an exactly empty name is rejected here; the name is not trimmed, unlike the disk
        // name below.
        if (dgName==null || dgName.equals("")) {
            new VWarningDialog(VGuiUtil.getVFrameParent(this),
                    VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("New Disk Group")),
                    resource.getText("Name of Disk Group \ncannot be empty")).setVisible(true);
            return false;
        }

        try {
            // A null lookup result means the name is free; VxNameNotUniqueException also counts as
            // an existing name, while any other exception is shown and aborts the task.
            if (getSession().vmServer.findObjectProps(dgName, 6) == null) {
                b = false;
            } else {
                b = true;
            }
        } catch (VxNameNotUniqueException e) {
            b = true;
        } catch (Exception e) {
            showError(resource.getText("New Disk Group"), e);
            return false;
        }


        if (b) {
            new VWarningDialog(VGuiUtil.getVFrameParent(this),
                VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("New Disk Group")),
                        new StringBuffer().append(dgName).append(resource.getText(": Disk Group already exists")).toString()).setVisible(true);

            return false;
        }

        // An empty result from stripWhite is passed on as null rather than as an empty string.
        dmname = StringUtil.stripWhite(m_dmname.getText());
        if( dmname.equals("")) {
          dmname = null;
        }

	boolean shared;
	if( m_shared == null) {
        // no shared option without CVM support
	  shared = false;
	} else {
	  shared = m_shared.getState();
	}

        // The comment text is passed untrimmed; the flags ask for a new disk group rather than
        // adding to an existing one.
        return AddDiskChecks.doChecks(VGuiUtil.getVFrameParent(this), getSession(),
                      resource,
                      dgName, v,
                      false /*multiple*/,
                      true /*createDG*/, shared /*createShared*/,
                      dmname, m_comment.getText());
    }

    /**
     * Cleans up the disk browser and hides the disk group browser.
     */
    public void cleanup() {
        // close all the browser windows.
        browser.cleanup();
        // dgBrowser exists only after the first View click, hence the null check.
        if(dgBrowser != null && dgBrowser.isShowing() ){
              dgBrowser.setVisible(false);
        }
    }


    /** Implements ActionListener interface */
    public void actionPerformed(ActionEvent evt) {
        VFrame mainFrame;
        if (evt.getSource() == m_browse) {
            mainFrame = VGuiUtil.getVFrameParent(this);
	      dialog.setWaitCursor(true);

            // The disk group browser is built once and reused; it is repopulated every time it is
            // shown.
            if( dgBrowser == null ) {
               selection = new VxSelection();
               dgBrowser = new DGBrowser(mainFrame, selection, VSelectPolicy.SELECT_NONE, false, "CreateDGdg");
            }

            dgBrowser.vmpopulate();
            dgBrowser.setVisible(true);
	      dialog.setWaitCursor(false);

        } else if (evt.getSource() == m_rescan) {
          try {
            // A failed rescan is reported through showError; success gives no message here.
            session.vmServer.rescanDisks(session.getVxUserId());
          }catch (Exception ex) {
            setWaitCursor(false);
            showError(resource.getText("Rescan"), ex);
          }
	}
    }
} // end of class CreateDiskGroupCP
