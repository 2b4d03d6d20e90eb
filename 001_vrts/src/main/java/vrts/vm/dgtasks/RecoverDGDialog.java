/*
 * Lets the user pick one or more disk groups in a table browser and passes them to a
 * RecoverDGQuery, which asks for confirmation and runs the recovery. The dialog owns a VxSelection
 * that the browser fills. applyAction() validates that selection, reads its properties and starts
 * the query. OK runs the superclass step only when applyAction() returns true, while Apply always
 * goes on to the superclass.
 */
package vrts.vm.dgtasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxTableGridBrowser;

public class RecoverDGDialog extends VxDialog {
    VxTableGridBrowser browser;
    VxSelection selection;

    public RecoverDGDialog() {
        this(new VFrame());
    }

    public RecoverDGDialog(VFrame parent) {
        this(parent, null);
    }

    public RecoverDGDialog(VFrame parent, VxSelection selection) {
        super(parent, "Recover Disk Group", false, false);
        setTitle(resource.getText("Recover Disk Group"));

        VxContentPanel betweenPanel = new VxContentPanel(this);

        // The browser works on this dialog-owned VxSelection, which is created even when the
        // argument is null and is then set from it.
        this.selection = new VxSelection();
        this.selection.setSelection(selection);

        VxRemoteTable vxTable = null;

        // If the table cannot be fetched, the error is shown and the browser is still built with a
        // null table.
        try {
            vxTable = session.vmServer.getDiskGroupTable();
        } catch (Exception e) {
            showError("Recover Disk Group", e);
        }

        // RecoverDGSelectorFilter limits the listed nodes to DiskGroupProps, and
        // SELECT_MULTIPLE_ROW allows several groups to be chosen.
        browser = new VxTableGridBrowser(this.selection,
                                         new RecoverDGSelectorFilter(),
                                         vxTable,
                            VSelectPolicy.SELECT_MULTIPLE_ROW,
                                         this,
                                         betweenPanel,
                         resource.getText("Disk Group(s):"),
                                         VMGuiUtil.getBrowseFieldLength(),
                                         0,
                                         0,
                         resource.getText("Browse Disk Groups"),
                                         resource.getText("Select one or more disk groups to recover:"),
                                         false,
                                         "RecoverDG");
        browser.setObjectName(resource.getText("disk groups"));
        // disk group namespace
        browser.setNamespace(6);

        betweenPanel.validate();

        VActionPanel actPanel = new VActionPanel(true, true, false, true,
                                                 true);

        setVContentPanel(betweenPanel);
        setVActionPanel(actPanel);
        pack();

    }

    protected void applyAction(ActionEvent e) {
        applyAction();
        super.applyAction(e);
    }

    /**
     * Returns false, and starts no query, when the browser rejects the selection or the selection
     * has no properties. Otherwise the query runs from its constructor.
     */
    protected boolean applyAction() {
        if (!browser.processSelection(resource.getText("disk groups"), true))
            return false;

        Vector selectionProperties = selection.getSelectionProperties();
        if (selectionProperties == null)
            return false;

        /* Create the RecoverDGQuery */
        new RecoverDGQuery(session, (VFrame) getParent(),
                            selectionProperties);
        return true;
    }

    /**
     * Shares applyAction() with Apply, so both buttons validate the same way.
     */
    protected void okAction(ActionEvent e) {
        if (applyAction() == true)
            super.okAction(e);
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dgrecoverD.htm");
        setWaitCursor(false);
        return;
    }

}
