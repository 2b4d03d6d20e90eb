/*
 * Server-side RMI skeleton for VxTableObserverImpl with a single operation. dispatch checks the
 * interface hash, reads the table and then the changes argument, releases the input stream, calls
 * update on the target, and then sends an empty normal result.
 */
package vrts.vxfw.services.tables;

public final class VxTableObserverImpl_Skel implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void update(vrts.vxfw.services.tables.VxRemoteTable, vrts.vxfw.services.tables.VxTableChanges)")
    };
    
    /**
     * Same value as in VxTableObserverImpl_Stub; calls carrying any other hash are refused with
     * SkeletonMismatchException.
     */
    private static final long interfaceHash = 366886101989010886L;
    
    public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	
	vrts.vxfw.services.tables.VxTableObserverImpl server = (vrts.vxfw.services.tables.VxTableObserverImpl) obj;
	switch (opnum) {
	case 0:	// update(VxRemoteTable, VxTableChanges)
	{
	    vrts.vxfw.services.tables.VxRemoteTable $param_VxRemoteTable_1;
	    vrts.vxfw.services.tables.VxTableChanges $param_VxTableChanges_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_VxRemoteTable_1 = (vrts.vxfw.services.tables.VxRemoteTable) in.readObject();
		$param_VxTableChanges_2 = (vrts.vxfw.services.tables.VxTableChanges) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Released in finally so the stream is freed both on success and on an unmarshalling
		// failure, before update runs.
		call.releaseInputStream();
	    }
	    server.update($param_VxRemoteTable_1, $param_VxTableChanges_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Only operation 0 exists, so any other number is rejected.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
