/*
 * Applies one batch of table changes to an explorer grid on its own thread. run holds the global
 * update lock and the grid's tree lock while it removes rows for deleted objects, replaces rows
 * for changed ones and adds rows for new ones. The grid observer carries state between threads:
 * whether titles are drawn, whether the next fill is a new display, the leaves-only setting and
 * the last table shown. Added objects are either collected and inserted as one group on a new
 * display or drawn row by row.
 */
package vrts.vxfw.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridRow;
import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.resource.VLabelWithSize;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUpdateLock;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VBaseGrid;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.gui.widgets.VUpdateGrid;
import vrts.util.Bug;
import vrts.util.NVPairVector;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.widgets.VxExplorerGrid;
import vrts.vxfw.widgets.VxFrame;

class GridUpdateThread extends Thread{

    private VUserPreference vup = VUserPreference.getVUserPreference();
    /**
     * Checked at the start of each step; once false, the remaining steps return without touching
     * the grid.
     */
    public boolean runThread = true;
    public VxTableChanges tc;
    public VxRemoteTable rt;
    public VxExplorerGrid sGrid;
    public VxPropsGuiObject parentProps;
    public VxHierarchy hierarchy;
    boolean rowExpands = false;
    public VxSelection selection;
    public boolean leavesOnly;
    public boolean newDisplay;
    public MlGridRow parentRow;
    private boolean titlesDrawn;
    private VxGridObserver gridObserver;
    private MlResources res = new MlResources();
    private VxIconTable iconTable = VxIconTable.getVxIconTable();
    private static PixelGrabber overlayGrabber = null;
    private VGuiListResourceBundle resource;
    private VxClientSession session;
    private Thread cThread;
    private static int count = 0;
    private VFrame frameParent;    


    public GridUpdateThread(VxTableChanges tc, VxRemoteTable rt, 
				VxExplorerGrid sGrid, VxPropsGuiObject parentProps, 
				MlGridRow parentRow, VxHierarchy hierarchy, VxSelection selection,
				VxGridObserver go, String name){
	// The static counter gives each thread a distinct name, e.g. "Disk" yields DiskGridUpdate0,
	// then DiskGridUpdate1.
	super(name + "GridUpdate" + count++);

	this.session = sGrid.getSession();
	resource = VxClient.resource;
	this.cThread = this;
	this.tc = tc;
	this.rt = rt;
	this.sGrid = sGrid;
        this.frameParent = VGuiUtil.getVFrameParent(this.sGrid);
	this.parentProps = parentProps;
	this.parentRow = parentRow;
	this.gridObserver = go;
	// Titles-drawn and leaves-only are read from the observer here; the new-display flag is read
	// later, inside run.
	this.titlesDrawn = go.getTitlesDrawn();
	this.hierarchy = hierarchy;
	this.selection = selection;
	this.leavesOnly = go.getLeavesOnly();
    }

    /**
     * Each process step sets this when its change list is empty and clears it otherwise, so after
     * run it reflects the last step that reached its size check.
     */
    private boolean noelements = false;
    public void run(){
	if(Bug.DEBUGTHREAD){
	Bug.thread("Run GridUpdateThread");
	}
	try{
	    // Both locks are held across all three steps, so code synchronizing on them never sees the
	    // grid between steps.
	    synchronized(VUpdateLock.getVUpdateLock()){
		synchronized(((Component)sGrid).getTreeLock()){
		    newDisplay = gridObserver.getNewDisplay();
		    // Deletions run first, so the changed and added passes scan rows that no longer hold
		    // removed objects.
		    processDeleted();
		    processChanged();
		    processAdded();  
		    if((noelements) && (((VUpdateGrid)sGrid).getNumRows() < 1)){
			((MlGrid)sGrid).deleteRows(0,0,1);
		    }
		}
	    }
	} catch (Exception e) {
	    if (Bug.DEBUGTEST) {
		Bug.test("(VxGridObserver) exception in update");
	    }

           // A VxFrame parent gets a fixed title; any other frame gets a stack trace and a dialog
           // titled with the server host name.
           if (frameParent instanceof VxFrame)  {
	       ((VxFrame)frameParent).showError("Grid Update Exception", e);
           }
           else {
                Bug.stackTrace(e);
                frameParent.showError(VxClient.resource, VxDialogUtil.createDialogTitle(session.server.getHostName()
				, resource.getText("Grid Update")), e);
	   }
	   
	 }
	if(Bug.DEBUGTHREAD){
	    Bug.thread("GridUpdateThread: end of run");
	}
	// Reached after normal completion and after a caught exception, so the grid's update-active
	// flag is cleared in both cases.
	sGrid.setUpdateActive(false);
    }



