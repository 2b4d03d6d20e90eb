/*
 * Client-side proxy for the Volume remote interface: every method turns a local call into one
 * remote invocation through the RemoteRef held in the inherited ref field. Each method opens a
 * RemoteCall with its own index into the operations table plus the shared interfaceHash. It then
 * writes its arguments to the call's output stream in parameter order and has the reference send
 * the call and wait. Non-void methods read one return value back before releasing the call with
 * done. Write failures become MarshalException, read failures become UnmarshalException, and
 * checked exceptions a method does not declare are wrapped in UnexpectedException.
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
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.util.VfstabEntry;
import vrts.vxfw.util.VxUserId;

/**
 * Beyond the two static constants, the only per-instance state is the ref field inherited from
 * RemoteObject through RemoteStub, and every method reaches the remote side through it.
 */
public final class VolumeImpl_Stub
    extends RemoteStub
    implements Volume, Remote
{
    /**
     * Operation signatures indexed by the opnum each method passes to newCall, running from 0 for
     * addFileSystem to 39 for umount in method-name order. The receiving side dispatches on this
     * index, so inserting, removing or reordering an entry shifts every later index and routes
     * calls to the wrong method unless the other end changes in exactly the same way.
     */
    private static final Operation[] operations = {
	new Operation("void addFileSystem(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, java.lang.String, boolean, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void addLog(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void addMirror(vrts.remote.vm.db.VxvmId, boolean, int, java.lang.String, int, long, java.lang.String, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void changeLayout(vrts.remote.vm.db.VxvmId, vrts.remote.vm.db.VxvmId, byte, int, int, boolean, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void destroy(java.util.Vector, vrts.vxfw.util.VxUserId)"),
	new Operation("void disable(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void enable(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void fsck(vrts.remote.vm.db.VxvmId, java.lang.String, boolean, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getDataDiskTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.remote.disk.FileSystemProps getFileSystemProps(vrts.remote.vm.db.VxvmId)"),
	new Operation("byte getFileSystemType(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getLogDiskTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getLogTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getMirrorTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.remote.vm.VolumeProps getProps(vrts.remote.vm.db.VxvmId)"),
	new Operation("java.lang.String getRelayoutStatus(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("vrts.vxfw.services.util.VfstabEntry getVfstabEntry(java.lang.String, java.lang.String)"),
	new Operation("vrts.remote.vm.VxvmTreeNode getVxvmTree(vrts.remote.vm.db.VxvmId)"),
	new Operation("java.util.Vector getVxvmTreeVector(vrts.remote.vm.db.VxvmId)"),
	new Operation("void growVol(vrts.remote.vm.db.VxvmId, long, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new Operation("boolean isOpen(vrts.remote.vm.db.VxvmId)"),
	new Operation("void mount(vrts.remote.vm.db.VxvmId, java.lang.String, boolean, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void prepareForRestore(java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void recover(java.util.Vector, vrts.vxfw.util.VxUserId)"),
	new Operation("void relayoutReverse(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void relayoutStart(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void removeLog(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void removeLog3(java.lang.String, java.lang.String, int, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void removeMirror3(java.lang.String, java.lang.String, int, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void removeSnapshot(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void rename(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void resize(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void set_opts(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void set_rdpol(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("void snapshot(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void snapstart(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void umount(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)")
    };
    
    /**
     * Sent with every call next to the opnum; the receiving side checks it, so it has to change in
     * step with the other end whenever the operations table or a signature changes.
     */
    private static final long interfaceHash = 3393370986685770756L;
    
    /**
     * Leaves ref unset; when a stub instance is deserialized, RemoteObject's readObject fills the
     * reference in, so this form is only usable after that has happened.
     */
    public VolumeImpl_Stub() {
	super();
    }
    
    /**
     * Wraps an existing remote reference. Every method dereferences ref first, so a null reference
     * surfaces as a NullPointerException that the first catch clause rethrows unchanged.
     */
    public VolumeImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Opnum 0. Eight arguments go out in declared order, with the boolean isAdd written as a
     * primitive between dir and mntOpts; the other side reads them in the same sequence, so
     * reordering writes here alone misaligns every later value. No result is read.
     */
    public void addFileSystem(VxvmId id, String fstype, String defaultdev, String dir, boolean isAdd, String mntOpts, String volType, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    // newCall selects operations[0] and prepares the call's stream; if it fails it throws a
	    // RemoteException, which skips marshalling entirely.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(fstype);
		out.writeObject(defaultdev);
		out.writeObject(dir);
		out.writeBoolean(isAdd);
		out.writeObject(mntOpts);
		out.writeObject(volType);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    // invoke sends the call and blocks for the reply; an exception thrown by the server
	    // method, including a VException, is rethrown from here rather than returned.
	    ref.invoke(call);
	    // done releases the call; it runs only when invoke returned normally, because for void
	    // operations there is no finally around it.
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    // A checked exception outside the throws clause cannot propagate as it is, so it is
	    // wrapped in UnexpectedException, which extends RemoteException and therefore fits the
	    // declaration.
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 1. Three object arguments, id first and userId last, the same id-then-user framing
     * many of the void operations below share.
     */
    public void addLog(VxvmId id, String dataDev, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(dataDev);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 2, the longest argument list. Primitives go through typed writes and everything else
     * through writeObject; with isRecover true, plexes 2 and len 1024, the stream carries a
     * one-byte boolean, then the 4-byte int 2, then after dg and pgid the 8-byte long 1024, each
     * matched by the same typed read on the other end.
     */
    public void addMirror(VxvmId id, boolean isRecover, int plexes, String dg, int pgid, long len, String diskList, String placementPolicy, String allocUnit, String comment, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeBoolean(isRecover);
		out.writeInt(plexes);
		out.writeObject(dg);
		out.writeInt(pgid);
		out.writeLong(len);
		out.writeObject(diskList);
		out.writeObject(placementPolicy);
		out.writeObject(allocUnit);
		out.writeObject(comment);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 3. Carries two VxvmId values, id then volId, and sends layType as a single byte
     * through writeByte, followed by the two ints and the boolean before the three strings and
     * userId.
     */
    public void changeLayout(VxvmId id, VxvmId volId, byte layType, int stripeCols, int stripeWidth, boolean useStagedPlex, String diskList, String dg, String comment, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(volId);
		out.writeByte(layType);
		out.writeInt(stripeCols);
		out.writeInt(stripeWidth);
		out.writeBoolean(useStagedPlex);
		out.writeObject(diskList);
		out.writeObject(dg);
		out.writeObject(comment);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 4. The whole Vector travels as one object, so every element must be serializable or
     * the write fails and surfaces as MarshalException; an empty Vector is still sent as a call.
     */
    public void destroy(Vector volidList, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volidList);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 5. Two object arguments and no result; the structure is identical to enable apart from
     * the index, so swapping the two indexes would swap which operation runs.
     */
    public void disable(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 6, the counterpart of disable with the same two arguments in the same order.
     */
    public void enable(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 7. The VxvmId parameter is named volId here but occupies the same first slot as id
     * elsewhere; isInit is the only primitive and is written third.
     */
    public void fsck(VxvmId volId, String fstype, boolean isInit, String dev, String volType, String mntOpts, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
		out.writeObject(fstype);
		out.writeBoolean(isInit);
		out.writeObject(dev);
		out.writeObject(volType);
		out.writeObject(mntOpts);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 8, the first operation with a result. After invoke the single reply object is read and
     * cast, and done sits in finally so the call is released on success and on every read failure.
     * VException is not declared, so one raised remotely falls to the last clause and arrives
     * wrapped in UnexpectedException.
     */
    public VxRemoteTable getAlertTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// readObject fails with IOException on a broken stream or ClassNotFoundException when the
		// reply's class cannot be loaded locally; both are reported as UnmarshalException.
		Object returnValue = in.readObject();
		// A reply of another type fails this cast with ClassCastException, a RuntimeException
		// rethrown unchanged; a null reply is simply returned as null.
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 9, same shape as getAlertTable: one VxvmId out, one table back, and no VException in
     * the throws clause.
     */
    public VxRemoteTable getDataDiskTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 10, following the same single-argument, single-object-result pattern as the other
     * table getters.
     */
    public VxRemoteTable getDiskTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 11. Unlike the table getters it declares VException, so a VException from the server
     * passes through its own clause instead of being wrapped.
     */
    public FileSystemProps getFileSystemProps(VxvmId id)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (FileSystemProps) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 12. The result is a primitive read with readByte, which cannot throw
     * ClassNotFoundException, so only IOException is mapped to UnmarshalException; a reply that
     * ends early shows up as an EOFException and is reported the same way.
     */
    public byte getFileSystemType(VxvmId id)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		byte returnValue = in.readByte();
		return returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 13, another table getter without VException, released through the same finally block.
     */
    public VxRemoteTable getLogDiskTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 14; identical in structure to getLogDiskTable at opnum 13, so only the index decides
     * which table the server builds.
     */
    public VxRemoteTable getLogTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 15, the last of the table getters declaring only RemoteException.
     */
    public VxRemoteTable getMirrorTable(VxvmId volId)
	throws RemoteException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxRemoteTable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 16. Returns the deserialized VolumeProps reply as it is and lets a declared VException
     * through unwrapped.
     */
    public VolumeProps getProps(VxvmId id)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VolumeProps) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 17. Sends the volume id and the user id, and reads the reply through readObject before
     * casting it to String.
     */
    public String getRelayoutStatus(VxvmId volId, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (String) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 18. Takes no VxvmId and no user id, only the two strings, written defaultdev first.
     */
    public VfstabEntry getVfstabEntry(String defaultdev, String dir)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(defaultdev);
		out.writeObject(dir);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VfstabEntry) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 19. The whole tree comes back in one readObject, so every node class in the reply must
     * be loadable on the client or the call ends in UnmarshalException.
     */
    public VxvmTreeNode getVxvmTree(VxvmId volId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (VxvmTreeNode) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 20. The cast checks only that the reply is a Vector; its elements are untyped and are
     * not checked until the caller casts them.
     */
    public Vector getVxvmTreeVector(VxvmId volId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (Vector) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 21. delta goes out as an 8-byte long between volId and planAcs.
     */
    public void growVol(VxvmId volId, long delta, String planAcs, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
		out.writeLong(delta);
		out.writeObject(planAcs);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 22. A general-purpose entry point: the Hashtable is written with one writeObject
     * straight onto the call's output stream, and the reply is read back as another Hashtable.
     * Every key and value inside must be serializable for the write to succeed.
     */
    public Hashtable invoke(Hashtable args)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
	    try {
		call.getOutputStream().writeObject(args);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    // This is the RemoteRef's invoke, which performs the transfer; it is distinct from the
	    // stub method of the same name that contains it.
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Object returnValue = in.readObject();
		return (Hashtable) returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } catch (ClassNotFoundException wcnf) {
		throw new UnmarshalException("error unmarshalling return", wcnf);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 23. The reply is a primitive read with readBoolean, so as with getFileSystemType only
     * IOException needs mapping.
     */
    public boolean isOpen(VxvmId volId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean returnValue = in.readBoolean();
		return returnValue;
	    } catch (IOException wio) {
		throw new UnmarshalException("error unmarshalling return", wio);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 24. Five arguments with blockMount as the only primitive, written between dir and
     * mntOpts.
     */
    public void mount(VxvmId volId, String dir, boolean blockMount, String mntOpts, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volId);
		out.writeObject(dir);
		out.writeBoolean(blockMount);
		out.writeObject(mntOpts);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 25. Takes two strings and the user id with no VxvmId, and reads no result.
     */
    public void prepareForRestore(String defaultdev, String dir, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(defaultdev);
		out.writeObject(dir);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 26. Same argument layout as destroy, a serialized Vector then the user id, differing
     * only in the index sent.
     */
    public void recover(Vector volidList, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(volidList);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 27. Two object arguments with no result, the same layout relayoutStart uses at the
     * next index.
     */
    public void relayoutReverse(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 28. Same arguments as relayoutReverse; only the opnum separates the two operations.
     */
    public void relayoutStart(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 29. Argument layout identical to addLog at opnum 1: id, dataDev, userId.
     */
    public void removeLog(VxvmId id, String dataDev, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(dataDev);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 30. Identifies the volume by group and name strings rather than a VxvmId, and sends
     * plexNumber as a 4-byte int in the third slot.
     */
    public void removeLog3(String dg, String volName, int plexNumber, String priOpt, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(dg);
		out.writeObject(volName);
		out.writeInt(plexNumber);
		out.writeObject(priOpt);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 31. Same argument layout as removeLog3 with plexCount in the int slot, so sending 30
     * instead of 31 would run the log removal with these values.
     */
    public void removeMirror3(String dg, String volName, int plexCount, String priOpt, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(dg);
		out.writeObject(volName);
		out.writeInt(plexCount);
		out.writeObject(priOpt);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 32. Another id-plus-user call that reads no result.
     */
    public void removeSnapshot(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 33. newName is written before oldName; swapping the writes on one side only would swap
     * the two names' roles on the other.
     */
    public void rename(VxvmId id, String newName, String oldName, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(newName);
		out.writeObject(oldName);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 34. The new size travels as a String, not as a number, followed by placementPolicy and
     * the user id.
     */
    public void resize(VxvmId id, String newSize, String placementPolicy, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(newSize);
		out.writeObject(placementPolicy);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 35. Both options and get_only_flag are sent as strings through writeObject, between id
     * and userId.
     */
    public void set_opts(VxvmId id, String options, String get_only_flag, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(options);
		out.writeObject(get_only_flag);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 36. VxvmId values sit in the first and third slots with the options string between
     * them, so their order matters for the reading side.
     */
    public void set_rdpol(VxvmId id, String options, VxvmId volId, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(options);
		out.writeObject(volId);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 37. Sends the id, the snapshot string and the user id, and reads no result.
     */
    public void snapshot(VxvmId id, String snapshot, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(snapshot);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 38. Three strings follow the id, with size passed as a String, and userId comes last.
     */
    public void snapstart(VxvmId id, String cacheObjName, String cacheVolName, String size, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(cacheObjName);
		out.writeObject(cacheVolName);
		out.writeObject(size);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
    
    /**
     * Opnum 39, the final entry of the 40 in the operations table; two object arguments and no
     * result, released with done after invoke returns.
     */
    public void umount(VxvmId id, VxUserId userId)
	throws RemoteException, VException
    {
	try {
	    RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(id);
		out.writeObject(userId);
	    } catch (IOException wio) {
		throw new MarshalException("error marshalling arguments", wio);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException wre) {
	    throw wre;
	} catch (RemoteException re) {
	    throw re;
	} catch (VException vex) {
	    throw vex;
	} catch (Exception wex) {
	    throw new UnexpectedException("undeclared checked exception", wex);
	}
    }
}
