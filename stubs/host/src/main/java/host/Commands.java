package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vrts.remote.disk.FileSystemProps;

/**
 * Stand-in for the programs of the storage host (the vol* volume manager commands, mount,
 * umount, newfs, fsck, fstyp, the AdvFS mkfdmn/addvol/mkfset, rcmgr, kill): runs one command
 * line as the server passes it to csexec, against the state of Host, with the exit codes and
 * error text of the real tools. A program or form it doesn't know fails with a message.
 * AdvfsCommands runs the other AdvFS programs.
 */
public class Commands {

    public static class Result {
	public int rc;
	public String out;
	/** How long the command runs on a real host after its change, in ms (a mirror's copy). */
	public long time;
    }

    /** A failed command: exit code and message. */
    static class Fail extends RuntimeException {
	int rc;
	Fail(int rc, String msg) {
	    super(msg);
	    this.rc = rc;
	}
    }

    // exit codes of the volume manager utilities (VxvmLib.VEX_*)
    static final int USAGE = 1, SYNTAX = 2, UTILERR = 7, NODG = 9, NOENT = 11, EXIST = 12, BUSY = 13,
	ASSOC = 16, INVAL = 20, UNSTARTABLE = 24, UNSTARTED = 26;

    Host h = Host.get();
    String prog;
    StringBuffer out = new StringBuffer();
    /** Disk groups and disks changed by this command, for the events. */
    Set dgChanged = new HashSet();
    boolean daChanged, mountChanged;
    List advfsEvents = new ArrayList();
    /** See Result.time. */
    long time;

    /** Runs one command line (several if joined with ";" or "&&"). */
    public static Result run(String line) {
	Result r = new Result();
	Host h = Host.get();
	synchronized (h) {
	    List toks = split(line);
	    List cmd = new ArrayList();
	    Commands c = new Commands();
	    r.rc = 0;
	    for (int i = 0; i <= toks.size(); i++) {
		// Each word that starts with >, 1> or 2> is dropped, but its output is not redirected:
		// messages still go into the result. With a blank after the operator, as in "> /dev/null",
		// only the operator is dropped and the target stays as an argument of the command, unlike
		// sh, where it names the redirect target.
		String t = i < toks.size() ? (String) toks.get(i) : ";";
		// In this stub, a failed command before && ends the whole line with that exit code.
		// Commands after a later ";" never run, unlike sh, which skips only the command after &&
		// and goes on after the ";".
		if (t.equals(";") || t.equals("&&")) {
		    if (cmd.size() > 0) {
			r.rc = c.exec(cmd);
			cmd = new ArrayList();
			if (r.rc != 0 && t.equals("&&"))
			    break;
		    }
		} else if (!t.startsWith(">") && !t.startsWith("2>") && !t.startsWith("1>"))
		    cmd.add(t);
	    }
	    r.out = c.out.toString();
	    r.time = c.time;
	    c.postEvents();
	}
	return r;
    }

