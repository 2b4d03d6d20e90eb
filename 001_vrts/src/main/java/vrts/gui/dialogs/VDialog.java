/*
 * Base for the application's dialogs. Subclasses supply a content panel and an action panel, and
 * buildDialog lays them out on the first setVisible(true) or on init. buildDialog also registers
 * the dialog as observer of the shared color, font and units changers and as its own key listener.
 * Button presses arrive through buttonAction, which runs the matching protected hook under a wait
 * cursor; subclasses override the hooks they need. dispose undoes the registrations, and okAction
 * and cancelAction dispose a non-modal, non-singleton dialog after hiding it.
 */
package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAction;
import vrts.gui.util.VButtonAction;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VProperty;
import vrts.gui.util.VUnitsChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.util.VWindowUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VInfoArea;
import vrts.gui.widgets.VPanel;
import vrts.util.Bug;

public abstract class VDialog extends VBaseDialog implements VButtonAction, Observer, KeyListener {
	protected VActionPanel actionPanel;
	protected VContentPanel contentPanel;
	private  VInfoArea ia = new VInfoArea("");
	/**
	 * Read once when the class is loaded, not on each call.
	 */
	private static final Cursor origCursor = VGuiGlobals.defaultCursor;

	private  Cursor currentCursor = VGuiGlobals.defaultCursor;
	private  boolean showInfoArea = true;
	private  boolean singleton = false;
	/**
	 * Shared by every instance and filled by whichever constructor or buildDialog runs first.
	 */
	static protected VUserPreference vup = null;

	protected VColorChanger colorChange = VColorChanger.getColorChanger();
	protected VFontChanger  fontChange = VFontChanger.getFontChanger();
	protected VUnitsChanger  unitsChange = VUnitsChanger.getUnitsChanger();
	/**
	 * Set only at the end of buildDialog; setVisible checks it, so that path builds the layout at
	 * most once.
	 */
	private boolean built = false;

	public VDialog(VFrame frame, boolean modal) {
		super(frame, modal);
		this.modal = modal;
		if (vup == null) vup = VUserPreference.getVUserPreference();
	}

	public VDialog(VFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		this.modal = modal;
		if (vup == null) vup = VUserPreference.getVUserPreference();
	}

	public VDialog(VFrame frame, String title, boolean modal, boolean showInfoArea) {
		super(frame, title, modal);
		this.modal = modal;
		this.showInfoArea = showInfoArea;
		if (vup == null) vup = VUserPreference.getVUserPreference();

	}

	/**
	 * Panels passed here are kept, and buildDialog uses them instead of creating defaults; a null
	 * argument leaves that default to be created.
	 */
	public VDialog(VFrame frame, String title, boolean modal,
		       VContentPanel cp, VActionPanel ap, boolean showInfoArea) {
		super(frame, title, modal);
		if (vup == null)  vup = VUserPreference.getVUserPreference();
		this.modal = modal;
		this.showInfoArea = showInfoArea;
		if (ap != null) actionPanel = ap;
		if (cp != null) {
			contentPanel = cp;
			contentPanel.setInsets(VGuiGlobals.dialogInsets);
		}
	}

	public void init() {
		buildDialog();
	}

	/*
	 * Set the content panel
	 * This must be called prior to showing the dialog
	 * The old content panel is removed
	 */

	public void setVContentPanel(VContentPanel cp) {
		// The new panel is only placed by buildDialog, which runs once, so a panel set after the
		// dialog is built is never added. cp must not be null, since setInsets is called on it.
		if (contentPanel != null)
			remove(contentPanel);

		contentPanel = cp;
		contentPanel.setInsets(VGuiGlobals.dialogInsets);
	}

	/*
	 * Set the Action panel
	 * This must be called prior to showing the dialog
	 * The old action panel is removed
	 */

	public void setVActionPanel(VActionPanel ap) {
		// Same rule as for the content panel: the action panel is wired to this dialog's handlers
		// and placed only when buildDialog runs.
		if (actionPanel != null)
			remove(actionPanel);

		actionPanel = ap;
	}

	/*
		 * Remove the current content and action panel
		 * replace with new ones
		 */
	public void setVContentAndVActionPanel(VContentPanel cp,
					       VActionPanel ap) {
		setVActionPanel(ap);
		setVContentPanel(cp);
	}

	public void setVisible(boolean b) {
		// Only a show request on an unbuilt dialog triggers the build, so hiding never builds and
		// a second show does not rebuild.
		if (b & !built)
			buildDialog();

		super.setVisible(b);
	}

	public void setSingleton(boolean singleton) {
		this.singleton = singleton;
	}

	public void showErrorDialog(String header, String detail) {
		// The error dialog is non-modal and owned by this dialog's parent frame.
		VErrorDialog ed = new VErrorDialog(parent, header, detail, false);
			ed.setVisible(true);
	}

