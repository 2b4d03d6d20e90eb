package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import vrts.remote.vm.DiskProps;
import vrts.util.VRTSProperties;

/**
 * Stand-in for the storage host itself: one machine of OS type 4 running the volume manager
 * (disk access records, disk groups with their disk media, volumes, plexes and subdisks), its
 * mounted file systems, swap, AdvFS domains and filesets, and its users. The state is read at
 * start from the data file host/host.data on the class path and kept in memory; Commands
 * changes it and posts the events that the volume manager's notifier would send.
 */
public class Host {

    /** A disk access record: a disk the host sees. Sizes are in 512-byte sectors. */
    public static class Disk {
	public String name, ctlr = "scsi0", devType = "-";
	public int bus, target, lun;
	public long len, privlen = 4096;
	public boolean system, online = true, init, setup = true;
	/** Private region header: disk group name and id, disk media name, owning host. */
	public String dgname, dgid, dmname, hostid;
	public String tid;
	/** Partition letter -> use ("", "ufs", "swap", "advfs", "simple": a disk of the volume manager). */
	public LinkedHashMap parts = new LinkedHashMap();

	public long publen() {
	    return init ? len - privlen : len;
	}

	/** The length of a partition: all of the disk for c, else half of it. */
	public long partLen(String part) {
	    return part.equals("c") ? len : len / 2;
	}
    }

    /** A disk group; imported or only named in the private regions of its disks. */
    public static class Group {
	public String name, dgid, tid, comment = "";
	public boolean imported;
	public long rid;
	public LinkedHashMap recs = new LinkedHashMap();	// name -> Rec

	/** A snapshot of the group and its records. */
	public Group copy() {
	    Group g = new Group();
	    g.name = name;
	    g.dgid = dgid;
	    g.tid = tid;
	    g.comment = comment;
	    g.imported = imported;
	    g.rid = rid;
	    for (Iterator i = recs.values().iterator(); i.hasNext();) {
		Rec r = ((Rec) i.next()).copy();
		r.dg = g;
		g.recs.put(r.name, r);
	    }
	    return g;
	}
    }

    /** A configuration record of a disk group: "dm", "vol", "plex" or "sd". */
    public static class Rec implements Cloneable {
	public String kind, name, tid;
	public Group dg;
	public long rid;
	public HashMap attrs = new HashMap();	// comment, user, group, mode, readpol, ...
	// dm
	public String da, lastDa;
	public long publen;
	// vol
	public long len;
	public String state = "ACTIVE", kstate = "ENABLED", usetype = "fsgen";
	public int fstype;
	// plex
	public String vol, layout = "CONCAT";
	public int ncol = 1;
	public long stwidth;
	public boolean log;
	// sd
	public String dm, plex;
	public long dmoffset, ploffset;
	public int column;

	Rec copy() {
	    try {
		Rec r = (Rec) clone();
		r.attrs = new HashMap(attrs);
		return r;
	    } catch (CloneNotSupportedException e) {
		throw new RuntimeException(e);
	    }
	}

	public String attr(String k) {
	    String v = (String) attrs.get(k);
	    return v == null ? "" : v;
	}
    }

    public static class User {
	public String name, hash;
	public long uid, gid;
    }

    public static class Mount {
	public String dev, dir, type, opts = "rw";
	public long total, used;
    }

    public static class Domain {
	public String name;
	public long logPages = 512;
	public List vols = new ArrayList();	// device paths
	public List filesets = new ArrayList();
    }

    public static class Fileset {
	public String name, domain;
	/** cloneOf: the idNum of the fileset this one is a clone of, 0 for none. */
	public long used, files, idNum, cloneOf;
	/** Quota limits as chfsets takes them: blocks of 1K, files. */
	public long softBlocks, hardBlocks, softFiles, hardFiles;
    }

    static Host host;

