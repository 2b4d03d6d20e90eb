/*
 * Content panel for evacuating a disk. A browser filtered by EDSHierarchy lets the user pick one
 * source disk, starting from the selection handed to the constructor. The target Browse button
 * reads that source and opens EvacTgtDiskDialog with the source's name, group, used size and a
 * fresh vector. It then lists the names added to that vector in a read-only field. ok() reads the
 * selected source and asks the disk service to evacuate it onto the collected targets, and reports
 * any failure in an error dialog. Until the target Browse has run, m_tgtDisks is null and is
 * passed to the service as it is.
 */
package vrts.vm.disktasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Disk;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class EvacuateDiskDialogCP extends VxContentPanel 
           implements Observer, ActionListener {

    private VxSelection m_selection;
    private VxExplorerBrowser browser;
	
    /**
     * Tree rules for choosing the source disk.
     */
    static class EDSHierarchy extends VxHierarchy {

	public EDSHierarchy(EvacuateDiskDialogCP p) {
	    super(VxClient.getSession());
	    this.p = p;
	}

	public byte getNodeType(VxPropsGuiObject cObj,
				VxPropsGuiObject pObj) {
	    if (cObj instanceof DiskGroupProps)
		return 2;
	    if (cObj instanceof DiskProps)
		return 1;

	    return 0;
	}

	/**
	 * Null is rejected. A disk shows only when it is imported, not foreign-owned and has publen
	 * different from unallocated; when the two are equal, the used size that getDisk computes
	 * would be zero. All other objects, such as disk groups, are shown.
	 */
	public boolean includeNode(VxPropsGuiObject cObj, 
		VxPropsGuiObject pObj) {
            if (cObj == null)
		return false;
	    if (cObj instanceof DiskProps) {
		DiskProps props = (DiskProps)cObj;
		if ((props.state == DiskProps.StateImported) 
		    && (!props.isForeignOwned())) {
		    if (props.publen == props.unallocated)
			return false;
		    else
			return true;
		} else
		    return false;
	    }
            return true;
	}

	/**
	 * Applies the same disk test as includeNode, but only disks can be selected: groups and other
	 * objects return false even though they are shown.
	 */
	public boolean selectNode(VxPropsGuiObject obj) {
            if (obj == null)
                return false;
            if (obj instanceof DiskProps) {
                DiskProps props = (DiskProps) obj;
                if ((props.state == DiskProps.StateImported)
                    && (!props.isForeignOwned())) {
                    if (props.publen == props.unallocated)
                        return false;
                    else
                        return true;
                } else
                    return false;
            }   
            return false;
        }

	/**
	 * A null parent yields all disk groups, and a disk-group parent yields that group's disks.
	 * Other parents and failures yield null, and a failure first shows an error dialog.
	 */
	public VxRemoteTable getTable(VxPropsGuiObject pObj, 
	    VxPropsGuiObject cObj) {
	    try {
		if (pObj == null)
		    return (session.vmServer.getDiskGroupTable());
		if (pObj instanceof DiskGroupProps) {
		    VxvmId id = (VxvmId)(pObj.getObject());
		    return (session.services.dgService.getDiskTable(id));
		}
	    } catch (Exception e) {
		VGuiUtil.displayException(new VFrame(), 
					  VxClient.resource,
					  "Evacuate Disk VxHierarchy",
					  e);
	    }
	    
	    return null;
	}

	private EvacuateDiskDialogCP p;
    }

    private int m_componentWidth = 400;
    private VFrame m_frameParent;
    private VActionPanel m_parentActionPanel;

    public EvacuateDiskDialogCP(VFrame frame, VxSelection selection, 
			 EvacuateDiskDialog parent) {
	super(parent);

        // A private copy of the caller's selection seeds the browser's initial choice.
        m_selection = new VxSelection();
	m_selection.setSelection(selection);

	dialog = parent;
	// Construct the browser
	browser = new VxExplorerBrowser (
		m_selection,
		new EDSHierarchy(this),        // Hierarchy
		VxSelectPolicy.VXSELECT_NONE_SINGLE,   // Selection policy
		dialog,
		this,                  // Callback for Browse button
		resource.getText("Disk Name:"),
		VMGuiUtil.getBrowseFieldLength(),
		0,
		0,
		resource.getText("Browse Disks"),
		resource.getText("Select a disk to be evacuated:"),
		false,
		"EvacDisk",
		VmBrand.getVmBrand());

        // The browser allows at most one disk.
        browser.setNamespace(5);

	tgtLabel = new VLabel(
	    resource.getText("Target Disk(s):"),
	    2);
        tgtText = new VTextField(VMGuiUtil.getBrowseFieldLength());
	tgtText.setEditable(false);
        m_evactgt = new VButton(resource.getText("Browse..."));
	m_evactgt.addActionListener(this);
        // The target field and its Browse button share an inner panel, which sits next to the
        // label in row 2 of this panel.
        VContentPanel panel = new VContentPanel();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.EAST;
        panel.add(tgtText, constraints);
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        panel.add(m_evactgt, constraints);
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.EAST;
        add(tgtLabel, constraints);
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        add(panel, constraints);
	this.validate();
    }


    public void cancel() {
    } 

    /**
     * The steps run in order: resolve the browser's selection, read the source through getDisk,
     * then call evacuate. A missing source or a thrown exception returns false, so the dialog
     * stays open. The group name is taken from the first selected DiskProps. The targets are
     * whatever the last target Browse collected.
     */
    public boolean ok() {
	if (!browser.processSelection(resource.getText("Disks"))) 
	    return false;
	getDisk();
	if (m_srcDisk == null)
	    return false;
	DiskProps p = null;
	p = (DiskProps)m_selection.getPropertyAt(0);
	Disk rd = session.services.diskService;
	try {
	    rd.evacuate(m_srcDisk, p.dgname, m_tgtDisks, session.getVxUserId());
	    return true;
	} catch (Exception e) {
            //unset the WAIT cursor
            setWaitCursor(false);
	    showError(resource.getText("Evacuate Disk"), e);
            return false;
	}
    }

    /**
     * Reads only the first selected entry. If nothing is selected, the source fields keep their
     * previous values. The used size is publen minus unallocated, for example 2048000 minus 48000
     * gives "2000000".
     */
    private void getDisk() {
	VxPropsGuiObject disk = m_selection.getPropertyAt(0);
	if (disk != null) {
	    DiskProps dp = (DiskProps)disk;
	    m_srcDisk = dp.getDMname();
	    m_srcDiskGroup = dp.dgname;
	    Long l = new Long (dp.publen - dp.unallocated);
	    m_srcDiskVolSize = l.toString();
	}
    }

    public void  setParentActionPanel(VActionPanel actionPanel) {
	m_parentActionPanel = actionPanel;
    }

    public void apply() {
    }
	
    /**
     * Every event first clears m_tgtDisks, and only events from m_evactgt rebuild it. The list is
     * rebuilt only when a source disk can be resolved; otherwise it stays null. The chosen names
     * are joined with a trailing space each, for example disk02 and disk03 give "disk02 disk03 ".
     */
    public void actionPerformed(ActionEvent ev) { 
	m_tgtDisks = null;
	if (ev.getSource() == m_evactgt) {
	    if (dialog != null)
		dialog.setWaitCursor(true);
	    // This "processSelection" is for finding the name of the
	    // disk that is being evacuated.
	    browser.processSelection(resource.getText("Disks"));
	    getDisk();
	    if(m_srcDisk == null) {
		Bug.test("EvacuateDiskDialog(actionPerformed)::  m_srcDisk is null");
		if (dialog != null)
		    dialog.setWaitCursor(false);
		return;
	    }
	    m_tgtDisks = new Vector();
	    // The fresh vector is shared with the target dialog, which fills it with the chosen DM
	    // names.
	    EvacTgtDiskDialog edtd =  new EvacTgtDiskDialog(
		VGuiUtil.getVFrameParent(this),
		m_srcDisk, 
		m_srcDiskGroup, 
		m_srcDiskVolSize,
		m_tgtDisks);
	    edtd.setVisible(true);
	    StringBuffer b = new StringBuffer();
	    int ct  = m_tgtDisks.size();
	    for (int i = 0; i < ct; i++) {
		b.append((String)(m_tgtDisks.elementAt(i)));
		b.append(" ");
	    }
	    tgtText.setText(b.toString());
	    if (dialog != null)
		dialog.setWaitCursor(false);					 
	} else {
		return;
	}
	return;
    }


    /**
     * Checks only for a null observable; the fields are not changed here.
     */
    public void update(Observable o, Object arg) {
	if (o == null) {
	    Bug.test("EvacuateDiskDialog(update):: VxSelection is null ");
	    return;
	}
	if (m_evactgt == null)
	    return;
    }

    private VTextField tgtText;
    VButton m_evactgt;
    private VLabel tgtLabel;

    String m_srcDisk = null;
    String m_srcDiskGroup = null;
    String m_srcDiskVolSize = null;
    /**
     * Null until a target browse succeeds; ok() passes it to evacuate unchanged.
     */
    Vector m_tgtDisks = null;
    EvacuateDiskDialog dialog;
}
