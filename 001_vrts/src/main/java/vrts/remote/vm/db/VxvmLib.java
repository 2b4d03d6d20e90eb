/*
 * Bridges Java to a native volume-manager library. Most methods are native calls that read disk
 * groups, disks, volumes, plexes and subdisks, and a few Java wrappers post-process the property
 * objects they return. As a thread, run waits for native events until the VxvmDB has no observers
 * left. Each event reaches eventCB, which hands it to a new EventThread; that thread applies
 * volume-manager changes to the VxvmDB under its lock and forwards file-system and domain events
 * to FileSystemDB, DomainDB and PartitionDB. AdvFS volume property lookups wait on the DomainDB
 * instance, which EventThread notifies after each domain event.
 */
package vrts.remote.vm.db;

import java.util.HashMap;

import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.advfs.DomainDB;
import vrts.remote.advfs.PartitionDB;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VolumeProps;

public class VxvmLib extends Thread{

    /**
     * Status codes are numbered 0 to 32 in the order listed; VEX_OK is the only success value.
     */
    public static final byte VEX_OK =          0;	/* successful return */
    public static final byte VEX_USAGE =       1;	/* usage error */
    public static final byte VEX_SYNTAX =      2;	/* syntax error */
    public static final byte VEX_NOVOLD =      3;	/* no volume daemon */
    public static final byte VEX_IPC =         4;	/* ipc error */
    public static final byte VEX_OSERR =       5;	/* error in system call */
    public static final byte VEX_LOST =        6;	/* lost volume daemon conn */
    public static final byte VEX_UTILERR =     7;	/* problem in util method */
    public static final byte VEX_TIMEOUT =     8;	/* utility timed out */
    public static final byte VEX_NODG =        9;	/* no such disk group */
    public static final byte VEX_CHANGED =    10;	/* disk group has changed */
    public static final byte VEX_NOENT =      11;	/* no such object */
    public static final byte VEX_EXIST =      12;	/* object exists */
    public static final byte VEX_BUSY =       13;	/* object is in use */
    public static final byte VEX_NOUSETYPE =  14;	/* no valid usetype */
    public static final byte VEX_BADUSETYPE = 15;	/* illegal usetype ch */
    public static final byte VEX_ASSOC =      16;	/* object is associated */
    public static final byte VEX_DISASSOC =   17;	/* object not associated */
    public static final byte VEX_LAST =       18;	/* shutdown in progress */
    public static final byte VEX_TOOMANY =    19;	/* too many objects */
    public static final byte VEX_INVAL =      20;	/* invalid */
    public static final byte VEX_IOERR =      21;	/* I/O error */
    public static final byte VEX_NOPLEX =     22;	/* missing plex type */
    public static final byte VEX_NOSUBDISK =  23;	/* missing sd type */
    public static final byte VEX_UNSTARTABLE =24;	/* unstartable volume */
    public static final byte VEX_STARTED =    25;	/* already started */
    public static final byte VEX_UNSTARTED =  26;	/* object not started */
    public static final byte VEX_DETACHED =   27;	/* disk device detached */
    public static final byte VEX_DISABLED =   28;	/* volume is disabled */
    public static final byte VEX_ENABLED =    29;	/* volume is enabled */
    public static final byte VEX_ASSERT =     30;	/* vxconfigd failed assertion */
    public static final byte VEX_OPEN =       31;	/* cannot open device */
    public static final byte VEX_MPTH =       32;	/* multipathing error */

    /**
     * Shared target of event processing; EventThread locks on it so that native change processing
     * for two events never overlaps.
     */
    VxvmDB vxvmDB;

    static {
        // Either system property being present, with any value, turns on event tracing to standard
        // output.
        if (System.getProperty("VxvmLib.debug") != null)
            debug = true;
        if (System.getProperty("vrts.debug") != null)
            debug = true;
        // Load failures are printed rather than thrown, so the class still initialises; any native
        // method then throws UnsatisfiedLinkError when it is called.
        try {
            System.loadLibrary("advfs");
            System.loadLibrary("vxvmjava");
        } catch(Throwable e) {
            System.out.println("loadinging advfs or vxvmjava "+ e);
        }
    }

//Internal helper class to asynchronously proccess events

    private static class EventThread extends Thread {
        private VxvmLib owner;
        String eventName;
        HashMap vars;

        private EventThread(VxvmLib owner, String eventName, HashMap vars) {
            this.owner = owner;
            this.owner = owner;
            this.eventName = eventName;
            this.vars = vars;
        }

