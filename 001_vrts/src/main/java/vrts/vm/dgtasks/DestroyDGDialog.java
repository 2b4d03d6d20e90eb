/*
 * Dialog for destroying a disk group, with a RemoveDGCP panel as its content. Each constructor
 * builds the panel and the button row and packs the window, and OK and Apply are forwarded to the
 * panel.
 */
package vrts.vm.dgtasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class DestroyDGDialog extends VxDialog {

    RemoveDGCP dvcp;

    public DestroyDGDialog() { this(new VFrame()); }

    /*** destroy one dg ***/
    public DestroyDGDialog(VFrame fr) {
        super(fr, "Destroy Disk Group", false, false);
        setTitle(resource.getText("Destroy Disk Group"));
        dvcp = new RemoveDGCP(this, null);
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(dvcp);
        pack();
    }

    public DestroyDGDialog(VFrame fr, VxSelection sel) {
        super(fr, "Destroy Disk Group", false, false);
        setTitle(resource.getText("Destroy Disk Group"));
	// Only a selection whose first entry is a disk group is passed to the panel; anything else
	// becomes null.
	if(sel != null &&
	 !(sel.getPropertyAt(0) instanceof DiskGroupProps)) {
	     sel = null;
	}
        dvcp = new RemoveDGCP(this, sel);
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(dvcp);
        pack();
    }

    protected void okAction (ActionEvent event) {
        setWaitCursor(true);
        // The base okAction runs only when the panel's ok returns true, while the base applyAction
        // below runs whatever apply did.
        if(dvcp.ok() == true) {
            super.okAction(event);
        }
        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent event) {
        setWaitCursor(true);
        dvcp.apply();
        super.applyAction(event);
        setWaitCursor(false);
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dgdestroyD.htm");
        setWaitCursor(false);
    }

}
