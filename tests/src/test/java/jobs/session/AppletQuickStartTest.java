package jobs.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;

import org.junit.Test;

import jobs.Program;
import jobs.Ui;
import stubs.browser.Browser;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxIconTable;

/**
 * The applet with quickStart=true, in the stand-in browser (bin/applet): Vmsa.init shows the login
 * dialog at once and then the main window, which shows the host's objects, with the icons read
 * through the applet's code base.
 */
public class AppletQuickStartTest {

    @Test
    public void quickStartOpensTheMainWindow() throws Exception {
        Starts.server(null);
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        Browser.main(new String[] {"iconbase=icons/", "quickStart=true",
                                   "registryPort=" + System.getProperty("vrts.remote.server.registryPort", "2410")});
        assertNotNull(Program.mainFrame());
        assertTrue(VxClient.getVxClient().isApplet());
        assertNotNull(VxClient.getSession());
        Ui.node("Volumes");
        assertNotNull(Ui.row("vol01"));
        // the icons come through the applet's code base and icon base
        Image icon = VxIconTable.getVxIconTable().getIcon("vxvm36.gif");
        MediaTracker tracker = new MediaTracker(new Canvas());
        tracker.addImage(icon, 0);
        tracker.waitForAll();
        assertFalse(tracker.isErrorAny());
    }
}