        public void run() {
            if (eventName.startsWith("lsm.")) {
                // initializeChanges must come before processEvent, and both run while holding the
                // vxvmDB lock, so concurrent event threads cannot interleave their change sets.
                synchronized(owner.vxvmDB) {
                    owner.vxvmDB.initializeChanges();
                    owner.processEvent(owner.vxvmDB, eventName, vars);
                }
                // A disk group change on rootdg is also passed to PartitionDB, after the vxvmDB
                // lock has been released.
                if (eventName.equals("lsm.volnotify.msg.dgchg")) {
                    String dgname = (String) vars.get("dg");
                    if (dgname != null)
                        if (dgname.equals("rootdg"))
                            PartitionDB.eventCB(eventName, vars);
                }
            }
            if (eventName != null) {
                // Any event whose name contains "mount" anywhere triggers a file-system recheck,
                // whatever its prefix.
                if (eventName.indexOf("mount") >= 0)
                    FileSystemDB.check();

                if (eventName.startsWith("fs.advfs.")) {
                    DomainDB.eventCB(eventName, vars);
                    // notifyAll wakes getVolumePropsUpdate callers that are waiting on the
                    // DomainDB instance for a volume's domain name to appear.
                    synchronized(DomainDB.getInstance()) {
                        DomainDB.getInstance().notifyAll();
                    }
                }
            }
        }
    }

    //standard constructor takes the VxvmDB object it's communicating with as an arg ...
    
    public VxvmLib(VxvmDB _vxvmDB) {
	vxvmDB = _vxvmDB;
    }
    
    //native method declarations
    public native String error();
    public native boolean check();
    public native void open();
    public native void close();
    public native void getAllDiskGroupIDs(Vector ids);
    public native void getAllDiskAccess(Hashtable daHashtable);
    public native boolean calcDiskUpdates(boolean refresh);
    public native Vector getAddedDisks();
    public native Vector getChangedDisks();
    public native Vector getDeletedDisks();
    
    public native void waitForEvent();
    public native void processEvent(VxvmDB vxvmDB, String eventName, HashMap paired);

    //VxvmEventWait Thread loop
    public void run() {
	boolean first = true;
	final long timeout;
	long start = System.currentTimeMillis();
	final boolean DBSTATS;

	if (System.getProperty("dbStats") != null) {
	    DBSTATS = true;
	}

	// connectionTimeout is read as whole seconds, so "45" gives 45000 ms; a missing value keeps
	// 30000 ms, and an unparsable one also keeps 30000 ms with a printed notice.
	String sto = System.getProperty("connectionTimeout");
	long secs = 30000;
	if (sto != null) {
	    try {
		secs = Integer.parseInt(sto);
		secs *= 1000; // convert to millis
	    } catch (NumberFormatException num) {
		System.out.println("Bad value for connectionTimeout");
		System.out.println("Using default of " +
				   (secs/1000) + 
				   " seconds instead");
	    }
		    
	}
	timeout = secs;
	while (true) {
	    // first stays true only until an observer is seen, so the startup timeout applies just to
	    // a process that no observer has ever used.
	    if (vxvmDB.countObservers() < 1) {
		if (!first) {
		    System.exit(0);
		}
		if ((System.currentTimeMillis() - start)  > timeout) {
		    System.exit(0);
		}
	    } else {
		first = false;
	    }
	    waitForEvent();
	}
    }

    //"event call back" called from processEvent 
    //event name is in eventName
    private void eventCB(String eventName, HashMap paired) {

        if (debug)
            System.out.println("event "+ eventName +" "+ paired);
        EventThread thread = new EventThread(this, eventName, paired);
        thread.start();
    }
 
// vxvmlib method wrappers

    public native VxvmDiskGroup getDiskGroup(VxvmDGId dgid, VxvmDiskGroup dg) 
	throws VxvmLibException;
    
    public native static String getDiskGroupField(VxvmDiskGroup dg, String field);
    public native static DiskGroupProps getDiskGroupProps(VxvmDiskGroup dg);
    
    /**
     * Adds the file-system view of a volume on top of the native properties: mountPoint for UFS
     * volumes, domainName for AdvFS volumes, and alert when the volume id is in the disk group's
     * detached table. Hashtable.contains matches values, not keys, so the id is looked for among
     * the table's values. Returns null when the native lookup finds nothing.
     */
    public static VolumeProps getVolumeProps(VxvmDiskGroup dg, VxvmObjectId vid) {
	VolumeProps props = getVolumeProps2(dg, vid);
	if (props == null) 
	    return null;
	props.mountPoint = null;
	props.domainName = null;
	
	if (props.fstype == FileSystemProps.type_ufs) {
	    props.mountPoint = FileSystemDB.mountPointofVolume(props.diskgroupname, props.name);
	}
	if (props.fstype == FileSystemProps.type_advfs) {
	    // wait until the domain of the volume is known
	    while (props.domainName == null) {
		props.domainName = DomainDB.domainOfVolume(props.diskgroupname, props.name);
		if (props.domainName == null) {
		    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		    Thread.currentThread().yield();
		}
	    }
	}
	
	//mark the volume alerted if it is in the disk group's detached table
	if (dg.detached_table.contains(vid))
	    props.alert = true;
	return props;
    }
    
