/*
 * Modal dialog that wraps MkfsDContentPanel and shares the caller's StringBuffer with it: OK has
 * the panel append the chosen options, Cancel empties the buffer, and Reset only restores the
 * panel's widgets. A null type falls back to the localized "unknown" text, which the panel handles
 * as a non-vxfs type.
 */
package vrts.vm.fstasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

//Displays file system details for specific fs types
//returns a StringBuffer that contains comma-delimited options
public class MkfsDetailsDialog extends VxDialog { 
	
	private StringBuffer options; 
	private MkfsDContentPanel ldcp;
	private String fstype;
	
	public MkfsDetailsDialog (VFrame frame, String ft, StringBuffer opts) {
		super (frame, "Newfs Details", true, false);
		setTitle (resource.getText("Newfs Details"));
		options = opts;
		fstype = resource.getText("unknown");
		if (ft != null) {
			fstype = ft;
		}
		ldcp = new MkfsDContentPanel (this, fstype, opts);
		setVActionPanel (new VActionPanel(true, false, true, true, true));
		setVContentPanel (ldcp);
		pack ();
	}
	public void setFSType (String s) {
		fstype = s;
		ldcp.setFSType (s);
		// The panel's setFSType already calls setButtons, so this call repeats it.
		ldcp.setButtons ();
	}
	protected void cancelAction (ActionEvent event) {
		if (options != null) {
			// Emptying the buffer in place leaves the caller's reference valid but empty after
			// Cancel.
			options.setLength(0);
		}
		super.cancelAction(event);
	}
	protected void okAction (ActionEvent event) {
		ldcp.ok();
		super.okAction (event);
	}
	protected void helpAction (ActionEvent event) {
		setWaitCursor(true);
		VxHelp.showDocument("newfsdetailsD.htm");
		setWaitCursor(false);
	}	
	public void resetAction(ActionEvent event)
	{
		ldcp.reset();
	}    
}
