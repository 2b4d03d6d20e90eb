/*
 * Shows a property sheet for one disk. It has a General page plus Volumes, Subdisks, optional
 * Paths and Alerts grids, each over a remote table that the session's disk service returns for the
 * disk's id. Each fetch has its own try; on failure it shows the error and calls dispose, and the
 * constructor then carries on with the remaining steps. The Paths page is built only when the
 * session supports DMP. OK and Apply run the general page's apply before the base action, Reset
 * re-reads the props from the server, and dispose cleans up every grid that exists. A main method
 * opens the sheet for an id given on the command line.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.vm.Disk;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VmVersion;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * Disk Sheet (Disk/Subdisk Properties)
 */

public final class DiskDialog extends VxPropertySheet {

    /**
     * Replaced with fresh server props by resetAction.
     */
    DiskProps diskProps;
    Disk diskService;
    /**
     * Taken from the props object and used as the key for every table fetch and for the reset
     * reload.
     */
    VxvmId vxvmId;
    DiskGeneralPanel generalPanel;
    VxTableGrid volumeGrid;
    VxTableGrid subdiskGrid;
    /**
     * Stays null when DMP is not supported, and dispose then skips it.
     */
    VxTableGrid pathGrid;
    VxTableGrid alertsGrid;

    VPropsGridPanel volumePanel;
    VPropsGridPanel alertsPanel;
    VPropsGridPanel subdiskPanel;
    VPropsGridPanel pathPanel;

    public DiskDialog(VFrame frame, DiskProps diskProps) {

        // The placeholder title is overwritten by the setTitle call below.
        super(frame, "Disk '' Properties",
              VxIconTable.getVxIconTable().getIcon(
                  diskProps.getPropertyIconFileName(), diskProps.getPropertyIconFileName()));

        enableDoAction(false);

        // Set significant name into title

        setTitle(MessageFormat.format(resource.getText("Disk \"{0}\" Properties"),
                                      new Object[] { diskProps.getName() }));

        this.diskProps = diskProps;
        String fname = diskProps.getPropertyIconFileName();

        setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(
                                       this, fname, VxIconTable.getVxIconTable().getIcon(fname, fname)));

        if (this.diskProps.hasAlert())
            displayAlertState();

        // getObject must return a VxvmId. This cast sits outside any try.
        vxvmId = (VxvmId) diskProps.getObject();
        diskService = session.services.diskService;

        try {
            VxRemoteTable volTable = diskService.getVolumeTable(vxvmId);
            volumeGrid = new VxTableGrid(volTable, new VxSelection(),
                                         null, true, "DiskPropVol");
            volumeGrid.vxpopulate();

            volumePanel = new VPropsGridPanel(volumeGrid);

        } catch (Exception e) {
            showError("Disk Property Sheet", e);
            // No return follows, so the constructor still fetches the next table and adds the
            // tabs.
            dispose();
        }

        try {
            VxRemoteTable subdTable = diskService.getSubdiskTable(vxvmId);

            subdiskGrid = new VxTableGrid(subdTable, new VxSelection(),
                                          null, true, "DiskPropSubD");
            subdiskGrid.vxpopulate();

            subdiskPanel = new VPropsGridPanel(subdiskGrid);

        } catch (Exception e) {
            showError("Disk Property Sheet", e);
            dispose();
        }

        try {

            // Only sessions that support DMP get a paths table and a Paths tab.
            if (session.services.supportsDMP) {

                VxRemoteTable pathTable = diskService.getPathsTable(vxvmId);
                pathGrid = new VxTableGrid(pathTable, new VxSelection(),
                                           null, true, "DiskPropPath");
                pathGrid.vxpopulate();

                pathPanel = new VPropsGridPanel(pathGrid);
            }
            // no DMP support: the Paths tab is left out
            else {

                // Both are set to null explicitly, so the tab check below and dispose both see
                // that there is no Paths page.
                pathGrid = null;
                pathPanel = null;
            }

        } catch (Exception exc) {
            showError("Disk Property Sheet", exc);
            dispose();
        }


