package vrts.gui.menus;

import java.awt.CheckboxMenuItem;

/**
 * Menu item with a check mark, initially unchecked.
 */
public class VCheckboxMenuItem extends CheckboxMenuItem {

    public VCheckboxMenuItem(String label) {
	super(label);
    }
}
