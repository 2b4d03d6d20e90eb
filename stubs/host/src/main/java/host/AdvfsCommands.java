package host;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vrts.remote.disk.FileSystemProps;

/**
 * Stand-in for the AdvFS programs of the storage host that the server runs besides mkfdmn,
 * addvol and mkfset (those are in Commands): rmfdmn, rmvol, rmfset, clonefset, renamefset,
 * chfsets, balance and defragment, in the argument forms the server builds, against the domains
 * and filesets of Host. Like the real tools they refuse with exit code 1 and a message (printed
 * by Commands as "program: message"); a change records its fs.advfs.* event in Commands.
 */
class AdvfsCommands {

    /** Every AdvFS program of the host, for the form of its error messages. */
    static final Set PROGS = new HashSet(Arrays.asList(new String[] {
	"mkfdmn", "addvol", "mkfset", "rmfdmn", "rmvol", "rmfset", "clonefset", "renamefset",
	"chfsets", "balance", "defragment"}));

    Commands c;
    Host h;

    AdvfsCommands(Commands c) {
	this.c = c;
	h = c.h;
    }

    /** Runs the program if it is one of these; false if it isn't. */
    boolean run(String prog, List a) {
	if (prog.equals("rmfdmn")) rmfdmn(a);
	else if (prog.equals("rmvol")) rmvol(a);
	else if (prog.equals("rmfset")) rmfset(a);
	else if (prog.equals("clonefset")) clonefset(a);
	else if (prog.equals("renamefset")) renamefset(a);
	else if (prog.equals("chfsets")) chfsets(a);
	else if (prog.equals("balance") || prog.equals("defragment")) balance(prog, a);
	else
	    return false;
	return true;
    }

    /** The domain that holds a (block) device, or null. */
    static Host.Domain domainOf(Host h, String dev) {
	for (int i = 0; i < h.domains.size(); i++)
	    if (((Host.Domain) h.domains.get(i)).vols.contains(dev))
		return (Host.Domain) h.domains.get(i);
	return null;
    }

    /** The operands, at least n of them, or the usage message. */
    List operands(List l, String opts, int n, String usage) {
	Commands.Args a = c.new Args(l, opts);
	if (a.pos.size() < n)
	    throw new Commands.Fail(1, "usage: " + usage);
	return a.pos;
    }

    Host.Domain domain(String name) {
	Host.Domain d = h.domain(name);
	if (d == null)
	    throw new Commands.Fail(1, "domain '" + name + "' doesn't exist");
	return d;
    }

    Host.Fileset fileset(Host.Domain d, String name) {
	Host.Fileset f = c.fileset(d, name);
	if (f == null)
	    throw new Commands.Fail(1, "fileset '" + name + "' doesn't exist in domain " + d.name);
	return f;
    }

    boolean mounted(Host.Domain d, Host.Fileset f) {
	return h.mountOf(d.name + "#" + f.name) != null;
    }

    Host.Fileset cloneOf(Host.Domain d, Host.Fileset f) {
	for (int i = 0; i < d.filesets.size(); i++)
	    if (((Host.Fileset) d.filesets.get(i)).cloneOf == f.idNum)
		return (Host.Fileset) d.filesets.get(i);
	return null;
    }

    /** Refuses unless every fileset of the domain is mounted (balance, defragment, rmvol). */
    void allMounted(Host.Domain d) {
	for (int i = 0; i < d.filesets.size(); i++)
	    if (!mounted(d, (Host.Fileset) d.filesets.get(i)))
		throw new Commands.Fail(1, "all filesets in domain '" + d.name + "' must be mounted; fileset '"
					+ ((Host.Fileset) d.filesets.get(i)).name + "' is not mounted");
    }

