/*
 * Serves remote requests about a single volume-manager volume: queries for its properties, open
 * state, file system type, vfstab entry, relayout status and object trees, and operations that
 * mount, resize, mirror, relayout, snapshot, rename or destroy it. Nearly every method first
 * resolves the VxvmId to its disk group through checkVolume and returns quietly when that fails.
 * It then reads names through VxvmLib, builds a command line with VxServerUtil.mkCmd and hands it
 * to a VxTaskThread or a task class. Public methods that change state call authorizeUser before
 * doing anything. Most methods pass exceptions to VxServerUtil.reportException instead of throwing
 * them on.
 */
package vrts.remote.vm;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.nfs.NfsUtil;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmLibException;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VfstabEntry;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxUserId;

/**
 * Extending UnicastRemoteObject exports each instance for RMI when it is constructed, which is why
 * the constructor declares RemoteException. There are no instance fields; the only shared state is
 * the static table-class caches further down, which all instances see.
 */
public class VolumeImpl extends UnicastRemoteObject implements Volume {

    static final long serialVersionUID = 8293848329692880090L;

    // characters not allowed in a value placed inside double quotes
    private static final String QUOTED_META = "\"`$\\";
    // characters not allowed in a bare command line argument
    private static final String SHELL_META = QUOTED_META + "';&|<>()\n\r";

    /**
     * Throws when any character of s appears in bad, checking one character at a time. A null s
     * passes, so optional arguments need no separate null test. Example: "vol;x" checked against
     * SHELL_META fails on ';', but it passes QUOTED_META because ';' is harmless inside double
     * quotes. "a$b" fails both sets.
     */
    private static
    void checkArg(String s, String bad)
	throws VxRequestException {
	if (s == null) {
	    return;
	}
	for (int i = 0; i < s.length(); i++) {
	    if (bad.indexOf(s.charAt(i)) >= 0) {
		throw new VxRequestException("Invalid character in argument: " + s);
	    }
	}
    }

    public
    VolumeImpl()
	throws RemoteException {
    }

    /**
     * Returns the disk group only when the id really names a volume. It returns null for a null
     * id, for a diskgroupid with no matching disk group, or when VxvmLib.isVolume rejects the
     * object, and callers read null as "nothing to do". The cast to VxvmObjectId raises
     * ClassCastException for any other VxvmId implementation.
     */
    public static
    VxvmDiskGroup checkVolume(VxvmId id) {
	if (id == null) {
	    return null;
	}
	VxvmDiskGroup d = VxvmDB.getVxvmDB().
	findDiskGroup(((VxvmObjectId) id).diskgroupid);
	if (d == null) {
	    return null;
	}
	if (!VxvmLib.isVolume(d, (VxvmObjectId) id)) {
	    return null;
	}
	return d;
    }

    /**
     * Reads the "name" field of the object record in the disk group; this is the name every
     * command below passes to the volume tools.
     */
    public static
    String getVolumeName(VxvmDiskGroup dg, VxvmId volid) {
	return VxvmLib.getFieldFromId(dg, (VxvmObjectId) volid, "name");
    }

    /**
     * Returns null both for an unknown volume and for any failure (after reporting it), so callers
     * such as growVol, mount and prepareForRestore cannot tell the two cases apart.
     */
    public
    VolumeProps getProps(VxvmId volid)
	throws VException {

	try {
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return null;
	    }
	    return VxvmLib.getVolumeProps(dg, (VxvmObjectId) volid);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public
    boolean isOpen(VxvmId volid)
	throws VException {

	try {
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return false;
	    }

	    StringBuffer cmd;

	    // Asks vxprint for this disk group to print only the open flag of the volume, so the
	    // output is a single value that stringToBoolean turns into the result.
	    cmd = VxServerUtil.mkCmd("vxprint");
	    cmd.append(" -g ");
	    cmd.append(dg.getName());
	    cmd.append(" -F\"%open\" ");
	    cmd.append(getVolumeName(dg, volid));
	    return StringUtil.stringToBoolean(VxExec.execOutput(cmd.toString()).output);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return true;	// fail safe: treat the volume as open
	}
    }

    /**
     * A null result means FileSystemDB holds no file system for this disk group and volume name;
     * mount refuses when this is non-null, and umount does nothing when it is null.
     */
    public
    FileSystemProps getFileSystemProps(VxvmId volid)
	throws VException {

	try {
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return null;
	    }
	    return FileSystemDB.
	    findFileSystem(dg.getName(), getVolumeName(dg, volid));
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Returns 0 for an unknown volume and on failure, the same value that getFileSystemTypeString
     * treats as "type not known".
     */
    public
    byte getFileSystemType(VxvmId volid)
	throws VException {

	try {
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return 0;
	    }
	    return FileSystemDB.
	    getFileSystemType(dg.getName(), getVolumeName(dg, volid));
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return 0;
	}
    }

    /**
     * Picks the type name in three steps: a nonzero type code from FileSystemDB, then the fstype
     * column of the volume's vfstab entry, then the OS default. An unknown volume goes straight to
     * the default. There is no try block here, so a runtime exception from the lookups reaches the
     * caller. Example: a volume with code 0 whose vfstab line has "ufs" in its type column yields
     * "ufs".
     */
    public
    String getFileSystemTypeString(VxvmId volid) {
	VxvmDiskGroup dg;
	byte b;
	VxServerOS os = VxServer.getVxServer().os;
	String err = null;

	dg = checkVolume(volid);
	if (dg == null) {
	    return os.defaultfs;
	}
	String volname = getVolumeName(dg, volid);
	String diskgroup = dg.getName();
	b = FileSystemDB.getFileSystemType(diskgroup, volname);
	if (b != (byte) 0) {
	    return FileSystemDB.getFStypeString(b);
	}
	String entry = VxServerUtil.get_vfstab_entry(diskgroup, volname);
	if (entry != null) {
	    return StringUtil.getColumn(entry, os.vfstabFsTypeCol, err);
	}
	return os.defaultfs;
    }

