/*
 * Sets up a browse tree whose root is the disk group table and whose disk groups expand into their
 * disk tables via dgService, with foreign-owned disks hidden.
 */
package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGDiskHier extends VxHierarchy {
    public DGDiskHier() { super(VxClient.getSession()); }
    /**
     * Disks are leaves (1), disk groups expand (2), and null or any other node gives 0.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node == null)
            return 0;
        if (node instanceof DiskProps)
            return 1;
        if (node instanceof DiskGroupProps)
            return 2;
        return 0;
    }

    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        try {
            if (node == null)
                return session.vmServer.getDiskGroupTable();
            if (node instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)node.getObject();
                return session.services.dgService.getDiskTable(dgid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Disk VxHierarchy", e);
        }
        return null;
    }

    /**
     * Only disks are tested: a foreign-owned disk is dropped, and any other node, including null,
     * is kept.
     */
    public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node instanceof DiskProps) {
            if (((DiskProps)node).isForeignOwned())
                return false;
            return true;
        }
        return true;
    }

    /**
     * Because includeNode returns true for non-disks, disk groups are selectable here as well as
     * disks that are not foreign-owned.
     */
    public boolean selectNode(VxPropsGuiObject node) {
        return includeNode(node, null);
    }
}
