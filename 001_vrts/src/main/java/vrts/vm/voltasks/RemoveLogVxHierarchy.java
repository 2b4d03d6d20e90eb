/*
 * Supplies tables for a three-level browse tree of disk groups, their volumes and each volume's
 * logs. Volumes that have no logs or are changing layout are left out.
 */
package vrts.vm.voltasks;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxPropsGuiObject;

class RemoveLogVxHierarchy extends vrts.vm.util.DGPlexHier {
	/**
	 * The level comes from the arguments: no key and no parent gives the disk-group table, a
	 * disk-group key gives its volumes, and a volume under a disk group gives its log table. Any
	 * other pair, or a server error shown in a dialog, returns null.
	 */
	public vrts.vxfw.services.tables.VxRemoteTable getTable(VxPropsGuiObject key, VxPropsGuiObject parent) {
		try {
			if (parent == null && key == null) return session.vmServer.getDiskGroupTable();
			VxvmId id = (VxvmId) key.getObject();
			if (key instanceof DiskGroupProps) return session.services.dgService.getVolumeTable(id);
			if (parent instanceof DiskGroupProps && key instanceof VolumeProps) return session.services.volumeService.getLogTable(id);
		} catch (Exception e) {
			VGuiUtil.displayException(new VFrame(), vrts.vxfw.util.VxClient.resource, "Remove Log", e);
		}
		return null;
	}

	public boolean includeNode(VxPropsGuiObject key, VxPropsGuiObject parent) {
		// Volumes without logs or in the middle of a layout change are hidden; every other node is
		// kept.
		if (key instanceof VolumeProps) {
			VolumeProps v = (VolumeProps) key;
			if (!v.haslog) return false;
			if (v.changingLayout()) return false;
		}
		return true;
	}

	/**
	 * Selection applies the same test with no parent.
	 */
	public boolean selectNode(VxPropsGuiObject pobject) {
		return includeNode(pobject, null);
	}
}
