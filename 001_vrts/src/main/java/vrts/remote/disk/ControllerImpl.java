/*
 * RMI server object for one controller, exported when constructed through UnicastRemoteObject. It
 * keeps its number and device in a ControllerProps that points back to it. getDiskTable asks
 * VxTableRegistrar for the ControllerToDisk table keyed by the controller number. That class is
 * loaded by name on first use and then cached.
 */
package vrts.remote.disk;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vrts.gui.util.VException;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;

public class ControllerImpl extends UnicastRemoteObject
							implements Controller {

	/*
	 * Verison UID
	 */
	static final long serialVersionUID = 6782983258813632192L;

	ControllerProps props = new ControllerProps();

	public ControllerImpl(String cnum, String dev) throws RemoteException {

		// The back-link lets props.getObject return this remote object.
		props.controller = this;
		props.dev = dev;
		props.cnum = cnum;
	}

	public ControllerProps	getProps() throws RemoteException {
		return props;
	}

	public VxRemoteTable	getDiskTable() throws RemoteException {
		return VxTableRegistrar.getTable(controllerToDiskClass() ,
					  props.cnum);
	}

	public String	toString() {
		return props.toString();
    }

   
	public Hashtable invoke(Hashtable props) throws VException
   		{return null;}


	private static Class	controllerToDiskClass;

	private static Class controllerToDiskClass()
	{
		// The cache has no locking, so two first calls may both run loadClass on the same name
		// before the field is set.
		return controllerToDiskClass != null ? controllerToDiskClass :
		(controllerToDiskClass = loadClass("vrts.remote.vm.table.ControllerToDisk"));
	}

	static Class loadClass(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class surfaces as NoClassDefFoundError, an Error, not as a RemoteException
            // to callers of getDiskTable.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return class1;
    }

} // ControllerImpl
