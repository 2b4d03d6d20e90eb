package vrts.gui.widgets;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlResources;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VColumnData;
import vrts.gui.util.VColumnList;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;
import vrts.util.Pair;

/**
 * Grid that keeps its rows ordered by selectedColumn. A VColumnList of (sort key, row number)
 * pairs mirrors the grid order. Column 0 is the row header column.
 */
public class VGrid extends VBaseGrid implements VCleanup {

    protected MlResources res = new MlResources();

    protected int selectedColumn = 1;
    protected VColumnList selectedColumnList;

    public VGrid() {

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
    }

    public VGrid(int rows, int cols) {
	super(rows, cols);

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
    }

    public void setSelectedColumn(int selectedColumn) {
	this.selectedColumn = selectedColumn;
    }

    /**
     * Element i names the list class for column i+1. If the selected column then has no data or
     * its list fails, selectedColumnList becomes null, and both addRow methods return -1 until
     * sortColumn sets a list.
     */
    public synchronized void setSortPolicy(Vector columnDataName) {
	int size = 0;
	int i = 0;
	VColumnData cd = null;
	VColumnList cl = null;

	if (columnDataName == null) {
	    return;
	}

	size = columnDataName.size();

	for (i = 0; i < size; i++) {
	    this.setColumnData(i+1, new VColumnData((String) 
				    columnDataName.elementAt(i)));
	}

	// set the selected column's VColumnList.  We access it 
	// through cd.
	cd = (VColumnData)this.getColumnData(selectedColumn);

	if (cd == null) {
	    selectedColumnList = null;
	    return;
	}

	try {
	    cl = cd.getColumnList();
	    cl.advanceSort();
	    selectedColumnList = cl;
	}
	catch (Exception e) {
	    selectedColumnList = null;

	    if (Bug.DEBUGTEST) {
		Bug.test("(setSortPolicy) Couldn't get selectedColumnList");
	    }
	}
    }

    public synchronized void deleteRow(int row) {
	VColumnData cd = null;
	Vector cl = null;

	// Valid rows are 0 through getLastRowNumber.
	if ((row < 0) || (row > this.getLastRowNumber())) {
  	    if (Bug.DEBUGTEST) {
  		Bug.test("VBaseGrid: deleteRow failed, row out of range.");
 	    }

	    return;
	}

	// Remove it from listView list representation.
	this.deleteRows(1, row, 1);

	cd = (VColumnData)this.getColumnData(selectedColumn);

	// A null column data or a list that is not a Vector ends up here, and the list is then left
	// untouched.
	try {
	    cl = (Vector)cd.getColumnList();
	}
	catch (Exception e) {
	    cl = null;
	}

	if ((cl != null) && (cl.size() > row)) {
	    cl.removeElementAt(row);
	}
    }

    /**
     * Returns the grid index of the new row, or -1 on null content, no sort list, a failed insert,
     * or an unparsable sort key. The key is content element selectedColumn-1, so column 3 uses
     * elementAt(2).
     */
    public synchronized int addRow(Image rowHeader, Vector content) {
	int rowIndex = this.getLastRowNumber();
	int index = 0;
	String str = null;
	StringBuffer strBuf = new StringBuffer();

	if (content != null) {
	    // Turn the vector into a string.

	    str = this.vectorToString(content).toString();
	}
	else {
	    if (Bug.DEBUGTEST) {
		Bug.test("VBaseGrid(addRow):: null content vector passed " + 
			 "in, can't add row");
	    }

	    // give up and return
	    return -1;
	}

	if (selectedColumnList == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("selectedColumnList is null, cannot sort column");
	    }

	    return -1;
	}

