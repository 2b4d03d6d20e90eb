/*
 * Modal dialog that holds a MountDContentPanel sharing the caller's StringBuffer. OK sets applied
 * and has the panel append the chosen options. Cancel empties the buffer only while applied is
 * false, so options from an earlier OK survive a later Cancel. Reset restores the panel defaults,
 * empties the buffer and clears applied. A null type becomes UNKNOWN.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

//Displays modifiable details for file system mounting
//returns a StringBuffer that contains comma-delimited options
public class MountDetailsDialog extends VxDialog 
{      
    private StringBuffer options; 
    private MountDContentPanel ldcp;
    private String fstype;
    /**
     * Set by OK and cleared by Reset; read through isApplied and by cancelAction.
     */
    boolean applied = false;

    public MountDetailsDialog (VFrame frame, String ft, StringBuffer opts) 
    {
	super (frame, "Mount Details", true, false);

	setTitle (resource.getText("Mount Details"));
	options = opts;
	fstype = "UNKNOWN";
	if (ft != null) {
	    fstype = ft;
	}
	ldcp = new MountDContentPanel (this, fstype, opts);
	setVActionPanel (new VActionPanel(true, false, true, true, true));
	setVContentPanel (ldcp);
	pack ();
    }
    public void setFSType (String s) {
	fstype = s;
	ldcp.setFSType (s);
	ldcp.setButtons ();
    }
    protected boolean isApplied()
    {
	return applied;
    }

    protected void cancelAction (ActionEvent event) 
    {
	if (options != null)
	{
	    if (applied == false)
	    {
		options.setLength(0);
	    }
	}
	super.cancelAction(event);
    }
    protected void okAction (ActionEvent event) 
    {
	applied = true;
	ldcp.ok();
	super.okAction (event);
    }
    protected void helpAction (ActionEvent event) 
    {
	setWaitCursor(true);
	VxHelp.showDocument("mountdetailsD.htm");
	setWaitCursor(false);
    }	
    public void resetAction(ActionEvent event)
    {
	ldcp.reset();
	applied = false;
    }    
}
