package vmsa.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Menu;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import vmsa.Program;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VInfoDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.remote.table.TableProps;
import vrts.vm.fstasks.FileSystemCheckDialog;
import vrts.vm.fstasks.FileSystemMountDialog;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.VolMountDialog;

/**
 * The rules the file system jobs rest on, on the stand-in host as it starts: the dialogs refuse an
 * empty or relative mount point with the program's message, vxfs stays behind its licence,
 * what the code offers only to other hosts stays hidden, and a failing command is reported back.
 */
public class FileSystemRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Fs.start();
    }

    @Test
    public void newFileSystemOffersNoVxfsWithoutTheLicence() throws Exception {
        Fs.choose("Console", "New", "File System...");
        AddFSDialog d = Fs.window(AddFSDialog.class);
        assertNull(Fs.checkbox(d, "vxfs"));
        assertTrue(Fs.checkbox(d, "ufs").getState());
        EventQueue.invokeAndWait(() -> d.dispose());
    }

    @Test
    public void emptyOrRelativeMountPointsAreRefused() throws Exception {
        Fs.choose("Console", "New", "File System...");
        AddFSDialog a = Fs.window(AddFSDialog.class);
        Fs.type(Fs.fields(a).get(0), "rootdg/stripevol");
        Fs.type(Fs.fields(a).get(1), "stripe");
        Fs.press(a, "Ok");
        assertEquals("The mount point must start with a /.", Fs.message(VWarningDialog.class));
        EventQueue.invokeAndWait(() -> a.dispose());

        Fs.selectNode(TableProps.AllVolumes);
        Fs.selectRow("mirvol");
        Fs.choose("Volumes", "File System", "Mount...");
        VolMountDialog v = Fs.window(VolMountDialog.class);
        Fs.press(v, "Ok");
        assertEquals("A mount point is required.", Fs.message(VWarningDialog.class));
        EventQueue.invokeAndWait(() -> v.dispose());

        Fs.selectNode(TableProps.AllFileSystems);
        Fs.choose("File Systems", "Mount File System...");
        FileSystemMountDialog m = Fs.window(FileSystemMountDialog.class);
        Fs.type(Fs.fields(m).get(0), "/dev/vol/rootdg/stripevol");
        Fs.press(m, "Ok");
        assertEquals("Specify a mount point.", Fs.message(VErrorDialog.class));
        EventQueue.invokeAndWait(() -> m.dispose());
    }

    @Test
    public void resizeSnapshotAndAcceleratorAreNotOffered() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.selectRow("/vol01");
        assertTrue(Program.waitFor(() -> Fs.item("File Systems", "Check...") != null));
        Menu m = (Menu) Fs.item("File Systems");
        for (int i = 0; i < m.getItemCount(); i++)
            assertTrue(m.getItem(i).getLabel(), m.getItem(i).getLabel().matches("Check...|Unmount...|-|Properties..."));
        List<Object> commands = Fs.launcherCommands();
        assertTrue(commands.contains("vrts.vm.fstasks.FileSystemMountDialog"));
        assertFalse(commands.contains("vrts.vm.fstasks.FileSystemResizeDialog"));
        assertFalse(commands.contains("vrts.vm.fstasks.MountNfsLogDialog"));
    }

    @Test
    public void aFailedMountIsReportedBack() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.choose("File Systems", "Mount File System...");
        FileSystemMountDialog m = Fs.window(FileSystemMountDialog.class);
        Fs.type(Fs.fields(m).get(0), "/dev/vol/rootdg/vol01");
        Fs.type(Fs.fields(m).get(1), "/usr");
        Fs.press(m, "Ok");
        assertEquals("mount: /usr: Device busy (mount point in use)", Fs.message(VErrorDialog.class));
    }

    @Test
    public void checkOfAMountedPartitionSaysItIsMounted() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.selectRow("/usr");
        Fs.choose("File Systems", "Check...");
        Fs.press(Fs.window(FileSystemCheckDialog.class), "Ok");
        assertEquals("File system /dev/rdisk/dsk0g is mounted.", Fs.message(VInfoDialog.class));
        assertEquals("fsck: sanity check: /dev/rdisk/dsk0g already mounted", Fs.message(VErrorDialog.class));
    }
}