    public String hostname;
    public boolean ptys = true;
    public String version = "2.0";
    public List users = new ArrayList();
    public HashMap groups = new HashMap();	// name -> long[]{gid} + members
    public HashMap groupMembers = new HashMap();	// name -> List of user names
    public LinkedHashMap disks = new LinkedHashMap();
    public LinkedHashMap dgs = new LinkedHashMap();	// dgid -> Group
    public List mounts = new ArrayList();
    public List fstab = new ArrayList();	// lines of the vfstab
    public List swap = new ArrayList();
    public List domains = new ArrayList();
    private long tidCounter = 1000;
    private long ridCounter = 1024;
    private LinkedList events = new LinkedList();

    public static synchronized Host get() {
	if (host == null) {
	    host = new Host();
	    try {
		host.load();
	    } catch (Exception e) {
		throw new RuntimeException("stand-in host: cannot load host/host.data: " + e);
	    }
	}
	return host;
    }

    /** The next transaction id, zero-padded so that String order is time order. */
    public synchronized String tid() {
	return String.format("%012d", ++tidCounter);
    }

    public synchronized long rid() {
	return ++ridCounter;
    }

    // ------------------------------------------------------------------ loading

    void load() throws Exception {
	try {
	    hostname = InetAddress.getLocalHost().getHostName();
	} catch (Exception e) {
	    hostname = "localhost";
	}
	BufferedReader r = new BufferedReader(new InputStreamReader(
	    Host.class.getResourceAsStream("host.data"), "UTF-8"));
	String line;
	while ((line = r.readLine()) != null) {
	    line = line.trim();
	    if (line.length() == 0 || line.startsWith("#"))
		continue;
	    List t = Commands.split(line);
	    Map a = new HashMap();
	    for (int i = 1; i < t.size(); i++) {
		String s = (String) t.get(i);
		int eq = s.indexOf('=');
		a.put(s.substring(0, eq), s.substring(eq + 1));
	    }
	    entry((String) t.get(0), a);
	}
	r.close();
	writeFstab();
	String fdmns = VRTSProperties.getProperty("vrts.fdmndir");
	if (fdmns != null) {
	    File dir = new File(fdmns);
	    File[] old = dir.listFiles();
	    for (int i = 0; old != null && i < old.length; i++)
		old[i].delete();
	    for (int i = 0; i < domains.size(); i++)
		domainDir(((Domain) domains.get(i)).name, true);
	}
    }

    /** Makes (or removes) the directory of an AdvFS domain in the vrts.fdmndir directory. */
    public void domainDir(String name, boolean make) {
	String fdmns = VRTSProperties.getProperty("vrts.fdmndir");
	if (fdmns == null)
	    return;
	File d = new File(fdmns, name);
	if (make)
	    d.mkdirs();
	else
	    d.delete();
    }

    static String s(Map a, String k, String d) {
	String v = (String) a.get(k);
	return v == null ? d : v;
    }

    static long n(Map a, String k, long d) {
	String v = (String) a.get(k);
	return v == null ? d : Long.parseLong(v);
    }

