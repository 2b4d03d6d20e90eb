/*
 * Content panel of the deport dialog: a browser to pick one disk group from the server's disk
 * group table, plus optional new-name and new-host fields. ok checks the choice and asks the disk
 * group service to deport that group, and the dialog calls ok and apply from its buttons.
 */
package vrts.vm.dgtasks;

import java.awt.GridBagConstraints;
import java.util.Vector;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxTableGridBrowser;

class DeportDGCP extends VxContentPanel {
    VxTableGridBrowser browser;
    DeportDGDialog dialog;
    VxSelection selection;
    VTextField newname;
    VTextField newhost;

    DeportDGCP(DeportDGDialog dialog, VxSelection sel) {
	super(dialog);
	this.dialog = dialog;
	// The browser writes its choice into this panel's own VxSelection, seeded from the one passed
	// in.
	selection = new VxSelection();
	selection.setSelection(sel);


        // create table view for disk group names
	VxRemoteTable dgTable = null;
	// If the table cannot be fetched, the error is shown and the browser is still built, over a
	// null table.
	try {
	    dgTable = session.vmServer.getDiskGroupTable();
	}
	catch (Exception err) {
            showError("Deport Disk Group", err);
	}
	browser = new VxTableGridBrowser(selection,
			new VxSelectorFilter(),
			dgTable, VSelectPolicy.SELECT_SINGLE_ROW, dialog, this,
			resource.getText("Disk Group Name:"),
			VMGuiUtil.getBrowseFieldLength(), 0, 0,
			resource.getText("Browse Disk Groups"),
			resource.getText("Select a disk group to deport:"),false,"DeportDG");
	browser.setObjectName(resource.getText("Disk Groups"));
	browser.setNamespace(6);

        // create "expert options fields" by hand
	VContentPanel cportions = new VContentPanel();
	newname = makeeditablefield(cportions,
	                    resource.getText("New Name:"),0);
	newhost = makeeditablefield(cportions,
	                    resource.getText("New Host:"),1);
	VBox box = new VBox(cportions, resource.getText("Expert Options"),
	                    VAlignment.ALIGNMENT_LEFT);
        placeComponent(box, 0, 2, 2, 0);
	validate();
    }

    /**
     * Adds a right-aligned label in column 0 and a text field of width 10 in column 1 on the same
     * row, reusing one constraints object, and returns the field so ok can read it.
     */
    private VTextField makeeditablefield(VContentPanel cport, String label, int pos)
    {
        VLabel vlabel = new VLabel(label, 2);
	GridBagConstraints gbc;
	gbc = new GridBagConstraints();
	gbc.gridx = 0; gbc.gridy = pos ; gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.EAST;
	cport.placeComponent(vlabel, gbc);
	// make the text field now and stuff it into the layout here
	VTextField vfield = new VTextField(10);
	gbc.gridx = 1; gbc.gridy = pos; gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.WEST;
	cport.placeComponent(vfield, gbc);
	return vfield;
    }

    public boolean ok() {
	// Returns false without deporting when the browser rejects the selection or no row is chosen.
	if(browser.processSelection(resource.getText("Disk Groups")) == false) {
	    return false;
	}

	Vector selVec = selection.getSelectionProperties();
	if(selVec == null) {
	    return false;
	}

	if(selVec.size() == 0) {
	    // user has not selected correctly here
	    return false ;
	}

	// deport the selected disk group
	try {
	    DiskGroupProps dgData = (DiskGroupProps) selVec.elementAt(0);
	    // Only the first selected entry is deported; the new-name and new-host text is passed as
	    // typed, empty or not.
	    session.services.dgService.deport(
		dgData.id,
		newname.getText(),
		newhost.getText(),
		session.getVxUserId());
	} catch (Exception err) {
	    setWaitCursor(false);
	    showError(resource.getText("Deport Disk Group"), err);
	    return false;
	}
	return true;
    }

    /**
     * Apply runs the same deport and ignores whether it worked.
     */
    public void apply() {
	ok();
    }
}
