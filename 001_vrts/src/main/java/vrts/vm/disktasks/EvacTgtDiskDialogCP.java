/*
 * Builds the panel where the user picks the target disks for an evacuation. An explorer driven by
 * EDTHierarchy lists disk groups and their disks, narrowed to the source disk's group and to
 * imported disks that are not foreign-owned, with the source disk itself left out. The panel
 * observes its own selection, and each change re-sums the unallocated space of the chosen disks
 * into a read-only total field. That field sits next to a read-only field showing the source's
 * used size. On ok() the DM names of the selected disks are appended to the vector the caller
 * passed in, which is how the chosen targets reach the caller.
 */
package vrts.vm.disktasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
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
import vrts.vxfw.widgets.VxExplorerSelector;

class EvacTgtDiskDialogCP extends VxContentPanel implements Observer {

    private VxSelection m_selection;
    private VxExplorerSelector m_evacuateDiskExplorer;

    /**
     * Tree rules for the target explorer; it reads the source disk and group names from the owning
     * panel.
     */
    static class EDTHierarchy extends VxHierarchy {

	public EDTHierarchy(EvacTgtDiskDialogCP p) {
	    super(VxClient.getSession());
	    this.p = p;
	}

	/**
	 * Distinguishes disks (1) and disk groups (2) from any other object (0).
	 */
	public byte getNodeType(VxPropsGuiObject cObj,
				VxPropsGuiObject pObj) {
	    if (cObj instanceof DiskProps)
		return 1;

	    if (cObj instanceof DiskGroupProps) {
		return 2;
	    }
	    return 0;
	}

	/**
	 * A disk group passes only when its name equals the source group exactly, so a null source
	 * group matches none. A disk passes when it is imported, not foreign-owned and has a DM name
	 * different from the source disk, so the source can never be picked as its own target. Objects
	 * of any other type pass. The parent argument is never read.
	 */
	public boolean includeNode(VxPropsGuiObject cObj,
				   VxPropsGuiObject pObj) {
	    if (cObj instanceof DiskGroupProps) {
		DiskGroupProps props = (DiskGroupProps)cObj;
		if (props.getName().equals(p.m_srcDiskGroup))
		    return true;
		else
		    return false;
	    } 
	    if (cObj instanceof DiskProps) {
		DiskProps props = (DiskProps)cObj;
		if ((props.state == DiskProps.StateImported) 
		    && (!props.isForeignOwned())) {
		    if (props.getDMname().equals(p.m_srcDisk))
			return false;
		    else
			return true;
		} else
		    return false;
	    }
	    return true;
        }
	
	/**
	 * Because includeNode ignores its parent argument, every node that is shown is also
	 * selectable.
	 */
	public boolean selectNode(VxPropsGuiObject cObj) {
	    return (includeNode(cObj, null));
	}

