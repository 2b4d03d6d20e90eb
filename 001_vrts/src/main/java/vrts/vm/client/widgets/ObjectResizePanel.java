package vrts.vm.client.widgets;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VNumUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.remote.disk.FileSystemProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.voltasks.SpaceAllocatorDialog;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxBrowser;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

/**
 * ObjectResizePanel is a convenience widget for resizing objects.
 */
public abstract class ObjectResizePanel extends VMTaskPanel implements KeyListener, 
    ActionListener, Observer {
    
    private long               toSize;
    private long               cSize;
    private long               freeSize;
    private long               startFree;

    private VLabel              currentSizeL;
    private VLabel              subLabel;
    private VSizeTextField      subText;
    private VSizeTextField      addText;
    private VSizeTextField      targetSize;
    private VSizeTextField      currentText;
    private VButton             disks_btn;
    
    protected VxBrowser browser;
    private VxRemoteTable      rtable; 
    
    protected String           errorMsgTitle = resource.getText("Error");
    protected VWarningDialog   wDlg;
    
    protected VxDialog         dialog;
    protected VxSelection      selection;
    private SpaceAllocatorDialog sa_dlg;

    private Properties        spaceV = new Properties();

    protected String          includeDisks;
    protected boolean         unmountedVxfs = false;

    private Appl              appl = Appl.getAppl();
    private int               uistyle;

    /**
     * Create a ObjectResizePanel browsing a remote table.
     *
     * @param frameParent parent frame.
     * @param selection initial selection.
     * @param dialog message area holder.
     * @param table table of remote objects.
     * @param selFilter selector filter.
     * @param selPolicy selection policy.
     * @param title browser title.
     * @param dgName browser field name.
     * @param dgProperty browser property name.
     * @param protocol object name of the browser.
     * @param namespace namespace.
     * @param helpFile name of online help file.
     */

    public ObjectResizePanel(VFrame          frameParent, 
                             VxSelection     selection, 
                             VxDialog        dialog, 
                             VxRemoteTable   table, 
                             VxSelectorFilter selFilter, 
                             VSelectPolicy   selPolicy, 
                             String          title,
                             String          dgName, 
                             String          dgProperty, 
                             String          protocol, 
                             int             namespace, 
                             String          helpFile) {

        super(frameParent, dialog);

        //  get the user preferences
        
        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        this.uistyle = appl.getUIStyle();
        
        this.frameParent = frameParent;
        this.dialog = dialog;
        
        // The subclass may replace the incoming selection. The result is copied into a selection
        // owned by this panel, which the browser then shares.
        selection = processPreSelection(selection);
        this.selection = new VxSelection();
        this.selection.setSelection(selection);

        int x = 0;
        int y = 0;

        browser = new VxTableGridBrowser(this.selection, selFilter, table, 
                                         VSelectPolicy.SELECT_SINGLE_ROW, 
                                   this.dialog, this, title,
                                   VMGuiUtil.getBrowseFieldLength(),
                                   x, y, dgName, dgProperty, false, helpFile);

        browser.setObjectName(protocol);  
	browser.setNamespace(namespace);

	browser.addObserver(this);
        // The size fields start on the row below the browser.
        y++;
	
	buildSizeFields(x, y);

	initValues(false);
	addText.addKeyListener(this);
	subText.addKeyListener(this);
	targetSize.addKeyListener(this);
    }

    /**
     * Create a ObjectResizePanel browsing a hierarchy.
     *
     * @param frameParent parent frame.
     * @param selection initial selection.
     * @param dialog message area holder.
     * @param hierarchy object hierarchy to browse.
     * @param selPolicy selection policy.
     * @param title browser title.
     * @param dgName browser field name.
     * @param dgProperty browser property name.
     * @param protocol object name of the browser.
     * @param namespace namespace.
     * @param helpFile name of online help file.
     */

    public ObjectResizePanel(VFrame            frameParent, 
                             VxSelection       selection, 
                             VxDialog          dialog, 
                             VxHierarchy       hierarchy,
			     VxSelectPolicy    selPolicy,
                             String            title,
                             String            dgName, 
                             String            dgProperty, 
                             String            protocol, 
                             int               namespace, 
                             String            helpFile) {

        super(frameParent, dialog);

        //  get the user preferences
        
        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        this.frameParent = frameParent;
        this.dialog = dialog;
        
        selection = processPreSelection(selection);
        this.selection = new VxSelection();
        this.selection.setSelection(selection);

        int x = 0;
        int y = 0;

        browser = new VxExplorerBrowser(this.selection, hierarchy, 
                                        VxSelectPolicy.VXSELECT_NONE_SINGLE, 
                                        this.dialog, this, title,
                                        VMGuiUtil.getBrowseFieldLength(),
				           x, y, dgName, dgProperty, 
					   false, helpFile, 
				           VmBrand.getVmBrand());
				   
        browser.setObjectName(protocol);      
	browser.setNamespace(namespace);

	browser.addObserver(this);
        y++;
	
	buildSizeFields(x, y);
	
	initValues(false);
	addText.addKeyListener(this);
	subText.addKeyListener(this);
	targetSize.addKeyListener(this);

    }
    
    private void buildSizeFields(int x, int y) {

        placeSeparator(8, 8);
        // Skip the rows taken by the separator.
        y+=2;
        // The current size is shown but cannot be edited.
        currentText = placeSizeCaption(new VLabel(resource.getText("Current Size:")), 
                                                                              x, y, 1, 
		    -1, 15, null, null);
        
        currentText.setEditable(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = y;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridwidth = 1;
	
	int newx = 0;
        disks_btn = new VButton(resource.getText("Assign Disks..."));
        disks_btn.setActionButtonParticipation(true);
	placeComponent(disks_btn, gbc);
        disks_btn.addActionListener(this);
        y++;
        addText = placeSizeCaption(new VLabel(resource.getText("Add By:")), 
                                                                        newx, y, 1, 
		    0, 10, null, null);
        y++;
	subLabel = new VLabel(resource.getText("Subtract By:"));
        subText = placeSizeCaption(subLabel, 
                                                                          newx, y, 1, 0, 10, null, null);
        y++;
        targetSize = placeSizeCaption(new VLabel(resource.getText("Desired Size:")), 
                                                                              newx, y, 1, 
		    0, 15, null, null);
        y++;      

    }

    /**
     * To be implemented in the subclass.
     */    

    public abstract VxSelection processPreSelection(VxSelection selection);

    /**
     * Initialize panel values.
     */

    public void initValues(boolean relayout) {
        boolean freeWasZero = false;
        // freeSize is still 0 on the constructor's call, so the fields are not cleared and
        // freeWasZero is set. On later calls with a nonzero free size, the three size fields and
        // toSize are reset. With a zero free size, any typed add or subtract value is kept and
        // recalculated against the new object.
        if (freeSize != 0) {
            toSize = 0;
            subText.setText("");
            addText.setText("");
            targetSize.setText("");
	} else {
            freeWasZero = true;
	}

	browser.processSelection(relayout);
	// Only the first selected object is used; both browsers are built with single-selection
	// policies.
	VxPropsGuiObject obj = selection.getPropertyAt(0);
	
	// With nothing selected, the labels, current size and free size keep their previous values.
	if (obj == null) {
	    return;
	}

	    unmountedVxfs = false;
	    // A UFS object cannot be shrunk, so the subtract field is cleared and disabled.
	    if (isUFS(obj)) {
		subText.setText("");
    		subText.setEnabled(false);
    		subText.setEditable(false);
    		subLabel.setEnabled(false);

                dialog.setInfoMessage(resource.getText("Can't shrink a UFS file system."));
		
	    } else if (!isMounted(obj) && isVXFS(obj)) {
		// An unmounted VxFS object can only grow, so subtracting is disabled.
		unmountedVxfs = true;
    		subText.setEnabled(false);
    		subText.setEditable(false);
    		subLabel.setEnabled(false);

        	dialog.setWarningMessage(resource.getText("If the volume has an unmounted VxFS file system, only the volume size will increase."));
            } else {
    		subText.setEnabled(true);
    		subText.setEditable(true);
    		subLabel.setEnabled(true);

        	dialog.setInfoMessage("");
	    }

	    cSize = getInitialSize(obj);

            currentText.setText(VNumUtil.sizeToGridDisplayUnits(cSize, 
	                                             VMGuiUtil.getDisplaySizeUnit(),
			                             VNumUtil.SHORT_DISPLAY, 
	                                       VMGuiUtil.getDetailedSizePrecision()));
	
        // startFree is the baseline that every add, subtract or target edit is measured against.
        freeSize = initialFreeSpace(obj);
	startFree = freeSize;


	if (freeWasZero) {
            String fld_value = subText.getText();

	    if (fld_value != null && !fld_value.equals("")) {
		// Passing 0 as savedFree keeps overSubtractError from firing during this recalculation. It
		// also leaves freeSize at 0 if the subtraction gives no positive size.
		subTextSize(0);
            }

            fld_value = addText.getText();
	    if (fld_value != null && !fld_value.equals("")) {
		addTextSize();
            }
	}
        // The dialog is repacked only when the caller asks for a relayout.
        if (relayout) {

	    dialog.pack();
        } 
    }

    /**
     * Update the GUI based on the object selected in the tree panel.
     */
    
    public boolean processSelection(boolean refresh) {
        return browser.processSelection(refresh);
    }
    
    /**
     * To be implemented in the subclass.
     */    
    
    public abstract boolean doTask();

    /**
     * Get the "starting" total size to use with the initial resize specification.
     */

    public abstract long getInitialSize(VxPropsGuiObject obj);
    
    /**
     * Allow for objects to check if they represent a UFS filesystem.
     */

    public abstract boolean isUFS(VxPropsGuiObject obj);
    
    /**
     * Allow for objects to check if they represent a VxFS filesystem.
     */

    public abstract boolean isVXFS(VxPropsGuiObject obj);
    /**
     * Allow for objects to check if they represent a mounted filesystem.
     */

    public boolean isMounted(VxPropsGuiObject obj) {

	FileSystemProps fsObj;

        if (obj == null) return false;

	// A file-system object always counts as mounted without a server lookup. Anything else is cast
	// to VolumeProps, so other types throw ClassCastException.
	if (obj instanceof FileSystemProps) return true;

        Volume volumeSvc = session.services.volumeService;
        VolumeProps volume = (VolumeProps)obj;
    	try {
    	    fsObj = volumeSvc.getFileSystemProps(volume.id);
	} catch (Exception exc1) {
            setWaitCursor(false);
            showError(resource.getText("Resize Volume"),  exc1);
	    // If the file-system lookup fails, the error is shown and the volume is treated as
	    // mounted.
	    return true;
        }

        // A non-null file system for the volume is taken to mean it is mounted.
        if (fsObj != null) return true;
	return false;
    }

    /**
     * Allow for objects to supply the diskgroup name.
     */

    public abstract String getDiskGroupName(VxPropsGuiObject obj);


    /**
     * Get the "initial" free space in the target object. Allows for objects
     * to check all sorts of things to compute this value.
     * This is the default behavior for volume based operations.
     */

    public long initialFreeSpace(VxPropsGuiObject obj) {
        
	if (obj == null) {
	    return (long) 0;
	}

        VxTableChanges  changes = null;
        String          dgName = getDiskGroupName(obj);
        
        DiskGroupProps  dgProps = null;
        
    	try {
            changes = session.vmServer.getDiskGroupTable().getRows();
    	} catch(RemoteException remoteEx) {
            Bug.fail("FSResizeCP:: cannot get remote table");
    	}
        int addedSize = changes.addedSize();
 
        boolean found = false;      

        // The first disk group whose name matches wins.
        for (int i = 0; i < addedSize; i++) {
            dgProps = (DiskGroupProps)changes.getAdded(i);
            if (dgProps.name.equals(dgName)) {
                found = true;
                break;
            }
        }
        // dgProps holds the last row examined even when nothing matched, so the found flag decides
        // the result. An unknown disk group yields 0 free space.
        if (found) return dgProps.freespace;
        return 0;
    }
    
    public void setErrorMessageTitle(String message) {
        errorMsgTitle = message;
    }
    
    public void clearDesired() {
        targetSize.setText("");
    }

    public void clearAddBy() {
        addText.setText("");
    }

    public void clearSubtractBy() {
        subText.setText("");
    }

/**
	 * implementation of ActionListener interface
	 */
	public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() == disks_btn) {

	        VxPropsGuiObject currentObj = selection.getPropertyAt(0);
		String diskgroup = null;
		if (currentObj != null) {
		    diskgroup = getDiskGroupName(currentObj);
		}
		// With no disk group, any value already stored under "diskgroup" stays in spaceV.
		if (diskgroup != null)
                    spaceV.put("diskgroup", diskgroup);

                setWaitCursor(true);

                // The allocator dialog is built once and reused. spaceV is the shared property
                // bag: "diskgroup" goes in and "disks" comes out.
                if (sa_dlg == null) {
                      VFrame parent = VGuiUtil.getVFrameParent(this);
                      sa_dlg = new SpaceAllocatorDialog(parent, spaceV,   
                        resource.getText("Space Allocation - Resize"), 
                        "resizespaceallocD.htm", 
                        resource.getText("Select one or more disks to use for resize:"), 
                        false, false, "ResizeSA");
                }

                sa_dlg.setVisible(true);

                // This is read right after setVisible returns. If no disks were chosen, it is
                // null.
                includeDisks = spaceV.getProperty("disks");

                setWaitCursor(false);
            }

	} // end of actionPerformed

    /**
     * Calculate target and free size from the "add by" field.
     */

    private void addTextSize() {
        long    fVal;

	if (addText.getText().equals("")) {
	    return;
        }

        fVal = NumUtil.sizeToLong(addText.getText());

	// Example: cSize 100, startFree 400, add 50. That gives toSize 150 and freeSize 350. freeSize
	// may go to zero or below; freeSizeOk is where that is checked.
	toSize = cSize + fVal;
	freeSize = startFree - fVal;
	setTargetSizeField(toSize);

    }
    /**
     * Return the value in the "add by" size field.
     */

    public String getAddText() {
	return addText.getText();
    }

    /**
     * Return the value in the "subtract by" size field.
     */

    public String getSubText() {
	return subText.getText();
    }

    /**
     * Return the value in the "target size" size field.
     */

    public String getTargetText() {
	return targetSize.getText();
    }

    /**
     * Calculate target and free size from the "subtract by" field.
     */

    private void subTextSize(long savedFree) {

        long    fVal;

	if (subText.getText().equals("")) {
	    return;
        }

        fVal = NumUtil.sizeToLong(subText.getText());

	// Example: cSize 100, startFree 400, subtract 30. That gives toSize 70 and freeSize 430, since
	// shrinking returns space to the pool.
	toSize = cSize - fVal;
	freeSize = startFree + fVal;

	if (toSize > 0) {
	    setTargetSizeField(toSize);
	} else {
	    // A savedFree of 0 means no prior free value was captured, so no warning is shown.
	    if (savedFree != 0) {
	        overSubtractError();
	    }
	    // Only freeSize is restored here. toSize keeps the zero or negative result, and the target
	    // field is not rewritten. For example, with cSize 100, subtracting 120 gives toSize -20.
	    freeSize = savedFree;
	}

    }

    /**
     * Check that free space remains; otherwise report it and restore the
     * previous target and free sizes.
     */
 
    public boolean freeSizeOk() {

	// origTo and origFree are the values captured at the start of the last keyReleased. Before any
	// key is released, origTo is -1.
	if (freeSize <= 0) {
	    noFreeSpaceError();
	    toSize = origTo;
	    setTargetSizeField(toSize);
	    freeSize = origFree;
	    return false;
        }
	return true;
    }

    /**
     * Calculate free space, normally called when target size is no longer
     * derived from the free space pool, but is instead manually entered.
     */

    private void toTextSize() {

        long    fVal;

	if (targetSize.getText().equals("")) {
	    return;
        }

        fVal = NumUtil.sizeToLong(targetSize.getText());

	toSize = fVal;

	// Both branches come to freeSize = startFree - (toSize - cSize). Example: cSize 100, startFree
	// 500. A target of 150 gives 450, and a target of 80 gives 520.
	if (cSize > toSize) {
	    fVal = cSize - toSize;
	    freeSize = startFree + fVal ;
        } else {
	    fVal = toSize - cSize;
	    freeSize = startFree - fVal; 
        }

    }

    /**
     * implementation of KeyListener interface. When user starts typing in the
     * add, subtract, or target size fields, clear information messages that may
     * have been placed in the message line by the dialog.
     */
    
     public void keyPressed(KeyEvent e) {
        dialog.setInfoMessage("");

	// keyPressed fires before the keystroke changes the text. An empty field here therefore means
	// it was empty before this key, and the free size goes back to the starting pool.
	Object target = e.getSource();

	if (target == targetSize) {
	    if (targetSize.getText() == null || targetSize.getText().equals("")) {
                freeSize = startFree;
	    }
	    return;
	}
	if (target == addText) {
	    if (addText.getText() == null || addText.getText().equals("")) {
                freeSize = startFree;
	    }
	    return;
	}
	if (target == subText) {
	    if (subText.getText() == null || subText.getText().equals("")) {
                freeSize = startFree;
	    }
	    return;
	}
    }

    /**
     * implementation of KeyListener interface
     */
    
    public void keyTyped(KeyEvent e) {
    }
    
    long      origTo = -1;
    /**
     * Field initializers run after super() returns but before the constructor body, so origFree is
     * copied while startFree is still 0. origTo starts at -1, and both hold these values until the
     * first keyReleased.
     */
    long      origFree = startFree;

    /**
     * implementation of KeyListener interface. Copy the current "to" and
     * "free" sizes so that they can be restored if the new text size results
     * in an "invalid" resize specification, clear the other size fields and
     * recalculate from the edited one.
     */

     public void keyReleased(KeyEvent e) {

	 Object target = e.getSource();
	 // Take a snapshot before the edited field is recalculated, so freeSizeOk and subTextSize can
	 // roll back to it.
	 origTo = toSize;
	 origFree = freeSize;

	 // Editing one field clears the other derived fields, so only one input drives toSize and
	 // freeSize at a time.
	 if (target == targetSize) {
	     addText.setText("");
	     subText.setText("");

	     if (targetSize.getText() == null || targetSize.getText().equals("")) {
		 return;
	     }
	     toTextSize();
	     return;
	 }
	 if (target == subText) {
	     addText.setText("");

	     if (subText.getText() == null || subText.getText().equals("")) {
		 return;
	     }
	     subTextSize(origFree);
	     return;
	 }
	 if (target == addText) {
	     subText.setText("");

	     if (addText.getText() == null || addText.getText().equals("")) {
		 return;
	     }
	     addTextSize();
	     return;
	 }
    }

    /**
     * Implementation of Observable/Observer interface
     */

    public void update(Observable obs, Object obj) {
        // Only notifications from the browser trigger a reload of the size values.
        if ((obs instanceof VxTableGridBrowser) ||
	    (obs instanceof VxExplorerBrowser)) {

	    initValues(false);
        }
    }

   /**
    * Called to indicate that there wasn't enough space to do the resize.
    */

    protected void noFreeSpaceError() {

	// While wDlg is set, a second call returns without opening another warning dialog.
	if (wDlg != null) {
	    return;
	}
        wDlg = new VWarningDialog(frameParent, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText(errorMsgTitle)), 
            resource.getText("Not enough available space to meet resize request."));

        wDlg.setVisible(true);
	wDlg = null;
        return;
    }

