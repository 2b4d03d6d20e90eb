package vrts.vxfw.security;

import java.io.IOException;

/**
 * A refused login: thrown by the server when a user fails authentication, and by the client's
 * secure socket when the server rejects its handshake with an authentication error. It is an
 * IOException so that RMI hands it back, as the detail of a ConnectIOException, from a socket
 * factory.
 */
public class VxAuthenticationException extends IOException {
//-----------------------------------------------------------------------------
    public VxAuthenticationException()
    {
        super();
    }
//-----------------------------------------------------------------------------
    public VxAuthenticationException(String msg)
    {
        super(msg);
    }
//-----------------------------------------------------------------------------
    public VxAuthenticationException(byte errSubType)
    {
        super(getErrorText(errSubType));
    }
//-----------------------------------------------------------------------------
    // the text of an authentication error code (native, server or session codes)
    public static String getErrorText(byte errSubType)
    {
        switch (errSubType) {
        case 1:
            return "No such user";
        case 2:
            return "Wrong password";
        case 3:
            return "User is not in the administrator group";
        case 5:
            return "No user name";
        case 6:
            return "No administrator group is set";
        case 7:
            return "Invalid stored password";
        case 10:
            return "Session does not match";
        default:
            return "Authentication error " + errSubType;
        }
    }
//-----------------------------------------------------------------------------
}
