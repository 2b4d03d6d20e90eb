/*
 * Hosts the snapshot control panel in a dialog whose cancel button reads Close. It copies the
 * caller's selection into its own VxSelection, observes it, and calls controlPanel.resetValues()
 * on every change so the buttons follow the chosen volume. Showing the dialog first has the panel
 * process its browser selection. dispose unregisters the observer and cleans up the panel, which
 * stops its task-table observation.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class VolSnapshotDialog
    extends VxDialog
    implements	Observer
{
    VxSelection               	selection;
    VolContentPanel             contentPanel;
    VolSnapControlPanel		controlPanel;
    VolumeProps			volumeProp;

    // constructors
    
    public VolSnapshotDialog(VFrame frame) {
	this(frame, null);
    }
    
    public VolSnapshotDialog(VFrame frame, VxSelection initialSel) {
	super(frame, "Volume Snapshot", false, true);
	setTitle(resource.getText("Volume Snapshot"));

	resource.getText("Select a volume to snapshot:");

	// A fresh selection, seeded from initialSel only when that holds at least one item.
	this.selection	= new VxSelection();

	// get current selection
	if (initialSel != null && initialSel.getNumSelected() > 0) {
	    selection.setSelection(initialSel);
	}
	// The observer is added before the control panel exists, which is why update() checks
	// controlPanel for null.
	selection.addObserver(this);

	//create control panel
        controlPanel = new VolSnapControlPanel(frame, this, selection);

	// place controlpanel in dialog
	VActionPanel	actionPanel = new VActionPanel(false,false,
						       false,true,true);

	actionPanel.setCancelLabel(resource.getText("Close"));
	setVActionPanel(actionPanel);
	setVContentPanel(controlPanel);
	setInfoMessage(resource.getText("Click Snapstart to create the snapshot mirror."));
	pack();
    }
    
    public VolSnapshotDialog() {
	this(new VFrame());
    }
    
    public void update(Observable arg1, Object msg) {
	// the selection  has changed
	if (controlPanel!= null) {
	    controlPanel.resetValues();
	}
    }

    public void setVisible(boolean s) {
	if (s) {
	    // Lets the panel take up the browser's current selection before the dialog appears.
	    controlPanel.processSelection();
	}
	super.setVisible(s);
    }
    
    
    protected void helpAction(ActionEvent e) {
        setWaitCursor(true);
        VxHelp.showDocument("volsnapshotD.htm");
        setWaitCursor(false);  
    }

    public void finalize() {
       if (Bug.DEBUGFINALIZE) {
         Bug.finalize(
             "Finalize: " + this.getClass().getName());
       }
    }



	public void dispose() {
		// The observer is removed before cleanup so that no selection change reaches a panel that
		// has already been cleaned up.
		selection.deleteObserver(this);
		controlPanel.cleanup();
		super.dispose();
	}
}
