package vrts.gui.widgets;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import unnamed.Ml31Key;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;

/**
 *  
 * The VBaseGrid Class is the VxUI base grid widget.  It is used by
 * all the explorer widgets.
 * <p>
 * Right now it is very MlGrid specific.  However if this needs to
 * be supported by another grid widget, it should be doable without
 * too many API changes.
 * <p>
 * XXXX Change the select policy to support disabling.  See setSelectPolicy.
 */
public class VBaseGrid
    extends VUpdateGrid
    implements VComponent, VCleanup {

    // Static data
    protected static VUserPreference vup = null;

    // Member data

    private int highlightThickness = 2; // XXXX should this be a preference

    /**
     * What selection policy to start this grid with.
     * The default is VSelectPolicy.SELECT_MULTIPLE_ROW.
     */
    private VSelectPolicy selectPolicy = VSelectPolicy.SELECT_MULTIPLE_ROW;

    /**
     * Preliminary stuff for sizes when needed (like Explorer).
     * Note that the size depends on the number of rows.
     */
    private int width;
    private int gridHeight;

    /**
     * This is the VxUI string that defines a column of what is essentially
     * the icons for rows.
     */
    private String iconColumnWidth = "20p ";

    /**
     * How many columns (including icon column) does this grid have?
     */
    private int numColumns; // XXXX type?

    /**
     * The in-progress vector of percentages to set the column widths to.
     */
    private Vector columnWidths; // should this be a Vector of Integers?


    /**
     * Freeze the layout so the heading changes below are applied together, and unfreeze it at the
     * end. Leaving out the final unfreeze keeps the grid from responding to later layout changes.
     */
    public synchronized void setHeaderAttributes() {
	// freeze the layout stuff

	res.clear();
	// The same res list is reused for every batch, so each batch starts with res.clear() to keep
	// earlier attributes from being applied again.
	res.add("layoutFrozen", true);
	setValues(res);

	// This resets all heading cells to line borders and centered text. The column 0 and column 1
	// overrides below must come after it, or it would undo them.
	initHeaderAttributes();
	// Useful MlGrid defaults for all grids...

	// Middle justify the icon column (0)

	res.clear();
	res.add("rowType", "HEADING");
	res.add("column", 0); // XXXX does this really have to be done?

	// Column 0 is the icon column, so its heading has no right border between it and the first
	// text column.
	res.add("cellRightBorderType", "BORDER_NONE");
	res.add("cellAlignment", "ALIGNMENT_CENTER");
 
	setValues(res);

	// Turn off the left border (1) of the first non-icon column.

	res.clear();
	res.add("rowType", "HEADING"); // XXXX does this have to be done?

	// Column 1 is the first text column. Its left border is dropped as well, so no line is drawn
	// between the icon and the first title.
	res.add("column", 1);

	res.add("cellLeftBorderType", "BORDER_NONE");
	setValues(res);

	// Unfreeze the layout

	res.clear();
	res.add("layoutFrozen", false);
	setValues(res);
    }

    /**
     * Needs vup to be loaded already. Both constructors set it before calling initGridAttributes,
     * which calls this.
     */
    private synchronized void initHeaderAttributes() {

	// Set of MlGrid attributes that are Grid specific

	res.clear();
	res.add("rowType", "HEADING");
	res.add("cellFont", vup.getFontPreference("gridHeadingFont"));

	res.add("cellBackground", vup.getColorPreference("background"));

        res.add("cellLeftBorderType", "BORDER_LINE");
        res.add("cellTopBorderType", "BORDER_LINE");
        res.add("cellAlignment", "ALIGNMENT_CENTER");
        res.add("cellRightBorderType", "BORDER_LINE");
        res.add("cellBottomBorderType", "BORDER_LINE");
        setValues(res);
    }


    /**
     * Initialize the grids attributes.  This does tables that we
     * don't need at creation time.
     */
    private synchronized void initGridAttributes() {

	// Freeze the MlGrid sizes.
	// XXXX do we really need this?  Should we unfreeze in some cases?

	res.clear();
	// Layout stays frozen until the matching unfreeze at the end of this method.
	res.add("layoutFrozen", true);
	setValues(res);

	// Set blank to background color

        setBackground(vup.getColorPreference("background"));

	// Set of MlGrid attributes that are Grid specific

	res.clear();
	res.add("background", vup.getColorPreference("background"));
	res.add("doubleBuffer", false);  // on or off

	res.add("hsbDisplayPolicy", "DISPLAY_AS_NEEDED"); // generally OK?
	// At construction this is always SELECT_MULTIPLE_ROW, because setSelectPolicy can only run
	// after the constructor.
	res.add("selectionPolicy", selectPolicy.convertToBaseType());
	try {
	    // A preference that is not a number falls back to a 15 pixel scrollbar.
	    res.add("scrollbarSize", vup.getIntPreference("scrollbarWidth"));
	} catch (NumberFormatException e) {
	    // XXXX need to log this??  stopMessage?
	    res.add("scrollbarSize", 15);
	}
	res.add("vsbDisplayPolicy", "DISPLAY_ALWAYS");

	res.add("allowColumnResize", true); // generally OK?
	res.add("headingRows", 1); // generally OK + XXXX keep 1 heading row?
	res.add("shadowThickness", 1); // grid border relief
	// The fixed left columns do not scroll horizontally with the rest.
	res.add("leftFixedCount", 2); // how many icon columns do we reserve?


	res.add("blankBackground", vup.getColorPreference("explorerBackground"));
	res.add("highlightThickness", highlightThickness);

	setValues(res);

	// Useful MlGrid defaults for all grids...

	res.clear(); // XXXX need this anymore?
	// The attributes that follow apply to content rows. The blankBackground set above is replaced
	// here with a value that depends on the select policy.
	res.add("rowType", "CONTENT"); // useful defaults for all Grids
	res.add("cellFont", vup.getFontPreference("userFont"));
	if (selectPolicy == VSelectPolicy.SELECT_NONE) {
	    res.add("cellBackground", vup.getColorPreference("background"));
	    res.add("blankBackground", vup.getColorPreference("background"));
	} else {
	    res.add("cellBackground", vup.getColorPreference("explorerBackground"));
	    res.add("blankBackground", vup.getColorPreference("explorerBackground"));
	}
	res.add("cellForeground", vup.getColorPreference("foreground"));
	res.add("selectBackground", vup.getColorPreference("selectionColor"));
	res.add("selectForeground", vup.getColorPreference("selectionForegroundColor"));
        res.add("cellLeftBorderType", "BORDER_NONE");
        res.add("cellTopBorderType", "BORDER_NONE");
               res.add("cellRightBorderType", "BORDER_NONE");
        res.add("cellBottomBorderType", "BORDER_NONE");
	setValues(res);

	// res is not cleared, so the content attributes just set are sent again, this time marked as
	// cell defaults.
	res.add("cellDefaults", true); // this is key for updating colors!!!
	setValues(res);

	// Header defaults for all grids
	// XXXX here or in setHeaderAttributes()???

	initHeaderAttributes(); // sets heading

	// Useful footer defaults
	res.clear();
	// Footer rows only get a font here. Their colors are set in updateColor.
	res.add("rowType", "FOOTER");
	res.add("cellFont", vup.getFontPreference("systemFont"));
	setValues(res);



	// Resume normal response to layout changes
	// XXXX do we really need this?  Should we unfreeze in some cases?

	res.clear();
	res.add("layoutFrozen", false);
	setValues(res);
    }

    private void initSize(int width, int rows) {

	// Since we don't use MlLabels for the text entries in the grid
	// i.e. MlGrid is not a full MlSoft UI kit implementation,
	// we need to do our own calculations for size.  

	// We don't have the width of the longest possible
	// grid entry, so the width for the grid must come from elsewhere.

	// For height, we have font height + (2 * margin)
	// * number of rows

	int fontHeight = GraphicsUtil.getStringSize(this, vup.getFontPreference("userFont"), "H").height;

	// Each row is the height of an "H" plus a 1 pixel margin above and below. For example, a 13
	// pixel font and 10 rows give (13 + 2) * 10 = 150.
	gridHeight = (fontHeight + (2 * 1)) * rows;

	this.width = width;
    }
    /**
     * VBaseGrid default constructor.
     */
    public VBaseGrid() {
	// XXXX need requestedGeometry?  Or setGrid*?

	if (vup == null) {
	    // vup is static and shared by every grid. The first grid constructed loads it.
	    vup = VUserPreference.getVUserPreference();
	}

	// Set the scrollbar colour to the background
	_hsb.setBackground(vup.getColorPreference("background"));
	_vsb.setBackground(vup.getColorPreference("background"));

	setBackground(vup.getColorPreference("background"));

	setForeground(vup.getColorPreference("foreground"));

	setFont(vup.getFontPreference("userFont"));

	// The colors and font are set on the component first. initGridAttributes then copies the same
	// preferences into the grid's cell attributes.
	initGridAttributes();
    }

    /**
     * VBaseGrid Class constructor using size.
     *
     * @param requestedWidth the grid width.
     * @param requestedHeight the grid height, in rows.
     */
    public VBaseGrid(int requestedWidth, int requestedHeight) {
	// XXXX need requestedGeometry?

	enable(new Ml31Key());

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}

	setBackground(vup.getColorPreference("background"));

	// Set the scrollbar colour to the background
	_hsb.setBackground(vup.getColorPreference("background"));
	_vsb.setBackground(vup.getColorPreference("background"));

	setForeground(vup.getColorPreference("foreground"));

	setFont(vup.getFontPreference("userFont"));

	// Sets width and gridHeight from the requested size before the grid attributes are applied.
	initSize(requestedWidth, requestedHeight);

	initGridAttributes();
    }
	  
    /**
     * Set the widths for the whole grid.
     * Width must be VxUI widths, not pixels.
     * Uses VxUI grammar.  (i.e. "10-|44p")
     *
     * @param widths The grid column widths.
     * @param numChildren The number of children.
     */
    public synchronized void setColumnWidths(String widths,
	int numChildren) {
	// XXXX need to remove icon columns width spacing

	// The widths need to include the icon column.
	super.setColumnWidths(iconColumnWidth + widths, numChildren + 1);
    }

   
    /**
     * Set the widths for a single column.
     * Widths must be VxUI widths, not pixels.
     * Uses VxUI grammar.  (i.e. "10-|44p")
     *
     * The correct icon column width string is prepended to the widths.
     *
     * @param widths The grid column widths, separated by pipes.
     */
    protected synchronized void setColumnWidths(String widths) {
	// XXXX need to remove icon columns width spacing

	// The widths need to include the icon column.
	super.setColumnWidths(iconColumnWidth + widths);
    }

    /**
     * Set the column titles for the grid.
     *
     * @param titles The column titles, with | to separate columns.
     */
    public synchronized void setTitles(String titles) {
	// XXXX need to be sure icon needs to be part of title
	super.setTitles("|" + titles);

    }

    /**
     * Set the alignment of the grid columns.
     * The icon column is right aligned.
     *
     * @param vwidths The column alignments. Must be vrts.gui.util.VAlignment.
     */
    public synchronized void setAlignment(Vector vwidths) {

	// Set the alignment of the icon column

	res.clear();
	// The icon column's content cells are right aligned. The text columns get their alignment from
	// super.setAlignment.
	res.add("cellDefaults", true);
	res.add("rowType", "CONTENT");
	res.add("column", 0);
	res.add("cellAlignment", "ALIGNMENT_RIGHT");
	setValues(res);

	// Now set the regular alignment
	 super.setAlignment(vwidths);

    }

    /**
     * Set an individual row icon.
     *
     * @param icon the row icon to set.
     * @param row the row to set the icon in.
     */
    public synchronized void setRowIcon(Image icon, int row) {
        // Note: This sets both row and column.
        res.clear();
        res.add("row", row);
        // Column 0 is always the icon column.
        res.add("column", 0);

        res.add("cellType", "IMAGE_CELL");
        res.add("cellImage", icon);

        setValues(res);
    }

    /**
     * Set row icons on a range of rows.
     *
     * XXXX does MlGrid allow setting the same icon on a range of
     * rows?  If so, do we really want a loop like this?
     *
     * @param icon The row icon.
     * @param startRow The first row to set the icon in.
     * @param numRows Number of rows to set the icon in.
     */
    public void setRowIcons(Image icon, int startRow, int numRows) {
	// Does nothing when numRows is zero or negative.
	for (int i = 0; i < numRows; i++) {
	    setRowIcon(icon, startRow + i);
	}
    }

    // XXXX this doesn't look like it should be protected
    protected synchronized int addRow(Image icon, String text) {
	// Add the row after the last row.

	int lastRow = getLastRowNumber();

	// Appends after the current last row.
	return addRow(icon, text, lastRow + 1);
    }	

    /**
     * Add a new row to a grid.
     *
     * @param icon icon to use for this row
     * @param text Column text, one String per column.
     * @return the row number that was added
     */
    public synchronized int addRow(Image icon, Vector text) {
	int lastRow = getLastRowNumber();

	StringBuffer vectorText = new StringBuffer();

	// Check for null vector

	if (text == null) {
	    // A null vector adds no row and returns -1.
	    if (Bug.DEBUGTEST) {
		Bug.test("VBaseGrid(addRow):: null content vector passed in, can't add row");
	    }
	    return -1; // XXXX is this OK?
	}

	vectorText = vectorToString(text);

	// Chop off last '|' on string.

	String finalText = vectorText.toString();
	// Assumes vectorToString leaves a trailing '|'. For example, "a|b|" becomes "a|b".
	finalText = finalText.substring(0, finalText.length() - 1);

	return addRow(icon, finalText, lastRow + 1);
    }

    /*
     * XXXX should really add a check to make sure this is a addition, not a
     * replacement of existing row.
     */
    /**
     * Add a row to a grid, at a specified row number.
     * 
     * @param icon The row icon.
     * @param text Column text, separated with |.
     * @param rowNumber The row number to put the row in.
     */
    public synchronized int addRow(Image icon, String text, int rowNumber) {
	// Should we check to see if row is already there?
	// Should we check to see if arg rowNumber is last row, +1, or
	// inserted into middle of existing rows.
	// How about multiple adds of same row?
	// XXXX add checks
	addRows(1, rowNumber, 1);

	res.clear();
	// Only row is given, so this background applies to every cell of the new row.
	res.add("row", rowNumber);

	if (selectPolicy == VSelectPolicy.SELECT_NONE) {
	    res.add("cellBackground", vup.getColorPreference("background"));
	} else {
	    res.add("cellBackground", vup.getColorPreference("explorerBackground"));
	}

	setValues(res);

	setRowIcon(icon, rowNumber);

	// The text starts after the icon column.
	setStrings(1, rowNumber, 1, 1, text);

	// Returns the requested rowNumber. It is not checked against the row count.
	return rowNumber;
    }

    /**
     * Add a row to a grid, at a specified row number.
     * 
     * The row text is built from the Vector, separated with |.
     *
     * @param icon The row icon.
     * @param text Vector of Strings to put into each column.
     * @param rowNumber The row number to put the row in.
     */
   public synchronized int addRow(Image icon, Vector text, int rowNumber) {
	StringBuffer vectorText = new StringBuffer();
	int vectorSize;

	// text must not be null and must hold at least one element. With none, finalText is empty and
	// the substring call below throws StringIndexOutOfBoundsException.
	vectorSize = text.size(); 

	// Build the string from the row vector.

	for (int j = 0; j < vectorSize; j++) {
	    // Each element must be a String, or the cast throws ClassCastException. For example, ["a",
	    // "b"] builds "a|b|", which is trimmed to "a|b".
	    vectorText = vectorText.append((String)text.elementAt(j)).
		append("|");
	}

	String finalText = vectorText.toString();
	finalText = finalText.substring(0, finalText.length() - 1);

	addRow(icon, finalText, rowNumber);

	return rowNumber;
    }

    /**
     * Add group of new rows.
     *
     * @param contentNodeVector The row objects to add to the grid.
     * @param iconNodeVector The list of Images for each icon of each row.
     * @param headerString Column text, separated with |, with a trailing |.
     */
    public synchronized void addGroupRows(
	Vector contentNodeVector,
	Vector iconNodeVector,
	StringBuffer headerString) {
	// The new rows are added from the content objects before any text or icons are set.
	Object[] addKeysObjectArray = new Object[contentNodeVector.size()];
    
	// Copy vector values (contentNodeVector) into the array (addKeysObjectArray).

	contentNodeVector.copyInto(addKeysObjectArray);

	addRowsWithObjects(addKeysObjectArray);

	String text = headerString.toString();
	// An empty headerString returns here, before any row icons are set.
	if (text.length() == 0) {
	    return;
	}

	// Chop off last '|' on string.
	setStrings(1, 0, 1, 1, text.substring(0, text.length() - 1));

	// Now set the image column data.
	// We need to set the column image at the row #.

	int numImages = iconNodeVector.size();

	for (int i = 0; i < numImages; i++) {
	    // Icon i goes to row i, starting at row 0, whichever rows addRowsWithObjects filled.
	    setRowIcon((Image)iconNodeVector.elementAt(i), i);
	}
    }
	
    /**
     * Replace a row in the grid.
     *
     * @param icon new row icon for the grid.
     * @param text Column text, separated with |.
     * @param rowNumber The row number to replace.
     */
    public synchronized void replaceRow(Image icon, String text, int rowNumber) {
	// Replace the current row.
	setRowIcon(icon, rowNumber);

	// Overwrites the row's cells in place. No row is added or removed.
	setStrings(1, rowNumber, 1, 1, text);
    }

    /**
     * Replace a row in the grid.  The row is passed as a
     * Vector of Strings, one for each column.
     *
     * @param icon new row icon for the grid.
     * @param text Vector of Strings to put into each column.
     * @param rowNumber The row number to replace.
     */
    public synchronized void replaceRow(Image icon, Vector text,	int rowNumber) {
	StringBuffer vectorText = new StringBuffer();

	int vectorSize = text.size(); 

	// Build the string from the row vector.

	for (int j = 0; j < vectorSize; j++) {
	    vectorText.append((String)text.elementAt(j)).
		append("|");
	}

	String finalText = vectorText.toString();
	// An empty vector makes finalText empty, and the substring call throws
	// StringIndexOutOfBoundsException.
	finalText = finalText.substring(0, finalText.length() - 1);

	replaceRow(icon, finalText, rowNumber);
    }

    /**
     * Set the select policy of a grid.
     *
     * XXXX  need to support disabled.
     *
     * @param vsp the VSelectPolicy to set the grid to.
     */
    public synchronized void setSelectPolicy(VSelectPolicy vsp) {
	// Set the local copy of the selectPolicy
	// XXXX can we just get it from the grid?

	if (Bug.DEBUGSELECTION) {
	    StringBuffer buf = new StringBuffer();
	    buf.append("(VBaseGrid) selection policy is ");
	    buf.append(vsp.toString());
	    Bug.selection(buf.toString());
	}

	/*
	 * The leaf selection policies are not supported by a grid.
	 */
	if ((vsp == VSelectPolicy.SELECT_LEAVES_SINGLE) ||
	    (vsp == VSelectPolicy.SELECT_LEAVES_MULTIPLE)) {
	    if (Bug.DEBUGTEST) {
		Bug.test("VBaseGrid(setSelectPolicy):: can't set selection policy of VBaseGrid to SELECT_LEAVES_SINGLE or SELECT_LEAVES_MULTIPLE");
	    }
	    // The grid and the selectPolicy field both keep their previous policy.
	    return;
	}
	selectPolicy = vsp;

	String newVal = selectPolicy.convertToBaseType();

	if (Bug.DEBUGSELECTION) {
	    Bug.selection("\tconverted type is " + newVal);
	}

	res.clear();
	res.add("selectionPolicy", newVal);

        /*
         * Zero highlightthickness when selectionPolicy is none.
         */
        if (selectPolicy == VSelectPolicy.SELECT_NONE) {
	    // With no selection, the highlight border is removed and content uses the plain
	    // background. Otherwise the highlight is 2 pixels and content uses the explorer
	    // background.
	    highlightThickness = 0;
	    res.add("cellBackground", vup.getColorPreference("background"));
	    res.add("blankBackground", vup.getColorPreference("background"));
	} else {
	    highlightThickness = 2;
	    res.add("cellBackground", vup.getColorPreference("explorerBackground"));
	    res.add("blankBackground", vup.getColorPreference("explorerBackground"));
	}

	res.add("highlightThickness", highlightThickness);

	setValues(res);

	// res is not cleared, so the same attributes are sent again as cell defaults.
	res.add("cellDefaults", true);
	setValues(res);
    }

    /**
     * Get the VSelectPolicy for this component.
     *
     * @return the VSelectPolicy of this component.
     */

    public VSelectPolicy getSelectPolicy() {
	return selectPolicy;
    }

    /**
     * Update the colors used by this VBaseGrid.
     * Update blank space, content, heading, and footer colors.
     * We can't just set the background here, because we need
     * to turn the borders off.
     */
    public void updateColor() {
	Color background = vup.getColorPreference("background");
	Color explorerBackground = vup.getColorPreference("explorerBackground");
	Color foreground = vup.getColorPreference("foreground");

	// Update blank space colour first
	setBackground(background);

	// Update content (non-header, non-footer) rows colour

	res.clear();
	res.add("rowType", "CONTENT");
	// This branch must match the one in initGridAttributes and setSelectPolicy, so a color change
	// keeps the SELECT_NONE look.
	if (selectPolicy == VSelectPolicy.SELECT_NONE) {
	    // Update the blank_space
	    res.add("blankBackground", background);
	    // Update the background
	    res.add("cellBackground", background);
	} else {
	    // Update the blank_space
	    res.add("blankBackground", explorerBackground);
	    // Update the background
	    res.add("cellBackground", explorerBackground);
	}
	res.add("cellForeground", foreground);
	setValues(res);

	res.add("cellDefaults", true);
	setValues(res);

	// Update header rows colour

	res.clear();
	res.add("rowType", "HEADING");
	res.add("cellBackground", background);
	res.add("cellForeground", foreground);
	// Both heading shadows use the same darker shade of the background.
	res.add("topShadowColor", background.darker());
	res.add("bottomShadowColor", background.darker());
	res.add("selectBackground", vup.getColorPreference("selectionColor"));
	res.add("selectForeground", vup.getColorPreference("selectionForegroundColor"));
	setValues(res);

	// res is not cleared, so the heading attributes are sent again as row defaults.
	res.add("rowDefaults", true);
	setValues(res);

	// Update footer rows colour, if there are any

	if (getFooterRows() > 0) {
	    res.clear();
	    res.add("rowType", "FOOTER");
	    res.add("cellBackground", background);
	    res.add("cellForeground", foreground);
	    setValues(res);

	    res.add("rowDefaults", true);
	    setValues(res);
	}

	// Lays the grid out again after the color changes.
	validate();
    }

    /**
     * Update this VBaseGrid font.
     * Update content (non-header, non-footer) rows font,
     * heading rows font, and footer rows font.
     */
    public void updateFont() {
	// Update content (non-header, non-footer)

	res.clear();
	// No rowType is set, so this does not pick a row type the way the heading and footer updates
	// do.
	res.add("cellFont", vup.getFontPreference("userFont"));
	setValues(res);

	res.add("cellDefaults", true);
	setValues(res);

	// Update header rows font

	res.clear();
	res.add("rowType", "HEADING");
	res.add("cellFont", vup.getFontPreference("gridHeadingFont"));
	setValues(res);

	// Update footer rows font

	if (getFooterRows() > 0) {
	    res.clear();
	    res.add("rowType", "FOOTER");
	    res.add("cellFont", vup.getFontPreference("systemFont"));
	    setValues(res);
	}

	validate();
    }

    public void updateUnits() {
	// XXXX need to do something
    }


    /**
     * This finalizes the VBaseGrid, and prints out a message
     * if debugging is on.
     */
    protected void finalize()
	throws Throwable {
	if (Bug.DEBUGFINALIZE) {
	    StringBuffer buf = new StringBuffer();
	    buf.append("Finalize: ");
	    buf.append(this.getClass().getName());
	    Bug.finalize(buf.toString());
	}
    }

    /**
     * VBaseGrid cleanup method for VCleanup interface.
     * XXXX need to implement cleanup?
     */
    public void cleanup() {
    }
   
}
