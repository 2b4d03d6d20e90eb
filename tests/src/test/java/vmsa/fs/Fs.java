package vmsa.fs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import vmsa.Program;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.RequestMonitor;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxCmdLauncherBase;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxExplorerTree;
import vrts.vxfw.util.VxTreeRowData;

/**
 * What the file system tests share: the main window's tree, grid and menus as a user works them,
 * the dialogs they open, and the host's vfstab. Mount points lie under /tmp/fs, since the server
 * makes their directories on this machine.
 */
class Fs {
    static final String MNT = "/tmp/fs/mnt/";

    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                l.add(type.cast(k));
            if (k instanceof Container)
                l.addAll(all((Container) k, type));
        }
        return l;
    }

    /** Starts the program (vmsa.Program) and waits until its main window shows the host's nodes. */
    static void start() throws Exception {
        Program.start();
        assertTrue("no main window", Program.waitFor(() -> Program.mainFrame() != null && tree().getLastRowNumber() > 5));
        drawn();
    }

    static VxExplorerTree tree() {
        return all(Program.mainFrame(), VxExplorerTree.class).get(0);
    }

    static VxExplorerGrid grid() {
        return all(Program.mainFrame(), VxExplorerGrid.class).get(0);
    }

    /** Selects the node of the host's top table of that type (TableProps.AllFileSystems...). */
    static void selectNode(byte type) throws Exception {
        VxExplorerTree t = tree();
        assertTrue("cannot select tree node " + type, Program.waitFor(() -> {
            VxPropsGuiObject s = Program.mainFrame().getVxExplorer().getSelection().getPropertyAt(0);
            if (s instanceof TableProps && ((TableProps) s).getType() == type)
                return drawn();
            drawn();
            for (int r = 0; r <= t.getLastRowNumber(); r++) {
                Object d = t.getRowData(r);
                if (d instanceof VxTreeRowData && ((VxTreeRowData) d).getProperties() instanceof TableProps
                    && ((TableProps) ((VxTreeRowData) d).getProperties()).getType() == type) {
                    int row = r;
                    EventQueue.invokeAndWait(() -> t.selectRow(row, true));
                }
            }
            Thread.sleep(200);
            return false;
        }));
    }

    /**
     * Waits until the grid's rows are drawn (the program draws them in a thread of its own, and a
     * row clicked meanwhile can deadlock it with the menu bar, as a user's quick click could).
     */
    static boolean drawn() throws Exception {
        return Program.waitFor(() -> {
            for (Thread th : Thread.getAllStackTraces().keySet())
                if (th.getName().contains("DrawGrid") && th.isAlive())
                    return false;
            return true;
        });
    }

    /** The object a grid row shows, named by its name, device or mount point; null if none. */
    static VxPropsGuiObject row(String name) {
        VxExplorerGrid g = grid();
        for (int r = 0; r <= g.getLastRowNumber(); r++) {
            Object d = g.getRowData(r);
            VxPropsGuiObject p = d instanceof VxTreeRowData ? ((VxTreeRowData) d).getProperties() : null;
            if (p instanceof FileSystemProps && (name.equals(((FileSystemProps) p).resourceName)
                                                 || name.equals(((FileSystemProps) p).mountPoint)))
                return p;
            if (p instanceof VolumeProps && name.equals(((VolumeProps) p).name))
                return p;
        }
        return null;
    }

    /** The file system the File Systems grid shows for a device or mount point, waiting for it. */
    static FileSystemProps fileSystem(String name) throws Exception {
        selectNode(TableProps.AllFileSystems);
        Program.waitFor(() -> row(name) != null);
        return (FileSystemProps) row(name);
    }

    /** Waits until the File Systems grid no longer shows the device or mount point. */
    static boolean gone(String name) throws Exception {
        selectNode(TableProps.AllFileSystems);
        return Program.waitFor(() -> row(name) == null);
    }

    /**
     * Selects the grid row of the object (a user's click), so that the Selected menu is its menu;
     * again if a redraw of the grid took the selection away.
     */
    static void selectRow(String name) throws Exception {
        assertTrue("no grid row " + name, Program.waitFor(() -> row(name) != null));
        VxExplorerGrid g = grid();
        assertTrue("cannot select " + name, Program.waitFor(() -> {
            VxPropsGuiObject p = row(name);
            if (p != null && Program.mainFrame().getVxExplorer().getSelection().getPropertyAt(0) == p)
                return true;
            drawn();
            EventQueue.invokeAndWait(() -> {
                for (int r = 0; r <= g.getLastRowNumber(); r++) {
                    Object d = g.getRowData(r);
                    if (d instanceof VxTreeRowData && ((VxTreeRowData) d).getProperties() == p) {
                        g.deselectAllRows(false);
                        g.selectRow(r, true);
                    }
                }
            });
            Thread.sleep(200);
            return false;
        }));
    }

    /** The item of the main window's menu bar at that path of labels. */
    static MenuItem item(String... path) {
        MenuBar mb = Program.mainFrame().getMenuBar();
        Menu m = null;
        for (int i = 0; i < mb.getMenuCount(); i++)
            if (mb.getMenu(i).getLabel().equals(path[0]))
                m = mb.getMenu(i);
        MenuItem it = m;
        for (int k = 1; k < path.length && m != null; k++) {
            it = null;
            for (int i = 0; i < m.getItemCount(); i++)
                if (m.getItem(i).getLabel().equals(path[k]))
                    it = m.getItem(i);
            m = it instanceof Menu ? (Menu) it : null;
        }
        return it;
    }

    /** Chooses a menu item or presses a button as the user does: an action event on the event queue. */
    static void click(Object source, String command) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** Chooses the menu item at that path of labels, once it is there and enabled. */
    static void choose(String... path) throws Exception {
        assertTrue("no menu item " + String.join(">", path), Program.waitFor(() -> {
            MenuItem it = item(path);
            return it != null && it.isEnabled();
        }));
        MenuItem it = item(path);
        click(it, it.getActionCommand());
    }

    /** The command launcher's rows (dialog class names), showing it first (Window > Command Launcher). */
    static List<Object> launcherCommands() throws Exception {
        CheckboxMenuItem cl = (CheckboxMenuItem) item("Window", "Command Launcher...");
        if (!cl.getState()) {
            EventQueue.invokeAndWait(() -> cl.setState(true));
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new ItemEvent(cl, ItemEvent.ITEM_STATE_CHANGED, cl.getLabel(), ItemEvent.SELECTED));
        }
        Program.waitFor(() -> launcher() != null);
        List<Object> l = new ArrayList<>();
        for (int r = 0; r <= launcher().getLastRowNumber(); r++)
            l.add(launcher().getRowData(r));
        return l;
    }

    static VxCmdLauncherBase launcher() {
        for (Window w : Window.getWindows())
            for (VxCmdLauncherBase b : all(w, VxCmdLauncherBase.class))
                if (b.isShowing())
                    return b;
        return null;
    }

    /** Starts the command launcher's command of that dialog class (a click on its row). */
    static void launch(String dialogClass) throws Exception {
        int row = launcherCommands().indexOf(dialogClass);
        assertTrue("no command " + dialogClass, row >= 0);
        VxCmdLauncherBase l = launcher();
        EventQueue.invokeLater(() -> l.selectCell(row, 1, true));
    }

    /** The showing window of that class (waiting for it), or null. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        Program.waitFor(() -> find(type) != null);
        return find(type);
    }

    static <T extends Window> T find(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /** The text of the showing message box of that class, closing it; null if none comes. */
    static String message(Class<? extends Window> type) throws Exception {
        Window d = window(type);
        if (d == null)
            return null;
        StringBuilder m = new StringBuilder(d instanceof VMessageDialog ? ((VMessageDialog) d).getMessage() : "");
        for (TextArea t : all(d, TextArea.class))
            m.append(t.getText());
        EventQueue.invokeAndWait(() -> d.dispose());
        return m.toString();
    }

    static List<TextField> fields(Window w) {
        return all(w, TextField.class);
    }

    static void type(TextField f, String text) throws Exception {
        EventQueue.invokeAndWait(() -> f.setText(text));
    }

    static Checkbox checkbox(Window w, String label) {
        for (Checkbox c : all(w, Checkbox.class))
            if (label.equals(c.getLabel()))
                return c;
        return null;
    }

    /** Presses the button with that label (OK, Apply, Yes...). */
    static void press(Window w, String label) {
        for (Button b : all(w, Button.class))
            if (label.equals(b.getLabel()) && b.isShowing()) {
                click(b, b.getActionCommand());
                return;
            }
        throw new AssertionError("no button " + label + " in " + w);
    }

    /** The commands of the tasks the Tasks window (Window > Tasks..., open before them) shows. */
    static List<String> taskCommands() {
        List<String> l = new ArrayList<>();
        RequestMonitor m = find(RequestMonitor.class);
        for (VUpdateGrid g : m == null ? new ArrayList<VUpdateGrid>() : all(m, VUpdateGrid.class))
            for (int r = 0; r <= g.getLastRowNumber(); r++)
                if (g.getRowData(r) instanceof VxTaskProps)
                    l.addAll(((VxTaskProps) g.getRowData(r)).commands);
        return l;
    }

    /** The host's vfstab (the vrts.vfstab setting). */
    static String vfstab() throws Exception {
        return new String(Files.readAllBytes(new File(vrts.util.VRTSProperties.getProperty("vrts.vfstab")).toPath()));
    }

    static void assertTrue(String m, boolean b) {
        org.junit.Assert.assertTrue(m, b);
    }
}
