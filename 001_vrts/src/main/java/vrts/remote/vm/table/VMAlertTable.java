/*
 * Reports each key in a disk group's detached_table as an alert row, for every disk group or only
 * the one given as argument. runQuery walks the groups the database lists as added, changed and
 * deleted. An added group adds a row per key, a deleted group removes them, and a changed group is
 * diffed between its listed and current detached tables. getInitialConditions builds the full
 * starting set.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

/* 
 * VMAlertTable contains all VM detached objects.
 *
 */

public class VMAlertTable extends VxvmTable {
    final static long serialVersionUID = 2330700121245963904L;

    /**
     * Disk group filter taken from the table argument; when it is null, every disk group is
     * included.
     */
    VxvmDGId dgArg;

    public VMAlertTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception
    {
	super.tableInitialize(obj);
	dgArg = diskGroupArg();
    }

    private final void addAlert(VxvmDB db, VxTableChanges changes, VxvmId alertid)
    {
	changes.addRow(db.makeAlert(alertid));	
    }

    private final void addedDiskGroups(VxvmDB db)
    {
	Vector v = db.getAddedDiskGroups();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);
	    
	    // Groups other than the requested one are skipped; all four walks over disk groups repeat
	    // this check.
	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    Enumeration en = dg.detached_table.keys();
	    while (en.hasMoreElements()) {
		VxvmId id = (VxvmId)en.nextElement();
		addAlert(db, changes, id);
	    }
	}
    }

    private final void changedDiskGroups(VxvmDB db)
    {
	Vector v = db.getChangedDiskGroups();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);
	    
	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    compareDiskGroup(db, dg);
	}
	
    }

    private final void compareDiskGroup(VxvmDB db, VxvmDiskGroup dg)
    {
	// dg is treated as the earlier state and ndg, looked up from the database, as the current one.
	// Keys found only in ndg become alerts, and keys found only in dg are removed.
	VxvmDiskGroup ndg = db.findDiskGroup(dg);
	Vector v = HashtableDiff.additions(dg.detached_table, ndg.detached_table);
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmId id = (VxvmId)v.elementAt(idx);
	    addAlert(db, changes, id);
	}

	v = HashtableDiff.deletions(dg.detached_table, ndg.detached_table);
	for (int idx = 0; idx < v.size(); idx++) {
	    Object id = v.elementAt(idx);
	    changes.deleteRow(id);
	}
    }

    private final void deletedDiskGroups(VxvmDB db)
    {
	Vector v = db.getDeletedDiskGroups();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);
	    
	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    Enumeration en = dg.detached_table.keys();
	    while (en.hasMoreElements()) {
		Object id = en.nextElement();
		changes.deleteRow(id);
	    }
	}
    }

    /**
     * Runs the added, changed and deleted passes in that order, and all of them write to the
     * inherited changes list.
     */
    public void runQuery(VxvmDB db)
    {
	addedDiskGroups(db);
	changedDiskGroups(db);
	deletedDiskGroups(db);
    }

    public VxTableChanges getInitialConditions() {
	VxvmDB db = VxvmDB.getVxvmDB();
	Vector v = db.getAllDiskGroups();

	// Starting rows go into a local list, not the inherited changes field, so they stay separate
	// from pending updates.
	VxTableChanges changes = new VxTableChanges();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);

	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    Enumeration en = dg.detached_table.keys();
	    while (en.hasMoreElements()) {
		VxvmId id = (VxvmId)en.nextElement();
		addAlert(db, changes, id);
	    }
	}

	return changes;
    }
    

}
