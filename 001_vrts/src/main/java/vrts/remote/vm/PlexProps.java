/*
 * Serializable record of one plex's attributes, plus the GUI hooks that show it: labels, icons,
 * table columns, menus and a property sheet. The numeric type and state codes in the public byte
 * fields are turned into localized text through VxClient.resource in getType, getState and
 * menuString, and are also tested by hasAlert and needsRepair. getTitles, getSortPolicy,
 * getColumnAlignment and getGridInfo describe the same six columns by index, so they must stay in
 * step.
 */
package vrts.remote.vm;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vm.menus.PlexMenu;
import vrts.vm.propsheets.PlexDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * PlexProps - the VM plex properties container.
 */
public class PlexProps extends VxPropsGuiObject implements Serializable {

/**
 * Fixed so that serialized instances sent between server and client match even after recompiling;
 * changing the fields incompatibly needs a new value.
 */
static final long serialVersionUID = 4177336857662357641L;

// Plex Types
public static final byte NoPlex = 0;
/**
 * Type codes are stored in type. getType and menuString switch on them, and any value outside 1 to
 * 6, including NoPlex, shows as "-".
 */
public static final byte Raid5LogPlex = 1;
public static final byte DRLPlex = 2;
public static final byte SimplePlex = 3;
public static final byte StripedPlex = 4;
public static final byte Raid5DataPlex = 5;
public static final byte SnapshotPlex = 6;

// Plex States
public static final byte StateNone = 0;
/**
 * State codes are stored in state. getState maps each one to a label, and StateNone and unknown
 * values show as "-".
 */
public static final byte StateAttached = 1;
public static final byte StateAttaching = 2;
public static final byte StateRecovering = 3;
public static final byte StateRecoverable = 4;
public static final byte StateSnapInProgress = 5;
public static final byte StateSnapReady = 6;
public static final byte StateStopped = 7;
public static final byte StateFailed = 8;
public static final byte StateUnusable = 9;
public static final byte StateInvalid = 10;
public static final byte StateTemporary = 11;
public static final byte StateUninitialized = 12;
public static final byte StateRelayout = 13;

/**
 * StateDisabled is in neither hasAlert's list nor needsRepair's cases, so a disabled plex raises
 * no alert and reports no repair needed.
 */
public static final byte StateDisabled = 14;

// Member variables
public long size;
/**
 * id identifies this plex and is what getObject returns.
 */
public VxvmObjectId id, volid;
public String dgname, name;
public byte type, state;
/**
 * numcolumns is a signed byte, so it holds at most 127; getGridInfo prints it with
 * Integer.toString.
 */
public byte numcolumns;
public int stripeunitsize;
public boolean readable, writable, toplevel;
    
private static final String plexIcon = "plexClosed.gif";

public final Object getObject()
{
    return id;
}

/**
 * Method used to create a property sheet for this object
 *
 * @param	parent 	 the frame the property sheet is being opened on.
 * @return	VPropertySheet 	 the property sheet containing this objects properties
 */
public VPropertySheet createPropertySheet(VFrame parent) {
    VxPropertySheet ps = new PlexDialog(parent, this);
    ps.setSession(getSession());
    return ps;
}

/**
 * Reuses the inherited objectMenu across calls and creates a PlexMenu only the first time. On
 * reuse the session is set again, so the menu always acts with whatever getSession returns now
 * rather than the session it was built with.
 */
public VxObjectMenu changeSelectedMenu(VMenu newMenu, VxSelection controller, Component parent) {
    if (objectMenu == null) {
	objectMenu = new PlexMenu(getSession());	// get a new menu
    } else {
	objectMenu.setSession(getSession());	// always reset the session
    }
    objectMenu.changeMenu(newMenu, controller, parent);
    return objectMenu;
}

/**
 * Uses the same lazy creation and session refresh as changeSelectedMenu, so whichever of the two
 * is called first builds the shared menu.
 */
public VPopupMenu getPopupMenu(VxSelection controller, Component parent) {
    if (objectMenu == null) {
	objectMenu = new PlexMenu(getSession());
    } else {
	objectMenu.setSession(getSession());
    }
    return objectMenu.getPopupMenu(controller, parent);
}

public String getOpenIconFileName() {
    return plexIcon;
}

public String getItemIconFileName() {
    return plexIcon;
}

public String getPropertyIconFileName() {
    return "plexProp.gif";
}

public String getClosedIconFileName() {
    return plexIcon;
}


/**
 * Position i in this list matches index i in getGridInfo, getSortPolicy and getColumnAlignment.
 */
public Vector getTitles() {
    Vector v = new Vector();
    v.addElement("Obj: Name");
    v.addElement("Obj: Size");
    v.addElement("Obj: Type");
    v.addElement("Obj: State");
    v.addElement("Obj: Columns");
    v.addElement("Obj: Stripe Unit");
    return v;
}

public Vector getSortPolicy() {
    Vector v = new Vector();
    v.addElement("vrts.gui.util.VAlphaColumnList"); // name
    v.addElement("vrts.gui.util.VSizeColumnList");  // size
    v.addElement("vrts.gui.util.VAlphaColumnList");  // type
    v.addElement("vrts.gui.util.VAlphaColumnList");  // state
    v.addElement("vrts.gui.util.VAlphaColumnList");  // columns
    v.addElement("vrts.gui.util.VAlphaColumnList");  // stripeunit
    return v;
}

/**
 * Returns the cell text for a column index. For example, index 1 formats size in the grid unit
 * style for alignstyle, and index 3 turns state 7 into the localized "Stopped". Any index outside
 * 0 to 5 returns null.
 */
public String getGridInfo(byte alignstyle, int index) {
    String s = null;

    switch (index) {
        case 0:
            s = name;
            break;
        case 1:
            s = VNumUtil.sizeToGridDisplayUnits(size, alignstyle);
            break;
        case 2:
	    s = getType();
            break;
        case 3:
	    s = getState();
            break;
        case 4:
            s = Integer.toString(numcolumns);
            break;
        case 5:
            s = Integer.toString(stripeunitsize);
            break;
        default:
            break;
    };
    return s;
}

public Vector getColumnAlignment() {
    Vector v = new Vector();
    v.addElement("ALIGNMENT_LEFT"); // name
    v.addElement("ALIGNMENT_RIGHT"); // size
    v.addElement("ALIGNMENT_CENTER"); // type
    v.addElement("ALIGNMENT_CENTER"); // state
    v.addElement("ALIGNMENT_RIGHT"); // columns
    v.addElement("ALIGNMENT_RIGHT"); // stripe unit
    return v;
}


//
// Utilities specific to plexes
//

public boolean hasAlert() {
    // Alerts only for Failed, Stopped, Unusable and Recoverable; Invalid is not included here,
    // although needsRepair returns true for it.
    if (state == StateFailed ||
	state == StateStopped ||
	state == StateUnusable ||
	state == StateRecoverable) {
	return true;
    } else {
	return false;
    }
}

public String getName() {
    return name;
}

/**
 * Joins the disk group and plex name with a slash, so dgname "dg1" and name "p1" give "dg1/p1"; a
 * null dgname prints as "null".
 */
public String getFullName() {
    return dgname + "/" + name;
}

public String getPrefix() {
    return dgname;
}

public String getType() {
    // Return 'Striped', etc.
    VGuiListResourceBundle rb = VxClient.resource;
    switch (type) {
    case DRLPlex:
	return rb.getText("DRL");
    case Raid5LogPlex:
	return rb.getText("RAID-5 Log");
    case SimplePlex:
	return rb.getText("Concatenated");
    case StripedPlex:
	return rb.getText("Striped");
    case Raid5DataPlex: 
	return rb.getText("RAID-5");
    case SnapshotPlex: 
	return rb.getText("Snapshot");
    default:
	return "-";
    }
}

// Menu label for the plex kind: logs or mirrors
public String menuString() {
	
	// Log plexes (RAID-5 log and DRL) are grouped under "Logs" and the data-carrying types under
	// "Mirrors"; NoPlex and unknown codes give "-".
	VGuiListResourceBundle rb = VxClient.resource;
	switch (type) {
	    case Raid5LogPlex:
	    case DRLPlex:
			return rb.getText("Logs");
	    case SimplePlex:
	    case StripedPlex:
	    case Raid5DataPlex: 
	    case SnapshotPlex:
			return rb.getText("Mirrors");
	    default:	
			return "-";
		
	}
    } 

public String getState() {
    // Return 'Attached', 'Stopped', etc.
    VGuiListResourceBundle rb = VxClient.resource;
    switch (state) {
    case StateNone:
        return "-"; 
    case StateAttached:
	return rb.getText("Attached");
    case StateAttaching:
	return rb.getText("Attaching");
    case StateRecovering:
	return rb.getText("Recovering");
    case StateRecoverable:
	return rb.getText("Recoverable");
    case StateSnapInProgress:
	return rb.getText("In Progress");
    case StateSnapReady:
	return rb.getText("Ready"); 
    case StateStopped:
	return rb.getText("Stopped");
    case StateFailed:
	return rb.getText("Failed");
    case StateUnusable:
	return rb.getText("Unusable");
    case StateInvalid:
	return rb.getText("Invalid");
    case StateTemporary:
	return rb.getText("Temporary");
    case StateUninitialized:
	return rb.getText("Uninitialized");
    case StateRelayout:
        return rb.getText("Relayout");
    case StateDisabled:
	return rb.getText("Disabled");

    default:
	return "-";
    }
}

public boolean needsRepair()
{
  // true for states in which the mirror has to be re-synced
  boolean retval = false;
  // States not listed here, which are StateDisabled and any unknown code, fall through the switch
  // and leave retval false.
  switch (state) {
  case StateNone:
  case StateAttached:
  case StateAttaching:
  case StateRecovering:
  case StateSnapInProgress:
  case StateSnapReady:
  case StateTemporary:
  case StateUninitialized:
  case StateRelayout:
    retval = false;
    break;
  case StateRecoverable:
  case StateStopped:
  case StateFailed:
  case StateUnusable:
  case StateInvalid:
    retval = true;
    break;
  }
  return retval;
}

/**
 * Builds a one-line text summary in which state and type appear as raw numbers, not the labels
 * from getState and getType; a stopped plex shows "State: 7".
 */
public String getProperties() {
    StringBuffer buf = new StringBuffer();
    buf.append("Name: ").append(name).append("  ");
    buf.append("DG: ").append(dgname).append("  ");
    buf.append("Size: ").append(size).append("  ");
    buf.append("NCols: ").append(numcolumns).append("  ");
    buf.append("UnitSize: ").append(stripeunitsize).append("  ");
    buf.append("State: ").append(state).append("  ");
    buf.append("Type: ").append(type).append("  ");
    buf.append("Alert: ").append(hasAlert());
    return buf.toString();
}

}
