package vrts.vm.voltasks;

import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

class DVVxHierarchy extends DGVolumeHier {
    /**
     * Only disk groups and stopped volumes that are not changing layout are included. Every other
     * kind of node is excluded.
     */
    public boolean includeNode( VxPropsGuiObject props, // props for node
            VxPropsGuiObject parent) // props for parent of node
    {
        VolumeProps vp;
        if( props instanceof VolumeProps ) {
            vp = ( VolumeProps )props;
            // skip volumes that are changing layout
            if( vp.changingLayout() )
                return false;
            // only select volumes that are stopped
            if( vp.isStopped() )
                return true;
            return false;
        }
        if( props instanceof DiskGroupProps )
            return true;
        return false;
    }

    /**
     * Selection follows the same rule as display, evaluated without a parent.
     */
    public boolean selectNode( VxPropsGuiObject props ) {
        return includeNode( props,null );
    }
}
