/*
 * Keeps a process-wide model of VxVM disk groups and disk access records behind the getVxvmDB
 * singleton, which creates VxvmLib, waits for vold to report active, then loads every disk group
 * and disk access entry. getChanges re-reads the disk group id list, feeds new or named groups
 * through deltaDiskGroup and vanished ones through deleteDiskGroup, and each of these records the
 * group in per-cycle added, changed or deleted vectors. notifyObservers runs AllDiskDB checks and
 * informs Observers only when those vectors or flags show a change, then resets them with
 * initializeChanges. Static helpers dispatch on the VxvmId subtype to the matching remote service,
 * properties, field or alert description.
 */
package vrts.remote.vm.db;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import vrts.remote.advfs.AdvfsImpl;
import vrts.remote.disk.UnixDevices;
import vrts.remote.vm.Analyze;
import vrts.remote.vm.ClusterImpl;
import vrts.remote.vm.DiskGroupImpl;
import vrts.remote.vm.DiskImpl;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.DomainImpl;
import vrts.remote.vm.PlexImpl;
import vrts.remote.vm.SubdiskImpl;
import vrts.remote.vm.VMAlertProps;
import vrts.remote.vm.VoldMonitor;
import vrts.remote.vm.VolumeImpl;
import vrts.remote.vm.VxvmMakerImpl;
import vrts.remote.vm.VxvmServices;
import vrts.remote.vm.dmp.DMPAlertTable;
import vrts.util.Bug;
import vrts.vm.util.VmVersion;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Root of Vxvm Database.
 */
public final class VxvmDB extends Observable
{

    /**
     * Set once by getVxvmDB; every disk group, disk access and disk update query goes through it.
     */
    public VxvmLib vxvmlib;
    /**
     * Current disk groups in arrival order; deltaDiskGroup and deleteDiskGroup keep it in step
     * with dgHash (keyed by VxvmDGId) and dgNameHash (keyed by group name).
     */
    public Vector dgVector = new Vector();
    Hashtable dgHash = new Hashtable();
    Hashtable dgNameHash = new Hashtable();
    /**
     * Filled by vxvmlib.getAllDiskAccess; findDiskAccess looks ids up as keys, while findByName
     * scans the values as VxvmDAId.
     */
    public Hashtable allDiskAccess = new Hashtable();
    public AllDiskDB alldiskdb;
    /**
     * Cleared by initializeChanges; when set, notifyObservers fires even with no disk group
     * changes and then runs dmpalerttable.check.
     */
    public boolean dmpalertupdated;
    /**
     * Assigned only when the VxVM version string is at least "3.0" and a DMP driver is present.
     */
    public DMPAlertTable dmpalerttable;
    //storage for last time found disconnected
    public Hashtable lastdadm = new Hashtable();

    /**
     * Per-cycle change sets, null until the first initializeChanges call and replaced with fresh
     * empty ones after every notifyObservers; deltaDiskGroup and deleteDiskGroup append to them.
     */
    private Vector addedDGs;
    private Vector deletedDGs;
    private Vector changedDGs;
    private Vector addedDAs;
    private Vector deletedDAs;
    private Vector changedDAs;
    private boolean updatedDisks;
    /**
     * Set when deltaDiskGroup handles the root disk group, so getChanges recomputes disk updates
     * even without force.
     */
    private boolean rootdgchanged;
    private boolean checkDAs;

    //remote services
    private static VxvmServices  services;
    /**
     * Created at most once, by getVxvmServices, and only when the server's prism flag is set.
     */
    static VoldMonitor vold_monitor;

    //singleton instance
    static VxvmDB vxvmDB;
    /**
     * Result of the latest vxvmlib.check(); while false, each getVxvmDB call checks again.
     */
    static boolean voldActive;


