/*
 * Overrides isPlexType so that only plexes of type 1 or 2 answer true, and every other type
 * returned by VxvmLib.getPlexType answers false.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;

public class LogTable extends PlexTable
{
	static final long serialVersionUID = -1558901389084973092L;

	public LogTable()
		throws RemoteException
	{
	}

	boolean isPlexType(VxvmDiskGroup vxvmdiskgroup, VxvmObjectId vxvmobjectid)
	{
		byte plexType = VxvmLib.getPlexType(vxvmdiskgroup, vxvmobjectid);
		if(plexType != 2 && plexType != 1)
			return false;
		else
			return true;
	}

}
