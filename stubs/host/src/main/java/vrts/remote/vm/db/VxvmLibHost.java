/*
 * Answers the native calls of VxvmLib from the shared state of host.Host, mostly while holding the
 * Host object's lock. getDiskGroup copies the named group and stores the copy in snaps under a new
 * handle from nextHandle, which it puts in cself. The record queries look up records by rid in
 * that copy, and freeDiskGroup drops it. calcDiskUpdates compares each disk's tid with the map
 * left by getAllDiskAccess or by its own previous run. It queues the added, changed and deleted
 * disk ids, and each getAddedDisks, getChangedDisks or getDeletedDisks call hands over its queue
 * and starts a new one. waitForEvent waits up to two seconds for a host event and passes it to
 * VxvmLib's private eventCB by reflection. Alert, plex and volume states come from whether disks
 * are online and from the records' state strings.
 */
package vrts.remote.vm.db;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import host.Host;

import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VMAlertProps;
import vrts.remote.vm.VolumeProps;

/**
 * Stand-in for the native library vxvmjava: the natives of VxvmLib, answered from the state of
 * the stand-in host (host.Host). A VxvmDiskGroup holds, under its cself handle, a snapshot of the
 * group taken by getDiskGroup, so that old and new group objects can be compared the way the
 * code does; disk access records are read live.
 */
public class VxvmLibHost {

    /** Snapshots of disk groups by the handle kept in VxvmDiskGroup.cself. */
    static Map snaps = new HashMap();
    static long nextHandle = 1;
    /** Disk access records with their update ids at the last calcDiskUpdates. */
    static Map lastDisks;
    static Vector added = new Vector(), changed = new Vector(), deleted = new Vector();

    static Host h() {
	return Host.get();
    }

    static Host.Group snap(VxvmDiskGroup dg) {
	synchronized (snaps) {
	    return dg == null ? null : (Host.Group) snaps.get(new Long(dg.cself));
	}
    }

    static Host.Rec rec(VxvmDiskGroup dg, VxvmObjectId id) {
	return id == null ? null : Host.recByRid(snap(dg), id.ridlo);
    }

    static Host.Rec rec(VxvmDiskGroup dg, VxvmObjectId id, String kind) {
	Host.Rec r = rec(dg, id);
	return r != null && r.kind.equals(kind) ? r : null;
    }

    static VxvmObjectId oid(Host.Rec r) {
	return r == null ? null : new VxvmObjectId(r.dg.dgid + "/0." + r.rid);
    }

    static VxvmObjectId oid(Host.Group g, String name) {
	return oid(Host.rec(g, name));
    }

    // ------------------------------------------------------------------ instance natives

    public static String error(VxvmLib self) {
	return null;
    }

    public static boolean check(VxvmLib self) {
	h();
	return true;
    }

    public static void open(VxvmLib self) {
    }

    public static void close(VxvmLib self) {
    }

    public static void getAllDiskGroupIDs(VxvmLib self, Vector ids) {
	Host h = h();
	synchronized (h) {
	    for (Iterator i = h.dgs.values().iterator(); i.hasNext();) {
		Host.Group g = (Host.Group) i.next();
		if (g.imported) {
		    ids.addElement(new VxvmDGId(g.dgid));
		    ids.addElement(g.name);
		}
	    }
	}
    }