    /** Gives a device of a domain back: the volume has no file system, the partition is unused. */
    void release(String dev) {
	Host.Rec v = c.volOfDev(dev);
	if (v != null) {
	    v.fstype = FileSystemProps.type_unknown;
	    c.touch(v);
	    return;
	}
	String dn = dev.replaceAll("^/dev/r?disk/", "");
	Host.Disk d = h.disk(dn.replaceAll("[a-h]$", ""));
	if (d != null) {
	    d.parts.put(dn.substring(dn.length() - 1), "");
	    h.touch(d);
	    c.daChanged = true;
	}
    }

    /** rmfdmn [-f] domain */
    void rmfdmn(List l) {
	List p = operands(l, "", 1, "rmfdmn [-f] domain");
	Host.Domain d = domain((String) p.get(0));
	for (int i = 0; i < d.filesets.size(); i++)
	    if (mounted(d, (Host.Fileset) d.filesets.get(i)))
		throw new Commands.Fail(1, "can't remove domain '" + d.name + "'; fileset '"
					+ ((Host.Fileset) d.filesets.get(i)).name + "' is mounted");
	for (int i = 0; i < d.vols.size(); i++)
	    release((String) d.vols.get(i));
	h.domains.remove(d);
	h.domainDir(d.name, false);
	c.out.append("rmfdmn: domain ").append(d.name).append(" removed.\n");
	c.advfsEvent("fs.advfs.fdmn.rm", d.name, null);
    }

    /** rmvol [-f] special domain */
    void rmvol(List l) {
	List p = operands(l, "", 2, "rmvol [-f] special domain");
	String dev = (String) p.get(0);
	Host.Domain d = domain((String) p.get(1));
	if (!d.vols.contains(dev))
	    throw new Commands.Fail(1, "volume '" + dev + "' is not in domain '" + d.name + "'");
	if (d.vols.size() == 1)
	    throw new Commands.Fail(1, "can't remove the last volume of domain '" + d.name + "'");
	allMounted(d);
	long used = 0;
	for (int i = 0; i < d.filesets.size(); i++)
	    if (((Host.Fileset) d.filesets.get(i)).cloneOf == 0)
		used += ((Host.Fileset) d.filesets.get(i)).used;
	if (used > c.domainSize(d) - c.devSize(dev))
	    throw new Commands.Fail(1, "not enough free space in domain '" + d.name + "' to move the data off volume '"
				    + dev + "'");
	c.out.append("rmvol: Removing volume '").append(dev).append("' from domain '").append(d.name).append("'\n");
	d.vols.remove(dev);
	release(dev);
	c.out.append("rmvol: Removed volume '").append(dev).append("' from domain '").append(d.name).append("'\n");
	c.advfsEvent("fs.advfs.fdmn.rmvol.unlock", d.name, dev);
    }

    /** rmfset [-f] domain fileset */
    void rmfset(List l) {
	List p = operands(l, "", 2, "rmfset [-f] domain fileset");
	Host.Domain d = domain((String) p.get(0));
	Host.Fileset f = fileset(d, (String) p.get(1));
	if (mounted(d, f))
	    throw new Commands.Fail(1, "can't remove mounted fileset '" + d.name + "#" + f.name + "'");
	if (cloneOf(d, f) != null)
	    throw new Commands.Fail(1, "fileset '" + f.name + "' has a clone fileset ('" + cloneOf(d, f).name
				    + "'); remove the clone first");
	d.filesets.remove(f);
	c.advfsEvent("fs.advfs.fset.rm", d.name, null);
    }

    /** clonefset domain fileset clone */
    void clonefset(List l) {
	List p = operands(l, "", 3, "clonefset domain fileset clone_name");
	Host.Domain d = domain((String) p.get(0));
	Host.Fileset f = fileset(d, (String) p.get(1));
	String name = (String) p.get(2);
	if (f.cloneOf != 0)
	    throw new Commands.Fail(1, "can't clone fileset '" + f.name + "'; it is a clone fileset");
	if (cloneOf(d, f) != null)
	    throw new Commands.Fail(1, "fileset '" + f.name + "' already has a clone fileset");
	if (c.fileset(d, name) != null)
	    throw new Commands.Fail(1, "fileset '" + name + "' already exists in domain " + d.name);
	Host.Fileset k = new Host.Fileset();
	k.name = name;
	k.domain = d.name;
	k.idNum = h.rid();
	k.cloneOf = f.idNum;
	k.used = f.used;
	k.files = f.files;
	d.filesets.add(k);
	c.advfsEvent("fs.advfs.fset.clone", d.name, null);
    }

