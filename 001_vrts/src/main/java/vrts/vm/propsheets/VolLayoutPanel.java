/*
 * Shows a volume's mirror table and log table from the remote volume service, each in its own
 * titled box, stacked vertically. The grids are built in the constructor but filled only when init
 * calls vxpopulate. clearObservers makes both grids stop observing their tables. If fetching
 * either table fails, the error is shown and both grids stay null, and init and clearObservers
 * check for that.
 */
package vrts.vm.propsheets;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VGuiGlobals;
import vrts.remote.vm.Volume;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxTableGrid;

final class VolLayoutPanel extends VxContentPanel {

    VxTableGrid mirrorGrid;
    VxTableGrid logsGrid;

    public VolLayoutPanel(VolumeDialog dialog, Volume servicePrx, VxvmId id) {
	super(dialog);

	try {
	    VxRemoteTable mirrorTable = servicePrx.getMirrorTable(id);
	    VxRemoteTable logTable = servicePrx.getLogTable(id);

	    GridBagLayout gbaglayout = new GridBagLayout();
	    GridBagConstraints gbagc = new GridBagConstraints();
	    setLayout(gbaglayout);

	    // REMAINDER puts each box on its own row, and equal weights make the two boxes share the
	    // extra space.
	    gbagc.gridwidth = GridBagConstraints.REMAINDER;
	    gbagc.weightx = 1.0;
	    gbagc.fill = GridBagConstraints.BOTH;
	    gbagc.weighty = 1.0;

	    mirrorGrid = new VxTableGrid(mirrorTable, new VxSelection(), null, true, "VolPropMirror");
	    VBox box = new VBox(mirrorGrid, resource.getText("Volume Mirrors"));
	    gbaglayout.setConstraints(box, gbagc);
	    add(box);

	    gbagc.fill = GridBagConstraints.BOTH;
	    logsGrid = new VxTableGrid(logTable, new VxSelection(), null, true, "VolPropLog");
	    box = new VBox(logsGrid, "Logs");
	    gbaglayout.setConstraints(box, gbagc);
	    add(box);
	} catch (RemoteException remoteexception) {
	    showError("Volume Property Sheet", remoteexception);
	}
	// Sets a fixed starting size even when building the tables failed.
	setSize(600, 300);
    }

    public void init() {
	if (logsGrid != null) {
	    logsGrid.vxpopulate();
	}
	if (mirrorGrid != null) {
	    mirrorGrid.vxpopulate();
	}
    }

    public Insets getInsets() {
	return VGuiGlobals.propsPanelInsets;
    }

    public void clearObservers() {
	if (logsGrid != null) {
	    logsGrid.observeTable(false);
	}
	if (mirrorGrid != null) {
	    mirrorGrid.observeTable(false);
	}
    }
}
