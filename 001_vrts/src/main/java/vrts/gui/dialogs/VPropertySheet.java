/*
 * A tabbed property dialog that shows an image in a PropertyCP content panel and can switch it
 * between a normal and an alert image. Construction builds an action panel whose reset label
 * becomes the "Refresh" text, installs the content panel, takes its tab widget after packing, and
 * fixes the size at 600 by 500. displayNormalState and displayAlertState pass the stored images to
 * the content panel; dispose drops references and releases the content panel.
 */
package vrts.gui.dialogs;

import java.awt.Component;
import java.awt.Image;
import java.awt.Panel;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Appl;
import vrts.util.Bug;

public class VPropertySheet extends VBaseTabDialog
{

    private PropertyCP cp;
	private Image propImage;
	private Image propAlertImage;
	private Image propUpdateImage;
	private Image propRemovedImage;
	private Panel healthPanel;


	public VPropertySheet(VFrame f, String title, Image img)
	{
		this(f, title, img, true);
	}

	public VPropertySheet(VFrame f, String title, Image img, boolean modal)
	{
		super(f, title, false, false);
		cp = new PropertyCP(this, img);
		// A modal sheet sets all five action-panel flags; a non-modal one clears the first two and
		// sets its cancel label to the "Close" text.
		if(modal) {
			actionPanel = new VActionPanel(true, true,
				true, true, true);
		} else {
			actionPanel = new VActionPanel(false, false,
				true, true, true);
			actionPanel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
		}

		actionPanel.setResetLabel(VBaseDialog.guiResource.getText("Refresh"));
			
		setVActionPanel(actionPanel);
		if(Appl.getAppl().getUIStyle()==1)
			actionPanel.setAlignment(2);

		setVContentPanel(cp);
		init();
		pack();
		tab = cp.tab;
		// Setting the size after pack replaces the packed size.
		setSize(600,500);

		// The image is stored after the content panel has already received it, so
		// displayNormalState shows the same image unless setPropertySheetImage has replaced it.
		this.propImage = img;
	}

	public void setPropertySheetImage(Image img)
	{
		propImage = img;
	}

	public void setPropertySheetAlertImage(Image img)
	{
		propAlertImage = img;
	}

	public void setPropertySheetUpdateImage(Image img)
	{
		propUpdateImage = img;
	}

	public void setPropertySheetRemovedImage(Image img)
	{
		propRemovedImage = img;
	}


	/**
	 * Does nothing once dispose has cleared cp. Otherwise it passes the alert image as stored,
	 * even if no setter has set one.
	 */
	public void displayAlertState()
	{
		if (cp == null) return;
		cp.setImage(propAlertImage);
	}
	
	public void displayNormalState()
	{
		if (cp == null) return;
		cp.setImage(propImage);
	}

	public void dispose()
	{
		// The trace is written only when the debug finalize flag is on.
		if (Bug.DEBUGFINALIZE)
		    Bug.finalize ("Dispose(VPropertySheet): "+ 
					  getClass().getName () + "[" + getName() + "]");

		propImage = null;
		propAlertImage = null;

		res = null;
		healthPanel = null;
		// Clearing cp after disposeLocal makes a second dispose, and any later state change, skip
		// the content panel.
		if (cp != null) {
			cp.disposeLocal();
			cp = null;
		}
		super.dispose();
	}
}