    /**
     * Get Objects for all DiskGroups in Vxvm system.
     */
    private void getVxvmObjects() throws VxvmLibException
    {
        // Must run before the loop, since deltaDiskGroup appends to the change vectors, which are
        // null until first initialized. If the id list cannot be read the method returns before
        // loading allDiskAccess; a group that fails to load is skipped.
        initializeChanges();
        Vector ids = new Vector();
        try{
           vxvmlib.getAllDiskGroupIDs(ids);
        }catch(VxvmLibException e){ return; }
        // The list alternates VxvmDGId and group name, so only even indexes are read: four
        // elements give ids at 0 and 2.
        for ( int dgi = 0; dgi < ids.size(); dgi += 2) {
              VxvmDGId id =(VxvmDGId) ids.elementAt(dgi);
	      try{ deltaDiskGroup(id); }catch(VxvmLibException e){ }
        }
	vxvmlib.getAllDiskAccess(allDiskAccess);
    }

    /**
     * Reconciles the model with the current disk group list: unknown ids are added, ids no longer
     * listed are deleted, and an existing group is re-read only if its name equals dgname. Change
     * vectors are not reset here, so they still hold whatever accumulated since the last
     * initializeChanges.
     */
    public void getChanges(boolean force, String dgname) {

  	try{
	    Hashtable changedDiskGroups = new Hashtable();
            // Copy of the known groups; each id still listed is removed below, so what remains
            // afterwards are groups that disappeared.
            Hashtable oldDiskGroupHash = (Hashtable)dgHash.clone();
            Vector newDGVector = new Vector();
            vxvmlib.getAllDiskGroupIDs(newDGVector);
            for (int dgi = 0; dgi < newDGVector.size(); dgi += 2) {
                VxvmDGId id = (VxvmDGId)newDGVector.elementAt(dgi);
                    String name = (String)newDGVector.elementAt(dgi+1);
                    VxvmDiskGroup dg = findDiskGroup(id);
	     	    if ( dg == null )  {
		        VxvmDiskGroup newdg;
		        try { newdg = deltaDiskGroup(id);
                        }catch(VxvmLibException e){ continue; }
		        changedDiskGroups.put(newdg.id, newdg);
	     	    }
                    else {
	   	        oldDiskGroupHash.remove(id);
			// With dgname null or naming no group, equals is false for every group and no existing
			// group is refreshed.
			if ( dg.name.equals(dgname) ) {
		       	    VxvmDiskGroup newdg;
		       	    try {
			    	newdg = deltaDiskGroup(dg.id);
				//check disks of imported dg's
			    	checkDisconnectedDisks(newdg);
		       	    } catch(VxvmLibException e){ continue; }
		       	     changedDiskGroups.put(newdg.id, newdg);
			}
		    }
	    }
	    // Each leftover group from the copy is removed from all indexes and recorded in
	    // deletedDGs.
	    for (Enumeration en = oldDiskGroupHash.elements();
	                en.hasMoreElements();) {
                VxvmDiskGroup olddg = (VxvmDiskGroup)en.nextElement();
	        deleteDiskGroup(olddg.id);
	     }
	     VxvmId oldid = null;

	     // Disks are recomputed only when forced or when the root disk group was added or
	     // refreshed in this pass.
	     if ( force || rootdgchanged )
	         updatedDisks = vxvmlib.calcDiskUpdates(force);

	     // Delivers any collected changes and resets the change vectors for the next pass.
	     notifyObservers();
	 } catch (Exception e) {
             Bug.stackTrace(e);
         }
   }

   /**
    * Run import of disks (same as enable requested)
    * if there are disks to import.
    */
   public synchronized void checkEnableDisks()  {
       // Clears pending changes first, so the following notifyObservers fires only if
       // calcDiskUpdates(true) reports updated disks.
       initializeChanges();
       updatedDisks = vxvmlib.calcDiskUpdates(true);
       notifyObservers();
   }

