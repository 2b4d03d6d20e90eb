/*
 * Builds the content panel for the Add Log dialog: a single-choice volume browser fed by a private
 * VxSelection, and a SpaceAllocatorBrowser for picking the disks the log may use. The panel
 * watches that selection, and update records the disk group of the last selected item in dgname,
 * which getDiskGroup hands out. doTask takes the first selected volume, turns the disk choice into
 * a string with parseDisks and passes both to the volume service's addLog. cleanup detaches the
 * observer and releases both browsers; finalize detaches the observer if cleanup never ran.
 */
package vrts.vm.voltasks;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmLibException;
import vrts.util.Bug;
import vrts.vm.util.DiskGroupFilter;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.util.VxUnauthorizedException;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorerBrowser;

class AddLogCP extends VMTaskPanel implements Observer, DiskGroupFilter {

    VxSelection selection;
    VxExplorerBrowser browser;
    SpaceAllocatorBrowser dbrowser;
    VButton disks;
    private int componentWidth = 400;
    private AddLogDialog dialog;
    private VFrame mainFrame;
    private String includeDisks;
    private Properties spaceV = new Properties();
    private String dgname;
    VWarningDialog warnDlg;
    VErrorDialog errDlg;

    /**
     * The observer is added before setSelection copies the caller's selection, so any notification
     * from that copy already reaches update and can fill dgname.
     */
    public AddLogCP(VFrame parent, AddLogDialog d,
	    		VxSelection par_selection) {
        super(parent,d);
	this.dialog = d;
	this.mainFrame = parent;

	selection = new VxSelection();
	selection.addObserver(this);
	selection.setSelection(par_selection);

	// VXSELECT_NONE_SINGLE lets the browser hold at most one volume, which is why doTask reads
	// only element 0.
	browser = new VxExplorerBrowser(selection,
                        new LogHierarchy(),
                        VxSelectPolicy.VXSELECT_NONE_SINGLE,
                        this.dialog, this,
                        resource.getText("Volume Name:"),
                        VMGuiUtil.getBrowseFieldLength(), 
                        0, 0,
                        resource.getText("Browse Volumes"),
                        resource.getText(
                        "Select a volume to be logged:"), 
                        false, "AddLog",
                        VmBrand.getVmBrand());
        browser.setObjectName(resource.getText("Volumes"));
        browser.setNamespace(2);

	// This panel is passed as both the owning frame and the disk-group filter of the space
	// allocator.
	dbrowser = new SpaceAllocatorBrowser(dialog, this /* aframe  */,
	                 this /* filter  */, 0,
		2, 
		resource.getText("Disk Name:"), 
		"AddLogSA");
        dbrowser.setTitle(resource.getText("Space Allocation - Add Log"));
        dbrowser.setDescription(resource.getText(
			"Select one or more disks to use for log:"));
        // Several disks may be chosen for the log; parseDisks later joins the choice into one
        // string.
        dbrowser.setSingleSelection(false);
	dbrowser.setHelpFile("logspaceallocD.htm");

    }

    /**
     * Reports a warning and returns null until update has seen a volume or disk group, because
     * dgname starts null and only update assigns it.
     */
    public String getDiskGroup() {
        if (dgname == null) {
            new VWarningDialog(frameParent,
                                          VxDialogUtil.createDialogTitle(
                                          session.server.getHostName(),
                                          resource.getText("Add Log")),
                                     resource.getText(
                                          "No volumes were selected.")).setVisible(true);
            return null;
        }
        return dgname;
    }

    /**
     * Each reference is nulled after release, so a second call, or finalize afterwards, does
     * nothing more.
     */
    public void cleanup() {
        if (selection != null) {
            selection.deleteObserver(this);
            selection = null;
        }
	if(browser != null) {
	    browser.cleanup();
	    browser = null;
	}
	if(dbrowser != null) {
	    dbrowser.cleanup(); 
	    dbrowser = null;
	}
    }

    public boolean cancelTask() {
	return true;
    }

    boolean yes_to_all = false;

