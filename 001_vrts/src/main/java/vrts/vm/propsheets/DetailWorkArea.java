/*
 * A read-only page that asks the VM server for a list of named fields of one record by id and lays
 * out the returned values. apply does nothing.
 */
package vrts.vm.propsheets;

import java.util.Hashtable;

import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.widgets.VxPropertySheet;

class DetailWorkArea
    extends PropertyPage {

    public VxvmId id;
    public String[] fields;

    // --------------------------------------------------

    DetailWorkArea(VxPropertySheet parent) {

        super(parent);
    }

    // --------------------------------------------------

    public void newValues() {
        reset();
    }

    // --------------------------------------------------

    public void place() {

        // pick up values from database

        Hashtable h;
        try {
            // If the server call fails, the method returns without building any layout.
            h = session.vmServer.getVxvmFields(id, fields);
        } catch (Exception ex) {
            return;
        }

        // Fewer than 20 field names go to place_multi2 (for example 19), and 20 or more go to
        // place_multi3.
        if (fields.length < 20)
            place_multi2(fields, h);
        else
            place_multi3(fields, h);

        // Mark the grid as completed
        this.setLayout(grid);
    }

    // --------------------------------------------------

    public void apply() {}

} // class DetailWorkArea
