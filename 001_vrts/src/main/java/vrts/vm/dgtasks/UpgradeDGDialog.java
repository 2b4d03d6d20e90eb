/*
 * Wraps an UpgradeDGCP. OK goes on to the superclass only when the panel's ok() returns true.
 * Apply runs apply() and goes on whatever happens, and Help opens the upgrade help page. Unlike
 * the import and rename dialogs, this one passes the selection through without checking that it
 * holds disk groups.
 */
package vrts.vm.dgtasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class UpgradeDGDialog extends VxDialog
{
  UpgradeDGCP dvcp;

  /**
   * Passes a null selection to the panel. The no-argument constructor comes through here with a
   * new VFrame.
   */
  public UpgradeDGDialog(VFrame parent)
  {
    super(parent, "Upgrade Disk Group to Current Version", false, false);
    setTitle(resource.getText("Upgrade Disk Group to Current Version"));

    dvcp = new UpgradeDGCP(this, null);
    setVActionPanel (new VActionPanel(true, true, false, true, true));
    setVContentPanel(dvcp);
    pack();
  }

  public UpgradeDGDialog(VFrame parent, VxSelection selection)
  {
    super(parent, "Upgrade Disk Group to Current Version", false, false);
    setTitle(resource.getText("Upgrade Disk Group to Current Version"));

    dvcp = new UpgradeDGCP(this, selection);
    setVActionPanel(new VActionPanel(true, true, false, true, true));
    setVContentPanel(dvcp);
    pack();
  }

  public UpgradeDGDialog()
  {
    this(new VFrame());
  }

protected void helpAction (ActionEvent event) {
    setWaitCursor(true);
    VxHelp.showDocument("dgupgradeD.htm");
    setWaitCursor(false);
    return;
}
  protected void okAction(ActionEvent e)
  {
     setWaitCursor(true);
    if (dvcp.ok())
      super.okAction(e);
     setWaitCursor(false);
  }

  protected void applyAction(ActionEvent e)
  {
    setWaitCursor(true);
    dvcp.apply();
    super.applyAction(e);
    setWaitCursor(false);
  }
}
