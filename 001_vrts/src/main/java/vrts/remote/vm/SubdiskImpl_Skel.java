/*
 * Dispatches remote calls on a subdisk service object on the server side. The RMI runtime passes
 * in the target object, an open call, an operation number and an interface hash. dispatch reads
 * that operation's arguments, calls the matching method on SubdiskImpl and writes back any return
 * value. The operation number is a position in the operations table, so the table's order, and the
 * order and kinds of values read in each case, must match what the client stub writes. Each case
 * finishes reading and releases the input stream before it calls the target, then opens the result
 * stream to report a normal return.
 */
package vrts.remote.vm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.UnmarshalException;

import vrts.vxfw.util.VxUserId;

public final class SubdiskImpl_Skel implements java.rmi.server.Skeleton
{
	/**
	 * A method's position in this table is the operation number that dispatch switches on, so
	 * reordering or inserting an entry changes which method each incoming number reaches.
	 */
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"),
		new java.rmi.server.Operation("vrts.vxfw.services.tables.VxRemoteTable getAllSubdiskTable()"),
		new java.rmi.server.Operation("vrts.remote.vm.SubdiskProps getProps(vrts.remote.vm.db.VxvmObjectId)"),
		new java.rmi.server.Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
		new java.rmi.server.Operation("void join(java.util.Vector, java.lang.String, vrts.vxfw.util.VxUserId)"),
		new java.rmi.server.Operation("void move(java.util.Vector, vrts.remote.vm.db.VxvmId, long, int, vrts.vxfw.util.VxUserId)"),
		new java.rmi.server.Operation("void remove(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
		new java.rmi.server.Operation("void split(vrts.remote.vm.db.VxvmId, int, vrts.vxfw.util.VxUserId)")
	};

	private static final long interfaceHash = 7946060542192238664L;

	public java.rmi.server.Operation[] getOperations() {
		// Returns a copy of the array so callers cannot replace entries in the shared static
		// table; the Operation objects inside it are still shared.
		return (java.rmi.server.Operation[]) operations.clone();
	}

