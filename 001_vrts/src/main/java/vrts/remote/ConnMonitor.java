/*
 * Remote RMI interface through which a client reads a monitor's socket port and registers or ends
 * a session by its VxSessionId.
 */
package vrts.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

import vrts.vxfw.util.VxSessionId;

public interface ConnMonitor extends Remote {
    public abstract int getPort() throws RemoteException;

    public abstract void setSession(VxSessionId sessionid)
        throws RemoteException;

    public abstract void exitSession(VxSessionId sessionid)
        throws RemoteException;
}
