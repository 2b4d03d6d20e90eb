package vmsa.map;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;

import vmsa.Program;
import vrts.gui.dialogs.VBaseDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.dialogs.VTextMessageDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.voldisk.VolDiskGrid;
import vrts.vm.voldisk.VolDiskView;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;

/**
 * What the plex, subdisk and map tests share: acting on windows, buttons, menus and grids as a
 * user does (through their own listeners, on the event queue), and finding what they show.
 */
class Ui {

    /** Runs on the event queue and waits for it. */
    static <T> T edt(Callable<T> c) throws Exception {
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

    /** Waits up to 20 s for a showing window that matches. */
    static <W extends Window> W window(Class<W> type, Predicate<W> p) throws Exception {
        Object[] found = new Object[1];
        Program.waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && p.test(type.cast(w))) {
                    found[0] = w;
                    return true;
                }
            return false;
        });
        if (found[0] == null)
            throw new AssertionError("no window " + type.getSimpleName() + " showing");
        return type.cast(found[0]);
    }

    static <W extends Window> W window(Class<W> type) throws Exception {
        return window(type, w -> true);
    }

    /** A message dialog (question, warning, error) that shows up, other than those given. */
    static VBaseDialog message(Window... not) throws Exception {
        return window(VBaseDialog.class, w -> (w instanceof VMessageDialog || w instanceof VTextMessageDialog)
                      && !java.util.Arrays.asList(not).contains(w));
    }

    /** The message a message dialog shows. */
    static String text(VBaseDialog d) throws Exception {
        return d instanceof VMessageDialog ? ((VMessageDialog) d).getMessage() : edt(() -> texts(d)).trim();
    }

    /** Presses the button with this label in the window, as a click does. */
    static void press(Container w, String label) throws Exception {
        Button b = edt(() -> find(w, Button.class, x -> label.equals(x.getLabel()) && x.isShowing()));
        if (b == null)
            throw new AssertionError("no button " + label + " in " + w);
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    /** Answers a message dialog with one of its buttons and waits until it has gone. */
    static void answer(Window d, String label) throws Exception {
        press(d, label);
        if (!Program.waitFor(() -> !d.isShowing()))
            throw new AssertionError(label + " did not close " + d);
    }

    /** The first component of a type that matches, depth first. */
    static <C extends Component> C find(Container c, Class<C> type, Predicate<C> p) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && p.test(type.cast(k)))
                return type.cast(k);
            if (k instanceof Container) {
                C r = find((Container) k, type, p);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** Every label and text field text in a window, one a line. */
    static String texts(Container c) {
        StringBuilder b = new StringBuilder();
        List<Component> all = new ArrayList<>();
        collect(c, all);
        for (Component k : all)
            if (k instanceof Label)
                b.append(((Label) k).getText()).append('\n');
            else if (k instanceof TextComponent)
                b.append(((TextComponent) k).getText()).append('\n');
        return b.toString();
    }

    /** The first text field after the label with this text, in the order of the window's components. */
    static TextComponent field(Container c, String label) throws Exception {
        return edt(() -> {
            List<Component> all = new ArrayList<>();
            collect(c, all);
            boolean seen = false;
            for (Component k : all)
                if (k instanceof Label && label.equals(((Label) k).getText()))
                    seen = true;
                else if (seen && k instanceof TextComponent)
                    return (TextComponent) k;
            throw new AssertionError("no field " + label);
        });
    }

    /** Types a text into the field after a label (replacing what it held). */
    static void type(Container c, String label, String text) throws Exception {
        TextComponent t = field(c, label);
        edt(() -> {
            t.setText(text);
            return null;
        });
    }

    static void collect(Container c, List<Component> all) {
        for (Component k : c.getComponents()) {
            all.add(k);
            if (k instanceof Container)
                collect((Container) k, all);
        }
    }

    /** The menu item with this label in a menu or its sub-menus. */
    static MenuItem item(Menu m, String label) {
        for (int i = 0; i < m.getItemCount(); i++) {
            MenuItem it = m.getItem(i);
            if (label.equals(it.getLabel()))
                return it;
            if (it instanceof Menu) {
                MenuItem r = item((Menu) it, label);
                if (r != null)
                    return r;
            }
        }
        return null;
    }

    /** The menu of a frame's menu bar with this label. */
    static Menu menu(Frame f, String label) {
        MenuBar mb = f.getMenuBar();
        for (int i = 0; i < mb.getMenuCount(); i++)
            if (label.equals(mb.getMenu(i).getLabel()))
                return mb.getMenu(i);
        return null;
    }

    /** Chooses an enabled menu item, as a click on it does (on the event queue, not waiting). */
    static void choose(MenuItem it) {
        if (it == null || !it.isEnabled())
            throw new AssertionError("menu item " + (it == null ? "missing" : it.getLabel() + " disabled"));
        EventQueue.invokeLater(() -> {
            for (ActionListener l : it.getActionListeners())
                l.actionPerformed(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, it.getActionCommand()));
        });
    }

    /**
     * The Selected menu that an object's props build for a selection of these objects (as the
     * main window and the layout window build theirs), with its items enabled for it.
     */
    static VMenu selectedMenu(Component where, VxPropsGuiObject... objs) throws Exception {
        return edt(() -> {
            VxSelection sel = new VxSelection();
            for (VxPropsGuiObject o : objs)
                sel.addSelection(o);
            VMenu m = new VMenu("Selected");
            objs[0].changeSelectedMenu(m, sel, where).setItemsEnabled(sel);
            return m;
        });
    }

    /** A left click on a cell of a grid, delivered as the grid delivers it (column counted as in MlGridEvent). */
    static void click(VUpdateGrid g, int rowType, int row, int columnType, int column, boolean shift) throws Exception {
        edt(() -> {
            MlGridEvent e = new MlGridEvent(g, 5014);
            e.rowType = rowType;
            e.row = row;
            e.columnType = columnType;
            e.column = column;
            e.originalEvent = new MouseEvent(g, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                             shift ? MouseEvent.SHIFT_DOWN_MASK : 0, 1, 1, 1, false);
            g.onGridEvent(e);
            return null;
        });
    }

    /** A right press (the popup trigger) on a cell of a grid, at a point the grid finds the cell at. */
    static void rightClick(MlGrid g, int rowType, int row, int columnType, int column) throws Exception {
        Point p = edt(() -> {
            for (int y = 1; y < g.getHeight(); y += 2)
                for (int x = 1; x < g.getWidth(); x += 4) {
                    MlGridPos c = g.XYToRowColumn(x, y);
                    if (c != null && c.rowType == rowType && c.row == row && c.columnType == columnType
                        && c.column == column)
                        return new Point(x, y);
                }
            return null;
        });
        if (p == null)
            throw new AssertionError("cell not shown");
        EventQueue.invokeLater(() -> g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3)));
    }

    /**
     * Right-clicks a cell of a grid and returns the popup menu that the object menu class
     * (PlexMenu, SubdiskMenu...) built and showed for it.
     */
    static PopupMenu popup(Class<?> menu, MlGrid g, int rowType, int row, int columnType, int column) throws Exception {
        Field f = menu.getDeclaredField("popup");
        f.setAccessible(true);
        Object old = f.get(null);
        rightClick(g, rowType, row, columnType, column);
        Object[] r = new Object[1];
        if (!Program.waitFor(() -> (r[0] = f.get(null)) != old && r[0] != null))
            throw new AssertionError("no popup");
        return (PopupMenu) r[0];
    }

    // ------------------------------------------------------------------ the disk/volume map

    /** Opens the disk/volume map of a disk group from the main window's Selected menu. */
    static VolDiskView openMap(VxClientSession s, String dg) throws Exception {
        DiskGroupProps p = (DiskGroupProps) s.vmServer.findObjectProps("", dg, 6);
        choose(item(selectedMenu(Program.mainFrame(), p), "Disk/Volume Map..."));
        VolDiskView v = window(VolDiskView.class, w -> dg.equals(w.getDiskGroup()));
        if (!Program.waitFor(() -> grid(v) != null && grid(v).getNumRows() > 0))
            throw new AssertionError("the map shows no disks");
        return v;
    }

    static VolDiskGrid grid(VolDiskView v) throws Exception {
        return edt(() -> find(v, VolDiskGrid.class, x -> true));
    }

    /** The text of the map's rows (disks, and the subdisks and gaps of expanded disks). */
    static List<String> rows(VolDiskGrid g) throws Exception {
        return edt(() -> {
            List<String> l = new ArrayList<>();
            for (int r = 0; r < g.getNumRows(); r++)
                l.add(((String) g.getCellValue(1, r, 0, 1, "cellString")).trim());
            return l;
        });
    }

    /** The row whose text starts with this name (as the map finds a disk's row). */
    static int row(VolDiskGrid g, String name) throws Exception {
        List<String> l = rows(g);
        for (int r = 0; r < l.size(); r++)
            if (l.get(r).split(" ")[0].equals(name))
                return r;
        throw new AssertionError(name + " not in the map: " + l);
    }

    /** Clicks the name of a row (selecting its disk or subdisk). */
    static void clickRow(VolDiskGrid g, String name, boolean shift) throws Exception {
        click(g, 1, row(g, name), 0, -1, shift);
    }

    /** Clicks the arrow of a disk's row (expanding or collapsing its subdisks and gaps). */
    static void clickArrow(VolDiskGrid g, String disk) throws Exception {
        click(g, 1, row(g, disk), 0, -2, false);
    }

    /** The map's Selected menu (its label follows what is selected). */
    static Menu selected(VolDiskView v) {
        return v.getMenuBar().getMenu(1);
    }
}
