/*
 * Table of the disk media in one disk group, given by the required table argument.
 * getInitialConditions lists that group's media from the current database. runQuery turns each
 * database change for the matching group into add, change or delete rows in the inherited changes.
 * It keeps no baseline of its own: a changed group's previous state arrives with the change and is
 * compared with the current group.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxPropsGuiObject;

public class DGDiskTable extends VxvmTable {
    static final long serialVersionUID = -3643763104101957574L;
    /**
     * Per-query map of ids given a row change, with each id as both key and value; it exists only
     * while runQuery runs.
     */
    private Hashtable handled;
    private VxvmDGId dgArg;

    public DGDiskTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        super.tableInitialize(obj);
        dgArg = diskGroupArg();
        // A null group fails initialization, so the other methods call dgArg.equals without a null
        // check.
        if (dgArg == null)
            throw new Exception("Disk group arg required");
        else
            return;
    }

    private void addedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getAddedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg.equals(vxvmdiskgroup.id)) {
                // Every medium of a newly added matching group becomes a new row, with its props
                // looked up by id.
                for (int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++) {
                    VxvmId vxvmid = (VxvmId) vxvmdiskgroup.diskMedia.elementAt(j);
                    VxPropsGuiObject vxpropsguiobject = VxvmDB.getProps(vxvmid);
                    changes.addRow(vxpropsguiobject);
                    handled.put(vxvmid, vxvmid);
                }

            }
        }

    }

    private void changedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getChangedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg.equals(vxvmdiskgroup.id))
                compareDiskGroup(vxvmdb, vxvmdiskgroup);
        }

    }

    private void compareDiskGroup(VxvmDB vxvmdb, VxvmDiskGroup vxvmdiskgroup) {
        // vxvmdiskgroup is the group's previous state and vxvmdiskgroup1 its current state from
        // findDiskGroup.
        VxvmDiskGroup vxvmdiskgroup1 = vxvmdb.findDiskGroup(vxvmdiskgroup);
        for (int i = 0; i < vxvmdiskgroup1.diskMedia.size(); i++) {
            VxvmObjectId vxvmobjectid = (VxvmObjectId) vxvmdiskgroup1.diskMedia.elementAt(i);
            // A medium present before is sent as a change only when dmHasChanges finds a
            // difference; a medium new to the group is added.
            if (VxvmLib.isDiskMedia(vxvmdiskgroup, vxvmobjectid)) {
                if (VxvmLib.dmHasChanges(vxvmdiskgroup1, vxvmobjectid, vxvmdiskgroup)) {
                    changes.changeRow(VxvmDB.getProps(vxvmobjectid));
                    handled.put(vxvmobjectid, vxvmobjectid);
                }
            } else {
                changes.addRow(VxvmDB.getProps(vxvmobjectid));
                handled.put(vxvmobjectid, vxvmobjectid);
            }
        }

        // This second pass deletes media present in the previous state but missing now. Example:
        // old media {a, b} and new {a, c} give a checked for change, c added and b deleted.
        for (int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++) {
            VxvmObjectId vxvmobjectid1 = (VxvmObjectId) vxvmdiskgroup.diskMedia.elementAt(j);
            if (!VxvmLib.isDiskMedia(vxvmdiskgroup1, vxvmobjectid1)) {
                changes.deleteRow(vxvmobjectid1);
                handled.put(vxvmobjectid1, vxvmobjectid1);
            }
        }

    }

    private void deletedDiskGroups(VxvmDB vxvmdb) {
        Vector vector = vxvmdb.getDeletedDiskGroups();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg.equals(vxvmdiskgroup.id)) {
                // A deleted group's media come from its last state, and each becomes a delete row.
                for (int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++) {
                    VxvmObjectId vxvmobjectid = (VxvmObjectId) vxvmdiskgroup.diskMedia.elementAt(j);
                    changes.deleteRow(vxvmobjectid);
                    handled.put(vxvmobjectid, vxvmobjectid);
                }

            }
        }

    }

    public void runQuery(VxvmDB vxvmdb) {
        // handled is created fresh for each query and dropped afterwards, so no ids carry over
        // between queries.
        handled = new Hashtable();
        addedDiskGroups(vxvmdb);
        changedDiskGroups(vxvmdb);
        deletedDiskGroups(vxvmdb);
        handled = null;
    }

    /**
     * Snapshot taken from the current database without holding its lock; it is empty if no group
     * matches dgArg.
     */
    public VxTableChanges getInitialConditions() {
        VxvmDB vxvmdb = VxvmDB.getVxvmDB();
        Vector vector = vxvmdb.getAllDiskGroups();
        VxTableChanges vxtablechanges = new VxTableChanges();
        for (int i = 0; i < vector.size(); i++) {
            VxvmDiskGroup vxvmdiskgroup = (VxvmDiskGroup) vector.elementAt(i);
            if (dgArg.equals(vxvmdiskgroup.id)) {
                for (int j = 0; j < vxvmdiskgroup.diskMedia.size(); j++) {
                    VxvmId vxvmid = (VxvmId) vxvmdiskgroup.diskMedia.elementAt(j);
                    vxtablechanges.addRow(VxvmDB.getProps(vxvmid));
                }

            }
        }

        return vxtablechanges;
    }

}
