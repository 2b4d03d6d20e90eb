package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Dialog hosting AddLogCP. OK, Apply, Cancel and Help delegate to the panel or to help.
 */
public class AddLogDialog
    extends VxDialog
{
    private AddLogCP cp;
    private VActionPanel ap;
    private VFrame frameParent;
    private String dgname;


    public AddLogDialog(VFrame parent)
    {
        super(parent, "Add Log", false, true);

        setTitle(resource.getText("Add Log"));

	buildAddLogDialog(parent, null);

    }

    public AddLogDialog(VFrame parent,  VxSelection selec)
    {
        super(parent, "Add Log", false, false);

        setTitle(resource.getText("Add Log"));

	buildAddLogDialog(parent, selec);
    }

    /**
     * Uses a newly created frame as parent.
     */
    public AddLogDialog() {
	this(new VFrame());
    }

    private void buildAddLogDialog(VFrame parent, VxSelection selec) {
	frameParent = parent;
	
	cp = new AddLogCP(parent, this, selec);

        // Construct the action panel  and add it to the dialog.
        ap = new VActionPanel(
                true,
                true,
                false,
                true,
                true);

        setVActionPanel(ap);

        // Set the content pane
        setVContentPanel(cp);

        // Pack the dialog
        pack();
    }

    /** Handle a click on the 'cancel' button.
     */
    protected void cancelAction(ActionEvent e)
    {
	cp.cancelTask();
	super.cancelAction(e);
    }

    /**
     * Handle a click on the 'ok' button.
     */
    protected void okAction(ActionEvent e)
    {
	setWaitCursor(true);
	// The dialog closes only when doTask returns true. False leaves it open so the user can
	// correct the input.
	if(cp.doTask())
            super.okAction(e);

	setWaitCursor(false);
    }


    /**
     * Handle a click on the 'apply' button.
     */
    protected void applyAction(ActionEvent e)
    {
	setWaitCursor(true);
        // Apply hands on to the superclass whatever doTask returns.
        cp.doTask();
        super.applyAction(e);
	setWaitCursor(false);
    }

    /** 
     * show the help file associated with this task
     */
    protected void helpAction(ActionEvent e)
    {
	setWaitCursor(true);
        VxHelp.showDocument("logaddD.htm");
	setWaitCursor(false);
    }

    public void dispose()
    {
        // Detaches the panel's observers and browsers before the dialog itself is released.
        cp.cleanup();
        super.dispose();
    }

}
