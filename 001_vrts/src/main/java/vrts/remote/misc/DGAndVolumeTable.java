/*
 * Builds the initial rows of a container that pairs the disk group table with the volume table.
 * Each is wrapped in a labelled TableProps row that carries a byte code. Table classes resolve by
 * name on the first call and stay cached in static fields. A null from the registrar drops that
 * row, giving zero to two rows.
 */
package vrts.remote.misc;

import java.rmi.RemoteException;

import vrts.remote.table.TableProps;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;

public class DGAndVolumeTable extends VxGenericTable {

	static final long serialVersionUID = -3215938452186042238L;

	/**
	 * Constructor
	 */
	public DGAndVolumeTable() throws RemoteException {
	}

	/**
	* Get the intial conditions of the tree
	*/
	public VxTableChanges getInitialConditions() {
		VxTableChanges tc = new VxTableChanges();
		VxGenericTable tmp;

		tmp = VxTableRegistrar.getTable((diskGroupTableClass==null)?
					(diskGroupTableClass = loadClass("vrts.remote.vm.table.DiskGroupTable")):diskGroupTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Disk Groups", tmp, (byte) 1));

		tmp = VxTableRegistrar.getTable((volumeTableClass==null)?
					(volumeTableClass = loadClass("vrts.remote.vm.table.VolumeTable")):volumeTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Volumes", tmp, (byte) 8));

		return tc;
	}

	static Class diskGroupTableClass;
	static Class volumeTableClass;

      /**
       * Missing classes become NoClassDefFoundError, so the caller sees an Error, not a checked
       * exception.
       */
      static Class loadClass(String classname) {
         try {
            return Class.forName(classname);
         } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
         }
      }
}
