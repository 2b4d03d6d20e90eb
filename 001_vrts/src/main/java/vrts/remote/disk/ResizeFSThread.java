/*
 * Passes task arguments straight to VxTaskThread and, only when done reports terminated as true,
 * calls FileSystemDB.check() after the base class has finished.
 */
package vrts.remote.disk;

import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.util.VxUserId;

class ResizeFSThread extends VxTaskThread {

    public ResizeFSThread(String classname, VxUserId userId) {
        super(classname, userId);
    }

    public void execute(String[] args) {
        super.execute(args);
    }

    protected void done(boolean terminated) {
        super.done(terminated);
        if (!terminated) return;

        FileSystemDB.check();
    }
}
