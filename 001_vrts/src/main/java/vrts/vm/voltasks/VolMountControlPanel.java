/*
 * Builds the content panel of the mount dialog: a volume browser limited to unmounted volumes
 * without alerts, a mount point field, a "Mount at Boot" checkbox and a button that opens a mount
 * details dialog. The constructor fills the mount point from the vfstab entry of the first
 * preselected volume. The owning VolMountDialog drives validation: processSelection records the
 * chosen volume, resetValues checks it and refills the mount point, and getMountP reads the field
 * back. Options entered in the details dialog are passed to the parent through setMountOptions.
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.vm.fstasks.MountDetailsDialog;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.util.VfstabEntry;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class VolMountControlPanel extends VxContentPanel implements ActionListener
{
    /**
     * Owning dialog; receives warning and clear-message calls and the mount options collected
     * here.
     */
    private VolMountDialog parent;
    VTextField mountP_txt;
    VxExplorerBrowser browser;
    VButton mountDetails;
    VCheckbox autoMount;
    MountDetailsDialog mnt_details;
    /**
     * Buffer shared with MountDetailsDialog, which writes options into it; it is read and emptied
     * after each opening of that dialog.
     */
    StringBuffer mnt_options;
    String fs_mountoptions;
    /**
     * Set only in the constructor from the vfstab entry, so it stays null when nothing was
     * preselected or no entry was found; it is handed to MountDetailsDialog when that dialog is
     * first created.
     */
    String fstype;
    VolumeProps volumeProp;
    Volume volume;
    VFrame frameParent;
    private String previousVolume;
    VxSelection selection;

    VolMountControlPanel(VolMountDialog parent, VxSelection selection)
    {
        super(parent);
        this.selection = selection;
        this.parent = parent;
        frameParent = VGuiUtil.getVFrameParent(this.parent);

        String message = resource.getText("Select a volume to mount file system:");

        // only unmounted volumes without alerts are shown and selectable
        DGVolumeHier hier = new DGVolumeHier()
        {
            public boolean includeNode(VxPropsGuiObject obj, VxPropsGuiObject parent) {
                if (obj instanceof VolumeProps) {
                    VolumeProps volumeProps = (VolumeProps) obj;
                    if (volumeProps.hasAlert())
                        return false;
                    if (volumeProps.mountPoint != null)
                        return false;
                }
                return true;
            }
            
            public boolean selectNode(VxPropsGuiObject obj) {
                if (obj instanceof VolumeProps) {
                    VolumeProps props = (VolumeProps) obj;
                    if (props.hasAlert())
                        return false;
                    if (props.mountPoint != null)
                        return false;
                    return true;
		}
		return false;				
            }            
            
        }; // end of hier definition

	// The same selection object given to the browser is later read back by processSelection and
	// resetValues.
	browser = new VxExplorerBrowser(selection, hier, VxSelectPolicy.VXSELECT_NONE_SINGLE, parent, this, 
	    resource.getText("Volume Name:"), VMGuiUtil.getBrowseFieldLength(), 0,  0, resource.getText("Browse Volumes"),
		message, false, "VolMount" , VmBrand.getVmBrand()); 

        browser.setNamespace(2);
        browser.setObjectName(resource.getText("Volumes"));

        // retrieve volume properties
        VfstabEntry entry = null;
        String mountPoint = null;
        
        // Without a preselection, mountPoint stays null and fstype is never set.
        if (selection.size() > 0)
        {
            Vector properties = selection.getSelectionProperties();
        
            if (properties == null)
            {
                entry = null;
            } else {
                // Only the first selected element is used, and it is cast to VolumeProps directly.
                VolumeProps prop = (VolumeProps)properties.elementAt(0);
                try
                {
                    volume = session.services.volumeService;
                    // Any exception leaves entry null, which gives an empty mount point and no
                    // fstype.
                    entry = volume.getVfstabEntry(prop.getPrefix(), prop.getName());
                } catch (Exception ignore) {}
            }

            if (entry == null) {
                mountPoint = "";
            } else {
                mountPoint = entry.mountPoint;
                fstype = entry.fstype;
            }        
        }
        
        mountP_txt = placeCaption(resource.getText("Mount Point:"), 0,
            2, 1, GridBagConstraints.
            RELATIVE, 20, mountPoint, null);

        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.gridx = 1;
        c.gridy = 3;

        // Starts checked; its state is passed as the auto flag of the mount call.
        autoMount = new VCheckbox(resource.getText("Mount at Boot"), true);
        placeComponent(autoMount, c);

        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = GridBagConstraints.RELATIVE;
        mountDetails = new VButton(resource.getText("Mount Details..."));
        mountDetails.addActionListener(this);
        mountDetails.setActionButtonParticipation(true);
        placeComponent(mountDetails, c);


        // Checks the preselected volume without popup dialogs; the result is ignored, but a
        // warning may still be shown on the parent if the volume is mounted or no mount point is
        // known.
        resetValues(false);
    }

    public boolean getAutoMountState()
    {
        return autoMount.getState();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == mountDetails)
        {
            VFrame frame = VGuiUtil.getVFrameParent(this);
            // The details dialog is created once and reused on later clicks, always with the same
            // buffer and the fstype from construction.
            if (mnt_details == null)
            {
                if (mnt_options == null) mnt_options = new StringBuffer();
                mnt_details = new MountDetailsDialog(frame, fstype, mnt_options);
            }
            mnt_details.setVisible(true);

            // Whatever the details dialog has written into the buffer by the time setVisible
            // returns is passed on; an empty buffer leaves the parent's earlier options unchanged.
            if (mnt_options != null && mnt_options.length() > 0)
            {
                fs_mountoptions = mnt_options.toString();
                parent.setMountOptions(fs_mountoptions);
                // Emptying the buffer lets the next opening start fresh.
                mnt_options.setLength(0);
            }
        }
    }
    
    public VolumeProps getVolumeProp() {
        return volumeProp;
    }

    /**
     * Lets the browser validate first, rejects more than one selected object with a warning, then
     * stores the first selected object if it is a VolumeProps; when no properties are returned,
     * the volumeProp from an earlier call is kept.
     */
    public boolean processSelection()
    {
        if (browser != null) {
            if (!browser.processSelection(true))
                return false;
        }
            
        if (selection.getNumSelected() > 1) {
            new VWarningDialog (frameParent, resource.getText("Multiple Selection"),
				  resource.getText("Multiple selection not allowed.  Select\n" +
						   "a single volume.")).setVisible(true);
            return false;
        }
        Vector properties = selection.getSelectionProperties();
        if (properties != null) {
            VxPropsGuiObject obj = (VxPropsGuiObject) properties.elementAt(0);
            if (obj != null) {
                if (obj instanceof VolumeProps) {
                    volumeProp = (VolumeProps) properties.elementAt(0);
                }
            }
        }

        previousVolume = volumeProp.getFullName();
        return true;

    }

    /**
     * Returns true when nothing is selected or the first object is not a volume; otherwise it
     * stores that volume and defers to the two-argument form.
     */
    public boolean resetValues(boolean showDialog) 
    {
        Vector properties = selection.getSelectionProperties();
        if (properties != null ) {
            VxPropsGuiObject obj = (VxPropsGuiObject) properties.elementAt(0);
            if (obj instanceof VolumeProps) {
                volumeProp = (VolumeProps) obj;
                if (resetValues(volumeProp, showDialog) == false)
                  return false;            
            }
        }
        return true;
    }


    /**
     * Fails if the volume is already mounted, or if it has no vfstab entry and the field is blank.
     * When an entry exists, its mount point overwrites the field: if the user typed /data and
     * vfstab lists /mnt/v1, the field becomes /mnt/v1. Popups appear only when showDialog is true.
     */
    public boolean resetValues(VolumeProps volumeProp, boolean showDialog)
    {
        if (volumeProp != null)
        {
          // A non-null mountPoint marks the volume as mounted, the same test the browser filter
          // uses.
          if (volumeProp.mountPoint != null) {
              parent.setWarningMessage(resource.getText("The selected volume is already mounted."));
              if (showDialog) {
                  new VWarningDialog (frameParent, resource.getText("Mount Volume"),
                      resource.getText("The selected volume is already mounted.")).setVisible(true);
              }
              return false;
          }

          VfstabEntry entry = null;

          try
          {
              volume = session.services.volumeService;
              entry = volume.getVfstabEntry(volumeProp.diskgroupname, volumeProp.name);
          } catch (Exception e) {}

          // With no vfstab entry, any text the user typed is left in place and accepted.
          if (entry == null) {
              if (getMountP() == null) {
                  mountP_txt.setText("");
                  parent.setWarningMessage(resource.getText("A mount point is required."));
                  if (showDialog) {
                      new VWarningDialog (frameParent, resource.getText("Mount Volume"),
                          resource.getText("A mount point is required.")).setVisible(true);
                  }
                  return false;
              }
              return true;
          }

          String mountPoint = entry.mountPoint;
          mountP_txt.setText(mountPoint);
          parent.clearMessage();
        }
        return true;
    }

    public void setMountP(String mountPoint)
    {
        mountP_txt.setText(mountPoint);
    }

    /**
     * Returns the trimmed text, or null when it is blank: "  " gives null and " /mnt " gives
     * "/mnt".
     */
    public String getMountP()
    {
        String mountPoint = mountP_txt.getText();
        mountPoint = mountPoint.trim();
        if (mountPoint.length() == 0)
            return null;
        return mountPoint;
    }

    /**
     * Called from the dialog's dispose; with browser null, processSelection skips the browser
     * check.
     */
    public void cleanup()
    {
        if (browser != null) {
            browser.cleanup();
            browser = null;
        }
    }
}
