package jobs.fs;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Label;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VInfoDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.fstasks.FileSystemCheckDialog;
import vrts.vm.fstasks.FileSystemMountDialog;
import vrts.vm.fstasks.FileSystemUmountDialog;
import vrts.vm.fstasks.MkfsDetailsDialog;
import vrts.vm.fstasks.MountDetailsDialog;
import vrts.vm.propsheets.FSDialog;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.VolMountDialog;
import vrts.vm.voltasks.VolUnmountDialog;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * The file system jobs, each started where the user starts it and checked in the File Systems
 * view and the host's vfstab. They run in name order on one host: stripevol gets a file system
 * and is unmounted and mounted again; vol01 (mounted at /vol01, in the vfstab) is checked,
 * unmounted and mounted elsewhere.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FileSystemJobsTest {
    /** Where the mount points lie: the server makes their directories on this machine. */
    static final String MNT = "/tmp/fs/mnt/";
    static final String STRIPE = "/dev/vol/rootdg/stripevol", VOL01 = "/dev/vol/rootdg/vol01";

    @BeforeClass
    public static void start() throws Exception {
        Ui.start();
    }

    /** Selects a volume in the Volumes view once its row shows it mounted or not. */
    static void selectVolume(String name, boolean mounted) throws Exception {
        Ui.node("Volumes");
        assertTrue(Ui.rowBecomes(name, VolumeProps.class, v -> (v.mountPoint != null) == mounted));
        Ui.select(name);
    }

    /** The file system the File Systems view shows at that mount point, waiting for it (else null). */
    static FileSystemProps fileSystem(String mountPoint) throws Exception {
        Ui.node("File Systems");
        FileSystemProps[] got = new FileSystemProps[1];
        Program.waitFor(() -> {
            for (VxPropsGuiObject p : Ui.rows())
                if (p instanceof FileSystemProps && mountPoint.equals(((FileSystemProps) p).mountPoint))
                    got[0] = (FileSystemProps) p;
            return got[0] != null;
        });
        return got[0];
    }

    /** Waits until the File Systems view no longer shows the device. */
    static boolean gone(String device) throws Exception {
        Ui.node("File Systems");
        return Ui.rowGoes(device);
    }

    /** The commands of the tasks the Tasks window (open before them) shows. */
    static List<String> taskCommands() {
        List<String> l = new ArrayList<>();
        for (VxTaskProps t : Ui.shownTasks())
            l.addAll(t.commands);
        return l;
    }

    @Test
    public void a1_newFileSystemOnAVolumeWithDetailsIsMountedAtBoot() throws Exception {
        assertNotNull(Ui.tasks());
        Ui.choose("Console", "New > File System...");
        AddFSDialog d = Ui.window(AddFSDialog.class);
        assertTrue(Ui.checkbox(d, "ufs").getState() && Ui.checkbox(d, "Mount at Boot").getState());
        Ui.type(d, 0, "rootdg/stripevol");
        Ui.type(d, 1, MNT + "stripe");
        Ui.press(d, "Newfs Details...");
        MkfsDetailsDialog k = Ui.window(MkfsDetailsDialog.class);
        Ui.type(k, 0, "minfree=5");
        Ui.press(k, "Ok");
        Ui.press(d, "Mount Details...");
        MountDetailsDialog m = Ui.window(MountDetailsDialog.class);
        Ui.check(m, "Read only (ro)", true);
        Ui.press(m, "Ok");
        Ui.press(d, "Ok");
        FileSystemProps fs = fileSystem(MNT + "stripe");
        assertNotNull(fs);
        assertEquals(STRIPE, fs.resourceName);
        assertEquals("ufs", fs.getFStypeString());
        assertEquals("ro", fs.mountOptions);
        assertTrue(Ui.vfstab(), Ui.vfstab().contains(STRIPE + "\t" + MNT + "stripe\tufs\tro"));
        assertTrue(taskCommands().toString(), Program.waitFor(() -> taskCommands().contains(
            "/sbin/newfs -t ufs -o minfree=5 /dev/rvol/rootdg/stripevol 409600")));
    }

    @Test
    public void a2_unmountFromTheFileSystemsMenu() throws Exception {
        Ui.node("File Systems");
        Ui.select(STRIPE);
        Ui.choose("File Systems", "Unmount...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(gone(STRIPE));
    }

    @Test
    public void a3_mountAVolumeNotAtBootRemovesItsVfstabEntry() throws Exception {
        selectVolume("stripevol", false);
        Ui.choose("Volumes", "File System > Mount...");
        VolMountDialog d = Ui.window(VolMountDialog.class);
        assertEquals(MNT + "stripe", Ui.fields(d).get(1).getText());	// from the vfstab
        Ui.check(d, "Mount at Boot", false);
        Ui.press(d, "Ok");
        assertNotNull(fileSystem(MNT + "stripe"));
        assertTrue(Program.waitFor(() -> !Ui.vfstab().contains(STRIPE)));
    }

    @Test
    public void b1_checkAndRemount() throws Exception {
        Ui.node("File Systems");
        Ui.select(VOL01);
        Ui.choose("File Systems", "Check...");
        FileSystemCheckDialog d = Ui.window(FileSystemCheckDialog.class);
        assertTrue(Ui.checkbox(d, "Unmount and check, then mount").getState());
        Ui.press(d, "Ok");
        assertEquals("File system, " + VOL01 + " is okay.", Ui.message(VInfoDialog.class));
        assertEquals(VOL01, fileSystem("/vol01").resourceName);
    }

    @Test
    public void b2_properties() throws Exception {
        Ui.node("File Systems");
        Ui.select(VOL01);
        Ui.choose("File Systems", "Properties...");
        FSDialog d = Ui.window(FSDialog.class);
        StringBuilder s = new StringBuilder();
        for (Label l : Ui.all(d, Label.class))
            s.append(l.getText().trim()).append('|');
        Ui.onEvents(d::dispose);
        assertTrue(s.toString(), s.toString().contains("Mount Point:|/vol01|Type:|ufs|Volume:|vol01|Disk Group:|rootdg|"));
    }

    @Test
    public void b3_unmountAVolume() throws Exception {
        selectVolume("vol01", true);
        Ui.choose("Volumes", "File System > Unmount...");
        VolUnmountDialog d = Ui.window(VolUnmountDialog.class);
        assertEquals("rootdg/vol01", Ui.fields(d).get(0).getText());
        Ui.press(d, "Ok");
        assertTrue(gone(VOL01));
    }

    @Test
    public void b4_mountAVolumeAtBootWritesItsVfstabEntry() throws Exception {
        selectVolume("vol01", false);
        Ui.choose("Volumes", "File System > Mount...");
        VolMountDialog d = Ui.window(VolMountDialog.class);
        Ui.type(d, 1, MNT + "v1");
        Ui.press(d, "Ok");
        assertNotNull(fileSystem(MNT + "v1"));
        assertTrue(Program.waitFor(() -> Ui.vfstab().contains(VOL01 + "\t" + MNT + "v1\tufs")));
    }

    @Test
    public void b5_unmountFromTheCommandLauncher() throws Exception {
        Ui.launch("File System", "Unmount");
        FileSystemUmountDialog d = Ui.window(FileSystemUmountDialog.class);
        Ui.type(d, 0, VOL01);
        Ui.press(d, "Ok");
        assertTrue(gone(VOL01));
    }

    @Test
    public void b6_mountADeviceFromTheFileSystemsNode() throws Exception {
        Ui.node("File Systems");
        Ui.choose("File Systems", "Mount File System...");
        FileSystemMountDialog d = Ui.window(FileSystemMountDialog.class);
        File dir = new File(MNT + "dev");
        dir.delete();
        Ui.type(d, 0, VOL01);
        Ui.type(d, 1, MNT + "dev");
        Ui.press(d, "Ok");
        assertEquals(VOL01, fileSystem(MNT + "dev").resourceName);
        assertTrue("Mount at Boot makes the mount point", dir.isDirectory());
    }
}
