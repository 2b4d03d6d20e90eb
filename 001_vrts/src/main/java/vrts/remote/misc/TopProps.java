package vrts.remote.misc;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.vm.menus.TopMenu;
import vrts.vxfw.services.util.VxTopProps;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

/**
 * Top level VM properties.
 */
public class TopProps extends VxTopProps implements Serializable 
{

	static final long serialVersionUID = 3739005377884756656L;

	/**
	* Constructor.
	*/
	public TopProps(String name) { super(name);}

	/**
	* Get the object, which is this class.
	*/
	public Object getObject() { return this.getClass(); }

	/**
	 * Optional; while it is null the icon getters fall back to imagename.
	 */
	VxBrand brand;

	public void setBrand(VxBrand b) { brand = b; }

	String imagename = "veritasClosed.gif";

	/**
	 * Get Item Icon Filename.
	 * @return String
	 */
	public String getItemIconFileName() {
		// With a brand set, the item, open and closed icons all come from its "top_tree_name"
		// image; otherwise they use the default file.
		if (brand != null)
			return brand.getImageFileName("top_tree_name");
		return imagename;
	}
	
	/**
	 * Get Property Icon Filename.
	 * @return String
	 */
	public String getPropertyIconFileName() {
		// The top level has no property icon.
		return null;
	}
	
	/**
	 * Get Closed Icon Filename.
	 * @return String
	 */
	public String getClosedIconFileName() {
		if (brand != null)
			return brand.getImageFileName("top_tree_name");
		return imagename;
	}

	/**
	 * Get Open Icon Filename.
	 * @return String
	 */
	public String getOpenIconFileName() {
		if (brand != null)
			return brand.getImageFileName("top_tree_name");
		return imagename;
	}

	public String getFullName() { return getName(); }
	/**
	 * This always returns null, so the top menu is built and refreshed with a null session.
	 */
	public VxClientSession getSession() { return null; }

	/**
	 * Changes the selected menu bar menu
	 */
	public VxObjectMenu changeSelectedMenu(VMenu menu,
		VxSelection selection, Component component) {

		// The menu is created on first use and reused; its session is reset on every call.
		if (objectMenu == null)
			objectMenu = new TopMenu(getSession());
		else
			objectMenu.setSession(getSession());
		objectMenu.changeMenu(menu, selection, component);

		return objectMenu;
	}

	/**
	 * Get the popup menu for the selection
	 */
	public VPopupMenu getPopupMenu(VxSelection selection, Component component) {

		if (objectMenu == null)
			objectMenu = new TopMenu(getSession());
		else
			objectMenu.setSession(getSession());

		return objectMenu.getPopupMenu(selection, component);
	}

	/**
	 * Get a vector containing the titles of the table
	 */
	public Vector getTitles() {
		// There are no column titles here, yet the sort policy still lists one column.
		return null;
	}

	/**
	 * Get a vector containing the sort policy of the table
	 */
	public Vector getSortPolicy() {
		Vector tmp = new Vector();
		tmp.addElement("vrts.gui.util.VAlphaColumnList");
		return tmp;
	}

	public boolean hasAlert() {
		return false;
	}
	
	public String toString()
	{
		// The leading space is part of the label, so any code comparing this text must include it.
		return " Top Level";
	}
}
