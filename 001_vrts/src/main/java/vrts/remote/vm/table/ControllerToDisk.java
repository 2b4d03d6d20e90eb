/*
 * Disk table narrowed to the disks of one controller named by the table argument. On server OS
 * types 2 and 4 it matches the argument against each disk's controller device names. On other
 * types it keeps disks whose name starts with the argument.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import vrts.remote.disk.UnixDevices;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxServerOS;

public class ControllerToDisk extends AllDiskTable {
    static final long serialVersionUID = 9159910803645002641L;
    boolean useptxcode;

    public ControllerToDisk() throws RemoteException {
        if (VxServerOS.ostype == 2 || VxServerOS.ostype == 4)
            useptxcode = true;
        else
            useptxcode = false;
    }

    public boolean filter(VxvmDB vxvmdb, DiskProps diskprops) {
        if (useptxcode)
            return ptxSearch(diskprops);
        else
            return diskprops != null && diskprops.getName().startsWith((String) tableArg);
    }

    protected boolean ptxSearch(DiskProps p) {
        // Strips the slice from the disk name, then compares each line of the controller name text
        // with the argument; any exact match accepts the disk.
        String devname = StringUtil.stripSlice(p.getName());
        String ctl = UnixDevices.getControllerDevName(devname);
        vrts.util.StringVector v = StringUtil.splitStringLines(ctl);
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            if (((String) e.nextElement()).equals(tableArg))
                return true;
        }

        return false;
    }
}
