/*
 * Each test opens TCP connections to the single authentication server started before the class and
 * sends it packets through send, which wraps a ClientInfo of a numbered type in an AuthEnvelope,
 * signed or unsigned. The answer is read as an int, a serialized object or raw bytes up to the
 * server's close. The server keeps its state between connections: a csid returned by an auth is
 * used by later connect, update and close packets on new sockets, and a locked-out user stays
 * locked. Each test therefore uses its own sessionID and fresh keys. The last test starts the
 * relay daemon as well and reaches the server through it.
 */
package authentication.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import authentication.network.AuthEnvelope;
import authentication.network.ClientInfo;
import jobs.Program;
import jobs.session.Starts;

/**
 * The authentication server as started by bin/authserver (its default port 316; the users and
 * passwords are those of the stand-in host), spoken to as its clients do: one packet per request,
 * answered on the same connection. Also toyDaemon (bin/toydaemon), which relays to it.
 */
public class AuthenticationServerTest {
    /**
     * Started once for the whole class, so every test talks to the same running server and sees
     * what earlier tests left behind.
     */
    static Starts.Proc as;

    @BeforeClass
    public static void start() throws Exception {
        as = Starts.start(null, "authserver");
        // Blocks until the server prints that it is listening; on failure the message shows the
        // process output gathered so far.
        assertTrue(as.out.toString(), as.waitFor("listening to 316"));
    }

    static Socket connect() throws Exception {
        Socket s = new Socket("localhost", 316);
        // A 20 second read timeout turns a server that never answers into a SocketTimeoutException
        // instead of a hung test; closeEndsTheLogin lowers it to 5 seconds and expects that
        // timeout.
        s.setSoTimeout(20000);
        return s;
    }

