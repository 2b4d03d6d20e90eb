/*
 * Builds the layered-volume panel of the Remove Log dialog and carries out the removal. The user
 * picks one volume in vbrowser, and each change reaches update, which loads that volume's log-disk
 * and log tables into dbrowser and pbrowser. Two grouped checkboxes choose the method: by quantity
 * and disks (qty plus dbrowser) or by one named log (pbrowser). Whether pbrowser is enabled is the
 * flag doTask reads to choose between doLog and the quantity path. Volumes that report isNewType
 * may only use the quantity method.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vm.util.DiskGroupFilter;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

/**
 * Implements DiskGroupFilter through getDiskGroup, Observer for volume changes coming from
 * vbrowser, and ItemListener for the two method checkboxes.
 */
class RemoveLogCP3 extends VMTaskPanel implements DiskGroupFilter, Observer, ItemListener {
	private SpaceAllocatorBrowser dbrowser;
	private VxExplorerBrowser vbrowser;
	private vrts.vxfw.widgets.VxTableGridBrowser pbrowser;
	private vrts.gui.widgets.VIntegerTextField qty;
	private vrts.gui.widgets.VCheckbox qtyM;
	private vrts.gui.widgets.VCheckbox logM;
	private java.awt.CheckboxGroup methodGroup;
	private vrts.gui.widgets.VContentPanel chkbxPanel;
	private vrts.gui.dividers.VBox box;
	private vrts.gui.widgets.VLabel qtyLabel;
	private boolean only_one_selection = false;
	private vrts.vxfw.util.VxSelection dSelection = new VxSelection();
	/**
	 * Receives the log resolved from pbrowser, and doLog reads it.
	 */
	private vrts.vxfw.util.VxSelection pSelection = new VxSelection();
	private RemoveLogDialog dialog;
	/**
	 * True when the chosen volume reports isNewType; for such volumes logM is disabled and
	 * pbrowser is kept off.
	 */
	private boolean newtype = false;
	private boolean yes_to_all = false;
	/**
	 * Properties of the volume whose logs are listed, set in the constructor and in update; doLog
	 * uses it to choose between the volume service and the plex service.
	 */
	private vrts.vxfw.util.VxPropsGuiObject parentP;

