/*
 * A content panel for a dialog that lets the user choose exactly one file system from the server's
 * file system table through a browser. Below the browser it can show a caller-supplied panel and a
 * Recalculate button. It observes its own VxSelection: each time the browser changes the
 * selection, update caches the first selected FileSystemProps and its FileSystem, which callers
 * read through the two getters. processSelection asks the browser to commit the entered name,
 * rejects a multiple pick and refreshes the same cache. finalize removes the observer.
 */
package vrts.vm.fstasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxTableGridBrowser;

// Panel for selecting a single file system, with an optional extra panel
// placed below the browser.

public class FileSystemContentPanel extends VxContentPanel implements Observer, ActionListener {

    
    	private VxDialog 	       dialog;
    	private VxSelection	               selection;
	Panel panel;
	/**
	 * Holds the last valid file system pick; a later pick that is not a file system leaves it
	 * unchanged.
	 */
	private FileSystemProps	               fileSystemProp;
        private FileSystem                          fileSystem;
    	private VxSelection	               preSel;
	private VFrame frameParent;
	private VxTableGridBrowser browser;
	/**
	 * Placed and wired only when the constructor's showRecalc is true.
	 */
	private VButton recalcB = new VButton(resource.getText("Recalculate"));
	
    public FileSystemContentPanel(VxDialog         p,
			       VxSelectorFilter filter,
			       String           browserHelp,
			       Panel            panel,
			       VxSelection      sel,
				   boolean showRecalc) {

	super(p);
	
	dialog = p;
	frameParent = VGuiUtil.getVFrameParent(dialog);
	
	this.panel = panel;
	
	VxRemoteTable	   frt = null;

	// A preselection whose first item is not a FileSystemProps is dropped, so the browser starts
	// empty.
	if (sel != null) {
		// validate selection type
		if (!(sel.getPropertyAt(0) instanceof FileSystemProps))
			sel = null;
	}

	// The panel uses its own selection object and observes it, so browser changes reach update.
	selection = new VxSelection();
	selection.setSelection(sel);
	selection.addObserver(this);

	try {
	    	// A null filter is replaced by an empty one, so every file system is listed.
	    	if (filter == null){
			filter = new VxSelectorFilter(); // no filter
		}
		
		frt = session.vmServer.getFileSystemTable();

	    	browser = new VxTableGridBrowser(
			    selection,
			    filter,
			    frt,
			    VSelectPolicy.SELECT_SINGLE_ROW,
			    p,
			    this,
			    resource.getText("File System Name:"),
			    VMGuiUtil.getBrowseFieldLength(),	
			    0,
			    0,
				resource.getText("Browse File Systems"),
			    browserHelp,
			    false, "FSContent");
		browser.setObjectName(resource.getText("File Systems"));
		browser.setNamespace(8);
	} catch(RemoteException e) {
		System.out.println("FileSystemContentPanel:: can not get remote table");
	};

	// With no extra panel, the separator, the Recalculate button and the final validate are all
	// skipped.
	if (this.panel == null) 		// OOPS.  Nothing to do here.
		return;

    	placeSeparator(8,8);

	GridBagConstraints gbc = new GridBagConstraints();

	// Now FS Panel
	gbc.gridx = 0;
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.insets = new Insets(4, 0, 0, 0);
	placeComponent(this.panel, gbc);

	if (showRecalc) {
		recalcB.addActionListener(this);
		// Anchored east with a right inset of 120, the button stays clear of the right edge.
		gbc.insets = new Insets(0, 0, 0, 120);
		gbc.anchor = GridBagConstraints.EAST;
		placeComponent(recalcB, gbc);
	}

	validate();
    }

    public boolean processSelection() {
        return processSelection(true);
    }
    /**
     * Returns false when there is no browser, when the browser rejects the entry, or when more
     * than one row is selected; otherwise it refreshes the cached file system and returns true.
     */
    public boolean processSelection(boolean killOnError) {

        if (browser == null || !browser.processSelection(killOnError)) return(false);

	if (selection.getNumSelected() > 1) {
	    VWarningDialog wDlg = new VWarningDialog(frameParent,
		    VxDialogUtil.createDialogTitle(
			    session.server.getHostName(),
			    resource.getText("Multiple Selection")),
		    resource.getText("Multiple selection not allowed.  Select\n" +
			  "a single volume."));
	    wDlg.setVisible(true);
	    return(false);
	}
    
	// This should be a fileSystem property.  Cannot types handle this?
        Vector fsProps = selection.getSelectionProperties();
	// Only the first selected item is checked; if it is not a file system, the cache stays as it
	// was and true is still returned.
	if (fsProps != null) {
		VxPropsGuiObject props = (VxPropsGuiObject)fsProps.elementAt(0);
		if (props != null && props instanceof FileSystemProps) {	
			fileSystemProp = (FileSystemProps)fsProps.elementAt(0);
			fileSystem = fileSystemProp.filesystem;
		}
	}

	return(true);
    }

    public void setBrowserInfoMessage(String s) {
		if (browser != null)
		    browser.setInfoMessage(s);
    }

   // update incorporates the observed selection into this object's
    // model.

    public void update(Observable obs, Object o) { 

	if (obs instanceof VxSelection) {

		// Switches to the observed selection before reading it, so the cache follows whichever
		// selection sent the notice.
		selection = (VxSelection)obs;

		Vector fsProps = selection.getSelectionProperties();
		if (fsProps != null) {
			VxPropsGuiObject props = (VxPropsGuiObject)fsProps.elementAt(0);
			if (props != null && props instanceof FileSystemProps) {	
				fileSystemProp = (FileSystemProps)fsProps.elementAt(0);
				fileSystem = fileSystemProp.filesystem;
			}
	    	}
	}
    }

    public FileSystemProps getFileSystemProp() {
        return (fileSystemProp);
    }
    public FileSystem getFileSystem() {
        return (fileSystem);
    }

/**
 * Does nothing here; the Recalculate button calls it.
 */
public void recalculate() {
}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() != recalcB) return;
		recalculate();
	}

    /**
     * Uses the insets shared by all dialogs instead of the panel's own.
     */
    public Insets getInsets() {
        return (VGuiGlobals.dialogInsets);
    }

    public void finalize() {
	if (Bug.DEBUGFINALIZE) Bug.finalize("Finalize: " +
					    getClass().getName());
        // Removes this panel as an observer so the selection no longer notifies it.
        selection.deleteObserver(this);
    }

}
