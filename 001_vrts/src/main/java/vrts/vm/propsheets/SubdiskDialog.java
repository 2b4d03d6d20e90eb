/*
 * Property sheet for one subdisk with General and Alerts tabs, plus a main entry point that opens
 * it for an id given on the command line. The constructor keeps the props and the subdisk service,
 * fills the general panel and builds the alerts grid from the service's remote alert table. OK and
 * Apply first write the General page's comment, Reset re-reads the props by id and rebuilds the
 * page, and dispose releases the alerts grid.
 */
package vrts.vm.propsheets;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;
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

public final class SubdiskDialog extends VxPropertySheet {
    private SubdiskProps sdProps;
    private Subdisk sd;
    private VxvmId vxvmId;
    private SubdiskGeneralPanel generalPanel;
    private VxTableGrid alertsGrid;

    /**
     * Constructor 
     * @param vframe		The Parent Frame
     * @param props		The Properties for the Subdisk
     */
    public SubdiskDialog(VFrame vframe, SubdiskProps props) {
	// The title passed here is replaced just below by the localized title with the subdisk name
	// filled in.
	super(vframe, "Subdisk '' Properties",
	      VxIconTable.getVxIconTable().getIcon(props.getPropertyIconFileName(), 
						   props.getPropertyIconFileName()));

	String name = props.getName();
	String desc = resource.getText("Subdisk \"{0}\" Properties");
	Object args[] = new Object[1];
	args[0] = name;
	// For a subdisk named sd01 the pattern yields Subdisk "sd01" Properties.
	setTitle(MessageFormat.format(desc, args));

	setSize(650, 500);

	// Save values needed for reset
	sdProps = props;

	String s = props.getPropertyIconFileName();
	setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(this,s,VxIconTable.getVxIconTable().getIcon(s,s)));
	if (sdProps.hasAlert()) displayAlertState();
	// The id is kept so resetAction can fetch fresh props after sdProps is replaced.
	vxvmId = sdProps.id;
	sd = session.services.subdiskService;

	// Initialize the General panel
	generalPanel = new SubdiskGeneralPanel(this);
	generalPanel.newValues(sd, sdProps);

	// Initialize the Alerts panel
	VPropsGridPanel alertsPanel;
	try {
	    VxRemoteTable table = sd.getAlertTable(sdProps.id);
	    alertsGrid = new VxTableGrid(table, new VxSelection(),null, true, "SubDiskPropAlerts");
	    alertsGrid.vxpopulate();
	    alertsPanel = new VPropsGridPanel(alertsGrid);
	    alertsPanel.setSize(new Dimension(600, 300));
	} catch (RemoteException re) {
	    // If the alert table can't be read, the error is shown and the sheet is disposed before
	    // any tab is added.
	    showError("Subdisk Property Sheet",re);
	    dispose();
	    return;
	}

	// Show the subdisk property pages
	addTab("name_tab", resource.getText("General"), null, generalPanel);
	addTab("alerts_tab", resource.getText("Alerts"), null, alertsPanel);
	showPage("name_tab", false);
    }

    protected void okAction(ActionEvent actionevent) {
	// The comment is written before the base sheet handles OK, so a failed write is reported from
	// the page.
	generalPanel.apply();
	super.okAction(actionevent);
    }

    protected void applyAction(ActionEvent actionevent) {
	generalPanel.apply();
	super.applyAction(actionevent);
    }

    protected void resetAction(ActionEvent actionevent) {
	// Re-read the object properties
	try {
	    // Props are fetched again by id so the page shows the current state; on failure the page
	    // keeps its old values.
	    sdProps = sd.getProps((VxvmObjectId)vxvmId);
	} catch (Exception e) {
	    showError("Subdisk Property Sheet", e);
	    return;
	}
	generalPanel.newValues(sd,sdProps);
    }

    // Display the subdisk help page
    protected void helpAction(java.awt.event.ActionEvent actionevent) {
	// The wait cursor covers the time the help document takes to open.
	setWaitCursor(true);
	VxHelp.showDocument("sdP.htm");
	setWaitCursor(false);
    }

    public void dispose() {
	if (alertsGrid != null)
	    alertsGrid.cleanup();
	super.dispose();
    }
         
    /**
     * Main
     * @param args	Command Line Arguments
     */
    // args[0] - vxvmid to lookup properties on
    public static void main(String args[]) {
	// Standalone use: the first argument is the object id; a missing argument or any lookup
	// failure is caught, shown in a new frame, and the process exits with status 1.
	VxClientSession session = VxClient.getApplicationSession(VmVersion.getVmVersion());

	SubdiskProps properties = null; 
	try {
	    (VxIconTable.getVxIconTable()).setIconBase("../..");
	    (VxIconTable.getVxIconTable()).addIcon("subdiskProp.gif", "subdiskProp.gif");
	    VxvmId vxvmid = VxvmId.newVxvmId(args[0]);
	    properties = session.services.subdiskService.getProps((VxvmObjectId)vxvmid);
	    VDialog dialog = new SubdiskDialog(new VFrame(), properties);
	    dialog.setVisible(true);
	} catch (Exception ex) {
	    // Try and show exception message
	    VFrame frame = new VFrame();
	    VGuiUtil.displayException(frame, VxClient.resource, "Subdisk Property Sheet", ex);
	    System.exit(1);
	}
    }
}
