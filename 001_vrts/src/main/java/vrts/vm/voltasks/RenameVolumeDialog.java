/*
 * Wraps the rename panel in a dialog and routes its OK, Apply and Help buttons to that panel. The
 * constructor passes the first selected object on only when it is VolumeProps, so the panel starts
 * empty for any other selection. OK closes the dialog only when the panel's ok returns true. Apply
 * calls the base apply action whatever the panel's apply returned. dispose releases the panel's
 * browser before disposing the dialog.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RenameVolumeDialog extends VxDialog {

  RenameVolumeCP cp;

  public RenameVolumeDialog(VFrame owner) {
    this(owner, null);
  }

  public RenameVolumeDialog(VFrame owner, VxSelection selection) {
    super(owner, "Rename Volume", false, false);
    setTitle(resource.getText("Rename Volume"));
    VolumeProps props = null;
    VxPropsGuiObject obj = null;
    if (selection != null) {
      obj = selection.getPropertyAt(0);
    }
    if (obj != null && obj instanceof VolumeProps) {
      props = (VolumeProps)obj;
    }

    cp  = new RenameVolumeCP(this, props);
    setVActionPanel(new VActionPanel(true, true, false, true, true));
    setVContentPanel(cp);
    pack();
  }

  /**
   * Without an owner, a new VFrame serves as one.
   */
  public RenameVolumeDialog() {
    this(new VFrame());
  }

  protected void okAction(ActionEvent e) {
    setWaitCursor(true);
    if (cp.ok() == true) {
      super.okAction(e);
    }
    setWaitCursor(false);
  }

  protected void applyAction(ActionEvent e){
    setWaitCursor(true);
    cp.apply();
    super.applyAction(e);
    setWaitCursor(false);
  }

  protected void helpAction(ActionEvent e){
    setWaitCursor(true);
    VxHelp.showDocument("volrenameD.htm");
    setWaitCursor(false);
  }

  public void dispose() {
    cp.cleanup();
    super.dispose();
  }
}
