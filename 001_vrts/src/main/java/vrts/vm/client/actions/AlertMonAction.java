/*
 * A Swing action with the same label, icon and tooltip setup as AlertAckAction. When fired, it
 * only turns off the status area's alert highlight and brings AlertMonitor up, without
 * acknowledging alerts. It implements VCleanup, and cleanup nulls the status area that
 * actionPerformed uses.
 */
package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Image;
import java.awt.event.ActionEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VUserPreference;
import vrts.vm.AlertMonitor;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

public class AlertMonAction extends VAbstractAction implements VCleanup
{
    // class variables
  private VxIconTable iconTable = VxIconTable.getVxIconTable();
  private VUserPreference vup = VUserPreference.getVUserPreference();

  private VxClientSession session;
  private VGuiListResourceBundle resource;
  private VmStatusArea sarea;

 	/**
     * Constructor for the AlertMonAction class
     */
  public AlertMonAction(VxClientSession session, VGuiListResourceBundle resource, VmStatusArea sarea) 
  {
    // Uses the same command name as AlertAckAction.
    super("alertmonaction");

    this.session = session;
    this.resource = resource;
    // Must still be set when the action fires.
    this.sarea = sarea;   // for the icon hiliting

    putValue(AbstractAction.NAME, resource.getText("  Alert  "));

    String iconName = vup.getStringPreference("alertToolOutName");
    
    Image image = iconTable.getIcon(iconName, iconName);
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Alert Mon"));
    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open the alert monitor."));
    putValue("SMALL_IMAGE", image);
    iconName = null;
    image = null;
  }

  
    /**
     * Clears the alert status and brings the "Alert Monitor" to the front.
     * @param e the action command that caused the
     * actionPerformed method to be called
     */
    
  public void actionPerformed(ActionEvent e) 
  {
    // Passes the status area through; the other two arguments are null.
    AlertMonitor monitor = AlertMonitor.getAlertMonitor(null, sarea, null);
    // No acknowledge call is made here, so the alerts themselves are left as they are.
    sarea.setAlertStatus(false);

    // Restores a minimized monitor; otherwise it makes the monitor visible.
    if (monitor.isIconified()) monitor.deIconify();
    else monitor.setVisible(true);

    monitor = null;
  } // end of actionPerformed()

  /**
   * After this runs, firing the action would fail on the null sarea.
   */
  public void cleanup()
  {
    session = null;
    resource = null;
    sarea = null;
    iconTable = null;
  }
}
