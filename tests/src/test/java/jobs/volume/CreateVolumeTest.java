/*
 * Drives the volume-creation dialog through the main window on one host and checks each result in
 * the Volumes grid, polling the row until the host's change shows. Order matters: cvol from the
 * first test is the name that h later reuses.
 */
package jobs.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VWarningDialog;
import vrts.remote.vm.VolumeProps;
import vrts.vm.create.CreateVolumeDialog;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vxfw.util.VxClientSession;

/**
 * New volumes, from each place a user starts one (Console > New > Volume, the toolbar's New
 * button, the command launcher), with each layout the host allows, checked in the Volumes grid;
 * the size query; and what the dialog or the host refuses: RAID-5 (no licence), an empty or taken
 * name. The tests run in name order on one host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CreateVolumeTest {
    /**
     * The session from Program.start; c reads a field of the new volume straight from the server
     * through it.
     */
    static VxClientSession session;

    @BeforeClass
    public static void start() throws Exception {
        session = Program.start();
        Ui.node("Volumes");
    }

    /**
     * Opens the dialog through Console > New > Volume..., the path most tests here use.
     */
    static CreateVolumeDialog fromConsole() throws Exception {
        Ui.choose("Console", "New > Volume...");
        return Ui.window(CreateVolumeDialog.class);
    }

    @Test
    public void a_concatenatedFromConsoleNew() throws Exception {
        CreateVolumeDialog d = fromConsole();
        Ui.type(d, "Volume Name:", "cvol");
        Ui.type(d, "Size:", "50m");
        Ui.press(d, "Ok");
        // The size field counts 2048 per megabyte typed: 50m gives 50 × 2048 = 102400; a
        // concatenated volume has one mirror.
        assertTrue(Ui.rowBecomes("cvol", VolumeProps.class, v -> v.size == 102400 && v.type == VolumeProps.TypeConcat && v.nummirrors == 1));
    }

    @Test
    public void b_stripedFromTheToolbar() throws Exception {
        Ui.toolbar("New");
        CreateVolumeDialog d = Ui.window(CreateVolumeDialog.class);
        Ui.check(d, "Striped", true);
        Ui.type(d, "Number of Columns:", "3");
        Ui.type(d, "Volume Name:", "svol");
        Ui.type(d, "Size:", "30m");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("svol", VolumeProps.class, v -> v.type == VolumeProps.TypeStriped && v.ncol == 3));
    }

    @Test
    public void c_mirroredWithALogFromTheCommandLauncher() throws Exception {
        Ui.launch("Volume", "New");
        CreateVolumeDialog d = Ui.window(CreateVolumeDialog.class);
        Ui.check(d, "Mirrored", true);
        Ui.check(d, "Enable Logging", true);
        Ui.type(d, "Volume Name:", "mvol");
        Ui.type(d, "Comment:", "two-way");
        Ui.type(d, "Size:", "20m");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("mvol", VolumeProps.class, v -> v.nummirrors == 2 && v.haslog));
        // The comment is not a grid column, so it is read from the host through getVxvmFields by
        // the volume's id.
        Hashtable f = session.vmServer.getVxvmFields(Ui.row("mvol", VolumeProps.class).id, new String[] {"comment"});
        assertEquals("two-way", f.get("comment"));
    }

    @Test
    public void d_withANewFileSystem() throws Exception {
        // The mount point lies under java.io.tmpdir; the row's mountPoint must equal this exact
        // path.
        String mountPoint = new File(System.getProperty("java.io.tmpdir"), "program-fsvol").getPath();
        CreateVolumeDialog d = fromConsole();
        Ui.type(d, "Volume Name:", "fsvol");
        Ui.type(d, "Size:", "30m");
        Ui.press(d, "Add File System...");
        AddFSDialog fs = Ui.window(AddFSDialog.class);
        Ui.type(fs, "Mount Point:", mountPoint);
        Ui.close(fs, "Ok");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("fsvol", VolumeProps.class, v -> v.fstype == 1 && mountPoint.equals(v.mountPoint)));
    }

    @Test
    public void e_maxsizeAsksTheHost() throws Exception {
        CreateVolumeDialog d = fromConsole();
        Ui.press(d, "Maxsize");
        // Maxsize asks the host, so the field fills in later; the regex accepts a positive whole
        // number with no leading zero.
        assertTrue(Program.waitFor(() -> Ui.field(d, "Size:").getText().matches("[1-9][0-9]*")));
        Ui.close(d, "Cancel");
    }

    @Test
    public void f_raid5IsRefusedForWantOfALicence() throws Exception {
        CreateVolumeDialog d = fromConsole();
        Ui.check(d, "RAID-5", true);
        Ui.press(d, "Maxsize");
        // The licence refusal already shows in the dialog's info text after Maxsize; pressing Ok
        // anyway must bring the same text as an error, and no r5vol row may appear.
        assertTrue(Program.waitFor(() -> Ui.info(d).indexOf("RAID-5 layout is not licensed") >= 0));
        Ui.type(d, "Volume Name:", "r5vol");
        Ui.type(d, "Size:", "30m");
        Ui.press(d, "Ok");
        assertTrue(Ui.error().indexOf("RAID-5 layout is not licensed") >= 0);
        assertTrue(Ui.rowGoes("r5vol"));
    }

    @Test
    public void g_anEmptyNameIsRefused() throws Exception {
        CreateVolumeDialog d = fromConsole();
        Ui.type(d, "Volume Name:", "");
        Ui.type(d, "Size:", "10m");
        Ui.press(d, "Ok");
        // The empty name is caught by the dialog itself with a warning, and the dialog stays open,
        // so Cancel closes it.
        assertEquals("Specify a volume name.", Ui.message(VWarningDialog.class));
        assertTrue(d.isShowing());
        Ui.close(d, "Cancel");
    }

    @Test
    public void h_aTakenNameIsRefusedByTheHost() throws Exception {
        CreateVolumeDialog d = fromConsole();
        Ui.type(d, "Volume Name:", "cvol");
        Ui.type(d, "Size:", "10m");
        Ui.press(d, "Ok");
        assertTrue(Ui.error().indexOf("Record cvol already exists in disk group rootdg") >= 0);
        // cvol still has the 102400 of its 50m, not the 20480 that 10m would give, so the refused
        // create left the first volume as it was.
        assertTrue(Ui.rowBecomes("cvol", VolumeProps.class, v -> v.size == 102400));
    }
}
