package vrts.gui.dialogs;

import vrts.gui.util.VAction;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

/**
 * A VWarningDialog displays a VMessageDialog. The dialog has a visible
 * Close button; the OK and Help buttons are hidden. The icon is the
 * Warning dialog icon. The default button is Cancel.
 *
 * <P> To display information messages, use VMessageDialog
 */


public class VWarningDialog extends VMessageDialog {


    /**
     * Both show() and setVisible(true) make Cancel the default, so callers using either entry
     * point get the same button.
     */
    public void show(){
        action_panel.setDefaultButton(VAction.CANCEL);
        super.show();
    }

    public void setVisible(boolean vis) {
    	if (vis == true) {
	    action_panel.setDefaultButton(VAction.CANCEL);
    	}
        super.setVisible(vis);
    }

    /**
     * Constructs a new VWarningDialog with the specified VFrame,
     * title, and warning message.
     */
    
    public VWarningDialog(VFrame frame, 
		    String title,
		    String warning_msg) {
        // The warning icon comes from the shared VIconTable under the "warningDialog" key.
        super(frame, title, warning_msg, true, VIconTable.getVIconTable().getIcon("warningDialog", "warningDialog.gif"));
        buildDialog();
    }

    /**
     * Constructs a new VWarningDialog with the specified VFrame and 
     * warning message. The dialog's title will be "Warning."
     *
     */
    
    public VWarningDialog(VFrame frame, 
		    String warning_msg ) {
        super(frame, "Warning", warning_msg, true, VIconTable.getVIconTable().getIcon("warningDialog", "warningDialog.gif"));
        // The superclass receives the literal "Warning", and the title shown is the localized
        // text.
        setTitle(VBaseDialog.guiResource.getText("Warning"));
        buildDialog();
    }

    /**
     * Constructs a new VWarningDialog with the specified VFrame and 
     * exception. The dialog's title will be "Warning." The message
     * shows the exception's stack trace.    
     */
    
    public VWarningDialog(VFrame frame, 
		    Exception e) {
	// The message is the full stack trace of e; the constructor taking only an Exception shows
	// just e.getMessage().
	super(frame, "Warning", Bug.getStackTrace(e), true, VIconTable.getVIconTable().getIcon("warningDialog", "warningDialog.gif"));
        setTitle(VBaseDialog.guiResource.getText("Warning"));
        
	buildDialog(); 
    
    }

    /**
     * Constructs a new VWarningDialog with no specified VFrame and Warning message.
     *
     * <p>Creating a dialog without a parent is discouraged; if possible provide a parent for the dialog.
     */    
    public VWarningDialog(String warning_msg) {
        // A new VFrame becomes the parent, and the title is the localized "Warning".
        this(new VFrame(), warning_msg);
    }

   /**
    * Constructs a new VWarningDialog with no specified VFrame and exception.
    * The dialog's title will be "Warning." The message
    * which shows in the dialog is the exception's message.
    *
    * <p>Creating a dialog without a parent is discouraged; if possible provide a parent for the dialog.
    */ 

  public VWarningDialog(Exception e) {
	// Only the exception's message is shown; a null e throws before the dialog is built.
	this(e.getMessage());
  }
  
  /**
   * This hides OK and Help and relabels Cancel as Close, so Close is the only way to dismiss
   * through a button.
   */
  private void buildDialog() {
      action_panel.showOk(false);
      action_panel.showHelp(false);
      action_panel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
  }

}
