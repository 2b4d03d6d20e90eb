/*
 * Tracks the disk media ids tied to one volume and reports them as DiskProps rows. runQuery
 * rebuilds the id set through getDiskIds, which subclasses override, and deletes and adds rows
 * against the previous set. It also reports a change for each id where dmHasChanges finds a
 * difference between the current and previous disk group objects.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.tables.VxTableChanges;

public class VolumeToDisk extends VxvmTable {
    final static long serialVersionUID = 7113064112064622660L;

    private VxvmObjectId volid;
    /**
     * Disk group found by the latest buildTable. prevdg holds the one found before it, so each
     * query compares two lookups in a row.
     */
    private VxvmDiskGroup dg;
    private VxvmDiskGroup prevdg;
    
    /* Contains all of the DMIds for disks related to this volume */
    private Hashtable tablestate;
    
    public VolumeToDisk() throws RemoteException {
    }
    
    public void tableInitialize(Object obj) throws Exception
    {
	if (obj == null) {
	    throw new Exception("DiskToVolume requires a non null argument");
	}

	super.tableInitialize(obj);

	volid = (VxvmObjectId) vxvmObjectArg();
    }

    protected Hashtable getDiskIds(VxvmDiskGroup dg, VxvmObjectId volid) {
	return VxvmLib.getDiskMediaIdsFromObjectId(dg, volid, true, true);
    }
    
    private Hashtable buildTable(VxvmDB db) {
	if (volid == null)
	    return new Hashtable();

	// This shifts even when the lookup fails, so after a missing group the next query has no
	// previous group and sends no change rows.
	prevdg = dg;
	dg = db.findDiskGroup(volid.diskgroupid);
	if (dg == null)
	    return new Hashtable();
	
	return getDiskIds(dg, volid);
    }


    public void runQuery(VxvmDB db) {
	Hashtable ht = buildTable(db);
	Vector v = HashtableDiff.deletions(tablestate, ht);

	for (int idx = 0; idx < v.size(); idx++) {
	    Object oid = v.elementAt(idx);
	    changes.deleteRow(oid);   
	}

	v = HashtableDiff.additions(tablestate, ht);

	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmObjectId oid = (VxvmObjectId)v.elementAt(idx);
	    DiskProps dp = db.vxvmlib.getDiskProps(false, db.findDiskAccess(oid), dg, oid);
	    changes.addRow(dp);
	}

	// Change rows need both lookups. On the first query after startTracking, prevdg holds the
	// group found at start.
	if ((dg != null) && (prevdg != null)) {
	    Enumeration en = ht.keys();
	    while (en.hasMoreElements()) {
		VxvmObjectId oid = (VxvmObjectId)en.nextElement();
		if (VxvmLib.dmHasChanges(dg, oid, prevdg)) {
		    DiskProps dp = db.vxvmlib.getDiskProps(false, db.findDiskAccess(oid), dg, oid);
		    changes.changeRow(dp);
		}
	    }
	}


	tablestate = ht;
    }
    
    
    protected synchronized void startTracking() {
	VxvmDB db = VxvmDB.getVxvmDB();
	// runQuery runs under the database's lock, so the fields are set under it too.
	synchronized (db) {
	    super.startTracking();
	    // Clearing dg makes the build below leave prevdg null, so no group left over from an
	    // earlier tracking session is compared.
	    dg = null;
	    tablestate = buildTable(db);
	}
    }
    
    
    protected synchronized void stopTracking() {
	super.stopTracking();
	synchronized (VxvmDB.getVxvmDB()) {
	    tablestate = null;
	}
    }

    
    public VxTableChanges getInitialConditions() {
	VxTableChanges vxc = new VxTableChanges();
	
	VxvmDB db = VxvmDB.getVxvmDB();
	Enumeration en = tablestate.keys();
	while (en.hasMoreElements()) {
	    VxvmObjectId oid = (VxvmObjectId)en.nextElement();
	    DiskProps dp = db.vxvmlib.getDiskProps(false, db.findDiskAccess(oid), dg, oid);
	    vxc.addRow(dp);
	}
	
	return vxc;
    }
}
