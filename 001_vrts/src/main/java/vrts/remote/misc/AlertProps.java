package vrts.remote.misc;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.vm.menus.AlertMenu;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

/**
* VM alert base class
*/
public abstract class AlertProps extends VxPropsGuiObject implements Serializable {

	/**
	 * Fixed so serialized alerts keep matching this class; changing it makes existing serialized
	 * forms unreadable.
	 */
	static final long serialVersionUID = -2610166245045244869L;

	/**
	* Name of object as displayed in the tree.
	*/
	public String name;

	/**
	* ID quickly identifying the object.
	*/
	public Object id;

	public final Object getObject() { return id; }
	
	/**
	* Return true if the objects are equal
	*/
	public boolean equals(AlertProps input) {
		// Objects of different concrete classes are never equal, whatever the inherited comparison
		// would say. A null input throws NullPointerException here.
		if (input.getClass() != this.getClass()) return false;
		else return (this.equals((VxPropsGuiObject)input));
	}	

	/**
	*  Get Open Icon Filename.
	*  @return String
	*/
	public String getOpenIconFileName() {
		return alertIcon;
	}

	/**
	*  Get Item Icon Filename.
	*  @return String
	*/
	public String getItemIconFileName() {
		return alertIcon;
	}

	/**
	*  Get Closed Icon Filename.
	*  @return String
	*/
	public String getClosedIconFileName() {
		return alertIcon;
	}

	/**
	*  Get Property Icon Filename.
	*  @return String
	*/
	public String getPropertyIconFileName() {
		return "alertProp.gif";
	}

	/**
	 * Property sheet for this object; alerts have none.
	 */
	public VPropertySheet createPropertySheet(VFrame parent) {
		return null;
	}
	
	/**
	 * Create the object menu for this object type.
	 */
	public VxObjectMenu changeSelectedMenu(VMenu menu,
			VxSelection selection, Component component) {
		// One menu per object is created on first use and then reused; its session is reset on
		// every call so it follows the current session.
		if (objectMenu == null)
			objectMenu = new AlertMenu(getSession());
		else 
			objectMenu.setSession(getSession());

		objectMenu.changeMenu(menu, selection, component);

		return objectMenu;
	}


	/**
	 * Get the popup menu for the selection.
	 * @param selection The current selection in the tree.
	 */
	public VPopupMenu getPopupMenu(VxSelection selection, Component component) {
		// Shares the same lazily created menu as changeSelectedMenu, with the session refreshed
		// the same way.
		if (objectMenu == null)
			objectMenu = new AlertMenu(getSession());
		else 
			objectMenu.setSession(getSession());

		return objectMenu.getPopupMenu(selection, component);
	}

	/**
	 * Get a vector containing all the titles of this object. 
	 * @return Vector containing strings representing titles of columns.
	 */
	public Vector getTitles() {
		Vector tmp = new Vector();

		// These two titles match by index the two sort policies, the two alignments and columns 0
		// and 1 of getGridInfo; change them together.
		tmp.addElement("Obj: Object");
		tmp.addElement("Obj: Description");

		return tmp;
	}

	/**
	 * Get a vector containing the sort policy (and the sortable
	 * status) of each column.
	 * @return Vector containing sort policies.
	 */
	public Vector getSortPolicy() {
		Vector tmp = new Vector();
		tmp.addElement("vrts.gui.util.VAlphaColumnList");
		tmp.addElement("vrts.gui.util.VAlphaColumnList");
		return tmp;
	}

	/**
	 * Get a vector containing the alignment of each column.
	 * @return Vector containing alignment info.
	 */
	public Vector getColumnAlignment() {
		Vector tmp = new Vector();
		tmp.addElement("ALIGNMENT_LEFT");
		tmp.addElement("ALIGNMENT_LEFT");
		return tmp;
	}

	/**
	 * Get the String value of the specified column.
	 * @param column Column index
	 * @return String Column Value
	 */
	public String getGridInfo(byte type, int column) {
		// Column 0 is the name and column 1 the description; any other index gives null. The type
		// argument is not used.
		switch (column) {
			case 0:
				return name;
			case 1:
				return this.getDescription();
			default:
				return null;
		}
	}

	public String getName() { return name; }
	public String getFullName() { return getName(); }

	public boolean hasAlert() { return true; }
	/**
	 * Subclasses supply the real text; the base shows a dash.
	 */
	public String getDescription() { return "-"; }
	
	private static final String alertIcon  = "alert.gif";
}
