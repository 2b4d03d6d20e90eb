/*
 * Keeps a volume row when its props carry a mount point, or otherwise when the server finds a
 * vfstab entry for its disk group and name; other rows are dropped.
 */
package vrts.remote.vm;

import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxPropsGuiObject;

public class VolumeFSFilter implements VxTableFilter
{

    public boolean filter(VxPropsGuiObject obj)
    {
       	VolumeProps props = (VolumeProps)obj;
        if(props.mountPoint != null) {
            return true;
        } else {
            if(VxServerUtil.get_vfstab_entry(props.diskgroupname, props.name) == null)
                return false;
            return true;
        }
    }

}
