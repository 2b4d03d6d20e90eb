/*
 * Content panel of the import dialog: a browser over the server's table of deported disk groups,
 * plus expert options to start volumes, clear the host ID, force, import shared, and give a new
 * name that may be temporary. The constructor lays the options out in numbered grid rows. ok reads
 * them and asks the maker service to import the first selected group.
 */
package vrts.vm.dgtasks;

import java.awt.GridBagConstraints;
import java.util.Vector;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VCheckbox;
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

class ImportDGCP extends VxContentPanel {
    private VxTableGridBrowser browser;
    private ImportDGDialog dialog;
    private VxSelection selection;
    private VTextField newname;
    private VCheckbox start_t;
    private VCheckbox clear_t;
    private VCheckbox force_t;
    private VCheckbox temp_t;
    private VCheckbox shared_t;

    ImportDGCP(ImportDGDialog dialog, VxSelection sel) {
	super(dialog);
	this.dialog = dialog;
	selection = new VxSelection();
	selection.setSelection(sel);


        // create table view for disk group names
	VxRemoteTable dgTable = null;
	// On failure the error is shown and the browser is built over a null table.
	try {
	    dgTable = session.vmServer.getDeportDGTable();
	}
	catch (Exception err) {
            showError("Import Disk Group", err);
	}
	browser = new VxTableGridBrowser(selection,
			new VxSelectorFilter(),
			dgTable, VSelectPolicy.SELECT_SINGLE_ROW, dialog, this,
			resource.getText("Disk Group Name:"),
			VMGuiUtil.getBrowseFieldLength(), 0, 0,
			resource.getText("Browse Disk Groups"),
			resource.getText("Select a disk group to import:"),false,"ImportDG");
	browser.setObjectName(resource.getText("Disk Groups"));
	browser.setNamespace(10);

        // create "expert options fields" by hand
	VContentPanel cportions = new VContentPanel();
	boolean supportsCVM = session.services.supportsCVM;
	// counter is the next grid row, so rows shift up when the shared checkbox is absent. With
	// cluster support the four checkboxes take rows 0 to 3, the name field row 5 and the temporary
	// checkbox row 6; without it they take rows 0 to 2, 4 and 5.
	int counter = 0;
	start_t  = makecheckbox(cportions,
	                        resource.getText("Start All Volumes"),
				counter++,
				true);
	clear_t  = makecheckbox(cportions,
	                        resource.getText("Clear Host ID"),
				counter++,
				false);
	force_t  = makecheckbox(cportions,
	                        resource.getText("Force Import"),
				counter++,
				false);
	if(supportsCVM) {
	    // The shared checkbox is added whenever the server supports clusters, but enabled only
	    // while a cluster is active; if that check throws, hasCvm stays false and the box is
	    // disabled.
	    shared_t = makecheckbox(cportions,
				    resource.getText("Import Shared"),
				    counter++,
				    false);
	    boolean hasCvm = false;
	    try {
		hasCvm = session.vmServer.hasActiveCluster();
	    }
	    catch(Exception err) {
		showError("Import Disk Group", err);
	    }
	    shared_t.setEnabled(hasCvm);
	}
	else {
	    // Null marks the option as absent; ok then passes false for it.
	    shared_t = null;
	}

	// create a separater
	cportions.placeSeparator(5, 5);
	// Leaves one row index unused before the name field.
	counter++; // at the end of them here

	newname  = makeeditablefield(cportions,
	                        resource.getText("New Name:"),
				counter++);
	temp_t  = makecheckbox(cportions,
	                        resource.getText("Use New Name as Temporary"),
				counter++,
				false);


	VBox box = new VBox(cportions, resource.getText("Expert Options"),
	                    VAlignment.ALIGNMENT_LEFT);
        placeComponent(box, 0, 2, 2, 0);
	validate();
    }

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

    /**
     * Checkboxes sit in column 1, span two cells and align left, so they line up with the text
     * field column of makeeditablefield; state sets the initial check.
     */
    private VCheckbox makecheckbox(VContentPanel cport, String label, int pos,
			boolean state)
    {
	VCheckbox check = new VCheckbox(label, state);
	GridBagConstraints gbc;
	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = pos;
	gbc.gridwidth = 2;
	gbc.anchor = GridBagConstraints.WEST;
	cport.placeComponent(check, gbc);
	return check;
    }



    public boolean ok() {
	// Returns false without importing when the browser rejects the selection or no row is chosen.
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

	// import the selected disk group
	try {
	    DiskGroupProps dgData = (DiskGroupProps) selVec.elementAt(0);
	    // Only the first selected group is imported, each checkbox state going in as a flag and
	    // the shared flag false when that option is absent.
	    session.services.makerService.importDiskGroup(
		dgData.id,
		start_t.getState(),
		clear_t.getState(),
		force_t.getState(),
		(shared_t != null) ? shared_t.getState() : false ,
		newname.getText(),
		temp_t.getState(),
		session.getVxUserId());
	} catch (Exception err) {
	    setWaitCursor(false);
	    showError(resource.getText("Import Disk Group"), err);
	    return false;
	}
	return true;
    }

    /**
     * Apply performs the same import and discards the result.
     */
    public void apply() {
	ok();
    }
}
