/*
 * Builds the disk group menus: a popup for the tree view and a main-bar menu. Both offer new
 * volume, disk add and remove, rename, deport, recover, disk/volume map and properties, plus
 * Upgrade when the session supports layered volumes. Both builders store the selection and parent
 * frame. setItemsEnabled then switches items from the number of selected groups and, for a single
 * group, from its DiskGroupProps. processAction finds the item that fired and opens the matching
 * dialog, kept in tDialog, or a query object. Recover and Upgrade choose between the dialog and
 * the query from numSel.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.create.CreateVolumeDialog;
import vrts.vm.dgtasks.DeportDGDialog;
import vrts.vm.dgtasks.RecoverDGDialog;
import vrts.vm.dgtasks.RecoverDGQuery;
import vrts.vm.dgtasks.RenameDGDialog;
import vrts.vm.dgtasks.UpgradeDGDialog;
import vrts.vm.dgtasks.UpgradeDGQuery;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.disktasks.RemoveDiskDialog;
import vrts.vm.voldisk.VolDiskView;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/*
* This is the menu that is displayed when a disk group node is selected
* in the TreeView.
*
 */

public class DiskGroupMenu extends VxObjectMenu
{
    VxObjectMenuItem rename;
    VxObjectMenuItem create_volume;
    VxObjectMenuItem move_volume;
    VxObjectMenuItem add_disk;
    VxObjectMenuItem remove_disk;
    VxObjectMenuItem move_disk;
    VxObjectMenuItem upgrade;
    VxObjectMenuItem voldisk;
    VxObjectMenuItem grow;
    VxObjectMenuItem join;
    VxObjectMenuItem split;
    VxObjectMenuItem enable;
    VxObjectMenuItem disable;
    VxObjectMenuItem recover;
    VxObjectMenuItem properties;

    /**
     * The Add/Remove disk submenu for the main menu; changeMenu creates it when needed and clears
     * it again once it has been added.
     */
    VMenu disk_menu;
    /**
     * Static, so all DiskGroupMenu instances share one popup, replaced on every getPopupMenu call.
     */
    protected static VPopupMenu popup = null;
    /**
     * Each DiskGroupMenu decides this from its own session. upgrade
     * is only created when it was true, which is why every use of upgrade is guarded by it.
     */
    private boolean showUpgrade;

    // constructor for disk group menu
    public DiskGroupMenu(VxClientSession session) {
        super(session);

        // Read once, at construction; later changes to the session's services do not add or drop
        // the Upgrade item.
        showUpgrade = session.services.supportsLayeredVols;

        if (create_volume == null) {
            String label = resource.getText("New Volume...");
            create_volume = new VxObjectMenuItem(label, label, this);
        }

        if (rename == null) {
            String label = resource.getText("Rename...");
            rename = new VxObjectMenuItem(label, label, VShortcutKey.V_N, this);
        }

        if (upgrade == null && showUpgrade) {
            String label = resource.getText("Upgrade");
            upgrade = new VxObjectMenuItem(label, label, this);
        }

        if (voldisk == null) {
            String label = resource.getText("Disk/Volume Map...");
            voldisk = new VxObjectMenuItem(label, label, this);
        }

        if (disable == null) {
            String label = resource.getText("Deport...");
            disable = new VxObjectMenuItem(label, label, this);
        }

        if (properties == null) {
            String label = resource.getText("Properties...");
            properties = new VxObjectMenuItem(label, label, VShortcutKey.V_P, this);
        }

        if (add_disk == null) {
            add_disk = new VxObjectMenuItem(resource.getText("Add..."),
                resource.getText("Add Disk..."),this);
        }

        if (recover == null) {
            String label = resource.getText("Recover");
            recover = new VxObjectMenuItem(label, label, this);
        }

        if (remove_disk == null) {
            remove_disk = new VxObjectMenuItem(resource.getText("Remove..."),
                resource.getText("Remove Disk..."),this);
        }
    }

    // Create the popup menu for the disk groups
    public VPopupMenu getPopupMenu(VxSelection selection, Component c) {
        setSelection(selection);
        parentFrame = VGuiUtil.getVFrameParent(c);

        // remove the old popup from the previous component
        if (comp != null && popup != null) {
            comp.remove(popup);
        }
        popup = new VPopupMenu();
        popup.setLabel(resource.getText("Disk Groups"));

        popup.add(create_volume.getPopupMenuItem());
        popup.addSeparator();
        popup.add(add_disk.getPopupMenuItem());
        popup.add(remove_disk.getPopupMenuItem());
        popup.addSeparator();
        popup.add(rename.getPopupMenuItem());
        // upgrade is null when layered volumes are unsupported, so this check is required before
        // touching it.
        if (showUpgrade) {
            popup.add(upgrade.getPopupMenuItem());
        }
        popup.add(disable.getPopupMenuItem());
        popup.add(recover.getPopupMenuItem());

        popup.addSeparator();
        popup.add(voldisk.getPopupMenuItem());
        popup.add(properties.getPopupMenuItem());

        comp = c;
        comp.add(popup);

        // Runs after the items are added, so the new popup reflects the current selection, for
        // example with Rename off when two groups are selected.
        setItemsEnabled(selection);

        return popup;
    }

