/*
 * Shows a body of text in a modeless dialog. The text sits in a read-only TextArea of 10 rows by
 * 40 columns, which fills the dialog's content panel.
 */
package vrts.gui.dialogs;

import java.awt.GridBagConstraints;
import java.awt.TextArea;
import java.awt.TextComponent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;

/**
 * A help dialog, displays a body of text within a modeless dialog.
 * @see VInfoDialog
 * @see VErrorDialog
 */
public class VHelpDialog extends VDialog
{
    public VHelpDialog(VFrame f, String title, String text)
    {
	super(f, title, false, null, 
	    new VActionPanel(true, false, false, false, false), false);	
	VContentPanel cp = new VContentPanel();
        setVContentPanel(cp);

	   TextComponent helpText = new TextArea(text, 10, 40);
	   helpText.setEditable(false);

	   // Both weights of 1.0 with fill BOTH give the text area all spare space when the dialog is
	   // resized. REMAINDER makes it the last cell in its row.
	   GridBagConstraints gc = new GridBagConstraints();
	   gc.fill = GridBagConstraints.BOTH;
	   gc.weighty = 1.0;
	   gc.weightx = 1.0;
	   gc.gridwidth = GridBagConstraints.REMAINDER;

           cp.placeComponent(helpText, gc);

	   // The fixed 500 by 300 size replaces any size worked out from the 10 by 40 text area.
	   setSize(500, 300);
    
    }
}