	public RemoveLogCP3(VFrame frame, VxSelection selection, RemoveLogDialog dialog) {
		super(frame, dialog);
		int row = 0;
		int col = 0;
		this.dialog = dialog;
		frameParent = frame;
		// The caller's selection is copied into the inherited selection, which is the object
		// handed to vbrowser, so a preselected volume shows in the browse field.
		if (selection != null) this.selection.setSelection(selection);
		// Single-select volume browser on row 0; getDiskGroup and doTask both read the selection
		// it fills.
		vbrowser = new VxExplorerBrowser(this.selection,
		new RL3VxHierarchy(), VxSelectPolicy.VXSELECT_NONE_SINGLE, this.dialog, this, resource.getText("Volume Name:") // caption
				, VMGuiUtil.getBrowseFieldLength(), 1, row // gridwidth, gridx, gridy
				, resource.getText("Browse Volumes"), resource.getText("Select a volume from which to remove the log(s):"), false, "RemoveLog", VmBrand.getVmBrand());
		// Registering here sends vbrowser's notifications to update, which reloads the tables for
		// the newly chosen volume.
		vbrowser.addObserver(this);
		vbrowser.setObjectName(resource.getText("Volumes"));
		vbrowser.setNamespace(2);
		++row; // move down one, place seperator
		placeSeparator(5, 5);
		++row;
		int x = 0;
		int y = 0;
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.gridx = x;
		constraint.gridy = y;
		constraint.anchor = GridBagConstraints.WEST;
		// Both checkboxes join methodGroup, which keeps one selected at a time; qtyM is made the
		// selection explicitly near the end of the constructor.
		methodGroup = new CheckboxGroup();
		chkbxPanel = new VContentPanel();
		box = new VBox(chkbxPanel, resource.getText("Removal Method"), VAlignment.ALIGNMENT_LEFT);
		qtyM = new vrts.gui.widgets.VCheckbox(resource.getText("By quantity/disk"), methodGroup, true);
		qtyM.addItemListener(this);
		qtyM.setName("QuantityMethod");
		chkbxPanel.placeComponent(qtyM, constraint);
		y++;
		constraint.gridy = y;
		logM = new vrts.gui.widgets.VCheckbox(resource.getText("By log"), methodGroup, true);
		logM.addItemListener(this);
		logM.setName("LogMethod");
		chkbxPanel.placeComponent(logM, constraint);
		GridBagConstraints cons = new GridBagConstraints();
		cons.gridx = col;
		cons.gridy = row;
		cons.anchor = GridBagConstraints.WEST;
		// The method box spans three rows in column 0, so it sits beside the quantity field, disk
		// browser and log browser placed in column 1 on the following rows.
		cons.gridheight = 3;
		cons.fill = GridBagConstraints.VERTICAL;
		cons.insets = new Insets(0, 0, 0, 8);
		placeComponent(box, cons);
		constraint.gridy = 0;
		qtyLabel = new vrts.gui.widgets.VLabel(resource.getText("Log Quantity:"), 2);
		// The quantity field starts empty, and doTask reads empty text as zero logs.
		qty = placeIntegerCaption(qtyLabel, 1, row++, 1, 0, // no disks, yet.
				5, "", null);
		VxRemoteTable diskTable = null;
		VxRemoteTable logTable = null;
		// With a preselected volume, its log-disk and log tables are fetched now. Otherwise both
		// stay null until update loads them. A server error is shown, and the panel is still
		// built.
		if (this.selection.size() > 0) {
			vrts.vxfw.util.VxPropsGuiObject props = this.selection.getPropertyAt(0);
			if (props instanceof VolumeProps) {
				vrts.remote.vm.VolumeProps vprops = (vrts.remote.vm.VolumeProps) props;
				parentP = props;
				try {
					vrts.remote.vm.Volume vservice = session.services.volumeService;
					diskTable = vservice.getLogDiskTable(vprops.id);
					logTable = vservice.getLogTable(vprops.id);
					newtype = vprops.isNewType();
				} catch (Exception e) {
					showError("Remove Log", e);
				}
			}
		}
		// Lists the volume's log disks, labelled as the disks to preserve; doTask turns its text
		// into the disk argument through parseDisks.
		dbrowser = new SpaceAllocatorBrowser(this.dialog, this, new VxSelectorFilter(), diskTable, 1, row++, resource.getText("Preserved Disk(s):"), "RemoveLogSA");
		dbrowser.setTitle(resource.getText("Disks for Log Removal"));
		dbrowser.setDescription(resource.getText("Select one or more disks on which to preserve log copies: "));
		dbrowser.setHelpFile("logpreserveD.htm");
		dbrowser.setIncludeExcludeStrings(resource.getText("Preserve"), resource.getText("Do not preserve"));
		dbrowser.setSingleSelection(false);
		pbrowser = new VxTableGridBrowser(pSelection, new VxSelectorFilter(), logTable, VSelectPolicy.SELECT_SINGLE_ROW, this.dialog, this, resource.getText("Log Name:") // caption
				, VMGuiUtil.getBrowseFieldLength(), 1, row++ // gridwidth, gridx, gridy
				, resource.getText("Browse Log:"), resource.getText("Select a log to remove:"), false, "RemoveLogB");
		pbrowser.setObjectName(resource.getText("Logs"));
		pbrowser.setNamespace(3);
		// Log browsing is allowed only for volumes that are not of the new type, but the panel
		// always starts in quantity mode, so pbrowser ends up disabled and doTask takes the
		// quantity path until logM is chosen.
		pbrowser.setEnabled(!newtype);
		if (newtype) logM.setEnabled(false);
		methodGroup.setSelectedCheckbox(qtyM);
		pbrowser.setEnabled(false);
		validate();
	}

