/*
 * Server-side RMI skeleton for VolDiskGrid's single remote operation, update(Object). dispatch
 * checks the interface hash and reads the one argument from the call's input stream, then releases
 * that stream. It then invokes update on the target grid and opens the result stream to report a
 * normal return. Operation number 0 is the index of update in the operations array, the same index
 * the matching stub sends.
 */
package vrts.vm.voldisk;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class VolDiskGrid_Skel
    implements Skeleton
{
    private static final Operation operations[] = {
        new Operation("void update(java.lang.Object)")
    };
    private static final long interfaceHash = 684687260488188472L;

    public Operation[] getOperations()
    {
        try
        {
            // Returns a clone so callers cannot replace entries of the shared static array.
            return (Operation[])operations.clone();
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public void dispatch(Remote remote, RemoteCall remotecall, int i, long l)
        throws Exception
    {
        // A call carrying any other hash is rejected before its argument is read.
        if(l != 684687260488188472L)
            throw new SkeletonMismatchException("interface hash mismatch");
        VolDiskGrid voldiskgrid = (VolDiskGrid)remote;
        switch(i)
        {
        case 0:
        {
            Object obj;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                obj = objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                // Runs on success and on unmarshalling failure, so the input stream is released
                // before update runs or before the exception propagates.
                remotecall.releaseInputStream();
            }
            voldiskgrid.update(obj);
            try
            {
                // update returns void, so nothing is written; obtaining the stream with true marks
                // a normal return.
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception2)
            {
                throw new MarshalException("error marshalling return", ioexception2);
            }
            break;
        }

        default:
            throw new UnmarshalException("invalid method number");
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T)throwable;
    }

    public VolDiskGrid_Skel()
    {
    }
}
