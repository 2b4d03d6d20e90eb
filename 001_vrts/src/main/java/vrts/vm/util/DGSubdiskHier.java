package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGSubdiskHier extends VxHierarchy {
    public DGSubdiskHier() { super(VxClient.getSession()); }
    /**
     * Subdisks are 1 and disks 2. Disk groups and null give 0, yet getTable still expands groups.
     */
    public byte getNodeType(VxPropsGuiObject obj1, VxPropsGuiObject parent) {
        if (obj1 == null)
            return 0;
        if (obj1 instanceof SubdiskProps)
            return 1;
        if (obj1 instanceof DiskProps)
            return 2;
        return 0;
    }

    /**
     * There are three levels: the root disk group table, then a group's disks by group id, then a
     * disk's subdisks by disk id. Errors are shown in a dialog and give null.
     */
    public VxRemoteTable getTable(VxPropsGuiObject obj1, VxPropsGuiObject parent) {
        try {
            if (obj1 == null)
                return session.vmServer.getDiskGroupTable();
            if (obj1 instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)obj1.getObject();
                return session.services.dgService.getDiskTable(dgid);
            }
            if (obj1 instanceof DiskProps) {
                VxvmId diskid = (VxvmId)obj1.getObject();
                return session.services.diskService.getSubdiskTable(diskid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Subdisk VxHierarchy", e);
        }
        return null;
    }

    public boolean selectNode(VxPropsGuiObject obj1) {
        if (obj1 instanceof SubdiskProps)
            return true;
        return false;
    }

    /**
     * Foreign-owned disks are hidden. All other objects are kept, null included.
     */
    public boolean includeNode(VxPropsGuiObject obj1, VxPropsGuiObject obj2) {
        if (obj1 instanceof DiskProps) {
            if (((DiskProps)obj1).isForeignOwned())
                return false;
            return true;
        }
        return true;
    }
}
