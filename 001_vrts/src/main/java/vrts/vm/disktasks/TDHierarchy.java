/*
 * Supplies the disk tree for the online and offline disk dialogs. getTable names the remote table
 * for each level, getNodeType tells the browser how to treat a parent, and includeNode and
 * selectNode filter disks by state. The showonline flag flips both filters: true lists disks that
 * are not offline so they can be taken offline, and false lists only offline disks.
 */
package vrts.vm.disktasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.Controller;
import vrts.remote.disk.ControllerProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

class TDHierarchy extends VxHierarchy {

    /**
     * True for the offline dialog, so the tree shows disks that are not in StateOffline.
     */
    private boolean showonline;	    

    TDHierarchy() {
	super(VxClient.getSession());		// Use the client session
    }

    TDHierarchy(boolean pconline) {
	this();
	showonline = pconline;
    }

    /**
     * Returns 1 below a disk, 2 below a controller or a free-disk or all-disk table, and 0 when
     * either argument is null or for any other parent.
     */
    public byte getNodeType(VxPropsGuiObject pparent,
                                    VxPropsGuiObject pchild) {

        if (pparent == null || pchild == null)
            return 0;

        if (pparent instanceof DiskProps) {
            return 1;
        }

	if (pparent instanceof ControllerProps)
	    return 2;

        if (pparent instanceof TableProps) {
            TableProps tp = (TableProps)pparent;
	    if (tp.getType() == TableProps.FreeDisks ||
		tp.getType() == TableProps.AllDisks)
		return 2;
	    else
		return 0;
        }

        return 0;

    }


    /**
     * A null parent is the root and gets the controller table. A controller expands to its own
     * disk table. A free-disk table node is replaced by the server's FDP disk table, and other
     * table nodes use their own table. On an exception the error is displayed and null is
     * returned, the same result as an unmatched parent.
     */
    public VxRemoteTable getTable(VxPropsGuiObject pparent,
                                          VxPropsGuiObject pchild) {
	
	try {
	    if (pparent == null) {
		return session.vmServer.getControllerFDPTable();
            }

	    if (pparent instanceof ControllerProps) {
		return ((Controller)pparent.getObject()).getDiskTable();
	    }

            if (pparent instanceof TableProps) {
                TableProps tp = (TableProps)pparent;
                if (tp.getType() == TableProps.FreeDisks) {
		    return session.vmServer.getFDPDiskTable();
                }
                else
                    return tp.table;
            }
        }
        catch (Exception e) {
	    VGuiUtil.displayException(new VFrame(), VxClient.resource,"Toggle Disk Hierarchy", e);	    
        }

        return null;

    }

    /**
     * Foreign-owned, imported and not-set-up disks are rejected before the flag split, so an
     * imported disk, for example, is hidden in both dialogs.
     */
    public boolean includeNode(VxPropsGuiObject pobject, VxPropsGuiObject pchild) {
	// All others are not checked.
	if (!(pobject instanceof DiskProps))
	    return true;

	// Foreign-owned disks don't show up.
	DiskProps dp = (DiskProps)pobject;
	if (dp.isForeignOwned())
	    return false;

	// Exclude the following disk states:
	//
	if (dp.state == DiskProps.StateImported ||
           dp.state == DiskProps.StateNotSetup)
	    return false;

	// The offline dialog lists disks not in state 1,
	// the online dialog lists disks in state 1.
	if (showonline) {
	    if (dp.state == DiskProps.StateOffline)
		return false;
	    else
		return true;
	}
	else {
	    if (dp.state == DiskProps.StateOffline)
		return true;
	    else
		return false;
	}
    }


    /**
     * Unlike includeNode, no foreign-owned or state exclusions apply here, and nodes that are not
     * disks, such as controllers, can never be selected.
     */
    public boolean selectNode(VxPropsGuiObject pobject) {

	if (!(pobject instanceof DiskProps))
	    return false;

	DiskProps dp = (DiskProps)pobject;

	// The offline dialog selects disks not in state 1,
	// the online dialog selects disks in state 1.
	// Other states will be dealt with at the server.
	if (showonline) {
	    if (dp.state == DiskProps.StateOffline)
		return false;
	    else
		return true;
	}
	else {
	    if (dp.state == DiskProps.StateOffline)
		return true;
	    else
		return false;
	}

    }
}
