/*
 * RMI interface for one disk controller: clients fetch its props and the table of disks behind it,
 * and make a generic invoke call with a property table.
 */
package vrts.remote.disk;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.services.tables.VxRemoteTable;

public interface Controller extends Remote {

	public ControllerProps getProps() throws RemoteException;
	public VxRemoteTable getDiskTable() 
 		throws RemoteException;
	public Hashtable invoke(Hashtable props) 
 		throws RemoteException, VException;



} // Controller
