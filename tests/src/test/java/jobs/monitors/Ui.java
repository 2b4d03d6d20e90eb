package jobs.monitors;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.ArrayList;
import java.util.List;

import mlsoft.mct.MlGridEvent;

/**
 * What the monitor and window tests add to jobs.Ui: the menus of any of the program's frames
 * (monitors, search, layout windows), worked as a user works them, and a double click on a grid row.
 */
class Ui extends jobs.Ui {

    /** The item at that path of labels in the menu bar of a frame. */
    static MenuItem item(Frame f, String... path) {
        MenuBar mb = f.getMenuBar();
        List<Menu> menus = new ArrayList<>();
        for (int i = 0; i < mb.getMenuCount(); i++)
            menus.add(mb.getMenu(i));
        if (mb.getHelpMenu() != null)
            menus.add(mb.getHelpMenu());
        MenuItem it = null;
        for (Menu m : menus)
            if (m.getLabel().equals(path[0]))
                it = m;
        for (int k = 1; k < path.length && it instanceof Menu; k++) {
            Menu m = (Menu) it;
            it = null;
            for (int i = 0; i < m.getItemCount(); i++)
                if (m.getItem(i).getLabel().equals(path[k]))
                    it = m.getItem(i);
        }
        return it;
    }

    /** Chooses a menu item, once the selection has enabled it. */
    static void choose(Frame f, String... path) throws Exception {
        waitFor("no enabled menu item " + String.join(">", path), () -> item(f, path) != null && item(f, path).isEnabled());
        MenuItem it = item(f, path);
        click(it, it.getActionCommand());
    }

    /** The event of a double click on a grid row. */
    static MlGridEvent activate(Object grid, int row) {
        MlGridEvent e = new MlGridEvent(grid, 5017);
        e.row = row;
        return e;
    }

    /** Selects the explorer's Volumes node, then the volume's row of the grid. */
    static void selectVolume(String name) throws Exception {
        node("Volumes");
        select(name);
    }
}
