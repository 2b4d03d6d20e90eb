/*
 * Dialog for creating a file system; the form itself is an AddFileSystemCP content panel. A
 * Properties map (nvp) is shared between the caller, this dialog and the panel. Apply and OK store
 * "applied" = "true" in it, and Cancel stores "false" unless Apply or OK already ran. The fs_*
 * getters read their values from that same map. The constructors differ in modality and in how a
 * volume is passed to the panel: none, a single selected VolumeProps, or a given VolumeProps.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Properties;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

// Wrapper for AddFileSystemCP

public class AddFSDialog extends VxDialog {

    /**
     * Every constructor chain asks the server and sets this before the content panel is built.
     */
    public boolean advfsInstalled = false;

    /**
     * Never null after construction, because each constructor replaces a null argument with an
     * empty Properties.
     */
    private Properties nvp;

    AddFileSystemCP cp;
    /**
     * Left false by the constructors that take no modal argument.
     */
    private boolean modal = false;
    /**
     * Set by Apply and OK, cleared by reset; decides whether Cancel writes "applied" = "false".
     */
    private boolean applied = false;

    public AddFSDialog(VFrame owner) {
	this(owner, (Properties)null);
    }

    public AddFSDialog(VFrame owner, VxSelection selections) {
	this(owner, 
	    (Properties) null, selections, false /*modal*/);
    }

    public AddFSDialog(VFrame owner, Properties prop) {
	super(owner, "New File System", false, false);
	setTitle(resource.getText("New File System"));

	// prop is null when the dialog is popped up from
	// the menu.
	if (prop == null) {
	    prop = new Properties();
	}
	nvp = prop;

        advfsInstalled = isAdvfsInstalled();

	// The menu path passes no volume and always builds a non-modal panel.
	cp = new AddFileSystemCP(this, prop, null, false);

	// All five action-panel flags are true here; the other constructors pass !modal as the second
	// flag.
	setVActionPanel(new VActionPanel(true, true, true, true, true));
	setVContentPanel(cp);
	pack();
    }

    // Asks the server whether AdvFS is installed; false on remote failure
    public boolean isAdvfsInstalled() {
	boolean installed = false;
	try {
	    installed = session.vmServer.isAdvfsInstalled();
	} catch (RemoteException e) {
	}
	return installed;
    }

    /*
     * A full-blown version of the AddFSDialog.
     */
    public AddFSDialog(VFrame owner, 
		Properties prop, VxSelection selections, boolean modal) {

	super(owner, "New File System", modal, false);
	setTitle(resource.getText("New File System"));

	// If the operation is invoked from other application,
	//  then, the selected objects must be passed in
	VxPropsGuiObject vxo = null;
	VolumeProps vp = null;
	// A volume is used only when exactly one object is selected and it is a VolumeProps; for
	// example, with two selected volumes vp stays null and the form starts empty.
	if (selections != null) {
	    if (selections.getNumSelected() == 1) {
		vxo = selections.getPropertyAt(0);
	    }
	}
	if ((vxo != null) && (vxo instanceof VolumeProps)) {
	    vp = (VolumeProps)vxo;
	}

	this.modal= modal;

	if (prop == null) {
	    prop = new Properties();
	}
	nvp = prop;

        advfsInstalled = isAdvfsInstalled();

	cp = new AddFileSystemCP(this, prop, vp, modal);

	// For a modal dialog the second action-panel flag is false.
	setVActionPanel(new VActionPanel(true, !modal, true, true, true));

	setVContentPanel(cp);
	pack();
    }

    public AddFSDialog(VFrame owner,
	    Properties prop, VolumeProps vp, boolean modal) {

	super(owner, "New File System", modal, false);
	setTitle(resource.getText("New File System"));

	this.modal= modal;

	if (prop == null ) {
	    prop = new Properties();
	}
	nvp = prop;

        advfsInstalled = isAdvfsInstalled();

	cp = new AddFileSystemCP(this, prop, vp, modal);

	setVActionPanel(new VActionPanel(true, !modal, true, true, true));

	setVContentPanel(cp);
	pack();
    }

    public AddFSDialog() {
	// With no owner given, a new VFrame is created to serve as owner.
	this(new VFrame());
    }

    ///////////////////////////////////////////////////
    //
    //  Cancel
    //
    protected void cancelAction(ActionEvent e)  {
	if (nvp != null) {
	    // Apply followed by Cancel leaves "applied" as "true", because the flag is already set.
	    if (!applied) {
		// Applied condition is true
		// when the "Apply" button is clicked
		nvp.put("applied", "false");
	    }
	}

	cleanupAndExit();
    }

    ///////////////////////////////////////////////////
    //
    //   Apply
    //
    protected void applyAction(ActionEvent e) 
    {
	setWaitCursor(true);

	Bug.test("APPLYAction");
	if (nvp != null) {
	    // The map entry is written before cp.apply(), and the applied field only after
	    // super.applyAction returns.
	    nvp.put("applied", "true");
	}
	cp.apply();
	super.applyAction(e);
	applied = true;
	setWaitCursor(false);
    }

    ///////////////////////////////////////////////////
    //
    //   OK
    //
    protected void okAction(ActionEvent e) 
    {
	setWaitCursor(true);

	if (nvp != null) {
	    nvp.put("applied", "true");
	}
	applied = true;
	// When cp.ok() returns false the dialog stays open. When it returns true, the "applied" entry
	// is read again from the shared map: a modal dialog is then only hidden and stays open to its
	// caller's getters, while a non-modal one is cleaned up and closed.
	if (cp.ok()) {
	    if (modal) {
		if (nvp.get("applied").equals("true")) {
		    setVisible(false);
		}
	    } else {
		if (nvp.get("applied").equals("true")) {
		    cleanupAndExit();
		}
	    }
	}
	setWaitCursor(false);
    }

    ///////////////////////////////////////////////////
    //
    //    Help
    //
    protected void helpAction(ActionEvent e) 
    {
	setWaitCursor(true);

	// Server OS type code 3 selects the help page fsaddD_hp.htm; every other code gets fsaddD.htm.
	if (session.getVxServerOS().type == 3) {
	    VxHelp.showDocument("fsaddD_hp.htm");
	} else {
	    VxHelp.showDocument("fsaddD.htm");
	}
	setWaitCursor(false);
    }

    ///////////////////////////////////////////////////
    //
    //  Update Domain Name
    //
    public void updateDomainName(String dName) 
    {
	cp.updateDomainName(dName);
    }

    ///////////////////////////////////////////////////
    //
    //  Update Volume Name with selected one
    //
    public void updateVolumeName(String vName) 
    {
	cp.updateVolumeName(vName);
    }

    protected void resetAction(ActionEvent e) 
    {
	reset();
    }

    public void reset() {
	cp.reset();
	// Clearing the flag makes a later Cancel write "applied" = "false" again.
	applied = false;
    }

    ///////////////////////////////////////////////////
    //
    //  Indicate whether 'apply' was pressed
    //
    public boolean isApplied() 
    {
	return applied;
    }

    ///////////////////////////////////////////////////
    //
    //  File System Type
    //
    public String getFSType()
    {
	// Properties.get returns null when the key is absent, so this and the other getters can return
	// null.
	return (String)nvp.get("fs_type");
    }
    
    ///////////////////////////////////////////////////
    //
    //  Automount 
    //
    public String getAutoMount()
    {
	return (String)nvp.get("fs_automount");
    }
    
    ///////////////////////////////////////////////////
    //
    //  Mount Point
    //
    public String getMountPoint() 
    {
	return (String)nvp.get("fs_mountpoint");
    }
    
    ///////////////////////////////////////////////////
    //
    //  Mount Options
    //
    public String getMountOptions() 
    {
	return (String)nvp.get("fs_mountoptions");
    }
    
    ///////////////////////////////////////////////////
    //
    //  mkfs Options 
    //
    public String getMkfsOptions() 
    {
	return (String)nvp.get("fs_mkfsoptions");
    }
    
    ///////////////////////////////////////////////////
    //
    //  Advfs Domain Name
    //
    public String getDomainName() 
    {
	return (String)nvp.get("fs_domainName");
    }

    ///////////////////////////////////////////////////
    //
    //  advfs Fileset Name
    //
    public String getFset() 
    {
	return (String)nvp.get("fs_fset");
    }

    public void dispose() {
	if(Bug.DEBUGFINALIZE) {
	    Bug.finalize("Dispose(AddFSDialog): "+getClass().getName() + "["+
		getName()+"]");
	}   

	// The content panel is cleaned up before the dialog itself is disposed.
	cp.cleanup();
	super.dispose();
    }
}
