/*
 * Abstract base for menus that act on the objects in a VxSelection; subclasses create the items
 * and receive their actions through this class. actionPerformed brackets each action with
 * initAction and endAction. Those steps find the parent frame from comp, count the selection and
 * show a wait cursor, run processAction, report any exception in an error dialog, then show a
 * dialog left in tDialog and refresh item enablement. setSession records whether the server OS is
 * Windows or Unix in a static field shared by every instance. selection and either parentFrame or
 * comp must be set before an action fires.
 */
package vrts.vxfw.widgets;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

////////////////////////////////////////////////////////////////////////
//  VxObjectMenu is a class to contain the data necessary for property menus
////////////////////////////////////////////////////////////////////////

public abstract class VxObjectMenu implements ActionListener, VxSessionClient, VCleanup {
    /**************************************************************
     *
     * Data Fields
     *
     **************************************************************/

    protected static VUserPreference vup = VUserPreference.getVUserPreference();

    protected VxSelection selection;

    protected Component comp;

    protected static String labelstr = null;

    protected VxClientSession session = null;

    protected VGuiListResourceBundle resource = null;

    protected static String UNIX = "Unix";

    protected static String WINDOWS = "Windows";

    /**
     * Static, so the last non-null session set on any menu decides the value seen by all of them.
     */
    protected static String serverOS = UNIX;

    /**
     * A subclass may place a dialog here during processAction; endAction shows it once the action
     * finishes and then clears it.
     */
    protected VxDialog tDialog;

    protected VFrame parentFrame;

    /**
     * Count taken in initAction just before processAction runs.
     */
    protected int numSel;

    protected VxClient client = VxClient.getVxClient();

    protected String jversion = client.getJavaVersion();

    protected int uistyle = client.getUIStyle();

    /**************************************************************
     *
     * Constructors
     *
     **************************************************************/
    public VxObjectMenu(VxClientSession session) {
        VxClient client = VxClient.getVxClient();
        resource = client.resource;
        setSession(session);
    }

    public void setSession(VxClientSession session) {
        this.session = session;
        // A null session leaves serverOS at its previous value.
        if (session == null)
            return;

        // Any OS name containing "Windows" counts as Windows; every other name is treated as Unix.
        if (session.getVxServerOSName().indexOf("Windows") > -1) {
            serverOS = WINDOWS;
        } else {
            serverOS = UNIX;
        }
    }

    /**************************************************************
     *
     * Public Methods
     *
     **************************************************************/
    public abstract void changeMenu(VMenu menu, VxSelection selection, Component comp);

    protected void setSelectedLabel(VMenu menu, String s) {
	// On Java versions containing 1.1.5, 1.15 or 1.1.6 the label is changed only when uistyle is
	// non-zero; on any other version it is always set.
	if (this.jversion.indexOf("1.1.5") == -1 && this.jversion.indexOf("1.15") == -1 && this.jversion.indexOf("1.1.6") == -1) {
            menu.setLabel(s);
        } else if (this.uistyle != 0) {
            menu.setLabel(s);
        }
    }

    public abstract VPopupMenu getPopupMenu(VxSelection curSelection, Component comp);

    private void initAction() {

        // The frame is looked up only while none is cached and comp is set; later actions reuse
        // it.
        if (parentFrame == null && comp != null)
            parentFrame = VGuiUtil.getVFrameParent(comp);

        // Cleared before each action so endAction shows only a dialog created by this action.
        tDialog = null;
        numSel = selection.getNumSelected();
        parentFrame.setWaitCursor(true);
    }

    private void endAction() {

        if (tDialog != null) {
            tDialog.setVisible(true);
            tDialog = null;
        } // if

        // Lets the subclass re-evaluate which items apply to the selection after the action ran.
        setItemsEnabled(selection);
        parentFrame.setWaitCursor(false);
    }

    ////////////////////////////////////////////////////////////////////////
    // This method is implemented by subclasses.
    // The action type may be distinguished either by the
    // event object itself, or by comparing its source with the
    // VxObjectMenuItem's menu items.
    ///////////////////
    public void processAction(ActionEvent ae) {
    }; // Should be overridden by subclasses

    public void actionPerformed(ActionEvent ae) {

        initAction();
        try {
            processAction(ae);
        } catch (Exception e) {
            // Any exception from processAction is shown in an error dialog titled with the session
            // and "Selected Menu", and endAction still runs afterwards.
            String errTitle = VxDialogUtil.createDialogTitle(session, resource, "Selected Menu");
            parentFrame.showError(resource, errTitle, e);
        } // catch

        endAction();
    }

    public void setItemsEnabled(VxSelection sel) {
        // Overridden by subclasses
    }

    protected void showPropertySheets(VxSelection selection) {
        VxPropertySheet.showPropertySheets(parentFrame, selection);
    }

    protected void setSelection(VxSelection selection) {
        this.selection = selection;
    }

    public VxClientSession getSession() {
        return session;
    }

    /**
     * Drops the selection, frame and pending dialog; session and comp are kept.
     */
    public void cleanup() {
        selection = null;
        parentFrame = null;
        tDialog = null;
    }

}
