/*
 * A split pane whose background and continuous-layout setting come from the user preferences; the
 * preference object is fetched once on the first construction and shared by every instance, and
 * updateColor reapplies the background from it.
 */
package vrts.gui.widgets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;

public class VSplitter extends JSplitPane implements VComponent, VCleanup {

    protected static VUserPreference vup = null;

    public VSplitter(int orientation,
	JPanel leftPanel, JPanel rightPanel) {
	super(orientation, leftPanel, rightPanel);
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
	this.setBackground(vup.getColorPreference("background"));
	this.setContinuousLayout(vup.getBooleanPreference("splitterContinuousLayout"));
	}

    public void updateColor() {
	this.setBackground(vup.getColorPreference("background"));
	this.updateUI();
	}

    public void updateFont() {
	}

    public void updateUnits() {
	}

    public void cleanup() {
	}

}
