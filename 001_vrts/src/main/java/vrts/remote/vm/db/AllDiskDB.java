package vrts.remote.vm.db;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import vrts.remote.vm.DiskProps;

/**
 * AllDiskDB is maintained disk related changes vector
 */
public class AllDiskDB
extends Observable {
    /**
     *  Hashtable of all DAs Props
     *  DaId => DiskProps
     */
    public Hashtable allDAProps;
    /**
     *  Vector of DAs Props which are added
     */
    public Vector addedDAProps;
    /**
     * Vector of DAs Props which are changed
     */
    public Vector changedDAProps;
    /**
     * Vector of DAs Id which are deleted
     */
    public Vector deletedDAProps;

    /**
     * Hashtable of all DMs Props
     * DMId => DiskProps
     */
    public Hashtable allDMProps;
    /**
     * Vector of DMs Props which are added
     */
    public Vector addedDMProps;
    /**
     * Vector of DMs Props which are changed
     */
    public Vector changedDMProps;
    /**
     * Vector of DMs Id which are deleted
     */
    public Vector deletedDMProps;
    
    /**
     * constructor
     */
    public AllDiskDB(VxvmDB vxvmdb) {
	// The constructor does a full load, so a new instance already holds every disk, just as after
	// reset.
	reset(vxvmdb);
    }

    /**
     * reset - intializes table of all disks for the new Vxvm
     * object.
     */
    public void reset(VxvmDB vxvmdb) {
	// The vectors must exist before the loops below append to them. After reset, every loaded disk
	// is listed as changed, not added, and the vectors stay allocated.
	initChangeVectors();
	allDAProps = new Hashtable();
	allDMProps = new Hashtable();

	Hashtable  daids = vxvmdb.getAllDiskAccess();
	for (Enumeration e = daids.elements(); e.hasMoreElements();) {
	    VxvmDAId daid = (VxvmDAId)e.nextElement();
	    VxvmDiskGroup diskgroup=null;
	    VxvmObjectId dmid=null;
	    VxvmDGId     dgid = VxvmLib.diskAccessDGId(daid);
	    // A DA outside any disk group gets null group and DM id.
	    if (dgid != null) {
		diskgroup = vxvmdb.findDiskGroup(dgid);
		dmid = VxvmLib.getDiskMediaId(daid);
	    }
	    DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, daid,
						       diskgroup, dmid);
	    // Disks whose props come back null are left out of the table entirely.
	    if (dp != null) {
		allDAProps.put((Object)daid, (Object)dp);
		changedDAProps.addElement(dp);
	    }
	}

	Vector  diskgroups = vxvmdb.getAllDiskGroups();
	for (int i = 0; i < diskgroups.size(); i++) {
	    VxvmDiskGroup diskgroup = (VxvmDiskGroup)diskgroups.elementAt(i);
	    for (int j = 0; j < diskgroup.diskMedia.size(); j++) {
		VxvmObjectId dmid = (VxvmObjectId)diskgroup.diskMedia.
		                    elementAt(j);
		VxvmDAId daid = vxvmdb.findDiskAccess(dmid);
		DiskProps dmp = vxvmdb.vxvmlib.getDiskProps(false, daid, 
							    diskgroup, dmid);
		if (dmp != null) {
		    allDMProps.put((Object)dmid, (Object) dmp);
		    changedDMProps.addElement(dmp);
		}
	    }
	}
    }

    private void initChangeVectors() {
	addedDAProps   = new Vector();
	changedDAProps = new Vector();
	deletedDAProps = new Vector();
	addedDMProps   = new Vector();
	changedDMProps = new Vector();
	deletedDMProps = new Vector();
    }

    /**
     * Observers must read the public change vectors during notification, because they are null
     * again once checkDisks or a full updateDisk returns.
     */
    private void clearChangeVectors() {
	addedDAProps   = null;
	changedDAProps = null;
	deletedDAProps = null;
	addedDMProps   = null;
	changedDMProps = null;
	deletedDMProps = null;
    }

     /**
     * checkDisks - notify observers with the list of added/changed 
     * /deleted disk  to VxvmDB if there has been added/changed 
     * /deleted new disks or disk updates.
     */
    public void checkDisks(VxvmDB vxvmdb) {
	// Holding the VxvmDB lock keeps the shared change vectors from being rebuilt while a pass is
	// running. updateDisk locks VxvmDB.getVxvmDB().
	synchronized (vxvmdb) {
	    initChangeVectors();
	    checkDiskAccess(vxvmdb);
	    checkDiskMedia(vxvmdb);

	    // Observers are notified only when at least one vector is non-empty.
	    if (addedDAProps.size() > 0   ||
		changedDAProps.size() > 0 ||
		deletedDAProps.size() > 0 ||
		addedDMProps.size() > 0   ||
		changedDMProps.size() > 0 ||
		deletedDMProps.size() > 0) {
		setChanged();
		notifyObservers();
	    }
	    clearChangeVectors();
	}
    }

    /** 
     * checkDiskAccess - checks for changes in VM  devices. 
     * Checks for changes in VM devices. Updates allDAProps adding 
     * added devices, modifying changed ones and deleting removed 
     * one.
     */

    private void checkDiskAccess(VxvmDB vxvmdb) {
	// Build table of DMs that need to be processed.
	Hashtable dmtable = new Hashtable();
	// Built table of the DAs processed.
	Hashtable datable = new Hashtable();

	//Find changes DMs to be refreshed
	Vector  changedDGs = vxvmdb.getChangedDiskGroups();
	//Register DMs that may have changed
	for (int i = 0; i < changedDGs.size(); i++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)changedDGs.elementAt(i);
	    // dg is the earlier copy and vxvmdbdg the current one. Only DMs that dmHasChanges flags
	    // are queued for a DA refresh.
	    VxvmDiskGroup vxvmdbdg = vxvmdb.findDiskGroup(dg);
	    for (int j = 0; j < vxvmdbdg.diskMedia.size(); j++) {
		VxvmObjectId  dm = (VxvmObjectId)vxvmdbdg.diskMedia.elementAt(j);
		if (VxvmLib.dmHasChanges(vxvmdbdg, dm, dg))
		    dmtable.put((Object)dm, (Object)dm);
	    } 
	}
	Vector  addedDGs = vxvmdb.getAddedDiskGroups();
	for (int i = 0; i < addedDGs.size(); i++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)addedDGs.elementAt(i);
	    for (int j = 0; j < dg.diskMedia.size(); j++) {
		VxvmObjectId dm = (VxvmObjectId)dg.diskMedia.elementAt(j);
		dmtable.put((Object)dm, (Object)dm);
	    } 
	}

	// Look for disks.
	Vector     added = vxvmdb.vxvmlib.getAddedDisks();
	for (int i = 0; i < added.size(); i++) {
	    VxvmDAId daid = (VxvmDAId)added.elementAt(i);
	    VxvmObjectId dmid = VxvmLib.getDiskMediaId(daid);
	    VxvmDiskGroup diskgroup = null;
	    if (dmid != null) {
		// This DM's DA is handled right here, so it is dropped from the pending DM refresh table.
		dmtable.remove((Object)dmid);
		diskgroup = vxvmdb.findDiskGroup(dmid.diskgroupid);
		// If the group is not found, the DM id is dropped and the props are built without a DM.
		if (diskgroup == null)
		    dmid = null;
	    }
	    DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, daid, 
						       diskgroup, dmid);
	    if (dp != null) {
		addedDAProps.addElement(dp);
		allDAProps.put((Object)daid, (Object)dp); 
	    }
	    datable.put((Object)daid, (Object)daid);
	}

	Vector deleted = vxvmdb.vxvmlib.getDeletedDisks();
	for (int i = 0; i < deleted.size(); i++) {
	    VxvmDAId daid = (VxvmDAId)deleted.elementAt(i);
	    VxvmObjectId dmid = VxvmLib.getDiskMediaId(daid);
	    if (dmid != null)
		dmtable.remove((Object)dmid);
	    // Deleted DAs are reported by id, not by props.
	    deletedDAProps.addElement((Object)daid);
	    allDAProps.remove((Object)daid);
	    datable.put((Object)daid, (Object)daid);
	}
	Vector changed = vxvmdb.vxvmlib.getChangedDisks();
	for (int i = 0; i < changed.size(); i++) {
	    VxvmDAId daid = (VxvmDAId)changed.elementAt(i);
	    VxvmObjectId dmid = VxvmLib.getDiskMediaId(daid);
	    VxvmDiskGroup diskgroup=null;
	    if (dmid != null) {
		dmtable.remove((Object)dmid);
		diskgroup = vxvmdb.findDiskGroup(dmid.diskgroupid);
		if (diskgroup == null)
		    dmid = null;
	    }
	    DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, daid, 
						       diskgroup, dmid);
	    if (dp != null) {
		changedDAProps.addElement(dp); 
		allDAProps.put((Object)daid, (Object) dp); 
	    }
	    datable.put((Object)daid, (Object)daid);
	}

	// Refresh the DAs of the remaining changed DMs.
	for (Enumeration e = dmtable.elements(); e.hasMoreElements();) {
	    VxvmObjectId dmid = (VxvmObjectId)e.nextElement();
	    VxvmDiskGroup dg = vxvmdb.findDiskGroup(dmid.diskgroupid); 
	    if (dg != null) {
		VxvmDAId daid = VxvmLib.getDiskAccessId(dg, dmid);
		if (daid != null) {
		    daid = vxvmdb.findDiskAccess(daid);
		    if (daid != null) {
			DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, daid, 
							        dg, dmid);
			if (dp != null) {
			    changedDAProps.addElement(dp);
			    allDAProps.put((Object) daid, (Object)dp);
			}
			datable.put((Object)daid, (Object)daid);
		    }
		}
	    }
	}

	/*
	 * Look at the dmp alert changes.
	 */
	if (vxvmdb.dmpalertupdated) {
	    Vector dmpalertchanges = VxvmLib.dmpalertChanges();
	    // This is the last step, so returning here only skips the alert refresh.
	    if (dmpalertchanges == null)
		return;
	    for (int i = 0; i < dmpalertchanges.size(); i++) {
		VxvmDAId lda = (VxvmDAId)dmpalertchanges.elementAt(i);
		// DAs already refreshed earlier in this pass are skipped.
		if (!datable.containsKey((Object)lda)) {
		    /*
		     * This is a valid device that needs to be processed.
		     */
		    lda = vxvmdb.findDiskAccess(lda);
		    if (lda == null)
			continue;
		    VxvmObjectId dmid = VxvmLib.getDiskMediaId(lda);
		    VxvmDiskGroup diskgroup=null;
		    if (dmid != null) {
			diskgroup = vxvmdb.findDiskGroup(dmid.diskgroupid);
		    }
		    DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, lda, 
							       diskgroup, dmid);
		    if (dp != null) {
			changedDAProps.addElement(dp); 
			allDAProps.put((Object)lda, (Object) dp); 
		    }
		    datable.put((Object)lda, (Object)lda);
		}
	    }
	}
    }

    /**
     * checkDiskMedia - checks for changes in disks.
     *
     */
    public void checkDiskMedia(VxvmDB vxvmdb) {
	// This collects DMs already reported in this pass so the alert loop does not report them
	// again.
	Hashtable dmtable = new Hashtable();
	// Look for newly added disks.
	Vector  diskgroups = vxvmdb.getAddedDiskGroups();
	for (int i = 0; i < diskgroups.size(); i++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)diskgroups.elementAt(i);
	    for (int j = 0; j < dg.diskMedia.size(); j++) {
		VxvmObjectId dm = (VxvmObjectId)dg.diskMedia.elementAt(j);
		DiskProps dmp = vxvmdb.vxvmlib.getDiskProps(false, 
							    vxvmdb.findDiskAccess(dm),
							    dg, dm);
		if (dmp != null) {
		    allDMProps.put((Object)dm, (Object)dmp);
		    addedDMProps.addElement(dmp);
		}
		dmtable.put((Object)dm, (Object)dm);
	    }
	}
	
	// Look for changes and deletion.
	diskgroups = vxvmdb.getChangedDiskGroups();
	for (int i = 0; i < diskgroups.size(); i++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)diskgroups.elementAt(i);
	    VxvmDiskGroup vxvmdbdg = vxvmdb.findDiskGroup(dg);
	    for (int j = 0; j < vxvmdbdg.diskMedia.size(); j++) {
		VxvmObjectId dm = (VxvmObjectId)vxvmdbdg.diskMedia.elementAt(j);
		// A DM present in both copies is reported only if changed. A DM only in the current copy
		// is reported as added.
		if (VxvmLib.isDiskMedia(dg, dm)) {
		    if (VxvmLib.dmHasChanges(vxvmdbdg, dm, dg)) {
			DiskProps dmp = vxvmdb.vxvmlib.
			    getDiskProps(false, vxvmdb.findDiskAccess(dm),
					 vxvmdbdg, dm);
			if (dmp != null) {
			    allDMProps.put((Object)dm, (Object)dmp);
			    changedDMProps.addElement(dmp);
			}
			dmtable.put((Object)dm, (Object)dm);
		    }
		}
		else {
		    DiskProps dmp = vxvmdb.vxvmlib.
			getDiskProps(false, vxvmdb.findDiskAccess(dm),
				     vxvmdbdg, dm);
		    if (dmp != null) {
			allDMProps.put((Object)dm, (Object)dmp);
			addedDMProps.addElement(dmp);
		    }
		    dmtable.put((Object)dm, (Object)dm);
		}
	    }
	    // A DM only in the earlier copy is reported as deleted, by id.
	    for (int j = 0; j < dg.diskMedia.size(); j++) {
		VxvmObjectId dm = (VxvmObjectId)dg.diskMedia.elementAt(j);
		if ( ! VxvmLib.isDiskMedia(vxvmdbdg, dm)) {
		    allDMProps.remove((Object) dm);
		    deletedDMProps.addElement((Object)dm);
		    dmtable.put((Object)dm, (Object)dm);
		}
	    }
	}

	// Look for deleted disks.
	diskgroups = vxvmdb.getDeletedDiskGroups();
	for (int i = 0; i < diskgroups.size(); i++) {
	    VxvmDiskGroup dg = (VxvmDiskGroup)diskgroups.elementAt(i);
	    for (int j = 0; j < dg.diskMedia.size(); j++) {
		VxvmObjectId dm = (VxvmObjectId)dg.diskMedia.elementAt(j);
		allDMProps.remove((Object)dm);
		deletedDMProps.addElement((Object)dm);
		dmtable.put((Object)dm, (Object)dm);
	    }
	}
	
	/*
	 * Look at the dmp alert changes.
	 */
	if (vxvmdb.dmpalertupdated) {
	    Vector dmpalertchanges = VxvmLib.dmpalertChanges();
	    // This is the last step, so returning here only skips the alert refresh.
	    if (dmpalertchanges == null)
		return;
	    for (int i = 0; i < dmpalertchanges.size(); i++) {
		VxvmDAId lda = (VxvmDAId)dmpalertchanges.elementAt(i);
		VxvmObjectId dm = VxvmLib.getDiskMediaId(lda);
		// Alert DAs with no DM, or whose group is not found, are skipped.
		if (dm == null)
		    continue;
		if (! dmtable.containsKey((Object)dm)) {
		    VxvmDiskGroup dg = vxvmdb.findDiskGroup(dm.diskgroupid);
		    if (dg == null)
			continue;
		    DiskProps dmp = vxvmdb.vxvmlib.
			getDiskProps(false, vxvmdb.findDiskAccess(dm),
				     dg, dm);
		    if (dmp != null) {
			allDMProps.put((Object)dm, (Object)dmp);
			changedDMProps.addElement(dmp);
		    }
		    dmtable.put((Object)dm, (Object)dm);
		}
	    }
	}
    }

    /** 
     * updateDisk - update single disk
     */

    public void updateDisk(VxvmDAId lda) {
	// Need to hold lock.
	VxvmDB vxvmdb = VxvmDB.getVxvmDB();
	synchronized (vxvmdb) {
	    initChangeVectors();
	    VxvmDAId daid = vxvmdb.findDiskAccess(lda);
	    // Unknown disks and null access-side props return without notifying observers.
	    if (daid == null)
		return;
	    VxvmObjectId dmid = VxvmLib.getDiskMediaId(daid);
	    VxvmDiskGroup diskgroup = null;
	    if (dmid != null) {
		diskgroup = vxvmdb.findDiskGroup(dmid.diskgroupid);
	    }
	    DiskProps dp = vxvmdb.vxvmlib.getDiskProps(true, daid, 
						       diskgroup, dmid);
	    if (dp == null)
		return;
	    // The entry counts as changed if the DA was already known, and as added otherwise.
	    if (allDAProps.containsKey((Object)daid)) {
		changedDAProps.addElement(dp);
		allDAProps.put((Object)daid, (Object) dp); 
	    }
	    else {
		addedDAProps.addElement(dp);
		allDAProps.put((Object)daid, (Object) dp); 
	    }
	    // The same disk is queried again with false to get its DM-side props, which a disk outside
	    // any group may lack.
	    dp = vxvmdb.vxvmlib.getDiskProps(false, daid, diskgroup, dmid);
	    if (dp != null && allDMProps.containsKey((Object)dmid)) {
		changedDMProps.addElement(dp);
		allDMProps.put((Object)dmid, (Object)dp);
	    }
	    else if (dp != null) {
		addedDMProps.addElement(dp);
		allDMProps.put((Object)dmid, (Object)dp);
	    }

	    setChanged();
	    notifyObservers();
	    clearChangeVectors();
	}
    }

    /** 
     * updateDisk - called when there is change in the disk
     */

    public void updateDisk(String disk) {
	VxvmDAId daid = new VxvmDAId(disk);
	// The string form gets the same trailing zero, so it matches ids already in the DB.
	updateDisk(daid);
    }
}
