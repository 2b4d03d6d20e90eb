/*
 * Accepts only DiskGroupProps nodes, so a browser using this filter lists disk groups alone.
 */
package vrts.vm.dgtasks;

import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

class RecoverDGSelectorFilter extends VxSelectorFilter
{
    public boolean selectNode(VxPropsGuiObject node)
    {
        boolean result = false;

        if (node instanceof DiskGroupProps) {

            result = true;

        }
        return result;
    }
}
