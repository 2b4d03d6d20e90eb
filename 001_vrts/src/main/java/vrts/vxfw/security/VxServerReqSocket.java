/*
 * Request-side socket for the SERVER factory type: the constructor connects to host and port,
 * applies the read timeout, allocates a 1024-byte message buffer and installs the raw streams. Its
 * stream getters return whichever streams the base class currently holds, so callers see the
 * wrapped ones once setSecureStreams has run.
 */
package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.UnknownHostException;

import vrts.util.Bug;

public class VxServerReqSocket extends VxSecureSocket
{
    public VxServerReqSocket(String host, int port, int sotimeout)
	    throws IOException, UnknownHostException, ProtocolException
    {
        super(host, port);
	// A sotimeout of 0, as the factory passes, makes reads block without limit.
	this.setSoTimeout( sotimeout);
	Bug.security( "VxServerReqSocket: creating server request " + 
		      " socket for host "+ host + " and port " + port);
	iobuf = new VxIOBuffer( 1024);
	// The superclass getters are called here because the overridden getInputStream and
	// getOutputStream would return the still-null in and out fields.
	setStreams( super.getInputStream(), super.getOutputStream());
    }
//-----------------------------------------------------------------------------
    // sends the server id with the protocol version
    private void sendServerId()
            throws IOException
    {
	// Layout: SERVER_ID, then the major and minor protocol version.
	iobuf.buf[0] = SERVER_ID;
	iobuf.buf[1] = MAJOR_VERSION;
	iobuf.buf[2] = MINOR_VERSION;
	iobuf.offset = 3;
	iobuf.write( out);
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
    public void close()
	    throws IOException
    {
	Bug.security( "VxServerReqSocket: closing socket " + super.toString());
	super.close();
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
	return "SERVER REQUEST Socket: " + super.toString();
    }
 //-----------------------------------------------------------------------------
}
