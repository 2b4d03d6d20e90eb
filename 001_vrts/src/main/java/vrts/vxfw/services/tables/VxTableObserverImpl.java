package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;

/** Implementation of VxTableObserver to use in conjunction with a VxRemoteTable.
 *
 * This simple implementation just keeps track of changes in a hashtable
 */

public class VxTableObserverImpl 
  extends UnicastRemoteObject 
    implements VxTableObserver 
{
    static final long serialVersionUID=5496035857790262495L;

    public VxTableObserverImpl() throws RemoteException {
	super();
    }
  
    protected Hashtable contents = new Hashtable();
    
    protected VxRemoteTable remoteTable;

    boolean isObserving = false;
    
    /** Set the table that this VxTableObserverImpl is observing.
     *
     * The VxTableObserverImpl forgets any old tables passed to it via
     * setTable().  Must be called before observeChanges is called.
     *
     * @param table the table that changes are to be observed on
     */
    
    public void setTable(VxRemoteTable table) throws RemoteException {
	if (isObserving) {
	    remoteTable.removeVxTableObserver(this);
	    isObserving = false;
	}

	remoteTable= table;

	contents.clear();
    }

    /** Begin observing changes on the table previouslt set via
     * a call to setTable().
     *
     * precondition:
     *  "isObserving" == false 
     *  and "remoteTable" has been set
     * postcondition:
     *  "isObserving" == true
     */
    
    public void observeChanges(VxSessionId sessionId) throws RemoteException {
	if (remoteTable == null) {
	    throw new RemoteException();
	}

	contents.clear();

	remoteTable.addVxTableObserver(this, sessionId);
	isObserving = true;
    }

    /** Stop observing changes on the table previouslt set via
     * a call to setTable().
     *
     * precondition:
     *  "isObserving" == true
     * postcondition:
     *  "isObserving" == false
     */
        
    public void stopChangeObservation() throws RemoteException {
	if (remoteTable != null ) 	  
	    remoteTable.removeVxTableObserver(this);
	
	isObserving = false;
    }
    
    /** Update the local impl with the adds, changes, and deletes
     *
     * @param changedTable is the remote table that generated this update 
     * @param changes contains the updates
     */

    public void update(VxRemoteTable changedTable, VxTableChanges changes) 
      throws RemoteException {
	
	// process deleted ids
	int deletedSize = changes.deletedSize();
	Object o;
	
	for (int i=0; i<deletedSize; i++) {
	    o = changes.getDeleted(i);
	    contents.remove(o);
	}
	
	int addedSize = changes.addedSize();
	VxPropsGuiObject p;
	for (int i=0; i<addedSize; i++) {
	    p = changes.getAdded(i);
	    contents.put(p, p);
	}

	// process changed entries
	int changedSize = changes.changedSize();
	for (int i=0; i<changedSize; i++) {
	    p = changes.getChanged(i);
	    
	    contents.remove(p);
	    contents.put(p, p);
	    
	}
    }
}