    /** Splits a line the way sh does: blanks, single and double quotes, backslashes. */
    public static List split(String s) {
	List l = new ArrayList();
	StringBuffer b = null;
	char q = 0;
	// Unlike sh, this splitter does not expand $ variables, `...` commands or * patterns. A | or a
	// single & stays inside a word, and a backslash before a newline keeps the newline instead of
	// joining the lines.
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (q != 0) {
		if (c == q)
		    q = 0;
		else if (c == '\\' && q == '"' && i + 1 < s.length() && "\"\\$`".indexOf(s.charAt(i + 1)) >= 0)
		    b.append(s.charAt(++i));
		else
		    b.append(c);
	    } else if (c == '\'' || c == '"') {
		q = c;
		if (b == null)
		    b = new StringBuffer();
	    } else if (c == '\\' && i + 1 < s.length()) {
		if (b == null)
		    b = new StringBuffer();
		b.append(s.charAt(++i));
	    } else if (c == ' ' || c == '\t' || c == '\n') {
		if (b != null)
		    l.add(b.toString());
		b = null;
	    } else if (c == ';' || (c == '&' && i + 1 < s.length() && s.charAt(i + 1) == '&')) {
		if (b != null)
		    l.add(b.toString());
		b = null;
		l.add(c == ';' ? ";" : "&&");
		if (c == '&')
		    i++;
	    } else {
		if (b == null)
		    b = new StringBuffer();
		b.append(c);
	    }
	}
	if (b != null)
	    l.add(b.toString());
	return l;
    }

    int exec(List argv) {
	String p = (String) argv.get(0);
	prog = p.substring(p.lastIndexOf('/') + 1);
	List a = argv.subList(1, argv.size());
	try {
	    // volbootsetup, kill and mkdir have empty branches here. They change nothing in Host and
	    // exit 0, so no signal is sent and no directory is made. hwmgr knows only the form "-scan"
	    // with one operand. Every other hwmgr form fails as not found.
	    if (prog.equals("volassist")) volassist(a);
	    else if (prog.equals("volume")) volume(a);
	    else if (prog.equals("voledit")) voledit(a);
	    else if (prog.equals("voldg")) voldg(a);
	    else if (prog.equals("voldisk")) voldisk(a);
	    else if (prog.equals("voldisksetup")) voldisksetup(a);
	    else if (prog.equals("volplex")) volplex(a);
	    else if (prog.equals("volsd")) volsd(a);
	    else if (prog.equals("volmake")) volmake(a);
	    else if (prog.equals("volprint")) volprint(a);
	    else if (prog.equals("volrecover")) volrecover(a);
	    else if (prog.equals("volevac")) volevac(a);
	    else if (prog.equals("volmirror")) volmirror(a);
	    else if (prog.equals("volmend")) volmend(a);
	    else if (prog.equals("voldctl")) voldctl(a);
	    else if (prog.equals("volbootsetup")) ;
	    else if (prog.equals("rcmgr")) rcmgr(a);
	    else if (prog.equals("kill")) ;
	    else if (prog.equals("hwmgr") && a.size() == 2 && a.get(0).equals("-scan"))
		out.append("hwmgr: Scan request successfully initiated\n");
	    else if (prog.equals("mkdir")) ;
	    else if (prog.equals("mount")) mount(a);
	    else if (prog.equals("umount")) umount(a);
	    else if (prog.equals("newfs") || prog.equals("mkfs")) newfs(a);
	    else if (prog.equals("fsck")) fsck(a);
	    else if (prog.equals("fstyp")) fstyp(a);
	    else if (prog.equals("mkfdmn")) mkfdmn(a);
	    else if (prog.equals("addvol")) addvol(a);
	    else if (prog.equals("mkfset")) mkfset(a);
	    else if (new AdvfsCommands(this).run(prog, a)) ;
	    else
		throw new Fail(127, prog + ": not found");
	    return 0;
	} catch (Fail f) {
	    out.append(f.rc == 127 ? "" : AdvfsCommands.PROGS.contains(prog) || prog.matches("u?mount|newfs|mkfs|fsck|fstyp")
		       ? prog + ": " : prog + ": ERROR: ")
		.append(f.getMessage()).append('\n');
	    return f.rc;
	}
    }

    // ------------------------------------------------------------------ argument parsing

    /** Options (with their values) and operands of one command. */
    class Args {
	Map opt = new HashMap();
	List pos = new ArrayList();
	Map attr = new HashMap();

	/** withValue: the option letters that take a value; options may stand anywhere. */
	Args(List a, String withValue) {
	    for (int i = 0; i < a.size(); i++) {
		String s = (String) a.get(i);
		if (s.startsWith("-") && s.length() > 1 && !Character.isDigit(s.charAt(1))) {
		    for (int k = 1; k < s.length(); k++) {
			String o = s.substring(k, k + 1);
			if (withValue.indexOf(o) >= 0) {
			    String v = k + 1 < s.length() ? s.substring(k + 1) : (++i < a.size() ? (String) a.get(i) : null);
			    if (v == null)
				throw new Fail(USAGE, "Usage: option -" + o + " requires an argument");
			    opt.put(o, v);
			    break;
			}
			opt.put(o, "");
		    }
		    continue;
		}
		int eq = s.indexOf('=');
		if (eq > 0 && Character.isLetter(s.charAt(0)) && !pos.isEmpty())
		    attr.put(s.substring(0, eq), s.substring(eq + 1));
		else
		    pos.add(s);
	    }
	}

	boolean has(String o) {
	    return opt.containsKey(o);
	}

	String get(String o) {
	    return (String) opt.get(o);
	}

	String op() {
	    if (pos.isEmpty())
		throw new Fail(USAGE, "Usage: " + prog + " [-g diskgroup] keyword arg ...");
	    return (String) pos.get(0);
	}

	String arg(int i) {
	    if (i >= pos.size())
		throw new Fail(USAGE, "Usage: " + prog + " " + op() + ": missing operand");
	    return (String) pos.get(i);
	}
    }

    /** The imported group of that name, as deport and destroy take it: not rootdg, no volume open. */
    Host.Group releasable(String name, String verb) {
	Host.Group g = h.group(name, false);
	if (g == null)
	    throw new Fail(NODG, "Disk group " + name + ": No such disk group is imported");
	if (g.name.equals("rootdg"))
	    throw new Fail(INVAL, "Disk group rootdg cannot be " + verb);
	List vs = Host.ofKind(g, "vol");
	for (int i = 0; i < vs.size(); i++)
	    if (isOpen((Host.Rec) vs.get(i)))
		throw new Fail(BUSY, "Disk group " + g.name + ": Some volumes in the disk group are in use");
	return g;
    }

    Host.Group dg(Args a) {
	String n = a.get("g");
	if (n == null)
	    n = "rootdg";
	Host.Group g = h.group(n, false);
	if (g == null)
	    throw new Fail(NODG, "Disk group " + n + ": No such disk group");
	return g;
    }

    Host.Rec need(Host.Group g, String name, String kind) {
	Host.Rec r = Host.rec(g, name);
	if (r == null || (kind != null && !r.kind.equals(kind)))
	    throw new Fail(NOENT, (kind == null ? "" : kindName(kind) + " ") + name + " not found in disk group " + g.name);
	return r;
    }

    static String kindName(String k) {
	return k.equals("vol") ? "Volume" : k.equals("plex") ? "Plex" : k.equals("sd") ? "Subdisk" : "Disk";
    }

    /** A length: sectors, or with a suffix s, k, m, g, t. */
    static long size(String s) {
	s = s.trim().toLowerCase();
	long f = 1;
	char c = s.length() > 0 ? s.charAt(s.length() - 1) : ' ';
	if (c == 's') s = s.substring(0, s.length() - 1);
	else if (c == 'k') { f = 2; s = s.substring(0, s.length() - 1); }
	else if (c == 'm') { f = 2048; s = s.substring(0, s.length() - 1); }
	else if (c == 'g') { f = 2048L * 1024; s = s.substring(0, s.length() - 1); }
	else if (c == 't') { f = 2048L * 1024 * 1024; s = s.substring(0, s.length() - 1); }
	try {
	    return (long) (Double.parseDouble(s) * f);
	} catch (NumberFormatException e) {
	    throw new Fail(SYNTAX, "Invalid length: " + s);
	}
    }

    void changed(Host.Group g) {
	dgChanged.add(g.name);
    }

    void touch(Host.Rec r) {
	h.touch(r);
	changed(r.dg);
    }

    /** Posts the events that the change of this command makes the notifier send. */
    void postEvents() {
	for (Iterator i = dgChanged.iterator(); i.hasNext();) {
	    String n = (String) i.next();
	    if (daChanged)
		h.post("lsm.volnotify.msg.dgchg", new String[] {"dg", n, "da", "yes"});
	    else
		h.post("lsm.volnotify.msg.dgchg", new String[] {"dg", n});
	}
	if (daChanged && dgChanged.isEmpty())
	    h.post("lsm.volnotify.msg.dachg", new String[] {"da", "yes"});
	if (mountChanged)
	    h.post("sys.unix.fs.mount", new String[] {});
	for (int i = 0; i < advfsEvents.size(); i++) {
	    String[] e = (String[]) advfsEvents.get(i);
	    h.post(e[0], java.util.Arrays.copyOfRange(e, 1, e.length));
	}
    }

    // ------------------------------------------------------------------ volumes

    boolean isDataPlex(Host.Rec p) {
	return !p.log && !p.state.equals("SNAPDONE") && !p.state.equals("SNAPATT");
    }

    String devOf(Host.Rec v) {
	return "/dev/vol/" + v.dg.name + "/" + v.name;
    }

    boolean isOpen(Host.Rec v) {
	String dev = devOf(v);
	if (h.mountOf(dev) != null || h.swap.contains(dev))
	    return true;
	for (int i = 0; i < h.domains.size(); i++) {
	    Host.Domain d = (Host.Domain) h.domains.get(i);
	    if (d.vols.contains(dev))
		for (int k = 0; k < d.filesets.size(); k++)
		    if (h.mountOf(d.name + "#" + ((Host.Fileset) d.filesets.get(k)).name) != null)
			return true;
	}
	return false;
    }

    /** Free extents {dm, offset, len} of the connected disks of a group. */
    List freeExtents(Host.Group g, Set only, Set exclude) {
	List l = new ArrayList();
	for (Iterator i = Host.ofKind(g, "dm").iterator(); i.hasNext();) {
	    Host.Rec m = (Host.Rec) i.next();
	    if (m.da == null || (exclude != null && exclude.contains(m.name)))
		continue;
	    if (only != null ? !only.contains(m.name)
		: (m.attr("reserve").equals("on") || m.attr("spare").equals("on")))
		continue;
	    long at = 0;
	    List s = Host.subdisksOn(g, m.name);
	    for (int k = 0; k <= s.size(); k++) {
		long end = k < s.size() ? ((Host.Rec) s.get(k)).dmoffset : m.publen;
		if (end > at)
		    l.add(new Object[] {m.name, new Long(at), new Long(end - at)});
		if (k < s.size())
		    at = Math.max(at, ((Host.Rec) s.get(k)).dmoffset + ((Host.Rec) s.get(k)).len);
	    }
	}
	return l;
    }

    /** Space for len sectors: extents {dm, offset, len}, several if allowed. */
    List allocate(Host.Group g, long len, Set only, Set exclude, boolean oneDisk) {
	List free = freeExtents(g, only, exclude);
	List got = new ArrayList();
	if (oneDisk) {
	    for (int i = 0; i < free.size(); i++) {
		Object[] e = (Object[]) free.get(i);
		if (((Long) e[2]).longValue() >= len) {
		    got.add(new Object[] {e[0], e[1], new Long(len)});
		    return got;
		}
	    }
	    throw new Fail(UTILERR, "Cannot allocate space for " + len + " block volume");
	}
	long need = len;
	for (int i = 0; i < free.size() && need > 0; i++) {
	    Object[] e = (Object[]) free.get(i);
	    long n = Math.min(need, ((Long) e[2]).longValue());
	    got.add(new Object[] {e[0], e[1], new Long(n)});
	    need -= n;
	}
	if (need > 0)
	    throw new Fail(UTILERR, "Cannot allocate space for " + len + " block volume");
	return got;
    }

    long maxFree(Host.Group g, Set only, Set exclude) {
	long t = 0;
	List f = freeExtents(g, only, exclude);
	for (int i = 0; i < f.size(); i++)
	    t += ((Long) ((Object[]) f.get(i))[2]).longValue();
	return t;
    }

    String nextName(Host.Group g, String base) {
	for (int n = 1;; n++) {
	    String s = base + "-" + (n < 10 ? "0" : "") + n;
	    if (Host.rec(g, s) == null)
		return s;
	}
    }

    Host.Rec newSd(Host.Group g, Object[] ext, Host.Rec plex, long ploffset, int col, boolean log) {
	Host.Rec s = h.newRec(g, "sd", nextName(g, (String) ext[0]));
	s.dm = (String) ext[0];
	s.dmoffset = ((Long) ext[1]).longValue();
	s.len = ((Long) ext[2]).longValue();
	s.plex = plex == null ? null : plex.name;
	s.ploffset = ploffset;
	s.column = col;
	s.log = log;
	s.state = s.kstate = "";
	return s;
    }

    /** Disks used by the given plexes. */
    Set disksOf(List plexes) {
	Set s = new HashSet();
	for (int i = 0; i < plexes.size(); i++) {
	    List l = Host.sds((Host.Rec) plexes.get(i));
	    for (int k = 0; k < l.size(); k++)
		s.add(((Host.Rec) l.get(k)).dm);
	}
	return s;
    }

    /** Storage names (disk media or disk access names) to disk media names. */
    Set storage(Host.Group g, String list) {
	if (list == null || list.trim().length() == 0)
	    return null;
	Set s = new HashSet();
	String[] n = list.trim().split("[ ,]+");
	for (int i = 0; i < n.length; i++) {
	    Host.Rec m = Host.rec(g, n[i], "dm");
	    if (m == null) {
		Host.Rec byDa = null;
		for (Iterator k = Host.ofKind(g, "dm").iterator(); k.hasNext();) {
		    Host.Rec r = (Host.Rec) k.next();
		    if (n[i].equals(r.da))
			byDa = r;
		}
		if (byDa == null)
		    throw new Fail(NOENT, "Disk " + n[i] + " not found in disk group " + g.name);
		m = byDa;
	    }
	    s.add(m.name);
	}
	return s;
    }

    Set union(Set a, Set b) {
	if (a == null) return b;
	if (b == null) return a;
	Set s = new HashSet(a);
	s.addAll(b);
	return s;
    }

    /** Builds one data plex of len sectors: CONCAT, STRIPE or RAID. */
    Host.Rec makePlex(Host.Group g, Host.Rec v, String layout, int ncol, long stwidth, long len,
		      Set only, Set exclude, String name) {
	Host.Rec p = h.newRec(g, "plex", name == null ? nextName(g, v.name) : name);
	p.vol = v.name;
	p.layout = layout;
	p.ncol = layout.equals("CONCAT") ? 1 : ncol;
	p.stwidth = layout.equals("CONCAT") ? 0 : stwidth;
	p.state = v.state.equals("EMPTY") ? "EMPTY" : "ACTIVE";
	p.kstate = v.kstate;
	try {
	    if (layout.equals("CONCAT")) {
		List ext = allocate(g, len, only, exclude, false);
		long off = 0;
		for (int i = 0; i < ext.size(); i++) {
		    Host.Rec s = newSd(g, (Object[]) ext.get(i), p, off, 0, false);
		    off += s.len;
		}
	    } else {
		long col = layout.equals("RAID") ? len / (ncol - 1) : len / ncol;
		Set ex = new HashSet(exclude == null ? new HashSet() : exclude);
		for (int c = 0; c < ncol; c++) {
		    Object[] e = (Object[]) allocate(g, col, only, ex, true).get(0);
		    newSd(g, e, p, 0, c, false);
		    ex.add(e[0]);
		}
	    }
	} catch (Fail f) {
	    removePlex(p);
	    throw f;
	}
	return p;
    }

    /** A log plex: DRL for mirrors, RAID-5 log for RAID-5 volumes. */
    Host.Rec makeLog(Host.Group g, Host.Rec v, Set only, Set exclude) {
	Host.Rec p = h.newRec(g, "plex", nextName(g, v.name));
	p.vol = v.name;
	p.log = true;
	p.layout = "CONCAT";
	p.state = "ACTIVE";
	p.kstate = v.kstate;
	try {
	    List ext = allocate(g, v.usetype.equals("raid5") ? 2048 : 64, only, exclude, true);
	    newSd(g, (Object[]) ext.get(0), p, 0, 0, true);
	} catch (Fail f) {
	    removePlex(p);
	    throw f;
	}
	return p;
    }

    void removePlex(Host.Rec p) {
	List s = Host.sds(p);
	for (int i = 0; i < s.size(); i++)
	    p.dg.recs.remove(((Host.Rec) s.get(i)).name);
	p.dg.recs.remove(p.name);
	h.touch(p.dg);
	changed(p.dg);
    }

    void removeVolume(Host.Rec v) {
	List p = Host.plexes(v);
	for (int i = 0; i < p.size(); i++)
	    removePlex((Host.Rec) p.get(i));
	v.dg.recs.remove(v.name);
	h.touch(v.dg);
	changed(v.dg);
    }

    void volassist(List l) {
	Args a = new Args(l, "gt");
	Host.Group g = dg(a);
	String op = a.op();
	Set alloc = union(storage(g, (String) a.attr.get("alloc")), union(storage(g, (String) a.attr.get("stripe")),
									  storage(g, (String) a.attr.get("mirror"))));
	int first = op.equals("maxsize") ? 1 : op.equals("mirror") || op.equals("addlog") || op.startsWith("snap") && !op.equals("snapshot") ? 2 : 3;
	for (int i = first; i < a.pos.size(); i++)
	    alloc = union(alloc, storage(g, (String) a.pos.get(i)));
	if (op.equals("maxsize")) {
	    Spec s = new Spec(a);
	    long free = maxFree(g, alloc, null);
	    long max = s.raid5 ? free * (s.ncol - 1) / s.ncol : free / Math.max(1, s.nmirror);
	    if (s.stripe || s.raid5) {
		long unit = s.stwidth * (s.raid5 ? s.ncol - 1 : s.ncol);
		max = max / unit * unit;
	    }
	    if (max <= 0)
		throw new Fail(UTILERR, "No volume can be created within the given constraints");
	    out.append(max).append('\n');
	} else if (op.equals("make")) {
	    String name = a.arg(1);
	    long len = size(a.arg(2));
	    if (Host.rec(g, name) != null)
		throw new Fail(EXIST, "Record " + name + " already exists in disk group " + g.name);
	    Spec s = new Spec(a);
	    Host.Rec v = h.newRec(g, "vol", name);
	    v.usetype = s.raid5 ? "raid5" : "fsgen";
	    v.attrs.put("readpol", s.raid5 ? "RAID" : "SELECT");
	    if (a.attr.get("comment") != null)
		v.attrs.put("comment", a.attr.get("comment"));
	    if (s.stripe || s.raid5) {
		long unit = s.stwidth * (s.raid5 ? s.ncol - 1 : s.ncol);
		len = (len + unit - 1) / unit * unit;
	    }
	    v.len = len;
	    try {
		Set used = new HashSet();
		for (int m = 0; m < s.nmirror; m++) {
		    Host.Rec p = makePlex(g, v, s.raid5 ? "RAID" : s.stripe ? "STRIPE" : "CONCAT", s.ncol, s.stwidth,
					  len, alloc, used, null);
		    used.addAll(disksOf(single(p)));
		}
		if (s.log && (s.raid5 || s.nmirror > 1))
		    makeLog(g, v, alloc, used);
	    } catch (Fail f) {
		removeVolume(v);
		throw f;
	    }
	    touch(v);
	} else if (op.equals("growto") || op.equals("growby") || op.equals("shrinkto") || op.equals("shrinkby")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    long n = size(a.arg(2));
	    long len = op.equals("growto") || op.equals("shrinkto") ? n : op.equals("growby") ? v.len + n : v.len - n;
	    if (op.startsWith("grow") && len <= v.len)
		throw new Fail(INVAL, "Volume " + v.name + ": new length is not larger than the current length");
	    if (op.startsWith("shrink") && (len >= v.len || len <= 0))
		throw new Fail(INVAL, "Volume " + v.name + ": new length is not smaller than the current length");
	    resize(v, len, alloc);
	} else if (op.equals("mirror")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    if (v.usetype.equals("raid5"))
		throw new Fail(INVAL, "Cannot mirror RAID-5 volume " + v.name);
	    int n = a.attr.get("nmirror") == null ? 1 : Integer.parseInt((String) a.attr.get("nmirror"));
	    Spec s = new Spec(a);
	    List all = Host.plexes(v);
	    Set used = disksOf(all);
	    for (int i = 0; i < n; i++) {
		Host.Rec p = makePlex(g, v, s.stripe ? "STRIPE" : "CONCAT", s.ncol, s.stwidth, v.len, alloc, used, null);
		used.addAll(disksOf(single(p)));
	    }
	    touch(v);
	    // the new plexes are synchronized from the volume: 10 ms per Mbyte copied
	    time += n * v.len / 2048 * 10;
	} else if (op.equals("addlog")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    Host.Rec p = makeLog(g, v, alloc, disksOf(Host.plexes(v)));
	    touch(v);
	} else if (op.equals("remove")) {
	    String what = a.arg(1);
	    Host.Rec v = need(g, a.arg(2), "vol");
	    List ps = Host.plexes(v);
	    List cand = new ArrayList();
	    int data = 0;
	    for (int i = 0; i < ps.size(); i++) {
		Host.Rec p = (Host.Rec) ps.get(i);
		if (isDataPlex(p))
		    data++;
		if (what.equals("log") ? p.log : isDataPlex(p))
		    cand.add(p);
	    }
	    int keep = what.equals("log") ? 0 : 1;
	    String nk = (String) a.attr.get(what.equals("log") ? "nlog" : "nmirror");
	    if (nk != null)
		keep = Integer.parseInt(nk);
	    if (cand.isEmpty() || cand.size() <= keep && !(what.equals("log") && nk == null))
		throw new Fail(INVAL, "Volume " + v.name + " has no " + what + " to remove");
	    int rm = nk == null ? 1 : cand.size() - keep;
	    if (what.equals("mirror") && data - rm < 1)
		throw new Fail(INVAL, "Cannot remove the last plex of volume " + v.name);
	    for (int i = 0; i < rm; i++)
		removePlex((Host.Rec) cand.get(cand.size() - 1 - i));
	    touch(v);
	} else if (op.equals("snapstart")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    for (int i = 0; i < Host.plexes(v).size(); i++)
		if (((Host.Rec) Host.plexes(v).get(i)).state.startsWith("SNAP"))
		    throw new Fail(EXIST, "Volume " + v.name + " already has a snapshot plex");
	    Host.Rec p = makePlex(g, v, "CONCAT", 1, 0, v.len, alloc, disksOf(Host.plexes(v)), null);
	    p.state = "SNAPDONE";
	    touch(v);
	} else if (op.equals("snapabort")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    Host.Rec snap = snapPlex(v);
	    removePlex(snap);
	    touch(v);
	} else if (op.equals("snapshot")) {
	    Host.Rec v = need(g, a.arg(1), "vol");
	    String name = a.arg(2);
	    if (Host.rec(g, name) != null)
		throw new Fail(EXIST, "Record " + name + " already exists in disk group " + g.name);
	    Host.Rec snap = snapPlex(v);
	    Host.Rec nv = h.newRec(g, "vol", name);
	    nv.len = v.len;
	    nv.usetype = v.usetype;
	    nv.fstype = v.fstype;
	    nv.attrs.put("readpol", "SELECT");
	    rename(snap, nextName(g, name));
	    snap.vol = name;
	    snap.state = "ACTIVE";
	    touch(snap);
	    touch(nv);
	    touch(v);
	} else
	    throw new Fail(USAGE, "Usage: volassist [-g diskgroup] keyword arg ...; unknown keyword " + op);
    }

    static List single(Object o) {
	List l = new ArrayList();
	l.add(o);
	return l;
    }

    Host.Rec snapPlex(Host.Rec v) {
	List ps = Host.plexes(v);
	for (int i = 0; i < ps.size(); i++)
	    if (((Host.Rec) ps.get(i)).state.equals("SNAPDONE"))
		return (Host.Rec) ps.get(i);
	throw new Fail(NOENT, "Volume " + v.name + " has no snapshot plex");
    }

    /** The layout attributes of a volassist command line. */
    class Spec {
	boolean stripe, raid5, log;
	int nmirror = 1, ncol;
	long stwidth;

	Spec(Args a) {
	    String[] lay = ((String) (a.attr.get("layout") == null ? "" : a.attr.get("layout"))).split(",");
	    for (int i = 0; i < lay.length; i++) {
		String s = lay[i];
		if (s.equals("stripe") || s.equals("striped") || s.equals("stripe-mirror") || s.equals("mirror-stripe"))
		    stripe = true;
		if (s.equals("raid5"))
		    raid5 = true;
		if (s.startsWith("mirror") || s.endsWith("mirror"))
		    nmirror = 2;
		if (s.equals("log"))
		    log = true;
		if (!(s.equals("") || s.equals("concat") || s.equals("nostripe") || s.equals("span") || stripe || raid5
		      || s.indexOf("mirror") >= 0 || s.equals("log") || s.equals("nolog") || s.equals("nogrow")
		      || s.equals("noshrink")))
		    throw new Fail(SYNTAX, "Unknown layout type " + s);
	    }
	    // the host has no RAID-5 licence: volassist refuses the layout, as the real tool does
	    if (raid5)
		throw new Fail(UTILERR, "RAID-5 layout is not licensed on this host");
	    if (a.attr.get("nmirror") != null)
		nmirror = Integer.parseInt((String) a.attr.get("nmirror"));
	    String c = (String) (a.attr.get("ncolumn") != null ? a.attr.get("ncolumn")
				 : a.attr.get("ncol") != null ? a.attr.get("ncol") : a.attr.get("nstripe"));
	    ncol = c != null ? Integer.parseInt(c) : raid5 ? 3 : 2;
	    if (ncol < (raid5 ? 3 : 2))
		ncol = raid5 ? 3 : 2;
	    String u = (String) a.attr.get("stripeunit");
	    stwidth = u != null ? size(u) : raid5 ? 32 : 128;
	    if (stwidth <= 0)
		stwidth = 128;
	}
    }

    void resize(Host.Rec v, long len, Set alloc) {
	List ps = Host.plexes(v);
	Set used = disksOf(ps);
	for (int i = 0; i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (p.log)
		continue;
	    Set other = new HashSet(used);
	    other.removeAll(disksOf(single(p)));
	    int cols = Math.max(1, p.ncol);
	    int data = p.layout.equals("RAID") ? cols - 1 : cols;
	    long per = (len + data - 1) / data;
	    for (int c = 0; c < cols; c++) {
		List s = new ArrayList();
		List all = Host.sds(p);
		long have = 0;
		for (int k = 0; k < all.size(); k++) {
		    Host.Rec r = (Host.Rec) all.get(k);
		    if (r.column == c) {
			int at = 0;
			while (at < s.size() && ((Host.Rec) s.get(at)).ploffset < r.ploffset)
			    at++;
			s.add(at, r);
			have += r.len;
		    }
		}
		if (per > have) {
		    // a column grows on its own disks if it can, never on those of the other columns
		    Set own = new HashSet(), ex = new HashSet(other);
		    for (int k = 0; k < all.size(); k++)
			(((Host.Rec) all.get(k)).column == c ? own : ex).add(((Host.Rec) all.get(k)).dm);
		    List ext;
		    try {
			ext = allocate(v.dg, per - have, alloc != null ? alloc : own, ex, false);
		    } catch (Fail f) {
			ext = allocate(v.dg, per - have, alloc, ex, false);
		    }
		    for (int k = 0; k < ext.size(); k++) {
			Host.Rec r = newSd(v.dg, (Object[]) ext.get(k), p, have, c, false);
			have += r.len;
		    }
		} else {
		    for (int k = s.size() - 1; k >= 0 && have > per; k--) {
			Host.Rec r = (Host.Rec) s.get(k);
			long cut = Math.min(r.len, have - per);
			if (cut == r.len)
			    v.dg.recs.remove(r.name);
			else {
			    r.len -= cut;
			    touch(r);
			}
			have -= cut;
		    }
		}
	    }
	    touch(p);
	}
	v.len = len;
	touch(v);
    }

    void rename(Host.Rec r, String to) {
	Host.Group g = r.dg;
	java.util.LinkedHashMap m = new java.util.LinkedHashMap();
	for (Iterator i = g.recs.values().iterator(); i.hasNext();) {
	    Host.Rec x = (Host.Rec) i.next();
	    if (x == r)
		m.put(to, x);
	    else
		m.put(x.name, x);
	    if (r.kind.equals("vol") && r.name.equals(x.vol) && x.kind.equals("plex"))
		x.vol = to;
	    if (r.kind.equals("plex") && r.name.equals(x.plex) && x.kind.equals("sd"))
		x.plex = to;
	    if (r.kind.equals("dm") && r.name.equals(x.dm) && x.kind.equals("sd"))
		x.dm = to;
	    if (r.kind.equals("vol") && r.name.equals(x.attr("prefname")))
		x.attrs.put("prefname", to);
	}
	g.recs.clear();
	g.recs.putAll(m);
	if (r.kind.equals("dm") && r.da != null) {
	    Host.Disk d = h.disk(r.da);
	    d.dmname = to;
	    h.touch(d);
	}
	r.name = to;
	touch(r);
    }

    // ------------------------------------------------------------------ volume (vxvol)

    boolean startable(Host.Rec v) {
	List ps = Host.plexes(v);
	for (int i = 0; i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (isDataPlex(p) && (p.state.equals("ACTIVE") || p.state.equals("CLEAN")) && plexOnline(p))
		return true;
	}
	return false;
    }

    boolean plexOnline(Host.Rec p) {
	List s = Host.sds(p);
	for (int i = 0; i < s.size(); i++) {
	    Host.Rec m = Host.rec(p.dg, ((Host.Rec) s.get(i)).dm, "dm");
	    if (m == null || m.da == null || !h.disk(m.da).online)
		return false;
	}
	return !s.isEmpty();
    }

    void start(Host.Rec v, boolean force) {
	if (v.kstate.equals("ENABLED") && !v.state.equals("EMPTY"))
	    return;
	if (!force && !startable(v))
	    throw new Fail(UNSTARTABLE, "Volume " + v.name + " has no CLEAN or non-volatile ACTIVE plexes");
	List ps = Host.plexes(v);
	for (int i = 0; i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (!plexOnline(p) || p.state.equals("OFFLINE"))
		continue;
	    if (!p.state.equals("SNAPDONE"))
		p.state = "ACTIVE";
	    p.kstate = "ENABLED";
	    touch(p);
	}
	v.state = "ACTIVE";
	v.kstate = "ENABLED";
	touch(v);
    }

    void stop(Host.Rec v, boolean force) {
	if (!force && isOpen(v))
	    throw new Fail(BUSY, "Volume " + v.name + " is in use (open)");
	List ps = Host.plexes(v);
	for (int i = 0; i < ps.size(); i++) {
	    Host.Rec p = (Host.Rec) ps.get(i);
	    if (p.state.equals("ACTIVE"))
		p.state = "CLEAN";
	    p.kstate = "DISABLED";
	    touch(p);
	}
	if (!v.state.equals("EMPTY"))
	    v.state = "CLEAN";
	v.kstate = "DISABLED";
	touch(v);
    }

    void volume(List l) {
	Args a = new Args(l, "gto");
	Host.Group g = dg(a);
	String op = a.op();
	if (op.equals("start") || op.equals("stop")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Rec v = need(g, a.arg(i), "vol");
		if (op.equals("start"))
		    start(v, a.has("f"));
		else
		    stop(v, a.has("f"));
	    }
	} else if (op.equals("startall") || op.equals("stopall")) {
	    List vs = Host.ofKind(g, "vol");
	    Fail bad = null;
	    for (int i = 0; i < vs.size(); i++) {
		try {
		    if (op.equals("startall"))
			start((Host.Rec) vs.get(i), false);
		    else
			stop((Host.Rec) vs.get(i), false);
		} catch (Fail f) {
		    out.append("volume: ERROR: ").append(f.getMessage()).append('\n');
		    bad = f;
		}
	    }
	    if (bad != null)
		throw new Fail(bad.rc, "Not all volumes could be " + (op.equals("startall") ? "started" : "stopped"));
	} else if (op.equals("rdpol")) {
	    String pol = a.arg(1).toLowerCase();
	    Host.Rec v = need(g, a.arg(2), "vol");
	    if (pol.equals("prefer")) {
		Host.Rec p = need(g, a.arg(3), "plex");
		v.attrs.put("prefname", p.name);
	    } else if (pol.equals("round") || pol.equals("select"))
		v.attrs.remove("prefname");
	    else
		throw new Fail(SYNTAX, "Invalid read policy " + pol);
	    v.attrs.put("readpol", pol.toUpperCase());
	    touch(v);
	} else if (op.equals("set")) {
	    Host.Rec v = need(g, (String) a.pos.get(a.pos.size() - 1), "vol");
	    if (a.attr.isEmpty())
		throw new Fail(USAGE, "Usage: volume set attribute=value ... volume");
	    for (Iterator i = a.attr.entrySet().iterator(); i.hasNext();) {
		Map.Entry e = (Map.Entry) i.next();
		if (e.getKey().equals("len"))
		    v.len = size((String) e.getValue());
		else
		    v.attrs.put(e.getKey(), e.getValue());
	    }
	    touch(v);
	} else if (op.equals("init")) {
	    String how = a.arg(1);
	    Host.Rec v = need(g, a.arg(2), "vol");
	    if (v.kstate.equals("ENABLED") && !v.state.equals("EMPTY"))
		throw new Fail(BUSY, "Volume " + v.name + " is enabled; stop it first");
	    if (how.equals("active") || how.equals("clean") || how.equals("enable")) {
		List ps = Host.plexes(v);
		for (int i = 0; i < ps.size(); i++) {
		    Host.Rec p = (Host.Rec) ps.get(i);
		    p.state = how.equals("clean") ? "CLEAN" : "ACTIVE";
		    p.kstate = how.equals("clean") ? "DISABLED" : "ENABLED";
		    touch(p);
		}
		v.state = how.equals("clean") ? "CLEAN" : "ACTIVE";
		v.kstate = how.equals("clean") ? "DISABLED" : "ENABLED";
		touch(v);
	    } else
		throw new Fail(SYNTAX, "Unknown init type " + how);
	} else
	    throw new Fail(USAGE, "Usage: volume [-g diskgroup] keyword arg ...; unknown keyword " + op);
    }

    void volmend(List l) {
	Args a = new Args(l, "go");
	Host.Group g = dg(a);
	if (!a.op().equals("fix"))
	    throw new Fail(USAGE, "Usage: volmend [-g diskgroup] fix state object ...");
	String st = a.arg(1).toUpperCase();
	for (int i = 2; i < Math.max(3, a.pos.size()); i++) {
	    Host.Rec r = need(g, a.arg(i), null);
	    Host.Rec v = r.kind.equals("vol") ? r : r.kind.equals("plex") && r.vol != null ? need(g, r.vol, "vol") : null;
	    if (v != null && v.kstate.equals("ENABLED") && !st.equals("STALE"))
		throw new Fail(BUSY, "Volume " + v.name + " is enabled; stop it first");
	    if (r.kind.equals("vol")) {
		if (!(st.equals("EMPTY") || st.equals("CLEAN") || st.equals("ACTIVE")))
		    throw new Fail(INVAL, "Cannot set volume " + r.name + " to " + st);
		List ps = Host.plexes(r);
		for (int k = 0; k < ps.size(); k++) {
		    Host.Rec p = (Host.Rec) ps.get(k);
		    p.state = st;
		    touch(p);
		}
	    }
	    r.state = st;
	    touch(r);
	}
    }

    // ------------------------------------------------------------------ voledit

    void voledit(List l) {
	Args a = new Args(l, "g");
	String op = a.op();
	if (op.equals("set") && a.get("g") == null && a.pos.size() == 2 && h.group((String) a.pos.get(1), false) != null) {
	    Host.Group g = h.group((String) a.pos.get(1), false);
	    if (a.attr.containsKey("comment"))
		g.comment = (String) a.attr.get("comment");
	    h.touch(g);
	    changed(g);
	    return;
	}
	Host.Group g = dg(a);
	if (op.equals("rename")) {
	    Host.Rec r = need(g, a.arg(1), null);
	    String to = a.arg(2);
	    if (Host.rec(g, to) != null)
		throw new Fail(EXIST, "Record " + to + " already exists in disk group " + g.name);
	    rename(r, to);
	    // voledit exits once the daemon has committed and announced the change: the server sees
	    // the new name before a command that follows (the mount of a renamed volume) runs
	    time += 300;
	    if (a.has("v"))
		out.append(r.kind).append(' ').append(a.arg(1)).append(" renamed to ").append(to).append('\n');
	} else if (op.equals("rm")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Rec r = need(g, a.arg(i), null);
		if (r.kind.equals("vol")) {
		    if (r.kstate.equals("ENABLED") && !a.has("f"))
			throw new Fail(BUSY, "Volume " + r.name + " is enabled, use -f to remove");
		    if (!Host.plexes(r).isEmpty() && !a.has("r"))
			throw new Fail(ASSOC, "Volume " + r.name + " has associated plexes, use -r to remove them");
		    removeVolume(r);
		} else if (r.kind.equals("plex")) {
		    if (r.vol != null && !a.has("f"))
			throw new Fail(ASSOC, "Plex " + r.name + " is associated with volume " + r.vol);
		    if (!Host.sds(r).isEmpty() && !a.has("r"))
			throw new Fail(ASSOC, "Plex " + r.name + " has associated subdisks, use -r to remove them");
		    removePlex(r);
		} else if (r.kind.equals("sd")) {
		    if (r.plex != null && !a.has("f"))
			throw new Fail(ASSOC, "Subdisk " + r.name + " is associated with plex " + r.plex);
		    g.recs.remove(r.name);
		    h.touch(g);
		    changed(g);
		} else
		    throw new Fail(INVAL, "Disk " + r.name + ": use voldg rmdisk to remove a disk");
	    }
	} else if (op.equals("set")) {
	    if (a.attr.isEmpty())
		throw new Fail(USAGE, "Usage: voledit [-g diskgroup] set attribute=value ... name ...");
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Rec r = need(g, a.arg(i), null);
		for (Iterator k = a.attr.entrySet().iterator(); k.hasNext();) {
		    Map.Entry e = (Map.Entry) k.next();
		    String key = (String) e.getKey();
		    if (key.equals("len") && r.kind.equals("vol"))
			r.len = size((String) e.getValue());
		    else if (key.equals("name"))
			rename(r, (String) e.getValue());
		    else
			r.attrs.put(key, e.getValue());
		}
		touch(r);
	    }
	} else
	    throw new Fail(USAGE, "Usage: voledit [-g diskgroup] keyword arg ...; unknown keyword " + op);
    }

    // ------------------------------------------------------------------ disk groups

    Host.Disk freeDisk(String da, boolean mayBeInGroup) {
	Host.Disk d = h.disk(da);
	if (d == null)
	    throw new Fail(NOENT, "Disk access record " + da + " not found");
	if (!d.online)
	    throw new Fail(INVAL, "Disk " + da + " is offline");
	if (!d.init)
	    throw new Fail(INVAL, "Disk " + da + " is not initialized; use voldisksetup first");
	if (d.dgid != null && !mayBeInGroup)
	    throw new Fail(BUSY, "Disk " + da + " is already in disk group " + d.dgname);
	return d;
    }

    void attach(Host.Group g, Host.Rec m, Host.Disk d) {
	m.da = d.name;
	m.lastDa = null;
	m.publen = d.publen();
	d.dgname = g.name;
	d.dgid = g.dgid;
	d.dmname = m.name;
	d.hostid = h.hostname;
	h.touch(d);
	daChanged = true;
	touch(m);
    }

    void voldg(List l) {
	Args a = new Args(l, "gnho");
	String op = a.op();
	if (op.equals("init")) {
	    String name = a.arg(1);
	    if (h.group(name, true) != null)
		throw new Fail(EXIST, "Disk group " + name + " already exists");
	    Host.Group g = new Host.Group();
	    g.name = name;
	    g.dgid = (System.currentTimeMillis() / 1000) + "." + h.rid() + "." + h.hostname;
	    g.imported = true;
	    g.rid = h.rid();
	    g.tid = h.tid();
	    List pairs = dmPairs(a, 2, name);
	    for (int i = 0; i < pairs.size(); i++)
		freeDisk(((String[]) pairs.get(i))[1], false);
	    h.dgs.put(g.dgid, g);
	    for (int i = 0; i < pairs.size(); i++) {
		String[] p = (String[]) pairs.get(i);
		attach(g, h.newRec(g, "dm", p[0]), h.disk(p[1]));
	    }
	    changed(g);
	} else if (op.equals("adddisk")) {
	    Host.Group g = dg(a);
	    List pairs = dmPairs(a, 1, g.name);
	    for (int i = 0; i < pairs.size(); i++) {
		String[] p = (String[]) pairs.get(i);
		Host.Disk d = freeDisk(p[1], false);
		Host.Rec m = Host.rec(g, p[0]);
		if (a.has("k")) {
		    if (m == null || !m.kind.equals("dm") || m.da != null)
			throw new Fail(NOENT, "Disk " + p[0] + " is not a removed disk of disk group " + g.name);
		} else {
		    if (m != null)
			throw new Fail(EXIST, "Record " + p[0] + " already exists in disk group " + g.name);
		    m = h.newRec(g, "dm", p[0]);
		}
		attach(g, m, d);
	    }
	} else if (op.equals("rmdisk")) {
	    Host.Group g = dg(a);
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Rec m = need(g, a.arg(i), "dm");
		List s = Host.subdisksOn(g, m.name);
		if (!s.isEmpty() && !a.has("k"))
			throw new Fail(ASSOC, "Disk " + m.name + " is used by one or more subdisks; use -k to keep them");
		if (Host.ofKind(g, "dm").size() == 1 && !a.has("k"))
		    throw new Fail(INVAL, "Cannot remove last disk in disk group " + g.name
				   + (g.name.equals("rootdg") ? "" : "; deport the disk group instead"));
		Host.Disk d = h.disk(m.da);
		if (d != null) {
		    d.dgname = d.dgid = d.dmname = d.hostid = null;
		    h.touch(d);
		    daChanged = true;
		}
		if (a.has("k") && !s.isEmpty()) {
		    m.lastDa = m.da;
		    m.da = null;
		    touch(m);
		    for (int k = 0; k < s.size(); k++)
			touch((Host.Rec) s.get(k));
		} else {
		    g.recs.remove(m.name);
		    h.touch(g);
		    changed(g);
		}
	    }
	} else if (op.equals("deport")) {
	    Host.Group g = releasable(a.arg(1), "deported");
	    List vs = Host.ofKind(g, "vol");
	    for (int i = 0; i < vs.size(); i++)
		stop((Host.Rec) vs.get(i), true);
	    changed(g);
	    g.imported = false;
	    if (a.has("n"))
		g.name = a.get("n");
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		if (g.dgid.equals(d.dgid)) {
		    d.dgname = g.name;
		    d.hostid = a.has("h") ? a.get("h") : "";
		    h.touch(d);
		    daChanged = true;
		}
	    }
	    h.touch(g);
	} else if (op.equals("import")) {
	    Host.Group g = h.group(a.arg(1), true);
	    if (g == null)
		throw new Fail(NODG, "Disk group " + a.arg(1) + ": import failed: No valid disk found containing disk group");
	    if (g.imported)
		throw new Fail(EXIST, "Disk group " + g.name + ": import failed: Disk group exists and is imported");
	    String name = a.has("n") ? a.get("n") : g.name;
	    Host.Group same = h.group(name, false);
	    if (same != null)
		throw new Fail(EXIST, "Disk group " + name + ": import failed: Disk group exists and is imported");
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		if (g.dgid.equals(d.dgid) && d.hostid != null && d.hostid.length() > 0
		    && !d.hostid.equals(h.hostname) && !a.has("C"))
		    throw new Fail(UTILERR, "Disk group " + g.name + ": import failed: Disk is in use by another host");
	    }
	    g.name = name;
	    g.imported = true;
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		if (g.dgid.equals(d.dgid)) {
		    d.dgname = name;
		    d.hostid = h.hostname;
		    h.touch(d);
		    daChanged = true;
		}
	    }
	    h.touch(g);
	    changed(g);
	} else if (op.equals("destroy")) {
	    Host.Group g = releasable(a.arg(1), "destroyed");
	    changed(g);
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		if (g.dgid.equals(d.dgid)) {
		    d.dgname = d.dgid = d.dmname = d.hostid = null;
		    h.touch(d);
		    daChanged = true;
		}
	    }
	    h.dgs.remove(g.dgid);
	} else if (op.equals("list")) {
	    out.append("NAME         STATE           ID\n");
	    for (Iterator i = h.dgs.values().iterator(); i.hasNext();) {
		Host.Group g = (Host.Group) i.next();
		if (g.imported)
		    out.append(pad(g.name, 13)).append(pad("enabled", 16)).append(g.dgid).append('\n');
	    }
	} else
	    throw new Fail(USAGE, "Usage: voldg [-g diskgroup] keyword arg ...; unknown keyword " + op);
    }

    /** medianame=accessname operands (a bare access name gets a made-up media name). */
    List dmPairs(Args a, int from, String dg) {
	List l = new ArrayList();
	for (int i = from; i < a.pos.size(); i++) {
	    String s = (String) a.pos.get(i);
	    int eq = s.indexOf('=');
	    l.add(eq > 0 ? new String[] {s.substring(0, eq), s.substring(eq + 1)} : new String[] {s, s});
	}
	for (Iterator i = a.attr.entrySet().iterator(); i.hasNext();) {
	    Map.Entry e = (Map.Entry) i.next();
	    l.add(new String[] {(String) e.getKey(), (String) e.getValue()});
	}
	if (l.isEmpty())
	    throw new Fail(USAGE, "Usage: voldg [-g diskgroup] adddisk medianame=accessname ...");
	return l;
    }

    static String pad(String s, int n) {
	StringBuffer b = new StringBuffer(s);
	while (b.length() < n)
	    b.append(' ');
	return b.toString();
    }

    // ------------------------------------------------------------------ disks

    Host.Disk disk(String name) {
	Host.Disk d = h.disk(name);
	if (d == null)
	    throw new Fail(NOENT, "Disk access record " + name + " not found");
	return d;
    }

    void voldisk(List l) {
	Args a = new Args(l, "g");
	String op = a.op();
	if (op.equals("online") || op.equals("offline")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Disk d = disk(a.arg(i));
		if (op.equals("offline") && h.dmOf(d) != null)
		    throw new Fail(BUSY, "Disk " + d.name + " is in use by disk group " + d.dgname);
		d.online = op.equals("online");
		h.touch(d);
		daChanged = true;
	    }
	} else if (op.equals("init")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Disk d = disk(a.arg(i));
		if (h.dmOf(d) != null)
		    throw new Fail(BUSY, "Disk " + d.name + " is in use by disk group " + d.dgname);
		if (d.init && d.dgid != null && !a.has("f"))
		    throw new Fail(EXIST, "Disk " + d.name + " names disk group " + d.dgname + "; use -f to override");
		d.init = d.setup = d.online = true;
		d.dgname = d.dgid = d.dmname = d.hostid = null;
		h.touch(d);
		daChanged = true;
	    }
	} else if (op.equals("rm")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Disk d = disk(a.arg(i));
		if (h.dmOf(d) != null)
		    throw new Fail(BUSY, "Disk " + d.name + " is in use by disk group " + d.dgname);
		d.init = false;
		d.dgname = d.dgid = d.dmname = d.hostid = null;
		h.touch(d);
		daChanged = true;
	    }
	} else if (op.equals("list")) {
	    out.append("DEVICE       TYPE      DISK         GROUP        STATUS\n");
	    for (Iterator i = h.disks.values().iterator(); i.hasNext();) {
		Host.Disk d = (Host.Disk) i.next();
		Host.Rec m = h.dmOf(d);
		out.append(pad(d.name, 13)).append(pad(d.init ? "sliced" : "unknown", 10))
		    .append(pad(m == null ? "-" : m.name, 13)).append(pad(m == null ? "-" : d.dgname, 13))
		    .append(!d.online ? "offline" : !d.init ? "unknown" : "online").append('\n');
	    }
	} else
	    throw new Fail(USAGE, "Usage: voldisk keyword arg ...; unknown keyword " + op);
    }

    void voldisksetup(List l) {
	Args a = new Args(l, "");
	if (!a.has("i") || a.pos.isEmpty())
	    throw new Fail(USAGE, "Usage: voldisksetup [-q] [-F] -i disk ...");
	for (int i = 0; i < a.pos.size(); i++) {
	    String n = (String) a.pos.get(i);
	    Host.Disk w = h.disk(n) == null && n.matches(".*[a-h]") ? h.disk(n.substring(0, n.length() - 1)) : null;
	    String part = n.substring(n.length() - 1);
	    if (w != null && w.parts.containsKey(part)) {
		// a partition: a disk access record of its own name and size, the partition in use
		if (!"".equals(w.parts.get(part)))
		    throw new Fail(BUSY, "Partition " + n + " is in use");
		Host.Disk p = new Host.Disk();
		p.name = n;
		p.len = w.partLen(part);
		p.ctlr = w.ctlr;
		p.devType = w.devType;
		p.bus = w.bus;
		p.target = w.target;
		p.lun = w.lun;
		h.disks.put(n, p);
		w.parts.put(part, "simple");
		h.touch(w);
	    }
	    Host.Disk d = disk(n);
	    if (h.dmOf(d) != null)
		throw new Fail(BUSY, "Disk " + d.name + " is in use by disk group " + d.dgname);
	    if (d.system || d.parts.containsValue("ufs") || d.parts.containsValue("swap") || d.parts.containsValue("advfs"))
		throw new Fail(BUSY, "Disk " + d.name + " has partitions in use");
	    d.init = d.setup = d.online = true;
	    d.dgname = d.dgid = d.dmname = d.hostid = null;
	    h.touch(d);
	    daChanged = true;
	}
    }

    // ------------------------------------------------------------------ plexes and subdisks

    void volplex(List l) {
	Args a = new Args(l, "go");
	Host.Group g = dg(a);
	String op = a.op();
	boolean rm = "rm".equals(a.get("o"));
	if (op.equals("dis") || op.equals("det") || op.equals("att")) {
	    for (int i = 1; i < Math.max(2, a.pos.size()); i++) {
		Host.Rec p = need(g, a.arg(op.equals("att") ? 2 : i), "plex");
		if (op.equals("att")) {
		    Host.Rec v = need(g, a.arg(1), "vol");
		    p.vol = v.name;
		    p.state = "ACTIVE";
		    p.kstate = v.kstate;
		    touch(p);
		    touch(v);
		    break;
		}
		Host.Rec v = p.vol == null ? null : Host.rec(g, p.vol, "vol");
		if (v != null && isDataPlex(p)) {
		    int data = 0;
		    List ps = Host.plexes(v);
		    for (int k = 0; k < ps.size(); k++)
			if (isDataPlex((Host.Rec) ps.get(k)))
			    data++;
		    if (data < 2 && v.kstate.equals("ENABLED"))
			throw new Fail(INVAL, "Plex " + p.name + " is the last complete plex of volume " + v.name);
		}
		if (op.equals("det")) {
		    p.state = "STALE";
		    p.kstate = "DETACHED";
		    touch(p);
		} else if (rm)
		    removePlex(p);
		else {
		    p.vol = null;
		    touch(p);
		}
		if (v != null)
		    touch(v);
	    }
	} else
	    throw new Fail(USAGE, "Usage: volplex [-g diskgroup] [-o rm] keyword arg ...; unknown keyword " + op);
    }

    void volmake(List l) {
	Args a = new Args(l, "g");
	Host.Group g = dg(a);
	if (!a.op().equals("sd"))
	    throw new Fail(USAGE, "Usage: volmake [-g diskgroup] sd name attribute=value ...");
	String name = a.arg(1);
	if (Host.rec(g, name) != null)
	    throw new Fail(EXIST, "Record " + name + " already exists in disk group " + g.name);
	String dmname = (String) a.attr.get("dmname");
	if (dmname == null || a.attr.get("len") == null)
	    throw new Fail(USAGE, "Usage: volmake sd name len=length dmname=disk dmoffset=offset");
	Host.Rec m = need(g, dmname, "dm");
	long off = a.attr.get("dmoffset") == null ? 0 : size((String) a.attr.get("dmoffset"));
	long len = size((String) a.attr.get("len"));
	if (off + len > m.publen)
	    throw new Fail(INVAL, "Subdisk " + name + " would extend beyond the end of disk " + dmname);
	List s = Host.subdisksOn(g, dmname);
	for (int i = 0; i < s.size(); i++) {
	    Host.Rec r = (Host.Rec) s.get(i);
	    if (off < r.dmoffset + r.len && r.dmoffset < off + len)
		throw new Fail(INVAL, "Subdisk " + name + " would overlap subdisk " + r.name);
	}
	Host.Rec sd = newSd(g, new Object[] {dmname, new Long(off), new Long(len)}, null, 0, 0, false);
	rename(sd, name);
    }

    void volsd(List l) {
	Args a = new Args(l, "gso");
	Host.Group g = dg(a);
	String op = a.op();
	if (op.equals("split")) {
	    Host.Rec s = need(g, a.arg(1), "sd");
	    String n2 = a.arg(2);
	    if (Host.rec(g, n2) != null)
		throw new Fail(EXIST, "Record " + n2 + " already exists in disk group " + g.name);
	    long len = a.has("s") ? size(a.get("s")) : s.len / 2;
	    if (len <= 0 || len >= s.len)
		throw new Fail(INVAL, "Invalid split length " + len + " for subdisk " + s.name);
	    Host.Rec t = newSd(g, new Object[] {s.dm, new Long(s.dmoffset + len), new Long(s.len - len)},
			       s.plex == null ? null : Host.rec(g, s.plex), s.ploffset + len, s.column, s.log);
	    rename(t, n2);
	    s.len = len;
	    touch(s);
	} else if (op.equals("join")) {
	    String to = (String) a.pos.get(a.pos.size() - 1);
	    List parts = new ArrayList();
	    for (int i = 1; i < a.pos.size() - 1; i++)
		parts.add(need(g, (String) a.pos.get(i), "sd"));
	    if (parts.size() < 2)
		throw new Fail(USAGE, "Usage: volsd join subdisk1 subdisk2 ... newsubdisk");
	    java.util.Collections.sort(parts, new java.util.Comparator() {
		    public int compare(Object x, Object y) {
			return Long.compare(((Host.Rec) x).dmoffset, ((Host.Rec) y).dmoffset);
		    }
		});
	    Host.Rec first = (Host.Rec) parts.get(0);
	    long len = first.len;
	    for (int i = 1; i < parts.size(); i++) {
		Host.Rec r = (Host.Rec) parts.get(i), p = (Host.Rec) parts.get(i - 1);
		if (!r.dm.equals(first.dm) || r.dmoffset != p.dmoffset + p.len
		    || (first.plex == null ? r.plex != null : !first.plex.equals(r.plex))
		    || (first.plex != null && (r.column != first.column || r.ploffset != p.ploffset + p.len)))
		    throw new Fail(INVAL, "Subdisks " + p.name + " and " + r.name + " are not contiguous");
		len += r.len;
	    }
	    for (int i = 1; i < parts.size(); i++)
		g.recs.remove(((Host.Rec) parts.get(i)).name);
	    first.len = len;
	    if (!first.name.equals(to)) {
		if (Host.rec(g, to) != null)
		    throw new Fail(EXIST, "Record " + to + " already exists in disk group " + g.name);
		rename(first, to);
	    }
	    touch(first);
	} else if (op.equals("mv")) {
	    Host.Rec old = need(g, a.arg(1), "sd");
	    List nu = new ArrayList();
	    long len = 0;
	    for (int i = 2; i < a.pos.size(); i++) {
		Host.Rec r = need(g, (String) a.pos.get(i), "sd");
		if (r.plex != null)
		    throw new Fail(ASSOC, "Subdisk " + r.name + " is associated with plex " + r.plex);
		nu.add(r);
		len += r.len;
	    }
	    if (nu.isEmpty())
		throw new Fail(USAGE, "Usage: volsd [-o rm] mv oldsubdisk newsubdisk ...");
	    if (len != old.len)
		throw new Fail(INVAL, "The new subdisks (" + len + " blocks) do not match subdisk " + old.name
			       + " (" + old.len + " blocks)");
	    long off = old.ploffset;
	    for (int i = 0; i < nu.size(); i++) {
		Host.Rec r = (Host.Rec) nu.get(i);
		r.plex = old.plex;
		r.column = old.column;
		r.ploffset = off;
		r.log = old.log;
		off += r.len;
		touch(r);
	    }
	    if ("rm".equals(a.get("o")))
		g.recs.remove(old.name);
	    else
		old.plex = null;
	    touch(old);
	} else
	    throw new Fail(USAGE, "Usage: volsd [-g diskgroup] keyword arg ...; unknown keyword " + op);
    }

    /** Moves every subdisk of a disk to other disks (volevac). */
    void volevac(List l) {
	Args a = new Args(l, "g");
	Host.Group g = dg(a);
	Host.Rec m = need(g, a.op(), "dm");
	Set to = null;
	for (int i = 1; i < a.pos.size(); i++)
	    to = union(to, storage(g, (String) a.pos.get(i)));
	List s = Host.subdisksOn(g, m.name);
	for (int i = 0; i < s.size(); i++) {
	    Host.Rec sd = (Host.Rec) s.get(i);
	    Set ex = new HashSet();
	    ex.add(m.name);
	    Host.Rec p = sd.plex == null ? null : Host.rec(g, sd.plex, "plex");
	    if (p != null && p.vol != null) {
		List ps = Host.plexes(Host.rec(g, p.vol, "vol"));
		ps.remove(p);
		ex.addAll(disksOf(ps));
	    }
	    List ext = allocate(g, sd.len, to, ex, false);
	    long off = sd.ploffset;
	    for (int k = 0; k < ext.size(); k++) {
		Host.Rec r = newSd(g, (Object[]) ext.get(k), p, off, sd.column, sd.log);
		off += r.len;
		touch(r);
	    }
	    g.recs.remove(sd.name);
	    h.touch(g);
	    changed(g);
	}
	touch(m);
    }

    /** Mirrors every volume that lies on a disk onto other disks (volmirror). */
    void volmirror(List l) {
	Args a = new Args(l, "g");
	Host.Group g = dg(a);
	Host.Rec m = need(g, a.op(), "dm");
	Set to = null;
	for (int i = 1; i < a.pos.size(); i++)
	    to = union(to, storage(g, (String) a.pos.get(i)));
	Set vols = new java.util.LinkedHashSet();
	List s = Host.subdisksOn(g, m.name);
	for (int i = 0; i < s.size(); i++) {
	    Host.Rec p = Host.rec(g, ((Host.Rec) s.get(i)).plex, "plex");
	    if (p != null && p.vol != null)
		vols.add(p.vol);
	}
	if (vols.isEmpty())
	    throw new Fail(NOENT, "Disk " + m.name + " has no volumes to mirror");
	for (Iterator i = vols.iterator(); i.hasNext();) {
	    Host.Rec v = need(g, (String) i.next(), "vol");
	    if (v.usetype.equals("raid5"))
		continue;
	    Set ex = disksOf(Host.plexes(v));
	    ex.add(m.name);
	    makePlex(g, v, "CONCAT", 1, 0, v.len, to, ex, null);
	    touch(v);
	}
    }

    void volrecover(List l) {
	Args a = new Args(l, "go");
	Host.Group g = dg(a);
	List vs = new ArrayList();
	if (a.pos.isEmpty())
	    vs = Host.ofKind(g, "vol");
	for (int i = 0; i < a.pos.size(); i++) {
	    Host.Rec r = need(g, (String) a.pos.get(i), null);
	    if (r.kind.equals("vol"))
		vs.add(r);
	    else if (r.kind.equals("dm")) {
		List s = Host.subdisksOn(g, r.name);
		for (int k = 0; k < s.size(); k++) {
		    Host.Rec p = Host.rec(g, ((Host.Rec) s.get(k)).plex, "plex");
		    Host.Rec v = p == null || p.vol == null ? null : Host.rec(g, p.vol, "vol");
		    if (v != null && !vs.contains(v))
			vs.add(v);
		}
	    }
	}
	for (int i = 0; i < vs.size(); i++) {
	    Host.Rec v = (Host.Rec) vs.get(i);
	    List ps = Host.plexes(v);
	    for (int k = 0; k < ps.size(); k++) {
		Host.Rec p = (Host.Rec) ps.get(k);
		if (p.state.equals("STALE") && plexOnline(p) && startable(v)) {
		    p.state = "ACTIVE";
		    p.kstate = v.kstate;
		    touch(p);
		}
	    }
	    if (a.has("s") && !v.kstate.equals("ENABLED") && startable(v))
		start(v, false);
	}
    }

    void volprint(List l) {
	// Only %open, %name and %len are replaced in the -F format. Any other field is printed as
	// written instead of being filled in with the record's value.
	Args a = new Args(l, "gF");
	Host.Group g = dg(a);
	String f = a.get("F");
	if (f == null || a.pos.isEmpty())
	    throw new Fail(USAGE, "Usage: volprint [-g diskgroup] -F format name ...");
	for (int i = 0; i < a.pos.size(); i++) {
	    Host.Rec r = need(g, (String) a.pos.get(i), null);
	    String s = f;
	    if (s.indexOf("%open") >= 0)
		s = s.replace("%open", r.kind.equals("vol") && isOpen(r) ? "on" : "off");
	    s = s.replace("%name", r.name).replace("%len", Long.toString(r.len));
	    out.append(s).append('\n');
	}
    }

    void voldctl(List l) {
	Args a = new Args(l, "");
	// voldctl mode prints a fixed mode line, and voldctl enable does nothing and exits 0. The
	// daemon's state in Host is not read or changed.
	if (a.op().equals("mode"))
	    out.append(a.has("c") ? "mode: enabled: cluster inactive\n" : "mode: enabled\n");
	else if (a.op().equals("enable"))
	    ;
	else
	    throw new Fail(USAGE, "Usage: voldctl keyword; unknown keyword " + a.op());
    }

    void rcmgr(List l) {
	// rcmgr knows only "get SECURITY" and always answers BASE. Any other variable or command,
	// including set, fails with the usage message and exit code 1.
	if (l.size() == 2 && l.get(0).equals("get") && l.get(1).equals("SECURITY"))
	    out.append("BASE\n");
	else
	    throw new Fail(1, "usage: rcmgr get variable");
    }

    // ------------------------------------------------------------------ file systems

    /** The volume of a device path /dev/vol/dg/vol, /dev/rvol/dg/vol or /dev/vol/vol. */
    Host.Rec volOfDev(String dev) {
	String p = dev.startsWith("/dev/vol/") ? dev.substring(9) : dev.startsWith("/dev/rvol/") ? dev.substring(10) : null;
	if (p == null)
	    return null;
	int sl = p.indexOf('/');
	Host.Group g = h.group(sl < 0 ? "rootdg" : p.substring(0, sl), false);
	return Host.rec(g, p.substring(sl + 1), "vol");
    }

    static final String[] FSTYPES = {"unknown", "ufs", "vxfs", "hfs", "advfs"};

    void mount(List l) {
	Args a = new Args(l, "toF");
	if (a.pos.size() < 2)
	    throw new Fail(1, "usage: mount [-t type] [-o options] special directory");
	String dev = (String) a.pos.get(0), dir = (String) a.pos.get(1);
	String type = a.has("t") ? a.get("t") : a.has("F") ? a.get("F") : dev.indexOf('#') > 0 ? "advfs" : null;
	if (h.mountOf(dir) != null && h.mountOf(dir).dir.equals(dir))
	    throw new Fail(1, dir + ": Device busy (mount point in use)");
	Host.Mount m = new Host.Mount();
	if (dev.indexOf('#') > 0) {
	    Host.Domain d = h.domain(dev.substring(0, dev.indexOf('#')));
	    Host.Fileset f = d == null ? null : fileset(d, dev.substring(dev.indexOf('#') + 1));
	    if (f == null)
		throw new Fail(1, dev + ": No such domain or fileset");
	    if (h.mountOf(dev) != null)
		throw new Fail(1, dev + ": Device busy (already mounted)");
	    m.total = domainSize(d);
	    m.used = f.used;
	    type = "advfs";
	    advfsEvent("fs.advfs.fset.mount", d.name, null);
	} else {
	    Host.Rec v = volOfDev(dev);
	    if (v == null)
		throw new Fail(1, dev + ": No such device");
	    if (!v.kstate.equals("ENABLED"))
		throw new Fail(1, dev + ": No such device or address (volume not started)");
	    if (v.fstype == FileSystemProps.type_unknown)
		throw new Fail(1, dev + ": Invalid argument (no file system)");
	    if (h.mountOf(dev) != null)
		throw new Fail(1, dev + ": Device busy (already mounted)");
	    if (type == null)
		type = FSTYPES[v.fstype];
	    m.total = v.len;
	    // In this stub, the space a new mount reports as used is always one fiftieth of the
	    // volume's length, whatever the volume holds. Only a fileset mount takes its used size
	    // from the fileset.
	    m.used = v.len / 50;
	}
	m.dev = dev;
	m.dir = dir;
	m.type = type;
	m.opts = a.has("o") ? a.get("o") : "rw";
	h.mounts.add(m);
	mountChanged = true;
	Host.Rec v = volOfDev(dev);
	if (v != null)
	    touch(v);
    }

    void umount(List l) {
	Args a = new Args(l, "");
	if (a.pos.isEmpty())
	    throw new Fail(1, "usage: umount special | directory");
	for (int i = 0; i < a.pos.size(); i++) {
	    String s = (String) a.pos.get(i);
	    Host.Mount m = h.mountOf(s);
	    if (m == null)
		throw new Fail(1, s + ": not currently mounted");
	    if (m.dir.equals("/") || m.dir.equals("/usr"))
		throw new Fail(1, s + ": Device busy");
	    h.mounts.remove(m);
	    mountChanged = true;
	    if (m.dev.indexOf('#') > 0)
		advfsEvent("fs.advfs.fset.umount", m.dev.substring(0, m.dev.indexOf('#')), null);
	    Host.Rec v = volOfDev(m.dev);
	    if (v != null)
		touch(v);
	}
    }

    void newfs(List l) {
	Args a = new Args(l, "Ftosb");
	if (a.pos.isEmpty())
	    throw new Fail(1, "usage: newfs [options] special");
	String dev = (String) a.pos.get(0);
	Host.Rec v = volOfDev(dev);
	if (v == null)
	    throw new Fail(1, dev + ": No such device");
	if (isOpen(v))
	    throw new Fail(1, dev + ": Device busy (mounted)");
	if (!v.kstate.equals("ENABLED"))
	    throw new Fail(1, dev + ": No such device or address (volume not started)");
	// newfs writes no file system here. It only tags the volume with the type from -t or -F, and
	// an unknown or "unknown" type becomes ufs. The options -o, -s and -b are parsed but ignored.
	// The two output lines are the same for every device apart from the numbers.
	String t = a.has("t") ? a.get("t") : a.has("F") ? a.get("F") : "ufs";
	int ft = java.util.Arrays.asList(FSTYPES).indexOf(t);
	v.fstype = ft > 0 ? ft : 1;
	touch(v);
	out.append("Warning: ").append(v.len % 16).append(" sector(s) in last cylinder unallocated\n")
	    .append(dev).append(":\t").append(v.len).append(" sectors\n");
    }

    void fsck(List l) {
	Args a = new Args(l, "Fto");
	if (a.pos.isEmpty())
	    throw new Fail(8, "usage: fsck [-y|-n] [-o options] special ...");
	// fsck checks and repairs nothing here. -y, -n and -o are accepted and ignored, and each
	// device that passes the checks gets the same five phase lines with exit code 0, whatever
	// state its file system is in.
	for (int i = 0; i < a.pos.size(); i++) {
	    String dev = (String) a.pos.get(i);
	    String blk = dev.replaceFirst("^/dev/rvol/", "/dev/vol/").replaceFirst("^/dev/rdisk/", "/dev/disk/");
	    Host.Rec v = volOfDev(dev);
	    // a disk partition /dev/disk/dskNx: its use ("ufs" for a file system), or null
	    Host.Disk d = v != null || !blk.startsWith("/dev/disk/") ? null : h.disk(blk.substring(10, blk.length() - 1));
	    String use = d == null ? null : (String) d.parts.get(blk.substring(blk.length() - 1));
	    // exit codes of fsck: 33 mounted (with -m), 34 cannot stat
	    if (v == null && use == null && h.mountOf(blk) == null)
		throw new Fail(34, "Can't stat " + dev + ": No such file or directory");
	    if (v != null && v.fstype == FileSystemProps.type_unknown || use != null && !use.equals("ufs"))
		throw new Fail(8, dev + ": BAD SUPER BLOCK: MAGIC NUMBER WRONG");
	    if (a.has("m") && h.mountOf(blk) != null)
		throw new Fail(33, "sanity check: " + dev + " already mounted");
	    out.append("** ").append(dev).append("\n** Last Mounted on\n** Phase 1 - Check Blocks and Sizes\n")
		.append("** Phase 2 - Check Pathnames\n** Phase 3 - Check Connectivity\n")
		.append("** Phase 4 - Check Reference Counts\n** Phase 5 - Check Cyl groups\n");
	}
    }

    void fstyp(List l) {
	if (l.isEmpty())
	    throw new Fail(1, "usage: fstyp special");
	// fstyp looks only at the last argument and knows only volume devices. A disk partition gives
	// "unknown_fstyp" even when Host records a ufs or advfs use for it.
	String dev = (String) l.get(l.size() - 1);
	Host.Rec v = volOfDev(dev);
	if (v == null || v.fstype == FileSystemProps.type_unknown)
	    throw new Fail(1, "unknown_fstyp (no matches)");
	out.append(FSTYPES[v.fstype]).append('\n');
    }

    // ------------------------------------------------------------------ AdvFS (plain)

    Host.Fileset fileset(Host.Domain d, String name) {
	for (int i = 0; i < d.filesets.size(); i++)
	    if (((Host.Fileset) d.filesets.get(i)).name.equals(name))
		return (Host.Fileset) d.filesets.get(i);
	return null;
    }

    long domainSize(Host.Domain d) {
	long t = 0;
	for (int i = 0; i < d.vols.size(); i++)
	    t += devSize((String) d.vols.get(i));
	return t;
    }

    /** Size of a volume or disk partition device (partition c is the whole disk, the others half of it). */
    long devSize(String dev) {
	Host.Rec v = volOfDev(dev);
	if (v != null)
	    return v.len;
	String dn = dev.replaceAll("^/dev/r?disk/", "");
	Host.Disk d = h.disk(dn.replaceAll("[a-h]$", ""));
	return d == null ? 0 : dn.endsWith("c") ? d.len : d.len / 2;
    }

    /**
     * Checks that a device can go into a domain and marks it used; returns its block device path,
     * which the domain keeps (/dev/vol/dg/vol for /dev/rvol/dg/vol, /dev/disk/dskNx for /dev/rdisk/dskNx).
     */
    String takeForDomain(String dev) {
	String blk = dev.replaceFirst("^/dev/rvol/", "/dev/vol/").replaceFirst("^/dev/rdisk/", "/dev/disk/");
	Host.Rec v = volOfDev(dev);
	if (v != null) {
	    if (isOpen(v) || AdvfsCommands.domainOf(h, blk) != null)
		throw new Fail(1, dev + ": device is in use");
	    if (!v.kstate.equals("ENABLED"))
		throw new Fail(1, dev + ": No such device or address (volume not started)");
	    // Taking a volume for a domain tags it advfs at once. The mkfdmn -s option and the value
	    // of -l beyond logPages have no effect on the size or layout of the domain.
	    v.fstype = FileSystemProps.type_advfs;
	    touch(v);
	    return blk;
	}
	String dn = dev.replaceAll("^/dev/r?disk/", "");
	Host.Disk d = h.disk(dn.replaceAll("[a-h]$", ""));
	String part = dn.substring(dn.length() - 1);
	if (d == null || !d.parts.containsKey(part))
	    throw new Fail(1, dev + ": No such device");
	if (d.init || !"".equals(d.parts.get(part)))
	    throw new Fail(1, dev + ": device is in use");
	d.parts.put(part, "advfs");
	h.touch(d);
	daChanged = true;
	return blk;
    }

    /** Records an AdvFS event (fs.advfs.*) naming the domain and, if not null, the device. */
    void advfsEvent(String name, String domain, String special) {
	advfsEvents.add(special == null ? new String[] {name, "domain", domain}
			: new String[] {name, "domain", domain, "special", special});
    }

    void mkfdmn(List l) {
	Args a = new Args(l, "ls");
	if (a.pos.size() < 2)
	    throw new Fail(1, "usage: mkfdmn [-l log_pages] special domain");
	String dev = (String) a.pos.get(0), name = (String) a.pos.get(1);
	if (h.domain(name) != null)
	    throw new Fail(1, "domain '" + name + "' already exists");
	dev = takeForDomain(dev);
	Host.Domain d = new Host.Domain();
	d.name = name;
	if (a.has("l"))
	    d.logPages = Long.parseLong(a.get("l"));
	d.vols.add(dev);
	h.domains.add(d);
	h.domainDir(name, true);
	advfsEvent("fs.advfs.fdmn.mk", name, dev);
    }

    void addvol(List l) {
	Args a = new Args(l, "");
	if (a.pos.size() < 2)
	    throw new Fail(1, "usage: addvol special domain");
	String dev = (String) a.pos.get(0);
	Host.Domain d = h.domain((String) a.pos.get(1));
	if (d == null)
	    throw new Fail(1, "domain '" + a.pos.get(1) + "' doesn't exist");
	dev = takeForDomain(dev);
	d.vols.add(dev);
	advfsEvent("fs.advfs.fdmn.addvol", d.name, dev);
    }

    void mkfset(List l) {
	Args a = new Args(l, "");
	if (a.pos.size() < 2)
	    throw new Fail(1, "usage: mkfset domain fileset");
	Host.Domain d = h.domain((String) a.pos.get(0));
	if (d == null)
	    throw new Fail(1, "domain '" + a.pos.get(0) + "' doesn't exist");
	String name = (String) a.pos.get(1);
	if (fileset(d, name) != null)
	    throw new Fail(1, "fileset '" + name + "' already exists in domain " + d.name);
	Host.Fileset f = new Host.Fileset();
	f.name = name;
	f.domain = d.name;
	// A new fileset starts with no used space, no files and no quota limits. No mount point or
	// fileset directory is created for it, only the entry in its domain.
	f.idNum = h.rid();
	d.filesets.add(f);
	advfsEvent("fs.advfs.fset.mk", d.name, null);
    }
}
