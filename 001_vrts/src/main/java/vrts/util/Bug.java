/*
 * Gates diagnostic output to System.err behind public static boolean switches, one per subsystem,
 * each with a print method, an enable setter and an is-query. Each print method reads its switch
 * on every call, so flipping a flag at run time affects all later calls from any caller.
 * DEBUGTHREAD is shared: it adds the calling thread and its priority to test, trace, observer,
 * selection and table-update output, and drives thread on its own. Trace output is further
 * filtered by traceLevel, while enableDebugging and disableDebugging switch most flags together.
 */
package vrts.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Class to encapsulate debugging.
 */
public class Bug {
    /**
     * The only switch on by default, so stackTrace calls print until enableStack(false) or
     * disableDebugging runs.
     */
    public static boolean DEBUGSTACK = true;
    public static boolean DEBUGNET = false;
    public static boolean DEBUGMONITOR = false;
    public static boolean DEBUGTEST = false;
    public static boolean DEBUGPRISM = false;
    public static boolean DEBUGCOMMAND = false;
    public static boolean DEBUGAUTHORIZATION = false;
    public static boolean DEBUGVXVM = false;
    public static boolean DEBUGTABLE = false;
    public static boolean DEBUGARR = false;
    public static boolean DEBUGTRACE = false;
    public static boolean DEBUGTHREAD = false;
    public static boolean DEBUGOBSERVER = false;
    public static boolean DEBUGSELECTION = false;
    public static boolean DEBUGTABLEUPDATE = false;
    public static boolean DEBUGINITHANG = false;
    public static boolean DEBUGSECURITY = false;
    public static boolean DEBUGEXPLORER = false;
    public static boolean DEBUGI18N = false;
    public static boolean DEBUGENCRYPTION = false;
    public static boolean DEBUGSECUREDATADUMP = false;
    public static boolean DEBUGFINALIZE = false;
    public static boolean DEBUGSTARTUP = false;
    /**
     * Neither enableDebugging nor disableDebugging touches DEBUGWARN or DEBUGINITHANG; only their
     * own enable methods change them.
     */
    public static boolean DEBUGWARN = false;

    /**
     * Upper bound for trace levels: trace prints a message only when its level is at most this
     * value, so lower numbers mean more important messages. With the default 5, level 3 prints and
     * level 7 is dropped.
     */
    public static int traceLevel = 5;
    
    /**
     * Prints unconditionally; unlike the other message methods it checks no flag.
     */
    public static void fail(String msg) {
	System.err.println(msg);
    }

    /**
     * When DEBUGTHREAD is also on, the message is followed by a tab and a tag of the form
     * -<thread(priority)>-, built from the current thread's toString and priority.
     */
    public static void test(String msg) {
	if(DEBUGTEST) {
            if (DEBUGTHREAD) {
                Thread currentThread = Thread.currentThread();
	        System.err.println(msg + "\t-<" + currentThread + 
                    "(" + currentThread.getPriority() + ")" + ">-");
            } else {
	        System.err.println(msg);
            }
	}
    }
    
    /**
     * Like every enable/is pair here, this just writes or reads the static flag, so the change
     * applies to all callers of the class at once.
     */
    public static void enableTest(boolean value) {
	DEBUGTEST = value;
    }
     
    public static boolean isTest() {
	return DEBUGTEST;
    }

    /**
     * Takes a String and is static, so it is a separate method beside Object.finalize() rather
     * than an override; the message is printed inside parentheses.
     */
    public static void finalize(String msg) {
        if(DEBUGFINALIZE) {
            System.err.println("(" + msg + ")");
        }
    }

    public static void enableFinalize(boolean value) {
	DEBUGFINALIZE = value;
    }

    public static boolean isFinalize() {
	return DEBUGFINALIZE;
    }

    /**
     * Prefixes WARNING: and prints only while DEBUGWARN is on, which starts off false.
     */
    public static void warn(String msg) {
        if(DEBUGWARN) {
            System.err.println("WARNING: " + msg);
        }
    }

    public static void enableWarn(boolean value) {
	DEBUGWARN = value;
    }

    public static boolean isWarn() {
	return DEBUGWARN;
    }

    /**
     * Same shape as the single-flag methods below (prism, security, i18n, encryption and the
     * rest): the bare message is printed only while the flag is set.
     */
    public static void net(String msg) {
	if(DEBUGNET) {
	    System.err.println(msg);
	}
    }
    
    public static void enableNet(boolean value) {
	DEBUGNET = value;
    }
     
    public static boolean isNet() {
	return DEBUGNET;
    }

    public static void prism(String msg) {
	if(DEBUGPRISM) {
	    System.err.println(msg);
	}
    }

    public static void enablePrism(boolean value) {
	DEBUGPRISM = value;
    }

    public static boolean isPrism() {
	return DEBUGPRISM;
    }

    public static void security(String msg) {
	if(DEBUGSECURITY) {
	    System.err.println(msg);
	}
    }

    public static void enableSecurity(boolean value) {
	DEBUGSECURITY = value;
    }

    public static boolean isSecurity() {
	return DEBUGSECURITY;
    }

