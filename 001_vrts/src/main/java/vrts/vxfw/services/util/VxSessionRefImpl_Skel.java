/*
 * Dispatches incoming remote calls for VxSessionRefImpl. The operation table is empty, so dispatch
 * rejects a call whose interface hash differs with SkeletonMismatchException and otherwise throws
 * UnmarshalException for any method number.
 */
package vrts.vxfw.services.util;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class VxSessionRefImpl_Skel implements Skeleton {
    private static final Operation[] operations = {
    };
    
    private static final long interfaceHash = 3103311997983563335L;
    
    public Operation[] getOperations() {
        try {
            // Returns a copy so callers cannot alter the shared table.
            return (Operation[]) operations.clone();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        if (hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        
        VxSessionRefImpl server = (VxSessionRefImpl) obj;
        switch (opnum) {
        default:
            throw new UnmarshalException("invalid method number");
        }
    }
    
    /**
     * The unchecked cast to an inferred type lets any Throwable, checked or not, leave
     * getOperations without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
