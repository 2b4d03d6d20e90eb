/*
 * Feeds a grid with every domain. The first snapshot comes from DomainDB.getDomains, and each
 * later DomainDB notification becomes one batch of row deletions, additions and changes.
 * Observation starts and stops with the framework's tracking calls.
 */
package vrts.remote.advfs;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;

public class DomainTable extends VxGenericTable implements Observer {
    
	static final long serialVersionUID = -3150490636775206815L;

	public DomainTable() throws RemoteException{
		super();
	}
    
    public void tableInitialize(Object parameter) throws Exception {
        super.tableInitialize(parameter);
    }

    public synchronized  VxTableChanges getInitialConditions() {
        VxTableChanges initChanges = new VxTableChanges();
	Enumeration en = DomainDB.getDomains().elements();
	while (en.hasMoreElements())
	    initChanges.addRow((DomainProps) en.nextElement());
	return initChanges;
    }

    /**
     * Expects obj to be the DomainDB itself, with its deleted, added and changed vectors, and
     * skips entries that are not DomainProps. Deletions go by name and additions and changes by
     * the props object, and all of them are sent in one notification.
     */
    public void update(Observable observable, Object obj) {
	VxTableChanges changes = new VxTableChanges();
	DomainDB db = (DomainDB) obj;

	for (int i = 0; i < db.deleted.size(); i++) {
	    Object o = db.deleted.elementAt(i);
	    if (o instanceof DomainProps) {
		DomainProps prop = (DomainProps) o;
		changes.deleteRow(prop.name);
	    }
	}

	for (int i = 0; i < db.added.size(); i++) {
	    Object o = db.added.elementAt(i);
	    if (o instanceof DomainProps) {
		DomainProps prop = (DomainProps) o;
		changes.addRow(prop);
	    }
	}

	for (int i = 0; i < db.changed.size(); i++) {
	    Object o = db.changed.elementAt(i);
	    if (o instanceof DomainProps) {
		DomainProps prop = (DomainProps) o;
		changes.changeRow(prop);
	    }
	}
        notifyVxTableObservers(changes);
    }

    protected void startTracking() {
        DomainDB.getInstance().addObserver(this);
    }

    protected void stopTracking() {
        DomainDB.getInstance().deleteObserver(this);
    }    
}
