/*
 * Shared base for the handshake sockets: it holds the message and error codes, one reusable
 * VxIOBuffer and two pairs of streams, the raw socket streams and the ones actually in use.
 * Subclasses call setStreams once with the socket's raw streams. They then trade handshake
 * messages through iobuf with sendOK, rcvOK and sendReject, and call setSecureStreams to switch in
 * and out over to DES-wrapped streams. Every reject path ends by throwing
 * VxSecurityProtocolException, closing the socket first when the reject is fatal, and the same
 * iobuf bytes feed both the log strings and the exception.
 */
package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import vrts.util.Bug;
import vrts.vxfw.security.cryptix.DES;

abstract class VxSecureSocket extends Socket
{
    /**
     * One buffer serves every message in both directions, so a send overwrites what was last read;
     * subclasses must create it before any method below runs.
     */
    protected VxIOBuffer iobuf;
    /**
     * realIn and realOut stay the raw socket streams; in and out are what the handshake and
     * callers use, and only these are replaced by setSecureStreams.
     */
    protected InputStream in, realIn;
    protected OutputStream out, realOut;
    
    // message  types
    static final byte MSG_OK             = 0;
    static final byte MSG_REJECT         = 1;
    static final byte CLIENT_ID          = 2;
    static final byte REGISTRY_ID        = 3;
    static final byte SERVER_ID          = 4;
    static final byte SMS_CLIENT_ID      = 5;
    /**
     * SMS_CLIENT_ID and SERVER_CHALLENGE share the value 5, so getMessageTypeString prints "Server
     * Challenge" for both; the two are told apart only by where in the exchange the byte arrives.
     */
    static final byte SERVER_CHALLENGE   = 5;
    static final byte CLIENT_SECRET      = 6;
    static final byte SERVER_CONFIG      = 7;
    static final byte CLIENT_REQUEST     = 8;
    static final byte SERVER_RESPONSE    = 9;
    static final byte RESET_KEY          = 10;
    static final byte MAX_MSG_TYPE       = 10;
    /**
     * Indexed directly by message type, so entry i must match the constant with value i; it has
     * MAX_MSG_TYPE + 1 entries.
     */
    static final String[] msgTypeText =
    {
        "Message OK",
        "Message Reject",
        "Client Identification",
        "Registry Identification",
        "Server Identification",
        "Server Challenge",
        "Client Secret",
        "Server Configuration",
        "Client Request",
        "Server Response",
        "Reset Key",
    };
    
    // error types
    static final byte INVALID_LENGTH        = 1;
    static final byte VERSION_MISMATCH      = 2;
    static final byte UNEXPECTED_MSG        = 3;
    static final byte SYNTAX_ERROR          = 4;
    static final byte AUTHENTICATION_ERROR  = 5;
    static final byte MAX_ERR_TYPE = 5;
    /**
     * Entry 0 is empty because error types start at 1; getErrorTypeString indexes this table by
     * error type.
     */
    static final String[] errorTypeText =
    {
        "",
        "Invalid Length",
        "Version Mismatch",
        "Unexpected Message",
        "Syntax Error",
        "Authentication Error",
    };

    static final byte MAJOR_VERSION = 1;
    static final byte MINOR_VERSION = 0;

    /**
     * Length in bytes of the DES session key, and of the stored-hash prefix used as the DES key in
     * the client-secret step.
     */
    static final byte KEY_LEN   = 8;

    static final int SERVER_CONFIG_LEN    = 11;
    static final int SERVER_CHALLENGE_LEN = 5;