	public void showError(VGuiListResourceBundle resource, String format, Exception e) {
		VGuiUtil.displayException(this, resource, format, e);
	}

	public void dispose() {
		if (Bug.DEBUGFINALIZE) {
			Bug.finalize(new StringBuffer("Dispose(VDialog): ").append(getClass().getName()).append("[").append(getName()).append("]").toString());
		}

		// Reverses the registrations made in buildDialog, so the shared changers stop calling
		// update on a disposed dialog.
		colorChange.deleteObserver(this);
		fontChange.deleteObserver(this);
		unitsChange.deleteObserver(this);

		removeKeyListener(this);

		actionPanel = null;
		contentPanel = null;

		// An owning frame with no components left is dropped, and a VFrame is cleaned up first.
		if (parent != null) {
			int count = parent.getComponentCount();

			if (count == 0) {
				if (Bug.DEBUGTEST) Bug.test("new Frame used, dispose it");

				if (parent instanceof VFrame) parent.cleanup();
				parent = null;
			}
		}

		super.dispose();
	}

	public void finalize() {
		if (Bug.DEBUGFINALIZE) {
			Bug.finalize(new StringBuffer("Finalize: ").append(getClass().getName()).toString());
			Bug.finalize("\tdoes nothing, see dispose");
		}
	}

	public void setWaitCursor(boolean enabled) {
		if (enabled) {
			// Entering wait mode depends on the useWaitCursor preference. With it off,
			// currentCursor keeps its previous value and that value is reapplied.
			if (vup.getBooleanPreference("useWaitCursor"))
				currentCursor = VGuiGlobals.waitCursor;
		} else {
			if (origCursor != null)
				currentCursor = origCursor;
			else currentCursor = VGuiGlobals.defaultCursor;
		}

		this.setCursor(currentCursor);
	}

	public Cursor getCurrentCursor() {
		return currentCursor;
	}

	/**
	 * Toggles OK and Apply together; Reset and Cancel are left as they are.
	 */
	public void enableDoAction(boolean enabled) {
		okEnabled(enabled);
		applyEnabled(enabled);
	}

	public void okEnabled(boolean enabled) {
		if (actionPanel!= null)
			actionPanel.okEnabled(enabled);
	}

	public void applyEnabled(boolean enabled) {
		if (actionPanel!= null) actionPanel.applyEnabled(enabled);
	}

	public void resetEnabled(boolean enabled) {
		if (actionPanel!= null) actionPanel.resetEnabled(enabled);
	}

	public void cancelEnabled(boolean enabled) {
		if (actionPanel!= null)
			actionPanel.cancelEnabled(enabled);
	}

	//Button methods

	protected void okAction(ActionEvent e) {
		// Hiding first ends a blocking modal show. A modal dialog is kept for reuse and, if
		// disableActionOnApply is set, has OK and Apply turned off. Only a dialog that is neither
		// modal nor a singleton is disposed.
		setVisible(false);
		VProperty vp = VUserPreference.getVUserPreference();

		if (modal) {
			if (vp.getBooleanPreference("disableActionOnApply")) {
				enableDoAction(false);
			}
		}

		if (!singleton && !modal) dispose();
	}

	protected void cancelAction(ActionEvent e) {
		setVisible(false);
		if (!singleton && !modal) dispose();
	}

	protected void applyAction(ActionEvent e) {
		VProperty vp = VUserPreference.getVUserPreference();

		// Apply leaves the dialog open; the preference turns off OK and Apply until something
		// enables them again.
		if (vp.getBooleanPreference("disableActionOnApply")) {
			enableDoAction(false);
		}
	}

	/*
	 * does nothing unless overwritten
	 * generally used to reset data in popup
	 */
	//Derived classes to overwite
	protected void resetAction(ActionEvent e) {
	}

	protected void yesAction(ActionEvent e) {
	}

	protected void noAction(ActionEvent e) {
	}

	protected void helpAction(ActionEvent e) {
			Bug.test("No help available yet");
			new VErrorDialog(VBaseDialog.guiResource.getText("No help available yet")).setVisible(true);
	}

	////////////////////////////////////////////////////////////////////////

	public void buttonAction(ActionEvent e, VAction action) {
		// Each hook runs between the two cursor calls. An action not listed runs no hook, and OK
		// or Cancel may already have disposed the dialog before the cursor is reset.
		setWaitCursor(true);

		if (action == VAction.CANCEL)
			cancelAction(e);
		else if (action == VAction.OK)
			okAction(e);
		else if (action == VAction.APPLY)
			applyAction(e);
		else if (action == VAction.RESET)
			resetAction(e);
		else if (action == VAction.YES)
			yesAction(e);
		else if (action == VAction.NO)
			noAction(e);
		else if (action == VAction.HELP)
			helpAction(e);

		setWaitCursor(false);
	}

	//make the default button get pressed
	public void activateDefault() {
		if (actionPanel != null)
			actionPanel.activateDefault();
	}

