/*
 * Browser filter for volumes with alerts and plexes that need repair. RAID-5, alert-free,
 * layout-changing and new-type volumes are hidden, plexes show only when they need repair, and
 * other nodes pass.
 */
package vrts.vm.voltasks;

import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;

//
// Filter which gives only non-RAID-5 volumes with alerts and
// plexes that need repair
//
public class RMHierarchy extends MHierarchy
{
    public boolean includeNode( VxPropsGuiObject prop, VxPropsGuiObject parent )
    {
        if( prop instanceof VolumeProps) {
	    VolumeProps props = (VolumeProps)prop;
            if( props.isRaid5() )
	        return( false );

	    if( !props.hasAlert() )
                return( false );
	    if( props.changingLayout() )
		return( false );

	    if( props.isNewType() )
		return( false );
	}
	else if( prop instanceof PlexProps ) {
	    if( ( (PlexProps )prop ).needsRepair() )
		return( true );
	    else
		return( false );

	}
	return true;
    }

    /**
     * Selection uses the same test, so only plexes that need repair and qualifying volumes can be
     * picked.
     */
    public boolean selectNode( VxPropsGuiObject prop )
    {
        return includeNode( prop, null );
    }
}
