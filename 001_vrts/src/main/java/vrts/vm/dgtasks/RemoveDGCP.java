/*
 * Content panel for a DestroyDGDialog that lets the user pick one disk group and destroys it after
 * confirmation. The constructor builds a single-row browser over the server's disk group table,
 * filling a panel-owned VxSelection. ok() validates that selection and refuses rootdg. It then
 * asks a yes/no question naming the group, and only on Yes calls the destroy service with the
 * group's id and the session user id. apply() runs the same ok() and discards its result.
 */
package vrts.vm.dgtasks;

import java.text.MessageFormat;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxTableGridBrowser;

class RemoveDGCP extends VxContentPanel {
    DestroyDGDialog dialog;
    VxSelection selection;
    VxTableGridBrowser browser;

    RemoveDGCP(DestroyDGDialog dialog, VxSelection selection) {
        super(dialog);
        this.dialog = dialog;

        this.selection = new VxSelection();
        this.selection.setSelection(selection);
        VxRemoteTable vxTable = null;

        // A failed table fetch is reported, and the browser is still created with a null table.
        try {
            vxTable = session.vmServer.getDiskGroupTable();
        } catch (Exception e) {
            showError("Destroy Disk Group", e);
        }

        // Uses the plain VxSelectorFilter, unlike the dedicated filters of the recover and upgrade
        // code.
        browser = new VxTableGridBrowser(this.selection,
                                         new VxSelectorFilter(),
                                         vxTable,
                              VSelectPolicy.SELECT_SINGLE_ROW,
                                         dialog,
                                         this,
                         resource.getText("Disk Group Name:"),
                                         VMGuiUtil.getBrowseFieldLength(),
                                         0,
                                         0,
                         resource.getText("Browse Disk Groups"),
                                         resource.getText("Select a disk group to destroy:"),
                                         false,
                                         "DestroyDG");
        browser.setObjectName(resource.getText("Disk Groups"));
        // disk group namespace
        browser.setNamespace(6);
        validate();
    }

    public boolean ok() {
        if (!browser.processSelection(resource.getText("Disk Groups"), true))
            return false;

        // Only the first element of the selection is read, which matches the single-row selection
        // policy.
        DiskGroupProps dgProp = (DiskGroupProps)
                                        selection.getSelectionProperties().elementAt(0);
        /*
         * Do not allow rootdg to be destroyed
         */
        if (dgProp.name.equals("rootdg")) {
            (new VErrorDialog(new VFrame(),
                              resource.getText("Destroy Disk Group"),
                              resource.getText("You cannot destroy rootdg."))).setVisible(true);
            // Returning false here means no confirmation is asked and no service call is made.
            return false;
        }
        String warningText =
                resource.getText("This will destroy volumes and return the disks to " +
                                 "the free lsm disk pool.\n \nAre you sure you want destroy " +
                                 "disk group {0}?");
        String argString[] = new String[1];
        argString[0] = dgProp.name;
        // MessageFormat puts the group name in place of {0}. For a group named datadg, the
        // question ends "disk group datadg?".
        String confirmMessage = MessageFormat.format(warningText, argString);
        // This local variable shadows the dialog field for the rest of ok().
        VQuestionDialog dialog =
                                       new VQuestionDialog(VGuiUtil.getVFrameParent(this),
                                               VxDialogUtil.createDialogTitle(
                                                       session.server.getHostName(),
                                                       resource.getText("Destroy Disk Group")),
                                               confirmMessage);
        dialog.showHelp(false);
        dialog.setVisible(true);
        // Any answer other than Yes returns false and destroys nothing.
        if (!dialog.isYes())
            return false;

        try {
            session.services.dgService.destroy(dgProp.id, session.getVxUserId());
        } catch (Exception exc) {
            setWaitCursor(false);
            showError(resource.getText("Destroy Disk Group"), exc);
            return false;
        }
        return true;
    }

    public void apply() {
        ok();
    }

}
