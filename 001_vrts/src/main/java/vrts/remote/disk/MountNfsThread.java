package vrts.remote.disk;

import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Task thread for an NFS-logged mount; when the task completes normally
 * it optionally adds a vfstab entry and refreshes the file system database.
 */

class MountNfsThread extends VxTaskThread {
    String  mountpoint;
    FileSystemImpl  filesystem;
    boolean automount;
    String  dgname;
    String  volname;
	String	options;
	String  logdev;

    public MountNfsThread( 
        String      taskname, 
        VxUserId    user,
        String      mmpointdir,
        boolean     automount,
        String      dgname,
        String      volname,
        String      options,
        String      logdev) {
        super(taskname, user);
        mountpoint = mmpointdir;
        filesystem = null;
		this.automount = automount;
		this.dgname = dgname;
		this.volname = volname;
		this.options = options;
		this.logdev = logdev;
    }

    protected void done( boolean normally ) { 
        super.done( normally );

        if ( !normally )
            return;

		if (automount) {
			// Add new vxfs entry to vfstab with the NFS log option.
			String loginfo = ",vxldlog";
			if (logdev != null && logdev.length() > 0)
				loginfo += "=/dev/vxld/"+logdev;
			String optionsstr = options.trim()+loginfo;
			VxServerUtil.update_vfstab( volname, dgname,
				volname, mountpoint, "vxfs", "1", "yes", 
				optionsstr );
		}

        FileSystemDB.check(); 
    }
}
