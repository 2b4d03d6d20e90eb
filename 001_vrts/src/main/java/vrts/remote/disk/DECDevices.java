/*
 * Maps disk access ids to controller objects. Each disk is visited once with its slice stripped,
 * and its controller device names are read through UnixDevices. One ControllerImpl is made per
 * distinct name, with that name used as both number and device. checkUse and isSystemDisk are
 * native, and checkDMP reports false.
 */
package vrts.remote.disk;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmDAId;
import vrts.util.StringUtil;

public final class DECDevices extends UnixDevices {

    // These two methods are implemented natively.
    public static native int checkUse(String describe);
    public static native boolean isSystemDisk(String describe);

    protected static Hashtable
    getOSControllers(Hashtable diskAccessIds) {

	String		describe;
	String		ctlrs;
	// dups records disk names already handled; dmp is a shared non-null marker stored as every
	// value.
	Hashtable	dups = new Hashtable();
	Hashtable	controllers = new Hashtable();
	VxvmDAId	vid;

	Object dmp = new Object();

	for (Enumeration e = diskAccessIds.elements(); e.hasMoreElements(); ) {
	    vid = (VxvmDAId)e.nextElement();

	    // Look at each disk only once, ignoring the slice.
	    describe = StringUtil.stripSlice(vid.toString());
	    if (dups.get(describe) != null)
		continue;
	    dups.put(describe, dmp);

	    ctlrs = UnixDevices.getControllerDevName(describe);
	    // "-" marks a disk with no controller. Otherwise the output may list several controllers,
	    // one per line.
	    if (ctlrs.equals("-"))
		continue;
	    Enumeration controllerEnum =
		StringUtil.splitStringLines(ctlrs).elements();

	    while (controllerEnum.hasMoreElements()) {
		String controllerName = (String)controllerEnum.nextElement();

		// A controller shared by several disks gets only one ControllerImpl.
		if (controllers.containsKey(controllerName))
		    continue;
		ControllerProps controllerprop = null;
		Controller c;
		try {
		    c = (Controller)new ControllerImpl(
			controllerName, controllerName);
		} catch (Exception ex) {
		    continue;
		}

		controllers.put(controllerName, c);
	    }
	}

	return controllers;
    }

    protected static boolean checkDMP(){
	return false;
    }
}
