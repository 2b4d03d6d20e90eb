package vrts.vxfw.services.task;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.util.VxServerUtil;

/** This class provides the server side component of VVM's Task Table.
 *
 * Each task should provide a unique taskId so that it can be
 * found in this table.
 */

public class VxTaskTable extends VxGenericTable {

    /**
     * Running tasks are keyed by taskId. The map is null while the table is not being tracked, so
     * every use checks for null first.
     */
    private Hashtable running_tasks = new Hashtable();

    private boolean logging = true;

    /** <pre>
      * Constructor
      * </pre>
     */
    public VxTaskTable()
		throws RemoteException {
    }

    /** Add a new task to the table
     */
    public synchronized void addTask(VxTaskProps t) {
	if(running_tasks != null) {
	    // Hashtable rejects a null key, so a task must have its taskId set before it is added. A
	    // duplicate id replaces the earlier entry.
	    running_tasks.put(t.taskId, t);
	}
	VxTableChanges tc = new VxTableChanges();
	tc.addRow((Object)t);
	// Observers are notified even when the task is not tracked in the map.
	notifyVxTableObservers(tc);
    }


    /** Change an existing task in the table
     * This should only be used to change the state or the percent done.
     */
    public synchronized void changeTask(VxTaskProps t) {
	// The entry ends up referring to the object passed in. Its state and progress are what
	// observers receive.
	if(running_tasks != null) {
	    running_tasks.remove(t.taskId);
	    running_tasks.put(t.taskId, t);
	}
	VxTableChanges tc = new VxTableChanges();
	tc.changeRow((Object)t);
	notifyVxTableObservers(tc);
    }


    /** Remove a task from table.
     */
    public synchronized void removeTask(VxTaskProps t) {

	if(running_tasks != null) {
	    running_tasks.remove(t.taskId);
	}
	// Logging happens whether or not the table is being tracked.
	if(logging) {
	    VxServerUtil.logTask(t);
	}
	VxTableChanges tc = new VxTableChanges();
	tc.deleteRow(t.taskId);
	notifyVxTableObservers(tc);
    }


    /** Find a task in the list
     */
    public VxTaskProps findVxTaskProps(String taskId) {
	Hashtable tasks = running_tasks;
	if(tasks != null) {
	    return (VxTaskProps)tasks.get((Object)taskId);
	}
	return null;
    }

    /** Turn on/off logging for finished tasks.  If logging
     * is off, finished tasks are not logged.
     */
    public void enableLogging(boolean onoff) {
	logging = onoff;
    }



	/**
		Build the task table for the first time.<p>
		Overriden to reset the table of running tasks as well.
	*/
    protected void startTracking() {
	super.startTracking();
	// Runs after super.startTracking. Any tasks added before tracking started are not carried
	// over.
	running_tasks = new Hashtable();
    }


    /**
     * Stop building the task table.<p>
     * Overriden to drop the table of running tasks while
     * not tracking.
     */
    protected void stopTracking() {
	super.stopTracking();
	// While tracking is off, lookups return null and new tasks are not stored.
	running_tasks = null;
    }


    /**
     	Called from within the synchronized block when the table
	is first being built.
	<p>
	This allows each concrete class to provide its own set
	of initially set rows.
     	Add to the changes the rows that you want the client to add
     	to their copy of the table.
	<br>
	You can issue add, change and delete row commands.
	<br>
	For example, tracking task
     */
    public VxTableChanges getInitialConditions() {
	VxTableChanges tc = new VxTableChanges();

	// When the table is not being tracked, the client receives an empty set of initial rows.
	if (running_tasks == null)  {
	    return tc;
	}

	Enumeration e = running_tasks.elements();
	VxTaskProps tp;

	while (e.hasMoreElements()) {
	    tp = (VxTaskProps)e.nextElement();
	    tc.addRow(tp);
	}
	return tc;
    }



    /**
	Get the currently running relayout task on the vxvm object
     */
    public VxTaskProps findRelayoutTaskbyVxvmId(VxvmId vxvmid) {
        VxTaskProps tp = null;
        if (running_tasks == null)  {
            return null;
        }

        Enumeration e = running_tasks.elements();

        while (e.hasMoreElements()) {
            tp = (VxTaskProps)e.nextElement();
            // The vxvmid argument must not be null. If several relayout tasks match, the one
            // returned depends on Hashtable enumeration order.
            if( vxvmid.equals(tp.vxvmid) && (tp.vm_op == VxTaskProps.OpRelayout) )
                  return(tp);
        }

	return null;
    }

}
