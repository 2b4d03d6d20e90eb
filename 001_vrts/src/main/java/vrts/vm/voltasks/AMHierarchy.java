package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 *	Hierarchy of disk groups, volumes and mirrors used when adding
 *	a mirror. RAID-5 volumes and volumes changing layout are excluded.
 */

class AMHierarchy extends VxHierarchy   {
	public AMHierarchy() {
		super(VxClient.getSession());
	}
	/**
	 * Returns 2 for disk groups, 1 for volumes and plexes, and 0 for anything else, including
	 * null.
	 */
	public byte getNodeType(VxPropsGuiObject newGO, VxPropsGuiObject selGO) {
		byte byteRet = 0;
		if ( newGO == null ) {
			// newGO is null before volume is selected
			;
		} else if  (    newGO instanceof DiskGroupProps) {
			byteRet = 2;
		} else if (newGO instanceof VolumeProps)  {
			byteRet = 1;
		} else if (newGO instanceof PlexProps) {
			byteRet = 1;
		} 
		return byteRet;
	}
	/**
	 * @return a remote vxgettable table interface that implements getGuiRemVector.
	 */
	public VxRemoteTable getTable(VxPropsGuiObject newGO, VxPropsGuiObject selGO) {
		VxRemoteTable vRet = null;
		try	{
			// With no selection, a new object gets its volume table, and with no new object the
			// disk group table is returned.
			if (selGO == null) {
 				if (newGO != null)  {
					VxvmId id = (VxvmId)newGO.getObject();
 					vRet = session.services.dgService.getVolumeTable(id);
				} else {
 					vRet = session.vmServer.getDiskGroupTable();
                        }
			} else {
			
				// A selection requires a non-null newGO. A mirror table is returned only for a
				// volume under a selected disk group. Other combinations return null.
				VxvmId id = (VxvmId)newGO.getObject();
                           if ( newGO instanceof DiskGroupProps ) {
 				vRet = session.services.dgService.getVolumeTable(id);

                           } else if ( selGO instanceof DiskGroupProps && newGO instanceof VolumeProps) {
            			vRet = session.services.volumeService.getMirrorTable(id);
				}
			}
		} catch (Exception e) {
			// Any failure is shown in a dialog, and the method then returns null.
			VGuiUtil.displayException(new VFrame(),VxClient.resource,"Add Mirror", e);
		}
		return vRet;
	}

	/**
	 *  This is to exclude raid5 volumes, which can not have mirrors.
	 */
	public boolean includeNode (VxPropsGuiObject newGO, VxPropsGuiObject selGO) {
		// Non-volume objects are always included.
		boolean bRet = true;
		if ((newGO instanceof VolumeProps)) {
			VolumeProps vp = (VolumeProps)newGO;
			if ((vp.isRaid5())) 
				bRet = false ;
			else if (vp.changingLayout()) {
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * Only volumes that are not RAID-5 and not changing layout can be selected
	 */
	public boolean selectNode(VxPropsGuiObject selGO) {
		// Anything that is not a volume is never selectable.
		boolean bRet = true;
		if (selGO instanceof VolumeProps ) {
			VolumeProps vp = (VolumeProps)selGO;
			if ((vp.isRaid5())) 
				bRet = false ;
			else if (vp.changingLayout()) {
				bRet = false;
			}
		} else {
			bRet = false;
		}
		return bRet;
	}
}
