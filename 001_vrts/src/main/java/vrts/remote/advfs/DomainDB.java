package vrts.remote.advfs;

import java.util.HashMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.table.VxvmTable;
import vrts.util.Bug;
import vrts.util.HashtableDiff;
import vrts.util.StringUtil;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerUtil;

/**
 * This class maintains information about all domains (and filesets and
 * volumes) available on the system, obtained from the native advfs
 * library.
 */
public final class DomainDB {
	/**
	 * DomainDB, a singleton class.
	 */
	static DomainDB instance; 
	
	/**
	 * Holds information on all domains available on the system indexed
	 * by the domain name.  Each DomainProps object contains other
	 * objects that describe filesets and partitions that comprise the 
	 * domain.
	 */
	private Hashtable domainProps;	

	private Vector observers;
	
	/**
	 * How many VxvmTable's are registered. Used to decide whether to
	 * calculate the domainProps table if there are no Observers, but
	 * there are some VxvmTables.
	 */
	private int volObservers;
	
	/**
	 * Are there pending changes to the domain database.  Changes are
	 * only scanned when a client needs them.
	 */
	private boolean pendingChanges;

	/**
	 * Let the first access to the domain database fill the database,
	 * even if no clients are registered yet.
	 */
	private boolean init = true;
	
	Vector added, deleted, changed;

	static Class domainPropsClass, domainVolPropsClass, filesetPropsClass;
	static Class hashtableClass, arrayListClass;
	static {
		try {
			System.loadLibrary("advfs");
			instance = new DomainDB();
		} catch(Exception e) {
			System.out.println("DomainDB:static "+e);
		}
	}

	public static DomainDB getInstance() {
	    return instance;
	}
	
	private static native Hashtable getDomains(Class domainPropsClass,
			Class domainVolPropsClass, Class filesetPropsClass,
			Class hashtableClass, Class arrayListClass);

	private DomainDB() {
		observers = new Vector();
	} 

	private void checkChanged(DomainProps old, DomainProps next) {
		if (old == null)
			return;
		// Don't report twice (on additions and deletions/changes)
		if (!changed.contains(next))
			changed.addElement(next);
	}

	private void fsetVolAdditions(Hashtable oldProps, Hashtable newProps) {
		Enumeration e = newProps.elements();

		while(e.hasMoreElements()) {
			DomainProps next = (DomainProps) e.nextElement();
			DomainProps curr = null;
			if (oldProps != null)
				curr = (DomainProps) oldProps.get(next.getName());
			if (curr != null) {
				if (curr.size != next.size)
					checkChanged(curr, next);
			}

			for(int x = 0; x < next.filesets.size(); x++) {
				if (curr == null
				    || !curr.filesets.contains(next.filesets.get(x))) {
					added.addElement(next.filesets.get(x));
					checkChanged(curr, next);
				}
			}
			
			for(int x = 0; x < next.volumes.size(); x++) {
				if (curr == null
				    || !curr.volumes.contains(next.volumes.get(x))) {
					added.addElement(next.volumes.get(x));
					checkChanged(curr, next);
				}
			}
		}
	}

	private void fsetVolDeletions(Hashtable oldProps, Hashtable newProps) {
		if (oldProps == null)
			return;

		Enumeration e = oldProps.elements();
	
		while(e.hasMoreElements()) {
			DomainProps curr = (DomainProps) e.nextElement();
			DomainProps next = (DomainProps) newProps.get(curr.getName());
			
			for(int x = 0; x < curr.filesets.size(); x++) {
				if (next == null || next.filesets == null
				    || !next.filesets.contains(curr.filesets.get(x))) {
					deleted.addElement(curr.filesets.get(x));
					checkChanged(curr, next);
				}
			}
			
			for(int x = 0; x < curr.volumes.size(); x++) {
				if (next == null || next.volumes == null
				    || !next.volumes.contains(curr.volumes.get(x))) {
					deleted.addElement(curr.volumes.get(x));
					checkChanged(curr, next);
				}
			}
		}
	}

