/*
 * Declares the RMI interface a client uses to work with a server that manages objects such as
 * volumes, plexes, subdisks, disks, disk groups and file systems. It covers opening and closing
 * sessions, fetching remote tables and object properties, reading and setting fields, controlling
 * tasks, reading and writing preferences, licence checks and a generic invoke. Because it extends
 * java.rmi.Remote, every method declares RemoteException, and every argument and result must be
 * serializable or remote to cross the connection. initialize returns the VxSessionId that
 * session-scoped calls such as getSessionRef, setAsyncMesg and exitSession take.
 */
package vrts.remote;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VException;
import vrts.remote.vm.VxvmServices;
import vrts.remote.vm.db.VxvmId;
import vrts.util.OS;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.services.util.VxAsyncMesg;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxSessionRef;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;
import vrts.vxfw.util.VxUserId;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.version.VxVersionMismatchException;

public interface VMServer extends Remote {
    /**
     * Integer codes for object namespaces, and findObjectPropsMulti takes one of them as its
     * namespace argument. The values run from 1 to 12 and then jump to 20 through 22, so code must
     * not treat them as a dense range or use them as an array index.
     */
    public final static int namespace_vxvm = 1;
    public final static int namespace_volume = 2;
    public final static int namespace_plex = 3;
    public final static int namespace_subdisk = 4;
    public final static int namespace_diskmedia = 5;
    public final static int namespace_diskgroup = 6;
    public final static int namespace_disk = 7;
    public final static int namespace_filesys = 8;
    public final static int namespace_controller = 9;
    public final static int namespace_deported_dg = 10;
    public final static int namespace_space_alloc = 11;
    public final static int namespace_diskaccess = 12;
    public final static int namespace_domain = 20;
    public final static int namespace_fileset = 21;
    public final static int namespace_domainVol = 22;
    
    /**
     * Takes a VxSessionId of the kind initialize returns.
     */
    public abstract VxSessionRef getSessionRef(VxSessionId sessionId)
	throws RemoteException, VException;
    /**
     * Each table getter returns a VxRemoteTable and declares only RemoteException, so unlike most
     * methods here it cannot throw VException.
     */
    public abstract VxRemoteTable getTopTable()
      throws RemoteException;
    /**
     * Members without modifiers are still public and abstract, as all interface methods are.
     */
    VxRemoteTable		getControllerFDPTable()
	throws RemoteException;
    VxRemoteTable		getDiskGroupFDPTable()
	throws RemoteException;
    VxRemoteTable		getDGAndDiskTable()
      throws RemoteException;
    VxRemoteTable		getDGAndVolumeTable()
      throws RemoteException;
    VxRemoteTable		getTopSpaceAllocationTable()
	throws RemoteException;
    VxRemoteTable		getVxTaskTable()
	throws RemoteException;
    VxRemoteTable		getAlertTable()
	throws RemoteException;
    VxRemoteTable		getControllerTable()
	throws RemoteException;
    VxRemoteTable		getDiskGroupTable()
	throws RemoteException;
    VxRemoteTable		getVolumeTable()
	throws RemoteException;
    VxRemoteTable 		getAllSubdiskTable()
        throws RemoteException;
    VxRemoteTable 		getAllDiskTable2()
        throws RemoteException;
    VxRemoteTable		getAllDiskTable()
	throws RemoteException;
    VxRemoteTable              getDeportDGTable()
        throws RemoteException;
    VxRemoteTable              getFileSystemTable()
        throws RemoteException;
    VxRemoteTable		getFDPDiskTable()
	throws RemoteException;
    VxRemoteTable		getUnDiskTable()
	throws RemoteException;
    VxRemoteTable		getDisDiskTable()
	throws RemoteException;
    VxRemoteTable		getPartitionTable()
	throws RemoteException;

    public abstract VxvmServices getVxvmServices()
	throws RemoteException, VException;

    public abstract OS getOS() throws RemoteException, VException;
    public abstract int getNumberOfConnectedClients()
      throws RemoteException, VException;

    /**
     * Returns a plain Remote, so callers must cast it to the remote interface they expect for the
     * given VxvmId before calling it.
     */
    public abstract Remote findVxvmService(VxvmId id)
      throws RemoteException, VException;
    /**
     * Declares VxNameNotUniqueException for lookups by name alone. The overload below adds a
     * parent name, and the VxvmId overload does not declare this exception at all.
     */
    public abstract VxPropsGuiObject findObjectProps(String name, int type)
	throws RemoteException, VxNameNotUniqueException, 
	       VException;
    public abstract VxPropsGuiObject findObjectProps(String parent, String name, int type)
	throws RemoteException, VxNameNotUniqueException, 
               VException;
    /**
     * The Multi variants return a Vector instead of a single VxPropsGuiObject and take a
     * VGuiListResourceBundle, yet they still declare VxNameNotUniqueException.
     */
    public Vector findObjectPropsMulti (String name, int namespace, 
                            VGuiListResourceBundle list)
        throws java.rmi.RemoteException, VxNameNotUniqueException, 
               VException;
    public Vector findObjectPropsMulti (String name, String parent_name, 
                            int namespace, VGuiListResourceBundle list)
        throws java.rmi.RemoteException, VxNameNotUniqueException, 
               VException;
    public abstract VxPropsGuiObject findObjectProps(VxvmId id)
	throws RemoteException, VException;

