/*
 * Runs a file system check on whatever a subclass has selected. A subclass's getProps fills the
 * shared fields (fileSystem, fsProp, volume, vxvmId, isUnderVolume, mountP), and both OK and Apply
 * call it before fsck. fsck then reads the check option and the remount choice from controlPanel.
 * A file system on a volume is checked through the volume, and is unmounted first if it has a
 * mount point; any other file system is checked through a raw device path built from its resource
 * name. controlPanel must be set before either action runs.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

abstract public class FSCheckBaseDialog extends VxDialog {

    protected VolumeProps	volumeProp;
    protected VxvmId		vxvmId;
    /**
     * Only a starting value; fsck replaces it from the control panel on every call.
     */
    protected String	 	option = "-y";
    protected FileSystem	fileSystem;
    protected FileSystemProps	fsProp;
    protected Volume		volume;
    /**
     * Set by getProps; when true, fsck takes the volume path instead of the raw-device path.
     */
    protected boolean		isUnderVolume;
    protected VxSelection	selection = new VxSelection();
    protected FSCheckControlPanel controlPanel;
    protected String mountP;

    public FSCheckBaseDialog(VFrame parent, String title, boolean modal, boolean sizeable) {
	super(parent, title, modal, sizeable);
    }

    /**
     * Loads the selected file system into the shared fields and returns false when nothing usable
     * is selected; both actions then show a warning and skip the check.
     */
    abstract public boolean getProps();

    public boolean fsck() {
	option = controlPanel.getFsckOption();

	try {
	    if(isUnderVolume) {
		// With no mount point, the volume is checked directly, with no unmount and no remount.
		if(mountP == null) {
		    volume.fsck(vxvmId, option, false, null, null, 
			null, session.getVxUserId());
		} else {
		    // If the unmount fails, the method returns false before any check runs, so okAction
		    // keeps the dialog open.
		    if(!fileSystem.umount(session.getVxUserId())) {
                    	setWaitCursor(false);
			showErrorDialog(resource.getText("File System Check"), 
			resource.getText("Umount Filesystem Error"));
			return false;
		    }

		    // The resource name, mount point and mount options are passed so the volume check can
		    // remount the file system when the remount toggle is on.
		    boolean autoMount = controlPanel.mountAfterFsck();
		    volume.fsck(vxvmId, option, 
			autoMount, fsProp.resourceName, 
			mountP, fsProp.mountOptions, 
			session.getVxUserId());
		}

	    } else {
            String rawDeviceIndefier = fsProp.resourceName;
            
            // Keeps only the last path segment: for "/a/b/vol3", io is 7 and devname is "vol3".
            // With no "/" in the name, lastIndexOf gives -1, so io is 0 and the whole name is
            // kept.
            int io = rawDeviceIndefier.lastIndexOf("/")+1;

            String devname = fsProp.resourceName.substring(io, rawDeviceIndefier.length());
            
			String fullDevname = session.services.devrdsk + devname;
			fileSystem.fsck(fullDevname, option, session.getVxUserId());
	    }
	} catch(Exception e) {
            setWaitCursor(false);
		    showError(resource.getText("File System Check"), e);
		    return false;
	}

    setWaitCursor(false);
    return true;
    }

    public void applyAction(ActionEvent evt) {
        setWaitCursor(true);

	if (!getProps()) {
	    setWaitCursor(false);
	    VWarningDialog warnDlg = new VWarningDialog(VGuiUtil.getVFrameParent(this),
		resource.getText("File System Check"), 
		resource.getText("Specify a volume name."));
	    warnDlg.setVisible(true);
	    return;
	}

	// Apply ignores the check result and always goes on to super.applyAction.
	fsck();

	super.applyAction(evt);

        setWaitCursor(false);
		return;
	}


    /**
     * The dialog is closed through super.okAction only when both getProps and fsck succeed.
     */
    public void okAction(ActionEvent evt) {
	if (getProps()) {
	    if (fsck()) {
		super.okAction(evt);
	    }
	} else {
	    VWarningDialog warnDlg = new VWarningDialog(VGuiUtil.getVFrameParent(this),
		resource.getText("File System Check"), 
		resource.getText("Specify a volume name."));
	    warnDlg.setVisible(true);
		}
    }

    protected void helpAction(ActionEvent evt) {
        setWaitCursor(true);
	VxHelp.showDocument("fscheckD.htm");
        setWaitCursor(false);
    }

}
