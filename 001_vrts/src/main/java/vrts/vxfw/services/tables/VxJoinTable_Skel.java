/*
 * RMI skeleton that turns incoming remote calls on a VxJoinTable into local method calls. It
 * covers the five table operations plus update, which lets a source table push changes into the
 * join from another process. dispatch checks the interface hash, picks a method by operation
 * number, unmarshals the arguments, releases the input stream, calls the server and marshals any
 * return value. Stream errors while reading become UnmarshalException and errors while writing
 * become MarshalException; exceptions from the server method propagate out of dispatch unchanged.
 */
package vrts.vxfw.services.tables;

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
 * Skeleton for VxJoinTable
 */
public final class VxJoinTable_Skel implements Skeleton {

    /**
     * Each entry's position is the opnum that dispatch handles; opnum 5 is update, which the
     * generic table's skeleton does not have.
     */
    private static final Operation[] operations = {
        new Operation("void addVxTableObserver(vrts.vxfw.services.tables.VxTableObserver, vrts.vxfw.util.VxSessionId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable createFilter(vrts.vxfw.services.filters.VxTableFilter)"),
        new Operation("java.lang.String debugName()"),
        new Operation("vrts.vxfw.services.tables.VxTableChanges getRows()"),
        new Operation("void removeVxTableObserver(vrts.vxfw.services.tables.VxTableObserver)"),
        new Operation("void update(vrts.vxfw.services.tables.VxRemoteTable, vrts.vxfw.services.tables.VxTableChanges)")
    };

    /**
     * Differs from the generic table's hash because the method set includes update; a caller
     * sending another hash is refused.
     */
    private static final long interfaceHash = -5965208331389659899L;

    @Override
    public Operation[] getOperations() {
        try {
            // Returns a copy, so callers cannot reorder or replace the shared operation entries.
            return (Operation[]) operations.clone();
        } catch (Throwable e) {
            // The caught Throwable is rethrown unchanged through the unchecked helper.
            throw rethrow(e);
        }
    }

    @Override
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws Exception
    {
        // Checked before anything else, so a mismatched client never has its argument stream read.
        if (hash != interfaceHash) {
            throw new SkeletonMismatchException("interface hash mismatch");
        }

        // The remote object must be a VxJoinTable; any other type fails with ClassCastException.
        VxJoinTable server = (VxJoinTable) remote;
        switch (opnum) {
        case 0: // addVxTableObserver(vrts.vxfw.services.tables.VxTableObserver, vrts.vxfw.util.VxSessionId)
        {
            // get arguments
            vrts.vxfw.services.tables.VxTableObserver vto;
            vrts.vxfw.util.VxSessionId vsi;
            try {
                ObjectInput in = call.getInputStream();
                vto = (vrts.vxfw.services.tables.VxTableObserver) in.readObject();
                // Read in the order the method declares its parameters; reading in a different
                // order would mistype the objects.
                vsi = (vrts.vxfw.util.VxSessionId) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Released in finally, so the stream is freed whether reading succeeds or fails,
                // and before the upcall.
                call.releaseInputStream();
            }

            // make upcall
            server.addVxTableObserver(vto, vsi);

            // return void
            try {
                // Signals a normal return with no value, completing the void call for the client.
                call.getResultStream(true);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        case 1: // createFilter(vrts.vxfw.services.filters.VxTableFilter)
        {
            // get arguments
            vrts.vxfw.services.filters.VxTableFilter vtf;
            try {
                ObjectInput in = call.getInputStream();
                // The filter object is rebuilt from the stream, so its class must be available
                // here.
                vtf = (vrts.vxfw.services.filters.VxTableFilter) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }

            // make upcall
            vrts.vxfw.services.tables.VxRemoteTable $result = server.createFilter(vtf);

            // return result
            try {
                ObjectOutput out = call.getResultStream(true);
                // The new filtered table is sent back as the call's result.
                out.writeObject($result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // No arguments to read, so the input stream is released at once.
        case 2: // debugName()
        {
            // get arguments
            call.releaseInputStream();

            // make upcall
            String $result = server.debugName();

            // return result
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // The snapshot returned is whatever getInitialConditions yields, which is empty when the
        // join is not tracking.
        case 3: // getRows()
        {
            // get arguments
            call.releaseInputStream();

            // make upcall
            vrts.vxfw.services.tables.VxTableChanges $result = server.getRows();

            // return result
            try {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject($result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Removal finds the observer by map key, so the deserialized observer must be equal to the
        // registered one.
        case 4: // removeVxTableObserver(vrts.vxfw.services.tables.VxTableObserver)
        {
            // get arguments
            vrts.vxfw.services.tables.VxTableObserver vto;
            try {
                ObjectInput in = call.getInputStream();
                vto = (vrts.vxfw.services.tables.VxTableObserver) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                call.releaseInputStream();
            }

            // make upcall
            server.removeVxTableObserver(vto);

            // return void
            try {
                call.getResultStream(true);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        // Called by a source table reporting changes; the source argument decides which side, a or
        // b, the rows belong to.
        case 5: // update(vrts.vxfw.services.tables.VxRemoteTable, vrts.vxfw.services.tables.VxTableChanges)
        {
            // get arguments
            vrts.vxfw.services.tables.VxRemoteTable vrt;
            vrts.vxfw.services.tables.VxTableChanges vtc;
            try {
                ObjectInput in = call.getInputStream();
                vrt = (vrts.vxfw.services.tables.VxRemoteTable) in.readObject();
                // The change set is deserialized before the upcall, so the server works on its own
                // copy of the rows.
                vtc = (vrts.vxfw.services.tables.VxTableChanges) in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } finally {
                // Released before update runs, so a long join does not hold the input stream.
                call.releaseInputStream();
            }

            // make upcall
            server.update(vrt, vtc);

            // return void
            try {
                // An empty normal reply tells the source that the update finished.
                call.getResultStream(true);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }

        default:
            // Any opnum outside 0 to 5 is refused.
            throw new UnmarshalException("invalid method number");
        }
    }

    /**
     * The cast to T does nothing at run time, so any Throwable, checked or not, escapes without
     * being declared; the return type only allows callers to write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
