package vrts.vm.voltasks;

import vrts.gui.util.VSelectPolicy;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxTableGridSelector;

// Custom table grid selector for listing the controllers/disks during space allocation.
// It sets the namespace used for table mapping.

class SAGridSelector extends VxTableGridSelector {

    /**
     * The selection policy is passed in by the caller, so one class serves both single and
     * multiple selection.
     */
    public SAGridSelector (VxSelection selection, VxSelectorFilter sf,
                           VSelectPolicy selectPolicy, VxRemoteTable table,
                           int listWidth, int numRows) {
        super(selection, sf, table,
              listWidth, numRows, selectPolicy, false, "SATGSelector");
        // Same namespace value as SATreeSelector, so both selectors map tables the same way.
        setNamespace(11);
    }

    /**
     * Passes the table on to the superclass.
     */
    public void setTable(VxRemoteTable table) {
        super.setTable(table);
    }
}
