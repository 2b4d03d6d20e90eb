/*
 * Supplies the disk browser of the Add Disk dialog with its tree: getTable gives the remote table
 * of children for a node, includeNode hides some disks, selectNode allows only disks to be picked,
 * and getNodeType classifies each node. The tree starts at the server's controller table when the
 * parent is null. Controllers open onto their own disk tables, and table nodes open onto their own
 * tables. Any failure in getTable is shown in a dialog and yields null.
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

public class ADHierarchy extends VxHierarchy
{

    public ADHierarchy()
    {
        super(VxClient.getSession());
    }

    /**
     * Picks the child table from the type of the first argument. A node that is not null, a
     * ControllerProps or a TableProps falls through to null, so it gets no children.
     */
    public VxRemoteTable getTable(VxPropsGuiObject vxpropsguiobject, VxPropsGuiObject vxpropsguiobject1)
    {
        try
        {
            if(vxpropsguiobject == null)
                return session.vmServer.getControllerFDPTable();
            if(vxpropsguiobject instanceof ControllerProps)
                return ((Controller)vxpropsguiobject.getObject()).getDiskTable();
            if(vxpropsguiobject instanceof TableProps)
            {
                TableProps tableprops = (TableProps)vxpropsguiobject;
                // A FreeDisks table is answered with the server's disk table for it, not with the
                // table it carries.
                if(tableprops.getType() == TableProps.FreeDisks)
                    return session.vmServer.getFDPDiskTable();
                else
                    return tableprops.table;
            }
        }
        catch(Exception exception)
        {
            // Server and cast errors are caught here, shown in a new frame under the "Add Disk
            // Hierarchy" title, and turned into a null table.
            VGuiUtil.displayException(new VFrame(), VxClient.resource, "Add Disk Hierarchy", exception);
        }
        return null;
    }

    public boolean includeNode(VxPropsGuiObject vxpropsguiobject, VxPropsGuiObject vxpropsguiobject1)
    {
        if(!(vxpropsguiobject instanceof DiskProps))
            return true;
        DiskProps diskprops = (DiskProps)vxpropsguiobject;
        // A disk stays visible only when its state is none of the five listed and it is not
        // foreign-owned. A disk in any of those states is left out of the browser.
        if(diskprops.state != DiskProps.StateOffline && diskprops.state != DiskProps.StateImported && diskprops.state != DiskProps.StateDeported && diskprops.state != DiskProps.StateLocked && diskprops.state != DiskProps.StateDisconnected && !diskprops.isForeignOwned())
            return true;
        else
            return false;
    }

    public boolean selectNode(VxPropsGuiObject vxpropsguiobject)
    {
        if(vxpropsguiobject instanceof DiskProps)
            return true;
        return false;
    }

    public byte getNodeType(VxPropsGuiObject vxpropsguiobject, VxPropsGuiObject vxpropsguiobject1)
    {
        // A null node or a null second argument gives 0 before any type test. Disks give 1 and
        // controllers give 2.
        if(vxpropsguiobject == null || vxpropsguiobject1 == null)
            return 0;
        if(vxpropsguiobject instanceof DiskProps)
            return 1;
        if(vxpropsguiobject instanceof ControllerProps)
            return 2;
        if(vxpropsguiobject instanceof TableProps)
        {
            TableProps tableprops = (TableProps)vxpropsguiobject;
            // Only FreeDisks and AllDisks tables are treated like controllers; every other table type gives
            // 0.
            if(tableprops.getType() == TableProps.FreeDisks || tableprops.getType() == TableProps.AllDisks)
                return 2;
            else
                return 0;
        } else
        {
            return 0;
        }
    }
}
