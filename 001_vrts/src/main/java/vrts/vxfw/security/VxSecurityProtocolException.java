/*
 * Carries the four fields of a reject message (refused type, error type, sub-type, fatal flag) and
 * turns them into text through VxSecureSocket.getRejectString whenever getMessage is called.
 */
package vrts.vxfw.security;

// This class represents a rejected message in the security handshake
public class VxSecurityProtocolException extends Exception {
    static final long serialVersionUID = -2609531488217720369L;
    byte msgType, errType, errSubType;
    boolean fatal;
    VxIOBuffer iobuf;
//------------------------------------------------------------------------------
    public VxSecurityProtocolException( VxIOBuffer iobuf)
    {
	this.iobuf = iobuf;
	// Reads bytes 1 to 4 in the layout sendReject writes; byte 0 (MSG_REJECT) is not kept, and any
	// byte 4 other than 1 means non-fatal.
	msgType = iobuf.buf[1];
	errType = iobuf.buf[2];
	errSubType = iobuf.buf[3];
	fatal = iobuf.buf[4] == 1;
    }
//------------------------------------------------------------------------------
    public VxSecurityProtocolException( byte msgType, byte errType,
				       byte errSubType, boolean fatal)
    {
	// This form keeps no buffer, so iobuf stays null.
	this.msgType = msgType;
	this.errType = errType;
	this.errSubType = errSubType;
	this.fatal = fatal;
    }
//------------------------------------------------------------------------------
    public byte getMessageType()
    {
	return msgType;
    }
//------------------------------------------------------------------------------
    public byte getErrorType()
    {
	return errType;
    }
//------------------------------------------------------------------------------
    public byte getErrorSubType()
    {
	return errSubType;
    }
//------------------------------------------------------------------------------
    public boolean isFatal()
    {
	return fatal;
    }
//------------------------------------------------------------------------------
    public String getMessage()
    {
	// The text is rebuilt on each call, for example "Rejected message: Client Secret:
	// Authentication Error: " followed by the sub-type text and ": fatal".
	return VxSecureSocket.getRejectString( msgType, errType, 
					       errSubType, fatal);
    }
//------------------------------------------------------------------------------
}
