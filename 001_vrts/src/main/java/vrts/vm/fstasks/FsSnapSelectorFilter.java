/*
 * Browser filter for snapshot selection that accepts a node only when it is a FileSystemProps
 * whose fstype equals 2, hiding every other entry.
 */
package vrts.vm.fstasks;

import vrts.remote.disk.FileSystemProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectorFilter;

class FsSnapSelectorFilter
extends VxSelectorFilter    {
  
  public FsSnapSelectorFilter()   {
    super();
  }
  
  public boolean selectNode(VxPropsGuiObject vxpgo)   {
    if ( ! (vxpgo instanceof FileSystemProps)) {
      return false;
    }
    FileSystemProps fsProp = (FileSystemProps)vxpgo;
    if (fsProp.fstype != 2)
      return false;
    return true;
  }
  
}