	/**
	 * A null parent yields the table of all disk groups, and a disk-group parent yields the disk
	 * table for that group's id. Any other parent yields null, and so does a failure, after the
	 * exception is shown in a dialog.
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
					  "Disk Group Table", e);
	    }
	    return null;
	}
    
	private EvacTgtDiskDialogCP p;
    }

    private int m_componentWidth = 400;
    private VFrame m_frameParent;
    private VActionPanel m_parentActionPanel;


    /**
     * The caller must supply srcDiskVolSize as a decimal integer string; the tgtDisks vector
     * receives the picked names in ok().
     */
    public EvacTgtDiskDialogCP(EvacTgtDiskDialog parent, 
                        String srcDisk, 
			String srcDiskGroup, 
                        String srcDiskVolSize,
                        Vector tgtDisks,
			String tgtSizeFieldLabel,
                        String title) {
	super(parent);

        // Set before the explorer is populated below, because EDTHierarchy reads these names while
        // filtering.
        m_srcDisk = srcDisk;
        m_srcDiskGroup = srcDiskGroup;
        m_tgtDisks = tgtDisks;

        // The panel observes its own selection, so every selection change calls update() to
        // refresh the total.
        m_selection = new VxSelection();
        m_selection.addObserver(this);

        descr = title;

	// new Long(String) throws NumberFormatException when the size string is not numeric.
	Long l = new Long (srcDiskVolSize);
	VContentPanel tPanel = new VContentPanel();
	GridBagConstraints tgbc = new GridBagConstraints();
	tgbc.gridx = 0;
	tgbc.gridy = GridBagConstraints.RELATIVE;
	tgbc.anchor = GridBagConstraints.WEST;
	tgbc.fill = GridBagConstraints.NONE;
	tgbc.gridwidth = GridBagConstraints.REMAINDER;
	tgbc.weightx = 1.0;
	tgbc.weighty = 0.0;
	tgbc.insets = new Insets(10, 0, 0, 0);
	String szStr = VNumUtil.sizeToGridDisplayUnits(
		l.longValue(), VMGuiUtil.getDisplaySizeUnit(),
		VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision());
	VTextField tf = tPanel.placeCaption(tgtSizeFieldLabel,
		0, 0, -1,
		0, 19, szStr, null);
	tf.setEditable(false);

	// Starts empty; update() fills it once disks with free space are selected.
	m_tgtSizeField = tPanel.placeCaption(
		resource.getText("Total Space Selected: "),
		0, -1, -1,
		0, 19, null, null);
	m_tgtSizeField.setEditable(false);

        // The multi-select policy lets several target disks be chosen at once.
        m_evacuateDiskExplorer = new VxExplorerSelector(
                        m_selection,       // Selection object
                        null,
                        new EDTHierarchy(this),  // Hierarchy
                        350,  // Width of explorer component
                        VMGuiUtil.getDialogExplorerRows(),  // Height of explorer comp
                        VxSelectPolicy.VXSELECT_NONE_MULTI,  // Selection policy
			true,
                        "EvacTgtDisks",
                        VmBrand.getVmBrand());
        
        m_evacuateDiskExplorer.setNamespace(5);
        // Fills the tree through EDTHierarchy, which relies on m_srcDisk and m_srcDiskGroup having
        // been set above.
        m_evacuateDiskExplorer.vxpopulate();

	// The heading is the localized title followed by the quoted source disk name, for example a
	// title "Evacuate" and the disk "disk01" give: Evacuate "disk01":
	placeLabel(resource.getText(title) + " \"" + 
		srcDisk + "\":", 
		0, 0, 0, 0, GridBagConstraints.NORTHWEST);
        this.setVerticalPad(5);
        placeComponent(m_evacuateDiskExplorer, 
                0, GridBagConstraints.RELATIVE, GridBagConstraints.WEST,
		1.0, 2.0, GridBagConstraints.HORIZONTAL);
        placeComponent(tPanel, tgbc);
	this.validate();

    }

    public void cancel() {
    } 

    /**
     * If processSelection fails, false is returned and the caller's vector is left untouched.
     * Otherwise every selected DiskProps adds its DM name and other objects are skipped. Names are
     * appended after any entries already in the vector, with no duplicate check.
     */
    public boolean ok() {
        if (!m_evacuateDiskExplorer.processSelection()){
            return false;
        }
        int ct = m_selection.getNumSelected();
        for (int i = 0; i < ct; i++) {
            VxPropsGuiObject property =
                m_selection.getPropertyAt(i);
            m_selection.getSelectionAt(i);
            if (!(property instanceof DiskProps))
                continue;
            DiskProps disk = (DiskProps)property;
            String dmName = disk.getDMname();
            m_tgtDisks.addElement(dmName);
        }
	return true;
    }

    public void  setParentActionPanel(VActionPanel actionPanel) {
	m_parentActionPanel = actionPanel;
    }

    public void apply() {
    }

    /**
     * Recomputes the total from scratch on each selection change by summing the unallocated space
     * of the selected disks, skipping null and non-disk entries. For example, disks with 1000 and
     * 500 unallocated give 1500, formatted in the display unit. A total of zero, from no disks or
     * only full ones, clears the field.
     */
    public void update(Observable o, Object arg) {
	// Probably a selection...
	if (o == null) {
	    Bug.test("EvacTgtDiskDialog(update):: VxSelection is null ");
	    return;
	}

	VxSelection sel = (VxSelection)o;
	long selectedSize = 0;
        int ct = sel.getNumSelected();
        for (int i = 0; i < ct; i++) {
	    VxPropsGuiObject property = sel.getPropertyAt(i);

            if (property == null) 
                continue;
            if (property instanceof DiskProps ) {
                DiskProps p = (DiskProps)property;
		selectedSize += p.unallocated;
	    }
	}
	if (selectedSize != 0) {
	    Long l = new Long(selectedSize);
            m_tgtSizeField.setText(l.toString());
            m_tgtSizeField.setText(VNumUtil.sizeToGridDisplayUnits(
                selectedSize, VMGuiUtil.getDisplaySizeUnit(), 
                VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()));
	} else {
            m_tgtSizeField.setText("");
        }
    }

    /**
     * Detaches the panel from its selection so the selection no longer refers to it.
     */
    public void finalize() {
	if (Bug.DEBUGFINALIZE) {
          Bug.finalize("Finalize: " + this.getClass().getName());
       	}
        m_selection.deleteObserver(this);
    }

    VTextField m_tgtSizeField;
    String m_srcDisk;
    String m_srcDiskGroup;
    /**
     * Caller-owned vector that ok() appends the target DM names to.
     */
    Vector m_tgtDisks;
    String descr = "";
}
