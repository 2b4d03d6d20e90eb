/*
 * Lists the subdisks on one disk, given as the table's object argument, as SubdiskProps rows.
 * buildTable resolves the disk to its disk media and disk group, stores the group in dg, and
 * returns the set of subdisk ids. runQuery diffs that set against the tablestate snapshot,
 * emitting deletes, adds and a change row for every subdisk present in both. startTracking must
 * come before runQuery and getInitialConditions, which both read tablestate.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

public class DiskToSubdisk extends VxvmTable
{
	static final long serialVersionUID = 525194871424082402L;

	/**
	 * Disk id taken from the table argument and set by tableInitialize.
	 */
	VxvmId diskid;

	/**
	 * Group holding the disk, refreshed by each buildTable and used to fetch subdisk props.
	 */
	VxvmDiskGroup dg;

	private Hashtable tablestate;

	public DiskToSubdisk()
		throws RemoteException
	{
	}

	public void tableInitialize(Object obj)
		throws Exception
	{
		// A null argument is rejected before the superclass sees it.
		if(obj == null)
			throw new Exception();
		super.tableInitialize(obj);
		diskid = vxvmObjectArg();
	}

	private Hashtable buildTable(VxvmDB vxvmdb)
	{
		Hashtable hashtable = new Hashtable();
		// With no disk id the table is always empty.
		if(diskid == null)
			return hashtable;
		VxvmObjectId vxvmobjectid = vxvmdb.findDiskMedia(diskid);
		if(vxvmobjectid == null)
		{
			// When the disk media is no longer found, dg is cleared and the map is empty, so the
			// next diff deletes every row.
			dg = null;
			return hashtable;
		}
		dg = vxvmdb.findDiskGroup(vxvmobjectid.diskgroupid);
		// dg is null in this branch, and the empty map again removes every row.
		if(dg == null)
			return hashtable;
		Vector vector = VxvmLib.getSubdiskIdsFromDiskMediaId(dg, vxvmobjectid);
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmObjectId subdiskId = (VxvmObjectId)vector.elementAt(i);
			// Each key is mapped to itself, so the map works as a set of subdisk ids.
			hashtable.put(subdiskId, subdiskId);
		}

		return hashtable;
	}

	public void runQuery(VxvmDB vxvmdb)
	{
		Hashtable hashtable = buildTable(vxvmdb);
		// Ids in the snapshot but not in the new scan become row deletions.
		Vector vector = HashtableDiff.deletions(tablestate, hashtable);
		Enumeration enumeration;
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmId vxvmid = (VxvmId)vector.elementAt(i);
			changes.deleteRow(vxvmid);
		}

		vector = HashtableDiff.additions(tablestate, hashtable);
		for(int j = 0; j < vector.size(); j++)
		{
			VxvmId vxvmid = (VxvmId)vector.elementAt(j);
			SubdiskProps subdiskprops = VxvmLib.getSubdiskProps(dg, (VxvmObjectId)vxvmid);
			// A null props result is dropped, but the id still enters tablestate, so a later run
			// can report it as a change.
			if(subdiskprops != null)
				changes.addRow(subdiskprops);
		}

		// Subdisks present before and now are reported as changed.
		for(enumeration = hashtable.keys(); enumeration.hasMoreElements();)
		{
			VxvmId vxvmid = (VxvmId)enumeration.nextElement();
			// Props are not compared, so every surviving subdisk is re-sent on every run; five
			// subdisks present in both scans give five change rows.
			if(tablestate.get(vxvmid) != null)
			{
				SubdiskProps subdiskprops = VxvmLib.getSubdiskProps(dg, (VxvmObjectId)vxvmid);
				if(subdiskprops != null)
					changes.changeRow(subdiskprops);
			}
		}

		tablestate = hashtable;
	}

	protected synchronized void startTracking()
	{
		super.startTracking();
		tablestate = buildTable(VxvmDB.getVxvmDB());
	}

	protected synchronized void stopTracking()
	{
		super.stopTracking();
		tablestate = null;
	}

	public VxTableChanges getInitialConditions()
	{
		VxTableChanges vxtablechanges = new VxTableChanges();
		VxvmDB.getVxvmDB();
		// Rows come from the snapshot, with props fetched from the dg of the last scan.
		Enumeration enumeration = tablestate.keys();
		while(enumeration.hasMoreElements())
		{
			VxvmId vxvmid = (VxvmId)enumeration.nextElement();
			SubdiskProps subdiskprops = VxvmLib.getSubdiskProps(dg, (VxvmObjectId)vxvmid);
			if(subdiskprops != null)
				vxtablechanges.addRow(subdiskprops);
		}
		return vxtablechanges;
	}
}
