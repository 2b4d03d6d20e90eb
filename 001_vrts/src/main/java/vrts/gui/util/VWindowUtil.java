package vrts.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

/**
 * Passes a change of the colour, font or units preferences down a window: every VComponent
 * in the tree of a container updates itself.
 */
public class VWindowUtil {

    public static void updateComponentTreeColor(Container c) {
	Component[] children = c.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof VComponent)
		((VComponent)children[i]).updateColor();
	    if (children[i] instanceof Container)
		updateComponentTreeColor((Container)children[i]);
	}
    }

    public static void updateComponentTreeFont(Container c) {
	Component[] children = c.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof VComponent)
		((VComponent)children[i]).updateFont();
	    if (children[i] instanceof Container)
		updateComponentTreeFont((Container)children[i]);
	}
    }

    public static void updateComponentTreeUnits(Container c) {
	Component[] children = c.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof VComponent)
		((VComponent)children[i]).updateUnits();
	    if (children[i] instanceof Container)
		updateComponentTreeUnits((Container)children[i]);
	}
    }

    /**
     * Gives the menu bar and all its menus and items the "systemFont" preference. A frame
     * without a menu bar passes null, which is left alone.
     */
    public static void updateMenuTreeFont(MenuBar mb) {
	if (mb == null)
	    return;
	Font f = VUserPreference.getVUserPreference().getFontPreference("systemFont");
	mb.setFont(f);
	for (int i = 0; i < mb.getMenuCount(); i++)
	    updateMenuFont(mb.getMenu(i), f);
    }

    private static void updateMenuFont(Menu m, Font f) {
	m.setFont(f);
	for (int i = 0; i < m.getItemCount(); i++) {
	    MenuItem item = m.getItem(i);
	    if (item instanceof Menu)
		updateMenuFont((Menu)item, f);
	    else
		item.setFont(f);
	}
    }
}
