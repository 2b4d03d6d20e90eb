/*
 * A checkbox that listens to its own keys: Enter finds the enclosing VDialog and runs its default
 * action. When it receives an item change, it marks a VContentPanel parent as changed.
 */
package vrts.gui.widgets;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.util.Bug;

public class VCheckbox extends Checkbox implements KeyListener, ItemListener {
public VCheckbox() {
	// Each constructor registers the checkbox as its own key listener.
	this.addKeyListener (this);
}
public VCheckbox(String label) {
	super(label);
	this.addKeyListener (this);
}
public VCheckbox(String label, boolean state) {
	super(label, state);
	this.addKeyListener (this);
}
public VCheckbox(String label, CheckboxGroup group, boolean state) {
	// Checkbox takes its arguments as label, state, group, an order different from this
	// constructor's.
	super(label, state, group);
	this.addKeyListener (this);
}

public void itemStateChanged(ItemEvent event) {

	Container parent = this.getParent();
	// Only the direct parent is checked; a content panel further up is not notified.
	if (parent instanceof VContentPanel) {
		((VContentPanel)parent).setChangedNotify();
	}
}

public void keyPressed(java.awt.event.KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		// With no VDialog ancestor, Enter does nothing.
		VDialog dialog = VGuiUtil.getVDialogParent(this);
		if (vrts.util.Bug.DEBUGTEST) {
			Bug.test ("VCHECKBOX ENTER:: " + dialog);
		}		
		if (dialog != null) {
			dialog.activateDefault();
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
/**
 * Only logs when DEBUGFINALIZE is set.
 */
public void finalize() {

	if (vrts.util.Bug.DEBUGFINALIZE) {

		Bug.finalize ("Finalize: " + this.getClass().getName() +
			"[" + this.getName() +"]");
	}


}
}
