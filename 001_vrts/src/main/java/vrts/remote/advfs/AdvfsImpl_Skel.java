/*
 * Serves incoming remote calls on an AdvfsImpl object. For each call it first checks the interface
 * hash. It then reads the arguments from the call's input stream in declared order and releases
 * that stream. Next it invokes the matching server method and writes the result to the call's
 * result stream. The operation number a client sends is the index into the operations table, so
 * that table and the switch in dispatch must keep the same order.
 */
package vrts.remote.advfs;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.Remote;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Hashtable;

import vrts.advfs.AdvfsSearch;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

/**
 * Skeleton class for vrts.remote.advfs.AdvfsImpl
 */
public final class AdvfsImpl_Skel implements Skeleton
{
    /**
     * Position in this array is the operation number: index 0 is doSearch and index 5 is
     * getFilesetTable. Reordering or inserting entries shifts every number, and the switch cases
     * in dispatch must shift with them.
     */
    private static final Operation operations[] = {
	new Operation("vrts.vxfw.services.tables.VxRemoteTable doSearch(vrts.advfs.AdvfsSearch)"),
	new Operation("int exec(vrts.vxfw.util.VxUserId, int, java.lang.Object, java.lang.Object)"),
	new Operation("vrts.remote.advfs.DomainProps getDomain(java.lang.String)"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getDomainExplorerTable(java.lang.String)"),
	new Operation("java.util.Hashtable getDomains()"),
	new Operation("vrts.vxfw.services.tables.VxRemoteTable getFilesetTable(java.lang.String)")
    };
    
    /**
     * Any call carrying a different hash is refused in dispatch before any argument is read.
     */
    private static final long interfaceHash = 2530990517439809818L;
    
    public Operation[] getOperations() {
	try
	{
	    // Callers get a copy of the array, so replacing entries in it cannot change this shared
	    // static table; the Operation objects themselves are shared.
	    return (Operation[]) operations.clone();
	}
	catch (Throwable t)
	{
	    // Passes any failure on unchanged, without wrapping it and without a checked-exception
	    // declaration.
	    throw rethrow(t);
	}
    }
    
    /**
     * Exceptions thrown by the server methods themselves are not caught here and reach the caller
     * as they are. A failure while reading arguments becomes an UnmarshalException, and a failure
     * while writing the result becomes a MarshalException; both keep the cause.
     */
    public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
	throws Exception
    {
	// Checked before the cast and the switch, so a mismatched client never reaches the server
	// object.
	if (hash != interfaceHash)
	{
	    throw new SkeletonMismatchException("interface hash mismatch");
	}
	
	// Throws ClassCastException if the exported object is not an AdvfsImpl.
	AdvfsImpl server = (AdvfsImpl) obj;
	switch (opnum)
	{
	case 0:				// doSearch(vrts.advfs.AdvfsSearch)
	  {
	      AdvfsSearch $param_AdvfsSearch_1;
	      try
	      {
		  ObjectInput $in = theCall.getInputStream();
		  $param_AdvfsSearch_1 = (AdvfsSearch) 
		      $in.readObject();
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      catch (java.lang.ClassNotFoundException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      finally
	      {
		  // Runs whether or not the read succeeded, so the input stream is always freed before the
		  // server method runs or the error propagates.
		  theCall.releaseInputStream();
	      }
	      VxRemoteTable $result = server.doSearch($param_AdvfsSearch_1);
	      try
	      {
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  $out.writeObject($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	case 1:				// exec(vrts.vxfw.util.VxUserId, int, java.lang.Object, java.lang.Object)
	  {
	      VxUserId $param_VxUserId_1;
	      int $param_int_2;
	      Object $param_Object_3;
	      Object $param_Object_4;
	      try
	      {
		  ObjectInput $in = theCall.getInputStream();
		  $param_VxUserId_1 = (VxUserId) 
		      $in.readObject();
		  // The int parameter is read with readInt, not readObject. The four reads must follow
		  // exactly the order and types the client wrote: user id, int, object, object.
		  $param_int_2 = $in.readInt();
		  $param_Object_3 = (Object) 
		      $in.readObject();
		  $param_Object_4 = (Object) 
		      $in.readObject();
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      catch (java.lang.ClassNotFoundException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      finally
	      {
		  theCall.releaseInputStream();
	      }
	      int $result = server.exec($param_VxUserId_1, $param_int_2, $param_Object_3, $param_Object_4);
	      try
	      {
		  // Passing true marks this as a normal return rather than an exception result.
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  // The primitive result is written with writeInt, to match how the int parameter was
		  // read.
		  $out.writeInt($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	case 2:				// getDomain(java.lang.String)
	  {
	      String $param_String_1;
	      try
	      {
		  ObjectInput $in = theCall.getInputStream();
		  $param_String_1 = (String) 
		      $in.readObject();
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      catch (java.lang.ClassNotFoundException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      finally
	      {
		  theCall.releaseInputStream();
	      }
	      DomainProps $result = server.getDomain($param_String_1);
	      try
	      {
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  $out.writeObject($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	case 3:				// getDomainExplorerTable(java.lang.String)
	  {
	      String $param_String_1;
	      try
	      {
		  ObjectInput $in = theCall.getInputStream();
		  $param_String_1 = (String) 
		      $in.readObject();
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      catch (java.lang.ClassNotFoundException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      finally
	      {
		  theCall.releaseInputStream();
	      }
	      VxRemoteTable $result = server.getDomainExplorerTable($param_String_1);
	      try
	      {
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  $out.writeObject($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	case 4:				// getDomains()
	  {
	      // getDomains takes no arguments, so the input stream is released without reading
	      // anything.
	      theCall.releaseInputStream();
	      Hashtable $result = server.getDomains();
	      try
	      {
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  $out.writeObject($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	case 5:				// getFilesetTable(java.lang.String)
	  {
	      String $param_String_1;
	      try
	      {
		  ObjectInput $in = theCall.getInputStream();
		  $param_String_1 = (String) 
		      $in.readObject();
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      catch (java.lang.ClassNotFoundException e)
	      {
		  throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	      }
	      finally
	      {
		  theCall.releaseInputStream();
	      }
	      VxRemoteTable $result = server.getFilesetTable($param_String_1);
	      try
	      {
		  ObjectOutput $out =
		      theCall.getResultStream(true);
		  $out.writeObject($result);
	      }
	      catch (java.io.IOException e)
	      {
		  throw new java.rmi.MarshalException("error marshalling return", e);
	      }
	      break;
	  }
	default:
	    // Reached for any operation number outside 0 to 5, after the hash has already matched.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

    // Rethrows any Throwable without the compiler requiring checked
    // exceptions to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
	// Because of erasure, the cast to T is not checked at run time, so even a checked Throwable is
	// thrown as is.
	throw (T) t;
    }

}
