/*
 * Starts the client as the command "Vmsa -volume vol01 disk01-01" would, against a server from
 * Program.startServer, then checks layout windows and volume property sheets. The static session
 * reaches the server directly, both to change a volume behind the client's back and to read the
 * stored fields after an edit. The mirvol layout window opened in test b is reused through test f,
 * and test c retitles it to stripevol, so the name order of the tests is required. The helpers
 * find a layout window by title and ask it to select an object on the event thread.
 */
package jobs.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Menu;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Vmsa;
import jobs.Program;
import jobs.Ui;
import vrts.remote.vm.VolumeProps;
import vrts.vm.dex.DexFrame;
import vrts.vm.propsheets.PlexDialog;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;

/**
 * The views of a volume: the layout window (from "Vmsa -volume vol01 disk01-01", which starts this
 * client, and from Show Layout), its View and Selected menus, and the property sheet with each of
 * its tabs and the edits of its General tab. The tests run in name order on one host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VolumeViewsTest {
    /**
     * Taken from VxClient once the client has started, and used to call the server's services
     * without going through the UI.
     */
    static VxClientSession session;

    @BeforeClass
    public static void start() throws Exception {
        Program.startServer();
        // Both properties are set before Vmsa.main runs, so they are already in place when the
        // client starts.
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        // These arguments open vol01's layout window with disk01-01 selected, which test a checks.
        Vmsa.main(new String[] {"-volume", "vol01", "disk01-01"});
        session = VxClient.getSession();
    }

    /**
     * Runs dw.select on the event thread through Ui.onEvents; the one-element array carries the
     * result out of the lambda, because a lambda cannot assign a local boolean. True means the
     * object was found in the layout.
     */
    static boolean selects(DexFrame dex, String name) throws Exception {
        boolean[] found = new boolean[1];
        Ui.onEvents(() -> found[0] = dex.dw.select(name));
        return found[0];
    }

    /** The shown layout window of that volume. */
    static DexFrame dex(String volume) throws Exception {
        // The volume name must appear wrapped in single or double quotes anywhere in the title;
        // for example, a title containing 'stripevol' matches dex("stripevol").
        return Ui.window(DexFrame.class, w -> w.getTitle().matches(".*[\"']" + volume + "[\"'].*"));
    }

    @Test
    public void a_volumeOptionShowsTheLayoutWithTheObjectSelected() throws Exception {
        DexFrame dex = dex("vol01");
        Menu selected = dex.getMenuBar().getMenu(1);
        // The menu at index 1 is relabeled after the kind of object selected; "Subdisks" shows
        // that disk01-01 was selected.
        assertTrue(Program.waitFor(() -> selected.isEnabled() && "Subdisks".equals(selected.getLabel())));
        assertTrue(Ui.item(selected, "Split...") != null);
        // Disposed on the event thread so later title lookups find only the windows opened
        // afterwards.
        Ui.onEvents(dex::dispose);
    }

    @Test
    public void b_showLayoutFromTheVolumeMenu() throws Exception {
        Ui.node("Volumes");
        Ui.selected("Show Layout...", "mirvol");
        DexFrame dex = dex("mirvol");
        assertTrue(selects(dex, "mirvol-01") && selects(dex, "mirvol-03") && selects(dex, "disk03-02"));
    }

    @Test
    public void c_openAnotherVolumeInTheWindow() throws Exception {
        DexFrame dex = dex("mirvol");
        Ui.pick(dex.getMenuBar().getMenu(0), "Open...");
        // The dialog is matched by its simple class name because its class is not imported.
        java.awt.Window open = Ui.window(java.awt.Dialog.class, w -> w.getClass().getSimpleName().equals("OpenVolumeDialog"));
        Ui.type(open, "Volume Name:", "rootdg/stripevol");
        Ui.press(open, "Ok");
        assertTrue(Program.waitFor(() -> dex.getTitle().indexOf("'stripevol'") >= 0));
        assertTrue(selects(dex, "stripevol-01"));
        // mirvol's objects are gone, so Open replaces the window's content rather than adding to
        // it.
        assertFalse(selects(dex, "mirvol-01"));
    }

    @Test
    public void d_updateShowsWhatChanged() throws Exception {
        DexFrame dex = dex("stripevol");
        // Precondition: stripevol-02 does not exist until the log is added below.
        assertFalse(selects(dex, "stripevol-02"));
        // a log is added to stripevol meanwhile (through the server, as another user would)
        Ui.node("Volumes");
        // The log is added through the server session, not the UI, so the layout window can only
        // learn of it through Update.
        session.services.volumeService.addLog(Ui.row("stripevol", VolumeProps.class).id, null, session.getVxUserId());
        // Waits until the volume row reports a log, so the server has finished before Update is
        // pressed.
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> v.haslog));
        Ui.pick(dex.getMenuBar().getMenu(0), "Update");
        assertTrue(Program.waitFor(() -> selects(dex, "stripevol-02")));
    }

    @Test
    public void e_viewTogglesChangeTheDisplay() throws Exception {
        DexFrame dex = dex("stripevol");
        // Each pick toggles its flag, so the test records the starting values and expects each one
        // to flip; this holds whatever state the window started in.
        boolean compressed = dex.dw.compressed, projection = dex.dw.projection, sdProjection = dex.dw.subdisk_projection;
        Ui.pick(dex.getMenuBar().getMenu(0), "Compress Display");
        Ui.pick(dex.getMenuBar().getMenu(0), "Project on Selection");
        Ui.pick(dex.getMenuBar().getMenu(0), "Subdisk Projection");
        assertTrue(Program.waitFor(() -> dex.dw.compressed != compressed && dex.dw.projection != projection
                                   && dex.dw.subdisk_projection != sdProjection));
    }

    @Test
    public void f_selectedMenuActsOnTheSelectedPlex() throws Exception {
        DexFrame dex = dex("stripevol");
        assertTrue(selects(dex, "stripevol-01"));
        Menu selected = dex.getMenuBar().getMenu(1);
        // Selecting a plex relabels the menu at index 1 as "Mirrors" and enables it, so Properties
        // opens a plex sheet.
        assertTrue(Program.waitFor(() -> selected.isEnabled() && "Mirrors".equals(selected.getLabel())));
        Ui.pick(selected, "Properties...");
        PlexDialog sheet = Ui.window(PlexDialog.class);
        assertTrue(sheet.getTitle(), sheet.getTitle().indexOf("stripevol-01") >= 0);
        Ui.close(sheet, "Cancel");
        Ui.onEvents(dex::dispose);
    }

    @Test
    public void g_propertiesShowEveryTab() throws Exception {
        Ui.selected("Properties...", "mirvol");
        VolumeDialog sheet = Ui.window(VolumeDialog.class);
        assertEquals("mirrored test volume", Ui.field(sheet, "Comment:").getText());
        // Ui.tabShows checks that the named tab lists each of the given objects.
        assertTrue(Ui.tabShows(sheet, "layout_tab", "mirvol-01", "mirvol-02", "mirvol-03"));
        assertTrue(Ui.tabShows(sheet, "disks_tab", "disk01", "disk02", "disk03"));
        // The alerts tab is only shown, with no assertion: it must simply open without failing.
        Ui.onEvents(() -> sheet.showPage("alerts_tab"));
        Ui.close(sheet, "Cancel");

        // a volume with a file system has its tab
        Ui.selected("Properties...", "vol01");
        VolumeDialog fsSheet = Ui.window(VolumeDialog.class);
        Ui.onEvents(() -> fsSheet.showPage("fs_tab"));
        // The file system tab fills in after it is shown, so the test polls for a label reading
        // "/vol01".
        assertTrue(Program.waitFor(() -> {
            for (java.awt.Label l : Ui.shown(fsSheet, java.awt.Label.class))
                if ("/vol01".equals(l.getText()))
                    return true;
            return false;
        }));
        Ui.close(fsSheet, "Cancel");
    }

    @Test
    public void h_propertyEditsAreApplied() throws Exception {
        Ui.selected("Properties...", "mirvol");
        VolumeDialog sheet = Ui.window(VolumeDialog.class);
        Ui.type(sheet, "Comment:", "edited");
        Ui.type(sheet, "Start Options:", "norecov");
        Ui.type(sheet, "User:", "vmadmin");
        Ui.type(sheet, "Group:", "users");
        Ui.type(sheet, "Mode:", "u=rw,g=r,o=");
        // The first Choice on the sheet is the one whose entries pair a read policy with a plex
        // name.
        Choice policy = Ui.shown(sheet, Choice.class).get(0);
        Ui.onEvents(() -> policy.select("Prefer: mirvol-01"));
        Ui.close(sheet, "Ok");

        // the sheet runs its commands as tasks: once the host has them all, a new sheet shows them
        VolumeProps mirvol = Ui.row("mirvol", VolumeProps.class);
        // Each name pairs by position with an entry in want; the single Choice entry "Prefer:
        // mirvol-01" is stored as two fields, readpol PREFER and prefname mirvol-01.
        String[] names = {"comment", "startopts", "user", "group", "mode", "readpol", "prefname"};
        String want = "[edited, norecov, vmadmin, users, u=rw,g=r,o=, PREFER, mirvol-01]";
        assertTrue(Program.waitFor(() -> {
            // The fields are polled because the sheet's tasks finish asynchronously; a field not
            // yet stored gives null from the Hashtable, so the joined list fails to match until
            // every value is in.
            java.util.Hashtable f = session.vmServer.getVxvmFields(mirvol.id, names);
            List<Object> got = new ArrayList<>();
            for (String n : names)
                got.add(f.get(n));
            return want.equals(got.toString());
        }));
        // A fresh sheet confirms that the UI reads the stored values back, not just that the
        // server holds them.
        Ui.selected("Properties...", "mirvol");
        VolumeDialog again = Ui.window(VolumeDialog.class);
        assertEquals("edited", Ui.field(again, "Comment:").getText());
        assertEquals("Prefer: mirvol-01", Ui.shown(again, Choice.class).get(0).getSelectedItem());
        Ui.close(again, "Cancel");
    }
}
