/*
 * Adds a polling thread to a native-backed table: starting tracking launches a thread that
 * repeatedly sleeps for the delay and then calls check(), and stopping clears the thread reference
 * so the loop ends after its current sleep.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;

public abstract class VxNativeRunTable extends VxNativeTable implements Runnable{
    
    private     int delay=10000;
    protected volatile Thread loopthread;

    public VxNativeRunTable() throws RemoteException{
    }

    protected void startTracking() {
	super.startTracking();
	loopthread = new Thread(this);
	loopthread.start();
    }
    
    protected void stopTracking() {
	super.stopTracking();
	loopthread = null;
    }
    
    protected void setUpdateTimer(int ms) {
	// Values below 2, such as 0 or 1, fall back to the 10000 ms default.
	if(ms<2)
	    ms=10000;
	delay=ms;
    }

    public void run()
    {
	Thread t=loopthread;
	while(true)
	{
	    try{Thread.sleep(delay);}catch(InterruptedException e){continue;}
	    // a new or stopped tracking thread ends this loop
	    if(loopthread!=t)break;
	    check();
	}
    }
}
