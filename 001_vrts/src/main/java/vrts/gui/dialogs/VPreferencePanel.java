package vrts.gui.dialogs;

import java.awt.Insets;

import vrts.gui.widgets.VContentPanel;

/**
 * A tab page of a preference dialog that applies, closes and resets its own preferences.
 */
public abstract class VPreferencePanel extends VContentPanel
{
	public abstract void resetPreference();
	public abstract void closePreference();
	public abstract void applyPreference();
	
	public Insets getInsets()
	{
		// 17 pixels at the top and 15 on the other sides; a new object on each call.
		return new Insets(17,15,15,15);
	}
}
