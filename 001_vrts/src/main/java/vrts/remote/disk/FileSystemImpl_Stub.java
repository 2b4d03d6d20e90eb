/*
 * Client-side proxy for the remote FileSystem interface. Each method turns a local call into one
 * Java RMI call over the RemoteRef that RemoteStub holds. A call opens with ref.newCall, using a
 * fixed index into the operations table and the interface hash. It then writes the arguments in
 * declared order, runs ref.invoke, reads any return value and releases the call with ref.done.
 * Runtime, remote and VException failures pass straight through, and any other checked exception
 * is wrapped in UnexpectedException.
 */
package vrts.remote.disk;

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

import vrts.gui.util.VException;
import vrts.vxfw.util.VxUserId;

public final class FileSystemImpl_Stub
    extends RemoteStub
    implements vrts.remote.disk.FileSystem, Remote
{
    /**
     * Method signatures in the order the remote side numbers them. Each stub method passes its own
     * position here to newCall (fsck is 0, umount is 8), so inserting or reordering an entry
     * changes which remote method every later index reaches.
     */
    private static final Operation[] operations = {
	new Operation("void fsck(java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("java.lang.String getMkfsCommand(java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("vrts.remote.disk.FileSystemProps getProps()"),
	new Operation("long getUFSSize()"),
	new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new Operation("void mount(java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void resize(java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void snapshot(java.lang.String, long, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("boolean umount(vrts.vxfw.util.VxUserId)")
    };
    
    /**
     * Sent with every call alongside the operation index. The remote side must hold the same value
     * for this interface, so it has to stay in step with the operations table and the method
     * signatures.
     */
    private static final long interfaceHash = -2170365538804820866L;
    
    /**
     * The no-argument form leaves the remote reference unset; it is filled in later, for example
     * when a serialized stub is read back.
     */
    public FileSystemImpl_Stub() {
	super();
    }
    
    /**
     * Binds the stub to a live reference, and every method below dispatches through it.
     */
    public FileSystemImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    public void fsck(String dgname, String volname, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    // Index 0 selects the fsck entry of the operations table.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 0, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		// Arguments must be written in the same order and form in which the remote method reads
		// them: disk group, then volume, then user id.
		out.writeObject(dgname);
		out.writeObject(volname);
		out.writeObject(userId);
	    } catch (IOException ex) {
		// MarshalException is itself a RemoteException, so it leaves through the RemoteException
		// branch below rather than being wrapped.
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    // invoke sends the call and waits for the reply, and an exception thrown by the remote
	    // method is rethrown from here into the catches below. In the void methods done runs only
	    // after invoke succeeds.
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public String getMkfsCommand(String volname, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    // Index 1 selects getMkfsCommand.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 1, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(volname);
		out.writeObject(userId);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    String result;
	    try {
		ObjectInput in = remotecall.getInputStream();
		Object object = in.readObject();
		// The reply is cast to String, so a value of another type raises ClassCastException, which
		// passes through the RuntimeException branch.
		result = (String) object;
	    } catch (IOException ex) {
		// I/O failures and unknown-class failures while reading the reply both become
		// UnmarshalException, which is a RemoteException.
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done runs in finally, so the call is released whether the reply was read or the read
		// failed.
		ref.done(remotecall);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public FileSystemProps getProps() throws RemoteException {
	try {
	    // Index 2 selects getProps, which takes no arguments, so nothing is written before invoke.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 2, interfaceHash);
	    ref.invoke(remotecall);
	    FileSystemProps result;
	    try {
		ObjectInput in = remotecall.getInputStream();
		Object object = in.readObject();
		// FileSystemProps is Serializable and not a remote type, so it travels by value and the
		// caller gets its own deserialized copy.
		result = (FileSystemProps) object;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remotecall);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public long getUFSSize() throws RemoteException {
	try {
	    RemoteCall remotecall = ref.newCall(this,
						operations, 3, interfaceHash);
	    ref.invoke(remotecall);
	    long result;
	    try {
		ObjectInput in = remotecall.getInputStream();
		// The long result is read as a primitive with readLong, so no class lookup happens and no
		// ClassNotFoundException branch is needed.
		result = in.readLong();
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(remotecall);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public Hashtable invoke(Hashtable expressions)
	throws RemoteException, VException
    {
	try {
	    // Index 4 selects the generic invoke operation, which sends a whole Hashtable and returns
	    // another.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 4, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		// The table is serialized together with every key and value in it, so all entries must be
		// Serializable or marshalling fails with MarshalException.
		out.writeObject(expressions);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    Hashtable result;
	    try {
		ObjectInput in = remotecall.getInputStream();
		Object object = in.readObject();
		result = (Hashtable) object;
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(remotecall);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public void mount(String dgname, String volname, String mountpoint,
		      VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall remotecall = ref.newCall(this,
						operations, 5, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		// The order is disk group, volume, mount point, user id, matching the mount signature at
		// index 5.
		out.writeObject(dgname);
		out.writeObject(volname);
		out.writeObject(mountpoint);
		out.writeObject(userId);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public void resize(String dgname, String volname, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    // Index 6 selects resize, whose arguments mirror those of fsck.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 6, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(dgname);
		out.writeObject(volname);
		out.writeObject(userId);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public void snapshot(String volname, long len, String cachedg,
			 String cachesd, String cachevol, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall remotecall = ref.newCall(this,
						operations, 7, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(volname);
		// len is written as a primitive long between the object arguments, and the receiving side
		// must read it with readLong at the same position.
		out.writeLong(len);
		out.writeObject(cachedg);
		out.writeObject(cachesd);
		out.writeObject(cachevol);
		out.writeObject(userId);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    ref.done(remotecall);
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
    
    public boolean umount(VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    // Index 8 selects umount.
	    RemoteCall remotecall = ref.newCall(this,
						operations, 8, interfaceHash);
	    try {
		ObjectOutput out = remotecall.getOutputStream();
		out.writeObject(userId);
	    } catch (IOException ex) {
		throw new MarshalException("error marshalling arguments", ex);
	    }
	    ref.invoke(remotecall);
	    boolean result;
	    try {
		ObjectInput in = remotecall.getInputStream();
		// The boolean result is read as a primitive with readBoolean.
		result = in.readBoolean();
	    } catch (IOException ex) {
		throw new UnmarshalException("error unmarshalling return", ex);
	    } finally {
		ref.done(remotecall);
	    }
	    return result;
	} catch (RuntimeException runtimeexception) {
	    throw runtimeexception;
	} catch (RemoteException remoteexception) {
	    throw remoteexception;
	} catch (VException vexception) {
	    throw vexception;
	} catch (Exception exception) {
	    throw new UnexpectedException("undeclared checked exception",
					  exception);
	}
    }
}
