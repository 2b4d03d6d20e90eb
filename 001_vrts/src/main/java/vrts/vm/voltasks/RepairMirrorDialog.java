/*
 * Shows a Repair Mirror dialog whose content panel lists mirrors and, on OK or Apply, asks the
 * remote plex service to repair each selected one. A preselected volume switches the panel to a
 * grid of that volume's mirror table, filtered by RepairMirrorSelectorFilter. Otherwise it shows a
 * plex browser seeded with the incoming selection. RepairMirrorCP.ok() checks the selection and
 * calls repairMirror with the plex id, the parent volume name and the session user id. The parent
 * volume comes from the preselection or, in browser mode, from the PlexSelector for each plex.
 * dispose() releases the selector through cleanup().
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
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
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxSelector;
import vrts.vxfw.widgets.VxTableGridSelector;

//
// A Dialog/VxContentPanel combo for Repair Mirror. If a volume is selected,
// the mirrors of that volume that need repair are listed; otherwise a plex
// browser is shown, which does not list RAID-5 volumes.
public class RepairMirrorDialog extends VxDialog {
    /**
     * Created once in the constructor; okAction, applyAction and dispose all go through it.
     */
    private RepairMirrorCP cp;
    private VActionPanel ap;

/**
 * Holds the selector and the shared VxSelection that ok() reads, plus parentP, the volume whose
 * plexes are repaired.
 */
static class RepairMirrorCP extends VxContentPanel {
    private RepairMirrorDialog owner;
    VxSelection selection;
    VxSelector  selector;
    private VFrame frameParent;

    private VActionPanel parentActionPanel;
    private VxPropsGuiObject parentP;
    private VWarningDialog wdlg;

    /**
     * Set to true in ok() when exactly one item is selected.
     */
    private boolean only_one_selection;
    boolean yes_to_all;

    /**
     * have_vol_props picks the mode; when it is true, selectionIn must hold a volume's properties
     * at index 0.
     */
    public RepairMirrorCP (RepairMirrorDialog owner, VFrame parentFrame, RepairMirrorDialog parent, VxSelection selectionIn, boolean have_vol_props)
    {
        super(parent);
        this.owner = owner;

        this.owner = owner;

        only_one_selection = false;
        yes_to_all = false;
        frameParent = parentFrame;
        selection  = new VxSelection ();
        if (!have_vol_props) {

            // Browser mode: single-or-none selection over RMHierarchy, seeded with selectionIn,
            // which may be null or a plex.
            selector = new PlexSelector (new RMHierarchy (), selection, selectionIn,
                                         VxSelectPolicy.VXSELECT_NONE_SINGLE,
                                         VMGuiUtil.getDialogExplorerWidth(),
                                         VMGuiUtil.getDialogExplorerRows (), true,
                                         "RepairMirror");

            selector.vxpopulate ();
        } else {

            // get the volume properties
            parentP = selectionIn.getPropertyAt (0);
            // parentP is kept as a field so ok() can name this volume as the parent of every
            // selected plex.
            VxvmId v = (VxvmId)parentP.getObject ();

            Volume v_ = session.services.volumeService;
            VxRemoteTable table = null;
            try {
                // A remote failure is logged through Bug.fail and shown as an error, and
                // construction continues.
                table = v_.getMirrorTable (v);
            } catch ( java.rmi.RemoteException e) {
                Bug.fail ("Couldn't get mirror table");
                this.showError ("Repair Mirror", e);
            }

            // Only rows that the filter accepts, i.e. plexes whose needsRepair() is true, can be
            // selected.
            selector = new VxTableGridSelector (selection, null,
                                                new RepairMirrorSelectorFilter(),
                                                table, VMGuiUtil.getDialogSingleSelectorWidth (),
                                                VMGuiUtil.getDialogExplorerRows (), true,
                                                "RepairMirror");
            selector.vxpopulate ();

        }

        placeLabel (resource.getText ("Select a mirror to repair:"), 0, 0, 0, 0,
                    GridBagConstraints. WEST);
        placeComponent (selector, 0, -1, 0, 1.0, 1.0 , GridBagConstraints. BOTH);
        validate ();
    }

    public void setParentActionPanel (VActionPanel ap) {
        parentActionPanel = ap;
    } // setParentActionPanel

