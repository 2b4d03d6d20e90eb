package vrts.vxfw.services.tables;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface VxTableObserver extends Remote {

    /** Send this client the update changes

     * @param changedTable the table that changes are coming from
     * @param changes the actual changes that the client care to see
     */

     public void update(VxRemoteTable changedTable, VxTableChanges changes)
	 throws RemoteException;
}
