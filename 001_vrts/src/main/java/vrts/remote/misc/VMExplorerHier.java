package vrts.remote.misc;

import java.io.Serializable;

import vrts.remote.advfs.DomainProps;
import vrts.remote.advfs.DomainVolProps;
import vrts.remote.disk.Controller;
import vrts.remote.disk.ControllerProps;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Tree model for the explorer: getNodeType gives each node a byte code (0, 1 or 2) and getTable
 * gives the table backing a node.
 */
public class VMExplorerHier extends VxHierarchy implements Serializable {

	public VMExplorerHier() {
	}

	/**
	 * Need to override this to determine the leaf status of the node
	 * 
	 * @param	obj 	the VxPropsGuiObject of the node
	 * @param	parent 	the parent (for context) 
	 */
	public byte getNodeType(VxPropsGuiObject obj, VxPropsGuiObject parent) {
		// If I don't have a parent, I might be a leaf...
		if (parent == null) {
			// With no parent and no object, this is the root.
			if (obj == null) {
				// the root node
				return 0;
			}
			// At top level, disks, volumes and file systems get 2, but under a parent disks,
			// volumes and file systems get 1, so the code depends on context as well as class.
			if (obj instanceof DiskProps || obj instanceof VolumeProps || obj instanceof FileSystemProps) {
				return 2;  
			} else if (obj instanceof DiskGroupProps || obj instanceof ControllerProps) {
				return 0;
			}
		} else {
			if (obj instanceof DiskProps || obj instanceof VolumeProps) { // I'm a Disk or Volume GUI object
				return 1;
			} else if (obj instanceof FileSystemProps) {

				return 1; 
			} else if (obj instanceof DomainVolProps) {

				return 2;
			} else if (obj instanceof ControllerProps) {

				return 2; 
			} else if (obj instanceof DiskGroupProps) {
				// If I'm a Disk Group, I'm a parent
				return 0;
			} else if (obj instanceof TableProps) {
				// Only the table types listed get 2; any other type, including new ones, gets 0.
				switch (((TableProps) obj).getType()) {
					case TableProps.AllVolumes :
					case TableProps.AllDisks :
					case TableProps.AllFileSystems :
					case TableProps.UninitializedDisks :
					case TableProps.FreeDisks : 
					case TableProps.DGVolumes : 
					case TableProps.DGDisks : 
					case TableProps.DGFileSystems :
					case TableProps.AdvfsFileSets : 
					case TableProps.FreePartitions : 
					case TableProps.AdvfsVolumes :
					case TableProps.AdvfsVolume :
						return 2;
					default :
						return 0;
				}
			}
		}
		// Anything not matched above, such as a top-level TableProps or DomainVolProps, ends up as
		// 0.
		return 0;
	}

	/**
	 * Need to override this to return the proper short tables of each object type.
	 * 
	 * @param	obj		what's the VxPropsGuiObject for this?
	 * @param	parent	what's my parent?
	 */
	public VxRemoteTable getTable(VxPropsGuiObject obj, VxPropsGuiObject parent) {
		VxClientSession session = VxClient.getSession();
		VxRemoteTable retTab = null;

		// Any exception from the server calls is logged and turns into a null table, so callers
		// must accept null.
		try {
			if (obj == null) { // I'm the root node(s) !!!!
				retTab = session.vmServer.getTopTable();
			} else if (obj instanceof DiskProps
					|| obj instanceof VolumeProps) { // I'm a Disk or Volume GUI object
				// A disk or volume has a table only under a TableProps parent: AllVolumes and DGVolumes
				// ask the volume service, AllDisks and DGDisks the disk service, and every other type leaves null.
				if (parent != null && parent instanceof TableProps)
					switch (((TableProps) parent).getType()) {
						case TableProps.AllVolumes :
						case TableProps.DGVolumes :
							retTab = session.services.volumeService.getDiskTable((VxvmId) obj.getObject());
							break;
						case TableProps.AllDisks :
						case TableProps.DGDisks :
							retTab = session.services.diskService.getVolumeTable((VxvmId) obj.getObject());
							break;
						case TableProps.UninitializedDisks :
							retTab = null;
							break;
						case TableProps.FreeDisks :
							retTab = null;
							break;
					} //switch
			}

			else if (obj instanceof ControllerProps) {
				// Relies on the ControllerProps object wrapping a Controller, or the cast throws
				// and is caught below.
				retTab = ((Controller) obj.getObject()).getDiskTable();
			} else if (obj instanceof DiskGroupProps) {
				retTab = session.services.dgService.getDGExplorerTable((VxvmId) obj.getObject());
			} else if (obj instanceof DomainProps) {
				retTab = session.services.advfsService.getDomainExplorerTable(obj.getName());
			} else if (obj instanceof TableProps) {
				retTab = ((TableProps) obj).table;
			}
		} catch (Exception e) {
			Bug.stackTrace(e);
			retTab = null;
		}

		return retTab;
	}

	static final long serialVersionUID = -2212515689786420388L;
}
