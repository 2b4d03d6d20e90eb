/*
 * Sets preferences through Options > Preferences, one tab at a time, and checks each effect on the
 * main window, the layout window and the stored user preferences; it also saves and loads the
 * preference file. Setup points user.home at a per-process directory before the program starts.
 * Tab helpers open the dialog if needed, switch to a page and return its panel. Controls are found
 * by their position on the panel and changed with their item listeners called directly, because
 * setting a Choice or Checkbox from code sends no ItemEvent. Ok applies a tab's changes, and each
 * test waits for the window to reflect them.
 */
package jobs.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuBar;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import jobs.Program;
import vrts.gui.dialogs.VColorSelectorDialog;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VFontSelectorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VSlider;
import vrts.vm.client.mw.VmToolbar;
import vrts.vm.dex.DexFrame;
import vrts.vm.view.ColorPanel;
import vrts.vm.view.DexPanel;
import vrts.vm.view.FontPanel;
import vrts.vm.view.GeometryPanel;
import vrts.vm.view.MainWindowPanel;
import vrts.vm.view.SelectorPanel;
import vrts.vm.view.ToolbarPanel;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.widgets.VmStatusArea;
import vrts.vm.widgets.VmStatusAreaInstance;
import vrts.vxfw.widgets.VxExplorerGrid;

/**
 * Options > Preferences, tab by tab, with the effect of each on the main window; Save and Load
 * Preferences. The preference files go under a home of this test's own.
 */
public class PreferencesTest {
    /**
     * Named by the process id, so concurrent runs don't share a preference file.
     */
    static final File HOME = new File("/tmp/program-prefs-" + ProcessHandle.current().pid());
    static VUserPreference vup;

    @BeforeClass
    public static void start() throws Exception {
        // Set before Program.start, so the program's preference paths resolve under HOME.
        System.setProperty("user.home", HOME.getPath());
        Program.start();
        // The preference store that the assertions read.
        vup = VUserPreference.getVUserPreference();
    }

    /** Opens the dialog (unless open) at a tab and returns that tab's panel. */
    static <T extends Container> T open(String tab, Class<T> panel) throws Exception {
        // A dialog that is already open is reused, so several tabs can be changed before a single
        // Ok.
        if (Ui.showing(VMPreferenceDialog.class) == null)
            Ui.choose(Program.mainFrame(), "Options", "Preferences...");
        VMPreferenceDialog d = Ui.window(VMPreferenceDialog.class);
        assertNotNull("no preferences dialog", d);
        Ui.onEvents(() -> d.showPage(tab, false));
        // Returns the first component of the panel's class in the dialog.
        return Ui.all(d, panel).get(0);
    }

    static void ok() throws Exception {
        Ui.press(Ui.showing(VMPreferenceDialog.class), "Ok");
        // Ok counts as done once the dialog is gone; only then are the new settings checked.
        Ui.waitFor("the preferences stay open", () -> Ui.showing(VMPreferenceDialog.class) == null);
    }

    /**
     * Selects the item and gives each item listener the SELECTED event that a user's choice would
     * send, all on the event thread.
     */
    static void choose(Choice c, String item) throws Exception {
        Ui.onEvents(() -> {
            c.select(item);
            for (ItemListener l : c.getItemListeners())
                l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
        });
    }

