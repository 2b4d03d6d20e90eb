package vrts.gui.menus;

import java.awt.Menu;

import vrts.gui.util.VUserPreference;

/**
 * Pull-down menu of the program's menu bars and the base of its menus. Subclasses read the
 * user preferences through vup, which is set once the first menu is built.
 */
public class VMenu extends Menu {

    protected static VUserPreference vup = null;

    /**
     * A menu built with alwaysEnabled true ignores setEnabled(false).
     */
    private boolean alwaysEnabled = false;

    public VMenu(String label) {
	this(label, false);
    }

    public VMenu(String label, boolean alwaysEnabled) {
	super(label);
	this.alwaysEnabled = alwaysEnabled;
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
    }

    public void setEnabled(boolean b) {
	if (alwaysEnabled && !b)
	    return;
	super.setEnabled(b);
    }

    /**
     * Empties the menu, so that it can be filled anew for another selection.
     */
    public void removeAllItems() {
	removeAll();
    }
}
