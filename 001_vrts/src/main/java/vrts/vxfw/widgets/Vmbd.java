package vrts.vxfw.widgets;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.util.NVPair;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxSelection;

//
// This class runs a dialog box intended to provide a selection dialog
//box for users to make a selection

class Vmbd extends VDialog {

	private VxSelector selector;
	/**
	 * The selector edits this private copy. The caller's selection is overwritten only on OK, so
	 * Cancel leaves it unchanged.
	 */
	private VxSelection privateSelection = new VxSelection();
	private VxSelection selection;
	private VTextField textfield;
	private VTextField groupText;
	private VLabel description;
	private VxBrowser browser;

	/**
	 * This is a dialog for the multiple selection of objects returned from a selction query. It
	 * subclasses a VDialog.
	 * @param parent is the parent of the dialog
	 * @param prefix is a VTextField that accepts the prefix name if it has been separated from the object.
         * @param name is a VTextField that accepts the object name passed to the Vmbd.
	 * @param sel is initialization of the VxSelection with which the object is associated.
	 * @param title is the title of the dialog, description is the accompanying description of the type of object selected. 
	 * @param selector is a VxSelector to use to select objets from.
	 * @param browser is the VxBrowser notified of the selection.
	 * @param resizable is a boolean to determine if the dialog is resizable. 
	 */
	public Vmbd(VFrame parent, VTextField prefix, VTextField name, VxSelection sel, String title,
			String description, VxSelector selector, VxBrowser browser, boolean resizable) {

		super(parent, title, true, resizable);

		this.browser = browser;

		// Without a selector the constructor returns early with no panels and null fields; a later
		// setVisible or okAction then throws NullPointerException.
		if (selector == null) {
			Bug.test("VxBrowser::  couldn't create browse dialog, no selector provided");
			return;
		} else
			this.selector = selector;
		selection = sel;
		groupText = prefix;
		textfield = name;
		selector.setTextEditable(false);
		selector.setSelection(privateSelection);
		VContentPanel pan = new VContentPanel();
		VActionPanel ap = new VActionPanel(true, false, false, true, false);
		setVActionPanel(ap);
		setVContentPanel(pan);
		// The description label takes row 0 and the selector sits below it; without a description,
		// the selector takes row 0.
		if (description != null) {
			this.description = pan.placeLabel(description, 0, 0, 0, 0,
					GridBagConstraints.WEST);
			pan.placeComponent(selector, 0, GridBagConstraints.RELATIVE, 0, 1.0,
					1.0, GridBagConstraints.BOTH);
		} else
			pan.placeComponent(selector, 0, 0, 0, 1.0, 1.0,
					GridBagConstraints.BOTH);
		init();
		pack();
	}

	/**
	 * Method to set the description to the dialog.
	 * @param str is the description String to set to the dialog.
	 */
	public void setDescription(String str){
		if(this.description != null){
			this.description.setText(str);
		}
	}

	public void okAction(ActionEvent e) {
		// This must run first so privateSelection holds the latest choices before they are copied
		// to the caller's selection.
		selector.processSelection();
		selection.setSelection(privateSelection);
		String prefix = null;

		String commaSeparatedString = "";
		// Each selected name must split into the same prefix. For example, pairs (g1,a) and (g1,b)
		// give prefix "g1" and text "a b", space separated despite the variable name.
		if (groupText != null) {
			Vector v = privateSelection.getSplitNamesVector();
			StringBuffer sbuff = new StringBuffer();
			int size = v == null ? 0 : v.size();
			int lastElem = size - 1;
			if (size >= 1) {
				for (int i = 0; i < size; i++) {
					NVPair p = (NVPair) v.elementAt(i);
					if (prefix == null) {
						prefix = p.name;
					} else {
						if (!prefix.equals(p.name)) {
							Bug
									.test("mismatch in prefixes: prefix to match was "
											+ prefix
											+ ", prefix objtained is "
											+ p.name);
							// A prefix mismatch aborts OK: the dialog stays open and neither text
							// field changes, although the caller's selection is already set.
							return;
						}
					}
					sbuff.append(p.value);
					if (i != lastElem) {
						sbuff.append(" ");
					}

				}
				groupText.setText(prefix);
				commaSeparatedString = sbuff.toString();
			} else {
				// No pairs clears both text fields.
				groupText.setText("");
				commaSeparatedString = "";
			}
		} else {
			// Without a prefix field, the selector's own selection string is used as is.
			commaSeparatedString = selector.getSelectionString();
		}
		this.textfield.setText(commaSeparatedString);
		// On OK the browser is notified and both its button and its parent dialog are re-enabled;
		// Cancel re-enables only the button.
		browser.triggerObserver(commaSeparatedString);
		browser.activateBrowseButton();
		browser.activateParentDialog(true);
		super.okAction(e);
	}

	public void cancelAction(ActionEvent e) {
		browser.activateBrowseButton();
		super.cancelAction(e);
	}

	public void setVisible(boolean show) {

		// Size, text and selection are reloaded from the caller's state on every call, so edits
		// from a cancelled session are discarded.
		selector.setRows(VxGuiUtil.getDialogExplorerRows());
		selector.setWidth(VxGuiUtil.getDialogExplorerWidth());

		selector.setText(textfield.getText());
		selector.deselectAllRows(false);
		selector.replaceSelectionContents(selection);
		// re-apply the current size to refresh the layout
		selector.setSize(selector.getSize());
		if (show) {
			// pack runs only when showing, so hiding keeps the current size.
			pack();
		}

		super.setVisible(show);
	}

	public void finalize() {
		if (Bug.DEBUGFINALIZE) {
			Bug.finalize("Finalize: " + this.getClass().getName());
		}

		selector = null;
	}

}
