/*
 * Dialog for stopping volumes. It wraps a content panel that holds the volume choice, and forwards
 * Apply and OK to that panel's apply, which reports whether it succeeded. Each constructor builds
 * the panel first, then the action panel, then packs. dispose releases the panel's resources.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
* The Stop Volume dialog class
*/
public class DisableVolumeDialog extends VxDialog {

    private DisVContentPanel cp;

    public DisableVolumeDialog(VFrame f) {
	super(f, "Stop Volume", false, false);
	setTitle(resource.getText("Stop Volume"));

	cp = new DisVContentPanel(this, null);

	setVActionPanel(new VActionPanel(true, true, false, true, true));
	setVContentPanel(cp);

	pack();
    }

    public DisableVolumeDialog(VFrame f, VxSelection sel) {
	super(f, "Stop Volume", false, false);
	setTitle(resource.getText("Stop Volume"));

	// A selection whose first item is not a volume is dropped, so the panel opens empty instead of
	// prefilled with something else, such as a disk group.
	if (null != sel && ! (sel.getPropertyAt(0) instanceof VolumeProps))
	    sel = null;

	cp = new DisVContentPanel(this, sel);

	setVActionPanel(new VActionPanel(true, true, false, true, true));
	setVContentPanel(cp);

	pack();
    }

    /** override apply action
     */
    public void applyAction(ActionEvent event) {   
	setWaitCursor(true);
	cp.apply();
	// The panel's result is ignored here, so the base apply handling runs even after a failed
	// stop.
	super.applyAction(event);
	setWaitCursor(false);
    }

    public DisableVolumeDialog() {
	this(new VFrame());
    }

    /**
    * override the ok action; the dialog closes only if the apply succeeded
    */
    public void okAction(ActionEvent e) {
	setWaitCursor(true);
	if (cp.apply()) {
	    super.okAction(e);
	}
	setWaitCursor(false);
    }

    protected void helpAction(ActionEvent e) {
	setWaitCursor(true);
	VxHelp.showDocument("volstopD.htm");
	setWaitCursor(false);
    }

    public void dispose() {
      // Panel cleanup runs before the base dispose so that the panel's browser is released along
      // with the dialog.
      cp.cleanup();
      super.dispose();
    }
}
