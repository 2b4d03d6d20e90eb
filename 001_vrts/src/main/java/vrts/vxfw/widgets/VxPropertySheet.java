/*
 * Extends the generic property sheet with the client session, icon tables and resource bundle, all
 * taken from global lookups at construction. Titles and error dialogs are prefixed with the
 * session server's host name through VxDialogUtil. The static showPropertySheets opens one sheet
 * per selected object. Each object's props builds its own sheet, and each sheet's position
 * cascades from the one placed before it.
 */
package vrts.vxfw.widgets;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VIconTable;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

/**
 * VxPropertySheet adds session to VPropertySheet
 */
public abstract class VxPropertySheet extends VPropertySheet implements VxSessionClient {
    protected VxClientSession session;

    protected VxIconTable vmicon;

    protected VIconTable guiicon;

    protected VGuiListResourceBundle resource;

    public VxPropertySheet(VFrame parentFrame, String title, Image icon) {
        this(parentFrame, title, icon, true);
    }

    public VxPropertySheet(VFrame parentFrame, String title, Image icon, boolean createPeerNow) {
        super(parentFrame, title, icon, createPeerNow);

        this.vmicon = VxIconTable.getVxIconTable();
        this.guiicon = VIconTable.getVIconTable();

        // Fills in the shared preference on VDialog if unset, since dispose reads VDialog.vup.
        if (VDialog.vup == null) {
            VDialog.vup = VUserPreference.getVUserPreference();
        }

        // Session and resources come from VxClient statics, not from the parent frame.
        session = VxClient.getSession();
        resource = VxClient.resource;

        Thread t = new Thread("VxPropertySheet");
        if (t != null)
            t.start();
    }

    public void setTitle(String title) {
        // Needs session and its server to be set; the host name is combined with the given title.
        super.setTitle(VxDialogUtil.createDialogTitle(session.server.getHostName(), title));
    }

    public void showError(String title, Exception e) {
        showError(resource, VxDialogUtil
                        .createDialogTitle(session.server.getHostName(), title), e);
    }

    ////////////////////////////////////////////////////////////////////////
    // Static method used for showing property sheets
    ////////////////////////////////////////////////////////////////////////
    /**
     * Global static method called by target specific menu buttons.
     */
    public static void showPropertySheets(VFrame frame, VxSelection selection) {
        int ndx = 0;
        int nel = selection.getNumSelected();
        // loc carries the last placement forward so each sheet is placed relative to the previous
        // one; null starts the cascade.
        Point loc = null;

        for (ndx = 0; ndx < nel; ndx++) {
            VxPropsGui obj;
            VPropertySheet propSheet;

            // Each selected object's props builds its own sheet; a null result skips that object
            // and leaves the cascade position unchanged.
            obj = selection.getPropertyAt(ndx);
            // createPropertySheet is a method to ensure that actual
            // instance of a property displays the information
            if ((propSheet = obj.createPropertySheet(frame)) != null) {
                // The following ensures that the propSheet pops up at a
                // location associated with cascading style -- that will
                // also work for subclasses of VDialog
                loc = VGuiUtil.getDialogLocation(frame, propSheet, loc);
                // Only the position is replaced; the sheet keeps its own width and height.
                Rectangle r = ((Component)propSheet).getBounds();
                r.x = loc.x;
                r.y = loc.y;
                ((Component)propSheet).setBounds(r);
                ((VDialog)propSheet).setVisible(true);
                propSheet = null;
            }
        } // for
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose(VxPropertySheet): "+ getClass().getName()+ "["+ getName()+ "]");
        }
        // conditionalize flushing of images
        if (VDialog.vup.getBooleanPreference("flushImages")) {
            // Both icon tables are flushed only when the flushImages preference is on, before the
            // base dispose runs.
            guiicon.flush();
            vmicon.flush();
        }
        super.dispose();
    }

    public VxClientSession getSession() {
        return session;
    }
    public VxClientSession setSession(VxClientSession session) {
        return session;
    }

}
