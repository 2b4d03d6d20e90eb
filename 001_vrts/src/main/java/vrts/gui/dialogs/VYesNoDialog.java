package vrts.gui.dialogs;

import java.awt.event.ActionEvent;

import vrts.gui.util.VAction;
import vrts.gui.widgets.VFrame;

/**
 * A VYesNoDialog displays the question asking the user for either a
 * Yes or No response.
 * The dialog responses are Yes, No, and (optionally) YesToAll (i.e. "Cancel").
 *
 * <P> To display a question without the YesToAll response, use 
 * VQuestionDialog. 
 *
 * <P> This dialog is a confirmation: it is shown only if the application is
 * configured to show confirmation dialogs. Otherwise {@link #isYes} is true.
 */


public class 
VYesNoDialog 
    extends VQuestionDialog
{

    // PUBLIC CONSTRUCTORS: 

    /**
     * Constructs a new VYesNoDialog with a title,
     * message, and response labels, including YesToAll and Cancel.
     * @param frame the VFrame parent of the dialog
     * @param title the dialog title
     * @param msg the question message text
     */
    
    public VYesNoDialog(VFrame frame, 
                        String title,
                        String msg) {

        // Both the Help-as-Cancel button and YesToAll are shown.
        this(frame, title, msg, true, true);
    }

    /**
     * Constructs a new VYesNoDialog with specified title,
     * message, and response labels.  
     * @param frame the VFrame parent of the dialog
     * @param title the dialog title
     * @param msg the question message text
     * @param show_ytoa if true, a YesToAll response is included
     */
    
    public VYesNoDialog(VFrame frame, 
                        String title,
                        String msg,
                        boolean show_ytoa) {

        // Help is always relabelled Cancel here.
        this(frame, title, msg, true, show_ytoa);
    }

    /**
     * Constructs a new VYesNoDialog with specified title,
     * message, and response labels.  
     * @param frame the VFrame parent of the dialog
     * @param title the dialog title
     * @param msg the question message text
     * @param helpcancel if true the Help button is shown labelled Cancel
     * @param show_ytoa if true, a YesToAll response is included
     */
    
    public VYesNoDialog(VFrame frame, 
                        String title,
                        String msg,
                        boolean helpcancel,
                        boolean show_ytoa) {

        // Build baseMessageDialog
        super(frame, title, msg);
        // The Cancel button carries YesToAll, and buttonAction maps CANCEL to "YesToAll".
        if (show_ytoa) {
            action_panel.setCancelLabel(VBaseDialog.guiResource.getText("YesToAll"));
        }
        else {
            action_panel.showCancel(false);
        }
        // The Help button carries Cancel, and buttonAction maps HELP to "Cancel".
        if (helpcancel) {
        	action_panel.setHelpLabel( guiResource.getText("Cancel"));
        } else {
        	action_panel.showHelp(false);
        }
        // Re-validate after showing or hiding buttons so the panel lays out again.
        action_panel.validate();

        // This marks the dialog as a confirmation, so setVisible and isYes check the
        // showConfirmationDialogs preference.
        this.confirm = true;

        validate();
    }

    /**
     * This hides the Cancel button, which carries YesToAll.
     */
    public void removeYesAll() {
        action_panel.showCancel(false);
        action_panel.validate();
    }
    
    public void yesAllEnabled(boolean b) {
        action_panel.cancelEnabled(b);
    }

    // PUBLIC METHODS:

    /**
     * Returns the user's answer.
     */
    
    public String answer() {
        return result;
    }

    /**
     * If confirmation dialogs are disabled, the dialog is not shown and
     * the answer is set to YesToAll.
     * @param yn show
     */

    public void setVisible(boolean yn) {
        if (yn == true) {
            // When confirmations are turned off, the dialog is never shown and result is set to
            // "YesToAll", so isYesToAll and isYes both return true.
            if (this.confirm && !VMessageDialog.vup.getBooleanPreference("showConfirmationDialogs") ) 
                result = "YesToAll";
            else {
                super.setVisible(yn);	
            }
        } else
            super.setVisible(yn);	
    }
    
    /**
     * Returns true if the user answered Yes, or if confirmation is
     * disabled.
     */
    
    public boolean isYes() {
        // With confirmations off, isYes returns true whatever result holds.
        if (this.confirm && !VMessageDialog.vup.getBooleanPreference("showConfirmationDialogs")) {
            return true;
        } else {
            return (result.equals("Yes"));
        }
    }
    /**
     * Returns true if the user answered No.
     */
    
    public boolean isNo() {
        return (result.equals("No"));
    }

    /**
     * Returns true if the user answered Cancel.
     */
    
    public boolean isCancel() {
        return (result.equals("Cancel"));
    }

    /**
     * Returns true if the user answered YesToAll.
     */
    
    public boolean isYesToAll() {
        return (result.equals("YesToAll"));
    }

    // SYSTEM METHODS:
    
   /**
    * This method is called whenever an action (as defined in VActions)
    * occurs. It records the answer and closes the dialog.
    */

    public void buttonAction(ActionEvent e, VAction action){
	if (action == VAction.YES) {
            result = "Yes";
        } else if (action == VAction.NO) {
            result = "No";
        } else if (action == VAction.CANCEL) {
	    // CANCEL is the button labelled YesToAll.
	    result = "YesToAll";
	} else if (action == VAction.HELP) { // cancel
	    // HELP is the button labelled Cancel.
	    result = "Cancel";
	}
        // Every action closes the dialog; an action not listed above leaves result unchanged.
        dispose();        
    }

}
