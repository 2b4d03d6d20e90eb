package vrts.vxfw.services.util;

import java.net.InetAddress;
import java.security.Identity;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.util.Bug;
import vrts.util.Host;
import vrts.util.VRTSProperties;
import vrts.vxfw.security.VxAuthenticationException;
import vrts.vxfw.util.VxBaseServer;
import vrts.vxfw.util.VxServerId;
import vrts.vxfw.util.VxSessionId;

/**
 * Process-wide server state. The session table is static and is shared through the current
 * instance in server.
 */
public final class VxServer extends VxBaseServer
{
    public static Hashtable users = null;
    public static Hashtable sessions = null;

    public boolean debug;
    public boolean prism;
    public boolean isMaster;
    public boolean security;

    public String taskLogFile;
    public String accessLogFile;
    public String codeBase;
    public String userPreferenceDir;
    public String userBaseDir;
    public String adminGroup;
    public String pkgname;

    public VxServerId id;

    public boolean voldActive;

    public VxServerOS os;

    public static VxServer server = null;

    /**
     * Number given to the next new session, incremented for each one.
     * A session is identified by the server id together with this number.
     */
    private static int sessionNumber = 0;

    private VxServer(Host host, Identity identity) {
        super(host, identity);
    
        setProps();

        // A new instance replaces the whole session table, so sessions held by an earlier instance
        // can no longer be found by id.
        sessions = new Hashtable();

        this.debug = VRTSProperties.getBoolProperty("vrts.debug");
        this.pkgname = VRTSProperties.getProperty("vrts.packageName", "SOL");
        this.prism = VRTSProperties.getBoolProperty("vrts.prism");
        this.security = VRTSProperties.getBoolProperty("vrts.security", true);
        this.taskLogFile = VRTSProperties.getProperty("vrts.taskLogFile");
        this.accessLogFile = VRTSProperties.getProperty("vrts.accessLogFile");
        // Defaults apply when a property is unset: package "SOL", security on, code base "./".
        this.codeBase = VRTSProperties.getProperty("vrts.codebase", "./");
        this.userPreferenceDir = VRTSProperties.getProperty("vrts.userPreferenceDir");
        this.userBaseDir = VRTSProperties.getProperty("vrts.userBaseDir");
        this.adminGroup = VRTSProperties.getProperty("vrts.server.adminGroup");

        Bug.enableSecureDataDump(VRTSProperties.getBoolProperty("vrts.debug.secureDataDump"));
        Bug.enableEncryption(VRTSProperties.getBoolProperty("vrts.debug.encryption"));
        Bug.enableSecurity(VRTSProperties.getBoolProperty("vrts.debug.security"));
        Bug.enablePrism(VRTSProperties.getBoolProperty("vrts.debug.prism"));

        os = VxServerOS.getVxServerOS();

        // The server id combines the host address, the name and 0. Session ids are built from this
        // id.
        id = new VxServerId(host.getAddress(), getName(), 0);
    }

    /**
     * Return the one and only instance of the object.
     */
    public static VxServer getVxServer()
    {
        if (server == null)
            server = new VxServer(Host.getLocalHost(), null);
        return server;
    }
   
    /**
     * Create a new instance for the given host and make it the current one.
     */
    public static VxServer getVxServer(Host host, Identity identity)
    {
        // Unlike getVxServer(), this always builds a new instance and drops the session table.
        server = new VxServer(host, identity);
        return server;
    }
    
    public String getHostName()
    {
        return host.getName();
    }

    /**
     * Authenticates the user, then creates and adds a new Session to the
     * server list of sessions.
     * @param address The client (GUI) InetAddressess.
     * @param username The user sending a request.
     * @param passwd The password for the user sending a request.
     * @param userOnly If true, only the user's admin group membership is
     *                 checked, not the password.
     * @return The newly created session for the user request.
     */
    public VxServerSession getNewSession(InetAddress address, String username,
                                         String passwd, boolean userOnly)
        throws VxAuthenticationException
    {
        int errCode;
        VxServerSession session;

        // Any nonzero code rejects the login. 5 means an empty user name and 6 means no admin
        // group is configured, both from VxSystemUtil.
        if ( !userOnly )
            errCode = VxServerUtil.authenticateUser(username, passwd);
        else
            errCode = VxServerUtil.authenticateUser(username);

        if (errCode != 0)
            throw new VxAuthenticationException((byte)errCode);

        // sessionNumber is static and is never reset, so numbers stay distinct even across new
        // server instances. The increment is synchronized on the class.
        int number;
        synchronized (VxServer.class) {
            number = sessionNumber++;
        }
        session = new VxServerSession(address, username, passwd, number);
        addSession(session);

        return session;
    }


    public VxServerSession getSession(InetAddress address, String username,
                                      String passwd, int sessionId)
        throws VxAuthenticationException
    {
        VxServerSession session;
        // The key is built the same way the session builds its own id, from this server's id and
        // the number.
        VxSessionId clientId = new VxSessionId(id, sessionId);

        session = (VxServerSession )sessions.get(clientId);

        // Address, user name, password and number must all match. Otherwise, or when nothing is
        // stored under the key, error 10 is thrown.
        if (session != null &&
            session.equals(address, username, passwd, sessionId)) {

            return session;
        }
        else
            throw new VxAuthenticationException((byte)10);
    }


    public VxServerSession getSession(VxSessionId id) {
        Bug.test("looking for id " + id + " in sessions = " + sessions);
        return (VxServerSession) sessions.get(id);
    }


    /**
     * Returns an arbitrary stored session, or null when there is none. A server must already
     * exist, because only its constructor sets sessions.
     */
    public static VxServerSession getSession() {
        Enumeration e = sessions.keys();

        if (!e.hasMoreElements())
            return null;
        else 
            return (VxServerSession) sessions.get(e.nextElement());
    }


    public void addSession(VxServerSession session) {
        sessions.put(session.getId(), session);
    }

    public void removeSession(VxSessionId id) {
        sessions.remove(id);
    }

    public void removeSession(VxServerSession session) {
        removeSession(session.getId());
    }

    /**
     * Unknown ids are ignored. Exiting removes the session from the table.
     */
    public void exitSession(VxSessionId id) {
        VxServerSession s = (VxServerSession)sessions.get(id);
        if (s != null)
            s.exit();
    }


    public void exit() {
        for (Enumeration e = sessions.elements(); e.hasMoreElements(); )
            ((VxServerSession)e.nextElement()).exit();
    }
}
