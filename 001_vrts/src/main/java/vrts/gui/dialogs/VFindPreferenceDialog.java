/*
 * Non-modal dialog without an info area that shows a FindPrefCP content panel and an action panel
 * whose Cancel button reads Close. The panels are only stored here; VDialog lays them out on first
 * show, and since the dialog is non-modal, closing it disposes it.
 */
package vrts.gui.dialogs;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;

public class VFindPreferenceDialog extends VDialog {
	private VUserPreference vup = VUserPreference.getVUserPreference();
	private VGuiListResourceBundle resource = VGuiGlobals.guiLocalizedResource;
	private VActionPanel ap;
	private FindPrefCP cp;

	public VFindPreferenceDialog(VFrame frame) {
		super(frame, "", false, false);
		buildDialog();
	}

	private void buildDialog() {
		setTitle(resource.getText("Find User Preference Value"));

		cp = new FindPrefCP();
		ap = new VActionPanel(false, false, false, true, false);
		ap.setCancelLabel(resource.getText("Close"));

		setVActionPanel(ap);
		setVContentPanel(cp);
	}

}
