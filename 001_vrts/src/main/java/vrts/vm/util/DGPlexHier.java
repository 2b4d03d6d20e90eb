/*
 * Shapes a three-level browse tree of disk groups, their volumes and each volume's plexes, with
 * plexes as the only selectable nodes. getTable walks down by node type, asking dgService for a
 * group's volume table and volumeService for a volume's mirror table.
 */
package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGPlexHier extends VxHierarchy {
    public DGPlexHier() { super(VxClient.getSession()); }
    /**
     * Volumes expand (2) and plexes are leaves (1). Disk groups, null and any other node all give
     * 0.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node != null) {
            if (node instanceof DiskGroupProps)
                return 0;
            if (node instanceof VolumeProps)
                return 2;
            if (node instanceof PlexProps)
                return 1;
        }
        if (node != null && parent != null)
            return 0;
        return 0;
    }

    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        try {
            if (parent == null && node == null)
                return session.vmServer.getDiskGroupTable();
            VxvmId id = (VxvmId)node.getObject();
            if (node instanceof DiskGroupProps)
                return session.services.dgService.getVolumeTable(id);
            // A volume's mirror table is fetched only when its parent is a disk group. A volume
            // under any other parent gets null.
            if (parent instanceof DiskGroupProps
                        && node instanceof VolumeProps)
                return session.services.volumeService.getMirrorTable(id);
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Plex VxHierarchy", e);
        }
        return null;
    }

    public boolean selectNode(VxPropsGuiObject node) {
        if (node instanceof PlexProps)
            return true;
        return false;
    }
}
