/*
 * Drives the running program's object search window, its copied grids and its command launcher
 * through their AWT components, then checks what they list. Helpers find components with Ui.all
 * and change them inside Ui.onEvents. They also call item listeners by hand, because setting a
 * Choice or CheckboxMenuItem from code notifies no one. Results are read from row data into sorted
 * sets, so grid row order never matters. All tests share one started program, so a test closes the
 * windows it opens.
 */
package jobs.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Set;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

import jobs.Program;
import vrts.vm.TaskLauncher;
import vrts.vm.VMTaskLauncherFrame;
import vrts.vm.tools.SearchPanel;
import vrts.vm.tools.VMObjectSearch;
import vrts.vm.view.MainWindowPanel;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.voltasks.RenameVolumeDialog;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxTableGrid;
import vrts.vxfw.widgets.VxTableGridFrame;

/**
 * The object search with its filters, the copies of the search grid and of the main window's
 * grid, and the command launcher, docked and undocked.
 */
public class ToolsTest {

    /**
     * Starts the program once for the whole class; every test works on its main frame, host and
     * objects.
     */
    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** The names of the objects a grid lists. */
    static Set<String> names(VxTableGrid g) throws Exception {
        // A TreeSet sorts the names, so the string the tests compare is alphabetical, such as
        // "[advvol, mirvol, oldvol, stripevol, vol01]", whatever the grid's row order.
        Set<String> s = new TreeSet<>();
        for (int r = 0; r < g.getNumRows(); r++) {
            Object d = g.getRowData(r);
            // Explorer grids wrap each object in a VxTreeRowData whose properties carry the name,
            // while other grids hold the object itself. The row class varies, so getName is found
            // by reflection, and a row without a public getName throws and fails the test.
            Object p = d instanceof VxTreeRowData ? ((VxTreeRowData) d).getProperties() : d;
            s.add((String) p.getClass().getMethod("getName").invoke(p));
        }
        return s;
    }

