package vrts.vxfw.services.tables;

import java.rmi.Remote;
import java.rmi.RemoteException;

import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.util.VxSessionId;

/**
 *	A VxRemoteTable collects a set of table data for a remote client
 *	and informs VxTableObservers when the set data changes.  A filtered
 *	view of the table can be obtained by calling createFilter().
 */
public interface VxRemoteTable extends Remote {
    
    /** subscribe to change events in the remote table 
     * 
     */
    public void addVxTableObserver(VxTableObserver observer,
				   VxSessionId sid) 
      throws RemoteException;

    /** unsubscribe from changes in the remote table
     */
     
    public void removeVxTableObserver(VxTableObserver observer) 
      throws RemoteException;

    /** fetch the rows
     *
     * @return the rows of the table
     */
    public VxTableChanges getRows() throws RemoteException;

    /** create a filtered view of this table
     *
     * @param rowfilter the filter that determines which rows are accepted
     *
     * @return a new VxRemoteTable that contains data filtered 
     * by the passed filter
     */
    public VxRemoteTable createFilter(VxTableFilter rowfilter) 
      throws RemoteException;

    /** @return a name describing this table, for debugging */
    
    public String debugName() throws RemoteException;

}