	try {
	    // Pair the sort key of the selected column with the new row number
	    Pair rowNo = new Pair(selectedColumnList.
		 makeFirstObject( (String)content.elementAt(selectedColumn-1) ),
				  new Integer( rowIndex + 1 ) );

	    // Insert it into the VColumnList so we keep it 
	    // sorted.
	    index = selectedColumnList.insert( rowNo );

	    if (index == -1) {
		return index;
	    }

	    index = this.addRow(rowHeader, str.substring(0, str.length() - 1),
				 index);

	    return index;
	}
	catch (NumberFormatException nfe) {
	    if (Bug.DEBUGTEST) {
		Bug.test("NumberFormatException:  cannot sort column.");
	    }

	    return -1;
	}

    }

    /**
     * Fields are separated by '|'. For "a|b|c|" with selectedColumn 2, the key is "b"; with
     * selectedColumn 1 it is "a". Content without a '|' at a position above 0 is used whole as the
     * key.
     */
    public synchronized int addRow(Image rowHeader, String content) {
	int rowIndex = this.getLastRowNumber();
	int index = 0;
	StringBuffer strBuf = new StringBuffer();

	if (content == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("VBaseGrid(addRow):: null content string passed " + 
			 "in, can't add row.");
	    }

	    // give up and return
	    return -1;
	}

	if (selectedColumnList == null) {
	    if (Bug.DEBUGTEST) {
		Bug.test("selectedColumnList is null, cannot sort column.");
	    }
	    return -1;
	}

	try {
	    String firstString = null;
	    int posOf1stDelim = -1;
	    int nextPos = -1;
	    int posOfColDelim = -1;

	    // Extract the selected column's field, delimited by the '|' char
	    posOf1stDelim = content.indexOf("|");

	    if (posOf1stDelim > 0) {
		nextPos = posOf1stDelim;
		for (int col = 0; col < (selectedColumn - 1); col ++) {
		    posOfColDelim = nextPos;
		    nextPos = content.indexOf("|", nextPos + 1);
		}
	    }

	    firstString = (posOf1stDelim > 0)
		? content.substring(posOfColDelim + 1, nextPos) : content;

	    // Pair the sort key of the selected column with the new row number
	    Pair rowNo = new Pair(selectedColumnList.makeFirstObject(
			      firstString), 
				  new Integer( rowIndex + 1 ) );

	    // Insert it into the VColumnList so we keep it 
	    // sorted.
	    index = selectedColumnList.insert( rowNo );

	    if (index == -1) {
		return index;
	    }

	    // For "a|b|c|", the grid receives "a|b|c".
	    index = this.addRow(rowHeader, content.substring(0, 
					     content.length() - 1), index);

	    return index;
	}
	catch (NumberFormatException nfe) {
	    if (Bug.DEBUGTEST) {
		Bug.test("NumberFormatException:  cannot sort column.");
	    }

	    return -1;
	}
    }

    public synchronized void addGroupRows( Vector rowHeaders,
					   Vector contentVectors,
					   StringBuffer contents,
					   Vector rowNums ) {
	// selectedColumnList must already be set, because every element of rowNums is inserted into
	// it. The grid is then filled once and reordered once.
	int size = rowNums.size();

	// an emptied grid (deleteAllRows) leaves the pairs of its old rows in the list
	if( getNumRows() == 0 && selectedColumnList != null )
	    selectedColumnList.removeAllElements();

	// insert all the rowNums into the list before grid update to minimize
	// grid updates
	for( int i = 0; i < size; i++ ) {
	    selectedColumnList.insert( rowNums.elementAt( i ) );
	}
      
	super.addGroupRows( rowHeaders, contentVectors, contents );
    
	if( selectedColumnList != null ) {
	    reorderRows(0, selectedColumnList.getRowOrder());
	    setColumnHeaderForSort( selectedColumn );
	}
    }

    /**
     * Must run while selectedColumn still holds the previous column, so that its header can be
     * reset. Every freeze here is paired with the unfreeze at the end.
     */
    private synchronized void setColumnHeaderForSort( int col ) {

	res.clear();

	// freeze the grid for performance gains
	res.add( "layoutFrozen", true );
	setValues( res );

	// A value of -1 skips resetting the old header.
	if( selectedColumn != -1 ) {
	    // try to turn off selected column's heading highlighting
	    if ( selectedColumn == 1 ) {
		res.clear();
		res.add("rowType", 0);
		res.add("column", 0);
		res.add( "cellBackground", vup.getColorPreference("background"));
		setValues( res );
	    }

	    res.clear();
	    res.add("rowType", 0);
	    res.add("column", selectedColumn);
	    res.add( "cellBackground", vup.getColorPreference("background"));
	    res.add( "cellFont", vup.getFontPreference("gridHeadingFont"));
	    setValues( res );
	}

	// now highlight the new selected column
	res.clear();
	res.add( "rowType", 0 );
	res.add( "column", col );

	// The background is darkened only when the preference is set. The highlight font is applied
	// either way.
	if ( vup.getBooleanPreference( "useGridHeadingHighlightColor" ) ) {
	    Color highlightBG = 
		vup.getColorPreference("background").darker();
	    res.add("cellBackground", highlightBG);
	}

	res.add("cellFont", vup.getFontPreference("gridHeadingHighlightFont"));
	setValues( res );

	// darken the neighbouring header cell of columns 0 and 1 as well
	if ( col == 1 ) {
	    // col header cell above the rowheaders
	    res.clear();
	    res.add("rowType", 0);
	    res.add("column", 0);
	    Color cellBG = vup.getColorPreference("background").darker();
	    res.add( "cellBackground", cellBG );
	    setValues( res );
	} 
	else if ( col == 0 ) {
	    res.clear();
	    res.add("rowType", 0);
	    res.add("column", 1);
	    Color cellBG = vup.getColorPreference("background").darker();
	    res.add( "cellBackground", cellBG );
	    setValues( res );
	}

	// unfreeze the grid
	res.clear();
	res.add( "layoutFrozen", false );
	setValues( res );
    }

    public synchronized void sortColumn(int columnNo) {
	int i = 0;
	int size = 0;
	VColumnData cd = null;
	VColumnList cl = null;

        // Called before selectedColumn changes, so the old header is restored.
        setColumnHeaderForSort( columnNo );

	size = this.getNumRows();

	// Get the column to sort.
	cd = (VColumnData)this.getColumnData(columnNo);

	// A column without data or a usable list falls back to VAlphaColumnList.
	if (cd == null) {
	    this.setColumnData(columnNo, new VColumnData(
			"vrts.gui.util.VAlphaColumnList"));

	    cd = (VColumnData)this.getColumnData(columnNo);

	    if (cd == null) {
		cl = null;
	    }
	    else {		
		try {
		    cl = cd.getColumnList();
		}
		catch (Exception e) {
		    cl = null;
		}
	    }
	}
	else {

	    try {
		cl = cd.getColumnList();
	    }
	    catch (Exception e) {
		cl = null;
	    }

	    if (cl == null) {
		this.setColumnData(columnNo, new VColumnData(
			    "vrts.gui.util.VAlphaColumnList"));

		cd = (VColumnData)this.getColumnData(columnNo);

		try {
		    cl = cd.getColumnList();
		}
		catch (Exception e) {
		    cl = null;
		}
	    }
	}

	cl.removeAllElements();

	// The list is rebuilt from every row. Rows whose cell throws NumberFormatException are left
	// out of it.
	for (i = 0; i < size; i++) {
	    try {
		cl.addPairElement(this.getCellContent(i, 
		    columnNo), i);
	    }
	    catch (java.lang.NumberFormatException nfe) {
		Bug.test("NUMBER FORMAT EXCEPTION");
	    }
	}

	cl.sort();

	// apply the sorted order to the grid
	reorderRows(0, cl.getRowOrder());

	// reset currently selected column to the sorted column's number
	selectedColumn = columnNo;

	// This is the selected column's list.  We modify it in addRow, 
	// addGroupRows and deleteRow to make sure our vector remains 
	// sorted.
	selectedColumnList = cl;
    }

    public int getSelectedColumn() {
	return selectedColumn;
    }

    public synchronized void selectRowHeaderCell(MlGridEvent evt) {

	if (Bug.DEBUGTRACE) {
	    Bug.trace(8, "VGrid: selectHeaderCell: HEADER cell, row is " +
		      evt.row + ", column is " + evt.column);
	}

	// Clicks on the row header column do not sort.
	if (evt.column == 0) {
	    return;
	}

	sortColumn(evt.column);
    }

    public void cleanup() {
	VColumnData cd = null;
	int numColumns = 0;

        if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("\tCleanup: " + this.getClass().getName());
	}

	numColumns = this.getNumColumns();

	// Clears column data for columns 0 through numColumns-1 before the base cleanup.
	for (int i = 0; i < numColumns; i++) {

	    cd = (VColumnData)this.getColumnData(i);

	    if (cd != null) {
		this.setColumnData(i, null);
	    }
	}

	if (selectedColumnList != null) {
	    selectedColumnList = null;
	}

	super.cleanup();
    }
}
