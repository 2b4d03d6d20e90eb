/*
 * Dialog for deporting a disk group, with DeportDGCP as its content. Each constructor builds the
 * panel and the button row and packs the window; the button handlers pass OK and Apply on to the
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

public class DeportDGDialog extends VxDialog {
    DeportDGCP deportcp;
    VFrame frame;

    public DeportDGDialog() { this(new VFrame()); }


    public DeportDGDialog(VFrame f) {
        super(f, "Deport Disk Group", false, false);
        setTitle(resource.getText("Deport Disk Group"));
        this.frame = f;
        deportcp = new DeportDGCP(this, null);

        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(deportcp);
        pack();
    }

    /*** create a dialog given a current selection **/
    public DeportDGDialog(VFrame f, VxSelection sel) {
        super(f, "Deport Disk Group", false, false);
        setTitle(resource.getText("Deport Disk Group"));
	// A selection whose first entry is not a disk group is dropped, so the browser starts empty
	// rather than holding an unrelated object.
	if(sel != null &&
	 (!(sel.getPropertyAt(0) instanceof DiskGroupProps))) {
	     sel = null;
	}

	this.deportcp = new DeportDGCP(this, sel);
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(deportcp);
        pack();
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dgdeportD.htm");
        setWaitCursor(false);
    }

    protected void okAction (ActionEvent event) {
        setWaitCursor(true);
        // The base okAction runs only when the deport succeeded; on failure the handler just
        // clears the wait cursor.
        if(deportcp.ok() == true) {
            super.okAction(event);
        }
        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent event) {
        setWaitCursor(true);
        deportcp.apply();
        // The base apply step runs even when the deport failed.
        super.applyAction(event);
        setWaitCursor(false);
    }


}
