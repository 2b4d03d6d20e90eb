package vmsa.volume;

import static org.junit.Assert.assertTrue;

import java.awt.Button;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import vmsa.Program;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VYesNoDialog;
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

/**
 * The jobs of the Volume menu (and its popup) on the host's volumes, each started from the main
 * window's Volumes grid and checked there. The tests run in name order on one host, as one
 * session: stripevol gets a mirror that is then disabled, repaired and removed; vol01 is renamed
 * vol01b (mounted elsewhere) and later snapshot, prepared for restore and removed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VolumeJobsTest {
    static VxClientSession session;

    @BeforeClass
    public static void start() throws Exception {
        session = Program.start();
    }

    static boolean started(VolumeProps v) {
        return (v.state & VolumeProps.StateStarted) != 0 && (v.state & VolumeProps.StateDegraded) == 0;
    }

    @Test
    public void a_resizeFromThePopup() throws Exception {
        Ui.node("Volumes");
        long size = Ui.volume("stripevol").size;
        Ui.popup("Resize...", "stripevol");
        ResizeVolumeDialog d = Ui.window(ResizeVolumeDialog.class);
        Ui.field(d, "Add By:", "10m");
        Ui.press(d, "Ok");
        assertTrue(Ui.becomes("stripevol", v -> v.size == size + 20480));
    }

    @Test
    public void b_renameAMountedVolume() throws Exception {
        Ui.selected("Rename...", "vol01");
        RenameVolumeDialog d = Ui.window(RenameVolumeDialog.class);
        String mountPoint = new java.io.File(System.getProperty("java.io.tmpdir"), "vmsa-vol01b").getPath();
        Ui.field(d, "New Name:", "vol01b");
        Ui.field(d, "New Mount Point:", mountPoint);
        Ui.press(d, "Ok");
        assertTrue(Ui.answer(VQuestionDialog.class, "Yes").indexOf("vol01") >= 0);
        assertTrue(Ui.becomes("vol01b", v -> mountPoint.equals(v.mountPoint)));
        assertTrue(Ui.goes("vol01"));
    }

    @Test
    public void c_addMirror() throws Exception {
        Ui.selected("Mirror > Add...", "stripevol");
        Ui.press(Ui.window(AddMirrorDialog.class), "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.becomes("stripevol", v -> v.nummirrors == 2));
    }

    @Test
    public void d_disableMirror() throws Exception {
        Ui.selected("Mirror > Disable...", "stripevol");
        DisableMirrorDialog d = Ui.window(DisableMirrorDialog.class);
        Ui.pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.becomes("stripevol", v -> (v.state & VolumeProps.StateDegraded) != 0));
    }

    @Test
    public void e_repairMirror() throws Exception {
        Ui.selected("Mirror > Repair...", "stripevol");
        RepairMirrorDialog d = Ui.window(RepairMirrorDialog.class);
        Ui.pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        assertTrue(Ui.becomes("stripevol", VolumeJobsTest::started));
    }

    @Test
    public void f_recover() throws Exception {
        // a mirror of mirvol goes stale (set up through the server, as a disk failure would)
        VolumeProps mirvol = Ui.volume("mirvol");
        VxTableChanges plexes = session.services.volumeService.getMirrorTable(mirvol.id).getRows();
        for (int i = 0; i < plexes.addedSize(); i++)
            if ("mirvol-02".equals(((PlexProps) plexes.getAdded(i)).name))
                session.services.plexService.disableMirror(((PlexProps) plexes.getAdded(i)).id, session.getVxUserId());
        assertTrue(Ui.becomes("mirvol", v -> (v.state & VolumeProps.StateDegraded) != 0));
        Ui.selected("Recover", "mirvol");
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/mirvol") >= 0);
        assertTrue(Ui.becomes("mirvol", VolumeJobsTest::started));
    }

    @Test
    public void g_removeMirror() throws Exception {
        Ui.selected("Mirror > Remove...", "stripevol");
        RemoveMirrorDialog d = Ui.window(RemoveMirrorDialog.class);
        Ui.pickRow(d, "stripevol-02");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.becomes("stripevol", v -> v.nummirrors == 1));
    }

    @Test
    public void h_removeLog() throws Exception {
        Ui.selected("Log > Remove...", "mirvol");
        RemoveLogDialog d = Ui.window(RemoveLogDialog.class);
        Ui.pickRow(d, "mirvol-03");
        Ui.press(d, "Ok");
        assertTrue(Ui.becomes("mirvol", v -> !v.haslog));
    }

    @Test
    public void i_addLog() throws Exception {
        Ui.selected("Log > Add...", "mirvol");
        Ui.press(Ui.window(AddLogDialog.class), "Ok");
        assertTrue(Ui.becomes("mirvol", v -> v.haslog));
    }

    @Test
    public void j_stop() throws Exception {
        Ui.selected("Stop...", "mirvol");
        Ui.press(Ui.window(DisableVolumeDialog.class), "Ok");
        assertTrue(Ui.becomes("mirvol", VolumeProps::isStopped));
    }

    @Test
    public void k_start() throws Exception {
        Ui.selected("Start...", "mirvol");
        Ui.press(Ui.window(EnableVolumeDialog.class), "Ok");
        assertTrue(Ui.becomes("mirvol", VolumeJobsTest::started));
    }

    @Test
    public void l_startAnUnstartableVolumeAsksToForceIt() throws Exception {
        Ui.selected("Start...", "oldvol");
        Ui.press(Ui.window(EnableVolumeDialog.class), "Ok");
        String question = Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(question, question.indexOf("no CLEAN or non-volatile ACTIVE plexes") >= 0
                   && question.indexOf("override safety checks") >= 0);
        assertTrue(Ui.becomes("oldvol", VolumeJobsTest::started));
    }

    static Button button(VolSnapshotDialog d, String label) {
        for (Button b : Ui.all(d, Button.class))
            if (label.equals(b.getLabel()))
                return b;
        return null;
    }

    @Test
    public void m_snapshotStartAndTake() throws Exception {
        Ui.selected("Snapshot...", "vol01b");
        VolSnapshotDialog d = Ui.window(VolSnapshotDialog.class);
        Ui.press(d, "Snapstart");
        assertTrue(Ui.becomes("vol01b", v -> v.hassnap));
        assertTrue(Program.waitFor(() -> button(d, "Snapshot").isEnabled()));
        Ui.press(d, "Snapshot");
        assertTrue(Ui.becomes("snapshotvol01b", v -> v.fstype == 1 && started(v)));
        assertTrue(Ui.becomes("vol01b", v -> !v.hassnap));
        Ui.press(d, "Close");
        assertTrue(Ui.gone(d));
    }

    @Test
    public void n_snapshotStartAndAbort() throws Exception {
        Ui.selected("Snapshot...", "stripevol");
        VolSnapshotDialog d = Ui.window(VolSnapshotDialog.class);
        Ui.press(d, "Snapstart");
        assertTrue(Ui.becomes("stripevol", v -> v.hassnap));
        assertTrue(Program.waitFor(() -> button(d, "Remove Snapshot Mirror").isEnabled()));
        Ui.press(d, "Remove Snapshot Mirror");
        assertTrue(Ui.becomes("stripevol", v -> !v.hassnap && v.nummirrors == 1));
        Ui.press(d, "Close");
        assertTrue(Ui.gone(d));
    }

    @Test
    public void o_prepareForRestoreUnmountsTheVolume() throws Exception {
        Ui.selected("Prepare For Restore", "vol01b");
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/vol01b") >= 0);
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("requires unmounting") >= 0);
        assertTrue(Ui.becomes("vol01b", v -> v.mountPoint == null && started(v)));
    }

    @Test
    public void p_remove() throws Exception {
        Ui.selected("Remove", "vol01b");
        assertTrue(Ui.answer(VYesNoDialog.class, "Yes").indexOf("rootdg/vol01b") >= 0);
        assertTrue(Ui.goes("vol01b"));
    }
}
