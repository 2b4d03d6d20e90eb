package vrts.vm.util;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGVolumeHier extends VxHierarchy {
    public DGVolumeHier() { super(VxClient.getSession()); }
    /**
     * Everything that is not a volume is typed 2, null included.
     */
    public byte getNodeType(VxPropsGuiObject node, VxPropsGuiObject parent) {
        if (node instanceof VolumeProps)
            return 1;
        return 2;
    }

    /**
     * The root table is returned whenever parent is null, whatever node is. Below that, only disk
     * groups expand, to their volume tables. Failures are shown in a dialog and return null.
     */
    public VxRemoteTable getTable(VxPropsGuiObject node, VxPropsGuiObject parent) {
        try {
            if (parent == null)
                return session.vmServer.getDiskGroupTable();
            if (node instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)node.getObject();
                return session.services.dgService.getVolumeTable(dgid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Volume VxHierarchy", e);
        }
        return null;
    }

    public boolean selectNode(VxPropsGuiObject node) {
        if (node instanceof VolumeProps)
            return true;
        return false;
    }
}