    // modify the properties menu for disk groups
    public void changeMenu(VMenu baseMenu, VxSelection selection, Component c) {
        parentFrame = VGuiUtil.getVFrameParent(c);
        setSelection(selection);
        baseMenu.setName("DiskGroupMenu");
        String label = resource.getText("Disk Groups");
        // Same label and same component means the menu is already built, so it is only re-enabled.
        if (label.equals(labelstr) && c == comp) {
            // currently properties menu for this same component
            baseMenu.setEnabled(true);
            return;
        }

        // lets add our menu items, but first lets remove all of
        // the menu items so we can set new ones:
        labelstr = label;
        setSelectedLabel(baseMenu, label);
        baseMenu.removeAllItems();
        baseMenu.setEnabled(true);

        baseMenu.add(create_volume.getMenuItem());
        // Builds the submenu from the add_disk and remove_disk main-menu items.
        if (disk_menu == null) {
            disk_menu = diskMenu();
        }
        baseMenu.add(disk_menu);
        baseMenu.addSeparator();
        baseMenu.add(rename.getMenuItem());
        if (showUpgrade) {
            baseMenu.add(upgrade.getMenuItem());
        }
        baseMenu.add(disable.getMenuItem());
        baseMenu.add(recover.getMenuItem());

        baseMenu.addSeparator();
        baseMenu.add(voldisk.getMenuItem());
        baseMenu.add(properties.getMenuItem());
        // After this reset, setItemsEnabled skips the submenu until changeMenu rebuilds the menu
        // and creates a fresh submenu.
        disk_menu = null;
    }

    // enable/disable menu items for a given selection list
    public void setItemsEnabled(VxSelection selection) {
        if (selection == null)
            return;

        // With two or more groups selected, the single-group actions are turned off, while Upgrade
        // and the disk/volume map stay on because their actions loop over or pass the whole
        // selection.
        if (selection.getNumSelected() > 1) {
            if (disk_menu != null)
                disk_menu.setEnabled(false);
            add_disk.setEnabled(false);
            remove_disk.setEnabled(false);
            create_volume.setEnabled(false);
            rename.setEnabled(false);
            if (showUpgrade) {
                upgrade.setEnabled(true);
            }
            voldisk.setEnabled(true);
        } else {
            // enable the rest of the items
            if (disk_menu != null)
                disk_menu.setEnabled(true);
            add_disk.setEnabled(true);

            // Only the first selected object is examined; with a single group this is that group.
            VxPropsGuiObject obj = selection.getPropertyAt(0);
            // If it is not a DiskGroupProps, the method returns with add_disk on and the remaining
            // items left as they were.
            if(!(obj instanceof DiskGroupProps)) return; // sanity

            DiskGroupProps dg = (DiskGroupProps)obj;
            // A group with one disk or none cannot have a disk removed: numdisks 1 disables
            // Remove, while 2 enables it.
            if (dg.numdisks <= 1)
                remove_disk.setEnabled(false);
            else
                remove_disk.setEnabled(true);

            create_volume.setEnabled(true);
            rename.setEnabled(true);
            if (showUpgrade) {
                // Upgrade is offered only for a group whose current flag is false.
                upgrade.setEnabled(!dg.current);
            }
            voldisk.setEnabled(true);
        }
    }

    public void processAction(ActionEvent evt) {
        if (properties.findButtonForAction(evt)) {
            showPropertySheets(selection);
        } else if (add_disk.findButtonForAction(evt)) {
            tDialog = new AddDiskDialog(parentFrame, selection);
        } else if (remove_disk.findButtonForAction(evt)) {
            // Unlike Add, the remove dialog receives null instead of the selection.
            tDialog = new RemoveDiskDialog(parentFrame, null);
        } else if (create_volume.findButtonForAction(evt)) {
            // Falls back to rootdg when nothing is selected or the last selected property is null.
            // With three groups selected, the name comes from getPropertyAt(2).
            String dg = "rootdg";
            if (numSel > 0) {
                // use last selected node for dg name
                VxPropsGui p = selection.getPropertyAt(numSel-1);
                if (p != null)
                    dg = p.getName();
            }
            tDialog = new CreateVolumeDialog(parentFrame, dg);
        } else if (disable.findButtonForAction(evt)) {
            tDialog = new DeportDGDialog(parentFrame, selection);
        } else if (recover.findButtonForAction(evt)) {
            // With nothing selected, the dialog is opened; otherwise RecoverDGQuery receives the
            // properties of every selected group.
            if (numSel == 0) {
                tDialog = new RecoverDGDialog(parentFrame, selection);
            } else {
                new RecoverDGQuery(session, parentFrame,
                    selection.getSelectionProperties());
            }
        } else if (rename.findButtonForAction(evt)) {
            tDialog = new RenameDGDialog(parentFrame, selection);
        } else if (showUpgrade && upgrade.findButtonForAction(evt)) {
            // With nothing selected, the upgrade dialog is opened with no group; otherwise
            // UpgradeDGQuery receives the selected groups' properties.
            if (numSel == 0) {
                tDialog = new UpgradeDGDialog(parentFrame);
            } else {
                Vector props = selection.getSelectionProperties();
                new UpgradeDGQuery(session, parentFrame,
                        props);
            }
        } else if (voldisk.findButtonForAction(evt)) {
            VxPropsGuiObject props;
            // The count comes from the selection itself, and one VolDiskView window is opened per
            // selected group.
            int count = selection.getNumSelected();
            int i;
            for (i = 0; i < count; i++) {
                props = selection.getPropertyAt(i);
                new VolDiskView(session, parentFrame, props);
            }
        }
    }

    // Disk submenu
    private VMenu diskMenu() {
        VMenu menu = new VMenu(resource.getText("Disk"));
        menu.add(add_disk.getMenuItem());
        menu.add(remove_disk.getMenuItem());

        return menu;
    }
}
