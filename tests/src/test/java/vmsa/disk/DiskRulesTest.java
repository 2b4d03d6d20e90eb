package vmsa.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.PopupMenu;
import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vmsa.Program;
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
import vrts.vxfw.util.VxPropsGuiObject;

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
        Ui.popup("Remove Disk...", "rootdg");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        Ui.press(d, "Ok");
        assertEquals("No disks were selected.", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void addingUnderADiskNameInUseIsRefused() throws Exception {
        Ui.node("Disks");
        Ui.popup("Add...", "dsk7");
        AddDiskDialog d = Ui.window(AddDiskDialog.class);
        Ui.check(d, "Existing Disk Group", true);
        Ui.field(d, "Disk Group Name:", "rootdg");
        Ui.field(d, "Disk Name(s):", "disk01");
        Ui.press(d, "Ok");
        assertEquals("rootdg/disk01: Disk Name already in use.", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void aNewDiskGroupUnderANameInUseIsRefused() throws Exception {
        Ui.menu("Console", "New > Disk Group...");
        CreateDiskGroupDialog d = Ui.window(CreateDiskGroupDialog.class);
        Ui.field(d, "Disk Group Name:", "datadg");
        Ui.field(d, "Disk Device(s):", "dsk7");
        Ui.press(d, "Ok");
        assertEquals("datadg: Disk Group already exists", Ui.message(VWarningDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void destroyingRootdgIsRefused() throws Exception {
        Ui.nodePopup("Destroy Disk Group...", null);
        DestroyDGDialog d = Ui.window(DestroyDGDialog.class);
        Ui.field(d, "Disk Group Name:", "rootdg");
        Ui.press(d, "Ok");
        assertEquals("You cannot destroy rootdg.", Ui.message(VErrorDialog.class));
        Ui.onEvents(d::dispose);
    }

    @Test
    public void removingADiskInUseWithoutEvacuationIsRefusedByTheServer() throws Exception {
        Ui.node("Disks");
        Ui.popup("Remove...", "dsk2");
        RemoveDiskDialog d = Ui.window(RemoveDiskDialog.class);
        Ui.check(d, "Evacuate", false);
        Ui.press(d, "Ok");
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        assertTrue(Ui.message(VScrollableErrorDialog.class).startsWith("Cannot remove disk.  Disk used by volume"));
        Ui.onEvents(d::dispose);
        assertTrue(Ui.rowBecomes("dsk2", p -> "rootdg".equals(((DiskProps) p).dgname)));
    }

    @Test
    public void aRenameTheHostRefusesIsReported() throws Exception {
        Ui.node("Disks");
        Ui.popup("Rename...", "dsk3");
        RenameDiskDialog d = Ui.window(RenameDiskDialog.class);
        Ui.field(d, "New Name:", "disk01");
        Ui.press(d, "Ok");
        assertTrue(Ui.message(VErrorDialog.class).contains("Record disk01 already exists in disk group rootdg"));
        assertTrue(Ui.rowBecomes("dsk3", p -> "disk03".equals(((DiskProps) p).dmname)));
    }

    @Test
    public void whatVersion3OffersIsNotOffered() throws Exception {
        Ui.node("Disk Groups");
        VxPropsGuiObject rootdg = Ui.select("rootdg");
        PopupMenu[] menu = new PopupMenu[1];
        Ui.onEvents(() -> menu[0] = rootdg.getPopupMenu(
            Ui.find(Program.mainFrame(), vrts.vxfw.widgets.VxExplorer.class).getSelection(),
            Ui.find(Program.mainFrame(), vrts.vxfw.widgets.VxExplorerGrid.class)));
        assertFalse(Ui.hasItem(menu[0], "Upgrade"));
        assertTrue(Ui.launcherRow("Disk Group", "Rename") >= 0);
        assertEquals(-1, Ui.launcherRow("Disk Group", "Upgrade"));

        Ui.node("Disks");
        Ui.popup("Properties...", "dsk1");
        DiskDialog sheet = Ui.window(DiskDialog.class);
        java.lang.reflect.Field paths = DiskDialog.class.getDeclaredField("pathPanel");
        paths.setAccessible(true);
        assertNull(paths.get(sheet));
        Ui.onEvents(sheet::dispose);

        Ui.launch("Disk Group", "Import");
        ImportDGDialog imp = Ui.window(ImportDGDialog.class);
        assertNull(checkbox(imp, "Import Shared"));
        Ui.onEvents(imp::dispose);
        Ui.launch("Disk", "Add");
        AddDiskDialog add = Ui.window(AddDiskDialog.class);
        assertNull(checkbox(add, "Create Shared"));
        Ui.onEvents(add::dispose);
    }

    static Checkbox checkbox(java.awt.Container w, String label) {
        for (Checkbox c : Ui.all(w, Checkbox.class, new ArrayList<>()))
            if (label.equals(c.getLabel()))
                return c;
        return null;
    }
}
