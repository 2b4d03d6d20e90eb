package vrts.remote.disk;

import host.Host;

/**
 * Stand-in for the natives of DECDevices in the native library unixdevices: partition use and the
 * system disk of the stand-in host (host.Host).
 */
public class DECDevicesHost {

    /** 0 when the partition (/dev/disk/dsk0a) is free, 1 when a file system, swap or AdvFS uses it. */
    public static int checkUse(String bdev) {
	String n = bdev.substring(bdev.lastIndexOf('/') + 1);
	if (n.length() < 2)
	    return 0;
	Host.Disk d = Host.get().disk(n.substring(0, n.length() - 1));
	if (d == null)
	    return 0;
	Object use = d.parts.get(n.substring(n.length() - 1));
	return use == null || use.equals("") ? 0 : 1;
    }

    public static boolean isSystemDisk(String da) {
	Host.Disk d = Host.get().disk(da);
	return d != null && d.system;
    }
}
