package vrts.vm.view;

import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.util.VAction;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.version.VxVersion;

/**
 * Question dialog that writes the user preferences when answered with Yes.
 *
 * <pre>
 *
 * UPQuestionDialog mydialog = new UPQuestionDialog (frame, remote, title, question, String prefName, VxVersion version);
 *
 * </pre>
 *
 */

class UPQuestionDialog extends VQuestionDialog {

    VmStatusArea sArea = VmStatusArea.getVmStatusArea();
    VUserPreference vup = VUserPreference.getVUserPreference();
    String prefName;
    VxVersion version;
    boolean remote;

    /**
     * _remote decides where preferences are written: through the server session when true, locally
     * otherwise.
     */
    public UPQuestionDialog (VFrame parent, boolean _remote, String title, String question, String _prefName, VxVersion _version) {
        super(parent, title, question);
        action_panel.showHelp(false);
        prefName = _prefName;
        version = _version;
        remote = _remote;
    }

    public void buttonAction (ActionEvent actionEvent, VAction action) {
        super.buttonAction(actionEvent, action);

        // Only Yes writes; other answers just run the base handling.
        if (action == VAction.YES) {
            try {
                if (remote) {
                    VxClientSession session = VxClient.getSession();
                    // Saved for the session user's id, under prefName and the version's release.
                    session.vmServer.writeUserPreferences(session.user.getId(), vup, prefName, version.getRelease());
                }
                else {
                    vup.writeUserPreferences(version.getRelease(), prefName, VmBrand.getVmBrand().getBrand("short_product_name") + " User Preferences");
                }
            }
            catch (Exception e) {
                // A new frame is created to own the error display.
                VFrame frame = new VFrame();
                VGuiUtil.displayException(frame, VxClient.getVxClient().resource, "Write User Preferences", e);
                return;
            }
            // Runs only after a successful write, so the dirty flags stay set when it threw. Both
            // are skipped when no status area exists.
            if (sArea != null) {
                sArea.setDirtyStatus(false);
                VMPreferenceDialog.setDirtyState(false);
            }
        }
    }
}
