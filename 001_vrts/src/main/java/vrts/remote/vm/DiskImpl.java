package vrts.remote.vm;

import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.disk.DECDevices;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.disk.UnixDevices;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmLibException;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.remote.vm.dmp.DMPAlertFilter;
import vrts.util.StringUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxMultiTable;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxUserId;

/**
 * Remote object that answers disk queries (properties, related tables, usage codes) and carries
 * out disk operations. Operations build shell command strings and hand them to VxTaskThread. Each
 * public operation authorizes the user first. Inside the try block, failures are passed to
 * VxServerUtil.reportException instead of being thrown to the caller directly.
 */
public class DiskImpl extends java.rmi.server.UnicastRemoteObject implements Disk {
	
	static final long serialVersionUID = 7324434427739898688L;
	/**
	 * Casts vxId to VxvmObjectId, so any other VxvmId subtype throws ClassCastException; returns
	 * null when the disk group id is not in the database.
	 */
	private String getDiskGroupName(VxvmId vxId) throws java.rmi.RemoteException {
		VxvmDiskGroup dg = VxvmDB.getVxvmDB().findDiskGroup(((VxvmObjectId) vxId).diskgroupid);
		return ((dg==null) ? null : dg.getName());
	}
	
    public DiskImpl() throws java.rmi.RemoteException {
        super();
    }

