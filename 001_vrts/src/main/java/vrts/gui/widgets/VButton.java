package vrts.gui.widgets;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;

/**
 *  Generic class for buttons.
 */
public class VButton extends Button implements VComponent, KeyListener, ActionListener {
	/**
	 * Shared by all buttons and fetched by the first constructor.
	 */
	protected static VUserPreference vup = null;
	/**
	 * Size example: a 40 by 12 label with margins of 2 gives 52 by 16, then a minimum of 56 by 20.
	 */
	private int hm = 12;		// the horizontal space for the label
	private int vm = 4;		// the vertical space for the label
	private int hmargin;	// the horizontal margin
	private int vmargin;	// the vertical margin
	private int width;
	private int height;
	private int minWidth;
	private int minHeight;
	private String label = "";
	private Color background;
	protected boolean updateFont = true;
	protected boolean updateColor = true;
	/* whether action events on this button mark the parent content panel
	* as changed
	*/
	private boolean actionParticipation = false;

public VButton() {
	super();
	if (vup == null) {
		vup = VUserPreference.getVUserPreference();
	}
	
	// A preference that is not a number falls back to 2.
	try {
		hmargin = vup.getIntPreference("buttonMarginWidth");
	} catch (NumberFormatException nfe) {
		hmargin = 2;
	}
	try {
		vmargin = vup.getIntPreference("buttonMarginHeight");
	} catch (NumberFormatException nfe) {
		vmargin = 2;
	}
	// The margins must be read before this, because setFont recalculates the size from them. The
	// label is still empty here.
	setFont(vup.getFontPreference("systemFont"));
	setBackground(vup.getColorPreference("background"));
	setForeground(vup.getColorPreference("foreground"));
	this.setSize(getPreferredSize());
	
	this.addKeyListener (this);
	
     	this.setName("base constructor");
}

public VButton(String label) {
	super(label);
	if (vup == null) {
		vup = VUserPreference.getVUserPreference();
	}
	
	try {
		hmargin = vup.getIntPreference("buttonMarginWidth");
	} catch (NumberFormatException nfe) {
		hmargin = 2;
	}
	try {
		vmargin = vup.getIntPreference("buttonMarginHeight");
	} catch (NumberFormatException nfe) {
		vmargin = 2;
	}
	setFont(vup.getFontPreference("systemFont"));
	setBackground(vup.getColorPreference("background"));
	setForeground(vup.getColorPreference("foreground"));
	// Sizing for the real label happens here, after setFont has used an empty label.
	this.setLabel(label);
	this.setSize(getPreferredSize());
	
	this.addKeyListener (this);
	
	// The name is the label here but "base constructor" in the no-argument form.
	this.setName(label);
}
/**
* Overrides parent setFont to resize button when the font changes.
*/
public void setFont(Font font) {
	super.setFont(font);
	recalc();
	setSize(getPreferredSize());
}
/**
* @param bgColor java.awt.Color
*/
public void setBackground(java.awt.Color bgColor) {
	background = bgColor;
	super.setBackground(bgColor);
}
/**
 * @param updateFont boolean
 */
public void setUpdateFont(boolean updateFont) {

	this.updateFont = updateFont;
}
/**
 * @param updateColor boolean
 */
public void setUpdateColor(boolean updateColor) {
	// Logs on every call.
	Bug.test("DON'T update color");

	this.updateColor = updateColor;
}
/**
* Overrides parent setLabel to resize button to accommodate new label.
*/
public void setLabel(String label) {
	// Only recomputes the size. Unlike setFont, it does not resize the button.
	super.setLabel(label);
	this.label = label;
	recalc();
}
/**
 * @param value boolean
 */
public void setActionButtonParticipation(boolean value) {
	this.actionParticipation = value;
}
/**
* Recalculate button sizes.
*/
private void recalc() {
	Dimension d = GraphicsUtil.getStringSize(this, label);
	width = d.width + hm;
	height = d.height + vm;
	minWidth = width + 2 * hmargin;
	minHeight = height + 2 * vmargin;
}
/**
* Set vertical margin around label.
*/
public void setVMargin(int vmargin) {
	// Recomputes the size without resizing or repainting.
	this.vmargin = vmargin;
	recalc();
}
/**
* Returns the current vertical margin.
*/
public int getVMargin() {
	return vmargin;
}
/**
* Set horizontal margin around label.
*/
public void setHMargin(int hmargin) {
	this.hmargin = hmargin;
	recalc();
}
/**
* Return the current horizontal margin.
*/
public int getHMargin() {
	return hmargin;
}
/**
 * Reports the computed minimum, not the real bounds, as a new object each call.
 */
public Dimension getSize() {
	return new Dimension(minWidth, minHeight);
}
public Dimension getMinimumSize() {
	return getSize();
}
/**
 * @return Dimension
 */
public Dimension getPreferredSize() {
	return getSize();
}
/**
 * When updates are off, the remembered background is reapplied instead.
 */
public void updateColor() {
	if (updateColor) {

		this.setBackground (vup.getColorPreference ("background"));
		this.setForeground (vup.getColorPreference ("foreground"));
		this.validate();
	} else {

		this.setBackground (background);
	}
}
public void updateFont() {
	if (!updateFont) {

		return;
	}
	
	this.setFont (vup.getFontPreference ("systemFont"));
	this.validate();
		
}
public void updateUnits() { }
/**
 * Removes the listener that both constructors add.
 */
protected void finalize() {
	if (vrts.util.Bug.DEBUGFINALIZE) {
		Bug.finalize ("Finalize: " + this.getClass().getName());
	}
	removeKeyListener (this);
}
public void actionPerformed(java.awt.event.ActionEvent event) {	
	Container parent = this.getParent();
	// Only the direct parent is told about the change, and only when participation is on.
	if (!actionParticipation) {
		return;
	}
	if (parent instanceof VContentPanel) {
		((VContentPanel)parent).setChangedNotify();
	}
	
}
/**
 * @param e java.awt.event.KeyEvent
 */
public void keyPressed(java.awt.event.KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {

		/* Find the parent holding the default button and activate it */
		Component defaultParent = VGuiUtil.getDefaultButtonParent(this);
		Bug.test ("BUTTON ENTER:: " + defaultParent);
		if (defaultParent == null) {

			return;
		}
		// Any non-null parent that is not a VMessageDialog must be a VDialog, or the cast throws.
		if (defaultParent instanceof VMessageDialog) {
			((VMessageDialog)defaultParent).activateDefault();
		} else {
			((VDialog)defaultParent).activateDefault();
		}
	}
	
}
/**
 * @param e java.awt.event.KeyEvent
 */
public void keyReleased(java.awt.event.KeyEvent e) { }
/**
 * @param e java.awt.event.KeyEvent
 */
public void keyTyped(java.awt.event.KeyEvent e) { }
}
