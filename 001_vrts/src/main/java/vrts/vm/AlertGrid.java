/*
 * Shows the rows of a remote alert table in a grid, where column 0 of each row holds a Boolean
 * acknowledged flag. initService fetches the alert table from the session's server and registers
 * an AlertObserver in the shared observer registry. That observer then pushes table changes into
 * this grid and sets its alerted and dirty state. The grid finds its enclosing AlertMonitor frame
 * lazily to record the dirty flag, and opens property sheets for the selected objects when a row
 * is activated.
 */
package vrts.vm;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

import mlsoft.mct.MlGridEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.client.mw.VmToolbar;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxFrame;
import vrts.vxfw.widgets.VxTableGrid;

class AlertGrid extends VxTableGrid {
    public VmStatusArea statusArea;
    private VmToolbar toolbar;
    private boolean is_alive = false;
    private AlertObserver alertObserver;
    private VxSelection selection;
    private VxFrame parentFrame;
    private VxClientTableObservers clientTableObservers = VxClientTableObservers.getVxClientTableObservers();
    /**
     * Stays null until initService obtains the table, and finalize uses that to decide whether
     * there is an observer to unregister.
     */
    VxRemoteTable alertTable;
    /**
     * Written by AlertObserver: true when the latest change set added rows, false otherwise;
     * AlertMonitor.isAlerted reads it.
     */
    public boolean alerted = false;

    public AlertGrid(VxRemoteTable table, VmStatusArea statusArea, VmToolbar toolbar, VxSelection selection) {
        super(table, selection, null, false, "AlertMonitor");
        this.statusArea = statusArea;
        this.toolbar = toolbar;
        this.selection = selection;
    }

    public void initService() {
        try {
            // The table is assigned before the observer is registered, so a failure in
            // getAlertTable leaves alertTable null and nothing registered.
            alertTable = session.vmServer.getAlertTable();
            alertObserver = new AlertObserver(this, toolbar);
            clientTableObservers.addObserver(alertObserver, alertTable);
        } catch(Exception exception) {
            // Errors are shown in a new frame and also reported through Bug.fail with a fixed
            // suffix.
            VFrame vframe = new VFrame();
            VxClient.getVxClient();
            vframe.showError(VxClient.resource, "Alert Monitor", exception);
            Bug.fail((new StringBuffer()).append(exception).append(": Initing AlertMonitor Service").toString());
        }
    }

    /**
     * Writes true into column 0 of every current row, so alertNotAcknowledged returns false until
     * a row with a null or false flag appears.
     */
    public void acknowledge() {
        int numRows = getNumRows();
        for(int row = 0; row < numRows; row++)
            setCellData(row, 0, new Boolean(true));
    }

    /**
     * Stops at the first row whose flag is null or false; for example, flags [true, null] return
     * true at row 1, and an empty grid returns false.
     */
    public boolean alertNotAcknowledged() {
        int numRows = getNumRows();
        for(int row = 0; row < numRows; row++) {
            Boolean acknowledged = (Boolean)getCellData(row, 0);
            if(acknowledged == null)
                return true;
            if(!acknowledged.booleanValue())
                return true;
        }

        return false;
    }

    /**
     * The parent frame is cached on first use, and the cast requires the enclosing frame to be an
     * AlertMonitor.
     */
    void setDirty(boolean flag) {
        if(parentFrame == null)
            parentFrame = (VxFrame)VGuiUtil.getVFrameParent(this);
        ((AlertMonitor)parentFrame).setDirty(flag);
    }

    /**
     * Ignores activations from mouse events with the meta or alt modifier down, and rows of type
     * 0.
     */
    public void selectActivated(MlGridEvent mlgridevent) {
        AWTEvent awtevent = mlgridevent.originalEvent;
        if(awtevent instanceof MouseEvent) {
            MouseEvent mouseevent = (MouseEvent)awtevent;
            if(mouseevent.isMetaDown())
                return;
            if(mouseevent.isAltDown())
                return;
        }
        if(mlgridevent.rowType == 0)
            return;
        VFrame vframe = VGuiUtil.getVFrameParent(this);
        vframe.setWaitCursor(true);
        // Opens one property sheet per selected object and skips objects whose properties lookup
        // returns null.
        int numSelected = selection.getNumSelected();
        for(int i = 0; i < numSelected; i++) {
            VxPropsGuiObject vxpropsguiobject = selection.getPropertyAt(i);
            try {
                VxvmId vxvmid = (VxvmId)vxpropsguiobject.getObject();
                VxPropsGui vxpropsgui = session.vmServer.findObjectProps(vxvmid);
                if(vxpropsgui != null) {
                    VDialog vdialog = (VDialog)vxpropsgui.createPropertySheet(vframe);
                    vdialog.setVisible(true);
                }
            } catch(Exception exception) {
                // A failure for one object shows an error and clears the wait cursor, but the loop
                // still goes on to the remaining selections.
                vframe.setWaitCursor(false);
                if(parentFrame == null)
                    parentFrame = (VxFrame)VGuiUtil.getVFrameParent(this);
                parentFrame.showError("Alert Monitor", exception);
            }
        }

        vframe.setWaitCursor(false);
    }

    public void finalize() {
        if(Bug.DEBUGFINALIZE)
            Bug.finalize((new StringBuffer()).append("Finalize: ").append(getClass().getName()).toString());
        if(alertTable != null)
            clientTableObservers.removeObserver(alertObserver, alertTable);
    }
}
