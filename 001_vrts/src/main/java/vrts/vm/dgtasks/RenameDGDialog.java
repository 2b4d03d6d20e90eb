/*
 * Wraps a RenameDiskGroupCP and maps the dialog buttons onto the panel's doTask(). OK runs the
 * superclass step only when doTask() returns true. Apply runs doTask() and goes on whatever the
 * result. The parent frame is kept in a field and also passed to the panel.
 */
package vrts.vm.dgtasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RenameDGDialog extends VxDialog {
    RenameDiskGroupCP cp;
    VFrame frame;


    public RenameDGDialog() {
        this(new VFrame());
    }


    public RenameDGDialog(VFrame parent) {
        super(parent, "Rename Disk Group", false, false);
        setTitle(resource.getText("Rename Disk Group"));

        frame = parent;

        cp = new RenameDiskGroupCP(parent, this, null);

        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(cp);

        pack();
    }


    public RenameDGDialog(VFrame parent, VxSelection selection) {
        super(parent, "Rename Disk Group", false, false);
        setTitle(resource.getText("Rename Disk Group"));

        // only a disk group selection is passed on
        if (selection != null &&
            !(selection.getPropertyAt(0) instanceof DiskGroupProps))
            selection = null;

        // A dropped selection reaches the panel as null, the same as with the parent-only
        // constructor.
        cp = new RenameDiskGroupCP(parent, this, selection);

        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(cp);

        pack();
    }


    protected void okAction(ActionEvent e) {
        setWaitCursor(true);
        if (cp.doTask())
            super.okAction(e);
        // The wait cursor is cleared on both paths, including when doTask() reports failure.
        setWaitCursor(false);
    }


    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        // The boolean from doTask() is ignored here, so the superclass applyAction runs even after
        // a rejected name or a failed rename.
        cp.doTask();
        super.applyAction(e);
        setWaitCursor(false);
    }


    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dgrenameD.htm");
        setWaitCursor(false);
        return;
    } // helpAction
}
