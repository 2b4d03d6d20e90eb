/*
 * Wraps an MlGrid so callers can set titles, column widths, colours, cell text and per-row,
 * per-column or per-cell user objects through typed methods. Each setter clears the shared
 * MlResources object res, fills it with named resources and passes it to setValues, while getters
 * read single resources back with getValue, getRowValue, getColumnValue or getCellValue. Row and
 * column arguments are first checked against the current counts, and an out-of-range call does
 * nothing beyond an optional Bug.test message. The grid listens to its own grid and mouse events
 * and routes them to empty hook methods. When a column is resized, it updates its stored list of
 * width strings. AWT event processing runs inside the VUpdateLock monitor, then the tree lock.
 */
package vrts.gui.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridListener;
import mlsoft.mct.MlResources;

import unnamed.Ml31Key;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUpdateLock;
import vrts.util.Bug;
import vrts.util.NVPair;
import vrts.util.NVPairVector;

public class VUpdateGrid extends MlGrid implements MlGridListener, MouseListener {
    /**
     * Scratch resource list shared by the setters; each one clears it before adding its own
     * entries, so nothing from an earlier call is resent with the next setValues.
     */
    protected MlResources res = new MlResources();
    private int width;
    private int gridHeight;
    private int numColumns;
    /**
     * Width strings last applied through setColumnWidths(Vector) or setTitlesAndWidths;
     * onGridEvent rewrites single entries on resize and re-applies the whole list when the event's
     * column is 0.
     */
    private Vector columnWidths;

    public VUpdateGrid() {
        enable(new Ml31Key());
        // replace the grid's default scrollbars with VGridScrollbar instances
        remove(super._hsb);
        remove(super._vsb);
        super._hsb = null;
        super._vsb = null;
        super._hsb = new VGridScrollbar(this, 0, 0, 50, 0, 100);
        super._vsb = new VGridScrollbar(this, 1, 0, 50, 0, 100);
        add(super._hsb);
        add(super._vsb);
        super._hsb.setVisible(true);
        super._vsb.setVisible(true);
        // The grid's own _handler is registered on the new bars, because freshly created
        // scrollbars carry no listeners.
        super._hsb.addAdjustmentListener(super._handler);
        super._vsb.addAdjustmentListener(super._handler);
        // The grid listens to itself: its grid events arrive in onGridEvent and its mouse events
        // in mousePressed and mouseReleased.
        addMlGridListener(this);
        addMouseListener(this);
        enableEvents(16L);
        setImmediateDraw(false);
    }

    /**
     * The target index goes straight to MlGrid through the scrollRow resource, with no range check
     * here; scrollColumnTo works the same way.
     */
    public void scrollRowTo(int newRow) {
        res.clear();
        res.add("scrollRow", newRow);
        setValues(res);
    }

    public void scrollColumnTo(int newColumn) {
        res.clear();
        res.add("scrollColumn", newColumn);
        setValues(res);
    }

    /**
     * The count getters unbox the Integer that MlGrid returns for the named resource.
     */
    public int getNumRows() {
        return (Integer) getValue("rows");
    }

    public int getNumHeadingRows() {
        return (Integer) getValue("headingRows");
    }

    public int getNumFooterRows() {
        return (Integer) getValue("footerRows");
    }

    public int getNumColumns() {
        return (Integer) getValue("columns");
    }

    public int getNumHeadingColumns() {
        return (Integer) getValue("headingColumns");
    }

    public int getNumFooterColumns() {
        return (Integer) getValue("footerColumns");
    }

    /**
     * Index of the last row; with zero rows this is -1, so every range check of the form row >= 0
     * && row <= getLastRowNumber() fails.
     */
    public int getLastRowNumber() {
        return getNumRows() - 1;
    }

    public int getLastColumnNumber() {
        return getNumColumns() - 1;
    }

    /**
     * Sets the column count and the space-separated width list in one setValues call, then sends
     * an empty resource list.
     */
    public synchronized void setColumnWidths(String columnWidthsStr, int numberColumns) {
        res.clear();
        res.add("columns", numberColumns);
        res.add("simpleWidths", columnWidthsStr);
        setValues(res);
        res.clear();
        setValues(res);
    }

