/*
 * Provides the disk-online dialog as a ToggleDiskDialog that passes false as its flag, where the
 * offline dialog passes true. The no-argument constructor supplies a new VFrame, and Help shows
 * dskonlineD.htm under a wait cursor.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;

public class OnlineDiskDialog extends ToggleDiskDialog {
    public OnlineDiskDialog() {
	this(new VFrame());
    }
	    
    public OnlineDiskDialog(VFrame f) {
	super(f, false);
    }

    public OnlineDiskDialog(VFrame f, VxSelection selection) {
	super(f, selection, false);
    }

    //======================================================================
    // PROTECTED INSTANCE METHODS
    //======================================================================
    protected void helpAction(ActionEvent e) {
	// The wait cursor covers the document launch and is cleared right after it.
	setWaitCursor(true);
	VxHelp.showDocument("dskonlineD.htm");
	setWaitCursor(false);
    }
}
