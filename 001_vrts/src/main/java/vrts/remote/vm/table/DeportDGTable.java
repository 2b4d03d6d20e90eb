/*
 * Tracks disk groups that appear on disk access records but are absent from the database's own
 * disk group list, and reports them as rows keyed by disk group id. buildTable scans every disk
 * access record. runQuery diffs that scan against the tablestate snapshot to emit deletes and
 * adds, then replaces the snapshot. startTracking must run before runQuery or
 * getInitialConditions, since both read tablestate; stopTracking clears it.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmLib;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

public class DeportDGTable extends VxvmTable {
	static final long serialVersionUID = -3998784891798500012L;

	/**
	 * Snapshot from the last scan mapping each disk group id to the first disk access id found for
	 * it; null while tracking is off.
	 */
	private Hashtable tablestate;

	public DeportDGTable() throws RemoteException {

	}

	/**
	 * Only the id and name are filled in, and the name is read from the given disk's own record
	 * rather than from a database group.
	 */
	private DiskGroupProps getProps(VxvmDB vxvmdb, VxvmDAId keyElement, VxvmDGId dgid) {
		DiskGroupProps props = new DiskGroupProps();
		props.id = dgid;
		props.name = VxvmLib.diskAccessDGName(keyElement);
		return props;
	}

	// Maps each disk group that is seen on a disk but not known to the database to one of its disks.
	private Hashtable buildTable(VxvmDB vxvmdb) {
		Hashtable hashtable = new Hashtable();
		Enumeration enumeration = vxvmdb.getAllDiskAccess().elements();
		do
		{
			if(!enumeration.hasMoreElements())
				break;
			VxvmDAId vxvmdaid = (VxvmDAId)enumeration.nextElement();
			byte diskState = vxvmdb.vxvmlib.getDiskState(vxvmdaid);
			// Only disks in states 6, 7 or 9 are considered; a disk in any other state is skipped.
			if(diskState == 6 || diskState == 7 || diskState == 9)
			{
				VxvmDGId vxvmdgid = VxvmLib.diskAccessDGId(vxvmdaid);
				// Groups the database already knows are skipped, and the containsKey check keeps
				// the first disk seen, so a group spanning three disks yields one entry.
				if(vxvmdb.findDiskGroup(vxvmdgid) == null && !hashtable.containsKey(vxvmdgid))
					hashtable.put(vxvmdgid, vxvmdaid);
			}
		} while(true);
		return hashtable;
	}

	public void runQuery(VxvmDB vxvmdb) {
		Hashtable hashtable = buildTable(vxvmdb);
		// Keys in the old snapshot but missing from the new scan become row deletions, for example
		// a group the database has learned about since the last scan.
		Vector vector = HashtableDiff.deletionsByKey(tablestate, hashtable);
		for(int i = 0; i < vector.size(); i++)
		{
			VxvmDGId vxvmdgid = (VxvmDGId)vector.elementAt(i);
			changes.deleteRow(vxvmdgid);
		}

		// New keys get rows whose props are built from the disk stored for them in the new scan.
		vector = HashtableDiff.additionsByKey(tablestate, hashtable);
		for(int j = 0; j < vector.size(); j++)
		{
			VxvmDGId vxvmdgid = (VxvmDGId)vector.elementAt(j);
			VxvmDAId vxvmdaid = (VxvmDAId)hashtable.get(vxvmdgid);
			changes.addRow(getProps(vxvmdb, vxvmdaid, vxvmdgid));
		}

		// The snapshot is replaced only after both diffs, so the next run compares against this
		// scan.
		tablestate = hashtable;
	}

	protected synchronized void startTracking() {
		super.startTracking();
		// Building a baseline here means the first runQuery reports only changes made after
		// tracking began.
		tablestate = buildTable(VxvmDB.getVxvmDB());
	}

	protected synchronized void stopTracking() {
		super.stopTracking();
		tablestate = null;
	}

	public VxTableChanges getInitialConditions() {
		VxvmDB vxvmdb = VxvmDB.getVxvmDB();
		VxTableChanges vxtablechanges = new VxTableChanges();
		// Rows come from the snapshot rather than a fresh scan, so they match what the next
		// runQuery diffs against.
		Enumeration enumeration = tablestate.keys();
		while(enumeration.hasMoreElements())
		{
			VxvmDGId vxvmdgid = (VxvmDGId)enumeration.nextElement();
			VxvmDAId vxvmdaid = (VxvmDAId)tablestate.get(vxvmdgid);
			vxtablechanges.addRow(getProps(vxvmdb, vxvmdaid, vxvmdgid));
		}
		return vxtablechanges;
	}
}
