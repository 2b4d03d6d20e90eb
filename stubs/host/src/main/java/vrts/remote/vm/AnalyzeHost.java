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
 * under analysis on the stand-in host. The host keeps, for each object, the counts of reads,
 * writes and blocks read and written; every sample adds a plain load of 40 reads and 25 writes a
 * second (16 blocks each) over the sample period. An object's load state compares its I/O a
 * second with the low and high limits of its kind (volume, disk, subdisk) in the parameters, and
 * a change of state is reported to Analyze (notifyListeners).
 */
public class AnalyzeHost {

    static final long READS = 40, WRITES = 25, BLOCKS = 16;

    static Object[] objs = new Object[0];
    static Map counters = new HashMap();	// full name -> long[] {reads, writes, blocksRead, blocksWritten}
    static Map states = new HashMap();		// full name -> Integer, the last state reported
    static AnalyzeParams params = new AnalyzeParams();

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

    /** The load state of object i: OFF until its first sample. */
    public static int getState(Analyze self, int i) {
	Integer s = i < objs.length ? (Integer) states.get(name(i)) : null;
	return s == null ? AnalyzeStats.OFF : s.intValue();
    }

    public static AnalyzeStats getStats(Analyze self, int i, Class stats, Class rid) {
	AnalyzeStats s = new AnalyzeStats();
	long[] c = i < objs.length ? (long[]) counters.get(name(i)) : null;
	if (c != null) {
	    s.reads = c[0];
	    s.writes = c[1];
	    s.blocksRead = c[2];
	    s.blocksWritten = c[3];
	    // 25 ms a read, 40 ms a write, in ticks of _getHZ
	    s.readTime = (int) (c[0] * 25 / 10);
	    s.writeTime = (int) (c[1] * 40 / 10);
	}
	return s;
    }

    static String name(int i) {
	return ((Analyze.AnalyzeObj) objs[i]).fullName;
    }

    static int type(String fullname) {
	int sl = fullname.indexOf('/');
	Host.Rec r = sl < 0 ? null : Host.rec(Host.get().group(fullname.substring(0, sl), false), fullname.substring(sl + 1));
	if (r == null)
	    return StateChange.UNKNOWN;
	return r.kind.equals("dm") ? StateChange.DISK : r.kind.equals("sd") ? StateChange.SUBDISK
	    : r.kind.equals("vol") ? StateChange.VOLUME : StateChange.UNKNOWN;
    }

    /** The load state of a rate of I/O a second for an object of this type. */
    static int state(int type, long rate) {
	long hi, lo;
	if (type == StateChange.VOLUME) {
	    hi = params.getVolHighLimit();
	    lo = params.getVolLowLimit();
	} else if (type == StateChange.DISK) {
	    hi = params.getDiskHighLimit();
	    lo = params.getDiskLowLimit();
	} else {
	    hi = params.getSdHighLimit();
	    lo = params.getSdLowLimit();
	}
	return rate > hi ? AnalyzeStats.HIGH : rate < lo ? AnalyzeStats.LOW : AnalyzeStats.NORMAL;
    }

    static Method notify;

    /** One sample: counts each object's I/O over the period and reports the changes of state. */
    public static void getData(Analyze self) throws Exception {
	long secs = params.getSampleRate();
	for (int i = 0; i < objs.length; i++) {
	    String n = name(i);
	    long[] c = (long[]) counters.get(n);
	    if (c == null)
		counters.put(n, c = new long[4]);
	    c[0] += READS * secs;
	    c[1] += WRITES * secs;
	    c[2] += READS * secs * BLOCKS;
	    c[3] += WRITES * secs * BLOCKS;
	    int t = type(n);
	    Integer s = new Integer(state(t, READS + WRITES));
	    if (!s.equals(states.get(n))) {
		states.put(n, s);
		if (notify == null) {
		    notify = Analyze.class.getDeclaredMethod("notifyListeners", new Class[] {int[].class});
		    notify.setAccessible(true);
		}
		notify.invoke(self, new Object[] {new int[] {i, s.intValue(), t}});
	    }
	}
    }

    public static void setParamsNative(Analyze self, AnalyzeParams p) {
	params = p;
    }

    public static void stopNative(Analyze self) {
	objs = new Object[0];
	counters.clear();
	states.clear();
    }

    /** The objects under analysis now; those no longer among them lose their counts. */
    public static void setObjs(Analyze self, Object[] attvec, Class attentry, Class rid) {
	objs = attvec;
	Map names = new HashMap();
	for (int i = 0; i < objs.length; i++)
	    names.put(name(i), name(i));
	counters.keySet().retainAll(names.keySet());
	states.keySet().retainAll(names.keySet());
    }
}
