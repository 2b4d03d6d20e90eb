/*
 * Serves remote calls on a SearchTable. dispatch checks the caller's interface hash and picks the
 * operation by its number. It then reads the arguments from the call's input stream, invokes the
 * matching SearchTable method and writes any result back to the caller.
 */
package vrts.remote.advfs;

public final class SearchTable_Skel implements java.rmi.server.Skeleton {
    /**
     * Operation numbers are positions in this array, so its order must match both the cases in
     * dispatch and the caller's numbering.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("void addVxTableObserver(vrts.vxfw.services.tables.VxTableObserver, vrts.vxfw.util.VxSessionId)"),
        new java.rmi.server.Operation("vrts.vxfw.services.tables.VxRemoteTable createFilter(vrts.vxfw.services.filters.VxTableFilter)"),
        new java.rmi.server.Operation("java.lang.String debugName()"),
        new java.rmi.server.Operation("vrts.vxfw.services.tables.VxTableChanges getRows()"),
        new java.rmi.server.Operation("void removeVxTableObserver(vrts.vxfw.services.tables.VxTableObserver)")
    };
    
    /**
     * A caller whose interface hash differs is rejected before any argument is read.
     */
    private static final long interfaceHash = 5769172865650807940L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy, so callers cannot change the shared array that defines the operation
        // numbers.
        return((java.rmi.server.Operation[]) operations.clone());
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        
        // The cast throws ClassCastException if obj is not a SearchTable.
        SearchTable server = (SearchTable) obj;
        switch (opnum) {
        case 0:
            {
                vrts.vxfw.services.tables.VxTableObserver $param_VxTableObserver_1;
                vrts.vxfw.util.VxSessionId $param_VxSessionId_2;
                // Arguments are read in declaration order, the observer and then the session id,
                // and this must match the order the caller wrote them.
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_VxTableObserver_1 =
                        (vrts.vxfw.services.tables.VxTableObserver) in.readObject();
                    $param_VxSessionId_2 =
                        (vrts.vxfw.util.VxSessionId) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // The input stream is released in finally, whether or not reading succeeded,
                    // and always before the server method runs.
                    call.releaseInputStream();
                }
                
                
                // Exceptions from the server method itself leave dispatch unwrapped; only stream
                // errors are turned into MarshalException or UnmarshalException.
                server.addVxTableObserver($param_VxTableObserver_1, $param_VxSessionId_2);
                try {
                    // A void method still opens the result stream with success true, so the caller
                    // receives its normal-return reply even with nothing written.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                
                break;
            }
            
        case 1:
            {
                vrts.vxfw.services.filters.VxTableFilter $param_VxTableFilter_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_VxTableFilter_1 =
                        (vrts.vxfw.services.filters.VxTableFilter) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                
                
                // The returned table, which may be a filtered view, is written back as the reply
                // object.
                vrts.vxfw.services.tables.VxRemoteTable $result =
                    server.createFilter($param_VxTableFilter_1);
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                
                break;
            }
            
        case 2:
            {
                // This operation takes no arguments, so the input stream is released without being
                // read.
                call.releaseInputStream();
                
                
                java.lang.String $result = server.debugName();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                
                break;
            }
            
        case 3:
            {
                call.releaseInputStream();
                
                
                vrts.vxfw.services.tables.VxTableChanges $result =
                    server.getRows();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // getRows returns the table field itself, and that object is serialized here
                    // as the reply.
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                
                break;
            }
            
        case 4:
            {
                vrts.vxfw.services.tables.VxTableObserver $param_VxTableObserver_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_VxTableObserver_1 =
                        (vrts.vxfw.services.tables.VxTableObserver) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                
                
                // The observer read from the stream is the object passed for removal.
                server.removeVxTableObserver($param_VxTableObserver_1);
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                
                break;
            }
            
        default:
            // Any operation number outside 0 to 4 fails here without calling the server.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
