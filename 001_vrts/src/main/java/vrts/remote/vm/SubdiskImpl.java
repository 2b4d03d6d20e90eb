/*
 * Server-side RMI implementation of subdisk operations. It reads subdisk and disk properties
 * through VxvmDB and VxvmLib, builds vxmake, vxsd and vxedit command strings, and hands them to
 * task threads to run. The public move checks its input and then calls the private move, which
 * uses getSortedOffset to find free gaps on the target disk, creates new subdisks there and moves
 * the originals onto them. join uses getSortedOffset with its equality checks, while remove and
 * split each issue their own commands. Exceptions in most operations go to
 * VxServerUtil.reportException, and table classes are loaded once and cached in static fields
 * shared by all instances.
 */
package vrts.remote.vm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.SortList;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class SubdiskImpl extends UnicastRemoteObject implements Subdisk {

	static final long serialVersionUID = -7466734425277334539L;

	/**
	 * Filled on the first getAlertTable call and reused after that; allSubdiskTableClass works the
	 * same way for getAllSubdiskTable.
	 */
	static Class vmObjAlertTableClass = null;
	static Class allSubdiskTableClass = null;
	
	public SubdiskImpl() throws RemoteException {
	}

	/**
	 * Holds Long disk-media offsets that sort() orders ascending, while hash maps each offset to
	 * the SubdiskProps it came from, so each offset key resolves to one props entry.
	 */
	static class SortedOffset extends SortList {

	    private SubdiskImpl owner;
	
	    Hashtable hash;
	
            SortedOffset(SubdiskImpl owner, Hashtable h, int size) {
		super(size);
		this.owner = owner;
		this.hash = h;
	    }
	
	    /**
	     * Both arguments must be Long offsets, and a numeric comparison gives the order; for
	     * example 100 against 250 returns -1.
	     */
	    public int compare(Object o1, Object o2) {
	
		long leftOffset = (Long)o1;
		long rightOffset = (Long)o2;
		if (leftOffset < rightOffset) {
		    return -1;
		} else if (leftOffset == rightOffset) {
		    return 0;
		} else {
		    return 1;
		}
	    }
	
	    /**
	     * Writes one line per subdisk in list order, with end computed as offset plus size; offset
	     * 2048 with size 1024 gives "start = 2048, end = 3072".
	     */
	    public String getStringRep() {
	
		StringBuffer str = new StringBuffer();
		int size = size();
		for (int i = 0; i < size; i++) {
		    Long l = (Long)elementAt(i);
		    long offset = (long)l;
		    SubdiskProps props = (SubdiskProps)hash.get(l);
		    str.append("\nstart = " + offset + ", end = " + 
			(offset + props.size));
		}
		return str.toString();
	    }
	}

    /* Create a sorted list of subdisks based on their offset on the disk media */
    private SortedOffset getSortedOffset(Vector id, boolean checkEquality) 
		throws VxRequestException {
	
	// An empty input gives null rather than an empty list, so callers must check for it; the
	// private move does, and join returns before calling when its vector is empty.
	int size = id.size();
	if (size == 0) {
	    return null;
	}
	SortedOffset sorted = new SortedOffset(this, new Hashtable(size), size);
	VxvmObjectId subdiskmediaid = null;
	VxvmObjectId plexid = null;
	VxvmDiskGroup diskgroup = null;
	for (int i = 0; i < size; i++) {
	    VxvmObjectId subdiskid = (VxvmObjectId)id.elementAt(i);
	    SubdiskProps props = (SubdiskProps)VxvmDB.getProps(subdiskid);
	    // With checkEquality, the first subdisk sets the disk group, disk media and plex, and
	    // every later subdisk must match all three or a VxRequestException is thrown.
	    if (checkEquality) {
	    	if (diskgroup == null) {
		    diskgroup = checkVxvmObject(subdiskid);
		    if (diskgroup == null) {
		    	throw new VxRequestException("Cannot find the disk " +
				"group for the subdisk." + "(" + props.name + ")");
		    }
		    subdiskmediaid = VxvmLib.getStorageIdFromSubdiskId(diskgroup,
			subdiskid);
		    if (subdiskmediaid == null) {
		    	throw new VxRequestException("Cannot find the disk " +
				"the subdisk belongs to." + "(" + props.name + 
				")");
		    }
		    plexid = VxvmLib.getPlexIdFromSubdiskId(diskgroup, 
				subdiskid);
		} else {
		    if (!(diskgroup.id).equals(subdiskid.diskgroupid)) {
		    	throw new VxRequestException("	Selected subdisks should" +
				" be in the same disk group.");
		    }
		    if (!(subdiskmediaid).equals(VxvmLib.getStorageIdFromSubdiskId(
			diskgroup, subdiskid))) {
		    	throw new VxRequestException("Selected subdisks should " +
				" be part of the same physical disk.");
		    }
		    VxvmObjectId pid = VxvmLib.getPlexIdFromSubdiskId(diskgroup, 
				subdiskid);
		    // The reference test lets identical references pass, both null included; otherwise
		    // plexid must be non-null and equal to pid.
		    if (plexid != pid) {
			if (plexid == null || !plexid.equals(pid)) {
			    throw new VxRequestException("Selected subdisks should "
				+ " be part of the same mirror.");
			 }
		     }
		}
	    }
	    // The offset becomes both the list element and the hash key, so it later locates the props
	    // again.
	    Object offset = new Long(props.dm_offset);
	    sorted.hash.put(offset, props);
	    sorted.addElement(offset);
	}
	sorted.sort();
	return sorted;
    }

    /**
     * Returns the disk group named by the id's diskgroupid, or null when the id is null or no such
     * group exists; the id is cast to VxvmObjectId.
     */
    private final VxvmDiskGroup checkVxvmObject(VxvmId id) {

	if (id == null) {
	    return null;
	}

	VxvmDiskGroup diskgroup = VxvmDB.getVxvmDB().findDiskGroup(
	    ((VxvmObjectId)id).diskgroupid);

	if (diskgroup == null) {
	    return null;
	}

	return diskgroup;
    }

    /**
     * A null result means the object has no name in that disk group, and callers treat it as not
     * found.
     */
    private final String getVxvmObjectName(VxvmDiskGroup diskgroup, VxvmId id) {

	String myname = VxvmLib.getFieldFromId(diskgroup, 
		(VxvmObjectId)id, "name");
	return myname;
    }

    /**
     * Returns null when the disk group is missing, and also after an exception has been passed to
     * reportException and control comes back here.
     */
    public SubdiskProps getProps(VxvmObjectId id) throws VException {
	
	try {
	    VxvmDiskGroup diskgroup = checkVxvmObject(id);
	    if (diskgroup == null) {
		return null;
            }
	    return VxvmLib.getSubdiskProps(diskgroup, id);
    	} catch (Exception e) {
	    VxServerUtil.reportException(e);
    	}
	return null;
    } 

    public VxRemoteTable getAlertTable(VxvmId id) throws RemoteException {
	
	Class cls;
	if (vmObjAlertTableClass != null) {
            cls = vmObjAlertTableClass;
        } else {
            cls = classForName("vrts.remote.vm.table.VMObjAlertTable");
            vmObjAlertTableClass = cls;
        }
        return VxTableRegistrar.getTable(cls, id);
    }

    /**
     * Every command goes through one shared VxMoveSubdisksThread. With ALL_TO_ONE, the lengths are
     * summed and the private move runs once, on the last index, with the whole vector; lengths 100
     * and 200 give one call with 300. Other policies move each subdisk alone and wait for its task
     * before the next one.
     */
    public void move(Vector subdiskid, VxvmId storageid, long offset,
		int policy, VxUserId userid) throws VException {
	
	VxMoveSubdisksThread mvthread = null;

	try {
	    int size = subdiskid.size();
            if (size == 0) {
		throw new VxRequestException("No subdisks specified for move.");
	    } else if (policy < 0 || policy > MAX_POLICY) {
		throw new VxRequestException("Invalid move policy specified.");
	    }

	    // Authorization happens before the thread is created, so an unauthorized user starts no
	    // task.
	    VxServerUtil.authorizeUser(userid);
	    mvthread = new VxMoveSubdisksThread("Move Subdisk", 
			userid);
	    VxvmDiskGroup diskgroup = null;
	    long movesize = 0;
	    int lastindex = size - 1;
            for (int i = 0; i < size; i++) {
            	VxvmId id = (VxvmId)subdiskid.elementAt(i);
		VxvmDiskGroup testgroup = checkVxvmObject(id);
		if (testgroup == null) {
		    throw new VxRequestException("Cannot find disk group.");
		}
		if (diskgroup == null) {
		    diskgroup = testgroup;
		} else if (!diskgroup.id.equals(testgroup.id)) {
		    throw new VxRequestException("Subdisks to be moved do not " +
						"belong to the same disk group.");
		}
		// The len field must parse as a long; a NumberFormatException lands in the catch below
		// like any other failure.
		long subdisksize = Long.parseLong(VxvmDB.getField(id, "len"));
		if (policy == ALL_TO_ONE) {
		    movesize += subdisksize;
		    if (i == lastindex) {
		    	move(testgroup, subdiskid, movesize, 
				storageid, offset, ALL_TO_ONE, mvthread);
		    }
		} else {
	    	    Vector vec = new Vector();
                    vec.addElement(id);
		    move(testgroup, vec, subdisksize, storageid, offset, policy, mvthread);
		    if (i != lastindex) {
		        mvthread.waitEOT();
		    }
		}
	    }
	    mvthread.end();
    	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    if (mvthread != null) {
	    	mvthread.end();
	    }
	}
    }

    // Creates new subdisks in free space on the target disk and moves the given subdisks onto them
    private void move(VxvmDiskGroup diskgroup,
			Vector origsubdisk,
			long orig,
			VxvmId origstorage,
			long origoffset,
			int policy,
		  	VxMoveSubdisksThread mvthread) 
	throws VException, RemoteException {

	int size = origsubdisk.size();
	// With static_alloc, all subdisks are laid back to back in a single gap, each under its own
	// new name.
	boolean static_alloc = (policy == ALL_TO_ONE);
	
	String origstoragename = getVxvmObjectName(diskgroup, origstorage);
        if (origstoragename == null) {
             throw new VxRequestException("Cannot find target disk.");
        }
	DiskProps origstorageprops = (DiskProps)VxvmDB.getProps(origstorage);
	// This checks only the total unallocated space; whether a gap is contiguous and large enough
	// is decided by the scan below.
	if (origstorageprops == null || origstorageprops.unallocated < orig) {
	    throw new VxRequestException("The target disk does not exist " +
			"or does not have enough space for move.");
	}
	// publen is the end of the usable region, and the scan treats it as the end of the final gap.
	long maxsize = origstorageprops.publen;
	Vector origoffsets = VxvmLib.getSubdiskIdsFromDiskMediaId(diskgroup, 
		(VxvmObjectId)origstorage);
	// The existing subdisks on the target, sorted by offset; the spaces between them are the free
	// gaps.
	SortedOffset sortedoffset = getSortedOffset(origoffsets, false);
	int totalnumsubdisks = 0;
	if (sortedoffset != null) {
	    totalnumsubdisks = sortedoffset.size();
	}
	char mySeparatorInMoveString = ' ';
	StringBuffer vxsd = new StringBuffer();
	StringBuffer realsubdisks = new StringBuffer();
	Vector offsets = new Vector();
	Vector subdisksize = new Vector();
    	long start = 0;
	long length = orig;
	long offset = origoffset;
	// cleared once a single contiguous free area large enough is found
	boolean notfound = true;
	// set once the scan has reached the requested offset
	boolean reached = false;
	// The loop runs one step past the last subdisk so the gap from start up to publen is also
	// examined, and it stops as soon as the requested length is covered.
	for (int i = 0; length > 0 && i <= totalnumsubdisks; i++) {
	    long newstart;
	    long usedSize;
	    long tmplen;
	    if (i != totalnumsubdisks) {
	    	Long newOffset = (Long)sortedoffset.elementAt(i);
	    	newstart = (long)newOffset;
	    	SubdiskProps props = (SubdiskProps)sortedoffset.hash.
				get(newOffset);
	    	usedSize = props.size;
	    	tmplen = newstart - start;
	    	// When there is no gap before this subdisk, start jumps to its end and the step ends
	    	// without allocating anything.
	    	if (tmplen == 0) {
		    start = newstart + usedSize;
			if (start >= offset) {
		    	    reached = true;
			}
		    continue;
		}
	    } else {
		tmplen = maxsize - start;
		newstart = maxsize;
		usedSize = 0;
		if (tmplen == 0) {
		    throw new VxRequestException("Logic error in move.");
		}
	    }
	    // The first gap that ends past the requested offset is trimmed to begin there; a gap from
	    // 0 to 1000 with offset 300 becomes start 300 with tmplen 700.
	    if (!reached) {
	    	if (newstart > offset) {
		    reached = true;
		    start = Math.max(start, offset);
		    tmplen = newstart - start;
		}
	    }
	    long thislength = (tmplen >= length) ? length : tmplen;
	    boolean toaddsd = false;
	    if (reached) {
		switch (policy) {
	    	    case ONE_TO_ONE:
	    	    case ALL_TO_ONE:
		    	// ONE_TO_ONE and ALL_TO_ONE need one gap at least orig long and take exactly orig
		    	// from it, which brings length to zero and ends the loop. FRAGMENTATION_OK takes
		    	// pieces of every gap; needing 500 with gaps of 200 and 400 gives pieces of 200
		    	// and 300.
		    	if (tmplen >= orig) {
		            toaddsd = true;
		            thislength = orig;
		            notfound = false;
		    	} 
			break;
	    	    case FRAGMENTATION_OK:
		    	toaddsd = true;
			break;
		}
		if (toaddsd) {
		    offsets.addElement(new Long(start));
		    subdisksize.addElement(new Long(thislength));
		    length -= thislength;
		}
	    }
            start = newstart + usedSize;
	}
	if ((policy == ONE_TO_ONE || policy == ALL_TO_ONE) && notfound) {
	    throw new VxRequestException("Could not find enough " +
		"contiguous space in the target disk.");
	}
	String newnames[];
	// Only the first found offset is kept, and the offsets and sizes are rebuilt so the originals
	// sit one after another; offset 1000 with lengths 100 and 200 gives offsets 1000 and 1100.
	if (static_alloc) {
	    //assumes partial moves not allowed
	    newnames = MakeVMName.getSubdiskNames(diskgroup, 
		(VxvmObjectId)origstorage, size);
	    long off = ((Long)offsets.elementAt(0)).longValue();
	    offsets = new Vector();
	    subdisksize = new Vector();
	    for (int j = 0; j < size; j++) {
		offsets.addElement(new Long(off));
		VxvmId id = (VxvmId)origsubdisk.elementAt(j);
		long len = Long.parseLong(VxvmDB.getField(id, "len"));
		subdisksize.addElement(new Long(len));
		off += len;
	    }
	} else {
	    newnames = MakeVMName.getSubdiskNames(diskgroup, 
			(VxvmObjectId)origstorage, offsets.size());
	}
	boolean error = false;
	int numoffsets = offsets.size();
	// Each vxmake is awaited, and the first failure stops creation.
	for (int i = 0; i < numoffsets; i++) {
	    String newname = newnames[i];
	    StringBuffer vxmake = VxServerUtil.mkCmd("vxmake", diskgroup.getName());
            vxmake.append(" sd ");
	    vxmake.append(newname);
	    vxmake.append(" len=");
	    vxmake.append((Long)subdisksize.elementAt(i));
	    vxmake.append(" dmname=");
	    vxmake.append(origstoragename);
	    vxmake.append(" dmoffset=");
	    vxmake.append((Long)offsets.elementAt(i));
	    realsubdisks.append(mySeparatorInMoveString);
	    realsubdisks.append(newname);
	    mySeparatorInMoveString = ' ';
	    mvthread.execute(vxmake.toString());
	    if (!mvthread.waitEOT()) {
		error = true;
		break;
	    }
        }
	String mySubDiskName = realsubdisks.toString();
	// An empty name list means the scan found no usable gap at all.
	if (mySubDiskName.equals("")) {
		throw new VxRequestException("No target found for move.");
	}
	// On failure, every name added so far, the failed one included, is removed with vxedit and no
	// move is attempted.
	if (error) {
	    vxsd = new StringBuffer();
	    vxsd.append(VxServerUtil.mkCmd("vxedit", 
		diskgroup.getName()));
	    vxsd.append(" rm ");
	    vxsd.append(mySubDiskName);
	    mvthread.execute(vxsd.toString());
	    return;
	}

	vxsd = new StringBuffer();
	vxsd.append(VxServerUtil.mkCmd("vxsd", diskgroup.getName()));
	vxsd.append(mvthread.getTaskOpt());
	vxsd.append(" -o rm mv ");
	// For ALL_TO_ONE, each original moves to its own new subdisk, with a wait between moves.
	// Otherwise the vector holds one subdisk from the public move, every new piece is named as a
	// target, and the method returns after that single command.
	for (int i = 0; i < size; i++) {
     	    VxvmId id = (VxvmId)origsubdisk.elementAt(i);
	    String subdiskname = getVxvmObjectName(diskgroup, id);
	    if (subdiskname == null) {
		throw new VxRequestException("Cannot find subdisk.");
	    } else {
	    	StringBuffer tmpstr = new StringBuffer(vxsd.toString());
		tmpstr.append(subdiskname);
		tmpstr.append(" ");
		if (static_alloc) {
		    tmpstr.append(newnames[i]);
		} else {
		    tmpstr.append(mySubDiskName);
		}
		mvthread.execute(tmpstr.toString());
		if (!static_alloc) {
			return;
		}
		mvthread.waitEOT();
	    }
	}
    }

    // Removes the specified subdisk
    public void remove(VxvmId mediaid, VxUserId userid) 
				throws VException {
	
	try {
	    VxServerUtil.authorizeUser(userid);
	    VxvmDiskGroup mydiskgroup = checkVxvmObject(mediaid);
	    if (mydiskgroup == null) {
		throw new VxRequestException("Cannot find disk group.");
	    }
	    String name = getVxvmObjectName(mydiskgroup, mediaid);
	    if (name == null) {
		throw new VxRequestException("Cannot find subdisk.");
	    } else {	
		StringBuffer vxedit = VxServerUtil.mkCmd("vxedit", 
			mydiskgroup.getName());
		vxedit.append(" rm ").append(name);
		// The vxedit rm command is handed to a new VxTaskThread labelled "Remove Subdisk".
		new VxTaskThread("Remove Subdisk", userid, vxedit.toString());
	    }
        } catch (Exception e) {
            VxServerUtil.reportException(e);
        }
    }

    //joins the specified (contiguous) subdisks into one subdisk.
    public void join(Vector subdiskid, String newsubdiskname,
		     VxUserId userid) throws VException {
	
	int size = subdiskid.size();
	// An empty selection returns before authorization, and no command is issued.
	if (size == 0) {
	    return;
	}
	try {
            VxServerUtil.authorizeUser(userid);
            StringBuffer vxsd = new StringBuffer();
	    SortedOffset sorted = getSortedOffset(subdiskid, true);
	    VxvmId id = (VxvmId)subdiskid.elementAt(0);
	    VxvmDiskGroup diskgroup = checkVxvmObject(id);
	    // Starting from the lowest offset, each subdisk must begin exactly where the previous one
	    // ends. Offsets 0 (size 100) and 100 pass, but 0 (size 100) and 200 are rejected. Names
	    // are appended in offset order.
	    long expected = (Long)sorted.elementAt(0);
	    for (int i = 0; i < size; i++) {
		Object offset = sorted.elementAt(i);
		long startoffset = (Long)offset;
		if (startoffset != expected) {
		    throw new VxRequestException("Selected subdisks should be " +
			"contiguous.");
		} else {
		    SubdiskProps props = (SubdiskProps)sorted.hash.get(offset);
		    vxsd.append(props.name);
		    vxsd.append(" ");
		    expected += props.size;
		}
	    }
	    StringBuffer cmd = VxServerUtil.mkCmd("vxsd", diskgroup.getName()); 
	    // The new name is escaped and quoted so it goes into the command as a single argument.
	    cmd.append(" join ").append(vxsd).append(" \"").append(VxServerUtil.escapeQuoted(newsubdiskname)).append("\"");
	    new VxTaskThread("Join Subdisks", userid, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    public void split(VxvmId mediaid, int size, 
		      VxUserId userid) throws VException {
	
	try {
	    VxServerUtil.authorizeUser(userid);
	    VxvmDiskGroup diskgroup = checkVxvmObject(mediaid);
	    if (diskgroup == null) {
		throw new VxRequestException("Cannot find disk group.");
	    }
	    String oldname = getVxvmObjectName(diskgroup, mediaid);
	    if (oldname == null) {
		throw new VxRequestException("Cannot find subdisk.");
	    }
	    if (VxvmLib.isSubdiskLayered(diskgroup, 
			(VxvmObjectId)mediaid)) { 
		throw new VxRequestException("Cannot split layered " +
			"subdisks.");
	    }
	    long totalsize = Long.parseLong(VxvmDB.getField(mediaid, "len"));
	    // Integer division sets the -s size; for example a len of 1000 split into 3 gives 333.
	    long newsize = totalsize / size;
	    VxvmObjectId storageid = VxvmLib.getStorageIdFromSubdiskId(
				diskgroup, (VxvmObjectId)mediaid);
	    StringBuffer vxsd = VxServerUtil.mkCmd("vxsd", diskgroup.getName()); 
	    vxsd.append(" -s ").append(Long.toString(newsize));
	    vxsd.append(" split ");
	    String cmds[] = new String[size];
	    String splitsubdiskname = oldname;
	    String newnames[] = MakeVMName.getUniqueNames(diskgroup, 
        	null, 4, storageid, size - 1);
	    // The loop fills size-1 commands, and each one splits the name produced by the previous
	    // one, which chains the pieces together.
	    for (int i = 0; i < size - 1; i++) {
		StringBuffer tmp = new StringBuffer(vxsd.toString());
		String newsubdiskname = newnames[i];
		tmp.append(splitsubdiskname);
		tmp.append(" ");
		tmp.append(newsubdiskname);
		cmds[i] = tmp.toString();
		splitsubdiskname = newsubdiskname;
	    }
	    new VxTaskThread("Split Subdisks", userid, cmds);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    public VxRemoteTable getAllSubdiskTable() throws RemoteException {
	
	Class cls;
	if (allSubdiskTableClass != null) {
            cls = allSubdiskTableClass;
        } else {
            cls = classForName("vrts.remote.vm.table.AllSubdiskTable");
            allSubdiskTableClass = cls;
        }
        // A null id asks the registrar for the table that covers all subdisks.
        return VxTableRegistrar.getTable(cls, null);
    }

    public Hashtable invoke(Hashtable cmdHashtable)
        throws VException
    {

    	// Whatever the command table holds, null is returned.
    	return null;
    }

    /**
     * A ClassNotFoundException becomes a NoClassDefFoundError, an Error, so callers need no
     * checked handling.
     */
    static Class classForName(String className)
    {
	try {
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
