/*
 * Shows a volume's general properties and lets the user edit its comment, start options, read
 * policy, user, group and mode. newValues stores the remote volume service and the properties,
 * then resets the page. place reads the current editable values from the server in one request,
 * keeps them as baselines and lays out the grid. apply compares each widget with its baseline,
 * sends only the fields that changed, and updates each baseline after its call.
 */
package vrts.vm.propsheets;

import java.util.Hashtable;

import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.widgets.VxPropertySheet;

public final class VolGeneralPanel extends PropertyPage {

    VolumeProps volumeProps;
    private Volume volumeService;
    private VxvmId vxvmId;
    VChoice readpol_w;
    VTextField comment_w;
    VTextField startopts_w;
    VTextField user_w, group_w, mode_w;
    String comment, startopts, user, group, mode;
    /**
     * readpol_mode and readpol_plex are parallel arrays indexed by choice position: 0 is round, 1
     * is select, and 2 onward are prefer entries with their plex ids. Entries 0 and 1 have no
     * plex.
     */
    String readpol_mode[]; // Round, prefer, etc.
    VxvmId readpol_plex[]; // Associated plex
    String prefname; // Plex name if prefer.
    /**
     * The choice index shown when the page was placed. apply compares the current choice against
     * it.
     */
    int readpol_start; // save the original choice value.

    // End of variable declarations

    public VolGeneralPanel(VxPropertySheet parent) {
	super(parent);
    }

    public boolean newValues(Volume remote, VolumeProps props) {

	if (props == null) {
	    // There is not a valid selection to display or the last selection
	    // is no longer valid.
	    volumeProps = null;
	    // The service and id from the previous volume are kept. Only the properties are cleared,
	    // which makes place draw nothing.
	    reset();
	    return false;
	}

	this.volumeService = remote;
	volumeProps = props;
	vxvmId = props.id;
	reset();
	setSize(getSize());
	repaint();

	return true;
    }

    public void apply() {
	try {
	    // readpol_w is null when no read-policy choice was built, and the policy is then skipped.
	    // The baseline is updated before the call, so a failed set_rdpol is not sent again by the
	    // next Apply.
	    if (readpol_w != null && readpol_w.getSelectedIndex() != readpol_start) {
		int i = readpol_w.getSelectedIndex();
		readpol_start = i;
		volumeService.set_rdpol(vxvmId, readpol_mode[i], readpol_plex[i], session.getVxUserId());
	    }
	    // A null baseline never equals the field text, so such a field is sent on the first Apply.
	    // All the calls share one try block, so the first failure stops the fields after it, and
	    // those fields keep their old baselines and are retried.
	    if (!comment_w.getText().equals(comment)) {
		session.vmServer.setVxvmField(vxvmId, "comment", comment_w.getText(), session.getVxUserId());
		comment = comment_w.getText();
	    }
	    if (!startopts_w.getText().equals(startopts)) {
		// Start options go through the volume service's set_opts, while the other text fields use
		// setVxvmField on the server.
		volumeService.set_opts(vxvmId, "startopts", startopts_w.getText(), session.getVxUserId());
		startopts = startopts_w.getText();
	    }
	    if (!user_w.getText().equals(user)) {
		session.vmServer.setVxvmField(vxvmId, "user", user_w.getText(), session.getVxUserId());
		user = user_w.getText();
	    }
	    if (!group_w.getText().equals(group)) {
		session.vmServer.setVxvmField(vxvmId, "group", group_w.getText(), session.getVxUserId());
		group = group_w.getText();
	    }
	    if (!mode_w.getText().equals(mode)) {
		session.vmServer.setVxvmField(vxvmId, "mode", mode_w.getText(), session.getVxUserId());
		mode = mode_w.getText();
	    }
	} catch (Exception exception) {
	    showError("Volume Property Sheet", exception);
	}
    }

