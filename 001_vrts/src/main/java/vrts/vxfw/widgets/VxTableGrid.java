package vrts.vxfw.widgets;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.resource.VLabelWithSize;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VBaseGrid;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.util.Bug;
import vrts.util.NVPairVector;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxGridObserver;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

// A grid which fills its rows with VxPropsGuiObject data for a 
// VxRemoteTable
public class VxTableGrid extends VGrid implements KeyListener, VxSessionClient, VComponent {

    /**
     * Created lazily by initObserver. It stays null until observing is first turned on.
     */
    private TableGridObserver observer; // provides update data
    private VxRemoteTable table; // supplies reference for where
    // to get updates.
    private boolean observeT = false; // method for update data
    // false == snapshot taken by displayRows
    // true  == get updates from table
    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();
    /**
     * One icon table is shared by every grid instance.
     */
    private static VxIconTable iconTable = VxIconTable.getVxIconTable();
    private VxSelection selection; // a reference to a selection class
    /**
     * Once cleanup sets this, processAdded, processChanged and processDeleted drop every incoming
     * change. Nothing shown here resets it.
     */
    private boolean docleanup = false; // flag for catching asynchrous process
    protected VxClientSession session;
    protected VGuiListResourceBundle resource;
    private String debugString;
    private boolean populated = false;
    private VFrame frameParent;

    /**
     * The heading row is built from the first added row. Reset it whenever the rows are cleared so
     * the next add rebuilds titles and widths.
     */
    boolean titlesDrawn = false;

    // two constructors with no selection object, default props panel
    public VxTableGrid(VxRemoteTable table, String dest) {
      // Snapshot mode with no selection, no policy and a 0 by 0 initial grid.
      this(table, null, null, null, false, 0, 0, dest);
    }

    public VxTableGrid(VxRemoteTable table, 
		       int row, int col,String dest) {
      this(table, null, null, null, false, row, col, dest);
    }

    // two constructors for a selection object and default props panel
    // this is a convenience method for those not using a selection
    // policy
    public VxTableGrid(VxRemoteTable table, VxSelection selection,
		       VxSelection props,
		       boolean observe, int row, int col,String dest) {
	this(table, selection, props, null, observe, row, col,dest);
    }

    public VxTableGrid(VxRemoteTable table, VxSelection selection,
		       VxSelection props,
		       boolean observe, String dest) {
	// Initial grid size is 200 rows by 10 columns.
	this(table, selection, props, null, observe, 200, 10,dest);
    }

    // constructor for a selection object, props panel and selection policy
    public VxTableGrid(VxRemoteTable table, VxSelection selection,
		       VxSelection props,
		       VSelectPolicy policy,
		       boolean observe, String dest) {
	this(table, selection, props, policy, observe, 200, 10,dest);
    }

    // constructor for Selection object, props panel, and size (rows and cols)
    // primary constructor - all others are convenience methods
    public VxTableGrid(VxRemoteTable table, VxSelection selection,
		       VxSelection props,
		       VSelectPolicy policy,
	               boolean observe,
		       int row, int col,String dest){
      // Rules for using the vxTableGrid:
      // 1] The user gets the original set of rows from VxRemoteTable.getRows
      // 2] VxRemoteTable sends live updates to the Observer for that Table
      // 3] The Observer is registered for those updates by calling
      //    VxClientTableObservers.addObserver(observer, table);
      // 4] When the user no longer cares about updates it calls 
      //    observeTable(false); refresh() calls
      //    VxClientTableObservers.refreshTable(table) to resync.
      //
      // TODO have VxTableGrid take a parameter for an observer to suply 
      // from the client instead of creating one.  
	super(row, col);
	// This can be null before the grid is placed in a frame, so initObserver looks it up again
	// before reporting an error.
	frameParent = VGuiUtil.getVFrameParent(this);
	session = VxClient.getSession();
        resource = VxClient.resource;
	this.resource = VxClient.resource;
	this.table = table;
	this.observeT = observe;
	this.selection = selection;
	// The props selection is attached to the main selection object.
	if (this.selection != null)
	    this.selection.setSelection(props);
	if (policy != null)
	    setSelectPolicy(policy); // this guy is in VBaseGrid
	// The grid listens to its own keys to move the selection with the up and down arrows.
	addKeyListener(this);
	debugString = dest;
    }

