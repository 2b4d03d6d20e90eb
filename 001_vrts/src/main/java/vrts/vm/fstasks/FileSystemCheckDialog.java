/*
 * A check dialog that picks one file system in a browser, with the check options panel placed
 * below it. getProps reads the browser's current pick. For a file system on a volume, it also
 * looks up the volume's properties to get the id the volume check needs. The constructor calls
 * getProps once so that the mount options are enabled only for a file system on a volume.
 */
package vrts.vm.fstasks;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxSelection;

public class FileSystemCheckDialog extends FSCheckBaseDialog {
    private FileSystemContentPanel cPanel;

    public FileSystemCheckDialog(VFrame parent, VxSelection selection) {
	super(parent, "Check File System", false, true);
	setTitle(resource.getText("Check File System"));

	// Only a non-empty preselection is copied into the dialog's own selection.
	if (selection != null && selection.getNumSelected() > 0) {
	    this.selection.setSelection(selection);
	}

	String label = resource.getText("Select a file system to check:");
	controlPanel = new FSCheckControlPanel(this);
    	cPanel = new FileSystemContentPanel(this, null,
					    label, controlPanel,
					    this.selection, false);
	// Loads the preselected file system into the panel so that getProps can read it.
	cPanel.processSelection(false);
	getProps();
	// The mount choices apply only to the volume path, so they are disabled for other file
	// systems.
	controlPanel.setMountOption(isUnderVolume);
	
	// Now create an action panel
	VActionPanel aPanel = new VActionPanel(true, true, false, true, true);
	setVActionPanel(aPanel);
	setVContentPanel(cPanel);
	pack();
    }

    public boolean getProps() {
	fileSystem = cPanel.getFileSystem();
	fsProp = cPanel.getFileSystemProp();

	if(fileSystem == null || fsProp == null) {
	    setInfoMessage(resource.getText("Select a file system to check."));
	    setWaitCursor(false);
	    return false;
	}

	// A null mount point makes fsck check the volume without unmounting it.
	mountP = fsProp.mountPoint;
	String volName = fsProp.getVolumeName();

	if(volName != null) {	// this is a VM volume
	    isUnderVolume = true;
	    String dgName = fsProp.getDiskGroupName();
	    try {
		volume = session.services.volumeService;

		// The lookup key is disk group and volume name joined by "/", as in "dg1/vol1".
		volumeProp = (VolumeProps) session.vmServer.findObjectProps(
			dgName + "/" + volName, 2);            

		vxvmId = volumeProp.id;
	    } catch (Exception e) {
		System.out.println("exception from vxvmdb " + e);
		return false;
	    }
	} 

	return true;
    }
}
