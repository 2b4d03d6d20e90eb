/*
 * Server-side dispatcher for remote calls on a VxAsyncMesgImpl: each incoming call carries an
 * operation number and an interface hash, and dispatch checks the hash, reads the arguments from
 * the call's input stream in the order the stub wrote them, invokes the matching method on the
 * implementation and writes any return value to the result stream. The operation numbers index the
 * operations table, which must list the methods in the same order as the stub's table.
 */
package vrts.vxfw.services.util;

public final class VxAsyncMesgImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * The index in this array is the operation number sent by the stub: 0 displayError, 1
     * displayFsckInfo, 2 displayInfo, 3 displayYesNo; reordering it without the stub breaks every
     * call.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("void displayError(java.lang.String, java.lang.String)"),
        new java.rmi.server.Operation("void displayFsckInfo(java.lang.String, java.lang.String, int)"),
        new java.rmi.server.Operation("void displayInfo(java.lang.String, java.lang.String)"),
        new java.rmi.server.Operation("java.lang.String displayYesNo(java.lang.String, java.lang.String, boolean)") 
    };
    
    /**
     * Must equal the stub's interfaceHash; dispatch rejects any call carrying another value.
     */
    private static final long interfaceHash = -6863608187339326481L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy so callers cannot alter the shared static table.
        return ((java.rmi.server.Operation[]) operations.clone());
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
    throws java.lang.Exception
    {
        // Checked before anything is read, so a mismatched caller gets SkeletonMismatchException
        // instead of misread arguments.
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        
        // Throws ClassCastException if the registered object is not a VxAsyncMesgImpl.
        VxAsyncMesgImpl server = (VxAsyncMesgImpl) obj;       
        
        switch (opnum) {
            case 0: // displayError(String, String)
            {
                // read remote parameters
                String $param_String_1;
                String $param_String_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    // Two strings in the order the stub wrote them; either may be null, which
                    // displayError maps to "Warning" and an empty message.
                    $param_String_1 = (String) in.readObject();
                    $param_String_2 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    // Both I/O and missing-class failures reach the caller as UnmarshalException
                    // with the cause attached.
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Released in finally whether or not reading failed, and before the
                    // implementation is invoked.
                    call.releaseInputStream();
                }
                // invoke the implementation
                server.displayError($param_String_1, $param_String_2);
                
                // marshal return
                try {
                    // Opens the result stream with true for a normal return; the void method
                    // writes nothing to it.
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
            case 1: // displayFsckInfo(String, String, int)
            {
                // read remote parameters
                String $param_String_1;
                String $param_String_2;
                int $param_int_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                    $param_String_2 = (String) in.readObject();
                    // The exit code comes after both strings as a primitive int, matching writeInt
                    // in the stub.
                    $param_int_3 = in.readInt();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // invoke the implementation
                server.displayFsckInfo($param_String_1, $param_String_2, $param_int_3);
                
                // marshal return
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
            case 2: // displayInfo(String, String)
            {
                // read remote parameters
                String $param_String_1;
                String $param_String_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                    $param_String_2 = (String) in.readObject();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // invoke the implementation
                server.displayInfo($param_String_1, $param_String_2);
                
                // marshal return
                try {
                    call.getResultStream(true);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
            case 3: // displayYesNo(String, String, boolean)
            {
                // read remote parameters
                String $param_String_1;
                String $param_String_2;
                boolean $param_boolean_3;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (String) in.readObject();
                    $param_String_2 = (String) in.readObject();
                    // The default answer is read as a primitive boolean after the two strings.
                    $param_boolean_3 = in.readBoolean();
                } catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }
                // invoke the implementation
                String $result = server.displayYesNo($param_String_1, $param_String_2, $param_boolean_3);
                // marshal return
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The answer string from the dialog is the only value written back.
                    out.writeObject($result);
                } catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
            
            default:
                // Any operation number outside 0 to 3 is rejected here.
                throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
