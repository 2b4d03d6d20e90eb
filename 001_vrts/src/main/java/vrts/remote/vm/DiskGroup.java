/*
 * Remote interface a client calls to read and change disk groups; each method declares
 * RemoteException, as a java.rmi.Remote type must. Calls on a single group take a VxvmId, while
 * upgrade and recover take a Vector of disk group names, and each change takes the calling
 * VxUserId.
 */
package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

/**
 * Remote interface for disk group operations, implemented by DiskGroupImpl. The table getters
 * declare only RemoteException.
 */
public interface DiskGroup extends Remote {

    public abstract DiskGroupProps getProps(VxvmId dgId)
        throws RemoteException, VException;

    public abstract VxRemoteTable getVolumeTable(VxvmId dgId)
        throws RemoteException;

    /**
     * Apart from the general volume table, a disk group also has a file-system volume table and an
     * explorer table, each fetched by disk group id.
     */
    public abstract VxRemoteTable getFSVolumeTable(VxvmId dgId)
        throws RemoteException;

    public abstract VxRemoteTable getDiskTable(VxvmId dgId)
        throws RemoteException;

    public abstract VxRemoteTable getAlertTable(VxvmId dgId)
        throws RemoteException;

    public abstract VxRemoteTable getDGExplorerTable(VxvmId dgId)
        throws RemoteException;

    public abstract void destroy(VxvmId dgId, VxUserId userId)
        throws RemoteException, VException;

    public abstract void upgrade(Vector dgNames, VxUserId userId)
        throws RemoteException, VException;

    /**
     * Deport takes a new name and a host name along with the group's id.
     */
    public abstract void deport(VxvmId dgId, String newName, String hostName, VxUserId userId)
        throws RemoteException, VException;

    public abstract void recover(Vector dgNames, VxUserId userId)
        throws RemoteException, VException;

    public abstract void rename(VxvmId dgId, String newName, VxUserId userId)
        throws RemoteException, VException;

    /**
     * General request entry point that takes and returns a Hashtable.
     */
    public abstract Hashtable invoke(Hashtable request)
        throws RemoteException, VException;
}