	private void buildDialog() {
		if (vup == null) vup = VUserPreference.getVUserPreference();
		setFont(vup.getFontPreference("systemFont"));

		setBackground(vup.getColorPreference("background"));
		setForeground(vup.getColorPreference("foreground"));

		// These registrations are undone in dispose; until then update reacts to every color, font
		// or units change.
		addKeyListener(this);

		fontChange.addObserver(this);
		colorChange.addObserver(this);
		unitsChange.addObserver(this);

		VPanel border_panel = new VPanel();
		border_panel.setLayout(new BorderLayout());
		setLayout(new BorderLayout(10, 10));

		// Defaults are created only for panels that no constructor or setter supplied.
		if (contentPanel == null) {
			contentPanel = new VContentPanel();
			contentPanel.setInsets(VGuiGlobals.dialogInsets);
		}

		if (actionPanel == null)
			actionPanel = new VActionPanel(true, false, false, true, false);

		if (actionPanel.isShowing(VAction.CANCEL))
			actionPanel.setCancelAction(this);

		if (actionPanel.isShowing(VAction.OK)) {
			actionPanel.setOkAction(this);
			actionPanel.setDefaultButton(VAction.OK);
		}

		if (actionPanel.isShowing(VAction.APPLY))
			actionPanel.setApplyAction(this);

		if (actionPanel.isShowing(VAction.RESET))
			actionPanel.setResetAction(this);

		if (actionPanel.isShowing(VAction.YES)) {
			actionPanel.setYesAction(this);
			actionPanel.setDefaultButton(VAction.YES);
		}

		if (actionPanel.isShowing(VAction.NO))
			actionPanel.setNoAction(this);

		if (actionPanel.isShowing(VAction.HELP))
			actionPanel.setHelpAction(this);

		// The action panel goes along the bottom, and an inner panel fills the center with the
		// content panel and, optionally, the info area below it.
		add("South", actionPanel);
		add("Center", border_panel);

		border_panel.add("Center", contentPanel);

		if (showInfoArea) {
			border_panel.add("South", ia);

			border_panel.validate();

			if (ia.getMessage().equals(""))
				ia.setInfo("");
		}

		// Final default: OK if shown, else CANCEL if shown. YES keeps the default set at 333 only
		// when neither is shown, so a panel showing YES and CANCEL ends with CANCEL.
		if (actionPanel.isShowing(VAction.OK))
			actionPanel.setDefaultButton(VAction.OK);
		else if (actionPanel.isShowing(VAction.CANCEL))
			actionPanel.setDefaultButton(VAction.CANCEL);

		built = true;
	}

	public void setDefaultButton(VAction button) {
		// Needs actionPanel set, through a constructor, setVActionPanel or buildDialog; otherwise
		// it throws NullPointerException.
		actionPanel.setDefaultButton(button);
	}

	/**
	 * The info area takes messages even when showInfoArea was false, but then it is not in the
	 * layout.
	 */
	public void setInfoMessage(String msg) {
		ia.setInfo(msg);
	}

	public void setErrorMessage(String msg) {
		ia.setError(msg);
	}

	public void setWarningMessage (String msg) {
		ia.setWarning(msg);
	}

	public void clearMessage() {
		ia.clear();
	}

	public void center() {
		Dimension d = getToolkit().getScreenSize();

		int screenHeight = d.height;
		int screenWidth = d.width;
		int screenHeightMiddle = screenHeight / 2;
		int screenWidthMiddle = screenWidth / 2;
		// Example: screen 1000 by 800, dialog 400 by 300 gives upBy 72, x = 500 − 200 = 300 and y
		// = 400 − 150 − 72 = 178, so the dialog sits 72 pixels above true center.
		int upBy = (int) (screenHeight * .09);

		d = getPreferredSize();
		int width = d.width;
		int height = d.height;
		int x = screenWidthMiddle - width / 2;
		int y = screenHeightMiddle - height / 2 - upBy;
		setLocation(x, y);
	}

	//Key listeners

	public void keyPressed(KeyEvent e) {
		// Enter fires the action panel's default button, chosen at the end of buildDialog.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			Bug.test(new StringBuffer("VDIALOG ENTER:: ").append(parent).toString());
			activateDefault();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void update(Observable obs, Object obj) {
		// Colors and font are reread from preferences and pushed down the component tree, while
		// units are only pushed down. validate follows every notification so the layout reflects
		// new sizes.
		if (obs instanceof VColorChanger) {
			setBackground(vup.getColorPreference("background"));
			setForeground(vup.getColorPreference("foreground"));

			VWindowUtil.updateComponentTreeColor(this);
		} else if (obs instanceof VFontChanger) {
			setFont(vup.getFontPreference("systemFont"));

			VWindowUtil.updateComponentTreeFont(this);
		} else if (obs instanceof VUnitsChanger) {
			VWindowUtil.updateComponentTreeUnits(this);
		}

		validate();
	}
}
