/*
 * Receives remote calls for a volume-management server object and runs each one on a local
 * VolumeImpl. The RMI runtime passes dispatch the call's streams, an operation number and an
 * interface hash. dispatch checks the hash, then picks the case whose number equals the method's
 * index in the operations table. That case reads the arguments in signature order, releases the
 * input stream, calls the matching VolumeImpl method, then opens the result stream and writes any
 * return value. The table, the case numbers and the read order must stay in step with the client
 * stub, and no state is kept between calls.
 */
package vrts.remote.vm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Server-side skeleton for VolumeImpl, with one switch case per remote method. It holds no
 * per-call fields, so concurrent calls share only the constant operations table and interface
 * hash.
 */
public final class VolumeImpl_Skel implements Skeleton {
	/**
	 * Signatures listed by method name, where entry i is the method served by case i in dispatch:
	 * addFileSystem is number 0, getAlertTable is 8, invoke is 22 and umount is 39, giving forty
	 * entries in all. Inserting, removing or reordering an entry shifts every later number, and
	 * the stub's calls would then land in the wrong case.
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
	 * Returns a copy of the array, so a caller that replaces or reorders its elements cannot
	 * disturb the shared static table. The Operation objects inside are the same instances, not
	 * copies.
	 */
	public Operation[] getOperations() {
		return (Operation[])operations.clone();
	}

	/**
	 * Serves one remote call. Here obj is the exported server, call carries the serialized
	 * arguments and the reply, opnum is an index into operations, and hash identifies the
	 * interface the client stub was built from. Exceptions thrown by the server method or by
	 * marshalling leave this method unchanged, and the RMI runtime that invoked dispatch returns
	 * them to the client as an exceptional result.
	 */
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
		// Checking the hash before reading any argument makes a stub built against a different
		// method list fail at once, instead of decoding arguments with the wrong layout.
		if (hash != interfaceHash)
			throw new SkeletonMismatchException("interface hash mismatch");