    private void processChanged(){
	if(!runThread){
	    return;
	}
	if(sGrid == null){
	    if(Bug.DEBUGTEST){
		Bug.test("VxGridObserver(processChanged):: sGrid is null");
	    }	
	    return;
	}
	tc.changedSort();
	int changedSize = tc.changedSize();
	if(changedSize <=0){
	    noelements = true;
	    return;
	}
	noelements = false;
	// Selected row indices are captured once, before any row is replaced, and shared by every
	// drawChangedNode call in this pass.
	int[] elements = ((MlGrid)sGrid).getSelectedRows();
	for(int i=changedSize-1; i>=0; i--){
	    VxPropsGuiObject changed = tc.getChanged(i); 
	    drawChangedNode(changed, parentProps, elements);    
	}
    }


    /**
     * Scans rows from the bottom for properties equal to the changed object and deletes that row.
     * If the hierarchy still includes the object, a new row is added, the old row data is reused
     * for it, its selection, focus and scroll position are restored, and the scan stops. Otherwise
     * the selection at that index is removed and the scan continues. An unmatched object that the
     * hierarchy includes is added as a new row.
     */
    public void drawChangedNode(VxPropsGuiObject changed, VxPropsGuiObject parentProps, int[] elements){
	VxTreeRowData rd = null;
	if(!runThread){
	    return;
	}
	int numRows = ((VUpdateGrid)sGrid).getNumRows();
	boolean found = false;
	boolean wasDeSelected = false;
	boolean wasVisible = false;
	for(int k=numRows-1; k>=0; k--){
	    rd = (VxTreeRowData)((VUpdateGrid)sGrid).getRowData(k);
	    if(rd == null){
		if(Bug.DEBUGTEST){
		    Bug.test("VxGridObserver(processChanged):: row data for row " + k +
		    " is null, can't change row");
		}
		continue;
	    }
	    VxPropsGuiObject p = rd.getProperties();
	    if(p == null){
		continue;
	    }
	    if(p.equals(changed)){
		found  =true;
		int l;
		int sLen;
		if(elements == null){
		    sLen = 0;
		}
		else{
		    sLen = elements.length;
		}
		// Deselection is recorded so the replacement row, which gets a new index from addRow, can
		// be selected again.
		for(l=0; l<sLen; l++){
		    if(elements[l] == k){
			((MlGrid)sGrid).deselectRow(k, false);
			wasDeSelected = true;
		    }
		}
		if(((MlGrid)sGrid).rowIsVisible(k)){
		    wasVisible = true;
		}
		//replace the row.
		((VGrid)sGrid).deleteRow(k);
		if(hierarchy.includeNode(changed, parentProps)){
		    Image image = getImage(changed, parentProps);
		    int newRowNumber = ((VGrid)sGrid).addRow(image,
		    vrts.vxfw.util.VxGridObserver.assembleGridInfo(changed, 
			vrts.vm.util.VMGuiUtil.getDisplaySizeUnit()));
		    // The reused row data must point at the new grid row, because the old row was deleted
		    // above.
		    rd.setRow(((MlGrid)sGrid).getRow(1, newRowNumber));
		    rd.setProperties(changed);
		    rd.setParentTreeRow(parentRow);
		    ((VUpdateGrid)sGrid).setRowData(newRowNumber, rd);
		    if(wasDeSelected){
			((MlGrid)sGrid).selectRow(newRowNumber, true);
			((MlGrid)sGrid).setFocus(newRowNumber, 0);
			wasDeSelected = false;
		    }
		    if(wasVisible){
			if(vup.getBooleanPreference("scrollOnUpdate")){
			    ((VUpdateGrid)sGrid).scrollRowTo(newRowNumber);
			}
			wasVisible = false;
		    }
		    break;
		}
		else{
		    selection.removeSelection(k, true);
		}
	    }
	}

	if((!found) && (hierarchy.includeNode(changed, parentProps))){
	    drawAddedNode(changed, parentProps);
	}
    }


