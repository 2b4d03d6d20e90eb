/*
 * Shows one VxVM disk's general properties in a two-column grid and lets the user change its
 * comment, spare flag and reserve flag. newValues stores the disk service and properties and then
 * calls reset(). place() reads the disk's fields from the server and lays out labels, values and
 * editors. It reads the disk media record, or the disk access record when there is no media id.
 * apply() sends back only the values that differ from the last known server values, which it keeps
 * in comment, spare and reserve. Disks without a media id get the three editors disabled and are
 * never written.
 */
package vrts.vm.propsheets;

import java.awt.Component;
import java.util.Hashtable;

import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Disk;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * The DiskProperties panel for the DiskProperties dialog box.
 *
 */
public final class DiskGeneralPanel
	extends PropertyPage 
{
	Disk diskService;
	DiskProps	diskProps;			// Disk properties
        VCheckbox		spare_w;		// Spare checkbox
	VCheckbox		reserve_w;		// Reserve checkbox
        VTextField		comment_w;		// Comment text field
	/**
	 * Last values read from or written to the server; apply() compares the widgets with these to
	 * decide what to send.
	 */
	String		comment;
        String		spare;
	String 		reserve;

	DiskGeneralPanel (VxPropertySheet dlg) {
		super(dlg);
	}

	void newValues(Disk d, DiskProps dp) {
		diskService = d;
		diskProps = dp;
		reset();
	}


	/* final */ void place() {
		int row = 0;
		int col = 0;

		try {
			// Without properties nothing is placed, and setSize is skipped as well because the
			// return leaves the method.
			if (diskProps == null)
				return;


			twin_columns();

			// Get VXVM info for the disk media record, or the disk access record if there is none

			String [] fields = {	"comment",		// 0
						"pub_bpath",	// 1
						"pub_len",		// 2
						"priv_bpath",	// 3
						"priv_len",	// 4
						"spare",		// 5
						"reserve",		// 6
						"nsd",		// 7
			} ;


			// A disk with a media record is read by its dm_id, otherwise by the da_id of its
			// access record.
			VxvmId da_id=diskProps.dm_id==null?diskProps.da_id:diskProps.dm_id;
			Hashtable h = session.vmServer.getVxvmFields(da_id, fields);


			comment = (String) h.get("comment");
			String pub_bpath = (String) h.get("pub_bpath");
			String pub_len = (String) h.get("pub_len");
			String priv_bpath = (String) h.get("priv_bpath");
			String priv_len = (String) h.get("priv_len");
			spare = (String) h.get("spare");
			reserve = (String) h.get("reserve");
			String nsd = (String) h.get("nsd");

			col = 2;
			row = 1;

			place_label(resource.getText("Disk Name:"), col, row);
			place_value(diskProps.getDMname(), col+1, row);

			col = col + 3;
			place_label(resource.getText("Size:"), col, row);
			place_value(VNumUtil.sizeToGridDisplayUnits(
				diskProps.publen, VMGuiUtil.getDisplaySizeUnit(),
				VNumUtil.LONG_DISPLAY,
				VMGuiUtil.getDetailedSizePrecision()),
				col+1, row);

			col = 2;
			row = 2;
			place_label(resource.getText("Device:"), col, row);
			place_value(diskProps.getDAname(), col+1, row);

			col = col + 3;
			place_label(resource.getText("Unused:"), col, row);
			place_value(VNumUtil.sizeToGridDisplayUnits(
				diskProps.unallocated, VMGuiUtil.getDisplaySizeUnit(),
				VNumUtil.LONG_DISPLAY,
				VMGuiUtil.getDetailedSizePrecision()),
				col+1, row);

			// col is still 5 here, so both region paths sit in the right column pair and their
			// Size labels move to column 8; the private region row below steps back to 5.
			row = 3;
			place_label(resource.getText("Public Region:"), col, row);
			place_value(pub_bpath, col+1, row);

			col = col + 3;
			place_label(resource.getText("Size:"), col, row);
			try {
		     		// An empty or absent length shows "0". A non-numeric one shows an error and
		     		// leaves that cell empty, and this inner catch lets layout go on with the next
		     		// rows.
		     		if ((pub_len!= null) && !pub_len.equals("")) {
					place_value(VNumUtil.sizeToGridDisplayUnits
						(Integer.valueOf(pub_len).intValue(),
				 		VMGuiUtil.getDisplaySizeUnit(),
				 		VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()),
						col+1, row);
		     		}
				else {
					place_value("0",
					col+1, row);
				}
			}
			catch (NumberFormatException nfe) {
				showError("Disk Property Sheet", nfe);
			}

			col = col - 3;
			row = 4;
			place_label(resource.getText("Private Region:"), col, row);
			place_value(priv_bpath, col+1, row);

			col = col + 3;
			place_label(resource.getText("Size:"), col, row);
			try {
			     if ((priv_len !=null) && !priv_len.equals("")) {
			     	place_value(VNumUtil.sizeToGridDisplayUnits
			     		(Integer.valueOf(priv_len).intValue(),
			     		VMGuiUtil.getDisplaySizeUnit(),
			     		VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()),
			     		col+1, row);
			     }
			     else {
			     	place_value("0",
					col+1, row);
			     }
			}
			catch (NumberFormatException nfe) {
				showError("Disk Property Sheet", nfe);
			}

			col = 2;
			row = 5;
			place_label(resource.getText("Disk Group:"), col, row);
			place_value(diskProps.dgname, col+1, row);

			// The State and Type fields are computed dynamically
			col = 2;
			row = 6;
			place_label(resource.getText("State:"), col, row);
			place_value(diskProps.getState(), col+1, row);
			col = 2;
			row = 7;
			place_label(resource.getText("Type:"), col, row);
			place_value(diskProps.getType(), col+1, row);

			// The Comment field is editable
			col = 0;
			place_separator(col, 8, 11, 1);

			col = 2;
			row = 9;
			Component c = place_label(resource.getText("Comment:"),
							col, row);
			int txtsize = VMGuiUtil.getCommentLength();
			comment_w = place_text_field_wide(comment, txtsize, col+1, row,3);


			// The Spare field is boolean
			col = 2;
			row = 10;
			Component s = place_label(resource.getText("Spare:"), col, row);

			spare_w = new VCheckbox();
			// Ticked only for the exact string "on"; any other value leaves it clear.
			spare_w.setState(spare.equals("on"));
			place_value(spare_w, col+1, row);

			// The Reserved field is boolean
			col = 2;
			row = 11;
			Component r = place_label(resource.getText("Reserve:"), col, row);

			reserve_w = new VCheckbox();
			reserve_w.setState(reserve.equals("on"));
			place_value(reserve_w, col+1, row);

			// Matches apply(), which writes nothing for a disk without a media id.
			if (diskProps.dm_id == null) {
				// Disk not coded
				c.setEnabled(false);
				comment_w.setEnabled(false);
				s.setEnabled(false);
				spare_w.setEnabled(false);
				r.setEnabled(false);
				reserve_w.setEnabled(false);
			}
			setLayout(grid);
		} catch (Exception e) {
			// Other failures show an error; setSize below still runs with whatever was placed.
			showError("Disk Property Sheet", e);
		}

		setSize(getPreferredSize());

	}

	/*
	 * Apply method
	 * @see PropertyPage
	 */

	public void apply() {
		try {
			if (diskProps.dm_id == null) {
				// non-coded disk
				return;
			}

			// Writes go in the order comment, spare, reserve, and if one server call throws, the
			// later ones are skipped. Each cached value is updated only after its write, so a
			// second Apply without edits sends nothing.
			if (!comment_w.getText().equals(comment)) {
				// Comment changed
				session.vmServer.setVxvmField(diskProps.dm_id,
					"comment", comment_w.getText(), session.getVxUserId());
				comment = comment_w.getText();
			}

			// For example, a cached "off" with the box ticked sends "on" and caches it.
			if (spare_w.getState() != spare.equals("on")) {
				// spare status changed
				String spareVal;
				if (spare_w.getState()) {
					spareVal = "on";
				} else {
					spareVal = "off";
				}
				session.vmServer.setVxvmField(diskProps.dm_id,
					"spare", spareVal, session.getVxUserId());
				spare = spareVal;
			}


			if (reserve_w.getState() == reserve.equals("on")) 
				return;

			// Reserve status changed
			String reserveVal;
			if (reserve_w.getState()) {
				reserveVal = "on";
			} else {
				reserveVal = "off";
			}
			session.vmServer.setVxvmField(diskProps.dm_id,
				"reserve", reserveVal, session.getVxUserId());
			reserve = reserveVal;
	       } catch (Exception e) {
			showError("Disk Property Sheet", e);
	       }

	}
}
