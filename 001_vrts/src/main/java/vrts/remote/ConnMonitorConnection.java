/*
 * Watches one monitor socket on its own thread, which the constructor starts. The thread blocks
 * reading a single byte. Once that read returns or fails, it ends the bound session through the
 * listener and VxServer, unless the session id was cleared first, and then closes the socket.
 */
package vrts.remote;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.util.VxSessionId;

class ConnMonitorConnection extends Thread {
    ConnMonitorListener cml;
    /**
     * Volatile because ConnMonitorListener.exitSession sets it to null from another thread.
     */
    volatile VxSessionId sessionId;
    Socket s;
    DataInputStream in;

    ConnMonitorConnection(ConnMonitorListener connmonitorlistener, VxSessionId vxsessionid, Socket socket) {
        cml = connmonitorlistener;
        sessionId = vxsessionid;
        s = socket;
        start();
    }

    public void run() {
        connection();
    }

    private void connection() {
        try {
            in = new DataInputStream(s.getInputStream());
        } catch(IOException ex) {
            ex.printStackTrace();
            try {
                s.close();
            } catch(IOException closeEx) {
                return;
            }
        }
        // Blocks until the client closes its end of the socket, or exitSession closes this end
        try {
            in.read();
        } catch(Exception ignored) { }
        // A null id means exitSession already removed the session, so the teardown is skipped.
        if (sessionId != null) {
            cml.removeSession(sessionId);
            VxServer vxserver = VxServer.getVxServer();
            vxserver.exitSession(sessionId);
        }
        try {
            s.close();
        } catch(Exception ex) { return; }
    }
}
