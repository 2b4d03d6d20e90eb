/*
 * Collects a device, a mount point and optional mount options, then asks the remote server to
 * mount the device there. The Mount Details button opens a MountDetailsDialog that writes options
 * into a StringBuffer shared with this dialog. That text is copied into mountOptions when the
 * details dialog returns. OK and Apply both go through mount(), which checks the fields before
 * making the single remote mountTask call.
 */
package vrts.vm.fstasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.util.OS;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class FileSystemMountDialog extends VxDialog implements ActionListener {
  VFrame frame;
  private VTextField devName_txt;
  private VTextField mountP_txt;
  private String mountP;
  private String devName;
  /**
   * Options text passed to mountTask. It stays null until the details dialog leaves a non-empty
   * buffer, then keeps that value until reset or until a later non-empty buffer replaces it.
   */
  private String mountOptions;
  /**
   * Buffer handed to MountDetailsDialog, which fills it; it is emptied after each copy into
   * mountOptions so the next visit starts blank.
   */
  private StringBuffer mnt_options;
  private MountDetailsDialog mnt_details;
  private VButton mountDetails;
  private VCheckbox ufs;
  private VCheckbox vxfs;
  private CheckboxGroup FSGroup;
  /**
   * Stays false when the license query throws, because the exception is swallowed; false disables
   * the vxfs choice and selects the default file system type instead.
   */
  private boolean hasVxFS;
  private VCheckbox autoMount;
  
  public FileSystemMountDialog(VFrame frame) {
    super(frame, "Mount File System", false, false);
    this.frame = frame;
    setTitle(resource.getText("Mount File System"));
    VContentPanel panel = new VContentPanel();
    devName_txt = panel.placeCaption(resource.getText("Device:"), 0, 1, 1, 0, 20, "", null);
    
    mountP_txt = panel.placeCaption(resource.getText("Mount Point:"), 0, 2, 1, 0, 20, "", null);

    FSGroup = new CheckboxGroup();
    vxfs = new VCheckbox("vxfs", FSGroup, false);
    
    String defaultfs = session.services.defaultfs;
    ufs = new VCheckbox(defaultfs, FSGroup, false);
    
    try{
      hasVxFS = session.vmServer.hasVxFSLicense();
    }catch (Exception e){
    }
    if(hasVxFS){
      vxfs.setState(true);
    } else {
      vxfs.setEnabled(false);
      ufs.setState(true);
    }
    
    mountDetails = new VButton(resource.getText("Mount Details..."));
    {
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = GridBagConstraints.RELATIVE;
      constraints.gridwidth = GridBagConstraints.REMAINDER;
      constraints.anchor = GridBagConstraints.NORTHEAST;
      constraints.insets = new Insets(4, 0, 0, 0);
      
      mountDetails.addActionListener(this);
      mountDetails.setActionButtonParticipation(true);
      
      panel.placeComponent(mountDetails, constraints);
    }
    
    // Boot-time mounting starts checked; mount() reads its state and passes it to mountTask.
    autoMount = new VCheckbox(resource.getText("Mount at Boot"),true);
    
    VActionPanel actionPanel = new VActionPanel(true, true, true, true, true);
    setVContentPanel(panel);
    setVActionPanel(actionPanel);
    pack();
  }
  
  /**
   * Checks the device, then the mount point, then the mount point's first character, showing an
   * error and returning false at the first failure. Every exit clears the wait cursor. If the
   * checks pass it returns true, or false if the remote call throws.
   */
  private boolean mount() {
    setWaitCursor(true);
    OS os = session.getVxServerOS();
    devName = devName_txt.getText().trim();
    if (devName == null || devName.length() == 0) {
      new VErrorDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Error")), resource.getText("Specify a device name.")).setVisible(true);
      setWaitCursor(false);
      return false;
    }
    boolean automount=autoMount.getState();
    mountP = mountP_txt.getText().trim();
    if (mountP == null || mountP.length() == 0) {
      new VErrorDialog(frame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Error")), resource.getText("Specify a mount point.")).setVisible(true);
      setWaitCursor(false);
      return false;
    }
    // The empty case has already returned, so charAt(0) is in range. With a separator of "/",
    // "/mnt/data" passes and "mnt/data" is rejected, with the separator shown in the message.
    if (mountP.charAt(0) != os.fileSeparator.charAt(0)) {
      String format = resource.getText("The mount point must start with a {0}.");
      Object[] nargs = {os.fileSeparator};
      String message = MessageFormat.format(format, nargs);
      new VErrorDialog(frame, resource.getText("File System Mount"), message).setVisible(true);
      setWaitCursor(false);
      return false;
    }
    try {
      session.vmServer.mountTask(session.getVxUserId(),devName, mountP,automount,mountOptions);
    }
    catch (Exception e) {
      setWaitCursor(false);
      showError(resource.getText("File System Mount"), e);
      return false;
    }
    setWaitCursor(false);
    return true;
  }
  
  /**
   * The details dialog is created once and reused. The buffer is read as soon as setVisible
   * returns, so an empty buffer leaves any earlier mountOptions in place.
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource() == mountDetails) {
      VFrame vFrameParent = VGuiUtil.getVFrameParent(this);
      String fsname = null;
      setWaitCursor(true);
      if (mnt_details == null) {
        if (mnt_options == null)
          mnt_options = new StringBuffer();
        mnt_details = new MountDetailsDialog(vFrameParent, fsname, mnt_options);
      }
      mnt_details.setVisible(true);
      setWaitCursor(false);
      if ( mnt_options!=null && mnt_options.length() > 0) {
        mountOptions = mnt_options.toString();
        mnt_options.setLength(0);
      }
      
    }
  }
  
  /**
   * Tries the mount, then runs the base apply step whatever mount() returned.
   */
  public void applyAction(java.awt.event.ActionEvent e) {
    mount();
    super.applyAction(e);
  }
  
  /**
   * Closes only when mount() reports success; after a failure the entered values stay in the
   * dialog.
   */
  public void okAction(java.awt.event.ActionEvent e) {
    if (!mount())
      return;
    super.okAction(e);
  }
  
  /**
   * Clears the fields, the details dialog state, the shared buffer and the stored options, so a
   * later mount sends no leftover options.
   */
  public void resetAction(java.awt.event.ActionEvent e) {
    devName_txt.setText("");
    mountP_txt.setText("");
    if (mnt_details != null)
      mnt_details.resetAction(null);
    if (mnt_options != null)
      mnt_options.setLength(0);
    mountOptions = null;
    
    super.resetAction(e);
  }
  
  protected void helpAction(java.awt.event.ActionEvent e) {
    setWaitCursor(true);
    VxHelp.showDocument("fsmountD.htm");
    setWaitCursor(false);
  }
  
  public FileSystemMountDialog() {
    this(new VFrame());
  }
  
}
