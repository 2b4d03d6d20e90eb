/*
 * Client-side Java RMI stub for the Plex remote interface: each method forwards one call to the
 * remote object held by the inherited ref and hands back its result. Every method follows the same
 * sequence: ref.newCall with that method's position in the operations table and the interface
 * hash, write the arguments in parameter order to the call's output stream, ref.invoke, read the
 * return value if there is one, then ref.done. Failures while writing arguments surface as
 * MarshalException, and failures while reading the return value surface as UnmarshalException.
 * RuntimeException, RemoteException and each method's declared checked exceptions pass through
 * unchanged, and any other checked exception is wrapped in UnexpectedException.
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
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

/**
 * The only per-instance state is the inherited remote reference, which the RemoteRef constructor
 * sets and every method uses to open its call.
 */
public final class PlexImpl_Stub
    extends RemoteStub
    implements Plex, Remote
{
    /**
     * Operation descriptors are indexed by position: the integer each method passes to newCall is
     * an index into this array, so 0 is disableMirror and 10 is repairMirror, in alphabetical
     * order by method name. The receiving side selects the method from the same index, so
     * reordering or inserting entries without changing every newCall index and the server dispatch
     * sends calls to the wrong method.
     */
    private static final Operation operations[] = {
        new Operation("void disableMirror(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("java.lang.String getDiskGroupName(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.remote.vm.PlexProps getProps(vrts.remote.vm.db.VxvmId)"),
        new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
        new Operation("void removeLog(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
        new Operation("void removeLogs(java.util.Vector, vrts.vxfw.util.VxUserId)"),
        new Operation("void removeMirror(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
        new Operation("void removeMirrors(java.util.Vector, vrts.vxfw.util.VxUserId)"),
        new Operation("void repairMirror(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)")
    };
    /**
     * Identifies the interface in the stub protocol, and each method passes this same value as a
     * literal to newCall. The receiving side rejects a call whose hash differs from its own, so
     * both ends must carry matching values.
     */
    private static final long interfaceHash = 1490472429704963638L;
    /**
     * Leaves ref unset, so every method would fail on the null reference until one is supplied;
     * RMI does this when the stub is read back from a serialized stream.
     */
    public PlexImpl_Stub()
    {
    }
    /**
     * Binds the stub to the remote object that remoteref identifies; all calls go through this
     * reference.
     */
    public PlexImpl_Stub(RemoteRef remoteref)
    {
        super(remoteref);
    }
    /**
     * Sends the plex id and the user id, then waits for the server to finish. There is no return
     * value, so done is called directly after invoke rather than in a finally block, and it is
     * skipped if invoke throws. A VException raised by the server is rethrown to the caller as is.
     */
    public void disableMirror(VxvmId vxvmid, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 0, 1490472429704963638L);
            try
            {
                // The two writeObject calls must stay in this order, because the server reads the
                // arguments back in parameter order.
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                // MarshalException is a RemoteException, so the outer catch rethrows it unchanged.
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // Sends the marshalled call and blocks until the reply arrives; an exception thrown by
            // the remote method is rethrown from here.
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            // Only checked exceptions that are neither RemoteException nor VException reach this
            // point; the throws clause would not let them through, so they are wrapped.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Sends only the plex id and reads back a VxRemoteTable. Done runs in the finally block, so
     * the call is released after the return value is read, whether or not reading succeeds. This
     * method does not declare VException, so one thrown remotely reaches the generic catch and
     * arrives wrapped in UnexpectedException.
     */
    public VxRemoteTable getAlertTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 1, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // An object of another class would raise ClassCastException here; as a
                // RuntimeException it passes through the outer catch unchanged.
                VxRemoteTable vxremotetable = (VxRemoteTable)objectinput.readObject();
                return vxremotetable;
            }
            catch(IOException ioexception1)
            {
                // A stream failure and a return class missing on the client both become
                // UnmarshalException.
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 2 follows the same pattern as getAlertTable but returns the disk group name as a
     * String; a null written by the server comes back as null.
     */
    public String getDiskGroupName(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 2, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                String s = (String)objectinput.readObject();
                return s;
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 3 has the same shape as getAlertTable and reads a second VxRemoteTable.
     */
    public VxRemoteTable getDiskTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 3, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                VxRemoteTable vxremotetable = (VxRemoteTable)objectinput.readObject();
                return vxremotetable;
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 4 reads back a PlexProps, so that class must be loadable on the client, otherwise
     * ClassNotFoundException turns into UnmarshalException. Unlike the table getters, it declares
     * VException, which is passed through rather than wrapped.
     */
    public PlexProps getProps(VxvmId vxvmid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 4, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                PlexProps plexprops = (PlexProps)objectinput.readObject();
                return plexprops;
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 5 is a general request channel: one Hashtable goes out and a Hashtable comes back,
     * each serialized whole. Every key and value must be serializable, otherwise writeObject fails
     * and the call ends with MarshalException.
     */
    public Hashtable invoke(Hashtable hashtable)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 5, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(hashtable);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                Hashtable hashtable1 = (Hashtable)objectinput.readObject();
                return hashtable1;
            }
            catch(IOException ioexception1)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception1);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 6 writes the id, the String argument and the user id in that order; there is no
     * return value, so done follows invoke directly.
     */
    public void removeLog(VxvmId vxvmid, String s, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 6, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(s);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 7 serializes the Vector whole, including all its elements, followed by the user
     * id.
     */
    public void removeLogs(Vector vector, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 7, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vector);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 8 uses the same argument layout as disableMirror; only the index selects removal
     * instead of disabling.
     */
    public void removeMirror(VxvmId vxvmid, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 8, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 9 sends the Vector and then the user id, like removeLogs but with a different
     * index.
     */
    public void removeMirrors(Vector vector, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 9, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vector);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
    /**
     * Operation 10, the last entry in operations, uses the same three-argument layout as
     * removeLog.
     */
    public void repairMirror(VxvmId vxvmid, String s, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            RemoteCall remotecall = ref.newCall(this, operations, 10, 1490472429704963638L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(s);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }
}
