package jobs.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.remote.vm.DiskProps;
import vrts.vm.create.CreateDiskGroupDialog;
import vrts.vm.dgtasks.DestroyDGDialog;
import vrts.vm.dgtasks.ImportDGDialog;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.disktasks.RemoveDiskDialog;
import vrts.vm.disktasks.RenameDiskDialog;
import vrts.vm.propsheets.DiskDialog;

/**
 * The rules the disk and disk group jobs rest on: harmless mistakes the dialogs and the server
 * refuse with the program's message, a command the host fails reported back to the user, and
 * what a volume manager below 3.0 doesn't offer. None of them changes the host.
 */
public class DiskRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    @After
    public void closeDialogs() throws Exception {
        Ui.closeDialogs();
    }

    @Test
    public void removeWithNoDiskChosenIsRefused() throws Exception {
        Ui.node("Disk Groups");
        Ui.pick(Ui.popup("rootdg"), "Remove Disk...");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        Ui.press(d, "Ok");
        assertEquals("No disks were selected.", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void addingUnderADiskNameInUseIsRefused() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk7"), "Add...");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.check(d, "Existing Disk Group", true);
        Ui.type(d, "Disk Group Name:", "rootdg");
        Ui.type(d, "Disk Name(s):", "disk01");
        Ui.press(d, "Ok");
        assertEquals("rootdg/disk01: Disk Name already in use.", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void aNewDiskGroupUnderANameInUseIsRefused() throws Exception {
        Ui.choose("Console", "New > Disk Group...");
        CreateDiskGroupDialog d = Ui.window(CreateDiskGroupDialog.class);
        Ui.type(d, "Disk Group Name:", "datadg");
        Ui.type(d, "Disk Device(s):", "dsk7");
        Ui.press(d, "Ok");
        assertEquals("datadg: Disk Group already exists", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void destroyingRootdgIsRefused() throws Exception {
        Ui.pick(Ui.treePopup(), "Destroy Disk Group...");
        DestroyDGDialog d = Ui.window(DestroyDGDialog.class);
        Ui.type(d, "Disk Group Name:", "rootdg");
        Ui.press(d, "Ok");
        assertEquals("You cannot destroy rootdg.", Ui.message(VErrorDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void removingADiskInUseWithoutEvacuationIsRefusedByTheServer() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk2"), "Remove...");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        Ui.check(d, "Evacuate", false);
        Ui.press(d, "Ok");
        Ui.answer(VYesNoDialog.class, "Yes");
        assertTrue(Ui.message(VScrollableErrorDialog.class).startsWith("Cannot remove disk.  Disk used by volume"));
        Ui.onEvents(d::dispose);
        assertTrue(Ui.rowBecomes("dsk2", DiskProps.class, p -> "rootdg".equals(p.dgname)));
    }

    @Test
    public void aRenameTheHostRefusesIsReported() throws Exception {
        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk3"), "Rename...");
        RenameDiskDialog d = Ui.window(RenameDiskDialog.class);
        Ui.type(d, "New Name:", "disk01");
        Ui.press(d, "Ok");
        assertTrue(Ui.message(VErrorDialog.class).contains("Record disk01 already exists in disk group rootdg"));
        assertTrue(Ui.rowBecomes("dsk3", DiskProps.class, p -> "disk03".equals(p.dmname)));
    }

    @Test
    public void whatVersion3OffersIsNotOffered() throws Exception {
        Ui.node("Disk Groups");
        assertNull(Ui.item(Ui.popup("rootdg"), "Upgrade"));
        assertTrue(Ui.launcherRow("Disk Group", "Rename") >= 0);
        assertEquals(-1, Ui.launcherRow("Disk Group", "Upgrade"));

        Ui.node("Disks");
        Ui.pick(Ui.popup("dsk1"), "Properties...");
        DiskDialog sheet = Ui.window(DiskDialog.class);
        java.lang.reflect.Field paths = DiskDialog.class.getDeclaredField("pathPanel");
        paths.setAccessible(true);
        assertNull(paths.get(sheet));
        Ui.onEvents(sheet::dispose);

        Ui.launch("Disk Group", "Import");
        ImportDGDialog imp = Ui.window(ImportDGDialog.class);
        assertNull(Ui.checkbox(imp, "Import Shared"));
        Ui.onEvents(imp::dispose);
        Ui.launch("Disk", "Add");
        AddDiskDialog add = Ui.window(AddDiskDialog.class);
        assertNull(Ui.checkbox(add, "Create Shared"));
        Ui.onEvents(add::dispose);
    }
}
