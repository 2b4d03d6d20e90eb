/*
 * Hierarchy for browsing disk groups, volumes and mirrors. getTable loads the disk groups at the
 * root, the volumes of a disk group, and the mirrors of a volume. includeNode hides some volumes,
 * and selectNode accepts exactly the nodes that includeNode shows.
 */
package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.util.DGPlexHier;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;

/**
* MHierarchy extends DGPlexHier in order to provide a domain specific
* hierarchy of disk groups, volumes and mirrors.
*/

public class MHierarchy extends DGPlexHier {

	public VxRemoteTable getTable(VxPropsGuiObject target, VxPropsGuiObject revised) {
		VxvmId targetId;
		VxvmId revisedId;

		try {
			if(revised == null && target == null) 
				return session.vmServer.getDiskGroupTable();
			targetId = (VxvmId)target.getObject();
			// A disk group expands to its volumes, and a volume under a disk group expands to its
			// mirrors. Any other pairing returns null.
			if(target instanceof DiskGroupProps)
				return session.services.dgService.getVolumeTable(targetId);
			else if(revised instanceof DiskGroupProps &&
				target instanceof VolumeProps)
        	 	        return session.services.volumeService.getMirrorTable(targetId);
			else
				return null;		/* shouldn't get here */
		}
		catch(Exception e) {
			// A failed remote call is reported through Bug.fail and an error dialog, and null is
			// returned.
			Bug.fail(e + ": MHierarchy(getTable) couldn't get table");
			VGuiUtil.displayException(new VFrame(), VxClient.resource, "Mirror Table", e);
		}
		return null;
	}


	public boolean includeNode(VxPropsGuiObject target, VxPropsGuiObject revised) {
		boolean aboveok=true;

		// A volume is hidden when it is RAID-5, when it has at most one mirror and no snapshot, or
		// when its layout is changing. For example, a volume with one mirror and a snapshot stays
		// visible, and nodes that are not volumes are always included.
		if (target instanceof VolumeProps) {
			VolumeProps vprop = (VolumeProps)target;
			if(vprop.isRaid5())
				aboveok = false;
			else if (vprop.nummirrors <= 1 && !vprop.hassnap)
				aboveok = false;
			else if (vprop.changingLayout())
			{
				aboveok = false;
			}
		}
		return aboveok;
	}

	/** a node can be selected exactly when it is included in the hierarchy.
	*/
	public boolean selectNode(VxPropsGuiObject target) {
	// Because includeNode passes every node that is not a volume, such as a disk group, those
	// nodes are selectable as well.
	if (includeNode(target, null))
	{
		return true;
	}
	else
	{
		return false;
	}
}

}
