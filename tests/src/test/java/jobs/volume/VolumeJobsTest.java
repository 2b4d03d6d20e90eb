/*
 * Drives the Volume menu's jobs on the host's volumes through the main window: each test starts a
 * job on a volume, works its dialog and polls the grid row until the host's change shows. The
 * tests depend on each other through host state, so name order matters: after b only the name
 * vol01b exists, and the mirror added in c is the stripevol-02 that d, e and g pick. The one
 * session from Program.start also reaches the server's services directly, in f, to make mirvol
 * degraded.
 */
package jobs.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.voltasks.AddLogDialog;
import vrts.vm.voltasks.AddMirrorDialog;
import vrts.vm.voltasks.DisableMirrorDialog;
import vrts.vm.voltasks.DisableVolumeDialog;
import vrts.vm.voltasks.EnableVolumeDialog;
import vrts.vm.voltasks.RemoveLogDialog;
import vrts.vm.voltasks.RemoveMirrorDialog;
import vrts.vm.voltasks.RenameVolumeDialog;
import vrts.vm.voltasks.RepairMirrorDialog;
import vrts.vm.voltasks.ResizeVolumeDialog;
import vrts.vm.voltasks.VolSnapshotDialog;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxTableGrid;
import vrts.vxfw.widgets.VxTableGridFrame;

