package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

//
// Filter which gives only non-RAID-5 volumes with more than one mirror
// that are not changing layout
//
class RM3Hierarchy extends DGVolumeHier
{
    /**
     * Shows only non-RAID-5 volumes that have at least two mirrors and are not changing layout.
     * Other node types pass.
     */
    public boolean includeNode( VxPropsGuiObject prop, VxPropsGuiObject parent )
    {
	if( prop instanceof VolumeProps) {
	    VolumeProps props = (VolumeProps)prop;
		if( props.isRaid5() )
			return( false );

		if( props.nummirrors <= 1 )
			return( false );

		if( props.changingLayout() ) {
			return( false );
		}
	}
	return true;
    }

    /**
     * A node is selectable exactly when it is shown.
     */
    public boolean selectNode( VxPropsGuiObject prop )
    {
	return includeNode( prop, null );
    }
}
