/*
 * Content panel built around a VxExplorerBrowser for picking one volume, optionally with a
 * caller-supplied panel beneath it and a Recalculate button. The browser writes the pick into the
 * shared VxSelection passed in. processSelection and update, as an Observer, copy the first
 * selected property into volumeProp or diskGroupProp, which the getters return. Owning dialogs
 * call processSelection from their OK handling and cleanup when done; cleanup drops the browser
 * and stops observing the selection. recalculate is empty here, so the button does nothing unless
 * a subclass overrides it.
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPanel;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * Asks user to select a volume, and optionally includes
 * a "Recalculate" action button below the given panel.
 */
class VolContentPanel extends VxContentPanel implements Observer, ActionListener {

    private VxExplorerBrowser browser;
    private VxDialog dialog;
    /**
     * Shared with the browser and the owning dialog; update replaces it with whichever selection
     * notified.
     */
    private VxSelection selection;
    /**
     * Placed and listened to only when movePanels is true and a panel was given.
     */
    private VButton recalcB = new VButton (resource.getText("Recalculate"));

    /**
     * Cached results of the last selection processing; processSelection clears both when it
     * rejects a selection.
     */
    private VolumeProps volumeProp;
    private DiskGroupProps diskGroupProp;
    Panel panel;
    private VFrame frameParent;

    /**--------------------------------------------------------------------*
     */
    public VolContentPanel(VxDialog root, String browserLabel,
			   Panel panel,
			   VxHierarchy source, VxSelection sel, 
				boolean movePanels) {
	super(root);
	dialog = root;
	this.panel = panel;
	selection = sel;

	frameParent = VGuiUtil.getVFrameParent(dialog);

	// With no source, an anonymous DGVolumeHier is used. It hides volumes whose changingLayout()
	// is true, judged on the first argument, and includes every other node.
	if (source == null) {
	    DGVolumeHier hier =
		new DGVolumeHier() {
		    public boolean includeNode(VxPropsGuiObject dg,
					       VxPropsGuiObject obj) {
			boolean include = true;
			
			if (dg instanceof VolumeProps) {
			    VolumeProps props = (VolumeProps) dg;
			    if (props.changingLayout())
				include = false;
			}
			return include;
		    }
		};
	    
	    // VXSELECT_NONE_SINGLE with this panel as action listener and preselect off.
	    browser = 
	    new VxExplorerBrowser (selection, hier, 
						   VxSelectPolicy.VXSELECT_NONE_SINGLE, root, 
						   this,				  /*ActionListener*/
						   resource.getText("Volume Name:"),	/*Labels*/
						   VMGuiUtil.getBrowseFieldLength(), 	/*Name size*/
						   0, 					/*type*/
						   0, 					/*sort*/
						   resource.getText("Browse Volumes"), 		/*help title*/
						   browserLabel, 				/*help*/
						   false, 				/*Use Preselect*/
						   "VolContent",
						   VmBrand.getVmBrand());
	} else {

	    browser = 
		new VxExplorerBrowser (selection, source, 
		   		       VxSelectPolicy.VXSELECT_NONE_SINGLE, root, 
						   this,				  /*ActionListener*/
						   resource.getText("Volume Name:"),	/*Labels*/
						   VMGuiUtil.getBrowseFieldLength(), 	/*Name size*/
						   0, 					/*type*/
						   0, 					/*sort*/
						   resource.getText("Browse Volumes"), 		/*help title*/
						   browserLabel, 				/*help*/
						   false, 				/*Use Preselect*/
						   "VolContent",
							VmBrand.getVmBrand());
	}
	
	browser.setObjectName(resource.getText("Volumes"));
	browser.setNamespace(2);   
	
	// Without a panel nothing more is placed, not even the separator or the Recalculate button,
	// whatever movePanels says.
	if (this.panel == null)
	    return;       /*no panels to place at this point*/

    	placeSeparator(8, 8); /*Top*/
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	// RELATIVE rows stack each placed component below the previous one in column 0.
	gbc.gridy = GridBagConstraints.RELATIVE;

	/*panels*/
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.weightx = 0;
	gbc.weighty = 0;
	placeComponent(this.panel, gbc);
	if (movePanels) {
	    recalcB.addActionListener(this);
	    // The 120-pixel right inset keeps the east-anchored button that far from the right edge.
	    gbc.insets = new Insets(0, 0, 0, 120);
	    gbc.anchor = GridBagConstraints.EAST;
	    placeComponent(recalcB, gbc);
	}
    }
    
    
    /*----------------------------------------------------------------------------------*
     * Should be called from OK ActionListener of dialog that uses this panel.
     * 
     * Makes sure user has selected only one volume, and makes this volume accessible 
     * through getVolumeProp() or getDiskGroupProp() method.
     */
    public boolean processSelection(boolean movePanels) {

	// After cleanup the browser is null, so selection processing fails from then on.
	if (browser == null)
	    return false;

	/*----------------------*
	 * Else browser exists
	 *---------------------*/
	if (!browser.processSelection(movePanels))
        { 
	    Bug.test("VolContentPanel:: Browser process selection failed");
	    volumeProp = null;
	    diskGroupProp = null;
	    return false;
	}

	// Multiple selections are rejected with a warning dialog, and both cached props are cleared.
	if (selection.getNumSelected() > 1) {

	    String msg = resource.getText("Multiple selection not allowed.  Select\na single volume.");
	    VWarningDialog wd =
		new VWarningDialog(frameParent,
				   resource.getText("Multiple Selection"),
				   msg);
	    wd.setVisible(true);
	    volumeProp = null;
	    diskGroupProp = null;
	    return false;
	}

	// A null property vector leaves the cached props as they were and still returns true.
	Vector v = selection.getSelectionProperties();
	if (v != null) {
	    VxPropsGuiObject guiObj = (VxPropsGuiObject) v.elementAt(0);
	    if (guiObj instanceof VolumeProps)
		volumeProp = (VolumeProps) guiObj;
	    else if (guiObj instanceof DiskGroupProps)
		diskGroupProp = (DiskGroupProps) guiObj;
	}
	return true;
    }

