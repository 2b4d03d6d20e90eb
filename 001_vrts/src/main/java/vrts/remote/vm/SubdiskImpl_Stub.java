/*
 * Acts as the client-side proxy for the subdisk remote service. Each method opens a call through
 * the inherited remote reference, giving its position in the operations table and the interface
 * hash. It then writes its arguments to the call's output stream and has the reference run the
 * call; non-void methods also read back and cast the result. The operation numbers and the order
 * and kinds of values written must match the server-side dispatcher that reads them. After a
 * successful invoke, each method calls ref.done. Errors are sorted into what each signature
 * declares: runtime and remote exceptions pass through, and any other exception not listed is
 * wrapped in UnexpectedException.
 */
package vrts.remote.vm;

import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class SubdiskImpl_Stub extends java.rmi.server.RemoteStub 
implements Subdisk, java.rmi.Remote
{
	/**
	 * This table must list the same signatures in the same order as the dispatcher's table,
	 * because the index passed to newCall is a position in this array.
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

	/**
	 * Leaves the inherited remote reference unset; the other constructor supplies it, and every
	 * method here calls through it.
	 */
	public SubdiskImpl_Stub() {
	}

	public SubdiskImpl_Stub(java.rmi.server.RemoteRef remoteref) {
		super(remoteref);
	}

	public vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId vxvmid)
		throws java.rmi.RemoteException {
		try {
			// Operation 0, sent with the shared hash; the server refuses the call if its hash
			// differs.
			java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 0, 7946060542192238664L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(vxvmid);
			} catch (java.io.IOException iocue){
				throw new java.rmi.MarshalException("error marshalling arguments", iocue);
			}
			// Sends the call and reads the reply header; if the server reported an exception, it
			// is thrown here instead of reaching the result read below.
			ref.invoke(remotecall);
			vrts.vxfw.services.tables.VxRemoteTable vxremotetable;
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				vxremotetable = (vrts.vxfw.services.tables.VxRemoteTable) objectinput.readObject();
			} catch (java.io.IOException iocue) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", cnfe);
			} finally {
				// done runs whether the result read succeeds or fails, so the reference can clean
				// up or reuse the connection in both cases.
				ref.done(remotecall);
			}
			return vxremotetable;
		} catch (java.lang.RuntimeException rte) {
			throw rte;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public vrts.vxfw.services.tables.VxRemoteTable getAllSubdiskTable()
		throws java.rmi.RemoteException	{
		try {
			// There are no arguments, so invoke follows newCall directly and the output stream is
			// never touched.
			java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 1, 7946060542192238664L);
			ref.invoke(remotecall);

			vrts.vxfw.services.tables.VxRemoteTable vxremotetable;
			try {
				ObjectInput objectinput1 = remotecall.getInputStream();

				vxremotetable = (vrts.vxfw.services.tables.VxRemoteTable) objectinput1.readObject();
			} catch (java.io.IOException iocue) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", cnfe);
			} finally {
				ref.done(remotecall);
			}
			return vxremotetable;
		} catch (java.lang.RuntimeException rte) {
			throw rte;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		}  catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public vrts.remote.vm.SubdiskProps getProps(vrts.remote.vm.db.VxvmObjectId vxvmobjectid)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
		try {
			java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 2, 7946060542192238664L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(vxvmobjectid);
			} catch (java.io.IOException iocue){
					throw new java.rmi.MarshalException("error marshalling arguments", iocue);
			}
			ref.invoke(remotecall);
			vrts.remote.vm.SubdiskProps subdiskprops;
			try {
				ObjectInput objectinput = remotecall.getInputStream();
				subdiskprops = (vrts.remote.vm.SubdiskProps) objectinput.readObject();
			} catch (java.io.IOException iocue) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", cnfe);
			} finally {
				ref.done(remotecall);
			}
			return subdiskprops;
		} catch (java.lang.RuntimeException rte) {
			throw rte;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch (vrts.gui.util.VException vve) {
			throw vve;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public java.util.Hashtable invoke(java.util.Hashtable hashtable)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
		try	{
			java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 3, 7946060542192238664L);
			try {
				ObjectOutput objectoutput1 = remotecall.getOutputStream();
				// The whole request table is serialized, so every key and value in it must be
				// serializable; otherwise writeObject fails with an IOException, which is reported
				// as MarshalException.
				objectoutput1.writeObject(hashtable);
			} catch (java.io.IOException iocue) {
					throw new java.rmi.MarshalException("error marshalling arguments", iocue);
			}
			ref.invoke(remotecall);
			java.util.Hashtable hashtable1;
			try	{
				ObjectInput objectinput2 = remotecall.getInputStream();
				hashtable1 = (java.util.Hashtable) objectinput2.readObject();
			} catch (java.io.IOException iocue) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", iocue);
			} catch (java.lang.ClassNotFoundException cnfe) {
				throw new java.rmi.UnmarshalException("error unmarshalling return", cnfe);
			} finally {
				ref.done(remotecall);
			}
			return hashtable1;
		} catch (java.lang.RuntimeException rexp) {
			throw rexp;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch (vrts.gui.util.VException vve) {
			throw vve;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public void join(java.util.Vector vector, java.lang.String s, vrts.vxfw.util.VxUserId vxuserid)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
        try {
        	java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 4, 7946060542192238664L);
			try {
				ObjectOutput objectoutput1 = remotecall.getOutputStream();
				objectoutput1.writeObject(vector);
				objectoutput1.writeObject(s);
				objectoutput1.writeObject(vxuserid);
			} catch (java.io.IOException iocue) {
				throw new java.rmi.MarshalException("error marshalling arguments", iocue);
			}
			ref.invoke(remotecall);
			// No value comes back, so done follows invoke directly and nothing is read from the
			// input stream.
			ref.done(remotecall);
		} catch (java.lang.RuntimeException rte) {
			throw rte;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch (vrts.gui.util.VException e) {
		 	throw e;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public void move(java.util.Vector vector, vrts.remote.vm.db.VxvmId vxvmid, long l, int i, vrts.vxfw.util.VxUserId vxuserid)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
		try {
        java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 5, 7946060542192238664L);
		try {
			ObjectOutput objectoutput3 = remotecall.getOutputStream();
			objectoutput3.writeObject(vector);
			objectoutput3.writeObject(vxvmid);
			// The long and the int go out as primitives between the two objects; the dispatcher
			// reads them back in the same order with readLong and readInt.
			objectoutput3.writeLong(l);
			objectoutput3.writeInt(i);
			objectoutput3.writeObject(vxuserid);
		} catch (java.io.IOException iocue) {
			throw new java.rmi.MarshalException("error marshalling arguments", iocue);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);    
		} catch (java.lang.RuntimeException rexp) {
			throw rexp;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch ( vrts.gui.util.VException vve) {
			throw vve;
		} catch (java.lang.Exception e) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", e);
		}
	}

	public void remove(vrts.remote.vm.db.VxvmId vxvmid, vrts.vxfw.util.VxUserId vxuserid)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
        try {
        java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 6, 7946060542192238664L);
		try {
			ObjectOutput objectoutput2 = remotecall.getOutputStream();
			// The object id is written first and the user id second, the order in which the
			// dispatcher reads them.
			objectoutput2.writeObject(vxvmid);
			objectoutput2.writeObject(vxuserid);
		} catch (java.io.IOException iocue) {
			throw new java.rmi.MarshalException("error marshalling arguments", iocue);
		}
		ref.invoke(remotecall);
		ref.done(remotecall);
        } catch (java.lang.RuntimeException rexp) {
        	throw rexp;
    	} catch (java.rmi.RemoteException rex) {
        	throw rex;
    	} catch (vrts.gui.util.VException vve) {
            throw vve;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}

	public void split(vrts.remote.vm.db.VxvmId vxvmid, int i, vrts.vxfw.util.VxUserId vxuserid)
		throws java.rmi.RemoteException, vrts.gui.util.VException {
		try	{
			java.rmi.server.RemoteCall remotecall = ref.newCall((java.rmi.server.RemoteObject)this, operations, 7, 7946060542192238664L);
			try {
				ObjectOutput objectoutput = remotecall.getOutputStream();
				objectoutput.writeObject(vxvmid);
				// The int is written as a primitive between the id and the user id, matching the
				// dispatcher's read order.
				objectoutput.writeInt(i);
				objectoutput.writeObject(vxuserid);
			} catch (java.io.IOException iocue) {
				throw new java.rmi.MarshalException("error marshalling arguments", iocue);
			}
			ref.invoke(remotecall);
			ref.done(remotecall);
		} catch (java.lang.RuntimeException rexp) {
			throw rexp;
		} catch (java.rmi.RemoteException rex) {
			throw rex;
		} catch (vrts.gui.util.VException vve) {
			throw vve;
		} catch (java.lang.Exception npe) {
			throw new java.rmi.UnexpectedException("undeclared checked exception", npe);
		}
	}
}
