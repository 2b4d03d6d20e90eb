/*
 * Client-side RMI stub for ConnMonitor. Each method opens a RemoteCall on the remote reference,
 * passing its operation number and the shared interface hash. It then writes any argument, invokes
 * the call, reads any result and calls done to release the call. RuntimeException and
 * RemoteException are rethrown as they are. Any other checked exception is wrapped in
 * UnexpectedException, a RemoteException subclass, so callers only ever see the declared type.
 */
package vrts.remote;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

import vrts.vxfw.util.VxSessionId;

public final class ConnMonitorImpl_Stub extends RemoteStub implements ConnMonitor, Remote {

    /**
     * Same order as the skeleton's table, because positions 0, 1 and 2 are the operation numbers
     * passed to newCall.
     */
    private static final Operation operations[] = {
	new Operation("void exitSession(vrts.vxfw.util.VxSessionId)"),
	new Operation("int getPort()"),
	new Operation("void setSession(vrts.vxfw.util.VxSessionId)")
    };

    private static final long interfaceHash = -362056507169492996L;

    /**
     * With this constructor the inherited ref stays null; the RemoteRef constructor supplies the
     * reference that every call uses.
     */
    public ConnMonitorImpl_Stub() {
	super();
    }
    public ConnMonitorImpl_Stub(RemoteRef remoteRef) {
	super(remoteRef);
    }

    public void exitSession(vrts.vxfw.util.VxSessionId vxsessionid) throws java.rmi.RemoteException {
	try {
	    RemoteCall remoteCall = ref.newCall(this, operations, 0, interfaceHash);
            try
            {
                java.io.ObjectOutput objectoutput = remoteCall.getOutputStream();
                // The argument is sent by Java serialization, so VxSessionId has to be
                // serializable.
                objectoutput.writeObject(vxsessionid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // invoke sends the call and waits for the reply header, and done then lets the
            // reference clean up or reuse the connection.
            ref.invoke(remoteCall);
            ref.done(remoteCall);
	}catch(RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch(java.rmi.RemoteException remoteexception) {
	    throw remoteexception;
        } catch(java.lang.Exception exception) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception);
	}
    }

    public int getPort() throws java.rmi.RemoteException {
	try {
	    RemoteCall remoteCall = ref.newCall(this, operations, 1, interfaceHash);
	    // getPort has no arguments to write, so invoke follows newCall directly.
	    ref.invoke(remoteCall);
	    int i;
            try
            {
                java.io.ObjectInput objectinput = remoteCall.getInputStream();
                // Reads the int that the skeleton wrote with writeInt. done runs in finally, so
                // the call is released even if the read fails.
                i = objectinput.readInt();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            finally
            {
                ref.done(remoteCall);
            }
            return i;

	} catch(RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch(java.rmi.RemoteException remoteexception) {
	    throw remoteexception;
        } catch(java.lang.Exception exception1) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception1);
	}
    }

    public void setSession(vrts.vxfw.util.VxSessionId vxsessionid) throws java.rmi.RemoteException {
	try {
	    RemoteCall remoteCall = ref.newCall(this, operations, 2, interfaceHash);
            try
            {
                java.io.ObjectOutput objectoutput = remoteCall.getOutputStream();
                objectoutput.writeObject(vxsessionid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remoteCall);
            ref.done(remoteCall);

	} catch(RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch(java.rmi.RemoteException remoteexception) {
	    throw remoteexception;
        } catch(java.lang.Exception exception2) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", exception2);
	}
    }

}
