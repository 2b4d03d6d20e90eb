/*
 * Server end of the handshake, wrapping a socket already accepted elsewhere; the constructor reads
 * the first message and runs the whole exchange before returning. A client (CLIENT_ID or
 * SMS_CLIENT_ID) sends its name, gets the salt of its stored password hash, returns its password
 * and a key encrypted under that hash, then receives a fresh key over the encrypted channel. A
 * registry is acknowledged with an OK, but only if the first four address bytes match the local
 * ones. Socket operations and options go to the wrapped socket, and in and out end up carrying the
 * final DES streams.
 */
package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;

import vrts.util.Bug;
import vrts.vxfw.security.cryptix.CFB;
import vrts.vxfw.security.cryptix.DES;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.services.util.VxSystemUtil;

public class VxServerSvcSocket extends VxSecureSocket
{

    // use for hardwired sms client password
    static final String SMS_PASSWORD = ".IE8W8R6j4FSc";

    /**
     * The accepted connection; address, port, option and close calls below are forwarded to it,
     * since the base Socket was built without an implementation.
     */
    Socket socket;
    private String userName;
    private String userPassword;
    /**
     * The stored hash for userName: its first 2 characters are the salt sent to the client and its
     * first KEY_LEN characters form the DES key for the client secret.
     */
    private String encryptedPassword;
    int type;
    /**
     * Holds the client's key after rcvClientSecret, then is replaced by sendServerConfig with a
     * fresh random key.
     */
    byte[] key;

//-----------------------------------------------------------------------------
    public VxServerSvcSocket(Socket socket, int sotimeout)
            throws IOException, UnknownHostException, ProtocolException
    {
        // A null SocketImpl leaves the base Socket unconnected; the socket field must be assigned
        // before setSoTimeout, because that override dereferences it.
        super((SocketImpl) null);
        Bug.security("VxServerSvcSocket: creating a server socket " +
                     "for remote port " + socket.getPort() +
                     " and local port " + socket.getLocalPort());
        this.socket = socket;
        this.setSoTimeout(sotimeout);
        setStreams(socket.getInputStream(), socket.getOutputStream());
        iobuf = new VxIOBuffer(1024);
        try {
            // The type byte of the first message selects the client or registry path.
            iobuf.read(in);
            byte msgType = iobuf.buf[0];
            switch (msgType) {
            case CLIENT_ID:
	    case SMS_CLIENT_ID:
                    Bug.security("receiving client id ...");
                    rcvClientId();
                    this.type = VxSecureSocketFactory.CLIENT;
                    Bug.security("sending server challenge ...");
                    sendServerChallenge( msgType);
                    Bug.security("receiving client secret ...");
                    rcvClientSecret(msgType);
                    Bug.security("sending client secret ok ...");
                    // buf[0] still holds CLIENT_SECRET from the last read, so this acknowledges
                    // the secret.
                    sendOK(iobuf.buf[0]);
                    //now use the key to create the Cipher/Streams
                    setSecureStreams( key);
                    // The config, including the new random key, is written through streams already
                    // wrapped with the client's key.
                    Bug.security("sending server config ...");
                    sendServerConfig();
                    Bug.security("receiving server config ok ...");
                    rcvOK(SERVER_CONFIG);
                    // sendServerConfig replaced key, so this second call switches both directions
                    // to the server-chosen key; the client's OK was still read under the first
                    // one.
                    setSecureStreams( key);
                    break;
                case REGISTRY_ID:
                    // allow only registry issued by the same host
                    if ( !socket.getInetAddress().equals( 
                            socket.getLocalAddress())) {
                        VxServer.getVxServer();
                        // Compares the first four bytes of the raw peer and local addresses; on
                        // any difference the socket is closed and the constructor returns normally
                        // without a handshake.
                        byte[] remote = socket.getInetAddress().getAddress(); 
                        byte[] local  = socket.getLocalAddress().getAddress(); 
                        for ( int i = 0; i < 4; ++i) {
                            if ( remote[i] != local[i]) {
                                // make the fail presume that local and remote
                                // must be same address, remote(i) = local(i)
                                Bug.fail("Illegal access by REGISTRY");
                                close();
                                return;
                            }
                        }
                    }
                    Bug.security("receiving registry id ...");
                    // rcvRegistryId reads nothing, so a registry is accepted on its first message
                    // alone and then acknowledged with an OK for REGISTRY_ID.
                    rcvRegistryId();
                    this.type = VxSecureSocketFactory.REGISTRY;
                    Bug.security("sending registry id ok ...");
                    sendOK(iobuf.buf[0]);
                    break;
                default:
                    String str = getMessageTypeString(iobuf.buf[0]);
                    Bug.fail(str);
                    // An unknown first type is thrown as ProtocolException, which, unlike the
                    // reject exceptions caught below, reaches the caller.
                    throw new ProtocolException(str);
            }
        } catch (VxInvalidLengthException ille_x) {
            try {
                // A malformed length gets a fatal reject, which closes the socket; the resulting
                // exception is swallowed and the constructor returns.
                sendReject(INVALID_LENGTH);
            } catch (VxSecurityProtocolException vx_x) {
                Bug.security("security local exception");
                // this is a local exception, send successful
                // the reason of more than just printing the exception text is
                // it might blow up later on in the program
                // for now just do it this way
            }
        } catch (VxSecurityProtocolException spe_x) {
            // Any reject, sent or received, ends here: the constructor returns normally, and a
            // fatal one has already closed the socket.
            Bug.security("security local exception");
            // this is a local exception, send successful
            // same as above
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
    private void rcvRegistryId()
            throws IOException, VxSecurityProtocolException
    {
    }
//-----------------------------------------------------------------------------
    private void rcvClientId()
            throws IOException, VxSecurityProtocolException {
	// A version other than 1.0 gets a fatal VERSION_MISMATCH reject, which throws before the name
	// is parsed.
	if ( iobuf.buf[1] != MAJOR_VERSION ||
	     iobuf.buf[2] != MINOR_VERSION) {
	    sendReject( VERSION_MISMATCH);
	}
	// The user name starts right after the type byte and the two version bytes.
	iobuf.offset = 3;
        try {
            userName = iobuf.getString();
            Bug.security("user received = " + userName);
        } catch (VxInvalidLengthException ille_x) {
            sendReject(INVALID_LENGTH);
        }
    }
//-----------------------------------------------------------------------------
    private void authError( byte errSubType)
            throws IOException, VxSecurityProtocolException
    {
        // log the failed authentication
        VxServerUtil.logAuthentication(userName, userPassword, errSubType);
        // The name, any decrypted password and the sub-type go to VxServerUtil.logAuthentication
        // before the fatal reject closes the socket and throws.
        sendReject( AUTHENTICATION_ERROR, errSubType, true);
    }
//-----------------------------------------------------------------------------
    private void sendServerChallenge( byte msgType)
            throws IOException, ProtocolException,
            VxSecurityProtocolException {
        iobuf.buf[0] = SERVER_CHALLENGE;
        iobuf.offset = 1;
        // Only a real CLIENT_ID looks up a stored hash; the SMS path uses SMS_PASSWORD.
        if ( msgType == CLIENT_ID) {
            encryptedPassword = VxSystemUtil.getEncryptedPassword(userName);
        }
        else {
            encryptedPassword = SMS_PASSWORD;
        }
        // A lookup failure comes back as text, and the number after the 11-character prefix
        // becomes the reject sub-type: "Exception: 3" gives sub-type 3.
        if (encryptedPassword.startsWith("Exception: ")) {
            authError(Byte.parseByte(encryptedPassword.substring(11)));
        }
        // An empty hash is replaced by a crypt of the empty password with FAKE_SALT so a salt can
        // still be taken; a non-empty hash shorter than 13 characters is rejected with sub-type 7.
        // Both reject calls throw, so later lines only see hashes that passed.
        if (encryptedPassword.length() == 0) {
            encryptedPassword = VxUnixCrypt.crypt("", FAKE_SALT);
        } else if (encryptedPassword.length() < 13) {
            authError((byte) 7);
        }        
        // The challenge is SERVER_CHALLENGE followed by the two-character salt.
        String salt = encryptedPassword.substring(0, 2);
        Bug.security("Unix encrypted password salt=" + salt);
        try {
            iobuf.putString( salt);
            iobuf.write(out);
        } catch (VxInvalidLengthException ille_x) {
            throw new ProtocolException("internal error");
        }
    }
//-----------------------------------------------------------------------------
    private void rcvClientSecret( int authMode)
            throws IOException, VxSecurityProtocolException {
        try {
            iobuf.read(in);
            // Any other message type gets a fatal UNEXPECTED_MSG reject.
            if (iobuf.buf[0] != CLIENT_SECRET)
                sendReject(UNEXPECTED_MSG);
            iobuf.offset = 1;
            // create the DES cipher
            byte secretSalt[] = encryptedPassword.substring(0,
							       KEY_LEN).getBytes();
            // The DES key is the first KEY_LEN bytes of the stored hash, so the client must
            // encrypt with the same bytes for the password to decrypt correctly.
            CFB cfb = new CFB(new DES(secretSalt));
            byte[] secretPasswordBuffer = iobuf.getBytes();
            String encoded = new String( secretPasswordBuffer);
            // Decrypts in place, and the result is taken as the password.
            cfb.decrypt(secretPasswordBuffer, 0, secretPasswordBuffer,
                        0, secretPasswordBuffer.length);
            userPassword = new String(secretPasswordBuffer);
	    int rc = -1;
	    // CLIENT_ID checks name and password, while the SMS path checks the name only; any
	    // non-zero result becomes the reject sub-type.
	    if ( authMode == CLIENT_ID) {
		rc = VxSystemUtil.authenticateUser( userName, userPassword);
	    }
	    else
		rc = VxSystemUtil.authenticateUser( userName);
            if (rc != 0) {
                authError((byte) rc);
            }
            // now received key
	    this.key = iobuf.getBytes((short) KEY_LEN);
	    cfb.decrypt( this.key, 0, this.key, 0, this.key.length);
        } catch (VxInvalidLengthException ille_x) {
            sendReject(INVALID_LENGTH);
        }
    }
//-----------------------------------------------------------------------------
    private void sendServerConfig()
            throws IOException, ProtocolException,
            VxSecurityProtocolException
    {
	// Layout: SERVER_CONFIG, the version bytes, then a freshly generated KEY_LEN-byte key that
	// overwrites the client's key.
	iobuf.buf[0] = SERVER_CONFIG;
	iobuf.buf[1] = MAJOR_VERSION;
	iobuf.buf[2] = MINOR_VERSION;
	iobuf.offset = 3;
	this.key = getPrivateKey( KEY_LEN);
	try {
	    iobuf.putBytes( this.key);
        } catch (VxInvalidLengthException ille_x) {
            throw new ProtocolException("internal error");
        }
	iobuf.write( out);
     }
//-----------------------------------------------------------------------------
    public InetAddress getInetAddress()
    {
        return socket.getInetAddress();
    }
//-----------------------------------------------------------------------------
    public InetAddress getLocalAddress()
    {
        return socket.getLocalAddress();
    }
//-----------------------------------------------------------------------------
    public int getPort()
    {
        return socket.getPort();
    }
//-----------------------------------------------------------------------------
    public int getLocalPort()
    {
        return socket.getLocalPort();
    }
//-----------------------------------------------------------------------------
    public void setTcpNoDelay(boolean on)
            throws SocketException
    {
        socket.setTcpNoDelay(on);
    }
//-----------------------------------------------------------------------------
    public boolean getTcpNoDelay()
            throws SocketException
    {
        return socket.getTcpNoDelay();
    }
//-----------------------------------------------------------------------------
    public void setSoLinger(boolean on, int linger)
            throws SocketException
    {
        socket.setSoLinger(on, linger);
    }
//-----------------------------------------------------------------------------
    public int getSoLinger()
            throws SocketException
    {
	return socket.getSoLinger();
    }
//-----------------------------------------------------------------------------
    public synchronized void setSoTimeout(int timeout)
             throws SocketException
    {
            // Overriding this sends the timeout to the wrapped socket; the constructor depends on
            // it.
            socket.setSoTimeout(timeout);
    }
//-----------------------------------------------------------------------------
    public synchronized int getSoTimeout()
            throws SocketException
    {
        return socket.getSoTimeout();
    }
//-----------------------------------------------------------------------------
    public synchronized void close()
            throws IOException
    {
        Bug.security("VxServerSvcSocket: closing socket " + socket.toString());
        // Closes only the wrapped socket; the unconnected base Socket is not closed.
        socket.close();
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
        return "SERVER SERVICE Socket: " + socket.toString();
    }
//-----------------------------------------------------------------------------
}
