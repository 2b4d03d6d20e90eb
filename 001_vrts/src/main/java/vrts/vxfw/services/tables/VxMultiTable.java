/*
 * Merges several source tables into one stream of changes. Every change a source reports is passed
 * straight to this table's observers, and a snapshot is the union of the sources' added rows.
 * tableInitialize fills the source list from an array, skipping null entries, or from a Vector;
 * any other argument leaves the list unchanged. Tracking subscribes to every source without a
 * session, and unsubscribes from all of them when the last observer leaves.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.vxfw.util.VxSessionId;

public class VxMultiTable extends VxGenericTable implements VxTableObserver {
    static final long serialVersionUID = -3837667197612919343L;

    public VxMultiTable() throws RemoteException {
    }

    /**
     * Entries are cast to VxGenericTable wherever they are used, so each must be a VxGenericTable,
     * not just any VxRemoteTable.
     */
    protected Vector tables = new Vector();

    public void tableInitialize (Object o) throws Exception {
        if (o instanceof VxRemoteTable[]) {
            VxRemoteTable[] tabs = (VxRemoteTable[]) o;

            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] != null) {
                    tables.addElement (tabs[i]);
                }
            }
        } else if (o instanceof Vector) {
            Vector v = (Vector) o;

            for (int i = 0; i < v.size(); i++) {
                tables.addElement (v.elementAt(i));
            }
        }
    }

    protected void stopTracking () {
        for (int i = 0; i < tables.size(); i++) {
            VxGenericTable vt =
                (VxGenericTable) tables.elementAt(i);

            // A source that fails to unsubscribe is skipped so that the remaining sources are
            // still released.
            try {
                vt.removeVxTableObserver (this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Start tracking tables.
     */
    protected void startTracking () {
        for (int i = 0; i < tables.size(); i++) {
            VxGenericTable vt =
                (VxGenericTable) tables.elementAt(i);

            try {
                vt.addVxTableObserver (this, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Collect the initial conditions of all tables into one change notification.
     */
    public VxTableChanges getInitialConditions () {
        // Only the added rows of each source's snapshot are copied, in source order.
        VxTableChanges altered = new VxTableChanges();

        for (int i = 0; i < tables.size(); i++) {
            VxGenericTable vt =
                (VxGenericTable) tables.elementAt(i);
            VxTableChanges vtc = vt.getInitialConditions ();

            for (int j = 0; j < vtc.addedSize(); j++) {
                altered.addRow (vtc.getAdded(j));
            }
        }
        return altered;
    }

    public synchronized void addVxTableObserver (VxTableObserver vto, VxSessionId sid) {
        VxUpdateThread vut = registerTableObserver(vto, sid);

        if (observers.size() == 1) {
            // The first observer only starts tracking and then receives rows through update as the
            // sources report them; later observers get a snapshot of all sources.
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

    public synchronized void update (VxRemoteTable source, VxTableChanges changes)
      throws RemoteException {
        // Changes are forwarded as received, whichever source sent them.
        notifyVxTableObservers (changes);
    }

    public String debugName () throws RemoteException {
        StringBuffer sb = new StringBuffer ();

        sb.append ("(multi: ");
        for (int i = 0; i < tables.size(); i++) {
            // Lists each source's class name rather than calling its debugName, so no remote call
            // is made.
            sb.append (tables.elementAt(i).getClass().toString());
            sb.append (" ");
        }
        sb.append (")");
        return sb.toString();
    }
}
