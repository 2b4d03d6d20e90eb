/*
 * Singleton cache of mounted file systems keyed by resource name, each linked to a FileSystemImpl
 * remote object. checkChanges reloads the mount list from UnixDevices and diffs it against the
 * previous table into added, deleted and changed vectors. It then re-links impls, swaps in the new
 * table and notifies observers: those in wantall on any difference, those in wantmnttab only when
 * the mount table also changed. Static helpers build the instance on first use and look entries up
 * by resource, by disk group and volume, or by mount point. They also detect a file system type by
 * running the fstyp command.
 */
package vrts.remote.disk;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import vrts.util.Bug;
import vrts.util.HashtableDiff;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;

public final class FileSystemDB {

	private FileSystemDB () {}

	private Hashtable filesysprops = new Hashtable();
	private Hashtable filesysimpls = new Hashtable();

	private Vector wantall = new Vector();
	private Vector wantmnttab = new Vector();
    
	private long lastupdate;
	private boolean mnttab_changed;
	private Thread update_thread;

	/**
	 * These vectors are filled only during checkChanges and set back to null at its end, so an
	 * observer must read them inside update.
	 */
	public Vector added,  deleted, changed;


	/***this is called during checkChanges 
	* links each filesysprops entry to its (cached) FileSystemImpl
	***/
	private void setFileSysImpl(FileSystemProps props) {
					    
	    // Impls are reused per resource name, so the remote object for a resource survives
	    // refreshes. A failed export returns early and leaves these props without a link.
	    FileSystemImpl f = (FileSystemImpl)filesysimpls.get(props.resourceName);
	    if (f == null) {
		try {
			f = new FileSystemImpl();
		} catch (RemoteException re) {
			return;
		}
		filesysimpls.put(props.resourceName, f);
	    }
	    props.filesystem = f;
	    // The link runs both ways: the impl always points at the newest props for its resource.
	    f.props = props;
	}


/**
* checkChanges() is re-doing filesysprops (filesysimpls), 
* checking changes and notifying table
*
**/
	private synchronized void checkChanges(boolean showUnshared)  {
	
		mnttab_changed = UnixDevices.mountTabChanged();
	
		//** Check FileSystem deletions
		Hashtable filesysprops_dup = filesysprops;
		// The field keeps the old table until the swap below, so the diff compares the previous
		// snapshot with the fresh one.
		Hashtable new_filesysprops = UnixDevices.getMountedFileSystems();
		
	
		deleted = HashtableDiff.deletions(filesysprops_dup, new_filesysprops);
		for (int i = 0; i < deleted.size(); i++) {
		    FileSystemProps p = (FileSystemProps) deleted.elementAt(i);
		    // A deleted resource loses its cached impl, so a later remount gets a fresh
		    // FileSystemImpl.
		    filesysimpls.remove(p.resourceName);
		}
	
		//** Check FileSystem additions
		added = HashtableDiff.additions(filesysprops_dup, new_filesysprops);
		for (int i = 0; i < added.size(); i++) {
		    setFileSysImpl((FileSystemProps) added.elementAt(i));
		}
	           
	
		//** Check FileSystem changes
		changed = new Vector();
		Enumeration e = new_filesysprops.keys();
		    for
		    (; e.hasMoreElements();) {
			Object o = e.nextElement();
	
			FileSystemProps fsp = (FileSystemProps) new_filesysprops.get(o);
	
			// Every current entry is linked here, additions included, so an addition is linked
			// twice; the second call finds the cached impl.
			setFileSysImpl(fsp);
	
			if (filesysprops_dup.containsKey(o)) {
	
	    		    FileSystemProps old_fsp = (FileSystemProps) filesysprops_dup.get(o);
				// An entry counts as changed when compare returns true, and the old props object
				// is the one recorded.
				if (old_fsp.compare(fsp) == true) {
		    		    changed.addElement(old_fsp);
				}
			}
	    }
	
	
	    filesysprops = new_filesysprops;
	
	    //** Notify observers iff FileSystem list has changed
	    //** in any way.
	    if ((added.size() > 0) ||
		(deleted.size() > 0) ||
		(changed.size() > 0)) {
		try {
			// When the mount table changed, wantmnttab observers run before wantall ones. An
			// exception from any observer is logged and stops the remaining notifications.
			if (mnttab_changed)
			    callObservers(wantmnttab);
			callObservers(wantall);
		} catch (Exception ee) {
		    Bug.stackTrace(ee);
		}
	    }
	    added = deleted = changed = null;
	}


   /*** called during checkChanges to notify the table
   *** for this fs
   ***/
    private void callObservers(Vector to) {

			for (int i = 0; i < to.size(); i++) {
			    Observer o = (Observer) to.elementAt(i);
			    // Each observer gets null as the Observable and this database as the argument.
			    o.update(null, this);
			}
    }


   /*** register an observer to be notified of any change (true)
   or only of changes together with a mount table change (false)
   ***/
    public synchronized void addObserver(Observer o, boolean showUnshared) {
			if (showUnshared)
			wantall.addElement(o);
			else
			wantmnttab.addElement(o);
    }

