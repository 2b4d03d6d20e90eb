/*
 * Opens a client session to a remote volume-management server: it resolves the host, checks that
 * the server's ports answer, finds the server object through the RMI registry, gets a session id
 * and then loads service and OS details. The constructor only resolves the host; connect must then
 * be called, and it clears pending whether it succeeds or fails. Failures are mapped by
 * modifyException to a small set of checked exceptions. exit tears down table observers and ends
 * the session on the server.
 */
package vrts.vxfw.util;

import authentication.client.AuthenticatedSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.ConnectIOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.Locale;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.widgets.VFrame;
import vrts.remote.VMServer;
import vrts.remote.vm.VxvmServices;
import vrts.util.Bug;
import vrts.util.Host;
import vrts.util.NumUtil;
import vrts.util.OS;
import vrts.vm.util.VmVersion;
import vrts.vxfw.security.VxAuthenticationException;
import vrts.vxfw.security.VxSession;
import vrts.vxfw.security.VxSessionUser;
import vrts.vxfw.services.util.VxAsyncMesgImpl;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.services.util.VxSessionRef;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.version.VxVersionMismatchException;
import vrts.vxfw.widgets.VxSessionInitDialog;

public class VxClientSession extends VxSession {
	public VxBaseServer server;
	public VMServer vmServer;
	public VxvmServices services;
	public VxAsyncMesgImpl asyncMesg;
	public VxSessionRef sessionRef;
	public Locale locale;
	/**
	 * True from construction until connect returns or throws; isPending reads it under the
	 * instance lock, but connect writes it without that lock.
	 */
	public boolean pending;

	/**
	 * Only resolves the host and stores the credentials; no network connection is made until
	 * connect is called.
	 */
	public VxClientSession(String hostName, String username, String password)
			throws UnknownHostException {
		super();
		this.pending = true;
		this.locale = VxClient.locale;
		user = new VxSessionUser(username, password);

		server = new VxBaseServer(new Host(hostName));
	}

	/**
	 * Shows the dialog again after each unknown host, so it returns either a session for a host
	 * that resolved or null once the user cancels.
	 */
	static public VxClientSession getNewSession(VxSessionInitDialog di) {
		VxClientSession mgr;

		while (true) {
			di.setVisible(true);
			if (di.cancelled())
				return null;

			try {
				mgr = new VxClientSession(di.getServerHostName(), di.getUserName(), di.getPassword());
				return mgr;
			} catch (UnknownHostException e) {
				VFrame vf = new VFrame("getNewSessionErrorParent");
                String msg = VxClient.resource.getText("There is no such server.");
                msg = msg + " (" + di.getServerHostName() + ")";
				VErrorDialog ed = new VErrorDialog (vf, msg);
				ed.setVisible(true);
			}
		}
	}

