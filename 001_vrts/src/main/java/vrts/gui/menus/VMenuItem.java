package vrts.gui.menus;

import java.awt.MenuItem;
import java.awt.MenuShortcut;

/**
 * Menu item of the program's menus, with an optional keyboard shortcut.
 */
public class VMenuItem extends MenuItem {

    public VMenuItem(String label) {
	super(label);
    }

    /**
     * A null shortcut gives an item without one.
     */
    public VMenuItem(String label, MenuShortcut shortcut) {
	super(label, shortcut);
    }
}
