/*
 * Narrows VolumeToDisk by calling getDiskMediaIdsFromObjectId with the flags true, false, where
 * the base class passes true, true. All tracking comes from the base class.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;

public class VolumeToDataDisk extends VolumeToDisk {
    
    final static long serialVersionUID = -6484172172473300030L;
    
    public  VolumeToDataDisk() throws RemoteException
    {}
    
    protected Hashtable getDiskIds(VxvmDiskGroup dg, VxvmObjectId volid) {
	return VxvmLib.getDiskMediaIdsFromObjectId(dg, volid, true, false);
    }
}
