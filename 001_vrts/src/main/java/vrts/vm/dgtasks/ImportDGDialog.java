/*
 * Hosts an ImportDGCP panel in a dialog and routes the OK, Apply and Help buttons to it. OK runs
 * the superclass okAction only when the panel's ok() returns true. Apply calls apply() and always
 * goes on to the superclass.
 */
package vrts.vm.dgtasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class ImportDGDialog extends VxDialog {
    ImportDGCP importcp;

    public ImportDGDialog() {
        this(new VFrame());
    }

    public ImportDGDialog(VFrame parent) {
        super(parent, "Import Disk Group", false, false);
        setTitle(resource.getText("Import Disk Group"));

        importcp = new ImportDGCP(this, null);

        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(importcp);

        pack();
    }

    public ImportDGDialog(VFrame parent, VxSelection selection) {
        super(parent, "Import Disk Group", false, false);
        setTitle(resource.getText("Import Disk Group"));

        // A selection whose first property is not DiskGroupProps is dropped, so the panel is built
        // just as by the parent-only constructor.
        if (selection != null &&
            !(selection.getPropertyAt(0) instanceof DiskGroupProps))
            selection = null;

        importcp = new ImportDGCP(this, selection);

        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(importcp);

        pack();
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dgimportD.htm");
        setWaitCursor(false);
        return;
    }

    protected void okAction(ActionEvent e) {
        setWaitCursor(true);
        // The wait cursor is restored on both paths, including when ok() fails and the superclass
        // step is skipped.
        if (importcp.ok())
            super.okAction(e);
        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        importcp.apply();
        super.applyAction(e);
        setWaitCursor(false);
    }
}