    static KeyPair keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
        // Every call yields a fresh 1024-bit DSA pair, and connectSignedWithAnotherKeyIsRefused
        // relies on two calls giving different keys.
        g.initialize(1024);
        return g.generateKeyPair();
    }

    static void send(Socket s, int type, String user, int sessionID, int csid, Object request,
                     PrivateKey key) throws Exception {
        // Pass a null key for the unsigned packets (version, auth, local check) and the login's
        // private key for connect, update and close.
        new AuthEnvelope(new ClientInfo(type, user, sessionID, csid, request, 50), key).write(s.getOutputStream());
    }

    /**
     * Builds the raw Vector requests carry, in argument order: vector(password, key) gives
     * [password, key].
     */
    static Vector vector(Object... elements) {
        Vector v = new Vector();
        for (Object e : elements)
            v.addElement(e);
        return v;
    }

    /** Auth with a password and a key to keep under sessionID; the answer (the csid, or 0). */
    static int auth(Socket s, String user, String password, int sessionID, KeyPair k) throws Exception {
        send(s, 3, user, sessionID, 0, vector(password, k.getPublic()), null);
        // A new DataInputStream adds no buffer, so it consumes exactly the four bytes of the int
        // and later reads on the same socket still see everything after them.
        return new DataInputStream(s.getInputStream()).readInt();
    }

    /** A Connect to the service "sms" signed with key; the server's answer up to its end. */
    static String connectAs(String user, int sessionID, int csid, PrivateKey key) throws Exception {
        try (Socket s = connect()) {
            send(s, 5, user, sessionID, csid, "sms", key);
            // Reads until the server closes the connection, so the whole answer is compared at
            // once: "root\0sms\0" when accepted, four NUL bytes when refused.
            return new String(s.getInputStream().readAllBytes());
        }
    }

    @Test
    public void versionIsAnswered() throws Exception {
        try (Socket s = connect()) {
            send(s, 1, "root", 0, 0, vector("50"), null);
            assertEquals(50, new DataInputStream(s.getInputStream()).readInt());
        }
    }

    @Test
    public void authWithAWrongPasswordIsRefusedAndMayBeTriedAgain() throws Exception {
        try (Socket s = connect()) {
            KeyPair k = keys();
            // A wrong password answers 0 but leaves the connection open, so the second auth on the
            // same socket gets a csid of at least 2.
            assertEquals(0, auth(s, "vmadmin", "wrongpw", 12, k));
            assertTrue(auth(s, "vmadmin", "vmpass", 12, k) >= 2);
        }
    }

    @Test
    public void localCheckReadsTheSecretFromAFileOnlyTheUserMayRead() throws Exception {
        try (Socket s = connect()) {
            send(s, 2, "root", 0, 0, "", null);
            // The first local-check packet, with an empty request, is answered by a serialized
            // String giving the path of the secret file.
            String path = (String) new ObjectInputStream(s.getInputStream()).readObject();
            // Files.getPosixFilePermissions throws UnsupportedOperationException on a file system
            // without POSIX attributes, so this test needs one.
            assertEquals("rw-------", java.nio.file.attribute.PosixFilePermissions.toString(
                Files.getPosixFilePermissions(Paths.get(path))));
            DataInputStream file = new DataInputStream(new FileInputStream(path));
            String secret = file.readUTF();
            file.close();
            // The second packet, on the same connection, carries the secret read back with readUTF
            // plus a public key; success answers a csid of at least 2 and deletes the file.
            send(s, 2, "root", 13, 0, vector(secret, keys().getPublic()), null);
            assertTrue(new DataInputStream(s.getInputStream()).readInt() >= 2);
            assertFalse(new File(path).exists());
        }
    }

    @Test
    public void localCheckRefusesAWrongSecret() throws Exception {
        try (Socket s = connect()) {
            send(s, 2, "root", 0, 0, "", null);
            new ObjectInputStream(s.getInputStream()).readObject();
            // A request without the matching secret is answered 0.
            send(s, 2, "root", 14, 0, vector("not the secret"), null);
            assertEquals(0, new DataInputStream(s.getInputStream()).readInt());
        }
    }

    @Test
    public void connectSignedWithTheLoginsKeyNamesUserAndService() throws Exception {
        KeyPair k = keys();
        int csid;
        try (Socket s = connect()) {
            csid = auth(s, "root", "rootpw", 15, k);
        }
        assertEquals("root\0sms\0", connectAs("root", 15, csid, k.getPrivate()));
    }

    @Test
    public void connectSignedWithAnotherKeyIsRefused() throws Exception {
        int csid;
        try (Socket s = connect()) {
            csid = auth(s, "root", "rootpw", 16, keys());
        }
        assertEquals("\0\0\0\0", connectAs("root", 16, csid, keys().getPrivate()));
    }

    @Test
    public void updateAddsAKeyToTheLogin() throws Exception {
        KeyPair k1 = keys(), k2 = keys();
        try (Socket s = connect()) {
            int csid = auth(s, "root", "rootpw", 17, k1);
            try (Socket u = connect()) {
                // The update travels on a second connection while the first stays open, is signed
                // with the login's current key k1 and carries k2 under the new sessionID 18; it
                // answers 1.
                send(u, 4, "root", 17, csid, vector(k2.getPublic(), "18"), k1.getPrivate());
                assertEquals(1, new DataInputStream(u.getInputStream()).readInt());
            }
            // The csid from the auth under 17 now accepts a connect under 18 signed with k2.
            assertEquals("root\0sms\0", connectAs("root", 18, csid, k2.getPrivate()));
        }
    }

    @Test
    public void closeEndsTheLogin() throws Exception {
        KeyPair k = keys();
        int csid;
        try (Socket s = connect()) {
            csid = auth(s, "vmadmin", "vmpass", 19, k);
        }
        try (Socket c = connect()) {
            send(c, 6, "vmadmin", 19, csid, null, k.getPrivate());
            // Close gets no answer: the server just closes the connection, so read returns -1.
            assertEquals(-1, c.getInputStream().read());
        }
        // Its keys are gone: the server waits for the key in vain and does not name the user.
        try (Socket s = connect()) {
            s.setSoTimeout(5000);
            send(s, 5, "vmadmin", 19, csid, "sms", k.getPrivate());
            // A read returning -1 would also reach fail, so only silence until the 5 second
            // timeout passes; fail throws an AssertionError, which this catch does not take.
            s.getInputStream().read();
            fail("a Connect after Close was answered");
        } catch (SocketTimeoutException e) {
        }
    }

    @Test
    public void fourWrongPasswordsLockTheUserOut() throws Exception {
        KeyPair k = keys();
        try (Socket s = connect()) {
            // Each of the four refusals answers 0 on the same connection; no other test uses
            // guest, so its lockout touches nothing else.
            for (int i = 0; i < 4; i++)
                assertEquals(0, auth(s, "guest", "wrongpw", 20, k));
            assertEquals(-1, s.getInputStream().read());        // and the connection is dropped
        }
        try (Socket s = connect()) {
            // Even the right password on a new connection gets only a closed socket.
            send(s, 3, "guest", 20, 0, vector("guestpw", k.getPublic()), null);
            assertEquals(-1, s.getInputStream().read());        // locked: no answer even to the right password
        }
    }

    @Test
    public void toyDaemonRelaysAPacketAndReportsTheAnswer() throws Exception {
        Starts.Proc toy = Starts.start(null, "toydaemon");
        // A one-element array lets the lambda hand the connected socket out, since a lambda cannot
        // assign a local.
        Socket[] s = new Socket[1];
        // Polls until the daemon accepts connections on 6542, as its start gives no ready line to
        // wait for here.
        assertTrue(Program.waitFor(() -> {
            try {
                s[0] = new Socket("localhost", 6542);
                return true;
            } catch (Exception e) {
                return false;
            }
        }));
        try {
            send(s[0], 1, "root", 0, 0, vector("50"), null);
            // The relay answers a single byte, 1, while the daemon's output reports the 4 bytes of
            // the server's int answer to the version packet.
            assertEquals(1, s[0].getInputStream().read());
            assertTrue(toy.out.toString(), toy.waitFor("-->AS responded with 4 bytes"));
        } finally {
            // Runs even when an assertion fails, closing the socket and killing the daemon started
            // by this test.
            s[0].close();
            toy.process.destroy();
        }
    }
}
