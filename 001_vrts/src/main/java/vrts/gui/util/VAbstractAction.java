package vrts.gui.util;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/*
 * Base action class that must also release its resources through VCleanup.
 */

public abstract class VAbstractAction extends AbstractAction implements VCleanup {
	public VAbstractAction() {
		super();
	}

	public VAbstractAction(String label) {
		super(label);
	}

	public VAbstractAction(String label, Icon icon) {
		super(label,icon);
	}

	/**
	 * Key name for a small-image property; its value is the key string itself.
	 */
	static public final String SMALL_IMAGE = "SMALL_IMAGE";

	/**
	 * Redeclared abstract so that every subclass must implement it.
	 */
	abstract public void cleanup();
}