	private void fsetVolChanges(DomainProps curr, DomainProps next) {
		FilesetProps cf, nf;
		DomainVolProps cv, nv;
		int index;
		
		if (curr == null || next == null)
			return;

		for(int x = 0; x < curr.filesets.size(); x++) {
			cf = (FilesetProps) curr.filesets.get(x);
			if ((index = next.filesets.indexOf(cf)) != -1) {
				nf = (FilesetProps) next.filesets.get(index);
				if (cf.isChanged(nf))
					changed.addElement(nf);
			}
		}
		
		for(int x = 0; x < curr.volumes.size(); x++) {
			cv = (DomainVolProps) curr.volumes.get(x);
			if ((index = next.volumes.indexOf(cv)) != -1) {
				nv = (DomainVolProps) next.volumes.get(index);
				if (cv.isChanged(nv))
					changed.addElement(nv);
			}
		}
	}

	private synchronized void checkChanges(final String name) {
		// Without GUI clients and volume table clients, only note that
		// changes are pending.
		if (!init && observers.size() == 0 && volObservers == 0) {
			pendingChanges = true;
			return;
		}
		init = false;
		Hashtable current = domainProps;

		Hashtable next = this.getDomains(
			domainPropsClass == null ? domainPropsClass=
			classForName("vrts.remote.advfs.DomainProps") : domainPropsClass,
			domainVolPropsClass == null? domainVolPropsClass =
			classForName("vrts.remote.advfs.DomainVolProps") : domainVolPropsClass,
			filesetPropsClass == null? filesetPropsClass =
			classForName("vrts.remote.advfs.FilesetProps") : filesetPropsClass,
			hashtableClass == null? hashtableClass =
			classForName("java.util.Hashtable") : hashtableClass,
			arrayListClass == null? arrayListClass =
			classForName("java.util.ArrayList") : arrayListClass
		);
		if (next == null)
			return;
		
		changed = new Vector();

		// Calculate changes.
		deleted = HashtableDiff.deletions(current, next);
		fsetVolDeletions(current, next);

		added = HashtableDiff.additions(current, next);
		fsetVolAdditions(current, next);

		if (name != null) {
			Object cset = null, nset = null;
			DomainProps c = null, n;

			// Look for changed filesets and volumes in the named domain.
			n = (DomainProps) next.get(name);

			if (current != null)
				c = (DomainProps) current.get(name);
			if (current != null)
				fsetVolChanges(c, n);
		}

		// Update domain database.
		domainProps = next;

		checkClones();

		if (added.size() > 0 || deleted.size() > 0 || changed.size() > 0)
			try { callObservers(observers); }
			catch(Exception e) { Bug.stackTrace(e); }
		added = deleted = changed = null;
	}

	/**
	 * Inform registered Observers that a change in domain/fileset/volume
	 * information has occurred.
	 */
	private void callObservers(Vector obs) {
		for (int x = 0; x < obs.size(); x++) 
			((Observer) obs.elementAt(x)).update(null, this);
	}

	public synchronized void addObserver(Observer obs) {
		observers.addElement(obs);
		checkPending();
	}

	public synchronized void deleteObserver(Observer obs) {
		observers.removeElement(obs);
	}

	/**
	 * Allow access to the current domain database.
	 * @return domain database HashTable
	 */
	public static synchronized Hashtable getDB() {
		if (instance.domainProps == null)
			instance.checkChanges(null);
		return instance.domainProps;
	}

	public synchronized void addVolObserver(VxvmTable vxvmTable) {
		volObservers++;
	}
	public synchronized void removeVolObserver(VxvmTable vxvmTable) {
		volObservers--;
	}

	/**
	 * Fill in the mount point of unmounted filesets from vfstab and the
	 * original fileset name of clones.
	 */
	private void checkClones() {
		DomainProps dom;
		FilesetProps fset;

		Enumeration e = domainProps.elements();
		String mp;

		while (e.hasMoreElements()) {
			dom = (DomainProps) e.nextElement();

			for (int x = 0; x < dom.filesets.size(); x++) {
				fset = (FilesetProps) dom.filesets.get(x);

				if (!fset.isMounted()) {
					if ((mp = VxServerUtil.get_vfstab_entry(
					     fset.getFullName())) != null) {

						mp = StringUtil.getColumn(mp, 
							VxServer.getVxServer()
							.os.vfstabMountPointCol, 
							null);
						fset.mountPoint = mp;
					}
				}

				if (fset.cloneId != (long) 0) {
					for (int y = 0; y < dom.filesets.size(); y++) {
						FilesetProps oset = (FilesetProps)
							dom.filesets.get(y);

						if (fset.origIdNum == oset.idNum) {
							fset.origName = oset.name;
							break;
						}	
					}
				}
			}
		}
	}