/**
 * Called when the subtracted value leaves no positive target size.
 */

    protected void overSubtractError() {

	// The target field is blanked so that no stale value remains after the rejected subtraction.
	dialog.setWarningMessage(resource.getText("Desired size must be greater than 0."));
	targetSize.setText("");
	VWarningDialog errD = null;
        return;
    }

/**
 * Called when the user selected a smaller size than the existing size of an
 * unmounted VxFS file system.
 */
    protected void targetIsSmallerError() {

        wDlg = new VWarningDialog(frameParent, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText(errorMsgTitle)), 
            resource.getText("Cannot reduce size of unmounted VxFS filesystem."));
        wDlg.setVisible(true);
	wDlg = null;
    }
    /**
 * Called if no size is specified.
 */
    protected void targetIsZeroError() {

        wDlg = new VWarningDialog(frameParent, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText(errorMsgTitle)), 
            resource.getText("Size not specified."));
        wDlg.setVisible(true);
	wDlg = null;
    }
    /**
 * Called if the size doesn't change.
 */
    protected void targetNotChangedError() {

        wDlg = new VWarningDialog(frameParent, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText(errorMsgTitle)), 
            resource.getText("No change of size specified."));
        wDlg.setVisible(true);
	wDlg = null;
    }
    /**
     * Called when the user selected a smaller size for a UFS file system.
     */
    protected void ufsShrinkError() {
        wDlg = new VWarningDialog(frameParent, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText(errorMsgTitle)), 
            resource.getText("Cannot reduce the size of a UFS file system."));
        wDlg.setVisible(true);
	wDlg = null;
    }

    /**
     * Fill in the target size field with the string representation of the
     * new target size.
     *
     * @param new_value value of the target size.
     */
    protected void setTargetSizeField(long new_value) {

	// The panel's key listener is detached while the target field is rewritten and attached again
	// afterwards. This leaves one registration in place.
	targetSize.removeKeyListener(this);
        targetSize.setText(VNumUtil.sizeToGridDisplayUnits(new_value, 
	                                               VMGuiUtil.getDisplaySizeUnit(),
				                       VNumUtil.SHORT_DISPLAY, 
	                                     VMGuiUtil.getDetailedSizePrecision()));
	targetSize.addKeyListener(this);
    }

    /**
     * Fill in the current size field with the string representation of the
     * current size.
     *
     * @param cur_size value of the current size.
     */
    protected void setCurrentSizeField(long cur_size) {

	// This changes cSize but not startFree, so later recalculations use the new current size
	// against the original pool.
	cSize = cur_size;
        currentText.setText(VNumUtil.sizeToGridDisplayUnits(cur_size, 
	                                                VMGuiUtil.getDisplaySizeUnit(),
				                        VNumUtil.SHORT_DISPLAY, 
	                                     VMGuiUtil.getDetailedSizePrecision()));
    }

    /**
     * Get the target size.
     *
     * @return long target size.
     */
    protected long getTargetSize() {

	// The target field is re-parsed first. If it is empty, the last computed toSize is returned.
	toTextSize();
	return toSize;
    }

    /**
     * Get the free size.
     *
     * @return long free size.
     */
    protected long getFreeSize() {

	return freeSize;
    }

    /**
     * Get the current size.
     *
     * @return long current size.
     */
    protected long getCurrentSize() {

	return cSize;
    }

    /**
     * Get the initial free size that was computed by initialFreeSpace method.
     *
     * @return long initial free size.
     */
    protected long getStartingFreeSize() {

	return startFree;
    }

    /**
     * Invoked when this component is scheduled for garbage collection.
     */
    
    public void finalize() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Finalize: " +this.getClass().getName()+"["+this.getName()+"]");
        } 
    }
    
    public void cleanup() {
        
        // Observers are removed before cleanup so that update is no longer called on this panel.
        if (browser != null) {
            browser.deleteObservers();
            browser.cleanup();
            browser = null;
        }

        if (sa_dlg != null) {
            sa_dlg.dispose();
	    sa_dlg = null;
        }

	frameParent = null;
    }
}
