/*
 * Volume rename task that runs the given command arguments when constructed. Once the base task
 * reports success, it rewrites the matching vfstab entry and rechecks the file system database.
 */
package vrts.remote.vm;

import vrts.remote.disk.FileSystemDB;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

class RenameVolumeTask extends VxTaskThread {
    String oldvname;
    String dgname;
    String vname;
    String mountpoint;
    String fstype;
    String fsckpass;
    String automount;
    String options;
    String vfstab_entry;
	
    public RenameVolumeTask(
	VxUserId who,
	String[] args,
	String dgname,
	String oldvname,
	String vname,
	String mountpoint,
	String fstype,
	String fsckpass,
	String automount,
	String options,
	String vfstab_entry)
    {
	super("Rename Volume", who);
	// The fields are assigned before execute so that done, which reads them, finds them set.
	this.oldvname = oldvname;
	this.dgname = dgname;
	this.vname = vname;
	this.mountpoint = mountpoint;
	this.fstype = fstype;
	this.fsckpass = fsckpass;
	this.automount = automount;
	this.options = options;
	this.vfstab_entry = vfstab_entry;
	execute(args);
    }

    protected void done(boolean ok) {
	super.done(ok);
	// On failure nothing else is touched. vfstab is rewritten only when an entry was given and the
	// mount point is non-empty.
	if (!ok) return;
	// update the vfstab entry if needed
	if (vfstab_entry != null
	    && mountpoint != null && !mountpoint.equals(""))
	{
	    VxServerUtil.update_vfstab(oldvname, dgname, vname, mountpoint, fstype,
				      fsckpass, automount, options);
	}
	FileSystemDB.check();
    }
}
