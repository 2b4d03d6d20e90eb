/*
 * Accepts a node only if it is a PlexProps whose needsRepair() is true; any other object,
 * including null, is rejected.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.PlexProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

// Selector filter that only allows plexes which need repair.

class RepairMirrorSelectorFilter extends VxSelectorFilter  {
    public RepairMirrorSelectorFilter() {
        super();
    }

    public boolean selectNode(VxPropsGuiObject obj) {
        if (obj instanceof PlexProps) {
            return (((PlexProps) obj).needsRepair ());
        }
        return false;
    }
}
