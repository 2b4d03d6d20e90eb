package vrts.remote.advfs;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.util.VxPropsGuiObject;

/**
This class provides the partition table to the registry's table service.
*/
public class PartitionTable extends VxGenericTable implements Observer {

	static final long serialVersionUID = -3150490636775206815L;

	public PartitionTable() throws RemoteException {
	}

	public void tableInitialize(Object request) throws Exception {
		super.tableInitialize(request);
	}

	private boolean filter(VxPropsGuiObject props) {
		// names ending in "c" are hidden while vold is active
		if (props.getName().endsWith("c")) {
		    if (VxServer.getVxServer().voldActive) {
			return(false);
		    } else {
			return(true);
		    }
		}
		return(true);
	}

	/**
	Fetch the initial conditions table.
	*/
	public synchronized VxTableChanges getInitialConditions() {
		VxTableChanges retval = new VxTableChanges();
		Hashtable partitions = PartitionDB.getPartitions();
		Enumeration e = partitions.elements();
		while (e.hasMoreElements()) {
		    VxPropsGuiObject obj = (VxPropsGuiObject)e.nextElement();
		    if (filter(obj)) {
			retval.addRow((PartitionProps)obj);
		    }
		}
		return(retval);
	}

	/**
	This means the table already exists. Someone else has added to the
	collection.

	@param o not used.
	@param arg is the PartitionDB containing the updated changes.
	*/
	public void update(Observable o, Object arg) {
		VxTableChanges change = new VxTableChanges();
		PartitionDB source = (PartitionDB)arg;
		for (int i = 0; i < source.deleted.size(); i++) {
			VxPropsGuiObject tmp = (VxPropsGuiObject)source.deleted.elementAt(i);
			if (filter(tmp)) {
			    change.deleteRow(((PartitionProps)tmp).name);
			}
		}
		for (int i = 0; i < source.added.size(); i++) {
			VxPropsGuiObject tmp = (VxPropsGuiObject)source.added.elementAt(i);
			if (filter(tmp)) {
			    change.addRow((PartitionProps)tmp);
			}
		}
		for (int i = 0; i < source.changed.size(); i++) {
			VxPropsGuiObject tmp = (VxPropsGuiObject)source.changed.elementAt(i);
			if (filter(tmp)) {
			    change.changeRow((PartitionProps)tmp);
			}
		}
		notifyVxTableObservers(change);
	}

	protected void startTracking() {
		PartitionDB.getInstance().addObserver(this);
	}

	protected void stopTracking() {
		PartitionDB.getInstance().deleteObserver(this);
	}
}
