/*
 * Builds a tabbed property sheet for one volume. Before any tab is added, it fetches the volume's
 * file system properties, disk table and alert table from the session's volume service. General,
 * Disks and Alerts tabs are always added. File System appears only when file system properties
 * came back non-null. Mirrors and Logs appears only for volumes that are neither new-type nor
 * RAID-5, and Relayout Status only while the layout is changing and its panel reports itself
 * visible. OK and Apply push file system edits (when shown), then general edits, before the base
 * class acts; Reset refetches both property sets into those two panels.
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
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VmVersion;
import vrts.vm.voltasks.RelayoutStatusPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;
import vrts.vxfw.widgets.VxTableGrid;

public final class VolumeDialog extends VxPropertySheet {

	private VolumeProps volumeProps;
	private Volume volume;
	/**
	 * Null when the service reports no file system for the volume; that null alone decides
	 * showfspanel.
	 */
	private FileSystemProps filesystemprops;
	private VxvmId vxvmId;
	private VolGeneralPanel generalPanel;
	private FSGeneralPanel fsgeneralPanel;
	private VolLayoutPanel layoutPanel;
	private RelayoutStatusPanel relayoutPanel;
	private VxTableGrid diskGrid;
	private VxTableGrid alertsGrid;
	private VPropsGridPanel diskPanel;
	private VPropsGridPanel alertsPanel;
	/**
	 * Set once in the constructor and never recomputed by resetAction, so the file system panel is
	 * refreshed or applied only if it existed when the dialog opened.
	 */
	private boolean showfspanel;


	public VolumeDialog(VFrame parent, VolumeProps volumeProps) {

		// The base constructor gets a fixed title; the real one, with the volume name substituted
		// for {0} in the localized pattern, replaces it a few lines later.
		super(parent, "Volume '' Properties", 
			VxIconTable.getVxIconTable().getIcon(
				volumeProps.getPropertyIconFileName(),
				volumeProps.getPropertyIconFileName()));
		enableDoAction(false);
		setTitle(MessageFormat.format(
			resource.getText("Volume \"{0}\" Properties"), 
			volumeProps.getName()));

        this.volumeProps = volumeProps;

		String icon = volumeProps.getPropertyIconFileName();
		setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(this,
			icon, VxIconTable.getVxIconTable().getIcon(icon, icon)));

		// The alert state is shown only when the volume props carry an alert.
		if (this.volumeProps.hasAlert())
			displayAlertState();

        //need vxvmid
        vxvmId = this.volumeProps.id;
        // A failure here closes the dialog before any panel exists, which is why dispose checks
        // each member for null.
        try {
            volume = session.services.volumeService;
            filesystemprops = volume.getFileSystemProps(vxvmId);
        } catch (Exception e) {
            showError("Volume Property Sheet", e);
            dispose();
            return;
        }
        showfspanel = (filesystemprops != null);
		generalPanel = new VolGeneralPanel(this);
		generalPanel.newValues(volume, this.volumeProps);

		if (showfspanel) {
            fsgeneralPanel = new FSGeneralPanel(this);
			fsgeneralPanel.newValues(filesystemprops);
		}

		// New-type and RAID-5 volumes get no layout panel, so layoutPanel stays null and its tab
		// is skipped.
		if (!this.volumeProps.isNewType() && !this.volumeProps.isRaid5()) {
			layoutPanel = new VolLayoutPanel(this, volume, this.volumeProps.id);
			layoutPanel.init();
		}

		if (this.volumeProps.changingLayout()) {
			relayoutPanel = new RelayoutStatusPanel(this.volumeProps);
		}

		//handle disk panel
		try {

			// Disk and alert tables are fetched by the same volume id; each grid is populated
			// before it is wrapped in a panel, and a RemoteException from either closes the
			// dialog.
			VxRemoteTable diskTable = volume.getDiskTable(this.volumeProps.id);
			
            diskGrid = new VxTableGrid(diskTable, 
                new VxSelection(), null, true, "VolPropDisk");

			diskGrid.vxpopulate();

			diskPanel = new VPropsGridPanel(diskGrid);

		} catch (RemoteException e) {

			showError("Volume Property Sheet", e);
			dispose();
			return;
		}

		//handle alerts panel
		try {

			VxRemoteTable alertTable = volume.getAlertTable(this.volumeProps.id);
			
            alertsGrid = new VxTableGrid(alertTable, 
                new VxSelection(), null, true, "VolPropAlert");
			
            alertsGrid.vxpopulate();

			alertsPanel = new VPropsGridPanel(alertsGrid);;

		} catch (RemoteException e) {

			showError("Volume Property Sheet", e);
			dispose();
			return;
		}

		//now all persona is ready, lets put the components on the dialog

		//add general
		addTab("name_tab", 
			resource.getText("General"),
			null, 
			generalPanel);

		if (showfspanel) 
			addTab("fs_tab", 
				resource.getText("File System"),
				null, 
				fsgeneralPanel);

		if (layoutPanel != null)
			addTab("layout_tab",
				resource.getText("Mirrors and Logs"),
				null,
				layoutPanel);

		// The relayout panel must exist and also report itself visible; being constructed is not
		// enough to get a tab.
		if (relayoutPanel != null && relayoutPanel.isVisible())
			addTab("relayout_tab",
				resource.getText("Relayout Status Monitor"),
				null,
				relayoutPanel);

		//add Disks
		addTab("disks_tab",
			resource.getText("Disks"),
			null,
			diskPanel);

		//add alerts
        addTab("alerts_tab",
            resource.getText("Alerts"),
            null,
            alertsPanel);

		//show name tab
		showPage("name_tab", false);
	}

	/**
	 * The file system panel, when shown, applies first, then the general panel, and only then does
	 * the base class handle OK.
	 */
	protected void okAction(ActionEvent e) {

		if (showfspanel) fsgeneralPanel.apply();
		//apply changes from gen panel
		generalPanel.apply();

		super.okAction(e);
	}

	protected void applyAction(ActionEvent e) {

		if (showfspanel) fsgeneralPanel.apply();
		//apply changes from gen panel
		generalPanel.apply();
	
		super.applyAction(e);
	}

	/**
	 * Refetches both property sets by the stored id. If either call throws, the error is shown and
	 * the panels keep their current values.
	 */
	protected void resetAction(ActionEvent e) {

		try {
					
			//refetch props for the cahnged one
			volumeProps = volume.getProps(vxvmId);
			filesystemprops = volume.getFileSystemProps(vxvmId);

		} catch (Exception ex) {

			showError("Volume Property Sheet", ex);
			return;
		}
	
		//now set these props to all the panels to see changes
		//gen panel
		if (!generalPanel.newValues(volume, volumeProps)) {
			// When the general panel rejects the refetched props, OK and Apply are disabled;
			// nothing here re-enables them.
			okEnabled(false);
			applyEnabled(false);
		}

		if (showfspanel)
			fsgeneralPanel.newValues(filesystemprops);
	}

	/**
	 * The prism help page wins when the client is in prism mode; otherwise the server's VxVM
	 * version comparing at or above "3.0" selects the 3.x page, and anything lower gets the older
	 * page.
	 */
	protected void helpAction(ActionEvent e) {

        setWaitCursor(true);

		if (VxClient.getVxClient().prism) 
				VxHelp.showDocument("volP_prism.htm");
		else if (session.services.VxvmVersion.compareTo("3.0") >= 0) 
				VxHelp.showDocument("volP_3.htm");
		else 
			VxHelp.showDocument("volP.htm");

        setWaitCursor(false);
	}

	/**
	 * Standalone launcher: opens an application session, registers the property icon, builds an id
	 * from the first argument, fetches that volume's props and shows the dialog; any exception is
	 * displayed and the process exits with status 1.
	 */
	public static void main(String[] args) {
		
		VxClientSession vxclient = VxClient.getApplicationSession(
		VmVersion.getVmVersion());

		try {

			//needs icons	
			VxIconTable.getVxIconTable().setIconBase("../..");
			VxIconTable.getVxIconTable().addIcon("volumeProp.gif", "volumeProp.gif");
			//call volume service to get properties.
			VxvmId dgid = VxvmId.newVxvmId(args[0]);	
			VolumeProps volprops = 
				vxclient.services.volumeService.getProps(dgid);

			VolumeDialog vdialog = 
				new VolumeDialog(new VFrame(), volprops);

			vdialog.setVisible(true);

		} catch (Exception e) {
			VGuiUtil.displayException(new VFrame(), VxClient.resource, "Volume Property Sheet", e);
			System.exit(1);
		}
	}
    /**
     * Any member may be null after an early constructor return or a skipped optional tab, so each
     * cleanup is guarded; the base dispose runs last.
     */
    public void dispose()
    {
		//need to handle disk grid and alerts grid
		if (layoutPanel != null)
			layoutPanel.clearObservers();

        if(diskGrid != null) {
            diskGrid.cleanup();
        }

        if(alertsGrid != null) {
            alertsGrid.cleanup();
        }

        if(relayoutPanel != null) {
            relayoutPanel.cleanup();
        }

        super.dispose();
    }
}