    void entry(String kind, Map a) {
	String t = tid();
	if (kind.equals("host")) {
	    ptys = s(a, "ptys", "yes").equals("yes");
	    version = s(a, "version", version);
	} else if (kind.equals("user")) {
	    User u = new User();
	    u.name = s(a, "name", null);
	    u.uid = n(a, "uid", 0);
	    u.gid = n(a, "gid", 0);
	    u.hash = s(a, "hash", "");
	    users.add(u);
	} else if (kind.equals("group")) {
	    String g = s(a, "name", null);
	    groups.put(g, new Long(n(a, "gid", 0)));
	    List m = new ArrayList();
	    String[] ms = s(a, "members", "").split(",");
	    for (int i = 0; i < ms.length; i++)
		if (ms[i].length() > 0)
		    m.add(ms[i]);
	    groupMembers.put(g, m);
	} else if (kind.equals("dg")) {
	    Group g = new Group();
	    g.name = s(a, "name", null);
	    g.dgid = s(a, "id", null) + "." + hostname;
	    g.imported = s(a, "imported", "yes").equals("yes");
	    g.rid = rid();
	    g.tid = t;
	    dgs.put(g.dgid, g);
	} else if (kind.equals("disk")) {
	    Disk d = new Disk();
	    d.name = s(a, "name", null);
	    d.len = n(a, "len", 4194304);
	    d.ctlr = s(a, "ctlr", d.ctlr);
	    d.bus = (int) n(a, "bus", 0);
	    d.target = (int) n(a, "target", 0);
	    d.devType = s(a, "type", d.devType);
	    d.system = s(a, "system", "no").equals("yes");
	    d.tid = t;
	    String dg = s(a, "dg", null);
	    d.init = dg != null || s(a, "init", "no").equals("yes");
	    if (dg != null) {
		Group g = groupByName(dg, false);
		d.dgname = g.name;
		d.dgid = g.dgid;
		d.dmname = s(a, "dm", null);
		d.hostid = s(a, "hostid", hostname);
		if (d.dmname != null) {
		    Rec m = newRec(g, "dm", d.dmname);
		    m.da = d.name;
		    m.publen = d.publen();
		}
	    }
	    String[] ps = s(a, "parts", d.init ? "c" : "c").split(",");
	    for (int i = 0; i < ps.length; i++) {
		String[] pu = ps[i].split(":");
		d.parts.put(pu[0], pu.length > 1 ? pu[1] : "");
	    }
	    disks.put(d.name, d);
	} else if (kind.equals("dm")) {
	    // a disk media record whose disk has failed: no disk access record names it
	    Rec m = newRec(groupByName(s(a, "dg", null), true), "dm", s(a, "name", null));
	    m.publen = n(a, "len", 0);
	} else if (kind.equals("vol") || kind.equals("plex") || kind.equals("sd")) {
	    Group g = groupByName(s(a, "dg", null), true);
	    Rec r = newRec(g, kind, s(a, "name", null));
	    r.state = s(a, "state", kind.equals("sd") ? "" : "ACTIVE");
	    r.kstate = s(a, "kstate", kind.equals("sd") ? "" : "ENABLED");
	    r.len = n(a, "len", 0);
	    r.usetype = s(a, "usetype", "fsgen");
	    r.fstype = (int) n(a, "fstype", 0);
	    r.vol = s(a, "vol", null);
	    r.layout = s(a, "layout", "CONCAT");
	    r.ncol = (int) n(a, "ncol", 1);
	    r.stwidth = n(a, "stwidth", 0);
	    r.log = s(a, "log", "no").equals("yes");
	    r.dm = s(a, "dm", null);
	    r.plex = s(a, "plex", null);
	    r.dmoffset = n(a, "dmoffset", 0);
	    r.ploffset = n(a, "ploffset", 0);
	    r.column = (int) n(a, "column", 0);
	    if (kind.equals("vol"))
		r.attrs.put("readpol", s(a, "readpol", "SELECT"));
	    if (a.containsKey("comment"))
		r.attrs.put("comment", a.get("comment"));
	} else if (kind.equals("mount")) {
	    Mount m = new Mount();
	    m.dev = s(a, "dev", null);
	    m.dir = s(a, "dir", null);
	    m.type = s(a, "type", "ufs");
	    m.opts = s(a, "opts", "rw");
	    m.total = n(a, "total", 0);
	    m.used = n(a, "used", 0);
	    mounts.add(m);
	} else if (kind.equals("fstab")) {
	    fstab.add(s(a, "dev", null) + "\t" + s(a, "dir", null) + "\t" + s(a, "type", "ufs") + "\t"
		      + s(a, "opts", "rw") + "\t" + s(a, "freq", "1") + "\t" + s(a, "pass", "2"));
	} else if (kind.equals("swap")) {
	    swap.add(s(a, "dev", null));
	} else if (kind.equals("domain")) {
	    Domain d = new Domain();
	    d.name = s(a, "name", null);
	    d.logPages = n(a, "logpages", 512);
	    String[] vs = s(a, "vols", "").split(",");
	    for (int i = 0; i < vs.length; i++)
		d.vols.add(vs[i]);
	    domains.add(d);
	} else if (kind.equals("fileset")) {
	    Fileset f = new Fileset();
	    f.name = s(a, "name", null);
	    f.domain = s(a, "domain", null);
	    f.used = n(a, "used", 0);
	    f.files = n(a, "files", 0);
	    f.idNum = rid();
	    domain(f.domain).filesets.add(f);
	} else
	    throw new IllegalArgumentException("unknown entry " + kind);
    }