    void place() {
	try {
	    if (volumeProps == null)
		return;

	    twin_columns();

	    String[] fields = { "comment", "startopts", "readpol", "prefname", "user", "group", "mode" };
	    // One request returns all seven fields, keyed by the names in the array.
	    Hashtable t = session.vmServer.getVxvmFields(vxvmId, fields);
	    comment = (String) t.get("comment");
	    startopts = (String) t.get("startopts");
	    String lv_readpol = (String) t.get("readpol");
	    prefname = (String) t.get("prefname");
	    user = (String) t.get("user");
	    group = (String) t.get("group");
	    mode = (String) t.get("mode");

	    // Each added row of the volume's mirror table is taken as a plex and becomes a Prefer
	    // entry in the read-policy choice.
	    VxTableChanges changes = volumeService.getMirrorTable(vxvmId).getRows();

	    // get volume name
	    place_label(resource.getText("Volume Name:"), 2, 1);
	    // Identity fields fill columns 2 and 3, size, state and type fill columns 5 and 6, and the
	    // editable fields start on row 6.
	    place_value(volumeProps.getName(), 3, 1);

	    // get volume's associate or selected diskgroup name
	    place_label(resource.getText("Disk Group:"), 2, 2);
	    place_value(volumeProps.diskgroupname, 3, 2);

	    // get volume lun if its a prism session...
	    VxClient gui = VxClient.getVxClient();
	    if (gui.prism) {
		String lunName = volumeProps.getName();
		place_label("LUN:", 2, 3);
		place_value(volumeProps.getLun(lunName), 3, 3);
	    }

	    // get volume length
	    place_label(resource.getText("Length:"), 5, 1);
	    place_value(VNumUtil.sizeToGridDisplayUnits(volumeProps.size, VMGuiUtil.getDisplaySizeUnit(), VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()), 6, 1);

	    // get volume state
	    place_label(resource.getText("State:"), 5, 2);
	    place_value(volumeProps.getState(), 6, 2);

	    // get volume type
	    place_label(resource.getText("Type:"), 5, 3);
	    place_value(volumeProps.getType(), 6, 3);

	    // place separator
	    place_separator(1, 5, 7, 1);

	    // put up edit field for comment strings
	    place_label(resource.getText("Comment:"), 2, 6);
	    comment_w = place_text_field(comment, VMGuiUtil.getCommentLength(), 3, 6);

	    // put up edit field for start options
	    place_label(resource.getText("Start Options:"), 2, 7);
	    startopts_w = place_text_field(startopts, 3, 7);

	    // Read policy is not offered for RAID volumes
	    readpol_mode = new String[changes.addedSize() + 2];
	    readpol_plex = new VxvmId[changes.addedSize() + 2];

	    // The choice is built only when a read policy was returned and it is not RAID.
	    if (lv_readpol != null && !lv_readpol.equals("RAID")) {
		readpol_w = new VChoice();
		readpol_w.addItem(resource.getText("Round Robin"));
		readpol_w.addItem(resource.getText("Based on Layouts"));
		readpol_mode[0] = "round";
		readpol_mode[1] = "select";
		if (lv_readpol.equals("ROUND"))
		    readpol_start = 0;
		else if (lv_readpol.equals("SELECT"))
		    readpol_start = 1;
		for (int i = 0; i < changes.addedSize(); i++) {
		    PlexProps plexProps = (PlexProps) changes.getAdded(i);
		    readpol_mode[i + 2] = "prefer";
		    readpol_plex[i + 2] = plexProps.id;
		    readpol_w.addItem(resource.getText("Prefer: ") + plexProps.getName());
		    // A prefer entry is preselected when the policy is PREFER and prefname matches the
		    // plex name. If nothing matches, readpol_start keeps its earlier value, which is 0 for
		    // a new panel.
		    if (lv_readpol.equals("PREFER") && prefname.equals(plexProps.getName()))
			readpol_start = i + 2;
		}
		readpol_w.select(readpol_start);
		place_label(resource.getText("Read Policy:"), 2, 8);
		place_value(readpol_w, 3, 8);
	    }

	    // Put up edit field for user name
	    place_label(resource.getText("User:"), 5, 6);
	    user_w = place_text_field(user, 6, 6);

	    // Put up edit field for group name
	    place_label(resource.getText("Group:"), 5, 7);
	    group_w = place_text_field(group, 6, 7);

	    // Put up edit field for mode
	    place_label(resource.getText("Mode:"), 5, 8);
	    mode_w = place_text_field(mode, 6, 8);

	    // Finally place extra information
	    if (volumeProps.type == 101) {
		if (volumeProps.haslog)
		    place_label(resource.getText("Volume is logged."), 2, 9);
		else
		    place_label(resource.getText("Volume is not logged."), 2, 9);
	    }

	    if (volumeProps.nfslogState != 0) {
		place_label(resource.getText("Accelerator Logging:"), 2, 10);
		place_value(volumeProps.getNFSLogState(), 3, 10);
		place_label(resource.getText("Accelerator Device:"), 2, 11);
		// The accelerator device byte is shown as a decimal number.
		place_value(Byte.toString(volumeProps.nfslogDevice), 3, 11);
	    }
	    setLayout(grid);
	} catch (Exception exception) {
	    showError("Volume Property Sheet", exception);
	}
    }
}
