package vrts.util;

/**
 * This class is used to wait for some condition.  Subclass it and 
 * override one or more of doTest(), doAction(), and doAtInterval().
 * doTest() is the test condition which determines when the thread
 * exits.  doAction() is executed one time, just before the thread 
 * exits.  doAtInterval() is called at the specified interval.  
 * You can set a maximum amount of wait time and the thread will
 * exit if that time is exceeded.
 *
 * @see java.lang.Thread
 */
public abstract class WaitThread extends Thread {
    // variables
    // ==========================================
    private long interval;
    private long timeout;
    /**
     * Counts elapsed time as the sum of the intervals waited, not wall-clock time. Time spent in
     * doTest and doAtInterval is not counted.
     */
    private long currentTime;

    // constructor
    // ==========================================
    /**
     * Constructor
     * @param interval the time in milliseconds to wait between checks for 
     * completion
     * @param name The thread name.
     */
    public WaitThread(long interval, String name) {
	super(name);
	this.interval = interval;
	// With Long.MAX_VALUE as the timeout, the loop in practice ends only when doTest returns true.
	this.timeout = Long.MAX_VALUE;
    }

    /**
     * Constructor
     * @param interval the time in milliseconds to wait between checks for 
     * completion
     * @param timeout the time in milliseconds to wait for completion
     * @param name The thread name.
     */
    public WaitThread(long interval, long timeout, String name) {
	super(name);
	this.interval = interval;
	this.timeout = timeout;
    }

    // methods
    // ==========================================
    /**
     * Do some action after the test passes or fails.
     */
    public void doAction() {}

    /**
     * This must be overriden to set the test condition that is
     * being waited upon.
     */
    public abstract boolean doTest();

    /**
     * This is called at the specified interval.
     */
    public void doAtInterval() {}

    /*
     * Use this synchronized method so we get the underlying run loops 
     * monitor.
     */
    private synchronized void doWait(long threadInterval) {
	try {
	    // wait needs this object's monitor, hence the synchronized method. A notify on this thread
	    // ends the wait early, and an interval of 0 waits until notified.
	    wait(threadInterval);
	} catch (Exception e) {
	    Bug.stackTrace(e);
	}
    }
	
    /**
     * Actually run the thread.
     */
    public void run() {
	// With interval 500 and timeout 2000, doTest runs at most four times; after the fourth wait
	// the loop ends without a fifth test. doAction runs whether the test passed or time ran out.
	while (currentTime < timeout) {
	    if (doTest())
		break;
	    // An interrupt is caught inside doWait and does not stop the loop.
	    doWait(interval);
	    doAtInterval();
	    currentTime +=interval;
	}
	doAction();
    }

}
