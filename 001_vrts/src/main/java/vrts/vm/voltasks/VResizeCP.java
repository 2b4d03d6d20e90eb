/*
 * Volume-specific behaviour for an ObjectResizePanel: the overrides tell the base panel how to
 * filter a preselection, read a volume's size and disk group, and detect file system types, and
 * doTask performs the resize. doTask builds a size option string from the first non-empty of the
 * add, subtract and target fields. It then requires exactly one selected volume and calls the
 * volume service's resize with that string, the inherited includeDisks value and the session user
 * id. Each failure sets a warning or shows an error and returns false.
 */
package vrts.vm.voltasks;

import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vm.client.widgets.ObjectResizePanel;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;

/**
 * <p>
 * Content panel that lets the user resize a volume.
 */
class VResizeCP extends ObjectResizePanel {
    
    public VResizeCP(VFrame root, VxSelection preSelection, VxDialog dialog,
		     VxHierarchy browserSource, VxSelectPolicy selectionPolicy,
		     String title, String label1, String label2, String label3,
		     int nameSize, String helpDoc) {
	super(root, preSelection, dialog, browserSource, selectionPolicy,
	      title, label1, label2, label3, nameSize, helpDoc);
    }
    
    
    /**--------------------------------------------------------------------*
     * Called internally.
     * @return the preselection if its first element is a volume, otherwise null
     */
    public VxSelection processPreSelection(VxSelection pre) {

	 // Only the first selected element is tested; one non-volume first element drops the whole
	 // preselection, and null passes through unchanged.
	 if (pre != null) {
	     VxPropsGuiObject obj = pre.getPropertyAt(0);
	     if (!(obj instanceof VolumeProps))
		 pre = null;
	 } 
	 return pre;
    }
    
    
    /**--------------------------------------------------------------------*
     * Get the real, initial size of a volume.
     * @return the initial size of a volume
     */
    public long getInitialSize(VxPropsGuiObject obj) {
	// The cast assumes a VolumeProps; a null object yields 0.
	if (obj != null) 
	    return ((VolumeProps)obj).size;	
	return 0;
    }
    

    /** 
     *  @return true if the fstype of the object is ufs.
     */
    public boolean isUFS(VxPropsGuiObject obj) {
	// Decided locally from the props; anything that is not FileSystemProps, null included, gives
	// false.
	if (obj instanceof FileSystemProps) {
            byte fstype = ((FileSystemProps)obj).fstype;           
            if (fstype == 1)
                return true;  
        }                     
        return false;         
    }
    
    
    /** 
     *  @return true if the fstype of the object is vxfs.
     */
    public boolean isVXFS(VxPropsGuiObject obj) {
	// Unlike isUFS, this asks the server by volume id. If the query throws, an error is shown and
	// false is returned, so callers cannot tell a failure from "not vxfs".
	Volume vim = session.services.volumeService;
        VolumeProps vprops = (VolumeProps) obj;
        byte fstype;
	try {
            fstype = vim.getFileSystemType(vprops.id);
            if (fstype == 2)
                return true;
        } catch (Exception e) {
            setWaitCursor(false);
            showError(resource.getText("Resize Volume"), e);
        }      
        return false;
    }    
    

    /*--------------------------------------------------------------------*/
    public String getDiskGroupName(VxPropsGuiObject obj) {
	if (obj != null) 
	    return ((VolumeProps)obj).getDGname();
	return null;
    }
    
    
    /*-------------------------------------------------------------------*
     * Performs the resize of the selected volume.
     */
    public boolean doTask() {
	

	// The fields are checked in the order add, subtract, target, and only the first non-empty one
	// is used. If the text converts to 2048, add gives "+2048", subtract gives "-2048" and target
	// gives "2048" with no sign.
	String addText = getAddText();
	String subText = getSubText();
	String targetText = getTargetText();
	String opts = null;
	
	if (addText.length() > 0) {
	    long val = NumUtil.sizeToLong(addText);
	    opts = "+" + val;
	}
	
	else if (subText.length() > 0) {
	    long val = NumUtil.sizeToLong(subText);
	    opts = "-" + val;
	}
	
	else if (targetText.length() > 0) {
	    long val = NumUtil.sizeToLong(targetText);	    
	    opts = Long.toString(val);
	}
	
	else {
	    // All three fields are empty, so there is no size to send.
	    dialog.setWarningMessage(resource.getText("Unknown size."));
	    dialog.setWaitCursor(false);
	    return false;
	}	

	
	// processSelection(true) is the base panel's check that a volume was chosen in the browser.
	if (!processSelection(true)) {
	    dialog.setWarningMessage(resource.getText("Select a volume to resize."));
	    dialog.setWaitCursor(false);
	    return false;
	}

	// Zero or several selections are rejected without a message.
	if (selection.getNumSelected() != 1) {
	    dialog.setWaitCursor(false);
	    return false;
	}
        	
	VxPropsGuiObject guiObj = selection.getPropertyAt(0);
	
	// A non-volume selection is reported through Bug.test and rejected.
	if (!(guiObj instanceof VolumeProps)) {
	    Bug.test("doTask:  not a VolumeProps");
	    return false;
	}
	
        /*-------resize the volume-------*/
        try {
	    VolumeProps vprops = (VolumeProps) guiObj;   
	    VxvmObjectId id = vprops.id;
	    Volume vm = session.services.volumeService;
	    // The command is logged before it is issued, so the log shows it even when the call fails.
	    Bug.command("COMMAND: resizeVolume: " + "\n\t" +
			"volume=" + vprops.getName() + ",\n\t" +
                        "oSize=" + opts);    
            // includeDisks is inherited from the base panel and passed along with the option
            // string.
            vm.resize(id, opts, includeDisks, session.getVxUserId());	
                      
        }  catch (Exception e) {
	    setWaitCursor(false);
	    showError(resource.getText("Resize Volume"), e);
            return false;
        }
	
        // True only after resize returns without throwing.
        return true;
    }
    
}
