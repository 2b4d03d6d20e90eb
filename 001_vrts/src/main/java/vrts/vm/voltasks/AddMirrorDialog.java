/*
 * Hosts the Add Mirror task in a dialog: an AddMirrorCP content panel does the work and this class
 * routes the action-panel buttons to it. OK runs the task and closes only when it succeeds. Apply
 * runs it and then always calls the base handler, whatever the result. Cancel cancels the task,
 * and dispose has the panel clean up first.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Add Mirror dialog container.
 */
public class AddMirrorDialog extends VxDialog
{
	private AddMirrorCP cp;
	private VActionPanel ap;
	private String dgname;

	public AddMirrorDialog(VFrame frame)
	{
	    // A null selection leaves the content panel to start with no object chosen.
	    this(frame,null);
	}

	public AddMirrorDialog(VFrame frame, VxSelection selection)
	{
	    super(frame, "Add Mirror",false,false);
            setTitle(resource.getText("Add Mirror"));
	    buildAddMirrorDialog(frame,selection);
	}

	public AddMirrorDialog()
	{
	    this(new VFrame(), null);
	}


        /**
         * Layout and add components to dialog.
         */
	private void buildAddMirrorDialog(VFrame frame, VxSelection selection)
	{
	    setTitle(resource.getText("Add Mirror"));
	    // The panel gets this dialog and the initial selection, so its task can use both.
	    cp = new AddMirrorCP(frame,this,selection);
	    ap = new VActionPanel(true, true, false, true, true);

	    setVActionPanel(ap);
	    setVContentPanel(cp);
	}

	//
	// Paradigm Actions
	//////////////////////////////////////////////////////

	protected void okAction(ActionEvent e)
	{
	    setWaitCursor(true);
	    // The base OK handler runs only when doTask reports success, so a failed task keeps the
	    // dialog up for correction.
	    if (cp.doTask())
	        super.okAction(e);
	    setWaitCursor(false);
	}

	protected void applyAction(ActionEvent e)
	{
	    setWaitCursor(true);
	    cp.doTask();
	    super.applyAction(e);
	    setWaitCursor(false);
	}

	protected void cancelAction(ActionEvent e)
	{
	    // The panel cancels its task before the base handler acts on the dialog.
	    cp.cancelTask();
	    super.cancelAction(e);
	}

	protected void helpAction(ActionEvent e)
	{
            setWaitCursor(true);
            VxHelp.showDocument("miraddD.htm");
            setWaitCursor(false);
	}

    public void dispose() {
	if (Bug.DEBUGFINALIZE)
	    Bug.finalize("Dispose: " + this.getClass().getName());
	// Panel resources are released while the dialog still exists.
	cp.cleanup();
	super.dispose();
    }


}
