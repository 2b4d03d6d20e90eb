/*
 * Mirrors the database's disk groups as table rows, one DiskGroupProps per group. runQuery applies
 * the database's added, deleted and changed lists in that order. A changed group emits a row
 * change only when one of the compared fields differs. getInitialConditions lists every group
 * currently in the database.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.vxfw.services.tables.VxTableChanges;

public class DiskGroupTable extends VxvmTable
{
	static final long serialVersionUID = 4070579453627307379L;

	public DiskGroupTable() throws RemoteException
	{
	}

	public void tableInitialize(Object obj)
		throws Exception
	{
		super.tableInitialize(obj);
	}

	private void checkChangedDiskGroups(VxvmDB vxvmdb)
	{
		Vector vector = vxvmdb.getChangedDiskGroups();
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDiskGroup changedGroup = (VxvmDiskGroup)vector.elementAt(i);
			// changedGroup is the earlier copy; a group no longer found in the database produces
			// no change here.
			VxvmDiskGroup currentGroup = vxvmdb.findDiskGroup(changedGroup);
			if(currentGroup != null)
			{
				// Only the name, the current flag and the counts of top volumes and disk media are
				// compared, so an edit that leaves those counts equal does not pass this test.
				if(changedGroup.name.equals(currentGroup.name) && changedGroup.current == currentGroup.current && changedGroup.topVolumes.size() == currentGroup.topVolumes.size() && changedGroup.diskMedia.size() == currentGroup.diskMedia.size())
				{
					// When all four fields match, a different detached_table size alone still
					// triggers a change, for example going from 0 entries to 1.
					if(changedGroup.detached_table.size() != currentGroup.detached_table.size())
					{
						changes.changeRow(currentGroup.getProps());
					}
				} else
				{
					changes.changeRow(currentGroup.getProps());
				}
			}
		}

	}

	private void checkAddedDiskGroups(VxvmDB vxvmdb)
	{
		Vector vector = vxvmdb.getAddedDiskGroups();
		// Each added group becomes a row; both branches end the method with no other effect.
		if(vector.size() > 0)
		{
			for(int i = 0; i < vector.size(); i++)
			{
				VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(i);
				changes.addRow(vxvmdiskgroup.getProps());
			}

			return;
		} else
		{
			return;
		}
	}

	private void checkDeletedDiskGroups(VxvmDB vxvmdb)
	{
		Vector vector = vxvmdb.getDeletedDiskGroups();
		if(vector.size() > 0)
		{
			for(int i = 0; i < vector.size(); i++)
			{
				VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(i);
				// The deletion names only the group id, with no props.
				changes.deleteRow(vxvmdiskgroup.id);
			}

			return;
		} else
		{
			return;
		}
	}

	public void runQuery(VxvmDB vxvmdb)
	{
		checkAddedDiskGroups(vxvmdb);
		checkDeletedDiskGroups(vxvmdb);
		checkChangedDiskGroups(vxvmdb);
	}

	public VxTableChanges getInitialConditions()
	{
		VxvmDB vxvmdb = VxvmDB.getVxvmDB();
		VxTableChanges vxtablechanges = new VxTableChanges();
		Vector vector = vxvmdb.getAllDiskGroups();
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup)vector.elementAt(i);
			vxtablechanges.addRow(vxvmdiskgroup.getProps());
		}

		return vxtablechanges;
	}
}
