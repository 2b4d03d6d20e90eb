/*
 * Table model that mirrors the file system database. getInitialConditions fills it from
 * FileSystemDB.getFileSystems. Once startTracking has registered the table as an Observer, update
 * turns each batch of deleted, added and changed entries into row changes for the table's own
 * observers. filter decides which entries appear, and here it admits all of them.
 */
package vrts.remote.disk;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;

public class FileSystemTable extends VxGenericTable implements Observer {

	static final long serialVersionUID = -3150490636775206815L;

	public FileSystemTable() throws RemoteException {
		super();
	}

	/**
	 * Hook for narrower tables. update checks it on both the old and the current props, so a row
	 * can enter or leave the table when an entry changes.
	 */
	public boolean filter(FileSystemProps p) {
		return true;
	}

	public void tableInitialize(Object arg) throws Exception {
		super.tableInitialize(arg);
	}

	public synchronized VxTableChanges getInitialConditions() {
		VxTableChanges changes = new VxTableChanges();

		Enumeration fsys = FileSystemDB.getFileSystems().elements();
		while (fsys.hasMoreElements()) {
			FileSystemProps props = (FileSystemProps) fsys.nextElement();
			if (filter(props)) {
				changes.addRow(props);
			}
		}
		return changes;
	}

	public void update(Observable db, Object arg) {
		VxTableChanges changes = new VxTableChanges();
		FileSystemProps props = null;

		// The database delta arrives as the argument, not as the Observable, and rows are keyed by
		// resourceName.
		FileSystemDB fsDB = (FileSystemDB) arg;
		for (int i = 0; i < fsDB.deleted.size(); i++) {
			props = (FileSystemProps) fsDB.deleted.elementAt(i);
			if (filter(props))
				changes.deleteRow(props.resourceName);
		}

		for (int i = 0; i < fsDB.added.size(); i++) {
			props = (FileSystemProps) fsDB.added.elementAt(i);
			if (filter(props))
				changes.addRow(props);
		}

		for (int i = 0; i < fsDB.changed.size(); i++) {
			props = (FileSystemProps) fsDB.changed.elementAt(i);
			// props2 is the current record for a changed entry. If props passes the filter but
			// props2 does not, the row is deleted; if only props2 passes, the row is added; if
			// neither passes, nothing is sent.
			FileSystemProps props2 = FileSystemDB.findFileSystem(props.resourceName);
			boolean filter1 = filter(props);
			boolean filter2 = filter(props2);
			if (filter1 && !filter2)
				changes.deleteRow(props.resourceName);
			else if (filter2 && !filter1)
				changes.addRow(props2);
			else if (filter2 && filter1)
				changes.changeRow(props2);
		}
		notifyVxTableObservers(changes);
	}

	protected void startTracking() {
		FileSystemDB.getFSDB().addObserver(this, true);
	}
	protected void stopTracking() {
		FileSystemDB.getFSDB().deleteObserver(this);
	}
}
