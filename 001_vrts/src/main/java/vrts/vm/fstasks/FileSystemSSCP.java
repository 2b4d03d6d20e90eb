/*
 * Content panel for the snapshot dialog. It holds a single-row file system browser, a label naming
 * the chosen file system, editable snapshot mount point and size fields, and an Assign Disks
 * button. The panel observes the browser, so each selection change re-runs resetValues, which
 * fills the label and suggests a mount point and a size. processSelection must run before
 * getFileSystem to capture the validated choice. Disk and priority choices come back from a reused
 * SpaceAllocatorDialog through a shared Properties object.
 */
package vrts.vm.fstasks;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.gui.widgets.VUserLabel;
import vrts.remote.disk.FileSystem;
import vrts.remote.disk.FileSystemProps;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.voltasks.SpaceAllocatorDialog;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxTableGridBrowser;

class FileSystemSSCP
extends VxContentPanel
implements ActionListener, Observer {
  
  VUserLabel fileSystemLbl;
  VTextField mountTxt, sizeTxt;
  VButton disks_btn;
  FileSystem fileSystem;
  FileSystemProps fileSystemProp;
  VxRemoteTable rtable;
  VxTableGridBrowser browser;
  VxSelection selection;
  
  VFrame frameParent;
  VWarningDialog warnDlg;
  SpaceAllocatorDialog sa_dlg;
  String includeDisks, stripePriority, mirrorPriority;
  /**
   * Shared with SpaceAllocatorDialog; the disks and priority keys are read back from it after that
   * dialog returns.
   */
  Properties spaceV = new Properties();
  
  
  FileSystemSSCP(VxDialog dialog, VxSelection initialSelection) {
    super(dialog);
    
    frameParent = VGuiUtil.getVFrameParent(dialog);
    
    String gridLabel   = resource.getText("Select a file system to snapshot:");
    // An initial selection is kept only when its first property is a FileSystemProps; it is then
    // copied into a fresh VxSelection that the browser works on.
    if (initialSelection != null && 
        !(initialSelection.getPropertyAt(0) instanceof FileSystemProps))
      initialSelection = null;
    this.selection = new VxSelection();
    if (initialSelection != null && initialSelection.getNumSelected() > 0) {
      this.selection.setSelection(initialSelection);
    }
    int gridy = 0;
    // If building the browser throws, browser stays null, and processSelection and resetValues
    // then return early.
    try {
      rtable = session.vmServer.getFileSystemTable();
      browser = new VxTableGridBrowser(this.selection,
				       new FsSnapSelectorFilter(),
				       rtable,
				       VSelectPolicy.SELECT_SINGLE_ROW,
				       dialog,
				       this,
				       resource.getText("File System Name:"),
				       VMGuiUtil.getBrowseFieldLength(),
				       0, gridy++,
				       resource.getText("Browse File Systems"),
				       gridLabel,
				       false,
				       "FSSnap");
      browser.setObjectName(resource.getText("File Systems"));
      browser.setNamespace(8);

      browser.addObserver(this);
    } catch (Exception re) {
      showError("File System Snapshot",re);
    }
    // Row layout: the browser is placed at row 0, the file system label at row 2, the mount point
    // at row 3 and the size at row 4, with the Assign Disks button sharing row 4 in column 2.
    gridy++;

    VLabel fileSystemTxt = new VLabel(resource.getText("File System:"));
    fileSystemTxt.setAlignment(Label.RIGHT);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = gridy;
    constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.EAST;
    placeComponent(fileSystemTxt, constraints);
    // The blank text gives the label a starting width before pack.
    fileSystemLbl = new VUserLabel("                              ");
    fileSystemLbl.setAlignment(Label.LEFT);
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridy = gridy;
    constraints.gridwidth = GridBagConstraints.RELATIVE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0,2,0,0);
    placeComponent(fileSystemLbl, constraints);
	gridy++;
    mountTxt = placeCaption(resource.getText("Snapshot Mount Point:"),
			    0, gridy, 1, 0, 20, "", null);
	gridy++;
    sizeTxt = placeCaption(resource.getText("Snapshot Size:"),
			   0, gridy, 1, GridBagConstraints.RELATIVE, 10,
			   "", null);

    // The constraints object is reused, so the insets set for the label also apply to the button.
    constraints.gridy = gridy;
    constraints.gridx = 2;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.EAST;
    disks_btn = new VButton (resource.getText("Assign Disks..."));
    disks_btn.addActionListener(this);
    placeComponent(disks_btn, constraints);


    resetValues();
  }
  
  public Insets getInsets() {
    return VGuiGlobals.dialogInsets;
  }
  
  /**
   * Returns false when there is no browser, when the browser rejects the selection, or when more
   * than one row is selected. Otherwise a FileSystemProps in the first position becomes the
   * current file system. A null property vector still returns true and leaves the earlier file
   * system in place.
   */
  public boolean processSelection() {
    if (browser == null || !browser.processSelection(true))
      return false;
    selection = browser.getValidatedSelection();
    if (selection.getNumSelected() > 1) {
      warnDlg = new VWarningDialog(
	frameParent,
	VxDialogUtil.createDialogTitle(session.server.getHostName(),
				       resource.getText("Multiple Selection")),
	resource.getText("Multiple selection not allowed.  Select\na single file system." ));
      warnDlg.setVisible(true);
      return false;
    }
    Vector vector = selection.getSelectionProperties();
    if (vector != null) {
      VxPropsGuiObject steProps = (VxPropsGuiObject)vector.elementAt(0);
      if (steProps != null && steProps instanceof FileSystemProps) {
        fileSystemProp = (FileSystemProps)vector.elementAt(0);
        fileSystem = fileSystemProp.filesystem;
      }
    }
    return true;
  } 
  /**
   * The allocator dialog is built once and reused. After setVisible returns, the three keys are
   * read from spaceV, and any absent key yields null.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == disks_btn) {
      frameParent.setWaitCursor(true);
      if (sa_dlg == null) {
	VFrame frameParent = VGuiUtil.getVFrameParent(this);

	sa_dlg = new SpaceAllocatorDialog(frameParent,
					  spaceV,
					  resource.getText("Space Allocation - Snapshot"),
					  "snpspaceallocD.htm",
					  resource.getText("Select one or more disks to use for snapshot:"),
					  true,
					  false,
					  "SnapshotSA");     
      }
      frameParent.setWaitCursor(false);
      sa_dlg.setVisible(true);
      includeDisks = spaceV.getProperty("disks");
      stripePriority = spaceV.getProperty("stripePriority");
      mirrorPriority = spaceV.getProperty("mirrorPriority");
    }
  }
  
  public String getIncludeDisks() {
    return includeDisks;
  }
  public String getStripePriority() {
    return stripePriority;
  }
  public String getMirrorPriority() {
    return mirrorPriority;
  }
  
  public FileSystem getFileSystem() {
    return fileSystem;
  }

  public void resetValues() {
    
    if (browser == null)
      return;
    selection = browser.getValidatedSelection();
    Vector selected = selection.getSelectionProperties();
    if (selected != null) {
      VxPropsGuiObject selectionObject = (VxPropsGuiObject) selected.elementAt(0);
      if (selectionObject instanceof FileSystemProps) {
	fileSystemProp = (FileSystemProps) selectionObject;
        resetValues(fileSystemProp);
      }
    }
  }

  /**
   * A null argument sets only the label text and leaves the mount point and size fields unchanged.
   * Otherwise the suggested mount point appends SnapVol, so "/data" becomes "/dataSnapVol".
   */
  public void resetValues(FileSystemProps fileSystemProp) {
        if( fileSystemProp==null){
          fileSystemLbl.setText(
          resource.getText("No file system selected."));
          return;
        }
        fileSystemLbl.setText(fileSystemProp.mountPoint);
        mountTxt.setText(fileSystemProp.mountPoint + "SnapVol");
        // determine value for snapshot size
      long total = fileSystemProp.total;
      long snapshotSize = 0;
      // Small totals get a fixed size, and the middle band gets a tenth, so 1,000,000 gives
      // 100,000. Above the band the share shrinks as the total grows; just above 1,953,000, a is
      // near 0 and the result is about 195,304, close to the tenth used at the band's edge.
      if (total <= 390625) {
        snapshotSize = 39063;
      } else if (total > 390625 && total <= 1953000) {
        snapshotSize = total / 10;
      } else if (total > 1953000) {
        // larger file systems get a proportionally smaller share
      Double ds = new Double(total);
        double d = ds.doubleValue();
        double a,x,ss;
        a = Math.log(d/1953000);
        x = d*(0.1/Math.pow(2, (a/1.6094379)));
        // The d * (4.2/d) term adds about 4.2, and longValue then truncates the fraction.
        ss = x + (d * (4.2/d));
        Double sd = new Double(ss);
        snapshotSize = sd.longValue();
      }
        sizeTxt.setText(Long.toString(snapshotSize));
  }
  
  public String getMountP() {
		return mountTxt.getText();
  }

  /**
   * Returns -1 when the text is not a valid long, for example empty or "10k"; the snapshot dialog
   * rejects any negative value.
   */
  public long getSnapshotSize() {
    long size = -1;
    try {
      size = Long.parseLong(sizeTxt.getText());
    } catch(Exception e) {
    }
    return size;
  }
  
  /**
   * Runs on each browser notification and rewrites the mount point and size fields, replacing
   * anything the user typed.
   */
  public void update(Observable o, Object arg) {
    resetValues();
  }

  public void finalize() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Finalize: " + this.getClass().getName());
    browser.deleteObserver(this);
  }
}
