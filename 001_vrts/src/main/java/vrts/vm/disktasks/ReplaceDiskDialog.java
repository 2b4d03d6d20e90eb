/*
 * Hosts a ReplaceDiskContentPanel in a dialog and routes the buttons to it. OK closes the dialog
 * only when the panel reports a completed replacement. Apply runs the same replacement path and
 * then the base apply handling. Help opens the replace-disk help page.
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

public class ReplaceDiskDialog extends VxDialog {

    ReplaceDiskContentPanel rdcp;


    public ReplaceDiskDialog() {
	this(new VFrame());
    }


    public ReplaceDiskDialog(VFrame pframe) {
	super(pframe, "Replace Disk", false, false);
	setTitle(resource.getText("Replace Disk"));
	rdcp = new ReplaceDiskContentPanel(this, null);
	setVActionPanel(new VActionPanel(true,true,false,true,true));
	setVContentPanel(rdcp);
	pack();
    }


    /**
     * Passes the first selected object to the panel only when it is a DiskProps. Otherwise the
     * panel starts with an empty old-disk field.
     */
    public ReplaceDiskDialog(VFrame pframe, VxSelection psel) {
	super(pframe, "Replace Disk", false, false);
	setTitle(resource.getText("Replace Disk"));
	DiskProps dp = null;
	VxPropsGuiObject od=null;

	if(psel != null)
	    od = psel.getPropertyAt(0);

	if(od != null && od instanceof DiskProps)
	    dp = (DiskProps)od;

	rdcp = new ReplaceDiskContentPanel(this, dp);
	setVActionPanel(new VActionPanel(true,true,false,true,true));
	setVContentPanel(rdcp);
	pack();
    }


    protected void cancelAction(ActionEvent pe) {
	super.cancelAction(pe);
    }


    protected void okAction(ActionEvent pe) {
	setWaitCursor(true);
	if (rdcp.ok()) {
            super.okAction(pe);
	}
	setWaitCursor(false);
    }


    /**
     * Unlike okAction, the base apply step runs whatever apply() returns.
     */
    protected void applyAction(ActionEvent pe) {
	setWaitCursor(true);
	rdcp.apply();
	super.applyAction(pe);
	setWaitCursor(false);
    }


    protected void helpAction(ActionEvent pe) {
	setWaitCursor(true);
	VxHelp.showDocument("dskreplaceD.htm");
	setWaitCursor(false);
    }
}