    /**
     * Returns null in two cases: the volume no longer exists, or neither the compared fields nor
     * the alert status differ from oldprops. Otherwise it returns fresh properties that carry over
     * the old mountPoint, so callers get a non-null result only when something visible changed.
     */
    public static VolumeProps getVolumePropsUpdate(VxvmDiskGroup dg, VolumeProps oldprops) {
	VolumeProps newprops = getVolumeProps2(dg, oldprops.id);
	if (newprops == null)
	    return null;	//volume was deleted...
	// Looked up once here, so the wait below starts only if the domain name is still unknown.
	if (newprops.fstype == FileSystemProps.type_advfs) {
	    newprops.domainName = DomainDB.domainOfVolume(newprops.diskgroupname, newprops.name);
	}
	// Example: if only size differs, this condition is false and the method goes on to build the
	// update. A change in alert alone also counts, since current membership in detached_table is
	// compared with oldprops.alert.
	if (newprops.size == oldprops.size && 
	    newprops.state == oldprops.state && 
	    newprops.type == oldprops.type && 
	    newprops.fstype == oldprops.fstype &&
	    newprops.nummirrors == oldprops.nummirrors &&
	    newprops.haslog == oldprops.haslog &&
	    newprops.hassnap == oldprops.hassnap &&
            newprops.ncol == oldprops.ncol &&
            newprops.stripe_size == oldprops.stripe_size &&
            newprops.nfslogState == oldprops.nfslogState &&
	    newprops.name.equals(oldprops.name) &&
	    dg.detached_table.contains(oldprops.id) == oldprops.alert)
	    return null;
	
	// mountPoint is not recomputed on update; the old value is kept even if fstype changed.
	newprops.mountPoint = oldprops.mountPoint;
	
	if (dg.detached_table.contains(oldprops.id))
	    newprops.alert = true;
	// Waits only when fstype became 4 in this update. Each pass blocks up to one second on
	// DomainDB, is woken early by an advfs event's notifyAll, then retries the lookup, with no
	// overall limit.
	if (newprops.fstype == 4 && 
	    newprops.fstype != oldprops.fstype) {
	    while (newprops.domainName == null) {
		synchronized(DomainDB.getInstance()) {
		    try {
			DomainDB.getInstance().wait(1000);
		    } catch (InterruptedException ie) {
			System.out.println("wait int " + ie);
		    }
		}
		newprops.domainName = DomainDB.domainOfVolume(newprops.diskgroupname, newprops.name);
	    }
	}

	return newprops;
	
    }    
    private static native VolumeProps getVolumeProps2(VxvmDiskGroup dg, VxvmObjectId vid);
    
    public native static boolean isVolume(VxvmDiskGroup dg, VxvmObjectId vxvmid);

    public native static boolean isVolumeLayered(VxvmDiskGroup dg, VxvmObjectId vxvmid);

    public native static boolean dmHasChanges(VxvmDiskGroup dg, VxvmObjectId vxvmid, VxvmDiskGroup db_dg);

