package jobs.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.TextComponent;
import java.rmi.server.RMISocketFactory;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Vmsa;
import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.util.VAction;
import vrts.remote.ConnMonitor;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.security.VxSecureSocketFactory;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxSessionId;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxSessionInitDialog;

/**
 * Logging in with the login dialog of bin/client over the secure transport (vrts.security=true,
 * the default of the settings): a wrong password and a user outside the admin group are refused
 * with the program's message and the dialog asks again; then a user of the admin group logs in
 * and works in the main window. The steps follow each other in one client, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    @BeforeClass
    public static void start() throws Exception {
        Starts.server(null);
        Thread client = new Thread(() -> Vmsa.main(new String[0]));
        client.setDaemon(true);
        client.start();
    }

    /** Fills the login dialog as a user does and presses OK. */
    static void logIn(String user, String password) throws Exception {
        VxSessionInitDialog d = Ui.window(VxSessionInitDialog.class);
        assertNotNull("no login dialog", d);
        List<TextComponent> fields = Ui.fields(d);   // server host, user name, password
        fields.get(1).setText(user);
        fields.get(2).setText(password);
        EventQueue.invokeLater(() -> d.buttonAction(null, VAction.OK));
        assertTrue(Program.waitFor(() -> !d.isShowing()));
    }

    /**
     * The message of the refusal; closes it as its Close button does, and waits until it is gone,
     * as it is before a user types again: a login while it was still being disposed could make
     * the banner's hide fail in AWT ("Window must not be zero"), and no main window opened.
     */
    static String refusal() throws Exception {
        VScrollableErrorDialog e = Ui.window(VScrollableErrorDialog.class);
        assertNotNull("no message", e);
        String text = Ui.fields(e).get(0).getText();
        EventQueue.invokeLater(() -> e.buttonAction(null, VAction.CANCEL));
        assertTrue(Program.waitFor(() -> !e.isDisplayable()));
        return text;
    }

    @Test
    public void a_wrongPasswordIsRefused() throws Exception {
        logIn("vmadmin", "wrongpw");
        assertTrue(refusal().startsWith("User is not authorized to connect to the server. (vmadmin)"));
    }

    @Test
    public void b_userOutsideTheAdminGroupIsRefused() throws Exception {
        logIn("guest", "guestpw");
        assertTrue(refusal().startsWith("User is not authorized to connect to the server. (guest)"));
    }

    @Test
    public void c_adminLogsInAndWorksInTheMainWindow() throws Exception {
        logIn("vmadmin", "vmpass");
        assertTrue(Program.waitFor(() -> Program.mainFrame() != null));
        assertEquals("vmadmin", VxClient.getSession().getUserName());
        assertTrue(RMISocketFactory.getSocketFactory() instanceof VxSecureSocketFactory);
        VxExplorer explorer = Program.mainFrame().getVxExplorer();
        assertTrue(Program.waitFor(() -> {
            Ui.clickTreeRow(explorer, 3);    // under the host: Disk Groups, Disks, Volumes
            VxTableChanges rows = explorer.getGridTable() == null ? null : explorer.getGridTable().getRows();
            for (int i = 0; rows != null && i < rows.addedSize(); i++)
                if (rows.getAdded(i) instanceof VolumeProps && "vol01".equals(((VolumeProps) rows.getAdded(i)).name))
                    return true;
            return false;
        }));
    }

    /** A client that registers with the server's connection monitor and never connects holds up no later session. */
    @Test
    public void d_aClientThatNeverConnectsHoldsUpNoLaterOne() throws Exception {
        ConnMonitor monitor = VxClient.getSession().vmServer.getConnectionMonitor();
        monitor.setSession(new VxSessionId("localhost", "lost", 0, -1));
        Thread later = new Thread(() -> {
            try { monitor.setSession(new VxSessionId("localhost", "later", 0, -2)); } catch (Exception e) { }
        });
        later.setDaemon(true);
        later.start();
        later.join(30000);
        assertFalse("the later session waits for ever", later.isAlive());
    }

    /** A session that ends through the connection monitor: the server closes its watch connection, whose end the client sees. */
    @Test
    public void e_anExitThroughTheMonitorClosesTheWatchConnection() throws Exception {
        VxClient.getSession().vmServer.getConnectionMonitor().exitSession(VxClient.getSession().id);
        assertNotNull(Ui.window(VErrorDialog.class));
    }
}
