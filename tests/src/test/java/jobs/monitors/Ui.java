package jobs.monitors;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import mlsoft.mct.MlGridEvent;
import vrts.gui.util.VUpdateLock;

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

    /**
     * Presses a key on a component as the keyboard does: pressed, typed (with a character) and
     * released, each dispatched through the focus manager, under the update lock as a click.
     */
    static void key(Component c, int code, char ch) throws Exception {
        onEvents(() -> {
            synchronized (VUpdateLock.getVUpdateLock()) {
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
                if (ch != KeyEvent.CHAR_UNDEFINED)
                    c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                                 KeyEvent.VK_UNDEFINED, ch));
                c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch));
            }
        });
    }

    /** Types the characters of a text into a component, a key each. */
    static void type(Component c, String text) throws Exception {
        for (char ch : text.toCharArray())
            key(c, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
    }

    /** Selects the explorer's Volumes node, then the volume's row of the grid. */
    static void selectVolume(String name) throws Exception {
        node("Volumes");
        select(name);
    }
}