    public static void getAllDiskAccess(VxvmLib self, Hashtable t) {
	Host h = h();
	synchronized (h) {
	    lastDisks = new HashMap();
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		VxvmDAId id = new VxvmDAId(d.name);
		t.put(id, id);
		lastDisks.put(d.name, d.tid);
	    }
	}
    }

    public static boolean calcDiskUpdates(VxvmLib self, boolean refresh) {
	Host h = h();
	boolean any = false;
	synchronized (h) {
	    Map now = new HashMap();
	    Hashtable all = self.vxvmDB.allDiskAccess;
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		now.put(d.name, d.tid);
		VxvmDAId id = new VxvmDAId(d.name);
		if (lastDisks == null || !lastDisks.containsKey(d.name)) {
		    added.addElement(id);
		    all.put(id, id);
		    any = true;
		} else if (!d.tid.equals(lastDisks.get(d.name))) {
		    changed.addElement(id);
		    any = true;
		}
	    }
	    if (lastDisks != null)
		for (Iterator i = lastDisks.keySet().iterator(); i.hasNext();) {
		    String n = (String) i.next();
		    if (!now.containsKey(n)) {
			VxvmDAId id = new VxvmDAId(n);
			deleted.addElement(id);
			all.remove(id);
			any = true;
		    }
		}
	    lastDisks = now;
	}
	return any;
    }

    public static Vector getAddedDisks(VxvmLib self) {
	Vector v = added;
	added = new Vector();
	return v;
    }

    public static Vector getChangedDisks(VxvmLib self) {
	Vector v = changed;
	changed = new Vector();
	return v;
    }

    public static Vector getDeletedDisks(VxvmLib self) {
	Vector v = deleted;
	deleted = new Vector();
	return v;
    }

    static Method eventCB;

    /** Waits up to two seconds for an event of the host and hands it to VxvmLib.eventCB. */
    public static void waitForEvent(VxvmLib self) {
	Object[] ev = h().nextEvent(2000);
	if (ev == null)
	    return;
	try {
	    if (eventCB == null) {
		Method m = VxvmLib.class.getDeclaredMethod("eventCB", new Class[] {String.class, HashMap.class});
		m.setAccessible(true);
		eventCB = m;
	    }
	    eventCB.invoke(self, new Object[] {ev[0], ev[1]});
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Brings the database up to date after an event: notes the disconnected disks of the group
     * in lastdadm, then re-reads the named group (and every group on a disk change).
     */
    public static void processEvent(VxvmLib self, VxvmDB db, String name, HashMap vars) {
	String dg = (String) vars.get("dg");
	boolean force = !name.equals("lsm.volnotify.msg.dgchg") || vars.containsKey("da");
	Host h = h();
	synchronized (h) {
	    Host.Group g = h.group(dg, false);
	    if (g != null)
		for (Iterator i = Host.ofKind(g, "dm").iterator(); i.hasNext();) {
		    Host.Rec m = (Host.Rec) i.next();
		    if (m.da == null && m.lastDa != null)
			db.lastdadm.put(new VxvmDAId(m.lastDa), oid(m));
		}
	}
	db.getChanges(force, dg);
    }

    public static VxvmDiskGroup getDiskGroup(VxvmLib self, VxvmDGId id, VxvmDiskGroup old) {
	Host h = h();
	synchronized (h) {
	    Host.Group g = h.group(id.toString(), false);
	    if (g == null)
		throw new VxvmLibException("Disk group " + id + " not found");
	    Host.Group s = g.copy();
	    VxvmDiskGroup dg = new VxvmDiskGroup();
	    synchronized (snaps) {
		dg.cself = nextHandle++;
		snaps.put(new Long(dg.cself), s);
	    }
	    dg.id = new VxvmDGId(g.dgid);
	    dg.name = g.name;
	    dg.update_tid = g.tid;
	    dg.shared = false;
	    dg.current = true;
	    for (Iterator i = s.recs.values().iterator(); i.hasNext();) {
		Host.Rec r = (Host.Rec) i.next();
		if (r.kind.equals("dm"))
		    dg.diskMedia.addElement(oid(r));
		else if (r.kind.equals("vol"))
		    dg.topVolumes.addElement(oid(r));
		if (alertState(s, r) != 0) {
		    VxvmObjectId o = oid(r);
		    dg.detached_table.put(o, o);
		}
	    }
	    return dg;
	}
    }

    public static DiskProps getDiskProps(VxvmLib self, boolean daKeyed, VxvmDAId da, VxvmDiskGroup dg, VxvmObjectId dm) {
	Host h = h();
	synchronized (h) {
	    Host.Rec m = rec(dg, dm, "dm");
	    String dan = da != null ? da.toString() : m != null ? (m.da != null ? m.da : m.lastDa) : null;
	    Host.Disk d = h.disk(dan);
	    if (d == null && m == null)
		return null;
	    DiskProps p = new DiskProps();
	    p.daidiskey = daKeyed;
	    p.da_id = dan == null ? null : new VxvmDAId(dan);
	    if (m == null && d != null && !daKeyed)
		m = h.dmOf(d);
	    if (m != null) {
		Host.Group g = m.dg;
		p.dm_id = oid(m);
		p.dmname = m.name;
		p.dgname = g.name;
		p.publen = m.publen;
		p.unallocated = m.publen - Host.used(g, m.name);
		p.reserved = m.attr("reserve").equals("on");
		p.spare = m.attr("spare").equals("on");
		p.alert = alertState(g, m) != 0;
		p.state = m.da == null ? DiskProps.StateDisconnected : d != null ? h.diskState(d) : DiskProps.StateDisconnected;
	    } else {
		Host.Rec live = h.dmOf(d);
		if (live != null && daKeyed) {
		    p.dm_id = oid(live);
		    p.dmname = live.name;
		    p.dgname = live.dg.name;
		    p.unallocated = live.publen - Host.used(live.dg, live.name);
		} else {
		    p.dgname = d.dgname;
		    p.dmname = d.dmname;
		    p.unallocated = d.init && d.dgid == null ? d.publen() : 0;
		}
		p.publen = d.publen();
		p.state = h.diskState(d);
	    }
	    if (d != null) {
		p.type = d.init ? DiskProps.TypeSliced : DiskProps.TypeUnknown;
		p.deviceType = d.devType;
		p.bus = d.bus;
	    } else
		p.type = DiskProps.TypeUnknown;
	    return p;
	}
    }

    public static byte getDiskState(VxvmLib self, VxvmDAId da) {
	Host h = h();
	synchronized (h) {
	    Host.Disk d = h.disk(da.toString());
	    return d == null ? 0 : h.diskState(d);
	}
    }

    // ------------------------------------------------------------------ disk groups

    public static String getDiskGroupField(VxvmDiskGroup dg, String f) {
	Host.Group g = snap(dg);
	if (g == null)
	    return "";
	if (f.equals("name")) return g.name;
	if (f.equals("dgid") || f.equals("id")) return g.dgid;
	if (f.equals("comment")) return g.comment;
	if (f.equals("update_tid") || f.equals("updatetid")) return g.tid;
	if (f.equals("version")) return "20";
	return "";
    }

    public static DiskGroupProps getDiskGroupProps(VxvmDiskGroup dg) {
	Host.Group g = snap(dg);
	DiskGroupProps p = new DiskGroupProps();
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Host.Rec r = (Host.Rec) i.next();
	    if (r.kind.equals("dm")) {
		p.numdisks++;
		p.size += r.publen;
		if (r.da != null)
		    p.freespace += r.publen - Host.used(g, r.name);
	    } else if (r.kind.equals("vol"))
		p.numvolumes++;
	}
	return p;
    }

    // ------------------------------------------------------------------ records

    static boolean isData(Host.Rec p) {
	return !p.log && !p.state.startsWith("SNAP");
    }

    static boolean dmOnline(Host.Group g, String dm) {
	Host.Rec m = Host.rec(g, dm, "dm");
	if (m == null || m.da == null)
	    return false;
	Host.Disk d = h().disk(m.da);
	return d != null && d.online;
    }

    static boolean plexOnline(Host.Rec p) {
	List s = Host.sds(p);
	for (int i = 0; i < s.size(); i++)
	    if (!dmOnline(p.dg, ((Host.Rec) s.get(i)).dm))
		return false;
	return !s.isEmpty();
    }

    static byte plexState(Host.Rec p) {
	if (p.vol == null) return PlexProps.StateNone;
	if (p.state.equals("SNAPDONE")) return PlexProps.StateSnapReady;
	if (p.state.equals("SNAPATT")) return PlexProps.StateSnapInProgress;
	if (p.state.equals("EMPTY")) return PlexProps.StateUninitialized;
	if (p.state.equals("TEMP")) return PlexProps.StateTemporary;
	if (!plexOnline(p)) return PlexProps.StateFailed;
	if (p.state.equals("STALE") || p.kstate.equals("DETACHED")) return PlexProps.StateRecoverable;
	if (p.state.equals("OFFLINE")) return PlexProps.StateDisabled;
	if (p.kstate.equals("DISABLED")) return PlexProps.StateStopped;
	return PlexProps.StateAttached;
    }

    static boolean startable(Host.Rec v) {
	List ps = Host.plexes(v);
	for (int i = 0; i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (isData(p) && (p.state.equals("ACTIVE") || p.state.equals("CLEAN")) && plexOnline(p))
		return true;
	}
	return false;
    }

    /** The VMAlertProps alert state of a record, 0 when it has none. */
    static byte alertState(Host.Group g, Host.Rec r) {
	if (r.kind.equals("dm")) {
	    if (r.da == null) return VMAlertProps.StateDisconnectedDisk;
	    Host.Disk d = h().disk(r.da);
	    return d == null || !d.online ? VMAlertProps.StateFailureDisk : 0;
	}
	if (r.kind.equals("sd"))
	    return r.plex != null && !dmOnline(g, r.dm) ? VMAlertProps.StateDetachedSubdisk : 0;
	if (r.kind.equals("plex")) {
	    if (r.vol == null) return 0;
	    if (!plexOnline(r)) return VMAlertProps.StateUnusablePlex;
	    if (r.state.equals("STALE") || r.kstate.equals("DETACHED")) return VMAlertProps.StateDetachedPlex;
	    if (r.state.equals("OFFLINE")) return VMAlertProps.StateDisabledPlex;
	    return 0;
	}
	if (r.kind.equals("vol")) {
	    List ps = Host.plexes(r);
	    boolean bad = false;
	    for (int i = 0; i < ps.size(); i++) {
		Host.Rec p = (Host.Rec) ps.get(i);
		if (isData(p) && alertState(g, p) != 0)
		    bad = true;
	    }
	    if (!r.kstate.equals("ENABLED") && !startable(r) && !ps.isEmpty())
		return VMAlertProps.StateDisabledVolume;
	    return bad ? VMAlertProps.StateDegradedVolume : 0;
	}
	return 0;
    }

    static boolean isOpen(Host.Rec v) {
	String dev = "/dev/vol/" + v.dg.name + "/" + v.name;
	return h().mountOf(dev) != null || h().swap.contains(dev);
    }

    public static VolumeProps getVolumeProps2(VxvmDiskGroup dg, VxvmObjectId vid) {
	synchronized (h()) {
	    Host.Rec v = rec(dg, vid, "vol");
	    if (v == null)
		return null;
	    VolumeProps p = new VolumeProps();
	    p.size = v.len;
	    p.id = oid(v);
	    p.diskgroupname = v.dg.name;
	    p.name = v.name;
	    p.fstype = (byte) v.fstype;
	    List ps = Host.plexes(v);
	    int data = 0, stripes = 0, concats = 0;
	    boolean degraded = false;
	    for (int i = 0; i < ps.size(); i++) {
		Host.Rec pl = (Host.Rec) ps.get(i);
		if (pl.log)
		    p.haslog = true;
		else if (pl.state.startsWith("SNAP"))
		    p.hassnap = true;
		else {
		    if (data++ == 0) {
			p.ncol = (byte) pl.ncol;
			p.stripe_size = (int) pl.stwidth;
		    }
		    if (pl.layout.equals("STRIPE")) stripes++;
		    else if (pl.layout.equals("CONCAT")) concats++;
		    if (plexState(pl) != 1 && v.kstate.equals("ENABLED"))
			degraded = true;
		}
	    }
	    p.nummirrors = (byte) data;
	    if (v.usetype.equals("raid5")) p.type = VolumeProps.TypeRaid5;
	    else if (v.usetype.equals("root") || v.name.equals("rootvol")) p.type = VolumeProps.TypeRoot;
	    else if (stripes > 0 && concats == 0) p.type = VolumeProps.TypeStriped;
	    else if (concats > 0 && stripes == 0) p.type = VolumeProps.TypeConcat;
	    else if (data > 0) p.type = VolumeProps.TypeMixed;
	    byte st = 0;
	    if (v.state.equals("EMPTY")) st |= VolumeProps.StateUninit;
	    if (v.kstate.equals("ENABLED")) st |= VolumeProps.StateStarted;
	    else st |= VolumeProps.StateStopped;
	    if (degraded) st |= VolumeProps.StateDegraded;
	    if (!v.kstate.equals("ENABLED") && !startable(v)) st |= VolumeProps.StateUnusable;
	    p.state = st;
	    p.nfslogState = VolumeProps.NfsStateNotLog;
	    return p;
	}
    }

    public static boolean isVolume(VxvmDiskGroup dg, VxvmObjectId id) {
	return rec(dg, id, "vol") != null;
    }

    public static boolean isVolumeLayered(VxvmDiskGroup dg, VxvmObjectId id) {
	return false;
    }

    public static boolean dmHasChanges(VxvmDiskGroup dg, VxvmObjectId id, VxvmDiskGroup old) {
	Host.Rec m = rec(dg, id, "dm");
	if (m == null)
	    return false;
	if (m.tid.compareTo(old.update_tid) > 0)
	    return true;
	// a change of one of its subdisks changes the disk's free space
	List s = Host.subdisksOn(m.dg, m.name);
	for (int i = 0; i < s.size(); i++)
	    if (((Host.Rec) s.get(i)).tid.compareTo(old.update_tid) > 0)
		return true;
	return Host.subdisksOn(snap(old), m.name).size() != s.size();
    }

    public static boolean dmIsDisconnected(VxvmDiskGroup dg, VxvmObjectId id) {
	Host.Rec m = rec(dg, id, "dm");
	return m != null && m.da == null;
    }

    public static boolean isDiskMedia(VxvmDiskGroup dg, VxvmObjectId id) {
	return rec(dg, id, "dm") != null;
    }

    public static String getDiskAccessField(VxvmDAId da, String f) {
	Host h = h();
	synchronized (h) {
	    Host.Disk d = h.disk(da.toString());
	    if (d == null)
		return "";
	    if (f.equals("updatetid")) return d.tid;
	    if (f.equals("pub_len")) return Long.toString(d.publen());
	    if (f.equals("priv_len")) return Long.toString(d.init ? d.privlen : 0);
	    if (f.equals("pub_bpath")) return "/dev/disk/" + d.name + (d.init ? "g" : "c");
	    if (f.equals("priv_bpath")) return d.init ? "/dev/disk/" + d.name + "h" : "";
	    if (f.equals("name")) return d.name;
	    Host.Rec m = h.dmOf(d);
	    if (f.equals("nsd")) return Integer.toString(m == null ? 0 : Host.subdisksOn(m.dg, m.name).size());
	    if (f.equals("reserve")) return m == null ? "off" : m.attr("reserve").equals("on") ? "on" : "off";
	    if (f.equals("spare")) return m == null ? "off" : m.attr("spare").equals("on") ? "on" : "off";
	    if (f.equals("comment")) return m == null ? "" : m.attr("comment");
	    return "";
	}
    }

    public static String getFieldFromId(VxvmDiskGroup dg, VxvmObjectId id, String f) {
	Host.Rec r = rec(dg, id);
	if (r == null)
	    return "";
	if (f.equals("name")) return r.name;
	if (f.equals("len")) return Long.toString(r.kind.equals("dm") ? r.publen : r.kind.equals("plex") ? Host.plexLen(r) : r.len);
	if (f.equals("pl_name")) return r.plex == null ? "" : r.plex;
	if (f.equals("dm_offset")) return Long.toString(r.dmoffset);
	if (f.equals("pl_offset")) return Long.toString(r.ploffset);
	if (f.equals("da_name") && r.kind.equals("sd")) r = Host.rec(r.dg, r.dm, "dm");	// the disk the subdisk lies on
	if (f.equals("da_name")) return r != null && r.kind.equals("dm") && r.da != null ? r.da : "";
	if (f.equals("dm_name")) return r.dm == null ? "" : r.dm;
	if (f.equals("sd_num")) return Integer.toString(r.kind.equals("plex") ? Host.sds(r).size()
							: Host.subdisksOn(r.dg, r.name).size());
	if (f.equals("vname")) return r.vol == null ? "" : r.vol;
	if (f.equals("readpol")) return r.attr("readpol");
	if (f.equals("prefname")) return r.attr("prefname");
	if (f.equals("startopts")) return r.attr("startopts");
	if (f.equals("user")) return r.attrs.containsKey("user") ? r.attr("user") : "root";
	if (f.equals("group")) return r.attrs.containsKey("group") ? r.attr("group") : "system";
	if (f.equals("mode")) return r.attrs.containsKey("mode") ? r.attr("mode") : "u=rw,g=rw,o=";
	if (f.equals("state")) return r.state;
	if (f.equals("kstate")) return r.kstate;
	if (f.equals("usetype")) return r.usetype;
	if (r.kind.equals("dm") && (f.startsWith("pub_") || f.startsWith("priv_")))
	    return r.da == null ? "" : getDiskAccessField(new VxvmDAId(r.da), f);
	return r.attr(f);
    }

    public static void freeDiskGroup(VxvmDiskGroup dg) {
	synchronized (snaps) {
	    snaps.remove(new Long(dg.cself));
	}
    }

    public static void freeDiskAccess(VxvmDiskAccess da) {
    }

    public static VxvmDGId diskAccessDGId(VxvmDAId id) {
	Host.Disk d = h().disk(id.toString());
	return d == null || d.dgid == null ? null : new VxvmDGId(d.dgid);
    }

    public static String diskAccessDGName(VxvmDAId id) {
	Host.Disk d = h().disk(id.toString());
	return d == null ? null : d.dgname;
    }

    public static VxvmObjectId getDiskMediaId(VxvmDAId id) {
	Host h = h();
	synchronized (h) {
	    return oid(h.dmOf(h.disk(id.toString())));
	}
    }

    public static VxvmDAId getDiskAccessId(VxvmDiskGroup dg, VxvmObjectId dm) {
	Host.Rec m = rec(dg, dm, "dm");
	return m == null || m.da == null ? null : new VxvmDAId(m.da);
    }

    public static byte getPlexType(VxvmDiskGroup dg, VxvmObjectId id) {
	Host.Rec p = rec(dg, id, "plex");
	if (p == null) return PlexProps.NoPlex;
	if (p.log) return isRaid5(p) ? PlexProps.Raid5LogPlex : PlexProps.DRLPlex;
	if (p.state.startsWith("SNAP")) return PlexProps.SnapshotPlex;
	if (p.layout.equals("RAID")) return PlexProps.Raid5DataPlex;
	if (p.layout.equals("STRIPE")) return PlexProps.StripedPlex;
	return PlexProps.SimplePlex;
    }

    static boolean isRaid5(Host.Rec p) {
	Host.Rec v = Host.rec(p.dg, p.vol, "vol");
	return v != null && v.usetype.equals("raid5");
    }

    public static boolean plexHasChanges(VxvmDiskGroup dg, VxvmObjectId id, String tid) {
	Host.Rec p = rec(dg, id, "plex");
	if (p == null)
	    return true;
	if (p.tid.compareTo(tid) > 0)
	    return true;
	List s = Host.sds(p);
	for (int i = 0; i < s.size(); i++)
	    if (((Host.Rec) s.get(i)).tid.compareTo(tid) > 0)
		return true;
	return false;
    }

    public static PlexProps getPlexProps(VxvmDiskGroup dg, VxvmObjectId id) {
	synchronized (h()) {
	    Host.Rec p = rec(dg, id, "plex");
	    if (p == null)
		return null;
	    PlexProps pp = new PlexProps();
	    pp.size = Host.plexLen(p);
	    pp.id = oid(p);
	    pp.volid = p.vol == null ? null : oid(p.dg, p.vol);
	    pp.dgname = p.dg.name;
	    pp.name = p.name;
	    pp.state = plexState(p);
	    pp.type = getPlexType(dg, id);
	    pp.numcolumns = (byte) p.ncol;
	    pp.stripeunitsize = (int) p.stwidth;
	    pp.readable = pp.state == PlexProps.StateAttached || pp.state == PlexProps.StateSnapReady;
	    pp.writable = pp.readable;
	    pp.toplevel = false;	// the plex of a layered volume's top level: none on this host
	    return pp;
	}
    }

    public static boolean subdiskHasChanges(VxvmDiskGroup dg, VxvmObjectId id, String tid) {
	Host.Rec s = rec(dg, id, "sd");
	return s == null || s.tid.compareTo(tid) > 0;
    }

    static SubdiskProps sdProps(Host.Rec s) {
	SubdiskProps p = new SubdiskProps();
	p.size = s.len;
	p.pl_offset = s.ploffset;
	p.dm_offset = s.dmoffset;
	p.id = oid(s);
	p.dmid = oid(s.dg, s.dm);
	p.name = s.name;
	p.dgname = s.dg.name;
	p.column = s.column;
	p.isLog = s.log;
	p.isLayered = false;
	p.detached = s.plex != null && !dmOnline(s.dg, s.dm);
	Host.Rec pl = Host.rec(s.dg, s.plex, "plex");
	if (pl != null) {
	    p.plexid = oid(pl);
	    p.plexname = pl.name;
	    Host.Rec v = Host.rec(s.dg, pl.vol, "vol");
	    if (v != null) {
		p.volid = oid(v);
		p.volname = v.name;
	    }
	}
	return p;
    }

    public static SubdiskProps getSubdiskProps(VxvmDiskGroup dg, VxvmObjectId id) {
	synchronized (h()) {
	    Host.Rec s = rec(dg, id, "sd");
	    return s == null ? null : sdProps(s);
	}
    }

    public static boolean isSubdisk(VxvmDiskGroup dg, VxvmObjectId id) {
	return rec(dg, id, "sd") != null;
    }

    public static boolean isSubdiskLayered(VxvmDiskGroup dg, VxvmObjectId id) {
	return false;
    }

    public static Hashtable getAllSubdiskProps(VxvmDiskGroup dg) {
	synchronized (h()) {
	    Hashtable t = new Hashtable();
	    for (Iterator i = Host.ofKind(snap(dg), "sd").iterator(); i.hasNext();) {
		SubdiskProps p = sdProps((Host.Rec) i.next());
		t.put(p.id, p);
	    }
	    return t;
	}
    }

    static Vector ids(List recs) {
	Vector v = new Vector();
	for (int i = 0; i < recs.size(); i++)
	    v.addElement(oid((Host.Rec) recs.get(i)));
	return v;
    }

    public static Vector getAllSubdiskIds(VxvmDiskGroup dg) {
	return ids(Host.ofKind(snap(dg), "sd"));
    }

    public static Vector getPlexIdsFromVolumeId(VxvmDiskGroup dg, VxvmObjectId vol) {
	Host.Rec v = rec(dg, vol, "vol");
	return v == null ? new Vector() : ids(Host.plexes(v));
    }

    public static VxvmObjectId getVolumeIdFromPlexId(VxvmDiskGroup dg, VxvmObjectId plex) {
	Host.Rec p = rec(dg, plex, "plex");
	return p == null || p.vol == null ? null : oid(p.dg, p.vol);
    }

    public static Vector getSubdiskIdsFromPlexId(VxvmDiskGroup dg, VxvmObjectId plex) {
	Host.Rec p = rec(dg, plex, "plex");
	return p == null ? new Vector() : ids(Host.sds(p));
    }

    public static VxvmObjectId getPlexIdFromSubdiskId(VxvmDiskGroup dg, VxvmObjectId sd) {
	Host.Rec s = rec(dg, sd, "sd");
	return s == null || s.plex == null ? null : oid(s.dg, s.plex);
    }

    public static Vector getSubdiskIdsFromDiskMediaId(VxvmDiskGroup dg, VxvmObjectId dm) {
	Host.Rec m = rec(dg, dm, "dm");
	return m == null ? new Vector() : ids(Host.subdisksOn(m.dg, m.name));
    }

    public static VxvmObjectId getStorageIdFromSubdiskId(VxvmDiskGroup dg, VxvmObjectId sd) {
	Host.Rec s = rec(dg, sd, "sd");
	return s == null ? null : oid(s.dg, s.dm);
    }

    /** The disks under an object; data: subdisks of data plexes, logs: of log plexes. */
    public static Hashtable getDiskMediaIdsFromObjectId(VxvmDiskGroup dg, VxvmObjectId id, boolean data, boolean logs) {
	Hashtable t = new Hashtable();
	Host.Rec r = rec(dg, id);
	if (r == null)
	    return t;
	List ps = r.kind.equals("vol") ? Host.plexes(r) : r.kind.equals("plex") ? single(r) : null;
	if (r.kind.equals("sd")) {
	    VxvmObjectId m = oid(r.dg, r.dm);
	    t.put(m, m);
	} else if (r.kind.equals("dm")) {
	    VxvmObjectId m = oid(r);
	    t.put(m, m);
	}
	for (int i = 0; ps != null && i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (p.log ? !logs : !data)
		continue;
	    List s = Host.sds(p);
	    for (int k = 0; k < s.size(); k++) {
		VxvmObjectId m = oid(r.dg, ((Host.Rec) s.get(k)).dm);
		if (m != null)
		    t.put(m, m);
	    }
	}
	return t;
    }

    static List single(Object o) {
	List l = new java.util.ArrayList();
	l.add(o);
	return l;
    }

    /** The volumes that lie on an object (a disk, plex or subdisk). */
    public static Hashtable getVolumeIdsFromObjectId(VxvmDiskGroup dg, VxvmObjectId id) {
	Hashtable t = new Hashtable();
	Host.Rec r = rec(dg, id);
	if (r == null)
	    return t;
	List s = r.kind.equals("dm") ? Host.subdisksOn(r.dg, r.name) : r.kind.equals("sd") ? single(r) : null;
	if (r.kind.equals("plex") && r.vol != null)
	    t.put(oid(r.dg, r.vol), oid(r.dg, r.vol));
	for (int i = 0; s != null && i < s.size(); i++) {
	    Host.Rec p = Host.rec(r.dg, ((Host.Rec) s.get(i)).plex, "plex");
	    if (p != null && p.vol != null) {
		VxvmObjectId v = oid(r.dg, p.vol);
		t.put(v, v);
	    }
	}
	return t;
    }

    public static Hashtable getAlertsById(VxvmDiskGroup dg, VxvmObjectId id) {
	Hashtable t = new Hashtable();
	Host.Rec r = rec(dg, id);
	if (r != null)
	    alerts(r.dg, r, t);
	return t;
    }

    static void alerts(Host.Group g, Host.Rec r, Hashtable t) {
	if (alertState(g, r) != 0) {
	    VxvmObjectId o = oid(r);
	    t.put(o, o);
	}
	List kids = r.kind.equals("vol") ? Host.plexes(r) : r.kind.equals("plex") ? Host.sds(r)
	    : r.kind.equals("dm") ? Host.subdisksOn(g, r.name) : null;
	for (int i = 0; kids != null && i < kids.size(); i++)
	    alerts(g, (Host.Rec) kids.get(i), t);
    }

    public static byte getAlertState(VxvmDiskGroup dg, VxvmObjectId id) {
	synchronized (h()) {
	    Host.Rec r = rec(dg, id);
	    return r == null ? 0 : alertState(r.dg, r);
	}
    }

    public static VxvmObjectId findByName(VxvmDiskGroup dg, String name) {
	return oid(Host.rec(snap(dg), name));
    }

    public static String getVxvmVersion() {
	return h().version;
    }

    public static Vector getDisassociated(VxvmDiskGroup dg) {
	Vector v = new Vector();
	for (Iterator i = snap(dg).recs.values().iterator(); i.hasNext();) {
	    Host.Rec r = (Host.Rec) i.next();
	    if ((r.kind.equals("plex") && r.vol == null) || (r.kind.equals("sd") && r.plex == null))
		v.addElement(oid(r));
	}
	return v;
    }

    public static int getBlockSize() {
	return 512;
    }

    /** Refreshes one disk access record in allDiskAccess and the disconnected disks in lastdadm. */
    public static void updateDiskAccess(VxvmDB db, String name, boolean initial) {
	Host h = h();
	synchronized (h) {
	    if (name == null || name.length() == 0)
		return;
	    VxvmDAId id = new VxvmDAId(name);
	    if (h.disk(name) != null)
		db.allDiskAccess.put(id, id);
	    else
		db.allDiskAccess.remove(id);
	    for (Iterator i = h.dgs.values().iterator(); i.hasNext();) {
		Host.Group g = (Host.Group) i.next();
		if (!g.imported)
		    continue;
		for (Iterator k = Host.ofKind(g, "dm").iterator(); k.hasNext();) {
		    Host.Rec m = (Host.Rec) k.next();
		    if (m.da == null && name.equals(m.lastDa))
			db.lastdadm.put(id, oid(m));
		}
	    }
	}
    }

    public static boolean dmpalertStateCheck(VxvmDAId da) {
	return false;
    }

    public static Vector dmpalertChanges() {
	return new Vector();
    }
}
