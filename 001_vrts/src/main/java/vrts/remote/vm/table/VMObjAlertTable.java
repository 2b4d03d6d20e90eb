/*
 * Tracks the alerts tied to one VM object, as found by VxvmLib.getAlertsById in that object's disk
 * group. startTracking takes a snapshot. runQuery rebuilds the table, emits deletions and then
 * additions against the snapshot, and replaces it. stopTracking clears it. No change rows are
 * sent: an alert is either present or absent.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

/*
 * Displays alerts associated with a particular VM object
 */

public class VMObjAlertTable extends VxvmTable {

    final static long serialVersionUID = 5418604827607467827L;

    VxvmObjectId objArg;
    VxvmDGId dgArg;

    /*
     * Contains the alerts (keyed by VxvmId) found the last time this
     * table was queried for changes.
     */
    private Hashtable tablestate;

    public VMObjAlertTable() throws RemoteException {
    }
    
    public void tableInitialize(Object obj) throws Exception
    {
	// A null argument is refused before the base class sees it.
	if (obj == null) {
	    throw new Exception("VMObjAlertTable requires a non null argument");
	}

	super.tableInitialize(obj);

	objArg = (VxvmObjectId) vxvmObjectArg();
	dgArg = diskGroupArg();
    }

    private Hashtable buildTable(VxvmDB db)
    {
	if (objArg == null)
	    return new Hashtable();

	VxvmDiskGroup dg = db.findDiskGroup(dgArg);
	// An absent group, or one with an empty detached_table, skips the lookup and gives an empty
	// table, which makes runQuery delete every remaining alert.
	if ((dg == null) || (dg.detached_table.size() <= 0))
	    return new Hashtable();

	return VxvmLib.getAlertsById(dg, objArg);
    }


    public void runQuery(VxvmDB db) {
	Hashtable ht = buildTable(db);
	Vector v = HashtableDiff.deletions(tablestate, ht);

	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmId aid = (VxvmId)v.elementAt(idx);
	    changes.deleteRow(aid);   
	}

	v = HashtableDiff.additions(tablestate, ht);

	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmId aid = (VxvmId)v.elementAt(idx);
	    changes.addRow(db.makeAlert(aid));
	}
	
	// The new table becomes the baseline for the next query.
	tablestate = ht;

    }
    
    protected synchronized void startTracking() {
	super.startTracking();
	
	VxvmDB db = VxvmDB.getVxvmDB();
	tablestate = buildTable(db);
    }
    
    protected synchronized void stopTracking() {
	super.stopTracking();
	tablestate = null;
    }
    
    public VxTableChanges getInitialConditions() {
	VxTableChanges vxc = new VxTableChanges();
	
	VxvmDB db = VxvmDB.getVxvmDB();
	// Reads the snapshot taken by startTracking, so tracking must already be started.
	Enumeration en = tablestate.keys();
	while (en.hasMoreElements()) {
	    VxvmId id = (VxvmId)en.nextElement();
	    vxc.addRow(db.makeAlert(id));
	}
	
	return vxc;
    }
}
