/*
 * Builds a controller table keyed by the part of each disk name before its first 't'. It creates
 * an SSAImpl for devices whose kernel name starts with "SSA" and a ControllerImpl otherwise, and
 * it reads DMP presence from modinfo output.
 */
package vrts.remote.disk;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmDiskAccess;
import vrts.vxfw.services.util.VxSystemUtil;

public final class SolDevices extends UnixDevices {

    protected static Hashtable getOSControllers(Hashtable disks) {
	Hashtable ctrl_num2bpt = new Hashtable();
	Enumeration e = disks.elements();
	while (e.hasMoreElements()) {
	    VxvmDiskAccess d = (VxvmDiskAccess) e.nextElement();
	    String bpt = d.getName();
	    // For a name like "c1t2d0" the key is "c1"; names with no 't' are skipped, and only the
	    // first disk per key creates a controller.
	    int n = bpt.indexOf('t');
	    if (n == -1) continue;
	    String ctrl_num = bpt.substring(0,n);
	    
	    if (ctrl_num2bpt.containsKey(ctrl_num)) continue;

	    Controller c = null;
	    String longname = UnixDevices.getControllerDevName(bpt);
	    
	    try {
		if (longname.startsWith("SSA")) {
		    c = new SSAImpl(ctrl_num, longname);
		}
		else {
		    c = new ControllerImpl(ctrl_num, longname);
		}
	    }
	    catch (Exception ex) {
		continue;
	    }
	    ctrl_num2bpt.put(ctrl_num, c);
	}
	return ctrl_num2bpt;
    }


    /**
     * Check if Solaris DMP driver is installed or not.
     */
    protected static boolean checkDMP() {
	String result = VxSystemUtil.exec("/usr/sbin/modinfo", null).output;

	if (result.indexOf("vxdmp") == -1) {
	    return false;
	}
	else {
	    return true;
	}
    }
}
