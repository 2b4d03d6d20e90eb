package netscape.security;

/**
 * Stand-in for the browser's privilege manager (netscape.security.PrivilegeManager), which an
 * applet asks for extra rights. Outside that browser there is nothing to ask, so a request
 * returns normally.
 */
public class PrivilegeManager {

    public static void enablePrivilege(String target) {
    }
}