    /** Writes the vfstab named by the vrts.vfstab setting from the data file's fstab lines. */
    void writeFstab() throws Exception {
	String path = VRTSProperties.getProperty("vrts.vfstab");
	if (path == null)
	    return;
	File f = new File(path);
	if (f.getParentFile() != null)
	    f.getParentFile().mkdirs();
	FileWriter w = new FileWriter(f);
	w.write("# vfstab of the stand-in host " + hostname + "\n");
	for (int i = 0; i < fstab.size(); i++)
	    w.write(fstab.get(i) + "\n");
	w.close();
    }

    // ------------------------------------------------------------------ lookups

    public Rec newRec(Group g, String kind, String name) {
	Rec r = new Rec();
	r.kind = kind;
	r.name = name;
	r.dg = g;
	r.rid = rid();
	r.tid = tid();
	g.recs.put(name, r);
	g.tid = r.tid;
	return r;
    }

    /** Marks a record (and its disk group) changed. */
    public void touch(Rec r) {
	r.tid = tid();
	r.dg.tid = r.tid;
    }

    public void touch(Group g) {
	g.tid = tid();
    }

    public void touch(Disk d) {
	d.tid = tid();
    }

    /** An imported disk group by name or id; with any, a deported one too. */
    public Group group(String nameOrId, boolean any) {
	if (nameOrId == null)
	    return null;
	Group g = (Group) dgs.get(nameOrId);
	if (g != null && (g.imported || any))
	    return g;
	for (Iterator i = dgs.values().iterator(); i.hasNext();) {
	    g = (Group) i.next();
	    if (g.name.equals(nameOrId) && (g.imported || any))
		return g;
	}
	return null;
    }

    Group groupByName(String name, boolean mustExist) {
	Group g = group(name, true);
	if (g == null)
	    throw new IllegalArgumentException("no disk group " + name);
	return g;
    }

    public Group groupByRid(long rid) {
	for (Iterator i = dgs.values().iterator(); i.hasNext();) {
	    Group g = (Group) i.next();
	    if (g.rid == rid)
		return g;
	}
	return null;
    }

    public Disk disk(String name) {
	return name == null ? null : (Disk) disks.get(name);
    }

    public static Rec rec(Group g, String name) {
	return g == null || name == null ? null : (Rec) g.recs.get(name);
    }

    public static Rec rec(Group g, String name, String kind) {
	Rec r = rec(g, name);
	return r != null && r.kind.equals(kind) ? r : null;
    }