    /** Picks an item of the criteria choice that offers it and types the text beside it; that field. */
    static TextField criterion(Container panel, String item, String text) throws Exception {
        // The first Choice offering the item wins; the method returns from inside the loop, so no
        // later choice is touched.
        for (Choice c : Ui.all(panel, Choice.class))
            for (int i = 0; i < c.getItemCount(); i++)
                if (c.getItem(i).equals(item)) {
                    // select alone fires no ItemEvent in AWT, so each listener gets the SELECTED
                    // event a user's pick would bring, on the event thread.
                    Ui.onEvents(() -> {
                        c.select(item);
                        for (ItemListener l : c.getItemListeners())
                            l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item,
                                                             ItemEvent.SELECTED));
                    });
                    // A null text only picks the item, for criteria that take no value such as a
                    // file system type; the result is then null.
                    if (text != null) {
                        // the text field in the same row of the column beside the choices
                        int row = c.getParent().getComponentZOrder(c);
                        Container fields = (Container) c.getParent().getParent().getComponent(1);
                        TextField f = (TextField) fields.getComponent(row);
                        // A field that is not editable means the pick did not reach the panel or
                        // the wrong row was taken, so the test fails here rather than at the
                        // search.
                        assertTrue(f.isEditable());
                        Ui.onEvents(() -> f.setText(text));
                        return f;
                    }
                    return null;
                }
        throw new AssertionError("no criterion " + item);
    }

    /** Runs the search of a tab of the search window and returns what the grid then lists. */
    static Set<String> search(VMObjectSearch w, SearchPanel tab) throws Exception {
        // The window's first grid shows the results of every tab.
        VxTableGrid g = Ui.all(w, VxTableGrid.class).get(0);
        Ui.press(tab, "Search Now");
        // The pause lets the search start and set its status text. Without it, the wait below
        // could see the blank status from before the press and return at once.
        Thread.sleep(500);
        // The window's last Label is the status line, which is blank once the search has ended.
        Ui.waitFor("the search did not end", () -> Ui.all(w, Label.class).get(Ui.all(w, Label.class).size() - 1)
                   .getText().trim().isEmpty());
        // Waits for rows, so each search in these tests must find at least one object.
        Program.waitFor(() -> g.getNumRows() > 0);
        return names(g);
    }

    static SearchPanel tab(VMObjectSearch w, String label) throws Exception {
        // The first VTab holds the tabs; after showPage, the only visible SearchPanel is the one
        // for that label.
        vrts.gui.widgets.VTab t = Ui.all(w, vrts.gui.widgets.VTab.class).get(0);
        Ui.onEvents(() -> t.showPage(label, false));
        for (SearchPanel p : Ui.all(w, SearchPanel.class))
            if (p.isVisible())
                return p;
        throw new AssertionError("no tab " + label);
    }

    @Test
    public void searchFiltersEachKindOfObject() throws Exception {
        Ui.toolbar("Search");
        VMObjectSearch w = Ui.window(VMObjectSearch.class);
        assertNotNull("no search window", w);

        SearchPanel volumes = tab(w, "Volumes");
        assertEquals("[advvol, mirvol, oldvol, stripevol, vol01]", search(w, volumes).toString());
        // Criteria add up and each search uses all of them so far. "Name Contains vol" keeps all
        // five volumes, disk group rootdg drops advvol and oldvol, and the size then drops mirvol:
        // 5, then 3, then 2.
        criterion(volumes, "Name Contains:", "vol");
        criterion(volumes, "Disk Group Is:", "rootdg");
        assertEquals("[mirvol, stripevol, vol01]", search(w, volumes).toString());
        criterion(volumes, "Size > ", "150m");
        assertEquals("[stripevol, vol01]", search(w, volumes).toString());

        // filled returns the tab, so picking a criterion and searching fit on one line.
        assertEquals("[datadg]", search(w, filled(tab(w, "Disk Groups"), "Name Is Not:", "rootdg")).toString());
        assertEquals("[dsk4, dsk5]", search(w, filled(tab(w, "Disks"), "Disk Group Is:", "datadg")).toString());
        // The file system type takes no text, and its rows are read for their mount points, not
        // their names.
        SearchPanel fs = filled(tab(w, "File Systems"), "AdvFS", null);
        assertEquals("[/fs1]", mountPoints(w, fs).toString());
        Ui.choose(w, "Console", "Close");
    }

    /** A size field takes only the keys that keep its text a size. */
    @Test
    public void aLetterTypedIntoASizeFieldIsNotTaken() throws Exception {
        Ui.toolbar("Search");
        VMObjectSearch w = Ui.window(VMObjectSearch.class);
        SearchPanel dgs = tab(w, "Disk Groups");
        // An empty text picks the criterion and empties the field before the typing.
        TextField size = criterion(dgs, "Total Size > ", "");
        // Each character goes in as pressed, typed and released. The field refuses 'a' and 'x', so
        // "a500xg" leaves "500g".
        Ui.type(size, "a500xg");
        assertEquals("500g", size.getText());
        Ui.onEvents(() -> size.select(1, 3));   // a selection goes with Backspace
        // With "500g" and characters 1 to 3 ("00") selected, Backspace removes just the selection,
        // leaving "5g".
        Ui.key(size, KeyEvent.VK_BACK_SPACE, '\b');
        assertEquals("5g", size.getText());
        // With the limit now 5g, only rootdg is listed.
        assertEquals("[rootdg]", search(w, dgs).toString());
        Ui.choose(w, "Console", "Close");
        Ui.waitFor("the search window stays", () -> !w.isShowing());
    }

    /**
     * Picks the criterion as criterion does, but returns the panel so the call can feed search
     * directly.
     */
    static SearchPanel filled(SearchPanel p, String item, String text) throws Exception {
        criterion(p, item, text);
        return p;
    }

    /**
     * Runs the search only for its wait, then reads the grid again. File system rows are
     * FileSystemProps, whose public mountPoint field is read directly; a row of another type
     * throws ClassCastException.
     */
    static Set<String> mountPoints(VMObjectSearch w, SearchPanel p) throws Exception {
        search(w, p);
        Set<String> s = new TreeSet<>();
        VxTableGrid g = Ui.all(w, VxTableGrid.class).get(0);
        for (int r = 0; r < g.getNumRows(); r++)
            s.add(((vrts.remote.disk.FileSystemProps) g.getRowData(r)).mountPoint);
        return s;
    }

    @Test
    public void copySearchGridAndCopyObjectTable() throws Exception {
        // This time the search window is opened from the main window's menu rather than the
        // toolbar.
        Ui.choose(Program.mainFrame(), "Window", "Search...");
        VMObjectSearch w = Ui.window(VMObjectSearch.class);
        SearchPanel volumes = tab(w, "Volumes");
        criterion(volumes, "Disk Group Is:", "datadg");
        assertEquals("[advvol, oldvol]", search(w, volumes).toString());
        Ui.choose(w, "Window", "Copy Search Grid...");
        VxTableGridFrame copy = Ui.window(VxTableGridFrame.class);
        assertNotNull("no copy of the search grid", copy);
        VxTableGrid g = Ui.all(copy, VxTableGrid.class).get(0);
        // Rows may arrive after the copied frame shows, so the test waits for exactly the two
        // results.
        Ui.waitFor("the copy lists no rows", () -> g.getNumRows() == 2);
        assertEquals("[advvol, oldvol]", names(g).toString());
        // The copy's first Label states the criteria, each as "name=value; " or its default
        // phrase; only the disk group was set.
        assertEquals("Disk Group Is=datadg; Any Volume Name; Any Size; ",
                     Ui.all(copy, Label.class).get(0).getText());
        Ui.choose(copy, "Console", "Close");
        Ui.choose(w, "Console", "Close");

        // the main window's grid: the volumes of the host
        Ui.selectVolume("vol01");
        Ui.toolbar("Table");
        VxTableGridFrame table = Ui.window(VxTableGridFrame.class);
        assertNotNull("no copy of the object table", table);
        VxTableGrid t = Ui.all(table, VxTableGrid.class).get(0);
        Ui.waitFor("the copy lists no rows", () -> t.getNumRows() == 5);
        assertEquals("[advvol, mirvol, oldvol, stripevol, vol01]", names(t).toString());
        Ui.choose(table, "Console", "Close");
    }

    @Test
    public void commandLauncherDockedAndUndocked() throws Exception {
        // The menu item's check state follows the launcher, which starts hidden.
        CheckboxMenuItem item = (CheckboxMenuItem) Ui.item(Program.mainFrame(), "Window", "Command Launcher...");
        assertFalse(item.getState());
        toggle(item, true);
        Ui.waitFor("no docked launcher", () -> Ui.all(Program.mainFrame(), TaskLauncher.class).size() == 1);
        assertTrue(Program.mainFrame().getHoldsLauncher());

        Ui.selectVolume("vol01");
        // A click on the row whose data is that dialog class opens the dialog for the selected
        // volume, vol01.
        launchIn(Program.mainFrame(), "vrts.vm.voltasks.RenameVolumeDialog", false);
        RenameVolumeDialog d = Ui.window(RenameVolumeDialog.class);
        assertNotNull("the launcher opened no dialog", d);
        // The dialog's fields fill in after it shows; the path rootdg/vol01 proves it acts on the
        // selection.
        Ui.waitFor("the dialog is not for vol01", () -> fieldTexts(d).contains("rootdg/vol01"));
        Ui.press(d, "Cancel");
        // Enter opens the command of the selected row
        launchIn(Program.mainFrame(), "vrts.vm.voltasks.RenameVolumeDialog", true);
        // The filter skips the cancelled dialog, so the wait is for the one Enter opened.
        Ui.press(Ui.window(RenameVolumeDialog.class, w -> w != d), "Cancel");

        // undocked from the preferences' Main Window tab
        Ui.choose(Program.mainFrame(), "Options", "Preferences...");
        VMPreferenceDialog p = Ui.window(VMPreferenceDialog.class);
        // "main_tab" is the page key of the Main Window tab.
        Ui.onEvents(() -> p.showPage("main_tab", false));
        // Show Status Bar, Show Command Launcher, Dock Command Launcher
        Checkbox dock = Ui.all(Ui.all(p, MainWindowPanel.class).get(0), Checkbox.class).get(2);
        // The panel's first field is the launcher's docked height, which is checked again once the
        // launcher docks back.
        TextField height = Ui.all(Ui.all(p, MainWindowPanel.class).get(0), TextField.class).get(0);
        // Both changes are made on the event thread and take effect with Ok, which moves the
        // launcher into a VMTaskLauncherFrame of its own.
        Ui.onEvents(() -> { dock.setState(false); height.setText("200"); });
        Ui.press(p, "Ok");
        VMTaskLauncherFrame f = Ui.window(VMTaskLauncherFrame.class);
        assertNotNull("no undocked launcher", f);
        assertTrue(Ui.all(Program.mainFrame(), TaskLauncher.class).isEmpty());
        // launchIn works on any container that holds a VxCmdLauncherBase, here the undocked frame.
        launchIn(f, "vrts.vm.voltasks.RenameVolumeDialog", false);
        RenameVolumeDialog d2 = Ui.window(RenameVolumeDialog.class);
        assertNotNull("the undocked launcher opened no dialog", d2);
        Ui.waitFor("the dialog is not for vol01", () -> fieldTexts(d2).contains("rootdg/vol01"));
        Ui.press(d2, "Cancel");

        // its View menu docks it again, then closes it
        Ui.choose(f, "View", "Dock");
        // Docking needs both conditions: the launcher is back in the main frame, and no launcher
        // frame shows any more.
        Ui.waitFor("not docked again", () -> Ui.all(Program.mainFrame(), TaskLauncher.class).size() == 1
                   && Ui.showing(VMTaskLauncherFrame.class) == null);
        // at the docked height of the preferences
        TaskLauncher docked = Ui.all(Program.mainFrame(), TaskLauncher.class).get(0);
        Ui.waitFor("the launcher is not 200 high", () -> docked.getBounds().height == 200);
        // Switching the menu item off removes the docked launcher, as it was before the test.
        toggle(item, false);
        Ui.waitFor("the launcher stays", () -> Ui.all(Program.mainFrame(), TaskLauncher.class).isEmpty());
    }

    /**
     * setState fires no ItemEvent, so each listener gets the event a user's click would bring:
     * SELECTED for on, DESELECTED for off.
     */
    static void toggle(CheckboxMenuItem item, boolean state) throws Exception {
        Ui.onEvents(() -> {
            item.setState(state);
            for (ItemListener l : item.getItemListeners())
                l.itemStateChanged(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item,
                                                 state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
    }

    /** Opens that command from the launcher in c: a click on its row, or Enter on its selected row. */
    static void launchIn(Container c, String dialogClass, boolean enter) throws Exception {
        // The launcher may be added after the menu event, so the method waits for it.
        Ui.waitFor("no launcher", () -> !Ui.all(c, VxCmdLauncherBase.class).isEmpty());
        VxCmdLauncherBase l = Ui.all(c, VxCmdLauncherBase.class).get(0);
        // Rows are matched by their data, the dialog class name, not by their shown text.
        for (int r = 0; r < l.getNumRows(); r++)
            if (dialogClass.equals(l.getRowData(r))) {
                int row = r;
                // enter chooses between Enter on the selected row and a double-click event from
                // Ui.activate given to selectCell.
                if (enter) {
                    // The row is selected on the event thread before the key is queued, so Enter
                    // acts on it.
                    Ui.onEvents(() -> l.selectRow(row, true));
                    // invokeLater lets this method return without waiting for the dialog the event
                    // opens; the caller then waits for it with Ui.window.
                    EventQueue.invokeLater(() -> l.dispatchEvent(new KeyEvent(l, KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
                } else
                    EventQueue.invokeLater(() -> l.selectCell(Ui.activate(l, row)));
                return;
            }
        throw new AssertionError("no command " + dialogClass);
    }

    /**
     * Returns all field texts of a window, sorted, so a test can look for the object path a dialog
     * was opened for.
     */
    static Set<String> fieldTexts(Container c) {
        Set<String> s = new TreeSet<>();
        for (TextField f : Ui.all(c, TextField.class))
            s.add(f.getText());
        return s;
    }
}
