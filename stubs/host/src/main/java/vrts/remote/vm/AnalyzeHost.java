package vrts.remote.vm;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import host.Host;

import vrts.vm.analyze.AnalyzeParams;
import vrts.vm.analyze.AnalyzeStats;
import vrts.vm.analyze.StateChange;

/**
 * Stand-in for the native library analyze (the natives of Analyze): the statistics of the objects
 * under analysis on the stand-in host. Each sample adds a plain amount of I/O to every object's
 * counters; the load state stays NORMAL.
 */
public class AnalyzeHost {

    static Object[] objs = new Object[0];
    static Map counters = new HashMap();	// full name -> long[] {reads, writes, blocksRead, blocksWritten}
    static Map reported = new HashMap();

    public static void debug(boolean bit) {
    }

    public static int _getHZ() {
	return 100;
    }

    /** The id of the disk group named fullname. */
    public static Analyze.Rid getDgIid(Analyze self, String fullname, Analyze analyze, Class rid) {
	Host.Group g = Host.get().group(fullname, false);
	return analyze.new Rid(g == null ? 0 : g.rid, 0);
    }

    public static int getState(Analyze self, int i) {
	return i < objs.length ? AnalyzeStats.NORMAL : AnalyzeStats.OFF;
    }

    public static AnalyzeStats getStats(Analyze self, int i, Class stats, Class rid) {
	AnalyzeStats s = new AnalyzeStats();
	if (i >= objs.length)
	    return s;
	long[] c = (long[]) counters.get(((Analyze.AnalyzeObj) objs[i]).fullName);
	if (c != null) {
	    s.reads = c[0];
	    s.writes = c[1];
	    s.blocksRead = c[2];
	    s.blocksWritten = c[3];
	    s.readTime = (int) (c[0] / 4);
	    s.writeTime = (int) (c[1] / 4);
	}
	return s;
    }

    static int type(String fullname) {
	int sl = fullname.indexOf('/');
	Host.Rec r = sl < 0 ? null : Host.rec(Host.get().group(fullname.substring(0, sl), false), fullname.substring(sl + 1));
	if (r == null)
	    return StateChange.UNKNOWN;
	return r.kind.equals("dm") ? StateChange.DISK : r.kind.equals("sd") ? StateChange.SUBDISK
	    : r.kind.equals("vol") ? StateChange.VOLUME : StateChange.UNKNOWN;
    }

    static Method notify;

    /** One sample: counts the I/O of every object and reports each object's type once. */
    public static void getData(Analyze self) throws Exception {
	for (int i = 0; i < objs.length; i++) {
	    String n = ((Analyze.AnalyzeObj) objs[i]).fullName;
	    long[] c = (long[]) counters.get(n);
	    if (c == null)
		counters.put(n, c = new long[4]);
	    c[0] += 40;
	    c[1] += 25;
	    c[2] += 640;
	    c[3] += 400;
	    if (!reported.containsKey(n)) {
		reported.put(n, n);
		if (notify == null) {
		    notify = Analyze.class.getDeclaredMethod("notifyListeners", new Class[] {int[].class});
		    notify.setAccessible(true);
		}
		notify.invoke(self, new Object[] {new int[] {i, AnalyzeStats.NORMAL, type(n)}});
	    }
	}
    }

    public static void setParamsNative(Analyze self, AnalyzeParams p) {
    }

    public static void stopNative(Analyze self) {
	objs = new Object[0];
	counters.clear();
	reported.clear();
    }

    public static void setObjs(Analyze self, Object[] attvec, Class attentry, Class rid) {
	objs = attvec;
    }
}
