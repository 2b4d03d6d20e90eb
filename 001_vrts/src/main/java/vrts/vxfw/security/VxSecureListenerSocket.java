package vrts.vxfw.security;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import vrts.util.Bug;

/**
 * The listening socket of a VxSecureSocketFactory. In the server (type SERVER) every accepted
 * connection runs the secure handshake as a VxServerSvcSocket: clients identify and
 * authenticate themselves, a registry of the same host identifies itself. The other types
 * (the client's callback objects, a registry) accept plain connections, because the server's
 * and registry's own requests (VxServerReqSocket) send no handshake.
 */
public class VxSecureListenerSocket extends ServerSocket {
    int type;
    int sotimeout;
//-----------------------------------------------------------------------------
    public VxSecureListenerSocket(int type, int port, int sotimeout)
            throws IOException
    {
        super(port);
        this.type = type;
        this.sotimeout = sotimeout;
    }
//-----------------------------------------------------------------------------
    public Socket accept()
            throws IOException
    {
        Socket s = super.accept();
        if (type != VxSecureSocketFactory.SERVER)
            return s;
        Bug.security("VxSecureListenerSocket: accepted " + s);
        try {
            return new VxServerSvcSocket(s, sotimeout);
        } catch (IOException e) {
            s.close();
            throw e;
        }
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
        return VxSecureSocketFactory.getTypeString(type) + " LISTENER Socket: "
            + super.toString();
    }
//-----------------------------------------------------------------------------
}
