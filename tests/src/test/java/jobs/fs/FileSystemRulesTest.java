package jobs.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Menu;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VInfoDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VException;
import vrts.remote.disk.FileSystemProps;
import vrts.vm.fstasks.FileSystemCheckDialog;
import vrts.vm.fstasks.FileSystemMountDialog;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.VolMountDialog;
import vrts.vxfw.util.VxUserId;
import vrts.vxfw.widgets.VxCmdLauncherBase;

/**
 * The rules the file system jobs rest on, on the stand-in host as it starts: the dialogs refuse an
 * empty or relative mount point with the program's message, vxfs stays behind its licence,
 * what the code offers only to other hosts stays hidden, and a failing command is reported back.
 */
public class FileSystemRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Ui.start();
    }

    /** The command launcher's commands (dialog class names). */
    static List<Object> launcherCommands() throws Exception {
        VxCmdLauncherBase l = Ui.launcher();
        List<Object> c = new ArrayList<>();
        for (int r = 0; r <= l.getLastRowNumber(); r++)
            c.add(l.getRowData(r));
        return c;
    }

    @Test
    public void newFileSystemOffersNoVxfsWithoutTheLicence() throws Exception {
        Ui.choose("Console", "New > File System...");
        AddFSDialog d = Ui.window(AddFSDialog.class);
        assertNull(Ui.checkbox(d, "vxfs"));
        assertTrue(Ui.checkbox(d, "ufs").getState());
        Ui.onEvents(d::dispose);
    }

    @Test
    public void emptyOrRelativeMountPointsAreRefused() throws Exception {
        Ui.choose("Console", "New > File System...");
        AddFSDialog a = Ui.window(AddFSDialog.class);
        Ui.type(a, 0, "rootdg/stripevol");
        Ui.type(a, 1, "stripe");
        Ui.press(a, "Ok");
        assertEquals("The mount point must start with a /.", Ui.message(VWarningDialog.class));
        Ui.onEvents(a::dispose);

        Ui.node("Volumes");
        Ui.select("mirvol");
        Ui.choose("Volumes", "File System > Mount...");
        VolMountDialog v = Ui.window(VolMountDialog.class);
        Ui.press(v, "Ok");
        assertEquals("A mount point is required.", Ui.message(VWarningDialog.class));
        Ui.onEvents(v::dispose);

        Ui.node("File Systems");
        Ui.choose("File Systems", "Mount File System...");
        FileSystemMountDialog m = Ui.window(FileSystemMountDialog.class);
        Ui.type(m, 0, "/dev/vol/rootdg/stripevol");
        Ui.press(m, "Ok");
        assertEquals("Specify a mount point.", Ui.message(VErrorDialog.class));
        Ui.onEvents(m::dispose);
    }

    @Test
    public void resizeSnapshotAndAcceleratorAreNotOffered() throws Exception {
        Ui.node("File Systems");
        Ui.select("/dev/vol/rootdg/vol01");
        assertTrue(Program.waitFor(() -> Ui.menu(Program.mainFrame(), "File Systems") != null
                                   && Ui.item(Ui.menu(Program.mainFrame(), "File Systems"), "Check...") != null));
        Menu m = Ui.menu(Program.mainFrame(), "File Systems");
        for (int i = 0; i < m.getItemCount(); i++)
            assertTrue(m.getItem(i).getLabel(), m.getItem(i).getLabel().matches("Check...|Unmount...|-|Properties..."));
        List<Object> commands = launcherCommands();
        assertTrue(commands.contains("vrts.vm.fstasks.FileSystemMountDialog"));
        assertFalse(commands.contains("vrts.vm.fstasks.FileSystemResizeDialog"));
        assertFalse(commands.contains("vrts.vm.fstasks.MountNfsLogDialog"));
    }

    @Test
    public void aFailedMountIsReportedBack() throws Exception {
        Ui.node("File Systems");
        Ui.choose("File Systems", "Mount File System...");
        FileSystemMountDialog m = Ui.window(FileSystemMountDialog.class);
        Ui.type(m, 0, "/dev/vol/rootdg/vol01");
        Ui.type(m, 1, "/usr");
        Ui.press(m, "Ok");
        assertEquals("mount: /usr: Device busy (mount point in use)", Ui.message(VErrorDialog.class));
    }

    @Test
    public void checkOfAMountedPartitionSaysItIsMounted() throws Exception {
        Ui.node("File Systems");
        Ui.select("/dev/disk/dsk0g");
        Ui.choose("File Systems", "Check...");
        Ui.press(Ui.window(FileSystemCheckDialog.class), "Ok");
        assertEquals("File system /dev/rdisk/dsk0g is mounted.", Ui.message(VInfoDialog.class));
        assertEquals("fsck: sanity check: /dev/rdisk/dsk0g already mounted", Ui.message(VErrorDialog.class));
    }

    /** The server answers the mkfs query of a file system (its properties' options) only within a session. */
    @Test
    public void theMkfsQueryWithoutASessionIsRefused() throws Exception {
        FileSystemProps vol01 = FileSystemJobsTest.fileSystem("/vol01");
        VxUserId root = new VxUserId();
        root.userId = "root";
        try {
            vol01.filesystem.getMkfsCommand(vol01.resourceName, root);
            fail("the query is answered");
        } catch (VException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("User root is not authorized."));
        }
    }
}
