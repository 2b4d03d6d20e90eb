/*
 * Selector filter for MountNfsLogDialog's browser: a node passes only when it is a FileSystemProps
 * whose fstype equals 2, so non-file-system nodes and other types are rejected.
 */
package vrts.vm.fstasks;

import vrts.remote.disk.FileSystemProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

/**
 * Filter Class for selector.
 */

class MountNfsLogSelectorFilter extends VxSelectorFilter
{
    /**
     * Accepts only file systems of type 2 (VxFS).
     */
    public boolean selectNode(VxPropsGuiObject object)
    {


        if (object instanceof FileSystemProps)
        {
            FileSystemProps fsprop = (FileSystemProps) object;
            if ((fsprop.fstype == 2))            
                return true;            
        }           
        return false;
    }
}
