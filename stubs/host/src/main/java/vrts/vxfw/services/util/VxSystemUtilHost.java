/*
 * Implements the VxSystemUtil natives: users come from Host.get(), most file calls go through
 * java.nio and File, and commands go to Commands. authenticateUser crypts the password with the
 * stored hash as salt and compares the result with that hash before checking the group. csexec
 * runs the command at once, keeps its result under a counter handle and returns a pid counting up
 * from 20000. get_output removes that result, sleeps for its time and fills VxCmdOut, or sets rc
 * -1 for an unknown handle. putenv entries sit in a map that getenv reads before System.getenv.
 */
package vrts.vxfw.services.util;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import host.Commands;
import host.Host;

import vrts.vxfw.security.VxUnixCrypt;

/**
 * Stand-in for the native library systemutils: the natives of VxSystemUtil. Users, groups and
 * password hashes are those of the stand-in host (host.Host); csexec/get_output run the command
 * lines on the stand-in host (host.Commands), never on this machine; file calls (chmod, chown,
 * rename, remove, ...) and the process calls are done for real.
 */
public class VxSystemUtilHost {

    static Map results = new HashMap();
    static int next = 1, nextPid = 20000, errno, umask = 022;
    static Map env = new HashMap();

    /** 0 accepted; 1 no such user, 2 wrong password, 3 not in the admin group. */
    public static int authenticateUser(String user, String pw, String group, int lvl) {
	Host h = Host.get();
	Host.User u = h.user(user);
	if (u == null)
	    return 1;
	if (pw == null || !u.hash.equals(VxUnixCrypt.crypt(pw, u.hash)))
	    return 2;
	return h.inGroup(user, group) ? 0 : 3;
    }

    public static int authenticateGroup(String user, String group, int lvl) {
	Host h = Host.get();
	if (h.user(user) == null)
	    return 1;
	return h.inGroup(user, group) ? 0 : 3;
    }

    public static long getUID(String user) {
	Host.User u = Host.get().user(user);
	return u == null ? -1 : u.uid;
    }

    public static long getGID(String user) {
	Host.User u = Host.get().user(user);
	return u == null ? -1 : u.gid;
    }

    /** The stored crypt hash of the user. */
    public static String getEncryptedPassword(String user, int lvl) {
	Host.User u = Host.get().user(user);
	return u == null ? "Exception: 1" : u.hash;
    }

    public static String getenv(String s) {
	return env.containsKey(s) ? (String) env.get(s) : System.getenv(s);
    }

    public static int putenv(String entry) {
	int eq = entry.indexOf('=');
	if (eq < 0)
	    return -1;
	env.put(entry.substring(0, eq), entry.substring(eq + 1));
	return 0;
    }

    public static String gethostname() {
	return Host.get().hostname;
    }

    public static int fileType(String name) {
	Path p = Paths.get(name);
	try {
	    if (Files.isSymbolicLink(p)) return 6;
	    if (!Files.exists(p)) return -1;
	    if (Files.isDirectory(p)) return 2;
	    if (Files.isRegularFile(p)) return 1;
	    Object t = Files.getAttribute(p, "unix:mode", LinkOption.NOFOLLOW_LINKS);
	    int m = ((Integer) t).intValue() & 0170000;
	    return m == 0020000 ? 3 : m == 0060000 ? 4 : m == 0010000 ? 5 : m == 0140000 ? 7 : -1;
	} catch (Exception e) {
	    return -1;
	}
    }

    public static int openmax() {
	return 4096;
    }

    public static int rename(String from, String to) {
	return new File(from).renameTo(new File(to)) ? 0 : -1;
    }

    public static int remove(String name) {
	return new File(name).delete() ? 0 : -1;
    }

    public static String tmpnam(String dir) {
	try {
	    File f = File.createTempFile("vx", null, dir == null ? null : new File(dir));
	    f.delete();
	    return f.getPath();
	} catch (Exception e) {
	    return null;
	}
    }

    public static int getpid() {
	return (int) ProcessHandle.current().pid();
    }

    static int uid() {
	try {
	    return ((Integer) Files.getAttribute(Paths.get("/proc/self"), "unix:uid")).intValue();
	} catch (Exception e) {
	    return -1;
	}
    }

    public static int getuid() {
	return uid();
    }

    public static int geteuid() {
	return uid();
    }

    public static int chdir(String dir) {
	return new File(dir).isDirectory() ? 0 : -1;
    }

    public static int umask(int mask) {
	int old = umask;
	umask = mask;
	return old;
    }

    /** Succeeds as setuid(2) does: for root, or to the current uid. */
    public static int setuid(int uid) {
	int u = uid();
	if (u == 0 || u == uid)
	    return 0;
	errno = 1;
	return -1;
    }

    public static int geterrno() {
	return errno;
    }

    public static void seterrno(int val) {
	errno = val;
    }

    public static String getTimeZone() {
	return TimeZone.getDefault().getID();
    }

    public static int chown(String path, long uid, long gid) {
	try {
	    Path p = Paths.get(path);
	    Files.setAttribute(p, "unix:uid", new Integer((int) uid));
	    Files.setAttribute(p, "unix:gid", new Integer((int) gid));
	    return 0;
	} catch (Exception e) {
	    return -1;
	}
    }

    public static int chmod(String path, int mode) {
	try {
	    Set s = new HashSet();
	    PosixFilePermission[] all = {
		PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
		PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
		PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ};
	    for (int i = 0; i < all.length; i++)
		if ((mode & (1 << i)) != 0)
		    s.add(all[i]);
	    Files.setPosixFilePermissions(Paths.get(path), s);
	    return 0;
	} catch (Exception e) {
	    return -1;
	}
    }

    static int attr(String path, String a) {
	try {
	    return ((Integer) Files.getAttribute(Paths.get(path), "unix:" + a)).intValue();
	} catch (Exception e) {
	    return -1;
	}
    }

    public static int getFileUID(String path) {
	return attr(path, "uid");
    }

    public static int getFileGID(String path) {
	return attr(path, "gid");
    }

    public static int getFileMode(String path) {
	return attr(path, "mode");
    }

    public static int getSecurityLvl() {
	return 0;
    }

    /** Runs the command on the stand-in host; the result waits for get_output, which returns
     *  when the command's process would end (Commands.Result.time). */
    public static synchronized int csexec(String cmd, VxCmdOut out) {
	Commands.Result r = Commands.run(cmd);
	int cnx = next++;
	out.pid = nextPid++;
	results.put(new Integer(cnx), r);
	return cnx;
    }

    public static void get_output(int cnx, int pid, VxCmdOut out) {
	Commands.Result r;
	synchronized (VxSystemUtilHost.class) {
	    r = (Commands.Result) results.remove(new Integer(cnx));
	}
	if (r == null) {
	    out.setRC(-1);
	    return;
	}
	// the command's process runs on until its work is done
	try {
	    Thread.sleep(r.time);
	} catch (InterruptedException e) {
	}
	out.setOutput(r.out.getBytes());
	out.setRC(r.rc);
	out.setAborted(false);
    }
}
