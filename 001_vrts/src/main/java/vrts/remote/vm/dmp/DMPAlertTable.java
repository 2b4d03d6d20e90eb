/*
 * Alert table backed by native code: the vmdmpjava library loads with the class, and
 * tableInitialize ignores its argument.
 */
package vrts.remote.vm.dmp;

import java.rmi.RemoteException;

import vrts.vxfw.services.tables.VxNativeTable;

public class DMPAlertTable extends VxNativeTable
{
    static {
        System.loadLibrary("vmdmpjava");
    }

    public native void init();

     
     
    public DMPAlertTable() throws RemoteException{}
    

    public void tableInitialize(Object arg)
	throws Exception {}
    
}
