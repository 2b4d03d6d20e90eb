/*
 * Provides the content panel for mirroring one disk. A VxExplorerBrowser driven by MDSHierarchy
 * lets the user pick a single source disk inside a disk group. The Browse button opens
 * EvacTgtDiskDialog, which fills m_tgtDisks with target names that are then shown in a read-only
 * field. ok() asks for a yes/no confirmation and then calls the disk service's mirror with the
 * source, its disk group and the targets. Both paths call browser.processSelection and then
 * getDisk(), which copies the first selected DiskProps into the m_src* fields, so the selection
 * must be processed before those fields are read.
 */
package vrts.vm.disktasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class MirrorDiskDialogCP extends VxContentPanel
    implements Observer, ActionListener {
    /**
     * Panel-owned selection that the browser writes into; getDisk() and ok() read only index 0 of
     * it.
     */
    private VxSelection m_selection;
    private VxExplorerBrowser browser;
    //===============================================================
    // Class for Selecting Source Disk
    //===============================================================
    static class MDSHierarchy extends VxHierarchy {
	/**
	 * Used only to reach the panel's frame when a table lookup fails.
	 */
	private MirrorDiskDialogCP owner;
	
	public MDSHierarchy(MirrorDiskDialogCP c) {
	    super(VxClient.getSession());
	    owner=c;
	}

	/**
	 * Disk groups are containers and disks are leaves; every other object, including the null top
	 * level, is treated as the root.
	 */
	public byte getNodeType(VxPropsGuiObject p, VxPropsGuiObject parent) {
	    // 2: container, 1: leaf, 0: root
	    if (p instanceof DiskGroupProps) {
		return 2;
	    } else if (p instanceof DiskProps) {
		return 1;
	    } else {
		return (0);
	    }
	}

	/**
	 * Disk groups and other objects are always shown; a disk is hidden when it is foreign-owned or
	 * when publen equals unallocated, which would make the used size computed in getDisk() zero.
	 */
	public boolean includeNode(VxPropsGuiObject p, VxPropsGuiObject parent) {
	    if (p == null) {
		return (false);
	    }
	    if (p instanceof DiskProps) //----- case diskprops
		{
		    DiskProps props = (DiskProps) p;
		    if (props.publen == props.unallocated || //all space allocated
			props.isForeignOwned())
			return false;
		}
	    return (true);
	}

	/**
	 * A null parent lists all disk groups, and a disk group lists its own disks by its VxvmId. Any
	 * other node, or a failed lookup, returns null; a failure also shows the exception on the
	 * owner's frame.
	 */
	public VxRemoteTable getTable(VxPropsGuiObject p, VxPropsGuiObject parent) {
	    VxvmId  j;
	    VxvmId t;

	    try {
		if (p == null) {
		    return (session.vmServer.getDiskGroupTable());
		}
		
		// not a root node therefore get container node's children
		if (p instanceof DiskGroupProps) {
		    t = (VxvmId)(p.getObject());
		    j = t;
		    return session.services.dgService.getDiskTable(j);
		}
	    } catch (Exception e) {
		VGuiUtil.displayException(owner.m_frameParent,
					  VxClient.resource,
					  "Mirror Disk VxHierarchy",
					  e);
	    }
	    return (null);
	}

	/**
	 * Uses the same test as includeNode, so every disk that is shown is selectable and disk groups
	 * never are; the DiskProps cast in ok() depends on this.
	 */
	public boolean selectNode(VxPropsGuiObject p) {
	    if (p == null) {
		return (false);
	    }

	    // case when item is a disk
	    if (p instanceof DiskProps) {

		DiskProps props = (DiskProps) p;

		// selectable only when some space is left
		if (props.publen != props.unallocated && //not all space allocated
		    !props.isForeignOwned())
		    {
			return (true); //is selectable
		    }
		return (false);
	    } else {
		return (false);
	    }
	}
      }

    //================================================================
    // Private instance data
    //================================================================
    private int m_componentWidth = 400;
    /**
     * Parent frame for the confirmation dialog and for table-lookup errors.
     */
    private VFrame m_frameParent;
    private VActionPanel m_parentActionPanel;

    //----- declaring everything
    VButton m_evactgt; //----- browse button for target disks
    //===============================================================
    // Public Constructor
    //===============================================================
    public MirrorDiskDialogCP(VFrame parent_frame, VxSelection selection,
			   MirrorDiskDialog vdialog) {
	super(vdialog);
	//----- put everything together
	this.m_frameParent = parent_frame;
	m_selection = new VxSelection();
	m_selection.setSelection(selection);
	// This must be assigned before the browser is built, because the browser receives this.dialog
	// as its owner.
	this.dialog = vdialog;

	//Select Source Disk panel
	browser = new VxExplorerBrowser(m_selection, new MDSHierarchy(this),
				     VxSelectPolicy.VXSELECT_NONE_SINGLE,
					this.dialog, this,
					resource.getText("Disk Name:"),
					VMGuiUtil.getBrowseFieldLength(), 0, 0,
					resource.getText("Browse Disks"),
					resource.getText("Select a disk to mirror:"), false,
				     "MirrorDisk", VmBrand.getVmBrand());
	browser.setObjectName(resource.getText("Disks"));
	browser.setNamespace(7);

	//----- Select target disks for mirroring
	tgtLabel = new VLabel(resource.getText("Target Disk(s):"),
			      2);
	tgtText= new VTextField(VMGuiUtil.getBrowseFieldLength());
	// Filled only from the target-selection dialog, so the user cannot type disk names here.
	tgtText.setEditable(false);
	m_evactgt = new VButton(resource.getText("Browse..."));
	// Clicks are handled by actionPerformed, which compares the event source against this button.
	m_evactgt.addActionListener(this);
        // A sub-panel keeps the text field, right-aligned in column 0, and the button, filling the
        // rest of the row, together as one cell.
        VContentPanel tgt = new VContentPanel();
        GridBagConstraints cnst = new GridBagConstraints();
	cnst.gridx = 0;
	cnst.gridy = 0;
	cnst.gridwidth = 1;
	cnst.anchor = GridBagConstraints.EAST;
	tgt.add(tgtText, cnst);
	cnst.gridx= GridBagConstraints.RELATIVE;
	cnst.gridwidth = GridBagConstraints.REMAINDER;
	cnst.anchor = GridBagConstraints.WEST;
	tgt.add(m_evactgt, cnst);

	//----- declaring the layout of the screen and adding panels and lists
	cnst.gridx = 0;
	// Row 2 holds the label in column 0 and the sub-panel from column 1 to the end of the row.
	cnst.gridy = 2;
	cnst.gridwidth = 1;
	cnst.anchor = GridBagConstraints.EAST;
	add(tgtLabel, cnst);

	cnst.gridwidth = GridBagConstraints.REMAINDER;
	cnst.anchor = GridBagConstraints.WEST;
	cnst.gridx = 1;
	this.add(tgt, cnst);
	this.validate();
    }

    //----- used for mirroring disks
    String m_srcDisk = null;
    String m_srcDiskGroup = null;
    /**
     * Used space of the source disk as a decimal string; it is passed to the target dialog as the
     * total being mirrored.
     */
    String m_srcDiskVolSize = null;
    /**
     * Stays null until Browse has run with a source disk selected; it is reset on every action
     * event.
     */
    Vector m_tgtDisks = null; //target disk list

    private VTextField tgtText;
    private VLabel tgtLabel;
    MirrorDiskDialog dialog;

    public void setParentActionPanel(VActionPanel ap) {
	m_parentActionPanel = ap;
    }

    //----------------------------------------------------------------------
    //   METHODS REQUIRED BY THE CONTENT PANEL
    //----------------------------------------------------------------------
    public void cancel() {
	//----- not used
    }

    /**
     * Returning false keeps the dialog open when the selection is invalid, when no disk is chosen,
     * or when the service fails. Answering No or Cancel returns true, which closes the dialog
     * without mirroring.
     */
    public boolean ok() {
        //containing the logic for mirroring disks to another disk
        if(!browser.processSelection(resource.getText("Disks")))
	    return false;
	getDisk();

	if (m_srcDisk == null) {
	    return (false);
	}
	DiskProps pr;
	// This is the same first selected object that getDisk() just read.
	pr = (DiskProps) m_selection.getPropertyAt(0);

	try {
	    //----- do a confirmation dialog here
	    String msg=
		resource.getText("Mirroring a disk will mirror concatenated volumes\n"+
     "on the disk, which will result in the resynchronization of\n"+
     "those volumes.  This will take some time.  Do you want\n"+
     "to continue to mirror disk {0}?");
	    Object a[] = new Object[1];    
	    a[0] = (Object)pr.getFullName();
	    // Replaces {0} in the localized text with the disk's full name.
	    String msg2 = MessageFormat.format(msg,a);
	    VYesNoDialog evacQuery = new VYesNoDialog(m_frameParent,
			VxDialogUtil.createDialogTitle(session,
			resource, "Mirror Disk"),
				msg2, false);
	    evacQuery.setConfirm(true);
	    evacQuery.setVisible(true);
	    // The answer is read as soon as setVisible returns.
	    if (evacQuery.isCancel() || evacQuery.isNo()) {
		return (true); //----- no mirroring performed, return true
	    }

	    // The disk group name comes from pr while the disk name comes from getDisk(); both are
	    // read from the same object.
	    session.services.diskService.mirror(m_srcDisk,
						pr.dgname,
						m_tgtDisks,
						session.getVxUserId());
	} catch (Exception e) {
	    // The wait cursor is cleared before the error is shown, so the error is not displayed
	    // under a busy cursor.
	    setWaitCursor(false);
	    showError(resource.getText("Mirror Disk"), e);
	    return (false);
	}
	//----- return true to close dialog, false to keep it open
	return (true);
    }

    //----------------------------------------------------------------------
    //   INTERNAL METHODS
    //----------------------------------------------------------------------
    private void getDisk() {
	// Only the first entry is used; the single-select policy allows at most one.
	VxPropsGuiObject pobj = m_selection.getPropertyAt(0);
	// Cleared first so that an empty selection cannot leave a previous disk name behind for the
	// null checks.
	m_srcDisk = null;
	if (pobj != null) {
	    DiskProps p = (DiskProps) pobj;
	    m_srcDisk = p.getDMname();
	    m_srcDiskGroup = p.dgname;
	    // The used size is publen minus unallocated; for example, 2048000 - 48000 gives the string
	    // "2000000".
	    Long ln = new Long(p.publen - p.unallocated);
	    m_srcDiskVolSize = ln.toString();
	}
    }

    //----------------------------------------------------------------------
    //   INTERNAL METHODS FOR ACTION LISTENER
    //----------------------------------------------------------------------
    public void apply() {
	//----- not used
    }

    /**
     * The target list is dropped on every event, even one from another source, so ok() only sees
     * targets from the latest Browse.
     */
    public void actionPerformed(ActionEvent evt) {
        m_tgtDisks = null;
	if (evt.getSource() == m_evactgt)
	    {
		//----- do the processing for the Browse button
                if(dialog != null)
  		    dialog.setWaitCursor(true);
 		// The result is ignored here, unlike in ok(); getDisk() then decides from whatever is
 		// selected.
 		browser.processSelection(resource.getText("Disks"));
		getDisk();
		// Without a source disk no target dialog is opened, and the wait cursor is restored before
		// returning.
		if (m_srcDisk == null) {
		    Bug.test("MirrorDiskDialog(actionPerformed):: "+
			     " m_srcDisk is null");
		    if(dialog != null)
    			dialog.setWaitCursor(false);
		    return;
		}
		//----- create EvacTgtDiskDialog and display it and get target disks
		m_tgtDisks = new Vector();
		EvacTgtDiskDialog dlg = new EvacTgtDiskDialog(VGuiUtil.getVFrameParent(this),
						  m_srcDisk,
						  m_srcDiskGroup,
						  m_srcDiskVolSize,
						  m_tgtDisks,
				resource.getText("Mirror Disk: Target Disk Selection"),
					 resource.getText("Total Space being Mirrored: "),
					resource.getText("Select one or more target disks to mirror"));
		dlg.setVisible(true);
		StringBuffer buf = new StringBuffer();
		// The names are joined with a trailing space; for example, disk02 and disk03 become
		// "disk02 disk03 ".
		int szm = m_tgtDisks.size();
		for (int ii = 0; ii < szm; ii++) {
		    buf.append((String) m_tgtDisks.elementAt(ii));
		    buf.append(" ");
		}
		tgtText.setText(buf.toString());
                if(dialog != null)
    		    dialog.setWaitCursor(false);
		return;
	    }
    }

    /**
     * Only checks the source: it logs through Bug when the source is null or not a VxSelection and
     * otherwise does nothing.
     */
    public void update(Observable observable, Object obj) {
	//----- utility routine for explorer browser
	if (observable == null) {
	    Bug.test("MirrorDiskDialog(update):: VxSelection is null ");
	    return;
	}
	if (!(observable instanceof VxSelection)) {
	    Bug.fail("MirrorDiskDialog(update):: instance of VxSelection expected");
	    return;
	}
	//----- do any processing necessary here, not relevant for browser dialog
	if (m_evactgt == null) {
	    return;
	}
    }
}
