package vrts.vxfw.services.filters;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableObserver;
import vrts.vxfw.services.tables.VxUpdateThread;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;

/**
 * Filtered view of another table: the rows of the source that the filter accepts. While it
 * has observers it observes the source and passes on the changes that concern it: a changed
 * row that the filter now accepts is added, one it no longer accepts is deleted.
 */
public class VxFilterTable extends VxGenericTable implements VxTableObserver {
    static final long serialVersionUID = 2771383146227151917L;

    private VxGenericTable source;
    private VxTableFilter filter;

    /**
     * Accepted rows while the source is observed.
     */
    private Hashtable rows = new Hashtable(); // VxPropsGuiObject -> VxPropsGuiObject

    public VxFilterTable(VxGenericTable source, VxTableFilter filter) throws RemoteException {
        this.source = source;
        this.filter = filter;
    }

    protected void startTracking () {
        try {
            source.addVxTableObserver (this, null);
        } catch (Exception e) {
        }
    }

    protected void stopTracking () {
        try {
            source.removeVxTableObserver (this);
        } catch (Exception e) {
        }
        rows.clear();
    }

    public VxTableChanges getInitialConditions () {
        VxTableChanges vtc = new VxTableChanges ();

        for (Enumeration e = rows.keys();
             e.hasMoreElements(); ) {
            vtc.addRow ((VxPropsGuiObject) e.nextElement ());
        }
        return vtc;
    }

    /**
     * The first observer starts the tracking, whose first update from the source brings it the
     * rows; later ones get the current rows at once.
     */
    public synchronized void addVxTableObserver (VxTableObserver vto, VxSessionId sid) {
        VxUpdateThread vut = registerTableObserver(vto, sid);

        if (observers.size() == 1) {
            startTracking ();
        } else {
            VxTableChanges vtc = getInitialConditions();

            if (vut != null) {
                vut.enqueue (this, vto, vtc);
            } else {
                try {
                    vto.update (this, vtc);
                } catch (RemoteException re) {
                }
            }
        }
    }

    public synchronized void update (VxRemoteTable changedTable, VxTableChanges changes)
      throws RemoteException {
        VxTableChanges vtc = new VxTableChanges ();

        for (int i = 0; i < changes.addedSize(); i++) {
            VxPropsGuiObject row = changes.getAdded(i);

            if (filter.filter(row)) {
                boolean known = rows.containsKey(row);
                rows.put (row, row);
                if (known) {
                    vtc.changeRow(row);
                } else {
                    vtc.addRow(row);
                }
            }
        }
        for (int i = 0; i < changes.changedSize(); i++) {
            VxPropsGuiObject row = changes.getChanged(i);
            boolean known = rows.containsKey(row);

            if (filter.filter(row)) {
                rows.put (row, row);
                if (known) {
                    vtc.changeRow(row);
                } else {
                    vtc.addRow(row);
                }
            } else if (known) {
                rows.remove (row);
                vtc.deleteRow(row.getObject());
            }
        }
        for (int i = 0; i < changes.deletedSize(); i++) {
            Object key = changes.getDeleted(i);

            if (rows.remove (key) != null) {
                vtc.deleteRow(key);
            }
        }
        notifyVxTableObservers (vtc);
    }

    public String debugName () throws RemoteException {
        return "(filter: " + source.debugName () + ")";
    }
}
