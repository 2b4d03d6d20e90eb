/*
 * Declares the remote operations on a plex, each addressed by a VxvmId, that a client calls over
 * RMI, so every method throws RemoteException. Queries return properties, tables or the disk group
 * name; changes carry a VxUserId and may also throw VException.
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

public interface Plex
    extends Remote
{

    public abstract PlexProps getProps(VxvmId plexId)
        throws RemoteException, VException;

    public abstract VxRemoteTable getDiskTable(VxvmId plexId)
        throws RemoteException;

    public abstract VxRemoteTable getAlertTable(VxvmId plexId)
        throws RemoteException;

    public abstract String getDiskGroupName(VxvmId plexId)
        throws RemoteException;

    public abstract void repairMirror(VxvmId plexId, String name, VxUserId userId)
        throws RemoteException, VException;

    public abstract void disableMirror(VxvmId plexId, VxUserId userId)
        throws RemoteException, VException;

    public abstract void removeMirror(VxvmId plexId, VxUserId userId)
        throws RemoteException, VException;

    public abstract void removeMirrors(Vector plexIds, VxUserId userId)
        throws RemoteException, VException;

    public abstract void removeLogs(Vector logIds, VxUserId userId)
        throws RemoteException, VException;

    public abstract void removeLog(VxvmId plexId, String name, VxUserId userId)
        throws RemoteException, VException;

    /**
     * Takes and returns a Hashtable, so the keys a request needs are set by the implementation,
     * not by this interface.
     */
    public abstract Hashtable invoke(Hashtable request)
        throws RemoteException, VException;
}
