/*
 * Tracks the set of plexes of one volume that a subclass accepts through isPlexType, and reports
 * row additions, deletions and property changes against the previous snapshot. tableInitialize
 * must run first to take the volume id and its disk group id. startTracking builds the snapshot,
 * runQuery diffs each new build against it and replaces it, and stopTracking drops it.
 * previous_update_tid keeps the disk group's update_tid from the last report, so plexes that have
 * not changed are not reported again.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.PlexProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

abstract class PlexTable extends VxvmTable {

    final static long serialVersionUID = 8744477114924845853L;
    /**
     * Keys and values are the same plex ids. It is null before startTracking, after stopTracking,
     * or when startTracking found no disk group.
     */
    private Hashtable tablestate;
    /**
     * Disk group update_tid from the last runQuery or getInitialConditions; plexHasChanges uses it
     * to decide whether a plex kept from the previous snapshot gets a change row.
     */
    private String previous_update_tid;
    private VxvmObjectId volArg;
    private VxvmDGId dgid;

    public  PlexTable() throws RemoteException
    {}
    
    abstract boolean isPlexType(VxvmDiskGroup dg, VxvmObjectId plexid);

    public void tableInitialize(Object obj) throws Exception
    {
	super.tableInitialize(obj);
	volArg = (VxvmObjectId) vxvmObjectArg();
	// Without a volume id there is no disk group to look up, so initialization fails here.
	if (volArg == null) {
	    throw new Exception("PlexTable requires a Volume parameter");
	}
	dgid = volArg.diskgroupid;
    }
    
    private Hashtable buildTable(VxvmDB db, VxvmDiskGroup dg) {
	Hashtable nht = new Hashtable();
	
	// A missing disk group yields an empty table, so runQuery then reports every tracked plex as
	// deleted.
	if (dg == null)
	    return nht;

	Vector plexes = VxvmLib.getPlexIdsFromVolumeId(dg, volArg);
	
	for (int idx = 0; idx < plexes.size(); idx++) {
	    VxvmObjectId plexid = (VxvmObjectId)plexes.elementAt(idx);
	    if (isPlexType(dg, plexid))
		nht.put(plexid, plexid);
	}
	
	return nht;
    }
    
    public void runQuery(VxvmDB db) {
	VxvmDiskGroup dg = db.findDiskGroup(dgid);

	Hashtable ht = buildTable(db, dg);
	Vector v = HashtableDiff.deletions(tablestate, ht);

	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmObjectId oid = (VxvmObjectId)v.elementAt(idx);
	    changes.deleteRow(oid);   
	}

	// Additions and changes need the disk group to read plex properties, so both are skipped when
	// it is gone and only deletions are sent.
	if (dg != null) {
	    v = HashtableDiff.additions(tablestate, ht);
	    for (int idx = 0; idx < v.size(); idx++) {
		VxvmObjectId plexid = (VxvmObjectId)v.elementAt(idx);
		PlexProps props = VxvmLib.getPlexProps(dg, plexid);
		if (props != null) 
		    changes.addRow(props);
	    }

	    Enumeration en = ht.keys();
	    while (en.hasMoreElements()) {
		VxvmObjectId id = (VxvmObjectId)en.nextElement();
		// Only plexes present in both snapshots are checked here; new ones were already added
		// above.
		if (tablestate != null && tablestate.get(id) != null) {
		    if (VxvmLib.plexHasChanges(dg, id, previous_update_tid)) {
			PlexProps props = VxvmLib.getPlexProps(dg, id);
			if (props != null)
			    changes.changeRow(props);
		    }
		}
	    }
	    // This is set only when the disk group exists, so the next comparison starts from this
	    // transaction id.
	    previous_update_tid = dg.update_tid;
	}

	tablestate = ht;
    }


    protected synchronized void startTracking() {
	super.startTracking();

	VxvmDB db = VxvmDB.getVxvmDB();
	VxvmDiskGroup dg = db.findDiskGroup(dgid);
	if (dg == null)
	    return;
	
	tablestate = buildTable(db, dg);
    }

    protected synchronized void stopTracking() {
	super.stopTracking();
	tablestate = null;
    }
    
    public VxTableChanges getInitialConditions() {
	VxvmDB db = VxvmDB.getVxvmDB();

	VxTableChanges changes = new VxTableChanges();
	
	VxvmDiskGroup dg = db.findDiskGroup(dgid);
	if (dg == null)
	    return changes;

	Enumeration en = tablestate.keys();
	while (en.hasMoreElements()) {
	    VxvmObjectId oid = (VxvmObjectId)en.nextElement();
	    PlexProps props = VxvmLib.getPlexProps(dg, oid);
	    if (props != null)
		changes.addRow(props);
	}

	previous_update_tid = dg.update_tid;
	return changes;
    }
    
}
