/*
 * Builds a controller table from a disk table using native device-name lookups; this variant
 * always reports no DMP driver.
 */
package vrts.remote.disk;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDiskAccess;
import vrts.util.StringUtil;

public final class SeqDevices extends UnixDevices {

    protected static Hashtable getOSControllers(Hashtable disks) {
	Hashtable ctrl_num2bpt = new Hashtable();

	Hashtable longtab = new Hashtable();
	Object longobj = new Object();
	
	Enumeration e = disks.elements();
	while (e.hasMoreElements()) {
	    VxvmDiskAccess d = (VxvmDiskAccess) e.nextElement();
	    
	    String bpt = StringUtil.stripSlice(d.getName());
	    // longtab works as a set of slice-stripped names, so each base name is looked up only
	    // once.
	    if (longtab.get(bpt) != null) continue;
	    longtab.put(bpt, longobj);
	    
	    String longpath = UnixDevices.getControllerDevName(bpt);
	    // Each line of the native result is one name; each new name becomes a controller keyed and
	    // named by itself.
	    vrts.util.StringVector names = StringUtil.splitStringLines(longpath);
	    Enumeration e1 = names.elements();
	    while (e1.hasMoreElements()) {
		String n = (String) e1.nextElement();
		
		if (ctrl_num2bpt.containsKey(n)) continue;
		
		Controller c = null;
		try {
		    c = new ControllerImpl(n, n);
		}
		catch (Exception ex) {
		    continue;
		}
		ctrl_num2bpt.put(n, c);
	    }
	}
	return ctrl_num2bpt;
    }

    protected static boolean checkDMP() {
	return false;
    }
}
