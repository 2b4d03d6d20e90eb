/*
 * Server-side RMI skeleton for ConnMonitorImpl. The RMI runtime passes dispatch a call, an
 * operation number and an interface hash. Dispatch then unmarshals the arguments, invokes the
 * matching ConnMonitorImpl method and marshals the result. Operation numbers are indexes into the
 * operations array, whose order must match the stub's array exactly.
 */
package vrts.remote;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

import vrts.vxfw.util.VxSessionId;

public final class ConnMonitorImpl_Skel implements Skeleton {

    /**
     * The position in this array is the operation number, so reordering it without changing
     * ConnMonitorImpl_Stub would send calls to the wrong method.
     */
    private static final Operation operations[] = {
        new Operation("void exitSession(vrts.vxfw.util.VxSessionId)"),
        new Operation("int getPort()"),
        new Operation("void setSession(vrts.vxfw.util.VxSessionId)")
    };

    /**
     * Must equal the stub's interfaceHash, because dispatch rejects a call carrying any other
     * value.
     */
    private static final long interfaceHash = -362056507169492996L;


    public Operation[] getOperations() {
	try{
		// Returns a copy so that callers cannot reorder the shared table.
		return (Operation[])operations.clone();
	} catch(java.lang.Throwable ex) {throw rethrow(ex);}
    }

    public void dispatch(Remote remote, RemoteCall call, int i, long l) throws Exception {
        // Rejects calls from a stub whose method table does not match this one.
        if(l != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
        // The cast throws ClassCastException if any other remote object is passed in.
        ConnMonitorImpl connmonitorimpl = (ConnMonitorImpl)remote;
        switch(i)
        {
        case 0: // 'void exitSession(vrts.vxfw.util.VxSessionId)'
            vrts.vxfw.util.VxSessionId vxsessionid;
            try {
            // The argument is read and the input stream released before the method runs, and the
            // release sits in finally so a failed read still frees the stream.
            vxsessionid = (VxSessionId)call.getInputStream().readObject();
            } catch(IOException ioexception) {
            throw new UnmarshalException("error unmarshalling arguments", ioexception);
	    } catch(java.lang.ClassNotFoundException classnotfoundexception) {
            throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
	    } finally {
            call.releaseInputStream();
            }
            connmonitorimpl.exitSession(vxsessionid);
            try
            {
                // Opening the result stream with true sends a normal-return header, even though a
                // void method writes no value into it.
                call.getResultStream(true);
            }
            catch(IOException ioexception1)
            {
                throw new MarshalException("error marshalling return", ioexception1);
            }
            break;

        case 1: // 'int getPort()'
            // getPort takes no arguments, but the input stream must still be released before the
            // result stream is opened.
            call.releaseInputStream();
            int j = connmonitorimpl.getPort();
            try
            {
                java.io.ObjectOutput objectoutput = call.getResultStream(true);
                objectoutput.writeInt(j);
            }
            catch(IOException ioexception2)
            {
                throw new MarshalException("error marshalling return", ioexception2);
            }
            break;

        case 2: // 'void setSession(vrts.vxfw.util.VxSessionId)'
            vrts.vxfw.util.VxSessionId vxsessionid1;
            try
            {
                vxsessionid1 = (VxSessionId)call.getInputStream().readObject();
            }
            catch(IOException ioexception3)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception3);
            }
            catch(ClassNotFoundException classnotfoundexception1)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception1);
            }
            finally
            {
                call.releaseInputStream();
            }
            connmonitorimpl.setSession(vxsessionid1);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException ioexception4)
            {
                throw new MarshalException("error marshalling return", ioexception4);
            }
            break;

        default:
            // Operation numbers outside 0 to 2 are refused.
            throw new UnmarshalException("invalid method number");
        }
    }
    /**
     * Throws any Throwable without wrapping it, by casting to an erased type variable. The
     * RuntimeException return type lets callers write throw rethrow(ex), so the compiler treats
     * the branch as ending there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
