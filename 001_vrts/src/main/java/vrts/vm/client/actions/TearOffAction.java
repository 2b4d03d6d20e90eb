package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.MainFrame;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxTableGridFrame;

/*
 * Opens a copy of the main object grid table in its own window, so the
 * objects can be watched even when another object is selected.
 */


public class TearOffAction extends VAbstractAction
{
 	

  /**
   * Opens the main object grid table in a separate window.
   */
  private VxIconTable iconTable = VxIconTable.getVxIconTable(); 
  private VUserPreference vup = VUserPreference.getVUserPreference();
  private VxClientSession session;
  private VFrame parent;
  private VGuiListResourceBundle resource;

 	
  /**
   * Constructor for the table tearoff action.
   */
  public TearOffAction(VxClientSession session, VGuiListResourceBundle resource, VFrame parent)
  {
    super("copygridaction");

    this.session = session;
    this.parent = parent;
    this.resource = resource;
    
    putValue(AbstractAction.NAME, resource.getText("  Table  "));
    
    String iconName = vup.getStringPreference("copyGridIconName");
    
    Image image = iconTable.getIcon(iconName, iconName); 
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Table"));
    putValue("SMALL_IMAGE", image);
    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open a new window that contains a copy of the main object table."));
  }
  /**
   * Copies the grid table of the main frame into its own frame.
   **/
  public void actionPerformed(ActionEvent e)
  {
    parent.setWaitCursor(true);

    Dimension size = null;
    // Only a MainFrame parent has a grid to copy; any other parent reaches Bug.test.
    if (parent instanceof MainFrame) 
    {

      //save off the original data table
      VxExplorer ve;
      ve = ((MainFrame)parent).getVxExplorer();
      VxRemoteTable originalTable = ve.getGridTable();

      // No grid table yet: the cursor is reset and no window opens.
      if (originalTable == null)
      {
        parent.setWaitCursor(false);
        return;
      }

      //now open this table in a new copy of the table view
      VxTableGridFrame vtgf = new VxTableGridFrame(session,
	 originalTable, ve.getGridHeader(), resource.getText("Table Tearoff"),
	parent, VmBrand.getVmBrand());

      // The size comes from the "tearOffSize" window size setting and is applied before the frame
      // is shown.
      size = VMGuiUtil.getPrimaryWindowSize("tearOffSize");
      vtgf.setSize(size.width, size.height);
      vtgf.setVisible(true);
      vtgf = null;
      ve = null;
      originalTable = null;
      parent.setWaitCursor(false);
      return;
    }
    Bug.test("TearOffAction:: not a MainFrame");
  }

  /**
   * Once parent is null, actionPerformed throws NullPointerException at setWaitCursor.
   */
  public void cleanup()
  {
    parent = null;
    vup = null;
  }
}
