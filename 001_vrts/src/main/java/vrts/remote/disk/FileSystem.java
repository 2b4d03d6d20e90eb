package vrts.remote.disk;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.util.VxUserId;

public interface FileSystem extends Remote {

	public FileSystemProps getProps() throws RemoteException;

	public void snapshot(String s1, long l, String s2,
		String s3, String s4, VxUserId u)
		throws RemoteException, VException;

	public void resize(String s, String s1, VxUserId u)
		throws RemoteException, VException;

	public boolean umount(VxUserId user)
		throws RemoteException, VException;


	public void mount(String s, String s1, String s2,
		    VxUserId user) throws RemoteException, VException;

	public void	fsck(String s1, String s2, VxUserId user)
		    throws RemoteException, VException;

	public long getUFSSize() throws RemoteException;

	public String getMkfsCommand(String s, VxUserId user)
		throws RemoteException, VException;

   	public Hashtable invoke(Hashtable props)
			throws RemoteException, VException;

}