	public void connect(boolean first)
			throws	ConnectIOException,
				NoRouteToHostException,
				UnknownHostException,
				VxAuthenticationException,
				ProtocolException,
				VxVersionMismatchException,
				InterruptedException	{
		ServerPinger	pinger;
		Socket		socket = null;
		Socket dsmsSocket = null;

		boolean connected = false, bound = false;
		boolean initLsmsadChecked = false;
		int maxAttempts = 10;
		// Passed to Thread.sleep, so this is 4000 milliseconds between retries.
		int waitSeconds = 4000;
		int attempts = 0;

		// Counted apart from attempts, so the registry lookup gets its own 10 tries after the ping
		// loop.
		int notBoundAttempts = 0;
		// just check for connectivity

		while (!connected) {
			try {
				pinger = new ServerPinger(
					server.host.getName(),
					VxBaseServer.getRegistryPort(),
					20000, 0);
				socket = pinger.getSocket();
				connected = true;
			} catch(IOException e) {
				// Checked only on the first failed ping: if the second port does not answer
				// either, it gives up at once instead of waiting through all 10 attempts.
				if (!initLsmsadChecked) {
					initLsmsadChecked = true;

					// if we get an exception at this point then we probably
					// know where the problem is
					try {
						pinger = new ServerPinger(
							server.host.getName(),
							VxBaseServer.getInitLsmsadPort(),
							20000, 0);
						pinger.getSocket();
					} catch (IOException e2) {
						throw new ConnectIOException("Cannot connect to server." );
					}
				}

				attempts++;

				// With 10 attempts and 4000 ms sleeps, a host that stays silent gives up after
				// nine sleeps, plus the ping timeouts.
				if (attempts >= maxAttempts) {
					Bug.net("pinger to host timed out: " + server.host.getName());
					throw new ConnectIOException("Cannot connect to server." );
				}
				Thread.sleep(waitSeconds);
			}
		}

		VxClient client = VxClient.getVxClient();

		try {
			// close first socket
			if(socket != null) {
				// The ping socket only proves the port answers; it is closed before the RMI lookup
				// opens its own connection.
				socket.close();
				socket = null;
			}

			// get remote server addr
			client.showStatus(VxClient.resource.getText("Getting host and server names ...."));
			// For host "h" and registry port 1099 this gives "//h:1099/vrts.remote." followed by
			// the server name.
			String serverName = "//" + server.host.getName() + ":"
					+ VxBaseServer.getRegistryPort()
					+ "/vrts.remote."
					+ VxBaseServer.getName();

				Bug.test("calling naming");
			// start the rmi mechanism and get the reference
			client.showStatus(VxClient.resource.getText("Connecting to server on ") + server.host.getName() + " ....");
			while (!bound) {
				try {
					vmServer = (VMServer) Naming.lookup(serverName);
					bound = true;
				} catch (UnmarshalException e) {
					// Searching the stack trace text for InvalidClassException tells a
					// class-version clash apart from other unmarshal failures.
					if (Bug.getStackTrace(e).indexOf("InvalidClassException")
							> -1) {

						Bug.fail("client/server version mismatch");
						throw new VxVersionMismatchException("client/server version mismatch");
					}
					else
						throw e;
				} catch (NotBoundException e) {
					notBoundAttempts++;
					if (notBoundAttempts >= maxAttempts) {
						e.printStackTrace();
						throw e;
					}
					Thread.sleep(waitSeconds);
				}
			}

			asyncMesg = new VxAsyncMesgImpl(VxClient.resource);

			// now we can initialize the session
			// and get back the session id
			client.showStatus(VxClient.resource.getText("Initializing server .... "));
			VxVersion lsmsaVersion =  VmVersion.getVmVersion();

			// On a reconnect, credentials go to initialize; on the first connect, the session id
			// comes from an authenticated side channel instead.
			if (!first) {
				id = vmServer.initialize(lsmsaVersion,
							client.appl.getHostAddress(),
							user.getName(),
							user.getPassword(),
							asyncMesg,
							locale,
							first);
			} else {
				int dsmsPort = vmServer.getSmauthPort();
				// A port of -1 skips the side channel, so the id check below then fails with an
				// authentication error.
				if (dsmsPort != -1) {
					InputStream dsmsIn = null;
					ObjectInputStream dsmsOfis = null;

					// create socket with authentication
					try {
						// pass "sms" as service
						dsmsSocket = new AuthenticatedSocket(server.host.getName(), dsmsPort, "sms");
						dsmsIn = dsmsSocket.getInputStream();
						dsmsOfis = new ObjectInputStream(dsmsIn);
					} catch (Exception e) {
						// do nothing
					}

					// retry once with a freshly queried port
					if (dsmsOfis == null) {
						dsmsPort = vmServer.getSmauthPort();
						try {
							dsmsSocket = new AuthenticatedSocket(server.host.getName(), dsmsPort, "sms");
							dsmsIn = dsmsSocket.getInputStream();
							dsmsOfis = new ObjectInputStream(dsmsIn);
						} catch (Exception e) {
							// do nothing
						}
					}

					if (dsmsOfis != null) {
						// The server writes the session id as a serialized object; the async
						// message sink is then registered under that id.
						id = (VxSessionId) dsmsOfis.readObject();
						dsmsOfis.close();
						vmServer.setAsyncMesg(id, asyncMesg);
					}

				}
			}
			if (id == null)
				throw new VxAuthenticationException();
			// Stores the new id on the session user so later calls carry it.
			user.getId().sessId = id;

			client.showStatus(
                VxClient.resource.getText("Getting service info .... "));
			services = vmServer.getVxvmServices();

			int spLvl = services.serverversion.getPatchlevel();

			// A patch-level mismatch only shows a warning; the connection still goes ahead.
			if (spLvl != lsmsaVersion.getPatchlevel())
			{
				VFrame vf = new VFrame();
				String msg = VxClient.resource.getText(
				  "The patchlevel of the client version of LSMSA is \n" +
				  " different from the installed software on \n" +
				  " the server ");
				msg = msg + server.host.getName() +
				  ".  Some features may be inappropriate.";

				VWarningDialog wd = new VWarningDialog(vf,
				    VxClient.resource.getText("Patch level Discrepancy"),
				    msg);
				    wd.setVisible(true);
			}

			// Sets the process-wide bytes-per-block value from this server, so it affects size
			// conversions everywhere.
			NumUtil.setBytesPerBlock(services.blocksize);

			client.showStatus(
				VxClient.resource.getText("Getting server info .... "));
			server.setOS(vmServer.getOS());

		} catch (Exception e) {
			// modifyException always throws, so pending must be cleared here; the line after the
			// catch runs only on success.
			pending = false;
			modifyException(client, e);
		}
		pending = false;
	}

