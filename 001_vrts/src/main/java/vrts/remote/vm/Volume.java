/*
 * Declares the remote operations a client calls on the server to read and change volumes. Read
 * calls take a VxvmId naming the volume and return props, file-system data or remote tables;
 * operations that change state, plus getRelayoutStatus, take the caller's VxUserId as their last
 * argument. Every method can fail with RemoteException, and all but the table getters also with
 * VException.
 */
package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.util.VfstabEntry;
import vrts.vxfw.util.VxUserId;

public interface Volume extends Remote {

    public abstract VolumeProps getProps(VxvmId volumeId)
	throws RemoteException, VException;

    public abstract FileSystemProps getFileSystemProps(VxvmId volumeId)
	throws RemoteException, VException;

    public abstract byte getFileSystemType(VxvmId volumeId)
	throws RemoteException, VException;

    public abstract boolean isOpen(VxvmId volumeId)
	throws RemoteException, VException;

     /**
      * Unlike most calls it takes a Vector of input rather than one VxvmId; recover likewise takes
      * a Vector.
      */
     public abstract void destroy(Vector input, VxUserId userId)
	 throws RemoteException, VException;
 
    /**
     * The table getters declare only RemoteException, so callers need not handle VException for
     * them; each is keyed by the volume's VxvmId.
     */
    public abstract VxRemoteTable getDiskTable(VxvmId volumeId)
	throws RemoteException;

    public abstract VxRemoteTable getDataDiskTable(VxvmId volumeId)
	throws RemoteException;

    public abstract VxRemoteTable getLogDiskTable(VxvmId volumeId)
	throws RemoteException;

    public abstract VxRemoteTable getMirrorTable(VxvmId volumeId)
	throws RemoteException;

    public abstract VxRemoteTable getLogTable(VxvmId volumeId)
	throws RemoteException;

    public abstract VxRemoteTable getAlertTable(VxvmId volumeId)
	throws RemoteException;

    /**
     * Looked up by disk-group and volume names rather than a VxvmId.
     */
    public abstract VfstabEntry getVfstabEntry(String diskgroupName,
					       String volumeName)
	throws RemoteException, VException;

    public abstract void set_rdpol(VxvmId volumeId, String rdpol,
				   VxvmId startId, VxUserId userId)
	throws RemoteException, VException;

    public abstract void set_opts(VxvmId volumeId, String read_only,
				  String opt_value, VxUserId userId)
	throws RemoteException, VException;

    public abstract void rename(VxvmId volumeId, String renameType,
				String name, VxUserId userId)
 	throws RemoteException, VException;

    public abstract void addFileSystem(VxvmId volumeId, String mountPoint,
		   String fsType, String mountOptions,
		   boolean possibleBackup, String device,
		   String rawDevice, VxUserId userId)
	throws RemoteException, VException;

    public abstract void addMirror(VxvmId volumeId, boolean autoConfig,
		   int num_plexes, String layout, int stripe,
		   long layoutLen, String remoteHost, String diskGroupName,
		   String plexName, String options,
		   VxUserId userId)
	throws RemoteException, VException;

     public abstract void addLog (VxvmId volId, String logLength,
	 		VxUserId userId)
	 throws RemoteException, VException; 

    public abstract void removeLog(
	VxvmId volId, String logVolName, VxUserId userId)
      throws RemoteException, VException;

    public abstract void removeSnapshot(
	VxvmId volId, VxUserId userId)
      throws RemoteException, VException;

    /**
     * growVol gives the target length as a long, while resize below passes it as a String; both
     * name the disk group alongside the volume id.
     */
    public abstract void growVol(VxvmId volumeId,
				 long tgt_len, String diskgroupName,
				 VxUserId userId)
	throws RemoteException, VException;
 
     public abstract void resize(VxvmId volId, String tgt_len, 
			String diskgroupName, VxUserId userId)
	 throws RemoteException, VException; 

    public abstract void prepareForRestore(String diskgroupName,
			String snapshotName, VxUserId userId)
	throws RemoteException, VException;

    public abstract void recover(Vector volList, VxUserId userId)
	throws RemoteException, VException;

    public abstract void enable(VxvmId volumeId, VxUserId userId)
	throws RemoteException, VException;

    public abstract void disable(VxvmId volumeId, VxUserId userId)
	throws RemoteException, VException;

    /**
     * Takes the new layout as a byte code with column count, stripe unit and optional log settings
     * in one call; relayoutStart, relayoutReverse and getRelayoutStatus take only the volume and
     * user.
     */
    public abstract void changeLayout(VxvmId volumeId, VxvmId originalPlexId,
			byte layoutType, int columns, int stripeUnit,
			boolean addLog, String logLength, String remoteHost,
			String options, VxUserId userId)
	throws RemoteException, VException;

    public abstract void relayoutReverse(VxvmId volumeId, VxUserId userId)
	throws RemoteException, VException;

    public abstract void relayoutStart(VxvmId volumeId, VxUserId userId)
	throws RemoteException, VException;

    public abstract String getRelayoutStatus(VxvmId volumeId, VxUserId userId)
	throws RemoteException, VException;

    /**
     * snapstart and snapshot identify the target by a group VxvmId plus names rather than a volume
     * id.
     */
    public abstract void snapstart(VxvmId grpid, String volName, String snapName,
		      String objtype, VxUserId userId)
	throws RemoteException, VException;

    public abstract void snapshot(VxvmId grpid, String snapName, VxUserId userId)
	throws RemoteException, VException;

    public abstract void mount(VxvmId diskgroupId, String mountPoint,
		  boolean readOnly, String options, VxUserId userId)
	throws RemoteException, VException; 

    public abstract void umount(VxvmId volId, VxUserId userId)
	throws RemoteException, VException;

    public abstract VxvmTreeNode getVxvmTree(VxvmId vmid)
	throws RemoteException, VException;

    public abstract Vector getVxvmTreeVector(VxvmId vmid)
	throws RemoteException, VException;

    /**
     * removeMirror3 and removeLog3 name the volume by group and volume strings and carry an int
     * task and a naType string instead of a VxvmId.
     */
    public abstract void removeMirror3(
	String group, String volume, int task, String naType, VxUserId userId)
      throws RemoteException, VException;

    public abstract void removeLog3(
	String group, String volume, int task, String naType, VxUserId userId)
      throws RemoteException, VException;

    public abstract void fsck(VxvmId volId, String device, boolean verbose,
		 String mountPoint, String fsType,
		 String mountOptions, VxUserId userId)
	throws RemoteException, VException;

    /**
     * Generic entry point: request parameters go in a Hashtable and results come back in one, so
     * callers must agree on its keys outside this interface.
     */
    public Hashtable invoke(Hashtable paramHashtable)
	throws RemoteException, VException;

}
