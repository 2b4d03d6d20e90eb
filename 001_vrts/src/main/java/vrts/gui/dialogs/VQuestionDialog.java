package vrts.gui.dialogs;

import java.awt.event.ActionEvent;

import vrts.gui.util.VAction;
import vrts.gui.util.VIconTable;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;

/** VQuestionDialog presents question to the user and solicts a response 
 * Yes, No or Cancel.  The choice can then be retrieved by calling the methods
 * isYes, isNo or isCancel. The string containing the response can be retrieved
 * by calling answer. Uses VMessageDialog with a message area.
 * 
 * <blockquote>
 * <pre>
 * 
 * include vrts.gui.dialogs.VQuestionDialog;
 * include java.awt.*;
 * include java.awt.event.*;
 * include javax.swing.*;
 *
 * public class ExHomeMaker
 * {
 *	 public ExHomeMaker()
 *	 {
 *		 Frame f = new Frame("VQuestionDalog Example");
 *		 f.setSize(300,200);
 *		 f.setLayout(new GridLayout(2,1));
 *
 *		 Button b1 = new Button("Press me to question.");
 *		 b1.addActionListener(
 *			new ActionListener()
 *					  {
 *						 public void actionPerformed(ActionEvent ae)
 *						 {
 *							 VQuestionDialog e = new VQuestionDialog(null, "Question", 
 *							   "Do you really want to do that?");
 *               e.show();
 *               if (e.isYes())
 *                 System.out.println("Yes");
 *               if (e.isNo())
 *                 System.out.println("No");
 *               if (e.isCancel())
 *                 System.out.println("Cancel");
 *							 System.out.println("User answered: " + e.answer() );
 *						 }
 *					  });
 *		 f.add(b1);
 *
 *		 f.show();
 *	 }
 *
 *	 public static void main(String[] args)
 *	 {
 *		 ExHomeMaker f = new ExHomeMaker();
 *	 }
 *}
 * 			
 * </pre>
 * </blockquote>
 * @see VDialog
 * @see VMessageDialog
 */

public class VQuestionDialog extends VMessageDialog
{

	/**
	 * An empty result means Cancel, so isCancel() is true before any button is pressed.
	 */
	protected String result = "";
	protected boolean confirm = false;
    public VQuestionDialog(VFrame f, String title, String message)
    {
		  super(f, title, message, true, new VActionPanel(true, true, true, true), 
			  VIconTable.getVIconTable().getIcon("questionDialog","questionDialog.gif"));
			  // setVisible reads vup before any build has loaded it, so it is loaded here.
			  if(vup == null)
		  		vup = VUserPreference.getVUserPreference();
			  setDefaultButton(VAction.YES);
    }
	public String answer()
	{
		return result;
	}

	public void setConfirm (boolean b)
	{
		confirm = b;
	}

	/**
	 * With confirm set and the showConfirmationDialogs preference off, the dialog is never shown
	 * and the answer is Yes.
	 */
	public void setVisible (boolean b)
	{
		if (b) 
		{
			if (confirm)
			{
				if (!vup.getBooleanPreference("showConfirmationDialogs"))
				{
					result = "Yes";
					// Returns without calling super, so the dialog is neither built nor shown.
					return;
				}
			}		
			super.setVisible(b);
		}		
		else
			super.setVisible(b);
	}

    public void showHelp(boolean b)
    {
       action_panel.showHelp(b);
    }

    public void showCancel(boolean b)
    {
	action_panel.showCancel(b);
    }

    public void showNo(boolean b)
    {
		action_panel.showNo(b);
    }

	public boolean isYes()
	{
		return result.equals("Yes");
	}
	public boolean isNo()
	{
		return result.equals("No");
	}
	public boolean isCancel()
	{
		// Also true after Help, and before the user has answered.
		return result.equals("");
	}
	public void buttonAction(ActionEvent evt, VAction butClicked)
	{
		// Help clears the answer and leaves the dialog open.
		if (butClicked == VAction.HELP)
		{
			result = "";
			helpAction(evt);
		}
		else
		{
			// A button other than Yes, No or Cancel leaves result unchanged but still closes the
			// dialog.
			if (butClicked == VAction.YES)
				result = "Yes";
			else
				if (butClicked == VAction.NO)
					result = "No";
				else
					if (butClicked == VAction.CANCEL)
						result = "";
			dispose();
		}
	}

}
