package authentication.network;

import java.io.Serializable;

/**
 * The request a client sends to the authentication server inside an AuthEnvelope.
 */

public class ClientInfo
	implements Serializable
{
	/** Request type: 1 Version, 2 Local, 3 Auth, 4 Update, 5 Connect, 6 Close. */
	public int type = 0;
	public String username = null;
	/** The id of the client's key. */
	public int sessionID = 0;
	/** The id the server gave to this user's login. */
	public int clientSessionID = 0;
	public Object request = null;
	public int version = 0;

	public ClientInfo(
		int type,
		String username,
		int sessionID,
		int clientSessionID,
		Object request,
		int version)
	{
		this.type = type;
		this.username = username;
		this.sessionID = sessionID;
		this.clientSessionID = clientSessionID;
		this.request = request;
		this.version = version;
	}
}
