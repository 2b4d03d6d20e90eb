/*
 * Rows are kept per type as MlGridRow lists, and each row's cell list runs across all three column
 * types in whole-grid order (abs), so inserting or removing a column touches every row. Mutating
 * methods end by calling changed, which bumps modCount and, for structural changes, marks the
 * shown list dirty. Unless the layout is frozen, changed queues at most one layoutBars and repaint
 * on the event thread. Geometry is worked out again by geo wherever it is needed; only fitted
 * column widths are cached, until modCount moves on. Input handlers collect MlGridEvents while
 * holding lock and fire them after releasing it.
 */
package mlsoft.mct;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;

/**
 * Stand-in for the MCT grid widget (mlsoft.mct.MlGrid), written for this program: an AWT panel
 * that draws a table of heading, content and footer rows and columns, each cell with its string,
 * image, colours, font, alignment, borders, margins and user object; scrolls it with the
 * protected scrollbars _hsb/_vsb through the protected _handler; selects rows or cells by mouse
 * and arrow keys; resizes columns by dragging heading borders; edits a cell in place; and tells
 * its MlGridListeners through MlGridEvents (see there for the types). Settings arrive as named
 * resources through setValues; the names this grid does not draw with are accepted and ignored.
 * MlTree adds tree levels, expansion and the tree column on top of it.
 * <p>
 * Rows and columns are counted within their type (0 heading, 1 content, 2 footer). Resources
 * that address cells take rowType/columnType (content when left out), row/column or
 * rowRangeStart/rowRangeEnd (all rows or columns of the type when left out); with cellDefaults,
 * rowDefaults or columnDefaults they set the values that cells made later start with.
 * <p>
 * The model is guarded by a private lock that is taken last and never held while listeners run
 * or child components are touched; drawing and scrollbar updates happen on the event thread.
 */
public class MlGrid extends MlPanel {

    protected MlScrollbar _hsb;
    protected MlScrollbar _vsb;
    protected AdjustmentListener _handler;

    static final int HEADING = 0, CONTENT = 1, FOOTER = 2;
    static final int DESELECT_ROW = 5005, EDIT_BEGIN = 5006, EDIT_CANCEL = 5007,
	EDIT_COMPLETE = 5008, COLUMN_RESIZE = 5011, SCROLL_ROW = 5012, SELECT_CELL = 5014,
	SELECT_ROW = 5016, ACTIVATE = 5017, COLLAPSE_ROW = 5019, EXPAND_ROW = 5020;
    private static final int SEL_NONE = 0, SEL_CELL = 1, SEL_SINGLE = 2, SEL_BROWSE = 3,
	SEL_MULTIPLE = 4;
    private static final int NEVER = 0, AS_NEEDED = 1, ALWAYS = 2;
    /** width of one tree level; the expand box sits in the last one */
    static final int LEVEL = 16;

    /** One cell. Unset colours and fonts are the grid's own. */
    static class Cell {
	String str;
	Image img;
	Color bg, fg;
	Font font;
	int halign = -1, valign;		// -1 left/top, 0 centre, 1 right/bottom
	Object type;
	boolean editable, selected;
	Object user;
	int span;
	boolean[] border = new boolean[4];	// left, right, top, bottom
	Color[] borderColor = new Color[4];
	int[] margin = {2, 2, 1, 1};

	void set(String name, Object v) {
	    if (name.equals("cellString")) {
		str = v == null ? null : v.toString();
	    } else if (name.equals("cellImage")) {
		img = v instanceof Image ? (Image) v : null;
	    } else if (name.equals("cellBackground")) {
		bg = toColor(v);
	    } else if (name.equals("cellForeground")) {
		fg = toColor(v);
	    } else if (name.equals("cellFont")) {
		font = v instanceof Font ? (Font) v : null;
	    } else if (name.equals("cellAlignment")) {
		String a = String.valueOf(v);
		halign = a.endsWith("LEFT") ? -1 : a.endsWith("RIGHT") ? 1 : 0;
		valign = a.indexOf("TOP") >= 0 ? -1 : a.indexOf("BOTTOM") >= 0 ? 1 : 0;
	    } else if (name.equals("cellType")) {
		type = v;
	    } else if (name.equals("cellEditable")) {
		editable = toBool(v);
	    } else if (name.equals("cellUserObject")) {
		user = v;
	    } else if (name.equals("cellColumnSpan")) {
		span = Math.max(0, toInt(v, 0));
	    } else {
		int side = name.startsWith("cellLeft") ? 0 : name.startsWith("cellRight") ? 1
		    : name.startsWith("cellTop") ? 2 : name.startsWith("cellBottom") ? 3 : -1;
		if (side < 0) {
		    return;
		}
		if (name.endsWith("BorderType")) {
		    border[side] = v instanceof String ? ((String) v).indexOf("NONE") < 0
			: toInt(v, 0) != 0;
		} else if (name.endsWith("BorderColor")) {
		    borderColor[side] = toColor(v);
		} else if (name.endsWith("Margin")) {
		    margin[side] = Math.max(0, toInt(v, margin[side]));
		}
	    }
	}

	Object get(String name) {
	    if (name.equals("cellString")) {
		return str == null ? "" : str;
	    } else if (name.equals("cellEditable")) {
		return Boolean.valueOf(editable);
	    } else if (name.equals("cellUserObject")) {
		return user;
	    } else if (name.equals("cellImage")) {
		return img;
	    } else if (name.equals("cellBackground")) {
		return bg;
	    } else if (name.equals("cellForeground")) {
		return fg;
	    } else if (name.equals("cellFont")) {
		return font;
	    } else if (name.equals("cellType")) {
		return type;
	    }
	    return null;
	}
    }

    /** One column; its width is in characters unless pixels is set. */
    static class Col {
	int width = 8;
	boolean pixels, widthSet, selected;
	Object user;
    }

    /** Where the parts of the grid are, worked out afresh from the model and the size. */
    private static class Geo {
	int ox, oy, ow, oh;		// inside the highlight ring
	int vx, vy, vw, vh;		// the cells' area, inside the shadow
	boolean vsb, hsb;
	int nh, nc, lf;			// heading columns, content columns, fixed ones on the left
	int[] x, w;			// per column of the whole grid; x already scrolled
	int lfEnd, rfStart;		// the scrolled columns are drawn between these
	int headH, footH, cTop, cBottom;
	int fit, scrollW, scrollArea;
    }

    /** A cell under the mouse. */
    private static class Hit {
	int rt, row, ct, col, abs;
	MlGridRow r;
	boolean box;
    }

    final Object lock = new Object();
    private final List<MlGridRow>[] rows = newLists();
    private final List<Col>[] cols = newLists();
    private final Map<String, Object[]> defaults = new LinkedHashMap<String, Object[]>();
    private final List<MlGridRow> shown = new ArrayList<MlGridRow>();
    private boolean shownDirty = true;
    /** set by MlTree: levels, expansion and the tree column */
    boolean tree;

    private int policy = SEL_BROWSE;
    private boolean allowResize, frozen, sizeToFit;
    private Color blankBg, selBg, selFg, topShadow, bottomShadow, lineColor;
    private int sbSize = 16, shadow = 2, highlight = 2, leftFixed;
    private int hsbPolicy = AS_NEEDED, vsbPolicy = AS_NEEDED;
    private int top, xoff;
    private int focusRow = -1, focusCol, focusSerial, anchor = -1;
    private int modCount, fitMod = -1;
    private int[] fitW;
    private final Map<Font, FontMetrics> metrics = new HashMap<Font, FontMetrics>();
    private final Vector<MlGridListener> listeners = new Vector<MlGridListener>();
    private boolean syncPending;
    private Image buffer;
    private int lastRt = -1, lastRow, lastCt, lastCol;
    private int dragCol = -1, dragX, dragW;
    private Cursor savedCursor;
    private TextField editor;
    private int editRow, editCol;

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> List<T>[] newLists() {
	return new List[] {new ArrayList<T>(), new ArrayList<T>(), new ArrayList<T>()};
    }

