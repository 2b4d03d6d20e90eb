/*
 * Accepts connections on the monitor's server socket on a daemon thread. Each accepted socket is
 * paired with the session most recently registered through addSession, and a table maps each
 * session id to its ConnMonitorConnection. A static counter tracks registrations still waiting for
 * their socket, so concurrent addSession calls take turns.
 */
package vrts.remote;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

import vrts.vxfw.util.VxSessionId;

class ConnMonitorListener extends Thread {
    ServerSocket ss;
    volatile VxSessionId sessionId;
    Socket s;
    Hashtable sessions;
    /**
     * Shared by all listener instances, and every change to it is made under the class lock.
     */
    static private volatile int numSessions;

    ConnMonitorListener(ServerSocket serversocket) {
        sessions = new Hashtable();
        ss = serversocket;
        setDaemon(true);
        start();
    }
    public void run() {
        listen();
    }
    public void addSession(VxSessionId vxsessionid) {
        synchronized(ConnMonitorListener.class) {
            numSessions++;
        }
        // Wait until earlier pending sessions have been picked up by listen(). A client that has
        // not connected within 10 s gives up its place.
        for(int i = 1; numSessions > 1; i++)
            try {
                sleep(200L);
                if(i % 50 == 0)
                    synchronized(ConnMonitorListener.class) {
                        numSessions--;
                    }
            } catch(Exception ex) {
                break;
            }
        // Set last, after the wait, so that listen() binds the next accepted socket to this id.
        sessionId = vxsessionid;
    }
    public void exitSession(VxSessionId vxsessionid) {
        ConnMonitorConnection connmonitorconnection = (ConnMonitorConnection)sessions.get(vxsessionid);
        removeSession(vxsessionid);
        if(connmonitorconnection != null) {
            // Clearing the id before closing the socket tells the connection thread not to end the
            // server session when its read fails.
            connmonitorconnection.sessionId = null;
            try {
                connmonitorconnection.s.close();
            } catch(Exception ex) { }
        }
    }
    public void removeSession(VxSessionId vxsessionid) {
        sessions.remove(vxsessionid);
    }
    private void listen() {
        do {
            try {
                s = ss.accept();
                ConnMonitorConnection connmonitorconnection = new ConnMonitorConnection(this, sessionId, s);
                sessions.put(sessionId, connmonitorconnection);
                synchronized(ConnMonitorListener.class) {
                    // The counter never drops below zero, so an accept with no pending
                    // registration leaves it unchanged.
                    if(numSessions > 0)
                        numSessions--;
                }
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        } while(true);
    }
}
