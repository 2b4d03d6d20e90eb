/*
 * A tabbed preference dialog whose pages are VPreferencePanel objects held in the inherited
 * panelTable. Apply calls applyPreference on each page and then tells the parent frame's frame
 * table to refresh. OK applies before the base OK handling; cancel calls closePreference on each
 * page; reset calls resetPreference on each. The content panel supplies the tab widget, and
 * getMaxPanelSize reports the largest preferred width and height across the pages.
 */
package vrts.gui.dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Appl;

public class VPreferenceDialog extends VBaseTabDialog
{

    private VPreferenceCP cp;	

    public VPreferenceDialog(VFrame f, String title)
    {
		this(f, title, true);
    }

	public VPreferenceDialog(VFrame f, String title, boolean modal)
	{
		super(f, title, false, false);
		parentFrame = f;
		cp = new VPreferenceCP(this); 

		// A modal dialog builds its panel with all five flags true. A non-modal one clears the
		// first two flags and sets its cancel label to the "Close" text.
		if(modal) {
			actionPanel = new VActionPanel(true, true,
				true, true, true);
		} else {
			actionPanel = new VActionPanel(false, false,
				true, true, true);
			actionPanel.setCancelLabel(resource.getText("Close"));
		}
		setVActionPanel(actionPanel);
		if(Appl.getAppl().getUIStyle()==1)
		    actionPanel.setAlignment(2);

		setVContentPanel(cp);
		init();
			pack();
		// The tab field is copied from the content panel only after init and a first pack, and the
		// dialog is packed again afterwards.
		tab = cp.tab;
		pack();
	}

	// Override methods
	public void okAction(ActionEvent evt)
    {
		// Applying first means the pages save their values before the base OK handling runs.
		applyAction(evt);
		super.okAction(evt);
	}

	public void applyAction(ActionEvent evt)
    {
		// Every entry must be a VPreferencePanel, or the cast throws ClassCastException.
		Enumeration e = panelTable.elements();
		while(e.hasMoreElements())
			((VPreferencePanel)e.nextElement()).applyPreference();
		parentFrame.getFrameTable().updateForPreferences();
		super.applyAction(evt);
	}

	public void cancelAction(ActionEvent evt)
	{
		Enumeration e = panelTable.elements();
		while(e.hasMoreElements())
			((VPreferencePanel)e.nextElement()).closePreference();
		super.cancelAction(evt);
	}

	/**
	 * Reset does not call the base resetAction; it only asks each page to reset itself.
	 */
	public void resetAction(ActionEvent evt)
    {
		Enumeration e = panelTable.elements();
		while(e.hasMoreElements())
			((VPreferencePanel)e.nextElement()).resetPreference();
    }

	public void dispose()
	{
		// Clearing cp after disposeLocal makes a second dispose skip this step.
		if (cp != null) {
			cp.disposeLocal();
			cp = null;
		}
		super.dispose();
	}

	public Dimension getMaxPanelSize()
	{
		// Width and height are maximised separately: pages of 300x200 and 250x260 give 300x260,
		// and no pages give 0x0.
		Dimension max  = new Dimension(0, 0);
		Enumeration e = panelTable.elements();
		while (e.hasMoreElements()) {
			Dimension cur = ((VPreferencePanel)e.nextElement()).getPreferredSize();
			if (cur.width > max.width)
				max.width = cur.width;
			if (cur.height > max.height)
				max.height = cur.height;
		}
		return max;
	}
}
