/*
 * Polls the server host's cluster role every 30 seconds and records it in the server's isMaster
 * flag. startVoldMonitor checks once on the calling thread, then starts a thread whose run loop
 * repeats checkChanges; both are synchronized on this monitor, so the first check finishes before
 * the thread starts. When the host reports a non-master mode, each connected session gets an
 * asynchronous error asking the user to reconnect to the host named by getSecondHost.
 */
package vrts.remote.vm;

import java.util.Enumeration;

import vrts.util.Bug;
import vrts.vxfw.security.VxSession;
import vrts.vxfw.services.util.VxConnectionUtil;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerSession;
import vrts.vxfw.services.util.VxServerUtil;

public final class VoldMonitor implements Runnable {

    /**
     * Counts warning rounds since the host was last seen as master; reset to 0 on each MASTER
     * reading.
     */
    private int showed;

    public void run() {
        boolean running = true;
        while(running)  {
            // A failed or interrupted sleep skips this round's check and waits again; running is
            // never cleared, so the loop lasts for the life of the thread.
            try {
				Thread.sleep(30000L);
            }
            catch(Exception exception) {
                continue;
            }
			checkChanges();
        }
    }

    private synchronized void checkChanges() {

        String hostName = VxServer.getVxServer().getHostName();

        Bug.prism("got server name: " + hostName);

        new String("");
        String mode = VxConnectionUtil.getMode(hostName);
        Bug.prism("\ncurrent mode: " + mode + " on host: " + hostName);
        // Mode strings other than MASTER, SLAVE and inactive leave isMaster as it was.
        if(mode.equals("MASTER")) {
            VxServer.getVxServer().isMaster = true;
            showed = 0;
        } else if(mode.equals("SLAVE") || mode.equals("inactive")) {
            VxServer.getVxServer().isMaster = false;
            Bug.prism("***tell the user to reconnect***");
            // Warn the connected users at most twice while this node is not the master
            if(showed == 0 || showed == 1) {
                String secondHost = VxConnectionUtil.getSecondHost(hostName);
                Bug.prism("second host: " + secondHost);
                VxServer.getVxServer();
                // One message per session, built from its user name and the second host.
                Enumeration enumeration = VxServer.sessions.elements();
                while(enumeration.hasMoreElements()) {
                    VxSession session = (VxServerSession)enumeration.nextElement();
                    String message = "User '" + session.getUserName();
                    message = message + "' is not connected to the CVM Master node.\n";
                    message = message + "User '";
                    message = message + session.getUserName();
                    message = message + "' should reconnect to '";
                    message = message + secondHost;
                    message = message + "'\nto be able to access shared disk groups.\n\n";
                    message = message + "If you do no reconnect, you will not be able\n";
                    message = message + "to access shared disk groups.\n";
                    message = message + "LUN IDs of any volumes you create\n";
                    message = message + "could conflict with existing LUN IDs.";
                    VxServerUtil.sendAsyncError(session.getVxUserId(), null, message);
                }
                // Once this reaches 2, no further warnings are sent until a MASTER reading resets
                // the count.
                showed++;
            }
        }
        Bug.prism("isMaster: " + VxServer.getVxServer().isMaster);
    }

    /**
     * Returns true when the shared session table holds at least one session, false when it is
     * empty.
     */
    public boolean isClientRunning() {
        int i = 0;
        VxServer.getVxServer();
        Enumeration enumeration = VxServer.sessions.elements();
        while(enumeration.hasMoreElements()) {
            VxServerSession session = (VxServerSession)enumeration.nextElement();
            i++;

        }
        if(i < 1)
			return false;
        return true;
    }

    public synchronized void startVoldMonitor() {
        Thread thread = new Thread(this);

        checkChanges();
        Bug.prism("before starting thread");
        thread.start();
        Bug.prism("after starting thread");
    }
}
