/*
 * Builds the Open Volume dialog around an OVContentPanel, which is given either no selection or
 * the caller's VxSelection, and wires the Help, OK and Apply buttons to it. OK and Apply pass the
 * event on to the base dialog only when the panel's ok() returns true. Each action shows a wait
 * cursor while it runs.
 */
package vrts.vm.dex;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

class OpenVolumeDialog extends VxDialog {

    VFrame frame;

    OVContentPanel ovcp;

    public OpenVolumeDialog(VFrame frame) {
        super(frame, "Open Volume", false, false);
        setTitle(resource.getText("Open Volume"));
        this.frame = frame;
        ovcp = new OVContentPanel(this, null);
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(ovcp);
        this.pack();
    }

    /**
     * Unlike the one-argument constructor, this one hands the selection to the panel and does not
     * call setTitle with the resource text.
     */
    public OpenVolumeDialog(VFrame frame, VxSelection vxs) {
        super(frame, "Open Volume", false, false);
        this.frame = frame;
        ovcp = new OVContentPanel(this, vxs);
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(ovcp);
        this.pack();
    }

    protected void helpAction(ActionEvent e) {
        setWaitCursor(true);
        VxHelp.showDocument("volopenD.htm");
        setWaitCursor(false);
    }

    protected void okAction(ActionEvent e) {
        setWaitCursor(true);
        // A false result from the panel stops the event here, so the base dialog's OK handling
        // never runs for rejected input.
        if (ovcp.ok())
            super.okAction(e);
        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        if (ovcp.ok())
            super.applyAction(e);
        setWaitCursor(false);
    }

}
