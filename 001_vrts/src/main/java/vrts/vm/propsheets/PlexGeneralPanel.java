/*
 * Shows a plex's general properties in a three-column grid and lets the user edit its comment.
 * newValues stores the plex service and properties, keeps the plex id, and calls reset(). place()
 * reads the comment and volume name from the server for that id and the disk group from the plex
 * service, then lays out the fields. apply() writes the comment back only when it differs from the
 * value last read or written.
 */
package vrts.vm.propsheets;

import java.awt.Checkbox;
import java.util.Hashtable;

import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.util.VMGuiUtil;

/**
   * The Plex Properties panel for the PropertySheet dialog box.
   */

final class PlexGeneralPanel
	extends PropertyPage 
{

	PlexProps	plexProps;			// Plex properties
	private Plex	plexService;			// local service peer 
	private VxvmId 	vxvmId;
	VTextField	comment_w;		// Comment text field
	/**
	 * Last comment read from or written to the server; apply() compares the text field against it.
	 */
	String		comment;

	PlexGeneralPanel(PlexDialog dlg) {
		super(dlg);
	}


	public void newValues(Plex plex,  PlexProps pp) {
		plexService=plex;
		plexProps = pp;
		// A null props object keeps the previous id, so apply still targets the last plex shown.
		if (pp != null) {
		  vxvmId = pp.id;
		}
		reset();
		setSize(getSize());
		repaint();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see PropertyPage#apply()
	 */

	public void apply() {
		try {
			// comment is updated only after a successful write, so a repeated Apply sends nothing,
			// while a failed write leaves it unchanged and the next Apply retries.
			if (!comment_w.getText().equals(comment)) {
				// Comment changed
				session.vmServer.setVxvmField(vxvmId,
						"comment", comment_w.getText(),
						session.getVxUserId());
				comment = comment_w.getText();
			}
		} catch (Exception ex) {
			showError("Plex Property Sheet", ex);
		}
	}

	/* final */ void place() {
		int col = 0;
		int row = 0;

		try {
			if (plexProps == null)
				return;


			triplet_columns();


			String [] fields = { "comment",		// 0
						 "sd_num",		// 1
						 "vname",		// 2
			} ;

			Hashtable h = session.vmServer.getVxvmFields(vxvmId, fields);

			comment = (String) h.get("comment");
			String sd_num = (String) h.get("sd_num");
			String vname = (String) h.get("vname");
			String diskgroup = plexService.getDiskGroupName(vxvmId);

			// The grid uses label columns 2, 5 and 8. Row 1 holds name, volume and length; row 2
			// holds disk group, state and stripe unit size; row 3 holds readable, type and
			// columns; row 4 holds writable.
			col = 2;
			row = 1;

			place_label(resource.getText("Plex Name:"),col, row);
			place_value(plexProps.getName(), col+1, row);

			col = col+3;
			place_label(resource.getText("Volume:"),col, row);
			place_value(vname, col+1, row);

			col = col+3;
			place_label(resource.getText("Length:"),col, row);
			place_value(VNumUtil.sizeToGridDisplayUnits
			    (plexProps.size, VMGuiUtil.getDisplaySizeUnit(),
			     VNumUtil.LONG_DISPLAY, VMGuiUtil.getDisplaySizePrecision()),
			    col+1, row);



			col = 2;
			row = 2;
			place_label(resource.getText("Disk Group:"), col, row);
			place_value(diskgroup, col+1, row);

			// The stripeSize field is computed dynamically
			if (plexProps.type != 3) {
			  // Stripe unit size and column count are shown for any plex type other than 3, in
			  // column 8.
			  col = col + 6;
			  row = 3;
			  place_label(resource.getText("Columns:"), col, row);
			  place_value( Byte.toString(plexProps.numcolumns), col+1, row);
			  row = 2;
			  place_label(resource.getText("Stripe Unit Size:"), col, row);
			  place_value( VNumUtil.sizeToGridDisplayUnits(
			    plexProps.stripeunitsize, VMGuiUtil.getDisplaySizeUnit(),
			          VNumUtil.LONG_DISPLAY, VMGuiUtil.getDisplaySizePrecision()),
			    col+1, row);
			}

			col = 5;
			row = 3;
			// The Type field is computed dynamically
			place_label(resource.getText("Type:"), col, row);
			place_value(plexProps.getType(), col+1, row);
			col = 5;
			row = 2;
			// The State field is computed dynamically
			place_label(resource.getText("State:"), col, row);
			place_value(plexProps.getState(), col+1, row);

			col = 2;
			row = 3;
			// The read/write field is computed dynamically
			place_label(resource.getText("Readable:"), col, row);
			Checkbox cb = new Checkbox();
			cb.setState(plexProps.readable);
			// Both checkboxes are disabled, so readable and writable are display-only.
			cb.setEnabled(false);
			place_value(cb, col+1, row);

			col = 2;
			row = 4;
			// The read/write field is computed dynamically
			place_label(resource.getText("Writable:"), col, row);
			Checkbox cb2 = new Checkbox();
			cb2.setState(plexProps.writable);
			cb2.setEnabled(false);
			place_value(cb2, col+1, row);


			// The Comment field is editable
			col = 1;
			row = 5;
			place_separator(col, row, 10, 1);

			col = 2;
			row = 6;
			place_label(resource.getText("Comment:"), col, row);
			comment_w = place_text_field(comment, VMGuiUtil.getCommentLength(),
								col+1, row);


			setLayout(grid);
		} catch (Exception ex) {
			showError("Plex Property Sheet", ex);
		}
	}

}
