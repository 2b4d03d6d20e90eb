/*
 * Builds the content panel for the Add Mirror dialog: a volume browser fed by a private
 * VxSelection, plus Layout and Assign Disks buttons that open a LayoutDetailsDialog and a
 * SpaceAllocatorDialog. update tracks the disk group and whether the selected volume is a root
 * volume, disabling the layout button and limiting disk choice to one for a root volume. The
 * layout and disk choices are copied from the shared nvp and spaceV tables into string fields, and
 * doTask reads those fields for every selected volume. For each volume it asks for confirmation
 * (Yes, Yes to All, No, Cancel), converts the layout strings to numbers and calls the volume
 * service's addMirror. After a full run the two dialogs are dropped, so the next button click
 * builds new ones.
 */
package vrts.vm.voltasks;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmLibException;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorerBrowser;

class AddMirrorCP extends VMTaskPanel implements Observer,
                                                ActionListener {

    VxSelection selection;
    VButton layout;
    VButton disks;
    private AddMirrorDialog dialog;
    private VFrame mainFrame;
    private String mirrorName;
    private String mirrorComment;
    private String mirrorLayout;
    private String mirrorColumns;
    private String mirrorUnit;
    private String mirrorQty;
    private String includeDisks;
    private String stripePriority;
    private String mirrorPriority;

    /**
     * Both dialogs are created on first use and reused after that; doTask and cleanup set them to
     * null again.
     */
    private LayoutDetailsDialog ld;
    private SpaceAllocatorDialog sa_dlg;

    /**
     * Shared with SpaceAllocatorDialog: "diskgroup" is written before the dialog opens, and
     * "disks", "stripePriority" and "mirrorPriority" are read back once it returns.
     */
    private Properties spaceV = new Properties();
    private VxExplorerBrowser browser;
    /**
     * Set from the initial selection and from update; it decides the layout button state and is
     * passed to the SpaceAllocatorDialog when that dialog is built.
     */
    private boolean isRoot = false;
    private String dgname;
    VWarningDialog warnDlg;
    VErrorDialog errDlg;

    public AddMirrorCP(VFrame parent, AddMirrorDialog d,
                                     VxSelection par_selection) {
        super(parent,d);
        this.mainFrame = parent;
        dialog = d;

        selection = new VxSelection();
        selection.addObserver(this);
        selection.setSelection(par_selection);

        browser = new VxExplorerBrowser(selection,
                        new AMHierarchy(),
                        VxSelectPolicy.VXSELECT_NONE_SINGLE, this.dialog, this,
                        resource.getText("Volume Name:"),
                        VMGuiUtil.getBrowseFieldLength(), 
                        0, 0,
                        resource.getText("Browse Volumes"),
                        resource.getText(
                        "Select a volume to be  mirrored:"), 
						true, "AddMirror",
                        VmBrand.getVmBrand());
        browser.setObjectName(resource.getText("Volumes"));
        browser.setNamespace(2);

	VContentPanel cp = new VContentPanel();
	cp.setLayout(new FlowLayout( FlowLayout.LEFT, 3,0));	

        layout = new VButton(resource.getText("Layout..."));
	layout.addActionListener(this);
	layout.setActionButtonParticipation(true);
	cp.add(layout);

        disks = new VButton(resource.getText("Assign Disks..."));
	disks.addActionListener(this);
	disks.setActionButtonParticipation(true);
	cp.add(disks);
	disks.setEnabled(true);

	// a root volume disables the layout button
	if(par_selection != null && par_selection.getNumSelected() >= 1) {
	    VxPropsGuiObject pr = par_selection.getPropertyAt(0);
	    if( pr instanceof VolumeProps) {
		VolumeProps vol = (VolumeProps)pr;
		dgname = vol.diskgroupname;  

		isRoot = vol.isRoot();
		if(isRoot) {
		    layout.setEnabled(false); 
		}
	    }
	}
     
	// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the button row takes a whole row, sits
	// at its top-right corner and gets a 10 pixel gap above it.
	GridBagConstraints cons = new GridBagConstraints();
	cons.gridx = 0; cons.gridy = GridBagConstraints.RELATIVE;
	cons.anchor = GridBagConstraints.NORTHEAST;
	cons.fill = GridBagConstraints.NONE;
	cons.gridwidth = 0;
	cons.weightx = 1.0;
	cons.weighty = 0.0;
	cons.insets = new Insets(10,0,0,0);
	placeComponent(cp, cons);
    }

    /**
     * Reset at the start of each run, so Yes to All covers only the volumes of that run.
     */
    boolean yes_to_all = false;

    public boolean doTask() {

        VFrame parent = VGuiUtil.getVFrameParent(this);

	// A volume name the browser cannot resolve stops the task with a warning before the selection
	// is read.
	if(!browser.processSelection(resource.getText("Volume"), false)) {
	    warnDlg = new VWarningDialog(parent,
			resource.getText("Add Mirror"),
			resource.getText("The specified volume cannot be found.  Mirror cannot be" +
			"\nadded to volume."));
	    warnDlg.setVisible(true);
	    return false;
	}

	Vector v = selection.getSelectionProperties();
	int num_vol = 0;
	int singleselected = 0;

	if (v == null) {
	    warnDlg = new VWarningDialog(parent,
			resource.getText("Add Mirror"),
			resource.getText("No volumes were selected. " + 
			"Cannot add mirror"));
	    warnDlg.setVisible(true);
	    return false;
	}

        num_vol = v.size();

	if(num_vol <= 0)  {
	    warnDlg = new VWarningDialog(parent,
			resource.getText("Add Mirror"),
			resource.getText("No volumes were selected. " + 
			"Cannot add mirror") );
	    warnDlg.setVisible(true);
	    return false;
	}
	// The last VYesNoDialog argument is true only when more than one volume is selected.
	if(num_vol == 1) singleselected = 1;

	// Becomes true once any volume reaches the confirmation step, even when the answer there is
	// No; with two volumes both answered No, doTask still returns true.
	boolean mirrored = false;
	yes_to_all = false;

        for(int i=0; i < v.size(); i++) {
	    Object obj = v.elementAt(i);
	    String name = null;
	    VolumeProps vprops = null;
	    boolean isroot = false;
    
	    // Entries that are not VolumeProps, or that have no name, are skipped rather than ending
	    // the run.
	    if(obj instanceof VolumeProps) {
	        vprops = (VolumeProps)obj;
	    } else {
	        if (Bug.DEBUGTEST) { 
	        Bug.test("AddMirrorCP(doTask):: Invalid " +
	                        "selection of non VolumeProps");
	        }
	        continue; // bad selection 
	    }
    
	    if(vprops == null) {
	        if(Bug.DEBUGTEST) 
	    	Bug.test( "AddMirrorCP(doTask):: volume properties are null");
	        continue; // bad selection
	    }
	        
	    name = vprops.getName(); 
	    isroot = vprops.isRoot();
    
	    // Gui warning that root volume is selected
	    if(isroot) {
		warnDlg = new VWarningDialog(parent,
	    		resource.getText("Add Mirror"),
	    		resource.getText(
                            "Mirroring the root volume will allow the system to boot off" +
	    		"\nof the mirror, but this may not be sufficient to run.  Other" +
	    		"\nsystem volumes may need to be mirrored as well."));
		warnDlg.setVisible(true);
	    }

	    if (name == null) {
		if (Bug.DEBUGTEST) { 
	            Bug.test("AddMirrorCP(doTask):: volume name is null");
		}
		continue; // bad selection
	    }

	    // A root volume needs disks from Assign Disks first; without them the run stops here, and
	    // volumes mirrored earlier in the loop stay mirrored.
	    if(isroot) {
	        if(includeDisks == null) {
	            warnDlg = new VWarningDialog(parent,
	    		   resource.getText("Add Mirror"),
	    		   resource.getText("You must select a disk to mirror the root volume."));
	            warnDlg.setVisible(true);
		    return false;
		} 	
	    }

            Volume vol_server = session.services.volumeService;
	    mirrored = true;

	boolean do_mirror = false;
	// Once Yes to All is chosen, later volumes skip the question and go straight to addMirror.
	if(!yes_to_all) {
	    String warn_txt = resource.getText ("Adding a mirror results in the" +
                                     		" resynchronization\nof the volume.  This will take" +
                                     		" some time.\nDo you want to continue to add a mirror" +
                                     		"\nto volume {0}?");

	    Object msgArgs[] = { vprops.getFullName() };
	    VYesNoDialog dlg = new VYesNoDialog(mainFrame,
                              VxDialogUtil.createDialogTitle(session.server.getHostName(),
                              resource.getText("Add Mirror")),
                              MessageFormat.format(warn_txt, msgArgs), 
                              (singleselected == 0));

	    dlg.setConfirm(true);
	    dlg.setVisible(true);
	    if(dlg.isYes()) {
		do_mirror = true;
	    }
	    else {
		if(dlg.isYesToAll()) {
		    yes_to_all = true;
		    do_mirror = true;
	 	}
		else if (dlg.isNo()) {
		    // No moves on to the next volume; Cancel ends the loop, leaving later volumes
		    // untouched. An answer matching none of the four leaves do_mirror false, and the
		    // volume is not mirrored.
		    continue;
		} else  if(dlg.isCancel()) {
		    break;
		}
	    }
	}

	if(do_mirror || yes_to_all) {
	    // add mirror
	    try {

		// Empty or unset layout fields are sent as -1. For example, mirrorColumns "3" gives
		// numstripes 3, while "" leaves -1. A NumberFormatException from parseInt is caught below
		// and shown with showError.
		int qty = -1;
		int numstripes = -1;
		long unitsize = -1;

		if(mirrorUnit != null && !mirrorUnit.equals("")) {
		    unitsize = NumUtil.sizeToLong(mirrorUnit);
		} 
		if(mirrorColumns != null && !mirrorColumns.equals("")) 
		    numstripes = Integer.parseInt(mirrorColumns);

		if(mirrorQty != null && !mirrorQty.equals("")) 
		    qty = Integer.parseInt(mirrorQty);

		if (Bug.DEBUGCOMMAND) {
		    Bug.command("COMMAND: addMirror: \n\tlayout=" + mirrorLayout + 
				    ",\n\tvolume=" + 
				    name + ",\n\tqty=" + qty +
				    ",\n\tnumStripes=" +
				    numstripes + ",\n\tunitSize=" +
				    unitsize + ",\n\tincludeDisks=" +
				    includeDisks + ",\n\tmirrorPriority=" + 
				    mirrorPriority + ",\n\tstripePriority=" + 
				    stripePriority + ",\n\tincludeDisks=" + 
				    includeDisks + ",\n\tcomment=" + 
				    mirrorComment); 
		} 

	 	vol_server.addMirror(vprops.id, isroot, qty,
					  mirrorLayout, numstripes,
					  unitsize, mirrorComment, 
					  includeDisks, mirrorPriority, 
					  stripePriority,session.getVxUserId());
            } catch (java.lang.Exception E) {
		// The first failure ends the run with false; volumes mirrored earlier in the loop are not
		// undone.
		setWaitCursor(false);
		if (E instanceof VxvmLibException){
		    String err_txt = 
				  resource.getText("Volume no longer exists on server. ({0})"); 
		    Object[] msg_args = { name }; 
		    errDlg = new VErrorDialog(parent,
			     resource.getText("Add Mirror"),
			     MessageFormat.format(err_txt, msg_args));
		    errDlg.setVisible(true);
		} else 
		    showError(resource.getText("Add Mirror"), E);
		return false;
            }
	}
    } // end of for

	if(!mirrored) {
	    warnDlg = new VWarningDialog(parent,
	    resource.getText("Add Mirror"),
	    resource.getText("No volumes were selected. " + 
	    "Cannot add mirror"));
	    warnDlg.setVisible(true);
	    return false;
	}

	// reset the dialogs
	ld = null;
	sa_dlg = null;

	return true;
    }

    public void cleanup() {

	// Hides any dialog still on screen before the references are released.
	if(ld != null && ld.isShowing())
	    ld.setVisible(false);

	if(sa_dlg != null && sa_dlg.isShowing())
	    sa_dlg.setVisible(false);

        if (selection != null) {
            selection.deleteObserver(this);
            selection = null;
        }
	if(browser != null) {
	    browser.cleanup();
	    browser = null;
	}
	ld = null;
	sa_dlg = null;
    }

    /**
     * Kept across clicks and given to the layout dialog; its "layout" key is rewritten from the
     * selected volume on each click.
     */
    Properties nvp = new Properties();
    public void actionPerformed(ActionEvent e) {

	Bug.test("Selectoin is  " + selection);
	Object obj = e.getSource();

	if(obj == layout) {
	    VolumeProps vp = null;
	    int item;

	    vp = null;
            // Takes the last selected item, matching how update chooses the volume.
            item = selection.getNumSelected() - 1;
            VxPropsGuiObject pr = selection.getPropertyAt(item);
	    if( pr != null && pr instanceof VolumeProps) {
                vp = (VolumeProps)pr;
	        if(vp.isStriped()) nvp.put("layout", "stripe");
	        else nvp.put("layout", "nostripe");
	    }

            dialog.setWaitCursor(true);

	    // The dialog keeps the VolumeProps it was created with; later clicks reuse it and only the
	    // shared nvp table changes.
	    if(ld == null) {
        	VFrame parent = VGuiUtil.getVFrameParent(this);
		ld = new LayoutDetailsDialog(parent,
                                    resource.getText("Mirror Layout Details"),
				    nvp, vp);
            }

            dialog.setWaitCursor(false);

	    ld.setVisible(true);
	    // Copies whatever the layout dialog left in nvp once setVisible returns.
	    setValues(nvp);
	}
	else if(obj == disks) {
            dialog.setWaitCursor(true);

	    // The disk group is written only when known, so a null dgname leaves any earlier value in
	    // spaceV.
	    if(dgname != null) {
		spaceV.put("diskgroup", dgname);  
	    }

	    // isRoot is fixed in the constructor call; later root changes reach the dialog through
	    // setSingleSelection in update.
	    if(sa_dlg == null) {
        	VFrame parent = VGuiUtil.getVFrameParent(this);
                sa_dlg = new SpaceAllocatorDialog(parent, spaceV,
    	            resource.getText("Space Allocation - Add Mirror"), 
    	            "mirspaceallocD.htm", 
    	            resource.getText(
                                      "Select one or more disks to use for mirror:"), 
    	            true, isRoot, "AddMirrorSA");
	    }
            dialog.setWaitCursor(false);

	    sa_dlg.setVisible(true);

	    // When spaceV is empty the loop body never runs, and the earlier disks and priorities
	    // stay.
	    for(int i = 0; i < spaceV.size(); ++i) {
		includeDisks = spaceV.getProperty("disks"); 
		stripePriority =spaceV.getProperty("stripePriority");
		mirrorPriority =spaceV.getProperty("mirrorPriority");
	    }
	}
    }

    /**
     * Casts without a type check; only a null observable is guarded.
     */
    public void update(Observable o, Object arg) {

        if (o == null)
        {
            if(Bug.DEBUGTEST) 
                Bug.test( "AddMirrorDialog(update):: VxSelection is null ");
        } else {
            VxSelection s = (VxSelection) o;
            int numselected = s.getNumSelected();
            int item;
            if (numselected > 0) {
                item = numselected - 1;
                VxPropsGui pr = s.getPropertyAt(item);
		if( pr != null) {
            	    if(pr instanceof DiskGroupProps ) {
	    	    	dgname = pr.getName();
		    } else  if(pr instanceof VolumeProps ) {
	    	    	dgname = ((VolumeProps)pr).diskgroupname;
			VolumeProps vp = (VolumeProps)pr;

			// A root volume disables the layout button and limits the disk dialog to one disk; any
			// other volume restores both.
			if(vp.isRoot()) {
		            isRoot = true;
                            // disable layout options
 		            if(layout != null) layout.setEnabled(false); 
			    // single selection for disks
 		            if(sa_dlg != null)sa_dlg.setSingleSelection(true);
			}else {
		            isRoot = false;
 		            if(layout != null) layout.setEnabled(true); 
 		            if(sa_dlg != null)sa_dlg.setSingleSelection(false);
			}

		    }
		}
		// Assign Disks is enabled exactly when something is selected.
		if(disks != null)disks.setEnabled(true);
	    } else {
		if(disks != null)disks.setEnabled(false);
	    }

        }
    }

    /**
     * Missing keys become null, which doTask treats as unset and sends as -1, or passes on as null
     * for layout and comment.
     */
    public void setValues(Properties table) {
	mirrorLayout = table.getProperty("layout");
	mirrorColumns = table.getProperty("columns");
	mirrorUnit = table.getProperty("unit");
	mirrorComment= table.getProperty("comment");
	mirrorQty = table.getProperty("qty");
    }

    public void finalize() {
        if (Bug.DEBUGFINALIZE)
            Bug.finalize(
            "Finalize: " + this.getClass().getName());
    }
}
