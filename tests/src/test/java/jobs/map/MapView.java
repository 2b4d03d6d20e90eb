package jobs.map;

import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntSupplier;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;

import jobs.Ui;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VUpdateGrid;
import vrts.vm.voldisk.VolDiskGrid;
import vrts.vm.voldisk.VolDiskView;

/**
 * What the plex, subdisk and map tests share: the disk/volume map, and the clicks on a grid's
 * cells as the grid delivers them.
 */
class MapView {

    /**
     * A left click on a cell of a grid, delivered as the grid delivers it (column counted as in
     * MlGridEvent), under the locks a click's mouse event takes first (the update lock, then the
     * tree lock): a grid event without them can deadlock with the server's changes to the grid.
     * The row is found under them too, so that a redraw can't move it before the click.
     */
    static void click(VUpdateGrid g, int rowType, IntSupplier row, int columnType, int column, boolean shift) throws Exception {
        Ui.onEvents(() -> {
            MlGridEvent e = new MlGridEvent(g, 5014);
            e.rowType = rowType;
            e.columnType = columnType;
            e.column = column;
            e.originalEvent = new MouseEvent(g, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                             shift ? MouseEvent.SHIFT_DOWN_MASK : 0, 1, 1, 1, false);
            synchronized (VUpdateLock.getVUpdateLock()) {
                synchronized (g.getTreeLock()) {
                    e.row = row.getAsInt();
                    g.onGridEvent(e);
                }
            }
        });
    }

    /** A right press (the popup trigger) on a cell of a grid, at a point the grid finds the cell at. */
    static void rightClick(MlGrid g, int rowType, int row, int columnType, int column) throws Exception {
        Point p = Ui.edt(() -> {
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
        Ui.waitFor("no popup", () -> (r[0] = f.get(null)) != old && r[0] != null);
        return (PopupMenu) r[0];
    }

    // ------------------------------------------------------------------ the disk/volume map

    /** Opens the disk/volume map of a disk group from its popup under the main window's Disk Groups. */
    static VolDiskView openMap(String dg) throws Exception {
        Ui.pick(Ui.treePopup("Disk Groups", dg), "Disk/Volume Map...");
        VolDiskView v = Ui.window(VolDiskView.class, w -> dg.equals(w.getDiskGroup()));
        Ui.waitFor("the map shows no disks", () -> grid(v) != null && grid(v).getNumRows() > 0);
        return v;
    }

    static VolDiskGrid grid(VolDiskView v) throws Exception {
        return Ui.edt(() -> Ui.find(v, VolDiskGrid.class, x -> true));
    }

    /** The text of the map's rows (disks, and the subdisks and gaps of expanded disks). */
    static List<String> rows(VolDiskGrid g) throws Exception {
        return Ui.edt(() -> shown(g));
    }

    private static List<String> shown(VolDiskGrid g) {
        List<String> l = new ArrayList<>();
        for (int r = 0; r < g.getNumRows(); r++)
            l.add(((String) g.getCellValue(1, r, 0, 1, "cellString")).trim());
        return l;
    }

    /** The row whose text starts with this name (as the map finds a disk's row). */
    static int row(VolDiskGrid g, String name) throws Exception {
        return Ui.edt(() -> rowNow(g, name));
    }

    private static int rowNow(VolDiskGrid g, String name) {
        List<String> l = shown(g);
        for (int r = 0; r < l.size(); r++)
            if (l.get(r).split(" ")[0].equals(name))
                return r;
        throw new AssertionError(name + " not in the map: " + l);
    }

    /** Clicks the name of a row (selecting its disk or subdisk). */
    static void clickRow(VolDiskGrid g, String name, boolean shift) throws Exception {
        click(g, 1, () -> rowNow(g, name), 0, -1, shift);
    }

    /** The column of a volume of rootdg's map: its volumes by name. */
    static int column(String vol) {
        return Arrays.asList("mirvol", "stripevol", "vol01").indexOf(vol);
    }

    /** Clicks the heading of a volume's column (selecting the volume). */
    static void clickVolume(VolDiskGrid g, String vol) throws Exception {
        click(g, 0, () -> 0, 1, column(vol) + 2, false);
    }

    /** Clicks the arrow of a disk's row (expanding or collapsing its subdisks and gaps). */
    static void clickArrow(VolDiskGrid g, String disk) throws Exception {
        click(g, 1, () -> rowNow(g, disk), 0, -2, false);
    }

    /** The map's Selected menu (its label follows what is selected). */
    static Menu selected(VolDiskView v) {
        return v.getMenuBar().getMenu(1);
    }
}
