/*
 * A confirmation dialog whose OK asks the server to rescan for disks under the session's user id.
 * A failure is shown as an error, and the dialog then closes through the base OK handling in
 * either case.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public final class ScanDiskQuestion extends VxDialog {

    public ScanDiskQuestion() {
	this(new VFrame());
    }


    /**
     * The selection argument is not used; this builds the same dialog as the one-argument form.
     */
    public ScanDiskQuestion(VFrame pframe, VxSelection psel) {
	this(pframe);
    }


    public ScanDiskQuestion(VFrame pframe) {
	super(pframe, "Scan disks", false, false);
	setTitle(resource.getText("Scan Disks"));
	parent = pframe;
	VContentPanel acp = new VContentPanel();
	setVActionPanel(new VActionPanel(true,false,false,true,true));
	acp.placeLabel(resource.getText("Click \"Ok\" to begin the scan for new disks"), 1, 1, 0);
	setVContentPanel(acp);
	pack();
    }


    protected void okAction(ActionEvent pe) {
	try {
	    session.vmServer.rescanDisks(session.getVxUserId());
	}
	catch (Exception ne) {
	    // Clears any wait cursor before the error dialog is shown.
	    setWaitCursor(false);
	    showError(resource.getText("Scan Disks"), ne);
	}

	super.okAction(pe);
    }


    protected void helpAction(ActionEvent pe) {
	setWaitCursor(true);
	VxHelp.showDocument("dskscanD.htm");
	setWaitCursor(false);
    }
}