	private void checkPending() {
		if (pendingChanges) {
			Hashtable next = this.getDomains(
			 domainPropsClass==null ? domainPropsClass=
			  classForName("vrts.remote.advfs.DomainProps") :
			  domainPropsClass,
			 domainVolPropsClass==null ? domainVolPropsClass=
			  classForName("vrts.remote.advfs.DomainVolProps") :
			  domainVolPropsClass,
			 filesetPropsClass==null ? filesetPropsClass=
			  classForName("vrts.remote.advfs.FilesetProps") :
			  filesetPropsClass,
			 hashtableClass==null ? hashtableClass=
			  classForName("java.util.Hashtable") :
			  hashtableClass,
			 arrayListClass==null ? arrayListClass=
			  classForName("java.util.ArrayList") : 
			  arrayListClass);
			if (next == null)
				return;
			domainProps = next;
			checkClones();
			pendingChanges = false;
		}
	}

	/**
	 * Advfs events come through here.
	 */
	public static void eventCB(String eSource, HashMap vsse) {
		VxvmDB vxvmDB;

		if (eSource.endsWith(".lock"))
			return;

		// ADVFS events
		// .../fdmn.addvol - add volume
		// .../fdmn.rmvol.unlock - remove volume
		// .../fdmn.rm - remove domain
		// .../fdmn.mk - make domain
		if (eSource.endsWith("fdmn.addvol") ||
		    eSource.endsWith("fdmn.rmvol.unlock") ||
		    eSource.endsWith("fdmn.rm") ||
		    eSource.endsWith("fdmn.mk")) {
			vxvmDB = VxvmDB.getVxvmDB();

			// Refresh disk information.
			vxvmDB.vxvmlib.calcDiskUpdates(true);

			vxvmDB.alldiskdb.checkDisks(vxvmDB);

			String diskpath = (String) vsse.get("special");
			if (diskpath != null) {
				if (diskpath.startsWith("/dev/disk/"))
					PartitionDB.eventCB(eSource, vsse);
			}
			else {
				if (eSource.endsWith("fdmn.rm"))
					PartitionDB.eventCB(eSource, vsse);
			} 

		}

		synchronized (instance) {
			if (instance.observers.size() == 0 &&
			    instance.volObservers == 0) {
				instance.pendingChanges = true;
				return;
			}

			String special = (String) vsse.get("domain");
			instance.checkChanges(special);
		}
	}

	/**
	 * Publicly available interface to return all domain properties from
	 * the internal domain database.
	 *
	 * @return domain database HashTable
	 */
	public static Hashtable getDomains() {
		synchronized(instance) {
			instance.checkPending();
			return instance.domainProps;
		}
	}

	/**
	 * Allow access to the domain information associated with the name.
	 *
	 * @param domain name key
	 * @return DomainProps object matching key
	 */
	static DomainProps getDomain(String domain) {
		synchronized(instance) {
			instance.checkPending();
			if (instance.domainProps == null)
				instance.checkChanges(null);
			if (instance.domainProps == null)
				return null;
			return (DomainProps) instance.domainProps.get(domain);
		}
	}

	/**
	 * Given a diskgroup name and volume name this method returns the
	 * name of the domain this volume is a part of.
	 *
	 * @param dg String for diskgroup name
	 * @param vol String for volume
	 * @return String for domain name
	 */
	public static String domainOfVolume(String dg, String vol) {
		synchronized (instance) {
			if (instance.domainProps == null)
				instance.checkChanges(null);
			if (instance.domainProps == null)
				return new String();
			Enumeration e = instance.domainProps.elements();
			DomainProps domainps;
			while (e.hasMoreElements()) {
				String ix = "/dev/vol/" + dg + "/" + vol;

				domainps = (DomainProps)e.nextElement();
				for (int i = 0; i < domainps.volumes.size(); i++) {
					DomainVolProps volps = (DomainVolProps) 
					    domainps.volumes.get(i);

					if (ix.equals(volps.name))
						return domainps.name;
				}
			}
		}

		return new String();
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}
}
