/*
 * Base for remote tables that push row changes to registered observers. Each observer is stored in
 * the observers map against its session id, or against a placeholder object when it has no
 * session. Session observers get their updates through a per-session VxUpdateThread, held in a
 * static map shared by all tables; other observers are called directly. startTracking runs when
 * the first observer registers and stopTracking when the last one leaves, and getRows wraps a
 * one-off snapshot in the same pair when nobody is observing. Subclasses supply
 * getInitialConditions and may override the tracking hooks.
 */
package vrts.vxfw.services.tables;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.vxfw.services.filters.VxFilterTable;
import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.util.VxSessionId;

public abstract class VxGenericTable extends UnicastRemoteObject implements VxRemoteTable {
    static final long serialVersionUID = -869703274297917517L;

    public VxGenericTable() throws RemoteException {
    }

    /**
     * Keyed by observer, so registering the same observer again replaces its entry instead of
     * adding a second one.
     */
    protected Hashtable observers = new Hashtable();  // VxTableObserver -> VxSessionId

    /**
     * With no observers, tracking is switched on only for this snapshot and switched off again
     * afterwards; with observers it is already running and is left alone.
     */
    public synchronized VxTableChanges getRows () {
        if (observers.size() == 0) {
            startTracking ();
        }
        VxTableChanges vtc = getInitialConditions();
        if (observers.size() == 0) {
            stopTracking ();
        }
        return vtc;
    }

    public VxRemoteTable createFilter (VxTableFilter vtf) throws RemoteException {
        return new VxFilterTable (this, vtf);
    }

    /** VxSessionId -> VxUpdateThread */
    private static Hashtable sidtothread = new Hashtable();

    /**
     * Identify whether this observer's updates are queued up, and
     *   return the update thread if they are.
     */
    protected VxUpdateThread registerTableObserver (VxTableObserver vto,
                                                    VxSessionId sid) {
        // Stays null for an observer without a session, which tells callers to call the observer
        // directly.
        VxUpdateThread vut = null;

        if (sid != null) {
            observers.put (vto, sid);  // register

            /*
             * Make sure an UpdateThread exists for this session.
             */
            synchronized (sidtothread) {
                vut = (VxUpdateThread) sidtothread.get(sid);
                if (vut == null) {
                    vut = new VxUpdateThread (sid);
                    sidtothread.put (sid, vut);
                }
            }
            vut.addVxTableObserver2 (vto, this);
        } else {
            // A fresh Object never equals a session key in sidtothread, so notifications to this
            // observer find no thread and go out directly.
            observers.put (vto, new Object());  // register
        }
        return vut;
    }

    protected void stopTracking () {
    }

    protected void startTracking () {
    }

    public abstract VxTableChanges getInitialConditions ();

    public void tableInitialize (Object o) throws Exception {
    }

    /**
     * Stops and forgets a session's update thread; a null or unknown session does nothing.
     */
    public static void removeVxUpdateThread (VxSessionId sid) {
        if (sid == null) {
            return;
        }
        synchronized (sidtothread) {
            VxUpdateThread vut = (VxUpdateThread) sidtothread.get(sid);
            if (vut != null) {
                vut.stopAllUpdates ();
                sidtothread.remove (sid);
            }
        }
    }

    public synchronized void addVxTableObserver (VxTableObserver vto, VxSessionId sid) {
        VxUpdateThread vut = registerTableObserver(vto, sid);

        // A size of 1 means this is the first registration, so tracking starts before the snapshot
        // is taken.
        if (observers.size() == 1) {
            startTracking ();
        }
        /*
         * Tell the new consumer about the current state.
         */
        VxTableChanges vtc = getInitialConditions();

        // A session observer gets the snapshot through its queue, behind anything already queued;
        // a RemoteException from a direct call is dropped.
        if (vut != null) {
            vut.enqueue (this, vto, vtc);
        } else {
            try {
                vto.update (this, vtc);
            } catch (RemoteException re) {
            }
        }
    }

    public synchronized void removeVxTableObserver (VxTableObserver vto) {
        /*
         * Prevent subsequent updates for this table
         *   to the user's session.
         * If this is the last table the user
         *   is observing, stop his update thread.
         */
        Object osessionid = observers.get(vto);

        if (osessionid != null) {
            synchronized (sidtothread) {
                VxUpdateThread vut =
                    (VxUpdateThread) sidtothread.get(osessionid);

                // When stopUpdates returns true, the session's thread is removed from the shared
                // map, so a later registration for that session creates a new one.
                if (vut != null &&
                    vut.stopUpdates (vto)) {
                    sidtothread.remove (osessionid);
                }
            }
        }

        observers.remove (vto);
        if (observers.size() == 0) {
            stopTracking ();
        }
    }

    public void notifyVxTableObservers (VxTableChanges vtc) {
        // Change sets with nothing in them are never sent.
        if (!vtc.hasChanges()) {
            return;
        }

        for (Enumeration e = observers.keys();
             e.hasMoreElements(); ) {
            VxTableObserver vto =
                (VxTableObserver) e.nextElement ();
            Object osessionid = observers.get(vto);

            VxUpdateThread vut =
                (VxUpdateThread) sidtothread.get(osessionid);

            if (vut != null) {
                vut.enqueue (this, vto, vtc);
            } else {
                try {
                    // The exception is caught inside the loop, so one failing observer does not
                    // stop delivery to the others.
                    vto.update (this, vtc);
                } catch (Exception exc) {
                }
            }
        }
    }

    public String debugName () throws RemoteException {
        // Reports the runtime class, so a subclass that does not override this is named by its
        // concrete type.
        return getClass().toString ();
    }
}
