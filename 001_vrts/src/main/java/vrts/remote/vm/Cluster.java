package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface telling whether the server's host is a member of a cluster, implemented by
 * ClusterImpl.
 */
public interface Cluster extends Remote {

    public abstract boolean isInCluster()
        throws RemoteException;
}
