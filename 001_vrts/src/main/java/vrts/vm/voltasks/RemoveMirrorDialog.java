/*
 * Top-level Remove Mirror dialog that picks the content panel according to whether the server
 * supports layered volumes, then sends OK, Apply, Cancel and Help to that panel. For
 * layered-volume servers, a RemoveMirrorCP3 gets the selection only if it holds a volume.
 * Otherwise a RemoveMirrorCP gets the selection only if it is a plex, or a volume with more than
 * one mirror that is not RAID-5.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

//
// The top level VM  Remove Mirror task dialog.
//

public class RemoveMirrorDialog extends VxDialog
{

  private VMTaskPanel acp;
  private VActionPanel ap;

  /**
   * Tells RemoveMirrorCP whether the selection it receives is a usable volume.
   */
  private boolean      haveVolProps = false;

  /**
   * Recorded at construction and later chooses the help page.
   */
  private boolean newType = false;

  public RemoveMirrorDialog(
    VFrame parent)
  {
    this(
      parent,
      null);
  }

  public RemoveMirrorDialog(
    VFrame            parent,
    VxSelection  selection)

  {
    super(
      parent, 
      "Remove Mirror",
      false,
      false);

    setTitle(
      resource.getText("Remove Mirror"));

    VxPropsGuiObject propFromSelection = null;
    VolumeProps vprop = null;

    // Only the first selected property is considered.
    if (selection != null) {

            propFromSelection = selection.getPropertyAt(0);
            if (propFromSelection instanceof VolumeProps) {
                vprop = (VolumeProps)propFromSelection;
            }
    }

    // If the server supports layered volumes, use RemoveMirrorCP3.
    // Otherwise use RemoveMirrorCP.  The logic is different.
    newType = session.services.supportsLayeredVols;

    if (newType) {

      // New test
      if (! (propFromSelection instanceof VolumeProps)) {
        // RemoveMirrorCP3 is given no preselection unless a volume was selected.
        selection = null;
      } 
      acp = new RemoveMirrorCP3(
        parent,
        selection,
        this);
    } else { 

      // original logic 
      if (selection != null) {
        // For example, a volume with one mirror or a RAID-5 volume has its selection dropped, and
        // anything other than a plex or volume is dropped too.
        if (propFromSelection instanceof PlexProps ||
          propFromSelection instanceof VolumeProps) {
          if (propFromSelection instanceof VolumeProps) {
            VolumeProps vProps = (VolumeProps) propFromSelection;

            if (vProps.nummirrors <= 1) {
              selection = null; 
              haveVolProps = false; 
            } else {
              haveVolProps = true;
              // remove mirror not to be made available for RAID-5 Volumes
              if (vProps.isRaid5()) {
                 selection = null; 
                 haveVolProps = false; 
              }
            }
          }
        } else { 
          selection = null; 
          haveVolProps = false; 
        }
      }

      acp = new RemoveMirrorCP(
        parent,
        selection,
        this, 
        haveVolProps);
    }

    ap = new VActionPanel(
      true,
      true,
      false,
      true,
      true);

    setVActionPanel(
      ap);

    setVContentPanel(
      acp);

    pack();
  }

  public RemoveMirrorDialog(
    )
  {
    this(
      new VFrame());
  }

  protected void okAction(
    ActionEvent e)
  {
    setWaitCursor(
      true);

    // The dialog closes only when the panel's task succeeds; the wait cursor is cleared either
    // way.
    if (acp.doTask())
      super.okAction(
        e);

    setWaitCursor(
      false);

  }

  protected void applyAction(
    ActionEvent e)
  {
    setWaitCursor(
      true);

    // Apply runs the task but ignores its result, so the dialog stays open.
    acp.doTask();
    super.applyAction(
      e);

    setWaitCursor(
      false);

  }

  protected void cancelAction(
    ActionEvent e)
  {
    acp.cancelTask();
    super.cancelAction(
      e);
  }

  protected void helpAction(ActionEvent e)
  {
    setWaitCursor(
      true);

      // The help page follows the panel type chosen in the constructor.
      if (newType) 
        VxHelp.showDocument("mirremoveD_3.htm");
      else 
        VxHelp.showDocument("mirremoveD.htm");

    setWaitCursor(
      false);
  }
}
