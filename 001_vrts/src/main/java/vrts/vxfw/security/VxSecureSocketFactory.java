/*
 * RMI socket factory that picks the handshake side from the type fixed at construction.
 * createSocket opens a client, server or registry request socket to the given host and port, while
 * createServerSocket always opens a VxSecureListenerSocket carrying that type; both pass a timeout
 * of 0.
 */
package vrts.vxfw.security;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

import vrts.util.Bug;

//-----------------------------------------------------------------------------
public class VxSecureSocketFactory extends RMISocketFactory {
    Socket socket;
    /**
     * Set once in the constructor and read by every create call; it is expected to be CLIENT,
     * SERVER or REGISTRY.
     */
    int type;  //SERVER, CLIENT , or REGISTRY

    // type of socket created
    public static final int CLIENT = 0;
    public static final int SERVER = 1;
    public static final int REGISTRY = 2;
//-----------------------------------------------------------------------------
    public VxSecureSocketFactory(int type)
    {
        this.type = type;
        Bug.security("creating secure socket factory");
    }
//-----------------------------------------------------------------------------
    public ServerSocket createServerSocket(int port) throws IOException {
	Bug.security( getTypeString( this.type) + " " +
	    "createServerSocket: " +
	    "creating listener" + " " +
	    "socket on port " + port);
	ServerSocket l = new VxSecureListenerSocket(this.type, port, 0);
	Bug.security(l.toString());
	return l;
    }
//-----------------------------------------------------------------------------
    public Socket createSocket(String host, int port)
	throws IOException, VxAuthenticationException
    {
	Bug.security( getTypeString( this.type) + " " +
	    "createSocket: " +
	    "creating client " +
	    "socket" + " " +
	    "for host " + host + " and port " + port);
	Socket s = null;
	// A type outside the three constants leaves s null, so createSocket returns null instead of
	// throwing.
	switch ( this.type) {
	case CLIENT:
	    s = new VxClientReqSocket( host, port, 0);
	    break;
	case SERVER:
	    s = new VxServerReqSocket( host, port, 0);
	    break;
	case REGISTRY:
	    s = new VxRegistryReqSocket( host, port, 0);
	    break;
	}
	if ( s != null) {
	    Bug.security(s.toString());
	    return s;
	}
        return null;
    }
    public static String getTypeString( int type)
    {
        // Defaults to REGISTRY, so any value other than CLIENT or SERVER, such as 7, is labelled
        // REGISTRY.
        String t = "REGISTRY";
	if ( type == CLIENT)
	    t = "CLIENT";
	else if ( type == SERVER)
	    t = "SERVER";
	return t;
    }
}
