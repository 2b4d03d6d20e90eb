package vrts.remote.disk;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.DiskProps;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;

public class UnixDevices {

    private static String rdskdir;
    private static String dskdir;
    public static boolean hasDMPdriver;

    static {
	System.loadLibrary("unixdevices");

	switch ( VxServerOS.ostype) {
	case 1:      hasDMPdriver = SolDevices.checkDMP(); break; // Solaris
	case 2:      hasDMPdriver = SeqDevices.checkDMP(); break; // Sequent
	case 3:      hasDMPdriver = HPDevices.checkDMP();  break; // HP
	case 4:      hasDMPdriver = DECDevices.checkDMP(); break; // DEC
	default:
	    System.out.println("Cannot determine os type in UnixDevices.java");
	    throw new RuntimeException();
	}
	if (UnixDevices.hasDMPdriver) {
	    dskdir =  VxServer.getVxServer().os.devdmp;
	    rdskdir = VxServer.getVxServer().os.devrdmp;
	}
	else {
	    dskdir =  VxServer.getVxServer().os.devdsk;
	    rdskdir = VxServer.getVxServer().os.devrdsk;
	}
	initializenative(dskdir, rdskdir);
    }

    private static native void initializenative(String p, String r);


   
    static native boolean mountTabChanged();
    static native Hashtable getMountedFileSystems();
    public static native long getUFSSize(String s);

    private static Hashtable controllers;
    private static long lastupdate;

    /**
     * Get a list of controllers that are attached to this host
     * @param disks    Disk table for that host
     */
    public static synchronized Hashtable getControllers(Hashtable disks) {
	int ostype = VxServerOS.ostype;
	long last = (new java.io.File(rdskdir)).lastModified();

	if (controllers != null && last == lastupdate) return controllers;
	lastupdate = last;
	
	if (ostype == 1) {
	    controllers = SolDevices.getOSControllers(disks);
	}
	else if (ostype == 2) {
	    controllers = SeqDevices.getOSControllers(disks);
	}
	else if (ostype == 3) {
	    controllers = HPDevices.getOSControllers(disks);
	}
	else if (ostype == 4) {
	    controllers = DECDevices.getOSControllers(disks);
	}
	return controllers;
    }

    /**
     * Get name by which the controller is known to the kernel 
     *
     */
    public static native String getControllerDevName(String bpt);



    //value that can be returned by getVTOC
    public static final int DiskInvalid = 1;
    public static final int DiskNoVTOC = 2;
    public static final int DiskOkay = 3;
    public static final int DiskVTOCnotSupported = 4;
    
    /**
     * Reads the VTOC and returns a VTOC struct
     */
    public static native int getVTOC(String s, VTOC vtoc);

    /**
     * gets a list of swap Devices
     */

    public static native Vector getSwapDevices();
    
    /**
     * 
     * This function determines whether a given volume name is a swap volume or not.
     * The volume name does not contain the device path.
     *
     */

    public static boolean isSwapVolume(String dgname, String volname) {
	Vector swapDevices = UnixDevices.getSwapDevices();
	if (swapDevices == null) return false;
	String p1 = dgname + "/" + volname;
	String p2 = VxServer.getVxServer().os.vxbdevdir + volname;
	for (int j = 0; j<swapDevices.size(); j++) {
	    String swapDevice = (String)swapDevices.elementAt(j);
	    if (swapDevice.equals(p1) || swapDevice.endsWith("/" + p1)) return true;
	    if (swapDevice.equals(p2)) return true;
	}
	return false;
    }

    /**
     * Get name of directory where disks can be accessed
     */
    public static final String getDiskDir()    { return dskdir; }

    /** 
     * Get name of directory where raw disks can be accessed
     */
    public static final String getRawDiskDir() { return rdskdir; }

    /**
     * Checks if disk can be added/removed 
     */
    public static final byte testUsage(String bpt) {
		FileSystemDB.check();
		Vector swapDevices = UnixDevices.getSwapDevices();
		return testUsage(bpt, swapDevices);
    }


    /**
     * Checks if disk can be added/removed 
     *
     * @return a usage code
     */
    public static final byte testUsage(String bpt, Vector swapDevices) {
 
	VTOC vtoc = new VTOC();
	if (VxServerOS.ostype == 3) {

	    if (HPDevices.is_system_disk(bpt)) return DiskProps.UsageHasFilesystem;

	    if (HPDevices.check_use(bpt)) return DiskProps.UsageHasFilesystem;

	    return DiskProps.UsageNeedsPartitioning;
	}
	else {
	    if (UnixDevices.getVTOC(bpt, vtoc) == UnixDevices.DiskOkay) {
		byte rv;
		if (UnixDevices.hasDMPdriver) {
		    rv = UnixDevices.testUsageVTOC(UnixDevices.getDiskDir(), vtoc, swapDevices);
		    if (rv != 0) return rv;
			
		    rv = UnixDevices.testUsageVTOC(VxServer.getVxServer().os.devdsk, vtoc, swapDevices);
		}
		else {
		    rv  = UnixDevices.testUsageVTOC(UnixDevices.getDiskDir(), vtoc, swapDevices);
		}
		
		if (rv != 0) return rv;
		if (vtoc.hasVxvmSlices) return DiskProps.UsageOkay;
		return DiskProps.UsageNotSliced;
	    }
	}
	return DiskProps.UsageNeedsPartitioning;
    }
    

    private static final byte testUsageVTOC(String dskdir, VTOC vtoc, 
			Vector swapDevices) {

	int ostype = VxServerOS.ostype;
		
		for (int i = 0; i < vtoc.part.length; i++ ) {
			String bdev = dskdir + vtoc.part[i].devname;
			FileSystemProps fs = FileSystemDB.findFileSystem(bdev);
			
			if ( fs != null) {
				return DiskProps.UsageHasFilesystem;
			}
			if (swapDevices != null && swapDevices.contains(bdev)) {
				return DiskProps.UsageHasSwap;
			}
			if (ostype == 4 &&
				DECDevices.checkUse(bdev) != 0) {
				return DiskProps.UsageHasFilesystem;
			}
		}
		if (ostype == 4) {
			return DiskProps.UsageOkay;
		}
		return 0;
    }
}