    public static Rec recByRid(Group g, long rid) {
	if (g == null)
	    return null;
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Rec r = (Rec) i.next();
	    if (r.rid == rid)
		return r;
	}
	return null;
    }

    /** Records of one kind whose field (vol, plex or dm) names the given record. */
    public static List children(Group g, String kind, String parent) {
	List l = new ArrayList();
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Rec r = (Rec) i.next();
	    if (!r.kind.equals(kind))
		continue;
	    String p = kind.equals("plex") ? r.vol : kind.equals("sd") ? r.plex : null;
	    if (parent == null ? p == null : parent.equals(p))
		l.add(r);
	}
	return l;
    }

    public static List plexes(Rec v) {
	return children(v.dg, "plex", v.name);
    }

    public static List sds(Rec p) {
	return children(p.dg, "sd", p.name);
    }

    /** Plex length: the shortest of its columns (the sum of each column's subdisks) times the data columns. */
    public static long plexLen(Rec p) {
	long[] col = new long[Math.max(1, p.ncol)];
	List s = sds(p);
	for (int i = 0; i < s.size(); i++) {
	    Rec r = (Rec) s.get(i);
	    if (r.column < col.length)
		col[r.column] += r.len;
	}
	long min = Long.MAX_VALUE;
	for (int i = 0; i < col.length; i++)
	    min = Math.min(min, col[i]);
	return p.layout.equals("RAID") ? min * (p.ncol - 1) : min * col.length;
    }

    public static List ofKind(Group g, String kind) {
	List l = new ArrayList();
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Rec r = (Rec) i.next();
	    if (r.kind.equals(kind))
		l.add(r);
	}
	return l;
    }

    /** Subdisks lying on a disk media record, by offset. */
    public static List subdisksOn(Group g, String dm) {
	List l = new ArrayList();
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Rec r = (Rec) i.next();
	    if (r.kind.equals("sd") && dm.equals(r.dm)) {
		int k = 0;
		while (k < l.size() && ((Rec) l.get(k)).dmoffset < r.dmoffset)
		    k++;
		l.add(k, r);
	    }
	}
	return l;
    }

    public static long used(Group g, String dm) {
	long u = 0;
	List l = subdisksOn(g, dm);
	for (int i = 0; i < l.size(); i++)
	    u += ((Rec) l.get(i)).len;
	return u;
    }

    /** The disk media record that a disk's private region names in an imported group. */
    public Rec dmOf(Disk d) {
	if (d == null || d.dgid == null)
	    return null;
	Group g = (Group) dgs.get(d.dgid);
	if (g == null || !g.imported)
	    return null;
	Rec m = rec(g, d.dmname, "dm");
	return m != null && d.name.equals(m.da) ? m : null;
    }

    /** The DiskProps state of a disk. */
    public byte diskState(Disk d) {
	if (!d.online)
	    return DiskProps.StateOffline;
	if (d.parts.containsValue("advfs"))
	    return DiskProps.StateAdvfs;
	if (!d.init)
	    return d.setup ? DiskProps.StateNotInitialized : DiskProps.StateNotSetup;
	if (d.dgid == null)
	    return DiskProps.StateFree;
	Group g = (Group) dgs.get(d.dgid);
	if (g != null && g.imported)
	    return dmOf(d) != null ? DiskProps.StateImported : DiskProps.StateInactive;
	if (d.hostid != null && d.hostid.length() > 0 && !d.hostid.equals(hostname))
	    return DiskProps.StateLocked;
	return DiskProps.StateDeported;
    }

    public User user(String name) {
	for (int i = 0; i < users.size(); i++)
	    if (((User) users.get(i)).name.equals(name))
		return (User) users.get(i);
	return null;
    }

    public boolean inGroup(String user, String group) {
	User u = user(user);
	Long gid = (Long) groups.get(group);
	if (u == null || gid == null)
	    return false;
	List m = (List) groupMembers.get(group);
	return u.gid == gid.longValue() || (m != null && m.contains(user));
    }

    public Domain domain(String name) {
	for (int i = 0; i < domains.size(); i++)
	    if (((Domain) domains.get(i)).name.equals(name))
		return (Domain) domains.get(i);
	return null;
    }

    public Mount mountOf(String devOrDir) {
	for (int i = 0; i < mounts.size(); i++) {
	    Mount m = (Mount) mounts.get(i);
	    if (m.dev.equals(devOrDir) || m.dir.equals(devOrDir))
		return m;
	}
	return null;
    }

    // ------------------------------------------------------------------ events

    /** Queues an event for waitForEvent: a name and name/value pairs. */
    public void post(String name, String[] vars) {
	HashMap m = new HashMap();
	for (int i = 0; i + 1 < vars.length; i += 2)
	    m.put(vars[i], vars[i + 1]);
	synchronized (events) {
	    events.add(new Object[] {name, m});
	    events.notifyAll();
	}
    }

    /** The next event, or null after waiting ms milliseconds. */
    public Object[] nextEvent(long ms) {
	synchronized (events) {
	    if (events.isEmpty()) {
		try {
		    events.wait(ms);
		} catch (InterruptedException e) {
		}
	    }
	    return events.isEmpty() ? null : (Object[]) events.removeFirst();
	}
    }
}
