/*
 * Label for grid headings whose font comes from the user preference gridHeadingFont, both at
 * construction and on each updateFont call. Colour and unit updates go to VLabel unchanged.
 */
package vrts.vxfw.widgets;

import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VLabel;
import vrts.util.Bug;

class ExplLabel extends VLabel implements VComponent {

	public ExplLabel() {
		// Fetch the preference object only if the inherited vup is still null.
		if (vup == null) {
			vup = VUserPreference.getVUserPreference();
		}

		// set font
		setFont(vup.getFontPreference("gridHeadingFont"));
	}

	/*
	 * Update color
	 */
	public void updateColor() {
		super.updateColor();
	} // updateColor

	// ----------------------------------------------------------------------

	/*
	 * Update font
	 */
	public void updateFont() {
		if (Bug.DEBUGTEST) {
			Bug.test("ExplLabel update FOnt");
		}

		// Re-read the preference so a changed heading font takes effect; validate then lays the
		// label out again.
		setFont(vup.getFontPreference("gridHeadingFont"));

		// revalidate
		validate();
	} // updateFont

	// ----------------------------------------------------------------------

	/*
	 * Update units
	 */
	public void updateUnits() {
		super.updateUnits();
	} // updateUnits
}
