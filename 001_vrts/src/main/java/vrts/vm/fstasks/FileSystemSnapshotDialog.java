/*
 * Snapshots one file system by hosting a FileSystemSSCP panel, checking the panel's values and
 * calling snapshot on the selected remote FileSystem object. Apply leaves the dialog open; OK
 * closes it only after a successful snapshot.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Observer;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.util.OS;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class FileSystemSnapshotDialog
extends VxDialog
implements Observer {
    private FileSystemSSCP controlPanel;
    private VxSelection selection;
    private VFrame frameParent;
 
  public FileSystemSnapshotDialog(VFrame frameParent,
					 VxSelection selection) {
    super(frameParent, "File System Snapshot", false, true);
    this.frameParent = frameParent;
    setTitle(resource.getText("File System Snapshot"));
    resource.getText("Select a file system to snapshot:");

    controlPanel = new FileSystemSSCP(this, selection);

    VActionPanel actionPanel = new VActionPanel(true, // apply
						true, // ok
						false, // reset
						true, // cancel
						true); // help

    setVActionPanel(actionPanel);
    setVContentPanel(controlPanel);
    pack();
  }

  /**
   * Checks in order that a file system is selected, that the mount point is non-empty and starts
   * with the server's file separator, and that the size is not negative. Each failure shows a
   * message and returns false. Whether a file system is selected is judged by getFileSystem, not
   * by the return value of processSelection.
   */
  public boolean snapshot() {
    controlPanel.processSelection();

    FileSystem fileSystem = controlPanel.getFileSystem();
    if (fileSystem == null) {
      setWarningMessage(resource.getText("Select a file system to snapshot."));
      return false;
    }

    OS os = session.getVxServerOS();

    String mountP = controlPanel.getMountP();
    if (mountP == null || mountP.length() == 0) {
      new VErrorDialog(
	frameParent,
	VxDialogUtil.createDialogTitle(session.server.getHostName(),
				       resource.getText("Error")),
	resource.getText("Specify a mount point.")).setVisible(true);
      return false;
    }
    if (mountP.charAt(0) != os.fileSeparator.charAt(0)) {
      String format = resource.getText("The mount point must start with a {0}.");
      Object[] nargs = { os.fileSeparator };
      String message = MessageFormat.format(format, nargs);
      new VErrorDialog(frameParent,
		       resource.getText("File System Snapshot"),
		       message).setVisible(true);
      return false;
    }

    long snapshotSize = controlPanel.getSnapshotSize();

    // Zero passes this check; only the -1 from unparsable text, or a typed negative number, is
    // rejected.
    if (snapshotSize < 0) {
      new VErrorDialog(
	frameParent,
	VxDialogUtil.createDialogTitle(session.server.getHostName(),
				       resource.getText("Error")),
	resource.getText("Specify a snapshot size.")).setVisible(true);
      return false;
    }
    clearMessage();
    // The disk and priority values are null when Assign Disks was never used, and they are passed
    // on as they are.
    try {
      fileSystem.snapshot(mountP, snapshotSize,
        controlPanel.getIncludeDisks(),
        controlPanel.getStripePriority(),
        controlPanel.getMirrorPriority(),
                   session.getVxUserId());
    }
    catch (Exception e) {
      setWaitCursor(false);
      showError(resource.getText("File System Snapshot"), e);
      return false;
    }
    return true;
  }
  
  /**
   * The wait cursor is cleared here whatever snapshot returns.
   */
  public void applyAction(ActionEvent event) {
    setWaitCursor(true);
    snapshot();
    setWaitCursor(false);
  }
  
  public void okAction(ActionEvent event) {
    setWaitCursor(true);
    if (snapshot())
      super.okAction(event);
    setWaitCursor(false);
  }

  protected void helpAction(java.awt.event.ActionEvent e) {
    setWaitCursor(true);
    VxHelp.showDocument("fssnapshotD.htm");
    setWaitCursor(false);
  }

  public FileSystemSnapshotDialog() {
    this(new VFrame());
  }
  public FileSystemSnapshotDialog(VFrame frame) {
    this(frame, null);
  }
}
