package authentication.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The authentication server: listens on port 316 (or the port given as the
 * first argument) and serves each client with its own Connection.
 * It keeps the list of locked out users.
 */

public class AuthenticationServer
{
	private FailedLogins failedLogins = new FailedLogins();

	/**
	 * @return true if this user is locked out at the moment.
	 */
	boolean isLocked(String userName)
	{
		return failedLogins.has(userName);
	}

	/**
	 * Lock this user out for 15 minutes from now.
	 */
	void lockOut(String userName)
	{
		failedLogins.put(userName);
	}

	public static void main(String args[])
	{
		int port = 316;
		if (args.length > 0)
			port = Integer.parseInt(args[0]);

		AuthenticationServer server = new AuthenticationServer();
		new FailedLoginCleaner(server.failedLogins).start();
		new ConnectionRemover().start();

		try {
			ServerSocket listenSocket = new ServerSocket(port);
			System.out.println("Authentication server listening to " + port);
			for (;;) {
				Socket socket = listenSocket.accept();
				try {
					new Connection(server, socket);
				}
				catch (IOException e) {
					System.out.println("Can't use the socket! " + e);
					socket.close();
				}
			}
		}
		catch (IOException e) {
			System.out.println("Exception listening to " + port + ": " + e);
			System.exit(1);
		}
	}
}
