package vrts.vxfw.widgets;

import java.util.Vector;

import vrts.util.Bug;

/*
 * This thread creates the rows of the grid.
 */
class DrawGridThread extends Thread {
	VxExplorerGrid partner;
	Vector rowData;
	private static int count = 0;

	/*
	 * Create this thread that is going to be responsible for constructing the
	 * rows of the grid. Do not start the thread yet.
	 */
	public DrawGridThread(VxExplorerGrid partner, Vector rd, String panel) {
		// count++ gives each thread a distinct name suffix. For example, panel "Main" yields
		// "MainDrawGrid0", then "MainDrawGrid1".
		super(panel + "DrawGrid" + (count++)); // make it unique.
		this.partner = partner;
		rowData = rd;
	}

	/*
	 * Fullfill the request of the thread to create the rows. The thread will
	 * exit immediately after this when the drawGrid function exits.
	 */
	public void run() {
		partner.drawGrid(rowData);
	}

	public void cleanup() {
		if (Bug.DEBUGFINALIZE) {
			Bug.finalize("\tDrawGridThread: cleanup");
		}

		// Dropping the references lets the grid and row data be collected; calling run after
		// cleanup would throw NullPointerException.
		partner = null;
		rowData = null;
	}
}
