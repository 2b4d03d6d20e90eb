package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.widgets.PlexSelector;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxSelector;
import vrts.vxfw.widgets.VxTableGridSelector;

/**
 * Task panel that lets the user pick one mirror (plex) and removes it through the plex service
 * after a yes/no confirmation.
 */
class RemoveMirrorCP extends VMTaskPanel {

    // Selector holding the mirrors that can be removed.
    VxSelector selector;
    VxPropsGuiObject parentP;
    private VWarningDialog warnDlg;
    private VErrorDialog errDlg;
    /**
     * Set to true once doTask has checked that exactly one item is selected, and passed negated as
     * the last argument of each VYesNoDialog.
     */
    private boolean only_one_selection = false;

    /**
     * Initialization for the panel with a specified frame and selection.
     * @param frame the parent frame
     * @param sel the default selection to populate the list
     * @param dlg the dialog owning this panel
     * @param use_table set to false for plex list, true for table list
     */
    public RemoveMirrorCP(VFrame frame, VxSelection sel, VxDialog dlg,
	    boolean use_table) {
        super(frame, dlg);
	frameParent = frame;
	// Only the table branch sets parentP, so in list mode the volume name is unknown, the
	// two-mirror warning never appears and the generic prompt is shown.
	if (!use_table) {
	    selector = new PlexSelector(
		    new MHierarchy(), selection, sel,
		    VxSelectPolicy.VXSELECT_NONE_SINGLE,
		    VMGuiUtil.getDialogExplorerWidth(),
		    VMGuiUtil.getDialogExplorerRows(),
		    true, "RemoveMirror");
	    selector.vxpopulate();
	} else {
	    VxvmId volId;
	    Volume vService;
	    VxRemoteTable t = null;
	    // 1. locate the volume id of the selected mirror parent
	    VxPropsGuiObject parent = sel.getPropertyAt(0);
	    parentP = parent;
	    // sel must hold at least one entry whose object is a VxvmId, or this cast fails.
	    volId = (VxvmId)parentP.getObject();
	
	    // 2. issue a getMirrorTable() command using the volume id
	    vService = session.services.volumeService;
	    // On a remote failure the error is shown, t stays null and the table selector is still
	    // built with it.
	    try {
		t = vService.getMirrorTable(volId);
	    } catch (RemoteException e) {
		showError("Remove Mirror", e);
	    }

	    // 3. show the table
	    selector = new VxTableGridSelector(
		    selection,
		    null,
		    new VxSelectorFilter(),
		    t,
		    VMGuiUtil.getDialogSingleSelectorWidth(),
		    VMGuiUtil.getDialogExplorerRows(),
		    true, "RemoveMirror");
	    selector.vxpopulate();
	}
	placeLabel(resource.getText("Select a mirror to remove:"),
	    0, 0, 0, 0, GridBagConstraints.WEST);
	placeComponent(selector, 0, -1, 0, 1.0, 1.0,
	    GridBagConstraints.BOTH);
	validate();
    }

    // Used to determine if "Yes to all" was chosen so multiple
    // yes/no dialogs do not have to be brought up when removing mirrors
    boolean yes_to_all = false;

    /**
     * Implementation of cancel and abstract in VxTaskPanel
     * @return true if any state needs to be cleared data entered forgotten
     */
    public boolean cancelTask() {
	// There is no entered state to discard, so cancelling always lets the dialog close.
	return true;
    }

    /**
     * Process the task from the UI, if data validation fails then
     * return a false so that a retry may be attempted
     * @return true to remove dialog box false to allow retry
     */