        try {
            VxRemoteTable alTable = diskService.getAlertTable(vxvmId);

            alertsGrid = new VxTableGrid(alTable, new VxSelection(),
                                         null, true, "DiskPropAlert");

            alertsGrid.vxpopulate();

            alertsPanel = new VPropsGridPanel(alertsGrid);

        } catch (Exception e) {
            showError("Disk Property Sheet", e);
            dispose();
        }

        // show panels on the page

        generalPanel = new DiskGeneralPanel(this);
        // The general page is filled after all grids are built and before any tab is added.
        generalPanel.newValues(diskService, this.diskProps);

        // Add the tab pages to the property sheet in the correct order.

        addTab("general_tab", resource.getText("General"), null, generalPanel);
        // Tab order is General, Volumes, Subdisks, Paths when present, then Alerts.
        addTab("volume_tab", resource.getText("Volumes"), null, volumePanel);
        addTab("subdisk_tab", resource.getText("Subdisks"), null, subdiskPanel);

        // Without DMP the sheet has four tabs instead of five.
        if (pathPanel != null)
            addTab("path_tab", resource.getText("Paths"), null, pathPanel);

        addTab("alerts_tab", resource.getText("Alerts"), null, alertsPanel);

        showPage("general_tab", false);
        // size dialog to what we have

        setSize(getPreferredSize());
    }

    //--------------------------------------

    protected void okAction(ActionEvent ae) {
        // The general page's edits are applied before the base OK action closes the sheet.
        generalPanel.apply();
        super.okAction(ae);
    }

    public void applyAction(ActionEvent ae) {

        // Apply runs the same general-page step, then the base apply.
        generalPanel.apply();
        super.applyAction(ae);
    }

    public void resetAction(ActionEvent ae) {

        try {
            // Re-reads the props; on any failure the error is shown and the page keeps its current values.
            diskProps = diskService.getProps(vxvmId);

        } catch (Exception e) {
            showError("Disk Property Sheet", e);
            return;
        }

        // Reached only when getProps succeeded. The new props refill the general page.
        generalPanel.newValues(diskService, diskProps);
    }

    public void helpAction(ActionEvent ae) {

        super.setWaitCursor(true);
        // Opens the disk help document, with a wait cursor shown while it loads.
        VxHelp.showDocument("dskP.htm");
        super.setWaitCursor(false);
    }

    //--------------------------------------

    public void dispose() {

        // Each grid is null if its block failed before assignment, or for Paths when DMP is
        // unsupported, so only existing grids are cleaned up.
        if (volumeGrid != null) {
            volumeGrid.cleanup();
        }

        if (subdiskGrid != null) {
            subdiskGrid.cleanup();
        }

        if (pathGrid != null) {
            pathGrid.cleanup();
        }

        if (alertsGrid != null) {
            alertsGrid.cleanup();
        }

        // The base dispose runs only after all grids are cleaned up.
        super.dispose();
    }


    public static void main(String[] args) {

        VxClientSession session = VxClient.getApplicationSession(VmVersion.getVmVersion());

        try {

            VxIconTable.getVxIconTable().setIconBase("../..");
            VxIconTable.getVxIconTable().addIcon("diskProp.gif", "diskProp.gif");

            // The id comes from the first command-line argument. A missing argument throws, and
            // the catch shows the error and exits with status 1.
            VxvmId diskid = VxvmId.newVxvmId(args[0]);
            DiskProps diskProps = session.services.diskService.getProps(diskid);

            DiskDialog dlg = new DiskDialog(new VFrame(), diskProps);
            dlg.setVisible(true);

        } catch (Exception e) {

            VGuiUtil.displayException(new VFrame(), VxClient.resource, "Disk Property Sheet", e);
            System.exit(1);
        }
    }
}
