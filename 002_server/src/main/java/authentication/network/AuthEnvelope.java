package authentication.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

/**
 * One packet between a client and the authentication server:
 * a 4-byte length, then that many bytes holding
 * [int dataLength][data: the serialized ClientInfo][int signatureLength][signature].
 * The signature ("SHA/DSA" over the data) is empty when no key signs the packet.
 */

public class AuthEnvelope
{
	private static final ObjectInputFilter REQUEST_CLASSES = ObjectInputFilter.Config.createFilter(
		"authentication.network.ClientInfo;java.lang.String;java.util.Vector;java.lang.Object;"
		+ "java.lang.Enum;java.security.KeyRep;java.security.KeyRep$Type;!*");

	private ClientInfo clientInfo = null;
	private byte[] data = null;
	private byte[] signature = null;

	/**
	 * Read one packet from the socket.
	 */
	public AuthEnvelope(Socket socket)
	throws IOException
	{
		DataInputStream input = new DataInputStream(socket.getInputStream());
		byte[] packet = new byte[input.readInt()];
		input.readFully(packet);

		DataInputStream packetInput = new DataInputStream(new ByteArrayInputStream(packet));
		data = new byte[packetInput.readInt()];
		packetInput.readFully(data);
		signature = new byte[packetInput.readInt()];
		packetInput.readFully(signature);

		try {
			ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(data));
			// Only what a request holds: the ClientInfo, Strings, Vectors and public keys.
			is.setObjectInputFilter(info -> info.serialClass() != null
				&& PublicKey.class.isAssignableFrom(info.serialClass())
				? ObjectInputFilter.Status.ALLOWED : REQUEST_CLASSES.checkInput(info));
			clientInfo = (ClientInfo) is.readObject();
		}
		catch (Exception e) {
			clientInfo = null;
		}
	}

	/**
	 * Build a packet to send; key signs it unless it is null.
	 */
	public AuthEnvelope(ClientInfo clientInfo, PrivateKey key)
	throws IOException, GeneralSecurityException
	{
		this.clientInfo = clientInfo;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(bos);
		os.writeObject(clientInfo);
		os.flush();
		data = bos.toByteArray();
		signature = new byte[0];
		if (key != null) {
			Signature dsa = Signature.getInstance("SHA/DSA");
			dsa.initSign(key);
			dsa.update(data);
			signature = dsa.sign();
		}
	}

	/**
	 * Write this packet to the stream.
	 */
	public void write(OutputStream output)
	throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeInt(4 + data.length + 4 + signature.length);
		dos.writeInt(data.length);
		dos.write(data);
		dos.writeInt(signature.length);
		dos.write(signature);
		output.write(bos.toByteArray());
		output.flush();
	}

	/** @return the request, or null if the packet held none. */
	public ClientInfo getClientInfo()
	{
		return clientInfo;
	}

	/** @return the signed bytes. */
	public byte[] getData()
	{
		return data;
	}

	/** @return the signature of the data; empty if unsigned. */
	public byte[] getSignature()
	{
		return signature;
	}
}
