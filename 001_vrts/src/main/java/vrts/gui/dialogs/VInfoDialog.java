package vrts.gui.dialogs;

import vrts.gui.util.VAction;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VFrame;

/**
 * A modal dialog to inform a user of information. Built on VMessageDialog.
 *
 * <blockquote>
 * <pre>
 * include vrts.gui.dialogs.VInfoDialog;
 * include java.awt.*;
 * include java.awt.event.*;
 * include javax.swing.*;
 *
 * public class ExHomeMaker
 * {
 *	 public ExHomeMaker()
 *	 {
 *		 Frame f = new Frame("VInfoDialog Example");
 *		 f.setSize(300,200);
 *		 f.setLayout(new GridLayout(2,1));
 *
 *		 Button b1 = new Button("Press me to accept.");
 *		 b1.addActionListener(
 *			new ActionListener()
 *					  {
 *						 public void actionPerformed(ActionEvent ae)
 *						 {
 *							 VInfoDialog e = new VInfoDialog(null, "Alert!", "This is for real.");
 *							 e.show();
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
 * </pre>
 * </blockquote>
 * @see VDialog
 * @see VMessageDialog
 */

public class VInfoDialog extends VMessageDialog
{
  /**
   * Asks for Cancel (labelled Close) as the default button each time the dialog is shown, because
   * buildDialog hides the OK button.
   */
  public void setVisible (boolean b)
  {
	 if(b==true)
		action_panel.setDefaultButton(VAction.CANCEL);
	 super.setVisible(b);
  }

    public VInfoDialog(VFrame f, String title, String message)
    {
		  super(f, title, message, true, VIconTable.getVIconTable().getIcon("infoDialog","infoDialog.gif"));
		  // Hides OK and relabels Cancel as Close, leaving a single button that closes the dialog.
		  buildDialog();
    }
    public VInfoDialog(VFrame f, String message)
    {
		  // The literal "Information" title is replaced just below by the text looked up under
		  // that key.
		  super(f, "Information", message, true, VIconTable.getVIconTable().getIcon("infoDialog","infoDialog.gif"));
		  setTitle(VBaseDialog.guiResource.getText("Information"));
		  buildDialog();
    }

    /**
     * b is passed through as the modal flag.
     */
    public VInfoDialog(VFrame f, String title, String message, boolean b)
    {
		  super(f, title, message, b, VIconTable.getVIconTable().getIcon("infoDialog","infoDialog.gif"));
		  buildDialog();
    }

    private void buildDialog()
    {
		  action_panel.showOk(false);
          action_panel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
    }

    public void showHelp(boolean b)
    {
       action_panel.showHelp(b);
    }
}
