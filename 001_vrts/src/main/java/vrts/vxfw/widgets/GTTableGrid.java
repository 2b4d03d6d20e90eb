/*
 * Table grid with multiple-row selection and no private selection. Activating a row opens that
 * row's property sheet, with a wait cursor shown while the sheet is built.
 */
package vrts.vxfw.widgets;

import mlsoft.mct.MlGridEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;

class GTTableGrid extends VxTableGrid {

	public GTTableGrid(VxRemoteTable rTable, VxSelection vxSel, String debugLabel) {
		// Width and row count come from the dialog explorer defaults; the other constructor takes
		// them as arguments.
		super(rTable, vxSel, null, VSelectPolicy.SELECT_MULTIPLE_ROW, true,
				VxGuiUtil.getDialogExplorerWidth(), VxGuiUtil
						.getDialogExplorerRows(), debugLabel);
	}
	public GTTableGrid(VxRemoteTable rTable, VxSelection vxSel, String debugLabel, int width, int rows) {
		super(rTable, vxSel, null, VSelectPolicy.SELECT_MULTIPLE_ROW, true, width, rows, debugLabel);
	}

	public void selectActivated(MlGridEvent e) {
		// row type 0 is ignored
		if (e.rowType == 0)
			return;

		// The grid must sit inside a VFrame, since the cursor is set on it.
		VFrame f = VGuiUtil.getVFrameParent(this);
		f.setWaitCursor(true);

		VxPropsGuiObject po = (VxPropsGuiObject) getRowData(e.row);

		// A row with no data opens nothing, but the wait cursor is still reset below.
		if (po != null) {
			VDialog pd = po.createPropertySheet(f);

			if (pd != null)
				pd.setVisible(true);
		}

		f.setWaitCursor(false);
	} // selectActivated
}
