/*
 * Hosts a RenameDiskCP panel in a dialog and routes the buttons to it. OK closes the dialog only
 * when the panel's ok() reports success. Apply calls the panel's apply() and then the base apply
 * handling. Help opens the rename-disk help page.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RenameDiskDialog extends VxDialog {

    RenameDiskCP rdcp;


    public RenameDiskDialog() {
	this(new VFrame());
    }


    public RenameDiskDialog(VFrame pframe) {
	super(pframe, "Rename Disk", false, false);
	setTitle(resource.getText("Rename Disk"));
	rdcp = new RenameDiskCP(this, null);
	setVActionPanel(new VActionPanel(true,true,false,true,true));
	setVContentPanel(rdcp);
	pack();
    }


    /**
     * Seeds the panel with the first object of the selection when that object is a DiskProps. A
     * null selection, or an object of any other type, gives the panel no starting disk.
     */
    public RenameDiskDialog(VFrame pframe, VxSelection psel) {
	super(pframe, "Rename Disk", false, false);
	setTitle(resource.getText("Rename Disk"));
	DiskProps dp = null;
	VxPropsGuiObject od=null;

	if(psel != null)
	    od = psel.getPropertyAt(0);

	if(od != null && od instanceof DiskProps)
	    dp = (DiskProps)od;

	rdcp = new RenameDiskCP(this, dp);
	setVActionPanel(new VActionPanel(true,true,false,true,true));
	setVContentPanel(rdcp);
	pack();
    }


    protected void cancelAction(ActionEvent pe) {
	super.cancelAction(pe);
    }


    /**
     * The wait cursor is cleared on both paths, so a failed ok() leaves the dialog open with a
     * normal cursor.
     */
    protected void okAction(ActionEvent pe) {
	setWaitCursor(true);
	if (rdcp.ok()) {
            super.okAction(pe);
	}
	setWaitCursor(false);
    }


    protected void applyAction(ActionEvent pe) {
	setWaitCursor(true);
	rdcp.apply();
	super.applyAction(pe);
	setWaitCursor(false);
    }


    protected void helpAction(ActionEvent pe) {
	setWaitCursor(true);
	VxHelp.showDocument("dskrenameD.htm");
	setWaitCursor(false);
    }
}
