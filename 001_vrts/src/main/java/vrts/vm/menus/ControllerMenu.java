package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 Menu for disk controllers
 *
 */

public class ControllerMenu extends VxObjectMenu
{
    VxObjectMenuItem properties;

    VxObjectMenuItem make_dg;
    VxObjectMenuItem add_dg;

    /**
     * Shared by all ControllerMenu instances. Each getPopupMenu call detaches it from the previous
     * component before replacing it.
     */
    protected static VPopupMenu popup = null;

    // constructor for controller menu
    public ControllerMenu(VxClientSession session) {
        super(session);

        if (make_dg == null) {
            make_dg = new VxObjectMenuItem(resource.getText("Make Disk Group..."),
                resource.getText("Make Disk Group..."),this);
        }

        if (add_dg == null) {
            add_dg = new VxObjectMenuItem(resource.getText("Add to Disk Group..."),
                resource.getText("Add to Disk Group..."),this);
        }

        if (properties == null) {
            properties = new VxObjectMenuItem(resource.getText("Properties..."),
                resource.getText("Properties..."),
                VShortcutKey.V_P,this);
        }
    }

    // Create the popup menu for the controllers
    public VPopupMenu getPopupMenu(VxSelection selection, Component c) {
        parentFrame = VGuiUtil.getVFrameParent(c);
        setSelection(selection);

        // remove the old popup from the previous component
        if (comp != null && popup != null) {
            comp.remove(popup);
        }
        popup = new VPopupMenu();
        popup.setLabel(resource.getText("Controller"));
        // The popup holds only Properties, which carries the VShortcutKey.V_P shortcut.
        popup.add(properties.getPopupMenuItem());

        comp = c;
        comp.add(popup);

        return popup;
    }

    // modify the properties menu for controllers
    public void changeMenu(VMenu baseMenu, VxSelection selection, Component c) {
        parentFrame = VGuiUtil.getVFrameParent(c);
        setSelection(selection);
        baseMenu.setName("ControllerMenu");
        String label = resource.getText("Controllers");
        // Skips the rebuild when this component already shows the "Controllers" items. comp is set
        // only by getPopupMenu, so a component never given a popup always rebuilds.
        if (label.equals(labelstr) && c == comp) {
            // currently properties menu for this same component
            baseMenu.setEnabled(true);
            return;
        }

        // lets add our menu items, but first lets remove all of
        // the menu items so we can set new ones:
        labelstr = label;
        setSelectedLabel(baseMenu, label);
        baseMenu.setEnabled(true);
        // Clears the menu first so items left by another object type's menu do not remain
        // alongside Properties.
        baseMenu.removeAllItems();
        baseMenu.add(properties.getMenuItem());
    }

    // controller selections have no extra menu items that should
    // be disabled or enabled, so do nothing
    public void setItemsEnabled(VxSelection selection) {
    }

    public void processAction(ActionEvent evt) {
        // Set before dispatch for every action, whichever item fired.
        parentFrame.setWaitCursor(true);

        if (properties.findButtonForAction(evt)) {
            showPropertySheets(selection);
        }
    }
} // end of the controller menu class
