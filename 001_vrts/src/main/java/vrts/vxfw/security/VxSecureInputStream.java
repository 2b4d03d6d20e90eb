package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;

import vrts.vxfw.security.cryptix.CFB;
import vrts.vxfw.security.cryptix.DES;

/**
 * The receiving side of a secure socket: decrypts, as it reads them, the bytes that the
 * peer's VxSecureOutputStream encrypted with the same key. It reads no byte ahead of what
 * the caller asks for, so the handshake can change keys between two messages.
 */
public class VxSecureInputStream extends InputStream {
    InputStream in;
    CFB cfb;
//-----------------------------------------------------------------------------
    public VxSecureInputStream(InputStream in, DES des)
    {
        this.in = in;
        cfb = new CFB(des);
    }
//-----------------------------------------------------------------------------
    public int read()
            throws IOException
    {
        int c = in.read();
        if (c < 0)
            return -1;
        byte[] one = { (byte) c };
        cfb.decrypt(one, 0, one, 0, 1);
        return one[0] & 0xff;
    }
//-----------------------------------------------------------------------------
    public int read(byte[] b, int off, int len)
            throws IOException
    {
        int n = in.read(b, off, len);
        if (n > 0)
            cfb.decrypt(b, off, b, off, n);
        return n;
    }
//-----------------------------------------------------------------------------
    public void close()
            throws IOException
    {
        in.close();
    }
//-----------------------------------------------------------------------------
}
