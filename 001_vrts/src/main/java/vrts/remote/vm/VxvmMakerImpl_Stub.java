/*
 * Client-side proxy for the VxvmMaker remote interface over Java RMI. Each method opens a
 * RemoteCall on the inherited RemoteRef, using its slot in the operations table and the interface
 * hash. It then writes its arguments to the call's output stream, has the ref carry out the call,
 * reads and casts any return value, and releases the call with ref.done. All methods share one
 * exception policy: runtime, remote and VException failures pass through unchanged, and any other
 * checked exception is wrapped in UnexpectedException. The static operations table and
 * interfaceHash are the only shared state, so instances differ only in their ref.
 */
package vrts.remote.vm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vxfw.util.VxUserId;

public final class VxvmMakerImpl_Stub
    extends RemoteStub
    implements VxvmMaker, Remote
{
    /**
     * The position of each entry is the operation number that the methods below pass to newCall
     * (getLun is 0, setWWN is 12). The remote side picks the method by that number, so reordering,
     * inserting or removing entries breaks every call unless the server end changes the same way.
     */
    private static final Operation[] operations = {
	new Operation("java.lang.String getLun(java.lang.String)"),
	new Operation("java.lang.String getMapList()"),
	new Operation("java.lang.String getNextLun()"),
	new Operation("java.util.Vector getUsedLuns()"),
	new Operation("java.util.Vector getVolLunVector(java.lang.String)"),
	new Operation("void importDiskGroup(vrts.remote.vm.db.VxvmDGId, boolean, boolean, boolean, boolean, java.lang.String, boolean, vrts.vxfw.util.VxUserId)"),
	new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new Operation("boolean isUsed(java.lang.String)"),
	new Operation("void makeDiskGroup(java.lang.String, vrts.remote.vm.db.VxvmDAId[], boolean, boolean, boolean, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void makeVolume(vrts.remote.vm.CreateVolumeArgs, vrts.vxfw.util.VxUserId)"),
	new Operation("java.lang.String mapVolLun(java.lang.String, java.lang.String)"),
	new Operation("java.lang.String maxVolumeSize(vrts.remote.vm.CreateVolumeArgs, vrts.vxfw.util.VxUserId)"),
	new Operation("void setWWN(java.lang.String)")
    };
    
    /**
     * Sent with every call so the server can check that both ends agree on the interface; a call
     * carrying a different hash is refused instead of being run.
     */
    private static final long interfaceHash = -6960134796888949429L;
    
    // constructors
    public VxvmMakerImpl_Stub() { super(); }
    /**
     * Binds the stub to the given remote reference, which every method uses as ref to create, run
     * and release its calls.
     */
    public VxvmMakerImpl_Stub(RemoteRef ref) { super(ref); }
    
    // implementation of getLun(String)
    public String getLun(String p0)
	throws RemoteException, VException
    {
	try {
	    // Operation 0; newCall opens the call but nothing is sent until invoke, so the argument
	    // must be written first.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// A null p0 is written as a null reference and arrives at the server as null.
		out.writeObject(p0);
	    } catch (IOException ex) {
		// Only failures while writing the argument become MarshalException; being a
		// RemoteException it then leaves through the RemoteException branch below unchanged.
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    // Sends the call and waits for the reply; an exception thrown by the remote method, such
	    // as VException, is rethrown here by the ref.
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		// A reply of another type fails this cast with ClassCastException, which leaves through
		// the RuntimeException branch as is; a null reply is returned as null.
		return (String) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		// Runs whether reading the reply succeeded or failed, so the call is released once its
		// reply has been consumed.
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    // Runtime failures, including failed casts of the reply, are not wrapped.
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    // The declared application exception reaches the caller unchanged, so callers can catch
	    // VException directly.
	    throw ex;
	} catch (Exception ex) {
	    // Any other checked exception is wrapped, and since UnexpectedException is itself a
	    // RemoteException the method still throws only its declared types plus runtime ones.
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of getMapList()
    public String getMapList()
	throws RemoteException, VException
    {
	try {
	    // Operation 1 takes no arguments, so no output stream is opened and the call goes straight
	    // to invoke.
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		return (String) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of getNextLun()
    public String getNextLun()
	throws RemoteException, VException
    {
	try {
	    // Operation 2, with the same argument-free shape as getMapList.
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		return (String) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of getUsedLuns()
    public Vector getUsedLuns()
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		// The Vector is returned as sent; the types of its elements are not checked here.
		return (Vector) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of getVolLunVector(String)
    public Vector getVolLunVector(String p0)
	throws RemoteException, VException
    {
	try {
	    // Operation 4 sends one String and reads back a Vector, following the same steps as
	    // getLun.
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		return (Vector) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of importDiskGroup(VxvmDGId, boolean, boolean, boolean, boolean, String, boolean, VxUserId)
    public void importDiskGroup(VxvmDGId p0, boolean p1, boolean p2, boolean p3, boolean p4, String p5, boolean p6, VxUserId p7)
	throws RemoteException, VException
    {
	try {
	    // Operation 5; the eight arguments are written in declared order because the server reads
	    // them back by position.
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
		// Primitive booleans go through writeBoolean rather than writeObject, so the server must
		// read them with readBoolean at these same positions.
		out.writeBoolean(p1);
		out.writeBoolean(p2);
		out.writeBoolean(p3);
		out.writeBoolean(p4);
		out.writeObject(p5);
		out.writeBoolean(p6);
		out.writeObject(p7);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    // No result is read back, so the call is released straight after invoke.
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of invoke(Hashtable)
    public Hashtable invoke(Hashtable p0)
	throws RemoteException, VException
    {
	try {
	    // Operation 6 serialises the whole Hashtable, so every key and value in it must be
	    // Serializable or writeObject fails and a MarshalException results.
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		// A Hashtable is read back as the reply, with its contents unchecked.
		return (Hashtable) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of isUsed(String)
    public boolean isUsed(String p0)
	throws RemoteException, VException
    {
	try {
	    // Operation 7.
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// The result travels as a primitive boolean, so reading it can only fail with IOException
		// and no ClassNotFoundException handler is needed.
		return in.readBoolean();
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of makeDiskGroup(String, VxvmDAId[], boolean, boolean, boolean, String, String, VxUserId)
    public void makeDiskGroup(String p0, VxvmDAId[] p1, boolean p2, boolean p3, boolean p4, String p5, String p6, VxUserId p7)
	throws RemoteException, VException
    {
	try {
	    // Operation 8; as with importDiskGroup, the mix of objects and booleans must keep the
	    // declared order.
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
		// The VxvmDAId array is written as one object, which serialises the array and each
		// element; a null array is sent as null.
		out.writeObject(p1);
		out.writeBoolean(p2);
		out.writeBoolean(p3);
		out.writeBoolean(p4);
		out.writeObject(p5);
		out.writeObject(p6);
		out.writeObject(p7);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    // Nothing is returned, so the call is released right after invoke.
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of makeVolume(CreateVolumeArgs, VxUserId)
    public void makeVolume(CreateVolumeArgs p0, VxUserId p1)
	throws RemoteException, VException
    {
	try {
	    // Operation 9; a CreateVolumeArgs or VxUserId that cannot be serialised surfaces as
	    // MarshalException.
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
		out.writeObject(p1);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    // Void result, so the call is released directly after invoke.
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of mapVolLun(String, String)
    public String mapVolLun(String p0, String p1)
	throws RemoteException, VException
    {
	try {
	    // Operation 10; the two Strings are sent in argument order, p0 first.
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
		out.writeObject(p1);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		return (String) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of maxVolumeSize(CreateVolumeArgs, VxUserId)
    public String maxVolumeSize(CreateVolumeArgs p0, VxUserId p1)
	throws RemoteException, VException
    {
	try {
	    // Operation 11 takes the same two arguments as makeVolume but returns the server's answer
	    // as a String.
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
		out.writeObject(p1);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object obj = in.readObject();
		return (String) obj;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }

    // implementation of setWWN(String)
    public void setWWN(String p0)
	throws RemoteException, VException
    {
	try {
	    // Operation 12, the last table entry; it sends one String and expects no result.
	    RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(p0);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(call);
	    // Nothing to read back, so the call is released immediately.
	    ref.done(call);
	} catch (RuntimeException ex) {
	    throw ex;
	} catch (RemoteException ex) {
	    throw ex;
	} catch (VException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new UnexpectedException("undeclared checked exception", ex);
	}
    }
}
