package vrts.vm.dgtasks;

import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

class UpgradeDGSelectorFilter extends VxSelectorFilter
{
  public UpgradeDGSelectorFilter()
  {
    super();
  }

  /**
   * Accepts only disk groups whose current flag is false, so groups already at the current version
   * do not appear in the browser. Other node types are rejected.
   */
  public boolean selectNode(VxPropsGuiObject node)
  {
    boolean result = false;
    if (node instanceof DiskGroupProps) {

	DiskGroupProps dgProps = (DiskGroupProps) node;
	/*
	 * Don't show disk groups that are already of the current version.
	 * Only old versions.
	 */
	if (dgProps.current)
	    result =  false;
	else 
	    result =  true;
    }
    return result;
  }
}
