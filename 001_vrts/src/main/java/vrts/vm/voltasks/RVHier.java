/*
 * Browser filter that hides only volumes that are changing layout, and uses the same rule for
 * which nodes can be selected.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

//
// Filter which skips volumes that are changing layout
//
class RVHier extends DGVolumeHier
{
    public boolean includeNode( VxPropsGuiObject prop, VxPropsGuiObject parent )
    {
        if( prop instanceof VolumeProps ) {
            VolumeProps props = (VolumeProps) prop;
            if( props.changingLayout() )
                return false;
        }
        return true;
    }

    /**
     * includeNode ignores its parent, so passing null is fine.
     */
    public boolean selectNode( VxPropsGuiObject prop )
    {
        return includeNode( prop, null );
    }
}
