/*
 * Builds the disk actions of a volume-management client, both as a right-click popup and as a
 * menu-bar menu, and enables each action from the state of the selected disk objects. The
 * constructor creates the menu items. getPopupMenu and changeMenu arrange those items and store
 * the selection and parent frame that processAction later hands to the dialog it opens. Only
 * getPopupMenu calls setItemsEnabled, so the flags are set when a popup is built. The enabling
 * rules differ for a multi-disk selection and a single disk.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.vm.DiskProps;
import vrts.vm.create.CreateDiskGroupDialog;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.disktasks.EvacuateDiskDialog;
import vrts.vm.disktasks.MirrorDiskDialog;
import vrts.vm.disktasks.OfflineDiskDialog;
import vrts.vm.disktasks.OnlineDiskDialog;
import vrts.vm.disktasks.RecoverDisksDialog;
import vrts.vm.disktasks.RecoverDisksQuery;
import vrts.vm.disktasks.RemoveDiskDialog;
import vrts.vm.disktasks.RenameDiskDialog;
import vrts.vm.disktasks.ReplaceDiskDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

public class DiskMenu extends VxObjectMenu {

    /**
     * Each item is built in the constructor with this menu as its last argument and supplies both
     * a popup entry and a menu-bar entry.
     */
    VxObjectMenuItem
			 add, // add a disk
			 remove, // remove a disk
			 rename, // rename a disk
			 move, online, offline, evacuate,
			 mirror, recover, newdg, replace,
			 properties; 

     /**
      * Static, so one popup reference is shared by every DiskMenu, even though getPopupMenu
      * assigns it through this.
      */
     protected static VPopupMenu popup = null;

    public DiskMenu(VxClientSession session) {
	super(session);
	String str;

	// The items are instance fields, so on a new object every null check passes and each item is
	// created once per construction.
	if (add == null ) {
	    str = resource.getText("Add...");
	    add = new VxObjectMenuItem(str, str, this);
	}
	if (newdg == null ) {
	    str = resource.getText("New Disk Group...");
	    newdg = new VxObjectMenuItem(str, null, this);
	}
	if (remove == null ) {
	    str = resource.getText("Remove...");
	    remove = new VxObjectMenuItem(str, str, this);
	}

	if (rename == null ) {
	    str = resource.getText("Rename...");
	    // Only rename and properties are given a shortcut key.
	    rename = new VxObjectMenuItem(str, str, VShortcutKey.V_N,this);
	}

	if (online == null ) {
	    str = resource.getText("Online...");
	    online = new VxObjectMenuItem(str, str, this);
	}
	if (offline == null ) {
	    str = resource.getText("Offline...");
	    offline = new VxObjectMenuItem(str, str, this);
	}
	if (evacuate == null ) {
	    str = resource.getText("Evacuate...");
	    evacuate = new VxObjectMenuItem(str, str, this);
	}

	if (mirror == null ) {
	    str = resource.getText("Mirror...");
	    mirror = new VxObjectMenuItem(str, str, this);
	}

	if (recover == null ) {
	    str = resource.getText("Recover");
	    recover = new VxObjectMenuItem(str, str, this);
	}
	if (replace == null ) {
	    str = resource.getText("Replace...");
	    replace = new VxObjectMenuItem(str, null, this);
	}

	if (properties == null ) {
	    str = resource.getText("Properties...");
	    properties = new VxObjectMenuItem(str, str, VShortcutKey.V_P,this);
	}

    }

    /**
     * Get the popup menu for a given selection.
     */
    public VPopupMenu getPopupMenu(VxSelection selection, Component comp) {

	this.setSelection(selection);
	parentFrame = VGuiUtil.getVFrameParent(comp);

	// The previous popup is detached from the component it was last added to before a new one
	// replaces it.
	if (this.comp != null) {
	    this.comp.remove(popup);
	}

	this.popup = new VPopupMenu();

	popup.setLabel(resource.getText("Disks"));

	// The popup leaves out the new-disk-group and replace actions that changeMenu adds to the bar
	// menu.
	popup.add(add.getPopupMenuItem());
	popup.add(remove.getPopupMenuItem());
	popup.add(rename.getPopupMenuItem());

	popup.addSeparator();
	popup.add(online.getPopupMenuItem());
	popup.add(offline.getPopupMenuItem());
	popup.addSeparator();
	popup.add(evacuate.getPopupMenuItem());
	popup.add(mirror.getPopupMenuItem());
	popup.add(recover.getPopupMenuItem());
	popup.addSeparator();
	popup.add(properties.getPopupMenuItem());

	// The stored component is what changeMenu compares against to decide whether the bar menu
	// needs rebuilding.
	this.comp = comp;
	this.comp.add(popup);

	// Enabling runs after all items are added, so every entry in the popup reflects the current
	// selection.
	this.setItemsEnabled(this.selection);
	return popup;
    }

    /**
     * Change the menu on the menu bar. 
     *
     * @param menu The menu that is to be changed.
     * @param selection The selection object(VxSelection).
     * @param comp The component that had the Selection.
     */
    public void changeMenu(VMenu menu, VxSelection selection, Component comp) {

	String str;
	this.parentFrame = VGuiUtil.getVFrameParent(comp);
	this.setSelection(selection);
	str = resource.getText("Disks");
	// The label is held in a static field of VxObjectMenu, so this early return happens only when
	// the bar menu already shows the disk items for the same component. The selection and frame
	// were still updated above, so processAction sees the new selection.
	if (str.equals(VxObjectMenu.labelstr) && (comp == this.comp)) {
	    menu.setEnabled(true);
	    return;
	}
	// Storing the label means that switching to another object menu changes it, and the next call
	// here then rebuilds the items.
	VxObjectMenu.labelstr = str;
	setSelectedLabel(menu, str);
	menu.setEnabled(true);

	menu.removeAllItems();

	menu.setName("DiskMenu");
	menu.add(add.getMenuItem());
	menu.add(newdg.getMenuItem());
	menu.add(remove.getMenuItem());
	menu.add(rename.getMenuItem());

	menu.addSeparator();
	menu.add(online.getMenuItem());
	menu.add(offline.getMenuItem());

	menu.addSeparator();
	menu.add(evacuate.getMenuItem());
	menu.add(mirror.getMenuItem());
	menu.add(recover.getMenuItem());
	menu.add(replace.getMenuItem());

	menu.addSeparator();
	menu.add(properties.getMenuItem());

    }


    /**
     * Disables or enables to the list of items, depending on the items(s) 
     * that is/are currently selected. 
     *
     * @param selection The selection object.
     */
    public void setItemsEnabled(VxSelection selection) {
	int i;
	VxPropsGuiObject o;
	DiskProps dp;
	boolean state;

	if (selection == null) {
	    return;
	}

	// The multi-selection branch always returns, so the single-disk rules below run only for zero
	// or one selected objects.
	int numSelected = selection.getNumSelected();
	if (numSelected > 1) { //handle multi-selection
	    rename.setEnabled(false);
	    state = true;
	    // Add and new-disk-group stay enabled only if no selected disk is in any of the six listed
	    // states. For example, if the second of three disks is Deported, the loop breaks at i = 1
	    // and both are disabled. A non-disk object returns at once and leaves the later items
	    // unchanged.
	    for (i = 0; i < numSelected; i++) {
		o = selection.getPropertyAt(i);
		if (!(o instanceof DiskProps)) {
		    return;
		}
		dp = (DiskProps) o;
		if (dp.state == DiskProps.StateImported || 
		    dp.state == DiskProps.StateDeported || 
		    dp.state == DiskProps.StateLocked || 
		    dp.state == DiskProps.StateOffline ||
		    dp.state == DiskProps.StateDisconnected || 
		    dp.state == DiskProps.StateForeignOwned) {
		    state = false;
		    break;
		}
	    }

	    add.setEnabled(state);
	    newdg.setEnabled(state);
	    evacuate.setEnabled(false);
	    mirror.setEnabled(false);
	    // Offline is enabled only if every selected disk avoids states 1, 2, 4, 10 and 12.
	    state = false;
	    // The flag becomes true only after a disk passes the test, so it ends true only if the
	    // loop finishes without a break.
	    for (i = 0; i < numSelected; i++) {
		o = selection.getPropertyAt(i);
		if (!(o instanceof DiskProps)) {
		    return;
		}
		dp = (DiskProps) o;
		if (dp.state == DiskProps.StateOffline ||
		    dp.state == DiskProps.StateNotSetup ||
		    dp.state == DiskProps.StateImported ||
		    dp.state == DiskProps.StateDisconnected ||
		    dp.state == DiskProps.StateForeignOwned) {
		    state = false;
		    break;
		}
		state = true;
	    }
	    offline.setEnabled(state);
	    state = false;
	    // Online needs every selected disk to be Offline; one disk in any other state disables it.
	    for (i = 0; i < numSelected; i++) {
		o = selection.getPropertyAt(i);
		if (!(o instanceof DiskProps)) {
		    return;
		}
		dp = (DiskProps) o;
		if (dp.state != DiskProps.StateOffline) {
		    state = false;
		    break;
		}
		state = true;
	    }
	    online.setEnabled(state);

	    state = false;
	    // Unlike the earlier loops, objects that are not disks are skipped here rather than ending
	    // the method. If no disk is found, recover stays disabled.
	    for (i = 0; i < numSelected; i++) {
		o = selection.getPropertyAt(i);
		if (o instanceof DiskProps) {
		    dp = (DiskProps) o;
		} else {
		    continue;
		}
		if (dp.state == DiskProps.StateImported && 
			dp.publen != dp.unallocated) {
		    state = true;
		    // ??? do we need to check if all disks are from same dg
		} else {
		    state = false;
		    break;
		}
	    }
	    recover.setEnabled(state);


	    // Remove and replace are always disabled when more than one object is selected.
	    remove.setEnabled(false);
	    replace.setEnabled(false);
	    return;

	}
	// A null or non-disk first object returns with every flag left as it was before.
	o = selection.getPropertyAt(0);
	if (o == null) {
	    return;
	}
	if (o instanceof DiskProps) {
	    dp = (DiskProps) o;
	} else {
	    return;
	}

	//Disable rename for multiple selection. 
	//The rename dialog handles one device at a time
	if ((dp.state == DiskProps.StateImported) ||
	    (dp.state == DiskProps.StateDisconnected)) {
	    rename.setEnabled(true);
	} else {
	    rename.setEnabled(false);
	}

	//Enable add if disk is valid.
	if ((dp.state == DiskProps.StateImported) || 
	    (dp.state == DiskProps.StateDeported) ||
	    (dp.state == DiskProps.StateLocked) ||
	    (dp.state == DiskProps.StateOffline)    ||
	    (dp.state == DiskProps.StateDisconnected)     ||
	    (dp.state == DiskProps.StateForeignOwned)) {

	    add.setEnabled(false);
	    newdg.setEnabled(false);
	} else {
	    add.setEnabled(true);
	    newdg.setEnabled(true);
	}

	// Evacuate, mirror and recover share one test: the disk is Imported and its publen differs
	// from unallocated. For example, with publen 1000 and unallocated 1000, all three are
	// disabled.
	if (dp.state == DiskProps.StateImported && 
		dp.publen != dp.unallocated) { //should determine use here
	    evacuate.setEnabled(true); 
	} else {
	    evacuate.setEnabled(false); 
	}

	if (dp.state == DiskProps.StateImported && 
		dp.publen != dp.unallocated) { //should determine use here
	    mirror.setEnabled(true); 
	} else {
	    mirror.setEnabled(false); 
	}

	if (dp.state == DiskProps.StateImported && 
		dp.publen != dp.unallocated) { //should determine use here
	    recover.setEnabled(true); 
	} else {
	    recover.setEnabled(false); 
	}

	if (dp.state == DiskProps.StateOffline) {
	    online.setEnabled(true); 
	} else {
	    online.setEnabled(false); 
	}

	// Offline is enabled for any state other than the five listed, for example Deported or Locked.
	if ((dp.state != DiskProps.StateOffline) &&
	    (dp.state != DiskProps.StateImported) &&
	    (dp.state != DiskProps.StateDisconnected) &&
	    (dp.state != DiskProps.StateNotSetup) &&
	    (dp.state != DiskProps.StateForeignOwned)) {

	    offline.setEnabled(true); 
	} else {
	    offline.setEnabled(false); 
	}


	// A Disconnected disk can be removed only when its publen is 0. With publen 0 remove is
	// enabled; with publen 2048 it is disabled. The other listed states always disable remove.
	if ((dp.state != DiskProps.StateOffline) &&
	    (dp.state != DiskProps.StateNotSetup) &&
	    (dp.state != DiskProps.StateNotInitialized) &&
	    (dp.state != DiskProps.StateLocked) &&
	    ((dp.state != DiskProps.StateDisconnected) || 
	     (dp.publen == 0L)) &&
	    (dp.state != DiskProps.StateDeported) &&
	    (dp.state != DiskProps.StateForeignOwned)) {
	    remove.setEnabled(true); 
	} else {
	    remove.setEnabled(false); 
	}

	// Replace is offered only for a Disconnected disk. This matches the remove rule, which blocks
	// Disconnected disks that still have a nonzero publen.
	if (dp.state == DiskProps.StateDisconnected) {
	    replace.setEnabled(true); 
	} else {
	    replace.setEnabled(false); 
	}
    }

    /**
     * Handle the menu action. 
     * 
     * @param e The ActionEvent.
     */
    public void processAction(ActionEvent e) {

	// The first item that matches the event wins. Each dialog receives the frame and selection
	// stored by getPopupMenu or changeMenu, so one of those must run before an action arrives.
	if (add.findButtonForAction(e)) {
	    tDialog = new AddDiskDialog(parentFrame, selection);
	} else if (newdg.findButtonForAction(e)) {
	    tDialog = new CreateDiskGroupDialog(parentFrame, selection);
	} else if (remove.findButtonForAction(e)) {
	    tDialog = new RemoveDiskDialog(parentFrame, selection);
	} else if (rename.findButtonForAction(e)) {
	    tDialog = new RenameDiskDialog(parentFrame, selection);
	} else if (evacuate.findButtonForAction(e)) {
	    tDialog = new EvacuateDiskDialog(parentFrame, selection);
	} else if (mirror.findButtonForAction(e)) {
	    tDialog = new MirrorDiskDialog(parentFrame, selection);
	} else if (online.findButtonForAction(e)) {
	    tDialog = new OnlineDiskDialog(parentFrame, selection);
	} else if (offline.findButtonForAction(e)) {
	    tDialog = new OfflineDiskDialog(parentFrame, selection);
	} else if (recover.findButtonForAction(e)) {
	    // numSel is not declared in this class. When it is zero a recovery dialog is stored in
	    // tDialog; otherwise a RecoverDisksQuery is built from the session, frame and selection
	    // properties, and nothing is stored.
	    if (numSel == 0) {
		tDialog = new RecoverDisksDialog(parentFrame, selection);
	    } else {
			new RecoverDisksQuery(session, 
			    parentFrame, 
			    selection.getSelectionProperties());
	    }
	} 
	else if (replace.findButtonForAction(e)) {
	    tDialog = new ReplaceDiskDialog(parentFrame, selection);
	} 
	else if (properties.findButtonForAction(e)) {
	    // Properties opens the property sheets for the whole selection instead of creating a task
	    // dialog.
	    showPropertySheets(selection);
	} 
    }
}
