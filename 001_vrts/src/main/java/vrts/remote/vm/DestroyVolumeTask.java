package vrts.remote.vm;

import vrts.remote.disk.FileSystemDB;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Task that removes a volume (unmounting it first when the commands say so); when it succeeds,
 * the volume's entry in the file-system table is removed.
 */
class DestroyVolumeTask extends VxTaskThread {
    String dgname;
    String volname;
    String mountpoint;

    public DestroyVolumeTask(
	VxUserId who,
	String[] commands,
	String dgname,
	String volname,
	String mountpoint)
    {
	super("Remove Volume", who);
	this.dgname = dgname;
	this.volname = volname;
	this.mountpoint = mountpoint;
	execute(commands);
    }

    protected void done(boolean ok) {
	super.done(ok);
	if (!ok) return;
	if (mountpoint != null && !mountpoint.equals("")) {
	    VxServerUtil.remove_from_vfstab(dgname, volname);
	}
	FileSystemDB.check();
    }
}
