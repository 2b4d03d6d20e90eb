/*
 * Hierarchy for browsing disk groups, volumes and their logs. getTable supplies the rows for each
 * level, includeNode hides volumes whose layout is changing, and selectNode lets only volumes
 * whose layout is not changing be chosen. getNodeType maps a disk group to 2, a volume to 1 and
 * anything else to 0.
 */
package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * LogHierarchy extends VxHierarchy in order to provide a domain specific hierarchy of disk groups, volumes and logs.
 */

public class LogHierarchy extends VxHierarchy {

  public LogHierarchy() {
		super(VxClient.getSession());
		
	}

	public byte getNodeType (VxPropsGuiObject nodeProps, VxPropsGuiObject nodeParent) {
		if (nodeProps != null) {
			if (nodeProps instanceof DiskGroupProps)
				return 2;
			else if (nodeProps instanceof VolumeProps)
				return 1;
		}
		if (nodeProps == null || nodeParent == null)
			return 0;
		return 0;
	}

  public VxRemoteTable getTable(VxPropsGuiObject target, VxPropsGuiObject revised) {
    VxvmId targetId;
    VxvmId revisedId;

    try {
      // When both arguments are null, this is the root level, which lists disk groups.
      if (revised == null && target == null) return session.vmServer.getDiskGroupTable();
      targetId = (VxvmId)target.getObject();
      // Expanding a disk group lists its volumes, and expanding a volume under a disk group lists
      // its logs. Any other pairing yields null.
      if (target instanceof DiskGroupProps) {
	      revisedId = (VxvmId)target.getObject();
        return session.services.dgService.getVolumeTable(revisedId);
      }
	else if(revised instanceof DiskGroupProps &&
		target instanceof VolumeProps)
        	 return session.services.volumeService.getLogTable(targetId);
      else
	return null;		/* shouldn't get here */
    }
    catch(Exception e) {
      // A failed remote call is reported through Bug.fail and an error dialog, and the caller then
      // gets null.
      Bug.fail(e + ": LogSelector(getTable) couldn't get table");
	VGuiUtil.displayException(new VFrame(), VxClient.resource, "Log Table", e);
    }
    return null;
  }


  public boolean includeNode(VxPropsGuiObject target, VxPropsGuiObject revised) {
    boolean aboveok=true;

	// Only volumes are tested, so every other node is included.
	if (target instanceof VolumeProps) {
		VolumeProps vprop = (VolumeProps)target;
		if (vprop.changingLayout())
		{
			aboveok = false;
		}
	}
    return aboveok;
  }


  /** Only volumes whose layout is not being changed can be selected. */
  public boolean selectNode(VxPropsGuiObject target) {
      if (target instanceof VolumeProps) {
	  VolumeProps vo = (VolumeProps)target;
	  if (vo.changingLayout())
	      return false;

	  return true;
      }
      return false;
  }
}