	public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall remotecall, int opnum, long hash)
		throws java.lang.Exception
	{
		// The client sends this hash with every call; a different value means the caller was built
		// against another set of remote methods, so the call is refused before any argument is
		// read.
		if (hash != 7946060542192238664L) {
			throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
		// The cast throws ClassCastException if the runtime passes an object of another class to
		// this skeleton.
		SubdiskImpl impl = (SubdiskImpl) remote;
		switch (opnum)
		{
		case 0:
			vrts.remote.vm.db.VxvmId vxvmid;
			// A broken stream and a class not found locally are both reported as
			// UnmarshalException, and the finally block releases the input stream whether reading
			// succeeds or fails.
			try {
				ObjectInput objectinput2 = remotecall.getInputStream();				
				vxvmid = (vrts.remote.vm.db.VxvmId) objectinput2.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			vrts.vxfw.services.tables.VxRemoteTable vxremotetable = impl.getAlertTable(vxvmid);
			try {
				// Passing true marks a normal return; an exception thrown by the target skips this
				// step and propagates out of dispatch for the runtime to handle.
				ObjectOutput objectoutput2 = remotecall.getResultStream(true);
				objectoutput2.writeObject(vxremotetable);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", 	mrsae);
			}
			break;
		case 1:
			// This operation takes no arguments, so the input stream is released without being
			// read.
			remotecall.releaseInputStream();
			vrts.vxfw.services.tables.VxRemoteTable vxremotetable2 = impl.getAllSubdiskTable();
			try {
				ObjectOutput objectoutput3 = remotecall.getResultStream(true);
				objectoutput3.writeObject(vxremotetable2);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", 	mrsae);
			}
			break;
		case 2:
			vrts.remote.vm.db.VxvmObjectId vxvmobjectid;
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				vxvmobjectid = (vrts.remote.vm.db.VxvmObjectId)objectinput.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			vrts.remote.vm.SubdiskProps subdiskprops = impl.getProps(vxvmobjectid);
			try {
				ObjectOutput objectoutput = remotecall.getResultStream(true);
				objectoutput.writeObject(subdiskprops);			
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		case 3:
			java.util.Hashtable hashtable;
			try {
				ObjectInput objectinput6 = remotecall.getInputStream();
				hashtable = (java.util.Hashtable) objectinput6.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			java.util.Hashtable hashtable2 = impl.invoke(hashtable);
			try {
				ObjectOutput objectoutput7 = remotecall.getResultStream(true);
				objectoutput7.writeObject(hashtable2);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		case 4:
			java.util.Vector vector;
			String s;
			VxUserId vxuserid3;
			try {
				// Arguments are read in exactly the order the stub writes them: the vector, then
				// the string, then the user id.
				ObjectInput objectinput5 = remotecall.getInputStream();	
				vector = (java.util.Vector) objectinput5.readObject();
				s = (String)objectinput5.readObject();
				vxuserid3 = (VxUserId)objectinput5.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			impl.join(vector, s, vxuserid3);
			try
			{
				// The method returns nothing, but the result stream is still opened so the caller
				// receives a normal-return reply with no value after it.
				ObjectOutput objectoutput8 = remotecall.getResultStream(true);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		case 5:
			java.util.Vector vector1;
			vrts.remote.vm.db.VxvmId vxvmid3;
			long moveLong;
			int moveInt;
			VxUserId vxuserid4;
			try {
				ObjectInput objectinput4 = remotecall.getInputStream();		
				vector1 = (java.util.Vector) objectinput4.readObject();
				vxvmid3 = (vrts.remote.vm.db.VxvmId) objectinput4.readObject();
				// Primitive arguments are read with readLong and readInt instead of readObject;
				// these must pair with writeLong and writeInt on the client side, or every later
				// read in this call is misaligned.
				moveLong = objectinput4.readLong();
				moveInt = objectinput4.readInt();
				vxuserid4 = (VxUserId)objectinput4.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			impl.move(vector1, vxvmid3, moveLong,moveInt,vxuserid4);
			try {
				ObjectOutput objectoutput9 = remotecall.getResultStream(true);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		case 6:
			vrts.remote.vm.db.VxvmId vxvmid1;
			VxUserId vxuserid1;			
			try {
				ObjectInput objectinput3 = remotecall.getInputStream();
				vxvmid1 = (vrts.remote.vm.db.VxvmId) objectinput3.readObject();
				vxuserid1 = (VxUserId)objectinput3.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			impl.remove(vxvmid1, vxuserid1);
			try {
				ObjectOutput objectoutput10 = remotecall.getResultStream(true);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		case 7:
			vrts.remote.vm.db.VxvmId vxvmid2;
			int splitInt;
			VxUserId vxuserid2;
			try {
				ObjectInput objectinput1 = remotecall.getInputStream();

				vxvmid2 = (vrts.remote.vm.db.VxvmId) objectinput1.readObject();
				// The int sits between the two objects in the stream, matching the stub's write
				// order.
				splitInt = objectinput1.readInt();
				vxuserid2 = (VxUserId)objectinput1.readObject();
			} catch (IOException iocue) {
				throw new UnmarshalException("error unmarshalling arguments", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new UnmarshalException("error unmarshalling arguments", cnfe);
			} finally {
				remotecall.releaseInputStream();
			}
			impl.split(vxvmid2, splitInt, vxuserid2);
			try {
				ObjectOutput objectoutput11 = remotecall.getResultStream(true);
			} catch (java.io.IOException mrsae) {
				throw new java.rmi.MarshalException("error marshalling return", mrsae);
			}
			break;
		default:
			// An operation number outside 0 to 7 has no matching method.
			throw new UnmarshalException("invalid method number");
		}
	}
}
