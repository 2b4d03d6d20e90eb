/*
 * A toolbar action that opens CreateVolumeDialog over its parent frame. When a selection was given
 * at construction, the dialog is seeded with it; otherwise the dialog opens empty. The frame shows
 * a wait cursor while the dialog is built and shown.
 */
package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Image;
import java.awt.event.ActionEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vm.create.CreateVolumeDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;

public class CreateVolumeAction extends VAbstractAction 
{
 	
  private VxIconTable iconTable = VxIconTable.getVxIconTable();
  private VUserPreference vup = VUserPreference.getVUserPreference();
  private VFrame parent;
  /**
   * May be null; this picks which dialog constructor is used.
   */
  private VxSelection selection;
  
  public CreateVolumeAction(VxClientSession session, VFrame parent, 
	VxSelection selection, VGuiListResourceBundle resource) 
  {
    super("createvolumeaction");

    this.selection = selection;
    this.parent = parent;

    putValue(AbstractAction.NAME, resource.getText("  New   "));

    String iconName = vup.getStringPreference("createVolToolName");
    
    Image image = iconTable.getIcon(iconName, iconName); 
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Prop Sheet"));

    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Create a new volume."));
    putValue("SMALL_IMAGE", image);
    image = null;

  } // end of Constructor for CreateVolumeAction
    
  public void actionPerformed(ActionEvent e) 
  {
    // Set before either branch; each path clears it again before it returns.
    parent.setWaitCursor(true);

    // With a selection, the dialog gets it and the method returns early, so the no-selection code
    // below runs only when selection is null.
    if (selection != null) 
    {
      CreateVolumeDialog dialog = new CreateVolumeDialog(parent, selection);
      dialog.setVisible(true);
      dialog = null;
      parent.setWaitCursor(false);
      return;
    }

    CreateVolumeDialog dialog = new CreateVolumeDialog(parent);
    dialog.setVisible(true);
    dialog = null;

    parent.setWaitCursor(false);

  } // end of actionPerformed()

  /**
   * Nulls parent, so actionPerformed must not run after this.
   */
  public void cleanup()
  {
    parent = null;
    vup = null;
  }
}
