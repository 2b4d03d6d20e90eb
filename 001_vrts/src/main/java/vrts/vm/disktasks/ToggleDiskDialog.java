/*
 * Dialog for taking disks offline or online, chosen by the online flag. True gives the "Offline
 * Disk" title, content panel mode and help page. OK and Apply both run the content panel's ok(),
 * but only OK waits for success before closing. Cancel lets the panel act before the base cancel.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

class ToggleDiskDialog extends VxDialog {

    private ToggleDiskDialogContentPanel m_acp;
    private VActionPanel m_ap;
    /**
     * Same flag that is given to the content panel; here it only chooses the help page.
     */
    private boolean showonline;

    ToggleDiskDialog(VFrame frame, boolean online) {
	this(frame, null, online);
    }

    ToggleDiskDialog(VFrame hframe, VxSelection hsel, boolean online) {
	super(hframe,  (online == true ? "Offline Disk" : "Online Disk"), false, false);
	showonline = online;
	if (online)
	    setTitle(resource.getText("Offline Disk"));
	else
	    setTitle(resource.getText("Online Disk"));
	m_acp = new ToggleDiskDialogContentPanel(hframe, this, hsel, online);
	m_ap = new VActionPanel(true, true, false, true, true);
	setVActionPanel(m_ap);
	// Hands the button panel to the content panel once both exist.
	m_acp.setParentActionPanel(m_ap);
	setVContentPanel(m_acp);
	pack();
    }

    protected void cancelAction(ActionEvent hevent) {
	m_acp.cancel();
	super.cancelAction(hevent);
    }

    protected void okAction(ActionEvent hevent) {
	setWaitCursor(true);
	if (m_acp.ok()) {
	    setWaitCursor(false);
	    super.okAction(hevent);
	}
	setWaitCursor(false);
    }

    protected void applyAction(ActionEvent hevent) {
	setWaitCursor(true);
	m_acp.ok();
	super.applyAction(hevent);
	setWaitCursor(false);
    }

    protected void helpAction(ActionEvent hevent) {
	setWaitCursor(true);
	if (showonline) {
            VxHelp.showDocument("dskofflineD.htm");
	}
        else {
            VxHelp.showDocument("dskonlineD.htm");
        }
	setWaitCursor(false);
    }
}
