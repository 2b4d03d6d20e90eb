/*
 * Joins two source tables into one table of merged rows. It observes both sources and keeps the
 * latest row from each side in hasha and hashb. For every add, change or delete it asks the
 * subclass's joinone to build a merged row from whatever each side currently holds, stores that
 * row in joined, and forwards the resulting changes to its own observers. Rows from the two sides
 * are paired by Hashtable key equality, so a row finds its partner through equals and hashCode.
 * initJoinTable must set both sources before tracking begins.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;

public abstract class VxJoinTable extends VxGenericTable implements VxTableObserver {
    static final long serialVersionUID = -869703274297917517L;

    public VxJoinTable() throws RemoteException {
    }

    private VxRemoteTable tablea, tableb;

    private Hashtable hasha = new Hashtable(); // VxPropsGuiObject -> VxPropsGuiObject
    private Hashtable hashb = new Hashtable(); // VxPropsGuiObject -> VxPropsGuiObject
    /**
     * Joined rows as reported to the observers.
     */
    private Hashtable joined = new Hashtable(); // VxPropsGuiObject -> VxPropsGuiObject

    /**
     * Both sources must be non-null; if either is null, the exception is thrown before anything is
     * stored.
     */
    protected void initJoinTable (VxRemoteTable a, VxRemoteTable b) throws NullPointerException {
        if (a == null ||
            b == null) {
            throw new NullPointerException();
        }
        tablea = a;
        tableb = b;
    }

    /**
     * Looks the merged row up by any key equal to it, such as a row from either source.
     */
    public VxPropsGuiObject find (Object name) {
        return (VxPropsGuiObject) joined.get(name);
    }


    /**
     * Called with null on one side when only one table holds the row, for example joinone(null, b)
     * after a's row has been deleted.
     */
    protected abstract VxPropsGuiObject joinone (VxPropsGuiObject a, VxPropsGuiObject b);

    /**
     * Clears all three maps so that a later startTracking rebuilds them from what the sources
     * report; unsubscribe failures are ignored.
     */
    protected void stopTracking () {
        hasha.clear();
        hashb.clear();
        joined.clear();
        try {
            if (tablea != null) {
                tablea.removeVxTableObserver (this);
            }
        } catch (Exception e) {
        }
        try {
            if (tableb != null) {
                tableb.removeVxTableObserver (this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subscribing with a null session makes each source call update directly instead of going
     * through an update thread.
     */
    protected void startTracking () {
        try {
            if (tablea != null) {
                tablea.addVxTableObserver (this, null);
            }
        } catch (Exception e) {
            VxServerUtil.logStackTrace(e);
        }
        try {
            if (tableb != null) {
                tableb.addVxTableObserver (this, null);
            }
        } catch (Exception e) {
            VxServerUtil.logStackTrace(e);
        }
    }

    /**
     * Lists every merged row as an addition; the list is empty while tracking is off, since
     * stopTracking clears joined.
     */
    public VxTableChanges getInitialConditions () {
        VxTableChanges vtc = new VxTableChanges ();

        for (Enumeration e = joined.keys();
             e.hasMoreElements(); ) {
            vtc.addRow ((VxPropsGuiObject) e.nextElement ());
        }
        return vtc;
    }

    public synchronized void addVxTableObserver (VxTableObserver vto, VxSessionId sid) {
        VxUpdateThread vut = registerTableObserver(vto, sid);

        // The first observer only starts tracking, and the merged rows then reach it as update
        // notifications driven by the sources; later observers get the current joined rows as a
        // snapshot.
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

    /**
     * Example: row x arrives from tablea while hashb holds an equal row y. x goes into hasha,
     * joinone(x, y) builds the merged row, and that row is reported as a change because observers
     * already saw the one-sided row for y. With no partner, it is reported as an addition.
     */
    public synchronized void update (VxRemoteTable source, VxTableChanges changes)
      throws RemoteException {
        VxTableChanges vtc = new VxTableChanges ();

        for (int i = 0; i < changes.addedSize(); i++) {
            try {
                VxPropsGuiObject a, b;
                if (source == tablea) {
                    a = changes.getAdded(i);
                    // Stored as its own value, so a later equal row replaces the value and get
                    // returns the newest copy.
                    hasha.put (a, a);
                    b = (VxPropsGuiObject) hashb.get(a);
                } else {
                    b = changes.getAdded(i);
                    hashb.put (b, b);
                    a = (VxPropsGuiObject) hasha.get(b);
                }
                VxPropsGuiObject jd = joinone (a, b);

                // joined is keyed the same way, so the new merged row overwrites the previous one
                // for the same key.
                joined.put (jd, jd);
                if (a != null &&
                    b != null) {
                    vtc.changeRow(jd);
                } else {
                    vtc.addRow(jd);
                }
            } catch (Exception e) {
                // A failing row is logged and skipped; the rest of the batch is still processed.
                VxServerUtil.logStackTrace(e);
            }
        }
        for (int i = 0; i < changes.changedSize(); i++) {
            try {
                VxPropsGuiObject a, b;
                if (source == tablea) {
                    a = changes.getChanged(i);
                    hasha.put (a, a);
                    b = (VxPropsGuiObject) hashb.get(a);
                } else {
                    b = changes.getChanged(i);
                    hashb.put (b, b);
                    a = (VxPropsGuiObject) hasha.get(b);
                }
                VxPropsGuiObject jd = joinone (a, b);

                joined.put (jd, jd);
                // A changed source row always yields a changed merged row, whether or not the
                // other side is present.
                vtc.changeRow(jd);
            } catch (Exception e) {
                VxServerUtil.logStackTrace(e);
            }
        }
        for (int i = 0; i < changes.deletedSize(); i++) {
            try {
                // A deletion carries only a key, which is matched against the stored rows by
                // equality.
                Object key = changes.getDeleted(i);

                if (source == tablea) {
                    hasha.remove (key);
                    VxPropsGuiObject b = (VxPropsGuiObject) hashb.get(key);

                    // With no partner, the merged row goes away; with a partner it stays, rebuilt
                    // from the remaining side and reported as changed.
                    if (b == null) {
                        joined.remove (key);
                        vtc.deleteRow(key);
                    } else {
                        VxPropsGuiObject jd = joinone (null, b);

                        joined.put (jd, jd);
                        vtc.changeRow(jd);
                    }
                } else {
                    hashb.remove (key);
                    VxPropsGuiObject a = (VxPropsGuiObject) hasha.get(key);

                    if (a == null) {
                        joined.remove (key);
                        vtc.deleteRow(key);
                    } else {
                        VxPropsGuiObject jd = joinone (a, null);

                        joined.put (jd, jd);
                        vtc.changeRow(jd);
                    }
                }
            } catch (Exception e) {
                VxServerUtil.logStackTrace(e);
            }
        }
        // One notification for the whole batch, which notifyVxTableObservers skips if nothing
        // changed.
        notifyVxTableObservers (vtc);
    }

    public String debugName () throws RemoteException {
        // Built from the sources' own debug names, which are remote calls and may throw
        // RemoteException.
        return "(join: "+
            tablea.debugName () + "+"+
            tableb.debugName () + ")";
    }
}
