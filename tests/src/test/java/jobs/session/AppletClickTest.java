package jobs.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Label;
import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.browser.Browser;
import jobs.Program;
import jobs.Ui;
import vrts.vm.MainFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.widgets.VxExplorer;

/**
 * The applet without quickStart, in the stand-in browser (bin/applet): a click on its label logs
 * in and opens the main window, also after five refusals of the login dialog. Then the end of the session (VxClient.exit, what Console > Exit
 * ends with; an applet stays loaded): the window goes, the client drops its session once the
 * server has ended it, and the server, its last client gone, stops. In name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppletClickTest {
    static Starts.Proc server;

    @BeforeClass
    public static void start() throws Exception {
        server = Starts.server(null);
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        Browser.main(new String[] {"iconbase=icons/",
                                   "registryPort=" + System.getProperty("vrts.remote.server.registryPort", "2410")});
    }

    @Test
    public void a_clickOnTheAppletOpensTheMainWindow() throws Exception {
        assertNull(Program.mainFrame());
        Label l = Ui.find(Ui.window(Browser.class), Label.class);
        System.setProperty("non-interactive", "false");
        EventQueue.invokeLater(() -> l.dispatchEvent(
            new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false)));
        // five refusals in the login dialog end that login; the applet then logs in anew
        for (int i = 0; i < 5; i++) {
            if (i == 4)
                System.setProperty("non-interactive", "true");
            LoginTest.logIn("root", "wrongpw");
            assertTrue(LoginTest.refusal().startsWith("User is not authorized to connect to the server."));
        }
        assertTrue(Program.waitFor(() -> Program.mainFrame() != null));
        assertTrue(VxClient.getVxClient().isApplet());
    }

    @Test
    public void b_exitEndsTheSession() throws Exception {
        MainFrame f = Program.mainFrame();
        assertNotNull(VxClient.getSession());
        VxExplorer explorer = f.getVxExplorer();
        assertTrue(Program.waitFor(() -> {
            Ui.clickTreeRow(explorer, 3);    // the volumes
            return explorer.getGridTable() != null && explorer.getGridTable().getRows().addedSize() > 0;
        }));
        Thread.sleep(2500);     // the server looks for its clients' table observers every 2 s
        EventQueue.invokeAndWait(() -> VxClient.getVxClient().exit(f));
        assertFalse(f.isShowing());
        assertNull(VxClient.getSession());
        assertTrue(server.out.toString(), Program.waitFor(() -> !server.process.isAlive()));
    }
}
