package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;

/**
 * Base of the tables built from the volume manager database. While tracking, the table observes
 * VxvmDB; on each change it runs runQuery, which puts its rows' changes in changes, and sends them
 * to its observers.
 */
public abstract class VxvmTable extends VxGenericTable implements Observer {

    /**
     * The changes of the current update, filled by runQuery.
     */
    protected VxTableChanges changes;

    /**
     * The object the table was made for (VxTableRegistrar's instance), or null.
     */
    private Object arg;

    public VxvmTable() throws RemoteException {
    }

    public void tableInitialize(Object obj) throws Exception {
        super.tableInitialize(obj);
        arg = obj;
    }

    /**
     * The disk group the table was made for: the argument itself, or the disk group of an object
     * argument; null otherwise.
     */
    protected VxvmDGId diskGroupArg() {
        if (arg instanceof VxvmDGId)
            return (VxvmDGId) arg;
        if (arg instanceof VxvmObjectId)
            return ((VxvmObjectId) arg).diskgroupid;
        return null;
    }

    /**
     * The object (volume, plex, disk media, disk access...) the table was made for, or null.
     */
    protected VxvmId vxvmObjectArg() {
        if (arg instanceof VxvmId)
            return (VxvmId) arg;
        return null;
    }

    /**
     * Puts the changes of the database's last update in changes.
     */
    public abstract void runQuery(VxvmDB db);

    /**
     * True between startTracking and stopTracking.
     */
    private volatile boolean tracking;

    protected void startTracking() {
        tracking = true;
        VxvmDB.getVxvmDB().addObserver(this);
    }

    /**
     * The observer is removed by another thread: the caller holds this table's lock, for which the
     * database's event thread, holding the database's lock, may be waiting in update.
     */
    protected void stopTracking() {
        tracking = false;
        new Thread() {
            public void run() {
                VxvmDB db = VxvmDB.getVxvmDB();
                synchronized (db) {
                    if (!tracking)
                        db.deleteObserver(VxvmTable.this);
                }
            }
        }.start();
    }

    public void update(Observable o, Object obj) {
        if (!tracking)
            return;
        changes = new VxTableChanges();
        runQuery((VxvmDB) o);
        notifyVxTableObservers(changes);
    }
}
