/*
 * Drives plex jobs on rootdg's mirvol through the GUI and checks each result against the host's
 * plex state, read through the server session. The class setup starts the program, opens rootdg's
 * disk/volume map, opens mirvol's properties from the map's Volumes menu and keeps the two tables
 * of its layout tab. Later tests reach those tables through the plex menu's popup. The tests share
 * that state and change the host in turn, so they run in name order: e disables mirvol-01 only
 * after d has removed mirvol-02, which leaves mirvol-01 as the last complete plex.
 */
package jobs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.PopupMenu;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VBaseDialog;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.PlexProps;
import vrts.vm.dex.DexFrame;
import vrts.vm.menus.PlexMenu;
import vrts.vm.propsheets.PlexDialog;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vm.voldisk.VolDiskView;
import vrts.vm.voltasks.DisableMirrorDialog;
import vrts.vm.voltasks.RepairMirrorDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * The plex jobs, started from the Mirrors menu of the volume layout window and from the popup
 * of the Mirrors and Logs tab of the volume's properties (both opened from the Volumes menu of
 * the disk/volume map), run on the stand-in host and show in those windows. In order: the
 * mirrors of mirvol are disabled and repaired, its log and a mirror removed, and then disabling
 * its last mirror is refused.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlexJobsTest {
    /**
     * The session returned by Program.start; its vmServer is queried so that assertions read the
     * host's plex state and fields rather than what a window shows.
     */
    static VxClientSession s;
    static VolDiskView map;
    static VolumeDialog props;
    /**
     * Set once in setup: the first grid shown becomes mirrors and any later one becomes logs, so
     * this relies on Ui.shown listing the mirrors table first.
     */
    static VxTableGrid mirrors, logs;

    /** Clicks mirvol's column in the disk/volume map of rootdg and picks the item of its Volumes menu. */
    static void volumes(String item) throws Exception {
        // The click selects mirvol in the map so that the Volumes menu item picked next applies to
        // it.
        MapView.clickVolume(MapView.grid(map), "mirvol");
        Ui.pick(Ui.menu(map, "Volumes"), item);
    }

    @BeforeClass
    public static void openTheVolumesProperties() throws Exception {
        s = Program.start();
        map = MapView.openMap("rootdg");
        volumes("Properties...");
        props = Ui.window(VolumeDialog.class);
        // The page switch and the grid lookup run together on the event thread, so the tables
        // found are those of the layout tab just shown.
        Ui.onEvents(() -> {
            props.showPage("layout_tab", false);
            for (VxTableGrid c : Ui.shown(props, VxTableGrid.class))
                if (mirrors == null)
                    mirrors = c;
                else
                    logs = c;
        });
        // Checks the starting state the later tests build on: two mirrors and one log.
        assertEquals("[mirvol-01, mirvol-02]", names(mirrors));
        assertEquals("[mirvol-03]", names(logs));
    }

    static String names(VxTableGrid g) throws Exception {
        return Ui.edt(() -> {
            List<String> l = new ArrayList<>();
            for (int i = 0; i < g.getNumRows(); i++)
                l.add(((VxPropsGuiObject) g.getRowData(i)).getName());
            return l.toString();
        });
    }

    static PlexProps plex(String name) throws Exception {
        // Looks the plex up by name in rootdg with object type 3; the cast to PlexProps relies on
        // that type.
        return (PlexProps) s.vmServer.findObjectProps("rootdg", name, 3);
    }

    /** The plex menu's popup on a row of the Mirrors and Logs tab. */
    static PopupMenu popup(VxTableGrid g, String plex) throws Exception {
        // Matches the plex by the name of each row's data, on the event thread; gives -1 when no
        // row matches.
        int row = Ui.edt(() -> {
            for (int i = 0; i < g.getNumRows(); i++)
                if (plex.equals(((VxPropsGuiObject) g.getRowData(i)).getName()))
                    return i;
            return -1;
        });
        // The row and column types and column 0 are passed to MapView.popup's hit test. The popup
        // returned is the one PlexMenu stores in its static field after this right press.
        return MapView.popup(PlexMenu.class, g, 1, row, 1, 0);
    }

    @Test
    public void a_disableThenRepairFromTheLayoutWindow() throws Exception {
        // Opens mirvol's layout window from the map's Volumes menu; the properties dialog and its
        // grids stay open for the later tests.
        volumes("Show Layout...");
        DexFrame f = Ui.window(DexFrame.class);
        // Selection is retried until select returns true, since the layout window may not yet show
        // mirvol-02.
        assertTrue(Program.waitFor(() -> Ui.edt(() -> f.dw.select("mirvol-02"))));
        Ui.pick(Ui.menu(f, "Mirrors"), "Disable Mirror...");
        DisableMirrorDialog d = Ui.window(DisableMirrorDialog.class);
        assertTrue(Ui.texts(d).contains("rootdg/mirvol-02"));
        Ui.press(d, "Ok");
        // Confirms the question that follows Ok. The host then marks the plex Recoverable once the
        // job has run, hence the wait.
        Ui.close(Ui.messageBox(), "Yes");
        assertTrue(Program.waitFor(() -> "Recoverable".equals(plex("mirvol-02").getState())));

        Ui.pick(Ui.menu(f, "View"), "Update");
        assertTrue(Program.waitFor(() -> Ui.edt(() -> f.dw.select("mirvol-02"))));
        Ui.pick(Ui.menu(f, "Mirrors"), "Repair Mirror...");
        RepairMirrorDialog r = Ui.window(RepairMirrorDialog.class);
        assertTrue(Ui.texts(r).contains("rootdg/mirvol-02"));
        Ui.press(r, "Ok");
        // No question box is closed after the repair's Ok, unlike the disable above; the wait ends
        // when the plex is Attached again.
        assertTrue(Program.waitFor(() -> "Attached".equals(plex("mirvol-02").getState())));
        Ui.pick(Ui.menu(f, "View"), "Close");
    }

    @Test
    public void b_propertiesShowEveryTabAndKeepTheComment() throws Exception {
        Ui.pick(popup(mirrors, "mirvol-01"), "Properties...");
        PlexDialog d = Ui.window(PlexDialog.class);
        // All texts of the dialog joined with newlines. Each value must be a whole line, so
        // "mirvol" can't match inside "mirvol-01".
        String t = Ui.edt(() -> Ui.texts(d));
        for (String v : new String[] {"mirvol-01", "mirvol", "rootdg", "Concatenated", "Attached"})
            assertTrue(v + " in " + t, t.contains("\n" + v + "\n"));
        // Runs on the event thread right after showPage, so the showing grid found is the disks
        // tab's, not one on a hidden tab.
        VxTableGrid disks = Ui.edt(() -> {
            d.showPage("disks_tab", false);
            return Ui.find(d, VxTableGrid.class, Component::isShowing);
        });
        // The disks grid may fill after the page is shown, hence the wait; mirvol-01 lies on the
        // single disk disk01.
        assertTrue(Program.waitFor(() -> disks.getNumRows() == 1
                                   && "disk01".equals(((DiskProps) disks.getRowData(0)).dmname)));
        VxTableGrid alerts = Ui.edt(() -> {
            d.showPage("alerts_tab", false);
            return Ui.find(d, VxTableGrid.class, Component::isShowing);
        });
        // Checked once, without waiting: mirvol-01 has no alerts.
        assertEquals(0, alerts.getNumRows());
        Ui.onEvents(() -> d.showPage("name_tab", false));
        Ui.type(d, "Comment:", "first mirror");
        Ui.close(d, "Ok");
        // The comment is read back from the host by the plex's id, so the check sees what Ok wrote
        // rather than the dialog's own field.
        assertTrue(Program.waitFor(() -> "first mirror".equals(
            s.vmServer.getVxvmFields(plex("mirvol-01").id, new String[] {"comment"}).get("comment"))));
        Ui.pick(popup(mirrors, "mirvol-01"), "Properties...");
        // The filter skips the dialog just closed, so the comment is read from a newly opened one.
        PlexDialog again = Ui.window(PlexDialog.class, x -> x != d);
        assertEquals("first mirror", Ui.field(again, "Comment:").getText());
        Ui.close(again, "Cancel");
    }

    @Test
    public void c_removeTheLogFromTheMirrorsAndLogsTab() throws Exception {
        Ui.pick(popup(logs, "mirvol-03"), "Remove Log...");
        VBaseDialog q = Ui.messageBox();
        // The whole question is compared exactly, including the space before the question mark.
        assertEquals("Do you want to remove the log rootdg/mirvol-03 ?", Ui.text(q));
        Ui.close(q, "Yes");
        // The logs grid of the properties dialog opened in setup updates in place; the wait ends
        // when its rows drop to zero.
        assertTrue(Program.waitFor(() -> logs.getNumRows() == 0));
    }

    @Test
    public void d_removeAMirrorFromTheMirrorsAndLogsTab() throws Exception {
        Ui.pick(popup(mirrors, "mirvol-02"), "Remove Mirror...");
        Ui.close(Ui.messageBox(), "Yes");
        // Leaves mirvol-01 as mirvol's only mirror, which e relies on.
        assertTrue(Program.waitFor(() -> "[mirvol-01]".equals(names(mirrors))));
    }

    @Test
    public void e_disablingTheLastMirrorIsRefusedByTheHost() throws Exception {
        // After d, mirvol-01 is the volume's last complete plex.
        Ui.pick(popup(mirrors, "mirvol-01"), "Disable Mirror...");
        DisableMirrorDialog d = Ui.window(DisableMirrorDialog.class);
        Ui.press(d, "Ok");
        Ui.close(Ui.messageBox(), "Yes");
        VBaseDialog e = Ui.messageBox();
        // The host's error text reaches the error box; trim drops any whitespace around it.
        assertEquals("volplex: ERROR: Plex mirvol-01 is the last complete plex of volume mirvol", Ui.text(e).trim());
        Ui.close(e, "Close");
        // Read once rather than awaited, since the refused job leaves the plex as it was.
        assertEquals("Attached", plex("mirvol-01").getState());
    }
}
