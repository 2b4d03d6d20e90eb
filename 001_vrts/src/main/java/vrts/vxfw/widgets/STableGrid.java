package vrts.vxfw.widgets;

import vrts.gui.util.VSelectPolicy;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;

/**
 * Table Grid is the Selector's version of a Table Grid. The difference between
 * the Selector's Table Grid and an ordinary Table Grid is that it uses the
 * VxSelectorFilter selection criteria to determine which rows shall be
 * displayed.
 */
class STableGrid extends VxTableGrid {
        VxSelectorFilter sFilter;

        public STableGrid(VxRemoteTable rTable, VxSelection vxSel, VxSelection selPart, VxSelectorFilter selectionFilter, VSelectPolicy selectPolicy,
                          int width, int rows, String debugLabel) {
                super(rTable, vxSel, selPart, selectPolicy, true, width, rows, debugLabel);

                sFilter = selectionFilter;
        }

        /**
         * Only rows the filter accepts are shown. A null filter given to the constructor makes
         * this throw NullPointerException.
         */
        public boolean includeNode(VxPropsGuiObject propsObject) {
                return sFilter.selectNode(propsObject);
        }
}
