package vrts.remote.vm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import vrts.vxfw.services.util.VxServerUtil;

/**
 * Tells the clients whether the server's host is a member of a cluster: it is when the volume
 * manager has a cluster mode (see VxServerUtil.getCVMMode).
 */
public class ClusterImpl extends UnicastRemoteObject implements Cluster {

    static final long serialVersionUID = -2595406526263042615L;

    public ClusterImpl()
	throws RemoteException {
    }

    public boolean isInCluster()
	throws RemoteException {
	return VxServerUtil.getCVMMode() != null;
    }
}
