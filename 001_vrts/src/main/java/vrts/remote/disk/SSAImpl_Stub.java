/*
 * Client-side RMI proxy for SSAImpl, implementing both Controller and SSA. Each method opens a
 * call on the inherited ref with its operation index and the shared interface hash, writes any
 * arguments, invokes, reads any return value and then releases the call with ref.done. Its
 * operation table and hash must stay in step with SSAImpl_Skel. Every method sorts exceptions the
 * same way: runtime and remote exceptions pass through unchanged, VException passes through where
 * declared, and any other checked exception is wrapped in UnexpectedException.
 */
package vrts.remote.disk;

import vrts.gui.util.VException;

public final class SSAImpl_Stub extends java.rmi.server.RemoteStub implements Controller, SSA, java.rmi.Remote {
    /**
     * Each entry's position is the operation number sent to the server, so reordering breaks every
     * call unless the skeleton changes too.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable()"),
	new java.rmi.server.Operation("java.lang.String getDisplay(vrts.vxfw.util.VxUserId)"),
	new java.rmi.server.Operation("vrts.remote.disk.ControllerProps getProps()"),
	new java.rmi.server.Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new java.rmi.server.Operation("void start(vrts.vxfw.util.VxUserId, int)"),
	new java.rmi.server.Operation("void stop(vrts.vxfw.util.VxUserId, int)")
    };
    
    /**
     * Sent with every call; the skeleton throws SkeletonMismatchException when its own value
     * differs.
     */
    private static final long interfaceHash = -3165069558722204791L;
    
    public SSAImpl_Stub() {
	super();
    }
    
    /**
     * Sets the inherited ref through which every method below places its call.
     */
    public SSAImpl_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }
    
    public vrts.vxfw.services.tables.VxRemoteTable getDiskTable() throws java.rmi.RemoteException {
	try {
	    // With no arguments to write, the call is invoked right after it is created.
	    java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
	    ref.invoke(remoteCall);
	    try {
		java.io.ObjectInput in = remoteCall.getInputStream();
		// ClassNotFoundException means the returned class cannot be loaded here; it becomes
		// UnmarshalException just like an I/O failure.
		return (vrts.vxfw.services.tables.VxRemoteTable)
		    in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released even when reading the result fails.
		ref.done(remoteCall);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // Wrapping keeps the method within its declared throws clause.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	} 
    }
    
    public java.lang.String getDisplay(vrts.vxfw.util.VxUserId id)
	throws java.rmi.RemoteException, VException {
	try {
	    java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	    try {
		java.io.ObjectOutput out = remoteCall.getOutputStream();
		// Arguments must be written before invoke sends the call; a failure while writing becomes
		// MarshalException.
		out.writeObject(id);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(remoteCall);
	    try {
		java.io.ObjectInput in = remoteCall.getInputStream();
		// The cast relies on the server having written a String.
		return (java.lang.String)in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remoteCall);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	} 
    }
    
    public vrts.remote.disk.ControllerProps getProps() throws java.rmi.RemoteException {
	try {
	    java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	    ref.invoke(remoteCall);
	    try {
		java.io.ObjectInput in = remoteCall.getInputStream();
		return (vrts.remote.disk.ControllerProps)in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remoteCall);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	} 
    }
    
    public java.util.Hashtable invoke(java.util.Hashtable id)
	throws java.rmi.RemoteException, VException {
	try {
	    java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
	    try {
		java.io.ObjectOutput out = remoteCall.getOutputStream();
		out.writeObject(id);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(remoteCall);
	    try {
		java.io.ObjectInput in = remoteCall.getInputStream();
		return (java.util.Hashtable)in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remoteCall);
	    }
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	} 
    }  
  
  public void start(vrts.vxfw.util.VxUserId id, int secs)
      throws java.rmi.RemoteException, VException {
      try {
	  java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 4, interfaceHash);
	  try {
	      java.io.ObjectOutput out = remoteCall.getOutputStream();
	      out.writeObject(id);
	      // The int follows the user id; the skeleton reads them in this exact order.
	      out.writeInt(secs);
	  } catch (java.io.IOException e) {
	      throw new java.rmi.MarshalException("error marshalling arguments", e);
	  }
	  ref.invoke(remoteCall);
	  // There is no return value to read, so the call is released as soon as invoke returns.
	  ref.done(remoteCall);
      } catch (java.lang.RuntimeException e) {
	  throw e;
      } catch (java.rmi.RemoteException e) {
	  throw e;
      } catch (VException e) {
	  throw e;
      } catch (java.lang.Exception e) {
	  throw new java.rmi.UnexpectedException("undeclared checked exception", e);
      } 
  }
    
  public void stop(vrts.vxfw.util.VxUserId id, int secs)
      throws java.rmi.RemoteException, VException {
      try {
	  java.rmi.server.RemoteCall remoteCall = ref.newCall((java.rmi.server.RemoteObject) this, operations, 5, interfaceHash);
	  try {
	      java.io.ObjectOutput out = remoteCall.getOutputStream();
	      out.writeObject(id);
	      // Same order as start: user id object first, then the int.
	      out.writeInt(secs);
	  } catch (java.io.IOException e) {
	      throw new java.rmi.MarshalException("error marshalling arguments", e);
	  }
	  ref.invoke(remoteCall);
	  ref.done(remoteCall);
      } catch (java.lang.RuntimeException e) {
	  throw e;
      } catch (java.rmi.RemoteException e) {
	  throw e;
      } catch (VException e) {
	  throw e;
      } catch (java.lang.Exception e) {
	  throw new java.rmi.UnexpectedException("undeclared checked exception", e);
      } 
  }     
}
