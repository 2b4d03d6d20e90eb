/*
 * Client-side proxy that forwards every VMServer method to a remote object over Java RMI, using
 * the stream-based RemoteRef and RemoteCall protocol. Each method follows the same sequence on the
 * inherited ref: open a call with newCall, passing its fixed index into the operations table and
 * the shared interfaceHash; write its arguments in declared order; invoke; read a result if there
 * is one; then release the call with done. The operations table and the index literals in the
 * method bodies are the only shared state, and the receiving side must hold the same table in the
 * same order or calls reach the wrong method. Failures are sorted into rethrown runtime, remote
 * and declared exceptions, and any other exception is wrapped in UnexpectedException.
 */
package vrts.remote;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.InetAddress;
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
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VException;
import vrts.remote.vm.VxvmServices;
import vrts.remote.vm.db.VxvmId;
import vrts.util.OS;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.services.util.VxAsyncMesg;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxSessionRef;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;
import vrts.vxfw.util.VxUserId;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.version.VxVersionMismatchException;

/**
 * The stub keeps no fields of its own besides the two static tables, and each method builds a
 * fresh RemoteCall, so a call carries no state over to the next call. All traffic goes through the
 * RemoteRef that RemoteObject holds in the protected field ref.
 */
public final class VMServerImpl_Stub extends RemoteStub implements VMServer, Remote {
    /**
     * Signature table for the remote methods. An entry's position is the operation number its
     * method passes to newCall, so abort is 0, writeUserPreferences is 64, and the table has 65
     * entries. Entries are ordered by method name and then by parameter list, which places
     * overloads next to each other, as findObjectProps does at 2, 3 and 4. Inserting, removing or
     * reordering an entry shifts every later index, so the change would have to be matched in the
     * literals below and on the receiving side.
     */
    private static final Operation[] operations =
        {
        new Operation("void abort(vrts.vxfw.util.VxUserId, java.lang.String)"),
        new Operation("void exitSession(vrts.vxfw.util.VxSessionId)"),
        new Operation("vrts.vxfw.util.VxPropsGuiObject findObjectProps(java.lang.String, int)"),
        new Operation("vrts.vxfw.util.VxPropsGuiObject findObjectProps(java.lang.String, java.lang.String, int)"),
        new Operation("vrts.vxfw.util.VxPropsGuiObject findObjectProps(vrts.remote.vm.db.VxvmId)"),
        new Operation("java.util.Vector findObjectPropsMulti(java.lang.String, int, vrts.gui.resource.VGuiListResourceBundle)"),
        new Operation("java.util.Vector findObjectPropsMulti(java.lang.String, java.lang.String, int, vrts.gui.resource.VGuiListResourceBundle)"),
        new Operation("java.rmi.Remote findVxvmService(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAllDiskTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAllDiskTable2()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAllSubdiskTable()"),
        new Operation("java.lang.String getCVMMode()"),
        new Operation("java.lang.String getCompanyBaseProductName()"),
        new Operation("java.lang.String getCompanyProductName()"),
        new Operation("vrts.remote.ConnMonitor getConnectionMonitor()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getControllerFDPTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getControllerTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDGAndDiskTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDGAndVolumeTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDeportDGTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDisDiskTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskGroupFDPTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskGroupTable()"),
        new Operation("vrts.vxfw.util.VxHierarchy getExplorerVxHierarchy()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getFDPDiskTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getFileSystemTable()"),
        new Operation("java.lang.String getHelp(java.lang.String)"),
        new Operation("int getNumberOfConnectedClients()"),
        new Operation("vrts.util.OS getOS()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getPartitionTable()"),
        new Operation("vrts.vxfw.services.util.VxSessionRef getSessionRef(vrts.vxfw.util.VxSessionId)"),
        new Operation("int getSmauthPort()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getTopSpaceAllocationTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getTopTable()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getUnDiskTable()"),
        new Operation("java.lang.String getUniqueName(java.lang.String, int)"),
        new Operation("java.lang.String getUniqueNames(java.lang.String, int, int)[]"),
        new Operation("java.lang.String getVendorNameAbbrev()"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getVolumeTable()"),
        new Operation("vrts.vxfw.services.task.VxTaskProps getVxTaskProps(java.lang.String)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getVxTaskTable()"),
        new Operation("java.lang.String getVxvmField(vrts.remote.vm.db.VxvmId, java.lang.String)"),
        new Operation("java.util.Hashtable getVxvmFields(vrts.remote.vm.db.VxvmId, java.lang.String[])"),
        new Operation("vrts.remote.vm.VxvmServices getVxvmServices()"),
        new Operation("boolean hasActiveCluster()"),
        new Operation("boolean hasRaidLicense()"),
        new Operation("boolean hasVxFSLicense()"),
        new Operation("boolean hasVxvmLicense()"),
        new Operation("vrts.vxfw.util.VxSessionId initialize(vrts.vxfw.version.VxVersion, java.lang.String, java.lang.String, java.lang.String, vrts.vxfw.services.util.VxAsyncMesg, java.util.Locale, boolean)"),
        new Operation("vrts.vxfw.util.VxSessionId initialize(vrts.vxfw.version.VxVersion, java.net.InetAddress, java.lang.String, java.lang.String, vrts.vxfw.services.util.VxAsyncMesg, java.util.Locale, boolean)"),
        new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
        new Operation("boolean isAdvfsInstalled()"),
        new Operation("boolean isVoldActive()"),
        new Operation("void mountTask(vrts.vxfw.util.VxUserId, java.lang.String, java.lang.String, boolean, java.lang.String)"),
        new Operation("void pause(vrts.vxfw.util.VxUserId, java.lang.String)"),
        new Operation("boolean preferenceFileExists(vrts.vxfw.util.VxUserId, java.util.Properties, java.lang.String)"),
        new Operation("java.util.Properties readClientDefaultPreferences(java.lang.String)"),
        new Operation("java.util.Properties readUserPreferences(vrts.vxfw.util.VxUserId, java.lang.String)"),
        new Operation("void rescanDisks(vrts.vxfw.util.VxUserId)"),
        new Operation("void resume(vrts.vxfw.util.VxUserId, java.lang.String)"),
        new Operation("void setAsyncMesg(vrts.vxfw.util.VxSessionId, vrts.vxfw.services.util.VxAsyncMesg)"),
        new Operation("void setVxvmField(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
        new Operation("void throttle(vrts.vxfw.util.VxUserId, java.lang.String, int)"),
        new Operation("void writeUserPreferences(vrts.vxfw.util.VxUserId, java.util.Properties, java.lang.String, java.lang.String)")
    };
    
    /**
     * Passed with every newCall together with the operation number. A receiver whose interface
     * hash differs rejects the call instead of dispatching it by index, so a stub and receiver
     * built from different tables fail loudly rather than running the wrong method.
     */
    private static final long interfaceHash = -8668777797733535686L;
    
    /**
     * Leaves the inherited ref unset. RemoteObject deserialization restores ref from the stream. A
     * stub built this way and never deserialized fails with NullPointerException at its first
     * ref.newCall.
     */
    public VMServerImpl_Stub() {
    }
    /**
     * Binds the stub to an existing remote reference, and every method below sends its call
     * through this ref.
     */
    public VMServerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    /**
     * Remote operation 0, which has no result. It sends a user id and a name, then returns only
     * after the remote side has replied, so an exception raised there surfaces at this call.
     */
    public void abort(VxUserId userId, String name) throws RemoteException, VException, VxRequestException {
	try {
	    // Index 0 selects abort in operations. Passing a different literal would send these
	    // argument bytes to another remote method.
	    RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// Arguments are written in declaration order, userId and then name. The receiver reads
		// them back in the same order, so swapping these writes would hand each value to the wrong
		// parameter.
		out.writeObject(userId);
		out.writeObject(name);
	    } catch (IOException e) {
		// Only a failure while writing the arguments becomes MarshalException. Because that type
		// is a RemoteException, the RemoteException clause below rethrows it without wrapping.
		throw new MarshalException("error marshalling arguments", e);
	    }
	    // invoke sends the call and blocks until the reply arrives. An exception thrown by the
	    // remote method is read from the reply and rethrown from this line.
	    ref.invoke(call);
	    // There is no return value to read, so the call is released right after invoke. This runs
	    // only when invoke returns normally.
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    // Clause order matters. RuntimeException and RemoteException are rethrown first so this
	    // catch-all cannot wrap them, and VException passes through as declared. Any other
	    // exception reaching here is wrapped in UnexpectedException with the original kept as its
	    // cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 1, with no result. It sends only the session id and follows the same marshal,
     * invoke and done sequence as abort.
     */
    public void exitSession(VxSessionId sessionId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		// A null sessionId is written as a null reference, because the stub does no argument
		// checking of its own.
		out.writeObject(sessionId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 2, the first method here that returns a value. It sends a name and an int type and
     * reads back a VxPropsGuiObject.
     */
    public VxPropsGuiObject findObjectProps(String name, int type) throws RemoteException, VException, VxNameNotUniqueException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
		// The type is written as a primitive with writeInt, not as a boxed Integer. The receiver
		// must therefore read an int at exactly this position, after the name.
		out.writeInt(type);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		// The reply stream is only available once invoke has returned, and the result is the next
		// object in it.
		ObjectInput in = call.getInputStream();
		// The cast expects a VxPropsGuiObject. Any other type raises ClassCastException, a
		// RuntimeException that the first outer clause rethrows as it is.
		VxPropsGuiObject result = (VxPropsGuiObject) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		// ClassNotFoundException means the reply names a class this JVM cannot load. Both it and
		// an IOException are reported as UnmarshalException, which the outer RemoteException
		// clause then passes on.
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		// done sits in finally, so the call is released whether the read succeeded, the read
		// failed or the cast threw.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 3 is the two-name overload of operation 2. The wire order is name1, name2 and then
     * the int type, and the result is again a VxPropsGuiObject.
     */
    public VxPropsGuiObject findObjectProps(String name1, String name2, int type) throws RemoteException, VException, VxNameNotUniqueException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name1);
		out.writeObject(name2);
		out.writeInt(type);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxPropsGuiObject result = (VxPropsGuiObject) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 4 looks up by VxvmId alone. Unlike the two name overloads it sends no type value,
     * and it declares only VException beside RemoteException.
     */
    public VxPropsGuiObject findObjectProps(VxvmId vxvmId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(vxvmId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxPropsGuiObject result = (VxPropsGuiObject) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 5 has the arguments of operation 2 plus a VGuiListResourceBundle, and it returns a
     * Vector instead of a single object. The bundle is serialized last, after the int type.
     */
    public Vector findObjectPropsMulti(String name, int type, VGuiListResourceBundle bundle) throws RemoteException, VException, VxNameNotUniqueException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name);
		out.writeInt(type);
		// If the bundle cannot be serialized, writeObject throws an IOException that is reported
		// as MarshalException before invoke, so the remote method never runs.
		out.writeObject(bundle);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// The raw Vector is returned as it was read, and the stub does not check the types of its
		// elements.
		Vector result = (Vector) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 6 is the two-name form of operation 5. Its wire order is name1, name2, type,
     * bundle, and a change to that order must be matched by the reader.
     */
    public Vector findObjectPropsMulti(String name1, String name2, int type, VGuiListResourceBundle bundle) throws RemoteException, VException, VxNameNotUniqueException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(name1);
		out.writeObject(name2);
		out.writeInt(type);
		out.writeObject(bundle);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Vector result = (Vector) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 7 sends a VxvmId and returns whatever Remote object the receiver supplies for it.
     */
    public Remote findVxvmService(VxvmId vxvmId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(vxvmId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// If the object on the other side is exported, RMI serialization replaces it with its
		// stub, so the value read here would itself be a proxy for further remote calls.
		Remote result = (Remote) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 8 takes no arguments, so the output stream is never fetched and invoke follows
     * newCall directly. Only RemoteException is declared, so the catch chain has no VException
     * clause and any other checked exception is wrapped.
     */
    public VxRemoteTable getAlertTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// Every table getter reads a single VxRemoteTable object. A reply holding a class missing
		// on this side fails as UnmarshalException.
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 9 has the same no-argument shape as getAlertTable and also returns a
     * VxRemoteTable.
     */
    public VxRemoteTable getAllDiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 10 sits directly after getAllDiskTable because its name sorts just after it. It
     * also has no arguments and returns a VxRemoteTable.
     */
    public VxRemoteTable getAllDiskTable2() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 10, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 11 is a further no-argument table getter, with the same catch chain of runtime,
     * remote and wrapped exceptions.
     */
    public VxRemoteTable getAllSubdiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 11, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 12 returns a String. Unlike the table getters it declares VException, so a fourth
     * catch clause lets that type through before the catch-all.
     */
    public String getCVMMode() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 12, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		// A null String from the remote side comes back as null, because the cast accepts null
		// without complaint.
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 13 has the same shape as getCVMMode: no arguments, a String result and VException
     * passed through.
     */
    public String getCompanyBaseProductName() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 13, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 14 is another no-argument String getter that lets VException through.
     */
    public String getCompanyProductName() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 14, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 15 returns a ConnMonitor from this package. The result goes through the same
     * readObject and cast path as the other object results.
     */
    public ConnMonitor getConnectionMonitor() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 15, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		ConnMonitor result = (ConnMonitor) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 16 is a no-argument table getter, and its only declared exception is
     * RemoteException.
     */
    public VxRemoteTable getControllerFDPTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 16, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 17 is a no-argument table getter with the same body as the others and a different
     * index.
     */
    public VxRemoteTable getControllerTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 17, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 18 is a no-argument table getter. Its name sorts before getDeportDGTable because
     * uppercase G precedes lowercase e in the ordering.
     */
    public VxRemoteTable getDGAndDiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 18, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 19 is a no-argument table getter.
     */
    public VxRemoteTable getDGAndVolumeTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 19, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 20 is a no-argument table getter.
     */
    public VxRemoteTable getDeportDGTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 20, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 21 is a no-argument table getter.
     */
    public VxRemoteTable getDisDiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 21, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 22 is a no-argument table getter.
     */
    public VxRemoteTable getDiskGroupFDPTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 22, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 23 is a no-argument table getter.
     */
    public VxRemoteTable getDiskGroupTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 23, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 24 has no arguments and returns a VxHierarchy. It declares only RemoteException,
     * so any checked exception other than a remote one is wrapped.
     */
    public VxHierarchy getExplorerVxHierarchy() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 24, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxHierarchy result = (VxHierarchy) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 25 is a no-argument table getter.
     */
    public VxRemoteTable getFDPDiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 25, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 26 is a no-argument table getter.
     */
    public VxRemoteTable getFileSystemTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 26, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 27 sends a single topic String and returns a String. A null topic is sent as null.
     */
    public String getHelp(String topic) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 27, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(topic);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 28 reads an int result with readInt. No object is deserialized, so only
     * IOException can occur while reading and there is no ClassNotFoundException clause.
     */
    public int getNumberOfConnectedClients() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 28, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		int result = in.readInt();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 29 has no arguments and returns an OS object read with readObject, with VException
     * passed through.
     */
    public OS getOS() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 29, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		OS result = (OS) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 30 is a no-argument table getter.
     */
    public VxRemoteTable getPartitionTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 30, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 31 sends a session id and returns the VxSessionRef that the remote side supplies
     * for it.
     */
    public VxSessionRef getSessionRef(VxSessionId sessionId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 31, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxSessionRef result = (VxSessionRef) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 32 returns a primitive int, and like the other int result it needs no
     * ClassNotFoundException handling. Only RemoteException is declared.
     */
    public int getSmauthPort() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 32, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		int result = in.readInt();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 33 is a no-argument table getter.
     */
    public VxRemoteTable getTopSpaceAllocationTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 33, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 34 is a no-argument table getter.
     */
    public VxRemoteTable getTopTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 34, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 35 is a no-argument table getter and the last of them before the name-generation
     * methods.
     */
    public VxRemoteTable getUnDiskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 35, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 36 sends a prefix String and then an int type as a primitive, and reads back one
     * String.
     */
    public String getUniqueName(String prefix, int type) throws RemoteException, VException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 36, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(prefix);
		out.writeInt(type);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 37 writes count after type, both as primitive ints. The String array comes back as
     * a single serialized object, so one readObject and one cast recover it whole.
     */
    public String[] getUniqueNames(String prefix, int type, int count) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 37, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(prefix);
		out.writeInt(type);
		out.writeInt(count);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String[] result = (String[]) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 38 has no arguments and a String result, with VException passed through.
     */
    public String getVendorNameAbbrev() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 38, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 39 is a no-argument table getter.
     */
    public VxRemoteTable getVolumeTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 39, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 40 sends a task id String and returns the VxTaskProps read from the reply.
     */
    public VxTaskProps getVxTaskProps(String taskId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 40, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(taskId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxTaskProps result = (VxTaskProps) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 41 is the last no-argument table getter, and it declares only RemoteException.
     */
    public VxRemoteTable getVxTaskTable() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 41, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxRemoteTable result = (VxRemoteTable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 42 sends the VxvmId and then a field name, and returns a single String.
     */
    public String getVxvmField(VxvmId vxvmId, String field) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 42, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(vxvmId);
		out.writeObject(field);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		String result = (String) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 43 writes the whole array of field names as one object after the id. The reply is
     * a raw Hashtable, and the stub does not check its keys or values.
     */
    public Hashtable getVxvmFields(VxvmId vxvmId, String[] fields) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 43, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(vxvmId);
		out.writeObject(fields);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Hashtable result = (Hashtable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 44 has no arguments and returns a VxvmServices object through the usual readObject
     * and cast path.
     */
    public VxvmServices getVxvmServices() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 44, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxvmServices result = (VxvmServices) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 45 reads a boolean with readBoolean. Like the int results it needs only an
     * IOException clause while reading.
     */
    public boolean hasActiveCluster() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 45, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 46 returns a primitive boolean and lets VException through.
     */
    public boolean hasRaidLicense() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 46, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 47 returns a primitive boolean and lets VException through.
     */
    public boolean hasVxFSLicense() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 47, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 48 returns a primitive boolean and lets VException through.
     */
    public boolean hasVxvmLicense() throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 48, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 49 opens a session for a host given as a String. Its seven arguments go out as
     * version, host, user, password, asyncMesg, locale and then flag, and the reply is a
     * VxSessionId. Only RuntimeException and RemoteException clauses come before the catch-all.
     */
    public VxSessionId initialize(VxVersion version, String host, String user, String password, VxAsyncMesg asyncMesg, Locale locale, boolean flag) throws RemoteException, VxVersionMismatchException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 49, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(version);
		out.writeObject(host);
		out.writeObject(user);
		out.writeObject(password);
		out.writeObject(asyncMesg);
		out.writeObject(locale);
		// The flag goes last as a primitive boolean, and the receiver must read it with
		// readBoolean after the locale object.
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxSessionId result = (VxSessionId) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 50 matches operation 49 except that the host is an InetAddress serialized in the
     * second position. Because the overloads differ only in that parameter, the index alone tells
     * the receiver which one to run.
     */
    public VxSessionId initialize(VxVersion version, InetAddress address, String user, String password, VxAsyncMesg asyncMesg, Locale locale, boolean flag) throws RemoteException, VxVersionMismatchException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 50, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(version);
		out.writeObject(address);
		out.writeObject(user);
		out.writeObject(password);
		out.writeObject(asyncMesg);
		out.writeObject(locale);
		out.writeBoolean(flag);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		VxSessionId result = (VxSessionId) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 51 sends a Hashtable as a generic request and returns a Hashtable. Every key and
     * value must be serializable, or marshalling fails before the call is sent. This method is
     * separate from ref.invoke, which it uses to carry the call.
     */
    public Hashtable invoke(Hashtable request) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 51, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(request);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Hashtable result = (Hashtable) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 52 returns a primitive boolean and declares only RemoteException.
     */
    public boolean isAdvfsInstalled() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 52, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 53 returns a primitive boolean and declares only RemoteException.
     */
    public boolean isVoldActive() throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 53, interfaceHash);
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 54 has no result. Of its five arguments, the boolean is written as a primitive
     * between arg2 and arg3, and that position is part of what the receiver reads.
     */
    public void mountTask(VxUserId userId, String arg1, String arg2, boolean flag, String arg3) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 54, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(arg1);
		out.writeObject(arg2);
		out.writeBoolean(flag);
		out.writeObject(arg3);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 55 has the same argument shape as abort, a user id and a name, and no result.
     */
    public void pause(VxUserId userId, String name) throws RemoteException, VException, VxRequestException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 55, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 56 sends a user id, a Properties object and a file name, and reads the answer with
     * readBoolean. Only RemoteException is declared.
     */
    public boolean preferenceFileExists(VxUserId userId, Properties properties, String fileName) throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 56, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(properties);
		out.writeObject(fileName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		boolean result = in.readBoolean();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 57 sends a file name and reads back a Properties object. It declares IOException,
     * so its catch chain differs from most methods here.
     */
    public Properties readClientDefaultPreferences(String fileName) throws IOException, RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 57, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(fileName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Properties result = (Properties) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    // This IOException clause stands in for a RemoteException clause. RemoteException,
	    // MarshalException and UnmarshalException all extend IOException, so the one clause
	    // rethrows them and any other IOException unchanged.
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 58 sends a user id and then a file name, and reads back a Properties object. Its
     * exception handling is the same as operation 57.
     */
    public Properties readUserPreferences(VxUserId userId, String fileName) throws IOException, RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 58, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(fileName);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    try {
		ObjectInput in = call.getInputStream();
		Properties result = (Properties) in.readObject();
		return result;
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling return", e);
	    } finally {
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 59 sends only a user id and has no result, so the call is released directly after
     * invoke.
     */
    public void rescanDisks(VxUserId userId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 59, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 60 has the same shape as abort and pause: a user id and a name out, and nothing
     * back.
     */
    public void resume(VxUserId userId, String name) throws RemoteException, VException, VxRequestException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 60, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(name);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 61 sends a session id and a VxAsyncMesg and has no result. With only
     * RemoteException declared, any other checked exception is wrapped.
     */
    public void setAsyncMesg(VxSessionId sessionId, VxAsyncMesg asyncMesg) throws RemoteException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 61, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(sessionId);
		out.writeObject(asyncMesg);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 62 has no result, and its wire order is vxvmId, field, value and then userId.
     */
    public void setVxvmField(VxvmId vxvmId, String field, String value, VxUserId userId) throws RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 62, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(vxvmId);
		out.writeObject(field);
		out.writeObject(value);
		out.writeObject(userId);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 63 has no result. The int value is written last as a primitive, after the user id
     * and name objects.
     */
    public void throttle(VxUserId userId, String name, int value) throws RemoteException, VException, VxRequestException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 63, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(name);
		out.writeInt(value);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    /**
     * Operation 64 is the last entry in the table and has no result. Like operations 57 and 58 it
     * declares IOException, whose clause also carries remote failures.
     */
    public void writeUserPreferences(VxUserId userId, Properties properties, String name1, String name2) throws IOException, RemoteException, VException {
	try {
	    RemoteCall call = ref.newCall(this, operations, 64, interfaceHash);
	    try {
		ObjectOutput out = call.getOutputStream();
		out.writeObject(userId);
		out.writeObject(properties);
		out.writeObject(name1);
		// name1 is written before name2, so the two Strings keep their positions on the receiving
		// side.
		out.writeObject(name2);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling arguments", e);
	    }
	    ref.invoke(call);
	    ref.done(call);
	} catch (RuntimeException e) {
	    throw e;
	} catch (IOException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
