/*
 * Browser filter that is the opposite of the mount panel's: a volume node is shown and selectable
 * only when it has a mount point, and other nodes are shown but never selectable.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

class VolMountedSVxHierarchy extends DGVolumeHier {
    public boolean includeNode(VxPropsGuiObject obj, VxPropsGuiObject parent) {
        boolean visible = true;

        if (obj instanceof VolumeProps) {
            if (((VolumeProps)obj).mountPoint == null)
                visible = false;
        }

        return visible;
    }

    public boolean selectNode(VxPropsGuiObject obj) {
        if (obj instanceof VolumeProps) {
            if (((VolumeProps) obj).mountPoint == null) {
                return false; 
            }
            return true;
        }
        return false;
    }
}