		// obj must be the VolumeImpl this skeleton was registered for. Any other type fails this
		// cast with ClassCastException before a case is chosen.
		VolumeImpl server = (VolumeImpl) obj;
		// Each case declares its arguments before the try block. The two catch clauses always
		// throw, so the compiler treats every argument as assigned once the try finishes, and the
		// server call can use them directly.
		switch (opnum) {

		// addFileSystem takes eight arguments: a volume id, three strings, a boolean, two more
		// strings and the user id. The reads below must follow exactly that order and those types.
		case 0:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			java.lang.String arg3;
			java.lang.String arg4;
			boolean arg5;
			java.lang.String arg6;
			java.lang.String arg7;
			vrts.vxfw.util.VxUserId arg8;
			try {
				// The input stream is positioned just after the call header, so the first read
				// yields the first argument the stub wrote.
				ObjectInput in = call.getInputStream();
				// readObject may return null if the client passed null, and the cast lets null
				// through unchanged to the server method.
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (java.lang.String) in.readObject();
				// The boolean is a primitive, so it is read with readBoolean, matching the stub's
				// writeBoolean. Reading it with readObject would misalign every following
				// argument.
				arg5 = in.readBoolean();
				arg6 = (java.lang.String) in.readObject();
				arg7 = (java.lang.String) in.readObject();
				arg8 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				// Stream or deserialization failures are wrapped as UnmarshalException, so the
				// client can tell a bad request apart from a failure inside the server method.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				// Raised when an argument's class cannot be found or loaded on the server side. It
				// gets the same wrapping as an I/O error.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// Runs on success and on failure, so the input side of the call is released before
				// the server method starts. An unmarshalling error still releases it before the
				// exception leaves dispatch.
				call.releaseInputStream();
			}
			// If the server method throws, control leaves dispatch here and the result stream is
			// never opened. The runtime then sends the exception back in place of a normal reply.
			server.addFileSystem(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8);
			try {
				// Passing true marks a normal return. For a void method nothing is written after
				// it, but the reply header must still be sent or the client receives no
				// completion.
				call.getResultStream(true);
			} catch(IOException e) {
				// A failure while sending the reply becomes MarshalException. At this point the
				// server method has already run, so its effects remain even though the client sees
				// an error.
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// addLog reads a volume id, a string and the user id, in that order, then replies with an
		// empty normal return.
		case 1:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			vrts.vxfw.util.VxUserId arg3;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addLog(arg1, arg2, arg3);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// addMirror mixes object and primitive arguments. The order is volume id, boolean, int,
		// string, int, long, four strings and user id, and each primitive must use its own typed
		// read to stay aligned with the stub.
		case 2:
		{
			vrts.remote.vm.db.VxvmId arg1;
			boolean arg2;
			int arg3;
			java.lang.String arg4;
			int arg5;
			long arg6;
			java.lang.String arg7;
			java.lang.String arg8;
			java.lang.String arg9;
			java.lang.String arg10;
			vrts.vxfw.util.VxUserId arg11;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				// The boolean, the two ints and the long come in here in stub order. For example,
				// the long is read only after the string between the ints, because that is where
				// it sits in the signature.
				arg2 = in.readBoolean();
				arg3 = in.readInt();
				arg4 = (java.lang.String) in.readObject();
				arg5 = in.readInt();
				arg6 = in.readLong();
				arg7 = (java.lang.String) in.readObject();
				arg8 = (java.lang.String) in.readObject();
				arg9 = (java.lang.String) in.readObject();
				arg10 = (java.lang.String) in.readObject();
				arg11 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.addMirror(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// changeLayout takes two volume ids, then a byte, two ints, a boolean, three strings and
		// the user id.
		case 3:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.remote.vm.db.VxvmId arg2;
			byte arg3;
			int arg4;
			int arg5;
			boolean arg6;
			java.lang.String arg7;
			java.lang.String arg8;
			java.lang.String arg9;
			vrts.vxfw.util.VxUserId arg10;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.remote.vm.db.VxvmId) in.readObject();
				// The byte argument is read with readByte. A single byte sits on the stream here,
				// not a serialized object.
				arg3 = in.readByte();
				arg4 = in.readInt();
				arg5 = in.readInt();
				arg6 = in.readBoolean();
				arg7 = (java.lang.String) in.readObject();
				arg8 = (java.lang.String) in.readObject();
				arg9 = (java.lang.String) in.readObject();
				arg10 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.changeLayout(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// destroy receives a Vector and the user id. The Vector's elements are not inspected here,
		// so their types and any null Vector go through to the server method as sent.
		case 4:
		{
			java.util.Vector arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.util.Vector) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.destroy(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// disable and enable, in case 6, share the same two-argument layout: volume id, then user
		// id.
		case 5:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.disable(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 6:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.enable(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// fsck reads a volume id, a string, a boolean, three strings and the user id. The boolean
		// is the third value on the stream.
		case 7:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			boolean arg3;
			java.lang.String arg4;
			java.lang.String arg5;
			java.lang.String arg6;
			vrts.vxfw.util.VxUserId arg7;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = in.readBoolean();
				arg4 = (java.lang.String) in.readObject();
				arg5 = (java.lang.String) in.readObject();
				arg6 = (java.lang.String) in.readObject();
				arg7 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.fsck(arg1, arg2, arg3, arg4, arg5, arg6, arg7);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// getAlertTable starts a run of cases from 8 through 16 that each take only a volume id
		// and return an object. The object is serialized with writeObject, and a null result is
		// sent as null.
		case 8:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// The result is obtained before the result stream is opened. If the server method
			// throws, nothing has been written yet, and the exceptional reply stays well formed.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getAlertTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				// The returned table object is serialized into the reply, so its class must be
				// serializable or the write fails with MarshalException.
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 9:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same flow as case 8, but the result comes from getDataDiskTable.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getDataDiskTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 10:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same flow again, with the result taken from getDiskTable.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getDiskTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 11:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Returns a FileSystemProps object rather than a table, but it is still written with
			// writeObject.
			vrts.remote.disk.FileSystemProps result = server.getFileSystemProps(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 12:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// getFileSystemType returns a primitive byte, so the reply uses writeByte to match the
			// stub's readByte.
			byte result = server.getFileSystemType(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				// Exactly one byte follows the return header. The byte's meaning is defined by the
				// server method, not by this skeleton.
				out.writeByte(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 13:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same single-id, object-result pattern as cases 8 to 11, calling getLogDiskTable.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getLogDiskTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 14:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same pattern, calling getLogTable.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getLogTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 15:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same pattern, calling getMirrorTable.
			vrts.vxfw.services.tables.VxRemoteTable result = server.getMirrorTable(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 16:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Same pattern, returning a VolumeProps object from getProps.
			vrts.remote.vm.VolumeProps result = server.getProps(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// getRelayoutStatus reads a volume id and the user id, then returns a String. The String
		// is written with writeObject, so null remains possible.
		case 17:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			java.lang.String result = server.getRelayoutStatus(arg1, arg2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// getVfstabEntry is the only call here whose arguments are just two strings, with no
		// volume id and no user id.
		case 18:
		{
			java.lang.String arg1;
			java.lang.String arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.lang.String) in.readObject();
				arg2 = (java.lang.String) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			vrts.vxfw.services.util.VfstabEntry result = server.getVfstabEntry(arg1, arg2);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 19:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Returns a single VxvmTreeNode object, serialized with writeObject.
			vrts.remote.vm.VxvmTreeNode result = server.getVxvmTree(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 20:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// Returns a Vector from getVxvmTreeVector. Its elements are serialized along with it,
			// so each one must be serializable.
			java.util.Vector result = server.getVxvmTreeVector(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// growVol reads a volume id, a long, a string and the user id, and gives no result value.
		case 21:
		{
			vrts.remote.vm.db.VxvmId arg1;
			long arg2;
			java.lang.String arg3;
			vrts.vxfw.util.VxUserId arg4;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				// The long is read with readLong, matching the stub's writeLong. It occupies eight
				// bytes on the stream.
				arg2 = in.readLong();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.growVol(arg1, arg2, arg3, arg4);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// invoke takes one Hashtable and returns one. The keys and values are whatever the client
		// serialized, and they pass to the server method without any checks here.
		case 22:
		{
			java.util.Hashtable arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.util.Hashtable) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			java.util.Hashtable result = server.invoke(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 23:
		{
			vrts.remote.vm.db.VxvmId arg1;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			// isOpen returns a primitive boolean, written below with writeBoolean so the stub can
			// read it back with readBoolean.
			boolean result = server.isOpen(arg1);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeBoolean(result);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// mount reads a volume id, a string, a boolean, a string and the user id.
		case 24:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			boolean arg3;
			java.lang.String arg4;
			vrts.vxfw.util.VxUserId arg5;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = in.readBoolean();
				arg4 = (java.lang.String) in.readObject();
				arg5 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.mount(arg1, arg2, arg3, arg4, arg5);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// prepareForRestore takes two strings and the user id, with no volume id.
		case 25:
		{
			java.lang.String arg1;
			java.lang.String arg2;
			vrts.vxfw.util.VxUserId arg3;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.lang.String) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.prepareForRestore(arg1, arg2, arg3);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// recover has the same Vector-plus-user-id layout as destroy in case 4.
		case 26:
		{
			java.util.Vector arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.util.Vector) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.recover(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// relayoutReverse and relayoutStart, in case 28, both take a volume id and the user id,
		// and neither returns a value.
		case 27:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.relayoutReverse(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 28:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.relayoutStart(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// removeLog reads a volume id, a string and the user id.
		case 29:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			vrts.vxfw.util.VxUserId arg3;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeLog(arg1, arg2, arg3);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// removeLog3 identifies its target by strings and an int rather than by a volume id. The
		// order is string, string, int, string, user id.
		case 30:
		{
			java.lang.String arg1;
			java.lang.String arg2;
			int arg3;
			java.lang.String arg4;
			vrts.vxfw.util.VxUserId arg5;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.lang.String) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				// The int sits between the second and third strings, so it is read here with
				// readInt.
				arg3 = in.readInt();
				arg4 = (java.lang.String) in.readObject();
				arg5 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeLog3(arg1, arg2, arg3, arg4, arg5);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// removeMirror3 has exactly the same argument layout as removeLog3 in case 30 but calls a
		// different server method.
		case 31:
		{
			java.lang.String arg1;
			java.lang.String arg2;
			int arg3;
			java.lang.String arg4;
			vrts.vxfw.util.VxUserId arg5;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (java.lang.String) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = in.readInt();
				arg4 = (java.lang.String) in.readObject();
				arg5 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeMirror3(arg1, arg2, arg3, arg4, arg5);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// removeSnapshot takes a volume id and the user id.
		case 32:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.removeSnapshot(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// rename, resize in case 34 and set_opts in case 35 share one layout: volume id, two
		// strings, user id.
		case 33:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			java.lang.String arg3;
			vrts.vxfw.util.VxUserId arg4;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.rename(arg1, arg2, arg3, arg4);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 34:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			java.lang.String arg3;
			vrts.vxfw.util.VxUserId arg4;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.resize(arg1, arg2, arg3, arg4);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		case 35:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			java.lang.String arg3;
			vrts.vxfw.util.VxUserId arg4;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.set_opts(arg1, arg2, arg3, arg4);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// set_rdpol reads a volume id, a string, a second volume id and the user id. The second id
		// comes after the string on the stream.
		case 36:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			vrts.remote.vm.db.VxvmId arg3;
			vrts.vxfw.util.VxUserId arg4;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg4 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.set_rdpol(arg1, arg2, arg3, arg4);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// snapshot reads a volume id, one string and the user id.
		case 37:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			vrts.vxfw.util.VxUserId arg3;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.snapshot(arg1, arg2, arg3);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// snapstart reads a volume id, three strings and the user id.
		case 38:
		{
			vrts.remote.vm.db.VxvmId arg1;
			java.lang.String arg2;
			java.lang.String arg3;
			java.lang.String arg4;
			vrts.vxfw.util.VxUserId arg5;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (java.lang.String) in.readObject();
				arg3 = (java.lang.String) in.readObject();
				arg4 = (java.lang.String) in.readObject();
				arg5 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.snapstart(arg1, arg2, arg3, arg4, arg5);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// umount, the last entry in operations, takes a volume id and the user id.
		case 39:
		{
			vrts.remote.vm.db.VxvmId arg1;
			vrts.vxfw.util.VxUserId arg2;
			try {
				ObjectInput in = call.getInputStream();
				arg1 = (vrts.remote.vm.db.VxvmId) in.readObject();
				arg2 = (vrts.vxfw.util.VxUserId) in.readObject();
			} catch(IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch(ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}
			server.umount(arg1, arg2);
			try {
				call.getResultStream(true);
			} catch(IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Any operation number outside 0 to 39 has no entry in the table. It is rejected without
		// reading any arguments.
		default:
			throw new UnmarshalException("invalid method number");
		}
	}
	
	/**
	 * Compared with the hash every call carries. The stub and the skeleton must hold the same
	 * value for any call to be served.
	 */
	private static final long interfaceHash = 3393370986685770756L;
}
