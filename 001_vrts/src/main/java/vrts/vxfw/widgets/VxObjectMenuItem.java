/*
 * Pairs a menu-bar item and a popup item for one action, both wired to the same VxObjectMenu as
 * listener, so either one reaches its actionPerformed. Either label may be null, in which case
 * that item is not created, and enabling and event matching cover whichever items exist.
 */
package vrts.vxfw.widgets;

import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;

import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VShortcutKey;
import vrts.gui.util.VUserPreference;

////////////////////////////////////////////////////////////////////////
// Allows linkage of an action with a selected and a popup menu item
////////////////////////////////////////////////////////////////////////

public class VxObjectMenuItem {
    /**************************************************************
     *
     * Data Fields
     *
     **************************************************************/
    private VMenuItem pitem, item;

    private String className;

    private VxObjectMenu objectMenu;

    private MenuShortcut shortcut;

    protected static VUserPreference vup = VUserPreference.getVUserPreference();

    /**************************************************************
     *
     * Constructors
     *
     **************************************************************/

    public VxObjectMenuItem(String menuStr, String popupMenuStr,
                    VShortcutKey accel, VxObjectMenu objectMenu) {
        // Both items are built first; the shortcut is attached only to the menu-bar item, never to
        // the popup item.
        this(menuStr, popupMenuStr, objectMenu);
        shortcut = new VMenuShortcut(accel);
        if (item != null && shortcut != null)
            item.setShortcut(shortcut);
    }

    public VxObjectMenuItem(String menuStr, String popupMenuStr,
                    VxObjectMenu objectMenu) {
        this.objectMenu = objectMenu;
        // A null label leaves the item null; the getter then returns null and setEnabled skips it.
        if (popupMenuStr == null)
            pitem = null;
        else {
            pitem = new VMenuItem(popupMenuStr);
            if (pitem != null)
                pitem.addActionListener(objectMenu);
        }
        if (menuStr == null)
            item = null;
        else {
            item = new VMenuItem(menuStr);
            if (item != null)
                item.addActionListener(objectMenu);
        }
    }

    /**************************************************************
     *
     * Public Methods
     *
     **************************************************************/
    public VMenuItem getMenuItem() {
        return item;
    }

    public VMenuItem getPopupMenuItem() {
        return pitem;
    }

    public void setEnabled(boolean flag) {
        if (pitem != null)
            pitem.setEnabled(flag);
        if (item != null)
            item.setEnabled(flag);
    }

    /*
     * Returns true if the button was activated by the actionevent
     */
    public boolean findButtonForAction(ActionEvent ae) {
        // True when the event came from either item; the two matches are separate branches but
        // give the same result, and any other source gives false.
        boolean returnVal = true;
        if (ae.getSource() == pitem) {
            // Pop-up menu selected
        } else if (ae.getSource() == item) {
            // menu item for selected menu selected
        } else {
            returnVal = false;
        } // else

        return returnVal;
    }
}
