/*
 * Remote interface a client calls to read and change disks; as a java.rmi.Remote type, each method
 * declares RemoteException. Reads come back as DiskProps, a VxRemoteTable or an in-use byte, and
 * each change takes the calling VxUserId. A disk is named by a VxvmId, a VxvmDAId, a disk access
 * name or, for evacuate and mirror, a disk name with its disk group name.
 */
package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

/**
 * Remote interface for disk operations (disk access and disk media records), implemented by
 * DiskImpl. The table getters declare only RemoteException.
 */
public interface Disk extends Remote {

    public abstract DiskProps getProps(VxvmId diskId)
        throws RemoteException, VException;

    public abstract VxRemoteTable getVolumeTable(VxvmId diskId)
        throws RemoteException;

    public abstract VxRemoteTable getSubdiskTable(VxvmId diskId)
        throws RemoteException;

    public abstract VxRemoteTable getPathsTable(VxvmId diskId)
        throws RemoteException;

    public abstract VxRemoteTable getAlertTable(VxvmId diskId)
        throws RemoteException;

    /**
     * Takes a Vector of disk access ids, so several disks change state in one call; online works
     * the same way.
     */
    public abstract void offline(Vector daIds, VxUserId userId)
        throws RemoteException, VException;

    public abstract void online(Vector daIds, VxUserId userId)
        throws RemoteException, VException;

    public abstract void recover(Vector diskIds, VxUserId userId)
        throws RemoteException, VException;

    /**
     * This is the only change that takes an expected state byte. It also carries evacuate and
     * disable flags and a Vector of evacuation targets.
     */
    public abstract void remove(VxvmId diskId, byte expectedState, boolean evacuate,
                                boolean disable, Vector evacuateTargets, VxUserId userId)
        throws RemoteException, VException;

    public abstract void rename(VxvmId diskId, String newName, VxUserId userId)
        throws RemoteException, VException;

    /**
     * Unlike remove, rename and replace, this names the source disk and its group as strings
     * rather than by VxvmId. Mirror takes the same arguments.
     */
    public abstract void evacuate(String sourceDisk, String diskGroup, Vector destinations,
                                  VxUserId userId)
        throws RemoteException, VException;

    public abstract void mirror(String sourceDisk, String diskGroup, Vector destinations,
                                VxUserId userId)
        throws RemoteException, VException;

    public abstract void replace(VxvmId diskId, String newDisk, VxUserId userId)
        throws RemoteException, VException;

    public abstract byte inUse(VxvmDAId daId)
        throws RemoteException, VException;

    public abstract byte inUse(String daName)
        throws RemoteException, VException;

    /**
     * Batch form of inUse: it takes an array of disk access ids and an inPool flag, and answers
     * with a byte array.
     */
    public abstract byte[] inUse(VxvmDAId[] daIds, boolean inPool)
        throws RemoteException, VException;

    public abstract void add(String diskGroup, VxvmDAId[] daIds, boolean setup,
                             boolean encapsulate, boolean rebootOk, String dmName,
                             String comment, VxUserId userId)
        throws RemoteException, VException;

    /**
     * General request entry point that takes and returns a Hashtable.
     */
    public abstract Hashtable invoke(Hashtable request)
        throws RemoteException, VException;
}
