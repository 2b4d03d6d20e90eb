package vrts.remote.vm;

import vrts.remote.disk.FileSystemDB;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Task that makes a volume and/or a file system on it (the commands are built by the caller);
 * when it succeeds, a file system to be mounted at boot is entered in the file-system table.
 */
class CreateVolumeTask extends VxTaskThread {
    String dgname;
    String oldvname;
    String vname;
    String mountpoint;
    String fstype;
    String fsckpass;
    boolean automount;
    String options;

    public CreateVolumeTask(String desc, VxUserId who)
    {
	super(desc, who);
    }

    /**
     * Runs the commands (a null entry ends the list). oldvname and vname name the volume whose
     * table entry is replaced and the volume entered; who is the requesting user, as given to the
     * constructor.
     */
    public void execute(
	VxUserId who,
	String[] commands,
	String dgname,
	String oldvname,
	String vname,
	String mountpoint,
	String fstype,
	String fsckpass,
	boolean automount,
	String options)
    {
	this.dgname = dgname;
	this.oldvname = oldvname;
	this.vname = vname;
	this.mountpoint = mountpoint;
	this.fstype = fstype;
	this.fsckpass = fsckpass;
	this.automount = automount;
	this.options = options;
	execute(commands);
    }

    protected void done(boolean ok) {
	super.done(ok);
	if (!ok) return;
	if (automount && mountpoint != null && !mountpoint.equals("")) {
	    VxServerUtil.update_vfstab(oldvname, dgname, vname, mountpoint, fstype,
				      fsckpass, "yes", options);
	}
	FileSystemDB.check();
    }
}
