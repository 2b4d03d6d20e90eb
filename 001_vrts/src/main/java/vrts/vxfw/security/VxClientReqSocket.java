package vrts.vxfw.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.UnknownHostException;

import vrts.util.Bug;
import vrts.vxfw.security.cryptix.CFB;
import vrts.vxfw.security.cryptix.DES;
import vrts.vxfw.util.VxBaseServer;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;

/**
 * A connection made by the client (VxSecureSocketFactory CLIENT). To the registry port it stays
 * plain (the registry authenticates no one). To any other port, i.e. the server's objects, it
 * runs the client side of the handshake that VxServerSvcSocket answers, as the user of the
 * session being logged in to that host (VxClient.getPendingSession) or else of the open
 * session: CLIENT_ID (SMS_CLIENT_ID in sms mode), version and user name; the server's
 * challenge (the salt of the user's password hash); CLIENT_SECRET, the password and a new key
 * encrypted with the start of the password's hash; the server's OK; then, encrypted with the
 * new key, SERVER_CONFIG carrying the key used from then on, answered with OK. A rejected
 * login throws VxAuthenticationException, any other rejection ProtocolException.
 */
public class VxClientReqSocket extends VxSecureSocket
{
    public VxClientReqSocket(String host, int port, int sotimeout)
            throws IOException, UnknownHostException, ProtocolException
    {
        super(host, port);
        this.setSoTimeout(sotimeout);
        Bug.security("VxClientReqSocket: creating client request " +
                     " socket for host " + host + " and port " + port);
        iobuf = new VxIOBuffer(1024);
        setStreams(super.getInputStream(), super.getOutputStream());
        if (port == VxBaseServer.getRegistryPort())
            return;
        try {
            handshake(host);
        } catch (VxSecurityProtocolException spe_x) {
            close();
            if (spe_x.getErrorType() == AUTHENTICATION_ERROR)
                throw new VxAuthenticationException(spe_x.getErrorSubType());
            throw new ProtocolException(spe_x.getMessage());
        } catch (IOException io_x) {
            close();
            throw io_x;
        }
    }
//-----------------------------------------------------------------------------
    private void handshake(String host)
            throws IOException, VxSecurityProtocolException
    {
        VxClient client = VxClient.getVxClient();
        VxClientSession session = client.getPendingSession(host);
        if (session == null)
            session = client.getSession(host);
        if (session == null)
            throw new VxAuthenticationException();
        boolean sms = VxClient.sms;
        String userName = session.getUserName();
        String password = session.user.getPassword();

        Bug.security("sending client id ...");
        iobuf.buf[0] = sms ? SMS_CLIENT_ID : CLIENT_ID;
        iobuf.buf[1] = MAJOR_VERSION;
        iobuf.buf[2] = MINOR_VERSION;
        iobuf.offset = 3;
        iobuf.putString(userName);
        iobuf.write(out);

        Bug.security("receiving server challenge ...");
        iobuf.read(in);
        if (iobuf.buf[0] == MSG_REJECT)
            receivedReject();
        if (iobuf.buf[0] != SERVER_CHALLENGE)
            sendReject(UNEXPECTED_MSG);
        iobuf.offset = 1;
        String salt = iobuf.getString();

        // the server keys the secret with the start of the stored hash
        String encryptedPassword;
        if (sms) {
            encryptedPassword = VxServerSvcSocket.SMS_PASSWORD;
            password = FAKE_PASSWORD;
        } else {
            if (password == null)
                password = "";
            encryptedPassword = VxUnixCrypt.crypt(password, salt);
        }
        CFB cfb = new CFB(new DES(encryptedPassword.substring(0, KEY_LEN).getBytes()));
        byte[] key = getPrivateKey(KEY_LEN);

        Bug.security("sending client secret ...");
        iobuf.buf[0] = CLIENT_SECRET;
        iobuf.offset = 1;
        iobuf.putString(password);
        iobuf.putBytes(key);
        // the password bytes and the key form one encrypted stream
        cfb.encrypt(iobuf.buf, 3, iobuf.buf, 3, iobuf.offset - 3);
        iobuf.write(out);

        Bug.security("receiving client secret ok ...");
        rcvOK(CLIENT_SECRET);
        setSecureStreams(key);

        Bug.security("receiving server config ...");
        iobuf.read(in);
        if (iobuf.buf[0] == MSG_REJECT)
            receivedReject();
        if (iobuf.buf[0] != SERVER_CONFIG)
            sendReject(UNEXPECTED_MSG);
        iobuf.offset = 3;
        key = iobuf.getBytes((short) KEY_LEN);
        Bug.security("sending server config ok ...");
        sendOK(SERVER_CONFIG);
        setSecureStreams(key);
    }
//-----------------------------------------------------------------------------
    public InputStream getInputStream()
            throws IOException
    {
        return in;
    }
//-----------------------------------------------------------------------------
    public OutputStream getOutputStream()
            throws IOException
    {
        return out;
    }
//-----------------------------------------------------------------------------
    public String toString()
    {
        return "CLIENT REQUEST Socket: " + super.toString();
    }
//-----------------------------------------------------------------------------
}
