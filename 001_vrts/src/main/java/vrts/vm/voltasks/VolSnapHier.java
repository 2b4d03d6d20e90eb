/*
 * Filters the volume tree for snapshots: it hides, and refuses to select, volumes whose layout is
 * changing, and RAID-5 volumes when the server lacks layered-volume support. includeNode keeps all
 * other node types, while selectNode accepts only volumes. supportsLayered is read once, when the
 * object is created.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

class VolSnapHier extends DGVolumeHier {
    boolean supportsLayered = session.services.supportsLayeredVols;

    public boolean includeNode(VxPropsGuiObject o, VxPropsGuiObject parent) {
	if (o instanceof VolumeProps) {
	    VolumeProps v = (VolumeProps)o;
	    if (v.changingLayout()) {
		return false;
	    }
	    if (v.isRaid5() && !supportsLayered) {
		return false;
	    }
        }
	return true;
    }

    public boolean selectNode(VxPropsGuiObject o) {
	if (o instanceof VolumeProps) {
	    VolumeProps v = (VolumeProps)o;
	    if (v.changingLayout()) {
		return false;
	    }
	    if (v.isRaid5() && !supportsLayered) {
		return false;
	    }
	    return true;
        } else {
	    return false;
	}
    }
}
