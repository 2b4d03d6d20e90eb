/*
 * Server-side RMI dispatcher for SSAImpl. The runtime hands dispatch an operation number and an
 * interface hash; dispatch then reads the arguments from the call's input stream, invokes the
 * matching SSAImpl method and writes the result to the result stream. The operation table and hash
 * must agree with SSAImpl_Stub, which encodes calls with the same indices and hash. Each branch
 * releases the input stream before calling the server method, so the connection's input is freed
 * even while a long method runs.
 */
package vrts.remote.disk;

public final class SSAImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Index order is the wire protocol: opnum 0 is getDiskTable and opnum 5 is stop, matching the
     * switch below and the stub's table.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable()"),
	new java.rmi.server.Operation("java.lang.String getDisplay(vrts.vxfw.util.VxUserId)"),
	new java.rmi.server.Operation("vrts.remote.disk.ControllerProps getProps()"),
	new java.rmi.server.Operation("java.util.Hashtable invoke(java.util.Hashtable)"),    
	new java.rmi.server.Operation("void start(vrts.vxfw.util.VxUserId, int)"),
	new java.rmi.server.Operation("void stop(vrts.vxfw.util.VxUserId, int)")
    };
    
    private static final long interfaceHash = -3165069558722204791L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot reorder or replace entries of the shared static table.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall remoteCall, int opnum, long hash) throws java.lang.Exception {
	// A caller built against a different interface, and so a different hash, is rejected before
	// any argument is read.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	
	// A target that is not an SSAImpl fails here with ClassCastException.
	SSAImpl server = (SSAImpl) obj;
	switch (opnum) {
	case 0: // getDiskTable()
	    {
		// There are no arguments to read, so the input stream is released at once.
		remoteCall.releaseInputStream();
		vrts.vxfw.services.tables.VxRemoteTable ret = server.getDiskTable();
		try {
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		    out.writeObject(ret);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1: // getDisplay(VxUserId)
	    {
		vrts.vxfw.util.VxUserId id;
		try {
		    java.io.ObjectInput in = remoteCall.getInputStream();
		    id = (vrts.vxfw.util.VxUserId)in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // The finally block releases input whether unmarshalling succeeds or throws, and
		    // always before the server method runs.
		    remoteCall.releaseInputStream();
		}
		// Exceptions from the server method, such as VException, are not caught here and pass out
		// of dispatch to its caller.
		java.lang.String ret = server.getDisplay(id);
		try {
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		    out.writeObject(ret);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2: // getProps()
	    {
		remoteCall.releaseInputStream();
		vrts.remote.disk.ControllerProps ret = server.getProps();
		try {
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		    out.writeObject(ret);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3: // invoke(Hashtable)
	    {
		java.util.Hashtable Hashtable_id;
		try {
		    java.io.ObjectInput in = remoteCall.getInputStream();
		    Hashtable_id = (java.util.Hashtable)in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    remoteCall.releaseInputStream();
		}
		java.util.Hashtable ret = server.invoke(Hashtable_id);
		try {
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		    out.writeObject(ret);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 4: // start(VxUserId, int)
	    {
		vrts.vxfw.util.VxUserId id;
		int secs;
		try {
		    java.io.ObjectInput in = remoteCall.getInputStream();
		    id = (vrts.vxfw.util.VxUserId)in.readObject();
		    // Reads must follow the stub's write order: the user id object first, then the int.
		    secs = in.readInt();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    remoteCall.releaseInputStream();
		}
		server.start(id, secs);
		try {
		    // Nothing is written for a void method; opening the result stream with true still
		    // marks a normal return.
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5: // stop(VxUserId, int)
	    {
		vrts.vxfw.util.VxUserId id;
		int secs;
		try {
		    java.io.ObjectInput in = remoteCall.getInputStream();
		    id = (vrts.vxfw.util.VxUserId)in.readObject();
		    secs = in.readInt();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    remoteCall.releaseInputStream();
		}
		server.stop(id, secs);
		try {
		    java.io.ObjectOutput out = remoteCall.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    // Any opnum outside 0 to 5 ends here.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}		
    }
}
