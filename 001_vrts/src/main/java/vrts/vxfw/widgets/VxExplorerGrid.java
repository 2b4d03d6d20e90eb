package vrts.vxfw.widgets;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VBaseGrid;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxGridObserver;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.util.VxTreeRowData;

/**
 * VxExplorerGrid is the grid class that displays the children of the
 * currently selected tree node.  It is built upon the VGrid classes.
 *
 */
public class VxExplorerGrid extends VGrid implements KeyListener, VxSessionClient, VCleanup
{
	/**
	 * Shared attribute list for setValues; it is cleared before each batch so earlier attributes
	 * are not applied again.
	 */
	MlResources res = new MlResources();

    /**
     * The tree that this grid is observering.
     */
    public VxExplorerTree master;

    /**
     * The parent panel that contains the header and this grid.
     */
    public VxExplorerPanel parent;

    /**
     *
     * The <code>VxGridObserver</code> instance for the <code>currentTable</code>.
     * It is a class that assists in the polling mechanism of recieving events
     * through the form of Table Updates.
     */
    private VxGridObserver currentObserver;      // current displayed observer
    /**
      *
      * A <code>Vector</code> of <code>VxRemoteTable</code> instances.
      * These are the tables that have been referenced in the creation of this
      * <code>VxExplorerGrid</code> instance.
      */
    private Vector currentTable = new Vector();  // current displayed tables
    /**
     *
     * A <code>boolean</code> flag that defines whether or not this grid is allow
     * or restrict the user from selecting a row.  When the flag is set to true
     * such that the user is allowed to select rows. When the flag is substained
     * false, the user is restricted from setting any initial selection, but can
     * retain previously selected rows.
     */
    private boolean gridSelectable = true;       // can this grid be selected?
    /**
     * An <code>int</code> use for array reference
     *
     */
    int i;
    /**
     * An instance of <code>VxSelection</code>.
     * It is used to maintain refernces to selected the <code>VObject</code> instalces.
     */
    private VxSelection selection;               // current selection
      /**
       * An instance of <code>VxHierarchy</code> to provide common methods between two
       * hierarchical classes.
       */
    private VxHierarchy hierarchy;

    /**
      * An instance of <code>VxClientTableObservers</code> to link new <code>VxRemoteTables</code> to observers
      *
      */
    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();

    /** An instance of <code>VxPropGuiObject</code> acts as a reference to the
      * <code>VObject</code> from which this instance was last built.
      */
    private VxPropsGuiObject parentProps;

    /**
      *
      * Stores the fact that this grid has an update in progress.
      */
    private boolean updateActive = false; // whether an update is currently in progress for this grid
    private static int count = 1;

    /**
     * A reference to the <code>VxClientSession<code> object.
     */
    protected VxClientSession session;
    /**
     * A <code>VGuiListResourceBundle</code> containing resource strings
     * from the taged property file <code>VxClient.properties</code>
     */
    protected VGuiListResourceBundle resource;

    private  String debugString;

    private String headerString = "";

    /**
     * Constructs the grid without a tree; the tree can be set
     * later with <code>setMaster</code>.
     */
    public VxExplorerGrid(VxSelection selection, VxHierarchy hierarchy, String s) {
	// Leaves master unset; setMaster must be called before drawGrid, exchangeGridDisplay or
	// selectRow, which all use the tree.
	buildVxExplorerGrid (selection, hierarchy, s);
    }

    /**
     * Constructs the grid against the tree.
     * <p>
     * The tree is the <code>VxHierTree</code> instance on which to do grid work.
     *
     * param selection A reference to the VxSelection instance bound to the grid.
     * param hierarchy A reference to an instance of the VxHierarchy class bound to the grid.
     * param debugString A reference to a DEBUG tagging mechanism.
     */
    public VxExplorerGrid(VxExplorerTree tree, VxSelection selection, VxHierarchy hierarchy, String debugString) {
	master = tree;
	// Other grid initialization
	buildVxExplorerGrid (selection, hierarchy, debugString);
    }

