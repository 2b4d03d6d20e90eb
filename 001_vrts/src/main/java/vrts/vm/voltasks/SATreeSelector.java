/*
 * Explorer selector for space allocation, working in namespace 11, whose name lookups are limited
 * to the disk group in dgname when one is given.
 */
package vrts.vm.voltasks;

import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorerSelector;

class SATreeSelector extends VxExplorerSelector {

    String dgname;

    public SATreeSelector (VxSelection tree, VxSelection list,
			   SAHierarchy hier, int explorerWidth,
			   int explorerRows,
			   VxSelectPolicy policy, String dgname,
			   String selectorName) {
	super (tree, list, hier, explorerWidth, explorerRows, policy, true,
	       selectorName, VmBrand.getVmBrand ());
	this.dgname = dgname;
        setNamespace(11);
    }

    /**
     * With dgname "dg1", "disk01" becomes "dg1/disk01", a name already prefixed "dg1/" is kept,
     * and "dg2/disk01" gives null. The lookup tries the resulting name in namespace 11, then the
     * name as typed in namespace 9. A non-unique name is thrown again to the caller, while any
     * other failure is shown and yields null.
     */
    public VxPropsGuiObject findObject (String name)
      throws VxNameNotUniqueException {
      String newname = name;

      if (dgname != null) {
	int loc = name.indexOf ("/");
	if (loc != -1) {
	  if (dgname.equals(name.substring(0, loc)) == false) {
	    return null;
	  }
	} else {
	  newname = dgname + "/" + name;
	}
      }

      try {
        // first try the name prefixed with the disk group
	VxPropsGuiObject p = session.vmServer.findObjectProps
	  (newname, 11);
        if (p == null) {
          // then try the name as given
	  p = session.vmServer.findObjectProps (name,
					      9);
        }
	return p;
      } catch (VxNameNotUniqueException nuEx) {
	throw nuEx;
      } catch (Exception e) {
        showError (VxClient.resource, VxDialogUtil.createDialogTitle (
			session.server.getHostName (),
                        resource.getText ("Find Object")), e);
      }
      return null;
    } // findObject
} // SATreeSelector
