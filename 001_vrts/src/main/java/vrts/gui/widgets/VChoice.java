/*
 * A choice list that takes the preferred system font and reacts to its own keys: Enter runs the
 * default action of the enclosing VDialog, and item changes mark a VContentPanel parent as
 * changed.
 */
package vrts.gui.widgets;

import java.awt.Choice;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

public class VChoice extends Choice implements KeyListener, ItemListener {

	/**
	 * One preference store, fetched by the first instance built.
	 */
	protected static VUserPreference vup = null;

public VChoice() {
	super();
	if (vup == null) {
		vup = VUserPreference.getVUserPreference();
	}
	
	this.setFont(vup.getFontPreference("systemFont"));
	
	this.addKeyListener (this);

}

public void itemStateChanged(ItemEvent event) {

	Container parent = this.getParent();
	// Only a direct VContentPanel parent is notified.
	if (parent instanceof VContentPanel) {
		((VContentPanel)parent).setChangedNotify();
	}
}
/**
 * @param e java.awt.event.KeyEvent
 */
public void keyPressed(java.awt.event.KeyEvent e) {
	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		// Enter is ignored when there is no VDialog ancestor.
		VDialog dialog = VGuiUtil.getVDialogParent(this);
		if (vrts.util.Bug.DEBUGTEST) {
			Bug.test ("VCHOICE ENTER:: " + dialog);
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
}
