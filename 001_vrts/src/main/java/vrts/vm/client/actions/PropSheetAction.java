/*
 * A Swing action that opens one property sheet for each object in the selection. actionPerformed
 * finds the enclosing VFrame of the component and shows a wait cursor when the component is a
 * VDialog or VFrame. It then calls createPropertySheet for each selected index.
 * createPropertySheet asks the object's VxPropsGuiObject to build a sheet, moves the sheet to a
 * location computed against the parent, and shows it.
 */
package vrts.vm.client.actions;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAbstractAction;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;

public class PropSheetAction extends VAbstractAction 
{
  private VxIconTable iconTable = VxIconTable.getVxIconTable();
  private VUserPreference vup = VUserPreference.getVUserPreference();
  /**
   * The wait cursor is used only when this is a VDialog or VFrame; any other component just skips
   * it.
   */
  private Component component;
  /**
   * actionPerformed reads it without a null check, so it must be set.
   */
  private VxSelection selection;
  
  /**
   * Constructor for Properies Sheet Action.
   */
  public PropSheetAction(VxClientSession session, Component component,
      VxSelection selection, VGuiListResourceBundle resource) 
  {
    super("propsheetaction");

    this.selection = selection;
    this.component = component;

    putValue(AbstractAction.NAME, resource.getText(" Props "));

    String iconName = vup.getStringPreference("propSheetToolName");
    
    Image image = iconTable.getIcon(iconName, iconName);
    iconTable.setNoFlush(iconName);

    putValue(AbstractAction.SMALL_ICON, new ImageIcon(image, "Prop Sheet"));

    putValue(AbstractAction.SHORT_DESCRIPTION, resource.getText("Open a selected object properties window."));
    putValue("SMALL_IMAGE", image);
    image = null;
  }
    

  /**
   * If the object returns no sheet, nothing is shown and the method returns quietly.
   */
  public void createPropertySheet(VxPropsGuiObject propGuiObj, VFrame parent)
  {
    /*
     * The sheet is placed relative to the parent frame passed in by the caller.
     */
    Point location = null;

    VPropertySheet ps = propGuiObj.createPropertySheet(parent);
    if (ps == null) {
      return;
    }
    // The null location argument is replaced by whatever getDialogLocation returns.
    location = vrts.gui.util.VGuiUtil.getDialogLocation(parent, ps, location);
    // The sheet keeps its size and only moves; for example, bounds of 400x300 at (0,0) with a
    // location of (120,80) become 400x300 at (120,80).
    Rectangle rect = ((Component) ps).getBounds();
    rect.x = location.x;
    rect.y = location.y;
    ((Component) ps).setBounds(rect);
    ((VDialog) ps).setVisible(true);
    ps = null;
  }

    /** 
     * Opens a property sheet for each selected object.
     */
  public void actionPerformed(ActionEvent e) 
  {
    if (component instanceof VDialog) ((VDialog)component).setWaitCursor(true);
    else if (component instanceof VFrame) ((VFrame)component).setWaitCursor(true);

    VFrame parent =  vrts.gui.util.VGuiUtil.getVFrameParent(component); 

    // The count is read once, and the sheets open in index order, one per selected object.
    int selectedCount = selection.getNumSelected();
    for(int i = 0; i < selectedCount; i++) 
    {
      createPropertySheet(selection.getPropertyAt(i), parent);
    }

    if (component instanceof VDialog) ((VDialog)component).setWaitCursor(false);
    else if (component instanceof VFrame) ((VFrame)component).setWaitCursor(false);
  }

  public void cleanup()
  {
    component = null;
    vup = null;
  }
}
