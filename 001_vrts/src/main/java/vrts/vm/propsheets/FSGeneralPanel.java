/*
 * Read-only page showing a file system's mount point, type, volume, disk group, sizes and
 * capacity, followed by its mkfs options, mount options and NFS log device. newValues stores the
 * properties and calls reset(). place() lays out a two-column grid and asks the file system for
 * its mkfs command. It splits that command into tokens and lists the options several per row
 * through placeOptions, doing the same for the mount options.
 */
package vrts.vm.propsheets;

import vrts.gui.util.VNumUtil;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.util.StringUtil;
import vrts.util.StringVector;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.widgets.VxPropertySheet;

public final class FSGeneralPanel
	extends PropertyPage {


  private FileSystemProps fsprops;

    FSGeneralPanel(VxPropertySheet dlg) {
	super(dlg);
    }

    public void newValues(FileSystemProps fsprops) {
	this.fsprops = fsprops;
	reset();
	setSize(getSize());
	repaint();
    }


  public void apply() {
  }

  /**
   * Places a title label, then the options that contain filter (all of them when filter is null),
   * joined with spaces. A row is flushed when the option index is a positive multiple of 3,
   * counted over the whole list including skipped entries. For example, with a..g unfiltered, "a b
   * c d" goes on row and "e f g" on row+1. Leftover text goes on the last row. The return value is
   * row+r: the next row when the final text was flushed in the loop, or the row holding the
   * leftover text.
   */
  private int placeOptions(String title, StringVector options, 
					String filter, int col, int row) {
    int r=0;
    String line = "";

    place_label( resource.getText(title), col, row);
    for (int i=0; i < options.size(); i++) {
      String optstr = options.elementAt(i);
      if (filter != null && optstr.indexOf(filter) <= -1)
	continue;
      line += optstr + " ";
      if (i > 0 && (i%3) == 0) {
        place_value( line, col+1, row+r);
	line = "";
	r++;
      }
    }
    if (line.length() > 0)
      place_value( line, 3, row+r);
    return row+r;
  }

    void place() {

	if (fsprops == null)
	    return;

	twin_columns();

        int col = 2;
        int row = 1;
	place_label(resource.getText("Mount Point:"), col, row);
        place_value(fsprops.mountPoint, col+1, row);
        row = 2;
	place_label(resource.getText("Type:"), col, row);
        place_value(fsprops.getFStypeString(), col+1, row); 
	// Volume and disk group rows appear only for a file system with a volume name.
	if (fsprops.getVolumeName() != null) { 
          row = 3;
	  place_label(resource.getText("Volume:"), col, row);
          place_value(fsprops.getVolumeName(), col+1, row); 
          row = 4;
	  place_label(resource.getText("Disk Group:"), col, row);
          place_value(fsprops.getDiskGroupName(), col+1, row); 
	}
	col = 5;
        row = 1;
	place_label(resource.getText("Total:"), col, row);
        place_value( VNumUtil.sizeToGridDisplayUnits(fsprops.total,
            VMGuiUtil.getDisplaySizeUnit(), VNumUtil.LONG_DISPLAY, 
            VMGuiUtil.getDetailedSizePrecision()),
            col+1, row);
	row = 2;
	place_label(resource.getText("Used:"), col, row);
        place_value( VNumUtil.sizeToGridDisplayUnits(fsprops.used,
            VMGuiUtil.getDisplaySizeUnit(), VNumUtil.LONG_DISPLAY, 
            VMGuiUtil.getDetailedSizePrecision()),
            col+1, row);
	row = 3;
	place_label(resource.getText("Available:"), col, row);
        place_value( VNumUtil.sizeToGridDisplayUnits(fsprops.available,
            VMGuiUtil.getDisplaySizeUnit(), VNumUtil.LONG_DISPLAY, 
            VMGuiUtil.getDetailedSizePrecision()),
            col+1, row);
	row = 4;
	place_label(resource.getText("Capacity:"), col, row);
 	// Capacity is printed as a whole number followed by a percent sign.
 	place_value(Long.toString(fsprops.capacity)+"%", col+1, row); 

	// display on mkfs options
	String mkfsOpt=null;
	FileSystem fs = fsprops.filesystem;
	// If fetching the mkfs command fails, an error is shown and the options section is skipped,
	// because mkfsOpt stays null.
	try {
	  mkfsOpt = fs.getMkfsCommand(fsprops.resourceName, session.getVxUserId());
	} catch (Exception e) {
	  showError( "File System Options", e);
	}
	row = 5;
	if (mkfsOpt != null && mkfsOpt.length() > 0) {
  	  // Split on commas, spaces, tabs and newlines.
  	  StringVector olist =  StringUtil.splitStringOnChar(mkfsOpt, ", \t\n");
	  // only options of the form name=value are shown
	  col=2;
	  row = placeOptions( resource.getText("Mkfs Options:"), olist, "=", col, row);
	  row++;
        }
	// display mount options
	if (fsprops.mountOptions != null && fsprops.mountOptions.length() > 0) {
  	  // Mount options are split on newlines only, and every entry is listed.
  	  StringVector olist =  StringUtil.splitStringOnChar(fsprops.mountOptions, "\n");
  	  col=2; placeOptions( resource.getText("Mount Options:"), olist, null, col, row);
        }
	// display on NFS log options
	if (fsprops.isNFSlogged()) {
	  // display device num
  	  String devnum = fsprops.getNFSLogDeviceNumber();
	  col=2; row++;
          place_label( resource.getText("Accelerator Log Device:"), col, row);
          place_value(devnum, 3, row);
        }
	
	setLayout(grid);

	setSize(getPreferredSize());
    }

}
