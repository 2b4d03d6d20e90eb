/*
 * Receives remote calls for a disk object on the server side of Java RMI and routes each one to a
 * DiskImpl. The runtime gives dispatch a target object, an open call, a method number and an
 * interface hash. Dispatch checks the hash and reads that method's arguments from the call's input
 * stream in a fixed order. It then releases the input stream, calls the matching DiskImpl method,
 * opens the result stream and writes any return value. Method numbers are positions in the static
 * operations table, which is the only state the class holds, so the table's order, the switch
 * cases and the order in which the sender writes arguments must all stay in step.
 */
package vrts.remote.vm;

import java.io.IOException;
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
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxUserId;

/**
 * Has no instance fields, so nothing carries over from one dispatched call to the next. Each
 * call's arguments live only in locals of dispatch.
 */
public final class DiskImpl_Skel
    implements Skeleton
{

    /**
     * Hands out a new array holding the same Operation entries, so a caller that writes into the
     * returned array cannot reorder the shared table that numbers the methods. Entry k of the copy
     * describes method number k in dispatch.
     */
    public Operation[] getOperations()
    {
        try
        {
            return (Operation[])operations.clone();
        }
        catch(Throwable throwable)
        {
            // Cloning an array does not throw in practice, so this branch only keeps a Throwable
            // from being swallowed. Writing throw in front of rethrow tells the compiler the path
            // ends here, although rethrow always throws before it could return.
            throw rethrow(throwable);
        }
    }

    /**
     * The method number i runs from 0 to 17 and must match an index in operations. Every case
     * follows the same pattern: read arguments in declared order, wrap stream and class-loading
     * failures in UnmarshalException, release the input in finally, call the method, then open the
     * result stream and wrap a write failure in MarshalException. Exceptions thrown by the
     * DiskImpl methods themselves are not caught here and leave dispatch unchanged.
     */
    public void dispatch(Remote remote, RemoteCall remotecall, int i, long l)
        throws Exception
    {
        // The literal equals the interfaceHash field. A call carrying any other hash is refused
        // here, before the target is cast or any argument is read, so the stream is left
        // untouched.
        if(l != 3655403201989284584L)
            throw new SkeletonMismatchException("interface hash mismatch");
        // A ClassCastException is thrown here if the runtime supplies an object that is not a
        // DiskImpl; no argument has been read yet at this point.
        DiskImpl diskimpl = (DiskImpl)remote;
        // The cases are not in numeric order, but each number's reads and write must match
        // operations[i]. For example, 14 is recover(Vector, VxUserId) with no result, and 9 is
        // inUse(VxvmDAId[], boolean) returning a byte array.
        switch(i)
        {
        case 14: // '\016'
            Vector vector;
            VxUserId vxuserid;
            try
            {
                // Arguments come off the stream in the order the method declares them, here the
                // Vector and then the user id. Swapping the two reads would make both casts fail.
                java.io.ObjectInput objectinput1 = remotecall.getInputStream();
                vector = (Vector)objectinput1.readObject();
                vxuserid = (VxUserId)objectinput1.readObject();
            }
            catch(IOException ioexception)
            {
                // Only IOException and ClassNotFoundException are turned into UnmarshalException.
                // A ClassCastException raised by a mismatched argument type is not caught by these
                // handlers.
                throw new UnmarshalException("error unmarshalling arguments", ioexception);
            }
            catch(ClassNotFoundException classnotfoundexception)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception);
            }
            finally
            {
                // Runs whether the reads succeed or fail, so the input side is always released
                // before the disk method starts or the exception leaves.
                remotecall.releaseInputStream();
            }
            // The result stream is opened only after recover returns normally; if recover throws,
            // nothing is written here.
            diskimpl.recover(vector, vxuserid);
            try
            {
                // For a void method, opening the result stream with true marks a normal return,
                // and no value follows it.
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception1)
            {
                throw new MarshalException("error marshalling return", ioexception1);
            }
            break;

        // online uses the same layout as recover: a Vector, then a VxUserId, and no result value.
        case 13: // '\r'
            Vector vector1;
            VxUserId vxuserid1;
            try
            {
                java.io.ObjectInput objectinput2 = remotecall.getInputStream();
                vector1 = (Vector)objectinput2.readObject();
                vxuserid1 = (VxUserId)objectinput2.readObject();
            }
            catch(IOException ioexception2)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception2);
            }
            catch(ClassNotFoundException classnotfoundexception1)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception1);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            diskimpl.online(vector1, vxuserid1);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception3)
            {
                throw new MarshalException("error marshalling return", ioexception3);
            }
            break;

        case 7: // '\007'
            String s;
            try
            {
                java.io.ObjectInput objectinput3 = remotecall.getInputStream();
                // Method 7 is the inUse overload that takes a single String.
                s = (String)objectinput3.readObject();
            }
            catch(IOException ioexception4)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception4);
            }
            catch(ClassNotFoundException classnotfoundexception2)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception2);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            byte byte0 = diskimpl.inUse(s);
            try
            {
                java.io.ObjectOutput objectoutput = remotecall.getResultStream(true);
                // The byte result is written as a primitive with writeByte rather than as an
                // object, so the receiving side must read it with readByte.
                objectoutput.writeByte(byte0);
            }
            catch(IOException ioexception5)
            {
                throw new MarshalException("error marshalling return", ioexception5);
            }
            break;

        case 4: // '\004'
            // Because vxvmid is declared at switch level, its scope is the whole switch block.
            // Cases 5, 3, 2, 16, 6, 17 and 15 assign and use this same variable, so moving or
            // deleting this declaration would break them.
            VxvmId vxvmid;
            try
            {
                java.io.ObjectInput objectinput4 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput4.readObject();
            }
            catch(IOException ioexception6)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception6);
            }
            catch(ClassNotFoundException classnotfoundexception3)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception3);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // The method number, not the type of the argument, selects getProps here; methods 2,
            // 3, 5 and 6 read the same single VxvmId but call different table getters.
            DiskProps diskprops = diskimpl.getProps(vxvmid);
            try
            {
                java.io.ObjectOutput objectoutput1 = remotecall.getResultStream(true);
                // DiskProps goes out through writeObject, so it must be serializable. A
                // NotSerializableException is an IOException and would surface as
                // MarshalException.
                objectoutput1.writeObject(diskprops);
            }
            catch(IOException ioexception7)
            {
                throw new MarshalException("error marshalling return", ioexception7);
            }
            break;

        case 11: // '\013'
            String s2;
            String s4;
            Vector vector5;
            VxUserId vxuserid5;
            try
            {
                // mirror takes two Strings, a Vector and a user id, read in that order. s2 holds
                // the first string and s4 the second.
                java.io.ObjectInput objectinput9 = remotecall.getInputStream();
                s2 = (String)objectinput9.readObject();
                s4 = (String)objectinput9.readObject();
                vector5 = (Vector)objectinput9.readObject();
                vxuserid5 = (VxUserId)objectinput9.readObject();
            }
            catch(IOException ioexception12)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception12);
            }
            catch(ClassNotFoundException classnotfoundexception8)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception8);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // The two strings are passed in the order they were read; swapping s2 and s4 would
            // silently exchange the method's first and second arguments.
            diskimpl.mirror(s2, s4, vector5, vxuserid5);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception13)
            {
                throw new MarshalException("error marshalling return", ioexception13);
            }
            break;

        // evacuate has the same four-argument layout as mirror but is method 1; s1 and s13 hold
        // the first and second string.
        case 1: // '\001'
            String s1;
            String s13;
            Vector vector3;
            VxUserId vxuserid3;
            try
            {
                java.io.ObjectInput objectinput5 = remotecall.getInputStream();
                s1 = (String)objectinput5.readObject();
                s13 = (String)objectinput5.readObject();
                vector3 = (Vector)objectinput5.readObject();
                vxuserid3 = (VxUserId)objectinput5.readObject();
            }
            catch(IOException ioexception8)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception8);
            }
            catch(ClassNotFoundException classnotfoundexception5)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception5);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            diskimpl.evacuate(s1, s13, vector3, vxuserid3);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception9)
            {
                throw new MarshalException("error marshalling return", ioexception9);
            }
            break;

        case 5: // '\005'
            try
            {
                java.io.ObjectInput objectinput6 = remotecall.getInputStream();
                // This assigns the vxvmid declared in case 4. The variable is definitely assigned
                // after the try statement, because the try block sets it and every catch block
                // throws.
                vxvmid = (VxvmId)objectinput6.readObject();
            }
            catch(IOException ioexception10)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception10);
            }
            catch(ClassNotFoundException classnotfoundexception6)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception6);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // The subdisk table comes back as an object and is sent with writeObject.
            VxRemoteTable vxremotetable4 = diskimpl.getSubdiskTable(vxvmid);
            try
            {
                java.io.ObjectOutput objectoutput2 = remotecall.getResultStream(true);
                objectoutput2.writeObject(vxremotetable4);
            }
            catch(IOException ioexception11)
            {
                throw new MarshalException("error marshalling return", ioexception11);
            }
            break;

        // This is the second inUse overload, taking one VxvmDAId. Only the method number 8 tells
        // it apart from method 7, which reads a String instead.
        case 8: // '\b'
            VxvmDAId vxvmdaid1;
            try
            {
                java.io.ObjectInput objectinput7 = remotecall.getInputStream();
                vxvmdaid1 = (VxvmDAId)objectinput7.readObject();
            }
            catch(IOException ioexception14)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception14);
            }
            catch(ClassNotFoundException classnotfoundexception9)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception9);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // This has the same reply shape as method 7: a single byte written as a primitive.
            byte byte1 = diskimpl.inUse(vxvmdaid1);
            try
            {
                java.io.ObjectOutput objectoutput3 = remotecall.getResultStream(true);
                objectoutput3.writeByte(byte1);
            }
            catch(IOException ioexception15)
            {
                throw new MarshalException("error marshalling return", ioexception15);
            }
            break;

        case 3: // '\003'
            try
            {
                java.io.ObjectInput objectinput8 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput8.readObject();
            }
            catch(IOException ioexception16)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception16);
            }
            catch(ClassNotFoundException classnotfoundexception10)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception10);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // Method 3 reads one VxvmId and sends the paths table back as an object.
            VxRemoteTable vxremotetable3 = diskimpl.getPathsTable(vxvmid);
            try
            {
                java.io.ObjectOutput objectoutput4 = remotecall.getResultStream(true);
                objectoutput4.writeObject(vxremotetable3);
            }
            catch(IOException ioexception17)
            {
                throw new MarshalException("error marshalling return", ioexception17);
            }
            break;

        case 2: // '\002'
            try
            {
                java.io.ObjectInput objectinput10 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput10.readObject();
            }
            catch(IOException ioexception18)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception18);
            }
            catch(ClassNotFoundException classnotfoundexception11)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception11);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // Method 2 reads one VxvmId and sends the alert table back as an object.
            VxRemoteTable vxremotetable2 = diskimpl.getAlertTable(vxvmid);
            try
            {
                java.io.ObjectOutput objectoutput5 = remotecall.getResultStream(true);
                objectoutput5.writeObject(vxremotetable2);
            }
            catch(IOException ioexception19)
            {
                throw new MarshalException("error marshalling return", ioexception19);
            }
            break;

        case 16: // '\020'
            String s3;
            VxUserId vxuserid4;
            try
            {
                java.io.ObjectInput objectinput11 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput11.readObject();
                // The new name is read into s5 and copied to s3 only after all three reads
                // succeed. rename then receives the id, that string and the user id in that order.
                String s5 = (String)objectinput11.readObject();
                vxuserid4 = (VxUserId)objectinput11.readObject();
                s3 = s5;
            }
            catch(IOException ioexception20)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception20);
            }
            catch(ClassNotFoundException classnotfoundexception12)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception12);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            diskimpl.rename(vxvmid, s3, vxuserid4);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception21)
            {
                throw new MarshalException("error marshalling return", ioexception21);
            }
            break;

        case 9: // '\t'
            VxvmDAId avxvmdaid[];
            boolean flag;
            try
            {
                java.io.ObjectInput objectinput12 = remotecall.getInputStream();
                // The array arrives as one object and the flag as a primitive boolean, so
                // readObject must come before readBoolean to follow the order in which they were
                // written.
                VxvmDAId avxvmdaid1[] = (VxvmDAId[])objectinput12.readObject();
                boolean flag1 = objectinput12.readBoolean();
                avxvmdaid = avxvmdaid1;
                flag = flag1;
            }
            catch(IOException ioexception22)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception22);
            }
            catch(ClassNotFoundException classnotfoundexception13)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception13);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // Unlike methods 7 and 8, this overload returns a byte array. An array is an object,
            // so it goes out through writeObject rather than writeByte.
            byte abyte0[] = diskimpl.inUse(avxvmdaid, flag);
            try
            {
                java.io.ObjectOutput objectoutput6 = remotecall.getResultStream(true);
                objectoutput6.writeObject(abyte0);
            }
            catch(IOException ioexception23)
            {
                throw new MarshalException("error marshalling return", ioexception23);
            }
            break;

        case 6: // '\006'
            try
            {
                java.io.ObjectInput objectinput13 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput13.readObject();
            }
            catch(IOException ioexception24)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception24);
            }
            catch(ClassNotFoundException classnotfoundexception14)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception14);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // Method 6 reads one VxvmId and returns the volume table through writeObject.
            VxRemoteTable vxremotetable1 = diskimpl.getVolumeTable(vxvmid);
            try
            {
                java.io.ObjectOutput objectoutput7 = remotecall.getResultStream(true);
                objectoutput7.writeObject(vxremotetable1);
            }
            catch(IOException ioexception25)
            {
                throw new MarshalException("error marshalling return", ioexception25);
            }
            break;

        case 0: // '\0'
            String s6;
            VxvmDAId avxvmdaid2[];
            boolean flag3;
            boolean flag4;
            boolean flag5;
            String s7;
            String s9;
            VxUserId vxuserid6;
            try
            {
                // add takes eight arguments in this order: a String, a VxvmDAId array, three
                // booleans, two Strings and the user id. The booleans are read as primitives
                // between object reads, so their place in the sequence matters.
                java.io.ObjectInput objectinput14 = remotecall.getInputStream();
                s6 = (String)objectinput14.readObject();
                VxvmDAId avxvmdaid3[] = (VxvmDAId[])objectinput14.readObject();
                boolean flag6 = objectinput14.readBoolean();
                boolean flag7 = objectinput14.readBoolean();
                boolean flag8 = objectinput14.readBoolean();
                String s10 = (String)objectinput14.readObject();
                String s11 = (String)objectinput14.readObject();
                VxUserId vxuserid7 = (VxUserId)objectinput14.readObject();
                // The values are copied from temporaries into the switch-level variables only
                // after every read has succeeded.
                avxvmdaid2 = avxvmdaid3;
                flag3 = flag6;
                flag4 = flag7;
                flag5 = flag8;
                s7 = s10;
                s9 = s11;
                vxuserid6 = vxuserid7;
            }
            catch(IOException ioexception26)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception26);
            }
            catch(ClassNotFoundException classnotfoundexception15)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception15);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // Eight arguments are passed in the order they were read. add returns nothing, so only
            // the normal-return marker follows.
            diskimpl.add(s6, avxvmdaid2, flag3, flag4, flag5, s7, s9, vxuserid6);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception27)
            {
                throw new MarshalException("error marshalling return", ioexception27);
            }
            break;

        case 17: // '\021'
            String s8;
            VxUserId vxuserid8;
            try
            {
                java.io.ObjectInput objectinput15 = remotecall.getInputStream();
                // replace has the same layout as rename: a VxvmId, a String and a user id, with
                // the id stored in the shared vxvmid.
                vxvmid = (VxvmId)objectinput15.readObject();
                String s12 = (String)objectinput15.readObject();
                vxuserid8 = (VxUserId)objectinput15.readObject();
                s8 = s12;
            }
            catch(IOException ioexception28)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception28);
            }
            catch(ClassNotFoundException classnotfoundexception16)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception16);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            diskimpl.replace(vxvmid, s8, vxuserid8);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception29)
            {
                throw new MarshalException("error marshalling return", ioexception29);
            }
            break;

        case 15: // '\017'
            byte byte2;
            // This flag1 belongs to the switch block. The flag1 in case 9 is local to that case's
            // try block, so the two do not clash.
            boolean flag1;
            boolean flag2;
            Vector vector6;
            VxUserId vxuserid9;
            try
            {
                java.io.ObjectInput objectinput16 = remotecall.getInputStream();
                vxvmid = (VxvmId)objectinput16.readObject();
                // remove takes six arguments: the id, a primitive byte, two primitive booleans, a
                // Vector and the user id. The byte and the booleans must be read with readByte and
                // readBoolean at exactly these positions.
                byte byte3 = objectinput16.readByte();
                boolean flag9 = objectinput16.readBoolean();
                boolean flag10 = objectinput16.readBoolean();
                vector6 = (Vector)objectinput16.readObject();
                vxuserid9 = (VxUserId)objectinput16.readObject();
                byte2 = byte3;
                flag1 = flag9;
                flag2 = flag10;
            }
            catch(IOException ioexception30)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception30);
            }
            catch(ClassNotFoundException classnotfoundexception17)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception17);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // The byte and both flags reach remove as plain primitive values, not as wrapper
            // objects.
            diskimpl.remove(vxvmid, byte2, flag1, flag2, vector6, vxuserid9);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception31)
            {
                throw new MarshalException("error marshalling return", ioexception31);
            }
            break;

        case 10: // '\n'
            Hashtable hashtable;
            try
            {
                java.io.ObjectInput objectinput17 = remotecall.getInputStream();
                // invoke both takes and returns a Hashtable. This class passes the table through
                // readObject and writeObject without looking at its contents.
                hashtable = (Hashtable)objectinput17.readObject();
            }
            catch(IOException ioexception32)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception32);
            }
            catch(ClassNotFoundException classnotfoundexception18)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception18);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // The returned Hashtable is written as a single object after a normal return; any
            // exception from invoke leaves dispatch unchanged.
            Hashtable hashtable2 = diskimpl.invoke(hashtable);
            try
            {
                java.io.ObjectOutput objectoutput8 = remotecall.getResultStream(true);
                objectoutput8.writeObject(hashtable2);
            }
            catch(IOException ioexception33)
            {
                throw new MarshalException("error marshalling return", ioexception33);
            }
            break;

        case 12: // '\f'
            Vector vector2;
            VxUserId vxuserid2;
            try
            {
                java.io.ObjectInput objectinput18 = remotecall.getInputStream();
                vector2 = (Vector)objectinput18.readObject();
                vxuserid2 = (VxUserId)objectinput18.readObject();
            }
            catch(IOException ioexception34)
            {
                throw new UnmarshalException("error unmarshalling arguments", ioexception34);
            }
            catch(ClassNotFoundException classnotfoundexception19)
            {
                throw new UnmarshalException("error unmarshalling arguments", classnotfoundexception19);
            }
            finally
            {
                remotecall.releaseInputStream();
            }
            // offline uses the same Vector-then-VxUserId layout as online and recover, with no
            // result value.
            diskimpl.offline(vector2, vxuserid2);
            try
            {
                remotecall.getResultStream(true);
            }
            catch(IOException ioexception35)
            {
                throw new MarshalException("error marshalling return", ioexception35);
            }
            break;

        default:
            // A method number outside 0 to 17 is refused here, after the hash check and before the
            // stream is read.
            throw new UnmarshalException("invalid method number");
        }
    }

    // Rethrows any throwable without the compiler requiring it to be declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // with its own type and stack trace and is not wrapped.
        throw (T)throwable;
    }

    /**
     * The position of each entry in this array is the method number that dispatch switches on: for
     * example 0 is add, 7 to 9 are the three inUse overloads, and 17 is replace. The entries are
     * sorted by name and then by parameter list, so inserting one would shift every later number.
     */
    private static final Operation operations[] = {
        new Operation("void add(java.lang.String, vrts.remote.vm.db.VxvmDAId[], boolean, boolean, boolean, java.lang.String, java.lang.String, vrts.vxfw.util.VxUserId)"), new Operation("void evacuate(java.lang.String, java.lang.String, java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("vrts.vxfw.services.tables.VxRemoteTable getAlertTable(vrts.remote.vm.db.VxvmId)"), new Operation("vrts.vxfw.services.tables.VxRemoteTable getPathsTable(vrts.remote.vm.db.VxvmId)"), new Operation("vrts.remote.vm.DiskProps getProps(vrts.remote.vm.db.VxvmId)"), new Operation("vrts.vxfw.services.tables.VxRemoteTable getSubdiskTable(vrts.remote.vm.db.VxvmId)"), new Operation("vrts.vxfw.services.tables.VxRemoteTable getVolumeTable(vrts.remote.vm.db.VxvmId)"), new Operation("byte inUse(java.lang.String)"), new Operation("byte inUse(vrts.remote.vm.db.VxvmDAId)"), new Operation("byte inUse(vrts.remote.vm.db.VxvmDAId[], boolean)[]"), new Operation("java.util.Hashtable invoke(java.util.Hashtable)"), new Operation("void mirror(java.lang.String, java.lang.String, java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("void offline(java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("void online(java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("void recover(java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("void remove(vrts.remote.vm.db.VxvmId, byte, boolean, boolean, java.util.Vector, vrts.vxfw.util.VxUserId)"), new Operation("void rename(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)"), new Operation("void replace(vrts.remote.vm.db.VxvmId, java.lang.String, vrts.vxfw.util.VxUserId)")
    };
    private static final long interfaceHash = 3655403201989284584L;

}
