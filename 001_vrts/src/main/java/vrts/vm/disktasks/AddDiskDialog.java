/*
 * Wraps the AddDiskCP content panel in a dialog that has an action panel. OK and Apply run the
 * panel's doTask, Cancel runs cancelTask, and Help opens the disk-add help page. In modal mode a
 * successful OK only hides the dialog instead of calling the base okAction.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class AddDiskDialog extends VxDialog {

    /**
     * Stays false unless the three-argument constructor sets it; the two-argument one never does.
     */
    private boolean modal = false;
    private AddDiskCP m_acp;
    private VActionPanel m_ap;

    public AddDiskDialog() {
        this(new VFrame(), null, false);
    }

    public AddDiskDialog(VFrame caller) {
        this(caller, null, false);
    }

    public AddDiskDialog(VFrame caller, VxSelection selection, boolean modal) {
        super(caller, "Add Disk(s)", modal, false);
        setTitle(resource.getText("Add Disk(s)"));
        this.modal = modal;
        buildAddDiskDialog(caller, selection);
    }
    
    public AddDiskDialog(VFrame caller, VxSelection selection) {
        super(caller, "Add Disk(s)", false, false);
        setTitle(resource.getText("Add Disk(s)"));
        buildAddDiskDialog(caller, selection);
    }

    private void buildAddDiskDialog(VFrame caller, VxSelection selection) {
        // The content panel is built before the action panel and then linked to it; pack comes
        // last so sizing sees both.
        m_acp = new AddDiskCP(caller, selection, this);
        m_ap = new VActionPanel(true, !modal, false, true, true);
        setVActionPanel(m_ap);
        m_acp.setParentActionPanel(m_ap);
        setVContentPanel(m_acp);
        pack();
    }

    protected void okAction(ActionEvent event) {
        setWaitCursor(true);
        // When doTask fails the dialog stays open and only the wait cursor is reset.
        if (m_acp.doTask()) {
            if (modal) {
                setVisible(false);
                setWaitCursor(false);
                return;
            } else {
                setWaitCursor(false);
                super.okAction(event);
            }
        } else {
            setWaitCursor(false);
        }
    }

    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        // The result of doTask is ignored here, so the base apply action runs even after a failed
        // task.
        m_acp.doTask();
        super.applyAction(e);
        setWaitCursor(false);
    }

    protected void cancelAction(ActionEvent e) {
        m_acp.cancelTask();
        super.cancelAction(e);
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dskaddD.htm");
        setWaitCursor(false);
    }
}
