/*
 * Narrows the disk table to two disk states. The id filter keeps only disk access ids whose state
 * from getDiskState is 2 or 3. The props filter keeps only props whose state is StateNotSetup or
 * StateNotInitialized.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmId;

/*
 * UnDiskTable contains only disk access records whose state is 2 or 3.
 */

public class UnDiskTable extends AllDiskTable
{

    final static long serialVersionUID = -7389429786245458270L;
    
    public UnDiskTable() throws RemoteException
    {}
    
    public boolean filter(VxvmDB db, VxvmId vmid) {
	// Ids of any other kind are rejected before the cast.
	if (!(vmid instanceof VxvmDAId))
	    return false;
	
	VxvmDAId daid = (VxvmDAId)vmid;

	byte daState = db.vxvmlib.getDiskState(daid);
	
        if ((daState != 2) &&
            (daState != 3))
	    return false;

	return true;
    }

    
    public boolean filter(VxvmDB db, DiskProps props) {
	if (!(props instanceof DiskProps))
	    return false;
	
	if ((props.state != DiskProps.StateNotSetup) &&
            (props.state != DiskProps.StateNotInitialized)) {
	    return false;
	}

	return true;
    }

}
