/*
 * Collects the settings for a new volume (disk group, name, comment, size, layout, assigned disks,
 * an optional file system and, when the client's prism flag is set, a LUN) and submits them
 * through the maker service. Each constructor builds the widgets, picks a disk group, pushes it
 * into the disk-group browser and only then asks the server for a unique volume name, because that
 * lookup reads the group back out of the browser. Button handlers open the space allocator and
 * file-system sub-dialogs, cache their results in fields and echo them into two detail labels. OK
 * and Apply validate with checkValues, then buildVolArgs gathers every field into one
 * CreateVolumeArgs for doTask.
 */
package vrts.vm.create;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VMultiLineLabel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.CreateVolumeArgs;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.VxvmMaker;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;
import vrts.util.NumUtil;
import vrts.util.StringUtil;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.SpaceAllocatorDialog;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxTableGridBrowser;

/** CreateVolumeDialog is used to create new volumes.<p>
 */

public class CreateVolumeDialog extends VxDialog implements ActionListener,
	Observer, ItemListener {

	/**
	 * Defaults table from the session services. It is read for the "diskgroup", "columns" and
	 * "mirrors" fallbacks and is only assigned in buildCreateVolume, so nothing may read it before
	 * that runs.
	 */
	private Hashtable defaults;
	private VButton browse, maxsize,
					addFS, addDisk;
	private VLabel comment_l, volumeName_l,
		name_l, diskGroup_l, lun_l;
	private VMultiLineLabel assignDisks_label, addFS_label;
	private VSizeTextField size;
	private VTextField diskGroup, name, comment, lun;
	private VChoice luns_choice;
	/**
	 * Next free LUN fetched at build time. It stays empty when the prism flag is off or the fetch
	 * fails.
	 */
	private String default_lun = "";
	private Hashtable dgNameV;
	/**
	 * Holds the widgets returned by placeSizeCaptionAndButton, looked up by the keys "TextField"
	 * and "VButton".
	 */
	private Hashtable sizeV;
	private Hashtable used_lunV;
	private VContentPanel cp;
    /**
     * Arguments used by the last successful Maxsize query. checkValues compares the current
     * arguments with them to judge whether the size entry may be stale, and resetAction clears
     * them.
     */
    CreateVolumeArgs  maxsize_volstate;

	/**
	 * Size string returned by the last successful Maxsize query. An empty string means there is
	 * nothing to compare against.
	 */
	private String maxsize_btn_str = "";
	/**
	 * Disk group chosen at construction. resetAction puts the browser back to it.
	 */
	private String dgroup = "";
	private String vname = "";
	/**
	 * File-system settings copied back from AddFSDialog after it returns. buildVolArgs passes them
	 * on, and setDetailLabels shows them only while fs_applied is true.
	 */
	private String fs_mountpoint, fs_size = "", fs_type = "ufs",
		fs_automount = "No", fs_mountoptions = "", fs_mkfsoptions = "";
	private boolean fs_applied = false;
	private String fs_domainName; //advfs
	private String fs_fset; //advfs
	private boolean ld_enabled = true;
	private String ld_disks;
	private boolean ld_applied = false;

	/**
	 * Space-separated disk media names. disks is preloaded from a disk start selection and later
	 * replaced by the space allocator's picks. default_dg_name holds the last volume name the
	 * server generated, so other code can tell whether the user has typed over it.
	 */
	private String disks, mirror_disks, stripe_disks, default_dg_name;
	/**
	 * Sub-dialogs are kept between clicks so their last settings survive. addFSD is dropped when
	 * the user does not apply, and spaceAllocator is dropped when the disk group changes.
	 */
	private AddFSDialog addFSD;
	private SpaceAllocatorDialog spaceAllocator;
	private LayoutChooser layoutchooser;

	private VxTableGridBrowser browser;
	/**
	 * Selection shared with the disk-group browser; getDGBrowserName reads the chosen group from
	 * it.
	 */
	private VxSelection selection = new VxSelection();
	private Vector v;
	/**
	 * Disk selection passed in at start-up, handed to the space allocator as its preselection.
	 */
	private VxSelection diskPreSel = new VxSelection();

	/** basic constructor
	 */
	public CreateVolumeDialog() {
		// Uses a fresh frame as parent and takes the disk group from the defaults table.
		this(new VFrame());
	}

	/** Construct dialog and set dg name field based on the
	 *	disk or DG property in the given selection.
	 */
	public CreateVolumeDialog(VFrame parentFrame, VxSelection startSelection) {
		// setTitle then replaces the title with its localized text.
		super(parentFrame, "New Volume", false, true);
		setTitle(resource.getText("New Volume"));

		// set the browser's selection if given
		selection.setSelection(startSelection);
		// build the dialog
		buildCreateVolume(this);

		// determine name of disk group, if any, given selection
		int numObj = startSelection.getNumSelected();
		// Only the type of the first selected object decides how the selection is read: a disk
		// group gives its name directly, while disks are scanned as a set.
		if (numObj > 0) {
			VxPropsGuiObject  firstObject = startSelection.getPropertyAt(0);

			if (firstObject instanceof DiskGroupProps) {
				VxPropsGuiObject  dgObject = startSelection.getPropertyAt(0);
				if (dgObject instanceof DiskGroupProps) {
					dgroup = ((DiskGroupProps)dgObject).getName();
				}
			} else if (firstObject instanceof DiskProps) {

				// Disks are scanned in order. The first disk that has a group fixes dg, later
				// disks in that same group append their media names, and disks in other groups or
				// with no group are skipped. Example: a(dg1), b(dg2), c(dg1) give dg "dg1" and
				// disks "a c".
				String dg = null;
				for (int ii = 0; ii < numObj; ii++) {
					DiskProps dp = (DiskProps)startSelection.getPropertyAt(ii);
					if (dp.dgname == null)
						continue;
					if (dg == null) {
						dg = dp.dgname;
						if (dp.dmname != null)
							disks = dp.dmname;
					} else if (dg.equals(dp.dgname) && dp.dmname != null) {
						// This branch is reached when the first disk of the group had no media
						// name, so later names start from an empty string and keep a leading
						// space.
						if (disks == null)
							disks = "";
						disks += " " + dp.dmname;
					}
				}

				// The whole selection, including disks of other groups, becomes the allocator's
				// preselection.
				diskPreSel.setSelection(startSelection);

				if (dg != null) {
					dgroup = dg;
					// The labels are refreshed so the preselected disks show before the dialog
					// appears.
					if (disks != null)
						setDetailLabels();
				}
			}
		}

		// init the browser's state based on the settings above
		if (dgroup == null || dgroup.length() == 0) {
			// Reached when the selection was empty, held no group, or held only ungrouped disks.
			dgroup = getDefaultDiskGroupName();
		}
		// The browser text must be set before setDefaultVolumeName, which resolves the group
		// through the browser selection.
		browser.setText(dgroup);

		// fill-in the default Volume name -after- we set the dg name
		setDefaultVolumeName();
		pack();
	}

	/** Construct dialog and set dg name field based on default
	 *	disk group from defs manager, and the preferences property.
	 */
	public CreateVolumeDialog(VFrame parentFrame) {
		super(parentFrame, "New Volume", false, true);
		setTitle(resource.getText("New Volume"));

		buildCreateVolume(this);

		// figure out which disk group
		String default_dg_name = (String)defaults.get("diskgroup");
		if (default_dg_name != null && ! default_dg_name.equals("") ) {
			dgroup = default_dg_name;
		} else {
			dgroup = "rootdg";
		}

		browser.setText(dgroup);

		// default the Volume name -after- we set the dg name
		setDefaultVolumeName();
		pack();

	}

	/** Construct dialog for the given disk group.
	 *	@param diskgroup disk-group string path expression; the default
	 *		disk group is used when it is null or empty.
	 */
	public CreateVolumeDialog(VFrame parentFrame, String diskgroup) {
		super(parentFrame, "New Volume", false, true);
		setTitle(resource.getText("New Volume"));

		dgroup = diskgroup;

		buildCreateVolume(this);

		// prepare disk group to display
		String dgName = diskgroup;
		// A null or empty argument falls back to the defaults entry, then to "rootdg".
		if (dgName != null && ! dgName.equals("") ) {
			dgroup = dgName;
		} else {
			dgroup = getDefaultDiskGroupName();
		}

		browser.setText(dgroup);

		// default the Volume name -after- we set the dg name
		setDefaultVolumeName();
		pack();
	}

	/**
	 * Asks the server for an unused name in the browser's current group, puts it in the name field
	 * and records it in default_dg_name. It returns quietly when the browser yields no selection
	 * vector, and server errors are shown under "New Volume".
	 */
	private void setDefaultVolumeName() {
		try {
			String dgName = getDGBrowserName();
			if (dgName == null)
				return;
			// default the Volume name -after- we set the dg name
			String vname = session.vmServer.getUniqueName(dgName, 2);
			default_dg_name=vname;
			name.setText(vname);
		} catch(Exception e) {
			showError(new String("New Volume"), e);
		}
	}

	/**
	 * Makes the browser resolve its typed text into the shared selection, then returns the full
	 * name of the first selected disk group. It returns null when there is no property vector and
	 * "" when the vector is empty, so callers test both.
	 */
	private String getDGBrowserName() {
		String diskGrpName = "";
		browser.processSelection(resource.getText("Disk Group"), false);
		Vector selectedObjects = selection.getSelectionProperties(); 
		if (selectedObjects == null)
			return null;
		if (selectedObjects.size() > 0) {
			DiskGroupProps dgp = (DiskGroupProps)selectedObjects.elementAt(0);
			diskGrpName = dgp.getFullName();
		}
		return diskGrpName;
	}

	/**
	 * Returns the "diskgroup" default, or "rootdg" when that entry is missing or empty.
	 */
	private String getDefaultDiskGroupName() {
		String dgName = (String)defaults.get("diskgroup");
		if (dgName != null && ! dgName.equals("") )
			return dgName;
		else
			return "rootdg";
	}

	/**
	 * The order matters. setButtons and setLayoutInfo use the layout chooser created in
	 * buildDialog, and setDetailLabels writes to labels created there.
	 */
	private void buildCreateVolume(VDialog parent) {
		VActionPanel buttonPanel = new VActionPanel(true, true, true, true, true);
		cp = new VContentPanel();
		setVActionPanel(buttonPanel);
		setVContentPanel(cp);
		defaults = session.services.defaults;
		buildDialog(parent);
		init();
		setButtons(null);
		setLayoutInfo();
	}

	/**
	 * Builds the top panel (disk-group browser, name, optional LUN, comment, and size with its
	 * Maxsize button), then a separator, the layout chooser, and a detail panel holding the Assign
	 * Disks and Add File System buttons, each followed by a multi-line label. A gridy of -1 is the
	 * value of GridBagConstraints.RELATIVE.
	 */
	private void buildDialog(VDialog parent) {
		VContentPanel dialogcp = new VContentPanel();
		VxRemoteTable table = null;
		try {
		    table = session.vmServer.getDiskGroupTable();
		} catch(Exception e) {
		    Bug.fail(e + " error getting diskgroup table");
		}
		browser = new VxTableGridBrowser(selection,
			new VxSelectorFilter(),
			table,
			VSelectPolicy.SELECT_SINGLE_ROW,
			parent,
			dialogcp,
			resource.getText("Disk Group Name:"),
			VMGuiUtil.getBrowseFieldLength(),
			0,0,
			resource.getText("Browse Disk Groups"),
			resource.getText("Select a disk group to contain the new volume:"),
			false,
			"CreateVolDG");
		browser.setNamespace(6);
		browser.setObjectName(resource.getText("Disk Groups"));
		// Registering as observer routes browser edits to update, which can regenerate the volume
		// name.
		browser.addObserver(this);

		name_l = new VLabel(resource.getText("Volume Name:"), 2);
		GridBagConstraints nameLabelCon = new GridBagConstraints();
			nameLabelCon.gridx = 0; nameLabelCon.gridy = 2;
			nameLabelCon.anchor = GridBagConstraints.EAST;
			nameLabelCon.fill = GridBagConstraints.NONE;
		dialogcp.placeComponent(name_l, nameLabelCon);
		name = new VTextField(null, 15);
		GridBagConstraints nameFieldCon = new GridBagConstraints();
			nameFieldCon.gridx = 1; nameFieldCon.gridy = 2;
			nameFieldCon.anchor = GridBagConstraints.WEST;
			nameFieldCon.gridwidth = GridBagConstraints.REMAINDER;
			nameFieldCon.fill = GridBagConstraints.NONE;
		dialogcp.placeComponent(name, nameFieldCon);
		name.setName(resource.getText("Volume Name:"));

		// LUN fields are only shown for prism
		if (VxClient.getVxClient().prism) {
			lun_l = new VLabel(resource.getText("LUN:"), 2);
			GridBagConstraints lunLabelCon = new GridBagConstraints();
				lunLabelCon.gridx = 0; lunLabelCon.gridy = 5;
				lunLabelCon.anchor = GridBagConstraints.EAST;
				lunLabelCon.fill = GridBagConstraints.NONE;
			dialogcp.placeComponent(lun_l, lunLabelCon);
			lun = new VTextField(null, 15);
			GridBagConstraints lunFieldCon = new GridBagConstraints();
				lunFieldCon.gridx = 1; lunFieldCon.gridy = 5;
				lunFieldCon.anchor = GridBagConstraints.WEST;
				lunFieldCon.gridwidth = GridBagConstraints.REMAINDER;
				lunFieldCon.fill = GridBagConstraints.NONE;
			dialogcp.placeComponent(lun, lunFieldCon);
			VxvmMaker make = session.services.makerService;
			try {
				// On failure the error is shown and the field stays empty, so doTask checks
				// whatever the user types.
				String next_lun = make.getNextLun();
				setWaitCursor(false);
		 		default_lun = next_lun; 		
		 		lun.setText(default_lun);
	 		} catch (Exception e) {
				setWaitCursor(false);
				showError("LUN", e);
			}

			try {
				// Fills a choice with the LUNs already in use. If the fetch fails, luns_choice
				// stays null and is passed along as is.
				Vector LunList = make.getUsedLuns();
				setWaitCursor(false);
				luns_choice = setVolLunChoice(LunList);
			} catch (Exception e) {
				setWaitCursor(false);
				showError("get used luns", e);
			}

			// Places the LUN caption, the used-LUN choice and the LUN field at column 0, row 5,
			// and keeps the returned table.
			used_lunV = dialogcp.placeCaptionAndChoice("LUN:",
													   luns_choice,
													   lun,
													   0, 5, null);
		}
		comment_l = new VLabel(resource.getText("Comment:"), 2);
		GridBagConstraints commentLabelCon = new GridBagConstraints();
		commentLabelCon.gridx = 0; 
		if ( VxClient.getVxClient().prism ) {
			commentLabelCon.gridy = 3;
		} else {
			commentLabelCon.gridy = 2;
		}
		commentLabelCon.gridy = 3;
		commentLabelCon.anchor = GridBagConstraints.EAST;
		commentLabelCon.fill = GridBagConstraints.NONE;
		dialogcp.placeComponent(comment_l, commentLabelCon);
		comment = new VTextField(null, 15);
		GridBagConstraints commentFieldCon = new GridBagConstraints();
			commentFieldCon.gridx = 1; commentFieldCon.gridy = 3;
			commentFieldCon.anchor = GridBagConstraints.WEST;
			commentFieldCon.gridwidth = GridBagConstraints.REMAINDER;
			commentFieldCon.fill = GridBagConstraints.NONE;
		dialogcp.placeComponent(comment, commentFieldCon);
		comment.setName("Comment:");

		// Size row at column 0, row 4 with width 15. The size field and Maxsize button are pulled
		// out of the returned table by key.
		sizeV = dialogcp.placeSizeCaptionAndButton(
			resource.getText("Size:"),
			resource.getText("Maxsize"),
			0, 4, 15, null, null);
		size = (VSizeTextField) sizeV.get("TextField");
		maxsize = (VButton) sizeV.get("VButton");
		maxsize.addActionListener(this);
		GridBagConstraints topPanelCon = new GridBagConstraints();
			topPanelCon.gridx = 0; topPanelCon.gridy = 0;
			topPanelCon.gridwidth = GridBagConstraints.REMAINDER;
		// The whole top panel becomes row 0 of the outer panel and spans every column.
		cp.placeComponent(dialogcp, topPanelCon);

		GridBagConstraints sepCon = new GridBagConstraints();
			sepCon.gridx = 0; sepCon.gridy = -1;
			sepCon.insets = new Insets(4,0,0,0);
			sepCon.anchor = GridBagConstraints.NORTHEAST;
			sepCon.gridwidth = GridBagConstraints.REMAINDER;
			sepCon.weightx = 1;
			sepCon.fill = GridBagConstraints.HORIZONTAL;
		cp.placeComponent(new VSeparator(), sepCon);

		// The chooser adds its own controls to cp, and reset puts it in its starting state.
		layoutchooser = new LayoutChooser(cp, this);
		layoutchooser.reset();

		VContentPanel detailPanel = new VContentPanel();

		GridBagConstraints detailCon = new GridBagConstraints();
		detailCon.weightx = 1;
		detailCon.weighty = 1;
		detailCon.fill = GridBagConstraints.NONE;
		detailPanel.setColumnWidths(new int[] {30, 350});
		detailCon.insets = new Insets(5,0,5,0);
		addDisk = new VButton();
		addDisk.setLabel(resource.getText("Assign Disks..."));
		addDisk.setName("Assign Disks...");
		addDisk.addActionListener(this);
		addDisk.setActionButtonParticipation(true);
		detailCon.anchor = GridBagConstraints.NORTHWEST;
		detailCon.gridx = 0; detailCon.gridy = -1;
		detailCon.fill = GridBagConstraints.NONE;
		detailCon.gridwidth = GridBagConstraints.RELATIVE;
		detailPanel.placeComponent(addDisk, detailCon);

		// disks label
		assignDisks_label = new VMultiLineLabel(" ");
		assignDisks_label.setFont(VDialog.vup.
				getFontPreference("userFont"));
		detailCon.gridy = -1;
		detailCon.fill = GridBagConstraints.BOTH;
		detailCon.gridwidth = GridBagConstraints.REMAINDER;
		detailCon.gridx = GridBagConstraints.RELATIVE;

			detailPanel.placeComponent(assignDisks_label, detailCon);
		addFS = new VButton();
		addFS.setLabel(resource.getText("Add File System..."));
		addFS.setName("Add File System...");
		addFS.addActionListener(this);
		addFS.setActionButtonParticipation(true);
		detailCon.anchor = GridBagConstraints.NORTHWEST;
		detailCon.gridx = 0; detailCon.gridy = -1;
		detailCon.gridwidth = GridBagConstraints.RELATIVE;
		detailCon.fill = GridBagConstraints.NONE;
		detailPanel.placeComponent(addFS, detailCon);

		// file system label
		addFS_label = new VMultiLineLabel(" ");
		addFS_label.setFont(VDialog.vup.
				getFontPreference("userFont"));
		detailCon.gridy = -1;
		detailCon.gridwidth = GridBagConstraints.REMAINDER;
		detailCon.fill = GridBagConstraints.BOTH;
		detailCon.gridx = GridBagConstraints.RELATIVE;
		detailPanel.placeComponent(addFS_label,detailCon);

		GridBagConstraints detailPanelCon = new GridBagConstraints();
			detailPanelCon.gridx = 0; detailPanelCon.gridy = -1;
			detailPanelCon.anchor = GridBagConstraints.NORTHWEST;
			detailPanelCon.fill = GridBagConstraints.HORIZONTAL;
			detailPanelCon.gridwidth = GridBagConstraints.RELATIVE;
			detailPanelCon.weightx = 1;
			detailPanelCon.insets = new Insets(10,0,0,0);
		cp.placeComponent(detailPanel, detailPanelCon);
	}


	// catch update from the disk group browser and refresh the default volume name
	public void update(Observable comingFrom, Object extraArg) {

		// A null source is only logged.
		if (comingFrom == null) {
			Bug.test("CreateVolume(update:: browser is null");
			return;
		}

		// Updates from any other observable are handled by the superclass.
		if (! (comingFrom instanceof VxTableGridBrowser) ) {
			super.update(comingFrom, extraArg);
			return;
		}

		// These events should only come from the VxTableGridBrowser

		if (extraArg == null) {
			// Browser updates without a payload carry no disk-group text and are ignored.
			return;
		}

		String dgStr = (String)extraArg;   // string from field
		dgStr = dgStr.trim();

		String vStr = name.getText().trim(); //vol name

		VxPropsGuiObject existingVolume = null;
		try {
			// Lookup failures are swallowed and leave existingVolume null. A new default name is
			// fetched only when the typed name already exists in the typed group; for example,
			// "vol01" existing there gets replaced, and otherwise the user's name is kept.
			existingVolume = session.vmServer.findObjectProps(dgStr, vStr, 2);
		} catch (Exception ex ) { }

		if (existingVolume == null) {
			return;
		}

		// update the text pane correctly for the dialog
		setDefaultVolumeName();
	}

	/**
	 * Builds a choice from the vector; every element is cast to String.
	 */
	private VChoice setVolLunChoice(Vector choiceV) {
		VChoice lun_choice;
		lun_choice = new VChoice();
		for (int i = 0; i < choiceV.size(); i++)
			 lun_choice.add((String)choiceV.elementAt(i));

		return lun_choice;
	}

	/**
	 * Releases the browser and hides any sub-dialog still on screen. OK (after a successful task)
	 * and Cancel call it; Apply does not, so the dialog stays fully usable.
	 */
	private void cleanup() {
		browser.cleanup();
		// clean-up addFS dialog
		if (addFSD != null && addFSD.isShowing()) {
			addFSD.setVisible(false);
		}
		if (spaceAllocator != null && spaceAllocator.isShowing()) {
			spaceAllocator.setVisible(false);
		}
	}

	/**
	 * Passes the change source (null at start and reset) to the layout chooser, then refreshes the
	 * detail labels.
	 */
	private void setButtons(Object o) {
		layoutchooser.setButtons(o);
		setDetailLabels();
	}

	/**
	 * Rebuilds both detail labels from the cached fields. The disk list is cut to its first 70
	 * characters plus " ..." when longer, so an 80-character list shows 70 characters and then "
	 * ...". It is followed by a newline, and then the mirror and stripe priorities share one line.
	 */
	private void setDetailLabels() {
		// set initial disk selection line
		String disks_l = "";

		if (disks != null && ! disks.equals("")) {
			String disksCaption = resource.getText("Disks:  ");
			if (disks.length() > 70) {
				disks_l = disksCaption + disks.substring(0, 70) + " ...";
			} else {
				disks_l = disksCaption + disks;
			}
			disks_l += "\n";
		}

		if (mirror_disks != null && !mirror_disks.equals("")) {
			disks_l += resource.getText("mirrored across:  ") +
						mirror_disks + "    ";
		}
		if (stripe_disks != null && !stripe_disks.equals("")) {
			disks_l += resource.getText("striped across:  ") +
						stripe_disks + "    ";
		}
		assignDisks_label.setText(disks_l);

		// set fs label
		if (addFSD != null) {
			// Rereads the applied flag from an existing file-system dialog so the label matches
			// it.
			fs_applied = addFSD.isApplied();
		}

		String fs_l = "";

		if (fs_applied) {
			String fsTypeCaption = resource.getText("fstype:  ");

			fs_l = fsTypeCaption + fs_type + "    ";
			fs_l += resource.getText("automount:  ");
			fs_l += fs_automount + "\n";
			fs_l += resource.getText("mountpoint:  ");
			if (fs_mountpoint != null && !fs_mountpoint.equals("")) {
				fs_l += fs_mountpoint;
			}
			// The fileset part appears only when a domain name is set, shown as domain#fileset.
			if ( (fs_domainName != null && !fs_domainName.equals(""))) {
				fs_l += "   ";
				fs_l += resource.getText("fileset:  ");
				fs_l += fs_domainName+"#"+fs_fset;
			}
		} else {
			// Shown whenever no file system is applied.
			fs_l = resource.getText("File System:  None");
		}

		addFS_label.setText(fs_l);
	}

	public void itemStateChanged(ItemEvent e) {
		// getLayout is called on the chooser before the buttons and info line are refreshed; its
		// result is not used here.
		layoutchooser.getLayout();
		setButtons(e.getSource());
		setLayoutInfo();
	}

	private void setLayoutInfo() {
		// this assigns the current differing help to the
		// dialog's info message line
		setInfoMessage(layoutchooser.getLayoutInfo());
	}

	/**
	 * handle ActionEvent fired for our button
	 */

	public void actionPerformed(ActionEvent event) {

		// The wait cursor is set on entry and cleared at the end. The Maxsize early return clears
		// it itself.
		setWaitCursor(true);

		Object obj;

		obj = event.getSource();
		if (obj == addDisk) {
			if (Bug.DEBUGTEST) {
				Bug.test("Assign Disks...");
			}
			VFrame parent = VGuiUtil.getVFrameParent(this);
			// get the diskgroup or *
			// call space allocator dialog
			String dgName = getDGBrowserName();
			// A cached allocator is reused only while its disk group matches the browser's.
			// Otherwise it is rebuilt, so earlier disk choices do not carry over into another
			// group.
			if (spaceAllocator != null) {
				// discard the allocator if the disk group has changed
				String dgp = spaceAllocator.getDiskGroup();
				if (dgp != null && ! dgp.equals(dgName)) {
					spaceAllocator = null;
				}
			}

			if (spaceAllocator == null) {
				// Only a non-empty disk group and disk list are put in the properties.
				Properties props = new Properties();
				if (dgName != null && dgName.length() > 0)
					props.put("diskgroup", dgName);

				if (disks != null && disks.length() > 0)
					props.put("disks", disks);

				spaceAllocator = new SpaceAllocatorDialog(
						parent,
						props,
						diskPreSel,
						resource.getText("Space Allocation - New Volume"),
						"volspaceallocD.htm",
						resource.getText("Select disks to use for volume:"),
						true,
						"CreateVolSA");
			}

			spaceAllocator.setVisible(true);

			// Values are read as soon as setVisible returns, and they replace the cached lists
			// even when null.
			disks = spaceAllocator.getDisks();
			mirror_disks = spaceAllocator.getMirrorPriority();
			stripe_disks = spaceAllocator.getStripePriority();

			setDetailLabels();

			// The allocator may report a different group; if so, the browser shows it. The name is
			// regenerated for that group only if the field still holds the last generated name, so
			// a name the user typed is kept.
			String dgp = spaceAllocator.getDiskGroup();
			if (dgp != null) {
				browser.setText(dgp);
				if ( name.getText().equals(default_dg_name) ) {
					try {
						String vname =
							session.vmServer.getUniqueName(dgp, 2);
						name.setText(vname);
						default_dg_name=vname;
					} catch(Exception e) {
						showError(new String("New Volume"), e);
					}
				}
			}

			Bug.command("disks = " + disks);
			Bug.command("mirror_disks = " + mirror_disks);
			Bug.command("stripe_disks = " + stripe_disks);
			// the disks and other data are kept in this dialog for
			// use in doTask


		} else if (obj == addFS) {

			// AddFSDialog
			if (Bug.DEBUGTEST) {
				Bug.test("Add File System...");
			}

			Properties props = new Properties();

			// store the name for use in AddFSD, via the Properties
			String name_str = name.getText();
			// The volume name is passed to the file-system dialog through the properties.
			props.put("name", name_str);

			String fsType = session.services.defaultfs;

			// check each time, and preserve last settings, if any
			if (addFSD == null) {
				// On the first open the dialog is seeded with the session's default type and empty
				// options. Later opens reuse it, so its last settings stay and only the volume
				// name is refreshed.
				props.put("fs_type", fsType);
				props.put("fs_automount", "no");
				props.put("fs_mountpoint", "");
				props.put("fs_mountoptions", "");
				props.put("fs_mkfsoptions", "");
				addFSD = new AddFSDialog(
					VGuiUtil.getVFrameParent(this),
					props,
					(VolumeProps)null,
					true);
				addFSD.setTitle("Add File System");
				setDetailLabels();
			}
			addFSD.updateVolumeName(name_str);
			addFSD.setVisible(true);

			// All settings are copied back once the dialog returns, whether or not they were
			// applied.
			fs_applied = addFSD.isApplied();
			fs_type = addFSD.getFSType();
			fs_automount = addFSD.getAutoMount();
			fs_mountpoint = addFSD.getMountPoint();
			fs_mountoptions = addFSD.getMountOptions();
			fs_mkfsoptions = addFSD.getMkfsOptions();

			// Domain and fileset are read only for advfs; for other types the previous values
			// stay.
			if (fs_type.equals("advfs")) {
				fs_domainName = addFSD.getDomainName();
				fs_fset = addFSD.getFset();
			}

			// Dropping the dialog when nothing was applied makes the next open start from the
			// defaults, and the label then shows no file system.
			if (!fs_applied)
				addFSD = null;

			setDetailLabels();

		} else if (obj == maxsize) {
			Bug.test("Maxsize");

			clearMessage();
			String dgStr = getDGBrowserName();
			// Max size is computed per disk group, so a missing group stops here with a warning.
			if (dgStr == null || dgStr.equals("")) {
				showWarningDialog(
					resource.getText("Specify a valid disk group."));
				setWaitCursor(false);
				return;
			}

			// call maxsize function
			VxvmMaker make = session.services.makerService;
			try {
				Bug.command("call maxVolumeSize");
				setWaitCursor(true);
                // The current settings go to maxVolumeSize. The result is accepted only if, after
                // whitespace stripping, it is a long; it then fills the size field, and both the
                // string and the arguments are saved for checkValues. Otherwise the raw reply is
                // shown as an error with a beep.
                CreateVolumeArgs  args = buildVolArgs();
				String maxsizeResult =
					make.maxVolumeSize(args, session.getVxUserId());
				String maxsize = StringUtil.stripWhite(maxsizeResult);
				if (StringUtil.isLong(maxsize)) {
					size.setText(maxsize);
					maxsize_btn_str = maxsize;
                    maxsize_volstate  = args;  // saves state
				} else {
					setErrorMessage(maxsizeResult);
					GraphicsUtil.beep();
				}
			} catch (Exception e) {
				setWaitCursor(false);
				showError(resource.getText("Maxsize"), e);
			}

		} else {
			Bug.test(event.getSource().toString());

		}

		setWaitCursor(false);

	}

	protected void helpAction(ActionEvent e) {
		setWaitCursor(true);
		 // The help page is picked by the prism flag, otherwise by a lexicographic string
		 // comparison of VxvmVersion with "3.0"; for example, "3.5" selects the version-3 page and
		 // "2.5" the older one.
		 if( VxClient.getVxClient().prism ) {
				VxHelp.showDocument("volcreateD_prism.htm");
		 } else { 
			if (session.services.VxvmVersion.compareTo("3.0") >= 0 ) {
				VxHelp.showDocument("volcreateD_3.htm");
			} else {
				VxHelp.showDocument("volcreateD.htm");
			}
		 }
		setWaitCursor(false);
	}

	protected void okAction(ActionEvent e) {
		Bug.test("ok");

		setWaitCursor(true);
		// Failed validation leaves the dialog open with the values as they are.
		if (!checkValues()) {
			setWaitCursor(false);
			return;
		}
		// The dialog closes only when the task succeeds; on failure doTask has already shown the
		// error.
		if (doTask()) {
			cleanup();
			super.okAction(e);
		}
		setWaitCursor(false);
	}

	protected void applyAction(ActionEvent e) {
		Bug.test("apply");

		setWaitCursor(true);
		if (checkValues()) {
			// Unlike OK, the superclass apply handler runs whatever doTask returns, and no cleanup
			// happens.
			doTask();
			super.applyAction(e);
		}
		setWaitCursor(false);
	}

	/**
	 * Builds the arguments and creates the volume. With the prism flag set, it first asks whether
	 * the typed LUN is used: if so, it warns and returns false without creating anything;
	 * otherwise it creates the volume, maps the LUN to the name and sets the WWN, in that order.
	 * Any exception is shown and yields false, after earlier calls have already taken effect.
	 */
	private boolean doTask() {
		clearMessage(); // clear error text
		try {
			VxvmMaker make = session.services.makerService;
			CreateVolumeArgs args = buildVolArgs();
			Bug.command("CreateVolumeArgs = \n" + args);
		  if (VxClient.getVxClient().prism) {
			    // check the lun if it is unique
			    boolean lunUsed = make.isUsed(lun.getText().trim());
			    if (lunUsed) {
				    showWarningDialog("The Lun number " + lun.getText() + " is in use.  Please specify different lun number.");
				    return false;
			    } else {
				    make.makeVolume(args, session.getVxUserId());
				    make.mapVolLun(name.getText(), lun.getText());
				    // set wwid
				    make.setWWN(name.getText());
			    }
			} else
			    make.makeVolume(args, session.getVxUserId());
			return true;

		} catch(Exception e) {
			setWaitCursor(false);
			showError(resource.getText("New Volume"), e);
		}
		return false;
	}

	protected void cancelAction(ActionEvent e) {
		// Cancel hides the sub-dialogs and releases the browser before closing.
		cleanup();
		super.cancelAction(e);
	}

	/**
	 * Restores the start state: the construction-time group, a fresh default name, and empty
	 * comment and size. It also forgets the Maxsize snapshot, resets the chooser, drops both
	 * sub-dialogs so they reopen fresh, and clears the disk and file-system fields. fs_type
	 * returns to the session's default rather than "ufs".
	 */
	protected void resetAction(ActionEvent e) {
		// wipe everything
		setWaitCursor(true);

		browser.setText(dgroup);
		// fill-in the default Volume name after dg name
		setDefaultVolumeName();
		comment.setText("");
		size.setText("");
		// reset the maxsize_btn_str
		maxsize_btn_str = "";
        maxsize_volstate = null;

		layoutchooser.reset();

		// fresh addFSD dialog
		addFSD = null;
		spaceAllocator = null;

		disks = null;
		mirror_disks = null;
		stripe_disks = null;

		ld_enabled = true;
		ld_disks = null;
		ld_applied = false;
		fs_domainName = null; //advfs
		fs_fset = null; //advfs
		fs_mountpoint = null;
		fs_size = "";
		fs_type = session.services.defaultfs;
		fs_mountoptions = "";
		fs_mkfsoptions = "";
		fs_automount = "No";
		fs_applied = false;

		setButtons(null); // reset everything in dialog
		clearMessage();
		setWaitCursor(false);

	}

	private void showWarningDialog(String warning_msg) {
		// Each warning gets its own new frame, with a title built from the host name and "New
		// Volume".
		VFrame parent = new VFrame();
		new VWarningDialog(parent, VxDialogUtil.createDialogTitle(
			session.server.getHostName(),
			resource.getText("New Volume")),
			warning_msg).setVisible(true);
		return;
	}

	/**
	 * Checks name, size and disk group in that order; the first failure warns and returns false.
	 * For layouts where isPro is true, the chooser must report mirroring and at least 2 mirrors.
	 * An unparsable count falls back to the "mirrors" default, then to 2, so "1" warns and "x"
	 * with no default passes.
	 */
	private boolean checkValues() {
		if ( (name.getText() == null) || (name.getText().equals("")) ) {
			showWarningDialog(resource.getText("Specify a volume name."));
			return false;
		}

		if ( (size.getText() == null) || (size.getText().equals("")) ) {
			showWarningDialog(resource.getText("Specify a volume size."));
			return false;
		}

		String dgStr = getDGBrowserName();
		if ( dgStr == null || dgStr.equals("") ) {
			showWarningDialog(resource.getText("Specify a valid disk group."));
			return false;
		}

		if (layoutchooser.isPro()) {
			int numMirrors = 0;
			try {
				numMirrors = Integer.parseInt(layoutchooser.getNumMirrors());

			} catch(Exception e) {
				if (Bug.DEBUGTEST) {
					Bug.test("CreateVolumeDialog(checkValues):: using " +
						"default value for number of mirrors");
				}
				try {
					numMirrors = Integer.parseInt((String)defaults.get("mirrors"));

				} catch(Exception defaultError) {
					numMirrors = 2;
				}
			}

			if (numMirrors < 2 || ! layoutchooser.isMirrored()) {
					showWarningDialog(resource.getText("This layout requires " +
								"a minimum of 2 mirrors."));
					return false;
			}
		}

		/* Warn if volume setting has been changed since last Maxsize usage
         */
        if (maxsize_btn_str != null && maxsize_btn_str.length()>0) {
            // Runs only after a successful Maxsize. If the size field still equals that result but
            // the freshly built arguments are not equalState to the saved ones, the user is asked
            // to confirm, and No or Cancel stops the task. A size the user edited is not
            // questioned.
            String  sizestr = size.getText();
            // Flag nonequality only if user hasn't also changed maxsize setting.
            if ( sizestr.equals( maxsize_btn_str )
                 && (! buildVolArgs().equalState(maxsize_volstate)) ) {
                new VFrame();
                VYesNoDialog  confirmDialog;
                confirmDialog = new VYesNoDialog(parent, resource.getText("Maxsize Confirmation"),
                     MessageFormat.format(
					    resource.getText("Volume settings have changed since the last maxsize usage.\n" +
				                         "The current size entry of {0} may no longer be valid.\nDo you want to continue ?"),
                        new Object[] { sizestr }
				    ), false);
                confirmDialog.setVisible(true);
                confirmDialog.setConfirm(false);
                if (confirmDialog.isNo() || confirmDialog.isCancel())
                    return false;

            }
        }

		return true;
	}

	/**
	 * Writes the size field directly without updating maxsize_btn_str, so checkValues runs no
	 * staleness check for this value.
	 */
	public void setMaxSize(String maxsize) {
        size.setText(maxsize);
	}


 /**
  * Gathers the form into a new CreateVolumeArgs. It also writes back into the layout chooser
  * (fallback column and mirror counts, and the unit size), so each call, including those from
  * checkValues and Maxsize, can change what the chooser shows. Counts fall back from the chooser
  * text to the defaults entry to 2; for example, columns "abc" with no "columns" default gives 2.
  */
 private CreateVolumeArgs buildVolArgs() {
		CreateVolumeArgs args = new CreateVolumeArgs();
		args.diskgroup = getDGBrowserName();
		args.volname = name.getText().trim();
		args.layout = layoutchooser.getLayout();
		args.mirrored = layoutchooser.isMirrored();

		try {
			args.ncolumns = Integer.parseInt(layoutchooser.getNumColumns());
		} catch(Exception e) {
			if (Bug.DEBUGTEST) {
				Bug.test("CreateVolumeDialog(buildVolArgs):: using " +
						"default value for number of columns");
			}
			try {
				args.ncolumns = Integer.parseInt((String)defaults.get("columns"));
				layoutchooser.setNumColumns((String)defaults.get("columns"));
			} catch(Exception defaultError) {
				args.ncolumns = 2;
			}
		}

		// value of stripeunit may change in layout chooser
		args.stripeunit = layoutchooser.getUnitSize();
		// sync value
		layoutchooser.setUnitSize(args.stripeunit);

		args.size = size.getText();
		args.comment = comment.getText();

		// Zero mirrors is sent for unmirrored layouts.
		args.nmirrors = 0;
		if (layoutchooser.isMirrored()) {
			try {
				args.nmirrors = Integer.parseInt(layoutchooser.getNumMirrors());
			} catch(Exception e) {
				if (Bug.DEBUGTEST) {
					Bug.test("CreateVolumeDialog(buildVolArgs):: using " +
						"default value for number of mirrors");
				}
				try {
					args.nmirrors = Integer.parseInt((String)defaults.get("mirrors"));
					layoutchooser.setNumMirrors(
							(String)defaults.get("mirrors"));
				} catch(Exception defaultError) {
					args.nmirrors = 2;
				}
			}
		}

		args.make_fs = false;

		if (fs_applied) {
			args.make_fs = true;
		}

		args.fs_type = fs_type;

		if (fs_type.equals("advfs")) { //advfs
			args.fs_domainName = fs_domainName;
			args.fs_fset = fs_fset;
		}
	
		// need string, not a long
		args.fs_size = Long.toString(NumUtil.sizeToLong(args.size));
		args.fs_mountpoint = fs_mountpoint;
		args.fs_automount = StringUtil.stringToBoolean(fs_automount);
		args.fs_mountoptions = fs_mountoptions;
		args.fs_mkfsoptions = fs_mkfsoptions;

		args.enable_logging = layoutchooser.isLogged();

		args.disks = disks;
		args.mirror_disks = mirror_disks;
		args.stripe_disks = stripe_disks;
		// lun is null when the prism flag is off. Non-numeric LUN text makes Integer.parseInt
		// throw out of this method.
		if (lun != null) {
			String tmpLun = lun.getText().trim();
			if (tmpLun.length()>0) {
				//pass it to CreateVolumeArgs only if lun is non-0 length.
				args.lun = Integer.parseInt(tmpLun);
			}	
		}

		return args;
	}

	public void dispose() {
		if (Bug.DEBUGFINALIZE)
			Bug.finalize("Dispose: (top) " + this.getClass().getName());
		// Detaches the observer and the listeners registered in buildDialog, and disposes the
		// allocator if one was built.
		browser.deleteObservers();
		browser = null;
		addFS.removeActionListener(this);
		addDisk.removeActionListener(this);
		maxsize.removeActionListener(this);
		if (spaceAllocator != null)
			spaceAllocator.dispose();
		super.dispose();
	}

}