    public MlGrid() {
	setLayout(null);
	setFocusable(true);
	_handler = new AdjustmentListener() {
	    public void adjustmentValueChanged(AdjustmentEvent e) {
		scrolled(e);
	    }
	};
	_hsb = new MlScrollbar(Scrollbar.HORIZONTAL, 0, 50, 0, 100);
	_vsb = new MlScrollbar(Scrollbar.VERTICAL, 0, 50, 0, 100);
	add(_hsb);
	add(_vsb);
	_hsb.addAdjustmentListener(_handler);
	_vsb.addAdjustmentListener(_handler);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
		     | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
		     | AWTEvent.FOCUS_EVENT_MASK);
    }

    /** Takes the key the program hands over; the stand-in has no licensing and keeps nothing. */
    public void enable(Object key) {
    }

    public void setImmediateDraw(boolean immediate) {
    }

    public void addMlGridListener(MlGridListener l) {
	listeners.addElement(l);
    }

    public void removeMlGridListener(MlGridListener l) {
	listeners.removeElement(l);
    }

    // ------------------------------------------------------------------ rows and columns

    public void addRows(int count) {
	synchronized (lock) {
	    insertRows(CONTENT, rows[CONTENT].size(), count);
	}
    }

    public void addRows(int type, int position, int count) {
	synchronized (lock) {
	    insertRows(type, position, count);
	}
    }

    /** Appends one content row per object, holding it as the row's user object. */
    public void addRowsWithObjects(Object[] objects) {
	synchronized (lock) {
	    int at = rows[CONTENT].size();
	    insertRows(CONTENT, at, objects.length);
	    for (int i = 0; i < objects.length; i++) {
		rows[CONTENT].get(at + i).userObject = objects[i];
	    }
	}
    }

    public void deleteRows(int type, int position, int count) {
	synchronized (lock) {
	    removeRows(type, position, count);
	}
    }

    public void deleteAllRows() {
	deleteAllRows(CONTENT);
    }

    public void deleteAllRows(int type) {
	synchronized (lock) {
	    removeRows(type, 0, rows[type].size());
	}
    }

    public void addColumns(int count) {
	synchronized (lock) {
	    insertCols(CONTENT, cols[CONTENT].size(), count);
	}
    }

    public void addColumns(int type, int position, int count) {
	synchronized (lock) {
	    insertCols(type, position, count);
	}
    }

    public void deleteColumns(int type, int position, int count) {
	synchronized (lock) {
	    removeCols(type, position, count);
	}
    }

    public void setHeadingColumns(int count) {
	synchronized (lock) {
	    setCount(cols, HEADING, count);
	}
    }

    public int getFooterRows() {
	synchronized (lock) {
	    return rows[FOOTER].size();
	}
    }

    public MlGridRow getRow(int type, int position) {
	synchronized (lock) {
	    return row(type, position);
	}
    }

    /** Puts content rows in a new order: order[i] is the row that comes to position pos + i. */
    public void reorderRows(int pos, int[] order) {
	synchronized (lock) {
	    List<MlGridRow> list = rows[CONTENT];
	    if (pos < 0 || pos > list.size() || order == null) {
		return;
	    }
	    List<MlGridRow> rest = new ArrayList<MlGridRow>(list.subList(pos, list.size()));
	    List<MlGridRow> sorted = new ArrayList<MlGridRow>();
	    for (int i = 0; i < order.length; i++) {
		MlGridRow r = row(CONTENT, order[i]);
		if (r != null && rest.remove(r)) {
		    sorted.add(r);
		}
	    }
	    sorted.addAll(rest);
	    for (int i = 0; i < sorted.size(); i++) {
		list.set(pos + i, sorted.get(i));
	    }
	    renumber(CONTENT);
	    changed(true);
	}
    }

    /**
     * Sets cell strings from data: '|' separates columns and a newline rows, starting at the
     * given cell and staying within the given row and column types.
     */
    public void setStrings(int rowType, int row, int columnType, int column, String data) {
	if (data == null) {
	    return;
	}
	synchronized (lock) {
	    String[] lines = data.split("\n", -1);
	    for (int i = 0; i < lines.length; i++) {
		MlGridRow r = row(rowType, row + i);
		if (r == null) {
		    break;
		}
		String[] fields = lines[i].split("\\|");
		for (int j = 0; j < fields.length && column + j < cols[columnType].size(); j++) {
		    cell(r, abs(columnType, column + j)).str = fields[j];
		}
	    }
	    changed(false);
	}
    }

    // ------------------------------------------------------------------ values

    public Object getValue(String name) {
	synchronized (lock) {
	    if (name.equals("rows")) {
		return Integer.valueOf(rows[CONTENT].size());
	    } else if (name.equals("headingRows")) {
		return Integer.valueOf(rows[HEADING].size());
	    } else if (name.equals("footerRows")) {
		return Integer.valueOf(rows[FOOTER].size());
	    } else if (name.equals("columns")) {
		return Integer.valueOf(cols[CONTENT].size());
	    } else if (name.equals("headingColumns")) {
		return Integer.valueOf(cols[HEADING].size());
	    } else if (name.equals("footerColumns")) {
		return Integer.valueOf(cols[FOOTER].size());
	    }
	    return null;
	}
    }

    public Object getRowValue(int row, String name) {
	return rowValue(CONTENT, row, name);
    }

    Object rowValue(int type, int row, String name) {
	synchronized (lock) {
	    MlGridRow r = row(type, row);
	    if (r == null) {
		return null;
	    } else if (name.equals("rowUserObject")) {
		return r.userObject;
	    } else if (name.equals("rowLevel")) {
		return Integer.valueOf(r.level);
	    } else if (name.equals("rowExpands")) {
		return Boolean.valueOf(r.expands);
	    } else if (name.equals("rowIsExpanded")) {
		return Boolean.valueOf(r.expanded);
	    }
	    return null;
	}
    }

    public Object getColumnValue(int column, String name) {
	synchronized (lock) {
	    if (column < 0 || column >= cols[CONTENT].size()) {
		return null;
	    }
	    Col c = cols[CONTENT].get(column);
	    if (name.equals("columnUserObject")) {
		return c.user;
	    } else if (name.equals("columnWidth")) {
		return Integer.valueOf(c.width);
	    }
	    return null;
	}
    }

    public Object getCellValue(int row, int column, String name) {
	return getCellValue(CONTENT, row, CONTENT, column, name);
    }

    public Object getCellValue(int rowType, int row, int columnType, int column, String name) {
	synchronized (lock) {
	    MlGridRow r = row(rowType, row);
	    if (r == null || column < 0 || column >= cols[columnType].size()) {
		return null;
	    }
	    return cell(r, abs(columnType, column)).get(name);
	}
    }

    /**
     * Applies resources. Drawn and honoured: the counts (rows, columns, headingRows,
     * headingColumns, footerRows, footerColumns), simpleHeadings, simpleWidths, columnWidth,
     * selectionPolicy, allowColumnResize, layoutFrozen, scrollRow, scrollColumn, leftFixedCount,
     * scrollbarSize, hsb/vsbDisplayPolicy, shadowThickness, highlightThickness, the background,
     * blank, selection, shadow and connecting line colours, columnSizePolicy, the cell values and
     * the row and column user objects. Others are accepted and ignored.
     */
    public void setValues(MlResources resources) {
	Map<?, ?> m = values(resources);
	Color background = null;
	synchronized (lock) {
	    Object v;
	    if ((v = m.get("headingRows")) != null) {
		setCount(rows, HEADING, toInt(v, 0));
	    }
	    if ((v = m.get("footerRows")) != null) {
		setCount(rows, FOOTER, toInt(v, 0));
	    }
	    if ((v = m.get("rows")) != null) {
		setCount(rows, CONTENT, toInt(v, 0));
	    }
	    if ((v = m.get("headingColumns")) != null) {
		setCount(cols, HEADING, toInt(v, 0));
	    }
	    if ((v = m.get("footerColumns")) != null) {
		setCount(cols, FOOTER, toInt(v, 0));
	    }
	    if ((v = m.get("columns")) != null) {
		setCount(cols, CONTENT, toInt(v, 0));
	    }
	    for (Map.Entry<?, ?> e : m.entrySet()) {
		gridValue((String) e.getKey(), e.getValue());
	    }
	    background = toColor(m.get("background"));
	    int rt = type(m.get("rowType")), ct = type(m.get("columnType"));
	    boolean dflt = toBool(m.get("cellDefaults")) || toBool(m.get("rowDefaults"))
		|| toBool(m.get("columnDefaults"));
	    int col = m.containsKey("column") ? toInt(m.get("column"), -1) : -1;
	    int first = 0, last = rows[rt].size() - 1;
	    if (m.containsKey("row")) {
		first = last = toInt(m.get("row"), -1);
	    } else if (m.containsKey("rowRangeStart") || m.containsKey("rowRangeEnd")) {
		first = toInt(m.get("rowRangeStart"), 0);
		last = toInt(m.get("rowRangeEnd"), last);
	    }
	    int cFirst = m.containsKey("column") ? col : 0;
	    int cLast = m.containsKey("column") ? col : cols[ct].size() - 1;
	    for (Map.Entry<?, ?> e : m.entrySet()) {
		String name = (String) e.getKey();
		if (!name.startsWith("cell") || name.equals("cellDefaults")) {
		    continue;
		}
		if (dflt) {
		    String key = rt + "," + ct + "," + col + "," + name;
		    defaults.remove(key);
		    defaults.put(key, new Object[] {Integer.valueOf(rt), Integer.valueOf(ct),
						     Integer.valueOf(col), name, e.getValue()});
		    continue;
		}
		for (int r = Math.max(0, first); r <= last && r < rows[rt].size(); r++) {
		    MlGridRow row = rows[rt].get(r);
		    for (int c = Math.max(0, cFirst); c <= cLast && c < cols[ct].size(); c++) {
			cell(row, abs(ct, c)).set(name, e.getValue());
		    }
		}
	    }
	    if (m.containsKey("rowUserObject")) {
		for (int r = Math.max(0, first); r <= last && r < rows[rt].size(); r++) {
		    rows[rt].get(r).userObject = m.get("rowUserObject");
		}
	    }
	    for (int c = Math.max(0, cFirst); c <= cLast && c < cols[ct].size(); c++) {
		Col column = cols[ct].get(c);
		if (m.containsKey("columnUserObject")) {
		    column.user = m.get("columnUserObject");
		}
		if ((v = m.get("columnWidth")) != null) {
		    column.width = toInt(v, column.width);
		    column.pixels = false;
		    column.widthSet = true;
		}
	    }
	    if ((v = m.get("scrollRow")) != null) {
		MlGridRow r = row(CONTENT, toInt(v, 0));
		shown();
		if (r != null && r.shown >= 0) {
		    top = r.shown;
		}
	    }
	    if ((v = m.get("scrollColumn")) != null) {
		int a = abs(CONTENT, toInt(v, 0)), x = 0;
		for (int i = cols[HEADING].size() + Math.min(leftFixed, cols[CONTENT].size());
		     i < a && i < columnCount(); i++) {
		    x += colWidth(i);
		}
		xoff = x;
	    }
	    changed(true);
	}
	if (background != null) {
	    setBackground(background);
	}
    }

    /** The resources that concern the whole grid. */
    private void gridValue(String name, Object v) {
	if (name.equals("selectionPolicy")) {
	    String p = String.valueOf(v);
	    policy = p.endsWith("NONE") ? SEL_NONE : p.endsWith("CELL") ? SEL_CELL
		: p.endsWith("SINGLE_ROW") ? SEL_SINGLE : p.endsWith("MULTIPLE_ROW") ? SEL_MULTIPLE
		: SEL_BROWSE;
	} else if (name.equals("allowColumnResize")) {
	    allowResize = toBool(v);
	} else if (name.equals("layoutFrozen")) {
	    frozen = toBool(v);
	} else if (name.equals("blankBackground")) {
	    blankBg = toColor(v);
	} else if (name.equals("selectBackground")) {
	    selBg = toColor(v);
	} else if (name.equals("selectForeground")) {
	    selFg = toColor(v);
	} else if (name.equals("topShadowColor")) {
	    topShadow = toColor(v);
	} else if (name.equals("bottomShadowColor")) {
	    bottomShadow = toColor(v);
	} else if (name.equals("connectingLineColor")) {
	    lineColor = toColor(v);
	} else if (name.equals("scrollbarSize")) {
	    sbSize = Math.max(0, toInt(v, sbSize));
	} else if (name.equals("shadowThickness")) {
	    shadow = Math.max(0, toInt(v, shadow));
	} else if (name.equals("highlightThickness")) {
	    highlight = Math.max(0, toInt(v, highlight));
	} else if (name.equals("leftFixedCount")) {
	    leftFixed = Math.max(0, toInt(v, 0));
	} else if (name.equals("hsbDisplayPolicy") || name.equals("vsbDisplayPolicy")) {
	    String p = String.valueOf(v);
	    int d = p.endsWith("ALWAYS") ? ALWAYS : p.endsWith("NEEDED") ? AS_NEEDED : NEVER;
	    if (name.startsWith("h")) {
		hsbPolicy = d;
	    } else {
		vsbPolicy = d;
	    }
	} else if (name.equals("columnSizePolicy")) {
	    sizeToFit = String.valueOf(v).endsWith("FIT");
	} else if (name.equals("simpleWidths")) {
	    String s = String.valueOf(v);
	    int a = 0, i = 0;
	    while (i < s.length() && a < columnCount()) {
		if (!Character.isDigit(s.charAt(i))) {
		    i++;
		    continue;
		}
		int j = i;
		while (j < s.length() && Character.isDigit(s.charAt(j))) {
		    j++;
		}
		Col c = col(a++);
		c.width = Integer.parseInt(s.substring(i, j));
		c.pixels = j < s.length() && s.charAt(j) == 'p';
		c.widthSet = true;
		i = j;
	    }
	} else if (name.equals("simpleHeadings")) {
	    if (rows[HEADING].isEmpty()) {
		insertRows(HEADING, 0, 1);
	    }
	    String[] titles = String.valueOf(v).split("\\|");
	    MlGridRow r = rows[HEADING].get(0);
	    for (int a = 0; a < titles.length && a < columnCount(); a++) {
		cell(r, a).str = titles[a];
	    }
	}
    }

    /** A row or column type given as 0/1/2 or by name; content when not given. */
    private static int type(Object v) {
	if (v == null) {
	    return CONTENT;
	}
	String s = String.valueOf(v);
	return s.equals("0") || s.equals("HEADING") ? HEADING
	    : s.equals("2") || s.equals("FOOTER") ? FOOTER : CONTENT;
    }

    // ------------------------------------------------------------------ selection and focus

    /** The selected content rows in order, or null when none is selected. */
    public int[] getSelectedRows() {
	synchronized (lock) {
	    List<MlGridRow> list = rows[CONTENT];
	    return indices(list.size(), i -> list.get(i).selected);
	}
    }

    /** The indices below size that pass the test, in order, or null when none does. */
    private static int[] indices(int size, IntPredicate test) {
	int[] out = IntStream.range(0, size).filter(test).toArray();
	return out.length == 0 ? null : out;
    }

    public int getSelectedRow() {
	int[] sel = getSelectedRows();
	return sel != null ? sel[0] : -1;
    }

    /** The selected content columns in order, or null when none is selected. */
    public int[] getSelectedColumns() {
	synchronized (lock) {
	    List<Col> list = cols[CONTENT];
	    return indices(list.size(), i -> list.get(i).selected);
	}
    }

    /** Selects a content row besides those already selected; notify sends a 5016 event. */
    public void selectRow(int row, boolean notify) {
	MlGridEvent ev = null;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null) {
		return;
	    }
	    r.selected = true;
	    if (notify) {
		ev = event(SELECT_ROW, CONTENT, row, CONTENT, -1, null);
	    }
	    changed(false);
	}
	fire(ev);
    }

    public void deselectRow(int row, boolean notify) {
	MlGridEvent ev = null;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null) {
		return;
	    }
	    boolean was = r.selected;
	    r.selected = false;
	    if (notify && was) {
		ev = event(DESELECT_ROW, CONTENT, row, CONTENT, -1, null);
	    }
	    changed(false);
	}
	fire(ev);
    }

    /** Deselects every content row (and selected cell); notify sends 5005 for each row. */
    public void deselectAllRows(boolean notify) {
	List<MlGridEvent> evs = new ArrayList<MlGridEvent>();
	synchronized (lock) {
	    for (MlGridRow r : rows[CONTENT]) {
		if (r.selected && notify) {
		    evs.add(event(DESELECT_ROW, CONTENT, r.pos, CONTENT, -1, null));
		}
		r.selected = false;
		clearCells(r);
	    }
	    changed(false);
	}
	fire(evs);
    }

    public void selectColumn(int column, boolean notify) {
	synchronized (lock) {
	    if (column >= 0 && column < cols[CONTENT].size()) {
		cols[CONTENT].get(column).selected = true;
		changed(false);
	    }
	}
    }

    public void deselectAllColumns(boolean notify) {
	synchronized (lock) {
	    for (Col c : cols[CONTENT]) {
		c.selected = false;
	    }
	    changed(false);
	}
    }

    /** Selects one content cell; notify sends a 5014 event. */
    public void selectCell(int row, int column, boolean notify) {
	MlGridEvent ev = null;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null || column < 0 || column >= cols[CONTENT].size()) {
		return;
	    }
	    cell(r, abs(CONTENT, column)).selected = true;
	    if (notify) {
		ev = event(SELECT_CELL, CONTENT, row, CONTENT, column, null);
	    }
	    changed(false);
	}
	fire(ev);
    }

    /** Moves the keyboard focus to a content cell and scrolls its row into view. */
    public void setFocus(int row, int column) {
	synchronized (lock) {
	    focusRow = row;
	    focusCol = column;
	    focusSerial++;
	    scrollIntoView(row(CONTENT, row));
	    changed(false);
	}
    }

    /** Whether the content row is shown in the visible part of the grid. */
    public boolean rowIsVisible(int row) {
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null) {
		return false;
	    }
	    Geo g = geo();
	    if (r.shown < top) {
		return false;
	    }
	    int y = g.cTop;
	    for (int i = top; i < r.shown && y < g.cBottom; i++) {
		y += rowHeight(shown.get(i));
	    }
	    return y < g.cBottom;
	}
    }

    /** The cell at a point, each index within its type, or null off the cells. */
    public MlGridPos XYToRowColumn(int x, int y) {
	synchronized (lock) {
	    Hit h = hit(geo(), x, y);
	    if (h == null) {
		return null;
	    }
	    MlGridPos p = new MlGridPos();
	    p.row = h.row;
	    p.rowType = h.rt;
	    p.column = h.col;
	    p.columnType = h.ct;
	    return p;
	}
    }

    // ------------------------------------------------------------------ editing

    /** Opens a text field on an editable content cell; Enter completes, Escape cancels. */
    public void editBegin(final boolean insert, int row, int column) {
	MlGridEvent ev;
	final String text;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null || column < 0 || column >= cols[CONTENT].size()) {
		return;
	    }
	    Cell c = cell(r, abs(CONTENT, column));
	    if (!c.editable) {
		return;
	    }
	    editRow = row;
	    editCol = column;
	    text = c.str == null ? "" : c.str;
	    scrollIntoView(r);
	    ev = event(EDIT_BEGIN, CONTENT, row, CONTENT, column, null);
	}
	fire(ev);
	EventQueue.invokeLater(new Runnable() {
	    public void run() {
		openEditor(text, insert);
	    }
	});
    }

    private void openEditor(String text, boolean insert) {
	if (editor != null) {
	    endEdit(true);
	}
	int x, y, w, h;
	synchronized (lock) {
	    Geo g = geo();
	    MlGridRow r = row(CONTENT, editRow);
	    int a = abs(CONTENT, editCol);
	    if (r == null || r.shown < top || editCol >= cols[CONTENT].size()) {
		return;
	    }
	    y = g.cTop;
	    for (int i = top; i < r.shown; i++) {
		y += rowHeight(shown.get(i));
	    }
	    x = g.x[a];
	    w = g.w[a];
	    h = Math.max(rowHeight(r), 22);
	}
	final TextField t = new TextField(text);
	editor = t;
	add(t);
	t.setBounds(x, y, w, h);
	t.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		endEdit(true);
	    }
	});
	t.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		    endEdit(false);
		}
	    }
	});
	t.addFocusListener(new FocusAdapter() {
	    public void focusLost(FocusEvent e) {
		endEdit(true);
	    }
	});
	t.requestFocus();
	if (insert) {
	    t.setCaretPosition(text.length());
	} else {
	    t.selectAll();
	}
    }

    private void endEdit(boolean commit) {
	TextField t = editor;
	if (t == null) {
	    return;
	}
	editor = null;
	MlGridEvent ev;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, editRow);
	    if (commit && r != null && editCol < cols[CONTENT].size()) {
		cell(r, abs(CONTENT, editCol)).str = t.getText();
	    }
	    ev = event(commit ? EDIT_COMPLETE : EDIT_CANCEL, CONTENT, editRow, CONTENT, editCol, null);
	    changed(false);
	}
	remove(t);
	requestFocusInWindow();
	fire(ev);
    }

    // ------------------------------------------------------------------ input

    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getButton() == MouseEvent.BUTTON1) {
	    pressed(e);
	} else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragCol >= 0) {
	    MlGridEvent ev = null;
	    synchronized (lock) {
		int a = dragCol;
		dragCol = -1;
		if (a < columnCount() && e.getX() != dragX) {
		    ev = newEvent(COLUMN_RESIZE);
		    ev.rowType = HEADING;
		    ev.columnType = colType(a);
		    ev.column = a - cols[HEADING].size();
		    ev.originalEvent = e;
		    changed(false);
		}
	    }
	    fire(ev);
	}
	super.processMouseEvent(e);
    }

    private void pressed(MouseEvent e) {
	if (!isFocusOwner()) {
	    requestFocusInWindow();
	}
	if (editor != null) {
	    endEdit(true);
	}
	List<MlGridEvent> evs = new ArrayList<MlGridEvent>();
	synchronized (lock) {
	    Geo g = geo();
	    int a = allowResize ? resizeColumnAt(g, e.getX(), e.getY()) : -1;
	    if (a >= 0) {
		dragCol = a;
		dragX = e.getX();
		dragW = g.w[a];
		return;
	    }
	    Hit h = hit(g, e.getX(), e.getY());
	    if (h == null) {
		lastRt = -1;
		return;
	    }
	    boolean twice = e.getClickCount() >= 2 && h.rt == lastRt && h.row == lastRow
		&& h.ct == lastCt && h.col == lastCol;
	    lastRt = h.rt;
	    lastRow = h.row;
	    lastCt = h.ct;
	    lastCol = h.col;
	    if (h.box) {
		toggle(h.r, e, evs);
	    } else if (twice) {
		evs.add(event(ACTIVATE, h.rt, h.row, h.ct, h.col, e));
		if (tree && h.rt == CONTENT && h.r.expands && h.abs == cols[HEADING].size()) {
		    toggle(h.r, e, evs);
		}
	    } else {
		select(h, e, evs);
	    }
	}
	fire(evs);
    }

    /** A click on a cell: headings and footers report the cell; content follows the policy. */
    private void select(Hit h, AWTEvent e, List<MlGridEvent> evs) {
	if (h.rt != CONTENT || h.ct != CONTENT || policy == SEL_NONE) {
	    evs.add(event(SELECT_CELL, h.rt, h.row, h.ct, h.col, e));
	    return;
	}
	focusRow = h.row;
	focusCol = h.col;
	if (policy == SEL_CELL) {
	    for (MlGridRow r : rows[CONTENT]) {
		clearCells(r);
	    }
	    cell(h.r, h.abs).selected = true;
	    evs.add(event(SELECT_CELL, h.rt, h.row, h.ct, h.col, e));
	} else {
	    MouseEvent m = (MouseEvent) e;
	    if (policy == SEL_MULTIPLE && m.isControlDown()) {
		h.r.selected = !h.r.selected;
		anchor = h.row;
		evs.add(event(h.r.selected ? SELECT_ROW : DESELECT_ROW, CONTENT, h.row, CONTENT,
			      h.col, e));
	    } else {
		selectRange(policy == SEL_MULTIPLE && m.isShiftDown() && anchor >= 0 ? anchor
			    : h.row, h.row, e, evs);
		evs.add(event(SELECT_ROW, CONTENT, h.row, CONTENT, h.col, e));
	    }
	}
	changed(false);
    }

    /** Leaves exactly the content rows from a to b selected; the anchor is a. */
    private void selectRange(int a, int b, AWTEvent e, List<MlGridEvent> evs) {
	int lo = Math.min(a, b), hi = Math.max(a, b);
	for (MlGridRow r : rows[CONTENT]) {
	    boolean in = r.pos >= lo && r.pos <= hi;
	    if (r.selected && !in) {
		evs.add(event(DESELECT_ROW, CONTENT, r.pos, CONTENT, -1, e));
	    }
	    r.selected = in;
	}
	anchor = a;
    }

    /** Expands or collapses a tree row and reports it (5020 or 5019). */
    private void toggle(MlGridRow r, AWTEvent e, List<MlGridEvent> evs) {
	r.expanded = !r.expanded;
	evs.add(event(r.expanded ? EXPAND_ROW : COLLAPSE_ROW, CONTENT, r.pos, CONTENT, 0, e));
	changed(true);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED && dragCol >= 0) {
	    synchronized (lock) {
		if (dragCol < columnCount()) {
		    Col c = col(dragCol);
		    c.width = Math.max(6, dragW + e.getX() - dragX);
		    c.pixels = true;
		    c.widthSet = true;
		    changed(false);
		}
	    }
	} else if (e.getID() == MouseEvent.MOUSE_MOVED && allowResize) {
	    boolean near;
	    synchronized (lock) {
		near = resizeColumnAt(geo(), e.getX(), e.getY()) >= 0;
	    }
	    if (near && savedCursor == null) {
		savedCursor = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	    } else if (!near && savedCursor != null) {
		setCursor(savedCursor);
		savedCursor = null;
	    }
	}
	super.processMouseMotionEvent(e);
    }

    protected void processMouseWheelEvent(MouseWheelEvent e) {
	scrollTo(top + 3 * e.getWheelRotation(), e);
	super.processMouseWheelEvent(e);
    }

    /**
     * Key listeners go first; if one of them moved the focus (setFocus) or consumed the key, the
     * grid leaves it alone. Otherwise Up, Down, Page Up/Down, Home and End move the focus row and
     * select it by the policy (Shift extends a multiple selection), Enter activates the focus
     * row, and Left/Right collapse/expand a tree row.
     */
    protected void processKeyEvent(KeyEvent e) {
	int serial = focusSerial;
	super.processKeyEvent(e);
	if (e.getID() != KeyEvent.KEY_PRESSED || e.isConsumed() || serial != focusSerial
	    || editor != null) {
	    return;
	}
	int k = e.getKeyCode();
	List<MlGridEvent> evs = new ArrayList<MlGridEvent>();
	synchronized (lock) {
	    List<MlGridRow> s = shown();
	    if (s.isEmpty()) {
		return;
	    }
	    MlGridRow cur = row(CONTENT, focusRow);
	    if (cur == null || cur.shown < 0) {
		int[] sel = getSelectedRows();
		cur = sel != null ? row(CONTENT, sel[0]) : null;
	    }
	    int at = cur == null ? -1 : cur.shown, to;
	    int page = Math.max(1, geo().fit - 1);
	    if (k == KeyEvent.VK_ENTER) {
		if (cur != null) {
		    evs.add(event(ACTIVATE, CONTENT, cur.pos, CONTENT, focusCol, e));
		}
	    } else if (tree && cur != null && cur.expands
		       && (k == KeyEvent.VK_LEFT && cur.expanded
			   || k == KeyEvent.VK_RIGHT && !cur.expanded)) {
		toggle(cur, e, evs);
	    } else if (k == KeyEvent.VK_UP || k == KeyEvent.VK_DOWN || k == KeyEvent.VK_PAGE_UP
		       || k == KeyEvent.VK_PAGE_DOWN || k == KeyEvent.VK_HOME
		       || k == KeyEvent.VK_END) {
		to = k == KeyEvent.VK_UP ? at - 1 : k == KeyEvent.VK_DOWN ? at + 1
		    : k == KeyEvent.VK_PAGE_UP ? at - page : k == KeyEvent.VK_PAGE_DOWN ? at + page
		    : k == KeyEvent.VK_HOME ? 0 : s.size() - 1;
		to = Math.max(0, Math.min(s.size() - 1, to));
		if (to == at) {
		    return;
		}
		MlGridRow r = s.get(to);
		focusRow = r.pos;
		scrollIntoView(r);
		if (policy >= SEL_SINGLE) {
		    selectRange(policy == SEL_MULTIPLE && e.isShiftDown() && anchor >= 0 ? anchor
				: r.pos, r.pos, e, evs);
		    evs.add(event(SELECT_ROW, CONTENT, r.pos, CONTENT, focusCol, e));
		}
		e.consume();
		changed(false);
	    }
	}
	fire(evs);
    }

    protected void processFocusEvent(FocusEvent e) {
	super.processFocusEvent(e);
	repaint();
    }

    private void scrolled(AdjustmentEvent e) {
	if (e.getSource() == _vsb) {
	    scrollTo(e.getValue(), e);
	} else if (e.getSource() == _hsb) {
	    synchronized (lock) {
		xoff = e.getValue();
		changed(false);
	    }
	}
    }

    /** Scrolls so that shown row i is on top, reporting it with a 5012 event. */
    private void scrollTo(int i, AWTEvent e) {
	MlGridEvent ev = null;
	synchronized (lock) {
	    int old = top;
	    top = i;
	    geo();
	    if (top != old && top < shown.size()) {
		ev = event(SCROLL_ROW, CONTENT, shown.get(top).pos, CONTENT, -1, e);
	    }
	    changed(false);
	}
	fire(ev);
    }

    // ------------------------------------------------------------------ events

    MlGridEvent newEvent(int type) {
	return new MlGridEvent(this, type);
    }

    /**
     * An event about a cell. Its column counts from the first content column, except on heading
     * rows, where it counts from column 0 of the whole grid.
     */
    MlGridEvent event(int type, int rt, int row, int ct, int col, AWTEvent orig) {
	MlGridEvent e = newEvent(type);
	e.rowType = rt;
	e.row = row;
	e.columnType = ct;
	e.column = col < 0 ? col : rt == HEADING ? abs(ct, col) : abs(ct, col) - cols[HEADING].size();
	e.originalEvent = orig;
	return e;
    }

    void fire(MlGridEvent e) {
	if (e == null) {
	    return;
	}
	Object[] ls = listeners.toArray();
	for (int i = 0; i < ls.length; i++) {
	    ((MlGridListener) ls[i]).onGridEvent(e);
	}
    }

    private void fire(List<MlGridEvent> evs) {
	for (MlGridEvent e : evs) {
	    fire(e);
	}
    }

    // ------------------------------------------------------------------ model helpers

    MlGridRow row(int type, int pos) {
	if (type < 0 || type > 2 || pos < 0 || pos >= rows[type].size()) {
	    return null;
	}
	return rows[type].get(pos);
    }

    static Cell cell(MlGridRow r, int abs) {
	return r.cells.get(abs);
    }

    List<MlGridRow> contentRows() {
	return rows[CONTENT];
    }

    private int columnCount() {
	return cols[0].size() + cols[1].size() + cols[2].size();
    }

    /** Position in the whole grid of column c of type t. */
    int abs(int t, int c) {
	return (t > HEADING ? cols[HEADING].size() : 0) + (t > CONTENT ? cols[CONTENT].size() : 0)
	    + c;
    }

    private int colType(int a) {
	return a < cols[HEADING].size() ? HEADING
	    : a < cols[HEADING].size() + cols[CONTENT].size() ? CONTENT : FOOTER;
    }

    private Col col(int a) {
	int t = colType(a);
	return cols[t].get(a - abs(t, 0));
    }

    /** A new cell of a row and column type, started from the defaults set so far. */
    private Cell newCell(int rt, int ct, int c) {
	Cell cell = new Cell();
	if (rt != CONTENT || ct != CONTENT) {
	    cell.border[0] = cell.border[1] = cell.border[2] = cell.border[3] = true;
	}
	for (Iterator<Object[]> i = defaults.values().iterator(); i.hasNext();) {
	    Object[] d = i.next();
	    int dc = ((Integer) d[2]).intValue();
	    if (((Integer) d[0]).intValue() == rt && ((Integer) d[1]).intValue() == ct
		&& (dc < 0 || dc == c)) {
		cell.set((String) d[3], d[4]);
	    }
	}
	return cell;
    }

    /** Inserts rows and returns the first. */
    MlGridRow insertRows(int type, int pos, int count) {
	List<MlGridRow> list = rows[type];
	pos = Math.max(0, Math.min(pos, list.size()));
	MlGridRow first = null;
	for (int i = 0; i < count; i++) {
	    MlGridRow r = new MlGridRow();
	    r.type = type;
	    for (int t = 0; t < 3; t++) {
		for (int c = 0; c < cols[t].size(); c++) {
		    r.cells.add(newCell(type, t, c));
		}
	    }
	    list.add(pos + i, r);
	    if (first == null) {
		first = r;
	    }
	}
	renumber(type);
	changed(true);
	return first;
    }

    private void removeRows(int type, int pos, int count) {
	List<MlGridRow> list = rows[type];
	for (int i = 0; i < count && pos >= 0 && pos < list.size(); i++) {
	    list.remove(pos).pos = -1;
	}
	renumber(type);
	if (focusRow >= rows[CONTENT].size()) {
	    focusRow = rows[CONTENT].size() - 1;
	}
	anchor = -1;
	changed(true);
    }

    private void insertCols(int type, int pos, int count) {
	pos = Math.max(0, Math.min(pos, cols[type].size()));
	for (int i = 0; i < count; i++) {
	    cols[type].add(pos + i, new Col());
	    int a = abs(type, pos + i);
	    for (int t = 0; t < 3; t++) {
		for (MlGridRow r : rows[t]) {
		    r.cells.add(a, newCell(t, type, pos + i));
		}
	    }
	}
	changed(true);
    }

    private void removeCols(int type, int pos, int count) {
	for (int i = 0; i < count && pos >= 0 && pos < cols[type].size(); i++) {
	    int a = abs(type, pos);
	    cols[type].remove(pos);
	    for (int t = 0; t < 3; t++) {
		for (MlGridRow r : rows[t]) {
		    r.cells.remove(a);
		}
	    }
	}
	changed(true);
    }

    private void setCount(List<?>[] lists, int type, int n) {
	int have = lists[type].size();
	n = Math.max(0, n);
	if (lists == rows) {
	    if (n > have) {
		insertRows(type, have, n - have);
	    } else if (n < have) {
		removeRows(type, n, have - n);
	    }
	} else if (n > have) {
	    insertCols(type, have, n - have);
	} else if (n < have) {
	    removeCols(type, n, have - n);
	}
    }

    private void renumber(int type) {
	List<MlGridRow> list = rows[type];
	for (int i = 0; i < list.size(); i++) {
	    list.get(i).pos = i;
	}
    }

    private static void clearCells(MlGridRow r) {
	for (int i = 0; i < r.cells.size(); i++) {
	    cell(r, i).selected = false;
	}
    }

    /** The content rows shown: in a tree, not those below a collapsed row. */
    List<MlGridRow> shown() {
	if (shownDirty) {
	    shown.clear();
	    int hide = Integer.MAX_VALUE;
	    for (MlGridRow r : rows[CONTENT]) {
		if (tree && r.level > hide) {
		    r.shown = -1;
		    continue;
		}
		hide = tree && !r.expanded ? r.level : Integer.MAX_VALUE;
		r.shown = shown.size();
		shown.add(r);
	    }
	    shownDirty = false;
	}
	return shown;
    }

    /** Notes a change and has the grid drawn again on the event thread. */
    void changed(boolean structure) {
	modCount++;
	if (structure) {
	    shownDirty = true;
	}
	if (!frozen && !syncPending) {
	    syncPending = true;
	    EventQueue.invokeLater(new Runnable() {
		public void run() {
		    synchronized (lock) {
			syncPending = false;
		    }
		    layoutBars();
		    repaint();
		}
	    });
	}
    }

    private void scrollIntoView(MlGridRow r) {
	if (r == null || getHeight() <= 0) {
	    return;
	}
	shown();
	if (r.shown < 0) {
	    return;
	}
	if (r.shown < top) {
	    top = r.shown;
	    return;
	}
	Geo g = geo();
	int avail = g.cBottom - g.cTop, sum = 0, first = r.shown;
	while (first >= 0 && (sum += rowHeight(shown.get(first))) <= avail) {
	    first--;
	}
	top = Math.max(top, Math.min(r.shown, first + 1));
    }

    // ------------------------------------------------------------------ geometry

    private FontMetrics metrics(Font f) {
	FontMetrics fm = metrics.get(f);
	if (fm == null) {
	    fm = getFontMetrics(f);
	    metrics.put(f, fm);
	}
	return fm;
    }

    private Font font(Cell c) {
	Font f = c.font != null ? c.font : getFont();
	return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    private int rowHeight(MlGridRow r) {
	int h = tree && r.type == CONTENT ? LEVEL + 2 : 4;
	for (int a = 0; a < r.cells.size(); a++) {
	    Cell c = cell(r, a);
	    int ch = metrics(font(c)).getHeight();
	    if (c.img != null) {
		int ih = c.img.getHeight(this);
		ch = Math.max(ch, ih < 0 ? 16 : ih);
	    }
	    h = Math.max(h, ch + c.margin[2] + c.margin[3]);
	}
	return h;
    }

    /** Width a cell's content needs, margins and tree indentation included. */
    private int contentWidth(MlGridRow r, int a) {
	Cell c = cell(r, a);
	int w = c.margin[0] + c.margin[1];
	if (c.img != null) {
	    int iw = c.img.getWidth(this);
	    w += (iw < 0 ? 16 : iw) + (c.str != null && c.str.length() > 0 ? 4 : 0);
	}
	if (c.str != null) {
	    w += metrics(font(c)).stringWidth(c.str);
	}
	if (tree && r.type == CONTENT && a == cols[HEADING].size()) {
	    w += (r.level + 1) * LEVEL;
	}
	return w;
    }

    private int colWidth(int a) {
	Col c = col(a);
	if (sizeToFit || tree && !c.widthSet && colType(a) == CONTENT) {
	    if (fitMod != modCount || fitW == null || fitW.length != columnCount()) {
		fitW = new int[columnCount()];
		java.util.Arrays.fill(fitW, -1);
		fitMod = modCount;
	    }
	    if (fitW[a] < 0) {
		int w = 8;
		for (int t = 0; t < 3; t++) {
		    for (MlGridRow r : t == CONTENT ? shown() : rows[t]) {
			w = Math.max(w, contentWidth(r, a) + 2);
		    }
		}
		fitW[a] = w;
	    }
	    return fitW[a];
	}
	if (c.pixels) {
	    return c.width;
	}
	FontMetrics fm = metrics(getFont() != null ? getFont() : new Font("Dialog", Font.PLAIN, 12));
	return (c.width * fm.stringWidth("abcdefghijklmnopqrstuvwxyz") + 25) / 26 + 6;
    }

    private Geo geo() {
	Geo g = new Geo();
	int n = columnCount();
	g.nh = cols[HEADING].size();
	g.nc = cols[CONTENT].size();
	g.lf = g.nh + Math.min(leftFixed, g.nc);
	g.w = new int[n];
	g.x = new int[n];
	int lw = 0, sw = 0, rw = 0;
	for (int a = 0; a < n; a++) {
	    g.w[a] = colWidth(a);
	    if (a < g.lf) {
		lw += g.w[a];
	    } else if (a < g.nh + g.nc) {
		sw += g.w[a];
	    } else {
		rw += g.w[a];
	    }
	}
	for (MlGridRow r : rows[HEADING]) {
	    g.headH += rowHeight(r);
	}
	for (MlGridRow r : rows[FOOTER]) {
	    g.footH += rowHeight(r);
	}
	List<MlGridRow> s = shown();
	int sb = sbSize;
	g.vsb = sb > 0 && vsbPolicy == ALWAYS;
	g.hsb = sb > 0 && hsbPolicy == ALWAYS;
	for (int pass = 0; ; pass++) {
	    g.ox = g.oy = highlight;
	    g.ow = getWidth() - 2 * highlight;
	    g.oh = getHeight() - 2 * highlight;
	    g.vx = g.ox + shadow;
	    g.vy = g.oy + shadow;
	    g.vw = Math.max(0, g.ow - 2 * shadow - (g.vsb ? sb : 0));
	    g.vh = Math.max(0, g.oh - 2 * shadow - (g.hsb ? sb : 0));
	    g.scrollArea = g.vw - lw - rw;
	    g.cTop = g.vy + g.headH;
	    g.cBottom = Math.max(g.cTop, g.vy + g.vh - g.footH);
	    int avail = g.cBottom - g.cTop, sum = 0;
	    g.fit = 0;
	    for (int i = s.size() - 1; i >= 0; i--) {
		sum += rowHeight(s.get(i));
		if (sum > avail && g.fit > 0) {
		    break;
		}
		g.fit++;
	    }
	    boolean v = sb > 0 && (vsbPolicy == ALWAYS || vsbPolicy == AS_NEEDED && g.fit < s.size());
	    boolean h = sb > 0 && (hsbPolicy == ALWAYS || hsbPolicy == AS_NEEDED && sw > g.scrollArea);
	    if (v == g.vsb && h == g.hsb || pass == 2) {
		break;
	    }
	    g.vsb = v;
	    g.hsb = h;
	}
	if (tree && g.nc > 0 && lw + sw + rw < g.vw) {
	    g.w[g.nh + g.nc - 1] += g.vw - lw - sw - rw;
	    sw = g.vw - lw - rw;
	}
	g.scrollW = sw;
	top = Math.max(0, Math.min(top, s.size() - g.fit));
	xoff = Math.max(0, Math.min(xoff, sw - g.scrollArea));
	g.lfEnd = g.vx + lw;
	g.rfStart = g.vx + g.vw - rw;
	int x = g.vx;
	for (int a = 0; a < n; a++) {
	    if (a == g.lf) {
		x = g.lfEnd - xoff;
	    } else if (a == g.nh + g.nc) {
		x = g.rfStart;
	    }
	    g.x[a] = x;
	    x += g.w[a];
	}
	return g;
    }

    /** The column whose right border in the heading rows is within 3 pixels, or -1. */
    private int resizeColumnAt(Geo g, int x, int y) {
	if (y < g.vy || y >= g.cTop) {
	    return -1;
	}
	for (int a = 0; a < g.w.length; a++) {
	    int edge = g.x[a] + g.w[a];
	    if (Math.abs(x - edge) <= 3 && edge > g.vx && edge <= g.vx + g.vw) {
		return a;
	    }
	}
	return -1;
    }

    private Hit hit(Geo g, int x, int y) {
	if (x < g.vx || x >= g.vx + g.vw || y < g.vy || y >= g.vy + g.vh) {
	    return null;
	}
	MlGridRow r = null;
	int yy;
	if (y < g.cTop) {
	    yy = g.vy;
	    for (MlGridRow h : rows[HEADING]) {
		if (y < (yy += rowHeight(h))) {
		    r = h;
		    break;
		}
	    }
	} else if (y >= g.cBottom) {
	    yy = g.cBottom;
	    for (MlGridRow h : rows[FOOTER]) {
		if (y < (yy += rowHeight(h))) {
		    r = h;
		    break;
		}
	    }
	} else {
	    yy = g.cTop;
	    for (int i = top; i < shown.size() && yy < g.cBottom; i++) {
		if (y < (yy += rowHeight(shown.get(i)))) {
		    r = shown.get(i);
		    break;
		}
	    }
	}
	if (r == null) {
	    return null;
	}
	int n = g.w.length, a = -1, from, to;
	if (x < g.lfEnd) {
	    from = 0;
	    to = g.lf;
	} else if (x >= g.rfStart) {
	    from = g.nh + g.nc;
	    to = n;
	} else {
	    from = g.lf;
	    to = g.nh + g.nc;
	}
	for (int i = from; i < to; i++) {
	    if (x >= g.x[i] && x < g.x[i] + g.w[i]) {
		a = i;
	    }
	}
	if (a < 0) {
	    return null;
	}
	for (int b = a - 1; b >= from; b--) {
	    if (cell(r, b).span >= a - b) {
		a = b;
		break;
	    }
	}
	Hit h = new Hit();
	h.r = r;
	h.rt = r.type;
	h.row = r.pos;
	h.abs = a;
	h.ct = colType(a);
	h.col = a - abs(h.ct, 0);
	if (tree && r.type == CONTENT && a == g.nh && r.expands) {
	    int bx = g.x[a] + cell(r, a).margin[0] + r.level * LEVEL;
	    h.box = x >= bx && x < bx + LEVEL;
	}
	return h;
    }

    // ------------------------------------------------------------------ layout and drawing

    public void doLayout() {
	layoutBars();
    }

    /** Places, shows or hides the scrollbars and sets their ranges (event thread). */
    private void layoutBars() {
	Geo g;
	int t, x, count;
	synchronized (lock) {
	    g = geo();
	    t = top;
	    x = xoff;
	    count = shown.size();
	}
	int sb = sbSize;
	MlScrollbar v = _vsb, h = _hsb;
	if (v != null) {
	    if (g.vsb) {
		v.setBounds(g.ox + g.ow - sb, g.oy, sb, Math.max(0, g.oh - (g.hsb ? sb : 0)));
		v.setValues(t, Math.max(1, g.fit), 0, Math.max(count, g.fit));
		v.setBlockIncrement(Math.max(1, g.fit - 1));
	    }
	    if (v.isVisible() != g.vsb) {
		v.setVisible(g.vsb);
	    }
	}
	if (h != null) {
	    if (g.hsb) {
		int area = Math.max(1, g.scrollArea);
		h.setBounds(g.ox, g.oy + g.oh - sb, Math.max(0, g.ow - (g.vsb ? sb : 0)), sb);
		h.setValues(x, area, 0, Math.max(g.scrollW, area));
		h.setUnitIncrement(16);
		h.setBlockIncrement(area);
	    }
	    if (h.isVisible() != g.hsb) {
		h.setVisible(g.hsb);
	    }
	}
    }

    public void update(Graphics g) {
	paint(g);
    }

    /** Draws into an off-screen image first, then shows it in one go. */
    public void paint(Graphics g) {
	int w = getWidth(), h = getHeight();
	if (w <= 0 || h <= 0) {
	    return;
	}
	if (buffer == null || buffer.getWidth(null) != w || buffer.getHeight(null) != h) {
	    buffer = createImage(w, h);
	    if (buffer == null) {
		return;
	    }
	}
	Graphics b = buffer.getGraphics();
	try {
	    synchronized (lock) {
		draw(b, w, h);
	    }
	} finally {
	    b.dispose();
	}
	g.drawImage(buffer, 0, 0, null);
    }

    private Color bg() {
	Color c = getBackground();
	return c != null ? c : Color.lightGray;
    }

    private Color fg() {
	Color c = getForeground();
	return c != null ? c : Color.black;
    }

    private void draw(Graphics b, int w, int h) {
	Geo g = geo();
	Color bg = bg();
	b.setColor(bg);
	b.fillRect(0, 0, w, h);
	if (highlight > 0 && isFocusOwner()) {
	    b.setColor(fg());
	    for (int i = 0; i < highlight; i++) {
		b.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
	    }
	}
	int fw = g.ow - (g.vsb ? sbSize : 0), fh = g.oh - (g.hsb ? sbSize : 0);
	for (int i = 0; i < shadow; i++) {
	    b.setColor(topShadow != null ? topShadow : bg.darker());
	    b.drawLine(g.ox + i, g.oy + i, g.ox + fw - 1 - i, g.oy + i);
	    b.drawLine(g.ox + i, g.oy + i, g.ox + i, g.oy + fh - 1 - i);
	    b.setColor(bottomShadow != null ? bottomShadow : bg.brighter());
	    b.drawLine(g.ox + i, g.oy + fh - 1 - i, g.ox + fw - 1 - i, g.oy + fh - 1 - i);
	    b.drawLine(g.ox + fw - 1 - i, g.oy + i, g.ox + fw - 1 - i, g.oy + fh - 1 - i);
	}
	b.setColor(blankBg != null ? blankBg : bg);
	b.fillRect(g.vx, g.vy, g.vw, g.vh);
	int y = g.vy;
	for (MlGridRow r : rows[HEADING]) {
	    int rh = rowHeight(r);
	    drawRow(b, g, r, y, rh, g.vy, g.cTop, null);
	    y += rh;
	}
	List<MlGridRow> s = shown();
	boolean[][] lines = tree ? treeLines(g) : null;
	y = g.cTop;
	for (int i = top; i < s.size() && y < g.cBottom; i++) {
	    MlGridRow r = s.get(i);
	    int rh = rowHeight(r);
	    drawRow(b, g, r, y, rh, g.cTop, g.cBottom, lines == null ? null : lines[i - top]);
	    if (r.pos == focusRow && isFocusOwner() && policy != SEL_NONE && g.w.length > 0) {
		b.setColor(fg());
		int x0 = g.vx, x1 = Math.min(g.vx + g.vw, g.x[g.w.length - 1] + g.w[g.w.length - 1]);
		for (int x = x0; x < x1; x += 2) {
		    b.drawLine(x, y, x, y);
		    b.drawLine(x, y + rh - 1, x, y + rh - 1);
		}
	    }
	    y += rh;
	}
	y = g.cBottom;
	for (MlGridRow r : rows[FOOTER]) {
	    int rh = rowHeight(r);
	    drawRow(b, g, r, y, rh, g.cBottom, g.vy + g.vh, null);
	    y += rh;
	}
    }

    /**
     * For each tree row drawn: whether a line goes on down at each of its levels, that is
     * whether the row itself (at its own level) or its ancestor (at theirs) has a later sibling.
     */
    private boolean[][] treeLines(Geo g) {
	List<MlGridRow> all = rows[CONTENT];
	int n = all.size(), max = 0;
	for (MlGridRow r : all) {
	    max = Math.max(max, r.level);
	}
	boolean[] next = new boolean[n], seen = new boolean[max + 2];
	for (int i = n - 1; i >= 0; i--) {
	    int l = Math.max(0, all.get(i).level);
	    next[i] = seen[l];
	    seen[l] = true;
	    for (int k = l + 1; k < seen.length; k++) {
		seen[k] = false;
	    }
	}
	boolean[][] out = new boolean[Math.max(0, shown.size() - top)][];
	int[] anc = new int[max + 1];
	for (int i = 0; i < n; i++) {
	    MlGridRow r = all.get(i);
	    int l = Math.max(0, r.level);
	    anc[l] = i;
	    if (r.shown >= top && r.shown - top < out.length) {
		boolean[] f = new boolean[l + 1];
		for (int k = 0; k <= l; k++) {
		    f[k] = next[anc[k]];
		}
		out[r.shown - top] = f;
	    }
	}
	return out;
    }

    private void drawRow(Graphics b, Geo g, MlGridRow r, int y, int h, int clipTop,
			 int clipBottom, boolean[] lines) {
	int ce = g.nh + g.nc;
	drawCells(b, g, r, 0, g.lf, y, h, g.vx, g.lfEnd, clipTop, clipBottom, lines);
	drawCells(b, g, r, g.lf, ce, y, h, g.lfEnd, g.rfStart, clipTop, clipBottom, lines);
	drawCells(b, g, r, ce, g.w.length, y, h, g.rfStart, g.vx + g.vw, clipTop, clipBottom, lines);
    }

    private void drawCells(Graphics b, Geo g, MlGridRow r, int from, int to, int y, int h, int x0,
			   int x1, int clipTop, int clipBottom, boolean[] lines) {
	if (x1 <= x0 || clipBottom <= clipTop) {
	    return;
	}
	Graphics c = b.create();
	c.clipRect(x0, clipTop, x1 - x0, clipBottom - clipTop);
	for (int a = from; a < to; a++) {
	    Cell cell = cell(r, a);
	    int w = g.w[a], span = Math.min(cell.span, to - a - 1);
	    for (int k = 1; k <= span; k++) {
		w += g.w[a + k];
	    }
	    if (g.x[a] + w > x0 && g.x[a] < x1 && w > 0) {
		drawCell(c, g, r, a, cell, g.x[a], y, w, h, lines);
	    }
	    a += span;
	}
	c.dispose();
    }

    private void drawCell(Graphics c, Geo g, MlGridRow r, int a, Cell cell, int x, int y, int w,
			  int h, boolean[] lines) {
	boolean content = r.type == CONTENT && colType(a) == CONTENT;
	boolean sel = content && (r.selected || col(a).selected || cell.selected);
	boolean treeCol = lines != null && a == g.nh;
	Color selBack = selBg != null ? selBg : new Color(0, 0, 128);
	Color bg = cell.bg != null ? cell.bg : bg();
	Graphics d = c.create(x, y, w, h);
	d.setColor(sel && !treeCol ? selBack : bg);
	d.fillRect(0, 0, w, h);
	int lx = cell.margin[0], rx = w - cell.margin[1];
	int ty = cell.margin[2], by = h - cell.margin[3];
	if (treeCol) {
	    drawTreeLines(d, r, lx, h, lines, bg);
	    lx += (r.level + 1) * LEVEL;
	}
	Font f = font(cell);
	FontMetrics fm = metrics(f);
	int iw = 0, ih = 0;
	if (cell.img != null) {
	    iw = cell.img.getWidth(this);
	    ih = cell.img.getHeight(this);
	    iw = iw < 0 ? 16 : iw;
	    ih = ih < 0 ? 16 : ih;
	}
	String s = cell.str;
	int sw = s == null || s.length() == 0 ? 0 : fm.stringWidth(s);
	int bw = iw + sw + (iw > 0 && sw > 0 ? 4 : 0);
	int bx = cell.halign < 0 ? lx : cell.halign > 0 ? rx - bw : lx + (rx - lx - bw) / 2;
	if (sel && treeCol) {
	    d.setColor(selBack);
	    d.fillRect(bx - 1, ty, bw + 2, by - ty);
	}
	if (cell.img != null) {
	    int iy = cell.valign < 0 ? ty : cell.valign > 0 ? by - ih : ty + (by - ty - ih) / 2;
	    d.drawImage(cell.img, bx, iy, this);
	}
	if (sw > 0) {
	    int sy = cell.valign < 0 ? ty + fm.getAscent() : cell.valign > 0 ? by - fm.getDescent()
		: ty + (by - ty - fm.getHeight()) / 2 + fm.getAscent();
	    d.setFont(f);
	    d.setColor(sel ? (selFg != null ? selFg : Color.white)
		       : cell.fg != null ? cell.fg : fg());
	    d.drawString(s, bx + bw - sw, sy);
	}
	for (int side = 0; side < 4; side++) {
	    if (cell.border[side]) {
		d.setColor(cell.borderColor[side] != null ? cell.borderColor[side] : bg.darker());
		if (side < 2) {
		    int lxx = side == 0 ? 0 : w - 1;
		    d.drawLine(lxx, 0, lxx, h - 1);
		} else {
		    int lyy = side == 2 ? 0 : h - 1;
		    d.drawLine(0, lyy, w - 1, lyy);
		}
	    }
	}
	d.dispose();
    }

    /** Dotted connecting lines, and the expand box of a row that expands. */
    private void drawTreeLines(Graphics d, MlGridRow r, int x0, int h, boolean[] lines, Color bg) {
	int l = Math.max(0, r.level), mid = h / 2;
	d.setColor(lineColor != null ? lineColor : Color.gray);
	for (int k = 0; k < l; k++) {
	    if (lines[k]) {
		dotted(d, x0 + k * LEVEL + LEVEL / 2, 0, 0, h);
	    }
	}
	int cx = x0 + l * LEVEL + LEVEL / 2;
	if (l > 0 || r.pos > 0) {
	    dotted(d, cx, 0, 0, mid);
	}
	if (lines[l]) {
	    dotted(d, cx, mid, 0, h - mid);
	}
	dotted(d, cx, mid, LEVEL / 2, 0);
	if (r.expands) {
	    d.setColor(bg);
	    d.fillRect(cx - 4, mid - 4, 8, 8);
	    d.setColor(Color.gray);
	    d.drawRect(cx - 4, mid - 4, 8, 8);
	    d.setColor(Color.black);
	    d.drawLine(cx - 2, mid, cx + 2, mid);
	    if (!r.expanded) {
		d.drawLine(cx, mid - 2, cx, mid + 2);
	    }
	}
    }

    private static void dotted(Graphics d, int x, int y, int dx, int dy) {
	for (int i = 0; i < Math.max(dx, dy); i += 2) {
	    d.drawLine(x + (dx > 0 ? i : 0), y + (dy > 0 ? i : 0), x + (dx > 0 ? i : 0),
		       y + (dy > 0 ? i : 0));
	}
    }
}
