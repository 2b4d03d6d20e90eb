/*
 * Remote interface for a controller's SSA operations: a display query, start and stop calls taking
 * a user id and an int, and a generic Hashtable-in, Hashtable-out invoke.
 */
package vrts.remote.disk;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.util.VxUserId;

public interface SSA extends Remote {

    public String getDisplay(VxUserId userId)
    	throws RemoteException, VException;

    public void stop(VxUserId userId, int flags)
	throws RemoteException, VException;
    
    public void start(VxUserId userId, int flags)
	throws RemoteException, VException;
    
    public Hashtable invoke(Hashtable param)
	throws RemoteException, VException;

}
