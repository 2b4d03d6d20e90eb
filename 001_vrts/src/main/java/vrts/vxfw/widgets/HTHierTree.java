/*
 * Hierarchy tree whose row selection is mirrored into the shared VxSelection. Selecting lets the
 * superclass select the row, then replaces the shared selection with every selected row and its
 * property object. Deselecting removes the row from the selection, then clears each ancestor up to
 * the top and each child of that topmost ancestor, from both the tree and the selection.
 */
package vrts.vxfw.widgets;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlTreeEvent;

import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VTree;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;

class HTHierTree extends VxHierTree {

	public HTHierTree(VxSelection vxSel, VxHierarchy hierarchy, VxPropsGuiObject grid, VSelectPolicy selectPolicy, String debugLabel, VxBrand brand) {
		super(vxSel, hierarchy, grid, selectPolicy, debugLabel, brand);
	}

	/**
	 * Deselects the row, walks up clearing each ancestor, then clears the child rows of the
	 * topmost ancestor.
	 */
	public void deselectRow(MlTreeEvent e) {
		super.selection.removeSelection(e.row, true);

		// deselect all ancestors of the row
		int level = 0;
		int parent = 0;
		level = getRowLevel(e.row);
		parent = getParent(e.row, level - 1);
		while (parent != -1) {
			deselectRow(parent, false);
			super.selection.removeSelection(parent, true);
			// e.row is overwritten, so after the loop it holds the topmost ancestor, not the row
			// first clicked.
			e.row = parent;
			level = getRowLevel(e.row);
			parent = getParent(e.row, level - 1);
		}
		int children[] = getChildren(e.row);
		int count = children.length;
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				// Clears each child row of e.row, as returned by getChildren.
				deselectRow(children[i], false);
				super.selection.removeSelection(children[i], true);
			}
		}
	}

	private boolean selectRowItem(MlTreeEvent ev) {
		MlGridEvent e = (MlGridEvent) ev;
		MlGrid grid = (MlGrid) this;
                super.selectRow(ev);
                int[] rows = getSelectedRows();

		// With no selected rows, the shared selection is left as it was.
		if (rows == null)
                   return true;

		VxPropsGuiObject[] newRows = getPropertiesForSelection(rows);
		super.selection.setSelection(rows, newRows);
		grid.selectRow(e.row, false);
                return true;
	}

	public void selectRow(MlTreeEvent ev) {
		selectRowItem(ev);
	}

}