    /**
     * A null observable is ignored. The shared VPanel.vup preference is loaded if absent, then the
     * first selected element is cached the same way processSelection does, without the
     * multiple-selection check.
     */
    public void update(Observable obs, Object obj) {

	if (obs == null)
	    return;

	if (VPanel.vup == null)
	    VPanel.vup = VUserPreference.getVUserPreference();

	if (obs instanceof VxSelection) {
	    selection = (VxSelection) obs;
	    Vector v = selection.getSelectionProperties();
	    if (v != null) {
		VxPropsGuiObject guiObj = (VxPropsGuiObject) v.elementAt(0);
		if (guiObj instanceof VolumeProps)
		    volumeProp = (VolumeProps) guiObj;
		else if (guiObj instanceof DiskGroupProps)
		    diskGroupProp = (DiskGroupProps) guiObj;
	    }
	}
    }

    public void recalculate() {}

    //ActionListener implementation

    public void actionPerformed(ActionEvent ae) {

	Object obj = ae.getSource();

	// Only clicks on recalcB trigger recalculate; any other source is ignored.
	if (obj != recalcB)
	    return;

	recalculate();
    }

    /**
     * The browser selection is processed again first so the cached volume is current; that call's
     * result is not checked. A null property vector gives null.
     */
    public VolumeProps getVolumeProp() {

	if (selection != null)
	    processSelection(false);

	Vector v = selection.getSelectionProperties();
	
	if (v == null)
	    return null;

	if (v.size() > 0) {
	    Object vp = v.elementAt(0);
	}
	
	return volumeProp;
    }

    public DiskGroupProps getDiskGroupProp() {

	return diskGroupProp;
    }
	
	public void finalize() {
		if (Bug.DEBUGFINALIZE)
			Bug.finalize("Finalize: " + this.getClass().getName());
	}
	
	/**
	 * The browser is released before the panel stops observing the selection; the selection itself
	 * stays with its owner.
	 */
	public void cleanup() {
		if (browser != null) {
			browser.cleanup();
			browser = null;
		}
		selection.deleteObserver(this);
	}

}
