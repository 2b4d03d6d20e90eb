/*
 * Shows a property sheet for one disk group. It has a General page plus Volumes, Disks and Alerts
 * pages, each a grid over a remote table that the session's disk group service returns for the
 * group's id. If any table fetch or populate throws RemoteException, the error is shown, the
 * dialog is disposed and the constructor returns before any tab is added. The general panel gets
 * the service and props only after the tabs exist. OK and Apply both save its comment edit before
 * the base action, and Reset re-reads the props from the server. A main method opens the sheet on
 * its own for an id given on the command line.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.vm.DiskGroup;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.db.VxvmDGId;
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
 * displays the Properties of a Disk Group
 */
public final class DGDialog extends VxPropertySheet {

    /**
     * Replaced with fresh server data by resetAction and set to null in dispose.
     */
    private DiskGroupProps diskGroupProps;
    private DiskGroup diskGroupService;
    /**
     * Taken from the props; it is the key for every table fetch and for the getProps call on
     * reset.
     */
    private VxvmDGId vxvmDGId;
    private DGGeneralPanel generalPanel; // general page props
    private VxTableGrid volumeGrid;
    private VxTableGrid diskGrid;
    private VxTableGrid alertsGrid;

    private VPropsGridPanel volumePanel;
    private VPropsGridPanel diskPanel;
    private VPropsGridPanel alertPanel;

    //--------------------------------------------------------

    public DGDialog(VFrame frame, DiskGroupProps diskgroupProps) {

        // The placeholder title is overwritten by the setTitle call just below.
        super(frame, "Disk Group '' Properties", // title
            VxIconTable.getVxIconTable().getIcon(diskgroupProps.getPropertyIconFileName(),
                                                 diskgroupProps.getPropertyIconFileName()));

        // Set significant name into title
        setTitle(MessageFormat.format(resource.getText("Disk Group \"{0}\" Properties"),
                                      new Object[] { diskgroupProps.getName() }));

        this.vxvmDGId = diskgroupProps.id; // a little labor saving thing
        this.diskGroupProps = diskgroupProps;

        String fname = diskgroupProps.getPropertyIconFileName();

        setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(
                                       this, fname, VxIconTable.getVxIconTable().getIcon(fname, fname)));

        if (diskGroupProps.hasAlert())
            displayAlertState();

        // One service object, taken from the sheet's session, serves all three tables and the
        // reset reload.
        diskGroupService = session.services.dgService;
        generalPanel = new DGGeneralPanel(this);

        try {
            VxRemoteTable volumes = diskGroupService.getVolumeTable(vxvmDGId);
            volumeGrid = new VxTableGrid(volumes, new VxSelection(),
                                         null, true, "DGPropVol");
            volumeGrid.vxpopulate();
            volumePanel = new VPropsGridPanel(volumeGrid);
        } catch (RemoteException exc) {
            showError("Disk Group Property Sheet", exc);
            // The constructor returns here, so the later tables are never fetched and no tabs are
            // added. dispose still cleans up any grid created before the failure.
            dispose();
            return;
        }

        try {
            VxRemoteTable disks = diskGroupService.getDiskTable(vxvmDGId);
            diskGrid = new VxTableGrid(disks, new VxSelection(),
                                       null, true, "DGPropDisk");
            diskGrid.vxpopulate();
            diskPanel = new VPropsGridPanel(diskGrid);
        } catch (RemoteException exc) {
            showError("Disk Group Property Sheet", exc);
            dispose();
            // By this point volumeGrid exists, so the dispose call cleans it up before returning.
            return;
        }

        try {
            VxRemoteTable alerts = diskGroupService.getAlertTable(vxvmDGId);
            alertsGrid = new VxTableGrid(alerts, new VxSelection(),
                                         null, true, "DGPropAlert");
            alertsGrid.vxpopulate();
            alertPanel = new VPropsGridPanel(alertsGrid);
        } catch (RemoteException exc) {
            showError("Disk Group Property Sheet", exc);
            dispose();
            return;
        }

        // Tab order is General, Volumes, Disks, Alerts, and it opens on General.
        addTab("name_tab", resource.getText("General"), null, generalPanel);
        addTab("volume_tab", resource.getText("Volumes"), null, volumePanel);
        addTab("disk_tab", resource.getText("Disks"), null, diskPanel);
        addTab("alerts_tab", resource.getText("Alerts"), null, alertPanel);

        showPage("name_tab", false);

        // DGGeneralPanel.newValues stores the service, the props and their id, then calls reset.
        generalPanel.newValues(diskGroupService, this.diskGroupProps);
        enableDoAction(false);
    }

    //--------------------------------------------------------

    protected void okAction(ActionEvent ae) {
        // The comment is written to the server before the base OK action runs.
        generalPanel.apply();
        super.okAction(ae);
    }

    protected void helpAction(ActionEvent ae) {

        super.setWaitCursor(true);
        // Opens the disk group help document, with a wait cursor shown while it loads.
        VxHelp.showDocument("dgP.htm");
        super.setWaitCursor(false);
    }

    //--------------------------------------------------------

    public void dispose() {

        // Each grid is null if its block failed before assignment, so only existing grids are
        // cleaned up.
        if (volumeGrid != null)
            volumeGrid.cleanup();
        if (diskGrid != null)
            diskGrid.cleanup();
        if (alertsGrid != null)
            alertsGrid.cleanup();

        // The props and id references are dropped after the grids are cleaned up and before the
        // base dispose.
        diskGroupProps = null;
        vxvmDGId = null;

        super.dispose();
    }

    protected void applyAction(ActionEvent ae) {
        // Apply saves a changed comment the same way OK does, before the base apply.
        generalPanel.apply();
        super.applyAction(ae);
    }

    protected void resetAction(ActionEvent ae) {

        try {
            // Re-reads the props from the server; if the server call fails the error is shown
            // and the page keeps its current values.
            diskGroupProps = diskGroupService.getProps(vxvmDGId);

        } catch (Exception exc) {
            showError("Disk Group Property Sheet", exc);
            return;
        }

        // Reached only when getProps succeeded. The new props refill the general page.
        generalPanel.newValues(diskGroupService, diskGroupProps);
    }

    //--------------------------------------------------------

    public static void main(String[] args) {

        // The client session is obtained for the VM version reported by VmVersion.
        VxClientSession session = VxClient.getApplicationSession(VmVersion.getVmVersion());

        try {

            // Sets a relative icon base and registers the sheet's icon so it can be found when run
            // on its own.
            VxIconTable.getVxIconTable().setIconBase("../..");
            VxIconTable.getVxIconTable().addIcon("diskGroupProp.gif",
                                                 "diskGroupProp.gif");

            // The id comes from the first command-line argument. A missing argument throws, and
            // the catch below shows the error and exits.
            VxvmId diskgroupId = VxvmId.newVxvmId(args[0]);
            DiskGroupProps diskgroupProps = session.services.dgService.getProps(diskgroupId);

            DGDialog dlg = new DGDialog(new VFrame(), diskgroupProps);

            dlg.setVisible(true);

        } catch (Exception e) {

            VGuiUtil.displayException(new VFrame(), VxClient.resource,
                                      "Disk Group Property Sheet", e);
            // Exits with status 1 after showing the error.
            System.exit(1);
        }
    }

}
