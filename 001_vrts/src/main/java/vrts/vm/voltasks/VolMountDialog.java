/*
 * Dialog that mounts a file system on a volume chosen in VolMountControlPanel. OK and Apply both
 * run doTask, which validates the selection and mount point, then asks the volume service to mount
 * the volume with the boot flag and any options from the details dialog. OK closes the dialog only
 * when doTask succeeds.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Bug;
import vrts.util.OS;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class VolMountDialog extends VxDialog 
{
    private VolMountControlPanel controlPanel;
    VolumeProps volumeProp;
    /**
     * The dialog keeps its own selection and copies the caller's into it only when the caller's is
     * non-empty, so the panel always gets a non-null selection.
     */
    VxSelection selection = new VxSelection();
    /**
     * Stays null until the details dialog returns non-empty options; it is passed to mount
     * unchanged.
     */
    String mountOptions;
    VFrame frameParent;

    public VolMountDialog(VFrame parent)
    {
        this(parent, null);                
    }
    
    public VolMountDialog(VFrame parent, VxSelection selection)
    {
        super(parent, "Mount File System", false, true);
        
        setTitle(resource.getText("Mount File System"));
        frameParent = parent;

        if ((selection != null) && (selection.getNumSelected() > 0))
        {
            this.selection.setSelection(selection);
        }
        
        resource.getText("Select a volume to mount file system:");
        controlPanel = new VolMountControlPanel(this, this.selection);
                
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(controlPanel);        
        pack();
    }

    public VolMountDialog()
    {
        this(new VFrame());
    }

    protected void okAction(ActionEvent e)
    {
        setWaitCursor(true);
        // On failure the dialog stays open, showing the warning doTask set.
        if (doTask())
        {
            super.okAction(e);
        }
        setWaitCursor(false);
    }

    void setMountOptions(String options)
    {
        mountOptions = options;
    }

    protected void applyAction(ActionEvent e)
    {
        setWaitCursor(true);
        // The result is ignored, so the base apply step runs whether or not the mount succeeded.
        doTask();
        super.applyAction(e);
        setWaitCursor(false);
    }

    public boolean doTask() {
        clearMessage();
        if (!controlPanel.processSelection()) {
            return false;
        }
        volumeProp = controlPanel.getVolumeProp();
        if (volumeProp == null) {
            Bug.test("VolumeProp is null");
            return false;
        }

        // Read before resetValues, which can overwrite the field with the vfstab mount point; the
        // user's text is then put back below and used for the mount.
        String mountPoint = controlPanel.getMountP();
        
        if (!controlPanel.resetValues(volumeProp, true)) {
            return false;
        }

        if (mountPoint != null) {
            controlPanel.setMountP(mountPoint);
        }

        if (volumeProp == null)
        {
            setWarningMessage(resource.getText("Select a volume to mount."));
            setWaitCursor(false);
            return false;            
        }

        VxvmObjectId id = volumeProp.id;
        boolean auto = controlPanel.getAutoMountState();

        // A volume with a vfstab entry passes resetValues even when the field was blank, so an
        // empty mount point is caught here.
        if (mountPoint == null || mountPoint.length() == 0)
        {
            setWarningMessage(resource.getText("A mount point is required."));
            VWarningDialog wd = new VWarningDialog(frameParent, resource.getText("Mount Volume"),
                resource.getText("A mount point is required."));
            setWaitCursor(false);
            wd.setVisible(true);
            return false;
        } 
        else if (mountPoint != null)
        {
          OS serverOS = session.getVxServerOS();
          // Compares the first character with the server's file separator: with "/" as the
          // separator, "mnt/data" is rejected and "/mnt/data" passes.
          if (mountPoint.trim().charAt(0) != serverOS.fileSeparator.charAt(0))
          {
            setWarningMessage(resource.getText("Illegal mount point name."));
            Object args[] = new Object[1];
            args[0] = serverOS.fileSeparator;
            
            new VWarningDialog(frameParent, resource.getText("Mount Volume"), MessageFormat.format(resource.getText("The mount point must start with a {0}."), args)).setVisible(true);

            return false;
          }
        }

        try
        {
            // Any failure from the mount call is shown as an error, and doTask returns false.
            session.services.volumeService.mount(id, mountPoint, auto, mountOptions, session.getVxUserId());
            return true;
        } catch (Exception e) {
            showError(resource.getText("Mount Volume"), e);
            return false;
        }
    }

    protected void helpAction(ActionEvent e)
    {
        setWaitCursor(true);
        VxHelp.showDocument("volmountD.htm");
        setWaitCursor(false);
    }

    /**
     * The panel's browser is released before the dialog itself is disposed.
     */
    public void dispose()
    {
        controlPanel.cleanup();
        super.dispose();
    }
}
