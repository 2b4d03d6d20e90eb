/*
 * A toolbar action that opens a new VMObjectSearch window for the client session. The window is
 * placed over the parent frame. The constructor sets the label, icon and tooltip. Each firing
 * builds a fresh search window, and the parent shows a wait cursor until that call returns.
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
import vrts.vm.tools.VMObjectSearch;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

public class SearchWindowAction extends VAbstractAction
{
 	
  private VxIconTable iconTable = VxIconTable.getVxIconTable(); 
  private VUserPreference vup = VUserPreference.getVUserPreference();
  private VxClientSession session;
  private VFrame parent;
  private VGuiListResourceBundle resource;

 	
  public SearchWindowAction(VxClientSession session, VGuiListResourceBundle resource, VFrame parent) 
  {
    super("searchwinaction");

    this.session = session;
    this.parent = parent;
    this.resource = resource;
    
    putValue(AbstractAction.NAME, resource.getText("Search"));

    String iconName = vup.getStringPreference("searchIconName");
    
    Image image = iconTable.getIcon(iconName, iconName);
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Search"));
    putValue("SMALL_IMAGE", image);
    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open a new search window."));
  }
    
  
    /*
     * Opens a new object search window.
     */
    public void actionPerformed(ActionEvent e)
    {

      // The wait cursor is set before the search window is built and cleared after setVisible
      // returns.
      parent.setWaitCursor(true);

      // A new window is built on every firing, so several search windows can be open at the same
      // time.
      VMObjectSearch components
	= new VMObjectSearch(session, parent, false);
      components.setVisible(true);
      components = null;

      parent.setWaitCursor(false);
    }

    /**
     * Nulls parent, so firing the action after cleanup would fail at setWaitCursor.
     */
    public void cleanup()
    {
      parent = null;
      vup = null;
    }
}