    public synchronized void setColumnWidth(int col, int width) {
        res.clear();
        res.add("column", col);
        res.add("columnWidth", width);
        setValues(res);
    }

    /**
     * Joins the string elements with single spaces and drops the final space, so {"10", "20p"}
     * becomes "10 20p" with a count of 2. A non-String element is reported through Bug.fail before
     * the cast is tried. The vector itself is stored in columnWidths, so later resize updates
     * write into the caller's vector.
     */
    public void setColumnWidths(Vector columnWidths) {
        if (columnWidths == null) {
            if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid(setColumnWidths):: incoming vector is null");
            }
            return;
        }
        int maxColumns = columnWidths.size();
        StringBuffer tempStr = new StringBuffer();
        for (int i = 0; i < maxColumns; i++) {
            if (!(columnWidths.elementAt(i) instanceof String)) {
                Bug.fail("VUpdateGrid:setColumnWidths String instance expectec, failed");
            }
            tempStr = tempStr.append((String) columnWidths.elementAt(i)).append(" ");
        }
        String str = tempStr.toString();
        setColumnWidths(str.substring(0, str.length() - 1), maxColumns);
        numColumns = maxColumns;
        this.columnWidths = columnWidths;
    }

    /**
     * Unlike the two-argument form, this sends only simpleWidths and leaves the column count as it
     * is.
     */
    protected synchronized void setColumnWidths(String columnWidthsStr) {
        res.clear();
        res.add("simpleWidths", columnWidthsStr);
        setValues(res);
    }

    /**
     * Builds two strings in one pass: names joined by '|' for the headings and values joined by
     * spaces for the widths. Pairs (Host, 10) and (State, 8p) give "Host|State" and "10 8p" with 2
     * columns. Widths are applied before titles, and a new vector of the values replaces
     * columnWidths.
     */
    public synchronized void setTitlesAndWidths(NVPairVector namesAndWidths) {
        if (namesAndWidths == null) {
            if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid(setTitlesAndWidths):: vector is null");
            }
            return;
        } else if (namesAndWidths.size() == 0) {
            if (Bug.DEBUGTEST) {
                Bug.test("VxUpdateGrid(setTitlesAndWidths):: vector is empty");
            }
            return;
        }
        StringBuffer titlesStr = new StringBuffer();
        StringBuffer widthsStr = new StringBuffer();
        int maxColumns = namesAndWidths.size();
        Vector mColumnWidths = new Vector(maxColumns);
        for (int i = 0; i < maxColumns; i++) {
            NVPair nvobj = namesAndWidths.elementAt(i);
            titlesStr = titlesStr.append(nvobj.name).append("|");
            widthsStr = widthsStr.append(nvobj.value).append(" ");
            mColumnWidths.addElement(nvobj.value);
        }
        String str = widthsStr.toString();
        setColumnWidths(str.substring(0, str.length() - 1), maxColumns);
        str = titlesStr.toString();
        setTitles(str.substring(0, str.length() - 1));
        numColumns = maxColumns;
        columnWidths = mColumnWidths;
    }

    /**
     * Joins the titles with '|' and removes the last separator, so {"Name", "Size"} becomes
     * "Name|Size"; non-String elements are reported through Bug.fail.
     */
    public void setTitles(Vector titles) {
        int max_cols = titles.size();
        StringBuffer tempStr = new StringBuffer();
        for (int i = 0; i < max_cols; i++) {
            if (!(titles.elementAt(i) instanceof String)) {
                Bug.fail("VUpdateGrid:setTitles String instance expected, failed");
            }
            tempStr = tempStr.append((String) titles.elementAt(i)).append("|");
        }
        String str = tempStr.toString();
        setTitles(str.substring(0, str.length() - 1));
    }

    /**
     * The string is passed to the simpleHeadings resource unchanged; the other title methods here
     * build it with '|' between headings.
     */
    public synchronized void setTitles(String titles) {
        res.clear();
        res.add("simpleHeadings", titles);
        setValues(res);
    }

    /**
     * Colours a whole row by sending row and cellBackground together; a row outside
     * 0..getLastRowNumber() is ignored.
     */
    public synchronized void setRowBackgroundColor(int row, Color cellbg) {
        if (row >= 0 && row <= getLastRowNumber()) {
            res.clear();
            res.add("row", row);
            res.add("cellBackground", cellbg);
            setValues(res);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: setRowBackgroundColor failed, row number out of range");
        }
    }

    public synchronized void setRowForegroundColor(int row, Color cellfg) {
        if (row >= 0 && row <= getLastRowNumber()) {
            res.clear();
            res.add("row", row);
            res.add("cellForeground", cellfg);
            setValues(res);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: setRowForegroundColor failed, row number out of range");
        }
    }

    /**
     * Sends one setValues per entry, applying entry i to the content-row defaults of column i + 1.
     * ALIGNMENT_LEFT adds a left margin of 2 except for the first entry, and ALIGNMENT_RIGHT adds
     * a right margin of 2. For example, {"ALIGNMENT_LEFT", "ALIGNMENT_RIGHT"} sets column 1 to
     * left with no margin and column 2 to right with margin 2.
     */
    public synchronized void setAlignment(Vector alignmentVec) {
        if (alignmentVec == null) {
            return;
        }
        int max_cells = alignmentVec.size();
        for (int i = 0; i < max_cells; i++) {
            res.clear();
            res.add("cellDefaults", true);
            res.add("rowType", "CONTENT");
            res.add("column", i + 1);
            String tempStr = (String) alignmentVec.elementAt(i);
            if (tempStr.equals("ALIGNMENT_LEFT") && i != 0) {
                res.add("cellLeftMargin", 2);
            } else if (tempStr.equals("ALIGNMENT_RIGHT")) {
                res.add("cellRightMargin", 2);
            }
            res.add("cellAlignment", tempStr);
            setValues(res);
        }
    }

    public void freezeLayout(boolean freeze) {
        res.clear();
        res.add("layoutFrozen", freeze);
        setValues(res);
    }

    /**
     * Returns the rowUserObject stored by setRowData, or null for a row outside the range.
     */
    public Object getRowData(int row) {
        if (row >= 0 && row <= getLastRowNumber()) {
            return getRowValue(row, "rowUserObject");
        } else {
            if (Bug.DEBUGTEST) {
                Bug.test(new StringBuffer("VUpdateGrid: getRowData failed, row (").append(row).append(") number out of range").toString());
            }
            return null;
        }
    }

    public synchronized void setRowData(int row, Object aObj) {
        if (row >= 0 && row <= getLastRowNumber()) {
            res.clear();
            res.add("row", row);
            res.add("rowUserObject", aObj);
            setValues(res);
        } else if (Bug.DEBUGTEST) {
            Bug.test(new StringBuffer("VUpdateGrid: setRowData failed, row number ").append(row).append(" out of range").toString());
        }
    }

    /**
     * Removes one row at the given index through MlGrid.deleteRows.
     */
    public synchronized void deleteRow(int row) {
        if (row >= 0 && row <= getLastRowNumber()) {
            super.deleteRows(1, row, 1);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: deleteRow failed, row out of range.");
        }
    }

    /**
     * Only the starting row is range-checked; rows_removed is passed on as given.
     */
    public synchronized void deleteRow(int row, int rows_removed) {
        if (row >= 0 && row <= getLastRowNumber()) {
            super.deleteRows(1, row, rows_removed);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: deleteRow failed, row out of range.");
        }
    }

    /**
     * Unlike setTitles, this keeps the trailing '|': {"a", "b"} gives "a|b|".
     */
    protected StringBuffer vectorToString(Vector vec) {
        StringBuffer sb = new StringBuffer();
        int max_elements = vec.size();
        for (int i = 0; i < max_elements; i++) {
            sb.append((String) vec.elementAt(i)).append("|");
        }
        return sb;
    }

    /**
     * There is no range check here, and the cellString resource is cast straight to String.
     */
    public synchronized String getCellContent(int row, int col) {
        return (String) getCellValue(row, col, "cellString");
    }

    /**
     * The row is checked before the column, so a call with both out of range reports only the row.
     */
    public synchronized void setCellContent(int row, int col, String content) {
        if (row >= 0 && row <= getLastRowNumber()) {
            if (col >= 0 && col <= getLastColumnNumber()) {
                res.clear();
                res.add("row", row);
                res.add("column", col);
                res.add("cellString", content);
                setValues(res);
            } else if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid: setCellString failed, column number out of range");
            }
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: setCellString failed, row number out of range");
        }
    }

    /**
     * Turns one cell into an image cell and sets its image in the same call, without a range
     * check.
     */
    public synchronized void setIconCell(Image icon, int row, int col) {
        res.clear();
        res.add("row", row);
        res.add("column", col);
        res.add("cellType", "IMAGE_CELL");
        res.add("cellImage", icon);
        setValues(res);
    }

    /**
     * Same as setIconCell, with columnType HEADING added to the resources.
     */
    public synchronized void setHeaderIconCell(Image icon, int row, int col) {
        res.clear();
        res.add("columnType", "HEADING");
        res.add("row", row);
        res.add("column", col);
        res.add("cellType", "IMAGE_CELL");
        res.add("cellImage", icon);
        setValues(res);
    }

    public void setCellEditable(int row, int col, boolean edit) {
        res.clear();
        res.add("row", row);
        res.add("column", col);
        res.add("cellEditable", edit);
        setValues(res);
    }

    /**
     * Unboxes the Boolean cellEditable resource of that cell.
     */
    public boolean isCellEditable(int row, int col) {
        return (Boolean) getCellValue(row, col, "cellEditable");
    }

    /**
     * Returns null when the row or column is out of range, checking the row first.
     */
    public synchronized Object getCellData(int row, int col) {
        if (row >= 0 && row <= getLastRowNumber()) {
            if (col >= 0 && col <= getLastColumnNumber()) {
                return getCellValue(row, col, "cellUserObject");
            } else {
                if (Bug.DEBUGTEST) {
                    Bug.test("VUpdateGrid: getCellData failed, column number out of range");
                }
                return null;
            }
        } else {
            if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid: getCellData failed, row number out of range");
            }
            return null;
        }
    }

    public synchronized void setCellData(int row, int col, Object aObj) {
        if (row >= 0 && row <= getLastRowNumber()) {
            if (col >= 0 && col <= getLastColumnNumber()) {
                res.clear();
                res.add("row", row);
                res.add("column", col);
                res.add("cellUserObject", aObj);
                setValues(res);
            } else if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid: setCellData failed, column number out of range");
            }
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: setCellData failed, row number out of range");
        }
    }

    /**
     * The upper bound is read once so the debug message can show the valid range, e.g. "column
     * number (7) out of range (0,4)" for a five-column grid.
     */
    public synchronized void setColumnData(int col, Object aObj) {
        int maxColumns = getLastColumnNumber();
        if (col >= 0 && col <= maxColumns) {
            res.clear();
            res.add("column", col);
            res.add("columnUserObject", aObj);
            setValues(res);
        } else if (Bug.DEBUGTEST) {
            Bug.test(new StringBuffer("VUpdateGrid: setColumnData failed, column number (").append(col).append(") out of range (0,").append(maxColumns).append(")").toString());
        }
    }

    public Object getColumnData(int col) {
        if (col >= 0 && col <= getLastColumnNumber()) {
            return getColumnValue(col, "columnUserObject");
        } else {
            if (Bug.DEBUGTEST) {
                Bug.test("VUpdateGrid: getColumnData failed, column number out of range.");
            }
            return null;
        }
    }

    public synchronized void deleteColumn(int col) {
        if (col >= 0 && col <= getLastColumnNumber()) {
            super.deleteColumns(1, col, 1);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: deleteColumn failed, col out of range.");
        }
    }

    /**
     * Only the starting column is range-checked; cols_removed is passed on as given.
     */
    public synchronized void deleteColumn(int col, int cols_removed) {
        if (col >= 0 && col <= getLastColumnNumber()) {
            super.deleteColumns(1, col, cols_removed);
        } else if (Bug.DEBUGTEST) {
            Bug.test("VUpdateGrid: deleteColumn failed, col out of range.");
        }
    }

    /**
     * res is not cleared between the two setValues calls, so the second call resends column and
     * cellEditable with cellDefaults true added.
     */
    public synchronized void setColumnEditable(int column, boolean edit) {
        res.clear();
        res.add("column", column);
        res.add("cellEditable", edit);
        setValues(res);
        res.add("cellDefaults", true);
        setValues(res);
    }

    /**
     * Same two-step pattern as setColumnEditable, applied to cellType IMAGE_CELL.
     */
    public synchronized void setIconColumn(int column) {
        res.clear();
        res.add("column", column);
        res.add("cellType", "IMAGE_CELL");
        setValues(res);
        res.add("cellDefaults", true);
        setValues(res);
    }

    /**
     * Empty hook called from onGridEvent, as are the other select, deselect, scroll and edit hooks
     * below; a subclass overrides the ones it needs.
     */
    public synchronized void selectRowHeaderCell(MlGridEvent aObj) {
    }

    public synchronized void selectColumnHeaderCell(MlGridEvent aObj) {
    }

    public synchronized void selectCell(MlGridEvent aObj) {
    }

    public synchronized void selectRowFooterCell(MlGridEvent aObj) {
    }

    public synchronized void selectColumnFooterCell(MlGridEvent aObj) {
    }

    public synchronized void deselectRow(MlGridEvent aObj) {
    }

    public synchronized void selectGridRow(MlGridEvent aObj) {
    }

    public synchronized void selectActivated(MlGridEvent aObj) {
    }

    public synchronized void scrollRow(MlGridEvent aObj) {
    }

    public synchronized void editEventBegin(MlGridEvent aObj) {
    }

    public synchronized void editEventComplete(MlGridEvent aObj) {
    }

    public synchronized void editEventCancel(MlGridEvent aObj) {
    }

    /**
     * Takes VUpdateLock first and the AWT tree lock second; the other process*Event overrides use
     * the same order.
     */
    public void processMouseEvent(MouseEvent evt) {
        synchronized (VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                // a right-button press is handled here and not passed on to the grid
                if ((evt.getModifiers() & 4) == InputEvent.BUTTON3_MASK && evt.getID() == 501) {
                    // The hook runs before the press is consumed, and the method returns without
                    // calling the superclass for this event.
                    mouse3Down(evt);
                    evt.consume();
                    return;
                }
                super.processMouseEvent(evt);
            }
        }
    }

    /**
     * Only events whose source is this grid are handled, and each event type is routed to one
     * hook. For the first type, rowType 1 with columnType 1 goes to selectCell. Otherwise rowType
     * 0 or 2 is tested before columnType 0 or 2, so rowType 0 with columnType 0 reaches
     * selectRowHeaderCell.
     */
    public synchronized void onGridEvent(MlGridEvent evt) {
        int row;
        int col;
        Object source = evt.getSource();
        if (source == this && evt.getType() == 5014) {
            row = evt.rowType;
            col = evt.columnType;
            if (row == 1 && col == 1) {
                selectCell(evt);
            } else if (row == 0) {
                selectRowHeaderCell(evt);
            } else if (row == 2) {
                selectRowFooterCell(evt);
            } else if (col == 0) {
                selectColumnHeaderCell(evt);
            } else if (col == 2) {
                selectColumnFooterCell(evt);
            }
        } else if (source == this && evt.getType() == 5005) {
            deselectRow(evt);
        } else if (source == this && evt.getType() == 5016) {
            selectGridRow(evt);
        } else if (source == this && evt.getType() == 5017) {
            selectActivated(evt);
        } else if (source == this && evt.getType() == 5012) {
            scrollRow(evt);
        } else if (source == this && evt.getType() == 5011) {
            // a column was resized: remember its new width in pixels
            if (evt.column == 0) {
                // Column 0 re-applies the whole stored width list; setColumnWidths(Vector) returns
                // at once if none is stored.
                setColumnWidths(columnWidths);
            } else if (columnWidths != null) {
                // Other columns store the new width with a "p" suffix at index column - 1:
                // resizing column 3 to 120 puts "120p" into element 2.
                Integer newWidth = (Integer) getColumnValue(evt.column, "columnWidth");
                String str = new StringBuffer(String.valueOf(newWidth.toString())).append("p").toString();
                columnWidths.setElementAt(str, evt.column - 1);
            }
        } else if (source == this && evt.getType() == 5006) {
            editEventBegin(evt);
        } else if (source == this && evt.getType() == 5008) {
            editEventComplete(evt);
        } else if (source == this && evt.getType() == 5007) {
            editEventCancel(evt);
        }
    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    /**
     * Empty per-button hooks for subclasses; mouse3Down is also called directly from
     * processMouseEvent.
     */
    protected void mouse1Down(MouseEvent event) {
    }

    protected void mouse2Down(MouseEvent event) {
    }

    protected void mouse3Down(MouseEvent event) {
    }

    /**
     * The button-3 bit is tested first, then the button-2 bit, and any other press, including the
     * left button, goes to mouse1Down. Button-3 presses are consumed before their hook runs.
     */
    public void mousePressed(MouseEvent event) {
        if ((event.getModifiers() & 4) == InputEvent.BUTTON3_MASK) {
            event.consume();
            mouse3Down(event);
        } else if ((event.getModifiers() & 8) == InputEvent.BUTTON2_MASK) {
            mouse2Down(event);
        } else {
            mouse1Down(event);
        }
    }

    protected void mouse1Up(MouseEvent event) {
    }

    protected void mouse2Up(MouseEvent event) {
    }

    protected void mouse3Up(MouseEvent event) {
    }

    /**
     * Uses the same button tests as mousePressed and calls the matching release hook without
     * consuming the event.
     */
    public void mouseReleased(MouseEvent event) {
        if ((event.getModifiers() & 4) == InputEvent.BUTTON3_MASK) {
            mouse3Up(event);
        } else if ((event.getModifiers() & 8) == InputEvent.BUTTON2_MASK) {
            mouse2Up(event);
        } else {
            mouse1Up(event);
        }
    }

    /**
     * Holds VUpdateLock, then the tree lock, while the superclass handles the event, matching
     * processMouseEvent.
     */
    public void processFocusEvent(FocusEvent fe) {
        synchronized (VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                super.processFocusEvent(fe);
            }
        }
    }

    public void processComponentEvent(ComponentEvent ce) {
        synchronized (VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                super.processComponentEvent(ce);
            }
        }
    }

    public void processKeyEvent(KeyEvent ke) {
        synchronized (VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                super.processKeyEvent(ke);
            }
        }
    }

    public void processMouseMotionEvent(MouseEvent mme) {
        synchronized (VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                super.processMouseMotionEvent(mme);
            }
        }
    }

    /**
     * currentCursor is the cursor last applied by setWaitCursor; origCursor is the one it restores
     * when the wait state ends.
     */
    Cursor currentCursor = VGuiGlobals.defaultCursor;
    Cursor origCursor = VGuiGlobals.defaultCursor;

    /**
     * true shows VGuiGlobals.waitCursor; false restores origCursor, or the default cursor if
     * origCursor is null.
     */
    public void setWaitCursor(boolean stat) {
        if (stat) {
            currentCursor = VGuiGlobals.waitCursor;
        } else if (origCursor != null) {
            currentCursor = origCursor;
        } else {
            currentCursor = VGuiGlobals.defaultCursor;
        }
        setCursor(currentCursor);
    }

    public void doLayout() {
        if (Bug.DEBUGTHREAD) {
            Bug.thread("VUpdateGrid:: doLayout");
        }
        VFrame vFr = VGuiUtil.getVFrameParent(this);
        // A frame still showing the move cursor is reset to the default cursor
        // whenever this grid lays out.
        if (vFr != null && vFr.getCursor() != null && vFr.getCursor().getType() == Cursor.MOVE_CURSOR) {
            vFr.setCursor(VGuiGlobals.defaultCursor);
        }
        super.doLayout();
    }

    /**
     * Minimum and preferred sizes both return the current size, so a layout manager that honours
     * these hints keeps the grid at whatever size was set.
     */
    public Dimension getMinimumSize() {
        return getSize();
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    /**
     * Removes the two listeners the constructor registered on this grid.
     */
    protected void finalize() throws Throwable {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize(new StringBuffer("Finalize: ").append(getClass().getName()).toString());
        }
        removeMlGridListener(this);
        removeMouseListener(this);
    }
}
