/*
 * Receives incoming RMI calls for DomainImpl. dispatch checks the interface hash and picks the
 * method by operation number. It then reads the arguments from the call's stream, invokes the
 * server object and writes any result back. Operation numbers are positions in the operations
 * array, which lists the methods in alphabetical order of signature, so the array, the switch
 * cases and any caller sending these numbers must agree. Failures while reading arguments or
 * writing results become UnmarshalException or MarshalException; exceptions from the server
 * methods pass out of dispatch unchanged.
 */
package vrts.remote.vm;

import java.rmi.Remote;

public final class DomainImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * The index in this array is the opnum that dispatch switches on; for example 1 is
     * domainExists and 5 is the two-argument isInAdvfsDomain.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation("void addFileSet(java.lang.String, java.lang.String, vrts.remote.vm.db.VxvmId, java.lang.String, boolean, java.lang.String, vrts.vxfw.util.VxUserId)"), 
        new java.rmi.server.Operation("boolean domainExists(java.lang.String)"), 
        new java.rmi.server.Operation("java.util.Vector getDomains()"), 
        new java.rmi.server.Operation("boolean isFsetInDomain(java.lang.String, java.lang.String)"), 
        new java.rmi.server.Operation("boolean isInAdvfsDomain(java.lang.String)"), 
        new java.rmi.server.Operation("boolean isInAdvfsDomain(java.lang.String, java.lang.String)")
    };
    /**
     * Calls must carry this exact hash, or dispatch rejects them with SkeletonMismatchException
     * before reading anything.
     */
    private static final long interfaceHash = -7685500895273652598L;

    /**
     * Returns a copy, so callers cannot alter the shared static array; the catch passes any
     * throwable on unchanged through rethrow.
     */
    public java.rmi.server.Operation[] getOperations() {
        try {
            return (java.rmi.server.Operation[]) operations.clone();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A remote object of another class fails the cast with ClassCastException, and an opnum
     * outside the known cases throws UnmarshalException.
     */
    public void dispatch(Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws Exception
    {
        if (hash != interfaceHash)
            throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        DomainImpl server = (DomainImpl) remote;
        switch (opnum) {
        case 0: // addFileSet
            {
                java.lang.String $param_String_1;
                java.lang.String $param_String_2;
                vrts.remote.vm.db.VxvmId $param_VxvmId_3;
                java.lang.String $param_String_4;
                boolean $param_boolean_5;
                java.lang.String $param_String_6;
                vrts.vxfw.util.VxUserId $param_VxUserId_7;
                // Arguments are read in the exact order and types of the signature: the boolean
                // with readBoolean and the rest as objects. Any read or class-resolution failure
                // becomes UnmarshalException.
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                    $param_VxvmId_3 = (vrts.remote.vm.db.VxvmId) in.readObject();
                    $param_String_4 = (java.lang.String) in.readObject();
                    $param_boolean_5 = in.readBoolean();
                    $param_String_6 = (java.lang.String) in.readObject();
                    $param_VxUserId_7 = (vrts.vxfw.util.VxUserId) in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // Runs in finally, so the input stream is released whether or not
                    // unmarshalling succeeded, and before the server method is invoked.
                    call.releaseInputStream();
                }
                // If addFileSet throws, the exception leaves dispatch here and no normal result
                // stream is opened.
                server.addFileSet($param_String_1, $param_String_2, $param_VxvmId_3, $param_String_4, $param_boolean_5, $param_String_6, $param_VxUserId_7);
                try {
                    // true marks a normal return; for this void method nothing is written after
                    // opening the stream.
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        case 1: // domainExists
            {
                java.lang.String $param_String_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                boolean $result = server.domainExists($param_String_1);
                try {
                    // The result is written raw with writeBoolean, so it must be read back as a
                    // boolean, not an object.
                    call.getResultStream(true).writeBoolean($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        case 2: // getDomains
            {
                // getDomains takes no arguments, so the input stream is released without reading.
                call.releaseInputStream();
                java.util.Vector $result = server.getDomains();
                try {
                    // The Vector goes out through writeObject, so it and its elements must be
                    // serializable for marshalling to succeed.
                    call.getResultStream(true).writeObject($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        case 3: // isFsetInDomain
            {
                java.lang.String $param_String_1;
                java.lang.String $param_String_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                boolean $result = server.isFsetInDomain($param_String_1, $param_String_2);
                try {
                    call.getResultStream(true).writeBoolean($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        case 4: // isInAdvfsDomain
            {
                java.lang.String $param_String_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                boolean $result = server.isInAdvfsDomain($param_String_1);
                try {
                    call.getResultStream(true).writeBoolean($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        // Second overload of isInAdvfsDomain, told apart from case 4 only by its opnum.
        case 5: // isInAdvfsDomain
            {
                java.lang.String $param_String_1;
                java.lang.String $param_String_2;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_String_1 = (java.lang.String) in.readObject();
                    $param_String_2 = (java.lang.String) in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    call.releaseInputStream();
                }
                boolean $result = server.isInAdvfsDomain($param_String_1, $param_String_2);
                try {
                    call.getResultStream(true).writeBoolean($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }

        default:
            // Reached for any opnum other than 0 to 5.
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }

    /**
     * Rethrows the given throwable without the compiler requiring it to be declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as is, checked or not.
        // The RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) t;
    }
}
