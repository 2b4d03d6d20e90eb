/*
 * Builds a multi-table from the registered alert tables: always the VM alert table, plus the DMP
 * alert table when the server reports DMP support. Each table class is resolved by name on first
 * use and then cached in a static field.
 */
package vrts.remote.misc;

import java.rmi.RemoteException;

import vrts.remote.vm.db.VxvmDB;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxMultiTable;
import vrts.vxfw.services.tables.VxTableRegistrar;

public class AlertTable extends VxMultiTable {

	static final long serialVersionUID = -5628861834901172963L;

	/**
	 * Constructor
	 */
	public AlertTable() throws RemoteException {
	}

	/**
	 * Collect the alert tables; the DMP one only when DMP is supported.
	 * @param param
	 */
	public void tableInitialize(Object param) throws Exception {
		VxGenericTable table;

		// VM's tables
		table = VxTableRegistrar.getTable((vmAlertTableClass==null)?
					(vmAlertTableClass = loadClass("vrts.remote.vm.table.VMAlertTable")):vmAlertTableClass, null);
		tables.addElement(table);

		if (VxvmDB.getVxvmServices().supportsDMP) {
			table = VxTableRegistrar.getTable((dmpAlertTableClass==null)?
					(dmpAlertTableClass = loadClass("vrts.remote.vm.dmp.DMPAlertTable")):dmpAlertTableClass, null);
			tables.addElement(table);
		}
	}

	/**
	 * Each stays null until loadClass fills it on first use.
	 */
	static Class vmAlertTableClass;
	static Class dmpAlertTableClass;

      /**
       * Rethrows a missing class as NoClassDefFoundError, so it escapes handlers that catch only
       * Exception.
       */
      static Class loadClass(String classname) {
         try {
            return Class.forName(classname);
         } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
         }
      }
}
