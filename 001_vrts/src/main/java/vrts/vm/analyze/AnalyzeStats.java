package vrts.vm.analyze;

import java.io.Serializable;

/**An AnalyzeStats object can be used to contain the IO activity of a VM object.
  */
public class AnalyzeStats implements Serializable 
{

  // load states
  public final static int OFF = 0;
  /**
   * Load state codes run from OFF (0) up to HIGH (3).
   */
  public final static int LOW = 1;
  public final static int NORMAL = 2;
  public final static int HIGH = 3;

  /**
   * Raw IO counters for one object; callers read and write these public fields directly.
   */
  public long reads, writes, blocksRead, blocksWritten;
  public int readTime, writeTime;
}
