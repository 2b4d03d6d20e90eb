/*
 * Client-side RMI stub for the Domain remote interface. Each method opens a call on the inherited
 * remote reference with its operation number and the interface hash, writes its arguments in
 * declaration order, invokes the call, reads any result and releases the call with done. The
 * operation numbers are positions in the operations table, so the table order and the numbers used
 * in the methods must stay in step. Declared exceptions from the call are rethrown as they are,
 * and any other checked exception is wrapped in UnexpectedException.
 */
package vrts.remote.vm;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxUserId;

public final class DomainImpl_Stub
    extends RemoteStub
    implements Domain, Remote
{

    /**
     * Leaves the inherited remote reference unset; the methods below call through ref, which the
     * RemoteRef constructor supplies.
     */
    public DomainImpl_Stub()
    {
    }

    public DomainImpl_Stub(RemoteRef remoteRef)
    {
        // Stores the reference that every newCall, invoke and done in this class goes through.
        super(remoteRef);
    }

    public void addFileSet(String domainName, String fileSetName, VxvmId volumeId, String firstOption, boolean option,
                           String secondOption, VxUserId userId)
        throws RemoteException, VException
    {
        try
        {
            // Operation 0 matches the first entry of operations; the long argument is the same
            // value as interfaceHash.
            RemoteCall call = ref.newCall(this, operations, 0, -7685500895273652598L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                // The receiving side reads these seven values in this exact order and with these
                // types, so reordering or changing a write breaks the call; the boolean goes out
                // as a primitive through writeBoolean, not as an object.
                out.writeObject(domainName);
                out.writeObject(fileSetName);
                out.writeObject(volumeId);
                out.writeObject(firstOption);
                out.writeBoolean(option);
                out.writeObject(secondOption);
                out.writeObject(userId);
            }
            catch(IOException e)
            {
                // A failure while writing arguments surfaces as MarshalException, which is a
                // RemoteException, so callers see it through the declared throws clause.
                throw new MarshalException("error marshalling arguments", e);
            }
            // A void operation has no result to read, so done follows invoke directly.
            ref.invoke(call);
            ref.done(call);
        }
        catch(RuntimeException e)
        {
            // RuntimeException, RemoteException and the declared VException pass through
            // unchanged; they are caught before Exception so that the last clause only sees other
            // checked exceptions, which invoke can raise because it is declared to throw
            // Exception.
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(VException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            // The interface method allows no other checked exception, so it is wrapped in
            // UnexpectedException, itself a RemoteException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean domainExists(String domainName)
        throws RemoteException
    {
        try
        {
            RemoteCall call = ref.newCall(this, operations, 1, -7685500895273652598L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(domainName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                // The result comes back as a primitive boolean, matching the boolean return in
                // operations entry 1.
                result = in.readBoolean();
            }
            catch(IOException e)
            {
                // Read failures become UnmarshalException; by now the call has been sent, unlike a
                // marshalling failure before invoke.
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                // done runs in finally so the call is released whether the read succeeds or
                // throws.
                ref.done(call);
            }
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public Vector getDomains()
        throws RemoteException
    {
        try
        {
            // There are no arguments to write, so invoke follows newCall directly.
            RemoteCall call = ref.newCall(this, operations, 2, -7685500895273652598L);
            ref.invoke(call);
            Vector domains;
            try
            {
                ObjectInput in = call.getInputStream();
                // readObject returns an Object that is cast to Vector; ClassNotFoundException,
                // raised when a class in the reply cannot be loaded here, is reported like an I/O
                // failure, while a wrong type gives ClassCastException, which the RuntimeException
                // clause rethrows as is.
                domains = (Vector)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            catch(ClassNotFoundException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
            return domains;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isFsetInDomain(String fileSetName, String domainName)
        throws RemoteException
    {
        try
        {
            // File set name goes first, then domain name, the order given in operations entry 3.
            RemoteCall call = ref.newCall(this, operations, 3, -7685500895273652598L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(fileSetName);
                out.writeObject(domainName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isInAdvfsDomain(String path)
        throws RemoteException
    {
        try
        {
            // Operations 4 and 5 are the two overloads of isInAdvfsDomain; the overload is picked
            // by number, not by name, so this one-argument form must use 4.
            RemoteCall call = ref.newCall(this, operations, 4, -7685500895273652598L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(path);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public boolean isInAdvfsDomain(String path, String domainName)
        throws RemoteException
    {
        try
        {
            // The two-argument overload must use 5, matching the last entry of operations.
            RemoteCall call = ref.newCall(this, operations, 5, -7685500895273652598L);
            try
            {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(path);
                out.writeObject(domainName);
            }
            catch(IOException e)
            {
                throw new MarshalException("error marshalling arguments", e);
            }
            ref.invoke(call);
            boolean result;
            try
            {
                ObjectInput in = call.getInputStream();
                result = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("error unmarshalling return", e);
            }
            finally
            {
                ref.done(call);
            }
            return result;
        }
        catch(RuntimeException e)
        {
            throw e;
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Entry positions are the operation numbers passed to newCall, 0 to 5 in method order; each
     * string is the method signature with fully qualified types.
     */
    private static final Operation operations[] = {
        new Operation("void addFileSet(java.lang.String, java.lang.String, vrts.remote.vm.db.VxvmId, java.lang.String, boolean, java.lang.String, vrts.vxfw.util.VxUserId)"), new Operation("boolean domainExists(java.lang.String)"), new Operation("java.util.Vector getDomains()"), new Operation("boolean isFsetInDomain(java.lang.String, java.lang.String)"), new Operation("boolean isInAdvfsDomain(java.lang.String)"), new Operation("boolean isInAdvfsDomain(java.lang.String, java.lang.String)")
    };
    /**
     * Same value that each newCall passes as its hash argument.
     */
    private static final long interfaceHash = -7685500895273652598L;
}
