package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Nodes that are not volumes are always shown. A volume is hidden if it is RAID-5, changing
 * layout, or of the new type. It is also hidden if it has at most one mirror and no snapshot; one
 * mirror plus a snapshot is still shown.
 */
class DisableMirrorHierarchy extends MHierarchy {

    public boolean includeNode( VxPropsGuiObject props, // props for node
            VxPropsGuiObject parent) {
        boolean display_vol = true;
        if( props instanceof VolumeProps ) {
            VolumeProps vp = ( VolumeProps )props;
            // only show those volumes that are mirrored
            // or snapshotted
            if( vp.isRaid5() )// raid5 can't be mirrored
                display_vol = false;
            else if( vp.nummirrors <= 1 && !vp.hassnap )// has to be a
                // either mirror or
                // has a snap
                display_vol = false;
            else if( vp.changingLayout() )
                display_vol = false;
            else if( vp.isNewType() )
                display_vol = false;
        }
        return display_vol;
    }
}
