package vrts.gui.dialogs;

import vrts.gui.util.VAction;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

/**
 * A VScrollableErrorDialog displays text in an error-notice format in a
 * non-editable VTextArea.
 * If the text is larger than the supplied size, scrollbars are provided by
 * the VTextArea.
 * The dialog uses a static variable from VTextMessagePanel for the text size.
 * The dialog button is Cancel (i.e. "Close").
 *
 * @see VTextArea
 */

public class VScrollableErrorDialog extends VTextMessageDialog {
  /**
   * Buttons that buildDialog leaves visible include Cancel, relabelled Close, and it is made the
   * default button each time the dialog is shown.
   */
  public void setVisible(boolean vis) {
    if (vis) {
      action_panel.setDefaultButton(VAction.CANCEL);
    }
        super.setVisible(vis);
  }

    /**
    * Constructs a new modal VScrollableErrorDialog with the specified
    * VFrame, title, and error message.
    */
    public VScrollableErrorDialog(VFrame frame, String title, String msg) {
      // The title argument is used as given, and the message appears verbatim in the scrolling
      // text area.
      super(frame,title,msg,true, VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));

      buildDialog();
    }

    /**
     * Constructs a new modal VScrollableErrorDialog with the specified
     * VFrame and error message. The dialog's title will be "Error."
     * The message should consist of all messages and stack traces.
     */
    public VScrollableErrorDialog(VFrame frame, String msg) {
      super(frame,"Error",msg,true, VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));
        // The superclass receives the literal "Error", and the title shown is the localized text
        // set here.
        setTitle(VBaseDialog.guiResource.getText("Error"));
      buildDialog();
    }

    /**
    * Constructs a new configurable modal/non-modal VScrollableErrorDialog with the specified
    * VFrame and error message. The dialog's title will be "Error."
    * The message should consist of all messages and stack traces.
    */
    public VScrollableErrorDialog(VFrame frame, String title, String msg, boolean isModal) {
      super(frame,title,msg,isModal, VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));
      setTitle(VBaseDialog.guiResource.getText("Error"));
      buildDialog();
    }


    /**
     * Constructs a new modal VScrollableErrorDialog with the specified
     * VFrame, and exception. The dialog's title will be "Error."
     * The message shows the exception's stack trace.
     */
    public VScrollableErrorDialog(VFrame f, Exception e) {
	// The message is the full stack trace of e, unlike the constructors that show only
	// e.getMessage(); e must not be null.
	super(f,"Error",Bug.getStackTrace(e), true, VIconTable.getVIconTable().getIcon("errorDialog", "errorDialog.gif"));

	buildDialog();
    }

    /**
     * Constructs a new modal VScrollableErrorDialog with no specified VFrame and error message.
     *
     * <p>Creating a dialog without a parent is discouraged; if possible provide a parent for the dialog.
     */
   public VScrollableErrorDialog(String msg) {
	// A new VFrame becomes the parent, so the dialog has no owner window of the caller.
	this(new VFrame(),msg);
   }

   /**
    * Constructs a new modal VScrollableErrorDialog with the specified VFrame, title and Exception Object.
    * The message which shows in the dialog is the exception's message.
    *
    */

  public VScrollableErrorDialog(VFrame f, String title, Exception e) {
    // Only the exception's message is shown, not its stack trace; a null e throws before the
    // dialog is built.
    this(f,title,e.getMessage());
  }

  /**
   * Constructs a new modal/non-modal VScrollableErrorDialog with the specified VFrame and Exception Object.
   * The dialog's title will be "Error." The message which shows in the dialog is
   * the exception's message.
   *
   */
  public VScrollableErrorDialog(VFrame f, String title, Exception e, boolean isModal) {
    this(f,title,e.getMessage(), isModal);
  }

    /**
     * Constructs a new modal VScrollableErrorDialog with the default VFrame and Exception Object.
     * The dialog's title will be "Error." The message which shows in the dialog is
     * the exception's message.
     *
     * <p>Creating a dialog without a parent is discouraged; if possible provide a parent for the dialog.
     */
   public VScrollableErrorDialog(Exception e) {
       // This resolves to the single-String constructor, so it gets a new VFrame parent and the
       // localized "Error" title.
       this(e.getMessage());       
  }

  /**
   * Runs in every constructor, before the first setVisible(true) builds the content, so the hidden
   * OK and Help buttons and the Close label are already in place when the panel is added.
   */
  private void buildDialog(){
        action_panel.showOk(false);
        action_panel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
   	action_panel.showHelp(false);
  }
}
