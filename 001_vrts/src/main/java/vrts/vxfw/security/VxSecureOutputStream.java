package vrts.vxfw.security;

import java.io.IOException;
import java.io.OutputStream;

import vrts.vxfw.security.cryptix.CFB;
import vrts.vxfw.security.cryptix.DES;

/**
 * The sending side of a secure socket: every byte written is DES-CFB encrypted (one stream
 * from the creation of this object) and passed on at once to the underlying stream.
 */
public class VxSecureOutputStream extends OutputStream {
    OutputStream out;
    CFB cfb;
//-----------------------------------------------------------------------------
    public VxSecureOutputStream(OutputStream out, DES des)
    {
        this.out = out;
        cfb = new CFB(des);
    }
//-----------------------------------------------------------------------------
    public void write(int b)
            throws IOException
    {
        byte[] one = { (byte) b };
        write(one, 0, 1);
    }
//-----------------------------------------------------------------------------
    public void write(byte[] b, int off, int len)
            throws IOException
    {
        byte[] data = new byte[len];
        cfb.encrypt(b, off, data, 0, len);
        out.write(data);
    }
//-----------------------------------------------------------------------------
    public void flush()
            throws IOException
    {
        out.flush();
    }
//-----------------------------------------------------------------------------
    public void close()
            throws IOException
    {
        out.close();
    }
//-----------------------------------------------------------------------------
}
