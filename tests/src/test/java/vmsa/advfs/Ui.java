package vmsa.advfs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vmsa.Program;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.util.VUpdateLock;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableObserverImpl;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxTreeRowData;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxExplorerTree;

/**
 * What the AdvFS tests share: the main window's tree and grid, the popup menus of a right click,
 * and the dialogs the jobs open, worked as a user works them (events on the event queue).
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

    static <T extends Component> T find(Container c, Class<T> type) {
        List<T> l = all(c, type);
        return l.isEmpty() ? null : l.get(0);
    }

    static void onEvents(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    static void waitFor(String what, java.util.concurrent.Callable<Boolean> c) throws Exception {
        if (!Program.waitFor(c))
            throw new AssertionError(what);
    }

    static VxExplorerTree tree() {
        return find(Program.mainFrame(), VxExplorerTree.class);
    }

    static int treeRow(int from, String name) {
        VxExplorerTree t = tree();
        for (int i = from; i < t.getNumRows(); i++) {
            VxTreeRowData d = (VxTreeRowData) t.getRowData(i);
            if (d != null && name.equals(d.getProperties().getName()))
                return i;
        }
        return -1;
    }

    /** Opens the tree along the path of node names (each under the one before) and clicks its last node. */
    static int node(String... path) throws Exception {
        int[] row = {-1};
        for (int k = 0; k < path.length; k++) {
            int parent = row[0];
            String name = path[k];
            boolean last = k == path.length - 1;
            waitFor("no tree node " + String.join("/", path), () -> {
                onEvents(() -> {
                    row[0] = treeRow(parent + 1, name);
                    if (row[0] < 0)
                        return;
                    VxTreeRowData d = (VxTreeRowData) tree().getRowData(row[0]);
                    if (last) {
                        tree().deselectAllRows(true);
                        tree().selectRow(row[0], true);
                    } else if (!d.getExpanded())
                        tree().expandRow(row[0]);
                });
                return row[0] >= 0;
            });
        }
        VxExplorerGrid grid = find(Program.mainFrame(), VxExplorerGrid.class);
        waitFor("the grid shows no table", () -> grid.getCurrentTable() != null && !grid.isUpdating());
        return row[0];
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

    /** The grid's object of that name, once it shows (null if it doesn't). */
    static VxPropsGuiObject row(String name) throws Exception {
        VxPropsGuiObject[] got = new VxPropsGuiObject[1];
        Program.waitFor(() -> {
            got[0] = null;
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()))
                    got[0] = p;
            return got[0] != null;
        });
        return got[0];
    }

    /** Waits until the grid's row of that name passes the test. */
    static <T extends VxPropsGuiObject> boolean rowBecomes(String name, Class<T> type,
                                                          java.util.function.Predicate<T> test) throws Exception {
        return Program.waitFor(() -> {
            for (VxPropsGuiObject p : rows())
                if (name.equals(p.getName()) && type.isInstance(p) && test.test(type.cast(p)))
                    return true;
            return false;
        });
    }

    static boolean rowGoes(String name) throws Exception {
        return Program.waitFor(() -> rows().stream().noneMatch(p -> name.equals(p.getName())));
    }

    /** Right-clicks the grid's rows of these names (once all show): their popup menu. */
    static PopupMenu popup(String... names) throws Exception {
        VxExplorerGrid grid = find(Program.mainFrame(), VxExplorerGrid.class);
        PopupMenu[] menu = new PopupMenu[1];
        waitFor("no rows " + String.join(", ", names), () -> {
            // as the grid's own drawing does, so that no redraw comes between finding and clicking
            onEvents(() -> { synchronized (VUpdateLock.getVUpdateLock()) {
                List<Integer> sel = new ArrayList<>();
                for (int i = 0; i < grid.getNumRows(); i++) {
                    VxTreeRowData d = (VxTreeRowData) grid.getRowData(i);
                    if (d != null && Arrays.asList(names).contains(d.getProperties().getName()))
                        sel.add(i);
                }
                if (sel.size() < names.length || grid.getCurrentTable() == null)
                    return;
                grid.deselectAllRows(true);
                for (int i : sel)
                    grid.selectRow(i, true);
                menu[0] = ((VxTreeRowData) grid.getRowData(sel.get(0))).getProperties()
                    .getPopupMenu(find(Program.mainFrame(), VxExplorer.class).getSelection(), grid);
            } });
            return menu[0] != null;
        });
        return menu[0];
    }

    /** Right-clicks the tree node at the path: its popup menu. */
    static PopupMenu treePopup(String... path) throws Exception {
        int row = node(path);
        PopupMenu[] menu = new PopupMenu[1];
        onEvents(() -> menu[0] = ((VxTreeRowData) tree().getRowData(row)).getProperties()
                 .getPopupMenu(find(Program.mainFrame(), VxExplorer.class).getSelection(), tree()));
        return menu[0];
    }

    static MenuItem item(java.awt.Menu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (label.equals(menu.getItem(i).getLabel()))
                return menu.getItem(i);
        throw new AssertionError("no menu item " + label);
    }

    /** Picks the menu item as a click does (the dialog it opens comes up on the event queue). */
    static void pick(java.awt.Menu menu, String label) {
        MenuItem m = item(menu, label);
        if (!m.isEnabled())
            throw new AssertionError(label + " is disabled");
        fire(m, m.getActionListeners(), label);
    }

    static void fire(Object source, ActionListener[] ls, String command) {
        ActionEvent e = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
        EventQueue.invokeLater(() -> {
            for (ActionListener l : ls)
                l.actionPerformed(e);
        });
    }

    static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /** The shown window of that class, once it is up. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        waitFor("no window " + type.getName(), () -> showing(type) != null);
        return showing(type);
    }

    /** Types into the i-th shown text field of the window. */
    static void type(Container w, int i, String text) throws Exception {
        onEvents(() -> all(w, TextComponent.class).get(i).setText(text));
    }

    static void check(Container w, String label) throws Exception {
        for (Checkbox c : all(w, Checkbox.class))
            if (label.equals(c.getLabel())) {
                onEvents(() -> c.setState(true));
                return;
            }
        throw new AssertionError("no check box " + label);
    }

    /** Clicks the button of that label. */
    static void press(Container w, String label) throws Exception {
        for (Button b : all(w, Button.class))
            if (label.equals(b.getLabel())) {
                fire(b, b.getActionListeners(), label);
                return;
            }
        throw new AssertionError("no button " + label);
    }

    /** Answers the question box (Yes). */
    static void yes() throws Exception {
        press(window(vrts.gui.dialogs.VQuestionDialog.class), "Yes");
    }

    /** The message of the next shown message box of that class; closes it. */
    static String message(Class<? extends VMessageDialog> type) throws Exception {
        VMessageDialog d = window(type);
        onEvents(d::dispose);
        return d.getMessage();
    }

    /** The message of the input error box a dialog shows (a Swing option pane); closes it. */
    static String inputError() throws Exception {
        javax.swing.JDialog[] got = new javax.swing.JDialog[1];
        waitFor("no input error", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof javax.swing.JDialog && w.isShowing() && "Input Error".equals(((javax.swing.JDialog) w).getTitle()))
                    got[0] = (javax.swing.JDialog) w;
            return got[0] != null;
        });
        String m = String.valueOf(find(got[0], javax.swing.JOptionPane.class).getMessage());
        onEvents(got[0]::dispose);
        return m;
    }

    /** The tasks of the server's task table (what the task monitor shows): description -> last state. */
    static class Tasks extends VxTableObserverImpl {
        final Map<String, Byte> states = new ConcurrentHashMap<>();

        Tasks() throws Exception {
            setTable(Program.start().vmServer.getVxTaskTable());
            observeChanges(Program.start().getId());
        }

        public void update(VxRemoteTable t, VxTableChanges c) {
            for (int i = 0; i < c.addedSize(); i++)
                states.put(((VxTaskProps) c.getAdded(i)).description, ((VxTaskProps) c.getAdded(i)).state);
            for (int i = 0; i < c.changedSize(); i++)
                states.put(((VxTaskProps) c.getChanged(i)).description, ((VxTaskProps) c.getChanged(i)).state);
        }

        boolean completes(String description) throws Exception {
            return Program.waitFor(() -> states.get(description) != null
                                   && states.get(description) == VxTaskProps.StateComplete);
        }
    }
}
