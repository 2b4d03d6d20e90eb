/*
 * Dialog that lets the user pick a disk group, or only view them, from the table the session's VM
 * server supplies. The constructor fetches that table, wraps it in a DGSelector that shares the
 * caller's VxSelection, and places the selector in the content panel. vmpopulate then fills the
 * selector. Cancelling clears the shared selection so the caller sees no choice.
 */
package vrts.vm.widgets;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

public class DGBrowser extends VDialog implements VxSessionClient {
    public DGBrowser(VFrame frameParent, 
                          VxSelection selection, 
                          boolean filter,
                          String dgname) {
        this(frameParent, selection, 
                VSelectPolicy.SELECT_SINGLE_ROW, filter, dgname);
    }

    public DGBrowser(VFrame frameParent, 
                          VxSelection selection, 
                          VSelectPolicy csrp, 
                          boolean filter,
                          String dgname) {

        super(frameParent, "Select Disk Group", true, false);

        setTitle("Select Disk Group");

        this.selection = selection;

        VActionPanel actionPanel;
        VContentPanel viewPanel = new VContentPanel();

        // SELECT_NONE means view-only: the first action-panel flag is false, the cancel button
        // reads Close and the title becomes View Disk Group. Any other policy keeps the first flag
        // true.
        if(csrp == VSelectPolicy.SELECT_NONE) {
            actionPanel = new VActionPanel(false, false, false, true, false);
            actionPanel.setCancelLabel(resource.getText("Close"));
            setTitle(resource.getText("View Disk Group"));
        } else
            actionPanel = new VActionPanel(true, false, false, true, false);

        VxRemoteTable table = null;
        try {
            // The session field initializer has already run by this point, because field
            // initializers execute right after the super call.
            table = session.vmServer.getDiskGroupTable();
        } catch (Exception e) {
            Bug.fail(e + " error getting diskgroup table");
        }
        selector = new DGSelector(selection, table, csrp, filter, dgname);

        setVActionPanel(actionPanel);
        setVContentPanel(viewPanel);

        buildDialog(viewPanel);

        init();
        pack();

    }

    protected VxClientSession  session = VxClient.getSession();
    protected VGuiListResourceBundle resource = VxClient.resource;
    DGSelector selector;
    VxSelection selection;

    private void buildDialog(VContentPanel    panel)
    {
        panel.placeComponent(selector, 0, GridBagConstraints.RELATIVE,
                              0, 1.0, 1.0, GridBagConstraints.BOTH);
    }

    public void vmpopulate() {
        selector.vxpopulate();
    }

    protected void cancelAction(ActionEvent e) {

        // A null selection is allowed. Otherwise clearing it before closing means a cancelled
        // dialog leaves nothing selected for the caller.
        if(selection != null)
            selection.clearSelection();

        super.cancelAction(e);
    }

    public VxClientSession getSession() {
        return session;
    }
}