    /**
     * Idempotent: only the first call builds the grid. Later calls do nothing, even if the observe
     * flag has changed since.
     */
    public void vxpopulate() {
	if(populated == false) {
	    buildVxTableGrid();
	    populated = true;
	}
    }

    /**
     * Live mode registers an observer that streams table changes. Snapshot mode reads the table
     * once through displayRows.
     */
    private void buildVxTableGrid() {
	if (observeT) 
	    initObserver(); // use this for keeping grid alive
			    // with information and registering with
			    // the server for the observer callbacks.
	else {
	    displayRows(table); // use displayRows for taking a snapshot
	}
    } // buildVxTableGrid

    /**
     * With no observer yet, turning on creates and registers one and turning off does nothing.
     * With an observer, only registration changes. A null table makes this a no-op.
     */
    public void observeTable(boolean bool) {
	observeT = bool;
	if (observer == null ) {
	    if (bool) {
		initObserver(); // use this for keeping grid alive
				// with information and registering with
				// the server for the observer callbacks.
	    }
	}
	else {
	    if( table == null){ // can't do anything
		return;
	    }
	    if (bool) { // turned on
		ctc.addObserver (observer, table);
	    }
	    else if (! bool) { // turned off
		ctc.removeObserver(observer, table);
	    }
	}
    }

    /**
     * On re-init, rows are cleared and the observer is unregistered before it is re-added. This
     * way the table never holds it twice and titles are redrawn from fresh rows.
     */
    private void initObserver() {
	if (observeT) {
	    try {
		if (observer == null ) {
		    observer = new TableGridObserver(this, debugString);
		}
		else {
		    // existing
	    	    deleteAllRows();
		    titlesDrawn = false;
	    	    ctc.removeObserver (observer, table);
		}
		// protect against empty table
		if (table == null)
		    return;
		ctc.addObserver (observer, table);
	    } catch (Exception e) {
                // Looked up again because the value from construction may predate the grid having
                // a frame.
                frameParent = VGuiUtil.getVFrameParent(this);
		frameParent.showError(VxClient.resource,
                                VxDialogUtil.createDialogTitle(session.server.getHostName(),
					resource.getText("Table Grid")), e);
	    }
	}
    }

    
    // Use setTable() when do not wish to recreate
    // the observer.  The observeTable(true) will
    // match the var with the state.
    public void setTable(VxRemoteTable table) {
      setTable(table, true);
    }

    /**
     * Unregister from the old table before replacing it, or updates from it would keep arriving.
     * Passing observed as false leaves the grid empty and detached.
     */
    public void setTable(VxRemoteTable table, boolean observed) {
      titlesDrawn = false;
      deleteAllRows();
      if (this.table != null)
	observeTable(false);
      this.table = table;
      if (observed) 
	observeTable(true);
    }

    public VxRemoteTable getTable() {
      return table;
    }

