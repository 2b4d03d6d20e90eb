/*
 * A modal dialog with one captioned text field. Clicks reach buttonAction. Reset clears the field
 * and the result; help clears the result and runs the help hook while the dialog stays open;
 * cancel closes with an empty result. Any other button closes with the field's text, which
 * answer() returns afterwards.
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

/**
 * A modal dialog that prompts the user for a single line of text.
 */
public class VPromptDialog extends VDialog
{
   private TextField prompt;
   /**
    * The text accepted when the dialog closed, or an empty string if it was cancelled; returned by answer().
    */
   private String result = "";
   VActionPanel action_panel =
   new VActionPanel(true, false, true, true, true);

   public VPromptDialog(VFrame f, String title, String pr)
   {
      super (f, title, true);
      action_panel.setCancelAction(this);
      action_panel.setOkAction(this);
      action_panel.setApplyAction(this);
      action_panel.setHelpAction(this);
      action_panel.setResetAction(this);
      // OK is the default button, so activating the default stores the typed text.
      action_panel.setDefaultButton(VAction.OK);
      setVActionPanel(action_panel);
      VContentPanel cp = new VContentPanel();
      Container p = new VPanel();

      prompt = cp.placeCaption(pr, 0, 0, -1, 0, 25, "", null);
      p.add(cp);

      add("Center", p);

   }	
   public String answer()
   {
      return result;
   }
   
   public void buttonAction(ActionEvent evt, VAction butClicked)
   {
      if (butClicked == VAction.RESET)
      {
         prompt.setText("");
         result = "";
      }
      else
      {
         // Help keeps the dialog open but still wipes the result, so answer() stays empty unless a
         // later closing button sets it.
         if (butClicked == VAction.HELP)
         {
            result = "";
            helpAction(evt);
         }
         else
         {
            // OK or apply stores the current text, so an empty field gives the same empty string
            // as cancel.
            if (butClicked == VAction.CANCEL)
               result = "";
            else
               result = prompt.getText();

            dispose();
         }
      }
   }

}
