package vrts.vxfw.widgets;

import java.awt.Component;

import mlsoft.mct.MlTree;

import vrts.gui.util.VUpdateLock;
import vrts.util.Bug;
import vrts.util.WaitThread;
import vrts.vxfw.util.VxTreeRowData;

/**
 * This thread is our callback when the tree update thread is finished. Its job
 * is to expand the parent row, locate the corresponding child row and select
 * it.
 */
class ExchangeWaitThread extends WaitThread {
	VxExplorerTree tree;
	int parentRow;
	VxTreeRowData parentRD;

	public ExchangeWaitThread(long interval, VxExplorerTree tree,
			int parentRow, VxTreeRowData parentRD, String partner) {
		super(interval, partner + "ExchangeWait");
		this.tree = tree;
		this.parentRD = parentRD;
		this.parentRow = parentRow;
	}

	/**
	 * Expands the parent row, then finds the child by the parent's properties and selects it. All
	 * three steps run under both locks, so the rows cannot shift between them.
	 */
	public void doAction() {
		if (Bug.DEBUGTHREAD) {
			Bug.thread("Tree Update is complete");
		}

                // Lock order: the update lock first, then the tree lock.
		synchronized (VUpdateLock.getVUpdateLock()) {
			// This matches the order TableGridObserver uses (update lock, then tree lock); taking
			// them in the other order risks deadlock.
			synchronized (((Component) tree).getTreeLock()) {
				((MlTree) tree).expandRow(parentRow, false);
				int child = tree.getPropsRowChild(parentRow, parentRD
						.getProperties());
				tree.selectPartnerRow(child);
			}
		}
	}

	public boolean doTest() {
		// This returns true only once the tree has stopped updating. The cast requires tree to be
		// a VxHierTree.
		if (((VxHierTree) tree).isUpdating()) {
			return false;
		} else {
			return true;
		}
	}

	public void doAtInterval() {
		if (Bug.DEBUGTHREAD) {
			Bug.thread("ExchangeGrid:: tree not updated");
		}
	}

}
