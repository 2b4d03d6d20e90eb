package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxTableChanges;

/**
 * Table of disconnected disk media across all disk groups, keyed by disk media id.
 */
public final class DisDiskTable extends VxvmTable
{
	static final long serialVersionUID = 5878520506031542L;

	public DisDiskTable() throws RemoteException
	{
	}

	public void runQuery(VxvmDB vxvmdb)
	{
		Vector vector = vxvmdb.getAddedDiskGroups();
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(i);
			for(int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++)
			{
				VxvmObjectId vxvmobjectid = (VxvmObjectId)vxvmdiskgroup.diskMedia.elementAt(j);
				if(VxvmLib.dmIsDisconnected(vxvmdiskgroup, vxvmobjectid))
				{
					DiskProps diskprops = vxvmdb.vxvmlib.getDiskProps2(false, null, vxvmdiskgroup, vxvmobjectid);
					changes.addRow(diskprops);
				}
			}

		}

		vector = vxvmdb.getChangedDiskGroups();
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDiskGroup changedGroup = (VxvmDiskGroup)vector.elementAt(i);
			// changedGroup holds the group's previous contents; currentGroup is its present state
			// in the database.
			VxvmDiskGroup currentGroup = vxvmdb.findDiskGroup(changedGroup);
			for(int i1 = 0; i1 < currentGroup.diskMedia.size(); i1++)
			{
				VxvmObjectId vxvmobjectid = (VxvmObjectId)currentGroup.diskMedia.elementAt(i1);
				if(!VxvmLib.dmHasChanges(currentGroup, vxvmobjectid, changedGroup))
					continue;
				boolean wasDisconnected = VxvmLib.dmIsDisconnected(changedGroup, vxvmobjectid);
				boolean isDisconnected = VxvmLib.dmIsDisconnected(currentGroup, vxvmobjectid);
				// Becoming connected deletes the row, becoming disconnected adds it, staying
				// disconnected refreshes it, and staying connected emits nothing.
				if(wasDisconnected && !isDisconnected)
				{
					changes.deleteRow(vxvmobjectid);
					continue;
				}
				if(!wasDisconnected && isDisconnected)
				{
					DiskProps diskprops = vxvmdb.vxvmlib.getDiskProps2(false, null, currentGroup, vxvmobjectid);
					changes.addRow(diskprops);
					continue;
				}
				if(wasDisconnected && isDisconnected)
				{
					DiskProps diskprops = vxvmdb.vxvmlib.getDiskProps2(false, null, currentGroup, vxvmobjectid);
					changes.changeRow(diskprops);
				}
			}

			// Media no longer in the group get a delete whether or not they were disconnected.
			for(int j1 = 0; j1 < changedGroup.diskMedia.size(); j1++)
			{
				VxvmObjectId vxvmobjectid = (VxvmObjectId)changedGroup.diskMedia.elementAt(j1);
				if(!VxvmLib.isDiskMedia(currentGroup, vxvmobjectid))
					changes.deleteRow(vxvmobjectid);
			}

		}

		// The return means the body runs at most once, so this acts as a check for a non-empty
		// list.
		for(vector = vxvmdb.getDeletedDiskGroups(); vector.size() > 0;)
		{
			for(int k = 0; k < vector.size(); k++)
			{
				VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(k);
				for(int k1 = 0; k1 < vxvmdiskgroup.diskMedia.size(); k1++)
				{
					VxvmObjectId vxvmobjectid = (VxvmObjectId)vxvmdiskgroup.diskMedia.elementAt(k1);
					// Only disconnected media had rows, so only those are deleted.
					if(VxvmLib.dmIsDisconnected(vxvmdiskgroup, vxvmobjectid))
						changes.deleteRow(vxvmobjectid);
				}

			}

			return;
		}

	}

	/**
	 * Full snapshot with the same rows runQuery keeps up incrementally: every disconnected disk
	 * media in every group.
	 */
	public VxTableChanges getInitialConditions()
	{
		VxTableChanges vxtablechanges = new VxTableChanges();
		VxvmDB vxvmdb = VxvmDB.getVxvmDB();
		Vector vector = vxvmdb.getAllDiskGroups();
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(i);
			for(int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++)
			{
				VxvmObjectId vxvmobjectid = (VxvmObjectId)vxvmdiskgroup.diskMedia.elementAt(j);
				if(VxvmLib.dmIsDisconnected(vxvmdiskgroup, vxvmobjectid))
				{
					DiskProps diskprops = vxvmdb.vxvmlib.getDiskProps2(false, null, vxvmdiskgroup, vxvmobjectid);
					vxtablechanges.addRow(diskprops);
				}
			}

		}

		return vxtablechanges;
	}

}
