/*
 * Lets the user pick a VxFS file system and asks the server to run the umountNFSLog task on it,
 * sending the user id as who. The browser uses UmountNfsLogSelectorFilter, which admits only
 * type-2 file systems that have a mount point. OK runs applyAction and then the base OK, so the
 * dialog closes even when nothing was selected or the task failed, and errors appear only as
 * messages.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.disk.FileSystem;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * UmountNFSLog dialog; allows the selection of a vxfs fs to umountnfslog.
 */
public class UmountNfsLogDialog extends VxDialog
{
    VxSelection selection = new VxSelection();

    private FileSystemContentPanel contentPanel;        
    
    VTextField mount_point;

    /**
     * Constructor
     */
    public UmountNfsLogDialog()
    {
        this(new VFrame());
    }

    public UmountNfsLogDialog(VFrame frame)
    {
        this(frame, null);
    }

    public UmountNfsLogDialog(VFrame frame, VxSelection sel)
    {
        super(frame, "Accelerator Disable", false, true);

        setTitle(resource.getText("Accelerator Disable"));
        if (sel != null && sel.getNumSelected() > 0)
        {
            selection.setSelection(sel);
        }       

        // browser selector panel 

        UmountNfsLogSelectorFilter selectFilter = new UmountNfsLogSelectorFilter();
        contentPanel = new FileSystemContentPanel(this, selectFilter, null,
                null, selection, false);
        contentPanel.setBrowserInfoMessage(resource
                .getText("Select an Accelerator VxFS file system to disable."));                
                
        setVActionPanel(new VActionPanel(true, true, false, true, true));
        setVContentPanel(contentPanel);

        pack();
    }    

    /**
     * Something generated an apply event
     * 
     * @param actionEvent
     */
    public void applyAction(ActionEvent actionEvent)
    {       
        setWaitCursor(true);
        // The selection is processed first and then read back; a null file system means nothing
        // usable was chosen.
        contentPanel.processSelection();
        FileSystem fs = contentPanel.getFileSystem();
        if (fs == null)
        {
            setInfoMessage(resource.getText("Make a valid selection."));
            setWaitCursor(false);
            return;
        }
        clearMessage();
        try
        {
            Hashtable table = new Hashtable();
            table.put("task", "umountNFSLog");                           
            table.put("who", session.getVxUserId());
            fs.invoke(table);
        }
        catch (Exception e)
        {
            // After an error, apply still goes on to the base handler below.
            showError(resource.getText("Accelerator Disable"), e);
        }
        super.applyAction(actionEvent);
        setWaitCursor(false);
    }

    /**
     * Something generated an ok event
     * 
     * @param actionEvent
     */
    public void okAction(ActionEvent actionEvent)
    {
        // applyAction reports no outcome, so OK always goes on to close.
        applyAction(actionEvent);
        super.okAction(actionEvent);
    }

    /**
     * Something generated a help event
     */
    protected void helpAction(ActionEvent event)
    {
        setWaitCursor(true);
        VxHelp.showDocument("fslogunmountD.htm");
        setWaitCursor(false);
    }
}