   /**
    * Go through lastdadm for the disk group, update the disk
    * access of each disk and remove the disks that are no
    * longer disconnected.
    */
   public synchronized void checkDisconnectedDisks(VxvmDiskGroup dg) {
        // For each recorded disk of this group, refreshes its disk access entry using the name
        // from getDiskProps2, then forgets it once it no longer reads as disconnected.
        for(Enumeration en = lastdadm.keys(); en.hasMoreElements();) {
            Object key = en.nextElement();
	    VxvmObjectId dm = (VxvmObjectId) lastdadm.get(key);
            if(dm.diskgroupid.equals(dg.id)) {
                VxvmLib.updateDiskAccess(this,vxvmlib.getDiskProps2(false,null,dg,dm).getDAname(),false);
                if(!VxvmLib.dmIsDisconnected(dg,dm))
		    lastdadm.remove(key);
	    }
        }
    }

    /**
     * Re-reads one disk group: a known id is rebuilt from the old object, which is then dropped
     * from dgVector and dgNameHash and placed in changedDGs; an unknown id goes to addedDGs. The
     * new object is appended to dgVector, so a refreshed group moves to its end, and removing the
     * old name first keeps a renamed group from leaving a stale name entry.
     */
    public VxvmDiskGroup deltaDiskGroup(VxvmDGId dgid) throws VxvmLibException {
       VxvmDiskGroup newdg;
       if ( dgHash.containsKey(dgid) ) {
	   VxvmDiskGroup olddg = (VxvmDiskGroup) dgHash.get(dgid);
	   newdg = vxvmlib.getDiskGroup(dgid,olddg);
           dgVector.removeElement(olddg);
  	   changedDGs.addElement(olddg);
           dgNameHash.remove(olddg.getName());
        } else { 
            newdg = vxvmlib.getDiskGroup(dgid,null);
	    addedDGs.addElement(newdg);
        } 
        // Root group changes also trigger disk recomputation in getChanges.
        if ( newdg.isRootDiskGroup() ) {
	   checkDAs = true;
	   rootdgchanged = true;
        }
        dgVector.addElement(newdg);
        dgHash.put(dgid,newdg);
	dgNameHash.put(newdg.getName(),newdg);
        return(newdg);
    }


    /**
     * Removes the group from dgVector, dgHash and dgNameHash, records it in deletedDGs and purges
     * lastdadm entries whose disk media belongs to it.
     */
    public synchronized void deleteDiskGroup(VxvmDGId id) {
       VxvmDiskGroup dg = (VxvmDiskGroup) dgHash.get(id);
       deletedDGs.addElement(dg);
       dgVector.removeElement(dg);
       dgHash.remove(id);
       dgNameHash.remove(dg.getName());

       //check lastdadm for this dg
       for ( Enumeration en = lastdadm.keys();
                en.hasMoreElements();  ) {
                    Object key = en.nextElement();
                    VxvmObjectId dm = (VxvmObjectId) lastdadm.get(key);
                    if(dm.diskgroupid.equals(id))
                    lastdadm.remove(key);
       }
    }

    /**
     * Overrides Observable.notifyObservers; setChanged is required because Observable only
     * delivers after it. Observers must read the added, changed and deleted vectors during their
     * update call, since initializeChanges replaces them afterwards, even when an exception was
     * caught.
     */
    public void notifyObservers() {
        try{
	    // this causes the update, only call if there was
	    // a disk change.

            if(  ( addedDGs.size() > 0 )    || (deletedDGs.size() >0) ||
		( changedDGs.size() > 0 ) || ( addedDAs.size() >0 ) ||
		( deletedDAs.size() >0 )  || ( changedDAs.size() >0 ) ||
		updatedDisks || dmpalertupdated ) {
	    		// AllDiskDB re-evaluates disks from this model before observers are told.
	    		alldiskdb.checkDisks(this);
	    		setChanged();
            		super.notifyObservers();
	    }
	    if ( dmpalertupdated ) dmpalerttable.check();
        } catch(Exception e){ Bug.stackTrace(e); }
	initializeChanges();
	System.gc();
    }


