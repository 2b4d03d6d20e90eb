package vrts.remote.vm;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

public interface Subdisk extends Remote{

  /* alloc policy : 
      ONE_TO_ONE : move m subdisks to m targets
      ALL_TO_ONE : move m subdisks to a target
      FRAGMENTATION_OK : m subdisks can be moved to n targets and fragmentation's ok
  */
  final static public int ONE_TO_ONE = 0;
  final static public int ALL_TO_ONE = 1;
  final static public int FRAGMENTATION_OK = 2;
  final static public int DEFAULT_POLICY = 0;
  final static public int MAX_POLICY = 2;

  public SubdiskProps getProps(VxvmObjectId id) throws RemoteException, VException;

  public VxRemoteTable getAlertTable(VxvmId id) throws RemoteException;
  
  public void remove(VxvmId id, VxUserId userid) throws RemoteException, VException;

  public void move(Vector id, VxvmId mediaid,
		    long offset, int policy, VxUserId userid)
	throws RemoteException, VException;
  
  public void join(Vector subdiskid, String name, VxUserId userid) 
	throws RemoteException, VException;

  public void split(VxvmId id, int size, VxUserId userid) throws RemoteException, VException;

  public VxRemoteTable getAllSubdiskTable() throws RemoteException;

  public Hashtable invoke(Hashtable cmd) throws RemoteException, VException;

}
