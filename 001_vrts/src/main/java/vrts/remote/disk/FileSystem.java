/*
 * Remote interface for one file system on the server. Clients read its props; snapshot, resize,
 * mount, unmount and check it; query a UFS size and a mkfs command line; and make a generic invoke
 * call. Calls that act on the system take the caller's VxUserId and may throw VException as well
 * as RemoteException.
 */
package vrts.remote.disk;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.util.VxUserId;

public interface FileSystem extends Remote {

	public FileSystemProps getProps() throws RemoteException;

	public void snapshot(String mountPoint, long size, String includeDisks,
		String stripePriority, String mirrorPriority, VxUserId user)
		throws RemoteException, VException;

	public void resize(String newSize, String includeDisks, VxUserId user)
		throws RemoteException, VException;

	public boolean umount(VxUserId user)
		throws RemoteException, VException;


	public void mount(String devicePath, String mountPoint, String options,
		    VxUserId user) throws RemoteException, VException;

	public void	fsck(String devicePath, String repairLevel, VxUserId user)
		    throws RemoteException, VException;

	public long getUFSSize() throws RemoteException;

	public String getMkfsCommand(String devicePath, VxUserId user)
		throws RemoteException, VException;

   	public Hashtable invoke(Hashtable props)
			throws RemoteException, VException;

}
