/*
 * A Swing action whose label, icon and tooltip are set once in the constructor from the resource
 * bundle and user preferences. When fired, it acknowledges the alerts held by AlertMonitor, turns
 * off the alert highlight in the status area and brings the monitor up. cleanup drops every
 * reference, so the action must not fire after it.
 */
package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Image;
import java.awt.event.ActionEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VUserPreference;
import vrts.vm.AlertMonitor;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

public class AlertAckAction extends VAbstractAction 
{
    // class variables
    private VxIconTable iconTable = VxIconTable.getVxIconTable();
    private VUserPreference vup = VUserPreference.getVUserPreference();
    private VxClientSession session;
    private VGuiListResourceBundle resource;
    private VmStatusArea sarea;

 	/**
     * Constructor for the AlertAckAction class
     */
    public AlertAckAction(VxClientSession session, VGuiListResourceBundle resource, VmStatusArea sarea) 
    {
        // Uses the same command name as AlertMonAction.
        super("alertmonaction");
	this.session = session;
	this.resource = resource;
	// actionPerformed needs this to be non-null.
	this.sarea = sarea;   // for the icon hiliting

	putValue(AbstractAction.NAME, resource.getText("  Alert  "));
        // The preference value serves as both arguments to getIcon.
        String iconName = vup.getStringPreference("alertToolOutName");
	
        Image image = iconTable.getIcon(iconName, iconName);
	iconTable.setNoFlush(iconName);

        putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Alert Mon"));
	putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open the alert monitor."));
	// Under a custom key, the raw Image is stored beside the ImageIcon.
	putValue("SMALL_IMAGE", image);
	iconName = null;
	image = null;
    }

  
    /**
     * Acknowledges the alerts, clears the alert status and brings
     * the "Alert Monitor" to the front.
     * @param e the action command that caused the
     * actionPerformed method to be called
     */
    
    public void actionPerformed(ActionEvent e) 
    {
      // The monitor is fetched through the static accessor on each firing rather than held in a
      // field.
      AlertMonitor monitor = AlertMonitor.getAlertMonitor(null, sarea, null);
	// Unlike AlertMonAction, this acknowledges the alerts before it clears the highlight.
	monitor.acknowledge();
	sarea.setAlertStatus(false);

            // A minimized monitor is restored; any other monitor is simply made visible.
            if (monitor.isIconified() == true) monitor.deIconify();
            else monitor.setVisible(true);

        monitor = null;
    }

    public void cleanup()
    {
      session = null;
      resource = null;
      sarea = null;
      vup = null;
      iconTable = null;
    }
}
