/*
 * File system check dialog that picks the volume through a VolContentPanel over a VolFSHierarchy,
 * with the base's FSCheckControlPanel placed under the browser. getProps reads the chosen volume
 * and fills inherited fields, including isUnderVolume, vxvmId, fsProp, fileSystem and mountP, from
 * the server's file system properties. It returns false after a warning or error when no volume is
 * chosen or the query fails.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vm.fstasks.FSCheckBaseDialog;
import vrts.vm.fstasks.FSCheckControlPanel;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;

/**
 * <p>
 * Checks the file system on a selected volume.
 */
public class VolFSCheckDialog extends FSCheckBaseDialog {

    VolContentPanel contentPanel;
    
    /*-------------------------------------------------------------------------------------*/
    public VolFSCheckDialog(VFrame root) 
    {
	this(root, null);
    }
    
    
    /*-------------------------------------------------------------------------------------*/
    public VolFSCheckDialog(VFrame root, VxSelection pre) 
    {
	super(root, "Check File System", false, true);
	
	setTitle(resource.getText("Check File System"));
	String browserLabel = resource.getText("Select a volume on which to check file system:");
	controlPanel = new FSCheckControlPanel(this);
	
	// An empty preselection is ignored. A non-empty one is copied before the content panel is
	// built on the same selection.
	if (pre != null && pre.getNumSelected() > 0)
	    selection.setSelection(pre);

	contentPanel = 
	    new VolContentPanel(this, browserLabel, controlPanel,
				    new VolFSHierarchy(), selection, false); 

	// mountP holds whatever the base left at construction; getProps sets it later from the server.
	if (mountP == null) {	/*can't mount if unknown*/
	    controlPanel.setMountOption(false);
	}
	
	/*action panel*/
	VActionPanel actionPanel = new VActionPanel(true, true, false, true, true);
	setVActionPanel(actionPanel);
	setVContentPanel(contentPanel);   
	pack();
    }
    

    /*------------------------------------------------------------*
     * Reads the selected volume and asks the server for its file system and mount point.
     */
    public boolean getProps() {

	// getVolumeProp processes the browser selection again before returning the cached volume.
	volumeProp = contentPanel.getVolumeProp();
	if (volumeProp == null) {

	    setWarningMessage(resource.getText("Select a volume to check."));
	    setWaitCursor(false);
	    return false;
	}
	
	isUnderVolume = true;
	vxvmId = volumeProp.id;
	
	
	try { 
	    volume = session.services.volumeService;
	    fsProp = volume.getFileSystemProps(vxvmId);
	    
	    // A null result leaves fileSystem and mountP unchanged but still counts as success.
	    if (fsProp != null) {
		fileSystem = fsProp.filesystem;
		mountP = fsProp.mountPoint;
	    }
	    
	} catch (Exception e) {
	    setWaitCursor(false);
	    showError(resource.getText("File System Check"), e);
	    return false;
	}

	return true;
    }

protected void helpAction(ActionEvent e) {
	setWaitCursor(true);
	VxHelp.showDocument("volcheckD.htm");
	setWaitCursor(false);
}
}
