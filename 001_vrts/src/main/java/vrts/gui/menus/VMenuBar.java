package vrts.gui.menus;

import java.awt.MenuBar;

/**
 * Menu bar of the program's frames.
 */
public class VMenuBar extends MenuBar {

    public VMenuBar() {
	super();
    }
}
