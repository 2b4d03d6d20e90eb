/*
 * Defines a browse tree of disk groups and their disks on top of VxHierarchy. getTable supplies
 * the remote table behind each level, getNodeType marks which nodes expand and which are leaves,
 * and includeNode and selectNode decide what is shown and what can be chosen. The root is the
 * combined disk-group-and-disk table from vmServer, and a disk group expands to its disk table
 * from dgService, keyed by the VxvmId its node wraps.
 */
package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGAndDiskHier extends VxHierarchy {
    public DGAndDiskHier() { super(VxClient.getSession()); }
    /**
     * Disks are typed 1 and are the only nodes selectNode accepts. Disk groups and DGDisks tables
     * are typed 2, the objects getTable can expand. Null and anything else give 0.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node == null)
            return 0;
        if (node instanceof DiskProps)
            return 1;
        if (node instanceof DiskGroupProps)
            return 2;
        if (node instanceof TableProps && ((TableProps)node).getType() == TableProps.DGDisks)
            return 2;
        return 0;
    }

    /**
     * Returns null for nodes it cannot expand, such as disks, and after any exception, which is
     * shown in a dialog parented to a new VFrame.
     */
    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        try {
            if (node == null)
                return VxClient.getSession().vmServer.getDGAndDiskTable();
            // A table node already carries its remote table, so no server call is made.
            if (node instanceof TableProps)
                return ((TableProps)node).table;
            if (node instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)node.getObject();
                return VxClient.getSession().services.dgService
                                .getDiskTable(dgid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group and Disk VxHierarchy", e);
        }
        return null;
    }

    public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node instanceof DiskProps && ((DiskProps)node).isForeignOwned())
            return false;
        return true;
    }

    /**
     * Rejects foreign-owned disks in the same way includeNode hides them.
     */
    public boolean selectNode(VxPropsGuiObject node) {
        if (node instanceof DiskProps) {
            if (((DiskProps)node).isForeignOwned())
                return false;
            return true;
        }
        return false;
    }
}
