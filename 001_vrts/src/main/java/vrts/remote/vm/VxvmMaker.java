/*
 * Defines the remote operations a client calls to create and import storage objects and to query
 * and set LUN mappings. It extends Remote, so callers use it through RMI, and every method can
 * fail with RemoteException or with VException. VolumeProps.getLun gets one from its session's
 * maker service.
 */
package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vxfw.util.VxUserId;

public interface VxvmMaker
    extends Remote {
    void makeVolume(CreateVolumeArgs args, VxUserId uid) throws RemoteException, VException;
    String maxVolumeSize(CreateVolumeArgs args, VxUserId uid) throws RemoteException, VException;	
    void makeDiskGroup( String name, VxvmDAId [] ids, boolean cdsEnabled, boolean useDefault, boolean count, String nconfig, String numlog, VxUserId uid) throws RemoteException, VException;
    void importDiskGroup(VxvmDGId dgid, boolean refresh, boolean noreserve, boolean count, boolean cdsEnabled, String nconfig, boolean force, VxUserId uid) throws RemoteException, VException;

    String	getNextLun() throws RemoteException, VException;
    String	getMapList() throws RemoteException, VException;
    Vector	getUsedLuns() throws RemoteException, VException;
    boolean isUsed( String devpathname ) throws RemoteException, VException;
    String	getLun( String devpathname ) throws RemoteException, VException;
    Vector getVolLunVector( String devpathname ) throws RemoteException, VException;
    String	mapVolLun(String devpathname, String lun ) throws RemoteException, VException;
    void setWWN(String wwn) throws RemoteException, VException;
    /**
     * General entry point that takes named arguments in a Hashtable and returns a Hashtable of
     * results.
     */
    Hashtable invoke(Hashtable argMap) throws RemoteException, VException;

}
