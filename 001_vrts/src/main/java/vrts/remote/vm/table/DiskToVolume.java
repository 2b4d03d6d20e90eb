/*
 * Lists the volumes that use one disk, given as the table argument, as VolumeProps rows, and keeps
 * their mount points current through an FSDBobserver. tablestate maps each volume id to its latest
 * props and is shared with the observer, which edits those props in place as file systems are
 * mounted or unmounted. runQuery rebuilds the map, diffs the keys against the previous map, and
 * carries over or refreshes props for volumes present in both. startTracking creates the observer
 * and the baseline, and stopTracking detaches the observer.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

public final class DiskToVolume extends VxvmTable
{
	static final long serialVersionUID = -2529634135852821579L;

	private VxvmId diskid;

	private Hashtable tablestate;

	private VxvmObjectId dmid;

	private VxvmDiskGroup dg;

	private FSDBobserver fsdbo;

	public DiskToVolume()
		throws RemoteException
	{
	}

	public void tableInitialize(Object obj)
		throws Exception
	{
		// A null argument fails initialization, and so does an argument that yields no object id.
		if(obj == null)
			throw new Exception();
		super.tableInitialize(obj);
		diskid = vxvmObjectArg();
		if(diskid == null)
			throw new Exception();
		else
			return;
	}

	private Hashtable buildTable(VxvmDB vxvmdb)
	{
		// dmid and dg are reset on each build; a missing disk media or group yields an empty map.
		dmid = vxvmdb.findDiskMedia(diskid);
		if(dmid == null)
		{
			dg = null;
			return new Hashtable();
		}
		dg = vxvmdb.findDiskGroup(dmid.diskgroupid);
		if(dg == null)
			return new Hashtable();
		else
			return VxvmLib.getVolumeIdsFromObjectId(dg, dmid);
	}

	public void runQuery(VxvmDB vxvmdb)
	{
		// The previous map is kept as the old side of the diff, and the new one is handed to the
		// observer at once so that mount updates land in the current map.
		Hashtable hashtable = tablestate;
		tablestate = buildTable(vxvmdb);
		fsdbo.setPropsHash(tablestate);
		Vector vector = HashtableDiff.deletionsByKey(hashtable, tablestate);
		Enumeration enumeration;
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmId vxvmid = (VxvmId)vector.elementAt(i);
			changes.deleteRow(vxvmid);
		}

		// When dg is null, the new map is empty, so deletions are the only changes that can arise.
		if(dg == null)
			return;
		vector = HashtableDiff.additionsByKey(hashtable, tablestate);
		for(int j = 0; j < vector.size(); j++)
		{
			VxvmObjectId vxvmobjectid = (VxvmObjectId)vector.elementAt(j);
			VolumeProps volumeprops = VxvmLib.getVolumeProps(dg, vxvmobjectid);
			// Props for new volumes are stored in the map, where the observer can later edit them.
			tablestate.put(vxvmobjectid, volumeprops);
			changes.addRow(volumeprops);
		}

		// Carry over the previous props of known volumes, reporting those that were updated.
		for(enumeration = tablestate.keys(); enumeration.hasMoreElements();)
		{
			Object key = enumeration.nextElement();
			VolumeProps oldProps = (VolumeProps)hashtable.get(key);
			if(oldProps != null)
			{
				// Volumes just added are absent from the old map and skip this step. A null result
				// keeps the old props object, including any mount point the observer set, while a
				// non-null one replaces it and is reported.
				VolumeProps updatedProps = VxvmLib.getVolumePropsUpdate(dg, oldProps);
				if(updatedProps == null)
					tablestate.put(key, oldProps);
				else
				{
					tablestate.put(key, updatedProps);
					changes.changeRow(updatedProps);
				}
			}
		}

	}

	protected synchronized void startTracking()
	{
		super.startTracking();
		// The observer registers with the file system database when it is built, and it is then
		// given the baseline map to edit.
		fsdbo = new FSDBobserver(this);
		tablestate = buildTable(VxvmDB.getVxvmDB());
		fsdbo.setPropsHash(tablestate);
	}

	protected synchronized void stopTracking()
	{
		super.stopTracking();
		// Deregisters the observer from the file system database so it stops sending changes for
		// this table.
		fsdbo.cleanup();
		fsdbo = null;
		tablestate = null;
		dmid = null;
	}

	public VxTableChanges getInitialConditions()
	{
		VxTableChanges vxtablechanges = new VxTableChanges();
		for(Enumeration enumeration = tablestate.keys(); enumeration.hasMoreElements();)
		{
			VxvmObjectId vxvmobjectid = (VxvmObjectId)enumeration.nextElement();
			// Props are fetched fresh using the dg from the last build, replacing the map's
			// values, including any mount points the observer set.
			VolumeProps volumeprops = VxvmLib.getVolumeProps(dg, vxvmobjectid);
			tablestate.put(vxvmobjectid, volumeprops);
			vxtablechanges.addRow(volumeprops);
		}

		return vxtablechanges;
	}

}
