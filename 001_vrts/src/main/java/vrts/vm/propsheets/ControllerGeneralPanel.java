package vrts.vm.propsheets;

import java.util.Hashtable;

import vrts.remote.disk.ControllerProps;

/**
 * Depicts the General page of the Controller Properties dialog.
 */

final class ControllerGeneralPanel
    extends PropertyPage {

    ControllerProps props;

    //--------------------------------------

    ControllerGeneralPanel(ControllerDialog parent) {
        super(parent);
    }

    //--------------------------------------

    public void newValues(ControllerProps props) {

        // place() reads props, so it must be stored before reset() lays the page out.
        this.props = props;
        reset();
        // Re-sets the current size and repaints so the newly placed fields show.
        setSize(getSize());
        repaint();
    }

    public void apply() {}

    //-----------------------------------------

    public void place() {

        // Make lists of the field names and the actual strings
        // to be displayed in the left and right columns.

        String[] columnnames = new String[2];
        columnnames[0] = resource.getText("Controller");
        columnnames[1] = resource.getText("Name");
        Hashtable fields = new Hashtable();
        // The two rows show the controller number and device name from the props.
        fields.put("Controller", props.cnum);
        fields.put("Name", props.dev);

        place_multi2(columnnames, fields);

        this.setLayout(grid);
    }
}