    /**
     * Handles each id in volids in order and skips ids that checkVolume rejects. For each volume
     * it builds one or two commands and passes them, with the names and mount point, to a
     * DestroyVolumeTask. A failure on one volume is logged with Bug.stackTrace and the loop
     * continues. Only an authorization failure or an error outside the loop reaches
     * reportException.
     */
    public
    void destroy(Vector volids, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    int i, n;
	    VxServerOS os = VxServer.getVxServer().os;

	    n = volids.size();
	    for (i = 0; i < n; i++) {
		VxvmId volid;

		volid = (VxvmId) volids.elementAt(i);
		dg = checkVolume(volid);
		if (dg == null) {
		    continue;
		}
		try {
		    String dgname, volname, mountpoint = null, entry = null;
		    StringBuffer cmds[];
		    String commands[];

		    dgname = dg.getName();
		    volname = getVolumeName(dg, volid);
		    // The mount point comes from the volume properties; a non-empty value means the volume
		    // is mounted.
		    mountpoint =
			VxvmLib.getVolumeProps(dg, (VxvmObjectId) volid).
		    mountPoint;
		    cmds = new StringBuffer[2];
		    commands = new String[2];
		    cmds[0] = VxServerUtil.mkCmd("vxedit", dgname);
		    cmds[0].append(" -rf rm ");
		    cmds[0].append(volname);

		    // For a mounted volume, slot 0 unmounts the block device path (vxbdevdir, disk group,
		    // separator, volume) and slot 1 removes the volume, so the removal is queued after the
		    // unmount. For an unmounted volume the removal alone fills slot 0 and slot 1 stays
		    // null.
		    if ((mountpoint != null) && (!mountpoint.equals(""))) {
			String bdevfile;
			bdevfile = os.vxbdevdir + dgname + File.separator + volname;
			commands[0] = VxServerUtil.makeUmountCmd(bdevfile);
			commands[1] = cmds[0].toString();
		    } else {
			entry = VxServerUtil.get_vfstab_entry(dgname, volname);
			commands[0] = cmds[0].toString();
			commands[1] = null;
		    }
		    // entry is read only in the unmounted branch, so this replaces mountpoint with the
		    // vfstab mount point column only for an unmounted volume that still has a vfstab line.
		    if (entry != null) {
			String err = null;

			mountpoint = StringUtil.getColumn(entry, os.vfstabMountPointCol, err);
		    }
		    DestroyVolumeTask task =
			new DestroyVolumeTask(who,
			commands,
			dgname,
			volname,
			mountpoint);
		} catch (Exception e) {
		    Bug.stackTrace(e);
		}
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Holds the VolumeToDisk table class; it stays null until getDiskTable first runs. Each table
     * getter below follows the same pattern: load the class by name once through loadClass, keep
     * it in its static field, then ask VxTableRegistrar for a table bound to the given volume id.
     */
    private static Class volumeToDiskClass;

    public
    VxRemoteTable getDiskTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (volumeToDiskClass != null) {
	    c = volumeToDiskClass;
	} else {
	    // loadClass throws NoClassDefFoundError when the class is missing; nothing here catches
	    // it.
	    c =
	    loadClass("vrts.remote.vm.table.VolumeToDisk");
	    volumeToDiskClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Holds the VolumeToDataDisk table class after getDataDiskTable first loads it.
     */
    private static Class volumeToDataDiskClass;

    public
    VxRemoteTable getDataDiskTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (volumeToDataDiskClass != null) {
	    c = volumeToDataDiskClass;
	} else {
	    c =
	    loadClass("vrts.remote.vm.table.VolumeToDataDisk");
	    volumeToDataDiskClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Holds the VolumeToLogDisk table class after getLogDiskTable first loads it.
     */
    private static Class volumeToLogDiskClass;

    public
    VxRemoteTable getLogDiskTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (volumeToLogDiskClass != null) {
	    c = volumeToLogDiskClass;
	} else {
	    c =
	    loadClass("vrts.remote.vm.table.VolumeToLogDisk");
	    volumeToLogDiskClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Holds the MirrorTable class after getMirrorTable first loads it.
     */
    private static Class mirrorTableClass;

    public
    VxRemoteTable getMirrorTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (mirrorTableClass != null) {
	    c = mirrorTableClass;
	} else {
	    c =
	    loadClass("vrts.remote.vm.table.MirrorTable");
	    mirrorTableClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Holds the LogTable class after getLogTable first loads it.
     */
    private static Class logTableClass;

    public
    VxRemoteTable getLogTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (logTableClass != null) {
	    c = logTableClass;
	} else {
	    c =
	    loadClass("vrts.remote.vm.table.LogTable");
	    logTableClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Holds the VMObjAlertTable class after getAlertTable first loads it.
     */
    private static Class vmObjAlertTableClass;

    public
    VxRemoteTable getAlertTable(VxvmId volid)
	throws RemoteException {

	Class c;

	if (vmObjAlertTableClass != null) {
	    c = vmObjAlertTableClass;
	} else {
	    c =
	    loadClass("vrts.remote.vm.table.VMObjAlertTable");
	    vmObjAlertTableClass = c;
	}
	return VxTableRegistrar.getTable(c, volid);
    }

    /**
     * Grab the vfstab entry for the volume specified.
     * @param dg the name of the disk group in which the Volume lives
     * @param vol the name of the volume
     * @return the parsed vfstab entry, or null if there is none
     */
    public
    VfstabEntry getVfstabEntry(String dg, String vol)
	throws VException {

	try {
	    VfstabEntry vfstab = null;
	    String entry = VxServerUtil.get_vfstab_entry(dg, vol);
	    VxServerOS os = VxServer.getVxServer().os;

	    String err = null;

	    // Each field is cut from the raw entry by a column index taken from the OS descriptor, so
	    // the column order is set by VxServerOS and not by this code.
	    if (entry != null) {
		vfstab = new VfstabEntry();
		vfstab.device = StringUtil.getColumn(entry, os.vfstabDevCol, err);
		vfstab.deviceFsck = StringUtil.getColumn(entry, os.vfstabDevFsckCol, err);
		vfstab.mountPoint = StringUtil.getColumn(entry, os.vfstabMountPointCol, err);
		vfstab.fstype = StringUtil.getColumn(entry, os.vfstabFsTypeCol, err);
		vfstab.fsckPass = StringUtil.getColumn(entry, os.vfstabFsckPassCol, err);
		vfstab.autoMount = StringUtil.getColumn(entry, os.vfstabMountAtBootCol, err);
		vfstab.options = StringUtil.getColumn(entry, os.vfstabOptionsCol, err);
	    }
	    return vfstab;
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Sets the volume read policy through vxvol rdpol, appending the plex name when plexid is
     * given. The plex name is resolved before any command is built, so an unknown plex stops the
     * request with a VxRequestException. Example: rdpol "prefer" with plex "v1-02" on volume "v1"
     * appends " rdpol prefer v1 v1-02".
     */
    public
    void set_rdpol(VxvmId volid, String rdpol, VxvmId plexid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd;
	    String dgname = dg.getName();
	    String plexname = null;

	    if (plexid != null) {
		try {
		    plexname = VxvmLib.getFieldFromId(dg, (VxvmObjectId) plexid, "name");
		} catch (VxvmLibException ex) {
		    throw new VxRequestException("Cannot set read policy: unknown plex.");
		}
	    }

	    cmd = VxServerUtil.mkCmd("vxvol", dgname);
	    cmd.append(" rdpol ");  // set rule
	    cmd.append(rdpol);
	    cmd.append(" ");
	    cmd.append(getVolumeName(dg, volid)); // volume
	    if (plexid != null) {
		cmd.append(" ");
		cmd.append(plexname); // plex name
	    }
	    // This constructor form receives the finished command string directly; the methods that
	    // call execute instead build with the two-argument form.
	    VxTaskThread tt = new VxTaskThread("Set Preferred Plex",
		who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Sets one volume attribute as opt=value through vxvol set. Both parts go unquoted onto the
     * command line, so both are checked against SHELL_META before the command is built. Example:
     * opt "user" and value "root" give " set user=root" followed by the volume name.
     */
    public
    void set_opts(VxvmId volid, String opt, String value, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd;

	    checkArg(opt, SHELL_META);
	    checkArg(value, SHELL_META);
	    cmd = VxServerUtil.mkCmd("vxvol", dg.getName());
	    cmd.append(" set ");    // set attribute
	    cmd.append(opt);
	    cmd.append("=");
	    cmd.append(value);
	    cmd.append(" ");
	    cmd.append(getVolumeName(dg, volid)); // volume
	    VxTaskThread tt = new VxTaskThread("Set Options", who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Renames a volume and, when it is mounted, remounts it under its new device name. The fsck
     * pass, boot flag, options and current mount point come from the vfstab entry; without an
     * entry they default to "1" and "no". A FileSystemDB record then overrides the type and the
     * current mount point, and supplies options only when vfstab gave none. Everything, including
     * the three-slot command array, goes to RenameVolumeTask.
     */
    public
    void rename(VxvmId volid, String newname, String mountpoint, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    // newname goes unquoted onto the vxedit command and into the new device path, so it is
	    // checked against SHELL_META.
	    checkArg(newname, SHELL_META);
	    String oldname = getVolumeName(dg, volid);
	    VxServerOS os = VxServer.getVxServer().os;
	    String dgname = dg.getName();
	    FileSystemProps fp =
		FileSystemDB.findFileSystem(dgname, oldname);
	    String boot = null;
	    String fsck = null;
	    String bdevdir;
	    String vxfferr = null;
	    String mountflags = null;
	    String curmount = null;
	    String fstype = os.defaultfs;
	    String entry = VxServerUtil.get_vfstab_entry(dgname, oldname);
	    String fsname = getFileSystemTypeString(volid);

	    if (entry != null) {
		fsck = StringUtil.getColumn(entry, os.vfstabFsckPassCol, vxfferr);
		boot = StringUtil.getColumn(entry, os.vfstabMountAtBootCol, vxfferr);
		if (boot != null)	// a table without a mount-at-boot column (OS type 4)
		    boot = boot.toLowerCase();
		mountflags = StringUtil.getColumn(entry, os.vfstabOptionsCol, vxfferr);
		curmount = StringUtil.getColumn(entry, os.vfstabMountPointCol, vxfferr);
	    } else {
		fsck = "1";
		boot = "no";
	    }
	    if (fp != null) {
		fsname = fp.getFStypeString();
		curmount = fp.mountPoint;
		String resourceName = fp.resourceName;
		if (mountflags == null) {
		    mountflags = fp.mountOptions;
		}
	    }
	    String commands[] = new String[3];

	    commands[0] = new StringBuffer().toString();
	    // A blank requested mount point falls back to the current one, so a mounted volume is
	    // mounted again where it was.
	    if ((mountpoint == null) || (mountpoint.trim().equals(""))) {
		mountpoint = curmount;
	    }
	    // The volume counts as unmounted unless FileSystemDB has it with a non-empty mount point.
	    // In that case one vxedit rename is enough and slots 1 and 2 stay null.
	    if (fp == null || curmount == null || curmount.equals("")) {
		StringBuffer cmds[] = new StringBuffer[3];

		    /* not mounted */
		cmds[0] = VxServerUtil.mkCmd("vxedit", dgname);
		cmds[0].append(" -v rename ");
		cmds[0].append(oldname);
		cmds[0].append(" ");
		cmds[0].append(newname);
		commands[0] = cmds[0].toString();
		commands[2] = null;
		commands[1] = null;

	    } else {

		StringBuffer cmds[] = new StringBuffer[3];

		    /* mounted */
		bdevdir = os.vxbdevdir + dgname + File.separator + oldname;
		String umountcmd =
		    VxServerUtil.makeUmountCmd(bdevdir);
		cmds[1] = VxServerUtil.mkCmd("vxedit", dgname);
		cmds[1].append(" -v rename ");
		cmds[1].append(oldname);
		cmds[1].append(" ");
		cmds[1].append(newname);
		cmds[2] = null;
		String mountcmd = null;
		// mountcmd stays null when there is no mount point, which leaves slot 2 null.
		if ((mountpoint != null) && (!mountpoint.equals(""))) {
		    StringBuffer mountsrc = new StringBuffer();
		    mountsrc.append(" ");
		    mountsrc.append(os.vxbdevdir);
		    mountsrc.append(dgname);
		    mountsrc.append(File.separator);
		    mountsrc.append(newname);

		    mountcmd =
			VxServerUtil.makeMountCmd(fsname,
			mountsrc.toString(),
			mountflags,
			mountpoint);
		}
		// Any missing directories of the mount point are created on the server before the task is
		// built.
		File mpdir = new File(mountpoint);

		mpdir.mkdirs(); // create directories if necessary
		commands[0] = umountcmd;
		commands[1] = cmds[1].toString();
		commands[2] = mountcmd;
	    }
	    RenameVolumeTask task =
		new RenameVolumeTask(who,
		commands,
		dgname,    // diskgroup
		oldname,   // oldname
		newname,   // newname
		mountpoint, // mount point
		fsname,     // type
		fsck,       // fsckpass
		boot,       // boot
		mountflags, // mount flags
		entry);     // vfstab entry
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Makes a file system on the raw device path and, when a mount point is given, mounts the
     * block device path there. The commands are mkfs then mount, with slot 1 null when nothing is
     * mounted. The fsck pass is fixed at "3", and the volume name fills two arguments of
     * CreateVolumeTask.execute. Example: disk group "dg1" and volume "v1" give the raw path
     * vxrdevdir + "dg1" + separator + "v1".
     */
    public
    void addFileSystem(VxvmId volid,
	String fstype,
	String mkfsopts,
	String mountpoint,
	boolean mountAtBoot,
	String mntopts,
	String mkfsoptsextended,
	VxUserId who) throws VException {
	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String commands[] = new String[2];
	    VxServerOS os = VxServer.getVxServer().os;
	    String fsckpass = "3";
	    String dgname = dg.getName();
	    String volname = getVolumeName(dg, volid);

	    commands[0] =
	    VxServerUtil.makeMkfsCmd(fstype,
	    " " + os.vxrdevdir + dgname + File.separator + volname,
	    mkfsopts,
	    mkfsoptsextended);
	    commands[1] = null;
	    if ((mountpoint != null) && !mountpoint.equals("")) {
		File mpdir = new File(mountpoint);

		mpdir.mkdirs(); // create directories if necessary

		commands[1] =
		VxServerUtil.makeMountCmd(fstype,
		os.vxbdevdir + dgname + File.separator + volname + " ",
		mntopts,
		mountpoint);
	    }
	    CreateVolumeTask task = new CreateVolumeTask(
	    "New File System", who);
	    task.execute(who,
		commands,
		dgname,
		volname,
		volname,
		mountpoint,
		fstype,
		fsckpass,
		mountAtBoot,
		mntopts);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * comment and alloc are wrapped in double quotes below, so they are checked only against
     * QUOTED_META, which holds the characters that still act inside quotes.
     */
    public
    void addMirror(VxvmId volid,
	boolean rootMirror,
	int copies,
	String logType,
	int stripes,
	long stripeUnit,
	String comment,
	String alloc,
	String mirror,
	String stripe,
	VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd;
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();

	    checkArg(comment, QUOTED_META);
	    checkArg(alloc, QUOTED_META);
	    // Root mirroring runs vxrootmir from mkEtcCmd and uses only alloc from the arguments; the
	    // method returns as soon as that task starts.
	    if (rootMirror) {
		VxTaskThread tt = new VxTaskThread("Add Root Mirror", who);
		cmd = VxServerUtil.mkEtcCmd("vxrootmir");
		cmd.append(tt.getTaskOpt());
		if (alloc != null && alloc.length() > 0) {
		    cmd.append(" ").append(alloc);
		}
		tt.execute(cmd.toString());
		return;
	    }
	    VxTaskThread tt = new VxTaskThread("Add Mirror", who);
	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(tt.getTaskOpt());
	    cmd.append(" mirror ");
	    cmd.append(volname);
	    // nmirror is added only for more than one copy. stripes and stripeUnit use -1 to mean "not
	    // given", so any other value, zero included, is passed on. Example: copies 2, stripeUnit
	    // 128, stripes -1, with no comment or log type, appends " nmirror=2 stripeunit=128".
	    if (copies > 1) {
		cmd.append(" nmirror=").append(copies);
	    }
	    if ((comment != null) && !comment.equals("")) {
		cmd.append(" comment=");
		cmd.append("\"" + comment + "\"");
	    }
	    if (logType != null && logType.length() != 0) {
		cmd.append(" layout=");
		cmd.append(logType);
	    }
	    if (stripeUnit != -1) {
		cmd.append(" stripeunit=");
		cmd.append(stripeUnit);
	    }
	    if (stripes != -1) {
		cmd.append(" nstripe=");
		cmd.append(stripes);
	    }
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    if ((stripe != null) && stripe.length() > 0) {
		cmd.append(" stripe=");
		cmd.append("\"" + stripe + "\"");
	    }
	    if ((mirror != null) && mirror.length() > 0) {
		cmd.append(" mirror=");
		cmd.append("\"" + mirror + "\"");
	    }
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Adds a log to the volume with vxassist addlog, quoting alloc when it is present. The
     * finished command goes straight to the VxTaskThread constructor.
     */
    public
    void addLog(VxvmId volid, String alloc, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd;
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();

	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(" addlog ");
	    cmd.append(volname);
	    if (alloc != null && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    String buf = cmd.toString();
	    VxTaskThread tt = new VxTaskThread("Add Log", who, buf);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Dissociates and removes the named plex with vxplex -o rm dis. volid is only checked for
     * existence; the volume name is not part of the command.
     */
    public
    void removeLog(VxvmId volid, String planame, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd;
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();

	    cmd = VxServerUtil.mkCmd("vxplex", dgname);
	    cmd.append(" -o rm dis ");
	    cmd.append(planame);
	    VxTaskThread tt = new VxTaskThread("Remove Log", who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Runs vxassist snapabort on the volume, with the thread's task option placed before the
     * operation word.
     */
    public
    void removeSnapshot(VxvmId volid, VxUserId who)
	throws RemoteException, VException {
	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();
	    StringBuffer vxassist_cmd;
	    VxTaskThread tt;

	    tt = new VxTaskThread("Volume Remove Snapshot", who);
	    vxassist_cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    vxassist_cmd.append(tt.getTaskOpt());
	    vxassist_cmd.append(" snapabort ");
	    vxassist_cmd.append(volname);
	    tt.execute(vxassist_cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Grows the volume to an absolute size: size becomes the growto argument as a decimal string,
     * so 2097152 gives "growto <volume> 2097152". The volume is resolved through getProps, so an
     * unknown volume raises a VxRequestException, which is reported. On OS type 4 the force flag
     * goes ahead of the task option.
     */
    public
    void growVol(VxvmId volid, long size, String alloc, VxUserId who)
	throws VException {

	try {

	    VxServerUtil.authorizeUser(who);

	    String op;

	    op = Long.toString(size);

	    VolumeProps volprops = null;
	    String dgname;
	    String volname;

	    volprops = getProps(volid);
	    if (volprops == null) {
		throw new VxRequestException("Cannot grow: unknown volume.");
	    }
	    dgname = volprops.diskgroupname;
	    volname = volprops.name;
	    VxTaskThread tt = new VxTaskThread("Volume Grow", who);
	    Vector commandVector = new Vector();
	    StringBuffer cmd = new StringBuffer();

	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    if (VxServerOS.ostype == 4) {
		cmd.append(" -f ");   // force the grow
	    }
	    cmd.append(tt.getTaskOpt());
	    cmd.append(" growto ");
	    cmd.append(volname);
	    cmd.append(" ");
	    cmd.append(op);
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    commandVector.addElement(cmd.toString());
	    if (commandVector.size() <= 0) {
		return;
	    }
	    tt.execute(commandVector);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Builds one resize command and runs it on a ResizeVolumeThread. On OS type 4 it refuses a
     * volume that has a mount point and translates op for vxassist. Elsewhere op goes unchanged to
     * vxresize. Both commands come from mkEtcCmd, and alloc is appended in quotes in either case.
     */
    public
    void resize(VxvmId volid, String op, String alloc, VxUserId who)
	throws VException {

	try {

	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    VxServer vxserver = VxServer.getVxServer();
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();
	    VolumeProps volprops = getProps(volid);
	    VxTaskThread tt = new ResizeVolumeThread("Volume Resize", who);

	    if (VxServerOS.ostype == 4) {
		if (volprops.mountPoint != null) {
		    throw new VxRequestException("Cannot resize a mounted volume.");
		}

		// vxassist -f [grow|shrink]{to|by} voldg newsize
		// set the resize type

		// default to growto
		String newOp = "growto";
		// Worked examples of the sign rule: "+2g" becomes growby 2g, "-500m" becomes shrinkby
		// 500m, and "4g" stays growto 4g. An empty op makes charAt throw, and the outer catch
		// reports it.
		String newSize = op;

		// check first character
		// + means grow by and
		// - means shrink by
		// otherwise its a growto
		if (op.charAt(0) == '+') {
		    newOp = "growby";
		    newSize = op.substring(1);
		} else if (op.charAt(0) == '-') {
		    newOp = "shrinkby";
		    newSize = op.substring(1);
		}

		cmd = VxServerUtil.mkEtcCmd("vxassist", dgname);
		cmd.append(" -f ");

		cmd.append(tt.getTaskOpt());
		cmd.append(" ");
		cmd.append(newOp);
		cmd.append(" ");
		cmd.append(volname);
		cmd.append(" ");
		cmd.append(newSize);
	    } else {
		cmd = VxServerUtil.mkEtcCmd("vxresize", dgname);
		cmd.append(tt.getTaskOpt());
		cmd.append(volname);
		cmd.append(" ");
		cmd.append(op);
	    }
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Builds one vxrecover -s command for each volume that checkVolume accepts and runs them all
     * as one task with continueOnError, so a failing volume does not stop the rest. While
     * building, it checks the state of each disk media object the volume uses. The exception about
     * disconnected disks is thrown only after execute, so recovery still starts and the user is
     * told it cannot complete.
     */
    public
    void recover(Vector toRecover, VxUserId who)
	throws VException {

	try {

	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    int i;
	    Vector commands;
	    VxTaskThread tt;
	    boolean replacedisks;

	    tt = new VxTaskThread("Volume Recover", who);
	    commands = new Vector();
	    replacedisks = false;
	    for (i = 0 ; i < toRecover.size() ; i++) {
		VxvmId volid;
		StringBuffer cmd;

		volid = (VxvmId) toRecover.elementAt(i);
		dg = checkVolume(volid);
		if (dg == null) {
		    continue;
		}
		String dgname, volname;

		dgname = dg.getName();
		volname = getVolumeName(dg, volid);

		VxvmDB.getVxvmDB();
		// Only the keys of the returned table are used; they are the disk media ids whose
		// properties are read below.
		Hashtable disk_media_ids =
		    VxvmLib.getDiskMediaIdsFromObjectId(dg, (VxvmObjectId) volid, true, true);
		cmd = new StringBuffer();
		Enumeration e;

		e = disk_media_ids.keys();
		while (e.hasMoreElements()) {
		    VxvmObjectId objectid;
		    DiskProps diskProps;

		    objectid = (VxvmObjectId) e.nextElement();
		    diskProps = (DiskProps) VxvmDB.getProps(objectid);
		    // state 10: the disk is disconnected
		    if (diskProps.state == DiskProps.StateDisconnected) {
			replacedisks = true;
		    }
		}
		cmd = VxServerUtil.mkCmd("vxrecover", dgname);
		cmd.append(" -s ");
		cmd.append(tt.getTaskOpt());
		cmd.append(volname);
		commands.addElement(cmd.toString());
	    }
	    tt.continueOnError(true);
	    tt.execute(commands);
	    if (replacedisks) {
		throw new VxRequestException("Recovery was started but will not complete because volume(s) \n use Disconnected disks.  Use the Replace Disk task to \n repair Disconnected disks.");
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Prepares a volume for restore with a fixed sequence run through execute_wait: unmount when
     * mounted, force-stop when not stopped, mark it empty with vxmend fix empty, then initialise
     * it active with vxvol init active. FileSystemDB.check is called after execute_wait returns.
     * The volume is found by its "diskgroup/volume" name, and a name that matches several objects
     * is refused.
     */
    public
    void prepareForRestore(String diskgroup,
	String volname, VxUserId who)
	throws VException {

	try {

	    VxServerUtil.authorizeUser(who);

	    VxTaskThread tt;
	    tt = new VxTaskThread("Prepare Volume For Restore", who);
	    VxvmId volid = null;

	    try {
		volid = VxvmDB.getVxvmDB().findByName(diskgroup + "/" + volname);
	    } catch (VxNameNotUniqueException ee) {
		throw new VxRequestException("Cannot prepare for restore: volume name is not unique.");
	    }
	    VolumeProps volProps = getProps(volid);
	    Vector commandVector = new Vector();
	    StringBuffer vxmend_cmd;

	    // Commands run in list order, so the unmount comes before the forced stop, and both come
	    // before the vxmend and init steps.
	    if (volProps.mountPoint != null &&
		(volProps.mountPoint.length() != 0)) {
		String umountCmd =
		    VxServerUtil.makeUmountCmd(volProps.mountPoint);
		commandVector.addElement(umountCmd);
	    }
	    if (!volProps.isStopped()) {
		vxmend_cmd = VxServerUtil.mkCmd("vxvol", diskgroup);
		vxmend_cmd.append(" -f stop ");
		vxmend_cmd.append(volname);
		commandVector.addElement(vxmend_cmd.toString());
	    }
	    vxmend_cmd = VxServerUtil.mkCmd("vxmend", diskgroup);
	    vxmend_cmd.append(" fix empty ");
	    vxmend_cmd.append(volname);
	    commandVector.addElement(vxmend_cmd.toString());

	    vxmend_cmd = VxServerUtil.mkCmd("vxvol", diskgroup);
	    vxmend_cmd.append(" init active ");
	    vxmend_cmd.append(volname);
	    commandVector.addElement(vxmend_cmd.toString());
	    tt.execute_wait(commandVector);
	    FileSystemDB.check();
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Starts the volume through StartVolumeTask, which receives only the user, the disk group name
     * and the volume name.
     */
    public
    void enable(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    StartVolumeTask t;
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    t = new StartVolumeTask(who, dg.getName(), getVolumeName(dg, volid));
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Stops the volume with vxvol stop and no force flag (prepareForRestore uses -f), handing the
     * command to the VxTaskThread constructor.
     */
    public
    void disable(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    StringBuffer command;
	    String dgname, volname;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    volname = getVolumeName(dg, volid);
	    dgname = dg.getName();
	    command = VxServerUtil.mkCmd("vxvol", dgname);
	    command.append(" stop ");
	    command.append(volname);
	    VxTaskThread tt = new VxTaskThread("Stop Volume", who,
		command.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Maps a layout code to the layout word used on vxassist commands; any code outside the five
     * cases gives null, and make_relayout_cmd then writes no layout word.
     */
    private String
    getLayoutString(byte layout) {
	switch (layout) {
	case VolumeProps.TypeConcatPro:
	    return "concat-mirror";
	case VolumeProps.TypeStriped:
	    return "stripe";
	case VolumeProps.TypeConcat:
	    return "nostripe";
	case VolumeProps.TypeRaid5:
	    return "raid5";
	case VolumeProps.TypeStripedPro:
	    return "striped-mirror";
	}
	return null;
    }

    // Builds the vxassist relayout/convert commands that change the layout
    // of a volume or one of its plexes.
    // Layout codes: 101 raid5, 102 stripe, 103 concat (nostripe),
    // 104 stripe-mirror, 105 concat-mirror.

    public
    void changeLayout(VxvmId volid,
	VxvmId plexid,
	byte newLayout,
	int newStripeUnit,
	int newColumns,
	boolean useNogrow,
	String tmpSize,
	String allocSpec1,
	String allocSpec2,
	VxUserId who)
	throws VException {

	// Changes the layout of a volume, or of one plex when plexid is given, by comparing the
	// current layout with newLayout and queuing relayout and convert commands in a single task.
	// For a volume, the current geometry comes from its properties. For a plex, it comes from the
	// plex type, stripe unit and column count, with the mirror count taken as 1. The options
	// gathered in auxOpts are added to every relayout command but to no convert command.
	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    VolumeProps volP;
	    PlexProps plexP = null;
	    byte curLayout;
	    int curStripeUnit;
	    int curColumns;
	    String objName;
	    byte numMirrors;

	    dg = checkVolume(volid);
	    if (dg == null) {
		throw new VxRequestException("Cannot relayout: unknown disk group.");
	    }

	    String dgName = dg.getName();
	    volP = VxvmLib.getVolumeProps(dg, (VxvmObjectId) volid);
	    if (volP == null) {
		throw new VxRequestException("Cannot relayout: unknown volume.");
	    }

	    // Without a plex, these three type codes are refused before volP.type is taken as the
	    // current layout; any other code is used as is.
	    if (plexid == null) {
		if (volP.type == 108) {
		    throw new VxRequestException("This volume has mixed plex types.  The plex must be specified.");
		}
		if (volP.type == 106) {
		    throw new VxRequestException("This volume is already undergoing relayout.");
		}
		if (volP.type == 107) {
		    throw new VxRequestException("Cannot relayout root volume.");
		}

		curLayout = volP.type;
		curStripeUnit = volP.stripe_size;
		curColumns = volP.ncol;
		objName = volP.getName();
		numMirrors = volP.nummirrors;
	    } else {
		plexP = VxvmLib.getPlexProps(dg, (VxvmObjectId) plexid);
		if (plexP == null) {
		    throw new VxRequestException("Cannot relayout: unknown plex.");
		}
		// A single plex counts as unmirrored, so nmirror=1 is added below unless it is RAID-5.
		// Only simple, striped and RAID-5 data plexes map to a layout code; any other plex type is
		// refused.
		numMirrors = 1;
		// map the plex type to a layout code
		switch (plexP.type) {
		case PlexProps.SimplePlex:
		    curLayout = VolumeProps.TypeConcat;
		    break;
		case PlexProps.StripedPlex:
		    curLayout = VolumeProps.TypeStriped;
		    break;
		case PlexProps.Raid5DataPlex:
		    curLayout = VolumeProps.TypeRaid5;
		    break;
		default:
		    throw new VxRequestException("Cannot relayout requested plex type.");
		}

		curStripeUnit = plexP.stripeunitsize;
		curColumns = plexP.numcolumns;
		objName = plexP.getName();
	    }
	    StringBuffer auxOpts = new StringBuffer();

	    // auxOpts is built once and shared by every relayout command of this request. Example:
	    // tmpSize "100m" and allocSpec1 "d1" give " tmpsize=100m  alloc="d1" ", with the two
	    // spaces coming from the trailing and leading blanks.
	    if (tmpSize != null && tmpSize.length() != 0) {
		auxOpts.append(" tmpsize=");
		auxOpts.append(tmpSize);
		auxOpts.append(" ");
	    }
	    if (allocSpec2 != null && allocSpec2.length() != 0) {
		auxOpts.append(" tmpalloc=");
		auxOpts.append("\"" + allocSpec2 + "\" ");
	    }
	    if (allocSpec1 != null && allocSpec1.length() != 0) {
		auxOpts.append(" alloc=");
		auxOpts.append("\"" + allocSpec1 + "\" ");
	    }
	    if (numMirrors == 1 && curLayout != VolumeProps.TypeRaid5) {
		auxOpts.append(" nmirror=1 ");
	    }
	    // Column count and stripe unit matter only for targets that are not concat, and each is
	    // added only when it differs from the current value. Example: current 3 columns and unit
	    // 64, target stripe with 4 columns and unit 64, adds only " ncol=4 ".
	    if (!(newLayout == VolumeProps.TypeConcat ||
		newLayout == VolumeProps.TypeConcatPro)) {
		if (curColumns != newColumns) {
		    auxOpts.append(" ncol=");
		    auxOpts.append(Integer.toString(newColumns));
		    auxOpts.append(" ");
		}
		if (curStripeUnit != newStripeUnit) {
		    auxOpts.append(" stripeunit=");
		    auxOpts.append(Integer.toString(newStripeUnit));
		    auxOpts.append(" ");
		}
	    }
	    String command;
	    VxTaskThread tt = new VxTaskThread("Change Volume Layout", who);
	    Vector commandVector = new Vector();

	    // When the layout stays the same, only geometry or allocation changes. This is done as a
	    // relayout to the same layout word, and a striped result is followed by a convert to
	    // mirror-stripe.
	    if (curLayout == newLayout) {
		// Case: if old and new layout are the same
		// do a relayout
		commandVector.addElement(make_relayout_cmd(tt, dgName, objName, getLayoutString(newLayout),
		    useNogrow, auxOpts));
		// a stripe is followed by a convert to mirror-stripe
		if (newLayout == VolumeProps.TypeStriped) {
		    commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-stripe"));
		}
	    } else {
		// Each current layout has its own switch over targets. A target with no case adds nothing,
		// leaving commandVector empty. The default branch is taken when the current layout is none
		// of the five codes.
		switch (curLayout) {
		case VolumeProps.TypeRaid5:
		    switch (newLayout) {
		    case VolumeProps.TypeStriped:
			// raid5 -> stripe
			Bug.command("raid5 to stripe");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "stripe", useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeStripedPro:
			// raid5 -> stripe-mirror
			Bug.command("raid5 to stripe-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "stripe-mirror",
			    useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeConcat:
			// raid5 -> concat
			Bug.command("raid5 to concat");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "nostripe", useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeConcatPro:
			// raid5 -> concat-mirror
			Bug.command("raid5 to concat-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "concat-mirror",
			    useNogrow, auxOpts));
			break;
		    }
		    break;
		case VolumeProps.TypeStriped:
		    switch (newLayout) {
		    case VolumeProps.TypeRaid5:
			// stripe -> raid5
			Bug.command("stripe to raid5");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "raid5", useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeStripedPro:
			// Going from striped to stripe-mirror needs a relayout only when the stripe unit or
			// column count changes; with the same geometry a convert alone is queued.
			Bug.command("stripe to stripe-mirror");
			// stripe -> stripe-mirror
			if (curStripeUnit != newStripeUnit ||
			    curColumns != newColumns) {
			    command = make_relayout_cmd(tt, dgName, objName, "stripe-mirror", useNogrow, auxOpts);
			} else {
			    command = make_convert_cmd(dgName, objName, "stripe-mirror");
			}
			commandVector.addElement(command);
			break;
		    case VolumeProps.TypeConcat:
			// stripe ->concat
			Bug.command("stripe to concat");
			// Moving to concat is queued as a relayout to mirror-concat followed by a convert to
			// mirror-concat.
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "mirror-concat",
			    useNogrow, auxOpts));
			commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-concat"));
			break;
		    case VolumeProps.TypeConcatPro:
			// stripe -> concat-mirror
			Bug.command("stripe to concat-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "concat-mirror",
			    useNogrow, auxOpts));
			break;
		    }
		    break;
		case VolumeProps.TypeStripedPro:
		    switch (newLayout) {
		    case VolumeProps.TypeRaid5:
			// stripe-mirror -> raid5
			Bug.command("stripe-mirror to raid5");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "raid5", useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeStriped:
			// stripe-mirror -> mirror-stripe
			Bug.command("stripe-mirror to mirror-stripe");
			// With changed geometry, a relayout with no layout word (null to make_relayout_cmd)
			// runs before the convert to mirror-stripe; otherwise only the convert is queued.
			if (curStripeUnit != newStripeUnit ||
			    curColumns != newColumns) {
			    commandVector.addElement(make_relayout_cmd(tt, dgName, objName,
				null, useNogrow, auxOpts));
			    commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-stripe"));

			} else {
			    commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-stripe"));
			    break;
			}
			break;
		    case VolumeProps.TypeConcat:
			// stripe-mirror -> concat
			Bug.command("stripe-mirror to concat");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "mirror-concat",
			    useNogrow, auxOpts));
			commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-concat"));
			break;
		    case VolumeProps.TypeConcatPro:
			// stripe-mirror -> concat-mirror
			Bug.command("stripe-mirror to concat-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "concat-mirror",
			    useNogrow, auxOpts));
			break;
		    }
		    break;
		case VolumeProps.TypeConcatPro:
		    switch (newLayout) {
		    case VolumeProps.TypeRaid5:
			// concat-mirror -> raid5
			Bug.command("concat-mirror to raid5");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "raid5",
			    useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeStriped:
			// concat-mirror -> mirror-stripe
			Bug.command("concat-mirror to stripe");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "mirror-stripe",
			    useNogrow, auxOpts));
			commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-stripe"));
			break;
		    case VolumeProps.TypeConcat:
			// concat-mirror -> concat
			Bug.command("concat-mirror to concat");
			commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-concat"));
			break;
		    case VolumeProps.TypeStripedPro:
			// concat-mirror -> stripe-mirror [ ncol=# stripeunit=# ]
			Bug.command("concat-mirror to stripe-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "stripe-mirror",
			    useNogrow, auxOpts));
			break;
		    }
		    break;
		case VolumeProps.TypeConcat:
		    switch (newLayout) {
		    case VolumeProps.TypeRaid5:
			// concat -> raid5
			Bug.command("concat to raid5");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "raid5",
			    useNogrow, auxOpts));
			break;
		    case VolumeProps.TypeStriped:
			// concat -> stripe
			Bug.command("concat to stripe");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "mirror-stripe",
			    useNogrow, auxOpts));
			commandVector.addElement(make_convert_cmd(dgName, objName, "mirror-stripe"));
			break;
		    case VolumeProps.TypeConcatPro:
			// concat -> concat-mirror
			Bug.command("concat to concat-mirror");
			commandVector.addElement(make_convert_cmd(dgName, objName, "concat-mirror"));
			break;
		    case VolumeProps.TypeStripedPro:
			// concat -> stripe-mirror [ ncol=# stripeunit=# ]
			Bug.command("concat to stripe-mirror");
			commandVector.addElement(make_relayout_cmd(tt, dgName, objName, "stripe-mirror",
			    useNogrow, auxOpts));
			break;
		    }
		    break;
		default:
		    throw new
		    VxRequestException("Cannot relayout: Bad destination layout.");
		}
	    }
	    // The volume id is attached to the task as user data before the commands run;
	    // relayoutStart, relayoutReverse and snapstart do the same.
	    tt.setUserData(volid);
	    tt.execute(commandVector);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Appends " convert <name> layout=<layout>" to the vxassist command for the disk group. The
     * name may be a volume or a plex, and no task option or auxOpts is added.
     */
    private
    String make_convert_cmd(String dgName, String plexName, String layout) {
	StringBuffer cmd = VxServerUtil.mkCmd("vxassist", dgName);

	cmd.append(" convert ");
	cmd.append(plexName);	// volume or plex name
	cmd.append(" layout=");
	cmd.append(layout);
	return cmd.toString();
    }

    /**
     * Appends the task option, " relayout ", the object name, an optional layout word, the nogrow
     * flags and then auxOpts. With useNogrow the flags join the layout word: "raid5" gives "
     * layout=raid5,nogrow,noshrink", and a null layout gives " layout=,nogrow,noshrink". auxOpts
     * is only read, so several calls can share it.
     */
    private
    String make_relayout_cmd(VxTaskThread tt,
	String dgName, String plexName, String layout,
	boolean useNogrow, StringBuffer auxOpts) {

	StringBuffer cmd = VxServerUtil.mkCmd("vxassist", dgName);

	cmd.append(tt.getTaskOpt());
	cmd.append(" relayout ");
	cmd.append(plexName);

	String layoutOpt = null;

	if (layout != null && layout.length() != 0) {
	    layoutOpt = " layout=" + layout;
	    cmd.append(layoutOpt);
	}

	if (useNogrow) {
	    if (layoutOpt == null) {
		cmd.append(" layout=");
	    }
	    cmd.append(",nogrow,noshrink");
	}

	cmd.append(auxOpts.toString());
	return cmd.toString();
    }

    /**
     * Runs vxrelayout start on the volume as a task; "start " is appended straight after the task
     * option.
     */
    public
    void relayoutStart(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    VxTaskThread tt = new VxTaskThread("Relayout Start", who);
	    cmd = VxServerUtil.mkCmd("vxrelayout", dg.getName());
	    cmd.append(tt.getTaskOpt());
	    cmd.append("start " + getVolumeName(dg, volid));
	    String command = cmd.toString();
	    tt.setUserData(volid);
	    tt.execute(command);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Identical to relayoutStart except that the operation word is "reverse".
     */
    public
    void relayoutReverse(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    VxTaskThread tt = new VxTaskThread("Relayout Reverse", who);
	    cmd = VxServerUtil.mkCmd("vxrelayout", dg.getName());
	    cmd.append(tt.getTaskOpt());
	    cmd.append("reverse " + getVolumeName(dg, volid));
	    String command = cmd.toString();
	    tt.setUserData(volid);
	    tt.execute(command);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Runs vxrelayout status directly through VxExec and returns its raw output text, or null for
     * an unknown volume or on failure. The who argument is not used, and no authorization check is
     * made, as in the other read-only queries.
     */
    public
    String getRelayoutStatus(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return null;
	    }
	    cmd = VxServerUtil.mkCmd("vxrelayout", dg.getName());
	    cmd.append("status " + getVolumeName(dg, volid));
	    return VxExec.execOutput(cmd.toString()).output;
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Starts snapshot preparation with vxassist snapstart; alloc, stripe and mirror are each added
     * in double quotes only when non-empty.
     */
    public
    void snapstart(VxvmId volid, String alloc, String stripe, String mirror, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();
	    VxTaskThread tt = new VxTaskThread("Volume Snapstart", who);
	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(tt.getTaskOpt());
	    cmd.append(" snapstart ");
	    cmd.append(volname);
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    if ((stripe != null) && stripe.length() > 0) {
		cmd.append(" stripe=");
		cmd.append("\"" + stripe + "\"");
	    }
	    if ((mirror != null) && mirror.length() > 0) {
		cmd.append(" mirror=");
		cmd.append("\"" + mirror + "\"");
	    }

	    tt.setUserData(volid);
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Takes the snapshot under snapname, which goes unquoted onto the command line and is
     * therefore checked against SHELL_META first.
     */
    public
    void snapshot(VxvmId volid, String snapname, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    Vector commandVector = new Vector();
	    VxServerOS vos = VxServer.getVxServer().os;
	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();
	    checkArg(snapname, SHELL_META);
	    VxTaskThread tt = new VxTaskThread("Volume Snapshot", who);

	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(tt.getTaskOpt());
	    cmd.append(" snapshot ");
	    cmd.append(volname);
	    cmd.append(" ");
	    cmd.append(snapname);
	    commandVector.addElement(cmd.toString());
	    // On OS type 4, when the source volume's type is ufs, an fsck -y of the snapshot's raw
	    // device path is queued after the snapshot in the same task. The type is read from the
	    // source volume id.
	    if (VxServerOS.ostype == 4) {
		// check a ufs snapshot right after it is taken
		String snapshot_fstype = getFileSystemTypeString(volid);

		if (snapshot_fstype.equals("ufs")) {
		    commandVector.addElement(VxServerUtil.makeFsckCmd(snapshot_fstype, "-y",
			vos.vxrdevdir + dgname + "/" + snapname));
		}
	    }
	    tt.execute(commandVector);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Refuses when FileSystemDB already records a file system for the volume. The device to mount
     * is the vfstab device column when an entry exists, otherwise the block device path. The fsck
     * pass comes from the entry or defaults to "1". The boot flag becomes "yes" or "no" for
     * MountVolumeTask, which also receives the existing entry.
     */
    public
    void mount(VxvmId volid,
	String mountpoint,
	boolean boot,
	String mntopts,
	VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxServerOS vos = VxServer.getVxServer().os;
	    VxvmDiskGroup dg;
	    VolumeProps volumeP;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    volumeP = getProps(volid);
	    FileSystemProps fsProps = getFileSystemProps(volid);

	    if (fsProps != null) {
		throw new VxRequestException("File system is mounted.");
	    }
	    String dgname = dg.getName();
	    String volname = getVolumeName(dg, volid);
	    String entry = VxServerUtil.get_vfstab_entry(dgname, volname);
	    String fstype = getFileSystemTypeString(volid);
	    String source = null;
	    String fsck = "1";

	    if (entry == null) {
		source = vos.vxbdevdir + dgname + "/" + volname;
	    } else {
		String err = null;
		source = StringUtil.getColumn(entry, vos.vfstabDevCol, err);
		fsck = StringUtil.getColumn(entry, vos.vfstabFsckPassCol, err);
	    }
	    if ((mountpoint != null) && (!mountpoint.equals(""))) {
		File addedFile = new File(mountpoint);

		addedFile.mkdirs(); // make directory if necessary
	    }
	    String mount_cmd = VxServerUtil.makeMountCmd(fstype,
		source,
		mntopts,
		mountpoint);
	    MountVolumeTask task = new MountVolumeTask(who,
		mount_cmd,
		dgname,
		volname,
		mountpoint,
		fstype,
		fsck,
		boot ? "yes" : "no",
		mntopts,
		entry);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Does nothing for a volume with no recorded file system. The unmount runs through
     * execute_wait, and FileSystemDB.check is then called so the recorded state follows the
     * unmount.
     */
    public
    void umount(VxvmId volid, VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    FileSystemProps fsProps;

	    fsProps = getFileSystemProps(volid);
	    if (fsProps == null) {
		return;
	    }
	    String unmount_cmd =
		VxServerUtil.makeUmountCmd(fsProps.mountPoint);
	    VxTaskThread tt = new VxTaskThread("Unmount File System", who);
	    tt.execute_wait(unmount_cmd);
	    FileSystemDB.check();
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Returns the volume tree in a flat form where nodes point to each other by index. Element 0
     * is a vector of disk media nodes, and each later element is one group of sibling nodes. An
     * unknown volume yields a vector with no elements; null means a failure was reported.
     */
    public
    Vector getVxvmTreeVector(VxvmId volid)

	throws VException {

	try {

	    Vector vect = new Vector();

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		// unknown volume: return an empty vector
		return vect;
	    }
	    Vector versions_vect = new Vector();

	    vect.addElement(versions_vect);
	    Hashtable disks = new Hashtable();
	    calcVolumeVector(vect, versions_vect, disks, dg, (VxvmObjectId) volid);
	    return vect;
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Appends a one-node group for the volume and returns its index. The node's children_index is
     * set afterwards to the index of its plex group, or -1 when it has no plexes. The group is
     * appended before the recursion, so a parent's group always has a lower index than its
     * children's groups.
     */
    private int calcVolumeVector(Vector vect, Vector versions_vect, Hashtable disks, VxvmDiskGroup dg, VxvmObjectId volid) {

	int index;
	Vector node_vect = new Vector();
	VolumeProps volProps = VxvmLib.getVolumeProps(dg, volid);
	VxvmTreeNode n = new VxvmTreeNode(volid, volProps);

	node_vect.addElement(n);
	vect.addElement(node_vect);
	index = vect.size() - 1;
	n.children_index = calcPlexesVector(vect, versions_vect, disks, dg, volid);
	return index;
    }

    /**
     * Appends all plexes as one group, then gives each plex its subdisk group, so groups are
     * numbered depth-first. Example: plexes p1 and p2 with one subdisk each give [disks, [vol],
     * [p1, p2], [sd of p1], [sd of p2]], with vol pointing to 2, p1 to 3 and p2 to 4.
     */
    private int calcPlexesVector(Vector vect, Vector versions_vect, Hashtable disks, VxvmDiskGroup dg, VxvmObjectId volid) {
	int index;
	Vector plexIds = VxvmLib.getPlexIdsFromVolumeId(dg, volid);

	if (plexIds.size() == 0) {
	    return -1;
	}
	Vector node_vect = new Vector();

	for (int i = 0 ; i < plexIds.size() ; i++) {
	    VxvmObjectId plexid;
	    PlexProps plexProps;

	    plexid = (VxvmObjectId) plexIds.elementAt(i);
	    plexProps = VxvmLib.getPlexProps(dg, plexid);
	    VxvmTreeNode n = new VxvmTreeNode(plexid, plexProps);

	    node_vect.addElement(n);
	}
	vect.addElement(node_vect);
	index = vect.size() - 1;

	for (int i = 0 ; i < node_vect.size() ; i++) {
	    VxvmTreeNode n = (VxvmTreeNode) node_vect.elementAt(i);

	    n.children_index =
		calcSubdisksVector(vect, versions_vect, disks, dg, (VxvmObjectId) n.id);
	}
	return index;
    }

    /**
     * children_index means two things here. For a layered subdisk it indexes vect, pointing to the
     * nested volume's group. For a plain subdisk it indexes versions_vect, the disk list kept in
     * vect element 0.
     */
    private
    int calcSubdisksVector(Vector vect, Vector versions_vect, Hashtable disks, VxvmDiskGroup dg, VxvmObjectId plexid) {
	int index;
	Vector subdiskIds = VxvmLib.getSubdiskIdsFromPlexId(dg, plexid);

	if (subdiskIds.size() == 0) {
	    return -1;
	}
	Vector node_vect = new Vector();

	for (int i = 0 ; i < subdiskIds.size() ; i++) {
	    VxvmObjectId subdiskid;
	    SubdiskProps subdiskProps;

	    subdiskid = (VxvmObjectId) subdiskIds.elementAt(i);
	    subdiskProps = VxvmLib.getSubdiskProps(dg, subdiskid);
	    VxvmTreeNode n = new VxvmTreeNode(subdiskid, subdiskProps);

	    node_vect.addElement(n);
	}
	vect.addElement(node_vect);
	index = vect.size() - 1;

	for (int i = 0 ; i < node_vect.size() ; i++) {
	    VxvmTreeNode n = (VxvmTreeNode) node_vect.elementAt(i);
	    boolean flag = VxvmLib.isSubdiskLayered(dg, (VxvmObjectId) n.id);

	    if (flag) {
		VxvmObjectId vol_objid =
		    VxvmLib.getStorageIdFromSubdiskId(dg, (VxvmObjectId) n.id);

		if (vol_objid != null) {
		    n.children_index
			= calcVolumeVector(vect,
			versions_vect,
			disks,
			dg,
			vol_objid);
		}
	    } else {
		VxvmObjectId disk_media_id;

		disk_media_id =
		    VxvmLib.getStorageIdFromSubdiskId(dg, (VxvmObjectId) n.id);
		// Each disk media object appears once in versions_vect, because the disks table maps its
		// id to its index and later subdisks reuse that index. In the example above, if both
		// subdisks sit on one disk, both get children_index 0. Disk nodes themselves get -1.
		if (disks.containsKey(disk_media_id)) {
		    int disks_index = ((Integer) disks.get(disk_media_id)).intValue();

		    n.children_index = disks_index;
		    VxvmTreeNode child =
			(VxvmTreeNode) versions_vect.elementAt(disks_index);
		} else {
		    VxPropsGuiObject props = VxvmDB.getProps(disk_media_id);
		    VxvmTreeNode child =
			new VxvmTreeNode(disk_media_id, props);

		    child.children_index = -1;
		    versions_vect.addElement(child);
		    disks.put(disk_media_id, (new Integer(versions_vect.size() - 1)));
		    n.children_index = versions_vect.size() - 1;
		}
	    }
	}
	return index;
    }

    // Return VxvmTreeNode tree for volume id.

    public
    VxvmTreeNode getVxvmTree(VxvmId volid)
	throws VException {

	// The nodes table collects every node by object id while the tree is built, but only the root
	// is returned.
	try {

	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return null;
	    }
	    VxvmTreeNode tree;
	    Hashtable nodes = new Hashtable();

	    tree = calcVolumeTree(nodes, dg, (VxvmObjectId) volid);
	    return tree;
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    // Return VxvmTreeNode tree for volume id whose props are obtained from
    // the specified diskgroup. Add all nodes to nodes hashtable (keyed by
    // object id).

    public static VxvmTreeNode calcVolumeTree(Hashtable nodes,
	VxvmDiskGroup dg, VxvmObjectId volid) {

	// Unlike the flat form, disk nodes are shared objects: every subdisk on the same disk gets the
	// same disk node from nodes as its child. A newly created disk node gets children for all
	// subdisks on that disk through getAllSubdiskNodes. Layered subdisks recurse into the nested
	// volume using the same nodes table.
	VolumeProps volProps = VxvmLib.getVolumeProps(dg, volid);
	VxvmTreeNode n = new VxvmTreeNode(volid, volProps);

	nodes.put(volid, n);
	Vector plexIds = VxvmLib.getPlexIdsFromVolumeId(dg, volid);

	for (int i = 0 ; i < plexIds.size() ; i++) {
	    VxvmObjectId plexid;
	    PlexProps plexProps;

	    plexid = (VxvmObjectId) plexIds.elementAt(i);
	    plexProps = VxvmLib.getPlexProps(dg, plexid);
	    VxvmTreeNode plexNode = new VxvmTreeNode(plexid, plexProps);

	    nodes.put(plexid, plexNode);
	    n.addChild(plexNode);
	    Vector subdiskIds = VxvmLib.getSubdiskIdsFromPlexId(dg, plexid);
	    for (int j = 0 ; j < subdiskIds.size() ; j++) {
		VxvmObjectId subdiskid;
		SubdiskProps subdiskProps;

		subdiskid = (VxvmObjectId) subdiskIds.elementAt(j);
		subdiskProps = VxvmLib.getSubdiskProps(dg, subdiskid);
		VxvmTreeNode subdiskNode = new VxvmTreeNode(subdiskid, subdiskProps);
		nodes.put(subdiskid, subdiskNode);
		plexNode.addChild(subdiskNode);
		boolean flag = VxvmLib.isSubdiskLayered(dg, subdiskid);

		if (flag) {
		    VxvmObjectId vol_objid =
			VxvmLib.getStorageIdFromSubdiskId(dg, subdiskid);

		    if (vol_objid != null) {
			subdiskNode.addChild(calcVolumeTree(nodes, dg, vol_objid));
		    }
		} else {
		    VxvmObjectId disk_media_id =
			VxvmLib.getStorageIdFromSubdiskId(dg, subdiskid);
		    VxvmTreeNode diskNode;

		    if (nodes.containsKey(disk_media_id)) {
			diskNode =
			    (VxvmTreeNode) nodes.get(disk_media_id);
		    } else {
			VxPropsGuiObject props = VxvmDB.getProps(disk_media_id);
			diskNode =
			    new VxvmTreeNode(disk_media_id, props);
			nodes.put(disk_media_id, diskNode);
			getAllSubdiskNodes(diskNode, dg, disk_media_id);
		    }

		    subdiskNode.addChild(diskNode);
		}
	    }
	}

	return n;
    }

    /**
     * Adds one fresh child node for each subdisk on the disk, in the order VxvmLib returns the
     * ids. These are new objects, not the subdisk nodes already in the tree, and they are not
     * added to the nodes table.
     */
    public static void getAllSubdiskNodes(VxvmTreeNode n,
	VxvmDiskGroup dg, VxvmObjectId disk_media_id) {

	Vector subdisk_ids = VxvmLib.getSubdiskIdsFromDiskMediaId(dg, disk_media_id);

	for (int i = 0; i < subdisk_ids.size(); i++) {
	    VxvmObjectId subdiskId;
	    SubdiskProps subdiskProps;

	    subdiskId = (VxvmObjectId) subdisk_ids.elementAt(i);
	    subdiskProps = VxvmLib.getSubdiskProps(dg, subdiskId);
	    VxvmTreeNode sd = new VxvmTreeNode(subdiskId, subdiskProps);
	    n.addChild(sd);
	}
    }

    /**
     * Works on names instead of ids. Empty names are refused, and both names are checked against
     * SHELL_META. nmirror is appended only when it is negative, so zero or a positive count leaves
     * the option out.
     */
    public
    void removeMirror3(String mirror,
	String dgname,
	int nmirror,
	String alloc,
	VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    StringBuffer cmd;

	    if ("".equals(dgname) || "".equals(mirror)) {
		throw new VxRequestException("Cannot remove mirror:  Object not accessible");
	    }
	    checkArg(mirror, SHELL_META);
	    checkArg(dgname, SHELL_META);
	    VxTaskThread tt = new VxTaskThread("Remove Mirror", who);
	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(" remove mirror  ");
	    cmd.append(mirror);
	    if (nmirror < 0) {
		cmd.append(" nmirror=");
		cmd.append(nmirror);
	    }
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Removes logs through vxassist remove log; nmirror becomes the nlog option whenever it is
     * nonzero, and alloc is added in quotes when present.
     */
    public
    void removeLog3(String mirror,
	String dgname,
	int nmirror,
	String alloc,
	VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    StringBuffer cmd;

	    if ("".equals(dgname) || "".equals(mirror)) {
		throw new VxRequestException("Cannot remove log:  Object not accessible");
	    }
	    VxTaskThread tt = new VxTaskThread("Remove Log", who);
	    cmd = VxServerUtil.mkCmd("vxassist", dgname);
	    cmd.append(" remove log  ");
	    cmd.append(mirror);
	    if (nmirror != 0) {
		cmd.append(" nlog=");
		cmd.append(nmirror);
	    }
	    if ((alloc != null) && alloc.length() > 0) {
		cmd.append(" alloc=");
		cmd.append("\"" + alloc + "\"");
	    }
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Returns without action for an advfs file system. The device to check is the raw device path
     * when FileSystemDB has the volume (its recorded type then replaces the one found earlier),
     * otherwise the vfstab fsck device column, otherwise the raw device path. The fsck is step one
     * and an optional mount of the caller's device and mount point is step two, both handed to
     * FsckTask.
     */
    public
    void fsck(VxvmId volid,
	String fsckFlags,
	boolean mountAfter,
	String mountDevice,
	String mountPoint,
	String mountFlags,
	VxUserId who)
	throws VException {

	try {
	    VxServerUtil.authorizeUser(who);

	    VxServerOS vos = VxServer.getVxServer().os;
	    VxvmDiskGroup dg;

	    dg = checkVolume(volid);
	    if (dg == null) {
		throw new VxRequestException("Cannot fsck:  Cannot file disk group");
	    }
	    String dgname = dg.getName();
	    String volname = getVolumeName(dg, volid);
	    String fstype = getFileSystemTypeString(volid);

	    if (fstype.equals("advfs")) {
		return;
	    }
	    String entry = VxServerUtil.get_vfstab_entry(dgname, volname);
	    FileSystemProps fsProps =
		FileSystemDB.findFileSystem(dgname, volname);
	    String source;

	    if (fsProps != null) {
		source =
		    vos.vxrdevdir + dgname + "/" + volname;
		fstype = FileSystemDB.getFStypeString(fsProps.fstype);
	    } else if (entry != null) {
		String err = null;
		source = StringUtil.getColumn(entry, vos.vfstabDevFsckCol, err);
	    } else {
		source =
		    vos.vxrdevdir + dgname + "/" + volname;
	    }
	    Vector steps = new Vector();
	    steps.addElement(
	    VxServerUtil.makeFsckCmd(fstype, fsckFlags, source));
	    if (mountAfter) {
		steps.addElement(
		VxServerUtil.makeMountCmd(fstype, mountDevice, mountFlags, mountPoint));
	    }
	    FsckTask fsckRunnable =
		new FsckTask(source, who, steps);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Creates an accelerator log on the volume with vxld_mklog. The device name is devnum appended
     * to a fixed prefix, so devnum 2 gives "vxlog2 " before the volume name. Only invoke calls
     * this, after authorizing the user.
     */
    private
    void makeNFSLog(VxvmId volid, int devnum, VxUserId who)
	throws VException {

	try {
	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String volname = getVolumeName(dg, volid);
	    String dgname = dg.getName();
	    VxTaskThread tt = new VxTaskThread("Make FS Accelerator Log", who);
	    cmd = VxServerUtil.mkCmd("vxld_mklog", dgname);
	    cmd.append("v" + "xlog" + devnum + " ");
	    cmd.append(volname);
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * A devnum of zero or less leaves out the device name and appends only a space, so vxld_rmlog
     * receives just the volume name. Unlike makeNFSLog, mkCmd receives no disk group here.
     */
    private
    void removeNFSLog(VxvmId volid, int devnum, VxUserId who)
	throws VException {

	try {

	    VxvmDiskGroup dg;
	    StringBuffer cmd;

	    dg = checkVolume(volid);
	    if (dg == null) {
		return;
	    }
	    String volname = getVolumeName(dg, volid);
	    VxTaskThread tt = new VxTaskThread("Remove FS Accelerator Log", who);
	    cmd = VxServerUtil.mkCmd("vxld_rmlog");
	    String devStr = " ";

	    if (devnum > 0) {
		devStr = "v" + "xlog" + devnum + " ";
	    }
	    cmd.append(devStr);
	    cmd.append(volname);
	    tt.execute(cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Dispatches a generic request on its "task" key, reading "who", "id" and "devnum" from the
     * same table, and authorizes the user before any task runs. Only the two availability queries
     * return a table, keyed "available"; the log tasks and unknown task names return null. For
     * makeNFSLog, a missing or non-numeric devnum makes parseInt throw, which is reported; for
     * removeNFSLog, a missing devnum means 0.
     */
    public
    Hashtable invoke(Hashtable taskInfo)

	throws VException {

	try {
	    String task;

	    task = (String) taskInfo.get("task");
	    if (task == null) {
		Bug.command("no invoke task found");
		return null;
	    }
	    VxUserId who;
	    who = (VxUserId) taskInfo.get("who");
	    VxServerUtil.authorizeUser(who);
	    if (task.equals("makeNFSLog")) {
		VxvmId volVxid = (VxvmId) taskInfo.get("id");
		String devNumstr = (String) taskInfo.get("devnum");
		int devnum = Integer.parseInt(devNumstr);

		makeNFSLog(volVxid, devnum, who);
	    } else if (task.equals("removeNFSLog")) {
		VxvmId volid = (VxvmId) taskInfo.get("id");
		String devnumstr = (String) taskInfo.get("devnum");
		int devnum = 0;

		if (devnumstr != null && devnumstr.length() > 0) {
		    devnum = Integer.parseInt(devnumstr);
		}
		removeNFSLog(volid, devnum, who);
	    } else if (task.equals("nfs_available")) {
		Hashtable ht = new Hashtable();

		ht.put("available", NfsUtil.availableVolAccdevs());
		return ht;
	    } else if (task.equals("nfs_fsavailable")) {
		Hashtable ht = new Hashtable();

		ht.put("available", NfsUtil.availableFsAccdevs());
		return ht;
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
	return null;
    }

    /**
     * Loads a class by name with Class.forName and turns a missing class into
     * NoClassDefFoundError. That is an Error, not an Exception, so it passes out of the table
     * getters uncaught.
     */
    static
    Class loadClass(String name) {

	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

}
