/*
 * Starts the server, then the client with one dialog's class name as its only argument, and checks
 * that the rename-disk dialog opens on the client's session while no main window exists.
 */
package jobs.session;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.Vmsa;
import jobs.Program;
import jobs.Ui;
import vrts.vm.disktasks.RenameDiskDialog;
import vrts.vxfw.util.VxClient;

/** The client started with the class name of one dialog opens that dialog alone, on its session. */
public class DialogStartTest {

    @Test
    public void dialogClassNameOpensThatDialogAlone() throws Exception {
        Starts.server(null);
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        // The client runs on a daemon thread, so Vmsa.main does not hold up the test or keep the
        // JVM alive.
        Thread client = new Thread(() -> Vmsa.main(new String[] {"vrts.vm.disktasks.RenameDiskDialog"}));
        client.setDaemon(true);
        client.start();
        RenameDiskDialog d = Ui.window(RenameDiskDialog.class);
        assertNotNull(d);
        assertNotNull(VxClient.getSession());
        assertSame(VxClient.getSession(), d.getSession());
        assertNull(Program.mainFrame());
    }
}
