/*
 * Lays out the mount option checkboxes and an extra-options field, keeps their enabled states
 * consistent with each other and with the file system type, and on ok() appends the chosen
 * options, comma-separated, to the StringBuffer shared with MountDetailsDialog. For vxfs, Quick
 * I/O and closesync start ticked. For other types the vxfs-only checkboxes are placed only if the
 * server reports a VxFS license, and vxldlog also needs NFS accelerator support. Options are
 * written from the checkbox states, not from what is shown, so the vxfs options are also emitted
 * when the type is UNKNOWN.
 */
package vrts.vm.fstasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.vxfw.widgets.VxContentPanel;

/**
 * Content panel for mounting details. Allows values to be specified for the
 * mount options
 */

class MountDContentPanel extends VxContentPanel implements ItemListener
{
    StringBuffer options;

    String fstype;

    /**
     * True for vxfs or when the server reports a VxFS license; it decides whether the vxfs
     * checkboxes are placed and whether closesync locks read-only.
     */
    boolean hasVxfs = false;

    boolean hasVxld = false;

    VCheckbox readOnly;

    VCheckbox suid;

    VTextField extras;

    VCheckbox closeSync;

    VCheckbox quota;

    VCheckbox qio;

    VCheckbox vxldlog;

    public MountDContentPanel(MountDetailsDialog pdg, String ft,
	    StringBuffer opts)
    {
	super(pdg);
	options = opts;
	fstype = ft;
	int row = 0;

	// use a gridbag in the super class of contentPanel
	GridBagConstraints c = new GridBagConstraints();
	c.weighty = 1.0;
	c.weightx = 1.0;
	// All checkboxes go in column 1; the Extra Options label later uses column 0 so it does not
	// line up with them.
	c.gridx = 1;
	c.gridy = row++;
	c.anchor = GridBagConstraints.NORTHWEST;

	readOnly = new VCheckbox(resource.getText("Read only (ro)"), false);
	readOnly.addItemListener(this);
	suid = new VCheckbox(resource.getText("Honor setuid (suid)"), true);
	closeSync = new VCheckbox(resource
		.getText("Implicit fsync (mincache=closesync)"), false);
	closeSync.addItemListener(this);
	quota = new VCheckbox(resource.getText("Enable BSD quotas (quota)"),
		false);
	qio = new VCheckbox(resource.getText("Enable Quick I/O (qio)"), false);
	vxldlog = new VCheckbox(resource.getText("Enable accelerator (vxldlog)"), false);
	// Default vxfs choices: Quick I/O and closesync both ticked.
	if (fstype.equals("vxfs"))
	{
	    qio.setState(true);
	    closeSync.setState(true);
	    hasVxfs = true;
	}

	placeComponent(readOnly, c);
	// leave the extra space to separate readOnly & suid from the other
	// options
	// which are only writeable for vxfs file systems -- readOnly = true
	// disables
	// many of these options
	if (!hasVxfs)
	    c.insets = new Insets(0, 0, 10, 0);
	// non vxfs
	c.gridy = row++;
	placeComponent(suid, c);

	if (!hasVxfs)
	{
	    try
	    {
		hasVxfs = session.vmServer.hasVxFSLicense();
	    }
	    catch (Exception ex)
	    {
		// without a license answer the vxfs options stay hidden
	    }
	}
	hasVxld = session.services.supportsNFSAccelerator;
	if (hasVxfs)
	{
	    c.gridy = row++;
	    placeComponent(closeSync, c);
	    c.gridy = row++;
	    placeComponent(quota, c);
	    // The Quick I/O box is not placed on server OS type 3, but its state, set above, still
	    // feeds setValues.
	    if (session.getVxServerOS().type != 3)
	    {
		c.gridy = row++;
		placeComponent(qio, c);
	    }
	    // Gives the vxldlog row, when it is placed, a 10-pixel gap below it.
	    c.insets = new Insets(0, 0, 10, 0);
	    if (hasVxld)
	    {
		c.gridy = row++;
		placeComponent(vxldlog, c);
	    }
	}
	
	// The aligning label and textfields will occupy another set of
	// column, otherwise the text Extra Options would be aligned
	// along with suid/quota/qio
	GridBagConstraints e = new GridBagConstraints();
	Label extrasLabel = new Label(resource.getText("Extra Options:"),
		Label.RIGHT);
	e.gridx = 0;
	// row was advanced after each checkbox, so the label takes the first free row and no cell
	// overlaps.
	e.gridy = row;
	e.anchor = GridBagConstraints.EAST;
	e.weighty = 0;
	e.weightx = 0;
	placeComponent(extrasLabel, e);
	e.gridx = -1;
	e.fill = GridBagConstraints.HORIZONTAL;
	e.anchor = GridBagConstraints.WEST;
	e.weighty = 1;
	String str = VPanel.vup.getStringPreference("mountExtraOptions", "");
	extras = new VTextField(str, 30);
	placeComponent(extras, e);
    }

