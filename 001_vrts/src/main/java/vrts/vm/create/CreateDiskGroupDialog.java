/*
 * Hosts CreateDiskGroupCP in a VxDialog with an action panel and routes OK, Apply, Cancel and Help
 * to it. Only a selection whose first entry is a disk is passed to the panel.
 */
package vrts.vm.create;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class CreateDiskGroupDialog extends VxDialog {
    
    private CreateDiskGroupCP m_acp;
    private VActionPanel m_ap;
    
    public CreateDiskGroupDialog()  {
	this(new VFrame());
    }
    
    public CreateDiskGroupDialog(VFrame parent) {
        super(parent, "New Disk Group", false, false);
        setTitle(resource.getText("New Disk Group"));
	buildCreateDiskGroupDialog( parent, null );
    }
    
    /** Creates new CreateDiskGroupDialog */
    public CreateDiskGroupDialog(VFrame parent, VxSelection selection){
        super(parent, "New Disk Group", false, false);
        setTitle(resource.getText("New Disk Group"));
	buildCreateDiskGroupDialog( parent, selection);
    }
    
    private void buildCreateDiskGroupDialog(VFrame parent, VxSelection selection) {
	// Only the first property is checked; a selection starting with anything other than DiskProps
	// is dropped, so the panel starts with no disks.
	if(selection != null && !(selection.getPropertyAt(0) instanceof DiskProps)) {
	    selection = null;
	}
	m_acp = new CreateDiskGroupCP(parent, this, selection);
	m_ap = new VActionPanel(true, true, false, true, true);
	setVActionPanel(m_ap);
	// The panel gets the same action panel that the dialog installs.
	m_acp.setParentActionPanel(m_ap);
	setVContentPanel(m_acp);
	pack();

    } 

    /** Cancel Action */    
    protected void cancelAction(ActionEvent evt) {
	m_acp.cancelTask();
	super.cancelAction(evt);
    }
    
    protected void okAction(ActionEvent evt) {
	setWaitCursor(true);

	// The dialog closes through super.okAction only when doTask succeeds; otherwise it stays open
	// with the user's input.
	if(m_acp.doTask()) {
	   super.okAction(evt);
	}

	setWaitCursor(false);
     }
    
    protected void applyAction(ActionEvent evt) {
	setWaitCursor(true);
	// Apply ignores doTask's result and always calls super.applyAction.
	m_acp.doTask();
	super.applyAction(evt);
	setWaitCursor(false);
    }
    
    protected void helpAction(ActionEvent evt) {
	setWaitCursor(true);
	VxHelp.showDocument("dgcreateD.htm");
	setWaitCursor(false);
    }
    
    
} // end of CreateDiskGroupDialog.java