    /**
     * Take VUpdateLock before the tree lock, in the same order as every other locked method here.
     * A consistent order prevents two threads deadlocking on these locks.
     */
    public void deleteAllRows()
    {
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
    		 super.deleteAllRows();
               }
         }
    }

    /**
     * Opens one property sheet per selected object. Meta and Alt clicks and title rows (rowType 0)
     * are ignored, and the wait cursor is cleared on every exit path.
     */
    public void selectActivated (MlGridEvent event) {

        VPropertySheet oSettings;
        VFrame vframe = VGuiUtil.getVFrameParent(this);
	// <Meta> and <Alt> clicks are to be ignored
	AWTEvent ze = event.originalEvent;
	if (ze instanceof MouseEvent) {
	    MouseEvent zeMouse = (MouseEvent) ze;
	    if (zeMouse.isMetaDown())
		return;
	    if (zeMouse.isAltDown())
		return;
	}

	if (event.rowType == 0)
	    return;

        // put up properties windows
        Point point = null;
	Component cursorParent = VGuiUtil.getCursorParent(this);
	// Set wait cursor.
	if (cursorParent instanceof VDialog)
	    ((VDialog) cursorParent).setWaitCursor(true);
	else if (cursorParent instanceof VFrame)
	    ((VFrame) cursorParent).setWaitCursor(true);
	if (selection == null) {
	    if (Bug.DEBUGTEST) 
		Bug.test("selectActivated: selection is null");
	    // Clear wait cursor.
	    if (cursorParent instanceof VDialog)
		((VDialog) cursorParent).setWaitCursor(false);
	    else if (cursorParent instanceof VFrame)
		((VFrame) cursorParent).setWaitCursor(false);
	    return;
	}
	// get the selected item.
        int selectedItem = selection.getNumSelected();
        for(int i = 0; i < selectedItem; i++) {
            VxPropsGuiObject oTmp = selection.getPropertyAt(i);
            oSettings = oTmp.createPropertySheet(vframe);
            if(oSettings != null) {
                // Passing the previous location lets each new sheet be placed relative to the one
                // before. It is null for the first sheet.
                point = VGuiUtil.getDialogLocation(vframe,oSettings, point);
                Rectangle rect = oSettings.getBounds();
                rect.x = point.x;
                rect.y = point.y;
                oSettings.setBounds(rect);
                oSettings.setVisible(true);
            }
	}
	// Clear wait cursor.
	if (cursorParent instanceof VDialog)
	    ((VDialog) cursorParent).setWaitCursor(false);
	else
	    ((VFrame) cursorParent).setWaitCursor(false);

    }

    // KeyListener implementation ------------------------------------------------ 
    public void keyPressed(KeyEvent e){
      // Arrow keys move a single selection one row. Down stops at the last row and up stops at row
      // 0.
      int key = e.getKeyCode();
      int[] selectedRows = getSelectedRows();
      int lastRow = getLastRowNumber ();
      if(selectedRows == null){
	return;
      }
      int sLength = selectedRows.length;
      
      int rows = getNumRows();
      if (sLength <= 0) {
	return;
      }
      int currentRow;
      if (key == java.awt.event.KeyEvent.VK_DOWN) {
	if (selection == null) 
	  currentRow = selectedRows[sLength - 1];
	else
	  currentRow = selection.getSelectionAt(1);
	if (currentRow == lastRow) {
	  return;
	}
	deselectAllRows(true);
	setFocus(currentRow + 1, 0);
	selectRow (currentRow + 1, true);
      }
      else if (key == java.awt.event.KeyEvent.VK_UP) {
	if (selection ==  null)
	  currentRow = selectedRows[0];
	else
	  currentRow = selection.getSelectionAt(1);
	if (currentRow == 0) {
	  return;
	}
	deselectAllRows(true);
	setFocus(currentRow - 1, 0);
	selectRow(currentRow - 1, true);
      }
    }
    public void keyReleased(KeyEvent e) {
     // The key is re-sent to the parent as a KEY_PRESSED event with the same code and modifiers,
     // so containers see keys the grid consumed.
     KeyEvent newEvent = new KeyEvent(this,KeyEvent.KEY_PRESSED,
				      1,
				      e.getModifiers(),
				      e.getKeyCode());
     getParent().dispatchEvent(newEvent);
    }
    public void keyTyped(KeyEvent e){
    }

    public void deselectRow (MlGridEvent event) {
      if (selection == null) 
	return;
      int row = event.row;
      selection.removeSelection(row, true);
    }

    public void onGridEvent(MlGridEvent mlgridEvent){
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
    		super.onGridEvent(mlgridEvent);
               }
        }
    }

    /**
     * Copies the grid's selected rows and their row data into the selection object, and points
     * that object at this grid's table.
     */
    public void selectGridRow (MlGridEvent event) {
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
                  if (selection != null) {
                     int selection_rows[] = getSelectedRows();
		     if (selection_rows == null) {
		        return;
		     }
                     VxPropsGuiObject selectedActions[] = getPropertiesForSelection(selection_rows);
                     selection.setSelection(selection_rows, selectedActions);
		     selection.setTable(table);
                     // DO NOT call next statement until selection is set
                     selectRow(event.row, false);
	          }
               }
        }
    }

    // Put up popup menu when the mouse is right clicked
    private void doPopup(MouseEvent e){
        // Right-clicking an unselected row makes it the only selection, so the menu acts on the
        // row under the cursor.
        MlGridPos pos = XYToRowColumn (e.getX(),e.getY());
	if (pos == null)
	  return;
	// titles row is invalid
        if((pos.row == 0) && (pos.rowType == 0)){
            return;
        }
	if (selection == null )
	  return;
        VxPropsGuiObject currentObject =
	  (VxPropsGuiObject)getRowData(pos.row);
	if(!selection.isSelected(currentObject)) {
	  deselectAllRows(true);
	  selectRow(pos.row, true);
	}
        PopupMenu menu = currentObject.getPopupMenu(selection, this);
        if (menu != null) menu.show(this,e.getX(),
					    e.getY());
    }

    // Button3 was pressed down
    public void mouse3Down(MouseEvent e) {
	// Both press and release check isPopupTrigger because platforms differ on which of the two
	// carries the popup trigger.
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
	    == InputEvent.BUTTON3_MASK) {
	    if (e.isPopupTrigger()) {
		doPopup(e);
	    }
	}
    }

    // Button3 was released
    public void mouseReleased(MouseEvent e){
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
	    == InputEvent.BUTTON3_MASK) {
	    if (e.isPopupTrigger()) {
		doPopup(e);
	    }
	}
    }

    /**
     * Returning false stops further notifications for the image. This happens once it has fully
     * loaded or failed.
     */
    public boolean imageUpdate (Image img, int infoflags, int x, int y, int width, int height) {

	if ((infoflags & ImageObserver.ALLBITS) != 0) {
	    // Image is completely loaded. Refresh to draw icons again
	    repaint ();
	}
	if ((infoflags & ImageObserver.ERROR) != 0) {
	    if (Bug.DEBUGTEST) 
	      Bug.test ("VxTableGrid:: Failed in loading image " + img);
	}
	if ((infoflags & (ImageObserver.ERROR | ImageObserver.ALLBITS)) != 0) {
	    // Stop future loading tasks
	    return false;
	}
	return true;
    }

    // TODO have this return a struct with column info from server
    public void displayRows(VxRemoteTable table) {
	VxTableChanges tableChanges = null;
        if (table == null)
                return;
	this.table = table;
	try {
	    tableChanges = table.getRows();

	} catch (Exception e) {
	    frameParent = VGuiUtil.getVFrameParent(this);
	    frameParent.showError(VxClient.resource,
                                    VxDialogUtil.createDialogTitle(session.server.getHostName(),
					resource.getText("Table Grid")), e);
	}
	if ( tableChanges == null){ // can't do anything
	    if (Bug.DEBUGTEST) 
	      Bug.test("VxTableGrid(displayRows):: table changes is null.");
	    return;
	}
	if (Bug.DEBUGTEST) 
	 Bug.test("VxTableChanges Deleted:"+tableChanges.deletedSize()+
	          "\tChanged:"+tableChanges.changedSize()+
		  "\tAdded:"+tableChanges.addedSize());
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
                  processAdded(tableChanges);
                  processChanged(tableChanges);
                  processDeleted(tableChanges);
	       }
         }
    }
    // TODO have this return a struct with column info from server
    public void displayRows(VxRemoteTable table, boolean useObservers) {
        // Switches to live observation of the given table. The first rows to arrive rebuild the
        // titles.
        titlesDrawn = false;
        this.table = table;
	observeTable(true);
    }
    // should be overridden
    public boolean includeNode(VxPropsGuiObject item) { return true; }

    // Process changed
    public void processChanged(VxTableChanges table) {
      // handling to prevent the catch of asynchronous
      // messages
      if (docleanup == true) 
	return;
      int lastRow = 0;
      boolean mustReSelect = false; 
      VxTableChanges tableChanges = table, remains = null;
      int tSize = tableChanges.changedSize();
      int selected[] = getSelectedRows();
      // Changes are walked from last to first. The row count is re-read for each one.
      for(int i = tSize - 1; i >= 0;--i) {
	int rows = getNumRows();
	VxPropsGuiObject change = tableChanges.getChanged(i);
	int x;
        // iterate backwards since all rows will be deleted
	for(x = rows - 1; x >=0 ;--x) {
	    Object myData = getRowData(x);
	    VxPropsGuiObject myProps = null;
	    if (myData != null) 
	      myProps = (VxPropsGuiObject) myData;
	    else
	      continue; // rows without data are skipped
	    if (myProps.equals(change)) {
	      int numEl = 0;
	      if (selected == null)  numEl = 0;
	      else numEl = selected.length;

	      // find the row in the grid which is seleccted;
	      // if the grid rows has the selected row retain the selection
	      for(int i1=0; i1<numEl; i1++) {
		if(selected[i1] == x) {
		  deselectRow(x, false);
		  mustReSelect = true;
		}
 	      }
	      // The old row is removed and the new one inserted at index x. The row keeps its
	      // position, for example a change to row 3 stays at row 3.
	      deleteRow(x);
	      if (selection != null) selection.removeSelection(x, false);
	      if ( includeNode (change)) { // should be in tree
	       	Image newIcon = iconTable.getIcon(change.getItemIconFileName(), change);
		if (change.hasAlert ())
		  newIcon = VxAlertUtil.getAlertIcon (this, change.getItemIconFileName (), newIcon);
	      	lastRow = addRow(newIcon,
				 VxGridObserver.assembleGridInfo(change,VxGuiUtil.getDisplaySizeUnit()),
				 x);
	      	setRowData(lastRow, change);
	      	if (selection != null) selection.addSelection(lastRow, change);
		// force to top 
	        if (lastRow == 0)
	          scrollRowTo(lastRow);
	        if(mustReSelect) {
		  selectRow(lastRow, false);
	          setFocus(lastRow, 0);
		  mustReSelect = false;
	        }
              }
	      else { // not in tree treat as deleted
		if (selection != null) selection.removeSelection(x, true);
	      }
	      // Only the first matching row is replaced for each change.
	      break;
	    }
	}
	// x is below 0 only when the search finished without a match.
	if (x < 0) { //didn't find it so it must be being added
	    if (remains == null)
	        remains = new VxTableChanges();
	    remains.addRow(change);
	}
      }
      // got some leftover so give it to the processAdded.
      if (remains != null)
        processAdded(remains);
    }
    // Process deleted
    public void processDeleted(VxTableChanges table) {
      // handling to prevent the catch of asynchronous
      // messages
      if (docleanup == true)
	return;

      VxTableChanges tableChanges = table;
      int i, x, tSize = tableChanges.deletedSize();
      // iterate backwards since all rows will be deleted
      for( i = tSize - 1; i >= 0;--i) {
	Object deleted = tableChanges.getDeleted(i);
	for(x = getNumRows() - 1; x >=0;--x) {
	    Object myData = getRowData(x);
	    VxPropsGuiObject myProps = null;
	    if (myData != null) {
	      myProps = (VxPropsGuiObject) myData;
	    }
	    else {
	      Bug.test("VxTableGrid(processDeleted):: row " + x + 
			     " doesn't have row data");
              continue;
            }
	    if (myProps.equals(deleted)) {
	      deleteRow(x);
	      // check if used by selection and remove accordingly
	      if ((selection != null) && selection.isSelected(x))
	        selection.removeSelection(x, true);
	    }
	}
      }
    }
    // Process added
    public void processAdded(VxTableChanges table) {
        // handling to prevent the catch of asynchronous
        // messages
        if (docleanup == true)
		return;
	VxTableChanges tableChanges = table;
	int i, tSize = tableChanges.addedSize(), lastRow = -1;
        if (tSize <= 0)
		return;
	// The first added item, whether or not includeNode accepts it, supplies the column titles,
	// sort policy and alignment.
	for (i = 0; i < tSize; i++) {
	    VxPropsGuiObject added = tableChanges.getAdded(i);
	    // Grab column information from the first row.
	    if (titlesDrawn == false) {
	      titlesDrawn = true;
	      res.clear();

	      // Get the column Names
	      Vector colNames = added.getTitles();
	      // ZAP titles first
	      res.add("headingRows", 1);
	      this.setValues(res);
	      // Convert colNames from string to NVPairs
	      NVPairVector nvList = new  NVPairVector();// index positions match column properties
	      for (int y = 0; y < colNames.size(); y++) {
		// Each title string is a resource key for a label that gives both the heading text and the
		// column width.
		VLabelWithSize label = (VLabelWithSize) resource.getObj((String) colNames.elementAt(y));
                nvList.addElement(label.getText(), label.getSize());
	      }
	      setTitlesAndWidths(nvList);

	      setSortPolicy(added.getSortPolicy());
	      setAlignment(added.getColumnAlignment());
	      setHeaderAttributes();
	    }
            Image addedIcon = iconTable.getIcon(added.getItemIconFileName(), added);
	    if (added.hasAlert ())
	      addedIcon = VxAlertUtil.getAlertIcon (this, added.getItemIconFileName (), addedIcon);
	    if (includeNode (added)) {
	      lastRow = addRow(addedIcon,VxGridObserver.assembleGridInfo(added, VxGuiUtil.getDisplaySizeUnit()));
	      setRowData(lastRow, added);
	    }
        }
	// Scrolls to the last row actually added, and only when the scrollOnUpdate preference is set.
	if ((lastRow != -1) &&
	    (VBaseGrid.vup.getBooleanPreference("scrollOnUpdate")))
              scrollRowTo(lastRow);
    }

    // TODO have a selection provide the properties instead
    public VxPropsGuiObject[] getPropertiesForSelection(int rows[]) {
	if (rows == null) 
	  return null;
	VxPropsGuiObject p[] = new VxPropsGuiObject[rows.length];
	for (int i = 0; i < rows.length; i++) {
	    Object myData = getRowData(rows[i]);
	    VxPropsGuiObject myProps = null;
	    if (myData != null) {
	      myProps = (VxPropsGuiObject) myData;
	    }
	    else {
	      if (Bug.DEBUGTEST)
	        Bug.test("VxTableGrid(getPropertiesForSelection):: tree row data empty for row " + i);
	      myProps = null;
	    }
	    p[i] = myProps;
	}
	return p;
    }
    
    public void cleanup() {
        // start to catch the objects being cleaned during the asynchronous updates
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
	         // Set first, under the locks, so changes already queued are dropped instead of
	         // touching a grid being torn down.
	         docleanup = true;
	         ctc.removeObserver(observer, table);
	         // clean-up the selection;
	         if(selection != null) {
	            selection.unsetTable(table);
	            selection = null;
	         }
	         deleteAllRows();
               }
         }
    }

    public VxClientSession getSession() {
    	return this.session;
    }

    

    public void finalize (){
      if (Bug.DEBUGFINALIZE) 
	Bug.finalize("Finalize: " + this.getClass().getName() + "["+ this.getName() +"]");
      // Unregisters on collection so the table observers stop delivering to a discarded grid.
      ctc.removeObserver(observer, table);
    }

    public void refresh() {
        // Remove rows to reprint the titles. Let's just be sure it is empty
        synchronized(VUpdateLock.getVUpdateLock()) {
               synchronized(getTreeLock()) {
	          if (getNumRows() > 0 )
	    		deleteAllRows();
	          titlesDrawn = false;
               }
         }
	 // Called outside the locks after the grid is emptied. The table observers then resend the
	 // table's rows.
	 ctc.refreshTable(table);
    }

    public void updateColor () {
	super.updateColor ();
    }
    public void updateFont () {
	super.updateFont ();
    }
    /**
     * Row text is built with the current display size unit, so a unit change needs a full reload.
     */
    public void updateUnits() {
	refresh ();
    }
    
}