    /**
     * Called from both constructors, and simply sets up the grid.
     * <p>
     * <code>selection </code>  This is the reference to the VxSelection instance
     * assigned to the grid.
     * <p>
     * <code>hierarchy </code>  This is a reference to an instance of VxHierarchy
     * to be bound to the grid.
     * <p>
     * <code>debugString </code>  A reference to a DEBUG tagging mechanism.
     */
    private void buildVxExplorerGrid (VxSelection selection, VxHierarchy hierarchy, String debugString) {
	// The user preference object is a shared static; it is filled once here because setFont below
	// reads from it.
	if (VBaseGrid.vup == null) {
	    VBaseGrid.vup = VUserPreference.getVUserPreference();
	}


	// take the session from the selection
	if (selection != null) {
	    // With a null selection, session stays null and getSession returns null.
	    session = selection.getSession();
	}
	resource = VxClient.resource;
	// set our selection member variable to the given selection
	this.selection = selection;
	// hierarchy in use
	this.hierarchy = hierarchy;

	// specify our font
	setFont (VBaseGrid.vup.getFontPreference ("userFont"));

	this.debugString = debugString;

	// We must set up a few other things specific to this type of
	// grid.
	try {
	    // need an observer to listen to tables registered in
	    // the ClientTableController
	    //
	    currentObserver = new VxGridObserver(this, selection, debugString);
	}
	catch (Exception e) {
	    // If this fails, currentObserver stays null; refresh returns early in that case.
	    Bug.test (e + ": VxExplorerGrid(buildVxExplorerGrid)::  Can't create VxGridObserver.");
	    reportError("Create Grid Observer",e);
	}

	// The grid listens to its own key events, so keyPressed and keyReleased run for keys typed in
	// it.
	this.addKeyListener(this);
    }

    /**
     *
     * @return	<code>boolean</code>	Update activity.
     *
     */
    public boolean isUpdating () {
	return updateActive;
    }

    /**
     * Set this grid as having an update in progress.
     */
    public void setUpdateActive (boolean updateActive) {
	this.updateActive = updateActive;
    }

    /**
     * Set the <code>VxExplorerTree</code> for this grid.
     * NOTE: Used by the SingleExplorer classes, where the grid is created first, then
     * the tree.
     *
     * param tree The VxExplorerTree with which to associate this grid.
     */
    public void setMaster (VxExplorerTree tree) {
	master = tree;
    }

    /**
     * Set the selection policy for the grid
     *
     * param policy The VSelectPolicy under which selected objects will be added to the list.
     */
    public void setSelectPolicy(VSelectPolicy policy) {
	super.setSelectPolicy(policy);
    }


    /**
     * Set whether this grid is selectable.  This should occur only when
     * this grid is associated with the tree's viewed node.
     *
     * param yes State of whether this grid can be selected.
     */
    public void setGridSelectable(boolean yes) {
	gridSelectable = yes;
    }

    /**
     * Get the selectability of this grid, which determines whether
     * or not the grid will be selected by the tree's node selection.
     *
     * return State of whether the grid is selectable
     */
    public boolean getGridSelectable() {
	return gridSelectable;
    }

    /**
     * Clear all the rows, and clear VxHeading text
     * in the heading panel.
     */
    public void clearDisplay() {
	// parent must already be set by VxExplorerPanel. Row type 0 is treated as the heading
	// elsewhere in this class; both types are emptied here.
	parent.setText("");
	deleteAllRows(1);
	deleteAllRows(0);
    }

