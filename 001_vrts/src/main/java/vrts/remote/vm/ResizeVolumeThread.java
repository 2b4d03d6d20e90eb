/*
 * Task thread that, after the base completion handling and only on success, calls
 * FileSystemDB.check.
 */
package vrts.remote.vm;

import vrts.remote.disk.FileSystemDB;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.util.VxUserId;

class ResizeVolumeThread extends VxTaskThread {
    public ResizeVolumeThread(String name, VxUserId who) {
	super(name, who);
    }
    protected void done(boolean ok) {
	super.done(ok);
	if (!ok)
	    return;
	FileSystemDB.check();
    }
}