    public boolean doTask() {

	// 1.  Allocate variable for processing and get the
	//	selected items from the selector.
	boolean asked = false;
	boolean did_one = false;
	boolean cancelled = false;
	Vector propsV;
	PlexProps sProps;
	Object objP = null;
	// A false result keeps the dialog open so the user can retry.
	if (! selector.processSelection(resource.getText("Mirrors")))
		return false;
	propsV = selection.getSelectionProperties();
	// Re-resolved here so that the warning and confirmation dialogs are parented to the frame that
	// currently holds the panel.
	frameParent = VGuiUtil.getVFrameParent(this);

	// 2. Verify that they chose a selection.  If they did not,
	//	we show a warning and return false so the panel stays.
	if (propsV == null) {
	    warnDlg =
		    new VWarningDialog(
			frameParent,
			resource.getText("Remove Mirror"),
			resource.getText("No Mirrors were selected.  "+
			    "Can't remove mirror."));
	    warnDlg.setVisible(true);
	    return false;
	}

	// 2. Step through the selection and attempt to remove the mirror.
	//	Note: Only a single selection is allowed.
	int cnt = propsV.size();
	// After this check the loop below runs exactly once.
	if (cnt <= 0) {
	    warnDlg =
		    new VWarningDialog(
			frameParent,
			resource.getText("Remove Mirror"),
			resource.getText("No Mirrors were selected.  "+
			    "Can't remove mirror."));
	    warnDlg.setVisible(true);
	    return false;
	} else if (cnt > 1) {
	    warnDlg =
		    new VWarningDialog(
			frameParent,
			resource.getText("Remove Mirror"),
			resource.getText("Multiple selection not allowed.  "+
			    "Can't remove mirror."));
	    warnDlg.setVisible(true);
	    return false;
	}
	only_one_selection = true;
	for (int i = 0; i < cnt ; i++) {
	    objP = propsV.elementAt(i);
	    String vol_name = null;
	    boolean confirmed = false;
	    VolumeProps volInfo = null;

	    // 3. Buffer for the message shown in the confirmation dialog.
	    StringBuffer messageS = new StringBuffer();

	    // 4. Check whether they selected a plex from the list or table.
	    if (objP instanceof PlexProps) {

		// We have a plex table selection.
		sProps = (PlexProps)objP;
		if (sProps == null) {
		    if (Bug.DEBUGTEST) {
			Bug.test("RemoveMirrorCP(doTask):: plex "+
			    "properties are null" );
		    }
		    // Leaving with did_one false ends in the "No mirrors were selected" warning and a
		    // false return.
		    break;
		} else if (sProps.getName() == null) {
		    if (Bug.DEBUGTEST) {
			Bug.test("RemoveMirrorCP(doTask):: plex "+
			    "name is null" );
		    }
		    break;
		}

		// Get the volume info (plex parent).
		if (parentP instanceof VolumeProps) {
		    volInfo = (VolumeProps)parentP;
		    vol_name = volInfo.getName();
		} else {
		    if (Bug.DEBUGTEST) {
			Bug.test("RemoveMirrorCP(doTask):: parent "+
			    "of plex is not a VolumeProps" );
		    }
		    did_one = true;
		}

		// 3. If the volume has two mirrors, warn the user that
		//	redundancy will be lost and give them the chance
		//	to cancel.
		Plex pObject = session.services.plexService;

		// With exactly two mirrors a removal leaves one copy, so a volume-specific warning is
		// shown and asked suppresses the generic prompt below.
		if(volInfo != null && volInfo.nummirrors == 2) {

		    Object args[] = new Object[1];
		    String mess = resource.getText(
			"Volume {0} has two mirrors.  "+
			    "Removing a\nmirror will remove redundancy for "+
			    "this volume.\nAre you sure you want to "+
			    "remove this mirror?");
		    messageS.append(mess);
		    // 4. Setup a dialog to warn the user that they are
		    //	  about to remove a mirror from the volume.
		    //	  Also, display any formatting args into the buffer.
		    args[0] = vol_name;
		    // For example, vol_name "vol01" turns "Volume {0} has two mirrors." into "Volume vol01
		    // has two mirrors.".
		    messageS = new StringBuffer(
			MessageFormat.format(messageS.toString(), args));

		    // 5. Create the yes/no dialog and post it.
		    VYesNoDialog yndlg = new VYesNoDialog(
			frameParent, "Remove Mirror",
			messageS.toString(), ! only_one_selection);
		    yndlg.setVisible(true);
		    asked = true;

		    // 6a. Check whether they want to remove the mirror.
		    // 6a.	Proceed.
		    if (yndlg.isYes() == true) {
			confirmed = true;
		    // 6a.	Same as yes, but proceed for all dialogs.
		    } else if (yndlg.isYesToAll() == true) {
			confirmed = true;
			yes_to_all = true;
		    // 6a.	Skip the remove.
		    } else if (yndlg.isNo() == true) {
			// did_one is still false here, so No on this dialog ends in the "no mirrors" warning
			// and the panel stays open.
			continue;
		    // 6a.	Cancel
		    } else if (yndlg.isCancel() == true) {
			// Indicate that they clicked "cancel" and bail out.
			cancelled = true;
			// With cancelled set and did_one false, doTask returns true and the dialog closes
			// without removing anything.
			break;
		    }

		}
		did_one = true;

		// yes_to_all is a field that is never reset, so once set it also skips this prompt on
		// later doTask calls of this panel.
		if (!yes_to_all && !asked) {

		    // Setup a dialog to warn the user that they are about to
		    // remove a mirror.
		    // Also, display any formatting args into the buffer.
		    StringBuffer format_message = new StringBuffer();

		    if (vol_name == null) {
		    	format_message.append(resource.getText(
			    "Removing a mirror can result in a "+
				"loss of redundancy.\n"+
				"Do you want to continue to remove the "+
				"mirror?"));
		    } else {
			Object args[] = new Object[1];
		    	format_message.append(resource.getText(
			    "Removing a mirror can result in a "+
				"loss of redundancy.\n"+
				"Do you want to continue to remove a mirror\n"+
				"from volume {0}?"));
			args[0] = vol_name;
			format_message = new StringBuffer(
			    MessageFormat.format(
				format_message.toString(), args));
		    }
		    VYesNoDialog yndlg = new VYesNoDialog(
			frameParent, resource.getText("Remove Mirror"),
			format_message.toString(), ! only_one_selection);
		    yndlg.setVisible(true);

		    // No skips the remove, Cancel stops processing.
		    if (yndlg.isYes() == true) {
			confirmed = true;
		    } else if (yndlg.isYesToAll() == true) {
			confirmed = true;
			yes_to_all = true;
		    } else if (yndlg.isNo() == true) {
			// Continue ... no just tells us to not remove the mirror.
			continue;
		    } else if (yndlg.isCancel() == true) {
			cancelled = true;
			break;
		    }
		}

		// 7. Do remove the mirror.
		if (confirmed == true || yes_to_all == true) {

		    // 1. Attempt the remove mirror operation.
		    try {
			Bug.command(
			    new StringBuffer("Remove Mirror: ").
				append(sProps.toString()).
				append("\n\tid is ").append(
				sProps.id).toString());
			pObject.removeMirror(sProps.id,session.getVxUserId());
		    } catch (Exception e) {
			// Any failure restores the cursor, reports the error and returns false, so the remove
			// can be retried.
			setWaitCursor(false);
			showError(resource.getText("Remove Mirror"), e);
			return false;
		    }
		}

	    // 5. Anything other than a plex is ignored.
	    } else {
		// A non-plex selection leaves did_one false, which leads to the "no mirrors" warning.
		if (Bug.DEBUGTEST) {
		    Bug.test("RemoveMirrorCP(doTask):: "+
			"Invalid selection of non PlexProps" );
		}
	    }
	}

	// If no mirror was handled and they did not cancel, then we warn
	// them that no mirror was selected and that no action will occur.
	if (did_one == false && cancelled == false) {
	    warnDlg =
		new VWarningDialog(
		    frameParent,
		    resource.getText("Remove Mirror"),
		    resource.getText("No mirrors were selected.  "+
			"Can't remove mirror."));
	    warnDlg.setVisible(true);
	    return false;
	}

	return true;
    }

    public void cleanup() {
	if (selector != null) {
	    selector.cleanup();
	    // Setting the field to null makes a second cleanup call do nothing.
	    selector = null;
	}
	return;
    }
}
