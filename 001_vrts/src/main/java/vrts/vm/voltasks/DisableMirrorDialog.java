/*
 * Dialog for disabling volume mirrors, in two modes chosen from the incoming selection. Given a
 * volume with at least two mirrors it lists that volume's mirrors in a grid read from the server;
 * otherwise it shows a tree of volumes and plexes filtered by DisableMirrorHierarchy. The nested
 * panel owns the selection the selector fills; on OK or Apply it asks the user to confirm each
 * selected plex, honouring Yes to All and Cancel, and asks the server to disable each confirmed
 * mirror.
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.util.IntegerVector;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.widgets.PlexSelector;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxSelector;
import vrts.vxfw.widgets.VxTableGridSelector;

public class DisableMirrorDialog extends VxDialog {
    private DisableMirrorCP cp;
    private VActionPanel ap;

    /**
     * Content panel that builds the selector for the chosen mode and performs the disable
     * requests; the dialog passes itself both as d and as dlg.
     */
    static class DisableMirrorCP extends VxContentPanel {
        private DisableMirrorDialog outerDialog;
        VxSelection selection;
        VxSelector selector;
        VxPropsGuiObject parentP;
        private VFrame frameParent;
        private VActionPanel parentActionPanel;
        private VWarningDialog wDlg;
        /**
         * True when exactly one mirror is selected; its negation is the last argument given to the
         * confirmation dialog.
         */
        private boolean only_one_selection;
        /**
         * Set once the user answers Yes to All, after which the remaining mirrors in the same ok
         * call are disabled without asking; it is reset at the start of each call.
         */
        boolean yes_to_all;

        // Constructor for a DisableMirror CP that initializes properties
        // using the arguments
        public DisableMirrorCP(DisableMirrorDialog d, VFrame vfp,
                DisableMirrorDialog dlg, VxSelection inSel, boolean haveVolProps) {
            super(dlg);
            this.outerDialog = d;
            outerDialog = d;
            only_one_selection = false;
            yes_to_all = false;
            frameParent = vfp;

            selection = new VxSelection();
            // Tree mode: the incoming selection is passed on to the PlexSelector, and the tree is
            // filtered by DisableMirrorHierarchy, which hides RAID-5 volumes, volumes with a
            // single mirror and no snapshot, volumes changing layout and new-type volumes.
            if (!haveVolProps) {
                selector = new PlexSelector(new DisableMirrorHierarchy(),
                        selection, inSel,
                        VxSelectPolicy.VXSELECT_NONE_SINGLE,
                        VMGuiUtil.getDialogExplorerWidth(),
                        VMGuiUtil.getDialogExplorerRows(), true /* resize */,
                        "DisableMirror");
                selector.vxpopulate();
            } else {
                // Grid mode: the dialog constructor already checked that the first selected
                // property is a volume with at least two mirrors; it is kept in parentP as the
                // parent of every plex listed.
                VxPropsGuiObject xx = inSel
                        .getPropertyAt(0);
                parentP = xx;
                VxvmId dId = (VxvmId) xx.getObject();
                Volume volRef = session.services.volumeService;
                VxRemoteTable t = null;

                try {
                    t = volRef.getMirrorTable(dId);
                } catch (RemoteException e) {
                    showError("Disable Mirror",e);
                }
                // create selector for the volume's mirror list
                selector = new VxTableGridSelector(
                        selection,
                        null, /* selTable */
                        new DisableMirrorSelectorFilter(), /* selFilter */
                        t, /* VxRemoteTable objects */
                        VMGuiUtil.getDialogSingleSelectorWidth(),
                        VMGuiUtil.getDialogExplorerRows(),
                        true /* resize */, "DisableMirror");
                // Populate from the table
                selector.vxpopulate();
            }

            // layout dialog
            placeLabel(resource.getText("Select a mirror to disable:"),
                    0, 0, 0, 0, GridBagConstraints.WEST);
            placeComponent(selector, 0, GridBagConstraints.RELATIVE, 0,
                    1.0, 1, 1);
            validate();
        }

        public void setParentActionPanel(VActionPanel vp) {
            parentActionPanel = vp;
        }

        /**
         * Returns true when the dialog may close: when at least one selected entry was a valid
         * plex, whether or not the user confirmed it, or when the user pressed Cancel. Returns
         * false when selector processing fails, nothing usable is selected or a disable request
         * fails.
         */
        public boolean ok() {
            // first, do selector logic
            if (!selector
                    .processSelection(resource.getText("Mirrors"))) {
                return false;
            }

            // disable each mirror associated with a selected volume,plex pair.
            // hence do not make the assumption that there is only one volume.
            // there may be multiple volumes that will be displayed in the
            // tree. A user can select plexes in many possible volume, plex
            // combinations.

            Vector properties = selection
                    .getSelectionProperties();
            IntegerVector v = selection.getSelection();
            VFrame vfParent = VGuiUtil.getVFrameParent(this);
            boolean atleast_one_action = false;

            // A null and an empty property list both produce the same warning and leave the dialog
            // open.
            if (properties == null) {
                // create warning dialog for nothing selected
                wDlg = new VWarningDialog(
                        vfParent,
                        VxDialogUtil.createDialogTitle(session.server
                        .getHostName(), resource
                        .getText("Disable Mirror")),
                        resource
                        .getText("No Mirrors were selected.  Can't disable mirror"));
                wDlg.setVisible(true);
                return false;
            }
            int size = properties.size();
            if (size <= 0) {
                // create warning dialog for nothing selected
                wDlg = new VWarningDialog(
                        vfParent,
                        VxDialogUtil.createDialogTitle(session.server
                        .getHostName(), resource
                        .getText("Disable Mirror")),
                        resource
                        .getText("No Mirrors were selected.  Can't disable mirror"));
                wDlg.setVisible(true);
                return false;
            } else {
                only_one_selection = (size == 1);
            }

            yes_to_all = false;
            boolean cancelPressed = false;
            boolean confirmed;

            // Selected entries are handled in order: with three plexes selected, answering Yes on
            // the first and Yes to All on the second disables all three and asks no third
            // question.
            for (int j = 0; j < size; j++) {
                Object temp = properties
                        .elementAt(j);
                v.elementAtAsInt(j);
                confirmed = false;
                String volName = null;
                PlexProps p;

                // Only plex properties can be disabled; any other entry is logged through Bug.test
                // and skipped.
                if (temp instanceof PlexProps) {
                    p = (PlexProps) temp;

                    if (p == null) {
                        Bug.test("DisableMirrorCP(ok):: plex properties are null");
                        continue;
                    }
                    if (p.getName() == null) {
                        Bug.test("DisableMirrorCP(ok):: plex name is null");
                        continue;
                    }

                    // In the tree the parent is looked up for each plex. In the grid the volume
                    // given at construction is used.
                    if (parentP == null || selector instanceof PlexSelector) {
                        if (selector instanceof PlexSelector) {
                            PlexSelector ps = (PlexSelector) selector;
                            parentP = ps.getGridParentPropertiesInTree();
                        }
                    }
                    // When the parent is not a volume, volName becomes null and the generic
                    // confirmation text without a volume name is used.
                    if (parentP instanceof VolumeProps) {
                        VolumeProps pvp = (VolumeProps) parentP;
                        volName = pvp.getName();
                    } else {
                        Bug.test("DisableMirrorCP(ok):: parent of plex is not a VolumeProps");
                        volName = null;
                    }
                } else {
                    Bug.test("DisableMirrorCP(ok):: Invalid selection of non PlexProps");
                    continue;
                }

                Plex plexRef = session.services.plexService;
                // Set before the user is asked, so a plex counts as an action even if the user
                // answers No; only a selection with no valid plex at all leads to the final
                // warning.
                atleast_one_action = true;
                String confirmMessage = null;

                // Ask for a confirmation
                if (!yes_to_all) {
                    if (volName == null) {
                        confirmMessage = resource
                                .getText(" Disabling a mirror can result in a loss of redundancy.\nDo you want to continue to disable the mirror?");
                    } else {
                        // MessageFormat fills {0} with the volume name, so a volume named vol01
                        // gives a question ending in "from volume vol01?".
                        confirmMessage = MessageFormat
                                .format(
                                resource
                                .getText(" Disabling a mirror can result in a loss of redundancy.\nDo you want to continue to disable  mirror\nfrom volume {0}?"),
                                volName);
                    }
                    VYesNoDialog yesNoDlg = new VYesNoDialog(
                            frameParent,
                            VxDialogUtil.createDialogTitle(
                            session.server
                            .getHostName(),
                            resource
                            .getText("Disable Mirror")),
                            confirmMessage,
                            !only_one_selection);
                    yesNoDlg.setVisible(true);
                    // The answer is read after setVisible returns: Yes confirms this mirror, Yes
                    // to All confirms this one and every later one, No skips it, and Cancel stops
                    // the loop.
                    if (yesNoDlg.isYes()) {
                        confirmed = true;
                    } else if (yesNoDlg.isYesToAll()) {
                        confirmed = true;
                        yes_to_all = true;
                    } else if (yesNoDlg.isNo()) {
                        continue;
                    } else if (yesNoDlg.isCancel()) {
                        // Cancel still makes ok return true, so OK closes the dialog; mirrors
                        // disabled before Cancel stay disabled.
                        cancelPressed = true;
                        break; // don't continue with remaining selected
                        // mirrors.
                    }
                }
                // If the dialog reports none of the four answers, confirmed stays false and this
                // mirror is skipped without a request.
                if (confirmed || yes_to_all) {
                    try {
                        Bug.command("Disable Mirror: " + p.toString()
                                + "\n\tid is " + p.id);

                        plexRef.disableMirror(p.id,
                                session.getVxUserId());

                    } // remote call
                    catch (Exception e) {
                        // A failed request stops the loop and keeps the dialog open; mirrors
                        // disabled earlier in the loop stay disabled.
                        setWaitCursor(false);
                        showError(resource.getText("Disable Mirror"), e);
                        return false;
                    }
                }
            } // end for
            if (atleast_one_action || cancelPressed) {
                return true;
            } else {
                // create warning dialog that nothing was selected
                wDlg = new VWarningDialog(
                        vfParent,
                        VxDialogUtil.createDialogTitle(session.server
                        .getHostName(), resource
                        .getText("Disable Mirror")),
                        resource
                        .getText("No mirrors were selected.  Can't disable mirror."));
                wDlg.setVisible(true);
                return false;
            }

        }

        /**
         * Ignores its argument; no values are applied to this panel.
         */
        public void setValues(Properties p) {
        }

        public void cleanup() {
            if (selector != null) {
                selector.cleanup();
                selector = null;
            }
        }

    }

    /**
     * Set by the field initializer after super returns and before the rest of each constructor
     * body, so it is false unless the selection constructor switches to grid mode.
     */
    private boolean haveVolProps = false;

    public DisableMirrorDialog(VFrame f) {

        super(f, "Disable Mirror", false);
        setTitle(resource.getText("Disable Mirror"));
        cp = new DisableMirrorCP(this, f, this, null, haveVolProps);
        // create and add action panel to dialog
        ap = new VActionPanel(true, true, false, true, true);
        setVActionPanel(ap);
        cp.setParentActionPanel(ap);
        setVContentPanel(cp);
        // Shown in tree mode because DisableMirrorHierarchy hides RAID-5 volumes.
        setInfoMessage(resource
                .getText("RAID-5 Volumes are not shown since they cannot be mirrored."));
        pack();

    }

    public DisableMirrorDialog(VFrame f, VxSelection inSel) {

        super(f, "Disable Mirror", false);
        setTitle(resource.getText("Disable Mirror"));

        // The mode comes from the first selected property: anything other than a plex or volume is
        // dropped; a volume with at most one mirror is dropped too, falling back to tree mode with
        // no incoming selection; a volume with two or more mirrors switches to grid mode; a plex
        // keeps the selection and tree mode. For example, a volume with nummirrors 3 opens the
        // grid for that volume.
        if (inSel != null) {
            VxPropsGuiObject xx = inSel.getPropertyAt(0);
            if (!((xx instanceof PlexProps) || (xx instanceof VolumeProps))) {
                inSel = null;
                haveVolProps = false;
            } else if ((xx instanceof VolumeProps)) {

                VolumeProps v1 = (VolumeProps) xx;
                if (v1.nummirrors <= 1) {
                    inSel = null;
                    haveVolProps = false;
                } else {
                    haveVolProps = true; // Use the VolProps
                }
            }
        }
        cp = new DisableMirrorCP(this, f, this, inSel, haveVolProps);

        // create and add action panel to dialog
        ap = new VActionPanel(true, true, false, true, true);
        setVActionPanel(ap);
        cp.setParentActionPanel(ap);
        setVContentPanel(cp);
        // The RAID-5 notice only concerns the tree, so grid mode omits it.
        if (!haveVolProps) {
            setInfoMessage(resource
                    .getText("RAID-5 Volumes are not shown since they cannot be mirrored."));
        }
        pack();

    }

    public DisableMirrorDialog() {
        this(new VFrame());
    }

    /**
     * Closes the dialog only when cp.ok reports true, which includes the case where the user
     * pressed Cancel in a confirmation.
     */
    protected void okAction(ActionEvent e) {
        setWaitCursor(true);
        if (cp.ok())
            // if true, close dialog
            super.okAction(e);
        setWaitCursor(false);
    }

    /**
     * Apply runs the same disable flow but never closes the dialog, whatever ok returns.
     */
    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        cp.ok();
        super.applyAction(e);
        setWaitCursor(false);
    }

    protected void helpAction(ActionEvent evt) {
        setWaitCursor(true);
        VxHelp.showDocument("mirdisableD.htm");
        setWaitCursor(false);
    }

    /**
     * The panel's selector is cleaned up before the dialog is disposed.
     */
    public void dispose() {
        cp.cleanup();
        super.dispose();

    }
}
