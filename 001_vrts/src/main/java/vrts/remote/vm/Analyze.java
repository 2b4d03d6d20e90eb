package vrts.remote.vm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.ConnectException;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Observable;
import java.util.Observer;

import vrts.vm.analyze.AnalyzeParams;
import vrts.vm.analyze.AnalyzeStats;
import vrts.vm.analyze.IAnalyze;
import vrts.vm.analyze.IRemoteObserver;
import vrts.vm.analyze.StateChange;

/**
   Implements IAnalyze -- Makes remote data gathering requests on DiskGroup or
   DiskSet objects.

 *	Note: If debugging is enabled, debug output goes to stdout, so the
 *	      analyze svc must be started such that the output is displayed
 *	      on the terminal.
 */
public class Analyze extends UnicastRemoteObject implements IAnalyze,Runnable {

    //Analyze attribute
  /**  only instance */
  private static Analyze instance;
  private static Object lock;

  // debugging, print debug output to stdout
  private static boolean debug;

  private static Aobservable observable;

  private static Thread thread;

  /**
    A list of AnalyzeObj entries being analyzed.
  */
  private List objList;

  /**
    These are remote observers.  One RObserver wraps every
    IRemoteObserver added.
  */
  private static List observers;

  private static AnalyzeParams params;
  private static boolean active; // the analysis thread runs while true
  private static boolean running; // true until the analysis thread has left its loop

  static {
    try {
      // The constructor calls no native method, so the singleton can be built before the library
      // is loaded.
      instance = new Analyze (); // singleton instance
      lock = new Object ();
      // The library must load before debug(true), which is native.
      System.loadLibrary ("analyze");
      if (System.getProperty ("analyze.debug") != null) {
        debug (true); // native debug output
        debug = true; // Java debug output
      }
    } catch (Throwable e) {
      System.out.println ("Analyze: error loading libanalyze.so " +e);
    }
  }

  private static void dprintf (String s) {
    if (debug) System.out.println(s);
  }

  /**
     Analyze constructor is package-private - singleton design pattern.
  
     @exception RemoteException
   */
  Analyze () throws RemoteException {

    // observable is static and is created once, by the first constructor call.
    if (observable == null)
      observable = new Aobservable (this);

    // read serialized config info
    if (params == null) {
        String codebase = System.getProperty("vrts.codebase");
        String fileName = codebase + File.separator + "analyzeParams.ser";
  
        FileInputStream stream = null;
        ObjectInputStream s = null;
        try {
            stream = new FileInputStream (fileName);
            s = new ObjectInputStream (stream);
            params = (AnalyzeParams) s.readObject ();
        } catch (FileNotFoundException e) {
            // it's ok
        } catch (InvalidClassException e) {
            // incompatible serialized AnalyzeParams
            System.out.println ("reading analyzeParams " +e); // try to continue
        } catch (Throwable t) {
            throw new RuntimeException ("reading analyzeParams "+t.toString ());
        } finally {
            // stream is null when the file could not be opened; the catch absorbs the resulting
            // exception.
            try { stream.close (); } catch (Exception e) {}
            // This runs even when the file is missing or holds an incompatible class, so params is
            // never null afterwards. On other read errors the RuntimeException still propagates
            // after this fallback is set.
            if (params == null) params = new AnalyzeParams ();
        }
    }
  }

  /*
    Analyze is a singleton.
  */
  public static Analyze getInstance () { return instance; }

  /**
     Turn on C debugging.

     @param debugbit
  */
  private static native void debug (boolean debugbit);

  /**
     Get the number of clock ticks per second.

     @return int
  */
  public native static int _getHZ ();

  /**
     Get the IID of the named DiskGroup or DiskSet.

     @param fullname
     @param analyze
     @param rid
  */
  native Rid getDgIid (String fullname, Analyze analyze, Class rid);

  /**
     Get state.

     @param i
     @return int
  */
  native int getState (int i);

  /**
     Get the collected statistics.

     @param obj
     @param stats
     @param rid
     @return AnalyzeStats
  */
  native AnalyzeStats getStats (int obj, Class stats, Class rid);