    /**
     * Creates fresh vectors rather than clearing the old ones, so a vector obtained from a getter
     * earlier keeps its old contents.
     */
    final void initializeChanges() {
	addedDGs = new Vector();
	deletedDGs = new Vector();
	changedDGs = new Vector();
	addedDAs = new Vector();
	changedDAs = new Vector();
	deletedDAs = new Vector();
	checkDAs = false;
	dmpalertupdated = false;
	updatedDisks = false;
	rootdgchanged = false;
    }

    /**
     * Returns the live vector, not a copy; it changes as groups are refreshed or deleted.
     */
    public final Vector getAllDiskGroups() {
        return(dgVector);
    }

    public final Vector getDeletedDiskGroups() {
        return(deletedDGs);
    }

    public final Vector getAddedDiskGroups() {
        return(addedDGs);
    }

    public final Vector getChangedDiskGroups() {
        return(changedDGs);
    }

    public synchronized VxvmDiskGroup findDiskGroup(VxvmDiskGroup dg) {
	return( (VxvmDiskGroup) dgHash.get(dg.id));
    }

    public synchronized VxvmDiskGroup findDiskGroup(VxvmId id) {
	// A null id gives null instead of a Hashtable lookup, which would throw on a null key.
	if ( id == null ) return null;
        return (VxvmDiskGroup) dgHash.get(id);
    }

    public synchronized VxvmDiskGroup findDiskGroup(String dgname) {
        return( (VxvmDiskGroup) dgNameHash.get(dgname));
    }

    /**
     * An object id is returned only when its group is known and it refers to disk media; a disk
     * access id is mapped to its disk media id by VxvmLib; any other id type yields null.
     */
    public synchronized VxvmObjectId findDiskMedia(VxvmId id) {
        if ( id instanceof VxvmObjectId ){
	     VxvmObjectId objid = (VxvmObjectId) id;
	     VxvmDiskGroup dg = findDiskGroup(objid.diskgroupid);
             if ( dg == null )  return null;
	     if ( VxvmLib.isDiskMedia(dg,objid))
	  		return(objid);
	     else return(null);
        } else if ( id instanceof VxvmDAId ) {
	   VxvmDAId daid = (VxvmDAId) id;
	   return( VxvmLib.getDiskMediaId(daid) );
        }
        return(null);
    }

    /**
     * A direct hit in allDiskAccess wins; otherwise an object id naming disk media in a known
     * group is mapped to its disk access id. Other unlisted ids yield null.
     */
    public synchronized VxvmDAId findDiskAccess(VxvmId id) {
    	VxvmDAId daid = (VxvmDAId) allDiskAccess.get(id);
	if ( daid != null ) return(daid);
        if ( id instanceof VxvmObjectId) {
	     VxvmObjectId objid = (VxvmObjectId) id;
	     VxvmDiskGroup dg = findDiskGroup(objid.diskgroupid);
   	     if ( dg == null ) return null;
	     if ( !VxvmLib.isDiskMedia(dg,objid) ) return null;
	     daid = VxvmLib.getDiskAccessId(dg,objid);
             if ( daid == null ) return null;
        }
	return(daid);
    }

    public VxvmDGId findDGByName(String diskgroupName){
        VxvmDiskGroup dg = (VxvmDiskGroup) dgNameHash.get(diskgroupName);
	if ( dg == null ) return null;
	return(dg.id);
    }

