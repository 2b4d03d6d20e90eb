/*
 * Path table backed by native code. Initialization registers the table with the shared VxvmDB as
 * an observer and starts the native side, and every database notification calls check().
 */
package vrts.remote.vm.dmp;

import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

import vrts.remote.vm.db.VxvmDB;
import vrts.vxfw.services.tables.VxNativeTable;

public class PathTable extends VxNativeTable implements Observer {
    static {
        System.loadLibrary("vmdmpjava");
    }

     
    protected native void init(String diskgroup);
    

     
    public PathTable() throws RemoteException{}
    
 
    public void tableInitialize(Object arg)
	throws Exception {
        VxvmDB db = VxvmDB.getVxvmDB();
        synchronized (db) {
            db.addObserver(this);
            // arg must be non-null; its toString() becomes the native diskgroup argument.
            init(arg.toString());
        }
    }
   
    public void update(Observable foo, Object bar) {
        check();
    }

}
