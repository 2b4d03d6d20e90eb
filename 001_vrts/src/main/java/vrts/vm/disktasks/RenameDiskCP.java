/*
 * Content panel for renaming a disk: a browser picks one disk and a text field takes the new name.
 * apply(), which ok() also uses, takes the disk's full name from the selection and looks it up
 * again on the server. It then checks that the disk is imported and that the new name is not
 * blank, and calls the disk service's rename with the disk's dm_id. Each failed check shows a
 * warning or error and returns false.
 */
package vrts.vm.disktasks;

import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskProps;
import vrts.util.StringUtil;
import vrts.vm.util.DGDiskHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class RenameDiskCP extends VxContentPanel {

    RenameDiskDialog    dialog;
    DiskProps            props;
    VTextField           new_name;
    VxSelection          selection;
    VxExplorerBrowser    browser;

    /**
     * A given props becomes the initial selection, so the browser opens with that disk filled in.
     */
    RenameDiskCP(RenameDiskDialog dialog, DiskProps props)
    {
	super(dialog);
        this.dialog = dialog;
        this.props  = props;

        selection = new VxSelection();
        if (props != null)
            selection.setSelection(-1, props);

        // The browser uses DGDiskHier for its tree and writes its choice into the selection that
        // apply() reads.
        browser = new VxExplorerBrowser(
                            selection,
                            new DGDiskHier(),
                            VxSelectPolicy.VXSELECT_NONE_SINGLE,
                            dialog,
                            this,
                            resource.getText("Disk Name:"),
                            VMGuiUtil.getBrowseFieldLength(),
                            0,
                            0,
                            resource.getText("Browse Disks"),
                            resource.getText("Select a disk to rename:"),
                            false,
                            "RenameDisk", VmBrand.getVmBrand());
        browser.setNamespace(7);
        browser.setObjectName(resource.getText("Disks"));

        // Put up the rest of the labels/tf
        new_name =
            placeCaption(resource.getText("New Name:"),
			 0, 2, 1, 0,
                         VMGuiUtil.getVMNameLength(),
                         null, null, 5);
	validate();
    }

    public boolean ok() { return apply(); }

    public boolean apply()
    {
        VFrame              frame	= VGuiUtil.getVFrameParent(this);
        String              disk	= null;
	String		    newname = null;
        Vector		    propVec;

        propVec = selection.getSelectionProperties();

        // A missing selection list means no disk was chosen.
        if (propVec == null) {
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
                    session.server.getHostName(),
		    resource.getText("Rename Disk")),
                resource.getText("Specify a disk name.")).setVisible(true);
            return false;
        } else {
            // An empty list leaves disk null, which the blank check below catches.
            if (propVec.size() > 0)
                disk = ((DiskProps)propVec.elementAt(0)).getFullName();
        }

        disk = StringUtil.stripWhite(disk);
	if (disk==null || disk.equals("")) {
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
				session.server.getHostName(),
				resource.getText("Rename Disk")),
                resource.getText("Specify a disk name.")).setVisible(true);
            return false;
	}

        // Check to see if the name is found and unique
        try {
            // Re-resolving the full name replaces props with the server's current data. An
            // exception is reported as a non-unique name, and a null result as not found.
            props = (DiskProps) session.vmServer.findObjectProps(disk, 5);
        } catch (Exception e) {
            String display   = resource.getText(
                "Disk is not unique. ( {0} )\nSpecify a disk group.");
            Object[] msgargs = { disk };
            String tmpErr    = MessageFormat.format(display, msgargs);
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
				session.server.getHostName(),
				resource.getText("Rename Disk")),
		tmpErr).setVisible(true);
            return false;
        }

        if (props == null) {
            String display   = resource.getText("Cannot find {0}.");
            Object[] msgargs = { disk };
            String tmpErr    = MessageFormat.format(display, msgargs);
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
				session.server.getHostName(),
				resource.getText("Rename Disk")),
		tmpErr).setVisible(true);
            return false;
        }

	// A disk without a dm_id is refused here, because rename() is called with that id.
	if (props.dm_id == null) {
            String display   = resource.getText("Cannot rename {0}.  It is not Imported.");
            Object[] msgargs = { disk };
            String tmpErr    = MessageFormat.format(display, msgargs);
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
				session.server.getHostName(),
				resource.getText("Rename Disk")),
		tmpErr).setVisible(true);
            return false;
	}

	newname = StringUtil.stripWhite(new_name.getText());
        if (newname==null || newname.equals("")) {
            new VWarningDialog(frame, VxDialogUtil.createDialogTitle(
				    session.server.getHostName(),
				    resource.getText("Rename Disk")),
                resource.getText("Specify a new name for the disk.")).setVisible(true);
            return false;
	}

	int index = newname.indexOf('/');
	// a "dg/dm" name keeps only the disk part when the group matches
	if (index!=-1) {
	    String dg = newname.substring(0, index);
	    String dm = newname.substring(index+1);
	    // For example, with props.dgname "datadg", "datadg/disk05" becomes "disk05", while
	    // "otherdg/disk05" is sent unchanged.
	    if (dg.equals(props.dgname))
	       newname = dm;
	}

	try {
	    session.services.diskService.rename(props.dm_id, newname, session.getVxUserId());
	}
	catch (Exception e) {
	    // Clears the wait cursor before the error dialog appears.
	    setWaitCursor(false);
	    String text = resource.getText("Rename Disk");
	    showError(text, e);
	    return false;
	}

	// True only after the remote rename returned without an exception.
	return true;
    }
}
