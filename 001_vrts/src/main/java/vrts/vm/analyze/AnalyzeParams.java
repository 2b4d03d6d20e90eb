/*
 * Holds the tuning values for IO load analysis: a sample rate, a log file name, a cluster flag,
 * and high and low limits for volumes, disks and subdisks. It is Serializable so it can travel
 * through IAnalyze.getParams and setParams. Each setter checks only its own argument, so a high
 * limit and its low limit can be set in either order.
 */
package vrts.vm.analyze;

import java.io.Serializable;

public class AnalyzeParams implements Serializable 
{
  /**
   * Every kind of object starts with low 50 and high 100; these two constants are shared by all
   * three pairs of limit fields.
   */
  private static final int DEFAULT_LOW = 50;
  private static final int DEFAULT_HIGH = 100;
  /**
   * Defaults to 5; setSampleRate keeps it at 1 or more, but code in this package can assign the
   * field directly.
   */
  int sampleRate = 5;
  /**
   * Null until setLogFile is called.
   */
  String logFile;
  boolean clusterStats;
  
  long volHighLimit = DEFAULT_HIGH;
  long volLowLimit = DEFAULT_LOW;
  long diskHighLimit = DEFAULT_HIGH;
  long diskLowLimit = DEFAULT_LOW;
  long sdHighLimit = DEFAULT_HIGH;
  long sdLowLimit = DEFAULT_LOW;

  public int getSampleRate()
  {
    return sampleRate;
  }

  public void setSampleRate(int sampleRate)
  {
    // Zero is rejected as well as negatives, so 0 throws while 1 is stored.
    if (sampleRate <= 0)
      throw new IllegalArgumentException("setSampleRate: <= 0 " + sampleRate);

    this.sampleRate = sampleRate;
  }

  public long getVolHighLimit()
  {
    return volHighLimit;
  }

  public void setVolHighLimit(long pVolHighLimit)
  {
    // A high limit must be at least 1.
    if (pVolHighLimit <= 0)
      throw new IllegalArgumentException("setVolHighLimit: <= 0 " + pVolHighLimit);

    volHighLimit = pVolHighLimit;
  }

  public long getVolLowLimit()
  {
    return volLowLimit;
  }

  public void setVolLowLimit(long pVolLowLimit)
  {
    // Unlike the high limit, a low limit may be 0; only negatives throw.
    if (pVolLowLimit < 0)
      throw new IllegalArgumentException("setVolLowLimit: < 0 " + pVolLowLimit);

    volLowLimit = pVolLowLimit;
  }

  public long getDiskHighLimit()
  {
    return diskHighLimit;
  }

  public void setDiskHighLimit(long pDiskHighLimit)
  {
    if (pDiskHighLimit <= 0)
      throw new IllegalArgumentException("setDiskHighLimit: <= 0 " + pDiskHighLimit);

    diskHighLimit = pDiskHighLimit;
  }

  public long getDiskLowLimit()
  {
    return diskLowLimit;
  }

  public void setDiskLowLimit(long pDiskLowLimit)
  {
    if (pDiskLowLimit < 0)
      throw new IllegalArgumentException("setDiskLowLimit: < 0 " + pDiskLowLimit);

    diskLowLimit = pDiskLowLimit;
  }

  public long getSdHighLimit()
  {
    return sdHighLimit;
  }

  public void setSdHighLimit(long pSdHighLimit)
  {
    if (pSdHighLimit <= 0)
      throw new IllegalArgumentException("setSdHighLimit: <= 0 " + pSdHighLimit);

    sdHighLimit = pSdHighLimit;
  }

  public long getSdLowLimit()
  {
    return sdLowLimit;
  }

  public void setSdLowLimit(long pSdLowLimit)
  {
    if (pSdLowLimit < 0)
      throw new IllegalArgumentException("setSdLowLimit: < 0 " + pSdLowLimit);

    sdLowLimit = pSdLowLimit;
  }

  public String getLogFile()
  {
    return logFile;
  }

  /**
   * Any value, including null, is stored unchecked.
   */
  public void setLogFile(String logFile)
  {
    this.logFile = logFile;
  }
}
