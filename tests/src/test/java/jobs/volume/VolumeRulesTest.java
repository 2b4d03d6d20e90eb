/*
 * Drives the running program's volume jobs against one host and checks that each bad request is
 * refused with the expected message while the volume keeps its old state. The class setup must run
 * before any test: it starts the program and opens the Volumes node, whose rows every test selects
 * from. Each test selects a volume, opens a job dialog through a menu or the command launcher,
 * fills fields and presses Ok. The host's volumes are shared by all tests, so a refusal that did
 * go through would change what later tests find.
 */
package jobs.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Menu;
import java.awt.Window;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.remote.vm.VolumeProps;
import vrts.vm.voltasks.EnableVolumeDialog;
import vrts.vm.voltasks.RemoveLogDialog;
import vrts.vm.voltasks.RemoveMirrorDialog;
import vrts.vm.voltasks.RenameVolumeDialog;
import vrts.vm.voltasks.ResizeVolumeDialog;
import vrts.vxfw.widgets.VxCmdLauncherBase;

/**
 * What the volume jobs refuse, each with the program's message (a dialog's own check, or the
 * server's or the host's answer shown back), and the paths this host's volume manager (below 3.0,
 * OS type 4) keeps closed. The tests run in name order on one host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VolumeRulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // Program.start must complete before any Ui call, because every lookup below searches the
        // program's windows.
        Program.start();
        Ui.node("Volumes");
    }

    @Test
    public void a_renameRefusesAnEmptyName() throws Exception {
        Ui.selected("Rename...", "mirvol");
        RenameVolumeDialog d = Ui.window(RenameVolumeDialog.class);
        // Typing an empty string clears the field, so the dialog's own check rejects the request
        // before anything reaches the server.
        Ui.type(d, "New Name:", "");
        Ui.press(d, "Ok");
        assertEquals("Specify a new volume name.", Ui.message(VWarningDialog.class));
        // The warning leaves the dialog open, so it is cancelled here; otherwise a later Ui.window
        // lookup could find this stale dialog.
        assertTrue(d.isShowing());
        Ui.close(d, "Cancel");
    }

    @Test
    public void b_renameToATakenNameIsRefusedByTheHost() throws Exception {
        Ui.selected("Rename...", "mirvol");
        RenameVolumeDialog d = Ui.window(RenameVolumeDialog.class);
        Ui.type(d, "New Name:", "stripevol");
        Ui.press(d, "Ok");
        // The taken name is rejected by the host, not the dialog; finding the mirvol row
        // afterwards shows the rename was not applied.
        assertTrue(Ui.error().indexOf("Record stripevol already exists in disk group rootdg") >= 0);
        assertTrue(Ui.row("mirvol", VolumeProps.class) != null);
    }

    @Test
    public void c_resizeWithoutASizeIsRefused() throws Exception {
        Ui.selected("Resize...", "mirvol");
        ResizeVolumeDialog d = Ui.window(ResizeVolumeDialog.class);
        Ui.press(d, "Ok");
        // The dialog reports a missing size on its info line rather than in a separate window, and
        // the text may appear after the press returns, hence the polling.
        assertTrue(Program.waitFor(() -> "Unknown size.".equals(Ui.info(d))));
        assertTrue(d.isShowing());
        Ui.close(d, "Cancel");
    }

    @Test
    public void d_aMountedVolumeIsNotResizedOnThisHost() throws Exception {
        // the menu offers no resize for it; the command launcher's dialog is refused by the server
        Ui.select("vol01");
        // The menu at index 3 of the main frame's menu bar follows the selection, so its Resize
        // item is disabled only once the selection has reached it.
        Menu selected = Program.mainFrame().getMenuBar().getMenu(3);
        assertTrue(Program.waitFor(() -> !Ui.item(selected, "Resize...").isEnabled()));
        // The launcher bypasses the disabled menu item, so this refusal can only come from the
        // server.
        Ui.launch("Volume", "Resize");
        ResizeVolumeDialog d = Ui.window(ResizeVolumeDialog.class);
        // The launcher's dialog fills its name field from the current selection, in the form
        // diskgroup/volume.
        assertEquals("rootdg/vol01", Ui.field(d, "Volume Name:").getText());
        Ui.type(d, "Add By:", "10m");
        Ui.press(d, "Ok");
        assertTrue(Ui.error().indexOf("Cannot resize a mounted volume.") >= 0);
        // The row still reporting this size shows that no part of the resize was applied.
        assertEquals(409600, Ui.row("vol01", VolumeProps.class).size);
        Ui.close(d, "Cancel");
    }

    @Test
    public void e_resizeBeyondTheFreeSpaceIsRefusedByTheHost() throws Exception {
        Ui.selected("Resize...", "mirvol");
        ResizeVolumeDialog d = Ui.window(ResizeVolumeDialog.class);
        Ui.type(d, "Add By:", "100g");
        Ui.press(d, "Ok");
        // The dialog accepts the size; only the host's allocation fails, and mirvol's size stays
        // unchanged.
        assertTrue(Ui.error().indexOf("Cannot allocate space") >= 0);
        assertEquals(204800, Ui.row("mirvol", VolumeProps.class).size);
    }

    @Test
    public void f_startAnsweredNoLeavesTheVolumeStopped() throws Exception {
        Ui.selected("Start...", "oldvol");
        Ui.press(Ui.window(EnableVolumeDialog.class), "Ok");
        Ui.answer(VYesNoDialog.class, "No");
        // There is no event that marks nothing happening, so the pause gives any late error dialog
        // time to appear before the windows are checked.
        Thread.sleep(2000);
        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && (w instanceof VErrorDialog || w instanceof VScrollableErrorDialog));
        assertTrue(Ui.row("oldvol", VolumeProps.class).isStopped());
    }

    /**
     * Matches the exact simple class name, so "RemoveMirrorCP" does not match a "RemoveMirrorCP3"
     * panel; classes are compared by name because those panel types are not imported.
     */
    static boolean has(Window w, String className) {
        for (Component c : Ui.shown(w, Component.class))
            if (c.getClass().getSimpleName().equals(className))
                return true;
        return false;
    }

    @Test
    public void g_theVersion3PathsStayClosed() throws Exception {
        // no layout change in the Volume menu or the command launcher
        Ui.select("mirvol");
        Menu selected = Program.mainFrame().getMenuBar().getMenu(3);
        // Waiting for Properties first ensures the menu has been built for mirvol, so the missing
        // Change Layout item is meaningful rather than a timing accident.
        assertTrue(Program.waitFor(() -> Ui.item(selected, "Properties...") != null));
        assertNull(Ui.item(selected, "Change Layout..."));
        VxCmdLauncherBase l = Ui.launcher();
        for (int i = 0; i < l.getNumRows(); i++)
            assertFalse("Change Layout".equals(l.getCellValue(i, 2, "cellString")));

        // mirrors and logs are removed by plex, not by the layered-volume forms
        Ui.selected("Mirror > Remove...", "mirvol");
        RemoveMirrorDialog rm = Ui.window(RemoveMirrorDialog.class);
        assertTrue(has(rm, "RemoveMirrorCP") && !has(rm, "RemoveMirrorCP3"));
        Ui.close(rm, "Cancel");
        Ui.selected("Log > Remove...", "mirvol");
        RemoveLogDialog rl = Ui.window(RemoveLogDialog.class);
        assertTrue(has(rl, "RemoveLogCP") && !has(rl, "RemoveLogCP3"));
        Ui.close(rl, "Cancel");
    }
}
