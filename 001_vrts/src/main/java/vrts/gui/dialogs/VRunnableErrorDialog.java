/*
 * An error dialog that becomes visible on its own thread. setVisible(true) starts a thread created
 * during construction, and that thread's run calls the inherited setVisible(true);
 * setVisible(false) hides the dialog directly. Each instance holds exactly one Thread.
 */
package vrts.gui.dialogs;

import vrts.gui.widgets.VFrame;

/**
 * A runnable version of the error dialog that is shown from its own thread.
 * 
 */

public class VRunnableErrorDialog extends VErrorDialog implements Runnable
{

	private Thread thread;

    public VRunnableErrorDialog(VFrame f, String title, String message)
    {
		  super(f, title, message);
		  buildDialog();
    }
    public VRunnableErrorDialog(VFrame f, String title)
    {
		  super(f, title);
		  buildDialog();
    }

    public VRunnableErrorDialog(VFrame f, String title, String message, boolean b)
    {
		  super(f, title, message, b);
		  buildDialog();
    }

	public void run()
	{
		// Calling super avoids going back into this class's setVisible, which would try to start
		// the thread again.
		super.setVisible(true);
	}
	
	public void setVisible (boolean visible)
	{
		// A Thread can be started only once, so a second setVisible(true) on the same dialog
		// throws IllegalThreadStateException.
		if (visible)
			thread.start();
		else 
			super.setVisible(visible);
	}
    private void buildDialog()
    {			
		  action_panel.showOk(false);
          action_panel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
		  // The thread is created in every constructor, through buildDialog, so it exists before
		  // setVisible can start it.
		  thread = new Thread(this);
    }
}
