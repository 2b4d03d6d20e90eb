/*
 * Starts an authentication server on a free port, the main server pointed at that port, and one
 * in-process client with "-sms -volume vol01", whose session and windows the tests then inspect.
 */
package jobs.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Vmsa;
import jobs.Program;
import jobs.Ui;
import vrts.vm.dex.DexFrame;
import vrts.vm.util.VmVersion;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxSessionInitDialog;

/**
 * The client's start options: "-V" prints the release; "-sms -volume vol01" logs in through the
 * authentication server (bin/authserver, on a port of its own named by the setting
 * authentication.port) with no dialog and no password, and opens the layout window of vol01
 * beside the main window.
 */
public class StartOptionsTest {
    static Starts.Proc as;

    @BeforeClass
    public static void start() throws Exception {
        // freePort only finds a port that is free at that moment; the same string goes to the
        // authentication server's argument, the server's JVM option and this JVM's property, so
        // all three use one port.
        String port = String.valueOf(Starts.freePort());
        as = Starts.start(null, "authserver", port);
        // Waiting for "listening" in the output makes sure the authentication server is up before
        // anything asks it for a login.
        assertTrue(as.waitFor("listening"));
        Starts.server("-Dauthentication.port=" + port);
        System.setProperty("authentication.port", port);
        Vmsa.main(new String[] {"-sms", "-volume", "vol01"});
    }

    @Test
    public void versionOptionPrintsTheRelease() throws Exception {
        // "-V" runs in a separate process; only its first stdout line is read, and stderr is
        // discarded so that the pipe of stdout is the only one that gets read.
        Process p = new ProcessBuilder(new File(Program.ROOT, "bin/client").getPath(), "-V")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertEquals(0, p.waitFor());
        assertEquals(VmVersion.getVmVersion().getRelease(), line);
    }

    @Test
    public void smsLogsInThroughTheAuthenticationServerWithoutDialog() throws Exception {
        VxClientSession session = VxClient.getSession();
        assertNotNull(session);
        // With -sms the session's user is whoever runs the test JVM and no password is kept; the
        // authentication server's log must show it got the sms request.
        assertEquals(System.getProperty("user.name"), session.getUserName());
        assertNull(session.user.getPassword());
        assertTrue(as.out.indexOf("request = sms") >= 0);
        assertNotNull(Program.mainFrame());
        for (Window w : Window.getWindows())
            assertTrue(!(w instanceof VxSessionInitDialog));
    }

    @Test
    public void volumeOptionOpensTheLayoutWindowOfTheVolume() throws Exception {
        DexFrame dex = Ui.window(DexFrame.class);
        assertNotNull(dex);
        assertTrue(dex.getTitle(), dex.getTitle().indexOf("\"vol01\"") >= 0);
    }
}