    public abstract String getVxvmField(VxvmId id, String field)
	throws RemoteException, VException;
    public abstract Hashtable getVxvmFields(VxvmId id, String fields[])
	throws RemoteException, VException;
    public abstract String getUniqueName(String nameSpace, int objectType)
	throws RemoteException, VException, VException;
    /**
     * Takes a count and returns a String array, which covers several names in one round trip
     * instead of calling getUniqueName repeatedly.
     */
    public abstract String[] getUniqueNames(String nameSpace, int objectType, int count)
	throws RemoteException, VException;
    /**
     * Changing calls such as setVxvmField, rescanDisks, abort, pause, resume, throttle and
     * mountTask carry a VxUserId, while the field and table getters do not.
     */
    public abstract void setVxvmField(VxvmId id, String fieldName, String value, VxUserId user)
	throws RemoteException, VException;
    public abstract String getHelp(String tag)
	throws RemoteException, VException;

    /**
     * With the ConnMonitorImpl shown here, a client must call setSession before connecting to the
     * port from getPort. The listener binds each accepted socket to the most recently set session,
     * and closing that socket ends the session.
     */
    public abstract ConnMonitor getConnectionMonitor()
      throws RemoteException, VException;
    public abstract void rescanDisks(VxUserId user)
      throws RemoteException, VException;

    public abstract boolean hasVxFSLicense()
      throws RemoteException, VException;
    public abstract boolean hasVxvmLicense()
      throws RemoteException, VException;
    public abstract boolean hasRaidLicense()
      throws RemoteException, VException;
    public abstract boolean hasActiveCluster()
      throws RemoteException, VException;
    public abstract String  getCVMMode()
      throws RemoteException, VException;

    public abstract VxTaskProps getVxTaskProps(String taskId)
	throws RemoteException, VException;
    /**
     * Task control identifies a task by the same String id that getVxTaskProps takes, and it
     * declares VxRequestException in addition to VException.
     */
    public abstract void abort(VxUserId user, String taskId)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void pause(VxUserId user, String taskId)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void resume(VxUserId user, String taskId)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void throttle(VxUserId user, String taskId, int value)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void mountTask(VxUserId user, String specialDevice, String directory, boolean createDir, String mountOptions)
	throws RemoteException, VException;

    /**
     * Declares only RemoteException, so it cannot throw IOException or VException; any other
     * problem has to show up through the boolean result.
     */
    public abstract boolean preferenceFileExists(VxUserId user,
						Properties defaultprops,
						String fileName)
	throws RemoteException;
    /**
     * Writing and reading user preferences are both keyed by VxUserId and fileName, whereas
     * readClientDefaultPreferences reads by fileName alone.
     */
    public abstract void writeUserPreferences(VxUserId user,
					      Properties userprops,
					      String fileName, String releaseVersion)
	throws RemoteException, IOException, VException;
    public abstract Properties readUserPreferences(VxUserId user,
						   String fileName)
	throws RemoteException, IOException, VException;
    public abstract Properties readClientDefaultPreferences(String fileName)
	throws RemoteException, IOException, VException;

    /**
     * The two initialize overloads differ only in identifying the client host by name or by
     * InetAddress. Both declare VxVersionMismatchException alongside RemoteException, but not
     * VException.
     */
    public abstract VxSessionId initialize (VxVersion version,
                                            String hostname,
                                            String username,
                                            String password,
                                            VxAsyncMesg asyncMesg,
                                            Locale locale,
                                            boolean newOS)
        throws RemoteException, VxVersionMismatchException;

    public abstract VxSessionId initialize (VxVersion version,
                                            InetAddress ipaddr, // used rather than hostname
                                            String username,
                                            String password,
                                            VxAsyncMesg asyncMesg,
                                            Locale locale,
                                            boolean newOS)
        throws RemoteException, VxVersionMismatchException;

    /**
     * Takes an existing session id and a VxAsyncMesg, the same type initialize receives.
     */
    public abstract void setAsyncMesg(VxSessionId sessionId, VxAsyncMesg asyncMesg)
	throws RemoteException;
    public abstract boolean isAdvfsInstalled() throws RemoteException;
    public abstract boolean isVoldActive() throws RemoteException;
    /**
     * Ends the server session. ConnMonitorImpl.exitSession, by contrast, only drops and closes the
     * watcher socket and leaves the server session running.
     */
    public abstract void exitSession(VxSessionId sessionId)
	throws RemoteException, VException;

    public abstract String getVendorNameAbbrev()
      throws RemoteException, VException;
    public abstract String getCompanyBaseProductName()
      throws RemoteException, VException;
    public abstract String getCompanyProductName()
      throws RemoteException, VException;
    
    /**
     * Generic command entry that takes one Hashtable and returns another, so every key and value
     * in them must be serializable to cross RMI.
     */
    public abstract Hashtable invoke(Hashtable cmd)
	throws RemoteException, VException;
   public abstract VxHierarchy getExplorerVxHierarchy()
	throws RemoteException;
   public abstract int getSmauthPort()
	throws RemoteException;

}