    public boolean doTask() {

	// Stops before any other check when the browser does not accept the entered volume.
	if(!browser.processSelection(true)) return false;

        Vector v = selection.getSelectionProperties();

        VFrame parent = VGuiUtil.getVFrameParent(this);

	// A null vector and an empty one give the same warning and both return false.
	if (v == null) {
	    warnDlg = new VWarningDialog(parent,
			VxDialogUtil.createDialogTitle(session.server.getHostName(),
			resource.getText("Add Log")),
			resource.getText("No volumes were selected. " + 
			"Can't add log"));
	    warnDlg.setVisible(true);
	    return false;
	}

        int num_vol = v.size();
	
	if(num_vol <= 0)  {
	    warnDlg = new VWarningDialog(parent,
			VxDialogUtil.createDialogTitle(session.server.getHostName(),
			resource.getText("Add Log")),
			resource.getText("No volumes were selected. " + 
			"Can't add log") );
	    warnDlg.setVisible(true);
	    return false;
	}

	// 0 because there can be only one selection at a time.
	Object obj = v.elementAt(0);
	String name = null;
	VolumeProps vprops = null;

	// Anything other than VolumeProps is reported and leaves vprops null, so the check below
	// returns false.
	if(obj instanceof VolumeProps) {
	    vprops = (VolumeProps)obj;
        } else {
            Bug.test("AddLogCP(ok):: Invalid " +
                            "selection of non VolumeProps");
        }	

	if(vprops == null) {
		Bug.test( "AddLogCP(ok):: volume properties are null");
		return false;
	}
	    
	name = vprops.getName(); 

        if (name == null) {
            Bug.test("AddLogCP(ok):: volume name is null");
	    return false;
        }

        Volume vol_server = session.services.volumeService;

        try {

	    // The server call identifies the volume by vprops.id, not by name; the name is used only
	    // in the error text.
	    includeDisks = dbrowser.parseDisks(); 
	    vol_server.addLog(vprops.id, includeDisks,session.getVxUserId());

        } catch(java.lang.Exception e) {
	    // Unauthorized errors show the caller's user id, VxvmLibException is reported as the
	    // volume having gone from the server, and every other exception goes to showError.
	    if (e instanceof VxUnauthorizedException) {
		String err_txt = resource.getText("You are unauthorized to add a" +
			"log\nto a volume.({0})"); 
		Object[] msg_args = { session.getVxUserId().userId }; 
                errDlg = new VErrorDialog(parent,
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
		resource.getText("Add Log")), MessageFormat.format(err_txt, msg_args));
                errDlg.setVisible(true);
	    }
	    else {
		if (e instanceof VxvmLibException) {
                    String err_txt = 
				resource.getText(" Volume no longer exists on server. ({0})"); 
		    Object[] msg_args = { name }; 
                    errDlg = new VErrorDialog(parent,
		    VxDialogUtil.createDialogTitle(session.server.getHostName(),
		    resource.getText("Add Log")), MessageFormat.format(err_txt, msg_args));
                    errDlg.setVisible(true);
		} else
		    showError("Add Log", e);
	    }

	}

	// Reached after success and after any reported failure alike; only the checks above return
	// false, so okAction closes the dialog in both cases.
	return true;
    }

    /**
     * Uses the last selected item: DiskGroupProps supplies its own name, VolumeProps its
     * diskgroupname. An empty selection or any other type leaves dgname unchanged.
     */
    public void update(Observable o, Object arg) {
        if (!(o instanceof VxSelection))
            Bug.fail(
                "AddLogDialog(update):: instance of VxSelection expected");
        else {
            VxSelection s = (VxSelection) o;
            int numselected = s.getNumSelected();
            int item;
            if (numselected > 0) {
                item = numselected - 1;
                VxPropsGui pr = s.getPropertyAt(item);
		if( pr != null) {
		    if(pr instanceof DiskGroupProps ) 
		    	dgname = pr.getName();
		    else if(pr instanceof VolumeProps) 
			dgname = ((VolumeProps)pr).diskgroupname;
		}
            }
        }
    }


    public void finalize() {
        if (Bug.DEBUGFINALIZE)
            Bug.finalize(
            "Finalize: " + this.getClass().getName());

	if (selection != null)
	    selection.deleteObserver(this);
    }


}
