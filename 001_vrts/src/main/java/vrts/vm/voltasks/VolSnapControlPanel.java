/*
 * Runs a two-step volume snapshot from inside the snapshot dialog. Snapstart builds a snapshot
 * mirror, Snapshot turns that mirror into a new named volume, and Remove Snapshot Mirror discards
 * it. The panel observes the remote task table. When a task whose userData equals the current
 * vxvmId changes, resetValues(VxvmId) reads the volume's mirror table again and sets which buttons
 * are enabled from the plex state it finds. The volume and plex service references are assigned
 * only in resetValues(VxvmId), so the button handlers depend on it having run for the current
 * selection.
 */
package vrts.vm.voltasks;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.remote.VMServer;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxServerTableObserver;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class VolSnapControlPanel
    extends VxContentPanel
    implements ActionListener, VxServerTableObserver
{
    private VolSnapshotDialog parent;

    private VButton snapStart_btn;
    private VButton disks_btn;
    private VButton snapShot_btn;
    private VButton rmPlex_btn;

    private SpaceAllocatorDialog sa_dlg;
    /**
     * Shared with SpaceAllocatorDialog: "diskgroup" is put in before the dialog opens, and
     * "disks", "stripePriority" and "mirrorPriority" are read back after it returns.
     */
    private Properties spaceV = new Properties();
    /**
     * These three stay null until Assign Disks is used, and are passed to snapstart exactly as
     * they are.
     */
    private String includeDisks;
    private String stripePriority;
    private String mirrorPriority;
    private VTextField name_txt;
    private VxExplorerBrowser browser;
    /**
     * The panel registers here in initObserver and is removed again in cleanup.
     */
    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();
    private VxRemoteTable taskTable;

    VxSelection		selection;
    Volume		volume;
    String		dgname;
    Plex		plex;
    VolumeProps		volumeProp;
    PlexProps		plexProp;
    /**
     * The volume currently being worked on; it is set by a Snapstart click and by
     * resetValues(VxvmId), and update() matches task userData against it.
     */
    VxvmId		vxvmId;
	private VFrame		frameParent;

    VolSnapControlPanel(VFrame frameParent, VolSnapshotDialog parent, VxSelection selection) {
        super(parent);

	this.parent	= parent;
        this.selection  = selection;
	this.frameParent = frameParent;

        // Registers for task-table changes so that snapstart progress reported by the server can
        // later change the button states.
        initObserver();

	String title = resource.getText("Select Volume to Snapshot:");
        browser = new VxExplorerBrowser(
				     this.selection,
                                     new VolSnapHier(),
                                     VxSelectPolicy.VXSELECT_NONE_SINGLE,
                                     this.parent,
                                     this,
                                     resource.getText("Volume Name:"),
                                     VMGuiUtil.getBrowseFieldLength(),
                                     0,0,
                                     resource.getText("Browse Volumes"),
                                     title, // title
                                     false,
                                     "VolSnap",
					VmBrand.getVmBrand());
	browser.setObjectName(resource.getText("Volumes"));
	browser.setNamespace(2);


	// get diskgroup if hier selection size is > 0
	if (selection !=null && selection.getNumSelected() >= 1) {
	    VxPropsGuiObject o = selection.getPropertyAt(0);
	    if (o instanceof VolumeProps ) {
		dgname=((VolumeProps)o).diskgroupname;
	    }
	}

        snapStart_btn = new VButton(resource.getText("Snapstart"));
        snapStart_btn.addActionListener(this);

        disks_btn = new VButton(resource.getText("Assign Disks..."));
        disks_btn.addActionListener(this);

        snapShot_btn = new VButton(resource.getText("Snapshot"));
        snapShot_btn.addActionListener(this);
        // Snapshot and Remove stay disabled until resetValues finds a snapshot mirror in the ready
        // state.
        snapShot_btn.setEnabled(false);

        rmPlex_btn = new VButton(resource.getText("Remove Snapshot Mirror"));
        rmPlex_btn.addActionListener(this);
        rmPlex_btn.setEnabled(false);

        VLabel label = new VLabel(resource.getText("Snapshot Name:"));
        // right-aligned
        label.setAlignment(2);

        GridBagConstraints gbc = new GridBagConstraints();
        name_txt = placeCaption(label, 0, 2, 1, -1, 30,"", null);
        
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.EAST;
        
        placeComponent(disks_btn, gbc);

	// Snapstart and Snapshot share one FlowLayout row on grid row 3, with a 10-pixel top inset.
	Panel t = new Panel();
	t.setLayout(new FlowLayout());
	t.add(snapStart_btn);
	t.add(snapShot_btn);

	gbc.gridy = 3;
	gbc.gridx = 1;
	gbc.gridwidth = 2;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.insets = new Insets(10,0,0,0);
    	placeComponent(t, gbc);  
	

    	gbc.gridy = 3;
   	// The remove button goes on the same row 3 as the button panel, in column 1 for English and
   	// column 2 for other languages.
   	if(Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
	    gbc.gridx = 1;
    	}
    	else {
	    gbc.gridx = 2;
   	}
    	gbc.gridwidth = GridBagConstraints.REMAINDER;
    	gbc.anchor = GridBagConstraints.EAST;
	placeComponent(rmPlex_btn, gbc);

	// Sets the initial button states and default name from whatever selection the dialog passed
	// in.
	resetValues();

    }

    /**
     * Refreshes the panel only when the first selected object is a VolumeProps; a null vector or
     * any other type leaves the state as it is.
     */
    public void resetValues() {
	Vector	v = selection.getSelectionProperties();
	if (v != null) {
	    VxPropsGuiObject	o = (VxPropsGuiObject)v.elementAt(0);
	    if (o instanceof VolumeProps) {
		volumeProp	= (VolumeProps)o;
		resetValues(volumeProp.id);
	    } 
	}
    }

    public void initObserver() {
        VMServer server        = session.vmServer;
        try {
            taskTable = server.getVxTaskTable();
            ctc.addObserver(this, taskTable);
        } catch (Exception e) {
            showError("Observe Table", e);
        }
    }

    /**
     * Every changed row is cast to VxTaskProps, and only rows whose userData equals vxvmId trigger
     * a refresh, so tasks on other volumes are ignored. Any exception, including a failed cast, is
     * reported through showError rather than thrown.
     */
    public void update(VxRemoteTable tableSpec,
			       VxTableChanges changes) throws RemoteException {
        try {

	    if (changes == null) {
		return;
	    }
            int num = changes.changedSize();
            VxPropsGuiObject      props = null;
            for (int i = 0 ; i < num ; i++) {

                props = changes.getChanged(i);

		VxTaskProps tp = (VxTaskProps)props;
		if (vxvmId != null) {
		    if (vxvmId.equals(tp.userData)) {
			resetValues((VxvmId)tp.userData);
		    }
		}

            }
        } catch (Exception e) {
            showError("Table Update", e);
        }
    }

    public void processSelection() {
	// The Snapstart handler and the dialog's setVisible(true) call this before the selection is
	// read.
	browser.processSelection( false);
	
    }

    public void actionPerformed(ActionEvent ae) {
        String vxvmName = null;
	VolumeProps	v = null;
        if (ae.getSource() == snapStart_btn) {
	    processSelection();
	    Vector ve = selection.getSelectionProperties();
		if (ve != null && ve.size() > 0 ) {
		    v = (VolumeProps)ve.elementAt(0);
		}
	     // A volume whose domainName is set is refused before any server call.
	     if (v != null && v.domainName != null) {
		VWarningDialog errDialog = new VWarningDialog(
					frameParent,
					resource.getText("Snapshot"),
				        resource.getText("Can not snapshot a volume that is in an AdvFS domain."));
		errDialog.setVisible(true);
		return;
	     }
		
	     if (v != null) {
                vxvmName = v.getFullName();
    		vxvmId	= v.id;
	     }
            // check to make sure a volume has been chosen
            if (vxvmName == null || vxvmName.equals("")) {
		VWarningDialog errDialog = new VWarningDialog(
					frameParent,
					resource.getText("Snapshot"),
				        resource.getText("Specify a volume name."));
		errDialog.setVisible(true);
                return;
            }

            StringUtil.stripWhite(vxvmName);
    	    if (vxvmId == null) {
		VWarningDialog errDialog = new VWarningDialog(
					frameParent,
					resource.getText("Snapshot"),
				        resource.getText("Cannot find volume."));
		errDialog.setVisible(true);
		snapStart_btn.setEnabled(true);
	    	disks_btn.setEnabled(true);
		parent.clearMessage();
		
		return;
    	    }

            try {
		// Both buttons are disabled before the call. On failure they are re-enabled; on success
		// they stay disabled until a task update leads resetValues to set them.
		snapStart_btn.setEnabled(false);
	    	disks_btn.setEnabled(false);

                volume.snapstart(vxvmId, includeDisks, 
				 stripePriority, mirrorPriority,
				 session.getVxUserId());
 
            } catch (Exception e) {
                setWaitCursor(false);
	    	snapStart_btn.setEnabled(true);
	    	disks_btn.setEnabled(true);
                showError(resource.getText("Snapstart"), e);
                return;
            }

	    parent.setInfoMessage(resource.getText("Snapstart is in progress..."));

        } else if (ae.getSource() == disks_btn) {
	    // The allocator dialog is built once and reused, so later opens start from the choices
	    // already stored in spaceV.
	    parent.setWaitCursor(true);
	    if (dgname != null) {
		spaceV.put("diskgroup",dgname);
            }

            if (sa_dlg == null) { 
	        VFrame frame = VGuiUtil.getVFrameParent(this);
	        sa_dlg= new SpaceAllocatorDialog(
					frame,
                                        spaceV, resource.getText("Space Allocation - Snapshot"),
                                        "snpspaceallocD.htm",
                                        resource.getText("Select one or more disks to use for snapshot:"),
                                        true, false, "SnapshotSA");
            }

	    parent.setWaitCursor(false);
            sa_dlg.setVisible(true);
            // The values are read as soon as setVisible returns; keys that were never set give
            // null.
            includeDisks = spaceV.getProperty("disks");
	    stripePriority = spaceV.getProperty("stripePriority");
	    mirrorPriority = spaceV.getProperty("mirrorPriority");
        } else if (ae.getSource() == snapShot_btn) {
	    String volname = name_txt.getText();
    	    VMServer server = session.vmServer;
    	    try {	
		// look up an existing volume with the same name
		Object o = server.findObjectProps(volname, 2);
		if (o != null) {

		    //show error
		    VErrorDialog errDialog = new VErrorDialog(
					VGuiUtil.getVFrameParent(this), 
					VxDialogUtil.createDialogTitle(session.server.getHostName(), 
					 resource.getText("Error")),
				        resource.getText("Volume name already exists, Please choose another one!"));
		    errDialog.setVisible(true);

		    return;
		}
            	volume.snapshot(vxvmId, volname, session.getVxUserId());
            } catch (Exception e) {
                setWaitCursor(false);
		
                showError(resource.getText("Snapshot"), e);
                return;
            }
	
	    // After a successful snapshot the mirror is consumed, so only Snapstart's earlier state
	    // remains; it was already disabled in the ready state.
	    disks_btn.setEnabled(false);
	    snapShot_btn.setEnabled(false);
	    rmPlex_btn.setEnabled(false);
	    parent.setInfoMessage(resource.getText("Snapshot is done"));
        } else if (ae.getSource() == rmPlex_btn) {
            try {
		// With relayout support the whole snapshot is removed through the volume service;
		// otherwise the plex found by resetValues is removed by its id.
		if (session.services.supportsRelayout) {
		    volume.removeSnapshot(vxvmId, session.getVxUserId());
		} else {
            	    plex.removeMirror(plexProp.id, session.getVxUserId());
		}
            } catch (Exception e) {
                setWaitCursor(false);
                showError(resource.getText("Remove Mirror"), e);
                return;
            }
	    // Once the mirror is removed the buttons return to the starting layout, so Snapstart is
	    // allowed again.
	    snapStart_btn.setEnabled(true);
	    snapShot_btn.setEnabled(false);
	    disks_btn.setEnabled(true);
	    rmPlex_btn.setEnabled(false);
	    parent.setInfoMessage(resource.getText("Snapshot mirror is removed"));
        }
    }

    /**
     * Loads service references and volume properties, reads the mirror table rows, and picks the
     * first matching plex. The buttons are then set for one of three states: ready, in progress,
     * or nothing to use. If any remote call fails, the error is shown and the buttons keep their
     * previous states.
     */
    public void resetValues(VxvmId vid) {
        VxTableChanges changes  = null;
	vxvmId	= vid;
        try {
	    volume		= session.services.volumeService;
	    plex		= session.services.plexService;
	    volumeProp = volume.getProps(vxvmId);
            changes = volume.getMirrorTable(vxvmId).getRows();
        } catch (Exception e) {
            showError(resource.getText("Snapshot"), e);
            return;
        }
        // The loop leaves plexProp null when no row matches.
        int size = changes.addedSize();
	
        // Cleared first so that a plex from a previously selected volume cannot linger.
        plexProp = null;
        // stop at the first plex of type 6
        for (int i = 0; i < size; i++) {
            PlexProps p = (PlexProps)changes.getAdded(i);
	    if (p.type == 6) {
		plexProp = p;
		break;
	    }
	}
	if (plexProp != null) {
	    resource.getText(plexProp.getState());
	}
	// state 6: snapshot mirror is ready
	if (plexProp != null && plexProp.state == PlexProps.StateSnapReady) {
	    snapStart_btn.setEnabled(false);
	    disks_btn.setEnabled(false);
	    snapShot_btn.setEnabled(true);
	    rmPlex_btn.setEnabled(true);

	    // The default name is written only when the field is empty, so a typed name survives
	    // task-driven refreshes; for example, volume "vol01" gives "snapshotvol01".
	    if (name_txt.getText().equals("")) {
		String vname = volumeProp.getName();
		String newName	= "snapshot" + vname;
		name_txt.setText(newName);

	    }
	    parent.setInfoMessage(resource.getText("Click Snapshot to create the snapshot volume."));
	// state 5: snapstart still running
	} else if (plexProp != null && plexProp.state  == PlexProps.StateSnapInProgress) {
		snapStart_btn.setEnabled(false);
	    	disks_btn.setEnabled(false);
	    	snapShot_btn.setEnabled(false);
	    	rmPlex_btn.setEnabled(false);
	    	if (name_txt.getText().equals("")) {
		    String vname = volumeProp.getName();
		    String newName	= "snapshot" + vname;
		    name_txt.setText(newName);
	    	}

	    	parent.setInfoMessage(resource.getText("Snapstart is in progress..."));
	} else {
	    snapStart_btn.setEnabled(true);
	    disks_btn.setEnabled(true);
	    snapShot_btn.setEnabled(false);
	    rmPlex_btn.setEnabled(false);

	    if (name_txt.getText().equals("")) {
		String vname = volumeProp.getName();
		String newName	= "snapshot" + vname;
		name_txt.setText(newName);
	    }
	}

    }

    public void finalize() {
       if (Bug.DEBUGFINALIZE) {
         Bug.finalize(
             "Finalize: " + this.getClass().getName());
       }
    }

    public void shutdown() {

    }

    /**
     * Called from the dialog's dispose; it releases the browser and stops task-table notifications
     * to this panel.
     */
    public void cleanup() {
        if (browser!=null) {
            browser.cleanup();
            browser=null;
        }
        if (taskTable != null) {
            ctc.removeObserver(this, taskTable);
        }
    }

}
