/*
 * Overrides the inherited plex type test so that only types 3, 4, 5 and 6 answer true, a set that
 * does not overlap the types LogTable accepts.
 */
package vrts.remote.vm.table;

import java.rmi.RemoteException;

import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;

public class MirrorTable extends PlexTable
{
	static final long serialVersionUID = -5693763697749110312L;

	public MirrorTable()
		throws RemoteException
	{
	}

	boolean isPlexType(VxvmDiskGroup vxvmdiskgroup, VxvmObjectId vxvmobjectid)
	{
		byte plexType = VxvmLib.getPlexType(vxvmdiskgroup, vxvmobjectid);
		if(plexType != 5 && plexType != 3 && plexType != 4 && plexType != 6)
			return false;
		else
			return true;
	}
}
