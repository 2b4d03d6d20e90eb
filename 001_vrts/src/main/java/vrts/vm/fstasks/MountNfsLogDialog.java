/*
 * Lets the user pick a VxFS file system, an optional log device number and mount-at-boot, then
 * asks the server to run the mountNFSLog task on that file system. The constructor fetches the
 * available device numbers with the nfs_fsavailable task and lists them after a "default" entry.
 * If that request fails an error is shown and the combo box stays null, and mount() then uses the
 * default. Apply and OK both go through mount(), but only OK stops when it fails, which leaves the
 * dialog open.
 */
package vrts.vm.fstasks;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VComboBox;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystem;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * MountNFSLog dialog; allows the selection of a vxfs fs to mountnfslog.
 */
public class MountNfsLogDialog extends VxDialog
{
    /**
     * Holds a copy of the incoming selection, used to preselect in the browser; stays empty when
     * none is given.
     */
    VxSelection selection = new VxSelection();

    private FileSystemContentPanel contentPanel;        

    VComboBox device_number;
    VCheckbox autoMount;
    
    /**
     * Constructor
     */
    public MountNfsLogDialog()
    {
        this(new VFrame());
    }

    public MountNfsLogDialog(VFrame frame)
    {
        this(frame, null);
    }

    public MountNfsLogDialog(VFrame frame, VxSelection sel)
    {
        super(frame, "Enable Accelerator", false, true);

        setTitle(resource.getText("Enable Accelerator"));
        if (sel != null && sel.getNumSelected() > 0)
        {
            selection.setSelection(sel);
        }       

        // browser selector panel 

        MountNfsLogSelectorFilter selectFilter = new MountNfsLogSelectorFilter();
        contentPanel = new FileSystemContentPanel(this, selectFilter, null,
                null, selection, false);
        contentPanel.setBrowserInfoMessage(resource
                .getText("Select a VxFS file system to enable Accelerator."));
        //
        // Put up log device unit number selection
        //
        try
        {
            Hashtable table = new Hashtable();
            table.put("task", "nfs_fsavailable");
            Hashtable result = session.services.volumeService.invoke(table);
            // If the result has no "available" entry the length access below throws into the
            // catch, so the combo box is skipped.
            String available[] = (String[])result.get("available");                 
            // One extra slot for "default" in front, e.g. available {"3","5"} becomes
            // {"default","3","5"}.
            String numbers[] = new String[available.length + 1];
            numbers[0] = "default";
            for (int i=0; i < available.length; i++) 
                numbers[i+1] = available[i];           
            device_number = contentPanel.placeLabelAndComboBox(
                    "Log Device Number:", numbers, "default", 7, 0, 2, null, 0);
        }
        catch (Exception e)
        {
            showError(resource.getText("Accelerator Enable"), e);
        }       
        //
        // Put up auto mount checkbox
        //        
        autoMount = new VCheckbox();
        autoMount.setState(true); 
        contentPanel.placeLabelAndComponent(resource
                .getText("Mount at Boot:"), 0, 4, 1, autoMount, 0, new Insets(0, 0, 0, 0));
        
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(contentPanel);

        pack();
    }

    /**
     * Returns false without contacting the server when nothing valid is selected, and also when
     * the task throws; the wait cursor is cleared on every path.
     */
    private boolean mount()
    {      
        setWaitCursor(true);
        contentPanel.processSelection();
        FileSystem fs = contentPanel.getFileSystem();
        if (fs == null)
        {
            setInfoMessage(resource.getText("Make a valid selection."));
            setWaitCursor(false);
            return false;
        }
        String mountpoint = contentPanel.getFileSystemProp().mountPoint;
        String devnum = device_number == null ? "default" : device_number.getText().trim();
        // The "default" choice is sent as an empty devnum.
        if (devnum.equals("default"))
            devnum = "";
        // automount is sent as the string "true" or "false".
        String automount = autoMount.getState() ? "true" : "false";
        clearMessage();
        try
        {
            Hashtable table = new Hashtable();
            table.put("task", "mountNFSLog");                           
            table.put("mountpoint", mountpoint);
            table.put("devnum", devnum);
            table.put("automount", automount);
            table.put("who", session.getVxUserId());
            fs.invoke(table);
        }
        catch (Exception e)
        {
            showError(resource.getText("Accelerator Enable"), e);
            setWaitCursor(false);
            return false;
        }
        setWaitCursor(false);
        return true;
    }

    public void applyAction(ActionEvent actionEvent)
    {
        // The result is not checked, so the base apply runs even after a failed mount.
        mount();
        super.applyAction(actionEvent);
    }

    public void okAction(ActionEvent actionEvent)
    {
        // A failed mount returns before super.okAction, so the dialog stays open.
        if (mount() == false) 
            return;
        
        super.okAction(actionEvent);
    }

    /**
     * Something generated a help event
     */
    protected void helpAction(ActionEvent event)
    {
        setWaitCursor(true);
        VxHelp.showDocument("fslogmountD.htm");
        setWaitCursor(false);
    }
}