    /**
     * Find an object in the model, using the fully qualified
     * name: dgname/objname, OR myitem
     */
    public synchronized VxvmId findByName(String name)
	throws VxNameNotUniqueException {
        // A name without a slash is searched in every disk group and, failing that, matched
        // against disk access names; found in two groups it throws VxNameNotUniqueException. With
        // a slash it splits at the first one: "dg1/vol01" gives group "dg1" and object "vol01",
        // and "a/b/c" gives "a" and "b/c".
        int slashIndex = name.indexOf('/', 0);
        if(slashIndex == -1) {
	    VxvmId tmpID = null;
	    boolean foundone = false;
	    for(int i = 0; i < dgVector.size(); i++) {
		// guess a VxvmObjectId
		VxvmObjectId found = VxvmLib.findByName(
			(VxvmDiskGroup)dgVector.elementAt(i), name);
		if(found != null) {
		    if(foundone)
			throw new VxNameNotUniqueException();
		    tmpID = found;
		    foundone = true;
		}
	    }
	    if(tmpID != null)
		return(tmpID);
	    else {
		// Reached only when no disk group held the name; the first disk access whose string form
		// equals it is returned.
		for(Enumeration en = allDiskAccess.elements(); en.hasMoreElements();) {
		    // if equal to name, return it, otherwise try again
		    VxvmDAId daid = (VxvmDAId) en.nextElement();
		    if(name.equals(daid.toString()))
			return(daid);
		}
	    }
	    return(null);
	}
        String dgName = name.substring(0, slashIndex);
        String objName = name.substring(slashIndex + 1, name.length());
        VxvmDGId dgid = findDGByName(dgName);
        if(dgid == null)
            return(null);
        VxvmDiskGroup dg = findDiskGroup(dgid);
        if(dg == null)
            return(null);
        else
            return(VxvmLib.findByName(dg, objName));
    }


    public Hashtable getAllDiskAccess() {
        return(allDiskAccess);
    }

    public synchronized Vector getChangedDiskAccess() {
        return(changedDAs);
    }

    public synchronized Vector getAddedDiskAccess() {
        return(addedDAs);
    }

    public synchronized Vector getDeletedDiskAccess() {
        return(deletedDAs);
    }

    /*
     *  create the service objects, return the singleton
     *  services object.
     */
    public static VxvmServices getVxvmServices() {

        // Ensures the database singleton is initialized before the services object is built.
        getVxvmDB();

	// Built once and cached; a RemoteException while building resets it to null so the next call
	// retries.
	if ( services == null ) {
          try {
	    services = new VxvmServices();

            services.advfsService = AdvfsImpl.getInstance();
            services.analysisService = Analyze.getInstance();
            services.clusterService = new ClusterImpl();
            services.domainService = new DomainImpl();
            services.diskService = new DiskImpl();
            services.volumeService = new VolumeImpl();
            services.dgService = new DiskGroupImpl();
            services.plexService = new PlexImpl();
            services.subdiskService = new SubdiskImpl();
            services.makerService = new VxvmMakerImpl();


            services.VxvmVersion = VxvmLib.getVxvmVersion();
            services.serverversion = VmVersion.getVmVersion();
	    //local cached services/static values
            services.defaults = VxServerUtil.getVxvmDefaults();

	    // Feature flags use String.compareTo, a character-by-character comparison: "3.2" counts as
	    // at least "3.0", "2.5" does not.
	    services.supportsRelayout =
		(services.VxvmVersion.compareTo("3.0") >= 0);
	    services.supportsLayeredVols =
                (services.VxvmVersion.compareTo("3.0") >= 0);
	    services.supportsTasks =
                (services.VxvmVersion.compareTo("3.0") >= 0);
	    services.supportsDMP =
                (services.VxvmVersion.compareTo("3.0") >= 0) 
			&& UnixDevices.hasDMPdriver ;

	    // A non-null CVM mode means cluster volume support; this node is master only when the mode
	    // is exactly "MASTER".
	    String mode = VxServerUtil.getCVMMode();
            if(mode != null) {
	        services.supportsCVM = true;
	        services.isMaster = mode.equals("MASTER");
	    }

	    // EMC TimeFinder is present if /usr/sbin/vxsymbin exists;
	    // layered volumes and relayout are then disabled
	    if(VxServerUtil.fileExists("/usr/sbin/vxsymbin")) {
		services.supportsEMCTimeFinder = true;
	        services.supportsLayeredVols = false;
	        services.supportsRelayout = false;
	    }

	    // Both paths must exist for the NFS accelerator flag.
	    if(VxServerUtil.fileExists("/dev/vxld") &&
		VxServerUtil.fileExists("/usr/lib/fs/vxfs")) {
	    	services.supportsNFSAccelerator = true;
	    }
    	    //start vold_monitor thread
    	    if(VxServer.getVxServer().prism && vold_monitor == null) {
       	        vold_monitor = new VoldMonitor();
       	        vold_monitor.startVoldMonitor();
	    }

	    // Device directory paths and the default file system come from the server's OS
	    // description.
	    VxServerOS os = VxServer.getVxServer().os;
            services.defaultfs = os.defaultfs;
            services.vxbdevdir = os.vxbdevdir;
            services.vxrdevdir = os.vxrdevdir;
	    services.devdsk = os.devdsk;
            services.devrdsk = os.devrdsk;

            services.blocksize = VxvmLib.getBlockSize();

          } catch(RemoteException e) {
            Bug.stackTrace(e);
            services = null;
          }
        }
        return services;
    }