    static final String FAKE_PASSWORD   = "!@#$%^12"; 
    static final String FAKE_SALT = "(a";              

//-----------------------------------------------------------------------------
    public VxSecureSocket(String host, int port)
	    throws IOException, UnknownHostException, ProtocolException
    {
        super(host, port);
    }
//-----------------------------------------------------------------------------
    public VxSecureSocket(SocketImpl impl)
	    throws IOException, UnknownHostException, ProtocolException
    {
        super(impl);
    }
//-----------------------------------------------------------------------------
    public void setStreams(InputStream realIn, OutputStream realOut)
	    throws IOException
    {
        // Also resets in and out to the raw streams, dropping any encryption wrapper set earlier.
        this.realIn = realIn;
        this.realOut = realOut;
	in = this.realIn;
	out = this.realOut;
    }
//-----------------------------------------------------------------------------
    void sendReject(byte errType) 
	    throws IOException, VxSecurityProtocolException
    {
	// Shorthand for a fatal reject with sub-type 0, so it always closes the socket and throws.
	sendReject( errType, (byte)0, true);
    }
//-----------------------------------------------------------------------------
    void sendReject(byte errType, byte errSubType, boolean fatal)
	    throws IOException, VxSecurityProtocolException
    {
        // buf[0] still holds the type of the message this buffer last carried, normally the one
        // just read, and is moved to byte 1 so the peer learns which message was refused; layout
        // is type, refused type, error, sub-type, fatal flag.
        byte requestType = iobuf.buf[0]; //save the request type
	iobuf.buf[0] = MSG_REJECT;
	iobuf.buf[1] = requestType;
	iobuf.buf[2] = errType;
	iobuf.buf[3] = errSubType;
	iobuf.buf[4] = (byte) (fatal ? 1 : 0);
	iobuf.offset = 5;
	iobuf.write( out);
	// Authentication failures skip this reporting; every other error type is passed to Bug.fail
	// and Bug.security.
	if ( errType != AUTHENTICATION_ERROR) {
	    Bug.fail( getErrorString());
	    Bug.security( getRejectString());
	}
	// Never returns normally: the caller always gets VxSecurityProtocolException, whose fields are
	// read from the five bytes just written.
	if ( fatal)
	    close();
	throw new VxSecurityProtocolException( iobuf);
    }
//-----------------------------------------------------------------------------
    String getRejectString()
    {
	// Reads the reject layout from iobuf, so the result only makes sense right after a reject was
	// sent or received.
	return getRejectString( iobuf.buf[1], iobuf.buf[2], iobuf.buf[3], 
				iobuf.buf[4] == 1);
    }
//-----------------------------------------------------------------------------
    String getErrorString()
    {
	byte errType = iobuf.buf[2];
	byte errSubType = iobuf.buf[3];
	return new StringBuffer().append( getErrorTypeString( errType))
	                         .append( ": ")
		                 .append( getErrorSubTypeString( errType, errSubType))
		                 .toString();

    }

//-----------------------------------------------------------------------------
    static String getRejectString( byte msgType, byte errType, 
				   byte errSubType, boolean fatal)
    {
	String messageTypeString = getMessageTypeString( msgType);
	String errorTypeString = getErrorTypeString( errType);
	String errorSubTypeString = getErrorSubTypeString( errType, errSubType);
	return new StringBuffer().append( "Rejected message: ")
	                         .append( messageTypeString)
		                 .append( ": ")
		                 .append( errorTypeString)
		                 .append( ": ")
		                 .append( errorSubTypeString)
		                 .append( ": ")
		                 .append( fatal ? "fatal" : "non-fatal")
		                 .toString();
    }
//-----------------------------------------------------------------------------
    static String getMessageTypeString( byte msgType)
    {
	// Bytes are signed, so values above 127 arrive negative and fall to the unknown branch; for
	// example type 12 gives "Unknown Message 12".
	if ( msgType >= MSG_OK && msgType <= MAX_MSG_TYPE)
	    return msgTypeText[ msgType];
	else
	    return new StringBuffer().append( "Unknown Message ")
		                     .append( Byte.toString( msgType))
		                     .toString();
    }
//-----------------------------------------------------------------------------
    static String getErrorTypeString( byte errType)
    {
	// Type 0 maps to the empty first entry; a type of -3 gives "Unknown Error -3".
	if ( errType >= 0 && errType <= MAX_ERR_TYPE)
	    return errorTypeText[ errType];
	else
	    return new StringBuffer().append( "Unknown Error ")
		                     .append( Byte.toString( errType))
		                     .toString();
    }
//-----------------------------------------------------------------------------
    static String getErrorSubTypeString( byte errType, byte errSubType)
    {
	// Only authentication errors carry a sub-type with text; for any other error this is empty, so
	// getErrorString then ends in ": ".
	if ( errType == AUTHENTICATION_ERROR)
	    return VxAuthenticationException.getErrorText( errSubType);
	else
	    return "";
    }
//-----------------------------------------------------------------------------
    void receivedReject()
         throws IOException, VxSecurityProtocolException
    {
	// Handles a reject from the peer: byte 4 equal to 1 marks it fatal, so the socket is closed
	// before the exception is thrown.
	if ( iobuf.buf[2] != AUTHENTICATION_ERROR) {
	    Bug.fail( getErrorString());
	    Bug.security( getRejectString());
	}
	if ( iobuf.buf[4] == 1)
	    close();
	throw new VxSecurityProtocolException( iobuf);
    }
//-----------------------------------------------------------------------------
    void sendOK( byte msgType)
        throws IOException
    {
     	// An OK is two bytes: MSG_OK and the type of the message being acknowledged.
     	iobuf.buf[0] = MSG_OK;
 	iobuf.buf[1] = msgType;
	iobuf.offset = 2;
	iobuf.write( out);
    }
//-----------------------------------------------------------------------------
    void rcvOK( byte msgType) 
	    throws IOException, VxSecurityProtocolException,
	    VxInvalidLengthException
    {
	// Three outcomes: an OK for msgType returns; an OK for another type is answered with a fatal
	// SYNTAX_ERROR reject; a peer reject is rethrown through receivedReject. For example, waiting
	// for SERVER_CONFIG (7) and reading bytes 0, 9 leads to SYNTAX_ERROR.
	iobuf.read( in);
	if ( iobuf.buf[ 0] == MSG_OK) {
	    if ( iobuf.buf[1] != msgType) {
		sendReject( SYNTAX_ERROR);
	    }
	    else
		return;
	}
	if ( iobuf.buf[0] == MSG_REJECT) {
	    receivedReject();
	}
	// Reached for any first byte other than MSG_OK or MSG_REJECT.
	sendReject( UNEXPECTED_MSG);
    }
//-----------------------------------------------------------------------------
    byte[] getPrivateKey(int keyLen)
    {
	// Fills keyLen bytes from a new SecureRandom on each call; a negative keyLen throws
	// NegativeArraySizeException.
	byte[] secret = new byte[ keyLen];
	SecureRandom random = new SecureRandom();
	random.nextBytes( secret);
	return secret;
    }
//-----------------------------------------------------------------------------
    void setSecureStreams( byte[] key)
    {
	// One DES instance serves both directions, and the wrappers are always built on realIn and
	// realOut, so calling this again replaces the encryption instead of stacking it.
	DES des = new DES( key );
	Bug.security( "DES cipher created");
	out = new VxSecureOutputStream( realOut, des);
	in = new VxSecureInputStream( realIn, des);
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
	return super.toString();
    }
}
