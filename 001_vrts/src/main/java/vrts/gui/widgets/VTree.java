package vrts.gui.widgets;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTree;
import mlsoft.mct.MlTreeEvent;
import mlsoft.mct.MlTreeListener;

import unnamed.Ml31Key;

import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;
import vrts.util.NVPair;
import vrts.util.NVPairVector;

/**
 * VTree is the Covalent thin widget for the tree view component. This widget is built
 * using the MLGrid component from the M6 suite.
 */

public class VTree extends MlTree implements MlTreeListener, MouseListener, VComponent
   {
    /**
     * This is shared by every VTree and fetched on the first construction. All trees read and
     * write the same preference store.
     */
    protected static VUserPreference vup = null;
    protected VSelectPolicy selectionPolicy;
    private int width;
    private int height;
    private Insets insets = VGuiGlobals.emptyInsets;

    protected boolean leaf_selection_only = false;

    /* M6 properties that change */
    private Font defaultFont;
    private Font defaultFooterFont;
    private Font defaultHeaderFont;
    MlResources res = new MlResources();

    /* Colors */
    private Color cellBackground;
    private Color cellForeground;
    private Color blankBackground;

    private Color headerBackground;
    private Color footerBackground;
    private Color headerForeground;
    private Color footerForeground;

    /**
     * Constructor for VTree. Creates a VTree with default VSelectPolicy.
     */

    public VTree()
       {
        super();
        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        /* Assign color and font defaults to m6 default resources */
        cellBackground = vup.getColorPreference("explorerBackground");
        cellForeground = vup.getColorPreference("foreground");
        blankBackground = vup.getColorPreference("explorerBackground");

        headerBackground = vup.getColorPreference("background");
        footerBackground = vup.getColorPreference("background");
        headerForeground = vup.getColorPreference("foreground");
        footerForeground = vup.getColorPreference("foreground");

        enable(new Ml31Key());

        // initialize
        res.clear();
        res.add("connectingLineColor", vup.getColorPreference("connectingLineColor"));
        // If the scrollbarWidth preference does not parse as an int, the scrollbar size falls back
        // to 15.
        try
           {
            res.add("scrollbarSize", vup.getIntPreference("scrollbarWidth"));
           }
        catch (NumberFormatException nfe) /* scrolbarWidth value not valid */
            {
            res.add("scrollbarSize", 15);
           }
        // Only the no-argument constructor turns doubleBuffer off. The other constructor leaves
        // the grid default.
        res.add("doubleBuffer", false);
        this.setValues(res);

        // In this constructor selectionPolicy is still null at this point, so initDefaultResources
        // takes the explorerBackground branch for cells.
        initDefaultResources();
        addMlTreeListener(this);
        addMouseListener(this);

        _vsb.setBackground(vup.getColorPreference("background"));
        _hsb.setBackground(vup.getColorPreference("background"));
        setBackground(vup.getColorPreference("background"));

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

       }

    /**
     * Constructor for VTree. Creates a VTree with the specified VSelectPolicy.
     */

    public VTree(VSelectPolicy selectPolicy)
       {
        super();

        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        /* Assign color and font defaults to m6 default resources */
        cellBackground = vup.getColorPreference("explorerBackground");
        cellForeground = vup.getColorPreference("foreground");
        blankBackground = vup.getColorPreference("explorerBackground");

        headerBackground = vup.getColorPreference("background");
        footerBackground = vup.getColorPreference("background");
        headerForeground = vup.getColorPreference("foreground");
        footerForeground = vup.getColorPreference("foreground");
        enable(new Ml31Key());

        // initialize
        res.clear();
        res.add("connectingLineColor", vup.getColorPreference("connectingLineColor"));
        try
           {
            res.add("scrollbarSize", vup.getIntPreference("scrollbarWidth"));
           }
        catch (NumberFormatException nfe) /* scrolbarWidth value not valid */
            {
            res.add("scrollbarSize", 15);
           }
        this.setValues(res);

        // The policy is set before initDefaultResources, because that method picks the cell
        // background from selectionPolicy. Swapping the two calls would colour the cells as if no
        // policy were set.
        this.setSelectPolicy(selectPolicy);
        initDefaultResources();
        addMlTreeListener(this);
        addMouseListener(this);
        setBackground(vup.getColorPreference("background"));
        _vsb.setBackground(vup.getColorPreference("background"));
        _hsb.setBackground(vup.getColorPreference("background"));

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

       }

    private void initDefaultFonts()
       {
        defaultFont = vup.getFontPreference("userFont");
        defaultFooterFont = vup.getFontPreference("systemFont");
        defaultHeaderFont = vup.getFontPreference("gridHeadingFont");
       }

    /**
     * Initialize the default resources for the VTree.
     */

    private void initDefaultResources()
       {
        initDefaultFonts();

        res.clear();
        res.add("cellDefaults", true);
        res.add("cellFont", defaultFont);
        if (selectionPolicy == VSelectPolicy.SELECT_NONE)
           {
            res.add("cellBackground", vup.getColorPreference("background"));
           }
        else
           {
            res.add("cellBackground", cellBackground);
           }
        res.add("cellForeground", cellForeground);
        this.setValues(res);
        // The component font is kept equal to the cell font.
        setFont(defaultFont);

        res.clear();

        // Assign M6 default properties to cells, font and colors

        res.add("cellDefaults", true);
        res.add("rowType", "CONTENT");
        if (selectionPolicy == VSelectPolicy.SELECT_NONE)
           {
            res.add("cellBackground", vup.getColorPreference("background"));
           }
        else
           {
            res.add("cellBackground", cellBackground);
           }
        res.add("cellForeground", cellForeground);
        res.add("blankBackground", blankBackground);
        res.add("selectBackground", vup.getColorPreference("selectionColor"));
        res.add("selectForeground", vup.getColorPreference("selectionForegroundColor"));
        this.setValues(res);

       }

    /**
     * Apply current defaults for header attributes to the header positions
     * in the VTree. Should be called when any change is made to the names
     * or order of column headings.
     */
    public void applyHeaderAttributes()
       {
        res.clear();
        res.add("rowType", "HEADING");

        res.add("cellFont", defaultHeaderFont);
        res.add("cellForeground", headerForeground);
        res.add("cellBackground", headerBackground);

        // headings have an extra border
        res.add("cellLeftBorderType", "BORDER_LINE");
        res.add("cellTopBorderType", "BORDER_LINE");
        res.add("cellRightBorderType", "BORDER_LINE");
        res.add("cellBottomBorderType", "BORDER_LINE");

        this.setValues(res);
       }

    /**
     * Sets the color to draw the connecting lines between rows in
     * the tree.
     *
     * @param color
     *
     */
    public void setConnectingLineColor(Color color)
       {
        // The preference written here is the shared one. The value is read back from the store, so
        // the widget shows what the store returns.
        vup.setColorPreference("connectingLineColor", color);
        res.clear();
        res.add("connectingLineColor", vup.getColorPreference("connectingLineColor"));
        this.setValues(res);
       }

    /**
     * Gets the color to draw the connecting lines between rows in
     * the tree.
     *
     *
     */
    public Color getConnectingLineColor()
       {
        return vup.getColorPreference("connectingLineColor");
       }

    /**
     * Gets the number of rows in the tree. This may not correctly reflect
     * the number of visible rows since it may not take into account the
     * state of the Tree nodes.
     *
     * @return the number of rows
     */
    public int getNumRows()
       {
        return ((Integer) getValue("rows")).intValue();
       }

    /**
     * Gets the number of columns in the tree. This should normally
     * be 1.
     *
     * @return the number of columns
     */
    public int getNumColumns()
       {
        return ((Integer) getValue("columns")).intValue();
       }

    /**
     * Gets the highest value that may be used for the row index.
     *
     * @return the highest value that may be used for the row index
     */
    public int getLastRowNumber()
       {
        // For an empty tree this is -1, so every range check of the form (row < 0 || row > maxrow)
        // rejects all rows.
        return getNumRows() - 1;
       }

    /**
     * Gets the highest value that may be used
     * for the column index
     */
    public int getLastColumnNumber()
       {
        return getNumColumns() - 1;
       }

    /**
     * Sets the background color for the row
     *
     * @param row the row that the color should apply to
     * @param color the color the row should be
     */

    public void setRowBackgroundColor(int row, Color color)
       {
        int maxrow = getLastRowNumber();

        // An out-of-range row is ignored silently. A message is produced only when Bug.DEBUGTEST
        // is set.
        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
              Bug.test("VTree: setRowBackgroundColor failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
           }

        res.clear();
        res.add("rowType", "CONTENT");
        res.add("row", row);
        res.add("cellBackground", color);
        res.add("blankBackground", color);
        cellBackground = color;
        blankBackground = color;
        setValues(res);

       }

    /**
     * Tells whether or not row is a leaf (has no subrows). Leaf rows are usually represented
     * by a different icon in the tree.
     *
     * @param row the row that is being laddressed
     * @return whether the row is a leaf or not
     */
    public boolean isRowLeaf(int row)
       {
        // A row added as expandable counts as a non-leaf even when it has no child rows at the
        // moment. There is no range check here.
        if (((Boolean) this.getRowValue(1, row, "rowExpands")).booleanValue())
            return false;

        return true;
       }

    /**
     * Indicates whether or not the row is expanded. If the row is a leaf (has no sub-rows),
     * it cannot be expanded.
     * @see #isRowLeaf
     *
     * @param row the row that is being addressed
     * @return whether or not the row is expanded
     */
    public boolean isRowExpanded(int row)
       {
        return ((Boolean) this.getRowValue(1, row, "rowIsExpanded")).booleanValue();
       }

    /**
     * Returns the object associated with the row.
     * @see #setRowData
     *
     * @param row the row the object is associated with
     * @return the user object associated with the row.
     */
    public Object getRowData(int row)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: getRowData failed, row (" + row + ") out of range (0-" + maxrow + ").");
           // null here cannot be told apart from a row whose user object is null.
           return null;
          }

        return this.getRowValue(row, "rowUserObject");
       }

    /**
     * Used to set the object to be associated with the row.
     *
     * @param row the row the object will be associated with
     * @param obj the object to be associated with the row
     */
    public void setRowData(int row, Object obj)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: setRowData failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
          }

        res.clear();
        res.add("row", row);
        res.add("rowUserObject", obj);
        this.setValues(res);
       }

    /**
     * Sets the icon associated with the row.
     * @see #addRow
     *
     * @param row the row to address
     * @param icon the image to use as the icon
     */
    public void setRowIcon(int row, Image icon)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
              Bug.test("VTree: setRowIcon failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
          }

        res.clear();
        res.add("column", 0);
        res.add("row", row);
        res.add("cellImage", icon);
        this.setValues(res);
       }


    /**
     * Gets the Level for this row. Root level (iRow == 0) should
     * return 0.
     *
     * @param row the row to address
     * @return the level for the row
     */
    public int getRowLevel(int row)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: getRowLevel failed, row (" + row + ") out of range (0-" + maxrow + ").");
           // -1 marks an out-of-range row. Real levels start at 0.
           return -1;
          }

        return ((Integer) this.getRowValue(row, "rowLevel")).intValue();
       }

    /**
     * Set the column widths of the VTree. Column widths
     * are controlled through the widthValue property
     * as space separated values (Example "50 50 50")
     *
     * @param widthValue the String giving the space-separated widths of the columns
     * @param count the number of columns
     */
    public void setColumnWidths(String widthValue, int count)
       {
        res.clear();
        res.add("columns", count);
        res.add("simpleWidths", widthValue);
        this.setValues(res);
       }

    /**
     * Sets the column widths of the VTree. Column widths
     * are controlled through the widthValue property
     * as space separated values (Example "50 50 50")
     *
     * @param columnVector a Vector of String values indicating the width of the column
     */
    public void setColumnWidths(Vector columnVector)
       {
        // The widths are joined with single spaces and the trailing space is cut off. For example,
        // ["50", "80"] gives "50 80" with a count of 2. An empty vector makes substring(0, -1)
        // throw StringIndexOutOfBoundsException.
        int colCount = columnVector.size();
        StringBuffer sb = new StringBuffer();
        String space = " ";  // separator

        for (int i = 0 ; i < colCount; i++)
          {
           // If Bug.fail returns, the cast on the next line throws ClassCastException for a
           // non-String element.
           if (!(columnVector.elementAt(i) instanceof String))
              Bug.fail("VTree:setColumnWidths String instance expected, failed");
           sb.append((String) columnVector.elementAt(i)).append(space);
          }

        String t = sb.toString();
        setColumnWidths(t.substring(0, t.length() - 1), colCount);
       }

    /**
     * Sets the column widths of the VTree. Column widths
     * are controlled through the widthValue property
     * as space separated values (Example "50 50 50").
     * Because the widthValue parameter does not define the column count,
     * the caller of this method should be sure to call "setTitlesAndWidths"
     * before calling this method.  That way, the count is known from
     * previous result.
     *
     * @param widthValue the String giving the space-separated widths of the columns
     */
    public void setColumnWidths(String widthValue)
       {
        // This sets only the widths. The column count stays whatever an earlier call set.
        res.clear();
        res.add("simpleWidths", widthValue);
        this.setValues(res);
       }

    /**
     * Gets the VSelectPolicy used by the tree indicating the selection mode
     * (how the user select rows)
     *
     * @return the select policy
     */
    public VSelectPolicy getSelectPolicy()
       {
        return selectionPolicy;
       }

    /**
     * Sets the select policy for the VTree.
     * The select policy determines how the user can select rows in the tree.
     * VSelectPolicy.SELECT_PARENT_CHILDREN is passed to M6 as
     * VSelectPolicy.SELECT_MULTIPLE_ROW.
     *
     * @param selectPolicy the selection policy to use
     */
    public void setSelectPolicy(VSelectPolicy selectPolicy)
       {
        selectionPolicy = selectPolicy;

        // s_policy is converted before the remapping below and is used only for the debug output.
        String s_policy = selectPolicy.convertToBaseType();

        if (Bug.DEBUGSELECTION)
          {
           Bug.selection("(VTree) selection policy is " + selectionPolicy.toString());
           Bug.selection("\tconverted type is " + s_policy);
          }

        // The selectionPolicy field keeps the caller's policy, while M6 is given a converted one.
        // selectRow and deselectRow test the field, so the parent and children behaviour of
        // SELECT_PARENT_CHILDREN comes from this class, not from M6. Only these two branches write
        // leaf_selection_only; any other policy leaves its previous value in place.
        if (selectPolicy == VSelectPolicy.SELECT_LEAVES_SINGLE || selectPolicy == VSelectPolicy.SELECT_LEAVES_MULTIPLE)
           {
            leaf_selection_only = true;
           }

        else if (selectPolicy == VSelectPolicy.SELECT_PARENT_CHILDREN)
           {
            // This local reassignment changes only what is sent to M6. The field set above still
            // holds SELECT_PARENT_CHILDREN.
            selectPolicy = VSelectPolicy.SELECT_MULTIPLE_ROW;
            leaf_selection_only = false;
           }

        /* Convert select policy to proper M6 select policy string */
        String lSelectPolicy = selectPolicy.convertToBaseType();

        res.clear();
        res.add("selectionPolicy", lSelectPolicy);
        this.setValues(res);

       }

    /**
     * Returns true if the currently selected set of rows is multiple.
     * This is especially useful in the VSelectResults method <em>setSelection</em>
     * where it is important to know if the user has selected several rows,
     * or several items within one set row.
     *
     * @return whether the current selection is multiple
     */
    public boolean isCurrentSelectionMultiple()
       {
        // Zero or one selected row gives false.
        int[] rows = this.getSelectedRows();

        if (rows.length > 1)
            return true;
        else
            return false;
       }

    /**
     * Returns true if the specified row is a selected row, and false otherwise.
     *
     * @param row the row to check status for
     * @return whether the row is selected
     */

    protected boolean isRowSelected(int row)
       {
        // This is a linear scan of the selected rows on every call. getRowsSelectedChildren calls
        // it once per child, so the cost is children times selected rows.
        int rows[] = this.getSelectedRows();
        if (rows == null)
            return false;

        int i;

        for (i = 0; i < rows.length; i++)
            if (rows[i] == row)
               return true;

        return false;
       }

    /**
     * Returns a Vector of selected children of the specified row. Return
     * null if there are none. Convenience method allowing code to obtain
     * data from the children without having to do expensive searches.
     *
     * @param row the parent row
     * @return the selected children of the row
     */
    protected Vector getRowsSelectedChildren(int row)
       {
        /*
           Get the parents children and check each one for selection.
         */

        int[] kids = getChildren(row);
        int n_kids = kids.length;

        if (n_kids < 1)
           return null;

        Vector v = new Vector();
        boolean foundone = false;

        for (int i = 0; i < n_kids; i++)
          {
           if (isRowSelected(kids[i]))
             {
              foundone = true;
              // The element stored is the value from getRow, not the row index.
              v.addElement(this.getRow(1, kids[i]));  // add the row
             }
          }

        // null, not an empty vector, is returned when nothing is selected and when there are no
        // children.
        if (foundone)
            return v;
        else
            return null;
       }

    /**
     * Returns the index of the parent of the specified row.
     *
     * @param row the child row
     * @return the parent row index
     */

    public int getParent(int row)
       {
        // Rows are searched in index order. The parent is the nearest preceding row whose level is
        // smaller than this row's level. For example, with levels [0, 1, 2, 1], row 3 skips row 2
        // (level 2) and row 1 (level 1) and returns row 0. Row 0, rows past the end, and level-0
        // rows give -1. The cost grows with the distance scanned.
        if (row == 0)
           return -1;

        if (row > this.getLastRowNumber())
           return -1;

        Integer i_rowLevel = (Integer) this.getRowValue(row, "rowLevel");

        boolean found = false;
        int i;

        i = row - 1;

        while (!found && (i >= 0))
          {
           Integer i_cur = (Integer) this.getRowValue(i, "rowLevel");

           if (i_cur.intValue() < i_rowLevel.intValue())
               found = true;
           else
               i--;
          }

        if (found)
            return i;
        else
            return -1;

       }

    /**
     * <b>NOTE</b>: PLEASE TRY TO AVOID USING THIS METHOD. IT IS KNOWN TO
     * BE A SLOW EXECUTING METHOD, AND CONFUSING WHY PASS A LEVEL ARGUMENT
     * SINCE THAT REQUIRES WE KNOW THE LEVEL. BETTER JUST TO USE THE SINGLE
     * ARG FORM.
     * <P>
     * Returns the index of the nearest preceding row that is at the given level.
     * Returns -1 if the row itself is at that level.
     *
     * @param row the child row
     * @param level the level
     * @return the parent
     */

    public int getParent(int row, int level)
       {
        if (row == 0)
           return -1;

        if (row > this.getLastRowNumber())
           return -1;

        // The result is an ancestor only when level is smaller than the row's own level. For a
        // larger level this returns whatever earlier row happens to sit at that level. For
        // example, with levels [0, 1, 2, 1], getParent(3, 0) returns 0.
        Integer myRowLevel = (Integer) this.getRowValue(row, "rowLevel");

        if (myRowLevel.intValue() == level)
            return -1;

        boolean found = false;
        int i;

        i = row - 1;

        while (!found && (i >= 0))
          {
           Integer i_cur = (Integer) this.getRowValue(i, "rowLevel");

           if (i_cur.intValue() == level)
               found = true;
           else
               i--;
          }

        if (found)
            return i;
        else
            return -1;

       }

    /**
     * Returns true if row is beneath possibleParent in the tree hierarchy.
     *
     * @param possibleParent the possible parent
     * @param row the row to check whether it is beneath possible parent
     * @return whether the row is beneath possible parent in the tree hierarchy
     */

    public boolean isRowParentOf(int possibleParent, int row)
       {
        // This walks up one ancestor at a time, and each step is a linear getParent scan. A row is
        // never reported as its own parent, and row 0 always gives false.
        int par = getParent(row);

        while (par != -1)
          {
           if (par == possibleParent)
               return true;
           par = getParent(par);
          }

        return false;
       }

    /**
     * Returns the M6 row indices of the children rows of the specified row.
     * Unlike the <I>getParent</I> methods, this method is very fast.
     *
     * @param row the row to check for children
     * @return the list of rows, if any, for the row children
     */

    public synchronized int[] getChildren(int row)
       {
        int n, i;

        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
              Bug.test("VTree: getChildren failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return new int[0];
           }

        n = this.countRowChildren(row);
        int[] kids = new int[n];

        for (i = 0; i < n; i++)
            kids[i] = (row + i + 1);

        return kids;
       }

    /**
     * Sets the strings to use for the row and column.
     *
     * @param row the row for the strings being set
     * @param col the column index for the strings being set
     * @param strings Vector of String values for use in rows and columns
     */
    public void setStrings(int row, int col, Vector strings)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: setStrings failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
          }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < strings.size(); i++)
          {
           // Every element, including the last, is followed by "|", unlike setTitles, which strips
           // the final one. For example, ["a", "b"] gives "a|b|".
           sb.append(strings.elementAt(i)).append("|");
          }

        String t = sb.toString();
        this.setStrings(1, row, 1, col, t);

       }

    /**
     * Adds a row to the VTree. This is a means of adding a row to a
     * tree control.  Please note that VTree needs special handling for
     * colors, so we do that here.
     * <p>
     * This add row method is different from the other (seemingly similar)
     * add row method in that this one adds data to the row vector, to be
     * displayed in additional columns (if any).
     * In this mode, we expect this method to set the strings on the
     * row added. Strings are stored in the M6 methodology of pipe-delimited
     * strings.
     * <ul>
     * <li>int iAfterRow is the row after which the new row is to be inserted -
     * the new row becomes that rows first child
     * <li>boolean expandable indicates whether or not the row has a child.
     * Expandable rows show the following icon to their left <img src=images/treem.gif> in
     * collapsed mode (folder, for example) and <img src=images/treeo.gif> in expanded
     * mode (open folder, for example).
     * <li>boolean expanded indicates whether or not this node is expanded
     * upon creation (true means the children are being displayed). A row can be marked as expandable, but still
     * display no children at a given time.
     * <li>int level - indicates what level of the tree the row is (level 0 is the highest level)
     * <li>Image, the image associated with the node
     * <li>name of the node (does not have to be unique)
     * </ul>
     *
     * @param iAfterRow the row after which this row is being inserted
     * @param expandable whether or not the added row contains an expandable object
     * @param expanded whether or not the added row is expanded
     * @param level the level of the tree in which the row is 0-based - 0 being the highest
     * @param image the icon for the row (use VGuiGlobals.getImage with name of gif)
     * @param name the displayed name of the row
     * @param items data items to place in columns
     */

    public void addRow(int iAfterRow, boolean expandable, boolean expanded, int level, Image image, String name, Vector items)
       {
        StringBuffer sb = new StringBuffer();
        String s = null;

        // build the | delimited string for this vector of items
        if (items != null)
          {
           for (int i = 0; i < items.size(); i++)
             {
              sb.append(items.elementAt(i)).append("|");
             }

           s = sb.toString();
          }

        addRow(iAfterRow, expandable, expanded, level, image, name);

        setRowToCurrentColor(level);

        // set the strings if appropriate
        if (items != null)
           this.setStrings(1, level, 1, 1, s);

       }

    /**
     * Adds a row to the VTree.
     * <p>
     * Please note that VTree needs special handling for
     * colors, so we do that here.
     * <ul>
     * <li>int iAfterRow is the row after which the new row is to be inserted -
     * the new row becomes that rows first child
     * <li>boolean expandable indicates whether or not the row has a child.
     * Expandable rows show the following icon to their left <img src=images/treem.gif> in
     * collapsed mode (folder, for example) and <img src=images/treeo.gif> in expanded
     * mode (open folder, for example).
     * <li>boolean expanded indicates whether or not this node is expanded
     * upon creation (true means the children are being displayed). A row can be marked as expandable, but still
     * display no children at a given time.
     * <li>int level - indicates what level of the tree the row is (level 0 is the highest level)
     * <li> Image, the image associated with the node
     * <li>name of the node (does not have to be unique)
     * </ul>
     *
     * @param iAfterRow the row after which this row is being inserted
     * @param expandable whether or not the added row contains an expandable object
     * @param expanded whether or not the added row is expanded
     * @param level the level of the tree in which the row is 0-based - 0 being the highest
     * @param image the icon for the row (use VGuiGlobals.getImage with name of gif)
     * @param name the displayed name of the row
     */

    public void addRow(int iAfterRow, boolean expandable, boolean expanded, int level, Image image, String name)
       {
        // Each new row gets its cell background from the current preferences right after
        // insertion.
        super.addRow(iAfterRow, expandable, expanded, level, image, name);
        setRowToCurrentColor(level);
       }

    /**
     * Adds a row whose column strings are joined into a single string,
     * with a | value as a delimiter to break up the items.
     * This add row method is different from the other (seemingly similar)
     * add row method in that this one adds data to
     * the row vector, to be displayed in additional columns (if any).
     * <p>
     * Please note that VTree needs special handling for
     * colors, so we do that here.
     * <ul>
     * <li>int iAfterRow is the row after which the new row is to be inserted -
     * the new row becomes that rows first child
     * <li>boolean myOwnHasChildren indicates whether or not the row has a child.
     * Expandable rows show the following icon to their left <img src=images/treem.gif> in
     * collapsed mode (folder, for example) and <img src=images/treeo.gif> in expanded
     * mode (open folder, for example).
     * <li>name of the node (does not have to be unique)
     * <li>buf consists of the strings for the row's columns
     * </ul>
     *
     * @param iAfterRow the row after which this row is being inserted
     * @param myOwnHasChildren whether or not the added row contains an expandable object
     * @param name the displayed name of the row
     * @param buf the Strings for the row
     */
    public void addRow(int iAfterRow, boolean myOwnHasChildren, String name, Vector buf)
       {
        // Column strings end with a trailing "|", the same as in setStrings.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.size(); i++)
          {
           sb.append(buf.elementAt(i)).append("|");
          }
        String values = null;

        super.addRow(iAfterRow, myOwnHasChildren, name);
        values = sb.toString();

        int last = this.getLastRowNumber();

        setRowToCurrentColor(last);

        this.setStrings(1, last, 1, 1, values);
       }

    /**
     * Deletes a single row and moves any child rows to a higher level.
     * @param row the row to delete
     */
    public void deleteRow(int row)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: deleteRow failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
          }

        deleteRows(1, row, 1);
       }

    /**
     * Deletes the children of a row.
     *
     * @param row the row whose children are deleted
     */
    public void deleteChildrenRows(int row)
       {
        int maxrow = getLastRowNumber();

        if ((row < 0) || (row > maxrow))
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree: deleteChildrenRow failed, row (" + row + ") out of range (0-" + maxrow + ").");
           return;
          }

        // This uses the same contiguity as getChildren: it deletes countRowChildren(row) rows
        // starting at row + 1. A count of 0 deletes nothing.
        deleteRows(1, row + 1, this.countRowChildren(row));
       }

    /**
     * Sets the table titles in the VTree. If multiple columns are to be used,
     * titles are used in the cells of headerVector.
     *
     * @param headerVector A Vector of String values for the header
     */
    public void setTitles(Vector headerVector)
       {
        int colCount = headerVector.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0 ; i < colCount; i++)
          {
           if (!(headerVector.elementAt(i) instanceof String))
              Bug.fail("VTree: setTitles String instance expected, failed");
           sb.append((String) headerVector.elementAt(i)).append("|");
          }

        // The trailing "|" is removed. For example, ["Name", "Size"] gives "Name|Size". An empty
        // vector throws StringIndexOutOfBoundsException at the substring.
        String t = sb.toString();
        setTitles(t.substring(0, t.length() - 1));
       }

    /** Sets the titles in the VTree. The titles are set via a <strong>| </strong>
     * delimited string containing the titles.
     * @param t A String for the title values
     */
    public void setTitles(String t)
       {
        res.clear();
        res.add("simpleHeadings", t);
        this.setValues(res);
       }

    /**
     * Sets the title values in the VTree. The titles are set via a <strong>| </strong>
     * delimited string containing the titles. Unlike <em>setTitles</em>, this method allows
     * you to pass pairs of values - the name for the header as well as the width of the column.
     *
     * @param v NVPairVector consisting of name and width pairs for the heading
     */
    public void setTitlesAndWidths(NVPairVector v)
       {
        NVPair p;

        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();

        // A null vector returns early. A non-null empty vector throws at the substring calls
        // below.
        if (v == null)
          {
           if (Bug.DEBUGTEST)
               Bug.test("VTree(setTitlesAndWidths):: setTitlesAndWidths:  vector is null");
           return;
          }

        for (int i = 0; i < v.size(); i++)
          {
           p = v.elementAt(i);
           sb1.append(p.name).append("|");
           sb2.append(p.value).append(" ");
          }

        /* we set column widths here */

        String t = sb2.toString();
        // Widths go first, so the column count is set before the headings are applied. For
        // example, (Name, 100) and (Size, 60) give widths "100 60" with count 2, and titles
        // "Name|Size".
        setColumnWidths(t.substring(0, t.length() - 1), v.size());

        t = sb1.toString();
        setTitles(t.substring(0, t.length() - 1));

       }

    // mouse events
    /**
     * Overridden from Component
     * <P>
     * Mouse down support. Users of VTree can get the
     * mouse down and use this to bring up a context
     * menu or other action.
     */
    public void processMouseEvent(MouseEvent evt)
       {
        // Component Blocker
        if ((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK && evt.getID() == MouseEvent.MOUSE_PRESSED)
          {
           mouse3Down(evt);
           evt.consume();
           return; // don't pass along the whole
           }
        // End Component Blocker
        super.processMouseEvent(evt);
       }

    /**
     * Mouse click support. Button-ignorant.
     */
    public void mouseClicked(MouseEvent e)
       {
       }

    /**
     * Mouse entered support
     */
    public void mouseEntered(MouseEvent e)
       {
       }

    /**
     * Mouse exited support
     */
    public void mouseExited(MouseEvent e)
       {
       }

    /**
     * Mouse down support. VTool views may
     * override any particular mouse down method so
     * must support mouse down (not to mention popup
     * menus and drag and drop).
     * Filter the button and call the appropriate call.
     *
     */
    public void mousePressed(MouseEvent e)
       {
        // Button 3 is tested before button 2. Any other press, including one with no button mask,
        // goes to mouse1Down.
        if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
          {
           mouse3Down(e);
           return;
          }
        else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) == InputEvent.BUTTON2_MASK)
          {
           mouse2Down(e);
           return;
          }

        mouse1Down(e);
       }

    /**
     * Mouse button release support.
     */
    public void mouseReleased(MouseEvent e)
       {
       }

    /**
     * Mouse button down action support.
     * VTool Views that handle tree and grid
     * like objects may override this method.
     *
     * @param MouseEvent which represents state of mouse at the point of event
     */
    public void mouse1Down(MouseEvent e)
       {
       }

    /**
     * Mouse button middle down action support.
     * VTool Views that handle tree and grid
     * like objects may override this method.
     *
     * @param MouseEvent which represents state of mouse at the point of event
     */
    public void mouse2Down(MouseEvent e)
       {
       }

    /**
     * Mouse button right down action support.
     * VTool Views that handle tree and grid
     * like objects may override this method.
     *
     * @param MouseEvent evt the object that describes the point in space where the mouse was clicked
     */
    public void mouse3Down(MouseEvent evt)
       {
        // DEFAULT IS NOT TO PROCESS. Do nothing.
       }

    /**
     * Handles the selection of a row. With SELECT_PARENT_CHILDREN the
     * children of the row are selected too; with the leaves-only policies
     * a selected non-leaf row is deselected again.
     *
     */
    public void selectRow(MlTreeEvent evt)
       {
        int row = evt.row;

        if (this.selectionPolicy == VSelectPolicy.SELECT_PARENT_CHILDREN)
           {
            // OK lets select children as  needed
            int children[] = this.getChildren(row);

            for (int i = 0; i < children.length; i++)
              {
               // The child indices come from the same row + i + 1 rule as getChildren.
               this.selectRow(row + i + 1, true);
              }
           }

        else if (this.selectionPolicy == vrts.gui.util.VSelectPolicy.SELECT_LEAVES_MULTIPLE || this.selectionPolicy == vrts.gui.util.VSelectPolicy.SELECT_LEAVES_SINGLE)
           {
            // leaves only special handling for parent selection
            if (!isRowLeaf(row))
                this.deselectRow(row, false);
           }
       }

    /**
     * Supports the deselection of a row.
     * With SELECT_PARENT_CHILDREN, deselecting a row also deselects
     * its parent one level up.
     */

    public void deselectRow(MlTreeEvent evt)
       {
        int row;
        int parent_row;
        int lvl;

        if (this.selectionPolicy == VSelectPolicy.SELECT_PARENT_CHILDREN)
           {
            row = evt.row;

            // deselect the parent one level up
            lvl = getRowLevel(row);
            // The parent is looked up by exact level (lvl - 1), not with the single-argument
            // getParent.
            parent_row = getParent(row, lvl - 1);

            this.deselectRow(parent_row, true);
           }

       }

    /**
     * Handles collapsing of a row.
     */
    public synchronized void collapseRow(MlTreeEvent evt)
       {
       }

    /**
     * Expand a row
     */
    public synchronized void expandRow(MlTreeEvent evt)
       {
       }

    /**
     * Tree Listener Event handler.
     */
    public void onTreeEvent(MlTreeEvent e)
       {
        // event types: 5016 select row, 5005 deselect row, 5020 expand row, 5019 collapse row
        if (e.getSource() == this && ((MlGridEvent) e).getType() == 5016)
          {
           selectRow(e);
           return;
          }

        if (e.getSource() == this && ((MlGridEvent) e).getType() == 5005)
          {
           deselectRow(e);
           return;
          }

        else if (e.getSource() == this && ((MlGridEvent) e).getType() == 5020)
          {
           expandRow(e);
           return;
          }

        else if (e.getSource() == this && ((MlGridEvent) e).getType() == 5019)
          {
           collapseRow(e);
           return;
          }

       }

    /**
     * Overridden from MLGrid.
     * <p>
     * Synchronized override of the Java container method; also resets
     * the cursor of the parent frame.
     * <p>
     * @see Container
     */
    public synchronized void doLayout()
       {
        // doLayout shares this instance's monitor with getChildren, expandRow and collapseRow.
        if (Bug.DEBUGTHREAD) Bug.thread("VTree:: doLayout");

        // look up frames cursor and set to default
        // if its set to MOVE_CURSOR

        VFrame vf = VGuiUtil.getVFrameParent(this);

        // A MOVE_CURSOR left on the parent frame is reset to the default cursor before layout.
        if (vf != null && vf.getCursor() != null && vf.getCursor().getType() == Cursor.MOVE_CURSOR)
           {
            vf.setCursor(VGuiGlobals.defaultCursor);

           }
        super.doLayout();
       }

    /**
     * Provides preferred size.
     */
    public Dimension getPreferredSize()
       {
        // This reports whatever size the tree already has, so a tree that was never sized reports
        // 0 x 0.
        return getSize();
       }

    /**
     * Provides smallest size. Same as preferred.
     */
    public Dimension getMinimumSize()
       {
        return getSize();
       }

    /**
     * Sets current background color on the row
     */
    private void setRowToCurrentColor(int row)
       {
        // This reads the preference store on every call rather than the cellBackground field.
        // SELECT_NONE rows get the plain background; every other policy gets explorerBackground.
        Color treebg = vup.getColorPreference("background");
        Color explorerbg = vup.getColorPreference("explorerBackground");

        res.clear();
        res.add("rowType", "CONTENT");
        res.add("row", row);
        if (selectionPolicy == VSelectPolicy.SELECT_NONE)
           {
            res.add("cellBackground", treebg);
           }
        else
           {
            res.add("cellBackground", explorerbg);
           }
        this.setValues(res);
       }

    /**
     * Obtain current color preferences and
     * set cells background colors via code rather than
     * resources.
     */
    public void updateColor()
       {

        // The header uses the plain background. Content cells use explorerBackground unless the
        // policy is SELECT_NONE.
        Color dtLevel0Color = vup.getColorPreference("background");
        Color dtLevel1Color = vup.getColorPreference("explorerBackground");
        Color fore = vup.getColorPreference("foreground");

        setBackground(dtLevel0Color);
        res.clear();
        res.add("connectingLineColor", vup.getColorPreference("connectingLineColor"));
        if (selectionPolicy == VSelectPolicy.SELECT_NONE)
           {
            res.add("cellBackground", dtLevel0Color);
           }
        else
           {
            res.add("cellBackground", dtLevel1Color);
           }

        res.add("selectBackground", vup.getColorPreference("selectionColor"));
        res.add("selectForeground", vup.getColorPreference("selectionForegroundColor"));
        res.add("cellForeground", fore);
        res.add("blankBackground", dtLevel1Color);
        this.setValues(res);
        // Each batch is applied twice. The second call carries rowDefaults in addition to the same
        // entries.
        res.add("rowDefaults", true);

        this.setValues(res);
        res.clear(); // clear out reusable resources

        // header color
        res.add("rowType", "HEADING");
        res.add("cellBackground", dtLevel0Color);
        res.add("cellForeground", fore);
        this.setValues(res);
        // end
        res.add("rowDefaults", true);
        this.setValues(res);

        // footer color
        if (this.getFooterRows() > 0)
          {
           res.clear();
           res.add("rowType", "FOOTER");
           res.add("cellBackground", dtLevel0Color);
           res.add("cellForeground", fore);
           this.setValues(res);
           // end
           res.add("rowDefaults", true);
           this.setValues(res);
          }

        // validate makes the new colours take effect in the layout.
        validate();
       }

    /**
     * Update font attributes for resources from default. Creates the effect
     * of uniform font preference throughout the window.
     */

    public void updateFont()
       {
        res.clear();
        res.add("cellFont", vup.getFontPreference("userFont"));
        this.setValues(res);

        // The font is applied a second time with cellDefaults added.
        res.add("cellDefaults", true);
        this.setValues(res);

        res.clear(); // clear out reusable resources

        // headers
        res.add("rowType", "HEADING");
        res.add("cellFont", vup.getFontPreference("gridHeadingFont"));
        this.setValues(res);
        // end

        // footers
        if (this.getFooterRows() > 0)
          {
           res.clear();
           res.add("rowType", "FOOTER");
           // This is the same systemFont preference that initDefaultFonts stores as the footer
           // font.
           res.add("cellFont", vup.getFontPreference("systemFont"));
           this.setValues(res);
           // end
          }

        validate();
       }

    public void updateUnits()
       {
       }

    /**
     * Override of finalize in Object
     *
     */
    protected void finalize()
       {
        if (Bug.DEBUGFINALIZE) Bug.finalize("Finalize: " + this.getClass().getName());

        // This removes the two self-registrations added by the constructors. It runs only if the
        // tree is finalized.
        removeMlTreeListener(this);
        removeMouseListener(this);
       }
   }