    /**
     * Returns true only when at least one repair call was issued and none threw. A throw stops the
     * loop at once, so plexes already handled stay repaired. For example, with two plexes where
     * the second call fails, the first repair has run, an error is shown and false keeps the
     * dialog open.
     */
    public boolean ok () {

        // validate the selector
        if (!selector.processSelection (resource.getText ("Mirrors")))
            return false;

        // The property list and the index list come from the same selection, in the same order.
        Vector selectionProps = selection.getSelectionProperties ();
        IntegerVector numbers = selection.getSelection ();
        VFrame parent = VGuiUtil.getVFrameParent (this);

        int selectionSize = 0;
        boolean worked = false;

        // if nothing was selected
        if (selectionProps == null) {
            wdlg = new VWarningDialog (parent, resource.getText ("Repair Mirror"),
                                       resource.getText ("No Mirrors were selected.  Can't repair mirror"));
            wdlg.setVisible (true);
            return false;
        } else {
            selectionSize = selectionProps.size ();
            if (selectionSize <= 0) {
                wdlg = new VWarningDialog (parent, resource.getText ("Repair Mirror"),
                                           resource.getText ("No Mirrors were selected.  Can't repair mirror"));
                wdlg.setVisible (true);
                return false;
            }

            if (selectionSize == 1)
                only_one_selection = true;
        }

        // do the repair
        for (int i  = 0; i < selectionSize; i++) {

            PlexProps plexP = null;
            Object obj = selectionProps.elementAt (i);
            int index = numbers.elementAtAsInt (i);
            String nodeName = null;
            VFrame frame = null;
            Object contPanel = null;
            if (obj instanceof PlexProps) {
                plexP = (PlexProps) obj;
                if (plexP == null) {
                    if (Bug.DEBUGTEST) {
                        Bug.test ("RepairMirrorCP(ok):: plex properties are null");
                    }
                    continue;
                }
                // get the plex id
                String name = plexP.getName ();
                // A plex with a null name is skipped and does not set worked.
                if (name != null){
                    // parentP is a field. In browser mode it is looked up again for every plex;
                    // otherwise the volume given at construction is used.
                    if (parentP == null || selector instanceof PlexSelector) {
                        if (selector instanceof PlexSelector) {
                            parentP = ((PlexSelector) selector).getGridParentPropertiesInTree ();
                        }
                    }
                    // get the parents name
                    String parentname = null;
                    // If the parent is not a VolumeProps, parentname stays null and is still
                    // passed to repairMirror.
                    if (parentP instanceof VolumeProps) {
                        parentname = ((VolumeProps) parentP).getName ();
                    } else {
                        if (Bug.DEBUGTEST) {
                            Bug.test ("RepairMirrorCP(ok):: parent of plex is not a VolumeProps");
                        }
                    }

                    // repair the mirror
                    Plex plex = session.services.plexService;
                    // Set before the call, because a failing call returns false straight away and
                    // never reaches the final check.
                    worked = true;
                    try {
                        Bug.command ("Repair Mirror: "+plexP.toString ()+
                                     "\n\tid is "+plexP.id);
                        plex.repairMirror (plexP.id, parentname, session.getVxUserId ());

                    } catch (Exception e) {
                        // Clears the wait cursor before the error dialog opens; okAction clears it
                        // again afterwards.
                        setWaitCursor (false);
                        this.showError (resource.getText ("Repair Mirror"), e);
                        return false;
                    }
                } else {
                    if (Bug.DEBUGTEST) {
                        Bug.test ("RepairMirrorCP(ok):: plex name is null");
                    }
                }
            } else {
                if (Bug.DEBUGTEST) {
                    Bug.test ("RepairMirrorCP(ok):: Invalid selection of non PlexProps");
                }
            }
        }

        // Reached with worked still false when every selected item was skipped, being no PlexProps
        // or having no name.
        if (worked == false) {
            wdlg = new VWarningDialog (parent, resource.getText ("Repair Mirror"),
                                       resource.getText ("No mirrors were selected.  Can't repair mirror."));
            wdlg.setVisible (true);
            return false;
        }

        return true;

    } // ok
    /**
     * Nulls the selector after cleaning it, so a second call does nothing.
     */
    public void cleanup() {
        if (selector != null) {
            selector.cleanup ();
            selector = null;
        }
    }
}

//////////////////////////////////////////////////////////////////////////////////////////

    private boolean haveVolProps = false;

    /**
     * Same as passing a null selection, which opens the plex browser.
     */
    public RepairMirrorDialog (VFrame parent)
    {
        this (parent, null);
    } // RepairMirrorDialog


    public RepairMirrorDialog (VFrame parent, VxSelection selection)
    {
        super (parent, "Repair Mirror", false);

        setTitle (resource.getText ("Repair Mirror"));

        // Only a VolumeProps at index 0 selects the volume grid. A PlexProps keeps browser mode
        // seeded with that plex, and any other type drops the selection.
        if (selection != null) {
            VxPropsGuiObject v = selection.getPropertyAt (0);
            if (((v instanceof PlexProps) == false) && (v instanceof VolumeProps == false)) {
                selection = null; // must start from scratch
                haveVolProps = false;
            }
            else if (v instanceof VolumeProps)
                haveVolProps = true;
        }
        cp = new RepairMirrorCP (this, parent, this, selection, haveVolProps);
        ap = new VActionPanel (true, true, false, true, true);
        setVActionPanel (ap);
        // Hands the action panel to the content panel, which stores it.
        cp.setParentActionPanel (ap);
        setVContentPanel (cp);
        //
        // If we don't have a parent node to start from, warn the user that
        // RAID 5 volumes cannot be mirrored, hence they wont appear in the list.
        //
        if (!haveVolProps)
            setInfoMessage(resource.getText("RAID-5 Volumes are not shown" +
                                            " since they cannot be mirrored."));
        pack ();
    } // RepairMirrorDialog


    /**
     * Uses a fresh VFrame as parent and no preselection.
     */
    public RepairMirrorDialog ()
    {
        this (new VFrame());
    } // RepairMirrorDialog



    /*
       ACTIONS
    */
    protected void okAction (ActionEvent e) {
        setWaitCursor(true);

        // The dialog closes through super.okAction only when every repair call succeeded.
        if (cp.ok ()) {
            super.okAction (e);
        }

        setWaitCursor(false);
    }

    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);

        // Apply ignores the result of ok(), so the dialog stays open whether or not the repair
        // worked.
        cp.ok ();
        super.applyAction (e);

        setWaitCursor(false);
    }

    protected void helpAction(ActionEvent e) {
        setWaitCursor(true);

        VxHelp.showDocument("mirrepairD.htm");

        setWaitCursor(false);
    }
    /**
     * Releases the selector before the superclass disposes the window.
     */
    public void dispose () {
        cp.cleanup ();
        super.dispose ();
    }

} // RepairMirrorDialog
