package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.util.VAction;
import vrts.gui.util.VButtonAction;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Appl;
import vrts.util.StringUtil;

/**
 * A VTextMessageDialog is a dialog that displays an informative
 * message. It has an OK button, for dismissing the dialog.
 */

public class VTextMessageDialog
	extends VBaseDialog
    	implements VButtonAction {

    // PROTECTED DATA MEMBERS:

    /**
     * The VActionPanel for the dialog.
     */
    
    protected VActionPanel action_panel = 	
	new VActionPanel(true, false, false, true, true);

    /**
     * The informative message.
     */
    
    protected String message = "";

    /**
    * The icon to be displayed.
    */
   protected Image messageIcon;

    /**
    * The user preference obtained using singleton  <code>VUserPreference</code>.
    */
   protected static VUserPreference vup = null;

    /**
     * The content is built lazily on the first setVisible(true). Message, image and action-panel
     * changes made before that are used; changes made after it are not shown, because the message
     * panel already exists.
     */
    private boolean built = false;

    // PUBLIC METHODS:
    
    /**
     * Constructs a new empty VTextMessageDialog. You must call the
     * setMessage method to set the message before dialog Visibility.
     * @param frame        the parent VFrame for this dialog
     * @param caption      the dialog's title
     * @param modal        specifies whether or not the dialog is
     *			   modal
     */
    
    public VTextMessageDialog(VFrame frame,
		    String caption, 
                    boolean modal) {
        super(frame, caption, modal);
    }

    
    /**
     * Constructs a new VTextMessageDialog with the specified message.
     * @param frame        the parent VFrame for this dialog
     * @param caption      the dialog's title
     * @param messages     the message Vector
     * @param modal        specifies whether or not the dialog is
     *			   modal
     */
    
    public VTextMessageDialog(VFrame frame,
		    String caption, 
		    Vector messages, 
                    boolean modal) {
        super(frame, caption, modal);
        message = StringUtil.joinStringVector(messages);
    }

    /**
     * Constructs a new VTextMessageDialog with the specified message.
     * @param frame        the parent VFrame for this dialog
     * @param caption      the dialog's title
     * @param messages     the message text
     * @param modal        specifies whether or not the dialog is
     *			   modal
     */
    
    public VTextMessageDialog(VFrame frame,
		    String caption, 
		    String messages, 
                    boolean modal) {
        super(frame, caption, modal);
        message = messages;
    }


    /**
     * Constructs a new VTextMessageDialog with the specified message
     * and icon.
     * @param frame        the parent VFrame for this dialog
     * @param caption      the dialog's title
     * @param messages     the message Vector      
     * @param modal        specifies whether or not the dialog is
     *			   modal
     * @param image        the image to be used for the icon
     */
    
    public VTextMessageDialog(VFrame frame,
		    String caption, 
		    Vector messages, 
                    boolean modal,
                    Image image) {
        super(frame, caption, modal);
        message = StringUtil.joinStringVector(messages);
        messageIcon = image;
    }

    /**
     * Constructs a new VTextMessageDialog with the specified message
     * and icon.
     * @param frame        the parent VFrame for this dialog
     * @param caption      the dialog's title
     * @param messages     the message text
     * @param modal        specifies whether or not the dialog is
     *			   modal
     * @param image        the image to be used for the icon
     */
    
    public VTextMessageDialog(VFrame frame,
		    String caption, 
		    String messages, 
                    boolean modal,
                    Image image) {

        super(frame, caption, modal);
        messageIcon = image;
        message = messages;
    }

   /** 
    * Constructs a new VTextMessageDialog with the specified message,
    * icon and VActionPanel.
    * Use this constructor when needing your own action panel,
    * especially when it needs to show other buttons such as Yes, No etc.
    *
    * @param frame        the parent VFrame for this dialog
    * @param caption      the dialog's title
    * @param messages     the message text
    * @param modal        specifies whether or not the dialog is
    *                           modal
    * @param active       the action panel that you will define for shown buttons.
    * @param image        the image to be used for the icon
    */

   public VTextMessageDialog(VFrame frame,
                   String caption,
                   String messages,
                   boolean modal,
                   VActionPanel active,
                   Image image) {
       super(frame, caption, modal);
       messageIcon = image;
       message = messages;
       // This replaces the default panel built by the field initializer, so the caller's panel
       // gets the handlers and layout applied in buildVTextMessageDialog.
       this.action_panel = active;
   }

    // PRIVATE METHODS:
   
    /**
    * This method builds the contents of the dialog.
    */
   private void buildVTextMessageDialog() {

       Appl appl = Appl.getAppl();
       // With no Appl the style is 0, which leaves the button alignment unchanged.
       int uiStyle = ((appl == null)? 0 :
                      appl.getUIStyle());

       // vup is static, so it is fetched once and then shared by every instance of this class and
       // its subclasses.
       if (VTextMessageDialog.vup == null) {
           vup = VUserPreference.getVUserPreference();
       }

       this.setFont(vup.getFontPreference("systemFont"));
       this.setBackground(vup.getColorPreference("background"));
       this.setForeground(vup.getColorPreference("foreground"));


       this.setLayout(new BorderLayout());

       // Every button handler points to this dialog, so all presses arrive at buttonAction. That
       // method ignores YES and NO, which subclasses such as VYesNoDialog handle.
       action_panel.setCancelAction(this);
       action_panel.setOkAction(this);
       action_panel.setApplyAction(this);
       action_panel.setResetAction(this);
       action_panel.setHelpAction(this);
       action_panel.setYesAction(this);
       action_panel.setNoAction(this);

       // The panel constructor that takes an image lays out an icon beside the text and gives two
       // extra rows.
       if(messageIcon != null) {
           add("Center", new VTextMessagePanel(message, messageIcon));
       } else {
           add("Center", new VTextMessagePanel(message));
       }

       add("South", action_panel);

       this.pack();
       // OK is the default after every build; subclasses that want another default must set it
       // after this runs.
       action_panel.setDefaultButton(VAction.OK);
       // Only UI style 1 changes the button alignment.
       if (uiStyle == 1) {
           action_panel.setAlignment(2);
       }

       built = true;
   }

    /**
     * Sets the dialog message.   
     */
    
   public void setMessage(Vector msgs) {
        // This takes effect only if called before the first setVisible(true).
        message = StringUtil.joinStringVector(msgs);
    }

    /**
     * Sets the dialog message.   
     */
   public void setMessage(String m) {
       message = m;
    }

    /**
     * Sets the dialog Image.
     */
    public void setImage (Image image) {
        // The image is also flushed by dispose, so it must not be needed after the dialog closes.
        messageIcon = image;
    }

    public void activateDefault() {
       action_panel.activateDefault();
    }

    // PROTECTED METHODS:

    /**
     * Subclasses should override this method to do any action desired
     * by the user clicking on the Ok button.
     */
    
    protected void okAction(ActionEvent event){
        // By default OK just closes the dialog; messageIcon is flushed in dispose.
        this.dispose();
    }

    /**
     * Subclasses should override this method to do any action desired
     * by the user clicking on the Apply button.
     */
    
    protected void applyAction(ActionEvent event){
    }

    /**
     * Subclasses should override this method to do any action desired
     * by the user clicking on the Reset button.
     */
    
    protected void resetAction(ActionEvent event){
    }

    /**
     * Subclasses should override this method to do any action desired
     * by the user clicking on the Cancel button.
     */
    
    protected void cancelAction(ActionEvent event){
        // Cancel hides the dialog first, then disposes of it.
        hideAndDispose();
    }

    /**
     * dispose of the resource of the dialog
     */
    public void dispose(){
        if(messageIcon != null) {
            messageIcon.flush();
        }
        super.dispose();
    }

    /**
     * This method is used to hide and dispose the dialog at the same time.
     */
    public void hideAndDispose(){
        setVisible(false);
        dispose();
    }

    public void setVisible(boolean vis) {
    	// The build happens only once; later shows reuse the existing content.
    	if (vis == true && !built) {
    	    buildVTextMessageDialog();
    	}
        super.setVisible(vis);
    }

    /**
     * Subclasses should override this method to do any action desired
     * by the user clicking on the help button.
     */
    
    protected void helpAction(ActionEvent event){
    }

    /**
     * Method to call when a button is pressed in the dialog.
     * @param event the ActionEvent
     * @param action the VAction
     */
    
    public void buttonAction(ActionEvent event, VAction action) {
  
        // Only CANCEL, OK, APPLY, RESET and HELP are dispatched here; other actions do nothing.
        if (action == VAction.CANCEL) {
            cancelAction(event);
	    } else if(action == VAction.OK) {
            okAction(event);
            // The default is restored to OK after okAction, which may have closed the dialog or
            // left it open.
            action_panel.setDefaultButton(VAction.OK);
        } else if(action == VAction.APPLY){
            applyAction(event);
        } else if (action == VAction.RESET) {
	    resetAction(event);
	} else if(action == VAction.HELP){
            helpAction(event);
        }
  
    }

    /**
     * Set the current default button
     * @param action the VAction
     */
    public void setDefaultButton(VAction action) {
        action_panel.setDefaultButton(action);
    }

}
