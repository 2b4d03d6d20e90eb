/*
 * HP-UX variant of the Unix device helpers, which finds disk controllers and checks disks by
 * running system commands and reading their exit codes and output. getOSControllers groups the
 * given disks by the controller part of their names and asks ioscan for a bus:controller id for
 * each group. The other static checks each run a single command.
 */
package vrts.remote.disk;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmDiskAccess;
import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxCmdOut;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.services.util.VxSystemUtil;

public final class HPDevices extends UnixDevices {
	protected static Hashtable getOSControllers(Hashtable disks) {
		Hashtable controllers = new Hashtable();

		Enumeration e = disks.elements();
		while (e.hasMoreElements()) {
			VxvmDiskAccess disk = ((VxvmDiskAccess) e.nextElement());
			String diskname = disk.getName();
			// Example: "c2t0d0" gives controller "c2", and names without a 't' are skipped.
			int tindex = diskname.indexOf('t');
			// HP-UX device names look like c<controller>t<target>d<disk>
			// Create controller name from leading c<controller>.
			if (tindex != -1) {
				String controllerName = diskname.substring(0, tindex);

				// We create a ControllerImpl object per controller rather
				// than a new ControllerImpl per disk.
				if (controllers.containsKey(controllerName) == false) {
					Controller controller = null;
					String controllerId;

					// Controller name is the HP-UX bus:controller.
					controllerId = getHPUXControllerName(getRawDiskDir()+"/"+ diskname);
					if (controllerId != null) {
						try {
							controller = new ControllerImpl(controllerName, controllerId);
							controllers.put(controllerName, controller);
						} catch (Exception exc) {
							// If an exception occurs creating controller, just don't add
						}
					}
				}
			}
		}
		return controllers;
	}

	private static String getHPUXControllerName(String diskpath) {

		String controllerId = null;
		String controllerName = "Unknown";
		String bus = null;
		VxCmdOut cmdOut;
		VxCmdOut cmdOut2;

		// The controller id is the text before the first '.' in the field that
		// StringUtil.getColumn picks from the ioscan output. A second ioscan over ext_bus at that
		// id supplies the bus field. The result is bus:id, or "Unknown" when either part is
		// missing.
		cmdOut = VxSystemUtil.exec("/usr/sbin/ioscan -f " + diskpath, null);
		if (cmdOut.rc == 0) {
			String tmp;
			tmp = StringUtil.getColumn(cmdOut.output, 2, "\n");
			if (tmp != null) {
				tmp = StringUtil.getColumn(tmp, 2, null);
				if (tmp != null) {
					controllerId = tmp.substring(0, tmp.indexOf('.'));
				}
			}
		}
        cmdOut2 = VxSystemUtil.exec("/usr/sbin/ioscan -C ext_bus -f -H "+ controllerId, null);
		if (cmdOut2.rc == 0) {
			String tmp;
			tmp = StringUtil.getColumn(cmdOut2.output, 2, "\n");
			if (tmp != null) {
				bus = StringUtil.getColumn(tmp, 3, null);
			}
		}
		if (bus != null && controllerId != null)
			controllerName = bus + ":" + controllerId;
		return controllerName;
	}

	// Returns true if dmp shows up in the lsdev output, otherwise false
	protected static boolean checkDMP() {
		VxCmdOut cmdOut;

		cmdOut = VxSystemUtil.exec("/usr/sbin/lsdev", null);
		// Any occurrence of "dmp" in the lsdev output counts.
		if (cmdOut.output.indexOf("dmp") == -1)
			return false;
		return true;
	}

	static public boolean check_use(String disk_base_name) {
		VxCmdOut cmdOut;

		cmdOut = VxExec.execOutput(VxServerUtil.makeFstypCmd(getDiskDir() + disk_base_name));
		// Returns true only when the command built by makeFstypCmd exits with status 0 on the
		// block device path.
		if (cmdOut.rc != 0)
			return false;
		return true;
	}

	static public boolean is_system_disk(String disk_base_name) {
		VxCmdOut cmdOut;
		String command = "/usr/bin/lifls " + getRawDiskDir() + disk_base_name;

		cmdOut = VxExec.execOutput(command);
		// A zero exit status from lifls on the raw device counts as a system disk.
		if (cmdOut.rc != 0)
			return false;

		return true;
	}
}