    public static void i18n(String msg) {
	if(DEBUGI18N) {
	    System.err.println(msg);
	}
    }

    public static void enableI18n(boolean value) {
	DEBUGI18N = value;
    }

    public static boolean isI18n() {
	return DEBUGI18N;
    }

    public static void encryption(String msg) {
	if(DEBUGENCRYPTION) {
	    System.err.println(msg);
	}
    }

    public static void enableEncryption(boolean value) {
	DEBUGENCRYPTION = value;
    }

    public static boolean isEncryption() {
	return DEBUGENCRYPTION;
    }

    public static void secureDataDump(String msg) {
	if(DEBUGSECUREDATADUMP) {
	    System.err.println(msg);
	}
    }

    public static void enableSecureDataDump(boolean value) {
	DEBUGSECUREDATADUMP = value;
    }

    public static boolean isSecureDataDump() {
	return DEBUGSECUREDATADUMP;
    }

    public static void monitor(String msg) {
	if(DEBUGMONITOR) {
	    System.err.println(msg);
	}
    }
    
    public static void enableMonitor(boolean value) {
	DEBUGMONITOR = value;
    }
     
    public static boolean isMonitor() {
	return DEBUGMONITOR;
    }

    /**
     * While DEBUGARR is on, joins each element's String form followed by a space, e.g. {a, b}
     * gives "a b "; otherwise returns the placeholder [...] without reading the array at all.
     */
    public static String printArray(Object[] o) {
	if(DEBUGARR) {
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < o.length; i++) {
	        sb.append(o[i] + " ");
	    }
	    return sb.toString();
	} else {
	    return "[...]";
	}
    }

    public static void enableArr(boolean value) {
	DEBUGARR = value;
    }
    
    public static boolean isArr() {
	return DEBUGARR;
    }
    
    /**
     * Prints through Throwable.printStackTrace while DEBUGSTACK is set, which it is by default.
     */
    public static void stackTrace(Throwable t) {
	if(DEBUGSTACK) {
	    t.printStackTrace();
	}
    }

    public static boolean isStack() {
	return DEBUGSTACK;
    }

    public static void stackTrace() {
	if(DEBUGSTACK) {
	    try {
			// The new Exception captures the current call stack, so the printed trace shows who
			// called stackTrace; it is caught right away and never leaves this method.
			throw new Exception();
	    } catch (Exception e) {
			e.printStackTrace();
	    }
	}
    }
    
    public static void enableStack(boolean value) {
	DEBUGSTACK = value;
    }
    
    public static void command(String msg) {
	if(DEBUGCOMMAND) {
	    System.err.println(msg);
	}
    }

    public static void enableCommand(boolean value) {
	DEBUGCOMMAND = value;
    }

    public static boolean isCommand() {
	return DEBUGCOMMAND;
    }

    public static void authorization(String msg) {
	if(DEBUGAUTHORIZATION) {
	    System.err.println(msg);
	}
    }

    public static void enableAuthorization(boolean value) {
	DEBUGAUTHORIZATION = value;
    }

    public static boolean isAuthorization() {
	return DEBUGAUTHORIZATION;
    }
    
    public static void vxvm(String msg) {
	if(DEBUGVXVM) {
	    System.err.println(msg);
	}
    }

    public static void enableVxvm(boolean value) {
	DEBUGVXVM = value;
    }

    public static boolean isVxvm() {
	return DEBUGVXVM;
    }

    public static void table(String msg) {
	if(DEBUGTABLE) {
	    System.err.println(msg);
	}
    }

    public static void enableTable(boolean value) {
	DEBUGTABLE = value;
    }

    public static boolean isTable() {
	return DEBUGTABLE;
    }

    /**
     * Needs both DEBUGTRACE and a level no greater than traceLevel; the output starts with ++>,
     * and with DEBUGTHREAD the message follows ++> directly and the thread tag comes after a tab.
     */
    public static void trace(int level, String msg) {
	if(DEBUGTRACE) {
            if (level <= traceLevel) {
                if (DEBUGTHREAD) {
                    Thread currentThread = Thread.currentThread();
	            System.err.println("++>" + msg + "\t-<" + currentThread + 
                        "(" + currentThread.getPriority() + ")" + ">-");
                } else {
	            System.err.println("++> " + msg);
                }
            }
	}
    }

    public static void enableTrace(boolean value) {
	DEBUGTRACE = value;
    }

    public static boolean isTrace() {
	return DEBUGTRACE;
    }

    /**
     * Any int is accepted; a negative value suppresses every non-negative level.
     */
    public static void setTraceLevel(int l) {
	traceLevel = l;
    }

    /**
     * Renders the trace into a String instead of printing it, independent of every debug flag.
     */
    public static String getStackTrace(Throwable t) {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
	PrintWriter pw = new PrintWriter(bos);
	t.printStackTrace(pw);
	// Closing the PrintWriter flushes its buffered text into bos; without it the returned String
	// could be empty or cut short.
	pw.close();
	return bos.toString();
    }

    /**
     * Puts the thread tag before the message, the reverse of test and trace, and depends on
     * DEBUGTHREAD alone.
     */
    public static void thread(String msg) {
	if (DEBUGTHREAD) {
            Thread currentThread = Thread.currentThread();
	    System.err.println("-<" + currentThread + "(" + 
		currentThread.getPriority() + ")" + ">-\t" + msg);
        }
    }

    public static void enableThread(boolean value) {
	DEBUGTHREAD = value;
    }

    public static boolean isThread() {
	return DEBUGTHREAD;
    }

    public static void initHang(String msg) {
	if(DEBUGINITHANG) {
	    System.err.println(msg);
	}
    }

    public static void enableInitHang(boolean value) {
	DEBUGINITHANG = value;
    }

    public static boolean isInitHang() {
	return DEBUGINITHANG;
    }

    public static void startup(String msg) {
	if(DEBUGSTARTUP) {
	    System.err.println(msg);
	}
    }

    public static void enableStartup(boolean value) {
	DEBUGSTARTUP = value;
    }

    public static boolean isStartup() {
	return DEBUGSTARTUP;
    }

    /**
     * Same layout as test and shared by selection and tableUpdate: message first, then the thread
     * tag when DEBUGTHREAD is also on.
     */
    public static void observer(String msg) {
	if (DEBUGOBSERVER) {
            if (DEBUGTHREAD) {
                Thread currentThread = Thread.currentThread();
	        System.err.println(msg + "\t-<" + currentThread + 
                    "(" + currentThread.getPriority() + ")" + ">-");
            } else {
	        System.err.println(msg);
            }
        }
    }

    public static void enableObserver(boolean value) {
	DEBUGOBSERVER = value;
    }

    public static boolean isObserver() {
	return DEBUGOBSERVER;
    }

    public static void selection(String msg) {
	if (DEBUGSELECTION) {
            if (DEBUGTHREAD) {
                Thread currentThread = Thread.currentThread();
	        System.err.println(msg + "\t-<" + currentThread + 
                    "(" + currentThread.getPriority() + ")" + ">-");
            } else {
	        System.err.println(msg);
            }
        }
    }

    public static void enableSelection(boolean value) {
	DEBUGSELECTION = value;
    }

    public static boolean isSelection() {
	return DEBUGSELECTION;
    }

    public static void tableUpdate(String msg) {
	if (DEBUGTABLEUPDATE) {
            if (DEBUGTHREAD) {
                Thread currentThread = Thread.currentThread();
	        System.err.println(msg + "\t-<" + currentThread + 
                    "(" + currentThread.getPriority() + ")" + ">-");
            } else {
	        System.err.println(msg);
            }
        }
    }

    public static void enableTableUpdate(boolean value) {
	DEBUGTABLEUPDATE = value;
    }

    public static boolean isTableUpdate() {
	return DEBUGTABLEUPDATE;
    }

    public static void explorer(String msg) {
	if (DEBUGEXPLORER) {
	    System.err.println(msg);
        }
    }

    public static void enableExplorer(boolean value) {
	DEBUGEXPLORER = value;
    }

    public static boolean isExplorer() {
	return DEBUGEXPLORER;
    }
    
    /**
     * Turns on every category except DEBUGINITHANG and DEBUGWARN, which keep their current values;
     * with DEBUGTHREAD on, the tagged methods also print thread details.
     */
    public static void enableDebugging() {
        DEBUGNET = true;
        DEBUGTEST = true;
        DEBUGMONITOR = true;
        DEBUGSTACK = true;
        DEBUGCOMMAND = true;
        DEBUGAUTHORIZATION = true;
        DEBUGVXVM = true;
        DEBUGTABLE = true;
        DEBUGARR = true;
        DEBUGTRACE = true;
        DEBUGTHREAD = true;
        DEBUGOBSERVER = true;
        DEBUGSELECTION = true;
        DEBUGTABLEUPDATE = true;
        DEBUGSECURITY = true;
        DEBUGEXPLORER = true;
        DEBUGENCRYPTION = true;
        DEBUGSECUREDATADUMP = true;
        DEBUGPRISM = true;
        DEBUGFINALIZE = true;
        DEBUGSTARTUP = true;
    }

    /**
     * Mirror of enableDebugging; it also clears DEBUGSTACK, which starts out true, and likewise
     * leaves DEBUGINITHANG and DEBUGWARN unchanged.
     */
    public static void disableDebugging() {
        DEBUGNET = false;
        DEBUGMONITOR = false;
        DEBUGTEST = false;
        DEBUGSTACK = false;
        DEBUGCOMMAND = false;
        DEBUGAUTHORIZATION = false;
        DEBUGVXVM = false;
        DEBUGTABLE = false;
        DEBUGARR = false;
        DEBUGTRACE = false;
        DEBUGTHREAD = false;
        DEBUGOBSERVER = false;
        DEBUGSELECTION = false;
        DEBUGTABLEUPDATE = false;
        DEBUGSECURITY = false;
        DEBUGEXPLORER = false;
        DEBUGENCRYPTION = false;
        DEBUGSECUREDATADUMP = false;
        DEBUGPRISM = false;
        DEBUGFINALIZE = false;
        DEBUGSTARTUP = false;
    }
}
