/*
 * Unmounts one file system chosen in a FileSystemContentPanel by calling umount on the remote
 * FileSystem with the session's user id.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class FileSystemUmountDialog extends VxDialog    {

  VxSelection selection = new VxSelection();
  private FileSystemContentPanel contentPanel;


  public FileSystemUmountDialog(VFrame frame,
				  VxSelection initialSelection) {
    super(frame, "Unmount File System", false, true);

    setTitle(resource.getText("File System Unmount"));

    String gridLabel   = resource.getText("Select a file system to unmount:");

    // An empty initial selection is ignored, so the panel starts with nothing selected.
    if (initialSelection != null && initialSelection.getNumSelected() > 0)
      selection.setSelection(initialSelection);

    contentPanel = new FileSystemContentPanel(
      this, null, gridLabel, null, selection, false);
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
   * With no file system chosen, an info message is shown and the method returns before the base
   * apply step. A remote failure is shown, but the base apply step still runs.
   */
  public void applyAction(ActionEvent event) {
    setWaitCursor(true);
    contentPanel.processSelection();
    
    FileSystem fileSystem = contentPanel.getFileSystem();
    if (fileSystem == null) {
      setInfoMessage(resource.getText("Make a valid selection."));
      setWaitCursor(false);
      return;
    }
    clearMessage();
    try {
      fileSystem.umount(session.getVxUserId());
    }
    catch (Exception e) {
      showError(resource.getText("File System Unmount"), e);
    }
    super.applyAction(event);
    setWaitCursor(false);
  }
  
  /**
   * super.okAction runs after applyAction whatever happened there, including when nothing was
   * selected or the unmount threw.
   */
  public void okAction(ActionEvent event) {
    applyAction(event);
    super.okAction(event);
  }
  
  protected void helpAction(java.awt.event.ActionEvent e) {
    setWaitCursor(true);
    VxHelp.showDocument("fsunmountD.htm");
    setWaitCursor(false);
  }

  public FileSystemUmountDialog() {
    this(new VFrame());
  }
  public FileSystemUmountDialog(VFrame frame) {
    this(frame, null);
  }
}
