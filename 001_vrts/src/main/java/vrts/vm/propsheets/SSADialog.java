/*
 * Property sheet for a storage array with General, Disks and Alerts tabs. The constructor builds
 * the general text panel from the array's properties, fills a disk grid from the controller's
 * remote disk table and an alerts grid, then adds the three tabs and shows General. Reset only
 * refreshes the general text, and dispose releases both grids.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPropsGridPanel;
import vrts.remote.disk.SSAProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxPropertySheet;
import vrts.vxfw.widgets.VxTableGrid;

public final class SSADialog extends VxPropertySheet
{
    private SSAProps ssaprops;
    private SSAGeneralPanel generalPanel;
    private VxTableGrid diskGrid;
    private VxTableGrid alertsGrid;
    private VPropsGridPanel alertsPanel;
    private VPropsGridPanel diskPanel;
    
    public SSADialog(VFrame vframe, SSAProps ssaprops1)
    {
	// The base sheet gets the untranslated title and the property icon; setTitle then replaces the
	// title with the localized text.
	super(vframe, "SPARCstorage Array Properties",  VxIconTable.getVxIconTable().getIcon(ssaprops1.getPropertyIconFileName(), ssaprops1.getPropertyIconFileName()), false);
	setTitle(resource.getText("SPARCstorage Array Properties"));
	
	ssaprops = ssaprops1;
        ssaprops1.getPropertyIconFileName();
	setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(this,ssaprops1.getPropertyIconFileName(),VxIconTable.getVxIconTable().getIcon(ssaprops1.getPropertyIconFileName(),ssaprops1.getPropertyIconFileName())));
	if (ssaprops.hasAlert()) displayAlertState();
	
	generalPanel = new SSAGeneralPanel(ssaprops1, this);
	generalPanel.newValues();
	try {
	    // A remote failure here is reported and construction continues with the alerts grid and
	    // the tabs.
	    VxRemoteTable remotetable = ssaprops.controller.getDiskTable();  
	    diskGrid =  new VxTableGrid(remotetable, new VxSelection(), null, true,"SSAPropDisk");
	    diskGrid.vxpopulate();
	    diskPanel = new VPropsGridPanel(diskGrid);
	}
	catch(RemoteException remoteexception) {
	    showError("SSA Disk Table", remoteexception);
	}
	try {
	    alertsGrid = new VxTableGrid(null, new VxSelection(), null, true,"SSAPropAlert");
	    alertsGrid.vxpopulate();
	    alertsPanel = new VPropsGridPanel(alertsGrid);
	}
	catch(Exception exception) {
	    showError("SSA Alert Table",exception);
	}
	addTab("name_tab", resource.getText("General"), null, generalPanel);
	addTab("disk_tab", resource.getText("Disks"), null, diskPanel);
	addTab("alerts_tab", resource.getText("Alerts"), null, alertsPanel);
	showPage("name_tab",false);
    }
    
    protected void okAction(ActionEvent actionevent)
    {
	super.okAction(actionevent);
    }
    
    protected void applyAction(ActionEvent actionevent)
    {
	super.applyAction(actionevent);
    }
    
    /**
     * Only the General text is refreshed; the disk and alert grids keep their contents.
     */
    protected void resetAction(ActionEvent actionevent)
    {
	generalPanel.newValues();
    }
    
    public void dispose() {
	// The null checks cover grids whose creation threw during construction.
	if (diskGrid != null)
	    diskGrid.cleanup();
	if (alertsGrid != null)
	    alertsGrid.cleanup();
	super.dispose();
    }
}
