/*
 * Remote ConnMonitor object that, when constructed, opens a server socket on a free port and
 * starts a ConnMonitorListener on it. getPort reports that port, and setSession and exitSession
 * forward directly to the listener.
 */
package vrts.remote;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import vrts.gui.util.VException;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxSessionId;

public class ConnMonitorImpl extends UnicastRemoteObject implements ConnMonitor {

	static final long serialVersionUID = 8911388499189468232L;

	public int port;
	ServerSocket ss;
	ConnMonitorListener	listener;

	public ConnMonitorImpl() throws java.rmi.RemoteException, VException {
		if (listener == null)
			createListener();
	}
	private void createListener() throws VException {
		if (listener == null) {
			try {
				// Port 0 lets the operating system choose any free port, and the chosen number is
				// read back into port.
				ss = new ServerSocket(0);
				port =  ss.getLocalPort();
				listener = new ConnMonitorListener(ss);
			} catch(Exception ex)  {
				// On failure the error is only reported and the constructor still completes,
				// leaving listener null and port 0.
				VxServerUtil.reportException(ex);
				return;
			}
		}
	}
	public int getPort() throws java.rmi.RemoteException {
		return port;
	}
	public void setSession(VxSessionId sessionId) throws java.rmi.RemoteException {
		listener.addSession(sessionId);
	}
	public void exitSession(VxSessionId sessionId) throws java.rmi.RemoteException {
		listener.exitSession(sessionId);
	}
	public String toString() {
		StringBuffer strb = new StringBuffer();
		strb.append("ConnMonitor:");
		strb.append("\n");
		strb.append("port:\t");
		strb.append(port);
		strb.append("\n");
		return strb.toString();
	}
}
