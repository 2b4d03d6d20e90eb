/*
 * Dialog content that lets the user pick one volume and loads its layout into the DexFrame's
 * DexWindow. The browser writes into this panel's own copy of the caller's selection, and ok reads
 * the chosen volume from that copy.
 */
package vrts.vm.dex;

import java.util.Vector;

import vrts.gui.util.VFontChanger;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;

class OVContentPanel extends VxContentPanel {

    VxExplorerBrowser browser;
    VxDialog dialog;
    VxSelection selection;

    private VFontChanger fontChange = VFontChanger.getFontChanger();

    public OVContentPanel(VxDialog dialog, VxSelection selection) {
	super(dialog);

	this.dialog = dialog;
	this.selection = new VxSelection();

	this.selection.setSelection(selection);

	browser = new VxExplorerBrowser(	this.selection,
						new DGVolumeHier(),
						VxSelectPolicy.VXSELECT_NONE_SINGLE,
						dialog,
						this,
						resource.getText("Volume Name:"),
						VMGuiUtil.getBrowseFieldLength(),
						0,
						0,
						resource.getText("Browse Volumes"),
						resource.getText("Select the volume to display:"),
						false,
						"DEX", VmBrand.getVmBrand()
				);

	browser.setObjectName(resource.getText("Volumes"));
	browser.setNamespace(2);

	validate();
    }

    public boolean ok() {

	Vector returnvector;

	// A false result from the browser, or an empty selection, returns false before the layout
	// window is touched.
	if (!browser.processSelection(resource.getText("Volumes"), true)) {
	    return false;
	}

	returnvector = selection.getSelectionProperties();
	if(returnvector == null) {
	    return false;
	}

	// Only the first selected volume is used, in line with the single-select policy given to the
	// browser.
	VolumeProps volume = (VolumeProps)returnvector.elementAt(0);

	DexWindow dwin = ((DexFrame)((OpenVolumeDialog)dialog).frame).dw;

	// The window is cleared before the title lookup so the old layout never remains under a new
	// title. The steps setItem, buildTree and calclayout must then run in that order, because each
	// needs what the one before it set.
	dwin.clearall();

	// try to get the current props for the frame window title;
	// if that is not possible, leave the title unchanged
	try {
	    VolumeProps current = session.services.volumeService.getProps(volume.id);
	    if(current != null) {
		((DexFrame)((OpenVolumeDialog)dialog).frame).setFrameTitle(
		    resource.getText("Volume") + " '" +
		    current.name + "' " + 
		    resource.getText("Layout Details"));    
	    }
	}
	catch(Exception e) {
	}

	dwin.setItem(volume.id);
	dwin.buildTree();
	dwin.calclayout();

	return true;
    }
}
