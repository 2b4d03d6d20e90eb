package vrts.vm.sdtasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.util.DGSubdiskHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;

///////////////////////////////////////////////////////////////////////////////////
//                                                                               //
// RemoveSubdisksDialog.java: Remove Subdisks dialog                             //
//                                                                               //
///////////////////////////////////////////////////////////////////////////////////
/**
* The Remove Subdisks dialog is used to remove subdisks.
* The following steps are involved in removing subdisks:
* <OL>
* <LI>Call the VxExplorerBrowser to allow the user to select existing subdisks</LI>
* <LI>Call the appropriate remote service method to remove the subdisks.</LI>
* </OL>
*
*/

public class RemoveSubdisksDialog extends VxDialog {

/* Attributes  */
//
/**
* The Explorer browser panel used for selecting subdisks.
*/
    VxExplorerBrowser browser;

    /**
     * Filled by the browser; applyAction reads the chosen subdisks' properties from here.
     */
    VxSelection       selection;

/**
*The constructor creates the necessary GUI and builds the dialog.
*/
    public RemoveSubdisksDialog () {
	this(new VFrame(), null);
    }

    public RemoveSubdisksDialog(VFrame parent) {
	this(parent, null);
    }

    public RemoveSubdisksDialog(VFrame parent, VxSelection selectedObjects) {

	// The untranslated title passed here is replaced by the resource text on the next line.
	super(parent, "Remove Subdisks", false, false);
	setTitle(resource.getText("Remove Subdisks"));

	VxContentPanel cp = new VxContentPanel(this);

	// Create the Explorer browser
	//
        selection = new VxSelection();
	// Pre-selects the objects passed in; null when opened through the shorter constructors, so the
	// user must browse.
	selection.setSelection(selectedObjects);
	browser =
	    new VxExplorerBrowser(selection, new DGSubdiskHier(),
			      VxSelectPolicy.VXSELECT_NONE_MULTI,
			      this, cp, resource.getText("Subdisks:"),
			      VMGuiUtil.getBrowseFieldLength(),
			      resource.getText("Disk Group Name:"),
			      VMGuiUtil.getBrowseFieldLength(),
			      0, 0,
			      resource.getText("Browse Subdisks"),
			      resource.getText("Select the subdisks to be removed:"),
			      false, "RemoveSd",VmBrand.getVmBrand());
	browser.setObjectName(resource.getText("Subdisks"));
   browser.setNamespace(4); // subdisk namespace

        cp.validate();

        VActionPanel ap = new VActionPanel(true, true, false, true, true);

	setVContentPanel(cp);
	setVActionPanel(ap);

	// Paired with deleteObserver in dispose; both must stay so a disposed dialog is no longer
	// notified.
	browser.addObserver(this);

	pack();
    }

    /**
     * The result of applyAction is not checked here, so the base Apply handling runs even when the
     * selection is rejected.
     */
    protected void applyAction(ActionEvent e)   {
        applyAction();
        super.applyAction(e);
    }

    public boolean applyAction() {

	// Verify selection
        //
        if (!browser.processSelection(resource.getText("subdisks"), true)) {
            // Returning false keeps the dialog open so OK does not close it.
            return false; // Try again
        }
	Vector vec = selection.getSelectionProperties();
	if (vec == null) {
	    return false;
	}

	// Launch the query generator, which asks for confirmation and removes
	//
	new RemoveSubdisksQuery(session, (VFrame)getParent(), vec);
	// True only means the query was started; confirmation and removal happen inside
	// RemoveSubdisksQuery, which may still fail per subdisk.
	return true;
    }

   /**
   * OK button pressed
   */
    protected void okAction(ActionEvent ev) {
	// OK closes the dialog only when the removal was started.
	if (applyAction()==true) {
	    super.okAction(ev);
	}
    }

  protected void helpAction(ActionEvent e) {
       setWaitCursor(true);
        VxHelp.showDocument("sdremoveD.htm");
       setWaitCursor(false);
  }

    /**
    * Perform all necessary cleanup.
    */
    public void dispose() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Dispose: " + getClass().getName());
	}
	// Undoes the addObserver call from the constructor before the window is released.
	browser.deleteObserver(this);
	super.dispose();
    }
}
