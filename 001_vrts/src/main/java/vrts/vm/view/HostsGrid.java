package vrts.vm.view;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.resource.VLabelWithSize;
import vrts.gui.util.VColumnData;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.util.NVPairVector;
import vrts.util.StringVector;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxIconTable;

/**
 * Grid of hosts: column 1 holds the editable host name and column 2 the connect icon. Each row's
 * row data is one of the shared Booleans on or off, and it always matches the icon shown in column
 * 2.
 */
class HostsGrid extends VGrid {

    HostsPanel panel;

    public HostsGrid(VFrame vf, HostsPanel panel) {
        super();

	    // Store the HostsPanel associated with this HostsGrid:
	    this.panel = panel;

	    VxClient vxClient;
	    vxClient = VxClient.getVxClient();
	    resource = vxClient.resource;

	    this.frameParent = vf;

	    // Set the selection policy for the grid:
	    setSelectPolicy(VSelectPolicy.SELECT_BROWSE_ROW); 

	    // Set the default column widths:
	    Vector columnWidths = new Vector();
	    columnWidths.addElement("30c");
	    columnWidths.addElement("20c");
	    setColumnWidths(columnWidths);

	    setHeaderAttributes();

        // Set titles and the widths for grids columns:
	    NVPairVector titlesAndWidths = new NVPairVector();    
	    VLabelWithSize vlws;
	    vlws = (VLabelWithSize)resource.getObj("Obj: Hosts");
	    titlesAndWidths.addElement(vlws.getText(), vlws.getSize());
	    vlws = (VLabelWithSize)resource.getObj("Obj: Connect");
	    titlesAndWidths.addElement(vlws.getText(), vlws.getSize());
	    setTitlesAndWidths(titlesAndWidths);
	    
	    // Get image necessary image for the heading:
	    connectedImage = iconTable.getIcon("greenbullet.gif", "greenbullet.gif");

	    // Get the "sun" image:
	    img = iconTable.getIcon("sunsystem.gif", "sunsystem.gif");
	    
	    // Set the heading row to have an icon in column-2:
	    MlResources columnValue = new MlResources();
	    columnValue.add("rowType", "HEADING");
	    columnValue.add("column", 2);
	    columnValue.add("row",  0);
	    columnValue.add("cellImage", connectedImage);
	    setValues(columnValue);

	    // The column alignment for each column:
	    columnWidths.removeAllElements();
	    columnWidths.addElement("ALIGNMENT_LEFT");
	    columnWidths.addElement("ALIGNMENT_CENTER");
	    setAlignment(columnWidths);

	    // Set the column data for columns 1 and 2; column-1 is editable:
	    try {
		setColumnData(1, new VColumnData("vrts.gui.util.VAlphaColumnList"));		
		setColumnData(2, null);		
	    }catch(Exception e) {
        if (this.frameParent == null) {
            this.frameParent = new VFrame();
        }

		frameParent.showError(resource, "Hosts Grid", e);
	    }
	    setColumnEditable(1, true);

	    // Make sure that column-2 is an icon column:
	    setIconColumn(2);

	    // Get the "blank" image:
	    blankImage = iconTable.getIcon("blank16.gif", "blank16.gif");

	    // Order matters. setFromPreference deletes every row and reloads "hostsAll" as off, then
	    // the connected pass below marks matching rows on.
	    setFromPreference();

	    setConnectedFromPreference();
    }

    // Data:

    // The iconTable from the VxServerClient:
    protected VxIconTable iconTable = VxIconTable.getVxIconTable();

    // The VGuiListResourceBundle from the VxServerClient:
    protected VGuiListResourceBundle resource;

    // The VUserPreference table:
    protected VUserPreference vup = VUserPreference.getVUserPreference();

    // The VFrame associated with this grid:
    protected VFrame frameParent;

    // Images used in this grid:
    protected Image	img;
    protected Image	connectedImage; 
    protected Image	blankImage;

	// Boolean values used as a reference for each grid row:
	static Boolean on = new Boolean(true);
	/**
	 * Rows are tested with == against these two instances. Row data must be exactly on or off,
	 * because an equal but separate Boolean would match neither.
	 */
	static Boolean off = new Boolean(false);

    public boolean changed = false;
	private Hashtable rowsTable = new Hashtable();

    // Methods:

    // Add a new row to the grid:
    public void addNewRow() {
        int rowNumber = addRow(img, "");
        setRowData(rowNumber, off);
        selectRow(rowNumber, false);
        editBegin(false, rowNumber, 1);
    }

    // Start the editor on the current row:
    public void editRow() {
    	editBegin(false, getSelectedRow(), 1);
    }

    // The editor has completed:
    public void editEventComplete(MlGridEvent mge) {
	    // Any completed edit sets changed, and HostsPanel.applyPreference writes the lists only
	    // when changed is true.
	    changed = true;
	    panel.setDirty();
    }

    // Get the host name in column 1 of the selected row:
    public String getSelectedRowContent() {
    	return getCellContent(getSelectedRow(), 1);
    }

