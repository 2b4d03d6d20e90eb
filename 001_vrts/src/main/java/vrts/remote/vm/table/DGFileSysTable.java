/*
 * File system table limited to one disk group. A file system is kept when its resource name lies
 * under that group's device directory. For the group named rootdg, it is also kept when it lies
 * directly in the base device directory.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.disk.FileSystemProps;
import vrts.remote.disk.FileSystemTable;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vxfw.services.util.VxServer;

public class DGFileSysTable extends FileSystemTable {
    static final long serialVersionUID = -7621316494505010500L;
    private String dgprefix;
    private boolean checkrootdg;

    public DGFileSysTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        // obj must be a VxvmDGId for a group that findDiskGroup can find.
        VxvmDGId dgId = (VxvmDGId) obj;
        String dgName = VxvmDB.getVxvmDB().findDiskGroup(dgId).getName();
        String deviceDir = VxServer.getVxServer().os.vxbdevdir;
        // Prefix is the device directory plus the group name and a slash, e.g. "D/" and "dg1" give "D/dg1/".
        dgprefix = (new StringBuffer(String.valueOf(deviceDir))).append(dgName).append('/').toString();
        // rootdg also claims devices outside any group subdirectory; filter applies that check.
        checkrootdg = dgName.equals("rootdg");
        super.tableInitialize(obj);
    }

    public boolean filter(FileSystemProps props) {
        String resourceName = props.resourceName;
        if (resourceName.startsWith(dgprefix))
            return true;
        if (checkrootdg) {
            if (resourceName.startsWith(VxServer.getVxServer().os.vxbdevdir)) {
                // Accepted only when no slash occurs at index 12 or later.
                if (resourceName.indexOf("/", 12) == -1)
                    return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }
}