  /**
     Update collected data.
  */
  private native void getData ();

  /**
     Set parameters for statistics collection.
  
     @param param
  */
  private native void setParamsNative (AnalyzeParams param);

  /**
     Stop analysis.
  */
  private native void stopNative ();

  /**
     Sets the AnalyzeObj Java objects in C code for analysis.

     @param attvec
     @param attentry
     @param rid
  */
  private native void setObjs (Object[] attvec, Class attentry, Class rid);

  /**
     Figure out how many ticks per second the system uses.
  
     @return int
  */
  public int getHZ () { return _getHZ (); }

  /*
    Is the object named fullname being analyzed?

    @param fullname
    @return boolean
  */
  public boolean isOn (String fullname) {
    System.out.println ("fullName = "+fullname);
    if (fullname == null) return false;
    synchronized (lock) {
      return (getObjIndex (fullname) >= 0);
    }
  }

  /**
     Is the DiskGroup or DiskSet named DGname being analyzed?

     @param DGname
     @return boolean
  */
  public boolean isDgOn (String DGname) {
    boolean rc = false;
    synchronized (lock) {
      if (DGname == null || objList == null) return false;
      for (int i=0; i< objList.size(); i++) {
          String fullname = ((AnalyzeObj) objList.get(i)).getFullName ();
          // The fullname must contain "/"; for example, "dg1/vol01" gives the group "dg1".
          String name = fullname.substring (0, fullname.indexOf("/"));
          if (DGname.equals (name)) {
              rc = true;
              break;
          }
      }
    }
    return rc;
  }

  /**
     Stop analysis.
  
     @see vrts.vm.analyze.IAnalyze#stop
  */
  public void stop ()  { stop (null); }

  /**
     Stop analysis.
  
     @param DGname
     @see vrts.vm.analyze.IAnalyze#stop
  */
  public void stop (String DGname) {
    synchronized (lock) {
      // Entries are removed and announced only while someone is listening. With no observers, the
      // block below drops the whole list anyway.
      if (objList != null && observable.countObservers () > 0) {
        Iterator it = objList.iterator ();
        while (it.hasNext ()) {
            AnalyzeObj attobj = (AnalyzeObj) it.next ();
            String fullname = attobj.getFullName ();
            if (DGname != null) {
                String name = fullname.substring (0, fullname.indexOf("/"));
                if (!DGname.equals (name)) continue;
            }
            observable.notifyObservers (new StateChange (fullname, 0, attobj.rid.toString ()));
            // Removing through the iterator keeps the iteration valid.
            it.remove ();
        }
        if (objList.size () > 0) setObjs (objList.toArray (), AnalyzeObj.class, Rid.class);
      }

      // Stopping one group leaves the thread running while other entries and observers remain.
      if (objList == null || objList.size () == 0 || observable.countObservers () == 0) {
        objList = null;
        // active is cleared before the interrupt, so the woken thread leaves its loop instead of
        // sampling again.
        active = false;
        if (thread != null) {
            thread.interrupt ();
            try {
            // wait releases lock, so the analysis thread can take it, see active is false and leave.
            while (running) lock.wait ();
            if (thread == null) return; // another stop has already finished
            thread.join ();
            } catch (Exception e) { System.out.println ("join "+e); }
            thread = null;
            // This runs only after join, so the native stop never overlaps a getData call.
            stopNative ();
        }
      }
    }
    return;
  }

