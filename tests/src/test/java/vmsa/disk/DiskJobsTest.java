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
import vrts.gui.dialogs.VYesNoDialog;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.disktasks.EvacuateDiskDialog;
import vrts.vm.disktasks.MirrorDiskDialog;
import vrts.vm.disktasks.OfflineDiskDialog;
import vrts.vm.disktasks.OnlineDiskDialog;
import vrts.vm.disktasks.RemoveDiskDialog;
import vrts.vm.disktasks.RenameDiskDialog;
import vrts.vm.disktasks.ScanDiskQuestion;
import vrts.vm.propsheets.DiskDialog;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * The disk jobs, each started where a user starts it (the Disks grid's popup menu, the popups of
 * the Free Disks, Free LSM Disk Pool and host nodes), checked in the main window. The tests run in
 * name order on one host, as one session: the disks added first give the later jobs room.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiskJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @After
    public void closeDialogs() throws Exception {
        Ui.closeDialogs();
    }

    static DiskProps disk(VxPropsGuiObject p) {
        return (DiskProps) p;
    }

    @Test
    public void a1_addAnUninitializedDiskIntoADiskGroup() throws Exception {
        Ui.node("Disks");
        Ui.popup("Add...", "dsk7");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.check(d, "Existing Disk Group", true);
        Ui.field(d, "Disk Group Name:", "datadg");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        assertTrue(Ui.rowBecomes("dsk7", p -> "datadg".equals(disk(p).dgname) && disk(p).state == DiskProps.StateImported));
    }

    @Test
    public void a2_addFromTheFreeDisksNodeIntoTheFreePool() throws Exception {
        Ui.nodePopup("Add Disk...", "Free Disks");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.field(d, "Disk Device(s):", "dsk8");
        Ui.check(d, "Free LSM Disk Pool", true);
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        Ui.node("Free LSM Disk Pool");
        assertTrue(Ui.rowBecomes("dsk8", p -> disk(p).state == DiskProps.StateFree));
    }

    @Test
    public void a3_addFromTheFreePoolNodeIntoADiskGroup() throws Exception {
        Ui.nodePopup("Add Disk...", "Free LSM Disk Pool");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.field(d, "Disk Device(s):", "dsk6");
        Ui.check(d, "Existing Disk Group", true);
        Ui.field(d, "Disk Group Name:", "rootdg");
        Ui.field(d, "Disk Name(s):", "disk06");
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        Ui.node("Disks");
        assertTrue(Ui.rowBecomes("dsk6", p -> "rootdg".equals(disk(p).dgname) && "disk06".equals(disk(p).dmname)));
    }

    @Test
    public void b_evacuate() throws Exception {
        Ui.node("Disks");
        Ui.popup("Evacuate...", "dsk3");
        Ui.press(Ui.window(EvacuateDiskDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("dsk3", p -> disk(p).unallocated == disk(p).publen));
        assertTrue(Ui.rowBecomes("dsk6", p -> disk(p).unallocated < disk(p).publen));
    }

    @Test
    public void c_mirror() throws Exception {
        Ui.node("Disks");
        Ui.popup("Mirror...", "dsk5");
        Ui.press(Ui.window(MirrorDiskDialog.class), "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("oldvol", p -> ((VolumeProps) p).nummirrors == 2));
    }

    @Test
    public void d_recover() throws Exception {
        Ui.node("Disks");
        Ui.popup("Recover", "dsk5");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("oldvol", p -> (((VolumeProps) p).state & VolumeProps.StateStarted) != 0
                                 && !((VolumeProps) p).alert));
    }

    @Test
    public void e1_removeWithEvacuationToTheFreeDiskState() throws Exception {
        Ui.node("Disks");
        Ui.popup("Remove...", "dsk5");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        Ui.check(d, "Return to Free Disk State", true);
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("dsk5", p -> disk(p).dgname == null && disk(p).isUnitialized()));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("oldvol", p -> ((VolumeProps) p).nummirrors == 2));
    }

    @Test
    public void e2_removeToTheFreePool() throws Exception {
        Ui.node("Disks");
        Ui.popup("Remove...", "dsk3");
        Ui.press(Ui.window(RemoveDiskDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("dsk3", p -> disk(p).state == DiskProps.StateFree));
    }

    @Test
    public void f_offlineAndOnline() throws Exception {
        Ui.node("Disks");
        Ui.popup("Offline...", "dsk9");
        Ui.press(Ui.window(OfflineDiskDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("dsk9", p -> disk(p).state == DiskProps.StateOffline));
        Ui.popup("Online...", "dsk9");
        Ui.press(Ui.window(OnlineDiskDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("dsk9", p -> disk(p).state != DiskProps.StateOffline && "olddg".equals(disk(p).dgname)));
    }

    @Test
    public void g_rename() throws Exception {
        Ui.node("Disks");
        Ui.popup("Rename...", "dsk1");
        RenameDiskDialog d = Ui.window(RenameDiskDialog.class);
        Ui.field(d, "New Name:", "sysdisk");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("dsk1", p -> "sysdisk".equals(disk(p).dmname)));
    }

    @Test
    public void h_rescan() throws Exception {
        Ui.tasks();
        long since = System.currentTimeMillis();
        Ui.nodePopup("Scan Disks ...", null);
        Ui.press(Ui.window(ScanDiskQuestion.class), "Ok");
        VxTaskProps t = Ui.task("Rescan Disks", since);
        assertNotNull(t);
        assertEquals(t.errorMessage, VxTaskProps.StateComplete, t.state);
    }

    @Test
    public void i_propertiesShowEveryTabAndSaveTheComment() throws Exception {
        Ui.node("Disks");
        Ui.popup("Properties...", "dsk2");
        DiskDialog d = Ui.window(DiskDialog.class);
        assertTrue(Ui.all(d, java.awt.Label.class, new ArrayList<>()).stream()
                   .anyMatch(l -> "/dev/disk/dsk2g".equals(l.getText())));     // the public region
        assertTrue(Ui.tabShows(d, "volume_tab", "stripevol", "mirvol"));
        assertTrue(Ui.tabShows(d, "subdisk_tab", "disk02-01", "disk02-02"));
        assertTrue(Ui.tabShows(d, "alerts_tab"));
        Ui.onEvents(() -> d.showPage("general_tab"));
        Ui.field(d, "Comment:", "second disk");
        Ui.press(d, "Ok");
        assertTrue(Ui.gone(d));
        assertTrue(Program.waitFor(() -> {
            Ui.popup("Properties...", "dsk2");
            DiskDialog again = Ui.window(DiskDialog.class);
            String c = Ui.all(again, TextField.class, new ArrayList<>()).get(0).getText();
            Ui.onEvents(again::dispose);
            return "second disk".equals(c);
        }));
    }
}
