/*
 * Runs a mount command as a task and, only after it succeeds, keeps the file system table in line
 * with the automount setting before refreshing FileSystemDB. The constructor stores the table
 * fields that done later reads, then starts the command.
 */
package vrts.remote.vm;

import vrts.remote.disk.FileSystemDB;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

class MountVolumeTask extends VxTaskThread
{

    public MountVolumeTask(VxUserId userId, String command, String dgname, String vname, String mountpoint, String fstype, String fsckpass,
                           String automount, String options, String vfstab_entry)
    {
        super("Mount Volume", userId);
        this.dgname = dgname;
        this.vname = vname;
        this.mountpoint = mountpoint;
        this.fstype = fstype;
        this.fsckpass = fsckpass;
        this.automount = automount;
        this.options = options;
        this.vfstab_entry = vfstab_entry;
        execute(command);
    }

    protected void done(boolean success)
    {
        // super.done runs first on success and failure alike; a failed mount changes no table
        // entry and skips the refresh.
        super.done(success);
        if(!success)
        {
            return;
        }
        else
        {
            // Automount on with a non-empty mount point adds or updates the entry; an existing
            // entry with automount off is removed; automount on with no mount point changes
            // neither.
            if(StringUtil.stringToBoolean(automount) && mountpoint != null && !mountpoint.equals(""))
            {
                Bug.command("update vfstab");
                VxServerUtil.update_vfstab(vname, dgname, vname, mountpoint, fstype, fsckpass, automount, options);
            }
            else
            if(vfstab_entry != null && !StringUtil.stringToBoolean(automount))
            {
                Bug.command("remove from vfstab");
                VxServerUtil.remove_from_vfstab(dgname, vname);
            }
            FileSystemDB.check();
            return;
        }
    }

    String dgname;
    String vname;
    String mountpoint;
    String fstype;
    String fsckpass;
    String automount;
    String options;
    String vfstab_entry;
}
