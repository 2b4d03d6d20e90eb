/*
 * Runs file-system operations for one file system on the server: snapshot, resize, mount, unmount,
 * fsck, mkfs lookup and accelerator-log mount and unmount. Every method reads the shared `props`
 * record, mostly its resource name and mount point, and builds a shell command from it. The
 * command runs through a VxTaskThread, VxExec or FsckTask. Public operations first call
 * `VxServerUtil.authorizeUser`, and most hand any exception to `VxServerUtil.reportException`
 * instead of throwing it to the caller. Several paths call `FileSystemDB.check()` after a command
 * so the file-system database sees the change.
 */
package vrts.remote.disk;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.remote.vm.FsckTask;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxCmdOut;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class FileSystemImpl extends UnicastRemoteObject implements FileSystem {

/**
 * Fixed serial version so serialized instances stay compatible across builds.
 */
static final long serialVersionUID = -1334735360230520334L;

public String toString() {
    return props.toString();
}


public FileSystemImpl() throws RemoteException {
    // Links the props record back to this object, so code holding only the props can reach the
    // remote object.
    props.filesystem = this;
}



/**
 * Shared state read by every operation; its resource name, mount point, fstype and mount options
 * drive the commands built below.
 */
public FileSystemProps props = new FileSystemProps();

public FileSystemProps
getProps() throws RemoteException {
    return props;
}

public String
getDGName() {
    // Derives the disk group from the block device path under `vxbdevdir`. With a block directory
    // of /dev/vol/ (length 9), "/dev/vol/datadg/vol01/" loses its trailing slash, the next slash
    // after index 10 is at 15, and substring(9, 15) gives "datadg". "/dev/vol/vol01" has no
    // further slash and gives "rootdg". Paths outside the block directory, or any exception, give
    // null.
    VxServerOS osobj = VxServer.getVxServer().os;
    String bdv = osobj.vxbdevdir;
    int lenbdv = bdv.length();
    try {
	String resourceName = props.resourceName.trim();
	if (resourceName.endsWith("/")) {
	    resourceName = resourceName.substring(0, resourceName.length() - 1);
	}
	if (resourceName.startsWith(bdv)) {	// if bdev filesystem
	    // The search starts one past the directory so the disk group name has at least one
	    // character.
	    int idx = resourceName.indexOf("/", lenbdv + 1);
	    if (idx == -1) {
		return "rootdg";
	    }
	    return resourceName.substring(lenbdv, idx);
	}
    } catch (Exception e) {
	// Errors are passed to Bug.stackTrace and the method falls through to return null, which
	// callers such as resize treat as "not in a volume".
	Bug.stackTrace(e);
    }
    return null;
}

/**
 * Snapshot a file system.
 *
 * @param mntpoint The mount point for the snapshot.
 * @param size The size of the snapshot.
 */
public void
snapshot(String mntpoint,
	 long size,
	 String aclst,
	 String asel,
	 String msel,
	 VxUserId who) throws VException {
    try {
	VxServerUtil.authorizeUser(who);

	String ssize = Long.toString(size);

	// Find the volume name.
	String subdir = mntpoint.substring(mntpoint.lastIndexOf("/")+1,
					   mntpoint.length());
	String volname = subdir + "Vol";
	String volgrp = getDGName();

	// Three commands run in order as one task: create the volume, make a vxfs file system on its
	// raw device, then mount it as a snapshot.
	String[] ocmd = new String[3];

	VxTaskThread task = new VxTaskThread("File System Snapshot", who);
	// make the volume
	StringBuffer cmd = VxServerUtil.mkCmd("vxassist", volgrp);
	// The task option ties the vxassist run to this task thread.
	cmd.append(task.getTaskOpt());
	cmd.append(" make ");
	cmd.append(volname);
	cmd.append(" ");
	cmd.append(ssize);
	// Each non-empty allocation or mirror selector is quoted with escapeQuoted before being
	// appended as a key="value" argument.
	if (aclst != null && aclst.length() > 0) {
	    cmd.append(" alloc=\"").append(VxServerUtil.escapeQuoted(aclst)).append("\"");
	}
	if (asel != null && asel.length() > 0) {
	    cmd.append(" alloc=\"").append(VxServerUtil.escapeQuoted(asel)).append("\"");
	}
	if (msel != null && msel.length() > 0) {
	    cmd.append(" mirror=\"").append(VxServerUtil.escapeQuoted(msel)).append("\"");
	}
	ocmd[0] = cmd.toString();

	// make the file system
	String arg = VxServerUtil.mkvolrdev(volgrp, volname);
	ocmd[1] = VxServerUtil.makeMkfsCmd("vxfs", arg, ssize, null);

	// make the mount point, if one has been specified
	if (mntpoint != null && !mntpoint.equals("")) {
	    File dir = new File(mntpoint);
	    // The directory is created before the commands run so the mount in step three has a
	    // target.
	    dir.mkdirs();
	}
	// create the mount command
	arg = VxServerUtil.mkvolbdev(volgrp, volname);
	// The snapshot mount options name the original file system's mount point as the source and
	// reuse the same size string as the volume.
	String mopt = "snapof=" + props.mountPoint + ",snapsize=" + ssize;
	ocmd[2] = VxServerUtil.makeMountCmd("vxfs", arg, mopt, mntpoint);

	// execute the three commands
	task.execute(ocmd);

    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}



/**
 * Resize a file system.
 *
 * @param asz The new size of the file system.
 */
public void
resize(String asz, String aclst, 
	VxUserId who) throws VException {
    try {
	VxServerUtil.authorizeUser(who);
	VolumeProps vp = null;

	// On OS type 4 resize is refused outright.
	if (VxServerOS.ostype == 4) {
	    throw new VxRequestException("Cannot resize a file system.");
	}

	String volgrp = getDGName();
	if (volgrp == null) {
	    throw new VxRequestException("Cannot resize a file system not contained in a volume.");
	}

	// The volume name is the last component of the resource name, e.g. "/dev/vol/datadg/vol01"
	// gives "vol01".
	int idx = props.resourceName.lastIndexOf("/");
	String volname = props.resourceName.substring(idx + 1,
		props.resourceName.length());

	VxTaskThread task = new ResizeFSThread("Resize File System", who);

	try {
	    // Lookup errors are swallowed here; any failure leaves vp null and ends in the "Cannot
	    // find volume container" error below.
	    VxvmId volid = VxvmDB.getVxvmDB().findByName(volgrp + "/" + volname);
	    if (volid != null) {
		vp = (VolumeProps) VxvmDB.getProps(volid);
	    }
	} catch (Exception e) {
	}
	if (vp == null) {
	    throw new VxRequestException("Cannot find volume container for file system");
	}
	// vxresize gets the volume and the new size string as given, plus an optional quoted
	// allocation list.
	StringBuffer cmd = VxServerUtil.mkEtcCmd("vxresize", volgrp);
	cmd.append(task.getTaskOpt());
	cmd.append(volname);
	cmd.append(" ");
	cmd.append(asz);
	if (aclst != null && aclst.length() > 0) {
	    cmd.append(" alloc=\"").append(VxServerUtil.escapeQuoted(aclst)).append("\"");
	}
	task.execute(cmd.toString());

    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}

public boolean
umount(VxUserId who) throws VException {
    try {
	VxServerUtil.authorizeUser(who);
	VxServerOS osobj = VxServer.getVxServer().os;
	String cmd = osobj.umountCmd + " " + props.mountPoint;
	VxTaskThread task = 
	    new VxTaskThread("Unmount File System", who);
	// execute_wait returns the command's success flag; only a successful unmount triggers
	// FileSystemDB.check().
	boolean rc = task.execute_wait(cmd);
	if (rc == true) {
	    FileSystemDB.check();
	}
	return rc;
    } catch (Exception e) {
	VxServerUtil.reportException(e);
	return false;
    }
}

public void
mount(String path, String mountPoint, String opts,
		    VxUserId who) throws VException {
    try {
	VxServerUtil.authorizeUser(who);
	VxServerOS osobj = VxServer.getVxServer().os;
	String fsType = osobj.defaultfs;
	String vfstabEntry = VxServerUtil.get_vfstab_entry(path);
	String mountOptions = opts;
	// Without a vfstab entry, caller options are passed through unchanged (possibly null), and the
	// type stays osobj.defaultfs unless FileSystemDB knows one for the path.
	if (vfstabEntry != null) {
	    // take the FS type from the vfstab when it is not known,
	    // and the mount options when none were given
	    byte ft = FileSystemDB.getFileSystemType(path);
	    // A type code of 0 means FileSystemDB does not know the type, so the vfstab column is used
	    // instead.
	    if (ft != 0) {
		fsType = FileSystemDB.getFStypeString(ft);
	    } else {
		fsType = StringUtil.getColumn(vfstabEntry,
		    osobj.vfstabFsTypeCol, null);
	    }
	    if (mountOptions == null) {
		mountOptions =  StringUtil.getColumn(vfstabEntry,
		    osobj.vfstabOptionsCol, null);
	    }
	} else {
	    byte ft = FileSystemDB.getFileSystemType(path);
	    if (ft != 0) {
		fsType = FileSystemDB.getFStypeString(ft);
	    }
	}
	String cmd = VxServerUtil.makeMountCmd(fsType, path,
		mountOptions, mountPoint);
	VxTaskThread task = 
	    new VxTaskThread("mount File System", who);
	task.execute_wait(cmd);
	// Runs whether or not the mount command succeeded.
	FileSystemDB.check();
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}

private static String
getRawDeviceName(FileSystemProps fsProps) {
    VxServerOS osobj = VxServer.getVxServer().os;
    String devName;
    int idx = fsProps.resourceName.lastIndexOf("/");
    String name = fsProps.resourceName.substring(idx+1,
					      fsProps.resourceName.length());
    if (fsProps.resourceName.indexOf(osobj.vxbdevdir) > -1) {
	// a volume keeps its disk group: /dev/vol/datadg/vol01 gives /dev/rvol/datadg/vol01
	devName = osobj.vxrdevdir + fsProps.resourceName.substring(
	    fsProps.resourceName.indexOf(osobj.vxbdevdir) + osobj.vxbdevdir.length());
    } else {
	// A non-volume device keeps only its last component: "/dev/dsk/c0t0d0s6" becomes devrdsk +
	// "c0t0d0s6".
	devName = osobj.devrdsk + name;
    }
    return devName;
}


public static long
getUFSSize(String path) {
    return UnixDevices.getUFSSize(path);
}


public long
getUFSSize() throws RemoteException {
    // -1 is returned for every file-system type other than ufs and hfs; for those two the size is
    // read from the raw device.
    long ufsSize = -1;
    if (props.fstype == FileSystemProps.type_ufs || props.fstype == FileSystemProps.type_hfs) {
	String path = getRawDeviceName(props);
	ufsSize = getUFSSize(path);
    }
    return ufsSize;
}

/**
 * Check file system.
 */
public void
fsck(String path, String repairLevel, VxUserId who)
    throws VException {
    try {
	VxServerUtil.authorizeUser(who);
	VxServerOS osobj = VxServer.getVxServer().os;
	String fsType = props.getFStypeString();
	// An unknown type falls back to the OS default file system for the fsck command.
	if (props.fstype == FileSystemProps.type_unknown) {
	    fsType = osobj.defaultfs;
	}
	String cmd = VxServerUtil.makeFsckCmd(fsType, repairLevel,
		path);
	// The FsckTask is created and not kept; this method returns no result of the check.
	new FsckTask(path, who, cmd);
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}

public String
getMkfsCommand(String path, VxUserId who) 
    throws VException {
    try {
	VxServerUtil.authorizeUser(who);
	// OS type 4 gets no mkfs command.
	if (VxServerOS.ostype == 4) {
	    return null;
	}
	VxServerOS osobj = VxServer.getVxServer().os;
	String cmd;
	// vxfs gets mkfs command with -m option
	cmd = osobj.mkfsCmd + " -m \"" + VxServerUtil.escapeQuoted(path) + "\"";

	VxCmdOut out = null;
	try {
	    out = VxExec.execOutput(cmd);
	    // Only a zero exit code returns the command output; a nonzero code or an exception ends in
	    // null.
	    if (out.rc == 0) {
		return out.output;
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
	
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
    return null;
}

private void
umountNFSLog(VxUserId who) throws VException {
    try {
	VxTaskThread task =
	    new VxTaskThread("Umount FS Accelerator Log", who) {
		// Overrides the task's completion hook so FileSystemDB.check() runs only after the unmount
		// succeeds.
		protected void done(boolean rc) {
		    super.done(rc);
		    if (rc == false) {
			return;
		    }
		    FileSystemDB.check();
		}
	    };
	StringBuffer cmd = VxServerUtil.mkCmd("vxld_umntfs");
	cmd.append(props.mountPoint);
	task.execute(cmd.toString());
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}

private void
mountNFSLog(String path, int num, boolean automount, VxUserId who)
	throws VException {
    try {
	if (props == null) {
	    return;
	}

	String volgrp = getDGName();
	if (volgrp == null) {
	    throw new VxRequestException("Cannot nfs mount log.");
	}

	int idx = props.resourceName.lastIndexOf("/");
	String volname = props.resourceName.substring(idx + 1,
		props.resourceName.length());

	String opts = props.mountOptions;
	String logName = "";
	// A positive number selects a named log, e.g. 2 gives "vxlog2 ", whose trailing space
	// separates it from the path; 0 or less adds nothing.
	if (num > 0) {
	    logName = "vxlog" + num + " ";
	}

	// MountNfsThread receives the disk group, volume, options and log name along with the mount
	// path and automount flag.
	VxTaskThread task = new MountNfsThread("Mount FS Accelerator Log",
	    who, path, automount, volgrp, volname, opts, logName);

	StringBuffer cmd = VxServerUtil.mkCmd("vxld_mntfs");
	cmd.append(logName);
	cmd.append(path);

	task.execute(cmd.toString());
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
}


public Hashtable
invoke(Hashtable params) throws VException {
    try {
	// Dispatches on the "task" key: "mountNFSLog" reads the "mountpoint", "devnum" and "automount"
	// entries; "umountNFSLog" needs only "who". Other task names do nothing, and every path
	// returns null.
	String task = (String) params.get("task");
	if (task == null) {
	    Bug.command("no invoke task found");
	    return null;
	}
	VxUserId who = (VxUserId) params.get("who");
	VxServerUtil.authorizeUser(who);
	if (task.equals("mountNFSLog")) {
	    String path = (String) params.get("mountpoint");
	    String devnum = (String) params.get("devnum");
	    String sautomount = (String) params.get("automount");
	    int num = 0;
	    if (devnum != null && devnum.length() > 0) {
		// A non-numeric devnum throws NumberFormatException, which the outer catch reports.
		num = Integer.parseInt(devnum);
	    }
	    mountNFSLog(path, num, sautomount.equals("true"), who);
	} else if (task.equals("umountNFSLog")) {
	    umountNFSLog(who);
	}
    } catch (Exception e) {
	VxServerUtil.reportException(e);
    }
    return null;
}

}
