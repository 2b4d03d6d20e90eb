package vmsa.disk;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import vmsa.Program;
import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.util.VUpdateLock;
import vrts.vm.RequestMonitor;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxExplorerTree;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * What the disk tests share: the main window's tree and grid, the popup menus the grid opens on
 * a right click, and the windows the jobs open, acted on as a user acts on them.
 */
class Ui {

    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static <T extends Component> List<T> all(Container c, Class<T> type, List<T> l) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing())
                l.add(type.cast(k));
            if (k instanceof Container)
                all((Container) k, type, l);
        }
        return l;
    }

    static void onEvents(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Clicks the tree node of that name in the main window; its objects fill the grid. */
    static void node(String name) throws Exception {
        VxExplorerTree tree = find(Program.mainFrame(), VxExplorerTree.class);
        if (!Program.waitFor(() -> {
                for (int i = 0; i < tree.getNumRows(); i++) {
                    VxTreeRowData d = (VxTreeRowData) tree.getRowData(i);
                    if (d != null && name.equals(d.getProperties().getName())) {
                        final int row = i;
                        if (tree.getSelectedRow() != row)
                            onEvents(() -> { tree.deselectAllRows(true); tree.selectRow(row, true); });
                        return true;
                    }
                }
                return false;
            }))
            throw new AssertionError("no tree node " + name);
    }

    /** The objects the grid shows. */
    static List<VxPropsGuiObject> rows() {
        VxExplorerGrid grid = find(Program.mainFrame(), VxExplorerGrid.class);
        List<VxPropsGuiObject> l = new ArrayList<>();
        for (int i = 0; i < grid.getNumRows(); i++) {
            VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
            if (d != null)
                l.add(d.getProperties());
        }
        return l;
    }

    /** Waits until the grid's row of that name satisfies the test (the server's change arrived). */
    static boolean rowBecomes(String name, Predicate<VxPropsGuiObject> test) throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()) && test.test(p))
                    return true;
            return false;
        });
    }

    /** Waits until the grid no longer shows the row of that name. */
    static boolean rowGoes(String name) throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()))
                    return false;
            return true;
        });
    }

    /** Clicks (control-clicks) the grid's rows of these names; returns the first one's object. */
    static VxPropsGuiObject select(String... names) throws Exception {
        VxExplorerGrid grid = find(Program.mainFrame(), VxExplorerGrid.class);
        VxPropsGuiObject[] first = new VxPropsGuiObject[1];
        Program.waitFor(() -> {
            onEvents(() -> {
              synchronized (VUpdateLock.getVUpdateLock()) {   // not while the grid takes the server's changes
                List<Integer> rows = new ArrayList<>();
                VxPropsGuiObject p = null;
                for (int i = 0; i < grid.getNumRows(); i++) {
                    VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
                    if (d != null && Arrays.asList(names).contains(d.getProperties().getName())) {
                        rows.add(i);
                        if (p == null)
                            p = d.getProperties();
                    }
                }
                if (rows.size() != names.length)
                    return;
                grid.deselectAllRows(true);
                for (int i : rows)
                    grid.selectRow(i, true);
                first[0] = p;
              }
            });
            return first[0] != null;
        });
        if (first[0] == null)
            throw new AssertionError("no rows " + Arrays.asList(names));
        return first[0];
    }

    /** Right-clicks the grid's rows of these names and picks the item of the popup menu. */
    static void popup(String item, String... names) throws Exception {
        VxPropsGuiObject p = select(names);
        PopupMenu[] menu = new PopupMenu[1];
        onEvents(() -> menu[0] = p.getPopupMenu(
            find(Program.mainFrame(), VxExplorer.class).getSelection(),
            find(Program.mainFrame(), VxExplorerGrid.class)));
        pick(menu[0], item);
    }

    /** Picks the item of the main window's menu of that label (Console, the Selected menu...). */
    static void menu(String label, String item) throws Exception {
        MenuBar bar = Program.mainFrame().getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (label.equals(bar.getMenu(i).getLabel())) {
                pick(bar.getMenu(i), item);
                return;
            }
        throw new AssertionError("no menu " + label);
    }

    /** Right-clicks the tree node of that name (null: the host, at the top) and picks the item of its popup menu. */
    static void nodePopup(String item, String name) throws Exception {
        VxExplorerTree tree = find(Program.mainFrame(), VxExplorerTree.class);
        if (name != null)
            node(name);
        else
            onEvents(() -> { if (tree.getSelectedRow() != 0) { tree.deselectAllRows(true); tree.selectRow(0, true); } });
        PopupMenu[] menu = new PopupMenu[1];
        onEvents(() -> {
            for (int i = 0; i < tree.getNumRows(); i++) {
                VxPropsGuiObject p = ((VxTreeRowData) tree.getRowData(i)).getProperties();
                if (name == null ? i == 0 : name.equals(p.getName()))
                    menu[0] = p.getPopupMenu(find(Program.mainFrame(), VxExplorer.class).getSelection(), tree);
            }
        });
        pick(menu[0], item);
    }

    /** The command launcher (Window > Command Launcher...), shown. */
    static VxCmdLauncherBase launcher() throws Exception {
        VxCmdLauncherBase[] l = new VxCmdLauncherBase[1];
        for (Window w : Window.getWindows())
            if (w.isShowing() && (l[0] = find(w, VxCmdLauncherBase.class)) != null && l[0].isShowing())
                return l[0];
        MenuBar bar = Program.mainFrame().getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            for (int k = 0; k < bar.getMenu(i).getItemCount(); k++)
                if (bar.getMenu(i).getItem(k) instanceof CheckboxMenuItem
                    && "Command Launcher...".equals(bar.getMenu(i).getItem(k).getLabel())) {
                    CheckboxMenuItem c = (CheckboxMenuItem) bar.getMenu(i).getItem(k);
                    onEvents(() -> {
                        c.setState(true);
                        for (ItemListener il : c.getItemListeners())
                            il.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
                    });
                }
        Program.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (l[0] = find(w, VxCmdLauncherBase.class)) != null && l[0].isShowing())
                    return true;
            return false;
        });
        return l[0];
    }

    /** The command launcher's row of that command of that object, or -1. */
    static int launcherRow(String object, String command) throws Exception {
        VxCmdLauncherBase l = launcher();
        for (int i = 0; i < l.getNumRows(); i++)
            if (object.equals(l.getCellContent(i, 1)) && command.equals(l.getCellContent(i, 2)))
                return i;
        return -1;
    }

    /** Clicks that command of that object in the command launcher. */
    static void launch(String object, String command) throws Exception {
        int row = launcherRow(object, command);
        if (row < 0)
            throw new AssertionError("no command " + object + " " + command);
        VxCmdLauncherBase l = launcher();
        EventQueue.invokeLater(() -> l.selectCell(row, 2, true));
    }

    /** Picks the enabled item of that label in a menu ("New > Disk Group..." in a submenu), as a click does. */
    static void pick(Menu menu, String item) {
        int sub = item.indexOf(" > ");
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem m = menu.getItem(i);
            if (sub > 0 && m instanceof Menu && item.substring(0, sub).equals(m.getLabel())) {
                pick((Menu) m, item.substring(sub + 3));
                return;
            }
            if (item.equals(m.getLabel())) {
                if (!m.isEnabled())
                    throw new AssertionError(item + " is disabled");
                fire(m, m.getActionListeners(), item);
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    static boolean hasItem(Menu menu, String item) {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (item.equals(menu.getItem(i).getLabel()))
                return true;
        return false;
    }

    static void fire(Object source, ActionListener[] ls, String command) {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
        EventQueue.invokeLater(() -> {
            for (ActionListener l : ls)
                l.actionPerformed(e);
        });
    }

    /** The shown window of that class, once it is up. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        Object[] got = new Object[1];
        Program.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    got[0] = w;
            return got[0] != null;
        });
        if (got[0] == null)
            throw new AssertionError("no window " + type.getName());
        return type.cast(got[0]);
    }

    static boolean gone(Window w) throws Exception {
        return Program.waitFor(() -> !w.isShowing());
    }

    /** Types into the text field that follows the label of that text (the field a user knows by it). */
    static void field(Container w, String label, String text) throws Exception {
        List<Component> l = all(w, Component.class, new ArrayList<>());
        for (int i = 0; i < l.size(); i++)
            if (l.get(i) instanceof Label && label.equals(((Label) l.get(i)).getText()))
                for (int k = i + 1; k < l.size(); k++)
                    if (l.get(k) instanceof TextComponent) {
                        TextComponent t = (TextComponent) l.get(k);
                        onEvents(() -> t.setText(text));
                        return;
                    }
        throw new AssertionError("no field " + label);
    }

    /** Clicks the tab of a property sheet; whether its table comes to show (at least) these objects. */
    static boolean tabShows(VBaseTabDialog sheet, String name, String... expected) throws Exception {
        onEvents(() -> sheet.showPage(name));
        return Program.waitFor(() -> {
            List<String> l = new ArrayList<>();
            List<VxTableGrid> grids = all(sheet, VxTableGrid.class, new ArrayList<>());
            for (VxTableGrid g : grids)
                for (int i = 0; i < g.getNumRows(); i++)
                    l.add(((VxPropsGuiObject) g.getRowData(i)).getName());
            return !grids.isEmpty() && l.containsAll(Arrays.asList(expected));
        });
    }

    /** Opens the Tasks window (Window > Tasks...), which lists the tasks that start while it is open. */
    static void tasks() throws Exception {
        menu("Window", "Tasks...");
        window(RequestMonitor.class);
    }

    /** The task of that description started since then (ms), in the Tasks window, once it has ended (or null). */
    static VxTaskProps task(String description, long since) throws Exception {
        VxTaskProps[] got = new VxTaskProps[1];
        RequestMonitor m = window(RequestMonitor.class);
        Program.waitFor(() -> {
            for (VxTableGrid g : all(m, VxTableGrid.class, new ArrayList<>()))
                for (int i = 0; i < g.getNumRows(); i++) {
                    VxTaskProps t = (VxTaskProps) g.getRowData(i);
                    if (t != null && description.equals(t.description) && t.startDate.getTime() >= since
                        && t.state != t.StateExecuting && t.state != t.StateUninitialized)
                        got[0] = t;
                }
            return got[0] != null;
        });
        return got[0];
    }

    /** Clicks the button of that label. */
    static void press(Container w, String label) throws Exception {
        for (Button b : all(w, Button.class, new ArrayList<>()))
            if (label.equals(b.getLabel())) {
                fire(b, b.getActionListeners(), label);
                return;
            }
        throw new AssertionError("no button " + label);
    }

    /** Clicks the check box or radio button of that label. */
    static void check(Container w, String label, boolean state) throws Exception {
        for (Checkbox c : all(w, Checkbox.class, new ArrayList<>()))
            if (label.equals(c.getLabel())) {
                onEvents(() -> {
                    c.setState(state);
                    ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, label,
                                                state ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
                    for (ItemListener l : c.getItemListeners())
                        l.itemStateChanged(e);
                });
                return;
            }
        throw new AssertionError("no check box " + label);
    }

    /** Closes the dialogs a test left open (after a failure), so that the next test starts clean. */
    static void closeDialogs() throws Exception {
        onEvents(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    w.dispose();
        });
    }

    /** The message of the next shown message box of that class (error, warning, question...); closes it. */
    static String message(Class<? extends Dialog> type) throws Exception {
        Dialog d = window(type);
        Class<?> c = d.getClass();
        while (!Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals("message")))
            c = c.getSuperclass();
        Field f = c.getDeclaredField("message");
        f.setAccessible(true);
        String m = (String) f.get(d);
        onEvents(d::dispose);
        return m;
    }
}