    /**
     * Resolves both the disk media record and the disk access record for the id, then lets vxvmlib
     * build the props. If only the access record exists (for example a disk not in any group), the
     * first flag is true and group and media are null. Returns null if neither record is found or
     * if anything fails.
     */
    public DiskProps getProps(VxvmId id) throws VException {
		try{
			VxvmDB vxvmDB = VxvmDB.getVxvmDB();
			VxvmDiskGroup dgProps = null;
			VxvmObjectId media_id = null;
			VxvmDAId da_id = null;
			// Both lookups run under the database lock so the media, group and access records come
			// from one consistent snapshot.
			synchronized (vxvmDB) {
				try {
					media_id = vxvmDB.findDiskMedia(id);
					if (media_id != null) {
						dgProps = vxvmDB.findDiskGroup(media_id.diskgroupid);
						// A media record whose group cannot be found is treated as absent, so
						// getDiskProps is never given a media id with a null group.
						if (dgProps == null) {
							media_id = null;
						}
					}
				} catch (Exception e) {
					media_id = null;
					dgProps = null;
				}
				try {
					da_id = vxvmDB.findDiskAccess(id);
				} catch (Exception e) {
					da_id = null;
				}
			}
			if (media_id == null && da_id == null) {
				return null;
			}
			if(media_id == null) {
				return(vxvmDB.vxvmlib.getDiskProps(true, da_id, null, null));
			}
			return(vxvmDB.vxvmlib.getDiskProps(false, da_id, dgProps, media_id));
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
		return null;
	}

    /**
     * Table classes are resolved by name on first use and cached in these static fields; later
     * calls reuse the cached Class.
     */
    static Class diskToVolumeClass, diskToSubdiskClass, pathTableClass, 
    	vmObjAlertTableClass, dmpAlertTableClass;
    
    public VxRemoteTable getVolumeTable(VxvmId id) throws java.rmi.RemoteException {
		// The table is registered per class and keyed by the caller's id as given.
		return VxTableRegistrar.getTable(diskToVolumeClass !=
			null ? diskToVolumeClass :
			(diskToVolumeClass = loadClass("vrts.remote.vm.table.DiskToVolume")), 
			id);
    }

    public VxRemoteTable getSubdiskTable(VxvmId id) throws java.rmi.RemoteException {
        return VxTableRegistrar.getTable(diskToSubdiskClass !=
        	null ? diskToSubdiskClass :
        	(diskToSubdiskClass = loadClass("vrts.remote.vm.table.DiskToSubdisk")), 
        	id);
	}

    /**
     * Unlike the other table getters, this table is keyed by the disk access id, not the id passed
     * in. Null is returned when DMP is unsupported, when the lookup throws, or when there is no
     * access record.
     */
    public VxRemoteTable getPathsTable(VxvmId id) throws java.rmi.RemoteException {
        //	Paths suported only if DMP enabled
    	if (VxvmDB.getVxvmServices().supportsDMP == false) {
			return null;
		}
		VxvmDAId da_id;
		try{
			da_id = VxvmDB.getVxvmDB().findDiskAccess(id);
		} catch (Exception e) {
			return null;
		}
		if (da_id == null) {
			return null;
		}
		return VxTableRegistrar.getTable(pathTableClass != null ?
			pathTableClass :
			(pathTableClass = loadClass("vrts.remote.vm.dmp.PathTable")),
			da_id);
	}

	/**
	 * Merges two alert sources. The VM object alert table is keyed by media id, and the DMP alert
	 * view is restricted to this disk's access id. Either part failing just drops that part. The
	 * result is a VxMultiTable if both parts exist, the single part if only one does, and
	 * otherwise null.
	 */
	public VxRemoteTable getAlertTable(VxvmId id) throws java.rmi.RemoteException {
		VxvmDB vxvmDB = null; VxvmObjectId media_id = null; VxvmDAId da_id = null;
		VxGenericTable vmtable = null;
		VxRemoteTable dmptable = null;
		try{
			vxvmDB = VxvmDB.getVxvmDB();
			try{
				media_id = vxvmDB.findDiskMedia(id);
				// media_id may be null here; it is passed to the registrar unchanged.
				vmtable = VxTableRegistrar.getTable(
					vmObjAlertTableClass != null ?	vmObjAlertTableClass :
					(vmObjAlertTableClass = loadClass("vrts.remote.vm.table.VMObjAlertTable")),
					media_id);				
			} catch (Exception e) {
				vmtable = null;
			}
	
			//	Paths suported only if DMP enabled
			if (VxvmDB.getVxvmServices().supportsDMP == false) {
				return vmtable;
			}
			
			try{
				da_id = vxvmDB.findDiskAccess(id);
				// The DMP alert table is registered under a null key, so it is shared by all
				// disks; createFilter gives a per-disk view through DMPAlertFilter.
				VxGenericTable gt = VxTableRegistrar.getTable(
										dmpAlertTableClass != null ? dmpAlertTableClass :
										(dmpAlertTableClass = loadClass("vrts.remote.vm.dmp.DMPAlertTable")), null);
				dmptable =  gt.createFilter(new DMPAlertFilter(da_id));
			} catch (Exception e) {
				dmptable = null;
			}
			if(vmtable != null && dmptable != null){
				VxRemoteTable[] tableArray = { vmtable, dmptable };
				// The combined table needs tableInitialize with both member tables before it is
				// returned to the client.
				VxMultiTable combinedTable = new VxMultiTable();
				combinedTable.tableInitialize(tableArray);
				return combinedTable;
			} else if(vmtable != null){
				return vmtable;
			} else if(dmptable != null){
				return dmptable;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Takes disk access names as Strings; a non-String element throws ClassCastException, which is
     * reported. The command is the vxdisk prefix, " offline ", then each name preceded by a space.
     * It is passed whole to the three-argument VxTaskThread constructor, and no execute call
     * follows.
     */
    public void offline(Vector daids, VxUserId user) throws VException {
		try{
			VxServerUtil.authorizeUser(user);
			VxServer.getVxServer();
			StringBuffer cmd = VxServerUtil.mkCmd("vxdisk");
			cmd.append(" offline ");
			
			int nvols = daids.size();
			for (int i = 0; i < nvols; i++) {
				String daname = (String) daids.elementAt(i);
				cmd.append(" ").append(daname);
			}
			new VxTaskThread("Offline Disk", user, cmd.toString());
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	/**
	  Brings disks online.
	   @param daids disk access names.
	   @param user requesting user.
	 */
    public void online(Vector daids, VxUserId user) throws VException {
		// Same construction as offline, with " online " as the subcommand.
		try {
			VxServerUtil.authorizeUser(user);
			VxServer.getVxServer();
			StringBuffer cmd = VxServerUtil.mkCmd("vxdisk");
			cmd.append(" online ");
			
			int nvols = daids.size();
			for (int i = 0; i < nvols; i++) {
				String daname = (String) daids.elementAt(i);
				cmd.append(" ").append(daname);
			}
			
			new VxTaskThread("Online Disk", user, cmd.toString());
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

    /**
     * For each VxvmId, a disconnected disk is first re-attached with "vxdg -k adddisk dm=da", then
     * "vxrecover -s dm" is queued. Disks without props, a media name or a group name are skipped.
     * Example: two disks with the first disconnected give three commands: adddisk(1),
     * vxrecover(1), vxrecover(2).
     */
    public void recover(Vector disks, VxUserId user) throws VException {
		try{
			VxServerUtil.authorizeUser(user);
			VxTaskThread ttask;
			if(disks == null) {
				// A null vector is rejected, but an empty one reaches execute with no commands.
				throw new VxRequestException("no disk supplied for recovery");
			}
			ttask = new VxTaskThread("Recover Disk", user);
			Vector cmds = new Vector();
			for (int i = 0; i < disks.size(); i++) {
				VxvmId voi = (VxvmId) disks.elementAt(i);
				DiskProps props = getProps(voi);
				if (props == null || props.dmname == null || props.dgname == null) {
					continue;
				}
				if (props.state == DiskProps.StateDisconnected &&
					props.dmname != null && props.da_id != null) {
		    		StringBuffer cmd = VxServerUtil.mkCmd("vxdg", props.dgname);
					cmd.append(" -k adddisk ").append(props.dmname).append("=").append(props.da_id.toString());
					cmds.addElement(cmd.toString());
				}
				StringBuffer cmd = VxServerUtil.mkCmd("vxrecover", props.dgname);
				cmd.append(ttask.getTaskOpt());
				cmd.append(" -s ").append(props.dmname);
				cmds.addElement(cmd.toString());
			}
			// continueOnError lets recovery of the remaining disks go on if one disk's command
			// fails.
			ttask.continueOnError(true);
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}
	
    /**
     * Builds every command before running any. A VxRequestException thrown in any branch therefore
     * aborts the whole removal with nothing executed. States not named in the switch add no
     * commands, and execute runs an empty list.
     */
    public void remove(VxvmId disk, byte expected, boolean evacuate,
		boolean disable, Vector arglist, VxUserId user) throws VException {
		try{
			VxServerUtil.authorizeUser(user);
			boolean isunix = VxServerOS.ostype != 4;
			DiskProps props = getProps(disk);
			if(props == null) {
				throw new VxRequestException("Cannot find disk information.");
			}
			// can specify  0 as not set state
			if(expected != 0 && expected != props.state) {
				// Rejects the request when the client's view of the state is stale, for example a
				// disk that became deported after the dialog was opened.
				throw new VxRequestException("Disk state has changed since remove request.");
			}
			VxTaskThread ttask = new VxTaskThread("Remove Disk", user);
			Vector cmds = new Vector();
			switch (props.state) {
			case DiskProps.StateOffline:
			case DiskProps.StateNotSetup:
			case DiskProps.StateNotInitialized:
			case DiskProps.StateDeported:
			case DiskProps.StateLocked:
			case DiskProps.StateForeignOwned:
				throw new VxRequestException("Cannot remove disk.");
			case DiskProps.StateImported:
			case DiskProps.StateInactive:
			case DiskProps.StateImportFailed:
			case DiskProps.StateNoAttrs:
				// Evacuation needs a media record; arglist items are appended verbatim, each after
				// a space.
				if (evacuate == true && props.dm_id != null) {
					StringBuffer cmd = VxServerUtil.mkEtcCmd("vxevac", props.dgname);
					cmd.append(ttask.getTaskOpt());
					cmd.append(props.dmname);
					if(arglist != null) {
						for (int i = 0; i < arglist.size(); i++) {
							cmd.append(" ");
							cmd.append(arglist.elementAt(i));
						}
					}
					cmds.addElement(cmd.toString());
				}
				if (props.dgname != null && props.dm_id != null) {
					StringBuffer cmd = VxServerUtil.mkCmd("vxdg", props.dgname);
					if (evacuate == false) {
						// Example: publen 1000 and unallocated 400 means 600 units are allocated.
						// When isunix is false, any allocation blocks removal here; otherwise only
						// a single-mirror volume that is mounted or is swap blocks it, and "-k" is
						// added.
						if (props.publen != props.unallocated) {
							if (isunix == false || inUseVolumes(props.dm_id) == true) {
								throw new VxRequestException("Cannot remove disk.  Disk used by volume \n" +
								" with filesystem or swap.");
							}
							cmd.append(" -k");
						}
					}
					cmd.append(" rmdisk ").append(props.dmname);
					cmds.addElement(cmd.toString());
				}
				if (disable == false && props.da_id != null) {
					// usedby stays 0 when isunix is false, so the usage test is skipped. Codes 7
					// and 8 abort before any queued command runs.
					byte usedby = 0;
					if (isunix == true) {
						usedby = UnixDevices.testUsage(props.da_id.toString());
					}
					if (usedby == 7 || usedby == 8) {
						throw new VxRequestException("Disk is in use by file system or swap.");
					}
					cmds.addElement(VxServerUtil.makeDiskUnsetupCmd(props.da_id.toString()).toString());
				}
				break;
			// In this state only the unsetup command is queued; disable set to true is refused
			// with the message below.
			case 5:
				if (disable == true) {
					throw new VxRequestException("Disk is already in free lsm disk pool.");
				}
				if (props.da_id == null) {
					throw new VxRequestException("Cannot determine disk access name.");
				}
				cmds.addElement(VxServerUtil.makeDiskUnsetupCmd(props.da_id.toString()).toString());
				break;
			// In this state the disk is removed with "rmdisk" only when it has a media record and
			// publen is exactly 0. No "-k" is added and no evacuation is done.
			case 10:
				if (props.dm_id == null || props.publen != 0) {
					throw new VxRequestException("Cannot remove disk.");
				}
				StringBuffer cmd = VxServerUtil.mkCmd("vxdg", props.dgname);
				cmd.append(" rmdisk ").append(props.dmname);
				cmds.addElement(cmd.toString());
				break;
			}
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	/**
	  Renames a disk media record.
	   @param id disk.
	   @param newName new disk media name.
	   @param user requesting user.
	 */
    public void rename(VxvmId id, String newName, VxUserId user) throws VException {
		// Returns silently, without a task, when the media record, its group, the group name or a
		// non-empty current media name is missing. The old media name is read from the library by
		// the "name" field rather than taken from the caller.
		try{
			VxServerUtil.authorizeUser(user);
			// vxedit -v rename olddmname newdmname
			VxvmObjectId media_id;
  			VxvmDiskGroup dg;
			try{
				VxvmDB vxvmDB = VxvmDB.getVxvmDB();
				synchronized (vxvmDB) {
					media_id = vxvmDB.findDiskMedia(id);
					if (media_id == null) {
						return;
					}
					
					dg = vxvmDB.findDiskGroup(media_id.diskgroupid);
					if (dg == null) {
						return;
					}
				}
			} catch (VxvmLibException e) {
				return;
			}
			String dgname = dg.getName();
			String dmname = VxvmLib.getFieldFromId(dg, media_id, "name");
			if (dgname == null || dmname == null || dmname.equals("")) {
				return;
			}
			
			StringBuffer cmd = VxServerUtil.mkCmd("vxedit", dgname);
			cmd.append(" -v rename ").append(dmname).append(" ").append(newName);
			new VxTaskThread("Rename Disk", user, cmd.toString());
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	/**
	  Evacuates a disk.
	   @param sdisk source disk.
	   @param ddg disk group.
	   @param destinations destination disks.
	   @param user requesting user.
	 */
    public void evacuate(java.lang.String sdisk, java.lang.String ddg,
		Vector destinations, VxUserId user) throws VException {
		// Queues vxevac with the task option, the source disk and each destination name. On every
		// ostype except 4, vxbootsetup follows so that it runs after the evacuation. Destination
		// elements must be Strings.
		try {
			VxServerUtil.authorizeUser(user);
			
			Vector cmds = new Vector();
			VxTaskThread ttask = new VxTaskThread("Evacuate Disk", user);
			ttask.ignoreOutput(true);
			StringBuffer cmd = VxServerUtil.mkEtcCmd("vxevac", ddg);
			cmd.append(ttask.getTaskOpt());
			cmd.append(sdisk);
			if (destinations != null) {
				for (int i = 0; i < destinations.size(); i++) {
					String daid = (String) destinations.elementAt(i);
					cmd.append(" ").append(daid);
				}
			}
			cmds.addElement(cmd.toString());
			
			if (VxServerOS.ostype != 4) {
				cmds.addElement(VxServerUtil.mkEtcCmd("vxbootsetup").toString());
			}
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	private static boolean isSystemDisk(String daname) {
		return DECDevices.isSystemDisk(daname);
	}

	/**
	 * True only if ssysDisk names a media record in the group named "rootdg", its props are
	 * DiskProps, and DECDevices reports its access name as a system disk. A missing group or name
	 * gives false.
	 */
	private static boolean isRootDisk(String ssysDisk) {
		VxPropsGuiObject pgo = null;
		VxvmDB vxvmdb = VxvmDB.getVxvmDB();
		VxvmDiskGroup rdg = vxvmdb.findDiskGroup(vxvmdb.findDGByName("rootdg"));
		if (rdg != null) {
			VxvmObjectId mid = VxvmLib.findByName(rdg, ssysDisk);
			if(mid != null) {
				pgo  = VxvmDB.getProps(mid);
			}
		}
		if (pgo instanceof DiskProps && isSystemDisk(((DiskProps) pgo).getDAname())) {
			return true;
		}
		return false;
	}

	/**
	  Mirrors the volumes of a disk.
	   @param sdisk source disk.
	   @param ddg disk group.
	   @param destinations destination disks.
	   @param user requesting user.
	 */
    public void mirror(java.lang.String sdisk, java.lang.String ddg, Vector destinations, VxUserId user) throws VException {
		// On ostype 4 a source that isRootDisk accepts is refused: an asynchronous error is sent
		// to the user and no task runs. Otherwise vxmirror is queued, followed by vxbootsetup on
		// other ostypes.
		try{
			VxServerUtil.authorizeUser(user);
			
			Vector cmds = new Vector();
			VxTaskThread ttask = new VxTaskThread("Mirror Disk", user);
			ttask.ignoreOutput(true);
			if (VxServerOS.ostype == 4 && isRootDisk(sdisk)) {
				VxServerUtil.sendAsyncError(user, "Mirror Disk",
					"Mirroring the system root disk is not supported.  See volrootmir(8)");
				return;
			}
			
			StringBuffer cmd = VxServerUtil.mkEtcCmd("vxmirror", ddg);
			cmd.append(ttask.getTaskOpt());
			cmd.append(sdisk);
			
			if (destinations != null) {
				for (int i = 0; i < destinations.size(); i++) {
					String daid = (String) destinations.elementAt(i);
					cmd.append(" ").append(daid);
				}
			}
			cmds.addElement(cmd.toString());
			
			if (VxServerOS.ostype != 4) {
				cmds.addElement(VxServerUtil.mkEtcCmd("vxbootsetup").toString());
			}
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	/**
	  Replaces a disk with a new device.
	   @param disk disk to replace.
	   @param ndisk new disk access name.
	   @param user requesting user.
	 */
    public void replace(VxvmId disk, java.lang.String ndisk, VxUserId user) throws VException {
		// Command order matters. Setup of an uninitialized new device must come before adddisk,
		// which attaches it under the old media name. vxrecover then resyncs that media, and
		// vxbootsetup runs last on ostypes other than 4. vxdisksetup gets the slice-stripped name,
		// while adddisk gets ndisk as given.
		try{
			VxServerUtil.authorizeUser(user);
			DiskProps props = getProps(disk);
			if(props == null) {
				throw new VxRequestException("Cannot find disk information.");
			}
			VxTaskThread ttask = new VxTaskThread("Replace Disk", user);
			String dgname = props.dgname;
			String dmname = props.dmname;
			Vector cmds = new Vector();
			VxvmDAId newDA = new VxvmDAId(ndisk);
			if(newDA != null) {
				// Props for the new device come from the database; if they are not DiskProps, the
				// cast fails and the failure is reported.
				DiskProps dps =  (DiskProps)VxvmDB.getProps(newDA);
				if(dps != null && dps.isUnitialized()) {
					StringBuffer vxds = VxServerUtil.mkEtcCmd("vxdisksetup");
					vxds.append(" -i ").append(StringUtil.stripSlice(ndisk));
					cmds.addElement(vxds.toString());
				}
			} 
			
			StringBuffer adddisk = VxServerUtil.mkCmd("vxdg", dgname);
			adddisk.append(" -k adddisk ").append(dmname).append("=").append(ndisk);
			cmds.addElement(adddisk.toString());
			
			StringBuffer recover = VxServerUtil.mkCmd("vxrecover", dgname);
			recover.append(" -s ").append(ttask.getTaskOpt()).append(dmname);
			cmds.addElement(recover.toString());
			if (VxServerOS.ostype != 4) {
				StringBuffer bootsetup = VxServerUtil.mkEtcCmd("vxbootsetup");
				bootsetup.append(dmname);
				cmds.addElement(bootsetup.toString());
			}
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

	/**
	 * Reads the added rows of this disk's volume table. Volumes whose nummirrors is not exactly 1
	 * are skipped. The first single-mirror volume that has a mount point or is a swap volume makes
	 * the result true.
	 */
	private final boolean inUseVolumes(VxvmId dm_id) throws java.rmi.RemoteException {
		VxRemoteTable vtable = getVolumeTable(dm_id);
		VxTableChanges vtc = vtable.getRows();
		for (int i = 0; i < vtc.addedSize(); i++) {
			VolumeProps vp = (VolumeProps) vtc.getAdded(i);
			if (vp.nummirrors != 1) {
				continue;
			}
			if (vp.mountPoint != null) {
				return true;
			}
			if (UnixDevices.isSwapVolume(vp.diskgroupname, vp.name)) {
				return true;
			}
		}
		return false;
	}

	/**
	  Returns the usage code of a disk.
	   @param da_id disk access id.
	   @param cinpool whether free pool disks are reported as such.
	   @param cpv whether file system and swap usage is tested.
	   @param cassodiskgp unused.
	   @param swapdevices swap devices.
	 */
	private final byte inUseLocal(VxvmDAId da_id, boolean cinpool,
	boolean cpv, boolean cassodiskgp, Vector swapdevices) {
		// Order of checks decides the code. Example: a StateFree disk with cinpool false whose
		// access id is in lastdadm gives UsageDisconnected, and with cinpool true gives UsageFree.
		// Only not-setup or not-initialized disks reach the file system and swap test at the end.
		DiskProps props = (DiskProps) VxvmDB.getProps(da_id);
		if(props == null)  {
			return DiskProps.UsageIndeterminate;
		}
		
		if(props.state == DiskProps.StateForeignOwned) {
			// Foreign-owned disks return the literal 12 instead of a named constant.
			return 12;
		}
		
		if (props.state == DiskProps.StateInactive) {
			return DiskProps.UsageOkay;
		}
		
		if (props.state == DiskProps.StateFree) {
			if (cinpool == true) {
				return DiskProps.UsageFree;
			}
			if (VxvmDB.getVxvmDB().lastdadm.containsKey(da_id) == true) {
				return DiskProps.UsageDisconnected;
			}
			return DiskProps.UsageOkay;
		}
		if (props.state == DiskProps.StateOffline) {
			return DiskProps.UsageOffline;
		}
		if (props.state == DiskProps.StateImportFailed) {
			return DiskProps.UsageOkay;
		}
		if (props.state != DiskProps.StateNotSetup &&
			props.state != DiskProps.StateNotInitialized) {
			// Every state not handled above and not in the two pre-setup states counts as in use
			// without any device test.
			return DiskProps.UsageInUse;
		}
		if (cpv == false) {
			//	if not interested in file system or swap usage done
			return DiskProps.UsageIndeterminate;
		}
		return UnixDevices.testUsage(da_id.toString(), swapdevices);
	}

	/** get file system devices and test usage */
    public byte inUse(VxvmDAId da_id) throws VException {
		// cpv is true on every ostype, so the device usage test always runs for pre-setup disks.
		// Swap devices are fetched and FileSystemDB.check runs before the test. Any failure is
		// reported and returns 1.
		try{
			boolean cpv, cassodiskgp;
			if (VxServerOS.ostype != 3) {
				cpv = true;
				cassodiskgp = true;
			} else {
				cpv = true;
				cassodiskgp = false;
			}
			
			Vector j_swapdevices = UnixDevices.getSwapDevices();
			FileSystemDB.check();
			return inUseLocal(da_id, false, cpv, cassodiskgp, j_swapdevices);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
			return 1;
		}
	}

	/**
	  Returns the usage code of a disk.
	   @param daname disk access name.
	 */
    public byte inUse(java.lang.String daname) throws VException {
		// Wraps the name in a VxvmDAId and delegates; a failure in construction or lookup is
		// reported and returns 1.
		try{
			VxvmDAId da_id = new VxvmDAId(daname);
			if(da_id != null) {
				return inUse(da_id);
			}
			return 1;
		} catch (Exception e) {
			VxServerUtil.reportException(e);
			return 1;
		}
	}

	/**
	  Returns the usage codes of several disks.
	   @param da_ids disk access ids.
	   @param cinpool whether free pool disks are reported as such.
	 */
    public byte[] inUse(VxvmDAId da_ids[], boolean cinpool) throws VException {
		// Fetches the swap list and runs FileSystemDB.check once for the whole batch rather than
		// once per disk. An empty array gives an empty result, while any exception, including a
		// null array, gives null after reporting.
		try{
			byte result[] = new byte[da_ids.length];
			boolean cpv, cassodiskgp;
			if (VxServerOS.ostype != 3) {
				cpv = true;
				cassodiskgp = true;
			} else {
				cpv = true;
				cassodiskgp = false;
			}
			
			Vector j_swapdevices = UnixDevices.getSwapDevices();
			FileSystemDB.check();
			for (int i = 0; i < da_ids.length; i++) {
				result[i] = inUseLocal(da_ids[i], cinpool, cpv, cassodiskgp, j_swapdevices);
			}
			return result;
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
		return null;
	}

	/**
	  Adds disks to a disk group.
	   @param ddg disk group name.
	   @param j_ids disk access ids.
	   @param avxdisksetup only initialize the disks.
	   @param caddasvmdisk encapsulate the disks.
	   @param crebootok reboot allowed.
	   @param j_dmname disk media name prefix.
	   @param j_comment disk comment.
	   @param user requesting user.
	 */
    public void add(java.lang.String ddg, VxvmDAId j_ids[], boolean avxdisksetup,
	boolean caddasvmdisk, boolean crebootok, java.lang.String j_dmname,
	java.lang.String j_comment, VxUserId user) throws VException {
		// Three modes are chosen by the flags. caddasvmdisk encapsulates pre-setup disks with
		// vxencap, or adds free, disconnected or import-failed ones. avxdisksetup only initializes
		// disks. Otherwise each disk is initialized as needed and added. Media names are generated
		// only when avxdisksetup is false, one per disk, and namecount advances only for disks
		// that use one.
		try{
			VxServerUtil.authorizeUser(user);
			// An empty array is rejected before any task is created.
			if (j_ids.length == 0) {
				throw new VxRequestException("No disks specified");
			}
			VxTaskThread ttask = new VxTaskThread("Add Disk", user);
			ttask.ignoreOutput(false);
			Vector cmds = new Vector();
			
			String dmnames[] = null;
			int namecount = 0;
			if (avxdisksetup == false) {
				VxvmDiskGroup dg =VxvmDB.getVxvmDB().findDiskGroup(ddg);
				if (dg == null) {
					throw new VxRequestException("Disk Group not found");
				}
				// Example: three disks whose states are free, not-setup and import-failed yield
				// names n0, n1 and n2. The commands are adddisk n0; vxdisksetup -i for the second
				// disk, then adddisk n1; "vxdisk -f init" for the third, then adddisk n2. A
				// non-empty comment adds a vxedit after each adddisk.
				dmnames = MakeVMName.getDMNames2(dg,
				j_dmname, j_ids.length);
			}
			
			
			for (int i = 0; i < j_ids.length; i++) {
				VxvmDAId da_id = j_ids[i];
				String daname = da_id.toString();
				DiskProps props = (DiskProps) VxvmDB.getProps(da_id);
				boolean isunix = VxServerOS.ostype != 4;
				if (caddasvmdisk) {
					if (isunix == false && crebootok == false &&
						isSystemDisk(daname) == true) {
						throw new VxRequestException("System disk may not be encapsulated" +
							" without rebooting");
					}
					if (props.state == DiskProps.StateNotSetup ||
						props.state == DiskProps.StateNotInitialized) {
						StringBuffer encap = VxServerUtil.mkEtcCmd("vxencap", ddg);
						encap.append(daname);
						cmds.addElement(encap.toString());
						// On ostype 4, each vxencap is followed by "vxreconfig -t".
						if(VxServerOS.ostype == 4){
							StringBuffer reconfig = VxServerUtil.mkCmd("vxreconfig");
							reconfig.append(" -t");
							cmds.addElement(reconfig.toString());
						}
						continue;
					}
					if (props.state == DiskProps.StateFree ||
						props.state == DiskProps.StateDisconnected ||
						props.state == DiskProps.StateImportFailed) {
						StringBuffer adddisk = VxServerUtil.mkCmd("vxdg", ddg);
						adddisk.append("adddisk ").append(dmnames[namecount]).append("=")
						.append(StringUtil.stripSlice(daname));
						cmds.addElement(adddisk.toString());
						if (j_comment.length() > 0) {
							StringBuffer vxedit = VxServerUtil.mkCmd("vxedit", ddg);
							vxedit.append("set comment=\"").append(j_comment)
							.append("\" ").append(dmnames[namecount]);
							cmds.addElement(vxedit.toString());
						}
						namecount++;
						continue;
					}
					throw new VxRequestException("Cannot encapsulate disk.");
				}
				if (avxdisksetup) {
					if (props.state == DiskProps.StateFree ||
						props.state == DiskProps.StateDisconnected) {
						// Init-only mode refuses disks already free or disconnected, since they
						// are already initialized.
						throw new VxRequestException("Disk is already in free lsm disk pool.");
					}
					StringBuffer vxds = null;
					if (props.state == DiskProps.StateImportFailed) {
						vxds = VxServerUtil.mkCmd("vxdisk");
						vxds.append(" -f init ").append(daname);
						cmds.addElement(vxds.toString());
					} else if (props.state == DiskProps.StateNotInitialized ||
							   props.state == DiskProps.StateNotSetup) {
						vxds = VxServerUtil.mkEtcCmd("vxdisksetup");
						vxds.append(" -i ");
						vxds.append(StringUtil.stripSlice(daname));
						cmds.addElement(vxds.toString());
					} else {
						throw new VxRequestException("Cannot initialize disk.");
					}
				} else {
					if (props.state == DiskProps.StateFree ||
						props.state == DiskProps.StateDisconnected ||
						props.state == DiskProps.StateImportFailed ||
						props.state == DiskProps.StateNotSetup ||
						props.state == DiskProps.StateNotInitialized) {
						StringBuffer vxds;
						// Import-failed disks are forcibly re-initialized with vxdisk; free and
						// disconnected disks skip initialization and go straight to adddisk.
						if (props.state == DiskProps.StateImportFailed) {
							vxds = VxServerUtil.mkCmd("vxdisk");
							vxds.append(" -f init ").append(daname);
							cmds.addElement(vxds.toString());
						} else if (props.state != DiskProps.StateFree &&
								   props.state != DiskProps.StateDisconnected) {
							vxds = VxServerUtil.mkEtcCmd("vxdisksetup");
							vxds.append(" -i ");
							vxds.append(StringUtil.stripSlice(daname));
							cmds.addElement(vxds.toString());
						}
						StringBuffer adddisk = VxServerUtil.mkCmd("vxdg", ddg);
						adddisk.append("adddisk ").append(dmnames[namecount]).append("=");
						adddisk.append(StringUtil.stripSlice(daname));
						cmds.addElement(adddisk.toString());
						if (j_comment.length() > 0) {
							StringBuffer vxedit = VxServerUtil.mkCmd("vxedit", ddg);
							vxedit.append("set comment=\"").append(j_comment).append("\" ")
							.append(dmnames[namecount]);
							cmds.addElement(vxedit.toString());
						}
						namecount++;
						continue;
					}
					throw new VxRequestException("Cannot initialize disk.");
				}
			}
			VmBrand.getVmBrand();
			if (caddasvmdisk && crebootok) {
				String ps = " - ";
				// If the product name cannot be read, the shutdown reason falls back to " - ".
				try {
					ps = VxServerUtil.getCompanyBaseProductName();
				} catch (VException e) {
					/** ignored */
				}
				String reason1 = new StringBuffer(32).append(" to encapsulate disks into ").append(ps).toString();
				// The shutdown command is appended last so that it runs after every encapsulation
				// command in the list.
				cmds.addElement(VxServerUtil.makeShutdownCmd(user, reason1));
			}
			ttask.execute(cmds);
		} catch (Exception e) {
			VxServerUtil.reportException(e);
		}
	}

    /**
     * Returns null for any arguments.
     */
    public java.util.Hashtable invoke(java.util.Hashtable args) throws VException {	return null; }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError. As an Error it is not caught by the
     * catch (Exception) blocks in this class, so a missing table class reaches the caller.
     */
    static Class loadClass(String className){
	    try{ 
	    return java.lang.Class.forName(className);
	    }catch(ClassNotFoundException e){
	        throw new NoClassDefFoundError(e.getMessage());
	    }
    }

}
