/*
 * Supplies the initial rows for a container table: one TableProps row each for the controller,
 * all-disk and free LSM disk pool tables, in that order. Each child table is fetched from
 * VxTableRegistrar by class. Classes are loaded by name on first use and cached in static fields.
 * A child the registrar cannot supply is left out, so the result may hold fewer than three rows.
 */
package vrts.remote.misc;

import java.rmi.RemoteException;

import vrts.remote.table.TableProps;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;

public class ControllerFDPTable extends VxGenericTable
{

	static final long serialVersionUID = -6347204466936809156L;

	public ControllerFDPTable() throws RemoteException
	{
	}

	/**
	* Get the initial conditions of the table.  The objects that are
 * to appear in the table's initial state are stored in a
 * VxTableChanges structure.
	*/
	public VxTableChanges getInitialConditions()
	{
		VxTableChanges tc = new VxTableChanges();
		VxGenericTable tmp;

		tmp = VxTableRegistrar.getTable((controllerTableClass==null)?
					(controllerTableClass = loadClass("vrts.remote.disk.ControllerTable")):controllerTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Controllers", tmp, (byte) 5));
		
		tmp = VxTableRegistrar.getTable((allDiskTableClass==null)?
					(allDiskTableClass = loadClass("vrts.remote.vm.table.AllDiskTable")):allDiskTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Disks", tmp, (byte) 3));
		
		tmp = VxTableRegistrar.getTable((fdpDiskTableClass==null)?
					(fdpDiskTableClass = loadClass("vrts.remote.vm.table.FDPDiskTable")):fdpDiskTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Free LSM Disk Pool", tmp, (byte) 7));
		
		return tc;
	}

	static Class controllerTableClass;
	static Class allDiskTableClass;
	static Class fdpDiskTableClass;

      /**
       * Converts ClassNotFoundException into NoClassDefFoundError, so an unresolvable name reaches
       * callers as an Error.
       */
      static Class loadClass(String classname) {
         try {
            return Class.forName(classname);
         } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
         }
      }
	

}
