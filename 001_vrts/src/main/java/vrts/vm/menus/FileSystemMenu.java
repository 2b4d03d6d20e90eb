package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.Cluster;
import vrts.vm.fstasks.FileSystemCheckDialog;
import vrts.vm.fstasks.FileSystemResizeDialog;
import vrts.vm.fstasks.FileSystemSnapshotDialog;
import vrts.vm.fstasks.MountNfsLogDialog;
import vrts.vm.fstasks.UmountNfsLogDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 * Implements the functionality of the  FileSystem
 * menu. This menu gets called for File Systems objects
 * or File System nodes in the tree on the left pane.
 */
public class FileSystemMenu extends VxObjectMenu {

    VxObjectMenuItem
	properties,
	resize, 
	mount, 
	unmount,
	fsck,
	check,
	restore,
	snapshot,
	enable_nfs_log,
	disable_nfs_log;
    /**
     * Built lazily on the first menu-bar build and reused afterwards. Until then setItemsEnabled
     * skips it.
     */
    VMenu accelerator_menu;
    
    protected static VPopupMenu popup = null;

    /**
     * inCluster starts true and changes only when isDEC. Since fsck is enabled only when inCluster
     * is false, fsck stays disabled on every other server.
     */
    private boolean isDEC,inCluster=true;

    public FileSystemMenu(VxClientSession session) { 
	super(session);
	String str;
	//If this is a DEC then some menu items won't apply.

	isDEC = session.getVxServerOS().type == 4;

	if (isDEC) {
	    Cluster clustersvc = session.services.clusterService;
	    try {
		if (clustersvc.isInCluster()) {
		    inCluster = true;
		} else {
		    inCluster = false;
		}
	    } catch (RemoteException e) {
	    }
	}

	if (resize == null ) {
	    str = resource.getText("Resize...");
	    resize = new VxObjectMenuItem(str, str, VShortcutKey.V_Z,this);
	}

	if (unmount == null ) {
	    str = resource.getText("Unmount...");
	    unmount = new VxObjectMenuItem(str, str, this);
	}

	if (snapshot == null ) {
	    str = resource.getText("Snapshot...");
	    snapshot = new VxObjectMenuItem(str, str, this);
	}

	if (fsck == null ) {
	    str = resource.getText("Check...");
	    fsck = new VxObjectMenuItem(str, str, this);
	}

	// Disable is created together with Enable under the same check, so the pair always exists
	// together.
	if (enable_nfs_log == null ) {
	    str = resource.getText("Enable...");
	    enable_nfs_log = new VxObjectMenuItem(str, null, this);
	    disable_nfs_log = new VxObjectMenuItem(resource.getText("Disable..."), null, this);
	}

	if (properties == null ) {
	    str = resource.getText("Properties...");
	    properties = new VxObjectMenuItem(str, str, VShortcutKey.V_P,this);
	}

    }


    /**
     * Returns the popup menu for a selection of file systems. 
     * 
     * @param selection The selection object(VxSelection).
     * @param comp The component which had the selection.
     * @return VPopupMenu The popup menu for this selection.
     */
    public VPopupMenu getPopupMenu(VxSelection selection, Component comp) {

	this.setSelection(selection);
	parentFrame = VGuiUtil.getVFrameParent(comp);

	// popup is static and starts null, so there may be nothing to detach yet.
	if (this.comp != null && popup != null) {
	    this.comp.remove(popup);
	}

	popup = new VPopupMenu();

	popup.setLabel(resource.getText("File Systems"));


	if (!isDEC) {
	    popup.add(resize.getPopupMenuItem());
	}
	popup.add(fsck.getPopupMenuItem());
	popup.add(unmount.getPopupMenuItem());
	if (!isDEC) {
	    popup.add(snapshot.getPopupMenuItem());
	}
	popup.addSeparator();
	popup.add(properties.getPopupMenuItem());

	this.comp = comp;
	this.comp.add(popup);
	setItemsEnabled(this.selection);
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

	this.setSelection(selection);

	parentFrame = VGuiUtil.getVFrameParent(comp);

	str = resource.getText("File Systems");
	if ( str.equals(VxObjectMenu.labelstr) && (comp == this.comp)) {
	    menu.setEnabled(true);
	    return;
	}
	VxObjectMenu.labelstr = str;
	setSelectedLabel(menu, str);
	menu.setEnabled(true);
	menu.removeAllItems();
	menu.setName("FileSystemMenu");

	if (!isDEC) {
	    menu.add(resize.getMenuItem());
	}
	menu.add(fsck.getMenuItem());
	menu.add(unmount.getMenuItem());
	if (!isDEC) {
	    menu.add(snapshot.getMenuItem());
	}
	menu.addSeparator();
	if(accelerator_menu == null) {
	    accelerator_menu = new VMenu(resource.getText("Accelerator"));
	    accelerator_menu.add(enable_nfs_log.getMenuItem());
	    accelerator_menu.add(disable_nfs_log.getMenuItem());
	}
	// The submenu is added only when the server supports the NFS accelerator, but it is built
	// regardless so setItemsEnabled can reach it.
	if(session.services.supportsNFSAccelerator) {
	    menu.add(accelerator_menu);
	    menu.addSeparator();
	}
	menu.add(properties.getMenuItem());
    }

