/*
 * A toolbar action that saves user preferences. The constructor sets its label, icon and tooltip.
 * When fired, it calls the static VMPreferenceDialog.savePreferences with that class's static file
 * name and opens no dialog.
 */
package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Image;
import java.awt.event.ActionEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VUserPreference;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vxfw.util.VxIconTable;

public class SaveUserPrefAction extends VAbstractAction
{

  private VxIconTable iconTable = VxIconTable.getVxIconTable();
  private VUserPreference vup = VUserPreference.getVUserPreference();
  private VGuiListResourceBundle resource;
  /**
   * Constructor for SaveUserPrefAction.
   */
  public SaveUserPrefAction(VGuiListResourceBundle resource) 
  {
    super("saveprefaction");

    // Outside the constructor, resource is not read by this class.
    this.resource = resource;

    putValue(AbstractAction.NAME, resource.getText("  Save  "));

    String iconName = vup.getStringPreference("prefSaveToolName");
    
    Image image = iconTable.getIcon(iconName, iconName);
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Save UP"));
    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Save preferences settings."));
    putValue("SMALL_IMAGE", image);
    image = null;
  }
  
  /**
   * Saves the preferences to the preference file.
   */

  public void actionPerformed(ActionEvent e)
  {
    // Writes to the file named by the static VMPreferenceDialog.prefFileName; this action passes
    // no path of its own.
    VMPreferenceDialog.savePreferences(VMPreferenceDialog.prefFileName);
  }

  /**
   * Clears only vup; actionPerformed does not use it, so firing still works after cleanup.
   */
  public void cleanup()
  {
    vup = null;
  }
}