    /**
     * Only readOnly and closeSync carry this listener. Ticking read-only disables vxldlog, quota
     * and closesync, and unticking re-enables them only for vxfs. Ticking closesync on a
     * vxfs-capable panel disables read-only, so the two cannot both be chosen from the UI.
     */
    public void itemStateChanged(ItemEvent event)
    {
	Object choice = event.getSource();
	if (choice == readOnly)
	{
	    if (readOnly.getState() == true)
	    {
		vxldlog.setEnabled(false);
		quota.setEnabled(false);
		closeSync.setEnabled(false);
	    }
	    else if (fstype.equals("vxfs"))
	    { // vxfs only
		vxldlog.setEnabled(true);
		quota.setEnabled(true);
		closeSync.setEnabled(true);
	    }
	}
	else if (choice == closeSync)
	{
	    if (closeSync.getState() == true && hasVxfs)
	    {
		readOnly.setEnabled(false);
	    }
	    else
	    {
		readOnly.setEnabled(true);
	    }
	}
    }

    /**
     * Stores the type only; MountDetailsDialog calls setButtons afterwards to update the widgets.
     */
    public void setFSType(String fst)
    {
	fstype = fst;
    }

    private void setValues()
    {
	if (options == null)
	    options = new StringBuffer();
	// Tracked so that closesync, quota and vxldlog are dropped under read-only even when their
	// boxes stay ticked.
	boolean readOnlyBool = false;
	if (readOnly.getState() == true)
	{
	    options.append("ro");
	    readOnlyBool = true;
	}
	if (suid.getState() == false)
	{
	    // Each later option follows this pattern: a comma only when the buffer already has text.
	    options.append(options.length() > 0 ? "," : "").append("nosuid");
	}
	if (fstype.equals("vxfs") || fstype.equals("UNKNOWN"))
	{

	    if (closeSync.getState() == true && readOnlyBool == false)
	    {
		options.append(options.length() > 0 ? "," : "").append(
			"mincache=");
		options.append("closesync");
	    }

	    if (quota.getState() == true && readOnlyBool == false)
	    {
		options.append(options.length() > 0 ? "," : "").append("quota");
	    }

	    // noqio is written when Quick I/O is unticked, so no option at all means Quick I/O is on.
	    if (qio.getState() == false)
	    {
		options.append(options.length() > 0 ? "," : "").append("noqio");
	    }

	    if (vxldlog.getState() == true && readOnlyBool == false)
	    {
		options.append(options.length() > 0 ? "," : "").append("vxldlog");
	    }
	}
	// Example: ro ticked, suid unticked, vxfs with Quick I/O unticked, extras "a=1" gives
	// ro,nosuid,noqio,a=1; closesync and quota are skipped because of ro.
	String text = extras.getText().trim();
	if (text != null && text.length() > 0)
	{
	    options.append(options.length() > 0 ? "," : "").append(text);
	}
    }

    public void setButtons()
    {
	// UNKNOWN leaves every enabled state as it is.
	if (fstype.equals("UNKNOWN"))
	    return;
	if (fstype.equals("vxfs"))
	{
	    quota.setEnabled(true);
	    qio.setEnabled(true);
	    closeSync.setEnabled(true);
	    // Read-only is disabled here, matching the lock that itemStateChanged applies while
	    // closesync is ticked.
	    readOnly.setEnabled(false);
	    vxldlog.setEnabled(true);
	    hasVxfs = true;
	}
	else
	{
	    quota.setEnabled(false);
	    qio.setEnabled(false);
	    vxldlog.setEnabled(false);
	    closeSync.setEnabled(false);
	    readOnly.setEnabled(true);
	}
    }

    public void reset()
    {
	suid.setState(true);
	readOnly.setState(false);
	quota.setState(false);
	vxldlog.setState(false);
	if (fstype.equals("UNKNOWN"))
	{
	    qio.setState(false);
	    closeSync.setState(false);
	}
	else
	{
	    // Quick I/O and closesync are ticked again only if enabled, so a non-vxfs panel keeps them
	    // off.
	    if (qio.isEnabled())
		qio.setState(true);
	    if (closeSync.isEnabled())
		closeSync.setState(true);
	}

	// Unlike the mkfs panel, reset here also empties the shared buffer.
	if (options != null)
	    options.setLength(0);
	extras.setText("");
    }

    public void ok()
    {
	setValues();
	if (options != null)
	    Bug.test("options = " + options.toString());
    }

}
