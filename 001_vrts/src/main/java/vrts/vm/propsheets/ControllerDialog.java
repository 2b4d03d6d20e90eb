/*
 * Shows a property sheet for one controller, built from a ControllerProps passed in by the caller.
 * It has a General page filled from those props, a Disks page backed by the controller's remote
 * disk table, and an Alerts page. The constructor sets the localized title and the alert icon,
 * then builds each grid in its own try. A failure shows an error and leaves that page's panel
 * null; the tabs are added afterwards in a fixed order. Apply runs the general page's apply before
 * the base action, and dispose cleans up whichever grids exist.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.disk.ControllerProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * Property Sheet Panel for Controllers
 */
public final class ControllerDialog extends VxPropertySheet {

    /**
     * Kept so the general page and the disk table both come from the same props snapshot the
     * dialog was opened with.
     */
    private ControllerProps controllerProps; // holds the contents of the props
    private ControllerGeneralPanel generalPanel; // general page props
    private VxTableGrid diskGrid;
    private VxTableGrid alertsGrid;
    private VPropsGridPanel alertsPanel;
    private VPropsGridPanel diskPanel;

    public ControllerDialog(VFrame frame, ControllerProps cprops) {

        // The quoted-placeholder title is only a start value; setTitle below replaces it with the
        // localized title carrying the controller name.
        super(frame, "Controller ''  Properties", // title
            VxIconTable.getVxIconTable().getIcon(cprops.getPropertyIconFileName(),
                                                 cprops.getPropertyIconFileName()), false);

        // Set significant name into title
        setTitle(MessageFormat.format(resource.getText("Controller \"{0}\" Properties"),
                                      new Object[] { cprops.getName() }));

        // The same icon file name is passed as both arguments to getIcon, here and in the super
        // call.
        String fname = cprops.getPropertyIconFileName();

        controllerProps = cprops;

        setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(
                                       this, fname, VxIconTable.getVxIconTable().getIcon(fname, fname)));

        // The sheet enters its alert state only when the props report an alert; otherwise it keeps
        // its normal look.
        if (controllerProps.hasAlert())
            displayAlertState();

        generalPanel = new ControllerGeneralPanel(this);
        generalPanel.newValues(controllerProps);

        try {
            // The disk table is reached through the controller reference held in the props. A
            // RemoteException from this call or from populating skips creating diskPanel.
            VxRemoteTable disks = controllerProps.controller.getDiskTable();
            diskGrid = new VxTableGrid(disks, new VxSelection(),
                                       null, true, "CtrlPropDisk");
            diskGrid.vxpopulate();
            // Initialize the panel and assign its grid
            diskPanel = new VPropsGridPanel(diskGrid);

        } catch (RemoteException exc) {
            showError("Controller Property Sheet", exc);

        }

        try {
            // Unlike the disk grid, this one gets a null table, and its catch takes any Exception
            // rather than only RemoteException.
            alertsGrid = new VxTableGrid(null, new VxSelection(),
                                         null, true, "CtrlPropAlert");
            alertsGrid.vxpopulate();
            // Initialize the panel and assign its grid
            alertsPanel = new VPropsGridPanel(alertsGrid);
        }

        catch (Exception exc) {
            showError("Controller Property Sheet", exc);
        }

        // Add the tab pages to the property sheet in the correct order.

        addTab("name_tab", resource.getText("General"), null, generalPanel);
        // If the disk block failed, diskPanel is still null at this point and is passed to addTab
        // as it is.
        addTab("disk_tab", resource.getText("Disks"), null, diskPanel);
        addTab("alerts_tab", resource.getText("Alerts"), null, alertsPanel);

        // The sheet opens on the General page.
        showPage("name_tab", false);
    }

    protected void applyAction(ActionEvent e) {
        // ControllerGeneralPanel.apply is empty, so in effect only the base apply does any work
        // here.
        generalPanel.apply();
        super.applyAction(e);
    }

    protected void helpAction(ActionEvent e) {

        super.setWaitCursor(true);
        VxHelp.showDocument("ctlP.htm");
        super.setWaitCursor(false);
    }

    public void dispose() {

        // A grid stays null if its constructor threw, so cleanup runs only on grids that were
        // created.
        if (diskGrid != null)
            diskGrid.cleanup();
        if (alertsGrid != null)
            alertsGrid.cleanup();

        // The base dispose runs only after both grids are cleaned up.
        super.dispose();
    }

}