/**
 * The jobs of the Volume menu (and its popup) on the host's volumes, each started from the main
 * window's Volumes grid and checked there. The tests run in name order on one host, as one
 * session: stripevol gets a mirror that is then disabled, repaired and removed; vol01 is renamed
 * vol01b (mounted elsewhere) and later snapshot, prepared for restore and removed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VolumeJobsTest {
    /**
     * Shared by all tests; f calls the volume and plex services through it and needs its user id.
     */
    static VxClientSession session;

    @BeforeClass
    public static void start() throws Exception {
        // One login for the whole class; the Volumes node is opened so the grid holds the volumes
        // before the first test.
        session = Program.start();
        Ui.node("Volumes");
    }

    /**
     * True only when the Started bit is set and the Degraded bit clear: after d, stripevol carries
     * Degraded and is not started until e repairs it.
     */
    static boolean started(VolumeProps v) {
        return (v.state & VolumeProps.StateStarted) != 0 && (v.state & VolumeProps.StateDegraded) == 0;
    }

    /** Clicks the row of the dialog's table that shows the object of that name. */
    static void pickRow(Container w, String name) throws Exception {
        // Takes the first VUpdateGrid shown in the window; the dialogs and the table copy used
        // here each hold one table.
        VUpdateGrid g = Ui.shown(w, VUpdateGrid.class).get(0);
        Ui.waitFor("no row " + name, () -> {
            // A one-element array, since the lambda cannot assign a local; it stays false while no
            // row matches, so the wait tries again.
            boolean[] done = new boolean[1];
            Ui.onEvents(() -> {
                for (int i = 0; i < g.getNumRows(); i++) {
                    Object d = g.getRowData(i);
                    // Rows of a tree grid carry VxTreeRowData, whose properties hold the name.
                    if (d instanceof VxTreeRowData)
                        d = ((VxTreeRowData) d).getProperties();
                    if (d instanceof VxPropsGuiObject && name.equals(((VxPropsGuiObject) d).getName())) {
                        // Each match clears the selection before selecting its row, so only one
                        // row ends selected; with several matches, the last one wins.
                        g.deselectAllRows(true);
                        g.selectRow(i, true);
                        done[0] = true;
                    }
                }
            });
            return done[0];
        });
    }

    @Test
    public void a_resizeFromThePopup() throws Exception {
        Ui.node("Volumes");
        // The size is taken before the resize; 10m adds 10 × 2048 = 20480 to it.
        long size = Ui.row("stripevol", VolumeProps.class).size;
        Ui.pick(Ui.popup("stripevol"), "Resize...");
        ResizeVolumeDialog d = Ui.window(ResizeVolumeDialog.class);
        Ui.type(d, "Add By:", "10m");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> v.size == size + 20480));
    }

    @Test
    public void b_renameAMountedVolume() throws Exception {
        Ui.selected("Rename...", "vol01");
        RenameVolumeDialog d = Ui.window(RenameVolumeDialog.class);
        String mountPoint = new java.io.File(System.getProperty("java.io.tmpdir"), "program-vol01b").getPath();
        Ui.type(d, "New Name:", "vol01b");
        Ui.type(d, "New Mount Point:", mountPoint);
        Ui.press(d, "Ok");
        // The question names the old volume; answering Yes lets the rename of a mounted volume go
        // on.
        assertTrue(Ui.answer(VQuestionDialog.class, "Yes").indexOf("vol01") >= 0);
        assertTrue(Ui.rowBecomes("vol01b", VolumeProps.class, v -> mountPoint.equals(v.mountPoint)));
        // The old row must go, not just a new row appear; later tests use only vol01b.
        assertTrue(Ui.rowGoes("vol01"));
    }

    @Test
    public void c_addMirror() throws Exception {
        Ui.selected("Mirror > Add...", "stripevol");
        // Ok with the dialog's defaults, then Yes to the confirmation.
        Ui.press(Ui.window(AddMirrorDialog.class), "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> v.nummirrors == 2));
    }

    @Test
    public void d_disableMirror() throws Exception {
        Ui.selected("Mirror > Disable...", "stripevol");
        DisableMirrorDialog d = Ui.window(DisableMirrorDialog.class);
        // Disabling stripevol-02 must leave stripevol Degraded, the state e then clears.
        pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> (v.state & VolumeProps.StateDegraded) != 0));
    }

    @Test
    public void e_repairMirror() throws Exception {
        Ui.selected("Mirror > Repair...", "stripevol");
        RepairMirrorDialog d = Ui.window(RepairMirrorDialog.class);
        pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, VolumeJobsTest::started));
    }

    @Test
    public void f_recover() throws Exception {
        // a mirror of mirvol goes stale (set up through the server, as a disk failure would)
        VolumeProps mirvol = Ui.row("mirvol", VolumeProps.class);
        // The mirror table is read by the volume's id; only the plex named mirvol-02 is disabled,
        // on behalf of the session's user.
        VxTableChanges plexes = session.services.volumeService.getMirrorTable(mirvol.id).getRows();
        for (int i = 0; i < plexes.addedSize(); i++)
            if ("mirvol-02".equals(((PlexProps) plexes.getAdded(i)).name))
                session.services.plexService.disableMirror(((PlexProps) plexes.getAdded(i)).id, session.getVxUserId());
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, v -> (v.state & VolumeProps.StateDegraded) != 0));
        Ui.selected("Recover", "mirvol");
        // Recover asks a Yes/No question naming rootdg/mirvol; after Yes the volume must be
        // started and no longer degraded.
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/mirvol") >= 0);
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, VolumeJobsTest::started));
    }

    @Test
    public void g_removeMirror() throws Exception {
        Ui.selected("Mirror > Remove...", "stripevol");
        RemoveMirrorDialog d = Ui.window(RemoveMirrorDialog.class);
        pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        // Back to one mirror, as stripevol had before c.
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> v.nummirrors == 1));
    }

    @Test
    public void h_removeLog() throws Exception {
        Ui.selected("Log > Remove...", "mirvol");
        RemoveLogDialog d = Ui.window(RemoveLogDialog.class);
        // mirvol-03 is the log plex here; once it is removed haslog turns false, and i adds a log
        // back with the dialog's defaults.
        pickRow(d, "mirvol-03");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, v -> !v.haslog));
    }

    @Test
    public void i_addLog() throws Exception {
        Ui.selected("Log > Add...", "mirvol");
        Ui.press(Ui.window(AddLogDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, v -> v.haslog));
    }

    @Test
    public void j_stop() throws Exception {
        Ui.selected("Stop...", "mirvol");
        Ui.press(Ui.window(DisableVolumeDialog.class), "Ok");
        // j stops mirvol and k starts it again, so k's check also proves the restart.
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, VolumeProps::isStopped));
    }

    @Test
    public void k_start() throws Exception {
        Ui.selected("Start...", "mirvol");
        Ui.press(Ui.window(EnableVolumeDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("mirvol", VolumeProps.class, VolumeJobsTest::started));
    }

    @Test
    public void l_startAnUnstartableVolumeAsksToForceIt() throws Exception {
        Ui.selected("Start...", "oldvol");
        Ui.press(Ui.window(EnableVolumeDialog.class), "Ok");
        // oldvol cannot start normally, so the start asks whether to force it; Yes forces it and
        // the row must then show it started.
        String question = Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(question, question.indexOf("no CLEAN or non-volatile ACTIVE plexes") >= 0
                   && question.indexOf("override safety checks") >= 0);
        assertTrue(Ui.rowBecomes("oldvol", VolumeProps.class, VolumeJobsTest::started));
    }

    @Test
    public void m_snapshotStartAndTake() throws Exception {
        Ui.selected("Snapshot...", "vol01b");
        VolSnapshotDialog d = Ui.window(VolSnapshotDialog.class);
        // Snapstart sets hassnap, but the Snapshot button is enabled only later, so the test polls
        // before pressing it; the snapshot becomes snapshotvol01b and vol01b's hassnap clears.
        Ui.press(d, "Snapstart");
        assertTrue(Ui.rowBecomes("vol01b", VolumeProps.class, v -> v.hassnap));
        assertTrue(Program.waitFor(() -> Ui.button(d, "Snapshot").isEnabled()));
        Ui.press(d, "Snapshot");
        assertTrue(Ui.rowBecomes("snapshotvol01b", VolumeProps.class, v -> v.fstype == 1 && started(v)));
        assertTrue(Ui.rowBecomes("vol01b", VolumeProps.class, v -> !v.hassnap));
        Ui.close(d, "Close");
    }

    @Test
    public void n_snapshotStartAndAbort() throws Exception {
        Ui.selected("Snapshot...", "stripevol");
        VolSnapshotDialog d = Ui.window(VolSnapshotDialog.class);
        Ui.press(d, "Snapstart");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> v.hassnap));
        // The abort path: removing the snapshot mirror must clear hassnap and leave stripevol with
        // one mirror.
        assertTrue(Program.waitFor(() -> Ui.button(d, "Remove Snapshot Mirror").isEnabled()));
        Ui.press(d, "Remove Snapshot Mirror");
        assertTrue(Ui.rowBecomes("stripevol", VolumeProps.class, v -> !v.hassnap && v.nummirrors == 1));
        Ui.close(d, "Close");
    }

    @Test
    public void o_prepareForRestoreUnmountsTheVolume() throws Exception {
        Ui.selected("Prepare For Restore", "vol01b");
        // Two confirmations come in this order: first the one naming the volume, then the one
        // about unmounting; afterwards the row has no mount point yet stays started.
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/vol01b") >= 0);
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("requires unmounting") >= 0);
        assertTrue(Ui.rowBecomes("vol01b", VolumeProps.class, v -> v.mountPoint == null && started(v)));
    }

    @Test
    public void p_remove() throws Exception {
        // a copy of the Volumes table, with stripevol selected there, keeps that selection
        Ui.toolbar("Table");
        // The toolbar's Table button opens a copy of the Volumes table in its own frame; stripevol
        // is selected in the copy while vol01b is removed from the main grid.
        VxTableGridFrame copy = Ui.window(VxTableGridFrame.class);
        VxTableGrid grid = Ui.all(copy, VxTableGrid.class).get(0);
        pickRow(copy, "stripevol");
        Ui.selected("Remove", "vol01b");
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/vol01b") >= 0);
        assertTrue(Ui.rowGoes("vol01b"));
        // Polls until the copy, like the main grid, has dropped vol01b's row.
        Ui.waitFor("the copy keeps vol01b", () -> Ui.edt(() -> {
            for (int i = 0; i < grid.getNumRows(); i++)
                if ("vol01b".equals(((VxPropsGuiObject) grid.getRowData(i)).getName()))
                    return false;
            return true;
        }));
        // The copy's selection is a private field, read by reflection; a count of 1 shows
        // stripevol's selection survived the removal of another row.
        Field selection = VxTableGrid.class.getDeclaredField("selection");
        selection.setAccessible(true);
        assertEquals(1, ((VxSelection) selection.get(grid)).getNumSelected());
        // The copy's frame is disposed on the event queue.
        Ui.onEvents(copy::dispose);
    }
}
