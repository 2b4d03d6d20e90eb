/*
 * Wraps the remove-log panel in a dialog and routes its OK, Apply and Help buttons to that panel.
 * The constructor hands the first selected object to the panel only when it is VolumeProps. OK
 * closes the dialog only when the panel's ok returns true. Apply runs the panel's apply and then
 * calls the base apply action whatever it returned. dispose releases the panel's browser before
 * the dialog itself.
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

public class RemoveNfsLogDialog extends VxDialog {

  RemoveNfsLogCP cp;

  public RemoveNfsLogDialog(VFrame owner) {
    this(owner, null);
  }

  public RemoveNfsLogDialog(VFrame owner, VxSelection selection) {
    super(owner, "Accelerator Remove Log", false, false);
    setTitle(resource.getText("Accelerator Remove Log"));
    VolumeProps props = null;
    VxPropsGuiObject obj = null;
    if (selection != null) {
      obj = selection.getPropertyAt(0);
    }
    if (obj != null && obj instanceof VolumeProps) {
      props = (VolumeProps)obj;
    }

    cp  = new RemoveNfsLogCP(this, props);
    setVActionPanel(new VActionPanel(true, true, false, true, true));
    setVContentPanel(cp);
    pack();
  }

  /**
   * Without an owner, a new VFrame serves as one.
   */
  public RemoveNfsLogDialog() {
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
    VxHelp.showDocument("fslogremoveD.htm");
    setWaitCursor(false);
  }

  public void dispose() {
    cp.cleanup();
    super.dispose();
  }
}