    /** renamefset domain fileset new_name */
    void renamefset(List l) {
	List p = operands(l, "", 3, "renamefset domain fileset new_fileset_name");
	Host.Domain d = domain((String) p.get(0));
	Host.Fileset f = fileset(d, (String) p.get(1));
	String name = (String) p.get(2);
	if (mounted(d, f))
	    throw new Commands.Fail(1, "can't rename mounted fileset '" + d.name + "#" + f.name + "'");
	if (c.fileset(d, name) != null)
	    throw new Commands.Fail(1, "fileset '" + name + "' already exists in domain " + d.name);
	f.name = name;
	c.advfsEvent("fs.advfs.fset.rename", d.name, null);
    }

    /** chfsets [-b block_hard] [-B block_soft] [-f file_hard] [-F file_soft] domain fileset (blocks of 1K) */
    void chfsets(List l) {
	Commands.Args a = c.new Args(l, "bBfF");
	if (a.pos.size() < 2)
	    throw new Commands.Fail(1, "usage: chfsets [-b block_hard] [-B block_soft] [-f file_hard] [-F file_soft] domain fileset");
	Host.Domain d = domain((String) a.pos.get(0));
	Host.Fileset f = fileset(d, (String) a.pos.get(1));
	long[] v = {f.hardBlocks, f.softBlocks, f.hardFiles, f.softFiles};
	String opts = "bBfF";
	String[] what = {"block H limit", "block S limit", "file H limit", "file S limit"};
	for (int i = 0; i < 4; i++) {
	    String s = a.get(opts.substring(i, i + 1));
	    if (s == null)
		continue;
	    try {
		v[i] = Long.parseLong(s);
	    } catch (NumberFormatException e) {
		v[i] = -1;
	    }
	    if (v[i] < 0)
		throw new Commands.Fail(1, "invalid " + what[i] + " '" + s + "'");
	}
	c.out.append(f.name).append('\n').append("    Id           : ").append(f.idNum).append('\n');
	long[] old = {f.hardBlocks, f.softBlocks, f.hardFiles, f.softFiles};
	for (int i = 0; i < 4; i++)
	    if (v[i] != old[i])
		c.out.append("    ").append(what[i]).append(i < 2 ? " (1k): " : "     : ").append(old[i])
		    .append(" --> ").append(v[i]).append('\n');
	f.hardBlocks = v[0];
	f.softBlocks = v[1];
	f.hardFiles = v[2];
	f.softFiles = v[3];
	c.advfsEvent("fs.advfs.fset.chfsets", d.name, null);
    }

    /** balance domain; defragment [-t minutes] domain */
    void balance(String prog, List l) {
	boolean defrag = prog.equals("defragment");
	Commands.Args a = c.new Args(l, defrag ? "t" : "");
	if (a.pos.isEmpty())
	    throw new Commands.Fail(1, "usage: " + (defrag ? "defragment [-e] [-n] [-t time] [-v] [-V] domain" : "balance domain"));
	if (a.has("t") && !a.get("t").matches("[1-9][0-9]*"))
	    throw new Commands.Fail(1, "invalid time '" + a.get("t") + "'");
	Host.Domain d = domain((String) a.pos.get(0));
	allMounted(d);
	c.out.append(prog).append(defrag ? ": Defragmenting" : ": Balancing").append(" domain '").append(d.name).append("'\n")
	    .append(prog).append(defrag ? ": Defragmented" : ": Balanced").append(" domain '").append(d.name).append("'\n");
    }
}
