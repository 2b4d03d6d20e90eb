/*
 * Serves as the server-side RMI skeleton for a VxvmMakerImpl object, turning each incoming call
 * into a call on that object. The RMI runtime passes an operation number and an interface hash to
 * dispatch. dispatch first checks the hash, then picks the method by number. For each call it
 * reads the arguments from the call's input stream in the declared order and releases that stream.
 * It then invokes the implementation and opens a normal result stream, writing the return value
 * there unless the method is void. The numbers are positions in the operations table, which is
 * also what getOperations hands out.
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
import java.util.Hashtable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vxfw.util.VxUserId;

public final class VxvmMakerImpl_Skel implements Skeleton {
    /**
     * Each entry's index is the operation number that dispatch switches on, from 0 for getLun to
     * 12 for setWWN. The order must match the numbering the calling side uses. Inserting or
     * reordering an entry would send every later number to the wrong method and make the argument
     * reads fail or mismatch.
     */
    private static final Operation[] operations = new Operation[] {
            new Operation("java.lang.String getLun(java.lang.String)"),
            new Operation("java.lang.String getMapList()"),
            new Operation("java.lang.String getNextLun()"),
            new Operation("java.util.Vector getUsedLuns()"),
            new Operation("java.util.Vector getVolLunVector(java.lang.String)"),
            new Operation("void importDiskGroup(vrts.remote.vm.db.VxvmDGId, boolean, boolean, boolean, boolean, java.lang.String, boolean, vrts.vxfw.util.VxUserId)"),
            new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
            new Operation("boolean isUsed(java.lang.String)"),
            new Operation("void makeDiskGroup(java.lang.String, vrts.remote.vm.db.VxvmDAId[], boolean, boolean, boolean, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
            new Operation("void makeVolume(vrts.remote.vm.CreateVolumeArgs, vrts.vxfw.util.VxUserId)"),
            new Operation("java.lang.String mapVolLun(java.lang.String, java.lang.String)"),
            new Operation("java.lang.String maxVolumeSize(vrts.remote.vm.CreateVolumeArgs, vrts.vxfw.util.VxUserId)"),
            new Operation("void setWWN(java.lang.String)") };

    /**
     * dispatch compares this constant with the hash sent by the caller, and any call carrying a
     * different value is refused before any argument is read.
     */
    private static final long interfaceHash = -6960134796888949429L;

    @Override
    public Operation[] getOperations() {
        try {
            // Returns a copy so a caller that writes into the returned array cannot change the
            // static table that defines the operation numbering.
            return operations.clone();
        } catch (Throwable throwable) {
            // rethrowUnchecked throws the caught object itself, so any throwable leaves unchanged
            // rather than wrapped. The throw keyword only tells the compiler that this path ends.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Each case reads exactly the arguments its method declares, in the order and with the
     * primitive or object reads the sending side used. A boolean argument read with readObject, or
     * two reads swapped, would corrupt every value after it. Exceptions thrown by the
     * implementation methods are not caught here and leave dispatch as they are.
     */
    @Override
    public void dispatch(Remote instance, RemoteCall remoteCall, int operationNumber, long methodHash) throws Exception {
        VxUserId userId6;
        VxUserId userId4;
        CreateVolumeArgs args2;
        CreateVolumeArgs args1;
        // The hash check comes before the cast and any stream access, so a mismatched caller gets
        // SkeletonMismatchException and nothing on the server is touched.
        if (methodHash != interfaceHash) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }
        // The cast throws ClassCastException if the registered object is not a VxvmMakerImpl.
        VxvmMakerImpl serverImpl = (VxvmMakerImpl) instance;
        switch (operationNumber) {
        // Wraps both IOException and ClassNotFoundException in UnmarshalException with the same
        // message, so the caller sees one exception type for any argument-reading failure.
        case 0: {
            String string;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string = (String) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                // Releasing in finally frees the input stream even when reading fails. It also
                // guarantees the input is finished before the result stream is requested further
                // down.
                remoteCall.releaseInputStream();
            }
            // The implementation runs only after all arguments are read and the input is released.
            // If it throws, no result stream is opened and the exception propagates out of
            // dispatch.
            String lun = serverImpl.getLun(string);
            try {
                // Passing true marks the reply as a normal return rather than an exceptional one.
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(lun);
                return;
            } catch (IOException ex) {
                // A failure while writing the return value becomes MarshalException. By this point
                // the implementation method has already run, so its side effects stay in place.
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 1: {
            // getMapList takes no arguments, but the input stream is still released before the
            // result stream is opened, keeping the same order as the cases that read arguments.
            remoteCall.releaseInputStream();
            String str = serverImpl.getMapList();
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(str);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 2: {
            remoteCall.releaseInputStream();
            String str = serverImpl.getNextLun();
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(str);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 3: {
            remoteCall.releaseInputStream();
            // The Vector is written as one serialized object, so its elements must be serializable
            // for the write to succeed.
            Vector vector = serverImpl.getUsedLuns();
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(vector);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 4: {
            String string;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string = (String) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            Vector list = serverImpl.getVolLunVector(string);
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(list);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 5: {
            VxvmDGId id;
            boolean bool1;
            boolean bool2;
            boolean bool3;
            boolean bool4;
            String string1;
            boolean bool5;
            VxUserId userId3;
            try {
                ObjectInput in = remoteCall.getInputStream();
                // Reads one object, then four primitive booleans, then a String, a fifth boolean
                // and the user id. For example, the third readBoolean supplies the fourth
                // parameter of importDiskGroup.
                id = (VxvmDGId) in.readObject();
                bool1 = in.readBoolean();
                bool2 = in.readBoolean();
                bool3 = in.readBoolean();
                bool4 = in.readBoolean();
                string1 = (String) in.readObject();
                bool5 = in.readBoolean();
                userId3 = (VxUserId) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            // The parameters are passed in the same positions they were read, so reordering the
            // reads above changes which flag reaches which parameter.
            serverImpl.importDiskGroup(id, bool1, bool2, bool3, bool4, string1, bool5, userId3);
            try {
                // importDiskGroup is void, so only the normal-return header is sent. Skipping this
                // call would leave the caller without a reply.
                remoteCall.getResultStream(true);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 6: {
            Hashtable hashtable;
            try {
                ObjectInput in = remoteCall.getInputStream();
                // The whole Hashtable arrives as one object, and invoke's returned Hashtable goes
                // back the same way. The structure of its keys and values is up to the
                // implementation.
                hashtable = (Hashtable) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            Hashtable result = serverImpl.invoke(hashtable);
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(result);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 7: {
            String string;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string = (String) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            boolean bool = serverImpl.isUsed(string);
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                // The boolean result is written with writeBoolean, not writeObject, so the reading
                // side must read it as a primitive.
                out.writeBoolean(bool);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 8: {
            String string1;
            VxvmDAId[] array;
            boolean bool1;
            boolean bool2;
            boolean bool3;
            String string2;
            String string3;
            VxUserId userId3;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string1 = (String) in.readObject();
                // The disk array arrives as a single serialized array object, so its length and
                // any null elements are whatever the caller sent.
                array = (VxvmDAId[]) in.readObject();
                bool1 = in.readBoolean();
                bool2 = in.readBoolean();
                bool3 = in.readBoolean();
                string2 = (String) in.readObject();
                // Two String arguments are read back to back, and swapping them would pass each
                // value to the other's parameter.
                string3 = (String) in.readObject();
                userId3 = (VxUserId) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            serverImpl.makeDiskGroup(string1, array, bool1, bool2, bool3, string2, string3, userId3);
            try {
                remoteCall.getResultStream(true);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 9: {
            try {
                ObjectInput in = remoteCall.getInputStream();
                // This case and case 11 store their arguments in variables declared at the top of
                // dispatch. Both read a CreateVolumeArgs followed by a VxUserId.
                args2 = (CreateVolumeArgs) in.readObject();
                userId6 = (VxUserId) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            serverImpl.makeVolume(args2, userId6);
            try {
                remoteCall.getResultStream(true);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 10: {
            String string1;
            String string2;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string1 = (String) in.readObject();
                // The first String read becomes the first argument of mapVolLun and the second
                // becomes the second, matching the order in the operation signature.
                string2 = (String) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            String string3 = serverImpl.mapVolLun(string1, string2);
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(string3);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 11: {
            try {
                ObjectInput in = remoteCall.getInputStream();
                args1 = (CreateVolumeArgs) in.readObject();
                userId4 = (VxUserId) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            // maxVolumeSize takes the same two argument types as makeVolume but returns a String,
            // which is written back as an object.
            String str = serverImpl.maxVolumeSize(args1, userId4);
            try {
                ObjectOutput out = remoteCall.getResultStream(true);
                out.writeObject(str);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        case 12: {
            String string;
            try {
                ObjectInput in = remoteCall.getInputStream();
                string = (String) in.readObject();
            } catch (IOException ioe) {
                throw new UnmarshalException("error unmarshalling arguments", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new UnmarshalException("error unmarshalling arguments", cnfe);
            } finally {
                remoteCall.releaseInputStream();
            }
            // setWWN is void, so after it returns only the normal-return header is produced.
            serverImpl.setWWN(string);
            try {
                remoteCall.getResultStream(true);
                return;
            } catch (IOException ex) {
                throw new MarshalException("error marshalling return", ex);
            }
        }
        // Any operation number outside 0 to 12 has no table entry and is rejected as
        // UnmarshalException. The input stream is not released on this path.
        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    // Lets a checked throwable pass through without being declared.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        // Because of type erasure the cast to T performs no runtime check, so the original
        // throwable object is thrown as it is and this method never returns normally.
        throw (T) t;
    }
}