    /**
     * This returns the proper remote service object for the VxvmId
     */
    public static Remote getService(VxvmId id) {
	// Chooses a service by id type: disk group and disk access ids directly, object ids by whether
	// they are a volume, disk media, plex or subdisk, tested in that order. An unknown group, an
	// unmatched type or any exception, including a null services object, yields null.
	try {
	VxvmServices services = getVxvmServices();
        if ( id instanceof VxvmDGId ){
             return services.dgService;
        } else if ( id instanceof VxvmDAId ) {
             return services.diskService;
        } else if ( id instanceof VxvmObjectId ) {
	     VxvmObjectId objid = (VxvmObjectId) id;
	     VxvmDiskGroup dg = getVxvmDB().findDiskGroup(objid.diskgroupid);
             if ( dg == null )  return null;
	     if ( VxvmLib.isVolume(dg,objid)) {
	          return services.volumeService;
             } else if ( VxvmLib.isDiskMedia(dg,objid)) {
	          return services.diskService;
             } else if ( VxvmLib.isPlex(dg,objid)) {
	          return services.plexService;
             } else if ( VxvmLib.isSubdisk(dg,objid)) {
                  return services.subdiskService;
	     }
        }
	} catch(Exception e){ }
        return null;
    }



    /**
     * This returns the proper Prop object for the VxvmId
     */
    public static VxPropsGuiObject getProps(VxvmId id) {
	// Disk media properties are built locally by vxvmlib with the matching disk access id; volume,
	// plex, subdisk and disk access properties come from the remote services. A disk access id
	// must already be in allDiskAccess, and errors are printed and give null.
	try {
	    VxvmDB vxvmDB = getVxvmDB();
            VxvmServices services = getVxvmServices();
            if ( id instanceof VxvmObjectId ){
	            VxvmObjectId objid = (VxvmObjectId) id;
	            VxvmDiskGroup dg = vxvmDB.findDiskGroup(objid.diskgroupid);
                    if ( dg == null )  return null;
	            if ( VxvmLib.isDiskMedia(dg,objid)) {
                    	VxvmDAId daid = vxvmDB.findDiskAccess(objid);
                    	return vxvmDB.vxvmlib.getDiskProps(false,daid,dg,objid);
	            } else if ( VxvmLib.isVolume(dg,objid)) {
	            	return  services.volumeService.getProps(objid);
                    } else if ( VxvmLib.isPlex(dg,objid)) {
	            	return services.plexService.getProps(objid);
                    } else if ( VxvmLib.isSubdisk(dg,objid)) {
                   	return services.subdiskService.getProps(objid);
		    }
            } else if ( id instanceof VxvmDAId ) {
		   if(!vxvmDB.allDiskAccess.containsKey(id))
			return null;
             	   return services.diskService.getProps(id);
            } else if ( id instanceof VxvmDGId ) {
                VxvmDiskGroup dg = vxvmDB.findDiskGroup(id);
		if ( dg == null )  return null;
		return dg.getProps();
            }
	} catch(Exception e) { System.out.println("getProps "+e); }
        return null;
    }