	public String getDiskGroup() {
		// Commits whatever the volume field holds into selection first, then returns the disk
		// group of the first selected volume, or null when nothing is selected.
		vbrowser.processSelection(resource.getText("Volumes"));
		Vector ds = selection.getSelectionProperties();
		return ds != null && ds.size() > 0 ? ((vrts.remote.vm.VolumeProps) ds.elementAt(0)).diskgroupname : null;
	}

	/**
	 * Runs for OK and Apply. By-log mode is handed to doLog. Otherwise the user must give exactly
	 * one volume that has logs, plus a nonzero count or some disk text, and must confirm before
	 * removeLog3 is called. Any failed check, refusal or server error returns false.
	 */
	public boolean doTask() {
		Vector vol_props;
		String disks = null;
		// is this log mode or disk mode
		if (pbrowser.isEnabled()) return doLog();
		// disk selection mode
		if (vbrowser.processSelection(resource.getText("Volumes")) == false) return false;
		String title = VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log"));
		vol_props = selection.getSelectionProperties();
		if (vol_props == null) {
			VWarningDialog warningDialog = new VWarningDialog(frameParent, title, resource.getText("No Volumes were selected.  Can't remove log."));
			warningDialog.setVisible(true);
			return false;
		}
		int size = vol_props.size();
		if (size <= 0) {
			VWarningDialog warningDialog = new VWarningDialog(frameParent, title, resource.getText("No Volumes were selected.  Can't remove log."));
			warningDialog.setVisible(true);
			return false;
		}
		if (size > 1) {
			VWarningDialog warningDialog = new VWarningDialog(frameParent, title, resource.getText("Multiple selection not allowed.  Can't remove log."));
			warningDialog.setVisible(true);
			return false;
		}
		vrts.remote.vm.VolumeProps props = (vrts.remote.vm.VolumeProps) vol_props.elementAt(0);
		String qtext = qty.getText();
		int nlogs = 0;
		// Null or empty text counts as zero; "2" gives nlogs 2.
		if (qtext != null && qtext.equals("") == false) nlogs = Integer.parseInt(qty.getText());
		// A volume without logs is rejected before the count and the disks are checked.
		if (props.haslog == false) {
			String format = "Volume {0} doesn't have any logs to remove. Select\nanother volume.";
			Object args[] = { props.getName() };
			String message = MessageFormat.format(resource.getText(format), args);
			VWarningDialog warningDialog = new VWarningDialog(frameParent, title, message);
			warningDialog.setVisible(true);
			return false;
		}
		// A zero count is accepted only when disks are named, so at least one of the two inputs
		// has to say which logs go.
		if (nlogs == 0 && (dbrowser.getText() == null || dbrowser.getText().equals(""))) {
			StringBuffer msg = new StringBuffer();
			msg.append(resource.getText("Either disks or number of logs must be specified to\nremove a log."));
			VWarningDialog warningDialog = new VWarningDialog(frameParent, title, msg.toString());
			warningDialog.setVisible(true);
			return false;
		}
		VQuestionDialog question;
		// RAID-5 volumes get the corruption warning, worded by input: with nlogs 0 it names the
		// disk text, with nlogs 3 it asks about 3 logs, and with 1 it asks about a single log.
		if (props.isRaid5()) {
			String msg;
			if (nlogs == 0) {
				String format = "Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove logs on disks\n {0} ?";
				Object args[] = { dbrowser.getText() };
				msg = MessageFormat.format(resource.getText(format), args);
			} else if (nlogs > 1) {
				String format = "Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove {0} logs?";
				Object args[] = { new Integer(nlogs) };
				msg = MessageFormat.format(resource.getText(format), args);
			} else
				msg = resource.getText("Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove log?");
			question = new VQuestionDialog(frameParent, title, msg);
			question.showHelp(false);
			question.setConfirm(true);
			question.setVisible(true);
			// A null answer (dialog closed) or No stops here without contacting the server.
			if (question.answer() == null || question.isYes() == false) return false;
		} else {
			String msg;
			// Non-RAID-5 volumes always get the recovery-time prompt; a count of 0 or 1 uses the
			// single-log wording.
			if (nlogs > 1) {
				String format = resource.getText("Removing logs will potentially reduce recovery time.\nDo you want to remove {0} logs?");
				Object args[] = { new Integer(nlogs) };
				msg = MessageFormat.format(resource.getText(format), args);
			} else
				msg = resource.getText("Removing logs will potentially reduce recovery time.\nDo you want to remove log?");
			question = new VQuestionDialog(frameParent, title, msg);
			question.showHelp(false);
			question.setConfirm(true);
			question.setVisible(true);
			if (question.answer() == null || question.isYes() == false) return false;
		}
		// Converts the disk browser's text into the disk argument for removeLog3.
		disks = dbrowser.parseDisks();
		Bug.command(new StringBuffer().append("Remove Log: ").append(props.toString()).append("\n\tid is ").append(props.id).append("\n\tdvolume is ").append(props.getName()).append("\n\tdisks is ")
				.append(disks).append("\n\t#copies is ").append(nlogs).toString());
		try {
			vrts.remote.vm.Volume vservice = session.services.volumeService;
			// The count is passed negated, so a request for 2 logs sends -2; when only disks were
			// given, 0 is sent together with the disk list.
			vservice.removeLog3(props.getName(), props.diskgroupname, -nlogs, disks, // may be null.
					session.getVxUserId());
		} catch (Exception e) {
			// The wait cursor set by the dialog's action is cleared before the error dialog opens.
			setWaitCursor(false);
			showError(resource.getText("Remove Log"), e);
			return false;
		}
		return true;
	}

