/*
 * Drives the space-allocation tree of controllers, disk groups and disks. getTable picks the child
 * table for each kind of parent, and getNodeType maps a parent to a byte code. includeNode and
 * selectNode hide disks that are not imported or are foreign-owned. The public dgname, when set,
 * limits disks and disk groups to one group.
 */
package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.Controller;
import vrts.remote.disk.ControllerProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

class SAHierarchy extends VxHierarchy {

    /**
     * Set by the caller. When it is null, nodes from every disk group pass the filter.
     */
    public String dgname;

    public SAHierarchy() {
        super(VxClient.getSession());
    }

    /**
     * A null parent gives 0, a disk gives 1, and a controller or disk group gives 2. A table gives
     * 0 when its type is 1 or 5 and 2 otherwise, and anything else gives 0.
     */
    public byte getNodeType (VxPropsGuiObject parentP, VxPropsGuiObject p) {

        if (parentP == null) {
            return 0;
        }
        if (parentP instanceof DiskProps) {
            return 1;
        }
        if (parentP instanceof ControllerProps) {
            return 2;
        }
        if (parentP instanceof TableProps) {
	    byte type = ((TableProps)parentP).getType();
	    if (type == 1 ||
		type == 5)
		return 0;
      	    else
		return 2;
        }
        if (parentP instanceof DiskGroupProps) {
            return 2;
        }
        return 0;

    } // getNodeType

    /**
     * Get the table from the parent
     */
    public VxRemoteTable getTable (VxPropsGuiObject parentP,
                                    VxPropsGuiObject p)  {
        VxRemoteTable table = null;

        try {
            // A null parent means the root, so the server's top space-allocation table is used.
            if (parentP == null) { // make the top node
                table = session.vmServer.getTopSpaceAllocationTable ();
            } else if (parentP instanceof TableProps) {
                TableProps tp = (TableProps) parentP;
                table = tp.table;
            } else if (parentP instanceof DiskProps) {
                table = session.services.diskService.getVolumeTable ((VxvmId) parentP.getObject ());
            } else if (parentP instanceof DiskGroupProps) {
                table = session.services.dgService.getDiskTable ((VxvmId) parentP.getObject ());
            } else if (parentP instanceof ControllerProps) {
		Controller d = (Controller) parentP.getObject();
		table = d.getDiskTable ();
	    }
        } catch (Exception e) {
		Bug.test (e+": can't get table");
	    VGuiUtil.displayException (new VFrame(), VxClient.resource,
				       "Space Allocation", e);
	}
        return table;
    } // getTable

    /**
     * Include the node in the tree.
     */
    public boolean includeNode (VxPropsGuiObject parentP, VxPropsGuiObject p)  {
        if (parentP instanceof DiskProps) {
            DiskProps dp = (DiskProps) parentP;
            // Only imported disks that are not foreign-owned are kept.
            if (dp.state != DiskProps.StateImported || dp.isForeignOwned ()) {
                return false;
            }

            if (dgname != null) {
                // For example, with dgname "dg1" a disk whose dgname is "dg2" is hidden.
                if (dgname.equals(dp.dgname) == false) {
                    return false;
                }
            }
        } else if (parentP instanceof DiskGroupProps) {
            if (dgname != null) {
                DiskGroupProps dgp = (DiskGroupProps) parentP;
                if (dgname.equals(dgp.name) == false) {
                    return false;
                }
            }
        }
        return true;
    } // includeNode

    /**
     * Include the node in the selection.
     */
    public boolean selectNode (VxPropsGuiObject p) {
        if (p instanceof ControllerProps) {
            return true;
        } else {
            return includeNode (p, null);
        }
    } // selectNode

} // SAHierarchy
