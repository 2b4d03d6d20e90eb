package vrts.remote.disk;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import host.Host;

/**
 * Stand-in for the native library unixdevices (the natives of UnixDevices): the mount table,
 * swap devices, disk partitions and controllers of the stand-in host (host.Host).
 */
public class UnixDevicesHost {

    static String dskdir, rdskdir;
    static int lastMounts = -1;

    public static void initializenative(String p, String r) {
	dskdir = p;
	rdskdir = r;
    }

    /** True when the mount table changed since the last call. */
    public static boolean mountTabChanged() {
	Host h = Host.get();
	synchronized (h) {
	    int now = h.mounts.hashCode();
	    boolean c = now != lastMounts;
	    lastMounts = now;
	    return c;
	}
    }

    public static Hashtable getMountedFileSystems() {
	Host h = Host.get();
	Hashtable t = new Hashtable();
	synchronized (h) {
	    for (int i = 0; i < h.mounts.size(); i++) {
		Host.Mount m = (Host.Mount) h.mounts.get(i);
		FileSystemProps p = new FileSystemProps();
		p.resourceName = m.dev;
		p.mountPoint = m.dir;
		p.mountOptions = m.opts;
		p.total = m.total;
		p.used = m.used;
		p.available = m.total - m.used;
		p.capacity = m.total == 0 ? 0 : (int) (m.used * 100 / m.total);
		p.fstype = (byte) (m.type.equals("ufs") ? 1 : m.type.equals("vxfs") ? 2 : m.type.equals("hfs") ? 3
				   : m.type.equals("advfs") ? 4 : 0);
		t.put(p.resourceName, p);
	    }
	}
	return t;
    }

    public static long getUFSSize(String s) {
	Host.Mount m = Host.get().mountOf(s);
	return m == null ? 0 : m.total;
    }

    public static String getControllerDevName(String bpt) {
	Host.Disk d = Host.get().disk(bpt);
	return d == null ? "-" : d.ctlr;
    }

    /** The partitions of a disk (a, b, c ...: dsk3c); 3 (DiskOkay) or 1 for an unknown disk. */
    public static int getVTOC(String s, VTOC vtoc) {
	Host.Disk d = Host.get().disk(s);
	if (d == null)
	    return UnixDevices.DiskInvalid;
	vtoc.part = new Partition[d.parts.size()];
	int k = 0;
	for (Iterator i = d.parts.keySet().iterator(); i.hasNext();) {
	    Partition p = new Partition();
	    p.devname = d.name + i.next();
	    vtoc.part[k++] = p;
	}
	vtoc.sectorsz = 512;
	vtoc.hasVxvmSlices = d.init;
	return UnixDevices.DiskOkay;
    }

    public static Vector getSwapDevices() {
	return new Vector(Host.get().swap);
    }
}
