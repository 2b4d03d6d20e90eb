/*
 * Provides the disk-offline dialog as a ToggleDiskDialog that passes true as its flag, where the
 * online dialog passes false. The no-argument constructor supplies a new VFrame, and Help shows
 * dskofflineD.htm under a wait cursor.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;

public class OfflineDiskDialog extends ToggleDiskDialog {

    public OfflineDiskDialog() {
	this(new VFrame());
    }
	    
    public OfflineDiskDialog(VFrame f) {
	super(f, true);
    }

    public OfflineDiskDialog(VFrame f, VxSelection selection) {
	super(f, selection, true);
    }
    //======================================================================
    // PROTECTED INSTANCE METHODS
    //======================================================================
    protected void helpAction(ActionEvent e) {
	// The wait cursor covers the document launch and is cleared right after it.
	setWaitCursor(true);
	VxHelp.showDocument("dskofflineD.htm");
	setWaitCursor(false);
    }

}