  /**
     Add an object to objList for monitoring.

     @param fullname
     @param rid
  */
  public void add (String fullname, String rid) {

    synchronized (lock) {

      // A duplicate add neither sends a notification nor resends the object list.
      if (getObjIndex (fullname) >= 0) {
        System.out.println ("add "+fullname+" is a dup");
        return; // ignore dup adds
      }

      dprintf ("adding "+fullname+" "+rid);

      Class c = Rid.class;

      // The group IID is looked up from the part before the first "/".
      Rid dgIid = getDgIid (fullname.substring (0, fullname.indexOf ("/")), this, c);

      dprintf ("dgIid "+dgIid.hi+"."+dgIid.lo);
      
      if (objList == null)
          objList = new ArrayList ();

      // objects have dgIid set when constructed
      objList.add (new AnalyzeObj (fullname, dgIid, rid));

      // update analysis code
      try {
        c = AnalyzeObj.class;
        // The native side gets a fresh array after every change. The indices used by getState,
        // getStats and notifyListeners are positions in this array, so objList order must match
        // the last array passed here.
        setObjs (objList.toArray (), c, Rid.class);
      } catch (Exception e) { System.out.println ("_setObjs "+e); }

      observable.notifyObservers (new StateChange (fullname, 1, rid));

      if (thread == null) {
        dprintf ("starting analysis "+fullname);
        // Native parameters must be set before the sampling thread's first getData.
        setParamsNative (params);
        thread = new Thread (this);
        // This is set before start so run enters its loop.
        active = true;
        running = true;
        thread.start ();
      }
    }
    return;
  }

  /**
     Remove an object from objList.

     @param objname
  */
  public void remove (String objname) {

    synchronized (lock) {
      // find it in the list
      int i = getObjIndex (objname);
      // Unknown or null names are rejected here.
      if (i < 0)
        throw new IllegalArgumentException (objname+" not being analyzed");

      // get rid
      AnalyzeObj obj = (AnalyzeObj) objList.get (i);

      // remove
      objList.remove (i);
      dprintf ("removed "+objname+" size "+objList.size ());

      observable.notifyObservers (new StateChange (objname, 0, obj.rid.toString (), obj.type));

      // update native code
      if (objList.size () > 0) // reset native code objects
        setObjs (objList.toArray (), AnalyzeObj.class, Rid.class);
      else stop ();
    }
    return;
  }

  /**
     Get AnalyzeParams.

     @return AnalyzeParams
  */
  public AnalyzeParams getParams () {
    return params;
  }

  /**
     Set parameters.

     @param params
  */
  public void setParams (AnalyzeParams params) {
    synchronized (lock) {
        Analyze.params = params;
        // The native side takes the new params even if writing the file below fails.
        setParamsNative (params);

        String codebase = System.getProperty("vrts.codebase");
        String fileName = codebase + File.separator + "analyzeParams.ser";

        FileOutputStream stream = null;
        ObjectOutputStream s = null;
        try {
            // This is the file the constructor reads back, so settings survive a restart.
            stream = new FileOutputStream (fileName);
            s = new ObjectOutputStream (stream);
            s.writeObject (params);
            s.flush ();
        } catch (Throwable t) {
            throw new RuntimeException ("writing analyzeParams "+t.toString ());
        } finally {
            try { stream.close (); } catch (Exception e) { }
        }
    }
    return;
  }

  /**
     Return the stats for object named "objname".
  
     @param objname
     @return AnalyzeStats
  */
  public AnalyzeStats getStats (String objname) {
    synchronized (lock) {
      // find it in the list, get its id
      int i = getObjIndex (objname);
      if (i <0)
        throw new IllegalArgumentException (objname+" not being analyzed");
      Class c = AnalyzeStats.class;
      return getStats (i, c, Rid.class);
    }
  }

  /**
     Get all objects' states from the native code.

     @return StateChange[]
  */
  public StateChange[] getObjs () {
    synchronized (lock) {
      StateChange[] a = new StateChange[objList == null ? 0 : objList.size ()];
      AnalyzeObj obj; // current object
      for (int i=0; i<a.length; i++) {
        obj = (AnalyzeObj) objList.get (i);
        a[i] = new StateChange (obj.getFullName (), getState (i), obj.rid.toString (), obj.type);
      }
      return a;
    }
  }

