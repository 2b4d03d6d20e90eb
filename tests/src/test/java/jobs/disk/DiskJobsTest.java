/*
 * Runs the disk jobs in name order, as one session on one host. a1 puts dsk7 into datadg, a2 puts
 * dsk8 in the free pool, and a3 adds dsk6 to rootdg as disk06. b_ evacuates dsk3, and dsk6 is
 * expected to receive the data. c_ mirrors dsk5 so oldvol has 2 mirrors, and d_ recovers it. e1
 * removes dsk5 with evacuation, and e2 returns the emptied dsk3 to the free pool. The remaining
 * tests cover offline and online, rename, rescan and properties. closeDialogs runs after every
 * test so a failed one leaves no dialog open.
 */
package jobs.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VUpdateLock;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.disktasks.EvacTgtDiskDialog;
import vrts.vm.disktasks.EvacuateDiskDialog;
import vrts.vm.disktasks.MirrorDiskDialog;
import vrts.vm.disktasks.OfflineDiskDialog;
import vrts.vm.disktasks.OnlineDiskDialog;
import vrts.vm.disktasks.RemoveDiskDialog;
import vrts.vm.disktasks.RenameDiskDialog;
import vrts.vm.disktasks.ScanDiskQuestion;
import vrts.vm.propsheets.DiskDialog;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxHierTree;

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

    @Test
    public void a1_addAnUninitializedDiskIntoADiskGroup() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk7"), "Add...");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.check(d, "Existing Disk Group", true);
        Ui.type(d, "Disk Group Name:", "datadg");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        // dsk7 must show as imported in datadg.
        assertTrue(Ui.rowBecomes("dsk7", DiskProps.class, p -> "datadg".equals(p.dgname) && p.state == DiskProps.StateImported));
    }

    @Test
    public void a2_addFromTheFreeDisksNodeIntoTheFreePool() throws Exception {
        Ui.pick(Ui.treePopup("Free Disks"), "Add Disk...");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.type(d, "Disk Device(s):", "dsk8");
        Ui.check(d, "Free LSM Disk Pool", true);
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        Ui.node("Free LSM Disk Pool");
        assertTrue(Ui.rowBecomes("dsk8", DiskProps.class, p -> p.state == DiskProps.StateFree));
    }

    @Test
    public void a3_addFromTheFreePoolNodeIntoADiskGroup() throws Exception {
        Ui.pick(Ui.treePopup("Free LSM Disk Pool"), "Add Disk...");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.type(d, "Disk Device(s):", "dsk6");
        Ui.check(d, "Existing Disk Group", true);
        Ui.type(d, "Disk Group Name:", "rootdg");
        Ui.type(d, "Disk Name(s):", "disk06");
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        Ui.node("Disks");
        // dsk6 joins rootdg under the media name typed in the dialog, disk06.
        assertTrue(Ui.rowBecomes("dsk6", DiskProps.class, p -> "rootdg".equals(p.dgname) && "disk06".equals(p.dmname)));
    }

    @Test
    public void b_evacuate() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk3"), "Evacuate...");
        Ui.press(Ui.window(EvacuateDiskDialog.class), "Ok");
        // unallocated equal to publen means nothing remains on dsk3. dsk6, added in a3, must now
        // have some of its space in use.
        assertTrue(Ui.rowBecomes("dsk3", DiskProps.class, p -> p.unallocated == p.publen));
        assertTrue(Ui.rowBecomes("dsk6", DiskProps.class, p -> p.unallocated < p.publen));
    }

    @Test
    public void c_mirror() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk5"), "Mirror...");
        Ui.press(Ui.window(MirrorDiskDialog.class), "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        Ui.node("Volumes");
        // oldvol must show 2 mirrors once dsk5 is mirrored.
        assertTrue(Ui.rowBecomes("oldvol", VolumeProps.class, p -> p.nummirrors == 2));
    }

    @Test
    public void d_recover() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk5"), "Recover");
        Ui.answer(VYesNoDialog.class, "Yes");
        Ui.node("Volumes");
        // After recovery, oldvol must be started and show no alert.
        assertTrue(Ui.rowBecomes("oldvol", VolumeProps.class, p -> (p.state & VolumeProps.StateStarted) != 0
                                 && !p.alert));
    }

    @Test
    public void e1_removeWithEvacuationToTheFreeDiskState() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk5"), "Remove...");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        // Evacuate is checked for a disk in use: the target disks offered are the other disks of its group
        Ui.press(d, "Target Disks...");
        EvacTgtDiskDialog t = Ui.window(EvacTgtDiskDialog.class);
        // The target dialog's first tree lists disk groups and its first grid lists their disks.
        VxHierTree groups = Ui.all(t, VxHierTree.class).get(0);
        VxExplorerGrid disks = Ui.all(t, VxExplorerGrid.class).get(0);
        // The wait ensures row 1 exists before it is selected. The wait's message names it as
        // datadg.
        Ui.waitFor("no disk group", () -> Ui.edt(() -> groups.getNumRows() > 1));
        Ui.onEvents(() -> {
            // The row is selected while holding the lock that VUpdateLock.getVUpdateLock returns.
            synchronized (VUpdateLock.getVUpdateLock()) {
                groups.selectRow(1, true);
            }
        });
        // Disk names are read on the event thread and compared as a list, so both the set and the
        // order must be exactly data01 then datadg01.
        Ui.waitFor("not the other disks of datadg", () -> Ui.edt(() -> {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < disks.getNumRows(); i++)
                names.add(((VxTreeRowData) disks.getRowData(i)).getProperties().getName());
            return names.equals(Arrays.asList("data01", "datadg01"));
        }));
        // The target dialog is only inspected, and Cancel leaves the removal's own choices
        // unchanged.
        Ui.close(t, "Cancel");
        Ui.check(d, "Return to Free Disk State", true);
        Ui.press(d, "Ok");
        // dsk5 leaves its group and shows as uninitialized. oldvol still has 2 mirrors, so the
        // evacuation moved its data elsewhere.
        assertTrue(Ui.rowBecomes("dsk5", DiskProps.class, p -> p.dgname == null && p.isUnitialized()));
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes("oldvol", VolumeProps.class, p -> p.nummirrors == 2));
    }

    @Test
    public void e2_removeToTheFreePool() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk3"), "Remove...");
        Ui.press(Ui.window(RemoveDiskDialog.class), "Ok");
        // dsk3 was emptied in b_, so removing it needs no evacuation and it goes to the free pool.
        assertTrue(Ui.rowBecomes("dsk3", DiskProps.class, p -> p.state == DiskProps.StateFree));
    }

    @Test
    public void f_offlineAndOnline() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk9"), "Offline...");
        Ui.press(Ui.window(OfflineDiskDialog.class), "Ok");
        assertTrue(Ui.rowBecomes("dsk9", DiskProps.class, p -> p.state == DiskProps.StateOffline));
        Ui.pick(Ui.popup("dsk9"), "Online...");
        Ui.press(Ui.window(OnlineDiskDialog.class), "Ok");
        // Once back online, dsk9 must still belong to olddg.
        assertTrue(Ui.rowBecomes("dsk9", DiskProps.class, p -> p.state != DiskProps.StateOffline && "olddg".equals(p.dgname)));
    }

    @Test
    public void g_rename() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk1"), "Rename...");
        RenameDiskDialog d = Ui.window(RenameDiskDialog.class);
        Ui.type(d, "New Name:", "sysdisk");
        Ui.press(d, "Ok");
        // The rename changes only the media name. The row stays under its device name dsk1.
        assertTrue(Ui.rowBecomes("dsk1", DiskProps.class, p -> "sysdisk".equals(p.dmname)));
    }

    @Test
    public void h_rescan() throws Exception {
        Ui.tasks();
        // The time is taken before the scan, so Ui.task matches only this rescan.
        long since = System.currentTimeMillis();
        Ui.pick(Ui.treePopup(), "Scan Disks ...");
        Ui.press(Ui.window(ScanDiskQuestion.class), "Ok");
        VxTaskProps t = Ui.task("Rescan Disks", since);
        assertNotNull(t);
        assertEquals(t.errorMessage, VxTaskProps.StateComplete, t.state);
    }

    @Test
    public void i_propertiesShowEveryTabAndSaveTheComment() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk2"), "Properties...");
        DiskDialog d = Ui.window(DiskDialog.class);
        assertTrue(Ui.shown(d, java.awt.Label.class).stream()
                   .anyMatch(l -> "/dev/disk/dsk2g".equals(l.getText())));     // the public region
        assertTrue(Ui.tabShows(d, "volume_tab", "stripevol", "mirvol"));
        assertTrue(Ui.tabShows(d, "subdisk_tab", "disk02-01", "disk02-02"));
        assertTrue(Ui.tabShows(d, "alerts_tab"));
        // The Comment field is on general_tab, so that page is shown before typing. propertiesShow
        // then checks that dsk2's properties carry the saved text.
        Ui.onEvents(() -> d.showPage("general_tab"));
        Ui.type(d, "Comment:", "second disk");
        Ui.close(d, "Ok");
        assertTrue(Ui.propertiesShow("dsk2", DiskDialog.class, "second disk"));
    }
}
