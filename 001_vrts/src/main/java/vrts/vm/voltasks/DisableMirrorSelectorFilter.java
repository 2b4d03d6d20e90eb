/*
 * Filters a selection browser so that only plex nodes that do not need repair can be chosen, and
 * every other node type is rejected.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.PlexProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

class DisableMirrorSelectorFilter extends VxSelectorFilter {

  public DisableMirrorSelectorFilter () {
  }

  public boolean selectNode(VxPropsGuiObject object) {
    if (object instanceof PlexProps) {
      if (((PlexProps)object).needsRepair())
              return false;
      else
          return true;
    }
    return false;
  }

}