    /**
     * This returns a static field value for the VxvmId.
     */
    public static String getField(VxvmId id, String fldname) {
 	// Returns an empty string rather than null for an unknown group, an unhandled id type or any
 	// exception.
 	try{
	  VxvmDB vxvmDB = getVxvmDB();
          if ( id instanceof VxvmObjectId ){
	       VxvmObjectId objid = (VxvmObjectId) id;
	       VxvmDiskGroup dg = vxvmDB.findDiskGroup(objid.diskgroupid);
	       if ( dg == null )  return "";
	       return VxvmLib.getFieldFromId(dg,objid,fldname);
          } else if ( id instanceof VxvmDAId ) {
	       VxvmDAId daid = (VxvmDAId) id;
	       return VxvmLib.getDiskAccessField(daid,fldname);
          } else if ( id instanceof VxvmDGId ) {
	       VxvmDiskGroup dg = vxvmDB.findDiskGroup((VxvmDGId) id);
	       if ( dg == null )  return "";
	       return VxvmLib.getDiskGroupField(dg,fldname);
          }
	}catch(Exception e){}
        return "";

    }


    /**
     * Return the alert properties describing the cause
     * for an alert
     */
    public VMAlertProps makeAlert(VxvmId id) {
	VMAlertProps p = new VMAlertProps();
        // The alert label is the disk access name or, for objects in a group, "group/object", e.g.
        // "dg1/vol01".
        String s;
	if ( id instanceof VxvmDAId ) {
	    s = id.toString();
	    // a disk access object has alerts based on disk properties
            p.initialize(id, VMAlertProps.TypeDisk, s);
	    // A disk access id missing from the model still returns initialized props, only without
	    // alert items; only the disconnected state adds one.
	    VxvmDAId daid = findDiskAccess(id);
	    if ( daid == null ) return p;
            int st = vxvmlib.getDiskState(daid);
	    switch (st) {
	       	case DiskProps.StateDisconnected: {
	       	    p.addAlertItem(s, VMAlertProps.StateDisconnectedDisk);
	       	    break;
	       	}
            }
	    return p;
 	}
	if ( id instanceof VxvmDGId ) {
	    VxvmDiskGroup dg = findDiskGroup((VxvmDGId) id);
	    if(dg == null) return(null);
	    // Disk group alerts carry no items.
	    p.initialize(id, VMAlertProps.TypeDiskGroup, dg.name);
            return p;
	}
	if ( !(id instanceof VxvmObjectId) ) {
	    return(null);
	}
	VxvmObjectId objid = (VxvmObjectId) id;
	VxvmDiskGroup dg = findDiskGroup(objid.diskgroupid);
	if(dg == null) return(null);

	s = dg.name + "/" + VxvmLib.getFieldFromId(dg, objid, "name");

	if ( VxvmLib.isVolume(dg,objid) ) {
            p.initialize(id, VMAlertProps.TypeVolume, s);
            // For a degraded volume a single item describes it. Otherwise the plexes and subdisks
            // below it are walked.
            if ( VxvmLib.getAlertState(dg, objid) == VMAlertProps.StateDegradedVolume){
              p.addAlertItem(s, VMAlertProps.StateDegradedVolume);
            } else makeAlertDescription(dg, objid, p) ;
	    return p;
	}
        if ( VxvmLib.isDiskMedia(dg,objid) ) {
	    p.initialize(id, VMAlertProps.TypeDisk, s);
	    // Disk media and plexes get exactly one item carrying their own alert state.
	    byte st = VxvmLib.getAlertState(dg,objid);
	    p.addAlertItem(s,st);
	    return p;
        }
        if ( VxvmLib.isPlex(dg,objid) ) {
	    p.initialize(id, VMAlertProps.TypePlex, s);
	    byte st = VxvmLib.getAlertState(dg,objid);
	    p.addAlertItem(s,st);
	    return p;
        }
        if ( VxvmLib.isSubdisk(dg,objid) ) {
	    p.initialize(id, VMAlertProps.TypeSubdisk, s);
	    // Subdisks are always reported as detached, without consulting their state.
	    p.addAlertItem(s, VMAlertProps.StateDetachedSubdisk);
            return p;
        }
	return null;
    }


