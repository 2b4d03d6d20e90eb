package vrts.vxfw.util;

/**
 * Filter used to assist in determining if a particular object is
 * selectable (eligible) for selection in a VxHierarchy-based component
 * (e.g., VxHierarchyTree).  By default every node is selectable.
 */
public class VxSelectorFilter  {
    /**
     * Every node is accepted by default; subclasses narrow this.
     */
    public boolean selectNode(VxPropsGuiObject pgo)
    {
	return true;
    }
}
