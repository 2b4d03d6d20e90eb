/*
 * Applies the change sets of the remote alert table to its AlertGrid and updates the alert
 * indicators along the way. update sets or clears the grid's alerted state before applying the
 * changes, then decides what the status area shows.
 */
package vrts.vm;

import java.rmi.RemoteException;

import vrts.gui.widgets.VUpdateGrid;
import vrts.vm.client.mw.VmToolbar;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxServerTableObserver;

class AlertObserver implements VxServerTableObserver {
    
    AlertGrid grid;

    VmToolbar toolbar;

    public AlertObserver(AlertGrid grid, VmToolbar toolbar) {
        this.grid = grid;
        this.toolbar = toolbar;
    }

    /**
     * A change set with added rows turns on the status alert and marks the grid alerted and its
     * frame dirty. After added, changed and deleted rows are applied in that order, the status is
     * cleared when the grid is empty or every row is acknowledged; with two rows, one of them
     * unacknowledged, the status is left as it was.
     */
    public void update(VxRemoteTable vxremotetable, VxTableChanges vxtablechanges) throws RemoteException {
        if(vxtablechanges.addedSize() > 0) {
            if(grid.statusArea != null) {
                grid.statusArea.setAlertStatus(true);
            }
            grid.alerted = true;
            grid.setDirty(true);
        } else
        {
            grid.alerted = false;
        }
        grid.processAdded(vxtablechanges);
        grid.processChanged(vxtablechanges);
        grid.processDeleted(vxtablechanges);
        toolbar.enableAllAlertButtons(true);
        if(((VUpdateGrid) (grid)).getNumRows() < 1) {
            grid.statusArea.setAlertStatus(false);
            return;
        }
        if(!grid.alertNotAcknowledged()) {
            grid.statusArea.setAlertStatus(false);
            return;
        } else
        {
            return;
        }
    }

    public void shutdown() {
    }

    public VxClientSession getSession() {
        return grid.getSession();
    }

}
