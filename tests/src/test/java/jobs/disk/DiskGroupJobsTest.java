/*
 * Runs the disk group jobs in name order, as one session on one host. newdg is made in a_, renamed
 * freshdg in d_ and destroyed in f_. olddg is imported as archdg in b1, has its failed disk
 * replaced in b2 and is deported as movedg in c_. closeDialogs runs after every test, whether it
 * passed or failed, so a dialog left open cannot block the next test.
 */
package jobs.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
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
        // Ui.tasks is called once before any test, since e_ looks up its finished job through
        // Ui.task.
        Ui.tasks();
    }

    @After
    public void closeDialogs() throws Exception {
        Ui.closeDialogs();
    }

    @Test
    public void a_new() throws Exception {
        Ui.choose("Console", "New > Disk Group...");
        CreateDiskGroupDialog d = Ui.window(CreateDiskGroupDialog.class);
        Ui.type(d, "Disk Group Name:", "newdg");
        Ui.type(d, "Disk Device(s):", "dsk7");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        Ui.node("Disk Groups");
        // newdg holds one disk, dsk7.
        assertTrue(Ui.rowBecomes("newdg", DiskGroupProps.class, p -> p.numdisks == 1));
    }

    @Test
    public void b1_importWithANewNameAndTheHostIdCleared() throws Exception {
        Ui.pick(Ui.treePopup("Disk Groups"), "Import Disk Group...");
        ImportDGDialog d = Ui.window(ImportDGDialog.class);
        Ui.type(d, "Disk Group Name:", "olddg");
        // The group is imported as olddg with the host ID cleared and renamed archdg. It must show
        // its one volume, archive, as started.
        Ui.check(d, "Clear Host ID", true);
        Ui.type(d, "New Name:", "archdg");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("archdg", DiskGroupProps.class, p -> p.numvolumes == 1));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("archive", VolumeProps.class, p -> (p.state & VolumeProps.StateStarted) != 0));
    }

    @Test
    public void b2_replaceTheFailedDiskOfTheImportedGroup() throws Exception {
        Ui.node("Disks");
        // The test waits until old02 shows as disconnected before selecting it. The replace job is
        // then started from the Disks menu.
        assertTrue(Ui.rowBecomes("old02", DiskProps.class, p -> p.state == DiskProps.StateDisconnected));
        Ui.select("old02");
        Ui.choose("Disks", "Replace...");
        ReplaceDiskDialog d = Ui.window(ReplaceDiskDialog.class);
        Ui.type(d, "New Physical Disk:", "dsk8");
        Ui.press(d, "Ok");
        Ui.answer(VQuestionDialog.class, "Yes");
        // dsk8 takes over the media name old02 in archdg, and the old row goes away. archive then
        // shows 2 mirrors and no alert.
        assertTrue(Ui.rowBecomes("dsk8", DiskProps.class, p -> "old02".equals(p.dmname) && "archdg".equals(p.dgname)));
        assertTrue(Ui.rowGoes("old02"));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("archive", VolumeProps.class, p -> p.nummirrors == 2 && !p.alert));
    }

    @Test
    public void c_deportWithANewNameAndHost() throws Exception {
        Ui.node("Disk Groups");
        Ui.pick(Ui.popup("archdg"), "Deport...");
        DeportDGDialog d = Ui.window(DeportDGDialog.class);
        Ui.type(d, "New Name:", "movedg");
        Ui.type(d, "New Host:", "otherhost");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowGoes("archdg"));
        Ui.node("Disks");
        // After the deport, dsk9 shows as locked under the new group name movedg.
        assertTrue(Ui.rowBecomes("dsk9", DiskProps.class, p -> p.state == DiskProps.StateLocked && "movedg".equals(p.dgname)));
    }

    @Test
    public void d_rename() throws Exception {
        Ui.node("Disk Groups");
        Ui.pick(Ui.popup("newdg"), "Rename...");
        RenameDGDialog d = Ui.window(RenameDGDialog.class);
        Ui.type(d, "New Name:", "freshdg");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("freshdg", DiskGroupProps.class, p -> p.numdisks == 1));
        assertTrue(Ui.rowGoes("newdg"));
    }

    @Test
    public void e_recoverFromTheCommandLauncher() throws Exception {
        // The time is taken before launching, so Ui.task finds only a task started by this job.
        // The check expects the task complete and the volrecover command for datadg among its
        // commands.
        long since = System.currentTimeMillis();
        Ui.launch("Disk Group", "Recover");
        RecoverDGDialog d = Ui.window(RecoverDGDialog.class);
        Ui.type(d, "Disk Group(s):", "datadg");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        VxTaskProps t = Ui.task("Disk Group Recover", since);
        assertNotNull(t);
        assertEquals(t.errorMessage, VxTaskProps.StateComplete, t.state);
        assertTrue(t.commands.toString(), t.commands.toString().contains("volrecover -g datadg"));
    }

    @Test
    public void f_destroy() throws Exception {
        Ui.pick(Ui.treePopup(), "Destroy Disk Group...");
        DestroyDGDialog d = Ui.window(DestroyDGDialog.class);
        Ui.type(d, "Disk Group Name:", "freshdg");
        Ui.press(d, "Ok");
        Ui.answer(VQuestionDialog.class, "Yes");
        // The wait covers the dialog closing after the confirmation. Then dsk7 must be back in the
        // free pool and freshdg gone.
        assertTrue(Program.waitFor(() -> !d.isShowing()));
        Ui.node("Free LSM Disk Pool");
        assertTrue(Ui.rowBecomes("dsk7", DiskProps.class, p -> p.state == DiskProps.StateFree));
        Ui.node("Disk Groups");
        assertTrue(Ui.rowGoes("freshdg"));
    }

    @Test
    public void g_propertiesShowEveryTabAndSaveTheComment() throws Exception {
        Ui.node("Disk Groups");
        Ui.pick(Ui.popup("rootdg"), "Properties...");
        DGDialog d = Ui.window(DGDialog.class);
        // Each tabShows call expects the tab to list the given names. alerts_tab is only required
        // to show.
        assertTrue(Ui.tabShows(d, "volume_tab", "vol01", "stripevol", "mirvol"));
        assertTrue(Ui.tabShows(d, "disk_tab", "disk01", "disk02", "disk03"));
        assertTrue(Ui.tabShows(d, "alerts_tab"));
        // The Comment field is on name_tab, so that page is shown before typing. propertiesShow
        // then checks that rootdg's properties carry the saved text.
        Ui.onEvents(() -> d.showPage("name_tab"));
        Ui.type(d, "Comment:", "the root group");
        Ui.close(d, "Ok");
        assertTrue(Ui.propertiesShow("rootdg", DGDialog.class, "the root group"));
    }

    @Test
    public void h_controllerProperties() throws Exception {
        Ui.node("Controllers");
        Ui.pick(Ui.popup("scsi1"), "Properties...");
        ControllerDialog d = Ui.window(ControllerDialog.class);
        // The controller's disk tab lists the four disks on scsi1.
        assertTrue(Ui.tabShows(d, "disk_tab", "dsk4", "dsk5", "dsk6", "dsk9"));
    }
}
