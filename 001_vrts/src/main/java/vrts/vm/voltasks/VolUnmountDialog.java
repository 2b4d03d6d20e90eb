/*
 * Unmounts the file system on one chosen volume. The content panel shows the volumes supplied by
 * the hierarchy it is given, and OK and Apply both run doTask. doTask reads the chosen volume,
 * shows a warning when there is none, and otherwise asks the volume service to unmount it by id,
 * reporting any failure through showError. OK closes the dialog only when doTask succeeds, while
 * Apply passes to the superclass whatever the result.
 */
package vrts.vm.voltasks;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Observable;

import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class VolUnmountDialog
    extends VxDialog
{
    VolContentPanel             contentPanel;
    VolumeProps			volumeProp;
    VxSelection                 selection = new VxSelection();
    VFrame		frameParent;

    public VolUnmountDialog(VFrame frame) {
	this(frame, null);
    }
    
    public VolUnmountDialog(VFrame frame, VxSelection initialSel) {
	super(frame, "Umount File System", false, true);
		
	setTitle(resource.getText("Umount File System"));

	frameParent = frame;
	
	String	volumeLabel = resource.getText("Select a volume on which to unmount file system:");

	// No extra panel is passed to the content panel.
	Panel	panel = null;

	// get current selection
	if (initialSel != null && initialSel.getNumSelected() > 0) {
	    selection.setSelection(initialSel);
	}

	contentPanel = new VolContentPanel(this, volumeLabel, panel,
					    new VolMountedSVxHierarchy(),
					    selection, true){
				public void update(Observable arg1, Object msg) {
				    super.update(arg1,msg);
				}
	};
	
	setVActionPanel(new VActionPanel(true,true,false,true,true));
	setVContentPanel(contentPanel);
	pack();
    }
    
    public VolUnmountDialog() {
	this(new VFrame());
    }
    
    protected void okAction(ActionEvent e) {
	setWaitCursor(true);
	// A false result, either no volume or a failed unmount, keeps the dialog open so the user can
	// correct it.
	if (doTask()) {
	    super.okAction(e);
	}
	setWaitCursor(false);
    }

    protected void applyAction(ActionEvent e) {
	setWaitCursor(true);
	// The result is ignored here, so Apply's superclass handling runs even after a warning or an
	// error.
	doTask();
	super.applyAction(e);
	setWaitCursor(false);
    }

    private boolean doTask() {
	// Passing true has the content panel process the browser's selection before getVolumeProp is
	// read.
	contentPanel.processSelection(true);
	volumeProp = contentPanel.getVolumeProp();
	// With no volume chosen, a warning is shown in the dialog and no server call is made.
	if (volumeProp == null) {
	    VGuiUtil.getVFrameParent(this);
	    setWarningMessage(resource.getText("Select a volume with a file system to unmount."));
	    return false;
	}
	clearMessage();
	Volume volume			= session.services.volumeService;
	VxvmObjectId	volumeId		= volumeProp.id;
	try {
	    volume.umount(volumeId, session.getVxUserId());
	} catch (Exception exc) {
	    showError(resource.getText("Unmount File System"), exc);
	    return false;
	}
	return true;
    }
    
    protected void helpAction(ActionEvent e) {
	setWaitCursor(true);
	VxHelp.showDocument("volunmountD.htm");
	setWaitCursor(false);  
    }
}
