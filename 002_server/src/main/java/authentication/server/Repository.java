package authentication.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;

/**  
 * This handles the signatures using the JCE classes.
 */

class Repository {
	/** This is the userName of the user who owns this Repository. */
	private String _userName = null;
	/** This is the clientSessionID of the user/host who owns this repository. */
	private int _clientSessionID = 0;
	
	static {
		System.loadLibrary("Password");
	}
	
	private native boolean Put(String userName, int clientSessionId, int sessionId, byte[] b);
	private native byte[] Get(String userName, int clientSessionId, int sessionId);
	private native boolean Remove(String userName, int clientSessionId, int sessionId);
	private native boolean Delete(String userName, int clientSessionId);
	private native boolean Clean(long IDLE);
	private native int GetClientSessionID(String userName);

	/**
	 * Initialize a simple repository. Must use the next 
	 * constructor if you want to do lookups.
	 */
	public Repository() {
	}
	
	/**
	 * @param userName The userName of the repository you're interested in.
	 * @param clientSessionId The clientSessionID of the repository you're interested in.
	 */
	public Repository(String userName, int clientSessionId) {
		_userName = userName;
		_clientSessionID = clientSessionId;
	}

	/**
	 * Store the serialized public key for this sessionID.
	 * @param sessionId The sessionID being added.
	 * @param key The Key used to verify the sessionID.
	 * @return true if successful, false on any problem.
	 */
	public synchronized boolean put(int sessionId, PublicKey key) {
		byte[] b;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os = new ObjectOutputStream(bos);
			os.writeObject(key);
			b = bos.toByteArray();
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return Put(_userName, _clientSessionID, sessionId, b);
	}

	/**
	 * Get the signature that will verify data with this userName
	 * and this sessionID, if there is such a signature.
	 * @param sessionId The sessionID you want to verify.
	 * @return A Signature that will be able to verify data
	 * using the public key of this sessionID. If anything
	 * goes wrong, we return null.
	 */
	public synchronized Signature get(int sessionId) {
		PublicKey key;
		Signature sig;
		byte[] b = Get(_userName, _clientSessionID, sessionId);
		
		if (b == null)
		{
			return null;
		}
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(b);
			ObjectInputStream is = new ObjectInputStream(bis);
			key = (PublicKey) is.readObject();
			sig = Signature.getInstance("SHA/DSA");
			sig.initVerify(key);
		}
                catch (IOException e) {
                        e.printStackTrace();
                        return null;
                }
                catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        return null;
                }
                catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        return null;
                }
                catch (InvalidKeyException e) {
                        e.printStackTrace();
                        return null;
                }
		return sig;
	}

	/**
	 * Remove the signature that will verify data with this sessionID.
	 * @param sessionId The sessionID you want to remove from this userName.
	 * @return true if successful, false on any problem.
	 */
	public synchronized boolean remove(int sessionId) {
		return Remove(_userName, _clientSessionID, sessionId);
	}

	/**
	 * Remove all the signatures for this repository.
	 * @return true if everything was deleted, false if anything
	 *         couldn't be deleted.
	 */
	public synchronized boolean delete() {
		return Delete(_userName, _clientSessionID);
	}
	
	/**
	 * Clean up any repositories that are older than idle, a time in milliseconds.
	 */
	public synchronized boolean clean(long IDLE) {
		return Clean(IDLE);
	}

	/**
	 * Request the clientSessionID for this userName, whether this
     	 * clientSessionID has a repository or would with a put.
	 * @param userName The userName for the clientSessionID you
	 *                 want.
	 */
	public int getClientSessionID(String userName) {
		return GetClientSessionID(userName);
	}
}