    /**
     * Disables or enables to the list of items, depending on the items(s) 
     * that is/are currently selected. 
     *
     * @param selection The selection object.
     */
    public void setItemsEnabled(VxSelection selection) {
	FileSystemProps fsp;
	String volname;

	if (selection == null) {
	    return;
	}
	// Several file systems selected: every per-filesystem action is turned off, and Properties is
	// left unchanged.
	if (selection.getNumSelected() > 1) {
	    unmount.setEnabled(false);
	    resize.setEnabled(false);
	    fsck.setEnabled(false);
	    snapshot.setEnabled(false);
	    if(accelerator_menu != null) 
		accelerator_menu.setEnabled(false);
	    return;
	}

	VxPropsGuiObject o = selection.getPropertyAt(0);
	if (!(o instanceof FileSystemProps)) {
	    return;
	}

	fsp = (FileSystemProps) o;

	volname = fsp.getVolumeName();

	// Unmount needs a mount point, and Resize needs an underlying volume name.
	if (fsp.mountPoint == null) {
	    unmount.setEnabled(false);
	} else {
	    unmount.setEnabled(true);
	}
	if (volname == null) {
	    resize.setEnabled(false);
	} else {
	    resize.setEnabled(true);
	}
	if (!inCluster)  {
	    String fstype_str = fsp.getFStypeString();
	    // Only reached when inCluster is false. An advfs file system gets no fsck.
	    if  (fstype_str.equals("advfs")) { 
		fsck.setEnabled(false);
	    } else {
		fsck.setEnabled(true);
	    }
	} else {
	    fsck.setEnabled(false);
	}

	// Snapshot needs fstype 2 and a volume. The accelerator below also needs fstype 2 plus a mount
	// point.
	if (fsp.fstype == 2 && volname != null)  {
	    snapshot.setEnabled(true);
	} else {
	    snapshot.setEnabled(false);
	}
	// the accelerator menu only exists once the menu bar has been built
	if(accelerator_menu != null)
	    accelerator_menu.setEnabled(false);
	if(accelerator_menu != null && session.services.supportsNFSAccelerator &&
	   fsp.mountPoint != null && fsp.fstype == 2) {
	    accelerator_menu.setEnabled(true);
	    // Exactly one of Enable and Disable is active, chosen by whether NFS logging is already
	    // on.
	    if(fsp.isNFSlogged()) {
		disable_nfs_log.setEnabled(true);
		enable_nfs_log.setEnabled(false);
	    } else {
		disable_nfs_log.setEnabled(false);
		enable_nfs_log.setEnabled(true);
	    }
	}

    }


    /**
     * The global action handler for this object. The menu actions handle
     * here.
     */
    public void processAction(ActionEvent e) {

	if(properties.findButtonForAction(e)) {
	    showPropertySheets(selection);
	} else if (resize.findButtonForAction(e)) {
	    tDialog = new FileSystemResizeDialog(parentFrame, selection);
	} else if (fsck.findButtonForAction(e)) {
	    tDialog = new FileSystemCheckDialog(parentFrame, selection);
	} else if (snapshot.findButtonForAction(e)) {
	    tDialog = new FileSystemSnapshotDialog(parentFrame, selection);
	} else if (unmount.findButtonForAction(e)) {
	    Object o;
	    FileSystem fsvx;
	    boolean ans;
	    // Only the first selected element is unmounted, after a yes/no confirmation naming its
	    // mount point.
	    Vector v = selection.getSelectionProperties();
	    if (v == null) {
		return ;
	    }
	    o = v.elementAt(0);
	    if (!(o instanceof FileSystemProps)) {
		return;
	    }
	    if (o == null) {
		return;
	    }
	    FileSystemProps fsp  = (FileSystemProps) o;
	    fsvx = fsp.filesystem;
    	    VQuestionDialog dia; 
    	    dia = new VQuestionDialog(parentFrame,
			resource.getText("Unmount File System"),
			resource.getText("Are you sure you want to unmount file system: ")+fsp.mountPoint);
	    dia.setConfirm(true);
	    dia.showHelp(false);
	    dia.setVisible(true);
	    // The answer is read as soon as setVisible returns.
	    ans = dia.isYes();

	    if(ans) {
		try {
		    // An exception from the unmount call is shown in an error dialog.
		    fsvx.umount(session.getVxUserId());
		} catch (Exception ie) {
		    VGuiUtil.displayException(parentFrame, resource, "Unmount File System", ie);
		}
	    }
	} else if (enable_nfs_log.findButtonForAction(e)) {
	    tDialog = new MountNfsLogDialog(parentFrame, selection);
	} else if (disable_nfs_log.findButtonForAction(e)) {
	    tDialog = new UmountNfsLogDialog(parentFrame, selection);
	}
    }
}
