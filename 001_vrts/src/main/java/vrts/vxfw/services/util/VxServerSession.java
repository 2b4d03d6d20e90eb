/*
 * Represents one authenticated client session: the user with native uid and gid lookups, the
 * client host, and an id built from the server's id and a session number. Two sessions match when
 * client address, user name, password and session number all agree, and exit clears the session's
 * update thread and its entry in the server's session table.
 */
package vrts.vxfw.services.util;

import java.net.InetAddress;

import vrts.util.Host;
import vrts.vxfw.security.VxSession;
import vrts.vxfw.security.VxSessionUser;
import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.util.VxBaseClient;
import vrts.vxfw.util.VxSessionId;

public class VxServerSession extends VxSession  {

    public boolean initialized = false;
    public VxBaseClient client;
    public VxAsyncMesg asyncMesg;

    public VxServerSession(InetAddress address, String name, String pswd,
                           int sessionNumber) {

        user = new VxSessionUser(name, pswd,
                                 VxSystemUtil.getUID(name),
                                 VxSystemUtil.getGID(name));
        client = new VxBaseClient(new Host(address));
        // getVxServer creates the shared server if none exists, so a session's id always carries
        // the current server id.
        id = new VxSessionId(VxServer.getVxServer().id, sessionNumber);
    }

    public String getClientHostName() {
        return client.getHostName();
    }

    public InetAddress getClientHostAddress() {
        return client.getHostAddress();
    }

    public String detail() {
        return "VxClientSession[" + client.toString() +
            ", " + super.detail() + "]";
    }
    
    public boolean equals(InetAddress address, String username,
                          String password, int sessionId)
    {
        if (getClientHostAddress().equals(address) &&
            user.getName().equals(username) &&
            user.getPassword().equals(password) &&
            id.getId() == sessionId)
            return true;

        else return false;
    }


    /**
     * Reuses the four-field check, so sessions compare equal by value rather than by identity.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof VxServerSession))
            return false;

        VxServerSession sess = (VxServerSession)obj;

        return equals(sess.getClientHostAddress(), sess.user.getName(),
                      sess.user.getPassword(), sess.id.getId());
    }
    
    /**
     * Removing an id that is no longer in the server table does nothing.
     */
    public void exit()
    {
        VxGenericTable.removeVxUpdateThread(id);
        VxServer.getVxServer().removeSession(id);
    }
}
