/*
 * Bridges a table to a native library: rows and pending adds, changes and deletes come from native
 * methods, and the Java side packages them into VxTableChanges. Starting and stopping tracking
 * delegate to native calls. getInitialConditions returns the native initial rows as adds only, and
 * nativecallback gathers the pending changes and passes them to notifyVxTableObservers.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import vrts.util.Bug;
import vrts.vxfw.util.VxPropsGuiObject;

/**
  Base class for table Impls whose rows and changes are supplied
 by native methods.
 */


public abstract class VxNativeTable extends VxGenericTable
{
    static{
	// Runs once when the class is loaded; if the library cannot be loaded, class initialization
	// fails before any native method can be called.
	System.loadLibrary("nativetable");
    }
    
    private long cself;

    protected native Vector get_added();
    protected native Vector get_changed();
    protected native Vector get_deleted();
    public native void check();

    protected native void free();
    protected native void start_tracking();
    protected native void stop_tracking();
    protected native Vector get_initial_values();

    public VxNativeTable() throws RemoteException
    {
	super();
    }

    // Collects the pending changes from the native side and notifies the observers.
    public void nativecallback() {
	try{
	    VxTableChanges allchanges = new VxTableChanges();
	    allchanges.setAdds(get_added());
	    allchanges.setChanges(get_changed());
	    Vector delv=get_deleted();
	    for(int i=0;i<delv.size();i++){
		Object o=delv.elementAt(i);
		// Deleted entries wrapped in a VxPropsGuiObject are unwrapped with getObject(), so
		// observers receive the underlying object as the deleted key.
		if(o instanceof VxPropsGuiObject)
		    allchanges.deleteRow(((VxPropsGuiObject)o).getObject());
		else
		    allchanges.deleteRow(o);
	    }
	    notifyVxTableObservers(allchanges);
	}catch (Exception e){
	    String bugs=Bug.getStackTrace(e);
	    String date=(new Date()).toString();
	    System.err.println("\n"+date);
	    System.err.println(bugs+"\n");
	    return;
	}
    }

    protected void startTracking() {
	start_tracking();
    }
    
    protected void stopTracking() {
	stop_tracking();
    }

    public VxTableChanges getInitialConditions()
    {
	VxTableChanges c = new VxTableChanges();
	c.setAdds(get_initial_values());
	return c;
    }
    public void finalize()
    {
	free();
    }
}