    public native static boolean dmIsDisconnected(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    
    public native DiskProps getDiskProps(boolean prop_required, VxvmDAId access, VxvmDiskGroup dg, VxvmObjectId vxvmid);
    /**
     * daccess must be non-null here; getDiskProps2 accepts null and passes a null access id to the
     * native call.
     */
    public DiskProps getDiskProps(boolean prop_required, VxvmDiskAccess daccess, VxvmDiskGroup dg, VxvmObjectId vxvmid){
	return this.getDiskProps(prop_required, daccess.id, dg, vxvmid);
    }
    public DiskProps getDiskProps2(boolean prop_required, VxvmDiskAccess daccess, VxvmDiskGroup dg, VxvmObjectId vxvmid){
	return this.getDiskProps(prop_required, daccess == null ? null : daccess.id, dg, vxvmid);
    }
    public native static boolean isDiskMedia(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    
    public native byte getDiskState(VxvmDAId da);
    public byte getDiskState(VxvmDiskAccess da) {
        return getDiskState(da.id);
    }
    public native static String getDiskAccessField(VxvmDAId da,  String field_name);
    public native static String getFieldFromId(VxvmDiskGroup dg, VxvmObjectId recordId, 
					       String fieldName);
    public native static void freeDiskGroup(VxvmDiskGroup dg);
    public native static void freeDiskAccess(VxvmDiskAccess da);
    public native static VxvmDGId diskAccessDGId(VxvmDAId id);
    public static VxvmDGId diskAccessDGId(VxvmDiskAccess da)
    { return diskAccessDGId(da.id); }
    public native static String diskAccessDGName(VxvmDAId id);
    public native static VxvmObjectId getDiskMediaId(VxvmDAId id);
    public native static VxvmDAId getDiskAccessId(VxvmDiskGroup dg, VxvmObjectId media_id);
    public native static byte getPlexType(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    public native static boolean plexHasChanges(VxvmDiskGroup dg, VxvmObjectId vxvmid, String trans_id);
    public native static PlexProps getPlexProps(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    /**
     * A plex type of 0 means the record is not a plex; any other type counts as one.
     */
    public static boolean isPlex(VxvmDiskGroup dg, VxvmObjectId vxvmid) {
	if (getPlexType(dg, vxvmid) == 0) 
	    return false;
	else
	    return true;
    }
//subdisk related
    public native static boolean subdiskHasChanges(VxvmDiskGroup dg, VxvmObjectId vxvmid, String trans_id);
    public native static SubdiskProps getSubdiskProps(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    public native static boolean isSubdisk(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    public native static boolean isSubdiskLayered(VxvmDiskGroup dg, VxvmObjectId vxvmid);
    /**
     * Volume and plex links each compare ids, then names, when both ids are set; they count as
     * changed when exactly one side is null, and both null passes. Next comes the native check of
     * props1 in dg1 against dg2's update_tid, and finally column and plex offset. Example: equal
     * links, no native change, column 2 vs 2 and pl_offset 0 vs 128 gives true.
     */
    public static boolean subdiskPropsHasChanges(
	VxvmDiskGroup dg1, 
	SubdiskProps props1,
	VxvmDiskGroup dg2,
	SubdiskProps props2
	) {
	if (props1.volid != null && props2.volid != null) {
	    if (!props1.volid.equals(props2.volid))
		return true;
	    if (!props1.volname.equals(props2.volname))
		return true;
	} else if (props1.volid != props2.volid)
	    return true;
	if (props1.plexid != null && props2.plexid != null) {
	    if (!props1.plexid.equals(props2.plexid))
		return true;
	    if (!props1.plexname.equals(props2.plexname))
		return true;
	} else if (props1.plexid != props2.plexid)
	    return true;
	if (subdiskHasChanges(dg1, props1.id, dg2.update_tid))
	    return true;
	if (props1.column == props2.column && props1.pl_offset == props2.pl_offset)
	    return false;
	else
	    return true;
    }

//additional VxvmLibCalls 
    public native static Hashtable getAllSubdiskProps(VxvmDiskGroup dg);
    public native static Vector getAllSubdiskIds(VxvmDiskGroup dg);
    public native static Vector getPlexIdsFromVolumeId(VxvmDiskGroup dg, VxvmObjectId volId);
    public native static VxvmObjectId getVolumeIdFromPlexId(VxvmDiskGroup dg, VxvmObjectId plexId);
    public native static Vector getSubdiskIdsFromPlexId(VxvmDiskGroup dg, VxvmObjectId plexId);
    public native static VxvmObjectId getPlexIdFromSubdiskId(VxvmDiskGroup dg, VxvmObjectId subdiskId);
    public native static Vector getSubdiskIdsFromDiskMediaId(VxvmDiskGroup dg, VxvmObjectId diskMediaId);
    public native static VxvmObjectId getStorageIdFromSubdiskId(VxvmDiskGroup dg, VxvmObjectId subdiskId);
    public native static Hashtable getDiskMediaIdsFromObjectId(VxvmDiskGroup dg, VxvmObjectId id, boolean recursive, boolean short_format);
    public native static Hashtable getVolumeIdsFromObjectId(VxvmDiskGroup dg, VxvmObjectId id);
    
    //returns a hashtable instance (Hashtable) indexed by id with an entry of byte state objects
    public native static Hashtable getAlertsById(VxvmDiskGroup dg, VxvmObjectId id);

    //Fast method to check alert states for disk group, plex, subdisk, or volume
    public native static byte getAlertState(VxvmDiskGroup dg, VxvmObjectId id);
    public native static VxvmObjectId findByName(VxvmDiskGroup dg, String objectRecordName);
    public native static String getVxvmVersion();
    public native static Vector  getDisassociated(VxvmDiskGroup dg);

    public native static int getBlockSize();

    //Disk Access management initialization
    public native static void updateDiskAccess(VxvmDB vxvmDB, String hostname, boolean initial_discovery);
    //dmpalerts
    public native static boolean dmpalertStateCheck(VxvmDAId daId);
    public native static Vector  dmpalertChanges();

    /**
     * Declared without an initializer, so the true value set by the static block above survives
     * class initialisation.
     */
    private static boolean debug;

}
