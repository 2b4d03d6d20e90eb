/*
 * Picks one file system from the server's file system table and resizes it through an FSResizeCP
 * content panel. The panel receives the table, a single-row selection policy and the browse
 * labels. Apply and OK both hand the work to the panel's doTask.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;

import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class FileSystemResizeDialog 
extends VxDialog    {
  
  private FSResizeCP contentPanel;
  
  public FileSystemResizeDialog(VFrame frameParent, VxSelection selection) {
    super(frameParent, "Resize File System", false, true);
    setTitle(resource.getText("Resize File System"));
    VxRemoteTable rtable = null;
    // If the table cannot be fetched, the error is shown and the constructor returns before any
    // content or action panel is set.
    try {
      rtable = session.vmServer.getFileSystemTable();
    } catch (RemoteException e) {
      showError(resource.getText("Resize File System"), e);
      return;
    }
    
    String textFieldLabel = resource.getText("File System Name:");
    String dialogTitle    = resource.getText("Browse File Systems");
    String gridLabel      = resource.getText("Select a file system to resize:");
    String objectsName    = resource.getText("File Systems");
    int    namespace      = 8;
    String keyword        = "FSresize";
    
    contentPanel = new FSResizeCP(frameParent,
				  selection,
				  this,
				  rtable,
				  new VxSelectorFilter(),
				  VSelectPolicy.SELECT_SINGLE_ROW,
				  textFieldLabel,
				  dialogTitle,
				  gridLabel,
				  objectsName,
				  namespace,
				  keyword);
    contentPanel.setErrorMessageTitle(
      resource.getText("Resize File System"));
    
    VActionPanel actionPanel = new VActionPanel(true, // apply
						true, // ok
						false, // reset
						true, // cancel
						true); // help
    
    setVActionPanel(actionPanel);
    setVContentPanel(contentPanel);
    pack();
  }
  
  /**
   * The add-by and subtract-by amounts are cleared after every attempt, whether it succeeded or
   * not, so a repeated Apply does not reuse them.
   */
  public void applyAction(ActionEvent event) {
    setWaitCursor(true);
    contentPanel.doTask();
    contentPanel.clearAddBy();
    contentPanel.clearSubtractBy();
    super.applyAction(event);
    setWaitCursor(false);
  }
  
  /**
   * Closes only when doTask reports success.
   */
  public void okAction(ActionEvent event) {
    setWaitCursor(true);
    if (contentPanel.doTask())
      super.okAction(event);
    setWaitCursor(false);
  }
  
  protected void helpAction(java.awt.event.ActionEvent e) {
    setWaitCursor(true);
    VxHelp.showDocument("fsresizeD.htm");
    setWaitCursor(false);
  }
  
  public FileSystemResizeDialog() {
    this(new VFrame(), null);
  }

  public FileSystemResizeDialog(VFrame frame) {
    this(frame, null);
  }

}
