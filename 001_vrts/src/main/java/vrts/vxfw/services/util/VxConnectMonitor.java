package vrts.vxfw.services.util;

import java.util.Hashtable;

import vrts.remote.ConnMonitor;
import vrts.util.Bug;
import vrts.vxfw.util.VxClientSession;

/**
 * Keeps one monitor thread per client session, in a shared table keyed by the session.
 */
public class VxConnectMonitor {
    private static VxConnectMonitor cm = null;
    private static Hashtable connections;
    
    /**
     * This methods gets the cached connect monitor.
     * @see VxConnectMonitor
     */
    public static synchronized VxConnectMonitor getVxConnectMonitor() {
        // The table and the single instance are created together on the first call.
        if(cm == null) {
            connections = new Hashtable();
            cm = new VxConnectMonitor();
        }
        return cm;
    }
    
    /**
     * Add a connection to the ConnectMonitor.
     *
     * @param cs <code>VxClientSession</code> to be monitored.
     */
    public static void addConnection(VxClientSession cs) {
        // Make sure the monitor and the connection table exist
        getVxConnectMonitor();
        VxConnectMonitorThread cmt = createMonitor(cs);
        // A session whose monitor could not be created is not stored, so removeConnection later
        // finds no thread for it.
        if(cmt != null)
            connections.put(cs, cmt);
    }
    
    /**
     * Remove a connection.
     *
     * @param cs <code>VxClientSession</code> to be removed.
     */
    public static void removeConnection(VxClientSession cs) {
        // If the session has no entry, nothing is stopped and the remove has no effect.
        VxConnectMonitorThread cmt =
        (VxConnectMonitorThread)connections.get(cs);
        if (cmt != null)
            cmt.stopMonitor();
        connections.remove(cs);
    }
    
    /**
     * Create a connect monitor.
     *
     * @param cs <code>VxClientSession</code> to be monitored.
     * @return the monitor thread, or null when a <code>ConnMonitor</code>
     *				can not be established.
     * @see ConnMonitor
     */
    private static VxConnectMonitorThread createMonitor(VxClientSession cs) {
        try {
            // Gets the server's monitor port and binds it to this session's id before the watching
            // thread connects to it.
            ConnMonitor cm = cs.vmServer.getConnectionMonitor();
            int p = cm.getPort();
            cm.setSession(cs.id);
            return new VxConnectMonitorThread(VxConnectMonitor.cm, cs, p);
        }
        catch (Exception e) {
            // Any failure is logged and reported as null instead of being thrown.
            Bug.stackTrace(e);
            return null;
        }
    }
    
    /**
     * Called from the monitor thread when the connection ends. It ends the session and drops the
     * entry without stopping the thread, because that thread is the caller.
     */
    static void stopSession(VxClientSession v) {
        
        v.exit();
        connections.remove(v);
    }
}
