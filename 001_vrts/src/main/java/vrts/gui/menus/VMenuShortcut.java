package vrts.gui.menus;

import java.awt.MenuShortcut;

import vrts.gui.util.VShortcutKey;

/**
 * Keyboard shortcut of a menu item, made from one of the VShortcutKey constants: its key code,
 * with Shift for the _SHIFT constants.
 */
public class VMenuShortcut extends MenuShortcut {

    public VMenuShortcut(VShortcutKey key) {
	super(key.getKeyCode(), key.getModifier());
    }
}
