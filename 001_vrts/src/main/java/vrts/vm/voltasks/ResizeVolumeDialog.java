/*
 * Wraps a VResizeCP content panel set up for none-or-single volume selection over RVHier. OK and
 * Apply both run the panel's doTask. OK closes the dialog only when doTask succeeds. Apply always
 * stays open and clears the add-by and subtract-by inputs.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Dialog for resizing a volume.
 */

public class ResizeVolumeDialog extends VxDialog {

    // Content panel for the dialog:
    private VResizeCP contentPanel;

    /**
     * Shorthand Constructor.
     */
    public ResizeVolumeDialog(VFrame parent) {
        this(parent, null);
    }

    /**
     * Simple Constructor.
     */
    public ResizeVolumeDialog(VFrame parent, VxSelection selection) {
        // The title text comes from the resource lookup just below.
        super(parent, "Resize Volume", false, true);

        setTitle(resource.getText("Resize Volume"));

        // Create the content panel:
        contentPanel = new VResizeCP(parent, selection, this, new RVHier(),
                                     VxSelectPolicy.VXSELECT_NONE_SINGLE,
                                     resource.getText("Volume Name:"),
                                     resource.getText("Browse Volumes"),
                                     resource.getText("Select a volume to resize:"),
                                     resource.getText("Volumes"), 2,
                                     "VolumeResize");

        // Error dialogs raised by the content panel use this same title.
        contentPanel.setErrorMessageTitle(resource.getText("Resize Volume"));

        // The info message depends on whether the server OS type equals 4. Only the text differs,
        // and the controls stay the same.
        if (session.getVxServerOS().type != 4)
            setInfoMessage(resource.getText("Volumes that contain file systems other" +
                                             " than VxFS cannot be shrunk."));
        else
            setInfoMessage(resource.getText("Volumes that contain file systems cannot" +
                                            " be grown or shrunk without damaging the file system."));

        VActionPanel vp = new VActionPanel(true, true, false, true, true);

        setVActionPanel(vp);
        setVContentPanel(contentPanel);

        pack();
    }

    /**
     * Shorthand constructor.
     */
    public ResizeVolumeDialog() {
        this(new VFrame(), null);
    }

    /*
     * Actions
     */
    protected void okAction(ActionEvent e) {

        setWaitCursor(true);

        // doTask returning false leaves the dialog open so the user can correct the input.
        if (contentPanel.doTask()) {
            super.okAction(e);
        }
        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent e) {

        setWaitCursor(true);

        // The result is not checked. The add-by and subtract-by inputs are cleared afterwards so a
        // second Apply does not repeat the same change.
        contentPanel.doTask();
        contentPanel.clearAddBy();
        contentPanel.clearSubtractBy();
        super.applyAction(e);

        setWaitCursor(false);
    }

    protected void helpAction(ActionEvent e) {

        setWaitCursor(true);

        VxHelp.showDocument("volresizeD.htm");

        setWaitCursor(false);
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose: " + this.getClass().getName() + "[" +
                         getName() + "]");
        }
        // Releases the content panel before the window is disposed.
        contentPanel.cleanup();
        super.dispose();
    }

}
