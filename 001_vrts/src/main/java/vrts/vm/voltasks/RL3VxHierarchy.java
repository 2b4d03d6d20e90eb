/*
 * Browser filter that keeps only volumes that have a log and are not changing layout, letting
 * every non-volume node through.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

//
// Filter which gives only volumes with a log that are not changing layout
//
class RL3VxHierarchy extends DGVolumeHier
{
    public boolean includeNode( VxPropsGuiObject prop, VxPropsGuiObject parent )
    {
        if( prop instanceof VolumeProps) {
            VolumeProps props = (VolumeProps)prop;
            boolean hasLog = props.haslog;
            if( !hasLog )
                return false;
            if( props.changingLayout() )
                return false;
        }
        return true;
    }

    /**
     * Selection follows the same rule as display; the parent argument is unused.
     */
    public boolean selectNode( VxPropsGuiObject prop )
    {
        return includeNode( prop, null );
    }
}
