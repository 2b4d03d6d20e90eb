/*
 * Lists the top-level volumes of every disk group, or of one group given as argument, as
 * VolumeProps rows. Here tablestate maps each volume id to its last reported props, and the added,
 * changed and deleted disk group passes edit it in place instead of rebuilding and diffing it.
 * startTracking builds it, hands it to a new FSDBobserver and registers with DomainDB as a volume
 * observer; stopTracking undoes each step. runQuery, startTracking, stopTracking and
 * getInitialConditions are synchronized on the table, so these calls never run at the same time.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.advfs.DomainDB;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxPropsGuiObject;

public class VolumeTable extends VxvmTable {
    final static long serialVersionUID = -2095564639959419388L;

    /**
     * Volume id to VolumeProps as last reported; this is the instance passed to the FSDBobserver
     * in startTracking.
     */
    Hashtable tablestate;
    VxvmDGId dgArg;
    private FSDBobserver fsdbo;	

    public VolumeTable() throws RemoteException {
    }
    
    public void tableInitialize(Object obj) throws Exception
    {
	super.tableInitialize(obj);
	dgArg = diskGroupArg();
    }
    
    private Hashtable buildTable(VxvmDB db) {
	Hashtable nht = new Hashtable();
	Vector dgv = db.getAllDiskGroups();
	for (int idx = 0; idx < dgv.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)dgv.elementAt(idx);
	    
	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }

	    Vector topvolumes = dg.topVolumes;
	    for (int tidx = 0; tidx < topvolumes.size(); tidx++) {
		VxvmObjectId vid = (VxvmObjectId)topvolumes.elementAt(tidx);
		VolumeProps vol = VxvmLib.getVolumeProps(dg, vid);
		nht.put(vid, vol);
	    }
	}
	return nht;
    }
    
    protected void addedDiskGroups(VxvmDB db)
    {
	Vector v = db.getAddedDiskGroups();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);

	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    Vector topvolumes = dg.topVolumes;
	    for (int tidx = 0; tidx < topvolumes.size(); tidx++) {
		VxvmObjectId vid = (VxvmObjectId)topvolumes.elementAt(tidx);
		VolumeProps vol = VxvmLib.getVolumeProps(dg, vid);
		// Every top volume of a new group is both reported and recorded, so later passes can
		// compare against it.
		changes.addRow(vol);
		tablestate.put(vid, vol);
	    }
	}
    }

    protected void changedDiskGroups(VxvmDB db)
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

    private void compareDiskGroup(VxvmDB db, VxvmDiskGroup dg)
    {
	VxvmDiskGroup ndg = db.findDiskGroup(dg);

	// The first loop walks the current group: unknown ids are added. For known ids, a null from
	// getVolumePropsUpdate sends no change row and keeps the old props.
	Vector topvolumes = ndg.topVolumes;
	for (int tidx = 0; tidx < topvolumes.size(); tidx++) {
	    VxvmObjectId vid = (VxvmObjectId)topvolumes.elementAt(tidx);
	    VolumeProps vold = (VolumeProps)tablestate.get(vid);
	    if (vold == null) {
		VolumeProps nvol = VxvmLib.getVolumeProps(ndg, vid);
		changes.addRow(nvol);
		tablestate.put(vid, nvol);
	    } else {
		VolumeProps nvol =
		    VxvmLib.getVolumePropsUpdate(ndg, vold);
		if (nvol != null) {
		    changes.changeRow(nvol);
		    tablestate.put(vid, nvol);
		}
	    }
	}

	// The second loop walks the volumes of the group as listed and deletes those that isVolume no
	// longer finds in the current group.
	topvolumes = dg.topVolumes;
	for (int tidx = 0; tidx < topvolumes.size(); tidx++) {
	    VxvmObjectId vid = (VxvmObjectId)topvolumes.elementAt(tidx);
	    if (VxvmLib.isVolume(ndg, vid) == false) {
		changes.deleteRow(vid);
		tablestate.remove(vid);
	    }
	}

    }

    protected void deletedDiskGroups(VxvmDB db)
    {
	Vector v = db.getDeletedDiskGroups();
	for (int idx = 0; idx < v.size(); idx++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)v.elementAt(idx);

	    if ((dgArg != null) && !dgArg.equals(dg.id)) {
		continue;
	    }
	    
	    Vector topvolumes = dg.topVolumes;
	    for (int tidx = 0; tidx < topvolumes.size(); tidx++) {
		Object vid = topvolumes.elementAt(tidx);
		changes.deleteRow(vid);
		tablestate.remove(vid);
	    }
	}
    }
    
    public synchronized void runQuery(VxvmDB db) {
	addedDiskGroups(db);
	changedDiskGroups(db);
	deletedDiskGroups(db);
    }

    protected synchronized void startTracking() {
	super.startTracking();
	
        // A new observer is made on each start and discarded on stop.
        fsdbo = new FSDBobserver(this);

	VxvmDB db = VxvmDB.getVxvmDB();
	tablestate = buildTable(db);

        fsdbo.setPropsHash(tablestate);

	// only bother registering if we're tracking changes
	DomainDB.getInstance().addVolObserver( this );
	
    }


    protected synchronized void stopTracking() {
	super.stopTracking();

        fsdbo.cleanup();
        fsdbo = null;

	tablestate = null;

	DomainDB.getInstance().removeVolObserver( this );
	
    }


    public synchronized VxTableChanges getInitialConditions() {
	VxTableChanges changes = new VxTableChanges();
	// Returns the stored props without reading the database again, so tracking must have started
	// first.
	Enumeration en = tablestate.elements();
	while (en.hasMoreElements()) {
	    VxPropsGuiObject props = (VxPropsGuiObject)en.nextElement();
	    changes.addRow(props);
	}
	return changes;
    }
	
}
