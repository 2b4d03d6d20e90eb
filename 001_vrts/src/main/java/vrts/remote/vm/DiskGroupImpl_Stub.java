/*
 * Client-side RMI stub for the disk group service. Each DiskGroup method opens a call on the
 * shared RemoteRef, writes its arguments to the call's output stream, and has the reference send
 * it. It then reads back the return value if there is one and releases the call with done. The
 * server picks the method by the operation's position in the operations table together with the
 * interface hash, so table order, opnum and argument order must all stay in step with the server.
 * Exceptions are filtered the same way everywhere: runtime, remote and declared application
 * exceptions pass through unchanged, and any other checked exception comes back wrapped in
 * UnexpectedException.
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

public final class DiskGroupImpl_Stub
    extends RemoteStub
    implements DiskGroup, Remote
{
    /**
     * Signatures indexed by opnum: deport is 0 and upgrade is 11, and each method below passes its
     * own index to newCall. Inserting or reordering an entry therefore shifts every later method
     * onto the wrong remote operation unless the indices are renumbered on both ends.
     */
    private static final Operation operations[] = {
        new Operation("void deport(vrts.remote.vm.db.VxvmId, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"),
        new Operation("void destroy(vrts.remote.vm.db.VxvmId, vrts.vxfw.util.VxUserId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDGExplorerTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getDiskTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getFSVolumeTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.remote.vm.DiskGroupProps getProps(vrts.remote.vm.db.VxvmId)"),
        new Operation("vrts.vxfw.services.tables.VxRemoteTable getVolumeTable(vrts.remote.vm.db.VxvmId)"),
        new Operation("java.util.Hashtable invoke(java.util.Hashtable)"),
        new Operation("void recover(java.util.Vector, vrts.vxfw.util.VxUserId)"),
        new Operation("void rename(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"),
        new Operation("void upgrade(java.util.Vector, vrts.vxfw.util.VxUserId)")
    };

    /**
     * Hash identifying this set of operations to the server side, which compares it against its
     * own; every newCall in this class passes this same value as a literal.
     */
    private static final long interfaceHash = 9219309602718832431L;

    /**
     * Leaves the inherited ref unset, as RemoteObject deserialization later fills it in; until a
     * reference is present, any call fails at ref.newCall with a NullPointerException that the
     * RuntimeException catch passes straight through.
     */
    public DiskGroupImpl_Stub()
    {
    }

    /**
     * Binds the stub to the remote reference that carries every call made through it.
     */
    public DiskGroupImpl_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void deport(VxvmId vxvmid, String s, String s1, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 0 is the deport entry in the operations table; if newCall itself fails,
            // nothing is marshalled and done is never needed.
            RemoteCall remotecall = ref.newCall(this, operations, 0, 9219309602718832431L);
            try
            {
                // Arguments are written in signature order: id, two strings, user id. The server
                // reads them back by position, so swapping two writes would hand the values to the
                // wrong parameters without any error.
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(s);
                objectoutput.writeObject(s1);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                // MarshalException is a RemoteException, so the outer RemoteException catch
                // rethrows it unchanged rather than wrapping it.
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // invoke sends the call and rethrows any exception the server method raised; in that
            // case the next line does not run, so for these void operations done is reached only
            // on success.
            ref.invoke(remotecall);
            ref.done(remotecall);
            return;
        }
        catch(RuntimeException runtimeexception)
        {
            // Catch order matters: RuntimeException and RemoteException are matched before the
            // general Exception clause, so they escape unwrapped.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(VException vexception)
        {
            // Declared application failures from the server reach the caller as themselves.
            throw vexception;
        }
        catch(Exception exception)
        {
            // Only checked exceptions this method does not declare end up here, wrapped so that
            // the method still honours its throws clause.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public void destroy(VxvmId vxvmid, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 1; marshalling and exception handling follow deport, with only the id and user
            // id sent.
            RemoteCall remotecall = ref.newCall(this, operations, 1, 9219309602718832431L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                // The id must be written before the user id to match the server's read order.
                objectoutput.writeObject(vxvmid);
                objectoutput.writeObject(vxuserid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            ref.invoke(remotecall);
            ref.done(remotecall);
            return;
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

    public VxRemoteTable getAlertTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            // Opnum 2. Unlike the void operations, this one reads a reply, so done moves into a
            // finally block further down.
            RemoteCall remotecall = ref.newCall(this, operations, 2, 9219309602718832431L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(vxvmid);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // Once invoke returns normally, the call's input stream holds the serialized return
            // value.
            ref.invoke(remotecall);
            VxRemoteTable vxremotetable;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                // A reply of another type raises ClassCastException, a RuntimeException that
                // passes through the outer catch after the finally has run.
                vxremotetable = (VxRemoteTable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                // Both read failures become UnmarshalException, which, being a RemoteException,
                // leaves through the outer catches unwrapped.
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                // Releases the call whether the read succeeded or failed.
                ref.done(remotecall);
            }
            return vxremotetable;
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
            // This method declares only RemoteException, so any other checked exception raised on
            // the server side arrives here and is wrapped.
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public VxRemoteTable getDGExplorerTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            // Opnum 3; same one-argument request and table reply as getAlertTable.
            RemoteCall remotecall = ref.newCall(this, operations, 3, 9219309602718832431L);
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
            VxRemoteTable vxremotetable;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vxremotetable = (VxRemoteTable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vxremotetable;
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

    public VxRemoteTable getDiskTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            // Opnum 4; same request and reply shape as the other table getters.
            RemoteCall remotecall = ref.newCall(this, operations, 4, 9219309602718832431L);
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
            VxRemoteTable vxremotetable;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vxremotetable = (VxRemoteTable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vxremotetable;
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

    public VxRemoteTable getFSVolumeTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            // Opnum 5; one id out, one VxRemoteTable back.
            RemoteCall remotecall = ref.newCall(this, operations, 5, 9219309602718832431L);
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
            VxRemoteTable vxremotetable;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vxremotetable = (VxRemoteTable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vxremotetable;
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

    public DiskGroupProps getProps(VxvmId vxvmid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 6; the reply is a DiskGroupProps, whose serialVersionUID must match on both
            // ends for readObject to succeed.
            RemoteCall remotecall = ref.newCall(this, operations, 6, 9219309602718832431L);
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
            DiskGroupProps diskgroupprops;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                diskgroupprops = (DiskGroupProps)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return diskgroupprops;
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
            // Unlike the table getters, getProps declares VException and passes it through
            // unwrapped.
            throw vexception;
        }
        catch(Exception exception)
        {
            throw new UnexpectedException("undeclared checked exception", exception);
        }
    }

    public VxRemoteTable getVolumeTable(VxvmId vxvmid)
        throws RemoteException
    {
        try
        {
            // Opnum 7, the last of the table getters.
            RemoteCall remotecall = ref.newCall(this, operations, 7, 9219309602718832431L);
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
            VxRemoteTable vxremotetable;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                vxremotetable = (VxRemoteTable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return vxremotetable;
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

    public Hashtable invoke(Hashtable hashtable)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 8 carries a general request: one Hashtable goes out and one Hashtable comes
            // back, with the entries left to the two ends to agree on.
            RemoteCall remotecall = ref.newCall(this, operations, 8, 9219309602718832431L);
            try
            {
                ObjectOutput objectoutput = remotecall.getOutputStream();
                objectoutput.writeObject(hashtable);
            }
            catch(IOException ioexception)
            {
                throw new MarshalException("error marshalling arguments", ioexception);
            }
            // This is the RemoteRef invoke that sends the call, not this class's own invoke
            // method.
            ref.invoke(remotecall);
            Hashtable result;
            try
            {
                ObjectInput objectinput = remotecall.getInputStream();
                result = (Hashtable)objectinput.readObject();
            }
            catch(IOException ioexception)
            {
                throw new UnmarshalException("error unmarshalling return", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling return", classnotfoundexception);
            }
            finally
            {
                ref.done(remotecall);
            }
            return result;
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

    public void recover(Vector vector, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 9; sends a Vector followed by the user id and expects no reply, so done
            // follows invoke directly.
            RemoteCall remotecall = ref.newCall(this, operations, 9, 9219309602718832431L);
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
            return;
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

    public void rename(VxvmId vxvmid, String s, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 10; the string is written between the id and the user id, in signature order.
            RemoteCall remotecall = ref.newCall(this, operations, 10, 9219309602718832431L);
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
            return;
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

    public void upgrade(Vector vector, VxUserId vxuserid)
        throws RemoteException, VException
    {
        try
        {
            // Opnum 11, the last table entry; it uses the same Vector and user id layout as
            // recover, so the two calls differ on the wire only in their opnum.
            RemoteCall remotecall = ref.newCall(this, operations, 11, 9219309602718832431L);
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
            return;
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
