/*
 * Table of subdisks across all disk groups, or across the single group given by the table
 * argument. startTracking builds tablestate, a map from subdisk id to the props last sent.
 * getInitialConditions reads that map, so tracking must start before the first snapshot is
 * requested. runQuery handles added, changed and deleted groups in that order. It records row
 * changes in the inherited changes and keeps tablestate matching what observers have been told.
 * stopTracking drops the map.
 */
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

public class AllSubdiskTable extends VxvmTable {
    static final long serialVersionUID = 6592081151286535403L;
    /**
     * Subdisk id to props as last reported; the baseline for change detection, and null while not
     * tracking.
     */
    Hashtable tablestate;
    /**
     * Group to show, from diskGroupArg(); null means every group.
     */
    VxvmDGId dgArg;

    public AllSubdiskTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        super.tableInitialize(obj);
        dgArg = diskGroupArg();
    }

    /**
     * Collects the subdisks of each chosen group into a fresh map keyed by subdisk id.
     */
    private Hashtable buildTable(VxvmDB db) {
        Hashtable table = new Hashtable();
        Vector groups = db.getAllDiskGroups();
        for (int i = 0; i < groups.size(); i++) {
            VxvmDiskGroup group = (VxvmDiskGroup) groups.elementAt(i);
            if (dgArg != null && !dgArg.equals(group.id))
                continue;
            Hashtable groupSubdisks = VxvmLib.getAllSubdiskProps(group);
            for (Enumeration subdisks = groupSubdisks.elements(); subdisks.hasMoreElements();) {
                SubdiskProps subdisk = (SubdiskProps) subdisks.nextElement();
                table.put(subdisk.id, subdisk);
            }

        }

        return table;
    }

    protected void addedDiskGroups(VxvmDB db) {
        Vector groups = db.getAddedDiskGroups();
        for (int i = 0; i < groups.size(); i++) {
            VxvmDiskGroup group = (VxvmDiskGroup) groups.elementAt(i);
            if (dgArg != null && !dgArg.equals(group.id))
                continue;
            Hashtable groupSubdisks = VxvmLib.getAllSubdiskProps(group);
            for (Enumeration subdisks = groupSubdisks.elements(); subdisks.hasMoreElements();) {
                SubdiskProps subdisk = (SubdiskProps) subdisks.nextElement();
                changes.addRow(subdisk);
                tablestate.put(subdisk.id, subdisk);
            }

        }

    }

    protected void changedDiskGroups(VxvmDB db) {
        Vector groups = db.getChangedDiskGroups();
        for (int i = 0; i < groups.size(); i++) {
            VxvmDiskGroup group = (VxvmDiskGroup) groups.elementAt(i);
            if (dgArg == null || dgArg.equals(group.id))
                compareDiskGroup(db, group);
        }

    }

    private void compareDiskGroup(VxvmDB db, VxvmDiskGroup changedGroup) {
        // changedGroup carries the group's previous state, and findDiskGroup returns its current
        // state; the two are compared subdisk by subdisk.
        VxvmDiskGroup currentGroup = db.findDiskGroup(changedGroup);
        Hashtable currentSubdisks = VxvmLib.getAllSubdiskProps(currentGroup);
        for (Enumeration ids = currentSubdisks.keys(); ids.hasMoreElements();) {
            Object id = ids.nextElement();
            SubdiskProps baselineSubdisk = (SubdiskProps) tablestate.get(id);
            // Known subdisk: a change is sent only when VxvmLib reports a difference, and the
            // current props then become the new baseline.
            if (baselineSubdisk != null) {
                SubdiskProps currentSubdisk = (SubdiskProps) currentSubdisks.get(id);
                if (VxvmLib.subdiskPropsHasChanges(currentGroup, currentSubdisk, changedGroup, baselineSubdisk)) {
                    changes.changeRow(currentSubdisk);
                    tablestate.put(id, currentSubdisk);
                }
            } else {
                // An id missing from the baseline is a new subdisk, so it is added.
                SubdiskProps currentSubdisk = (SubdiskProps) currentSubdisks.get(id);
                changes.addRow(currentSubdisk);
                tablestate.put(id, currentSubdisk);
            }
        }

        // This second pass drops baseline entries of this group that no longer exist, and the
        // diskgroupid test skips entries of other groups. Example: baseline holds sd1 and sd2 of
        // group G while the current group holds only sd1, so sd2 is deleted and removed.
        for (Enumeration baselineIds = tablestate.keys(); baselineIds.hasMoreElements();) {
            VxvmObjectId baselineId = (VxvmObjectId) baselineIds.nextElement();
            if (baselineId.diskgroupid.equals(currentGroup.id) && !currentSubdisks.containsKey(baselineId)) {
                changes.deleteRow(baselineId);
                tablestate.remove(baselineId);
            }
        }

    }

    protected void deletedDiskGroups(VxvmDB db) {
        Vector groups = db.getDeletedDiskGroups();
        for (int i = 0; i < groups.size(); i++) {
            VxvmDiskGroup group = (VxvmDiskGroup) groups.elementAt(i);
            if (dgArg != null && !dgArg.equals(group.id))
                continue;
            // Ids come from the deleted group's last known contents, and each one is removed from
            // both the table and the baseline.
            Vector subdiskIds = VxvmLib.getAllSubdiskIds(group);
            for (int j = 0; j < subdiskIds.size(); j++) {
                Object id = subdiskIds.elementAt(j);
                changes.deleteRow(id);
                tablestate.remove(id);
            }

        }

    }

    /**
     * Synchronized like startTracking and stopTracking, so tablestate cannot be replaced during a
     * query.
     */
    public synchronized void runQuery(VxvmDB db) {
        addedDiskGroups(db);
        changedDiskGroups(db);
        deletedDiskGroups(db);
    }

    protected synchronized void startTracking() {
        super.startTracking();
        tablestate = buildTable(VxvmDB.getVxvmDB());
    }

    protected synchronized void stopTracking() {
        super.stopTracking();
        tablestate = null;
    }

    /**
     * Reads tablestate, so startTracking must have run first; rows come out in hash order.
     */
    public synchronized VxTableChanges getInitialConditions() {
        VxTableChanges rows = new VxTableChanges();
        for (Enumeration subdisks = tablestate.elements(); subdisks.hasMoreElements();)
            rows.addRow((VxPropsGuiObject) subdisks.nextElement());

        return rows;
    }

}
