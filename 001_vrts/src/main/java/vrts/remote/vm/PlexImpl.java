package vrts.remote.vm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Plex (mirror and log) service: properties and tables of a plex, and the vxplex commands that
 * repair (att), disable (det) and remove (-o rm dis) plexes, each run as a task.
 */
public class PlexImpl extends UnicastRemoteObject implements Plex {

    static final long serialVersionUID = -1504143331106905070L;

    private static Class volumeToDiskClass, vmObjAlertTableClass;

    public PlexImpl()
	throws RemoteException {
    }

    /**
     * The disk group of the plex, or null when the id names no plex.
     */
    static VxvmDiskGroup checkPlex(VxvmId id) {
	if (id == null) {
	    return null;
	}
	VxvmDiskGroup dg = VxvmDB.getVxvmDB().
	    findDiskGroup(((VxvmObjectId) id).diskgroupid);
	if (dg == null) {
	    return null;
	}
	if (!VxvmLib.isPlex(dg, (VxvmObjectId) id)) {
	    return null;
	}
	return dg;
    }

    private static String getPlexName(VxvmDiskGroup dg, VxvmId id) {
	return VxvmLib.getFieldFromId(dg, (VxvmObjectId) id, "name");
    }

    public PlexProps getProps(VxvmId plexId)
	throws VException {
	try {
	    VxvmDiskGroup dg = checkPlex(plexId);
	    if (dg == null) {
		return null;
	    }
	    return VxvmLib.getPlexProps(dg, (VxvmObjectId) plexId);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * The disks the plex's subdisks lie on.
     */
    public VxRemoteTable getDiskTable(VxvmId plexId)
	throws RemoteException {
	if (volumeToDiskClass == null) {
	    volumeToDiskClass = VolumeImpl.loadClass("vrts.remote.vm.table.VolumeToDisk");
	}
	return VxTableRegistrar.getTable(volumeToDiskClass, plexId);
    }

    public VxRemoteTable getAlertTable(VxvmId plexId)
	throws RemoteException {
	if (vmObjAlertTableClass == null) {
	    vmObjAlertTableClass = VolumeImpl.loadClass("vrts.remote.vm.table.VMObjAlertTable");
	}
	return VxTableRegistrar.getTable(vmObjAlertTableClass, plexId);
    }

    public String getDiskGroupName(VxvmId plexId)
	throws RemoteException {
	VxvmDiskGroup dg = checkPlex(plexId);
	if (dg == null) {
	    return null;
	}
	return dg.getName();
    }

    /**
     * Attaches the plex to volume volName again, which brings its data up to date. Without a
     * volume name (the dialog opened on a plex has no volume to hand on) the plex's own volume
     * is used.
     */
    public void repairMirror(VxvmId plexId, String volName, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);
	    VxvmDiskGroup dg = checkPlex(plexId);
	    if (dg == null) {
		return;
	    }
	    if (volName == null) {
		volName = VxvmLib.getFieldFromId(dg, (VxvmObjectId) plexId, "vname");
	    }
	    StringBuffer cmd = VxServerUtil.mkCmd("vxplex", dg.getName());
	    cmd.append(" att ").append(volName);
	    cmd.append(" ").append(getPlexName(dg, plexId));
	    new VxTaskThread("Repair Mirror", who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Detaches the plex from its volume.
     */
    public void disableMirror(VxvmId plexId, VxUserId who)
	throws VException {
	plexTask("Disable Mirror", " det ", plexId, who);
    }

    public void removeMirror(VxvmId plexId, VxUserId who)
	throws VException {
	plexTask("Remove Mirror", " -o rm dis ", plexId, who);
    }

    /**
     * Runs vxplex with the operation on the plex, in its disk group, as a task of that title.
     */
    private static void plexTask(String title, String op, VxvmId plexId, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);
	    VxvmDiskGroup dg = checkPlex(plexId);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd = VxServerUtil.mkCmd("vxplex", dg.getName());
	    cmd.append(op).append(getPlexName(dg, plexId));
	    new VxTaskThread(title, who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * The names of the plexes, one space before each, by disk group name.
     */
    private static Hashtable plexNamesByDiskGroup(Vector plexIds) {
	Hashtable names = new Hashtable();
	for (int i = 0; i < plexIds.size(); i++) {
	    VxvmId id = (VxvmId) plexIds.elementAt(i);
	    VxvmDiskGroup dg = checkPlex(id);
	    if (dg == null) {
		continue;
	    }
	    StringBuffer sb = (StringBuffer) names.get(dg.getName());
	    if (sb == null) {
		sb = new StringBuffer();
		names.put(dg.getName(), sb);
	    }
	    sb.append(" ").append(getPlexName(dg, id));
	}
	return names;
    }

    /**
     * Removes the plexes, one vxplex command a disk group.
     */
    public void removeMirrors(Vector plexIds, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);
	    Hashtable names = plexNamesByDiskGroup(plexIds);
	    for (Enumeration e = names.keys(); e.hasMoreElements(); ) {
		String dgname = (String) e.nextElement();
		String plexList = names.get(dgname).toString();
		StringBuffer cmd = VxServerUtil.mkCmd("vxplex", dgname);
		cmd.append(" -o rm dis").append(plexList);
		new RemoveMirrorsTask(who, cmd.toString(), dgname, plexList);
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Removes the log plexes, one vxplex command a disk group, in one task.
     */
    public void removeLogs(Vector logIds, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);
	    Hashtable names = plexNamesByDiskGroup(logIds);
	    Vector cmds = new Vector();
	    for (Enumeration e = names.keys(); e.hasMoreElements(); ) {
		String dgname = (String) e.nextElement();
		StringBuffer cmd = VxServerUtil.mkCmd("vxplex", dgname);
		cmd.append(" -o rm dis").append(names.get(dgname).toString());
		cmds.addElement(cmd.toString());
	    }
	    new VxTaskThread("Remove Log", who, cmds);
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Removes log plex logName of the plex's disk group.
     */
    public void removeLog(VxvmId plexId, String logName, VxUserId who)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(who);
	    VxvmDiskGroup dg = checkPlex(plexId);
	    if (dg == null) {
		return;
	    }
	    StringBuffer cmd = VxServerUtil.mkCmd("vxplex", dg.getName());
	    cmd.append(" -o rm dis ").append(logName);
	    new VxTaskThread("Remove Log", who, cmd.toString());
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    public Hashtable invoke(Hashtable request)
	throws VException {
	return null;
    }
}
