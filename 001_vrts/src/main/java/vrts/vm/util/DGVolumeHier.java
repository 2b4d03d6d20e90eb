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
    public byte getNodeType(VxPropsGuiObject obj1, VxPropsGuiObject parent) {
        if (obj1 instanceof VolumeProps)
            return 1;
        return 2;
    }

    /**
     * The root table is returned whenever parent is null, whatever obj1 is. Below that, only disk
     * groups expand, to their volume tables. Failures are shown in a dialog and return null.
     */
    public VxRemoteTable getTable(VxPropsGuiObject obj1, VxPropsGuiObject parent) {
        try {
            if (parent == null)
                return session.vmServer.getDiskGroupTable();
            if (obj1 instanceof DiskGroupProps) {
                VxvmId dgid = (VxvmId)obj1.getObject();
                return session.services.dgService.getVolumeTable(dgid);
            }
        } catch (Exception e) {
            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group / Volume VxHierarchy", e);
        }
        return null;
    }

    public boolean selectNode(VxPropsGuiObject obj1) {
        if (obj1 instanceof VolumeProps)
            return true;
        return false;
    }
}
