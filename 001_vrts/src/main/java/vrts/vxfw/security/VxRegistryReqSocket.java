package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.UnknownHostException;

import vrts.util.Bug;

/**
 * A connection made by an RMI registry that runs with VxSecureSocketFactory(REGISTRY), e.g.
 * its distributed garbage collection calls to the server's objects. It sends REGISTRY_ID with
 * the protocol version and waits for the server's OK (the server accepts it only from its own
 * host); the connection then stays plain.
 */
public class VxRegistryReqSocket extends VxSecureSocket
{
    public VxRegistryReqSocket(String host, int port, int sotimeout)
            throws IOException, UnknownHostException, ProtocolException
    {
        super(host, port);
        this.setSoTimeout(sotimeout);
        Bug.security("VxRegistryReqSocket: creating registry request " +
                     " socket for host " + host + " and port " + port);
        iobuf = new VxIOBuffer(1024);
        setStreams(super.getInputStream(), super.getOutputStream());
        try {
            iobuf.buf[0] = REGISTRY_ID;
            iobuf.buf[1] = MAJOR_VERSION;
            iobuf.buf[2] = MINOR_VERSION;
            iobuf.offset = 3;
            iobuf.write(out);
            rcvOK(REGISTRY_ID);
        } catch (VxSecurityProtocolException spe_x) {
            close();
            throw new ProtocolException(spe_x.getMessage());
        } catch (IOException io_x) {
            close();
            throw io_x;
        }
    }
//-----------------------------------------------------------------------------
    public InputStream getInputStream()
            throws IOException
    {
        return in;
    }
//-----------------------------------------------------------------------------
    public OutputStream getOutputStream()
            throws IOException
    {
        return out;
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
        return "REGISTRY REQUEST Socket: " + super.toString();
    }
//-----------------------------------------------------------------------------
}