  /**
     Collect data in native code every sample period until analysis stops.

     @see AnalyzeParams
  */
  public void run () {
    // The first sample is taken about two seconds after the thread starts.
    try { Thread.sleep (2 * 1000); } catch (InterruptedException e) {}
    while (active) {
      synchronized (lock) {
        if (!active) break;
        if (objList == null) continue;
        dprintf ("getting data "+objList);
        try {
          getData ();
        } catch (Exception e) {
          System.out.println ("_getData "+e);
          // A native failure ends sampling for good; only stop resets thread.
          active = false;
        }
      }
      try {
        // The sample rate is in seconds, so a rate of 5 sleeps 5000 ms. An interrupt from stop
        // ends the sleep early.
        Thread.sleep (params.getSampleRate () * 1000);
      } catch (InterruptedException e) {
        System.out.println ("thread interrupted "+e);
      }
    }
    synchronized (lock) {
      running = false;
      lock.notifyAll ();
    }
    dprintf ("run: stopping analysis");
  }

  /**
     Add obs to the list of observers.

     @param observer
  */
  public void addObserver (IRemoteObserver observer) {
    synchronized (lock) {
      RObserver rObs = new RObserver (observer);
      if (observers ==  null)
        observers = new ArrayList ();
      observers.add (rObs);
      observable.addObserver (rObs);
    }
    return;
  }

  /**
     Delete obs.

     @param observer
  */
  public void deleteObserver (IRemoteObserver observer) {
    synchronized (lock) {
      if (observers == null)
        throw new RuntimeException ("deleteObserver, no observers to delete");
      for (int i=0; i<observers.size (); i++) {
          RObserver o = (RObserver) observers.get (i);
        // Only the first matching wrapper is removed. The match uses the remote observer's equals.
        if (o.observer.equals (observer)) {
          observable.deleteObserver (o);
          observers.remove (i);
          // Removing the last observer stops all analysis.
          if (observable.countObservers () == 0) stop ();
          return;
        }
      }
      throw new IllegalArgumentException ("Analyze:deleteObserver observer not found");
    }
  }

  /**
     Count all the observers.

     @return int
  */
  public int countObservers () {
    synchronized (lock) {
      return observable.countObservers ();
    }
  }

  /**
     Notify observers of a state change; event holds the object index,
     the new state and the type.
  */
  private void notifyListeners (int[] event) {
    // event[0] is a position in objList, so it is only valid while objList matches the last
    // setObjs array.
    AnalyzeObj obj = (AnalyzeObj) objList.get (event[0]);
    obj.type = event[2]; // not set on add(), so update it here
    observable.notifyObservers (new StateChange (obj.getFullName (), event[1], obj.rid.toString (), event[2]));
    return;
  }

    
    private int getObjIndex (String objname) {
        if (objname == null || objList == null) return -1;
        for (int i=0; i<objList.size (); i++)
            if (objname.equals (((AnalyzeObj) objList.get (i)).getFullName ())) return i;
        return -1;
    }

  /**
     Remove observer from list of observers.

     @param observer Observer to delete
  */
    private void removeObserver (RObserver observer) {
        synchronized (lock) {
            for (int i=0; i<observers.size (); i++) {
                RObserver o = (RObserver) observers.get (i);
                // Identity is compared because the RObserver itself asks to be dropped.
                if (o == observer) {
                    dprintf ("removing RObserver "+i);
                    observable.deleteObserver (o);
                    observers.remove (i); // returns o
                    break;
                }
            }
            // stop takes lock again, which is allowed because Java monitors are reentrant.
            if (observable.countObservers () == 0) stop ();
        }
    }

  /**
     Set the objList from an array.

     @param o
  */
  public void setList (Object[] o) {
      objList = new ArrayList ();
      for (int i=0; i<o.length; i++) objList.add (o[i]);
  }

  /**
     Rid is a glob for DiskGroup or DiskSet RIDs, written as "hi.lo".
  */
  class Rid {
    long lo;
    long hi;

    public Rid (long alo, long ahi) {
        lo = alo;
        hi = ahi;
    }

    /**
       Constructor from a "hi.lo" string.

       @param rid String
    */
    public Rid (String rid) {
      // A string such as "12.34" gives hi 12 and lo 34. A string without "." or with non-numeric
      // parts throws.
      int i = rid.indexOf (".");
      String s = rid.substring (0, i);
      lo = Long.parseLong (rid.substring (i+1, rid.length ()));
      hi = Long.parseLong (s);
    }

