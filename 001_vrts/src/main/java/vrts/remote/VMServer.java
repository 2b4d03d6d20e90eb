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
    
    public abstract VxSessionRef getSessionRef(VxSessionId vxsessionid)
	throws RemoteException, VException;
    public abstract VxRemoteTable getTopTable()
      throws RemoteException;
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

    public abstract Remote findVxvmService(VxvmId vxvmid)
      throws RemoteException, VException;
    public abstract VxPropsGuiObject findObjectProps(String s, int i)
	throws RemoteException, VxNameNotUniqueException, 
	       VException;
    public abstract VxPropsGuiObject findObjectProps(String s, String s1, int i)
	throws RemoteException, VxNameNotUniqueException, 
               VException;
    public Vector findObjectPropsMulti (String name, int namespace, 
                            VGuiListResourceBundle list)
        throws java.rmi.RemoteException, VxNameNotUniqueException, 
               VException;
    public Vector findObjectPropsMulti (String name, String parent_name, 
                            int namespace, VGuiListResourceBundle list)
        throws java.rmi.RemoteException, VxNameNotUniqueException, 
               VException;
    public abstract VxPropsGuiObject findObjectProps(VxvmId vxvmid)
	throws RemoteException, VException;

    public abstract String getVxvmField(VxvmId vxvmid, String s)
	throws RemoteException, VException;
    public abstract Hashtable getVxvmFields(VxvmId vxvmid, String as[])
	throws RemoteException, VException;
    public abstract String getUniqueName(String altstring, int i)
	throws RemoteException, VException, VException;
    public abstract String[] getUniqueNames(String s, int i, int j)
	throws RemoteException, VException;
    public abstract void setVxvmField(VxvmId vxvmid, String s, String s1, VxUserId vxuserid)
	throws RemoteException, VException;
    public abstract String getHelp(String s)
	throws RemoteException, VException;

    public abstract ConnMonitor getConnectionMonitor()
      throws RemoteException, VException;
    public abstract void rescanDisks(VxUserId vxuserid)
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

    public abstract VxTaskProps getVxTaskProps(String s)
	throws RemoteException, VException;
    public abstract void abort(VxUserId vxuserid, String s)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void pause(VxUserId vxuserid, String s)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void resume(VxUserId vxuserid, String s)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void throttle(VxUserId vxuserid, String s, int i)
	throws RemoteException, VxRequestException,
	       VException;
    public abstract void mountTask(VxUserId vxuserid, String s, String s1, boolean flag, String s2)
	throws RemoteException, VException;

    public abstract boolean preferenceFileExists(VxUserId vxuserid,
						Properties defaultprops,
						String s)
	throws RemoteException;
    public abstract void writeUserPreferences(VxUserId vxuserid,
					      Properties userprops,
					      String s, String s1)
	throws RemoteException, IOException, VException;
    public abstract Properties readUserPreferences(VxUserId vxuserid,
						   String s)
	throws RemoteException, IOException, VException;
    public abstract Properties readClientDefaultPreferences(String s)
	throws RemoteException, IOException, VException;

    public abstract VxSessionId initialize (VxVersion version,
                                            String hostname,
                                            String username,
                                            String password,
                                            VxAsyncMesg vxasyncmesg,
                                            Locale locale,
                                            boolean flag)
        throws RemoteException, VxVersionMismatchException;

    public abstract VxSessionId initialize (VxVersion version,
                                            InetAddress ipaddr, // used rather than hostname
                                            String username,
                                            String password,
                                            VxAsyncMesg vxasyncmesg,
                                            Locale locale,
                                            boolean flag)
        throws RemoteException, VxVersionMismatchException;

    public abstract void setAsyncMesg(VxSessionId vxsessionid, VxAsyncMesg vxasyncmesg)
	throws RemoteException;
    public abstract boolean isAdvfsInstalled() throws RemoteException;
    public abstract boolean isVoldActive() throws RemoteException;
    public abstract void exitSession(VxSessionId vxsessionid)
	throws RemoteException, VException;

    public abstract String getVendorNameAbbrev()
      throws RemoteException, VException;
    public abstract String getCompanyBaseProductName()
      throws RemoteException, VException;
    public abstract String getCompanyProductName()
      throws RemoteException, VException;
    
    public abstract Hashtable invoke(Hashtable cmd)
	throws RemoteException, VException;
   public abstract VxHierarchy getExplorerVxHierarchy()
	throws RemoteException;
   public abstract int getSmauthPort()
	throws RemoteException;

}
