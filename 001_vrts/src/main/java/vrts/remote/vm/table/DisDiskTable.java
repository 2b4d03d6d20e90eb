/*
 * Keeps a table of disk media that are disconnected within their disk groups, keyed by disk media
 * id. runQuery turns the database's lists of added, changed and deleted disk groups into row adds,
 * changes and deletes. It keeps no snapshot of its own; for a changed group it relies on the
 * database giving both the earlier copy and the current one. getInitialConditions lists every
 * disconnected medium across all groups.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxTableChanges;

public final class DisDiskTable extends VxvmTable
{
	static final long serialVersionUID = 5878520506031542L;

	public DisDiskTable() throws RemoteException
	{
	}

	public void runQuery(VxvmDB db)
	{
		// In a newly added group, each disconnected medium becomes a new row.
		Vector groups = db.getAddedDiskGroups();
		for(int i = 0; i < groups.size(); i++)
		{
			VxvmDiskGroup group = (VxvmDiskGroup)groups.elementAt(i);
			for(int j = 0; j < group.diskMedia.size(); j++)
			{
				VxvmObjectId mediaId = (VxvmObjectId)group.diskMedia.elementAt(j);
				if(VxvmLib.dmIsDisconnected(group, mediaId))
				{
					DiskProps disk = db.vxvmlib.getDiskProps2(false, null, group, mediaId);
					changes.addRow(disk);
				}
			}

		}

		groups = db.getChangedDiskGroups();
		for(int i = 0; i < groups.size(); i++)
		{
			VxvmDiskGroup changedGroup = (VxvmDiskGroup)groups.elementAt(i);
			// changedGroup holds the earlier state, and looking it up in the database gives the
			// present state.
			VxvmDiskGroup currentGroup = db.findDiskGroup(changedGroup);
			for(int j = 0; j < currentGroup.diskMedia.size(); j++)
			{
				VxvmObjectId mediaId = (VxvmObjectId)currentGroup.diskMedia.elementAt(j);
				// Media whose records did not change between the two copies are skipped.
				if(!VxvmLib.dmHasChanges(currentGroup, mediaId, changedGroup))
					continue;
				boolean wasDisconnected = VxvmLib.dmIsDisconnected(changedGroup, mediaId);
				boolean isDisconnected = VxvmLib.dmIsDisconnected(currentGroup, mediaId);
				// A reconnected medium leaves the table.
				if(wasDisconnected && !isDisconnected)
				{
					changes.deleteRow(mediaId);
					continue;
				}
				// A newly disconnected medium enters the table.
				if(!wasDisconnected && isDisconnected)
				{
					DiskProps disk = db.vxvmlib.getDiskProps2(false, null, currentGroup, mediaId);
					changes.addRow(disk);
					continue;
				}
				// A medium that is still disconnected but changed gets its row refreshed; one
				// connected in both copies produces nothing.
				if(wasDisconnected && isDisconnected)
				{
					DiskProps disk = db.vxvmlib.getDiskProps2(false, null, currentGroup, mediaId);
					changes.changeRow(disk);
				}
			}

			// Media found in the earlier copy but no longer in the current group are deleted by
			// id.
			for(int j = 0; j < changedGroup.diskMedia.size(); j++)
			{
				VxvmObjectId mediaId = (VxvmObjectId)changedGroup.diskMedia.elementAt(j);
				if(!VxvmLib.isDiskMedia(currentGroup, mediaId))
					changes.deleteRow(mediaId);
			}

		}

		// The return inside the loop means the body runs at most once; with no deleted groups the
		// method simply ends.
		for(groups = db.getDeletedDiskGroups(); groups.size() > 0;)
		{
			for(int k = 0; k < groups.size(); k++)
			{
				VxvmDiskGroup group = (VxvmDiskGroup)groups.elementAt(k);
				for(int j = 0; j < group.diskMedia.size(); j++)
				{
					VxvmObjectId mediaId = (VxvmObjectId)group.diskMedia.elementAt(j);
					// Only disconnected media were ever rows, so only those are deleted.
					if(VxvmLib.dmIsDisconnected(group, mediaId))
						changes.deleteRow(mediaId);
				}

			}

			return;
		}

	}

	public VxTableChanges getInitialConditions()
	{
		VxTableChanges rows = new VxTableChanges();
		VxvmDB db = VxvmDB.getVxvmDB();
		Vector groups = db.getAllDiskGroups();
		for(int i = 0; i < groups.size(); i++)
		{
			VxvmDiskGroup group = (VxvmDiskGroup)groups.elementAt(i);
			for(int j = 0; j < group.diskMedia.size(); j++)
			{
				VxvmObjectId mediaId = (VxvmObjectId)group.diskMedia.elementAt(j);
				// This uses the same filter as runQuery, so the initial rows agree with the later
				// incremental updates.
				if(VxvmLib.dmIsDisconnected(group, mediaId))
				{
					DiskProps disk = db.vxvmlib.getDiskProps2(false, null, group, mediaId);
					rows.addRow(disk);
				}
			}

		}

		return rows;
	}

}
