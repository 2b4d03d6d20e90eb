/*
 * Dialog that holds a RemoveDiskCP under a VActionPanel and forwards the buttons to the panel. OK
 * closes the dialog only when the panel's ok() returns true. Apply runs the same ok() and
 * continues whatever it returns, Cancel calls the panel's empty cancel before closing, and Help
 * opens the remove-disk help page.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RemoveDiskDialog extends VxDialog
{
  private RemoveDiskCP               m_acp;
  private VActionPanel                  m_ap;

  public RemoveDiskDialog()
  {
    // Creates its own frame and starts with no preselected disk.
    this(new VFrame());
  }

  public RemoveDiskDialog(VFrame f)
  {
    super(f, "Remove Disk", false, false);

    setTitle(resource.getText("Remove Disk"));
    buildRemoveDiskDialog(f, null);
  }

  
  public RemoveDiskDialog(VFrame f, VxSelection selection)
  {
    super(f, "Remove Disk", false, false);

    setTitle(resource.getText("Remove Disk"));
    buildRemoveDiskDialog(f, selection);
  }

  private void buildRemoveDiskDialog(VFrame f, VxSelection selection)
  {
    m_acp = new RemoveDiskCP(f, this, selection);
    m_ap = new VActionPanel(true, true, false, true, true);
    setVActionPanel(m_ap);
    m_acp.setParentActionPanel(m_ap);
    setVContentPanel(m_acp);

    // Sizes the dialog only after both the content and the action panel are attached.
    pack();
  }


  protected void cancelAction(ActionEvent ae)
  {
    m_acp.cancel();
    super.cancelAction(ae);
  }

  protected void okAction(ActionEvent ae)
  {
     // The wait cursor covers the whole removal, including any dialogs ok() opens. It is cleared
     // whether or not the dialog closes.
     setWaitCursor(true);

     if (m_acp.ok()) {
       super.okAction(ae);
     }
     setWaitCursor(false);
  }


  protected void applyAction(ActionEvent ae)
  {
    setWaitCursor(true);
    // Unlike okAction, the result of ok() does not stop the superclass apply handling.
    m_acp.ok();
    super.applyAction(ae);
    setWaitCursor(false);
  }


  protected void helpAction(ActionEvent ae)
  {
    setWaitCursor(true);
    VxHelp.showDocument("dskremoveD.htm");
    setWaitCursor(false);
  }

}
