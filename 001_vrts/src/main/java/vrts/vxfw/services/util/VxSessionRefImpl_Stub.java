/*
 * Client-side proxy for VxSessionRef; it declares no operations and only wraps the RemoteRef
 * passed to its constructor.
 */
package vrts.vxfw.services.util;

import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class VxSessionRefImpl_Stub
    extends RemoteStub
    implements VxSessionRef, Remote {
    private static final Operation[] operations = {
    };
    
    private static final long interfaceHash = 3103311997983563335L;

    // constructors
    public VxSessionRefImpl_Stub() {
        super();
    }
    public VxSessionRefImpl_Stub(RemoteRef ref) {
        super(ref);
    }
}
