package vrts.vxfw.security;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One message of the secure socket handshake. On the wire a message is a frame: a 2-byte
 * big-endian length, then that many bytes (buf[0] is the message type). offset is the position
 * in buf: put* append at it and write sends buf[0..offset); read fills buf with the next frame and
 * sets offset to 0. Strings and length-prefixed byte arrays are a 2-byte big-endian length, then
 * the bytes; getBytes(short) and putBytes are raw.
 */
public class VxIOBuffer {
    public byte[] buf;
    public int offset;
    int length;    // length of the frame last read
//-----------------------------------------------------------------------------
    public VxIOBuffer(int size)
    {
        buf = new byte[size];
    }
//-----------------------------------------------------------------------------
    public void read(InputStream in)
            throws IOException
    {
        DataInputStream din = new DataInputStream(in);
        int len = din.readUnsignedShort();
        if (len > buf.length)
            throw new VxInvalidLengthException();
        din.readFully(buf, 0, len);
        length = len;
        offset = 0;
    }
//-----------------------------------------------------------------------------
    public void write(OutputStream out)
            throws IOException
    {
        byte[] frame = new byte[offset + 2];
        frame[0] = (byte) (offset >> 8);
        frame[1] = (byte) offset;
        System.arraycopy(buf, 0, frame, 2, offset);
        out.write(frame);
        out.flush();
    }
//-----------------------------------------------------------------------------
    public String getString()
            throws VxInvalidLengthException
    {
        return new String(getBytes());
    }
//-----------------------------------------------------------------------------
    public byte[] getBytes()
            throws VxInvalidLengthException
    {
        if (offset + 2 > length)
            throw new VxInvalidLengthException();
        short len = (short) (((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff));
        offset += 2;
        return getBytes(len);
    }
//-----------------------------------------------------------------------------
    public byte[] getBytes(short len)
            throws VxInvalidLengthException
    {
        if (len < 0 || offset + len > length)
            throw new VxInvalidLengthException();
        byte[] b = new byte[len];
        System.arraycopy(buf, offset, b, 0, len);
        offset += len;
        return b;
    }
//-----------------------------------------------------------------------------
    public void putString(String s)
            throws VxInvalidLengthException
    {
        byte[] b = s.getBytes();
        if (offset + 2 + b.length > buf.length)
            throw new VxInvalidLengthException();
        buf[offset++] = (byte) (b.length >> 8);
        buf[offset++] = (byte) b.length;
        putBytes(b);
    }
//-----------------------------------------------------------------------------
    public void putBytes(byte[] b)
            throws VxInvalidLengthException
    {
        if (offset + b.length > buf.length)
            throw new VxInvalidLengthException();
        System.arraycopy(b, 0, buf, offset, b.length);
        offset += b.length;
    }
//-----------------------------------------------------------------------------
}
