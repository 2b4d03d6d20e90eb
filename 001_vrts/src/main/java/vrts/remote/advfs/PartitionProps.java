/*
 * Represents one free disk partition as a GUI object. Its creator fills the public fields, and the
 * class supplies icon names and a context menu built on first use. It also describes five grid
 * columns: titles, sort classes, alignments and cell text come from four methods that use the same
 * column numbering.
 */
package vrts.remote.advfs;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.advfs.PartitionMenu;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class PartitionProps extends VxPropsGuiObject implements Serializable  {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled,
     * as long as the fields stay compatible.
     */
    static final long serialVersionUID = 6376208807918642214L;

    public String name;
    public String diskType;
    public long size;
    public long offset;
    public int raidLevel;
    public int mirrors;
    public int bus;
    public int target;
    public int lun;
    private static final String partitionIcon = "freeDiskClosed.gif";

    {
	// The instance initializer runs before any constructor body, so every instance starts with
	// raidLevel -1 and mirrors 1 until its creator overwrites them.
	raidLevel = -1;
	mirrors = 1;
    }

    public String getOpenIconFileName() {
	return(partitionIcon);
    }

    public String getItemIconFileName() {
	return(partitionIcon);
    }

    @Override
    public String getClosedIconFileName() {
	return(partitionIcon);
    }
    @Override
    public String getPropertyIconFileName() {
	return("freeDiskProp.gif");
    }

    public String getName() {
	return(name);
    }

    /**
     * Returns the short name, not the device path; getFullName adds the /dev/disk/ prefix that
     * PartitionDB.getPartition strips off before its lookup.
     */
    public final Object getObject() {
	return(name);
    }

    public String getFullName() {
	return("/dev/disk/" + name);
    }

    public VPropertySheet createPropertySheet(VFrame frameParent) {
	return(null);
    }

    /**
     * Two partitions match on name alone and every other field is ignored; a null name on this
     * object throws NullPointerException.
     */
    public final boolean compare(PartitionProps properties) {
	if (name.equals(properties.name)) {
	    return(true);
	}
	return(false);
    }


    public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection sel, Component componentParent) {
	// The menu is built once per object and then reused, so later calls only point it at the
	// current session before changing it for the selection.
	if (objectMenu == null) {
	    objectMenu = new PartitionMenu(getSession());
	} else {
	    objectMenu.setSession(getSession());
	}
	objectMenu.changeMenu(menu, sel, componentParent);
	return(objectMenu);
    }

    public VPopupMenu getPopupMenu(VxSelection sel, Component componentParent) {
	if (objectMenu == null) {
	    objectMenu = new PartitionMenu(getSession());
	} else {
	    objectMenu.setSession(getSession());
	}
	return(objectMenu.getPopupMenu(sel, componentParent));
    }

    /**
     * Entry i here, entry i in getSortPolicy and getColumnAlignment, and case i of getGridInfo all
     * describe the same column, so all four must change together.
     */
    public Vector getTitles() {
	Vector v = new Vector();
	v.addElement("Obj: Partition Name");
        v.addElement("Obj: Size");
        v.addElement("Obj: Offset");
        v.addElement("Obj: Device Type");
        v.addElement("Obj: Bus");
	return(v);
    }

    public Vector getSortPolicy() {
	Vector v = new Vector();
	v.addElement("vrts.gui.util.VAlphaColumnList");
        v.addElement("vrts.gui.util.VSizeColumnList");
        v.addElement("vrts.gui.util.VSizeColumnList");
        v.addElement("vrts.gui.util.VAlphaColumnList");
        v.addElement("vrts.gui.util.VSizeColumnList");
	return(v);
    }

    @Override
    public Vector getColumnAlignment() {
	Vector v = new Vector();
	v.addElement("ALIGNMENT_LEFT");
        v.addElement("ALIGNMENT_RIGHT");
        v.addElement("ALIGNMENT_RIGHT");
        v.addElement("ALIGNMENT_CENTER");
        v.addElement("ALIGNMENT_CENTER");
	return(v);
    }

    /**
    @param displayUnits is a byte used by VSizeColumn and VNumUtil, they define KB, MB, etc.
    @return the specified column information for the grid.
    */
    public String getGridInfo(byte displayUnits, int columnRequested) {
	// Size and offset are formatted in the caller's display units, and any column number outside 0
	// to 4 yields null.
	switch(columnRequested) {
	    case 0:
		return(name);
	    case 1:
		return(VNumUtil.sizeToGridDisplayUnits(size, displayUnits));
	    case 2:
		return(VNumUtil.sizeToGridDisplayUnits(offset, displayUnits));
	    case 3:
                return(diskType);
	    case 4:
		return(Integer.toString(bus));
	}
	return(null);
    }

}
