package vrts.vm.fstasks;

import vrts.remote.disk.FileSystemProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

/**
 * Filter Class for selector.
 */

class UmountNfsLogSelectorFilter extends VxSelectorFilter
{
    /**
     * Accepts only mounted file systems of type 2 (VxFS).
     */
    public boolean selectNode(VxPropsGuiObject object)
    {

        if (object instanceof FileSystemProps)
        {
            FileSystemProps fsprop = (FileSystemProps) object;
            // Needs type 2 and a mount point. Unlike the enable filter, a null mountPoint is
            // rejected.
            if ((fsprop.fstype == 2) && (fsprop.mountPoint != null)) 
                return true;
        }           
        return false;
    }
}