    /**
     * Redraws the <code>VxExplorerGrid</code> instance to match the
     * attributes of the <code>VObject</code> it has forged.
     *
     * param rowDataList The list of VxTreeRowData instances to display in the grid
     */
    public void drawGrid(Vector rowDataList) {
	// Locks are taken in the same order as in refresh (update lock, then tree lock); keep that
	// order in both places.
	synchronized (VUpdateLock.getVUpdateLock()) {
	synchronized (getTreeLock()) {
	    // Detaches the observer from the previous tables and drops the old rows before the new
	    // tables are attached.
	    clearCurrent();

	    // Selected column set to second column
	    setSelectedColumn(1);

	    // An empty list leaves the grid cleared and the heading text unchanged.
	    int numRows = rowDataList.size();
	    // handle selection policies
	    VSelectPolicy selectPolicy = master.getSelectPolicy();

	    for (int i = 0; i < numRows; i++) { // for each object, add
	                                        // a row
		VxTreeRowData rowData = (VxTreeRowData)rowDataList.elementAt(i);

		// Null entries are skipped, so one bad element does not stop the rest of the rows.
		if (rowData == null){
		    if (Bug.DEBUGTEST) {
			Bug.test("VxExplorerGrid(drawGrid): VxTreeRowData is null for element " + i +".");
		    }
		    continue;
		}

		// This has to come from the rowData (do not use
		// rowData's node, since it may not be applicable for
		// the column.)
		parentProps = rowData.getProperties();

		// Start using a table we know about.
		if ((rowData.getTable()) == null) {
		    // The table is looked up only once and cached on the row data; later draws reuse it.
		    rowData.setTable(hierarchy.getTable(rowData.getProperties(),rowData.getParent()));
		}

		//Attach table in use to the selection.
		selection.setTable(rowData.getTable());

		// Remember the current tables we're using.
		currentTable.addElement(rowData.getTable());

		// A failure here is reported for this row only; the loop goes on with the next row.
		try {
		    currentObserver.setParentProps(parentProps);
		    // Set the parent row and auto refresh it.
		    currentObserver.setParentRow(rowData.getRow());
		    // Use the currentObserver to track tables.
		    // Note that the currentObserver was created in the CONSTRUCTOR.

		    // Now that we have it, set up the heading:

		    if (parent != null) {
	    // master must be a VxHierTree here. The path is kept in headerString so setFullPath can
	    // switch modes later without redrawing.
	    headerString = ((VxHierTree)master).getParentPath(rowData.getRow().getPos());

			if (vup.getBooleanPreference("explorerDisplayFullPath")){
			    parent.setText(headerString);
			}
			else {
			    parent.setText(parentProps.getFullName());
			}

		    }
		    else {
			if (Bug.DEBUGTEST) {
			    Bug.test("VxExplorerGrid(drawGrid):: Parent is null.");
			}
		    }

		    // Set this up before it goes.
		    currentObserver.setVxHierarchy(hierarchy);
		    // Let the currentObserver know we've changed the display,
		    // in case there was no previous setting of values.
		    currentObserver.setNewDisplay(rowData.getTable());
		    // take a look at our selection policy to consider.
		    if (selectPolicy == VSelectPolicy.SELECT_LEAVES_SINGLE
			|| selectPolicy == VSelectPolicy.SELECT_LEAVES_MULTIPLE) {
			// Leaves-only mode follows the tree's policy: it is on only for the two SELECT_LEAVES
			// policies.
			currentObserver.setLeavesOnly(true);
		    }
		    else {
			currentObserver.setLeavesOnly(false);
		    }
		    // Add to table refreshes.
		    ctc.addObserver(currentObserver, rowData.getTable());
		}
		catch (Exception e) {
		    if (Bug.DEBUGTEST) {
			Bug.test (e + ": VxExplorerGrid(drawGrid):: Can't add TableObserver.");
		    }
		    reportError("Create Grid Observer",e);
		}

	    }
	}
	}

    }

    /**
     * Exchange the display of a subnode (by
     * identifying a double clicked node.)
     *
     * param row Grid row number that generated event
     *
     * return boolean to indicate if the logic was able to perform operation.
     */
    public boolean exchangeGridDisplay(int row) {
	Vector childGridRows = new Vector();
        VxRemoteTable table;
	VxTreeRowData rowData;

	// Returns false, with no change, when the row has no data or no table can be found.
	rowData = (VxTreeRowData)this.getRowData (row);

	if (rowData == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test ("VxExplorerGrid(exchangeGridDisplay):: Row data is empty.  Cannot exchange display.");
	    }
	    return false;
	}

	table = rowData.getTable();

