package authentication.client;

import authentication.network.AuthEnvelope;
import authentication.network.ClientInfo;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * A socket to a service that checks its clients with the authentication server.
 * It logs the current user in to the authentication server on the service's host
 * (port 316, or the properties authentication.host and authentication.port):
 * first through a file that only that user can read on that host, failing that
 * with the password of the property "password" if there is one. Then it connects
 * to the service, sends it a Connect request signed with the new key and reads
 * the service's one-byte answer (1 = authenticated). After that it is a plain
 * socket to the service.
 */

public class AuthenticatedSocket
	extends Socket
{
	private static final int VERSION = 50;

	public AuthenticatedSocket(String host, int port, String service)
	throws IOException, GeneralSecurityException
	{
		super();
		String user = System.getProperty("user.name");

		KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		int sessionID = new SecureRandom().nextInt(Integer.MAX_VALUE);

		int clientSessionID = login(System.getProperty("authentication.host", host),
			Integer.getInteger("authentication.port", 316).intValue(),
			user, sessionID, keys);

		connect(new InetSocketAddress(host, port));
		new AuthEnvelope(new ClientInfo(5, user, sessionID, clientSessionID, service, VERSION),
			keys.getPrivate()).write(getOutputStream());
		if (getInputStream().read() != 1) {
			close();
			throw new IOException("not authenticated for " + service);
		}
	}

	/**
	 * Log user in to the authentication server and store the public key
	 * under sessionID.
	 * @return the clientSessionID the server gave.
	 */
	private int login(String asHost, int asPort, String user, int sessionID, KeyPair keys)
	throws IOException, GeneralSecurityException
	{
		Socket as = new Socket(asHost, asPort);
		try {
			DataInputStream input = new DataInputStream(as.getInputStream());
			OutputStream output = as.getOutputStream();
			Vector request;

			// Version
			request = new Vector();
			request.addElement(String.valueOf(VERSION));
			new AuthEnvelope(new ClientInfo(1, user, 0, 0, request, VERSION), null).write(output);
			if (input.readInt() != VERSION)
				throw new IOException("authentication server has another version");

			// Local: the server writes a secret into a file that only this user may read.
			new AuthEnvelope(new ClientInfo(2, user, 0, 0, "", VERSION), null).write(output);
			String path = (String) new ObjectInputStream(input).readObject();
			if (path.length() > 0) {
				String secret = "";
				try {
					DataInputStream file = new DataInputStream(new FileInputStream(path));
					secret = file.readUTF();
					file.close();
				}
				catch (IOException e) {
					// Not on that host or not that user: the server refuses the empty secret.
				}
				request = new Vector();
				request.addElement(secret);
				request.addElement(keys.getPublic());
				new AuthEnvelope(new ClientInfo(2, user, sessionID, 0, request, VERSION), null).write(output);
				int clientSessionID = input.readInt();
				if (clientSessionID != 0)
					return clientSessionID;
			}

			// Auth with the password.
			String password = System.getProperty("password");
			if (password == null)
				throw new IOException("local login failed and no password known");
			request = new Vector();
			request.addElement(password);
			request.addElement(keys.getPublic());
			new AuthEnvelope(new ClientInfo(3, user, sessionID, 0, request, VERSION), null).write(output);
			int clientSessionID = input.readInt();
			if (clientSessionID == 0 || clientSessionID == -1)
				throw new IOException("login refused");
			return clientSessionID;
		}
		catch (ClassNotFoundException e) {
			throw new IOException(e.toString());
		}
		finally {
			as.close();
		}
	}
}
