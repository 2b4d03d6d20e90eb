/*
 * Serializable description of one file system, carrying its device path, mount point and options,
 * type code and size figures. It also carries the GUI hooks that show the file system: icons, grid
 * cells, property sheet and menus. The grid methods line up by column, so titles, sort policies,
 * alignments and getGridInfo all use the same seven positions, from name to capacity. The path
 * helpers take the disk group and volume out of a VxVM device path using the session's device
 * directories, and the NFS helpers read the vxldlog mount option.
 */
package vrts.remote.disk;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.menus.FileSystemMenu;
import vrts.vm.propsheets.FSDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public class FileSystemProps extends VxPropsGuiObject implements Serializable {
	/**
	 * Kept fixed so that an instance serialized on one side of an RMI call can be read on the
	 * other.
	 */
	static final long serialVersionUID = 5996814355997475214L;

	public static final byte type_unknown = 0;
	public static final byte type_ufs = 1;
	public static final byte type_vxfs = 2;
	public static final byte type_hfs = 3;
	public static final byte type_advfs = 4;

	/**
	 * Raw size figures, which getGridInfo converts with VNumUtil into the display unit the caller
	 * asks for.
	 */
	public long total;
	public long used;
	public long available;
	/**
	 * Percentage used, which is shown without conversion: a value of 85 becomes "85%".
	 */
	public int capacity;
	public FileSystem filesystem;
	public String resourceName; // e.g. /dev/vx/dsk/rootdg/vol01
	public String mountPoint; // e.g. /proj
	public String mountOptions;
	/**
	 * One of the type_ constants above; any other value shows as "-" in getFStypeString.
	 */
	public byte fstype;
	private static final String fsIcon = "fileSysClosed.gif";
	private static final String nfsFileSysIcon = "nfsFileSys.gif";
	private static final String filesetIcon = "smsadvfsfileset.s.gif";

	/**
	 * Compare the current FileSystemProps object against the props given. We only
	 * compare the values that can change. 
	 * @return true
	 * 			if they are different
	 * @return false
	 * 			if they are the same
	 */
	public final boolean compare(FileSystemProps props) {
		// mountPoint is dereferenced directly, so it must be non-null on this object, while
		// mountOptions may be null on either side and two nulls count as equal. resourceName,
		// fstype and filesystem are not compared.
		if (used == props.used && total == props.total && available == props.available
				&& capacity == props.capacity && mountPoint.equals(props.mountPoint)
				&& (mountOptions == null ? props.mountOptions == null : mountOptions.equals(props.mountOptions)))
			return false;
		else
			return true;
	}

	public final Object getObject() {
		return resourceName;
	}

	public String getOpenIconFileName() {
		// The NFS-log check comes first, so an NFS-logged advfs file system still gets the NFS
		// icon.
		if (isNFSlogged())
			return nfsFileSysIcon;
		else if (fstype == this.type_advfs)
			return filesetIcon;
		else
			return fsIcon;
	}

	public String getClosedIconFileName() {
		if (isNFSlogged())
			return nfsFileSysIcon;
		else if (fstype == this.type_advfs)
			return filesetIcon;
		else
			return fsIcon;
	}

	public String getItemIconFileName() {
		if (isNFSlogged())
			return nfsFileSysIcon;
		else if (fstype == this.type_advfs)
			return filesetIcon;
		else
			return fsIcon;
	}

	public String getPropertyIconFileName() {
		// Same precedence as the other icon methods, but NFS-logged and ordinary file systems use
		// property-specific images here.
		if (isNFSlogged())
			return "nfsFileSysProp.gif";
		else
			if (fstype == this.type_advfs)
				return filesetIcon;
			else
				return "fileSysProp.gif";
	}

	/**
	 * Creates the file system property sheet bound to the current session.
	 */
	public VPropertySheet createPropertySheet(VFrame frame) {
		VxPropertySheet dialog = new FSDialog(frame, this);
		// The sheet is bound to this object's session, so its actions run against the same
		// session.
		dialog.setSession(getSession());
		return dialog;
	}
	
	/**
	 * Return object menu for object when tree interface used
	 */
    public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection selection, Component source) {
		// objectMenu is created once and then reused, and each call binds it again to the current
		// session. getPopupMenu follows the same pattern.
		if (objectMenu == null)
			objectMenu = new FileSystemMenu(getSession());
		else
			objectMenu.setSession(getSession());

		objectMenu.changeMenu(menu, selection, source);
		return objectMenu;
    }
    
    public VPopupMenu getPopupMenu(VxSelection selection, Component source) {
		if (objectMenu == null)
			objectMenu = new FileSystemMenu(getSession());
		else
			objectMenu.setSession(getSession());
		return objectMenu.getPopupMenu(selection, source);
    }

	/*
	 * Grid column titles. The "Obj:" prefix tells what type of object
	 * is using the header.
	 */
	public Vector getTitles() {
		// Seven titles, whose order is the column id used by getGridInfo, getSortPolicy and
		// getColumnAlignment.
		Vector titles = new Vector();
		titles.addElement("Obj: FileSystemName");
		titles.addElement("Obj: Mount Point");
		titles.addElement("Obj: FS Type");
		titles.addElement("Obj: Size");
		titles.addElement("Obj: Used");
		titles.addElement("Obj: Available");
		titles.addElement("Obj: Capacity");
		return titles;
	}

	/*
	 * Sorting class for each grid column.
	 */
	public Vector getSortPolicy() {
		Vector policy = new Vector();

		policy.addElement("vrts.gui.util.VAlphaColumnList");
		policy.addElement("vrts.gui.util.VAlphaColumnList");
		policy.addElement("vrts.gui.util.VAlphaColumnList");
		policy.addElement("vrts.gui.util.VSizeColumnList");
		policy.addElement("vrts.gui.util.VSizeColumnList");
		policy.addElement("vrts.gui.util.VSizeColumnList");
		policy.addElement("vrts.gui.util.VPercentColumnList");

		return policy;
	}

	public Vector getColumnAlignment() {
		Vector alignment = new Vector();

		alignment.addElement("ALIGNMENT_LEFT");
		alignment.addElement("ALIGNMENT_LEFT");
		alignment.addElement("ALIGNMENT_LEFT");
		alignment.addElement("ALIGNMENT_RIGHT");
		alignment.addElement("ALIGNMENT_RIGHT");
		alignment.addElement("ALIGNMENT_RIGHT");
		alignment.addElement("ALIGNMENT_RIGHT");

		return alignment;
	}

	/*
	 * Text of one grid cell; sizes are shown in the given unit.
	 */
	public String getGridInfo(byte unit, int columnId) {
		// Column ids 0 to 6 follow getTitles, and any other id returns null.
		switch (columnId) {
			case 0 :
				return resourceName;
			case 1 :
				return mountPoint;
			case 2 :
				return getFStypeString();
			case 3 :
				return VNumUtil.sizeToGridDisplayUnits(total, unit);
			case 4 :
				return VNumUtil.sizeToGridDisplayUnits(used, unit);
			case 5 :
				return VNumUtil.sizeToGridDisplayUnits(available, unit);
			case 6 :
				StringBuffer cap = new StringBuffer();
				cap.append(Integer.toString(capacity));
				cap.append("%");
				return cap.toString();
		}
		return null;
	}

	/**
	 * Return object Name
	 */
	public String getName() {
		return resourceName;
	}

	/**
	 * Return full object name
	 */
	public String getFullName() { return getName(); }

	/**
		Return prefix part of object name. File systems have no prefix,
		so this returns ""
	*/
	public String getPrefix() { return ""; }

	public boolean hasAlert() {
		// A total size of zero is what flags this file system for an alert.
		return total == 0;
	}

	public boolean isNFSlogged() {
		// Matches "vxldlog" anywhere in the options, with or without a device after "=". Null
		// options mean not NFS-logged.
		return (mountOptions != null && mountOptions.indexOf("vxldlog") > -1);
	}

	public String getNFSLogDeviceNumber() {
		String logdev, number;
		int i = 0;
		// mountOptions is used without a null check, so it must be non-null, as it is after
		// isNFSlogged returns true. Example: "rw,vxldlog=/dev/vxld/vxlog3,delaylog" gives
		// "/dev/vxld/vxlog3,delaylog" after the 8 characters of "vxldlog=", then "3,delaylog"
		// after "/vxlog", and the loop keeps only the leading digits, "3".
		if ((i = mountOptions.indexOf("vxldlog=")) > -1) {
			logdev = mountOptions.substring(i + 8);
			// skip past "/vxlog" to the device number
			number = logdev.substring(logdev.indexOf("/vxlog") + 6);
			StringBuffer result = new StringBuffer();
			for (i = 0; i < number.length();) {
				if (!Character.isDigit(number.charAt(i)))
					break;
				result.append(number.charAt(i++));
			}
			return result.toString();
		}
		// A bare "vxldlog" without "=" lands here.
		return "-";
	}
	
	public String getFStypeString() {
		String str;
		switch (fstype) {
			case FileSystemProps.type_ufs :
				str = "ufs";
				break;
			case FileSystemProps.type_vxfs :
				str = "vxfs";
				break;
			case FileSystemProps.type_hfs :
				str = "hfs";
				break;
			case FileSystemProps.type_advfs :
				str = "advfs";
				break;
			default :
				str = "-";
		}
		return str;
	}

	public String getDiskGroupName() {
		VxClientSession session = getSession();
		
		String vxbdevdir = session.services.vxbdevdir;
		int vxbdevdirLen = vxbdevdir.length();

		try {
			String name = resourceName.trim();
			// A trailing slash is dropped so that the last path part is still found.
			if (name.endsWith("/"))
				name = name.substring(0, name.length() - 1);
			
			// special handling of vx bdevs
			if (name.startsWith(vxbdevdir)) {
				// The search starts one past the directory length, which skips a slash at the very
				// start of the remainder. With vxbdevdir "/dev/vx/dsk/" (12 characters),
				// "/dev/vx/dsk/rootdg/vol01" has its next slash at 18 and returns "rootdg", while
				// "/dev/vx/dsk/vol01" has no further slash and also returns "rootdg".
				int slashidx = name.indexOf("/", vxbdevdirLen + 1);
				if (slashidx == -1) // only rootdg/vmboot
					return "rootdg";
			
				return name.substring(vxbdevdirLen, slashidx);
			}
		} catch (Exception e) {
			Bug.stackTrace(e);
		}
		return null;
	}

	public String getVolumeName() {
		VxClientSession session = getSession();
		String vxrdevdir = session.services.vxrdevdir;
		int vxrdevdirLen = vxrdevdir.length();

		String vxbdevdir = session.services.vxbdevdir;
		int vxbdevdirLen = vxbdevdir.length();

		try {
			String name = resourceName.trim();
			if (name.endsWith("/"))
				name = name.substring(0, name.length() - 1);

			// special handling of vx rdevs
			if (name.startsWith(vxrdevdir)) {
				int slashidx = name.indexOf("/", vxrdevdirLen + 1);
				if (slashidx == -1) // only rootdg/vmboot
					return name.substring(vxrdevdirLen);

				// With vxrdevdir "/dev/vx/rdsk/", "/dev/vx/rdsk/rootdg/vol01" returns "vol01"
				// here, and "/dev/vx/rdsk/vol01" returns its remainder "vol01" in the branch
				// above.
				return name.substring(slashidx + 1);
			}

			// special handling of vx bdevs
			if (name.startsWith(vxbdevdir)) {
				int slashidx = name.indexOf("/", vxbdevdirLen + 1);
				if (slashidx == -1) // only rootdg/vmboot
					return name.substring(vxbdevdirLen);

				return name.substring(slashidx + 1);
			}
		} catch (Exception e) {
			Bug.stackTrace(e);
		}

		return null;
	}

}
