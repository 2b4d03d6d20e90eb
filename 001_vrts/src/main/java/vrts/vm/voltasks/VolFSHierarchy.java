/*
 * Disk group and volume hierarchy that, for a disk group node, asks the disk group service for
 * that group's table of volumes with file systems; every other node is handled by DGVolumeHier. If
 * the service throws, the exception is shown in a new frame and null is returned instead of a
 * table.
 */
package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.DGVolumeHier;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Disk group / volume hierarchy that lists only volumes with file systems.
 */

public class VolFSHierarchy extends DGVolumeHier {

    public VolFSHierarchy()
    {
	super();
    }
    
    
    public VxRemoteTable getTable(VxPropsGuiObject disk, 
					 VxPropsGuiObject obj) {
	
	if (disk instanceof DiskGroupProps) {
	    
	    // The disk group node's object is cast to VxvmId to key the service call.
	    VxvmId id = (VxvmId) disk.getObject();
	    try {
		return session.services.dgService.getFSVolumeTable(id);
	    } catch (Exception e) {
		VGuiUtil.displayException(new VFrame(), 
					  VxClient.resource,
					  "Disk Group / Volume VxHierarchy",
					  e);
		return null;
	    }
	} else
	    return super.getTable(disk, obj);
    }
}
