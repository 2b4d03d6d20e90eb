/*
 * Client-side RMI stub that forwards VxTableObserver.update to a remote observer. It opens a call
 * for operation 0 with the shared interface hash, writes the table and changes in the order the
 * skeleton reads them, then invokes and completes the call.
 */
package vrts.vxfw.services.tables;

public final class VxTableObserverImpl_Stub
    extends java.rmi.server.RemoteStub
    implements vrts.vxfw.services.tables.VxTableObserver, java.rmi.Remote
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void update(vrts.vxfw.services.tables.VxRemoteTable, vrts.vxfw.services.tables.VxTableChanges)")
    };
    
    private static final long interfaceHash = 366886101989010886L;
    
    public VxTableObserverImpl_Stub() {
	super();
    }
    
    public VxTableObserverImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public void update(vrts.vxfw.services.tables.VxRemoteTable $param_VxRemoteTable_1, vrts.vxfw.services.tables.VxTableChanges $param_VxTableChanges_2)
	throws java.rmi.RemoteException
    {
	try {
	    java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    try {
		java.io.ObjectOutput out = call.getOutputStream();
		out.writeObject($param_VxRemoteTable_1);
		out.writeObject($param_VxTableChanges_2);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }
}
