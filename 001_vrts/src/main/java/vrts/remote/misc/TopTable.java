/*
 * Builds the root table's two-column schema, an object reference and a name, and its initial child
 * rows. Which children appear depends on server state. The disk group, all-disk, volume,
 * controller and free LSM disk pool tables, and later the free disks table, appear only when vold
 * is active. The AdvFS domain table appears only when AdvFS is installed. Free partitions and file
 * systems are added in every case. Each child class loads by name on first use and is cached in a
 * static field.
 */
package vrts.remote.misc;

import java.rmi.RemoteException;
import java.util.Vector;

import vrts.remote.table.TableProps;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerUtil;

/**
* Top level table containing the 'Top' level container props.
*/
public class TopTable extends VxGenericTable {

	static final long serialVersionUID = -8543118965129896981L;

	/**
	 * Constructor
	 */
	public TopTable() throws RemoteException {
	}

	/**
	 * Get the Vector containing the titles for each column
	 */
	public Vector getSchema() throws RemoteException {
		Vector tmp = new Vector();
		
		tmp.addElement("objectref");
		tmp.addElement("Name");

		return tmp;
	}

	/**
	* Get the initial conditions of the tree
	*/
	public VxTableChanges getInitialConditions() {
		VxTableChanges tc = new VxTableChanges();
		VxGenericTable tmp;

		// The flag is read once, so both vold blocks see the same value within one call.
		boolean voldActive = VxServer.getVxServer().voldActive;
		
		if (voldActive) {
			tmp = VxTableRegistrar.getTable((diskGroupTableClass==null)?
					(diskGroupTableClass = loadClass("vrts.remote.vm.table.DiskGroupTable")):diskGroupTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("Disk Groups", tmp, (byte) 1));

			// Add All Disks table.
			tmp = VxTableRegistrar.getTable((allDiskTable2Class==null)?
					(allDiskTable2Class = loadClass("vrts.remote.vm.table.AllDiskTable2")):allDiskTable2Class, null);
			if (tmp != null)
				tc.addRow(new TableProps("Disks", tmp, (byte) 3));

			tmp = VxTableRegistrar.getTable((volumeTableClass==null)?
					(volumeTableClass = loadClass("vrts.remote.vm.table.VolumeTable")):volumeTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("Volumes", tmp, (byte) 2));

			// Add Controller table.
			tmp = VxTableRegistrar.getTable((controllerTableClass==null)?
					(controllerTableClass = loadClass("vrts.remote.disk.ControllerTable")):controllerTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("Controllers", tmp, (byte) 5));

			// Add FDP Disk table.
			tmp = VxTableRegistrar.getTable((fdpDiskTableClass==null)?
					(fdpDiskTableClass = loadClass("vrts.remote.vm.table.FDPDiskTable")):fdpDiskTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("Free LSM Disk Pool", tmp, (byte) 7));
		}
		
		// Add AdvFS Domain table.
		if (VxServerUtil.isAdvfsInstalled()) {
			tmp = VxTableRegistrar.getTable((domainTableClass==null)?
					(domainTableClass = loadClass("vrts.remote.advfs.DomainTable")):domainTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("AdvFS Domains", tmp, (byte) 13));
		}
		
		// This second vold block comes after the AdvFS check, so when both conditions hold, the
		// AdvFS Domains row precedes Free Disks.
		if (voldActive) {
			// Add UnDiskTable
			tmp = VxTableRegistrar.getTable((unDiskTableClass==null)?
					(unDiskTableClass = loadClass("vrts.remote.vm.table.UnDiskTable")):unDiskTableClass, null);
			if (tmp != null)
				tc.addRow(new TableProps("Free Disks", tmp, (byte) 6));
		}

		// This row is added whatever the vold or AdvFS state; with vold inactive and no AdvFS, the
		// result holds at most these two rows.
		tmp = VxTableRegistrar.getTable((partitionTableClass==null)?
					(partitionTableClass = loadClass("vrts.remote.advfs.PartitionTable")):partitionTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("Free Partitions", tmp, (byte) 17));

		// Add File Systems table.
		tmp = VxTableRegistrar.getTable((fileSystemTableClass==null)?
					(fileSystemTableClass = loadClass("vrts.remote.disk.FileSystemTable")):fileSystemTableClass, null);
		if (tmp != null)
			tc.addRow(new TableProps("File Systems", tmp, (byte) 4));

		// A null table from the registrar drops its row, so the change set holds anywhere from
		// zero to nine rows.
		return tc;
	}

	/**
	 * Each stays null until its table is first requested, then holds the loaded class.
	 */
	static Class diskGroupTableClass;
	static Class allDiskTable2Class;
	static Class volumeTableClass;
	static Class controllerTableClass;
	static Class fdpDiskTableClass;
	
	static Class domainTableClass;
	static Class unDiskTableClass;
	static Class partitionTableClass;
	
	static Class fileSystemTableClass;
	
      /**
       * Rethrows a missing class as NoClassDefFoundError, keeping the original message.
       */
      static Class loadClass(String classname) {
         try {
            return Class.forName(classname);
         } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
         }
      }
}
