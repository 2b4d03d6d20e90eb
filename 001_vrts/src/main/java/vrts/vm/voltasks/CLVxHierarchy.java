package vrts.vm.voltasks;

import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Hierarchy filter for the relayout browser. Volumes whose layout is already changing are hidden
 * and cannot be picked. Other nodes stay visible but are not selectable.
 */
class CLVxHierarchy extends DGVolumeHier
{
    public boolean includeNode(VxPropsGuiObject o, VxPropsGuiObject node)
    {
        if (o instanceof VolumeProps)
            return !((VolumeProps)o).changingLayout();
        return true;
    }

    /**
     * Return true only for volumes whose layout is not currently
     * being changed, so they may be selected in the browse panel.
     * @param object The object to be tested.
     */
    public boolean selectNode(VxPropsGuiObject object)
    {
        if (object instanceof VolumeProps)
            return !((VolumeProps)object).changingLayout();
        return false;
    }
}
