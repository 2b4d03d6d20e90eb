/*
 * Table of every disk record in the shared AllDiskDB, narrowed by an overridable filter.
 * getInitialConditions scans all records while holding the VxvmDB monitor to build the first
 * snapshot. Once startTracking registers the table as an observer, each update turns the
 * database's added, changed and deleted lists into row changes and sends them to table observers.
 * stopTracking unregisters the table and silences updates. Subclasses override filter and read the
 * argument kept by tableInitialize.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.AllDiskDB;
import vrts.remote.vm.db.VxvmDB;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;

public class AllDiskTable extends VxGenericTable implements java.util.Observer {
    static final long serialVersionUID = 2557904560241287566L;
    /**
     * Argument given to tableInitialize; stored for subclass filters, and this class never reads
     * it.
     */
    protected Object tableArg;
    /**
     * True between startTracking and stopTracking; update ignores notifications while it is false.
     */
    private boolean tracking;

    public AllDiskTable() throws RemoteException {
    }

    /**
     * Accepts every disk; subclasses override this to narrow the table.
     */
    public boolean filter(VxvmDB vxvmdb, DiskProps diskprops) {
        return true;
    }

    public void tableInitialize(Object obj) throws Exception {
        tableArg = obj;
        tracking = false;
    }

    protected synchronized void startTracking() {
        VxvmDB vxvmdb = VxvmDB.getVxvmDB();
        vxvmdb.alldiskdb.addObserver(this);
        tracking = true;
    }

    protected synchronized void stopTracking() {
        VxvmDB vxvmdb = VxvmDB.getVxvmDB();
        vxvmdb.alldiskdb.deleteObserver(this);
        tracking = false;
    }

    public VxTableChanges getInitialConditions() {
        VxvmDB vxvmdb = VxvmDB.getVxvmDB();
        synchronized (vxvmdb) {
            AllDiskDB db = VxvmDB.getVxvmDB().alldiskdb;
            VxTableChanges vxtablechanges = new VxTableChanges();
            for (Enumeration enumeration = db.allDAProps.elements(); enumeration.hasMoreElements();) {
                DiskProps diskprops = (DiskProps) enumeration.nextElement();
                if (filter(vxvmdb, diskprops)) {
                    vxtablechanges.addRow(diskprops);
                }
            }
            return vxtablechanges;
        }
    }

    public void update(Observable foo, Object bar) {
        if (!tracking) {
            return;
        }

        AllDiskDB db = (AllDiskDB) foo;
        VxTableChanges changes = new VxTableChanges();
        VxvmDB vxdb = VxvmDB.getVxvmDB();

        for (int i = 0; i < db.addedDAProps.size(); i++) {
            DiskProps props = (DiskProps) db.addedDAProps.elementAt(i);
            if (filter(vxdb, props))
                changes.addRow(props);
        }

        for (int i = 0; i < db.changedDAProps.size(); i++) {
            DiskProps props = (DiskProps) db.changedDAProps.elementAt(i);
            // A changed disk that no longer passes filter is sent as a delete, so it leaves the
            // view once it stops matching.
            if (filter(vxdb, props))
                changes.changeRow(props);
            else
                changes.deleteRow(props);
        }

        // Deleted disks are removed without filtering.
        for (int i = 0; i < db.deletedDAProps.size(); i++)
            changes.deleteRow(db.deletedDAProps.elementAt(i));

        notifyVxTableObservers(changes);
    }

}
