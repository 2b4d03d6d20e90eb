/*
 * Lays out a three-level browse tree: the disk group table at the root, each group's disks from
 * dgService, and each disk's subdisks from diskService. Only subdisks can be selected, and
 * foreign-owned disks are left out.
 */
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
     * Subdisks are leaves (1) and disks expand (2). Disk groups fall through to 0 like null and
     * unknown nodes, even though getTable expands them.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node == null)
            return 0;
        if (node instanceof SubdiskProps)
            return 1;
        if (node instanceof DiskProps)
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
            // The disk's VxvmId, taken from the wrapped object, keys the subdisk lookup.
            if (node instanceof DiskProps) {
                VxvmId diskid = (VxvmId)node.getObject();
                return session.services.diskService.getSubdiskTable(diskid);
            }
        } catch (Exception e) {
            // Any failure in these lookups is shown in a dialog, and the method then returns null.
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Subdisk VxHierarchy", e);
        }
        return null;
    }

    public boolean selectNode(VxPropsGuiObject node) {
        if (node instanceof SubdiskProps)
            return true;
        return false;
    }

    /**
     * Hides only disks flagged foreign-owned. Every other node, including null, is kept.
     */
    public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node instanceof DiskProps) {
            if (((DiskProps)node).isForeignOwned())
                return false;
            return true;
        }
        return true;
    }
}