	// The table is looked up lazily and stored on the row data, so the next call skips the lookup.
	if (table == null) { // table was not created when grid was drawn
	    table = hierarchy.getTable(rowData.getProperties(), rowData.getParent());
	    rowData.setTable(table);
	    // Attach table in use to the selection.
	    selection.setTable(table);
	}
	if (table == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("VxExplorerGrid(exchangeGridDisplay):: Could not retrieve VxRemoteTable.");
	    }
	    return false;
	}

	//note that this is only selecting one level. We don't need to go
	//deeper.
	int rowNumber = (rowData.getParentTreeRow()).getPos();
	// A position of -1 means the parent tree row is not placed in the tree, so there is nothing to
	// expand or show.
	if (rowNumber == -1) {
	    return false;
	}

	// The tree row is expanded only when it has no children yet.
	if ((master.getChildren(rowNumber)).length <= 0) //expand tree if necessary
	    ((VxHierTree)master).expandRow(rowNumber);

        // the ExchangeWaitThread waits until the table has completed patching,
        // allowing for actual values to be displayed in the grid
	new ExchangeWaitThread(600, master, rowNumber, rowData, debugString).start();

	return true;
    }

    /**
     * parent must be set. Switches the heading between the stored full path and the object's name;
     * with no parentProps yet, an empty name is shown.
     */
    public void setFullPath(){

    	if (vup.getBooleanPreference("explorerDisplayFullPath")){
    		parent.setText(headerString);
    	}
    	else {
    	    String parentValue ="";
    	    if (parentProps !=null)
    	    	parentValue = parentProps.getFullName();

    	    parent.setText(parentValue);
    	}
    }

    /**
     * Two batches: content rows get a white, borderless, left-aligned look; the second batch sets
     * grey, lined cells. res is cleared before each batch.
     */
    private void setupGridAsListAttributes() {
        /*  Create attributes for content rows     */
        res.clear();
        res.add("rowType", "CONTENT");
        res.add("cellDefaults", true);
        res.add("cellBackground", "#ffffff");

        res.add("cellTopBorderType", "BORDER_NONE");
        res.add("cellBottomBorderType", "BORDER_NONE");
        res.add("cellAlignment", "ALIGNMENT_LEFT");
        res.add("cellRightBorderType", "BORDER_NONE");
        res.add("cellLeftBorderType", "BORDER_NONE");
        setValues(res);

        res.clear();
        res.add("cellBackground", "#c0c0c0");
        res.add("cellLeftBorderType", "BORDER_LINE");
        res.add("cellRightBorderType", "BORDER_LINE");
        res.add("cellBottomBorderType", "BORDER_LINE");
        res.add("cellTopBorderType", "BORDER_LINE");
        setValues(res);
    }

    /**
     * Select a row in the grid.  Called in the event that mouse selected
     * the row.
     */
    public void selectRow(int row) {
	// When the grid is not selectable, the clicked row is deselected at once, so a click cannot
	// add a new selection.
	if (this.gridSelectable == true) {
	    // Deselect the parent's row, invoke observer's row selection
	    master.deselectAllRows(false);
	    VxTreeRowData rowData = (VxTreeRowData)this.getRowData(row);
	    // The hierarchy deals with VxPropsGuiObject.
	    if (hierarchy.selectNode(rowData.getProperties())) {
		int[] selects = this.getSelectedRows();
		selection.setSelection(selects, getPropertiesForSelection(selects));
		// The selection is always tied to the first current table, even if rows come from several
		// tables.
		selection.setTable(((VxRemoteTable)currentTable.elementAt(0)));
	    }
	    else {
		deselectRow(row, false); // hierarchy doesn't accept this row.
	    }
	}
	else {
	    deselectRow(row, false);
	}
    }

    /**
     * Handles selection behavior on mouse clicks.
     */
    public void mouse1Down(MouseEvent e) {
	// A click outside any cell clears the selection in both the grid and the tree.
	Point p = e.getPoint();
	MlGridPos pos = this.XYToRowColumn(p.x, p.y);
	if (pos == null) {
	    this.deselectAllRows(true);
	    // Deselects the last selected row in the master tree.
	    master.deselectAllRows(true);
	}
    }

    /**
     * Does nothing outside any cell or on the column heading row.
     */
    private void doPopup(MouseEvent e) {
	VxPropsGuiObject p;
	Point point = e.getPoint();
	MlGridPos pos = this.XYToRowColumn(point.x,point.y);
	if (pos == null) {
	    return;
	}

	// terminate if at column heading
	if ( (pos.row == 0) && (pos.rowType == 0) ) {
	    return;
	}

	VxTreeRowData rowData = (VxTreeRowData)this.getRowData(pos.row);
	p = rowData.getProperties();

	// if this row is not selected within the selection, force selection
	if (!selection.isSelected(p)) {
	    // A right-click on an unselected row first replaces the selection with that row, so the
	    // menu acts on the clicked object.
	    deselectAllRows(true);
	    this.selectRow(pos.row, true);
	}

	// Does VxPropsGuiObject have popup?
	PopupMenu oPopup = p.getPopupMenu(selection, this);
	if (oPopup != null) {
	    oPopup.show(this,e.getX(),e.getY());
	}
    }

    /**
     * This is a placeholder for Windows special mouse3 bindings.
     *
     * param e MouseEvent from mouse action
     */
    public void mouse3Down(MouseEvent e) {
	// Only the platform's popup trigger opens the menu; mouseReleased checks the same thing, so
	// the menu opens on whichever event carries the trigger.
	if (e.isPopupTrigger()){
	    doPopup(e);
	}
    }

    /**
     * Gives the enclosing component the current cursor of the
     * cursor parent.
     *
     * param e MouseEvent from mouse action
     */
    public void mouseEntered(MouseEvent e) {
	// "Entering" in this instance is synonymous with
	// activating a VDialog or VFrame.  It is possible,
	// therefore for more than one cursor parent to be active.
	// Check to be certain we have the cursor parent
	Component cursorParent = VGuiUtil.getCursorParent(this);
	// The cursor is set on the component three levels up, so this depends on how deeply the grid
	// is nested.
	Component cursorChild = this.getParent().getParent().getParent();

	if (cursorParent instanceof VFrame) {
	    cursorChild.
		setCursor(((VFrame)cursorParent).getCurrentCursor());
	}
	else if (cursorParent instanceof VDialog) {
	    cursorChild.
		setCursor(((VDialog)cursorParent).getCurrentCursor());
	}
    }


    /**
      * Handles what happens when a key is pressed.
      */
    public void keyPressed(KeyEvent e) {
        int keyCode =  e.getKeyCode();

        int lastRow = getLastRowNumber();
        int numSelections = selection.getNumSelected();
        int numRows = getNumRows();
        int[] rows = this.getSelectedRows();

        // With nothing selected, no key is handled, not even F9.
        if (numSelections <= 0) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_F9) {
            Component vfp = VGuiUtil.getVFrameParent(this);
            if (vfp instanceof VxFrame) {
                VxFrame vf = (VxFrame) vfp;
                vf.handleDebugKey();
            }   
        }    
        else if (rows == null) {
            // No selected grid rows, but a non-empty selection: focus and selection move to row 0.
            setFocus(0,0);
            selectRow(0, true);   
            return;
        }
  
        if (keyCode == KeyEvent.VK_DOWN) {

	    int lastRowSelected = selection.getSelectionAt(numSelections -1);

	    // Down stops at the last row; otherwise the single row after the last selected one becomes
	    // the selection. For example, rows 3 and 5 selected goes to row 6.
	    if(lastRowSelected == lastRow) {
                return;               
            }
            deselectAllRows(true);               

            setFocus(lastRowSelected+1, 0);
            selectRow(lastRowSelected+1, true);
        } 
        else if (keyCode == KeyEvent.VK_UP) {
	    int firstRowSelected = selection.getSelectionAt(0);

            // Up stops at row 0; otherwise the row before the first selected one becomes the only
            // selection.
            if(firstRowSelected == 0) {
                return;               
            }

            deselectAllRows(true);               

            setFocus(firstRowSelected-1, 0);
            selectRow(firstRowSelected-1, true);
        }
    }

    /**
      * Handles what happens when a key is released.
      */
    public void keyReleased(KeyEvent e) {
        // Every release is sent on to the parent container as a KEY_PRESSED event with the same
        // key code and modifiers; its source is the parent, where the focus manager delivers it.
        KeyEvent ra = new KeyEvent (getParent(), KeyEvent.KEY_PRESSED, 
            1L, e.getModifiers(), e.getKeyCode());
        getParent().dispatchEvent(ra);
    }

    /**
      * Handles what happens when a key is typed.
      */
    public void keyTyped(KeyEvent e){
    }


    /**
     * This is a placeholder for X-Windows special mouse3 bindings.
     *
     * param e MouseEvent from mouse action
     */
    public void mouseReleased(MouseEvent e) {
	if ( ( (e.getModifiers() & InputEvent.BUTTON3_MASK) ==
	    InputEvent.BUTTON3_MASK) && (e.isPopupTrigger())){
	   doPopup(e);
	}
    }

    /**
     * This event is called if the user manually deselects a
     * row, and in response, we must explicitly deselect it
     * in the selection.
     *
     * param e MlGridEvent from grid action
     */
    public void deselectRow(MlGridEvent e) {

	// Removes the row from the shared selection.
	selection.removeSelection(e.row, true);
    }

    /**
     * Selects the grid row reported by the grid event.
     *
     * param e MlGridEvent from grid action
     */
    public void selectGridRow(MlGridEvent e) {
	selectRow(e.row);
    }

    /**
     * Called when the user activates a row, e.g. by double-clicking.
     * For a leaf a property sheet is brought up (if possible);
     * otherwise the grid display is exchanged.
     *
     * param e MlGridEvent from grid action
     */
    public void selectActivated (MlGridEvent e){
        AWTEvent ae = e.originalEvent;
        if(ae instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) ae;
            // Ignore meta-down and alt-down activations.
            if(me.isMetaDown())
                return;
            if(me.isAltDown())
                return;
        }       

	int row = e.row;

	if (e.rowType == 0) {
	    return; // so there won't be a cast exception on the heading row
	}

	VxTreeRowData rowData = (VxTreeRowData)this.getRowData(row);
	// no rows?  do something!.
	if (rowData == null) {
	    /* exchangeGridDisplay finds the problem: no row data (i.e.,
	       empty grid) exists, so it just returns
	    */
	    exchangeGridDisplay(row);
	    return;
	}
	// was this a leaf?
	int nodeType = hierarchy.getNodeType(rowData.getProperties(), rowData.getParent());
	// Node type 1 opens a property sheet; any other type goes to exchangeGridDisplay.
	if (nodeType == 1) {
	    VFrame parentFrame = VGuiUtil.getVFrameParent(this);
	    Component cursorParent = VGuiUtil.getCursorParent(this);
	    // The wait cursor is turned on before the sheet is built and turned off once it is shown.
	    if (cursorParent instanceof VDialog) {
		((VDialog)cursorParent).setWaitCursor(true);
	    }
	    else if (cursorParent instanceof VFrame) {
		((VFrame)cursorParent).setWaitCursor(true);
	    }
            VxPropsGui propGui = rowData.getProperties();

            if (propGui != null) {
                VPropertySheet sheet = propGui.createPropertySheet(parentFrame);

                if (sheet == null) {
                    resetWaitCursor(cursorParent);
                    return;
                }

                // Only the location changes; the sheet keeps its own size.
                Point p1 = VGuiUtil.getDialogLocation(parentFrame,sheet,null);
                Rectangle r = sheet.getBounds();
                r.x = p1.x;
                r.y = p1.y;
                sheet.setBounds(r);

                ((VDialog)sheet).setVisible(true);
		resetWaitCursor(cursorParent);
		return;
	    }

	    else {
		if (Bug.DEBUGTEST) {
		    Bug.test("VxExplorerGrid(selectActivated):: properties associated with this row does not exist");
		}
		resetWaitCursor(cursorParent);
		return;
	    }
	}
	exchangeGridDisplay(row);

	return;
    }

    private void resetWaitCursor(Component cursorParent) {
	if (cursorParent instanceof VDialog) {
	    ((VDialog)cursorParent).setWaitCursor(false);
	}
	else if (cursorParent instanceof VFrame) {
	    ((VFrame)cursorParent).setWaitCursor(false);
	}
    }

    private void reportError(String title, Exception e) {
	Component vfp = VGuiUtil.getVFrameParent(this);
	if (vfp instanceof VxFrame) {
	    ((VxFrame)vfp).showError(title, e);
	}
	else {
	    VGuiUtil.displayException(new VFrame(), VxClient.resource, title, e);
	}
    }

    /**
     * The array always has rows.length entries; if a row has no data, it stops there and the later
     * entries stay null.
     */
    private VxPropsGuiObject[] getPropertiesForSelection(int[] rows) {
	VxPropsGuiObject[] props = new VxPropsGuiObject[rows.length];
	for (int i = 0; i < rows.length; i++) {
	    VxTreeRowData rowData =
		(VxTreeRowData)this.getRowData(rows[i]);
	    if (rowData == null) {
		Bug.test("VxExplorerGrid(getPropertiesForSelection)::no row data for selected row.");
		return props;
	    }
	    props[i] = rowData.getProperties();
	}
	return props;
    }

    /**
     * GetCurrentTable is used to show that this
     * Grid is currently displaying the table
     * in question.
     *
     * return The current VxRemoteTable
     */
    public VxRemoteTable getCurrentTable() {
        // Returns null when no table is displayed.
        if (this.currentTable.size() > 0) {
	return (VxRemoteTable)this.currentTable.elementAt(0);
	}
	else return  null;
    }

    /**
     *
     * Refresh the grid's table with the server.
     */
    public void refresh() {        
        if (currentObserver == null) return;
	// The observer is told about a new display before the rows are dropped; the table refresh is
	// requested after both locks are released.
	currentObserver.setNewDisplay(true);
	synchronized (VUpdateLock.getVUpdateLock()) {
	synchronized (getTreeLock()) {
        int nrows = getNumRows();
        if (nrows > 0) {
	    deleteAllRows();
	}
	}
	}
	ctc.refreshTable(getCurrentTable());
    }

    /**
     * Free up the data structures in use by this instance.
     * This method is provided so as to avoid memory leaks and
     * <code>NullPointerExceptions</code>.
     * <p>
     */
    public void cleanup() {
	// Order: detach the observer from each table, clear row data, clean up the base grid, then the
	// observer. After this the selection, master and hierarchy are null, so the grid must not be
	// used again.
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("\tCleanup :" + getClass().getName());
	}

	// remove and clear up table refreshes
        if (currentTable != null) {
            int size = currentTable.size(); 
            for (i = 0; i < size; i++) {
		VxRemoteTable table = (VxRemoteTable)currentTable.elementAt(i);
		// A failure on one table is reported and the loop continues with the rest.
		try {
		    if(table != null) {
		        if (ctc == null) {
			    ctc = VxClientTableObservers.getVxClientTableObservers();
		        }
		        ctc.removeObserver(currentObserver, table);
		        if (selection != null) {
		            selection.unsetTable(table);
		        }
		    }
		}
		catch (Exception e) {
                    Bug.test(e + ": VxExplorerGrid(clearCurrent):: " +
				 "can't remove TableObserver");
		    reportError("Remove Grid Observer",e);
		}
            }
        }

	// clean up the rowdata
	int numrows = getNumRows();
	for (int i = 0; i < numrows; i++) {
	    VxTreeRowData rowData = (VxTreeRowData)getRowData(i);
	    if (rowData != null) {
		rowData.cleanup();
		// The row data is cleaned up and detached, so the later row deletion does not keep
		// references to it.
		setRowData(i,null);
	    }
	}
	// clean up graphical elements
	super.cleanup();
	deleteAllRows();

	// clear pointers
	if (currentObserver != null) {
	    currentObserver.cleanup();
	    currentObserver = null;
	}

	selection = null;
	master = null;

	// The inherited scroll bars are cleaned up when they support it, then dropped.
	if (_hsb instanceof VCleanup) {
	    ((VCleanup)_hsb).cleanup();
	}
	_hsb = null;

	if (_vsb instanceof VCleanup) {
	    ((VCleanup)_vsb).cleanup();
	}
	_vsb = null;

	hierarchy = null;

    }

    /**
     * The observer is detached from every table and the list is emptied; unlike cleanup, the
     * tables stay set on the selection.
     */
    private void clearCurrent() {
	// clear out all table references
	// we'll make new ones as necessary
	int tableSize = currentTable.size();
	// remove from client tables
	for (i = 0; i < tableSize; i++) {
	    VxRemoteTable table = (VxRemoteTable)currentTable.elementAt(i);
	    try {
	        ctc.removeObserver(currentObserver, table);
	    }
	    catch (Exception e) {
		Bug.test(e + ": VxExplorerGrid(clearCurrent):: " +
			 "can't remove TableObserver");
		reportError("Remove Grid Observer",e);
	    }   
	}
	currentTable.removeAllElements();
	// delete all rows
	int numrows = this.getNumRows();
	if (numrows > 0) {
	    this.deleteAllRows();
	}
    }

    /**
     * This method exists in order to grab the internal
     * parent node reference.
     *
     * return The VxPropsGuiObject this grid was last built from
     */
    public VxPropsGuiObject getParentProps() {
	return parentProps;
    }

    /**
     * Returns the <code>VxClientSession</code> reference for this grid
     * @return The ClientSession reference for this grid.
     */
    public VxClientSession getSession() {
	return session;
    }

    /**
     * Only writes a debug trace; it frees nothing.
     */
    public void finalize() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize ("Finalize: " + getClass().getName() + "[" + getName() + "]");
	}
    }

} // end of VxExplorerGrid