    // get the alert description strings
    private void makeAlertDescription(VxvmDiskGroup dg,
	    VxvmObjectId objid,  VMAlertProps p) {
	// Walks down from a volume to its plexes, from a plex to its subdisks and from a subdisk to
	// the disk media holding it, adding an item for every object whose alert state is non-zero.
	// For a volume with one plex over one subdisk on one disk, it visits all four. Items here use
	// the bare object name, without the group prefix.
	byte st = VxvmLib.getAlertState(dg, objid);
	if ( st != 0 ) {
          String s = VxvmLib.getFieldFromId(dg,objid,"name");
          p.addAlertItem(s,st);
        }
	Vector kids = null;
        if ( VxvmLib.isSubdisk(dg,objid) ) {
            // see if subdisk is on enabled disk
	   VxvmObjectId dmid =
		VxvmLib.getStorageIdFromSubdiskId(dg,objid);

           if ( dmid != null ) makeAlertDescription(dg, dmid, p);
           return;
	} else if (  VxvmLib.isPlex(dg,objid) ) {
	   kids = VxvmLib.getSubdiskIdsFromPlexId(dg,objid);
        } else if (  VxvmLib.isVolume(dg,objid) ) {
	   kids = VxvmLib.getPlexIdsFromVolumeId(dg,objid);
        } else return;
	for ( int i = 0; i < kids.size(); i++) {
	   VxvmObjectId kid = (VxvmObjectId) kids.elementAt(i);
           makeAlertDescription(dg, kid, p);
        }
    }

    /**
     * Run the VxvmLib.check(), VxvmLib.open() and getVxvmObjects()
     * methods only once to get SOME data.
     *
     */

    public static synchronized VxvmDB getVxvmDB() {
	// The first call builds the database and VxvmLib, checks vold and starts the library once; if
	// vold is down it returns null, and later calls repeat only the check. Once active, open, the
	// full object load, AllDiskDB and the DMP alert table are set up, and later calls return the
	// cached instance without checking again.
	if ( vxvmDB == null || !voldActive ) {
	     if ( vxvmDB == null ) {
	         vxvmDB = new VxvmDB();
                 vxvmDB.vxvmlib = new VxvmLib(vxvmDB);
	         voldActive = vxvmDB.vxvmlib.check();
	         vxvmDB.vxvmlib.start();
	     } else
	         voldActive = vxvmDB.vxvmlib.check();
	     if ( !voldActive )
	     	return null;
	     vxvmDB.vxvmlib.open();
             vxvmDB.getVxvmObjects();
	       // init AllDiskDB
             vxvmDB.alldiskdb = new AllDiskDB(vxvmDB);
	       // check for DMPAlertTable support
	     String ver = VxvmLib.getVxvmVersion();
	     // Same string comparison of versions as in getVxvmServices; both the version and a DMP
	     // driver are needed.
	     if(ver.compareTo("3.0") >= 0 &&
  		UnixDevices.hasDMPdriver) {
	    	 vxvmDB.dmpalerttable = (DMPAlertTable)
			 VxTableRegistrar.getTable(DMPAlertTable.class, null);
	    	 if(vxvmDB.dmpalerttable != null)
		  	 vxvmDB.dmpalerttable.init();
	     }

	}
        return vxvmDB;
    }

    /**
     * Default main static method, tests class.
     */
    public static void main(String args[]) {
	VxvmDB vxvmDB = getVxvmDB();
        System.out.println(vxvmDB.dgVector);
        System.out.println(vxvmDB.allDiskAccess);
    }

}
