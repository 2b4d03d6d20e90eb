package vmsa.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Label;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import vmsa.Program;
import vrts.gui.dialogs.VInfoDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.RequestMonitor;
import vrts.vm.fstasks.FileSystemCheckDialog;
import vrts.vm.fstasks.FileSystemMountDialog;
import vrts.vm.fstasks.FileSystemUmountDialog;
import vrts.vm.fstasks.MkfsDetailsDialog;
import vrts.vm.fstasks.MountDetailsDialog;
import vrts.vm.propsheets.FSDialog;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.VolMountDialog;
import vrts.vm.voltasks.VolUnmountDialog;

/**
 * The file system jobs, each started where the user starts it and checked in the File Systems
 * view and the host's vfstab. They run in name order on one host: stripevol gets a file system
 * and is unmounted and mounted again; vol01 (mounted at /vol01, in the vfstab) is checked,
 * unmounted and mounted elsewhere.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileSystemJobsTest {
    static final String STRIPE = "/dev/vol/rootdg/stripevol", VOL01 = "/dev/vol/rootdg/vol01";

    @BeforeClass
    public static void start() throws Exception {
        Fs.start();
    }

    /** Selects a volume in the Volumes view once its row shows it mounted or not. */
    static void selectVolume(String name, boolean mounted) throws Exception {
        Fs.selectNode(TableProps.AllVolumes);
        assertTrue(Program.waitFor(() -> Fs.row(name) != null
                                   && (((VolumeProps) Fs.row(name)).mountPoint != null) == mounted));
        Fs.selectRow(name);
    }

    @Test
    public void a1_newFileSystemOnAVolumeWithDetailsIsMountedAtBoot() throws Exception {
        Fs.choose("Window", "Tasks...");
        assertNotNull(Fs.window(RequestMonitor.class));
        Fs.choose("Console", "New", "File System...");
        AddFSDialog d = Fs.window(AddFSDialog.class);
        assertTrue(Fs.checkbox(d, "ufs").getState() && Fs.checkbox(d, "Mount at Boot").getState());
        Fs.type(Fs.fields(d).get(0), "rootdg/stripevol");
        Fs.type(Fs.fields(d).get(1), Fs.MNT + "stripe");
        Fs.press(d, "Newfs Details...");
        MkfsDetailsDialog k = Fs.window(MkfsDetailsDialog.class);
        Fs.type(Fs.fields(k).get(0), "minfree=5");
        Fs.press(k, "Ok");
        Fs.press(d, "Mount Details...");
        MountDetailsDialog m = Fs.window(MountDetailsDialog.class);
        EventQueue.invokeAndWait(() -> Fs.checkbox(m, "Read only (ro)").setState(true));
        Fs.press(m, "Ok");
        Fs.press(d, "Ok");
        FileSystemProps fs = Fs.fileSystem(Fs.MNT + "stripe");
        assertNotNull(fs);
        assertEquals(STRIPE, fs.resourceName);
        assertEquals("ufs", fs.getFStypeString());
        assertEquals("ro", fs.mountOptions);
        assertTrue(Fs.vfstab(), Fs.vfstab().contains(STRIPE + "\t" + Fs.MNT + "stripe\tufs\tro"));
        assertTrue(Fs.taskCommands().toString(), Program.waitFor(() -> Fs.taskCommands().contains(
            "/sbin/newfs -t ufs -o minfree=5 /dev/rvol/rootdg/stripevol 409600")));
    }

    @Test
    public void a2_unmountFromTheFileSystemsMenu() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.selectRow(Fs.MNT + "stripe");
        Fs.choose("File Systems", "Unmount...");
        Fs.press(Fs.window(VQuestionDialog.class), "Yes");
        assertTrue(Fs.gone(STRIPE));
    }

    @Test
    public void a3_mountAVolumeNotAtBootRemovesItsVfstabEntry() throws Exception {
        selectVolume("stripevol", false);
        Fs.choose("Volumes", "File System", "Mount...");
        VolMountDialog d = Fs.window(VolMountDialog.class);
        assertEquals(Fs.MNT + "stripe", Fs.fields(d).get(1).getText());	// from the vfstab
        EventQueue.invokeAndWait(() -> Fs.checkbox(d, "Mount at Boot").setState(false));
        Fs.press(d, "Ok");
        assertNotNull(Fs.fileSystem(Fs.MNT + "stripe"));
        assertTrue(Program.waitFor(() -> !Fs.vfstab().contains(STRIPE)));
    }

    @Test
    public void b1_checkAndRemount() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.selectRow("/vol01");
        Fs.choose("File Systems", "Check...");
        FileSystemCheckDialog d = Fs.window(FileSystemCheckDialog.class);
        assertTrue(Fs.checkbox(d, "Unmount and check, then mount").getState());
        Fs.press(d, "Ok");
        assertEquals("File system, " + VOL01 + " is okay.", Fs.message(VInfoDialog.class));
        assertEquals(VOL01, Fs.fileSystem("/vol01").resourceName);
    }

    @Test
    public void b2_properties() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.selectRow("/vol01");
        Fs.choose("File Systems", "Properties...");
        FSDialog d = Fs.window(FSDialog.class);
        StringBuilder s = new StringBuilder();
        for (Label l : Fs.all(d, Label.class))
            s.append(l.getText().trim()).append('|');
        EventQueue.invokeAndWait(() -> d.dispose());
        assertTrue(s.toString(), s.toString().contains("Mount Point:|/vol01|Type:|ufs|Volume:|vol01|Disk Group:|rootdg|"));
    }

    @Test
    public void b3_unmountAVolume() throws Exception {
        selectVolume("vol01", true);
        Fs.choose("Volumes", "File System", "Unmount...");
        VolUnmountDialog d = Fs.window(VolUnmountDialog.class);
        assertEquals("rootdg/vol01", Fs.fields(d).get(0).getText());
        Fs.press(d, "Ok");
        assertTrue(Fs.gone(VOL01));
    }

    @Test
    public void b4_mountAVolumeAtBootWritesItsVfstabEntry() throws Exception {
        selectVolume("vol01", false);
        Fs.choose("Volumes", "File System", "Mount...");
        VolMountDialog d = Fs.window(VolMountDialog.class);
        Fs.type(Fs.fields(d).get(1), Fs.MNT + "v1");
        Fs.press(d, "Ok");
        assertNotNull(Fs.fileSystem(Fs.MNT + "v1"));
        assertTrue(Program.waitFor(() -> Fs.vfstab().contains(VOL01 + "\t" + Fs.MNT + "v1\tufs")));
    }

    @Test
    public void b5_unmountFromTheCommandLauncher() throws Exception {
        Fs.launch("vrts.vm.fstasks.FileSystemUmountDialog");
        FileSystemUmountDialog d = Fs.window(FileSystemUmountDialog.class);
        Fs.type(Fs.fields(d).get(0), VOL01);
        Fs.press(d, "Ok");
        assertTrue(Fs.gone(VOL01));
    }

    @Test
    public void b6_mountADeviceFromTheFileSystemsNode() throws Exception {
        Fs.selectNode(TableProps.AllFileSystems);
        Fs.choose("File Systems", "Mount File System...");
        FileSystemMountDialog d = Fs.window(FileSystemMountDialog.class);
        Fs.type(Fs.fields(d).get(0), VOL01);
        Fs.type(Fs.fields(d).get(1), Fs.MNT + "dev");
        Fs.press(d, "Ok");
        assertEquals(VOL01, Fs.fileSystem(Fs.MNT + "dev").resourceName);
    }
}
