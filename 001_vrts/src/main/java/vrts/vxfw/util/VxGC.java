/*
 * Runs one background thread that calls System.gc every interval milliseconds until stopGC is
 * called.
 */
package vrts.vxfw.util;

  public class VxGC extends Thread
  {
    public static final int default_interval = 30000;
  	protected static int interval = default_interval;
    private static VxGC GC;
    private static volatile boolean abort;
    private volatile boolean halted;

    /**
     * Does nothing while a collector is running; a period of zero or less keeps the current
     * interval.
     */
    public static void startGC(int period)
    {
      if (GC == null) {
        if (period > 0)
          interval = period;
        abort = false;
        GC = new VxGC();
      }
    }

    /**
     * Clears the reference and resets the interval; the thread ends after its current sleep, even
     * if startGC later clears abort, because halted stays set.
     */
    public static void stopGC()
    {
        abort = true;
        if (GC != null)
          GC.halted = true;
        GC = null;
        interval = default_interval;
    }

  	private VxGC()
  	{
      start();
    }

  	public void run()
  	{
  		while(abort == false && !halted) {
        System.gc();
        try
        {
          Thread.currentThread().sleep( interval );
        }
  		catch (Exception e) {};
    	}
    }

}
