package vrts.gui.menus;

import java.awt.PopupMenu;

/**
 * Popup menu shown over a component, for example on a right click in a grid.
 */
public class VPopupMenu extends PopupMenu {

    public VPopupMenu() {
	super();
    }
}
