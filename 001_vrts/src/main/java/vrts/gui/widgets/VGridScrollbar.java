package vrts.gui.widgets;

import java.awt.Component;
import java.awt.event.AdjustmentEvent;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlScrollbar;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VUpdateLock;
import vrts.util.Bug;

/**
 * Scrollbar tied to one grid so that scrolling is serialized with grid updates.
 */
public class VGridScrollbar extends MlScrollbar implements VCleanup {

    MlGrid grid;

    // Creates a scrollbar for the given grid with the specified
    // orientation, value, visible amount, minimum and maximum.
    public VGridScrollbar(MlGrid g, int orient, int val, int amt, 
			  int min, int max) {
	super(orient, val, amt, min, max);
	grid = g;
    }

    // Adjustments are processed while holding the update lock and
    // the grid's tree lock.
    public void processAdjustmentEvent(AdjustmentEvent e) {

	// Lock order is the update lock, then the grid's tree lock. Code taking both elsewhere must
	// use the same order to avoid deadlock.
	synchronized (VUpdateLock.getVUpdateLock()) {
	    synchronized (((Component) grid).getTreeLock()) {
		super.processAdjustmentEvent(e);
	    }
	}
    }

    public void cleanup() {

	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("\tCleanup: " + this.getClass().getName());
	}

	// Adjustment events must not arrive after this point.
	grid = null;
    }
}
