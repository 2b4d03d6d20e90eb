/*
 * Keeps the VolDisk view in step with the server for one disk group. The constructor fetches that
 * group's volume and disk tables and the full subdisk table, then narrows the subdisk table to the
 * group with a SubdisksFilter. It registers itself as observer on the three resulting tables. Each
 * update is routed by table to VolDiskData, which rebuilds its rows and columns, and the grid is
 * then refreshed. cleanup or finalize unregisters the observers.
 */
package vrts.vm.voldisk;

import java.rmi.RemoteException;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxServerTableObserver;

/**
 * table class that defines and manages the tables used by
 *	the VolDisk view. it handles three kinds of objects
 *	created on the server side, disks, volumes, and subdisks.
 */
public class VolDiskTables implements VxServerTableObserver
{

	private VxClientSession session;
	private VxRemoteTable Subdisks; // sub-disk table (unfiltered)
	private VxClientTableObservers ctc;
	private VolDiskGrid grid;	// main body

	public VolDiskData vold_data; // internal data tables

	VxRemoteTable filtered_Disks;
	VxRemoteTable filtered_Volumes;
	VxRemoteTable filtered_Subdisks;

	VxvmDGId dgid;

	/**
	 * constructor
	 */
	public VolDiskTables(VxClientSession session, VxPropsGuiObject props, VolDiskGrid grid)
	{
		// Shared observer registry; the same object is needed later to remove these observers.
		ctc = VxClientTableObservers.getVxClientTableObservers();
		this.session = session;
		this.grid = grid;
		
		// Created before the remote calls, so vold_data exists even if fetching the tables fails.
		vold_data = new VolDiskData(this.grid);

		// props must be a DiskGroupProps, otherwise this cast throws ClassCastException.
		dgid = ((DiskGroupProps)(props)).id;
		
		// get proper tables from vmserver
		try {
			filtered_Volumes = session.services.dgService.getVolumeTable(dgid);
			filtered_Disks = session.services.dgService.getDiskTable(dgid);
			Subdisks = session.vmServer.getAllSubdiskTable();
		} catch (RemoteException e) {
			System.out.println("caught Remote Exception");
			VFrame frm = new VFrame();
			VxClient.getVxClient();
			frm.showError(VxClient.resource, "VolDisk view", e);
			// On a remote failure no observer is registered and filtered_Subdisks stays null.
			return;
		}

		// set filter for subdisks object
		SubdisksFilter filter = new SubdisksFilter();
		// Must be set before filtering: the filter accepts only subdisks whose disk group equals
		// dgid and rejects every subdisk when dgid is null.
		filter.dgid = dgid;
		filtered_Subdisks = dofilter(Subdisks, filter);

		// add observers to these tables
		ctc.addObserver(this, filtered_Disks);
		ctc.addObserver(this, filtered_Volumes);
		ctc.addObserver(this, filtered_Subdisks);

	}

	/**
	 * creates a filtered version of the given table, or returns null
	 *	after showing an error
	 */
		 
	public VxRemoteTable dofilter(VxRemoteTable tab, VxTableFilter  used_filter)
   	{
		VxRemoteTable filtered = null;
		try {
			// Any exception is caught and shown in an error frame, and null is returned.
			filtered =  tab.createFilter(used_filter);
		} catch (Exception e) {
			VFrame frm = new VFrame();
			VxClient.getVxClient();
			frm.showError(VxClient.resource, "VolDisk view", e);
		}
		return (filtered);
	}

	/**
	 * updates the tables if there is some change from the inside
	 *	server
	 */
	public void update(VxRemoteTable server_table, VxTableChanges changes)
		throws RemoteException
	{
		// Tables are told apart with equals; an update from any other table only prints a message.
		if (server_table.equals(filtered_Disks)) {
			// Changes are applied first, then additions, then deletions. changeDisk adds a disk
			// whose id is not yet known, so a change can also create a row.
			processDisksChanged(changes);
			processDisksAdded(changes);
			processDisksDeleted(changes);
		} else if (server_table.equals(filtered_Volumes)) {
			processVolumesChanged(changes);
			processVolumesAdded(changes);
			processVolumesDeleted(changes);
		} else if (server_table.equals(filtered_Subdisks)) {
			processSubdisksChanged(changes);
			processSubdisksAdded(changes);
			processSubdisksDeleted(changes);
		} else {
			System.out.println("unknown update");
		}

		// The grid is refreshed only once its tables have been started.
		if (grid.tablesAreStarted()) {
         	grid.getAllObjects();
         	grid.resetHeadingState();
    	}

	}

