package vrts.remote.advfs;

import java.util.Hashtable;
import java.util.Iterator;

import host.Host;

/**
 * Stand-in for the native library advfs (PartitionDB.getFree): the free partitions of the
 * stand-in host (host.Host), i.e. the unused partitions (half the disk, or all of it for c) of the
 * disks that are neither the system disk nor set up for the volume manager, keyed by partition
 * name (dsk7c).
 */
public class PartitionDBHost {

    public static Hashtable getFree(Class pprops, Class ht, Class arrl) {
	Host h = Host.get();
	Hashtable t = new Hashtable();
	synchronized (h) {
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		if (d.system || d.init || !d.online || d.parts.containsValue("advfs"))
		    continue;
		for (Iterator k = d.parts.keySet().iterator(); k.hasNext();) {
		    String part = (String) k.next();
		    if (!"".equals(d.parts.get(part)))
			continue;
		    PartitionProps p = new PartitionProps();
		    p.name = d.name + part;
		    p.diskType = d.devType;
		    p.size = d.partLen(part);
		    p.offset = part.equals("c") ? 0 : d.len - p.size;
		    p.bus = d.bus;
		    p.target = d.target;
		    p.lun = d.lun;
		    t.put(p.name, p);
		}
	    }
	}
	return t;
    }
}
