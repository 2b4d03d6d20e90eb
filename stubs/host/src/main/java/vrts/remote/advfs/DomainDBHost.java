package vrts.remote.advfs;

import java.util.Hashtable;

import host.Host;

/**
 * Stand-in for the native library advfs (DomainDB.getDomains): the AdvFS domains of the stand-in
 * host (host.Host) with their volumes and filesets, as the data file and the AdvFS commands leave
 * them. Quota block limits are given in sectors, clones name their original by its id.
 */
public class DomainDBHost {

    public static Hashtable getDomains(Class domainProps, Class domainVolProps, Class filesetProps,
				       Class hashtable, Class arrayList) {
	Host h = Host.get();
	Hashtable t = new Hashtable();
	synchronized (h) {
	    for (int i = 0; i < h.domains.size(); i++) {
		Host.Domain d = (Host.Domain) h.domains.get(i);
		DomainProps p = new DomainProps();
		p.name = d.name;
		p.logPages = d.logPages;
		for (int k = 0; k < d.vols.size(); k++) {
		    DomainVolProps v = new DomainVolProps();
		    v.name = (String) d.vols.get(k);
		    v.size = devSize(h, v.name);
		    v.index = k + 1;
		    v.domainName = d.name;
		    p.size += v.size;
		    p.volumes.add(v);
		}
		for (int k = 0; k < d.filesets.size(); k++) {
		    Host.Fileset f = (Host.Fileset) d.filesets.get(k);
		    FilesetProps fp = new FilesetProps();
		    fp.name = f.name;
		    fp.domainName = d.name;
		    fp.size = p.size;
		    fp.sizeUsed = f.used;
		    fp.numFiles = f.files;
		    fp.idNum = f.idNum;
		    fp.idSeq = 1;
		    Host.Mount m = h.mountOf(d.name + "#" + f.name);
		    fp.mounted = m != null;
		    fp.mountPoint = m == null ? null : m.dir;
		    fp.softBlockLimit = f.softBlocks * 2;
		    fp.hardBlockLimit = f.hardBlocks * 2;
		    fp.softFileLimit = f.softFiles;
		    fp.hardFileLimit = f.hardFiles;
		    if (f.cloneOf != 0) {
			fp.cloneId = 1;
			fp.origIdSeq = 1;
			fp.origIdNum = f.cloneOf;
		    } else
			p.sizeUsed += f.used;
		    for (int c = 0; c < d.filesets.size(); c++)
			if (((Host.Fileset) d.filesets.get(c)).cloneOf == f.idNum)
			    fp.numClones++;
		    p.filesets.add(fp);
		}
		for (int k = 0; k < p.volumes.size(); k++)
		    ((DomainVolProps) p.volumes.get(k)).sizeUsed = p.size == 0 ? 0
			: p.sizeUsed * ((DomainVolProps) p.volumes.get(k)).size / p.size;
		t.put(p.name, p);
	    }
	}
	return t;
    }

    /** Size of a volume (/dev/vol/dg/vol) or partition (/dev/disk/dsk3c: all the disk; dsk8h: half) device. */
    static long devSize(Host h, String dev) {
	if (dev.startsWith("/dev/vol/")) {
	    String p = dev.substring(9);
	    int sl = p.indexOf('/');
	    Host.Rec v = Host.rec(h.group(sl < 0 ? "rootdg" : p.substring(0, sl), false), p.substring(sl + 1), "vol");
	    return v == null ? 0 : v.len;
	}
	String n = dev.substring(dev.lastIndexOf('/') + 1);
	Host.Disk d = h.disk(n.length() > 1 ? n.substring(0, n.length() - 1) : n);
	return d == null ? 0 : n.endsWith("c") ? d.len : d.len / 2;
    }
}
