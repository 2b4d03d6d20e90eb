/*
 * Serves one client socket on its own thread as a request/reply authentication exchange. run keeps
 * calling parsePacket, which reads one AuthEnvelope, copies its ClientInfo into fields, rebuilds
 * the repository for that user and clientSessionID, then dispatches on the request type. Password
 * and local file checks store a client PublicKey under a sessionID, and later update, connect and
 * close requests must carry a signature that verifies with that stored key. Most replies are a
 * single int written by sayAuth, and the loop ends once authorized is true or an IOException
 * escapes.
 */
package authentication.server;

import authentication.network.AuthEnvelope;
import authentication.network.ClientInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Vector;

/**
 * This class handles a single server thread for each connection.
 */

class Connection 
	extends Thread 
{
	/**
	 * Used only for lock-out checks and null guards in the handlers.
	 */
	private AuthenticationServer server = null;
	/**
	 * Rebuilt by parsePacket for every packet from userName and clientSessionID, so key storage
	 * and lookup always target the current sender.
	 */
	private Repository repository = null;

	/**
	 * These request fields are overwritten by each parsePacket, and handlePostLocalRequest
	 * overwrites several of them again from its second envelope.
	 */
	private String userName = null;
	private int clientSessionID = 0;
	private int reqID = 0;
	private int sessionID = 0;
	private Object request = null;
	private int version = 0;
        
	private Socket socket = null;
	private DataInputStream input = null;
	private OutputStream output = null;

	/**
	 * Reapplied before every envelope read, so a client idle for 300000 ms causes an
	 * InterruptedIOException.
	 */
	private static final int READ_TIME_OUT = 5 * 60 * 1000; // 5 minutes

	/**
	 * Ends the run loop when true; the native password and root checks report through this field,
	 * which is read right after each call.
	 */
	private boolean authorized = false;
	
 	/**
 	 * Consecutive failures by lastUser on this connection; it starts at 1, and because lastUser
 	 * starts null, the first failure also yields 1.
 	 */
 	private int attempts = 1;
	/**
	 * Failures on this connection whatever the user name.
	 */
	private int total_attempts = 0;
	private String lastUser = null;
	
	//*********************************************************
	// variables to implement local security
	
	private String tmpDirName = null;
	/**
	 * Null means the challenge file could not be prepared; randomString holds the content the
	 * client must echo back.
	 */
	private String tmpFileName = null;
	private String randomString = null;

	// end local security
	//*********************************************************

 	static {
            // Backs the two native methods below.
            System.loadLibrary("Password");
	}
	
	/**
	 * Neither method returns a value; the callers then test the authorized field.
	 */
	public native void is_ptys_set();
	public native void is_valid_password(String username, String password);
	
	public Connection(
		AuthenticationServer server, 
		Socket socket) 
	throws 
		IOException
	{	
		this.server = server;
		this.socket = socket;
		input = new DataInputStream(socket.getInputStream());
		output = socket.getOutputStream();
		// Starts the thread last, so every field set above is visible to run.
		start();	
	}
	
	public void run()
	{
		try {
			System.out.println(this + " Connection thread started.");
			// Each pass handles one request; an IOException from any handler or reply leaves the
			// loop.
			while (! authorized) {
				parsePacket(); 
			}	
		}
		catch (IOException e) {}
		catch (RuntimeException e) {
			// Runtime errors such as a bad cast or a non-numeric version string are printed, and
			// the socket is still closed below.
			e.printStackTrace();
		}
		// we won't use the socket anymore so close it.	
		dispose();
		System.out.println(this + ": Connection thread stopped.");
		stop();
	}
	
	/*
	 * Request Types: 
	 *		1 Version,	(version in the first vector slot)
	 * 		2 Local,	(local security check through the filesystem)
	 *		3 Auth,		(password authorization)
	 *		4 Update,
	 *		5 Connect,
	 *		6 Close
	 */	
	public void parsePacket()
		throws IOException
	{
		// Reads and handles exactly one request; a rejection usually writes a 0 reply and then
		// throws, which ends run.
		AuthEnvelope ap = null;
		ClientInfo ci = null;
		
		System.out.println(this + " parsePacket(): reading from socket " + socket);
		try {
			socket.setSoTimeout(READ_TIME_OUT);
			ap = new AuthEnvelope(socket);
		}
		catch (InterruptedIOException e) {
			// sayNoWithException replies 0 and throws, so ap is never used while null below.
			sayNoWithException(this + "Read time out: new AuthEnvelope(). ");
		}
		catch (IOException e) {
			sayNo("Exception: new AuthEnvelope(). ");
			throw e;
		}
		ci = ap.getClientInfo();
		if (ci == null) {
			sayNoWithException("Client Info is empty");
		}
		reqID = ci.type;
		userName = ci.username;
		sessionID = ci.sessionID;
		request = ci.request;
		version = ci.version;

		// A locked user is refused before any dispatch, and each refused try renews the lock.
		if (server.isLocked(userName))
		{
			System.err.println(userName + " is on the locked out list. Login denied. Lock-out for another " + 15 + " minutes.");
			server.lockOut(userName); // Reset lock-out time
			throw new IOException();
		}
		switch (reqID)
		{
		// For types 2 and 3 the server derives the clientSessionID from the user name; for 4 to 6
		// it takes the value from the packet.
		case 2:
		case 3:
			// Look up the clientSessionID for this user.
			repository = new Repository();
			clientSessionID = repository.getClientSessionID(userName);
			repository = null;
			break;
		case 4:
		case 5:
		case 6:
			// The client supplies its own clientSessionID.
			clientSessionID = ci.clientSessionID;
			break;
		default:
			// Do nothing.
			break;
		}
		System.err.println(
			this + 
			": UserName = " + userName + 
			" clientSessionID = " + clientSessionID + 
			" Request Type = " + reqID + 
			" Version = " + version);
		// Scopes all key operations in this packet to the user and clientSessionID.
		repository = new Repository(userName, clientSessionID);
		
		// This switch authenticates; type 1 returns with no second dispatch, and a failed type 3
		// returns so run reads again.
		switch (reqID)
		{
			case 1:
				handleVersionRequest();
				return;
			case 2:
				handleLocalRequest();
				break;
			case 3:
				handleAuthRequest();
				if (!authorized)
				{
					return;
				}
				break;
			case 4:
			case 5:
			case 6:
				// Verifies the envelope data with the key stored under sessionID and may wait up
				// to 120 s for that key to appear.
				if (checkSignature(sessionID, ap.getData(), ap.getSignature()))
					authorized = true;
				else {
					authorized = false;
					sayNoWithException("parsePacket:checkSignature failed.");
				}
				break;
			default:
				sayNoWithException("parsePacket: invalid request type.");
		}
		// Runs only for signed types; types 2 and 3 match no case here.
		switch (reqID)
		{
			case 4:
				handleUpdateRequest();
				break;
			case 5:
				handleConnectRequest();
				break;
			case 6:
				handleCloseRequest();
				break;
		}
	}
	
        /*
         * version is an integer.
         */
        void handleVersionRequest() throws IOException {
            // Expects a Vector whose first element is the version as a decimal string.
            Vector _request = (Vector) request;

            if (server == null) {
                sayNo("server = null");
                throw new IOException();
            }

            int clientVersion = 0;
            clientVersion = Integer.valueOf((String) _request.firstElement()).intValue();

            // We would like the clients to abort and upgrade if the version
            // of the server is different.
            DataOutputStream dos = new DataOutputStream(output);
            // The reply is always 50: a client that sends "49" receives 50, and one that sends
            // "50" gets its own value back.
            if (clientVersion != 50) {
                dos.writeInt(50);
            } else {
                dos.writeInt(clientVersion);
            }
            dos.flush();
        }

	void handleCloseRequest()
	{
		// Removes every key stored for this user and clientSessionID.
		repository.delete();
	}

	public final synchronized void dispose()
	{
		try {
			if (socket != null) {
				socket.close();
				System.out.println(
					this + "dispose(): closed " + socket);
			}
		}
		catch (IOException e) {
			System.err.println(
				this + "dispose(): can't close " + socket);
		}
	}
	
	public final void handleConnectRequest()
			throws IOException {
		// Reply is raw bytes in the platform charset: user "bob" with request "x" sends
		// "bob\0x\0".
		String strReply = userName + '\0';

		// This is the request
		System.out.println(this + ": write back: user_name = " + userName + " request = " + request);
		strReply += request + "\0";
		output.write(strReply.getBytes());
		output.flush();
		// Ends the run loop, so the socket closes after this reply.
		authorized = true;
	}

	public void handleAuthRequest() 
	throws IOException
	{
		// Expects the password first and an optional PublicKey second.
		Vector _request = (Vector) request;

		if (server == null)
		{
			sayNo("server = null");
			throw new IOException();
		}
		
		String password = (String) _request.firstElement();
                // invoke the JNI
                is_valid_password(userName,password);
                        
		// Log attempts
		System.out.println("Connection " + this + " authorization = " + authorized);
		
		// Root login needs an additional native check.	
                if (authorized) {
                    // Root must also pass is_ptys_set; if that clears authorized, the client gets
                    // -1 and no failure is counted.
                    if (userName.equals(new String("root"))) {
                    		is_ptys_set();
                    		if(!authorized){
                                sayRoot("Remote Root Login Attempt");
                                return;
                                }
                    }		
                     
                }
		// Success resets the per-user count and returns the clientSessionID as the reply.
		if (authorized) {
			attempts = 0;
			sayAuth(clientSessionID);
		}
		else {
			// Example: four straight failures by "alice" give attempts 1, 2, 3 and 4, and the
			// fourth locks her out; alternating users resets attempts to 1, yet the seventh
			// failure overall closes the connection.
			total_attempts++;            // Regardless of the user name
			if (userName.equals(lastUser))
				attempts++;          // Several tries by the SAME user
			else
				attempts = 1;        // We share one attempt with the first user here. As this attempt failed.
			lastUser = userName;
		
			try {
				// Delays every failed reply by one second.
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {}
		
			// The 0 reply is sent before any lock-out or close.
			sayNo("login failed");
			if (attempts >= 4) {
				/* Attempts per user  */
				System.err.println("Connection: locking " + userName + " out");
				server.lockOut(userName);
				throw new IOException();
			}
			if (total_attempts >= 7) {
				/* Attempts for ALL the users */
				System.err.println("Connection: " + userName + " too many logins: " + 7);
				throw new IOException();
			}
                }
		if (!authorized)
			return;
		// The key is optional; when present it is stored under the packet's sessionID so later
		// signed requests can be verified.
		if (_request.size() < 2)
			return;
		PublicKey key = (PublicKey)_request.elementAt(1);
		if (!repository.put(sessionID, key))
		{
			// not much we can do at this point
			System.err.println("Can't save key");
		}
	}
		
	public void handleLocalRequest()
	throws IOException
	{
		// First try it through the file system. 
		if (server == null)
		{
			// Same 0 reply as sayNo, without the log line.
			sayAuth(0);		// SAYNO
			return;
		}
			
		// Only an empty or absent payload starts the file challenge; any other string is refused.
		String _request = "";
		if (request != null)
			_request = (String) request;
		
		if (_request == null || _request.length() == 0)
		{	
			// Use the filesystem method.
		}
		else {
			sayAuth(0);
			return;
		}
		
		// Use the filesystem approach.
		ObjectOutputStream os = new ObjectOutputStream(output);
		
		// The client receives the file name, or "" if creation failed, through the object stream.
		createTmpFile();
		if (tmpFileName == null) {
			// authorized stays false, so run reads another packet.
			os.writeObject("");
		}
		else     // able to create tmp file
		{
			os.writeObject(tmpFileName);
			os.flush();
			// The client proves local access by reading the file and sending its content back.
			handlePostLocalRequest(os);
		}
	}
	
	void handlePostLocalRequest(ObjectOutputStream os)
	throws IOException
	{
		AuthEnvelope ap = null;
		ClientInfo ci = null;
		
		// A second envelope is read on the same connection, under the same timeout.
		try {
			socket.setSoTimeout(READ_TIME_OUT);
			ap = new AuthEnvelope(socket);
		}
		catch (IOException e) {
			sayAuth(0); // SAYNO
			deleteTmpFile();
			throw e;
		}
		// The file is removed before the answer is checked, so it exists only during this
		// exchange.
		deleteTmpFile();				// Here we delete the temp file after we got response from the user or reading times out. 
		ci = ap.getClientInfo();
		if (ci == null)
		{	
			sayAuth(0);
			return;
		}
		reqID = ci.type;
		userName = ci.username;
		sessionID = ci.sessionID;
		request = ci.request;
		// Expects the file content first and an optional PublicKey second.
		Vector _request = (Vector) request;
		switch (reqID) {
			case 2:
				{
					// A mismatch replies 0 and leaves authorized false.
					if(((String)_request.firstElement()).equals(randomString))
					{
						authorized = true;
						if (_request.size() < 2)
						{	
							// Without a key, the reply is sent here and the method ends.
							sayAuth(clientSessionID);
							return;
						}
						PublicKey key = (PublicKey) _request.elementAt(1);
						if (!repository.put(sessionID, key))
						{
							// not much we can do at this point
							System.err.println("Can't save key.");
						}
					}
					else
					{			
						sayAuth(0);
						return;
					}
				}
				// Sent after any key is stored, so a client that receives its clientSessionID can
				// sign right away.
				sayAuth(clientSessionID);
				authorized = true;
				break;
			default:
				// Any other request type is refused.
				sayAuth(0);
		}
	}
	
	// ************************************************************************
	// Securing password on local machine
	// ************************************************************************
	
	void createTmpFile()
	throws IOException
	{
		DataOutputStream dos = null;
		byte[] b = null;
		
		// The user name becomes a path component; reject anything that leaves the directory.
		if (userName != null && (userName.indexOf('/') >= 0 || userName.equals(".") || userName.equals(".."))) {
			tmpFileName = null;
			System.err.println("ERROR: invalid user name for tmp file");
			return;
		}
		
		// Use time to create a random name.
		tmpDirName = "/var/auth/local/" + userName;
		// Example: user "bob" gives /var/auth/local/bob/ followed by the host's IP address and the
		// current milliseconds.
		tmpFileName = tmpDirName + "/" + InetAddress.getLocalHost().getHostAddress() + System.currentTimeMillis();	
		
		UnixFile tmp = new UnixFile(tmpDirName);
		// Creates the per-user directory if it is absent.
		tmp.mkdirs();
		tmp = new UnixFile(tmpFileName);
		try {
			dos = new DataOutputStream(new FileOutputStream(tmpFileName));
			
			// Random string in the tmp file.
			SecureRandom rand = new SecureRandom();
			// 20 bytes from SecureRandom, turned into a String with the default charset and stored
			// with writeUTF.
			b = new byte[20];
			rand.nextBytes(b);
			randomString = new String(b);
			dos.writeUTF(randomString);
			dos.flush();
		}
		catch (IOException e) {
			// A null name is what handleLocalRequest reports to the client as "".
			tmpFileName = null;
			e.printStackTrace();
		}
		finally {
			if (dos != null)
				dos.close();
		}
	
		// set the right permissions & owner
		if (tmp.setOwner(tmpFileName, userName) == 0) {
			tmpFileName = null;
			System.err.println("ERROR: change owner group on file");
		}
		else if (tmp.setPermission(tmpFileName, 0600) == 0) {
			tmpFileName = null;
			System.err.println("ERROR: change permission on file");
		}
		else if (tmp.setOwner(tmpDirName, userName) == 0) {
			tmpFileName = null;
			System.err.println("ERROR: change owner group on directory");
		}
		else if (tmp.setPermission(tmpDirName, 0700) == 0) {
			tmpFileName = null;
			System.err.println("ERROR: change permission on directory");
		}
	}
	
	void deleteTmpFile()
	{
		// Deletes the file first, because the directory can be removed only once it is empty.
		File tmpDirs = new UnixFile(tmpDirName);
		File tmp = new UnixFile(tmpFileName);
		try {
			if (tmp.delete() == false)
			{
				System.err.println("can't delete " + tmpFileName);
			}
			
			if (tmpDirs.delete() == false)
			{
				System.err.println("can't delete " + tmpDirName);
			}
		}
		catch (SecurityException e) {
				e.printStackTrace();
		}
	}
	
	private void setAuthorized(boolean status)
	{
		authorized = status;
	}
	
	public synchronized void handleUpdateRequest()
	throws IOException
	{
		PublicKey key = null;
	
		// The order is the reverse of an auth request: PublicKey first, then the new sessionID as
		// a decimal string.
		Vector _request = (Vector) request;
		
		// authorized must already be true from checkSignature in parsePacket.
		if (_request == null || !authorized)
		{
			throw new IOException();
		}
		if (_request.size() < 2)
			return;
		// Replaces the field, so the key is stored under the client-chosen sessionID.
		sessionID = Integer.valueOf((String) _request.elementAt(1)).intValue();
		key = (PublicKey) _request.firstElement();
		if (!repository.put(sessionID, key))
		{
			System.err.println("Can't save key.");
			return;
		}
		// Replies 1 on success.
		sayYes("Session added");	
	}
	
	public boolean checkSignature(int mysessionID, byte[] data, byte[] sig)
	{
		Signature das = null;
		// Polls once per second until this deadline, about 120 lookups at most.
		long endTime = System.currentTimeMillis() + 120000;
		
		// The public key for this sessionID may not be stored yet, so keep
		// polling the repository for up to two minutes before giving up.
		while (endTime > System.currentTimeMillis()) {
			// get returns null both when no key is stored and when the stored key cannot be
			// loaded.
			das = repository.get(mysessionID);
			if (das != null) break;
			System.err.println("No signature for " + mysessionID + ", wait ... ");
			try {
				Thread.sleep(1000);
			}
			catch (InterruptedException e) {}
		}
		if(das == null) {
			System.err.println("das == null");
			return false;
		}
		try {
			// Checks the signature over the exact envelope bytes.
			das.update(data);
			boolean checkSign = das.verify(sig);
			System.out.println("checkSign = " + checkSign);
			return checkSign;
		}
		catch (SignatureException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void addSession(int sessionID, PublicKey key)
	{
		if (!repository.put(sessionID, key))
		{
			System.err.println("Can't save key.");
		}
	}

	void sayRootWithException(String s)
	throws IOException 
	{
		sayRoot(s);
		throw new IOException();
	}
	
	void sayRoot(String s)
	throws IOException 
	{
		// -1 is the reply for a refused root login.
		System.out.println(s + " : AUTH_ROOT = " + -1 + " to client");
		sayAuth(-1);
	}
		
	void sayNoWithException(String s)
	throws IOException 
	{
		sayNo(s);
		throw new IOException();
	}
	
	void sayNo(String s)
	throws IOException 
	{
		// 0 is the refusal reply.
		System.out.println(s + " : AUTH_NO " + 0 + " to client");
		sayAuth(0);
	}
	
	void sayYes(String s)
	throws IOException 
	{
		// 1 is the reply to a successful update.
		System.out.println(s + " : AUTH_YES " + 1 + " to client");
		sayAuth(1);
	}
	
	void sayAuth(int sess)
	throws IOException
	{
		// Every reply is one big-endian 4-byte int; a client reading an int gets the
		// clientSessionID, 0, 1, -1 or a version number.
		DataOutputStream dos = new DataOutputStream(output);
		System.out.println("Wrote clientSessionId = " + sess + " to client");
		dos.writeInt(sess);
		dos.flush();
	}
}
