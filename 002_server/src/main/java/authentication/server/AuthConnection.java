package authentication.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Checks a client that connects to a service's single sign-on port: relays
 * the client's Connect packet to the authentication server (the host and port
 * of the properties authentication.host and authentication.port, by default
 * localhost and 316), reads the user and the request the server answers, and
 * writes one byte back to the client: 1 if authenticated, 0 if not. The
 * socket stays open for the service.
 */

public class AuthConnection
{
	private boolean authenticated = false;
	private String userName = null;
	private String request = null;

	public AuthConnection(Socket socket)
	throws IOException
	{
		DataInputStream input = new DataInputStream(socket.getInputStream());
		OutputStream output = socket.getOutputStream();

		// Read one packet: a 4-byte length, then the packet.
		int packetLength = input.readInt();
		byte[] packetBuf = new byte[packetLength];
		input.readFully(packetBuf);

		// Send it to the authentication server and read its reply up to the end.
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (Socket s = new Socket(System.getProperty("authentication.host", "localhost"),
				Integer.getInteger("authentication.port", 316).intValue())) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(packetLength);
			out.write(packetBuf);
			out.flush();
			InputStream in = s.getInputStream();
			byte[] b = new byte[256];
			int n;
			while ((n = in.read(b)) > 0)
				reply.write(b, 0, n);
			s.close();
		}
		catch (IOException e) {
			System.out.println("AuthConnection: authentication server: " + e);
		}

		// The server answers user\0request\0 when the signature is good.
		String r = reply.toString();
		int end1 = r.indexOf('\0');
		int end2 = (end1 < 0) ? -1 : r.indexOf('\0', end1 + 1);
		if (end1 > 0 && end2 > 0) {
			userName = r.substring(0, end1);
			request = r.substring(end1 + 1, end2);
			authenticated = true;
		}

		output.write(authenticated ? 1 : 0);
		output.flush();
	}

	public boolean isAuthenticated()
	{
		return authenticated;
	}

	public String getUserNameString()
	{
		return userName;
	}

	public String getRequestString()
	{
		return request;
	}
}
