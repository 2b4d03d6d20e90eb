/*
 * General tab of the subdisk sheet, showing name, disks, disk group, plex, length and offsets in
 * three label/value column pairs, with one editable comment field. newValues stores the service
 * and props and rebuilds the page through reset(), which calls place(). place reads the remaining
 * fields from the VxVM server in one call. apply writes the comment back only when the field
 * differs from the value place() last loaded.
 */
package vrts.vm.propsheets;

import java.util.Hashtable;

import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VMGuiUtil;

final class SubdiskGeneralPanel extends PropertyPage {
    SubdiskProps sdProps;
    private Subdisk sdService;
    private VxvmId vxvmId;
    
    VTextField comment_w;
    String comment;
    
    SubdiskGeneralPanel(SubdiskDialog subdiskDialog) {
	super(subdiskDialog);				// Properties dialog
    }
    
    public void newValues(Subdisk subdisk, SubdiskProps props) {
	sdService = subdisk;				// Save subdisk service
	sdProps = props;				// Save subdisk props
	// The id is updated only for non-null props, and apply uses it to address the comment write.
	if (sdProps != null) vxvmId = sdProps.id;	// Save subdisk id
	
	reset();
	setSize(getSize());
	repaint();
    }
    
            
    /**
     * Relies on place() having created comment_w; comment holds the last loaded or written value,
     * so a second Apply without edits makes no server call, and a failed write leaves it unchanged
     * so the next Apply tries again.
     */
    public void apply() {
	try {
	    // If no change in comment, then we are done
	    if (comment_w.getText().equals(comment))
		return;
	    
	    // Update the VxVM database
	    session.vmServer.setVxvmField(vxvmId, "comment", comment_w.getText(), session.getVxUserId());
	    
	    // Comment changed successfully, update the dialog
	    comment = comment_w.getText();
	} catch (Exception e) {
	    showError("Subdisk Property Sheet", e);
	}
    }
    
    // place all the appropriate componets.
    void place() {
	try {
	    
	    // Without props nothing is placed and the panel stays empty after reset's removeAll.
	    if (sdProps == null) return;
	    
	    // setup the multi column layout.
	    triplet_columns();
	    
	    // Grab the basic information from the database.
	    String[] label = {"len", "da_name", "dm_name", "dm_offset", "pl_offset", "pl_name",
	    "comment"};
	    Hashtable data;
	    // All needed fields come back in one server call as a table keyed by the names in label.
	    data = session.vmServer.getVxvmFields(vxvmId, label);
	    
	    // Place all the components
	    place_label(resource.getText("Subdisk Name:"), 2, 1);
	    place_value(sdProps.getName(), 3, 1);
	    place_label(resource.getText("Disk Media Name:"), 5, 1);
	    place_value((String)data.get("dm_name"), 6 , 1);
	    place_label(resource.getText("Length:"), 8, 1);                
	    // Sizes are shown in the user's chosen unit with detailed precision.
	    place_value(VNumUtil.sizeToGridDisplayUnits(
		    sdProps.size, VMGuiUtil.getDisplaySizeUnit(),
		    VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()),
			9 , 1);
	    place_label(resource.getText("Disk Group:"), 2, 2);
	    place_value(sdProps.dgname, 3 , 2);
	    place_label(resource.getText("Disk Access Name:"), 5, 2);
	    place_value((String)data.get("da_name"), 6, 2);
	    place_label(resource.getText("Disk Offset:"), 8, 2);
	    place_value(VNumUtil.sizeToGridDisplayUnits(
		    sdProps.dm_offset, VMGuiUtil.getDisplaySizeUnit(),
		    VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()),
			9 , 2);
	    place_label(resource.getText("Plex:"), 2, 3);
	    place_value((String)data.get("pl_name"), 3, 3);
	    place_label(resource.getText("Plex Offset:"), 8, 3);
	    place_value(VNumUtil.sizeToGridDisplayUnits(
		    sdProps.pl_offset, VMGuiUtil.getDisplaySizeUnit(),
		    VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()),
			9 , 3);
	    // The separator spans columns 1 to 10 on row 5, leaving row 4 empty between the details
	    // and the comment.
	    place_separator(1, 5, 10, 1);
	    place_label(resource.getText("Comment:"), 2, 6);
	    // Make a editable comment panel
	    comment = (String)data.get("comment");
	    comment_w = place_text_field(comment,
		    VMGuiUtil.getCommentLength(), 3, 6);
	    // Set the new layout manager
	    setLayout(grid);
	} catch (Exception e) {
	    // Errors are reported; widgets added before the failure stay in the panel, but
	    // setLayout(grid) is not reached.
	    showError("Subdisk Property Sheet", e);
	}
    }
}
