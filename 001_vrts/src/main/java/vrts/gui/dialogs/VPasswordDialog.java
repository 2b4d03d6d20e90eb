/*
 * A modal dialog that asks for a username and a password, with the password masked. The action
 * panel sends cancel, OK, apply and reset clicks to buttonAction. Reset clears both fields; any
 * other button records whether the dialog was cancelled and then disposes it. Once it has closed,
 * answer() returns an NVPair of the typed name and password, or a pair of two "CANCEL" strings if
 * cancel was pressed.
 */
package vrts.gui.dialogs;

import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;

import vrts.gui.util.VAction;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VPanel;
import vrts.util.NVPair;

/**
 * Provides a prompt for user authentication.  Built on VBaseDialog.
 * @see VBaseDialog
 * @see VDialog
 */
public class VPasswordDialog extends VDialog
{
   private TextField username;
   private TextField password;
   /**
    * Starts at NO (0) and is set only when a closing button is pressed. Only CANCEL changes what
    * getInput returns, so NO and OK both give the typed text.
    */
   private int done;

   private static final int NO = 0;
   private static final int OK = 1;
   private static final int CANCEL = -1;
   private VActionPanel action_panel =
   new VActionPanel(true, false, true, true, false);

   public VPasswordDialog(VFrame f, String title, String mesg)
   {
      super (f, title, true);
      action_panel.setCancelAction(this);
      action_panel.setOkAction(this);
      action_panel.setApplyAction(this);
      action_panel.setResetAction(this);
      action_panel.setDefaultButton(VAction.OK);
      
      setVActionPanel(action_panel);
      VContentPanel cp = new VContentPanel();

      Container p = new VPanel();
      
      // With a null message no label is placed, and the two caption rows follow directly.
      if (mesg != null)
         cp.placeLabel(mesg, 0, 0, 0);

      username = cp.placeCaption("Username:", 0, 1, -1, 0, 25, "", null);
      password = cp.placeCaption("Password:", 0, 2, -1, 0, 25, "", null);
      // Typed characters show as asterisks, but getText still returns the real password.
      password.setEchoChar('*');
      p.add(cp);

      add("Center", p);

   }
   public NVPair answer()
   {
      return getInput();
   }

   /**
     * Procedure Name: getInput 
     * Purpose: Constructs an NVPair from the input in the 
	 * username and password fields and returns the value. 
     */
   private NVPair getInput()
   {
      NVPair retval;
      
        // A real username or password that happens to read "CANCEL" cannot be told apart from a
        // cancelled dialog by the pair alone.
        if (done == CANCEL) 
        {
            retval = new NVPair("CANCEL", "CANCEL");
		} 
        else 
        {
            retval = new NVPair(username.getText(), password.getText());
		}
      return retval;

   }
   public void buttonAction(ActionEvent evt, VAction butClicked)
   {
      if (butClicked == VAction.RESET)
      {
         username.setText("");
         password.setText("");
      }
      else
      {
		 // Any button other than reset or cancel, apply included, counts as OK.
		 if ( butClicked == VAction.CANCEL )
		 	done = CANCEL;
		 else
		 	done = OK;
         // Disposing is what ends the modal show, so answer() is read after this point.
         dispose();
      }
   }

}
