/*
 * Builds the System menu of disk and disk group commands and opens the matching dialog when one is
 * chosen. getPopupMenu and changeMenu lay out the same five items in the same order, with Destroy
 * set apart by a separator. setItemsEnabled switches all five together by the server's
 * isVoldActive answer. processAction uses the parent frame stored when a menu was built, and keeps
 * the opened dialog in tDialog.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.vm.create.CreateDiskGroupDialog;
import vrts.vm.dgtasks.DeportDGDialog;
import vrts.vm.dgtasks.DestroyDGDialog;
import vrts.vm.dgtasks.ImportDGDialog;
import vrts.vm.disktasks.ScanDiskQuestion;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
* Toplevel menus
* Subclass of VxObjectMenu
* @see		VxObjectMenu
*/
public class TopMenu extends VxObjectMenu
{
	VxObjectMenuItem	
		rescan_disks, // Scan disks (for vxvm system)
		create_dg, // Create a new disk group
		import_dg, // Import an existing disk group 
		destroy_dg, // Destroy an existing disk group
		deport_dg; // Deport a disk group
	
	/**
	 * Static, so all TopMenu instances share it; each getPopupMenu call replaces it.
	 */
	protected static VPopupMenu popup=null;

	public TopMenu(VxClientSession s) 
	{
		super(s);
		if(rescan_disks == null) {
			String	name = resource.getText("Scan Disks ...");
			rescan_disks = new VxObjectMenuItem(name,name,this);
		}
		if(create_dg == null) {
			String	name = resource.getText("New Disk Group...");
			create_dg = new VxObjectMenuItem(name,name,this);
		}
		if(import_dg == null) {
			String	name = resource.getText("Import Disk Group...");
			import_dg = new VxObjectMenuItem(name,name,this);
		}
		if(destroy_dg == null) {
			String	name = resource.getText("Destroy Disk Group...");
			destroy_dg = new VxObjectMenuItem(name,name,this);
		}
		if(deport_dg == null) {
			String	name = resource.getText("Deport Disk Group...");
			deport_dg = new VxObjectMenuItem(name,name,this);
		}
	}

        public VPopupMenu getPopupMenu(VxSelection sel, Component comp) 
	{
		setSelection(sel);
		parentFrame = VGuiUtil.getVFrameParent(comp);
		// Detaches the previous popup from its component before a new one is built and attached.
		if (this.comp != null && popup != null)
			this.comp.remove(popup);
		popup = new VPopupMenu();
		popup.setLabel(resource.getText("System"));
		popup.add(rescan_disks.getPopupMenuItem());
		popup.add(create_dg.getPopupMenuItem());
		popup.add(deport_dg.getPopupMenuItem());
		popup.add(import_dg.getPopupMenuItem());
		popup.addSeparator();
		popup.add(destroy_dg.getPopupMenuItem());
		this.comp = comp;
		this.comp.add(popup);
		// Enable states are not set here; they are left to setItemsEnabled.
		return popup;
        }

	public void changeMenu(VMenu menu, 
			   VxSelection sel, 
			   Component comp) 
	{
		parentFrame = VGuiUtil.getVFrameParent(comp);
		setSelection(sel);
		String tempStr = resource.getText("System");
		// The same label and the same component mean the menu is already built, so only the
		// selection and frame are refreshed.
		if (tempStr.equals(labelstr) && comp == this.comp) {
			menu.setEnabled(true);
			return;
		}
		labelstr = tempStr;
		setSelectedLabel(menu, labelstr);
		menu.setEnabled(true);
		menu.removeAllItems();
		menu.setName("TopMenu");
		menu.add(rescan_disks.getMenuItem());
		menu.add(create_dg.getMenuItem());
		menu.add(deport_dg.getMenuItem());
		menu.add(import_dg.getMenuItem());
		menu.addSeparator();
		menu.add(destroy_dg.getMenuItem());
	}

        public void setItemsEnabled(VxSelection sel) 
	{
		try {
			// Queries the current client session instead of the one given to the constructor; this
			// one remote answer switches all five items.
			if(VxClient.getSession().vmServer.isVoldActive()) {
				rescan_disks.setEnabled(true);
				create_dg.setEnabled(true);
				deport_dg.setEnabled(true);
				import_dg.setEnabled(true);
				destroy_dg.setEnabled(true);
			} else {
				rescan_disks.setEnabled(false);
				create_dg.setEnabled(false);
				deport_dg.setEnabled(false);
				import_dg.setEnabled(false);
				destroy_dg.setEnabled(false);
			}
		} catch (RemoteException ex) {
			// leave the items as they are when the server can't be reached
		}
	}

	/**
	 * Only the scan dialog's construction is guarded; an exception there is shown through the
	 * frame's error display with a Rescan Disks title.
	 */
	public void processAction(ActionEvent e) 
	{
		if (rescan_disks.findButtonForAction(e)) {
			try {
				tDialog = new ScanDiskQuestion(parentFrame);
			} catch (Exception ex) {
				parentFrame.showError(resource,VxDialogUtil.createDialogTitle(session,resource,"Rescan Disks"),ex);
			}
			return;
		}
		if(create_dg.findButtonForAction(e)) {
			tDialog = new CreateDiskGroupDialog(parentFrame);
			return;
		}
		if(import_dg.findButtonForAction(e)) {
			tDialog = new ImportDGDialog(parentFrame);
			return;
		}
		if(destroy_dg.findButtonForAction(e)) {
			// Destroy and deport dialogs are given null as their second argument, unlike the other
			// dialogs, which take only the frame.
			tDialog = new DestroyDGDialog(parentFrame,null);
			return;
		}
		if(deport_dg.findButtonForAction(e)) {
			tDialog = new DeportDGDialog(parentFrame,null);
			return;
		}
	}
}