    /**
     * Each deleted object is compared with equals against row properties, bottom row first; only
     * the first match is deleted before moving to the next deleted object.
     */
    private void processDeleted(){
	if(!runThread){
	    return;
	}
	if(sGrid == null){
	    if(Bug.DEBUGTEST){
		Bug.test("VxGridObserver(processDeleted):: sGrid is null");
	    }	
	    return;
	}
	int deletedSize = tc.deletedSize();
	if(deletedSize <=0){
	    noelements = true;
	    return;
	}
	noelements = false;
	for(int i=deletedSize-1; i>=0; i--){
	    Object delete = tc.getDeleted(i);
	    int numRows = ((VUpdateGrid)sGrid).getNumRows();

	    for(int z=numRows-1; z >= 0; z--){
		VxTreeRowData rd = (VxTreeRowData) ((VUpdateGrid)sGrid).getRowData(z);
		if(rd == null){
		    if(Bug.DEBUGTEST){
			    Bug.test("VxGridObserver(processDeleted):: no row data for row " + z);
		    }
		    continue;
		}
		VxPropsGuiObject node = rd.getProperties();
		if(node == null){
		    if(Bug.DEBUGTEST){
			Bug.test("VxGridObserver(processDeleted):: couldn't get property for row " + z);
		    }
		    continue;
		}
		if(node.equals(delete)){
		    ((VGrid)sGrid).deleteRow(z);
		    // Check to see if the deleted item is selected.
		    if(selection.isSelected(z)){
			// The selection entry at the deleted row's index is dropped as well.
			selection.removeSelection(z, true);
		    }
		    break;
		}
	    }
	}
    }


    private void processAdded(){
	if(!runThread){
	    return;
	}

	// A table other than the last one shown forces the titles to be redrawn and the rows to be
	// built as a new display.
	if(!rt.equals(gridObserver.lastRT)){
	    this.titlesDrawn = false;
	    this.newDisplay = true;
	}
	Vector rowData = new Vector();
	Vector icons = new Vector();
	StringBuffer infoText = new StringBuffer();
	Vector columns = new Vector();
	if(sGrid == null){
	    if(Bug.DEBUGTEST){
		Bug.test("VxGridObserver(processAdded):: sGrid is null");
	    }	
	    return;
	}
	tc.addedSort();
	int addedSize = tc.addedSize();
	if(addedSize <= 0){
	    if(Bug.DEBUGTEST){
		Bug.test("VxGridObserver(processAdded):: No elements in VxTableChanges added");
	    }
	    noelements = true;
	    return;
	}
	noelements = false;
	for(int i=0; i<addedSize; i++){
	    VxPropsGuiObject newObject = tc.getAdded(i);
	    // Titles are drawn once, from the first added object, only on a new display.
	    if(!titlesDrawn){
	       	if(newDisplay){
		    drawTitles(newObject);	
		}
	    }
	    // With leaves-only set, this clears newDisplay on the first object before the inclusion
	    // check, so each object goes through drawAddedNode and addGroupRows is skipped; three
	    // added objects give titles from the first and three single-row adds.
	    leavesAndNewDisplay(newObject, parentProps);	
	    if(hierarchy.includeNode(newObject, parentProps)){
		if(newDisplay){
		    processAddedNode(newObject, parentProps, rowData, icons, infoText, columns);
		}
		else{
		    drawAddedNode(newObject, parentProps);
		}
	    }
	}
	if(newDisplay){
	    ((VGrid)sGrid).addGroupRows(rowData, icons, infoText, columns);
	}
	// Cleared on the observer so the next update of the same table takes the row-by-row path.
	gridObserver.setNewDisplay(false);
	gridObserver.lastRT = rt;
    }


    /**
     * Adds one entry to each parallel collection: the icon, a newline-terminated text line and row
     * data whose grid row is still null; entries line up by position.
     */
    private void processAddedNode(VxPropsGuiObject added, VxPropsGuiObject parentProps, 
	Vector rowData, Vector icons, StringBuffer infoText, Vector columns){
	if(!runThread){
	    return;
	}
	Image icon = null;
	VxTreeObserver o = null;
	if(parentProps == null){
	    if(Bug.DEBUGTEST){
	    Bug.test("VxGridObserver(processAddedNode):: Don't have a parentProps.  Can't " +
		    "determine nodeType, icon won't be set.");
	    }
	    icon = iconTable.getIcon("veritas.gif", "veritas.gif");
	}
	else{
	    icon = getImage(added, parentProps);
	}
	icons.addElement(icon);
	infoText.append(vrts.vxfw.util.VxGridObserver.assembleGridInfo
	    (added, vrts.vm.util.VMGuiUtil.getDisplaySizeUnit(), columns, ((VGrid)sGrid).getSelectedColumn()-1)).append("\n");
	rowData.addElement(new VxTreeRowData(added, parentProps, o, null, parentRow));
    }


