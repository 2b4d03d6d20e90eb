package vrts.remote.advfs;

import java.util.HashMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import vrts.util.Bug;
import vrts.util.HashtableDiff;

public final class PartitionDB {

    static PartitionDB  instance;
    private HashMap     raid;
    private Hashtable   partitionProps;
    private Vector      observers;
    private long        lastupdate;
    private boolean     pendingChanges;
    private boolean     init = true;
    Vector              added;
    Vector              deleted;
    Vector              changed;

    static Class partitionPropsClass;
    static Class hashtableClass;
    static Class arrayListClass;


    static {
        try {
            System.loadLibrary("advfs");
            instance = new PartitionDB();
        } catch (Exception e) {
            System.out.println("PartitionDB:static "+e);
        }
    }

    /** return the PartitionDB instance - PartitionDB only allows one instance. */
    public static PartitionDB getInstance() {
        return(instance);
    }

    private static native Hashtable getFree(Class pprops, Class ht, Class arrl);

    /** Private constructor for singleton. */
    private PartitionDB() {
        observers = new Vector();
        raid = new HashMap();
    }

    /** Get the current set of Partitions from the native library and return as a Hashtable. */
    private Hashtable getFree() {
        if (PartitionDB.partitionPropsClass == null) {
            PartitionDB.partitionPropsClass = loadClass("vrts.remote.advfs.PartitionProps");
        }
        if (PartitionDB.hashtableClass == null) {
            PartitionDB.hashtableClass = loadClass("java.util.Hashtable");
        }
        if (PartitionDB.arrayListClass == null) {
            PartitionDB.arrayListClass = loadClass("java.util.ArrayList");
        }
        return(getFree(PartitionDB.partitionPropsClass, PartitionDB.hashtableClass, PartitionDB.arrayListClass));

    }

    private void checkChanged(PartitionProps old, PartitionProps themap) {
        if (old != null && (old.size != themap.size || old.offset != themap.offset
                || !String.valueOf(old.diskType).equals(String.valueOf(themap.diskType)))) {
            if (!changed.contains(themap)) {
                changed.addElement(themap);
            }
        }
    }

    private synchronized void checkChanges(String partitionName) {
        if (init || observers.size() > 0) {
            init = false;
        } else {
            pendingChanges = true;
            return;
        }
        Hashtable allParts = partitionProps;
        Hashtable allNewParts = getFree();
        // if we couldn't retrieve the list of partitions
        // then we can't proceed, other than just finishing.
        if (allNewParts == null) {
            return;
        }

        // set up brand new vectors for the various lists of partitionProps
        changed = new Vector();
        if (allParts != null) {
            for (Enumeration e = allNewParts.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                checkChanged((PartitionProps)allParts.get(key), (PartitionProps)allNewParts.get(key));
            }
        }
        deleted = HashtableDiff.deletions(allParts, allNewParts);
        added = HashtableDiff.additions(allParts, allNewParts);
        partitionProps = allNewParts;
        // call observers
        // added and changed is called only as one observer call
        if (added.size() > 0 || deleted.size() > 0 || changed.size() > 0) {
            try {
                callObservers(observers);
            } catch (Exception e) {
                Bug.stackTrace(e);
            }
        }
        added = null;
        deleted = null;
        changed = null;
    }


    private void callObservers(Vector observers) {
        for (int i = 0; i < observers.size(); i++) {
            ((Observer)observers.elementAt(i)).update(null, this);
        }
    }


    /** Tell the PartitionDB that there is a new observer to be informed of changes.
    If changes are pending, the partitions are reloaded now.
    */
    public synchronized void addObserver(Observer toAdd) {
        observers.addElement(toAdd);
        if (pendingChanges) {
            partitionProps = getFree();
            pendingChanges = false;
        }
    }

    /** Tell the PartitionDB that the observer no longer wants to be informed of changes.

    @param toDelete is the Observer who no longer wants to be informed of changes.
    */
    public synchronized void deleteObserver(Observer toDelete) {
        observers.removeElement(toDelete);
    }


    /**
    Returns the entire contents of the Partitions hashtable. This is the primary means of
    getting at the partition properties.
    */
    public synchronized static Hashtable getDB() {
        if (instance.partitionProps == null) instance.checkChanges(null);
        return(instance.partitionProps);
    }


    /**
    Callback for partition change events. Without observers the changes are only
    marked as pending.
    */
    public static void eventCB(String HalObjectUDI, HashMap event) {
        synchronized(instance) {
            if (instance.observers.size() == 0) {
                instance.pendingChanges = true;
                return;
            }
            String partitionName = null;
            partitionName = (String)event.get("partition");
            instance.checkChanges(partitionName);
        }
    }

    /** return the current partitions without loading them */
    public static Hashtable getPartitions() {
        return(instance.partitionProps);
    }


    /** Get all the partition information about the specific partition */
    static PartitionProps getPartition(String name) {
        String shortName = name;
        if (shortName.startsWith("/dev/disk/")) {
            shortName = shortName.substring(10);
        }
        return((PartitionProps)instance.partitionProps.get(shortName));
    }

    static Class loadClass(String name) {
        try {
            return(Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
