/*
 * Tests the main window's menus and dialogs against one program started for the whole class. The
 * program starts with user.home set to a directory of this process's own. That directory is where
 * the Exit test looks for the saved preference file, so no earlier run's file can satisfy the
 * check. Helpers list the MainFrames that are showing, read the id the help viewer has open, and
 * gather label text, including multi-line labels through their private field. During Exit, a
 * security manager turns System.exit into an exception, so the test JVM lives on to check the
 * server.
 */
package jobs.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.help.JHelpContentViewer;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.vm.MainFrame;
import vrts.vm.client.mw.VMAboutDialog;
import vrts.vm.client.mw.VMSupportDialog;
import vrts.vm.propsheets.DGDialog;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vm.tools.VMObjectSearch;
import vrts.vm.view.GeneralPanel;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxExplorerTree;

/**
 * The main window's own jobs: more main windows and Close, Console > Properties, Help, About and
 * the support dialog, the hidden Debug menu, and last (tests run in name order) Exit, which
 * saves the preferences when asked to and ends the session on the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WindowTest {
    /**
     * The process id makes the directory new for each JVM run.
     */
    static final File HOME = new File("/tmp/program-window-" + ProcessHandle.current().pid());

    @BeforeClass
    public static void start() throws Exception {
        // Set before Program.start so the program sees HOME as the user's home from its start.
        System.setProperty("user.home", HOME.getPath());
        Program.start();
    }

    /**
     * Only showing frames count: a closed main window can remain among Frame.getFrames, and
     * closeAndNewMainWindows gets that same object back.
     */
    static List<MainFrame> mainFrames() {
        List<MainFrame> l = new ArrayList<>();
        for (Frame f : Frame.getFrames())
            if (f instanceof MainFrame && f.isShowing())
                l.add((MainFrame) f);
        return l;
    }

    /** The id the help window shows. */
    static String helpShown() throws Exception {
        // The help viewer is taken to be the JFrame that shows; its content pane holds the
        // JHelpContentViewer whose model's current id names the page.
        Ui.waitFor("no help window", () -> Ui.showing(JFrame.class) != null);
        JHelpContentViewer v = Ui.all(Ui.showing(JFrame.class).getContentPane(), JHelpContentViewer.class).get(0);
        return v.getModel().getCurrentID().id;
    }

    @Test
    public void aboutHelpAndSupport() throws Exception {
        Ui.choose(Program.mainFrame(), "Help", "Contents...");
        // The later ids change in the same window, so those checks wait rather than assert at
        // once.
        assertEquals("mainW.htm", helpShown());
        Ui.choose(Program.mainFrame(), "Help", "Keyboard Shortcuts...");
        Ui.waitFor("the help window shows no shortcuts", () -> "shortcuts.htm".equals(helpShown()));
        // the Help button of a dialog
        Ui.choose(Program.mainFrame(), "Options", "Preferences...");
        VMPreferenceDialog p = Ui.window(VMPreferenceDialog.class);
        Ui.press(p, "Help");
        Ui.waitFor("the help window shows no preferences", () -> "preferenceW.htm".equals(helpShown()));
        Ui.press(p, "Cancel");

        Ui.choose(Program.mainFrame(), "Help", "About Storage Administrator ...");
        VMAboutDialog a = Ui.window(VMAboutDialog.class);
        assertNotNull("no About dialog", a);
        String text = texts(a);
        assertTrue(text, text.contains("Storage Administrator 5.2"));
        assertTrue(text, text.contains("Version 2.0"));
        Ui.press(a, "Close");

        // no menu offers the support dialog; it is built as the search window's action would
        VxClientSession session = VxClient.getSession();
        Ui.choose(Program.mainFrame(), "Window", "Search...");
        VMObjectSearch search = Ui.window(VMObjectSearch.class);
        // The dialog is built and shown on the event thread with the search window as its owner;
        // this thread goes on to wait for it with Ui.window.
        java.awt.EventQueue.invokeLater(() -> new VMSupportDialog(search).setVisible(true));
        VMSupportDialog s = Ui.window(VMSupportDialog.class);
        assertNotNull("no support dialog", s);
        assertTrue(texts(s), texts(s).contains("Customer Support."));
        // Both are disposed on the event thread, since this test opens neither from a menu that
        // could close it.
        Ui.onEvents(() -> { s.dispose(); search.dispose(); });
    }

    /** The text of the labels of a window. */
    static String texts(java.awt.Container c) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Label l : Ui.all(c, Label.class))
            b.append(l.getText()).append('\n');
        // VBaseMultiLineLabel keeps its text in a private String[] named "lines", read by
        // reflection; if that field does not exist, NoSuchFieldException fails the test.
        java.lang.reflect.Field lines = VBaseMultiLineLabel.class.getDeclaredField("lines");
        lines.setAccessible(true);
        for (VBaseMultiLineLabel l : Ui.all(c, VBaseMultiLineLabel.class))
            b.append(String.join("\n", (String[]) lines.get(l))).append('\n');
        return b.toString();
    }

    /** A second window from the Window menu, closed, comes back from the toolbar's button. */
    @Test
    public void closeAndNewMainWindows() throws Exception {
        MainFrame first = Program.mainFrame();
        Ui.choose(first, "Window", "Storage Administrator...");
        Ui.waitFor("no second main window", () -> mainFrames().size() == 2);
        // The order of Frame.getFrames is not fixed, so the new window is whichever frame is not
        // the first one.
        MainFrame second = mainFrames().get(0) == first ? mainFrames().get(1) : mainFrames().get(0);
        // The new window is used only once its tree lists more than the root.
        Ui.waitFor("the new window shows no objects", () -> Ui.all(second, VxExplorerTree.class).get(0).getNumRows() > 1);

        Ui.choose(second, "Console", "Close");
        Ui.waitFor("the second window stays", () -> mainFrames().size() == 1);
        assertSame(first, mainFrames().get(0));
        // Closing one of two windows leaves the session and its server answering.
        assertTrue(VxClient.getSession().vmServer.isVoldActive());

        Ui.toolbar("LSMSA");
        Ui.waitFor("no window from the toolbar", () -> mainFrames().size() == 2);
        MainFrame again = mainFrames().get(0) == first ? mainFrames().get(1) : mainFrames().get(0);
        // The toolbar brings back the closed frame object rather than building another.
        assertSame("the closed window is not reused", second, again);
        VxExplorerTree tree = Ui.all(again, VxExplorerTree.class).get(0);
        Ui.waitFor("the window shows no tree", () -> tree.getLastRowNumber() > 5);
        // its menus follow its own selection: Console > Properties shows the sheet of its node
        int[] rootdg = {-1};
        // Each pass runs on the event thread, expands Disk Groups if it is collapsed, and looks
        // for rootdg. rootdg appears only after the expansion adds rows, so the wait repeats until
        // a pass finds it.
        Ui.waitFor("no rootdg node", () -> Ui.edt(() -> {
            for (int r = 0; r < tree.getNumRows(); r++) {
                VxTreeRowData d = (VxTreeRowData) tree.getRowData(r);
                if (d != null && "Disk Groups".equals(d.getProperties().getName()) && !d.getExpanded())
                    tree.expandRow(r);
                if (d != null && "rootdg".equals(d.getProperties().getName()))
                    rootdg[0] = r;
            }
            return rootdg[0] >= 0;
        }));
        // A click in this window's own explorer sets the selection its Console menu follows, so
        // Properties opens the disk group's DGDialog.
        Ui.clickTreeRow(again.getVxExplorer(), rootdg[0]);
        Ui.choose(again, "Console", "Properties...");
        DGDialog sheet = Ui.window(DGDialog.class);
        assertNotNull("no properties", sheet);
        Ui.onEvents(() -> sheet.dispose());
        Ui.choose(again, "Console", "Close");
        Ui.waitFor("the window stays", () -> mainFrames().size() == 1);
    }

    @Test
    public void consoleProperties() throws Exception {
        Ui.selectVolume("vol01");
        Ui.choose(Program.mainFrame(), "Console", "Properties...");
        VolumeDialog d = Ui.window(VolumeDialog.class);
        assertNotNull("no properties", d);
        // The title quotes the volume's name.
        assertTrue(d.getTitle(), d.getTitle().contains("\"vol01\""));
        Ui.onEvents(() -> d.dispose());
        Ui.toolbar("Props");
        VolumeDialog d2 = Ui.window(VolumeDialog.class);
        assertNotNull("no properties from the toolbar", d2);
        // Each request builds a new sheet, so the one from the toolbar is not the disposed one.
        assertNotSame(d, d2);
        Ui.onEvents(() -> d2.dispose());
    }

    /** A press of F9 in the grid shows the Debug menu, the next hides it. */
    @Test
    public void debugMenu() throws Exception {
        MainFrame f = Program.mainFrame();
        Ui.selectVolume("vol01");
        VxExplorerGrid g = Ui.all(f, VxExplorerGrid.class).get(0);
        assertNull(Ui.item(f, "Debug"));
        // With CHAR_UNDEFINED, Ui.key sends only pressed and released, as for a function key.
        Ui.key(g, KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED);
        assertNotNull("no Debug menu", Ui.item(f, "Debug"));
        // The state before the toggle is saved, so the check passes whichever way the alert flips.
        boolean alert = VmStatusArea.getVmStatusArea().getAlertState();
        Ui.choose(f, "Debug", "Toggle Alert Status");
        Ui.waitFor("the alert status did not change",
                   () -> VmStatusArea.getVmStatusArea().getAlertState() != alert);
        Ui.key(g, KeyEvent.VK_F9, KeyEvent.CHAR_UNDEFINED);
        assertNull(Ui.item(f, "Debug"));
    }

    /** A press of Down in the grid moves the selection to the next row. */
    @Test
    public void downMovesTheSelectionOneRow() throws Exception {
        Ui.selectVolume("advvol");
        Ui.key(Ui.all(Program.mainFrame(), VxExplorerGrid.class).get(0), KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        // The selection was on advvol, and Down moves it to mirvol, the next row in this order;
        // getPropertyAt(0) is the first selected object.
        assertEquals("mirvol", Program.mainFrame().getVxExplorer().getSelection().getPropertyAt(0).getName());
    }

    /** Exit with Auto-save on: the preferences are written and the server's session ends. */
    @Test
    public void exitSavesThePreferencesAndEndsTheSession() throws Exception {
        Ui.choose(Program.mainFrame(), "Options", "Preferences...");
        VMPreferenceDialog p = Ui.window(VMPreferenceDialog.class);
        Ui.onEvents(() -> p.showPage("general_tab", false));
        // Select text in field on enter, Show confirmation dialogs, Auto-save preferences on exit
        Checkbox autoSave = Ui.all(Ui.all(p, GeneralPanel.class).get(0), Checkbox.class).get(2);
        // Auto-save is off at first, so autoSaveOnExit=true in the saved file can come only from
        // this change.
        assertFalse(autoSave.getState());
        Ui.onEvents(() -> autoSave.setState(true));
        Ui.press(p, "Ok");
        Ui.waitFor("the preferences stay open", () -> Ui.showing(VMPreferenceDialog.class) == null);

        // The session is taken before Exit, so the server can be probed after the windows are
        // gone.
        VxClientSession session = VxClient.getSession();
        // the program ends itself with System.exit after the exit; this test's JVM must live on
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is granted, so this manager changes nothing but exit.
            public void checkPermission(Permission perm) {
            }
            public void checkExit(int status) {
                // System.exit throws here instead of ending the JVM; the exception reaches
                // whichever thread called it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Ui.choose(Program.mainFrame(), "Console", "Exit");
            // The file lies under HOME in .vmsa; the wait checks both that it exists and that it
            // holds autoSaveOnExit=true.
            File f = new File(HOME, ".vmsa/SApreference.prf");
            Ui.waitFor("the preferences are not saved", () -> f.exists()
                       && new String(Files.readAllBytes(f.toPath())).contains("autoSaveOnExit=true"));
            Ui.waitFor("the main window stays", () -> mainFrames().isEmpty());
            // the server ends with the last session
            Ui.waitFor("the server still answers", () -> {
                try {
                    // A call that returns means the server still lives; a RemoteException ends the
                    // wait with success.
                    session.vmServer.isVoldActive();
                    return false;
                } catch (java.rmi.RemoteException e) {
                    return true;
                }
            });
        } finally {
            // The security manager is removed even when a wait fails, so the rest of the JVM runs
            // without it.
            System.setSecurityManager(null);
        }
    }
}