    /**
     * Adds one row right away and stores row data pointing at its grid row. The new row is
     * selected when any selected property has the same full name, so matching is by name rather
     * than by equals.
     */
    private void drawAddedNode(VxPropsGuiObject added, VxPropsGuiObject parentProps){
	Image icon = null;
	VxTreeObserver o = null;
	if(!runThread){
	    return;
	}
	if(parentProps == null){
	    if(Bug.DEBUGTEST){
		Bug.test("VxGridObserver(drawAddedNode):: Don't have a parentProps.  Can't " +
		"determine nodeType, icon won't be set.");
	    }
	}
	else{
	    icon = getImage(added, parentProps);
	}

	int curRow = ((VGrid)sGrid).addRow(icon, 
	    vrts.vxfw.util.VxGridObserver.assembleGridInfo
	    (added, vrts.vm.util.VMGuiUtil.getDisplaySizeUnit()));
	VxTreeRowData row = new VxTreeRowData(added, parentProps,
	    o, ((MlGrid)sGrid).getRow(1, curRow), parentRow);
	((VUpdateGrid)sGrid).setRowData(curRow, row);
	if(vup.getBooleanPreference("scrollOnUpdate")){
	    ((VUpdateGrid)sGrid).scrollRowTo(curRow);
	}	
	if(selection != null){
	    int length = selection.getNumSelected();
	    if(length == 0){
	        return;
	    }
	    for(int y=0; y<length; y++){
		VxPropsGui selProp = selection.getPropertyAt(y);
		if(selProp != null){
		    if(selProp.getFullName().equals(added.getFullName())){
			((MlGrid)sGrid).selectRow(curRow, false);
 		    }
		}
	    }
	}
    }



    /**
     * Runs at most once per pass because it clears newDisplay; the first object's node type then
     * sets selectability for the whole grid.
     */
    private void leavesAndNewDisplay(VxPropsGuiObject added, VxPropsGuiObject parentProps){
	if(!runThread){
	    return;
	}
	//check to see if the leavesonly property has to be set.
	if(newDisplay && leavesOnly){
	    newDisplay = false;
	    int nodeType = hierarchy.getNodeType(added, parentProps);
	    // only node type 2 makes the grid rows selectable
	    if(nodeType == 2){
		this.sGrid.setGridSelectable(true);
	    }
	    else{
		this.sGrid.setGridSelectable(false);
	    }
	}
    }


    /**
     * Each title key is looked up in the resource bundle as a label with size, giving name and
     * width pairs; the grid then gets one heading row, those titles, the object's sort policy and
     * its alignment. Setting titles-drawn on both this thread and the observer stops later passes
     * and later threads from drawing titles again.
     */
    private void drawTitles(VxPropsGuiObject added){
	if(!runThread){
	    return;
	}
	Vector titles = added.getTitles();
	NVPairVector nv = new NVPairVector();
	for(int i=0; i<titles.size(); i++){
	    VLabelWithSize currentTitle =
		(VLabelWithSize)resource.getObj((String)titles.elementAt(i));
	    nv.addElement(currentTitle.getText(), currentTitle.getSize());
	}
	res.clear();
	res.add("headingRows", 1);
	((MlPanel)sGrid).setValues(res);
	((VUpdateGrid)sGrid).setTitlesAndWidths(nv);
	// tell grid what policy to use when sorting on a column
	((VGrid)sGrid).setSortPolicy(added.getSortPolicy());
	((VBaseGrid)sGrid).setAlignment(added.getColumnAlignment());
	((VBaseGrid)sGrid).setHeaderAttributes();
	this.titlesDrawn = true;
	this.gridObserver.setTitlesDrawn(true);
    }

    /**
     * Node type 0 takes the closed icon file and any other type takes the item icon; an object
     * with an alert gets the alert overlay built from that icon and file name.
     */
    private Image getImage(VxPropsGuiObject added, VxPropsGuiObject parentProps){
	Image icon = null;
	String stringIcon = "";
	int nodeType = hierarchy.getNodeType(added, parentProps);
	// node type 0 is an expandable node
	if(nodeType == 0){
	    rowExpands = true;
	    stringIcon = added.getClosedIconFileName();
	    icon = iconTable.getIcon(stringIcon, added);
	}
	else{
	    //leaf node.
	    rowExpands = false;
	    stringIcon = added.getItemIconFileName();
	    icon = iconTable.getIcon(stringIcon, added);
	 }

	if(added.hasAlert()){
	    // add error/warning overlay to the grid
	    icon = VxAlertUtil.getAlertIcon(sGrid, stringIcon, icon);
         }

	return icon;
    }
}
