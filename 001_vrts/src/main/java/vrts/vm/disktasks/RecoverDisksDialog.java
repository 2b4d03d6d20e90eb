/*
 * Collects the disks to recover. A multi-select browser over DGAndDiskHier fills a private
 * VxSelection, and applyAction() hands the selected properties to a RecoverDisksQuery, whose
 * constructor runs its query loop. OK closes the dialog only when that hand-off succeeds, while
 * Apply runs the base apply whatever the outcome.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vm.util.DGAndDiskHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;

/**
* This is the dialog that is putup to collect parameters for the task
* <code>recover disks</code>.
* @see RecoverDisksQuery
*/
public class RecoverDisksDialog extends VxDialog {
    //======================================================================
    // Instance Data
    //======================================================================
    VxExplorerBrowser browser;
    VxSelection selection;

    //======================================================================
    // Public Instance Methods
    //======================================================================
    
    public RecoverDisksDialog() {
	this(new VFrame());
    }
    
    public RecoverDisksDialog(VFrame f) {
	// Passes a null selection, so the browser starts from an empty panel-owned selection.
	this(f, null);
    }

    public RecoverDisksDialog(VFrame f, VxSelection selection) {
	super(f, "Recover Disk", false, false);
	setTitle(resource.getText("Recover Disk"));
	VxContentPanel panel = new VxContentPanel(this);
	// The browser writes into this panel-owned selection, which is seeded from the caller's
	// selection.
	this.selection = new VxSelection();
	this.selection.setSelection(selection);
	browser = new VxExplorerBrowser(this.selection, new DGAndDiskHier(),
					VxSelectPolicy.VXSELECT_NONE_MULTI,
					this, panel,
					resource.getText("Disk(s):"),
					VMGuiUtil.getBrowseFieldLength(),
					0, 0, 
					resource.getText("Browse Disks"),
					resource.getText("Select one or more disks to recover:"),
					false, "RecoverDisks",
					VmBrand.getVmBrand());
	browser.setObjectName(resource.getText("disks"));
	browser.setNamespace(5);
	
	panel.validate();
	VActionPanel buts = new VActionPanel(true, true, false, true, true);
	setVContentPanel(panel);
	setVActionPanel(buts);
	this.pack();

    }
    //======================================================================
    // PROTECTED INSTANCE METHODS
    //======================================================================

    protected void applyAction(ActionEvent e) {
	// The boolean result is discarded, so the base apply runs even when nothing valid was
	// selected.
	applyAction();
	super.applyAction(e);
    }

    protected boolean applyAction() {
	// Returning false on a rejected selection stops okAction from closing the dialog.
	if(!browser.processSelection(resource.getText("disks"), true))
	    return false;
	Vector sel = selection.getSelectionProperties();
	if(sel == null) 
	    return false;

	// The query object is not kept; its constructor runs the confirmation loop immediately.
	new RecoverDisksQuery(session,
			      (VFrame)getParent(),
			      sel);
	return true;
    }

    protected void okAction(ActionEvent e) {
	// The dialog closes only when the query was started.
	if(applyAction()) 
	    super.okAction(e);
    }
    
    protected void helpAction(ActionEvent e) {
	setWaitCursor(true);
	VxHelp.showDocument("dskrecoverD.htm");
	setWaitCursor(false);
    }
}
