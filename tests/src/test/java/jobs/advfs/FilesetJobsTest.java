/*
 * Runs the fileset jobs on dom1, in name order, as one session. fs3 is added in a_, given quotas
 * in c_, unmounted and renamed to fs4 in d_, mounted in e_ and removed in f_. fs1 is cloned in b_
 * and removed together with its clone in g_. Boot entries are checked in the text returned by
 * Ui.vfstab through inVfstab, inside waits, since the table changes only after the job has run.
 */
package jobs.advfs;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.advfs.AddFilesetDlg;
import vrts.advfs.CloneFilesetDlg;
import vrts.advfs.MountDlg;
import vrts.advfs.QuotaDlg;
import vrts.advfs.RenameFilesetDlg;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.remote.advfs.FilesetProps;

/**
 * The AdvFS fileset jobs, one after the other on the domain dom1 of one host, from the popup
 * menus of the AdvFS Domains node: add (mounted at boot), clone, quotas, unmount, rename, mount,
 * remove (an unmounted one with its boot entry, and one with its clone).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FilesetJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /**
     * String.matches must match a whole line, so each pattern runs from the "domain#fileset" start
     * to the end of the line.
     */
    static boolean inVfstab(String regex) throws Exception {
        return Ui.vfstab().lines().anyMatch(l -> l.matches(regex));
    }

    @Test
    public void a_addFilesetMountedAtBoot() throws Exception {
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom1"), "Add fileset...");
        AddFilesetDlg d = Ui.window(AddFilesetDlg.class);
        Ui.type(d, 0, "fs3");
        Ui.type(d, 1, "/fs3");
        Ui.check(d, "Mount at Boot", true);
        Ui.press(d, "Ok");
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        assertTrue(Ui.rowBecomes("fs3", FilesetProps.class, f -> f.isMounted() && "/fs3".equals(f.getMountPoint())));
        // Mount at Boot adds a "dom1#fs3 /fs3 advfs" line.
        assertTrue(Program.waitFor(() -> inVfstab("dom1#fs3\\s+/fs3\\s+advfs.*")));
    }

    @Test
    public void b_cloneFileset() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs1"), "Clone...");
        CloneFilesetDlg d = Ui.window(CloneFilesetDlg.class);
        Ui.type(d, 0, "fs1clone");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("fs1clone", FilesetProps.class, f -> "fs1".equals(f.getGridInfo((byte) 0, 6))));
    }

    @Test
    public void c_quotas() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs3"), "Quotas...");
        QuotaDlg d = Ui.window(QuotaDlg.class);
        Ui.type(d, 2, "7");        // a hard file limit, with the soft file limit cleared:
        Ui.type(d, 3, "");
        Ui.press(d, "Ok");         // Ok keeps the dialog open, and Cancel then sends nothing
        // Waits on the event thread so Ok's handling has run before Cancel is pressed.
        Ui.onEvents(() -> {});
        Ui.close(d, "Cancel");
        Ui.pick(Ui.popup("fs3"), "Quotas...");
        d = Ui.window(QuotaDlg.class);
        // The second round sets only field 0 and field 3. The check then expects hardFileLimit and
        // softBlockLimit to be 0, which shows that the 7 from the canceled round never reached the
        // fileset.
        Ui.type(d, 0, "2000");     // hard block limit (sectors)
        Ui.type(d, 3, "100");      // soft file limit
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("fs3", FilesetProps.class, f -> f.hardBlockLimit == 2000 && f.softFileLimit == 100
                                 && f.softBlockLimit == 0 && f.hardFileLimit == 0));
    }

    @Test
    public void d_unmountAndRename() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs3"), "Unmount...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowBecomes("fs3", FilesetProps.class, f -> !f.isMounted()));
        Ui.pick(Ui.popup("fs3"), "Rename...");
        RenameFilesetDlg d = Ui.window(RenameFilesetDlg.class);
        Ui.type(d, 0, "fs4");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowGoes("fs3"));
        assertTrue(Ui.row("fs4") != null);
        // The rename changes the fileset part of the boot entry to fs4 but keeps the old mount
        // point /fs3.
        assertTrue(Program.waitFor(() -> inVfstab("dom1#fs4\\s+/fs3\\s+advfs.*")));
    }

    @Test
    public void e_mount() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs4"), "Mount...");
        MountDlg d = Ui.window(MountDlg.class);
        // fs4 is mounted at /fs4, which differs from the /fs3 its boot entry still names.
        Ui.type(d, 0, "/fs4");
        Ui.press(d, "Ok");
        assertTrue(Ui.rowBecomes("fs4", FilesetProps.class, f -> f.isMounted() && "/fs4".equals(f.getMountPoint())));
    }

    @Test
    public void f_removeAnUnmountedFilesetWithItsBootEntry() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs4"), "Unmount...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowBecomes("fs4", FilesetProps.class, f -> !f.isMounted()));
        Ui.pick(Ui.popup("fs4"), "Remove...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowGoes("fs4"));
        // The whitespace after the name keeps the pattern to the fs4 entry alone. The entry must
        // be gone once fs4 is removed.
        assertTrue(Program.waitFor(() -> !inVfstab("dom1#fs4\\s.*")));
    }

    @Test
    public void g_removeAMountedFilesetWithItsClone() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        // Removing fs1 takes its clone fs1clone with it and drops fs1's boot entry.
        Ui.pick(Ui.popup("fs1"), "Remove...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowGoes("fs1"));
        assertTrue(Ui.rowGoes("fs1clone"));
        assertTrue(Program.waitFor(() -> !inVfstab("dom1#fs1\\s.*")));
    }
}
