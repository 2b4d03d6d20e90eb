package vrts.gui.widgets;

import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;

/**
 * A multi-line label that takes its colors and font from the user
 * preferences.
 */
public class VMultiLineLabel extends VBaseMultiLineLabel implements VComponent {
    public VMultiLineLabel(String text, int size, int depth, int alignType)
    {
	super(text, size, depth, alignType);
	// vup is the field inherited from VBaseMultiLineLabel, so the first instance fetches the
	// preferences for all of them.
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	setForeground(VBaseMultiLineLabel.vup.getColorPreference (
		"foreground"));
	setBackground(VBaseMultiLineLabel.vup.getColorPreference (
		"background"));
	setFont(VBaseMultiLineLabel.vup.getFontPreference ("systemFont"));
    }

    public VMultiLineLabel(String s, int v1, int v2)
    {
      this(s, v1, v2, 0);
    }

    /**
     * v is the alignment; size and depth default to 10.
     */
    public VMultiLineLabel(String s, int v)
    {
      this(s, 10, 10, v);
    }

    public VMultiLineLabel(String s)
    {
      this(s, 10, 10, 0);
    }
    /*
     * Methods that implement the VComponent interface
     */

    /**
     * Update text color from user preference.
     */
    public void updateColor ()
    {
	setForeground(VBaseMultiLineLabel.vup.getColorPreference (
		"foreground"));
	setBackground(VBaseMultiLineLabel.vup.getColorPreference (
		"background"));
	repaint();
    }

    /**
     * Update font from user preference.
     */
    public void updateFont ()
    {
	setFont(VBaseMultiLineLabel.vup.getFontPreference ("systemFont"));
	// Remeasures so the text layout matches the new font before repainting.
	measure();
	repaint();
    }

    /**
     * Nothing to update.
     */
    public void updateUnits ()
    {
	;
    }
}
