/*
 * Narrows the inherited all-disk table to disks whose state is StateFree, through the filter
 * override.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDB;

public class FDPDiskTable extends AllDiskTable {
	static final long serialVersionUID = -5037540217117571455L;

	public FDPDiskTable() throws RemoteException {
		
	}

	public boolean filter(VxvmDB vxvmdb, DiskProps props) {
		// instanceof is false for null, so a null props value is excluded before its state is
		// read.
		if(!(props instanceof DiskProps))
			return false;
		if(props.state != DiskProps.StateFree)
			return false;
		else
			return true;
	}
	
}
