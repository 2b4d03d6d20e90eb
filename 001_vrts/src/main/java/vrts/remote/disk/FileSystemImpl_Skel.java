/*
 * Server-side RMI skeleton that turns an incoming remote call into a method call on a
 * FileSystemImpl. `dispatch` first rejects calls whose interface hash does not match. It then
 * selects the method by operation number and reads the arguments from the call's input stream in
 * declared order. After releasing the input stream it invokes the server method. Finally it opens
 * the result stream and writes the return value, or writes nothing for void methods. Operation
 * numbers are positions in the `operations` array, so the caller and this table must agree on that
 * order.
 */
package vrts.remote.disk;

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
import java.util.Hashtable;

import vrts.vxfw.util.VxUserId;

@SuppressWarnings("all")
public final class FileSystemImpl_Skel implements Skeleton {

    /**
     * Index in this array is the operation number used in dispatch: 0 fsck through 8 umount, in
     * alphabetical order. Reordering entries breaks every caller that sends numbers for the old
     * order.
     */
    private static final Operation[] operations = {
	new Operation("void fsck(java.lang.String, java.lang.String, " +
	    "vrts.vxfw.util.VxUserId)"),
	new Operation("java.lang.String getMkfsCommand(java.lang.String, " +
	    "vrts.vxfw.util.VxUserId)"),
	new Operation("vrts.remote.disk.FileSystemProps getProps()"),
	new Operation("long getUFSSize()"),
	new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
	new Operation("void mount(java.lang.String, java.lang.String, " +
	    "java.lang.String, vrts.vxfw.util.VxUserId)"),
	new Operation("void resize(java.lang.String, java.lang.String, " +
	    "vrts.vxfw.util.VxUserId)"),
	new Operation("void snapshot(java.lang.String, long, " +
	    "java.lang.String, java.lang.String, java.lang.String, " +
	    "vrts.vxfw.util.VxUserId)"),
	new Operation("boolean umount(vrts.vxfw.util.VxUserId)")
    };

    /**
     * Calls must carry this exact hash; any other value is rejected in dispatch before any
     * argument is read.
     */
    private static final long interfaceHash = -2170365538804820866L;

    public Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared operation table.
	try {	return (Operation[]) operations.clone();	}
	catch (Throwable th) {	throw rethrow(th);	}
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
        // Checked first so that a caller built against a different interface fails with
        // SkeletonMismatchException instead of misreading arguments.
        if (hash != interfaceHash)
            throw new SkeletonMismatchException("interface hash mismatch");
	
	// The cast assumes the runtime hands this skeleton only FileSystemImpl objects; any other type
	// throws ClassCastException.
	FileSystemImpl server = (FileSystemImpl) obj;
	switch (opnum) {

	case 0:	// fsck(String, String, VxUserId)
	    {
		java.lang.String $param_String_1;
		java.lang.String $param_String_2;
		vrts.vxfw.util.VxUserId $param_VxUserId_3;
		try {
		    // Arguments are read in exactly the order the caller wrote them; reading them out of
		    // order would mis-cast or corrupt values.
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_String_2 = (java.lang.String) in.readObject();
		    $param_VxUserId_3 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    // Released in finally so the input stream is let go even when unmarshalling fails.
		    call.releaseInputStream();
		}
		// Anything the server method throws leaves dispatch before a result stream is opened, so
		// no normal return is written.
		server.fsck($param_String_1,
			    $param_String_2,
			    $param_VxUserId_3);
		try {
		    // A void method still opens the result stream with true to signal a normal return,
		    // writing no value.
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 1:	// getMkfsCommand(String, VxUserId)
	    {
		java.lang.String $param_String_1;
		vrts.vxfw.util.VxUserId $param_VxUserId_2;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_VxUserId_2 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// The String result may be null, since getMkfsCommand returns null on failure; writeObject
		// sends null as is.
		java.lang.String $result =
		    server.getMkfsCommand($param_String_1,
					  $param_VxUserId_2);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 2:	// getProps()
	    {
		// With no arguments the input stream is released at once, before the call.
		call.releaseInputStream();
		vrts.remote.disk.FileSystemProps $result =
		    server.getProps();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 3:	// getUFSSize()
	    {
		call.releaseInputStream();
		long $result = server.getUFSSize();
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The primitive long is written with writeLong, not boxed into an object.
		    out.writeLong($result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 4:	// invoke(Hashtable)
	    {
		java.util.Hashtable $param_Hashtable_1;
		try {
		    ObjectInput in = call.getInputStream();
		    // The whole parameter table arrives as one serialized Hashtable; its keys are
		    // interpreted by FileSystemImpl.invoke.
		    $param_Hashtable_1 = (Hashtable) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		Hashtable $result =
		    server.invoke($param_Hashtable_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // invoke returns null in the shown server code, so this writes a null object.
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 5:	// mount(String, String, String, VxUserId)
	    {
		java.lang.String $param_String_1;
		java.lang.String $param_String_2;
		java.lang.String $param_String_3;
		vrts.vxfw.util.VxUserId $param_VxUserId_4;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_String_2 = (java.lang.String) in.readObject();
		    $param_String_3 = (java.lang.String) in.readObject();
		    $param_VxUserId_4 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.mount($param_String_1,
			     $param_String_2,
			     $param_String_3,
			     $param_VxUserId_4);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 6:	// resize(String, String, VxUserId)
	    {
		java.lang.String $param_String_1;
		java.lang.String $param_String_2;
		vrts.vxfw.util.VxUserId $param_VxUserId_3;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_String_2 = (java.lang.String) in.readObject();
		    $param_VxUserId_3 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.resize($param_String_1,
			      $param_String_2,
			      $param_VxUserId_3);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 7:	// snapshot(String, long, String, String, String, VxUserId)
	    {
		java.lang.String $param_String_1;
		long $param_long_2;
		java.lang.String $param_String_3;
		java.lang.String $param_String_4;
		java.lang.String $param_String_5;
		vrts.vxfw.util.VxUserId $param_VxUserId_6;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    // The long size is read with readLong to match its primitive marshalling; the
		    // surrounding strings use readObject.
		    $param_long_2 = in.readLong();
		    $param_String_3 = (java.lang.String) in.readObject();
		    $param_String_4 = (java.lang.String) in.readObject();
		    $param_String_5 = (java.lang.String) in.readObject();
		    $param_VxUserId_6 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		server.snapshot($param_String_1,
				$param_long_2,
				$param_String_3,
				$param_String_4,
				$param_String_5,
				$param_VxUserId_6);
		try {
		    call.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	case 8:	// umount(VxUserId)
	    {
		vrts.vxfw.util.VxUserId $param_VxUserId_1;
		try {
		    ObjectInput in = call.getInputStream();
		    $param_VxUserId_1 =
			(vrts.vxfw.util.VxUserId) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling " +
			"arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		boolean $result =
		    server.umount($param_VxUserId_1);
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The unmount success flag is sent as a primitive boolean.
		    out.writeBoolean($result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		break;
	    }

	default:
	    // Any operation number outside 0 to 8 is rejected as an unmarshalling error.
	    throw new UnmarshalException("invalid method number");
	}
    }

    /**
     * Uses an unchecked generic cast so any Throwable can be rethrown without a checked-exception
     * declaration; the caller's `throw` is never reached, because this method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
	throws T
    {
	throw (T) t;
    }
}
