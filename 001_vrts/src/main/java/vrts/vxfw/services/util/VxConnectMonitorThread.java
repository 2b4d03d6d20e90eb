package vrts.vxfw.services.util;

import java.net.Socket;

import vrts.gui.dialogs.VErrorDialog;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;

/**
 * Watches a server connection through the port of a ConnMonitor. When
 * the connection ends, the session is stopped and the user is notified.
 *
 * @see ConnMonitor
 */
class VxConnectMonitorThread implements Runnable {
    private VxConnectMonitor cm;
    private VxClientSession session;
    private Thread t;
    private String host;
    private int port;
	
    public VxConnectMonitorThread(VxConnectMonitor cm, 
				  VxClientSession session, int port) {
        this.cm = cm;
        this.session = session;
        this.port = port;
        host = session.server.host.getName();
        t = new Thread(this);
        // Daemon thread, so the watcher never keeps the JVM alive on its own.
        t.setDaemon(true);
        t.start();
    }
	
    public void run() {
        connect();
    }
	
    public void stopMonitor() {
        t.stop();
    }
	
    public String getHost() {
        return host;
    }
	
    /**
     * Connect to the monitor port and block until the connection ends,
     * then stop the session and report the lost connection.
     */
    private void connect() {
        Socket s = null;
        try {
            s = new Socket(host, port);
            // Blocks until the server sends a byte or closes the socket. Either way the wait ends
            // and the connection is treated as lost.
            s.getInputStream().read();
            s.close();
        }
        catch (Exception e) {
            // A failure to connect or to read also counts as a lost connection.
            try {
                s.close();
            }
            catch (Exception ee) {}
        }
        finally {
            // Also runs when the thread is stopped during the wait.
            if (s != null) {
                try {
                    s.close();
                }
                catch (Exception ee) {}
            }
        }
	
        // Reached after every outcome of the socket code above, so the session is always stopped
        // once this thread returns from the wait.
        VxConnectMonitor.stopSession(session);
        Bug.net("Server connection lost: " + host);
        
        // Called before VxClient.resource is read below.
        VxClient.getVxClient();
        VErrorDialog ed = new VErrorDialog(VxClient.resource.getText("Server connection lost: ") + host);
        ed.setVisible(true);
    }
}