	public void shutdown()
	{
	}

	public VxClientSession getSession()
	{
    	return session;
	}

	public void cleanup()
	{
		// finalize nulls each filtered table after removing its observer, so a second call removes
		// nothing twice.
		finalize();
	}
	
	public void finalize() {
	    if (filtered_Disks != null) {
		ctc.removeObserver(this, filtered_Disks);
		filtered_Disks = null;
	    }
	    if (filtered_Volumes != null) {
		ctc.removeObserver(this, filtered_Volumes);
		filtered_Volumes = null;
	    }
	    if (filtered_Subdisks != null) {
		ctc.removeObserver(this, filtered_Subdisks);
		filtered_Subdisks = null;
	    }
	}

	public void processVolumesAdded(VxTableChanges changes)
	{
		VolumeProps tmp_vol;

		// Walks from the last added entry down to index 0. addVolume changes an existing column or
		// inserts a new one in name order.
		for (int ii = changes.addedSize()-1; ii >= 0; --ii) {
			tmp_vol = (VolumeProps)changes.getAdded(ii);
			vold_data.addVolume(tmp_vol);
		}
	}

	public void processVolumesChanged(VxTableChanges changes)
	{
		VolumeProps tmp_vol;

		for (int ii = changes.changedSize()-1; ii >= 0; --ii) {
			tmp_vol = (VolumeProps)changes.getChanged(ii);
			vold_data.changeVolume(tmp_vol);
		}
	}

	public void processVolumesDeleted(VxTableChanges changes)
	{
		VxvmObjectId tmp_id;
		for (int ii = changes.deletedSize()-1; ii >= 0; --ii) {
			tmp_id = (VxvmObjectId)changes.getDeleted(ii);
			vold_data.deleteVolume(tmp_id);
			// Analysis is stopped for every deleted id, even when deleteVolume found no such
			// column and only printed a warning.
			grid.analysisStop(tmp_id);
		}
	}

	public void processDisksAdded(VxTableChanges changes)
	{
		DiskProps tmp_dm;
		for (int ii = changes.addedSize()-1; ii >= 0; --ii) {
			tmp_dm = (DiskProps)changes.getAdded(ii);
			vold_data.addDisk(tmp_dm);
		}
	}

	public void processDisksChanged(VxTableChanges changes)
	{
		DiskProps tmp_dm;
		for (int ii = changes.changedSize()-1; ii >= 0; --ii) {
			tmp_dm = (DiskProps)changes.getChanged(ii);
			vold_data.changeDisk(tmp_dm);
		}
	}

	public void processDisksDeleted(VxTableChanges changes)
	{
		for (int ii = changes.deletedSize()-1; ii >= 0; --ii) {
			// Deleted entries that are not VxvmObjectId instances are skipped.
			if (changes.getDeleted(ii) instanceof VxvmObjectId) {
				VxvmObjectId tmp_id = (VxvmObjectId)changes.getDeleted(ii);
				vold_data.deleteDisk(tmp_id);
				grid.analysisStop(tmp_id);
			}
		}
	}

	public void processSubdisksAdded(VxTableChanges changes)
	{
		SubdiskProps tmp_sd;
      
		for (int ii = changes.addedSize()-1; ii >= 0; --ii) {
			tmp_sd = (SubdiskProps)changes.getAdded(ii);
			// addSubdisk creates a placeholder disk row when the subdisk's disk is not in the
			// table yet.
			vold_data.addSubdisk(tmp_sd);
		}

	}

	public void processSubdisksChanged(VxTableChanges changes)
	{
		SubdiskProps tmp_sd;

		for (int ii = changes.changedSize()-1; ii >= 0; --ii) {
			tmp_sd = (SubdiskProps)changes.getChanged(ii);
			vold_data.changeSubdisk(tmp_sd);
		}
	}

	public void processSubdisksDeleted(VxTableChanges changes)
	{
		VxvmObjectId tmp_id;
		for (int ii = changes.deletedSize()-1; ii >= 0; --ii) {
			tmp_id = (VxvmObjectId)changes.getDeleted(ii);
			// Uses the subdisk-to-disk map; an id that is not in the map leaves the rows
			// untouched.
			vold_data.deleteSubdisk(tmp_id);
			grid.analysisStop(tmp_id);
		}
	}

    /**
     * Returns the disk group id taken from the constructor's props.
     */
    public VxvmDGId getDgid() {
	return dgid;
    }
}