	public synchronized boolean isPending() {
		return pending;
	}

	public String toString() {
		return	"VxClientSession[" +
				super.toString() + ", " +
				"server = " + server +
			"]";
	}

	public String getVxServerOSName() {
		return server.getOS().name;
	}

	public OS getVxServerOS() {
		return server.getOS();
	}

	public String getServerHostName() {
		return server.getHostName();
	}

	public static boolean isAdvfsInstalled() throws RemoteException {
	    return VxServerUtil.isAdvfsInstalled();
	    }

	public boolean isVoldActive() {
		return VxServer.getVxServer().voldActive;
		}

	/**
	 * Errors from any step are caught together, so a failed exitSession skips removeSession.
	 */
	public void exit()
	{
		VxClient client = VxClient.getVxClient();

		try
		{
			VxClientTableObservers.getVxClientTableObservers().clearObservers();
			vmServer.exitSession(id);
			client.removeSession(id);
		}
		catch (Exception e)
		{
			Bug.fail("VM server not responding");
		}
	}

	public String detail() {
		return	"VxClientSession[" + server.toString() + ", " + super.detail() + "]";
	}

	/**
	 * Rethrows e inside a try so that the catch clauses can sort it by type: wrapped causes inside
	 * ConnectIOException and ServerException are unwrapped, the listed types pass through
	 * unchanged, and anything else, including InterruptedException and NotBoundException from
	 * connect, becomes a ConnectIOException.
	 */
	private void modifyException(VxClient vxclient, Exception e)
			throws	ConnectIOException,
				UnknownHostException,
				VxAuthenticationException,
				ProtocolException,
				VxVersionMismatchException {

		try {
			if (Bug.isSecurity())
				Bug.stackTrace(e);
			throw e;
		} catch(ConnectIOException ce) {
			if (ce.detail instanceof ProtocolException)
				throw new ProtocolException(ce.getMessage());
			if (ce.detail instanceof java.rmi.UnknownHostException
				|| ce.detail instanceof java.net.UnknownHostException)
				throw new UnknownHostException(ce.getMessage());
			if (ce.detail instanceof VxAuthenticationException)
				throw new VxAuthenticationException(ce.getMessage());

			throw ce;
		} catch(ServerException se) {
			if (se.detail instanceof VxVersionMismatchException)	{
				throw (VxVersionMismatchException)se.detail;
			}
			throw new ConnectIOException("Client could not connect to server", se);
		} catch(java.rmi.UnknownHostException vue) {
			throw new UnknownHostException(vue.getMessage());
		} catch(VxVersionMismatchException vvme)	{
			throw vvme;
		} catch(UnknownHostException uhe) {
			throw uhe;
		} catch(ProtocolException pe) {
			throw pe;
		} catch(VxAuthenticationException ae) {
			throw ae;
		} catch(Exception se) {
			throw new ConnectIOException("Client could not connect to server", se);
		}
	}
}
