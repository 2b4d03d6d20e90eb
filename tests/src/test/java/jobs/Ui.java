package jobs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import vrts.gui.dialogs.VBaseDialog;
import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.dialogs.VTextMessageDialog;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VInfoArea;
import vrts.gui.widgets.VToolbarButton;
import vrts.gui.widgets.VUpdateGrid;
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
 * What the tests share to work the program's windows as a user does: finding windows, fields and
 * buttons, clicking the main window's tree nodes, grid rows, menus and command launcher (events on
 * the event queue, as a click gives them), and reading message boxes, property sheet tabs and the
 * Tasks window. Rows are clicked once the grid is drawn and under the program's update lock, as
 * the grid's own drawing takes it: a click between them can deadlock the drawing thread with the
 * menu bar's change.
 */
public class Ui {

    // ------------------------------------------------------------------ components and events

    /** Every component of that class below c, depth first. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                l.add(type.cast(k));
            if (k instanceof Container)
                l.addAll(all((Container) k, type));
        }
        return l;
    }

    /** The shown ones of them. */
    public static <T extends Component> List<T> shown(Container c, Class<T> type) {
        List<T> l = all(c, type);
        l.removeIf(k -> !k.isShowing());
        return l;
    }

    /** The first component of that class below c that passes the test, or null. */
    public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        for (T k : all(c, type))
            if (test.test(k))
                return k;
        return null;
    }

    /** The first shown component of that class below c, or null. */
    public static <T extends Component> T find(Container c, Class<T> type) {
        return find(c, type, Component::isShowing);
    }

    /** The first of them shown, else the first (on a tab not in front), else null. */
    private static <T extends Component> T shownFirst(List<T> l) {
        for (T k : l)
            if (k.isShowing())
                return k;
        return l.isEmpty() ? null : l.get(0);
    }

    /** Runs on the event queue and waits for it. */
    public static void onEvents(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Runs on the event queue, waits for it and returns what it returned (or throws what it threw). */
    public static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        Exception[] ex = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception e) {
                ex[0] = e;
            }
        });
        if (ex[0] != null)
            throw ex[0];
        @SuppressWarnings("unchecked") T t = (T) r[0];
        return t;
    }

    /** Waits up to 20 s for the condition (Program.waitFor); fails with that text if it stays false. */
    public static void waitFor(String failure, Callable<Boolean> condition) throws Exception {
        if (!Program.waitFor(condition))
            throw new AssertionError(failure);
    }

    /**
     * Chooses a menu item or presses a button as a click does: an action event on the event queue,
     * not waited for (a modal dialog it opens blocks it).
     */
    public static void click(Object source, String command) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    // ------------------------------------------------------------------ windows

    /** The newest shown window of that class that passes the test, or null. */
    public static <T extends Window> T showing(Class<T> type, Predicate<T> test) {
        T got = null;
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
                got = type.cast(w);
        return got;
    }

    public static <T extends Window> T showing(Class<T> type) {
        return showing(type, w -> true);
    }

    /** The shown window of that class that passes the test, once it is up (up to 20 s). */
    public static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
        Object[] got = new Object[1];
        waitFor("no window " + type.getName(), () -> (got[0] = showing(type, test)) != null);
        return type.cast(got[0]);
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, w -> true);
    }

    /** Closes the dialogs a test left open (after a failure), so that the next test starts clean. */
    public static void closeDialogs() throws Exception {
        onEvents(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    w.dispose();
        });
    }

    // ------------------------------------------------------------------ dialogs

    /** The shown button of that label, or null. */
    public static Button button(Container w, String label) {
        return find(w, Button.class, b -> b.isShowing() && label.equals(b.getLabel()));
    }

    /** Presses the shown button of that label (Ok, Yes, Close...). */
    public static void press(Container w, String label) {
        Button b = button(w, label);
        if (b == null)
            throw new AssertionError("no button " + label + " in " + w);
        click(b, b.getActionCommand());
    }

    /** Presses the button of that label and waits until the window has gone. */
    public static void close(Window w, String button) throws Exception {
        press(w, button);
        waitFor(button + " did not close " + w, () -> !w.isShowing());
    }

    /** The shown text fields and areas of a window, in order. */
    public static List<TextComponent> fields(Container w) {
        return shown(w, TextComponent.class);
    }

    /** Types into the i-th of them. */
    public static void type(Container w, int i, String text) throws Exception {
        TextComponent t = fields(w).get(i);
        onEvents(() -> t.setText(text));
    }

    /**
     * The text field that follows the label of that text in the order of the window's components
     * (the field a user knows by it; the label shown, else one on a tab not in front).
     */
    public static TextComponent field(Container w, String label) {
        List<Label> labels = all(w, Label.class);
        labels.removeIf(k -> !label.equals(k.getText()));
        Label at = shownFirst(labels);
        List<Component> l = all(w, Component.class);
        for (int i = l.indexOf(at) + 1; at != null && i < l.size(); i++)
            if (l.get(i) instanceof TextComponent)
                return (TextComponent) l.get(i);
        throw new AssertionError("no field " + label);
    }

    /** Types into the text field that follows the label of that text (replacing what it held). */
    public static void type(Container w, String label, String text) throws Exception {
        TextComponent t = field(w, label);
        onEvents(() -> t.setText(text));
    }

    /** The check box or radio button of that label, or null. */
    public static Checkbox checkbox(Container w, String label) {
        List<Checkbox> l = all(w, Checkbox.class);
        l.removeIf(c -> !label.equals(c.getLabel()));
        return shownFirst(l);
    }

    /** Clicks the check box or radio button of that label into that state; its listeners hear of it. */
    public static void check(Container w, String label, boolean state) throws Exception {
        Checkbox c = checkbox(w, label);
        if (c == null)
            throw new AssertionError("no check box " + label);
        onEvents(() -> {
            c.setState(state);
            ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, label,
                                        state ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
            for (ItemListener l : c.getItemListeners())
                l.itemStateChanged(e);
        });
    }

    /** Every label and text field text in a window, one a line. */
    public static String texts(Container c) {
        StringBuilder b = new StringBuilder();
        for (Component k : all(c, Component.class))
            if (k instanceof Label)
                b.append(((Label) k).getText()).append('\n');
            else if (k instanceof TextComponent)
                b.append(((TextComponent) k).getText()).append('\n');
        return b.toString();
    }

    /** The line of a dialog's message area (its info or warning message). */
    public static String info(Container w) {
        StringBuilder b = new StringBuilder();
        for (VInfoArea a : shown(w, VInfoArea.class))
            for (Label l : shown(a, Label.class))
                b.append(l.getText());
        return b.toString();
    }

    /** Clicks the tab of a property sheet; whether its tables come to show (at least) these objects. */
    public static boolean tabShows(VBaseTabDialog sheet, String tab, String... expected) throws Exception {
        onEvents(() -> sheet.showPage(tab));
        return Program.waitFor(() -> {
            List<String> l = new ArrayList<>();
            List<VxTableGrid> grids = shown(sheet, VxTableGrid.class);
            for (VxTableGrid g : grids)
                for (int i = 0; i < g.getNumRows(); i++)
                    l.add(((VxPropsGuiObject) g.getRowData(i)).getName());
            return !grids.isEmpty() && l.containsAll(Arrays.asList(expected));
        });
    }

    /**
     * Whether the property sheet of the grid's row of that name (its popup's Properties...),
     * opened and closed again until it does (up to 20 s), shows that text in its first text field.
     */
    public static boolean propertiesShow(String name, Class<? extends Window> sheet, String text) throws Exception {
        return Program.waitFor(() -> {
            pick(popup(name), "Properties...");
            Window again = window(sheet);
            String c = shown(again, TextField.class).get(0).getText();
            onEvents(again::dispose);
            return text.equals(c);
        });
    }

    // ------------------------------------------------------------------ message boxes

    /** The message a message box shows (the program's text, whatever class of box shows it). */
    public static String text(Window d) throws Exception {
        Class<?> c = d.getClass();
        while (c != null && Arrays.stream(c.getDeclaredFields()).noneMatch(f -> f.getName().equals("message")))
            c = c.getSuperclass();
        if (c == null)
            throw new AssertionError("no message in " + d);
        Field f = c.getDeclaredField("message");
        f.setAccessible(true);
        return (String) f.get(d);
    }

    /** The next shown message box of one of these classes (error, warning, question...): its message; closes it. */
    public static String message(Class<?>... types) throws Exception {
        Window d = window(Window.class, w -> Arrays.stream(types).anyMatch(t -> t.isInstance(w)));
        String m = text(d);
        onEvents(d::dispose);
        return m;
    }

    /** The text of the next shown error box (a message, or an exception's text); closes it. */
    public static String error() throws Exception {
        return message(VErrorDialog.class, VScrollableErrorDialog.class);
    }

    /** Answers the next shown message box of that class with the button of that label; returns its message. */
    public static String answer(Class<? extends Window> type, String button) throws Exception {
        Window d = window(type);
        String m = text(d);
        close(d, button);
        return m;
    }

    /** A message box (question, warning, error) that shows up, other than those given. */
    public static VBaseDialog messageBox(Window... not) throws Exception {
        return window(VBaseDialog.class, w -> (w instanceof VMessageDialog || w instanceof VTextMessageDialog)
                      && !Arrays.asList(not).contains(w));
    }

    // ------------------------------------------------------------------ menus

    /** The menu of that label in the menu bar of a frame, or null. */
    public static Menu menu(Frame f, String label) {
        MenuBar bar = f.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (label.equals(bar.getMenu(i).getLabel()))
                return bar.getMenu(i);
        return null;
    }

    /** The item of that label in a menu ("Log > Add..." in a submenu), or null. */
    public static MenuItem item(Menu menu, String item) {
        int sub = item.indexOf(" > ");
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem m = menu.getItem(i);
            if (sub > 0 && m instanceof Menu && item.substring(0, sub).equals(m.getLabel()))
                return item((Menu) m, item.substring(sub + 3));
            if (sub < 0 && item.equals(m.getLabel()))
                return m;
        }
        return null;
    }

    /** Picks the item of a menu ("Log > Add..." in a submenu) as a click does, once it is there and enabled. */
    public static void pick(Menu menu, String item) throws Exception {
        pick(() -> menu, item);
    }

    /** Picks the item of the main window's menu of that label ("Console", "New > Volume..."), once it is there and enabled. */
    public static void choose(String menu, String item) throws Exception {
        pick(() -> menu(Program.mainFrame(), menu), item);
    }

    private static void pick(Supplier<Menu> menu, String item) throws Exception {
        MenuItem[] m = new MenuItem[1];
        waitFor("no enabled menu item " + item, () -> {
            m[0] = menu.get() == null ? null : item(menu.get(), item);
            return m[0] != null && m[0].isEnabled();
        });
        if (m[0] instanceof CheckboxMenuItem) {
            CheckboxMenuItem c = (CheckboxMenuItem) m[0];
            EventQueue.invokeLater(() -> {
                c.setState(!c.getState());
                ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(),
                                            c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
                for (ItemListener l : c.getItemListeners())
                    l.itemStateChanged(e);
            });
        } else
            click(m[0], m[0].getActionCommand());
    }

    /** Clicks the grid's row of that name and picks the item ("Mirror > Add...") of the main window's Selected menu. */
    public static void selected(String item, String name) throws Exception {
        select(name);
        pick(Program.mainFrame().getMenuBar().getMenu(3), item);
    }

    /** Clicks the main window's toolbar button of that label. */
    public static void toolbar(String label) {
        for (VToolbarButton b : shown(Program.mainFrame(), VToolbarButton.class))
            if (label.equals(b.getText().trim())) {
                EventQueue.invokeLater(b::doClick);
                return;
            }
        throw new AssertionError("no toolbar button " + label);
    }

    // ------------------------------------------------------------------ the main window's tree and grid

    /** Starts the program (jobs.Program) and waits until its main window shows the host's nodes, drawn. */
    public static void start() throws Exception {
        Program.start();
        waitFor("no main window", () -> Program.mainFrame() != null && tree().getLastRowNumber() > 5);
        drawn();
    }

    private static VxExplorerTree tree() {
        return find(Program.mainFrame(), VxExplorerTree.class);
    }

    private static VxExplorerGrid grid() {
        return find(Program.mainFrame(), VxExplorerGrid.class);
    }

    /** Whether the main window's explorer has that object selected (a click on its node or row went through). */
    private static boolean isSelected(VxPropsGuiObject p) {
        return p != null && Program.mainFrame().getVxExplorer().getSelection().getPropertyAt(0) == p;
    }

    /**
     * Waits until the grid is drawn: the program draws its rows in a thread of its own and takes
     * the server's changes in another, and a row clicked meanwhile can deadlock it with the menu
     * bar, as a user's quick click could.
     */
    private static boolean drawn() throws Exception {
        return Program.waitFor(() -> {
            for (Thread th : Thread.getAllStackTraces().keySet())
                if (th.getName().contains("DrawGrid") && th.isAlive())
                    return false;
            return !grid().isUpdating();
        });
    }

    private static VxPropsGuiObject treeProps(int row) {
        VxTreeRowData d = (VxTreeRowData) tree().getRowData(row);
        return d == null ? null : d.getProperties();
    }

    /** The first tree row of that name from that row on, or -1. */
    private static int treeRow(int from, String name) {
        for (int i = from; i < tree().getNumRows(); i++) {
            VxPropsGuiObject p = treeProps(i);
            if (p != null && name.equals(p.getName()))
                return i;
        }
        return -1;
    }

    /**
     * Clicks the tree node at that path of names (each the first of its name under the one before,
     * opened on the way; no names: the host at the top) unless the explorer has it selected, and
     * waits until it has and the grid is drawn; clicked again if a redraw took it away. Its row.
     */
    public static int node(String... path) throws Exception {
        VxExplorerTree tree = tree();
        int[] row = {-1};
        waitFor("no tree node " + String.join("/", path), () -> {
            drawn();
            onEvents(() -> {
                int r = 0;
                for (int k = 0; k < path.length && r >= 0; k++) {
                    r = treeRow(k == 0 ? 0 : r + 1, path[k]);
                    if (r >= 0 && k < path.length - 1 && !((VxTreeRowData) tree.getRowData(r)).getExpanded())
                        tree.expandRow(r);
                }
                row[0] = r;
                if (r < 0)
                    return;
                if (!isSelected(treeProps(r)))
                    synchronized (VUpdateLock.getVUpdateLock()) {
                        tree.deselectAllRows(true);
                        tree.selectRow(r, true);
                    }
            });
            return row[0] >= 0 && isSelected(treeProps(row[0])) && drawn();
        });
        return row[0];
    }

    /**
     * Clicks that row of an explorer's tree as a mouse click does: on the event queue, under the
     * update lock that the tree's update thread takes too (VxExplorerTree.processMouseEvent).
     */
    public static void clickTreeRow(VxExplorer explorer, int row) throws Exception {
        onEvents(() -> {
            synchronized (VUpdateLock.getVUpdateLock()) {
                explorer.selectTreeRow(row, true);
            }
        });
    }

    /** Right-clicks the tree node at that path (clicked as node clicks it): the popup menu its object builds. */
    public static PopupMenu treePopup(String... path) throws Exception {
        int row = node(path);
        return edt(() -> {
            synchronized (VUpdateLock.getVUpdateLock()) {
                return treeProps(row).getPopupMenu(Program.mainFrame().getVxExplorer().getSelection(), tree());
            }
        });
    }

    /** The objects the grid shows. */
    public static List<VxPropsGuiObject> rows() {
        VxExplorerGrid grid = grid();
        List<VxPropsGuiObject> l = new ArrayList<>();
        for (int i = 0; i < grid.getNumRows(); i++) {
            VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
            if (d != null)
                l.add(d.getProperties());
        }
        return l;
    }

    /** The grid's object of that name and class, once it shows (null if it doesn't). */
    public static <T extends VxPropsGuiObject> T row(String name, Class<T> type) throws Exception {
        Object[] got = new Object[1];
        Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()) && type.isInstance(p))
                    got[0] = p;
            return got[0] != null;
        });
        return type.cast(got[0]);
    }

    public static VxPropsGuiObject row(String name) throws Exception {
        return row(name, VxPropsGuiObject.class);
    }

    /** Waits until the grid's object of that name and class passes the test (the server's change arrived). */
    public static <T extends VxPropsGuiObject> boolean rowBecomes(String name, Class<T> type, Predicate<T> test)
        throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()) && type.isInstance(p) && test.test(type.cast(p)))
                    return true;
            return false;
        });
    }

    /** Waits until the grid no longer shows the row of that name. */
    public static boolean rowGoes(String name) throws Exception {
        return Program.waitFor(() -> rows().stream().noneMatch(p -> name.equals(p.getName())));
    }

    /** Clicks the grid's row of that name once it shows, again until the explorer has it selected; its object. */
    public static VxPropsGuiObject select(String name) throws Exception {
        return clickRow(name, null);
    }

    /** Right-clicks the grid's row of that name (clicked as select clicks it): the popup menu its object builds. */
    public static PopupMenu popup(String name) throws Exception {
        PopupMenu[] menu = new PopupMenu[1];
        clickRow(name, menu);
        return menu[0];
    }

    /** Clicks the row once the grid is drawn, under the update lock as the grid's drawing takes it. */
    private static VxPropsGuiObject clickRow(String name, PopupMenu[] popup) throws Exception {
        VxExplorerGrid grid = grid();
        VxPropsGuiObject[] got = new VxPropsGuiObject[1];
        waitFor("no row " + name, () -> {
            drawn();
            got[0] = null;
            onEvents(() -> {
                synchronized (VUpdateLock.getVUpdateLock()) {
                    for (int i = 0; i < grid.getNumRows() && grid.getCurrentTable() != null; i++) {
                        VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
                        if (d != null && name.equals(d.getProperties().getName())) {
                            grid.deselectAllRows(true);
                            grid.selectRow(i, true);
                            got[0] = d.getProperties();
                            if (popup != null)
                                popup[0] = got[0].getPopupMenu(Program.mainFrame().getVxExplorer().getSelection(), grid);
                            return;
                        }
                    }
                }
            });
            return isSelected(got[0]);
        });
        return got[0];
    }

    // ------------------------------------------------------------------ command launcher, tasks, host

    private static VxCmdLauncherBase shownLauncher() {
        for (Window w : Window.getWindows()) {
            VxCmdLauncherBase l = w.isShowing() ? find(w, VxCmdLauncherBase.class) : null;
            if (l != null)
                return l;
        }
        return null;
    }

    /** The command launcher, shown first if it isn't (Window > Command Launcher...). */
    public static VxCmdLauncherBase launcher() throws Exception {
        CheckboxMenuItem item = (CheckboxMenuItem) item(menu(Program.mainFrame(), "Window"), "Command Launcher...");
        if (shownLauncher() == null && !item.getState())
            choose("Window", "Command Launcher...");
        waitFor("no command launcher", () -> shownLauncher() != null);
        return shownLauncher();
    }

    /** The command launcher's row of that command of that object ("Disk Group", "Recover"), or -1. */
    public static int launcherRow(String object, String command) throws Exception {
        VxCmdLauncherBase l = launcher();
        for (int i = 0; i < l.getNumRows(); i++)
            if (object.equals(l.getCellContent(i, 1)) && command.equals(l.getCellContent(i, 2)))
                return i;
        return -1;
    }

    /** Clicks that command of that object in the command launcher (its dialog comes up on the event queue). */
    public static void launch(String object, String command) throws Exception {
        int row = launcherRow(object, command);
        if (row < 0)
            throw new AssertionError("no command " + object + " " + command);
        VxCmdLauncherBase l = launcher();
        EventQueue.invokeLater(() -> l.selectCell(row, 1, true));
    }

    /** Opens the Tasks window (Window > Tasks...), which lists the tasks that start while it is open. */
    public static RequestMonitor tasks() throws Exception {
        choose("Window", "Tasks...");
        return window(RequestMonitor.class);
    }

    /** The tasks the Tasks window shows (none if it isn't open). */
    public static List<VxTaskProps> shownTasks() {
        List<VxTaskProps> l = new ArrayList<>();
        RequestMonitor m = showing(RequestMonitor.class);
        for (VUpdateGrid g : m == null ? new ArrayList<VUpdateGrid>() : shown(m, VUpdateGrid.class))
            for (int r = 0; r < g.getNumRows(); r++)
                if (g.getRowData(r) instanceof VxTaskProps)
                    l.add((VxTaskProps) g.getRowData(r));
        return l;
    }

    /** The task of that description started since then (ms), in the Tasks window, once it has ended (or null). */
    public static VxTaskProps task(String description, long since) throws Exception {
        window(RequestMonitor.class);
        VxTaskProps[] got = new VxTaskProps[1];
        Program.waitFor(() -> {
            for (VxTaskProps t : shownTasks())
                if (description.equals(t.description) && t.startDate.getTime() >= since
                    && t.state != VxTaskProps.StateExecuting && t.state != VxTaskProps.StateUninitialized)
                    got[0] = t;
            return got[0] != null;
        });
        return got[0];
    }

    /** The host's vfstab (the vrts.vfstab setting). */
    public static String vfstab() throws Exception {
        return new String(Files.readAllBytes(new File(vrts.util.VRTSProperties.getProperty("vrts.vfstab")).toPath()));
    }
}
