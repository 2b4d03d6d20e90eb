/*
 * Checks refusals without side effects. Dialogs reject bad input with an "Input Error" option pane
 * and stay open, menu entries are off where a tool would refuse, and a tool's refusal reaches the
 * user as a VErrorDialog while the tree stays as it was. The tests run in name order on one
 * session. d_ relies on fs1 still being mounted, and f_ unmounts it only at the end.
 */
package jobs.advfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.PopupMenu;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.advfs.AddFilesetDlg;
import vrts.advfs.DefragDlg;
import vrts.advfs.NewDomainDlg;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.remote.advfs.FilesetProps;

/**
 * The rules the AdvFS jobs rest on: the dialogs refuse harmless mistakes with the program's
 * message, the menus offer only what the tools allow, and a tool's refusal comes back to the
 * user as an error box while nothing changes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvfsRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    static boolean enabled(PopupMenu m, String item) {
        return Ui.item(m, item).isEnabled();
    }

    /** The message of the input error box a dialog shows (a Swing option pane); closes it. */
    static String inputError() throws Exception {
        // Finds the dialog titled "Input Error" and reads its JOptionPane message, using
        // String.valueOf because the message is an Object. It then disposes the dialog, so the
        // next press in the same test cannot find the old box.
        JDialog d = Ui.window(JDialog.class, w -> "Input Error".equals(w.getTitle()));
        String m = String.valueOf(Ui.find(d, JOptionPane.class).getMessage());
        Ui.onEvents(d::dispose);
        return m;
    }

    @Test
    public void a_theNewDomainDialogRefusesHarmlessMistakes() throws Exception {
        Ui.pick(Ui.treePopup("AdvFS Domains"), "New Domain...");
        NewDomainDlg d = Ui.window(NewDomainDlg.class);
        // With every field empty, the domain name is the first thing checked.
        Ui.press(d, "Ok");
        assertEquals("Missing or invalid input:  Missing domain name", inputError());
        Ui.type(d, 0, "dom3");
        // A bare disk name is refused, and the message echoes the rejected value. A full device
        // path is accepted in the next round.
        Ui.type(d, 1, "dsk8h");
        Ui.press(d, "Ok");
        assertEquals("Missing or invalid input:  dsk8h", inputError());
        Ui.type(d, 1, "/dev/disk/dsk8h");
        // Field 3, the mount point, is filled while field 2, the fileset name, is left empty, so
        // the fileset name is what gets reported.
        Ui.type(d, 3, "/dom3");
        Ui.press(d, "Ok");
        assertEquals("Missing or invalid input:  Fileset name", inputError());
        // A refused Ok keeps the dialog open for correction, and Cancel then closes it.
        assertTrue(d.isShowing());
        Ui.press(d, "Cancel");
    }

    @Test
    public void b_theAddFilesetDialogRefusesARelativeMountPoint() throws Exception {
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom1"), "Add fileset...");
        AddFilesetDlg d = Ui.window(AddFilesetDlg.class);
        Ui.type(d, 0, "fs9");
        // The mount point "fs9" has no leading slash, so it is refused as relative and echoed back
        // in the message.
        Ui.type(d, 1, "fs9");
        Ui.press(d, "Ok");
        assertEquals("Missing or invalid input:  fs9", inputError());
        assertTrue(d.isShowing());
        Ui.press(d, "Cancel");
    }

    @Test
    public void c_theMenusOfferOnlyWhatTheToolsAllow() throws Exception {
        Ui.node("AdvFS Domains");
        PopupMenu m = Ui.popup("dom1");
        assertFalse(enabled(m, "Balance..."));         // one volume
        assertTrue(enabled(m, "Defragment..."));
        Ui.node("AdvFS Domains", "dom1", "Volumes");
        assertFalse(enabled(Ui.popup("/dev/vol/datadg/advvol"), "Remove..."));     // its last volume
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        m = Ui.popup("fs1");
        assertFalse(enabled(m, "Rename..."));           // mounted
        // Because fs1 is mounted, only Unmount is offered.
        assertFalse(enabled(m, "Mount..."));
        assertTrue(enabled(m, "Unmount..."));
    }

    @Test
    public void d_aDomainWithAMountedFilesetIsNotRemoved() throws Exception {
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom1"), "Remove domain...");
        // The removal is confirmed first, and rmfdmn's refusal then comes back in the error
        // dialog. The dom1 row must still be there.
        Ui.answer(VQuestionDialog.class, "Yes");
        String m = Ui.message(VErrorDialog.class);
        assertTrue(m, m.contains("rmfdmn: can't remove domain 'dom1'; fileset 'fs1' is mounted"));
        assertTrue(Ui.row("dom1") != null);
    }

    @Test
    public void e_aNewDomainDoesNotTakeAVolumeInUse() throws Exception {
        Ui.pick(Ui.treePopup("AdvFS Domains"), "New Domain...");
        NewDomainDlg d = Ui.window(NewDomainDlg.class);
        Ui.type(d, 0, "dom3");
        // The volume is already in use, so mkfdmn refuses it. Afterwards dom1 remains and no row
        // named dom3 exists.
        Ui.type(d, 1, "/dev/vol/rootdg/vol01");
        Ui.press(d, "Ok");
        String m = Ui.message(VErrorDialog.class);
        assertTrue(m, m.contains("mkfdmn: /dev/vol/rootdg/vol01: device is in use"));
        Ui.node("AdvFS Domains");
        assertTrue(Ui.row("dom1") != null);
        assertFalse(Ui.rows().stream().anyMatch(p -> "dom3".equals(p.getName())));
    }

    @Test
    public void f_defragmentNeedsEveryFilesetMounted() throws Exception {
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        Ui.pick(Ui.popup("fs1"), "Unmount...");
        Ui.answer(VQuestionDialog.class, "Yes");
        // fs1 is unmounted first so that defragment's rule, that every fileset in the domain be
        // mounted, fails for dom1.
        assertTrue(Ui.rowBecomes("fs1", FilesetProps.class, f -> !f.isMounted()));
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom1"), "Defragment...");
        Ui.press(Ui.window(DefragDlg.class), "Ok");
        String m = Ui.message(VErrorDialog.class);
        assertTrue(m, m.contains("defragment: all filesets in domain 'dom1' must be mounted"));
    }
}