    // Reset data reading in the user preference:
    public void setConnectedFromPreference() {
    	// Hosts in "hostsConnected" are marked on. Names missing from the grid are appended as new
    	// connected rows.
    	StringVector connectedHosts = vup.getStringListPreference("hostsConnected");

    	// Get the number of rows in the grid:
    	int rows = getNumRows();

    	// Get the size of the vector:
    	int size = connectedHosts.size();
	
    	// For every element in the vector; see if it exists in the grid:
    	for (int ii = 0; ii < size; ii++) {
			// rows was read before this loop, so rows appended here are never rescanned. A name
			// listed twice in "hostsConnected" and absent from the grid is appended twice.
			boolean found = false;
    		String hostsName = connectedHosts.elementAt(ii);
	
    		// For every row in the grid:
    		for (int jj = 0; jj < rows; jj++) {
    			String cellContents = getCellContent(jj, 1);
    			if (hostsName.equals(cellContents)) {
    				found = true;
    		 		setIconCell(connectedImage, jj, 2);
					setRowData(jj, on);
    			}
    		}
		
			// if not found; we have a new host so add it:
    		if (!found) {
    			int rowIndex = addRow(img, hostsName);
    			setIconCell(connectedImage, rowIndex, 2);
				setRowData(rowIndex, on);
    		}

    	}
    }

    public void setFromPreference() {
	    // Get the 'All System' vector:
	    StringVector allSystems = vup.getStringListPreference("hostsAll");

		// First delete all the current rows:
		deleteAllRows();

	    // Set the preference data into this grid:
	    int dsize = allSystems.size();
   	    for (int ii = 0; ii < dsize; ii++) {
			// Set the value in the grid:
		 	int rowNum = addRow(img, allSystems.elementAt(ii));
			setRowData(rowNum, off);
	    }
	  	// A row is selected only when the list is non-empty.
	  	if (dsize > 0) {
			selectRow(0, false);
		}
    }

    /**
     * The Hashtable drops duplicate names, so the result follows hashtable order, not grid order.
     * Hashtable rejects null, so every column-1 cell must hold a String.
     */
    public StringVector getHosts() {
		// Get the number of rows in the grid:
		int rows = getNumRows();

		// Create a temporary hastable to store the values:
		Hashtable hostsTable = new Hashtable();

		// Create a StringVector to return stiring values back:
		StringVector allHosts = new StringVector();

		// For every row in the grid:
		for (int ii = 0; ii < rows; ii++) {
			String hostsCellVal = getCellContent(ii, 1);

			// Add the string value to the hashtable:
			hostsTable.put(hostsCellVal, hostsCellVal);
		}

		Enumeration e = hostsTable.elements();
		while (e.hasMoreElements()) {
			allHosts.addElement((String)e.nextElement());
		}

		return allHosts;
    }

    public StringVector getConnectedHosts() {
		// Get the number of rows in the grid:
		int rows = getNumRows();

		// Create a temporary hastable to store the values:
		Hashtable connectedTblValues = new Hashtable();

		StringVector connectedHosts = new StringVector();

		// For every row in the grid:
		for (int ii = 0; ii < rows; ii++) {
			// First determine wether of not the system is connected:
			Boolean isConnected = (Boolean)getRowData(ii);

			// Rows whose data is anything other than on are left out.
			if (isConnected == on) {
				String hostsCellVal =
					getCellContent(ii, 1);

				// Add the string value to the hashtable:
				connectedTblValues.put(hostsCellVal, hostsCellVal);
			}
		}

		Enumeration e = connectedTblValues.elements();
		while (e.hasMoreElements()) {
			connectedHosts.addElement((String)e.nextElement());
		}

		return connectedHosts;
    }

    public void clearAllConnected() {
		// Get the number of rows in the grid:
		int rows = getNumRows();
		// For every row in the grid:
		for (int ii = 0; ii < rows; ii++) {
			// First determine wether of not the system is connected:
			Boolean isConnected = (Boolean)getRowData(ii);

			// changed and the dirty mark are set only when a row actually flips. Clearing an
			// already clear grid changes nothing.
			if (isConnected == on) {
				// Clear connection:
		 		setIconCell(blankImage, ii, 2);
				setRowData(ii, off);
				changed = true;
	    		panel.setDirty();
			}
		}
    }

    public void markAllConnected() {
		// Get the number of rows in the grid:
		int rows = getNumRows();

		// For every row in the grid:
		for (int ii = 0; ii < rows; ii++) {
			// First determine wether of not the system is connected:
			Boolean isConnected = (Boolean)getRowData(ii);

			// Only rows whose data is exactly off are marked.
			if (isConnected == off) {
			 	setIconCell(connectedImage, ii, 2);
				setRowData(ii, on);
				changed = true;
				panel.setDirty();
			}
		}
    }

    // Delete a row from the grid:
    public void deleteRow() {
    	int rowNumber = getSelectedRow();

    	super.deleteRow(rowNumber);

    	int lastRow = getLastRowNumber();

    	// When the last row was deleted, selection moves to the new last row. Otherwise the row
    	// that moved into the deleted index is selected.
    	if (rowNumber > lastRow) {
    		selectRow(lastRow, false);
    	}
    	else {
    		selectRow(rowNumber, false);
    	}
    }

	public void mouseClicked(MouseEvent me) {
		// Get the row and column where the mouse was clicked:
		MlGridPos clickedObj = XYToRowColumn(me.getX(), me.getY());

		// A click outside any cell gives null.
		if (clickedObj == null) return;

		if (clickedObj.column == 2) {
			// First determine wether of not the system is connected:
			Boolean isConnected = (Boolean)getRowData(clickedObj.row);

			// Any row data other than on, including off, toggles to on.
			if (isConnected == on) {
				setIconCell(blankImage, clickedObj.row, 2);
				setRowData(clickedObj.row, off);

				changed = true;
				panel.setDirty();
			}
			else {
			 	setIconCell(connectedImage, clickedObj.row, 2);
				setRowData(clickedObj.row, on);

				changed = true;
				panel.setDirty();
			}  
		}
    }
}
