package authentication.server;

import java.lang.reflect.Field;

import host.Host;

import vrts.vxfw.security.VxUnixCrypt;

/**
 * Stand-in for the native library Password (the natives of Connection): checks a password
 * against the users of the stand-in host (host.Host) and whether root may log in from a pseudo
 * terminal, and sets the connection's authorized flag accordingly.
 */
public class ConnectionHost {

    static void setAuthorized(Connection c, boolean b) {
	try {
	    Field f = Connection.class.getDeclaredField("authorized");
	    f.setAccessible(true);
	    f.setBoolean(c, b);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    /** Clears authorized for root when the host lets root log in on no pseudo terminal. */
    public static void is_ptys_set(Connection self) {
	if (!Host.get().ptys)
	    setAuthorized(self, false);
    }

    public static void is_valid_password(Connection self, String user, String password) {
	Host.User u = Host.get().user(user);
	setAuthorized(self, u != null && password != null && u.hash.length() == 13
		      && u.hash.equals(VxUnixCrypt.crypt(password, u.hash)));
    }
}