	/**
	 * Removes the one log picked in pbrowser. When parentP holds VolumeProps, the volume service
	 * removes it using the volume id and the log name; otherwise the plex service gets the log
	 * plex's own id and name. Confirmation is asked on the plex path or for a RAID-5 volume with
	 * logs, while other volumes are handled without a prompt. Returns false on a missing
	 * selection, refusal or error.
	 */
	public boolean doLog() {
		Vector log_props;
		// get our log
		if (pbrowser.processSelection("Logs") == false) return false;
		log_props = pSelection.getSelectionProperties();
		pSelection.getSelection();
		// validate this is what we want
		VFrame frame = VGuiUtil.getVFrameParent(this);
		if (log_props == null) {
			VWarningDialog wdialog = new VWarningDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log")), resource.getText("No logs were selected.  Can't remove log"));
			wdialog.setVisible(true);
			// Besides the popup, the dialog's message line gets a hint that stays after the popup
			// closes; clearMessage removes it once a log is found.
			dialog.setWarningMessage(resource.getText("Select a log to remove."));
			return false;
		}
		int size = log_props.size();
		if (size <= 0) {
			VWarningDialog wdialog = new VWarningDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log")), resource.getText("No logs were selected.  Can't remove log"));
			wdialog.setVisible(true);
			dialog.setWarningMessage(resource.getText("Select a log to remove."));
			return false;
		}
		dialog.clearMessage();
		// Only the first entry is used; the browser is set to select a single row.
		Object logprop = log_props.elementAt(0);
		vrts.remote.vm.PlexProps props = null;
		String logname = null;
		String volname = null;
		// A non-plex selection or a missing name is reported through Bug.test.
		if (logprop instanceof vrts.remote.vm.PlexProps)
			props = (vrts.remote.vm.PlexProps) logprop;
		else
			Bug.test("RemoveLogCP(doTask):: Invalid selection of non PlexProps");
		if (props == null) Bug.test("RemoveLogCP(doTask):: volume properties are null");
		logname = props.getName();
		if (logname == null) Bug.test("RemoveLogCP(doTask):: log name is null");
		vrts.remote.vm.VolumeProps vprops = null;
		boolean dopvol = false;
		if (parentP instanceof vrts.remote.vm.VolumeProps) {
			vprops = (vrts.remote.vm.VolumeProps) parentP;
			volname = vprops.getName();
		} else
			dopvol = true;
		// Short-circuit order matters: vprops is only dereferenced when dopvol is false, which is
		// exactly when parentP held VolumeProps.
		if (dopvol || vprops.isRaid5() && vprops.haslog) {
			String msg;
			// Without volume properties the RAID-5 case cannot be checked, so the recovery-time
			// wording is used.
			if (vprops != null && vprops.isRaid5())
				msg = resource.getText("Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove the log?");
			else
				msg = resource.getText("Removing logs will potentially reduce recovery time.\nDo you want to remove the log?");
			VQuestionDialog dlg = new VQuestionDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log")), msg);
			dlg.setConfirm(true);
			dlg.setVisible(true);
			if (dlg.isYes() == false) return false;
		}
		try {
			if (dopvol) {
				vrts.remote.vm.Plex pservice = session.services.plexService;
				pservice.removeLog(props.id, logname, session.getVxUserId());
			} else {
				vrts.remote.vm.Volume vservice = session.services.volumeService;
				vservice.removeLog(vprops.id, logname, session.getVxUserId());
			}
		} catch (Exception e) {
			setWaitCursor(false);
			// A VxvmLibException is reported as the volume having gone from the server, with the
			// volume name appended in parentheses.
			if (e instanceof vrts.remote.vm.db.VxvmLibException) {
				VErrorDialog edialog = new VErrorDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log")), // title
						resource.getText("Volume no longer exists on server.") + "(" + volname + ")");
				edialog.setVisible(true);
			} else
				showError(resource.getText("Remove Log"), e);
			return false;
		}
		return true;
	}

	/**
	 * The quantity method enables the count, its label and the disk browser and disables pbrowser;
	 * the log method does the reverse but is ignored for new-type volumes. Because doTask reads
	 * pbrowser.isEnabled, this also sets the mode.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == qtyM) {
			qty.setEnabled(true);
			qtyLabel.setEnabled(true);
			dbrowser.setEnabled(true);
			pbrowser.setEnabled(false);
		} else if (source == logM && newtype == false) {
			qty.setEnabled(false);
			qtyLabel.setEnabled(false);
			dbrowser.setEnabled(false);
			pbrowser.setEnabled(true);
		}
	}

	/**
	 * For a selected volume, this refreshes newtype, swaps in that volume's disk and log tables
	 * and stores it as parentP. If a new-type volume arrives while logM is selected, the quantity
	 * method is restored. pbrowser stays enabled only for an old-type volume with logM chosen. An
	 * empty or non-volume selection changes nothing.
	 */
	public void update(Observable o, Object arg) {
		if (selection.size() > 0) {
			Object sel = selection.getPropertyAt(0);
			if (sel instanceof vrts.remote.vm.VolumeProps) {
				vrts.remote.vm.VolumeProps props = (vrts.remote.vm.VolumeProps) sel;
				newtype = props.isNewType();
				try {
					vrts.remote.vm.Volume vservice = session.services.volumeService;
					VxRemoteTable diskTable = vservice.getLogDiskTable(props.id);
					VxRemoteTable logTable = vservice.getLogTable(props.id);
					dbrowser.setTable(diskTable);
					pbrowser.setTable(logTable);
					parentP = selection.getPropertyAt(0);
					logM.setEnabled(newtype == false);
					if (newtype && methodGroup.getSelectedCheckbox() == logM) {
						methodGroup.setSelectedCheckbox(qtyM);
						pbrowser.setEnabled(false);
						qty.setEnabled(true);
						qtyLabel.setEnabled(true);
						dbrowser.setEnabled(true);
					}
					pbrowser.setEnabled(newtype == false && methodGroup.getSelectedCheckbox() == logM);
				} catch (Exception e) {
					showError("Remove Log", e);
				}
			}
		}
	}

	/**
	 * Each browser is cleaned up and its field nulled, so a second call does nothing.
	 */
	public void cleanup() {
		if (dbrowser != null) {
			dbrowser.cleanup();
			dbrowser = null;
		}
		if (vbrowser != null) {
			vbrowser.cleanup();
			vbrowser = null;
		}
		if (pbrowser != null) {
			pbrowser.cleanup();
			pbrowser = null;
		}
	}
};
