package vrts.vxfw.util;

import java.rmi.RemoteException;

import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;

/** 
 *  Client callback to provide notification to the client whenever
 * a server table has undergone a modification.
 */
public interface VxServerTableObserver extends VxSessionClient  {

    /**
     * Callback to notify the client that the table has
     * changed.
     * <BR>
     * A reference to the table is passed into the function so the
     * callee knows which table(s) had a modification.
     *
     * @param table  a remote Table reference on which a change
     *              occured.
     * @param changes a handle to the changes that have occured
     *                in the table.
     *
     */
    public void update(VxRemoteTable table, VxTableChanges changes)
      throws RemoteException;

    /**
     * Notifies the client to perform any shutdown procedures as
     * the service is being terminated.
     */
    public void shutdown();
}
