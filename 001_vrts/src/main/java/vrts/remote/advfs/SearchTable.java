/*
 * Holds search results as a table that callers fill through addToTable. getRows and
 * getInitialConditions both return that same growing object. Because tracking does nothing,
 * observers get no change notifications when rows are added.
 */
package vrts.remote.advfs;

import java.rmi.RemoteException;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxPropsGuiObject;

/**
Provides the SearchTable service to the registry table service.
*/
public class SearchTable extends VxGenericTable
						implements VxRemoteTable {

	static final long serialVersionUID = -3150490636775206815L;
	public VxTableChanges table = new VxTableChanges();

	/**
	Create a SearchTable table instance.
	@exception RemoteException
	*/
	public SearchTable() throws RemoteException {
	}

	public void tableInitialize(Object request) throws Exception {
		super.tableInitialize(request);
	}

	public void addToTable(VxPropsGuiObject obj) {
	    table.addRow(obj);
	}

	public VxTableChanges getRows() {
		return(table);
	}

	public synchronized VxTableChanges getInitialConditions() {
		return(table);
	}

	/**
	 * Nothing is tracked here: rows change only through addToTable.
	 */
	protected void startTracking() {
	}

	protected void stopTracking() {
	}
}
