package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Subdisk table over one disk group, or over all groups when no group argument is given.
 */
public class AllSubdiskTable extends VxvmTable {
    static final long serialVersionUID = 6592081151286535403L;
    /**
     * Maps subdisk id to the props last sent to observers; it is the baseline every diff is taken
     * against. It exists only while tracking.
     */
    Hashtable tablestate;
    VxvmDGId dgArg;

    public AllSubdiskTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        super.tableInitialize(obj);
        dgArg = diskGroupArg();
    }

    private Hashtable buildTable(VxvmDB vxvmdb) {
        Hashtable hashtable = new Hashtable();
        Vector vector = vxvmdb.getAllDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            // A null dgArg means every disk group is included.
            if (dgArg != null && !dgArg.equals(vxvmdiskgroup.id))
                continue;
            Hashtable hashtable1 = VxvmLib.getAllSubdiskProps(vxvmdiskgroup);
            for (Enumeration enumeration = hashtable1.elements(); enumeration.hasMoreElements();) {
                SubdiskProps subdiskprops = (SubdiskProps) enumeration.nextElement();
                hashtable.put(subdiskprops.id, subdiskprops);
            }

        }

        return hashtable;
    }

    /**
     * Every subdisk of a new group is sent as added and recorded in the baseline.
     */
    protected void addedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getAddedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg != null && !dgArg.equals(vxvmdiskgroup.id))
                continue;
            Hashtable hashtable = VxvmLib.getAllSubdiskProps(vxvmdiskgroup);
            for (Enumeration enumeration = hashtable.elements(); enumeration.hasMoreElements();) {
                SubdiskProps subdiskprops = (SubdiskProps) enumeration.nextElement();
                changes.addRow(subdiskprops);
                tablestate.put(subdiskprops.id, subdiskprops);
            }

        }

    }

    protected void changedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getChangedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg == null || dgArg.equals(vxvmdiskgroup.id))
                compareDiskGroup(vxvmdb, vxvmdiskgroup);
        }

    }

    /**
     * The db's copy of the group is compared with the baseline: unknown ids are added, known ids
     * are sent only when subdiskPropsHasChanges reports a difference.
     */
    private void compareDiskGroup(VxvmDB vxvmdb, VxvmDiskGroup vxvmdiskgroup) {
        VxvmDiskGroup vxvmdiskgroup1 = vxvmdb.findDiskGroup(vxvmdiskgroup);
        Hashtable hashtable = VxvmLib.getAllSubdiskProps(vxvmdiskgroup1);
        for (Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();) {
            Object obj = enumeration.nextElement();
            SubdiskProps subdiskprops = (SubdiskProps) tablestate.get(obj);
            if (subdiskprops != null) {
                SubdiskProps subdiskprops1 = (SubdiskProps) hashtable.get(obj);
                if (VxvmLib.subdiskPropsHasChanges(vxvmdiskgroup1, subdiskprops1, vxvmdiskgroup, subdiskprops)) {
                    changes.changeRow(subdiskprops1);
                    tablestate.put(obj, subdiskprops1);
                }
            } else {
                SubdiskProps subdiskprops1 = (SubdiskProps) hashtable.get(obj);
                changes.addRow(subdiskprops1);
                tablestate.put(obj, subdiskprops1);
            }
        }

        // Baseline ids of this group that the db copy no longer has are deleted from both the
        // table and the baseline.
        for (Enumeration enumeration1 = tablestate.keys(); enumeration1.hasMoreElements();) {
            VxvmObjectId vxvmobjectid = (VxvmObjectId) enumeration1.nextElement();
            // The disk group check keeps subdisks of other groups in the baseline untouched.
            if (vxvmobjectid.diskgroupid.equals(vxvmdiskgroup1.id) && !hashtable.containsKey(vxvmobjectid)) {
                changes.deleteRow(vxvmobjectid);
                tablestate.remove(vxvmobjectid);
            }
        }

    }

    /**
     * Subdisk ids come from the deleted group itself, since the db no longer holds it.
     */
    protected void deletedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getDeletedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg != null && !dgArg.equals(vxvmdiskgroup.id))
                continue;
            Vector vector1 = VxvmLib.getAllSubdiskIds(vxvmdiskgroup);
            for (int j = 0; j < vector1.size(); j++) {
                Object obj = vector1.elementAt(j);
                changes.deleteRow(obj);
                tablestate.remove(obj);
            }

        }

    }

    /**
     * Runs added, changed, then deleted groups under the table lock, so the baseline is updated by
     * one query at a time.
     */
    public synchronized void runQuery(VxvmDB vxvmdb) {
        addedDiskGroups(vxvmdb);
        changedDiskGroups(vxvmdb);
        deletedDiskGroups(vxvmdb);
    }

    protected synchronized void startTracking() {
        super.startTracking();
        // The baseline is built right after tracking starts, from the current database.
        tablestate = buildTable(VxvmDB.getVxvmDB());
    }

    protected synchronized void stopTracking() {
        super.stopTracking();
        tablestate = null;
    }

    /**
     * Reports the baseline, so it needs startTracking to have run first.
     */
    public synchronized VxTableChanges getInitialConditions() {
        VxTableChanges vxtablechanges = new VxTableChanges();
        for (Enumeration enumeration = tablestate.elements(); enumeration.hasMoreElements();)
            vxtablechanges.addRow((VxPropsGuiObject) enumeration.nextElement());

        return vxtablechanges;
    }

}
