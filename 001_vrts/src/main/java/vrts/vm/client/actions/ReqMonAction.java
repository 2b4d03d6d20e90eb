/*
 * A toolbar action that brings up the task monitor. The constructor sets the label, icon and
 * tooltip from the resource bundle and user preferences. Each firing gets the monitor through
 * RequestMonitor.getRequestMonitor and either restores it from minimized or makes it visible.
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
import vrts.vm.RequestMonitor;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

public class ReqMonAction extends VAbstractAction
{
  private VxIconTable iconTable = VxIconTable.getVxIconTable();
  private VUserPreference vup = VUserPreference.getVUserPreference();
  private VxClientSession session;
  private VGuiListResourceBundle resource;

  /**
   * Constructor for the ReqMonAction (Request Monitor Action) class
   */
  public ReqMonAction(VxClientSession session, VGuiListResourceBundle resource)
  {
    super("reqmonaction");

    this.session = session;
    this.resource = resource;

    // The label is taken from the resource bundle.
    putValue(AbstractAction.NAME, resource.getText("  Task  "));

    String iconName = vup.getStringPreference("requestToolOutName");
    
    Image image = iconTable.getIcon(iconName, iconName);
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Req Mon"));
    putValue("SMALL_IMAGE", image);
    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open the task monitor."));

    iconName = null;
    image = null;
  }

  /**
    * Brings the "Request Monitor" to the front.
    * @param e the action command that caused the 
    * actionPerformed method to be called
    */

  public void actionPerformed(ActionEvent e)
  {
    // A new, empty VFrame is created and passed in on every firing.
    RequestMonitor monitor = RequestMonitor.getRequestMonitor(new VFrame());

    // A minimized monitor is restored; otherwise it is made visible.
    if (monitor.isIconified() == true) monitor.deIconify();
    else monitor.setVisible(true);
    monitor = null;
  }
  
  /**
   * Only the preference reference is cleared; session and resource stay set.
   */
  public void cleanup()
  {
    vup = null;
  }
}
