/*
 * Low-priority thread that delivers queued table updates to observers one at a time. Three
 * parallel vectors hold the changes, observer and table for each pending update at the same index.
 * enqueue appends to them and wakes the thread, and run removes the head under the lock but calls
 * the observer outside it. The observers map records which table each observer came from, so a
 * failed delivery can detach every observer from its table and stop the thread; removing the last
 * observer also stops it.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.util.Bug;
import vrts.vxfw.util.VxSessionId;

/* This class executes in a dedicated thread for sending updates to observers.
 */

public final class VxUpdateThread extends Thread
{
    Vector changesq;
    Vector observerq;
    Vector tableq;
    boolean cease;
    VxSessionId sid;
    Hashtable observers;

    VxUpdateThread(VxSessionId sid)
    {
	super("TableUpdate");
	cease=false;
	this.sid=sid;
	// Fields are set and the thread is started while this lock is held, so run cannot enter its
	// synchronized block until the queues exist.
	synchronized(this)
	{
	    changesq=new Vector();
	    observerq=new Vector();
	    tableq=new Vector();
	    observers=new Hashtable();
	    setPriority(Thread.MIN_PRIORITY);
	    start();
	}
    }
    
    public synchronized void enqueue(VxRemoteTable table,
				     VxTableObserver observer,
				     VxTableChanges i)
    {
	changesq.addElement(i);
	observerq.addElement(observer);
	tableq.addElement(table);
	notify();
    }

    synchronized void addVxTableObserver2(VxTableObserver observer,VxGenericTable from){
	observers.put(observer, from);
    }

    //return true if no more updates
    synchronized boolean stopUpdates(VxTableObserver observer) {
	//clean out the observer on the vectors.
	for (int i = observerq.size() - 1; i >= 0; i--) {
	    // The loop runs backwards so that removing an index does not shift the entries not yet
	    // checked.
	    VxTableObserver o = (VxTableObserver) observerq.elementAt(i);
	    if(observer.equals(o)) {
		changesq.removeElementAt(i);
		observerq.removeElementAt(i);
		tableq.removeElementAt(i);
	    }
	}
	observers.remove(observer);
	if(observers.isEmpty()){
	    halt();
	    return true;
	}
	return false;
    }

    synchronized void stopAllUpdates(){
	changesq.removeAllElements();
	observerq.removeAllElements();
	tableq.removeAllElements();
	for(Enumeration e=observers.keys();e.hasMoreElements();){
	    VxTableObserver o=(VxTableObserver)e.nextElement();
	    ((VxGenericTable)observers.get(o)).removeVxTableObserver(o);
	}
	observers.clear();
	halt();
    }

    private synchronized void halt() {
	cease = true;
	notify();
    }
    
    public void run()
    {
	VxTableChanges i;
	VxTableObserver o;
	VxRemoteTable t;
	while(!cease){
	    synchronized(this){
		if(changesq.size()==0){
		    try{wait();}catch(Exception e){}
		    continue;
		}
		if(cease){
		    break;
		}
		i=(VxTableChanges)changesq.elementAt(0);
		o=(VxTableObserver)observerq.elementAt(0);
		t=(VxRemoteTable)tableq.elementAt(0);
		changesq.removeElementAt(0);
		observerq.removeElementAt(0);
		tableq.removeElementAt(0);
	    }
	    try{
		// Called without holding the lock, so a slow or hanging remote observer does not block
		// enqueue.
		o.update(t,i);
	    }catch(RemoteException rte){
		System.out.println("VxUpdateThread:update error "+rte+
		    " table " + t);
		i.printChanges();
		stopAllUpdates();
	    }
	    
	}
    }
    protected void finalize() throws Throwable
    {
	Bug.test("thread for session id "+sid+" is dying");
	super.finalize();
    }

}
