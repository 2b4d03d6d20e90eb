/*
 * Hierarchy for browsing volumes. Disk groups are always included, and a volume is included only
 * when it is started and its layout is not changing. selectNode applies the same test, so disk
 * groups can be selected too.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

class EVVxHierarchy extends DGVolumeHier {
 
  public boolean includeNode(VxPropsGuiObject target, VxPropsGuiObject revised) {
    if (target instanceof VolumeProps) {
      VolumeProps tprop = (VolumeProps)target;
      if (tprop.changingLayout())
	return false;

      if (tprop.isStarted())
	return true;
    }
    else if (target instanceof DiskGroupProps)
      return true;

    return false;
  }

  public boolean selectNode(VxPropsGuiObject target) {
      return includeNode(target, null);
  }

}
