/*
 * Client-side proxy for VxAsyncMesg: each method opens a remote call on the inherited ref with its
 * operation number and the shared interface hash, writes its arguments in a fixed order, invokes
 * the call and then releases it with done. Only displayYesNo reads a value back before releasing.
 * The operation numbers and argument order must match VxAsyncMesgImpl_Skel, which reads them back
 * in the same sequence.
 */
package vrts.vxfw.services.util;

public final class VxAsyncMesgImpl_Stub
extends
java.rmi.server.RemoteStub
implements
VxAsyncMesg,
java.rmi.Remote {

    /**
     * Leaves ref unset; every remote method dereferences ref, so it must be supplied before any
     * call.
     */
    public VxAsyncMesgImpl_Stub() {
        super();
    }

    /**
     * Wraps the given remote reference; every method routes its call through it.
     */
    public VxAsyncMesgImpl_Stub(java.rmi.server.RemoteRef _ref) {
        super(_ref);
    }

    /**
     * Same order as the skeleton's table; the index passed to newCall picks the entry.
     */
    private static final java.rmi.server.Operation operations[] = {
        new java.rmi.server.Operation(
        "void displayError(java.lang.String, java.lang.String)"
        ),
        new java.rmi.server.Operation(
        "void displayFsckInfo(java.lang.String, java.lang.String, int)"
        ),
        new java.rmi.server.Operation(
        "void displayInfo(java.lang.String, java.lang.String)"
        ),
        new java.rmi.server.Operation(
        "java.lang.String displayYesNo(java.lang.String, java.lang.String, boolean)"
        ) 
    };

    /**
     * Sent with every call and compared by the skeleton's dispatch against its own copy.
     */
    private static final long interfaceHash = -6863608187339326481L;

    public void displayError(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException {
        try {
            // Operation 0 is displayError in both tables.
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                // A failure while writing arguments surfaces as MarshalException before the call
                // is invoked.
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            // Reached only when invoke returns normally; no result is read for a void method.
            ref.done(call);
        } catch (RuntimeException e) {
            // Runtime and remote exceptions pass through unchanged; this catch order matters
            // because RemoteException is itself an Exception.
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            // Any other checked exception is wrapped, since the interface declares only
            // RemoteException.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void displayFsckInfo(String $param_String_1, String $param_String_2, int $param_int_3) throws java.rmi.RemoteException {
        try {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                // The exit code is written as a primitive int after the two strings.
                out.writeInt($param_int_3);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public void displayInfo(String $param_String_1, String $param_String_2) throws java.rmi.RemoteException {
        try {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            ref.done(call);
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    public String displayYesNo(String $param_String_1, String $param_String_2, boolean $param_boolean_3) throws java.rmi.RemoteException {
        try {
            java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 3, interfaceHash);
            try {
                java.io.ObjectOutput out = call.getOutputStream();
                out.writeObject($param_String_1);
                out.writeObject($param_String_2);
                // The default answer goes last as a primitive boolean, as the skeleton reads it.
                out.writeBoolean($param_boolean_3);
            } catch (java.io.IOException e) {
                throw new java.rmi.MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            String $result;
            try {
                java.io.ObjectInput in = call.getInputStream();
                // The reply carries a single object, cast to the answer string.
                $result = (String) in.readObject();
            } catch (java.io.IOException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } catch (java.lang.ClassNotFoundException e) {
                throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            } finally {
                // done is in finally so the call is released even when reading the answer fails.
                ref.done(call);
            }
            return $result;
        } catch (RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

}
