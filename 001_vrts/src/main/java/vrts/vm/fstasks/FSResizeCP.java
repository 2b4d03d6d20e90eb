package vrts.vm.fstasks;

import java.awt.event.KeyListener;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vm.client.widgets.ObjectResizePanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxDialog;

/**
 * Resize panel for file systems. doTask turns the size fields into one size string and hands it to
 * FileSystem.resize.
 */
class FSResizeCP extends ObjectResizePanel implements KeyListener {

	public FSResizeCP(VFrame frameParent, VxSelection selection,
			VxDialog parentDialog, VxRemoteTable browserTable,
			VxSelectorFilter browserFilter, VSelectPolicy selectPolicy,
			String selectionLabel, String selectionHelp, String errorMsgTitle,
			String sizeableType, int namespace, String objectName) {

		super(frameParent, selection, parentDialog, browserTable, browserFilter, selectPolicy, selectionLabel,  
			  selectionHelp, errorMsgTitle, sizeableType, namespace,  objectName);
	}
	
	/**
	 * A preselection is kept only if its first property is a FileSystemProps. Otherwise null is
	 * returned.
	 */
	public VxSelection processPreSelection(VxSelection selection) {
		if(selection != null) {	// check whether selection is a file system
			if (!(selection.getPropertyAt(0) instanceof FileSystemProps))
				selection = null;
		}
		return selection;
	}

	/**
	 * Only fstype 2 returns true. Non-file-system props always return false.
	 */
	public boolean isVXFS(VxPropsGuiObject props) {
		if (props instanceof FileSystemProps) {
		    if (((FileSystemProps)props).fstype == 2)
			return true;
		    else 
			return false;
		} else  {
		    return false;
		}
	}

	/**
	 * Only fstype 1 returns true. Non-file-system props always return false.
	 */
	public boolean isUFS(VxPropsGuiObject props) {
		if (props instanceof FileSystemProps) {
		    if (((FileSystemProps)props).fstype == 1)
			return true;
		    else 
			return false;
		} else  {
		    return false;
		}
	}

	/**
	 * Returns false when no size is given, no single file system is selected, or the resize
	 * throws.
	 */
	public boolean doTask() {
		String toSize = "";	// new size of fs
		long newValue = 0;

		String addToSize = getAddText(); // get size to add from GUI
		String subToSize = getSubText();
		String setToSize = getTargetText();

		// The first non-empty field wins, in the order add, subtract, target, and the rest are
		// ignored. With N = NumUtil.sizeToLong(text), add gives "+N", subtract gives "-N" and
		// target gives plain "N".
		if ( addToSize.length() > 0 ) { // value to add is present
			// need to convert the string in form "12K" to long
			newValue = NumUtil.sizeToLong(addToSize);
			toSize = "+" + newValue;
		} else if ( subToSize.length() > 0 ) { // value to sub is present
			// need to convert the string in form "12K" to long
			newValue = NumUtil.sizeToLong(subToSize);
			toSize = "-" + newValue;
		} else if ( setToSize.length() > 0) { 	// set to value present
			newValue = NumUtil.sizeToLong(setToSize);
			toSize = Long.toString(newValue);
		} else {			// nothing set; warning
			dialog.setWarningMessage(resource.getText("Unknown size."));
			dialog.setWaitCursor(false);
			return false;
		}

		if (!processSelection(true)) {
			dialog.setWarningMessage(resource.getText("Select a file system to resize."));
		    dialog.setWaitCursor(false);
			return false;
		}
		
		// No selection or several selections fail without a message.
		if (selection.getNumSelected() != 1) {
			dialog.setWaitCursor(false);
			return (false);
		}

		VxPropsGuiObject fsProps =  selection.getPropertyAt(0);

		FileSystem fileSystem = ((FileSystemProps)fsProps).filesystem;
					
		// Get initial free space from obect.
		if (fsProps != null) 
		    initialFreeSpace(fsProps);

		if (fileSystem == null) {
			// warn the user to select a filesystem
			wDlg = new VWarningDialog(frameParent,
			VxDialogUtil.createDialogTitle(
			session.server.getHostName(),
			resource.getText(errorMsgTitle)),
			resource.getText("Select a file system to resize."));
			wDlg.setVisible(true);
			dialog.setWarningMessage(resource.getText("Select a file system to resize."));
			setWaitCursor(false);
			return(false);
		}

		dialog.clearMessage();

		try {
			// The command is logged before it is sent.
			Bug.command("FS Resize: \n" +
				"\tfileSystem = " + fsProps.getName() + "\n" +
				"\ttoSize = " + toSize);

			fileSystem.resize(toSize, includeDisks, session.getVxUserId());
		} catch (Exception e) {
			setWaitCursor(false);
			showError(resource.getText("File System Resize"), e);
			return(false);
		}

		return(true);
	}

	/**
	 * Null props report a size of 0.
	 */
	public long getInitialSize(VxPropsGuiObject props) {
		if(props != null) 
			return ((FileSystemProps)props).total;
		else	
			return 0;
	}

        // Get initial free space from GUI object.
	public long initialFreeSpace(VxPropsGuiObject props) {
		// A file system with no disk group reports Long.MAX_VALUE free space. All other props
		// defer to the superclass.
		if (props instanceof FileSystemProps) {
			if (getDiskGroupName(props) == null) {
			// No disk group behind this file system, so return MAX_VALUE
			    return (Long.MAX_VALUE);
			}
		}
		return super.initialFreeSpace(props); // must be a vxvm object
	}
	public String getDiskGroupName(VxPropsGuiObject props) {
		if (props != null) 
			return ((FileSystemProps)props).getDiskGroupName();
		else
			return null;
	}
}