    static void check(Checkbox c, boolean state) throws Exception {
        Ui.onEvents(() -> {
            c.setState(state);
            // For a checkbox, the event's item is the checkbox itself and its state is SELECTED or
            // DESELECTED to match.
            for (ItemListener l : c.getItemListeners())
                l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c,
                                                 state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** The n-th "Change..." button of a tab. */
    static void change(Container tab, int n) {
        // Buttons are counted from 0 in the tab's component order; the label check fails if index
        // n lands on another button.
        Button b = Ui.all(tab, Button.class).get(n);
        assertEquals("Change...", b.getLabel());
        Ui.click(b, b.getActionCommand());
    }

    @Test
    public void fontAndColorChangeTheMainWindow() throws Exception {
        Ui.selectVolume("vol01");
        FontPanel font = open("font_tab", FontPanel.class);
        change(font, 0);                                      // User Font
        VFontSelectorDialog fs = Ui.window(VFontSelectorDialog.class);
        // The second Choice of the font selector is the style.
        choose(Ui.all(fs, Choice.class).get(1), "Bold");      // Family, Style
        Ui.press(fs, "Ok");
        ColorPanel color = open("color_tab", ColorPanel.class);
        change(color, 0);                                     // Background Color
        VColorSelectorDialog cs = Ui.window(VColorSelectorDialog.class);
        VSlider red = Ui.all(cs, VSlider.class).get(0);
        // Presses the red slider at x 0, halfway down, setting red to its minimum; the expected
        // background below has red 0 with green and blue at 192.
        Ui.onEvents(() -> red.dispatchEvent(new MouseEvent(red, MouseEvent.MOUSE_PRESSED, 0,
            InputEvent.BUTTON1_DOWN_MASK, 0, red.getHeight() / 2, 1, false, MouseEvent.BUTTON1)));
        Ui.press(cs, "Ok");
        ok();

        // SansSerif 12 with the bold style chosen above.
        Font bold = new Font("SansSerif", Font.BOLD, 12);
        assertEquals(bold, vup.getFontPreference("userFont"));
        VxExplorerGrid grid = Ui.all(Program.mainFrame(), VxExplorerGrid.class).get(0);
        // The explorer grid's cell font shows that the user font was applied.
        assertEquals(bold, grid.getCellValue(1, 0, 1, 0, "cellFont"));
        Color cyan = new Color(0, 192, 192);
        assertEquals(cyan, vup.getColorPreference("background"));
        assertEquals(cyan, Program.mainFrame().getMainForm().getBackground());
    }

    @Test
    public void geometrySizesTheMainWindow() throws Exception {
        GeometryPanel g = open("geometry_tab", GeometryPanel.class);
        // Width and height are the panel's first and second text fields.
        TextField w = Ui.all(g, TextField.class).get(0), h = Ui.all(g, TextField.class).get(1);
        Ui.onEvents(() -> { w.setText("720"); h.setText("480"); });
        ok();
        // The window may resize after Ok returns, hence the wait.
        Ui.waitFor("the main window keeps its size",
                   () -> Program.mainFrame().getSize().equals(new Dimension(720, 480)));
    }

    @Test
    public void toolbarMovesAndHides() throws Exception {
        ToolbarPanel t = open("toolbar_tab", ToolbarPanel.class);
        choose(Ui.all(t, Choice.class).get(0), "On Left");
        ok();
        VmToolbar bar = Ui.all(Program.mainFrame(), VmToolbar.class).get(0);
        assertEquals(VOrientation.LEFT, bar.getVOrientation());
        // Placed on the left, the toolbar is taller than it is wide.
        assertTrue(bar.getHeight() > bar.getWidth());

        t = open("toolbar_tab", ToolbarPanel.class);
        check(Ui.all(t, Checkbox.class).get(0), false);       // Show Toolbar
        ok();
        Ui.waitFor("the toolbar stays", () -> Ui.all(Program.mainFrame(), VmToolbar.class).isEmpty());
    }

    @Test
    public void treeTableAndMainWindowTabs() throws Exception {
        Ui.selectVolume("vol01");
        // With the full path shown, a selected volume's heading is its whole tree path; with it
        // off, the heading is just "Volumes".
        assertEquals("Logical Storage Manager/Volumes/", Program.mainFrame().getVxExplorer().getGridHeader());
        SelectorPanel s = open("treegrid_tab", SelectorPanel.class);
        check(Ui.all(s, Checkbox.class).get(0), false);       // Display Full Path
        ok();
        Ui.waitFor("the grid heading keeps the full path",
                   () -> "Volumes".equals(Program.mainFrame().getVxExplorer().getGridHeader()));

        // Checks that the status area is present before it is turned off.
        assertFalse(Ui.all(Program.mainFrame(), VmStatusAreaInstance.class).isEmpty());
        MainWindowPanel m = open("main_tab", MainWindowPanel.class);
        check(Ui.all(m, Checkbox.class).get(0), false);       // Show Status Bar
        ok();
        Ui.waitFor("the status bar stays",
                   () -> Ui.all(Program.mainFrame(), VmStatusAreaInstance.class).isEmpty());
    }

    @Test
    public void layoutDetailsShapeTheLayoutWindow() throws Exception {
        DexPanel d = open("dex_tab", DexPanel.class);
        // Compress Display is set in preferences first; the layout window opened afterwards must
        // start with its menu item checked.
        check(Ui.all(d, Checkbox.class).get(0), true);        // Compress Display
        ok();
        Ui.selectVolume("vol01");
        Ui.choose(Program.mainFrame(), "Volumes", "Show Layout...");
        DexFrame f = Ui.window(DexFrame.class);
        assertNotNull("no layout window", f);
        CheckboxMenuItem compressed = null;
        MenuBar mb = f.getMenuBar();
        // Scans every menu for the item by label; if none matches, compressed stays null and the
        // assertion below fails.
        for (int i = 0; i < mb.getMenuCount(); i++)
            for (int k = 0; k < mb.getMenu(i).getItemCount(); k++)
                if ("Compress Display".equals(mb.getMenu(i).getItem(k).getLabel()))
                    compressed = (CheckboxMenuItem) mb.getMenu(i).getItem(k);
        assertTrue(compressed.getState());
        Ui.onEvents(() -> f.dispose());
    }

    /** Save Preferences writes the file, asking before it overwrites it; Load reads it back and
     *  says so when there is none. */
    @Test
    public void saveAndLoadPreferences() throws Exception {
        File f = new File(HOME, ".vmsa/SApreference.prf");
        // The per-process home starts with no file, so the first Load must fail with an error box.
        assertFalse(f.exists());
        Ui.choose(Program.mainFrame(), "Options", "Load Preferences");
        VErrorDialog e = Ui.window(VErrorDialog.class);
        assertNotNull("no error without a file", e);
        assertEquals("Can't load user preferences.", e.getMessage());
        Ui.onEvents(() -> e.dispose());

        Ui.choose(Program.mainFrame(), "Options", "Save Preferences");
        Ui.waitFor("no preference file", f::exists);
        // The size that was saved, expected in the file as a key=value line.
        String saved = vup.getStringPreference("mainWindowSize");
        assertTrue(new String(Files.readAllBytes(f.toPath())).contains("mainWindowSize=" + saved));

        // a change applied and not saved is shown in the status area
        width(700);
        // Status cell 0 is lit while applied preferences are unsaved.
        VmStatusAreaInstance status = VmStatusArea.getVmStatusArea().getInstance(Program.mainFrame());
        assertTrue("unsaved preferences are not shown", status.getStatusCell(0));
        Ui.choose(Program.mainFrame(), "Options", "Load Preferences");
        // Load puts the saved size back and resizes the window away from 700.
        Ui.waitFor("the saved size is not back", () -> saved.equals(vup.getStringPreference("mainWindowSize"))
                   && Program.mainFrame().getWidth() != 700);
        // Loading clears the unsaved flag.
        assertFalse(status.getStatusCell(0));

        width(700);
        Ui.choose(Program.mainFrame(), "Options", "Save Preferences");
        // The file exists now, so Save asks before overwriting it.
        VQuestionDialog q = Ui.window(VQuestionDialog.class);
        assertNotNull("no question before overwriting", q);
        Ui.press(q, "Yes");
        // The width is stored first and followed by a comma, so 700 shows as
        // "mainWindowSize=700,".
        Ui.waitFor("the file is not written again",
                   () -> new String(Files.readAllBytes(f.toPath())).contains("mainWindowSize=700,"));
        // Saving also clears the unsaved flag.
        assertFalse(status.getStatusCell(0));
    }

    static void width(int width) throws Exception {
        // Changes only the width field, applies it with Ok and waits for the frame to reach that
        // width.
        GeometryPanel g = open("geometry_tab", GeometryPanel.class);
        TextField w = Ui.all(g, TextField.class).get(0);
        Ui.onEvents(() -> w.setText(Integer.toString(width)));
        ok();
        Ui.waitFor("not resized", () -> Program.mainFrame().getWidth() == width);
    }
}
