/*
 * Table of controllers built from the current disk access list. getInitialConditions has
 * UnixDevices group the disks by controller and adds each controller's props as one row. runQuery
 * is empty, so this class runs no query refresh of its own.
 */
package vrts.remote.disk;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.table.VxvmTable;
import vrts.vxfw.services.tables.VxTableChanges;

public class ControllerTable extends VxvmTable {
    /*
     * Verification UID
     */
    static final long serialVersionUID = -9090921304939691441L;

    private Hashtable controllers;
    
    public ControllerTable() throws RemoteException{}

    public void tableInitialize(Object session) throws Exception {
	super.tableInitialize(session);
    }

    public void runQuery(VxvmDB db){
	// Do nothing
    };

    public VxTableChanges getInitialConditions(){
	// This local table shadows the field of the same name, which the method leaves untouched.
	Hashtable controllers = 
	    UnixDevices.getControllers(VxvmDB.getVxvmDB().getAllDiskAccess());

        VxTableChanges changes = new VxTableChanges();

        for (Enumeration e = controllers.elements(); e.hasMoreElements();){
            Controller ctrl = (Controller) e.nextElement();
            // A controller whose props cannot be fetched over RMI is skipped, so the table can
            // hold fewer rows than controllers found.
            try {
                ControllerProps props = ctrl.getProps(); 
                changes.addRow(props);
            } catch (RemoteException ex) {
                // Ignore RemoteException for now.
            }
        }

	return changes;
    }

    /**
     * Builds a table and prints its rows for a quick manual check; any exception is printed
     * instead.
     */
    public static void main(String argv[]) {
        try {
            ControllerTable t = new ControllerTable();
            System.out.println(t.getRows());
        } catch (Exception e) {
            e.printStackTrace();
        }
   }

		     
}
