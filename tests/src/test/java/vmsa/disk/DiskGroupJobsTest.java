package vmsa.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.TextField;
import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import vmsa.Program;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.create.CreateDiskGroupDialog;
import vrts.vm.dgtasks.DeportDGDialog;
import vrts.vm.dgtasks.DestroyDGDialog;
import vrts.vm.dgtasks.ImportDGDialog;
import vrts.vm.dgtasks.RecoverDGDialog;
import vrts.vm.dgtasks.RenameDGDialog;
import vrts.vm.disktasks.ReplaceDiskDialog;
import vrts.vm.propsheets.ControllerDialog;
import vrts.vm.propsheets.DGDialog;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * The disk group jobs and the controller properties, each started where a user starts it (Console
 * > New, the host's and the Disk Groups node's popups, the disk group popup, the Selected menu, the
 * command launcher),
 * checked in the main window. The tests run in name order on one host, as one session: the group
 * made first is renamed and destroyed later, the group imported is deported later.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiskGroupJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
        Ui.tasks();
    }

    @After
    public void closeDialogs() throws Exception {
        Ui.closeDialogs();
    }

    static DiskProps disk(VxPropsGuiObject p) {
        return (DiskProps) p;
    }

    @Test
    public void a_new() throws Exception {
        Ui.menu("Console", "New > Disk Group...");
        CreateDiskGroupDialog d = Ui.window(CreateDiskGroupDialog.class);
        Ui.field(d, "Disk Group Name:", "newdg");
        Ui.field(d, "Disk Device(s):", "dsk7");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        Ui.node("Disk Groups");
        assertTrue(Ui.rowBecomes("newdg", p -> ((DiskGroupProps) p).numdisks == 1));
    }

    @Test
    public void b1_importWithANewNameAndTheHostIdCleared() throws Exception {
        Ui.nodePopup("Import Disk Group...", "Disk Groups");
        ImportDGDialog d = Ui.window(ImportDGDialog.class);
        Ui.field(d, "Disk Group Name:", "olddg");
        Ui.check(d, "Clear Host ID", true);
        Ui.field(d, "New Name:", "archdg");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("archdg", p -> ((DiskGroupProps) p).numvolumes == 1));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("archive", p -> (((VolumeProps) p).state & VolumeProps.StateStarted) != 0));
    }

    @Test
    public void b2_replaceTheFailedDiskOfTheImportedGroup() throws Exception {
        Ui.node("Disks");
        assertTrue(Ui.rowBecomes("old02", p -> disk(p).state == DiskProps.StateDisconnected));
        Ui.select("old02");
        Ui.menu("Disks", "Replace...");
        ReplaceDiskDialog d = Ui.window(ReplaceDiskDialog.class);
        Ui.field(d, "New Physical Disk:", "dsk8");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VQuestionDialog.class), "Yes");
        assertTrue(Ui.rowBecomes("dsk8", p -> "old02".equals(disk(p).dmname) && "archdg".equals(disk(p).dgname)));
        assertTrue(Ui.rowGoes("old02"));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("archive", p -> ((VolumeProps) p).nummirrors == 2 && !((VolumeProps) p).alert));
    }

    @Test
    public void c_deportWithANewNameAndHost() throws Exception {
        Ui.node("Disk Groups");
        Ui.popup("Deport...", "archdg");
        DeportDGDialog d = Ui.window(DeportDGDialog.class);
        Ui.field(d, "New Name:", "movedg");
        Ui.field(d, "New Host:", "otherhost");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowGoes("archdg"));
        Ui.node("Disks");
        assertTrue(Ui.rowBecomes("dsk9", p -> disk(p).state == DiskProps.StateLocked && "movedg".equals(disk(p).dgname)));
    }

    @Test
    public void d_rename() throws Exception {
        Ui.node("Disk Groups");
        Ui.popup("Rename...", "newdg");
        RenameDGDialog d = Ui.window(RenameDGDialog.class);
        Ui.field(d, "New Name:", "freshdg");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("freshdg", p -> ((DiskGroupProps) p).numdisks == 1));
        assertTrue(Ui.rowGoes("newdg"));
    }

    @Test
    public void e_recoverFromTheCommandLauncher() throws Exception {
        long since = System.currentTimeMillis();
        Ui.launch("Disk Group", "Recover");
        RecoverDGDialog d = Ui.window(RecoverDGDialog.class);
        Ui.field(d, "Disk Group(s):", "datadg");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        VxTaskProps t = Ui.task("Disk Group Recover", since);
        assertNotNull(t);
        assertEquals(t.errorMessage, VxTaskProps.StateComplete, t.state);
        assertTrue(t.commands.toString(), t.commands.toString().contains("volrecover -g datadg"));
    }

    @Test
    public void f_destroy() throws Exception {
        Ui.nodePopup("Destroy Disk Group...", null);
        DestroyDGDialog d = Ui.window(DestroyDGDialog.class);
        Ui.field(d, "Disk Group Name:", "freshdg");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VQuestionDialog.class), "Yes");
        Ui.node("Disk Groups");
        assertTrue(Ui.rowGoes("freshdg"));
        Ui.node("Free LSM Disk Pool");
        assertTrue(Ui.rowBecomes("dsk7", p -> disk(p).state == DiskProps.StateFree));
    }

    @Test
    public void g_propertiesShowEveryTabAndSaveTheComment() throws Exception {
        Ui.node("Disk Groups");
        Ui.popup("Properties...", "rootdg");
        DGDialog d = Ui.window(DGDialog.class);
        assertTrue(Ui.tabShows(d, "volume_tab", "vol01", "stripevol", "mirvol"));
        assertTrue(Ui.tabShows(d, "disk_tab", "disk01", "disk02", "disk03"));
        assertTrue(Ui.tabShows(d, "alerts_tab"));
        Ui.onEvents(() -> d.showPage("name_tab"));
        Ui.field(d, "Comment:", "the root group");
        Ui.press(d, "Ok");
        assertTrue(Ui.gone(d));
        assertTrue(Program.waitFor(() -> {
            Ui.popup("Properties...", "rootdg");
            DGDialog again = Ui.window(DGDialog.class);
            String c = Ui.all(again, TextField.class, new ArrayList<>()).get(0).getText();
            Ui.onEvents(again::dispose);
            return "the root group".equals(c);
        }));
    }

    @Test
    public void h_controllerProperties() throws Exception {
        Ui.node("Controllers");
        Ui.popup("Properties...", "scsi1");
        ControllerDialog d = Ui.window(ControllerDialog.class);
        assertTrue(Ui.tabShows(d, "disk_tab", "dsk4", "dsk5", "dsk6", "dsk9"));
    }
}