    /**
     * Removing from both vectors spares callers from remembering which flag they registered with;
     * at most one occurrence is removed from each.
     */
    public synchronized void deleteObserver(Observer o) {
			wantall.removeElement(o);
			wantmnttab.removeElement(o);
    }

    public boolean mnttabChanged() {
			return mnttab_changed;
    }

    private static FileSystemDB fsdb;

    public static synchronized FileSystemDB getFSDB() {
	if (fsdb == null) {
	    
	    // The first refresh runs before fsdb is published, and with no observers yet it notifies
	    // no one.
	    final FileSystemDB db = new FileSystemDB();

	    db.checkChanges(true);
	    fsdb = db;
	}

	return fsdb;
    }

    public static void check() {
	if (fsdb == null) getFSDB();
	// When the instance does not exist yet, this call scans twice: once while creating it and once
	// here.
	fsdb.checkChanges(false);
    }

    public static FileSystemProps findFileSystem(String diskGroup, String volumeName) {
	if (fsdb == null) getFSDB();
	// The key is vxbdevdir + diskGroup + "/" + volumeName. Only for rootdg is a second key,
	// vxbdevdir + volumeName, tried as well.
	String	vxfs_dir = VxServer.getVxServer().os.vxbdevdir;
	StringBuffer b = new StringBuffer(vxfs_dir);
	b.append(diskGroup);
	b.append("/");
	b.append(volumeName);
	FileSystemProps p = (FileSystemProps) fsdb.filesysprops.get(b.toString());
	if (p != null)
	    return p;

	// No group
	if (!"rootdg".equals(diskGroup))
	    return null;
	
	return (FileSystemProps) fsdb.filesysprops.get(vxfs_dir + volumeName);
    }

    public static FileSystemProps findFileSystem(String resource) {
	if (fsdb == null) getFSDB();
	return (FileSystemProps) fsdb.filesysprops.get(resource);
    }

    public static FileSystemProps findFileSystemFromMountPoint(String mountPoint) {

	/*
	 * Slow method for now.
	 */
	Hashtable fs = getFileSystems();
	// Scans every entry and returns the first with an exactly equal mount point, skipping entries
	// with none. If two entries share a mount point, Hashtable order decides which one is
	// returned.
	for (Enumeration e = fs.keys(); e.hasMoreElements();) {
	    Object key = e.nextElement();
	    FileSystemProps p = (FileSystemProps) fs.get(key);
	    if ((p.mountPoint != null) && p.mountPoint.equals(mountPoint))
		return p;
	}

	return null;
    }
	
    public static String	getRootDevice()
    {
	FileSystemProps	fsprops = findFileSystemFromMountPoint("/");
	if (fsprops != null)
	    return fsprops.resourceName;
	return null;
    }

    public static Hashtable getFileSystems() {
	if (fsdb == null) getFSDB();
	return fsdb.filesysprops;
    }

    public static byte getFileSystemType(String diskGroup, String volumeName) {
	FileSystemProps fsp = findFileSystem(diskGroup, volumeName);
	if (fsp != null)
	    return fsp.fstype;

	// A volume not in the mounted table is probed by its device path instead.
	VxServerOS os = VxServer.getVxServer().os;
	
	return getFileSystemType(os.vxbdevdir + diskGroup + "/" + volumeName);
    }

/**
* Input full path
* Observe str compare
* Calls makeFstypCmd from VxServerUtil
* Returns 1 ufs, 2 vxfs, 3 hfs, 4 advfs, 0 unknown
**/

    public static byte getFileSystemType(String resource) {

        String	fstyp = null;
        VxServer.getVxServer();
	
        String	cmd = VxServerUtil.makeFstypCmd(resource);
        // A null command, empty output or a failed exec all yield 0. Example: output "vxfs\n"
        // trims to "vxfs" and returns 2.
        if (cmd != null) {
            try {
                fstyp = VxExec.execOutput(cmd).output.trim();
            } catch (Exception e) {
		
                Bug.stackTrace(e);
                return 0;
            }
        }
        if (fstyp != null) {
            if (fstyp.equals("vxfs"))
            return 2;
            else if (fstyp.equals("hfs"))
            return 3;
            else if (fstyp.equals("ufs"))
            return 1;
	        else if (fstyp.equals("advfs"))
            return 4;
            else
            return 0;
        }
        else
            return 0;
    }

    public static String getFStypeString(byte fstype) {

			// These cases use FileSystemProps constants while getFileSystemType returns literal
			// codes, so the two sets must agree for the names to match.
			switch(fstype) {
			case FileSystemProps.type_ufs:
			    return "ufs";
		
			case FileSystemProps.type_vxfs:
			    return "vxfs";
	    	
			case FileSystemProps.type_hfs:
			    return "hfs";

		    case FileSystemProps.type_advfs:
			    return "advfs";
		
			default:
			    return "unknown";
			}
    }


    public static String mountPointofVolume(String dg, String dm) {

	FileSystemProps p  = findFileSystem(dg, dm);
	// Null comes back both when the volume has no entry and when its entry has no mount point.
	if (p == null) {

	    return null;
	}
	String mp = p.mountPoint;

	return mp;
    }
}
