package vmsa.volume;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Menu;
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
import java.util.List;
import java.util.function.Predicate;

import vmsa.Program;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.widgets.VInfoArea;
import vrts.gui.widgets.VToolbarButton;
import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.vm.VolumeProps;
import vrts.vm.dex.DexFrame;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxExplorerTree;

/**
 * What the volume tests share: the main window's tree, grid and menus, and the windows the jobs
 * open, acted on as a user acts on them.
 */
class Ui {

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && k.isShowing())
                l.add(type.cast(k));
            if (k instanceof Container)
                l.addAll(all((Container) k, type));
        }
        return l;
    }

    static void onEvents(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /** Runs a click's work on the event queue without waiting: a modal dialog it opens blocks it. */
    static void fire(Object source, ActionListener[] ls, String command) {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
        EventQueue.invokeLater(() -> {
            for (ActionListener l : ls)
                l.actionPerformed(e);
        });
    }

    /**
     * Clicks the tree node of that name in the main window, unless the grid shows its objects
     * already, and waits until it does (clicked again if an earlier drawing came last).
     */
    static void node(String name) throws Exception {
        VxExplorerTree tree = all(Program.mainFrame(), VxExplorerTree.class).get(0);
        long[] clicked = {0};
        if (!Program.waitFor(() -> {
                if (shows(name))
                    return true;
                for (int i = 0; i < tree.getNumRows(); i++) {
                    VxTreeRowData d = (VxTreeRowData) tree.getRowData(i);
                    if (d != null && name.equals(d.getProperties().getName())
                        && System.currentTimeMillis() - clicked[0] > 3000) {
                        int row = i;
                        onEvents(() -> { tree.deselectAllRows(true); tree.selectRow(row, true); });
                        clicked[0] = System.currentTimeMillis();
                    }
                }
                return false;
            }))
            throw new AssertionError("no tree node " + name);
    }

    /** The grid shows the objects of the tree node of that name. */
    static boolean shows(String name) {
        VxExplorerGrid grid = all(Program.mainFrame(), VxExplorerGrid.class).get(0);
        VxTreeRowData d = grid.getNumRows() == 0 ? null : (VxTreeRowData) grid.getRowData(0);
        return d != null && d.getParent() != null && name.equals(d.getParent().getName());
    }

    static List<VxPropsGuiObject> rows() {
        VxExplorerGrid grid = all(Program.mainFrame(), VxExplorerGrid.class).get(0);
        List<VxPropsGuiObject> l = new ArrayList<>();
        for (int i = 0; i < grid.getNumRows(); i++) {
            VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
            if (d != null)
                l.add(d.getProperties());
        }
        return l;
    }

    /** The Volumes grid's volume of that name, once the server has pushed it (else null). */
    static VolumeProps volume(String name) throws Exception {
        VolumeProps[] got = new VolumeProps[1];
        Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (p instanceof VolumeProps && name.equals(p.getName()))
                    got[0] = (VolumeProps) p;
            return got[0] != null;
        });
        return got[0];
    }

    /** Waits until the grid's volume of that name satisfies the test. */
    static boolean becomes(String name, Predicate<VolumeProps> test) throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (p instanceof VolumeProps && name.equals(p.getName()) && test.test((VolumeProps) p))
                    return true;
            return false;
        });
    }

    static boolean goes(String name) throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()))
                    return false;
            return true;
        });
    }

    /** Clicks the grid's row of that name (the Volumes node shown first); returns its object. */
    static VxPropsGuiObject select(String name) throws Exception {
        node("Volumes");
        VxExplorerGrid grid = all(Program.mainFrame(), VxExplorerGrid.class).get(0);
        VxPropsGuiObject[] got = new VxPropsGuiObject[1];
        Program.waitFor(() -> {
            onEvents(() -> {
                for (int i = 0; i < grid.getNumRows(); i++) {
                    VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
                    if (d != null && name.equals(d.getProperties().getName())) {
                        grid.deselectAllRows(true);
                        grid.selectRow(i, true);
                        got[0] = d.getProperties();
                    }
                }
            });
            return got[0] != null;
        });
        if (got[0] == null)
            throw new AssertionError("no row " + name);
        return got[0];
    }

    /** Selects the volume and picks the item ("Mirror > Add...") of the main window's Selected menu. */
    static void selected(String item, String name) throws Exception {
        select(name);
        java.awt.MenuBar bar = Program.mainFrame().getMenuBar();
        pick(bar.getMenu(3), item);
    }

    /** Right-clicks the grid's row of that name and picks the item of its popup menu. */
    static void popup(String item, String name) throws Exception {
        VxPropsGuiObject p = select(name);
        PopupMenu[] menu = new PopupMenu[1];
        onEvents(() -> menu[0] = p.getPopupMenu(all(Program.mainFrame(), VxExplorer.class).get(0).getSelection(),
                                                all(Program.mainFrame(), VxExplorerGrid.class).get(0)));
        pick(menu[0], item);
    }

    /** Picks the item of the main window's menu of that label ("Console", "New > Volume..."). */
    static void menu(String label, String item) throws Exception {
        java.awt.MenuBar bar = Program.mainFrame().getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (label.equals(bar.getMenu(i).getLabel())) {
                pick(bar.getMenu(i), item);
                return;
            }
        throw new AssertionError("no menu " + label);
    }

    /** Picks the enabled item of that label in a menu ("Log > Add..." in a submenu), as a click does. */
    static void pick(Menu menu, String item) {
        MenuItem m = item(menu, item);
        if (m == null)
            throw new AssertionError("no menu item " + item);
        if (!m.isEnabled())
            throw new AssertionError(item + " is disabled");
        if (m instanceof java.awt.CheckboxMenuItem) {
            java.awt.CheckboxMenuItem c = (java.awt.CheckboxMenuItem) m;
            EventQueue.invokeLater(() -> {
                c.setState(!c.getState());
                ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item,
                                            c.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
                for (ItemListener l : c.getItemListeners())
                    l.itemStateChanged(e);
            });
        } else
            fire(m, m.getActionListeners(), item);
    }

    /** The item of that label ("Log > Add..."), or null. */
    static MenuItem item(Menu menu, String item) {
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

    /** Types into the text field that follows the label of that text. */
    static void field(Container w, String label, String text) throws Exception {
        List<Component> l = all(w, Component.class);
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

    /** The text of the field that follows the label of that text. */
    static String text(Container w, String label) {
        List<Component> l = all(w, Component.class);
        for (int i = 0; i < l.size(); i++)
            if (l.get(i) instanceof Label && label.equals(((Label) l.get(i)).getText()))
                for (int k = i + 1; k < l.size(); k++)
                    if (l.get(k) instanceof TextComponent)
                        return ((TextComponent) l.get(k)).getText();
        throw new AssertionError("no field " + label);
    }

    static void press(Container w, String label) throws Exception {
        for (Button b : all(w, Button.class))
            if (label.equals(b.getLabel())) {
                fire(b, b.getActionListeners(), label);
                return;
            }
        throw new AssertionError("no button " + label);
    }

    static void check(Container w, String label, boolean state) throws Exception {
        for (Checkbox c : all(w, Checkbox.class))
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

    /** Clicks the row of the dialog's table that shows the object of that name. */
    static void pickRow(Container w, String name) throws Exception {
        VUpdateGrid g = all(w, VUpdateGrid.class).get(0);
        if (!Program.waitFor(() -> {
                boolean[] done = new boolean[1];
                onEvents(() -> {
                    for (int i = 0; i < g.getNumRows(); i++) {
                        Object d = g.getRowData(i);
                        if (d instanceof VxTreeRowData)
                            d = ((VxTreeRowData) d).getProperties();
                        if (d instanceof VxPropsGuiObject && name.equals(((VxPropsGuiObject) d).getName())) {
                            g.deselectAllRows(true);
                            g.selectRow(i, true);
                            done[0] = true;
                        }
                    }
                });
                return done[0];
            }))
            throw new AssertionError("no row " + name);
    }

    /** The message of the next shown message box of that class (error, question...); closes it unless asked to keep it. */
    static String message(Class<? extends VMessageDialog> type) throws Exception {
        VMessageDialog d = window(type);
        Field f = VMessageDialog.class.getDeclaredField("message");
        f.setAccessible(true);
        String m = (String) f.get(d);
        onEvents(d::dispose);
        return m;
    }

    /** Answers the shown question box of that class with the button of that label; returns its message. */
    static String answer(Class<? extends VMessageDialog> type, String button) throws Exception {
        VMessageDialog d = window(type);
        Field f = VMessageDialog.class.getDeclaredField("message");
        f.setAccessible(true);
        String m = (String) f.get(d);
        press(d, button);
        gone(d);
        return m;
    }

    /** The text of the next shown error box (a message, or an exception's text); closes it. */
    static String error() throws Exception {
        Window[] got = new Window[1];
        Program.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && (w instanceof VErrorDialog || w instanceof VScrollableErrorDialog))
                    got[0] = w;
            return got[0] != null;
        });
        if (got[0] == null)
            throw new AssertionError("no error shown");
        if (got[0] instanceof VErrorDialog)
            return message(VErrorDialog.class);
        StringBuilder b = new StringBuilder();
        for (TextComponent t : all(got[0], TextComponent.class))
            b.append(t.getText());
        onEvents(got[0]::dispose);
        return b.toString();
    }

    /** Clicks the main window's toolbar button of that label. */
    static void toolbar(String label) throws Exception {
        for (VToolbarButton b : all(Program.mainFrame(), VToolbarButton.class))
            if (label.equals(b.getText().trim())) {
                EventQueue.invokeLater(b::doClick);
                return;
            }
        throw new AssertionError("no toolbar button " + label);
    }

    /** The main window's command launcher, shown with Window > Command Launcher if it isn't. */
    static VxCmdLauncherBase launcher() throws Exception {
        if (all(Program.mainFrame(), VxCmdLauncherBase.class).isEmpty())
            menu("Window", "Command Launcher...");
        Program.waitFor(() -> !all(Program.mainFrame(), VxCmdLauncherBase.class).isEmpty());
        return all(Program.mainFrame(), VxCmdLauncherBase.class).get(0);
    }

    /** Clicks the command launcher's row of that object and command. */
    static void launch(String object, String command) throws Exception {
        VxCmdLauncherBase l = launcher();
        for (int i = 0; i < l.getNumRows(); i++)
            if (object.equals(l.getCellValue(i, 1, "cellString")) && command.equals(l.getCellValue(i, 2, "cellString"))) {
                int row = i;
                EventQueue.invokeLater(() -> l.selectCell(row, 1, true));
                return;
            }
        throw new AssertionError("no command " + object + " " + command);
    }

    /** The shown layout window of that volume. */
    static DexFrame dex(String volume) throws Exception {
        return (DexFrame) window(DexFrame.class, w -> ((DexFrame) w).getTitle().matches(".*[\"']" + volume + "[\"'].*"));
    }

    static Window window(Class<? extends Window> type, Predicate<Window> test) throws Exception {
        Window[] got = new Window[1];
        Program.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && test.test(w))
                    got[0] = w;
            return got[0] != null;
        });
        if (got[0] == null)
            throw new AssertionError("no window " + type.getName());
        return got[0];
    }

    /** The line of a dialog's message area (its info or warning message). */
    static String info(Container w) {
        StringBuilder b = new StringBuilder();
        for (VInfoArea a : all(w, VInfoArea.class))
            for (Label l : all(a, Label.class))
                b.append(l.getText());
        return b.toString();
    }
}
