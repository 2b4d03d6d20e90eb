/*
 * Acts as the server-side RMI skeleton that turns an incoming remote call into a call on a
 * DiskGroupImpl. dispatch first checks the interface hash, then uses the operation number as an
 * index into the operations table to choose a case. Each case reads the arguments from the call's
 * input stream in parameter order, releases that stream, calls the matching method, and opens the
 * result stream. Non-void methods also write their returned object there. Exceptions thrown by the
 * server methods themselves leave dispatch unchanged, since only stream errors are caught.
 */
package vrts.remote.vm;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

public final class DiskGroupImpl_Skel implements Skeleton {
    /**
     * An opnum is the index of an entry in this array, so the order here fixes the numbering the
     * caller must use. Entries run alphabetically by method name; for example, opnum 1 is destroy
     * and opnum 11 is upgrade.
     */
    private static final Operation[] operations = {
	new Operation("void deport(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void destroy(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getDGExplorerTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getFSVolumeTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.remote.vm.DiskGroupProps getProps(vrts.remote.vm.db.VxvmId)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getVolumeTable(vrts.remote.vm.db.VxvmId)"),
	new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new Operation("void recover(java.util.Vector, vrts.vxfw.util.VxUserId)"),
	new Operation("void rename(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void upgrade(java.util.Vector, vrts.vxfw.util.VxUserId)")
    };

    /**
     * Compared with the hash sent on every call. A call with any other value is refused with
     * SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = 9219309602718832431L;
    
    @Override
	public Operation[] getOperations() {
	// A clone is returned so callers cannot alter the shared static array that the opnums index.
	return (Operation[]) operations.clone();
    }

    @Override
	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("interface hash mismatch");

	// The cast assumes the exported object is a DiskGroupImpl. Any other Remote fails here with
	// ClassCastException before anything is read.
	DiskGroupImpl server = (DiskGroupImpl) obj;
	switch (opnum) {
	// deport: four objects are read as id, new name, host name and user. A null or empty name or
	// host only drops that option inside deport.
	case 0:
	    {
		VxvmId arg1;
		String arg2;
		String arg3;
		VxUserId arg4;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		    arg2 = (String) in.readObject();
		    arg3 = (String) in.readObject();
		    arg4 = (VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Released in finally, so the input side is closed whether or not unmarshalling
		    // succeeded, and always before the server method runs.
		    call.releaseInputStream();
		}
		server.deport(arg1, arg2, arg3, arg4);
		try {
		    // true marks a normal return. For a void method nothing is written, and opening the
		    // result stream alone completes the call.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// destroy: the id is read first, then the user whose authorization destroy checks.
	case 1:
	    {
		VxvmId arg1;
		VxUserId arg2;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		    arg2 = (VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.destroy(arg1, arg2);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getAlertTable: the VxRemoteTable returned by the server is written with writeObject. The
	// same read, call and write pattern repeats for the other table getters.
	case 2:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		VxRemoteTable result = server.getAlertTable(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getDGExplorerTable: takes a single id argument.
	case 3:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		VxRemoteTable result = server.getDGExplorerTable(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getDiskTable: takes a single id argument, like the other table getters.
	case 4:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		VxRemoteTable result = server.getDiskTable(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getFSVolumeTable: the result is the filtered view built by the server, written the same way
	// as an unfiltered table.
	case 5:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		VxRemoteTable result = server.getFSVolumeTable(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getProps: the server returns null after reporting an error, and that null is written like
	// any other result.
	case 6:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		DiskGroupProps result = server.getProps(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// getVolumeTable: takes a single id argument.
	case 7:
	    {
		VxvmId arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		VxRemoteTable result = server.getVolumeTable(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// invoke: the Hashtable argument is read whole, and the result, including null, is written as
	// is.
	case 8:
	    {
		Hashtable arg1;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (Hashtable) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		Hashtable result = server.invoke(arg1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// recover: the Vector of disk-group names is read before the user, matching the parameter
	// order. Case 11, upgrade, reads the same two types.
	case 9:
	    {
		Vector arg1;
		VxUserId arg2;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (Vector) in.readObject();
		    arg2 = (VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.recover(arg1, arg2);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// rename: reads id, new name and user. The rename work itself runs in the task that the server
	// method creates.
	case 10:
	    {
		VxvmId arg1;
		String arg2;
		VxUserId arg3;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (VxvmId) in.readObject();
		    arg2 = (String) in.readObject();
		    arg3 = (VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.rename(arg1, arg2, arg3);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	// upgrade: a Vector of names and a user, like recover.
	case 11:
	    {
		Vector arg1;
		VxUserId arg2;
		
		try {
		    ObjectInput in = call.getInputStream();
		    arg1 = (Vector) in.readObject();
		    arg2 = (VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.upgrade(arg1, arg2);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	default:
	    // Any opnum outside 0 to 11 is rejected as an UnmarshalException after the arguments are
	    // left unread.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
