package vrts.vxfw.util;

import java.applet.Applet;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;

import vrts.gui.util.VIconBaseTable;
import vrts.gui.util.VIconTable;

/**
 * Maintains a table of Icons for objects.
 */
public class VxIconTable {


	////////////////////
	private VIconBaseTable iconTable = new VIconBaseTable();
	/**
	 * Created on the first getVxIconTable call. That method is not synchronized, so two threads
	 * calling it at the same time may each build a table.
	 */
	private static VxIconTable vmit = null;


	////////////////////


	/**
	 * Method to get the singleton instance of this class
	 * It does not need the VxServer for anything. Nor does it need the
	 * client resources for anything since any default strings are
	 * not displayed as text.
	 */
	public static VxIconTable getVxIconTable() {
		if ( vmit == null ) {
			vmit = new VxIconTable();
		}
		return vmit;
	}


	/**
	 * Private constructor to make sure no one else can create these.
	 */
	private VxIconTable() {
		// Initializes the shared VIconTable and copies every icon it has at this moment. Icons
		// added to VIconTable later do not appear here.
		super();
		VIconTable vit = VIconTable.getVIconTable();
		vit.init();

		// Copy every icon of the shared VIconTable into this table
		Enumeration e = vit.getAllIcons().keys();
		while (e.hasMoreElements()) {
			String oneKey = (String)e.nextElement();
			addIcon(oneKey, vit.getIcon(oneKey));
		}
	}


	/**
	 * Go through all the ...FileName entries in the PropsGui
	 * and set them as a key into the iconTable.
	 */
	public void setIconsFromProps(VxPropsGuiObject p) {
		// Each file name is used as both key and file, so icons are looked up by file name. All
		// four names are registered on every call, and the base VxPropsGui getters return null.
		String iconFile;

		//
		// we assume the icon file name is a unique key
		//

		// Open Icon file name 
		iconFile = p.getOpenIconFileName();
		iconTable.addIcon(iconFile, iconFile);

		// item Icon file name 
		iconFile = p.getItemIconFileName();
		iconTable.addIcon(iconFile, iconFile);

		// property Icon file name 
		iconFile = p.getPropertyIconFileName();
		iconTable.addIcon(iconFile, iconFile);

		// close Icon file name 
		iconFile = p.getClosedIconFileName();
		iconTable.addIcon(iconFile, iconFile);
	}
	/**
	 * Adds the icon in the given file to the table we're maintaining here.
	 */
	public void addIcon(String pathname, String fileName) {
		iconTable.addIcon(pathname, fileName);
	}

	/**
	 * Adds the given Image to the table we're maintaining here.
	 */
	public void addIcon(String pathname, Image icon) {
		iconTable.addIcon(pathname, icon);
	}

	/**
	 * Tests whether the given pathname is in the table
  	 */
	public boolean containsIcon(String pathname) {
		return iconTable.containsIcon(pathname);
	}

	/**
	 * On a miss, registers p's four icon files and looks up once more. The result is still null if
	 * pathname is none of those names.
	 */
	public Image getIcon(String pathname, VxPropsGuiObject p) {
		Image i = iconTable.getIcon(pathname);
		if ( i == null ) {
			setIconsFromProps(p);
			i = iconTable.getIcon(pathname);
		}
		return i;
	}

	/** 
	 * Retrieves the given pathname from our table.
	 */
	public Image getIcon(String pathname) {
		return iconTable.getIcon(pathname);
	}

	/** 
	 * Retrieves the given pathname from our table.
	 * Returns defaultLabel if pathname is not found.
	 */
	public Image getIcon(String pathname, String defaultLabel) {
		return iconTable.getIcon(pathname, defaultLabel);
	}


	/**
	 * Loads all images that are 
	 * pointed to by the base.
	 */
	public void setIconBase(URL base, Applet app) {
		iconTable.setIconBase(base, app);
	}

	/**
	 * Loads all images that are 
	 * pointed to by the base.
	 */
	public void setIconBase(String base) {
		iconTable.setIconBase(base);
	}


	/**
	 * Add this pathname to a list of things to not to flush.
	 */
	public void setNoFlush(String pathname) {
		iconTable.setNoFlush(pathname);
	}

	/**
	 * Flushes the images of the icon table.
	 */
	public void flush() {
		iconTable.flush();
	}


	/**
	 * Generate the string that describes this iconTable.
	 */
	public String toString() {
		String iconString = "";
		iconString += "VxIconTable:\n";
		iconString += "\t" + iconTable.toString();
		return iconString;
	}


} // end of class VxIconTable
