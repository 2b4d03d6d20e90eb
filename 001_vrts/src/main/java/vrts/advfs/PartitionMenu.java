package vrts.advfs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import org.apache.ecs.xml.XML;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.remote.advfs.PartitionProps;
import vrts.remote.vm.Cluster;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 * The partition menu and dialogs for managing partition objects.
 */

public class PartitionMenu extends VxObjectMenu
{
  VxObjectMenuItem add;
  /**
   * Static, so one popup is shared by every instance. The previous popup is detached from its
   * component before a new one is built.
   */
  protected static VPopupMenu popup = null;
  private boolean isDEC; 
  /**
   * Stays true unless the server reports otherwise. It is left unchanged for other server types
   * and when the cluster query throws.
   */
  private boolean inCluster = true;

  public PartitionMenu(VxClientSession s) {
    super(s);
    isDEC = (s.getVxServerOS().type == 4);
    if (isDEC) {
      Cluster clusterService = s.services.clusterService;
      try {
        if (clusterService.isInCluster()) {
          inCluster = true;
        } else {
          inCluster = false;
        }
      } catch (RemoteException re) {} 
    }
    if (add == null) {
      String name = resource.getText("Add...");
      add = new VxObjectMenuItem(name, name, this);
    }
  }

  /**  
   * Get a popup menu for partition window or object
   *
   * @param  VxSelection selection ..selected partition
   * @param  Component comp   ..place for the popup to be added
   */

  public VPopupMenu getPopupMenu(VxSelection selection, Component comp)
  {
    setSelection(selection);
    parentFrame = VGuiUtil.getVFrameParent(comp);

    if(this.comp != null && popup != null)
      this.comp.remove(popup);

    popup = new VPopupMenu();
    popup.setLabel(resource.getText("Free Partitions"));
    popup.add(add.getPopupMenuItem());
    this.comp = comp;
    this.comp.add(popup);

    setItemsEnabled(this.selection);
    return popup;
  }


  /**  
   * Change the menu
   *
   * @param  VMenu menu  ..the current menu
   * @param  VxSelection selection  ..selected partition
   * @param  Component   ..component the menu belongs to
   */

  public void changeMenu(VMenu menu, VxSelection selection, Component comp)
  {
    setSelection(selection);
    parentFrame = VGuiUtil.getVFrameParent(comp);

    String name = resource.getText("Free Partitions");
    // The same label on the same component means the menu already holds the Add item, so it only
    // needs re-enabling.
    if(name.equals(labelstr) && comp == this.comp) {
      menu.setEnabled(true);
      return;
    }

    labelstr = name;
    setSelectedLabel(menu, name);
    menu.setEnabled(true);
    menu.removeAllItems();
    menu.setName("PartitionMenu");

    menu.add(add.getMenuItem());
  }


  /**  
   * Set the menu status after the selection changes
   *
   * @param  VxSelection  s ..current selection
   */
  
  public void setItemsEnabled(VxSelection s)
  {
    // Add is enabled only while vold reports active and at most one object is selected. If the
    // vold check throws, the previous enabled state is kept.
    if (s == null)  return;
    
    //  we must check to see if vold is alive 
    try {
      add.setEnabled(VxClient.getSession().vmServer.isVoldActive());
    } catch (Exception e) {
      System.out.println("AddVolDlg " + e);
      return;
    }

    if (s.getNumSelected() > 1) {
      add.setEnabled(false);
    } 
    
  } 

  /** 
   * Called when an object menu item is selected.
   */

  public void processAction(ActionEvent evt)
  {
    Vector  v = selection.getSelectionProperties();
    Object o = null;
    
    if(v != null) {
      // Only the first selected object is used, and only when it holds partition properties.
      o = v.elementAt(0);
      if(o == null)
	return;
      if(!(o instanceof PartitionProps))
	return;
    }

    
    if(o == null)
      return;
    PartitionProps p = (PartitionProps)o;
    XML xml = new XML("partition");
    xml.addXMLAttribute("name", p.getFullName());

    /* Add the partition as a disk, optionally to a disk group. */
    if(add.findButtonForAction(evt)) {
      AddDiskDlg dlg = new AddDiskDlg(parentFrame, selection);
      dlg.show();
      
      // Any status other than 0 means the dialog was not confirmed, so nothing is sent.
      if(dlg.status != 0)
	return;

      // The disk group attribute is sent only when a name was entered.
      if(((AdvfsDialog) dlg).getName() != null)
	xml.addXMLAttribute("diskgroup", ((AdvfsDialog) dlg).getName());

      try {
	session.services.advfsService.exec(session.getVxUserId(),
	   12, xml, null);
      } catch(Exception e) {
	new VErrorDialog(e).setVisible(true);
      }
      return;
    }
  }
}
