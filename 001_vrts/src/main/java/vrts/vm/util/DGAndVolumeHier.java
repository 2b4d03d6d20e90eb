/*
 * Builds a two-level browse tree of disk groups and their volumes on top of VxHierarchy. getTable
 * fetches the combined root table from the session's vmServer and fetches a disk group's volume
 * table from dgService, keyed by the VxvmId that the node wraps. getNodeType and selectNode make
 * volumes the only leaves that can be picked.
 */
package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGAndVolumeHier extends VxHierarchy {
    public DGAndVolumeHier() { super(VxClient.getSession()); }
    /**
     * Volumes are typed 1 and are the only selectable nodes. Disk groups and DGVolumes tables are
     * typed 2, which getTable expands. Null and anything else give 0.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node == null)
            return 0;
        if (node instanceof VolumeProps)
            return 1;
        if (node instanceof DiskGroupProps)
            return 2;
        if (node instanceof TableProps && ((TableProps)node).getType() == TableProps.DGVolumes)
            return 2;
        return 0;
    }

    /**
     * Null marks a node with nothing to expand. Any exception from the remote calls is shown in a
     * dialog and also yields null.
     */
    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        try {
            if (node == null)
                return session.vmServer.getDGAndVolumeTable();
            if (node instanceof TableProps)
                return ((TableProps)node).table;
            if (node instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)node.getObject();
                return session.services.dgService.getVolumeTable(dgid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group and Volume VxHierarchy", e);
        }
        return null;
    }

    /**
     * Disk groups and table nodes can be opened but not chosen. The class does not override
     * includeNode, so nothing is filtered here.
     */
    public boolean selectNode(VxPropsGuiObject node) {
        if (node instanceof VolumeProps)
            return true;
        return false;
    }
}
