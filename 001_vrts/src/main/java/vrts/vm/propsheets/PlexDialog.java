/*
 * Property sheet for one plex with General, Disks and Alerts tabs. The constructor keeps the plex
 * id and the session's plex service, fills the General panel, and builds the two table tabs from
 * remote tables fetched for that id. If either fetch throws RemoteException, it shows the error,
 * disposes the dialog and returns before any tab is added. Reset re-reads the properties by the
 * stored id, and dispose() releases the table grids. main() opens the sheet on its own.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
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
 * The property sheet dialog for a plex.
 *
 */
public final class PlexDialog 
  extends VxPropertySheet
{
  private PlexProps 	plexProps;
  private Plex 	plex;
  private VxvmId 	vxvmId;

  private PlexGeneralPanel generalPanel;
  private VxTableGrid diskGrid;
  private VxTableGrid alertsGrid;


  public PlexDialog(VFrame parent, PlexProps plexProps) {
    super(parent,"Plex '' Properties",
    VxIconTable.getVxIconTable().getIcon(
    	plexProps.getPropertyIconFileName(), 
	plexProps.getPropertyIconFileName()));

    this.setTitle(MessageFormat.format(
    	resource.getText("Plex \"{0}\" Properties"), 
	plexProps.getName()));


    String alertImageName = plexProps.getPropertyIconFileName();
    this.plexProps = plexProps;
    this.setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(this,
        alertImageName,
        VxIconTable.getVxIconTable().getIcon(
        alertImageName, alertImageName)));

    if (this.plexProps.hasAlert()) {
      // if service has alerts, display alert image
      this.displayAlertState();
    }

    // Kept separately so resetAction can re-read the properties by id.
    vxvmId = plexProps.id;
    plex = session.services.plexService;

    generalPanel = new PlexGeneralPanel(this);
    generalPanel.newValues(plex, plexProps);

    VPropsGridPanel diskPanel;
	try {
        VxRemoteTable diskTable = plex.getDiskTable(plexProps.id);

        diskGrid = new VxTableGrid(diskTable, new VxSelection(),
                null,
        true,
        "PlexPropDisk");

        // The grid is populated before being wrapped in its tab panel.
        diskGrid.vxpopulate();
        diskPanel = new VPropsGridPanel(diskGrid);
	} catch (RemoteException re) {
	    showError("Plex Property Sheet", re);
	    // dispose() here runs while alertsGrid is still null, which is why dispose() checks each
	    // grid for null.
	    dispose();
	    return;
	}

    VPropsGridPanel alertsPanel;
	try {
        VxRemoteTable alertTable = plex.getAlertTable(plexProps.id);

        alertsGrid = new VxTableGrid(alertTable, new VxSelection(),
                null,
        true,
        "PlexPropAlert");

        alertsGrid.vxpopulate();
        alertsPanel = new VPropsGridPanel(alertsGrid);
	} catch (RemoteException re) {
	    showError("Plex Property Sheet", re);
	    dispose();
	    return;
	}
    addTab("name_tab", resource.getText("General"), null, generalPanel);
    addTab("disks_tab", resource.getText("Disks"), null, diskPanel);
    addTab("alerts_tab", resource.getText("Alerts"), null, alertsPanel);
    showPage("name_tab", false);
  }


  /**
   * The General panel's comment is applied before the superclass's OK handling.
   */
  protected void okAction(ActionEvent evt) {
        generalPanel.apply();
        super.okAction(evt);
  }
  protected void applyAction(ActionEvent evt) {
        generalPanel.apply();
        super.applyAction(evt);
  }


  protected void resetAction(ActionEvent evt) {
	    try {
	    // On failure the error is shown and the panel keeps its current values.
	    plexProps=plex.getProps(vxvmId);
	    } catch (Exception e) {
        showError("Plex Property Sheet", e);
        return;
	    }
		generalPanel.newValues(plex, plexProps);
  }


  protected void helpAction(ActionEvent evt) {
    setWaitCursor(true);
    VxHelp.showDocument( "plxP.htm");
    setWaitCursor(false);
  }

  /**
   * Either grid may be null when construction stopped early, so only the grids that exist are
   * cleaned up before the superclass disposes the window.
   */
  public void dispose() {
    if (diskGrid != null)
      diskGrid.cleanup();
    if (alertsGrid != null)
      alertsGrid.cleanup();
    super.dispose();
  }

  /**
   * Test entry point that shows the PlexDialog for the plex id given
   * as the first argument.
   */

  public static void main(String args[]) {

    // Opens a session for the VM version, points the icon table at a relative base, and loads the
    // plex whose id string is args[0]. Any failure, including a missing argument, is shown in a
    // dialog and ends the process with status 1.
    VxClientSession session =VxClient.getApplicationSession(VmVersion.getVmVersion());

    try {
      VxIconTable.getVxIconTable().setIconBase("../..");
      VxIconTable.getVxIconTable().addIcon("plexProp.gif","plexProp.gif");
      VxvmId id = VxvmId.newVxvmId(args[0]);
      PlexProps pl = session.services.plexService.getProps(id);
      VFrame f = new VFrame();
      VxPropertySheet dlg = new PlexDialog(f, pl); 
      ((VDialog)dlg).setVisible(true);
    } catch (Exception e) {
      VGuiUtil.displayException(new VFrame(), VxClient.resource,
        "Plex Property Sheet", e);
      System.exit(1);
    }
  }
}
