package mlsoft.mct;

import java.awt.Image;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the MCT tree widget (mlsoft.mct.MlTree): an MlGrid whose content rows have levels
 * and can expand. Column 0 shows the dotted connecting lines, the expand box, the row's image and
 * string; the rows below a collapsed row are kept but not shown. A click on the box (or a double
 * click on the row, or Left/Right) collapses or expands it and reports 5019 or 5020 to the
 * MlTreeListeners (and the MlGridListeners), with all other grid events, as MlTreeEvents. A row's
 * children are the rows after it with a deeper level. Without a width set, the tree column is as
 * wide as its content and at least fills the tree.
 */
public class MlTree extends MlGrid {

    private final Vector<MlTreeListener> treeListeners = new Vector<MlTreeListener>();

    public MlTree() {
	tree = true;
	addColumns(1);
    }

    public void addMlTreeListener(MlTreeListener l) {
	treeListeners.addElement(l);
    }

    public void removeMlTreeListener(MlTreeListener l) {
	treeListeners.removeElement(l);
    }

    /** Inserts a row at position (appended when out of range) with its tree column filled. */
    public void addRow(int level, boolean expands, boolean isExpanded, int position, Image image,
		       String string) {
	synchronized (lock) {
	    MlGridRow r = insertRows(CONTENT, position < 0 ? contentRows().size() : position, 1);
	    r.level = level;
	    r.expands = expands;
	    r.expanded = isExpanded;
	    if (abs(CONTENT, 0) < r.cells.size()) {
		Cell c = cell(r, abs(CONTENT, 0));
		c.img = image;
		c.str = string;
	    }
	}
    }

    /** Appends an expanded row. */
    public void addRow(int level, boolean expands, String string) {
	addRow(level, expands, true, -1, null, string);
    }

    /** The number of rows below the row that have a deeper level (all its descendants). */
    public int countRowChildren(int row) {
	synchronized (lock) {
	    List<MlGridRow> list = contentRows();
	    if (row < 0 || row >= list.size()) {
		return 0;
	    }
	    int level = list.get(row).level, n = 0;
	    while (row + n + 1 < list.size() && list.get(row + n + 1).level > level) {
		n++;
	    }
	    return n;
	}
    }

    public void expandRow(int row, boolean notify) {
	MlGridEvent ev = null;
	synchronized (lock) {
	    MlGridRow r = row(CONTENT, row);
	    if (r == null) {
		return;
	    }
	    r.expanded = true;
	    if (notify) {
		ev = event(EXPAND_ROW, CONTENT, row, CONTENT, 0, null);
	    }
	    changed(true);
	}
	fire(ev);
    }

    public Object getRowValue(int rowType, int row, String name) {
	return rowValue(rowType, row, name);
    }

    MlGridEvent newEvent(int type) {
	return new MlTreeEvent(this, type);
    }

    void fire(MlGridEvent e) {
	if (e == null) {
	    return;
	}
	Object[] ls = treeListeners.toArray();
	for (int i = 0; i < ls.length; i++) {
	    ((MlTreeListener) ls[i]).onTreeEvent((MlTreeEvent) e);
	}
	super.fire(e);
    }
}