    /**
       A Rid may be equal another Rid.

       @param rid Rid
       @return boolean
    */
    public boolean equals (Rid rid) {
      // This overloads rather than overrides Object.equals, so collections and equals(Object)
      // still compare identity.
      if (rid.lo == lo && rid.hi == hi)
        return true;
      return false;
    }

    public String toString () {
      // The format matches the string constructor, so toString output parses back to an equal Rid.
      return ""+hi+"."+lo;
    }

  }

    
  /**
     One AnalyzeObj per object being analyzed, contains RID fullname and dgIid.  dgIid is the
     IID of the DG or DS the object belongs to.  type is set from native
     code, -1 until known.
  */
  class AnalyzeObj {
    Rid rid;
    Rid dgIid;
    int type;
    String fullName;
    
    /** Constructor.

      @param fullName full name of the object
      @param dgIid IID of the controlling DiskGroup or DiskSet
      @param rid RID string of the object
    */
    public AnalyzeObj (String fullName, Rid dgIid, String  rid) {
        this.rid = new Rid (rid);
        this.dgIid = dgIid;
        this.fullName = fullName;
        // type stays -1 until notifyListeners stores the native type.
        type = -1;
    }

    /**
       Full name of the object being analyzed.
    
       @return String
    */
    public String getFullName () {
        return fullName;
    }

    public Rid getRid () {
        return rid;
    }

    public Rid getDgIid () {
        return dgIid;
    }

    public void setDgIid (Rid rid) {
        dgIid = rid;
    }

    public String toString () {
        return fullName;
    }


  }

  /**
   * This is an inner class so it can call removeObserver on the owning Analyze.
   */
  public class RObserver implements Observer {
    IRemoteObserver observer;

    public RObserver (IRemoteObserver observer) {
      this.observer = observer;
    }

    public void update (Observable o, Object arg) {
      dprintf ("RObserver: update "+
                     ((StateChange) arg).getName ()+" "+
                     ((StateChange) arg).getState ());
      try {
        // Connect and marshal failures mean the client is gone, so the wrapper is dropped. Other
        // exceptions keep it registered.
        observer.update (arg);
      } catch (ConnectException e2) {
        System.out.println ("RObserver:update " + e2); // observer went away
        // This runs on a NotifyThread, not under the lock of the method that triggered the
        // notification.
        removeObserver (this); // done, zap this guy
      } catch (UnmarshalException ue){
        System.out.println ("RObserver:update " + ue); // observer went away
        removeObserver (this); // done, zap this guy
      } catch (MarshalException ue) { 
        System.out.println ("RObserver:update " + ue); // observer went away
        removeObserver (this); // done, zap this guy
      } catch (Exception e) {
        System.out.println ("RObserver() exception: "+e);
        e.printStackTrace ();
      }
    }

  }

    /**
    An Observable that notifies its observers of state changes
    on a separate thread.
  */
  private static class Aobservable extends Observable {
    private Analyze owner; // Analyze that owns us

    /*
      @param owner
    */
    Aobservable (Analyze owner) { this.owner = owner; }

    /**
      Exposed so NotifyThread can mark this observable as changed.
    */
    protected void setChanged () { super.setChanged (); }

    /**
      Notify observers of o on a low-priority thread.

      @param o StateChange
    */
    void notifyObservers (StateChange o) {
      // Each notification gets its own thread, so callers holding lock never wait on remote calls.
      // The order of delivery across notifications is not fixed here.
      NotifyThread nt = new NotifyThread (this, this);
      nt.obj = o;
      nt.setPriority (Thread.MIN_PRIORITY);
      nt.start ();
    }

    //==========================================================================
    private static class NotifyThread extends Thread {
      private Aobservable owner; // Aobservable that owns us
      Object obj;
      Aobservable parent;

      NotifyThread (Aobservable owner, Aobservable parent) {
        this.owner = owner; this.parent = parent;
      }

      public void run () {
        Thread.yield ();
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        synchronized (NotifyThread.class) {
          parent.setChanged ();
          parent.notifyObservers (obj);
        }
      }
    }
                 
  }

}
