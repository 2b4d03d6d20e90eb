/*
 * Feeds a grid with the volumes of one domain, named by the parameter given to tableInitialize.
 * The initial rows are that domain's own volumes list, fetched from DomainDB when tracking starts.
 * Later DomainDB notifications are filtered to DomainVolProps of that domain and sent as one
 * change batch. tableInitialize must run before startTracking, and startTracking before
 * getInitialConditions.
 */
package vrts.remote.advfs;

import java.util.List;

import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;

import vrts.vxfw.services.tables.VxGenericTable;
import vrts.vxfw.services.tables.VxTableChanges;

public class DomainVolTable extends VxGenericTable implements Observer {
    
	static final long serialVersionUID = -3150490636775206815L;

	private List props;
    private String domainName;

	public DomainVolTable() throws RemoteException{
		super();
	}
    
    public void tableInitialize(Object parameter) throws Exception {
        super.tableInitialize(parameter);
	domainName = (String) parameter;
    }

    /**
     * Keeps a reference to the domain's list rather than a copy, so the initial rows show the list
     * as it stands when getInitialConditions reads it.
     */
    private void init() {
	// only the volumes of this table's domain are needed
	props = DomainDB.getDomain(domainName).volumes;
    }

    public synchronized  VxTableChanges getInitialConditions() {
        VxTableChanges initChanges = new VxTableChanges();
	for (int i = 0; i < props.size(); i++) {
	    initChanges.addRow((DomainVolProps) props.get(i));
	}
	return initChanges;
    }

    public synchronized void update(Observable observable, Object obj) {
	VxTableChanges changes = new VxTableChanges();
	DomainDB db = (DomainDB) obj;

	for (int i = 0; i < db.deleted.size(); i++) {
	    Object o = db.deleted.elementAt(i);
	    // The type test comes first, so the cast is reached only for volumes; volumes of other
	    // domains are dropped.
	    if (o instanceof DomainVolProps && domainName.equals(((DomainVolProps) o).domainName)) {
		DomainVolProps prop = (DomainVolProps) o;
		changes.deleteRow(prop.name);
	    }
	}

	for (int i = 0; i < db.added.size(); i++) {
	    Object o = db.added.elementAt(i);
	    if (o instanceof DomainVolProps && domainName.equals(((DomainVolProps) o).domainName)) {
		DomainVolProps prop = (DomainVolProps) o;
		changes.addRow(prop);
	    }
	}

	for (int i = 0; i < db.changed.size(); i++) {
	    Object o = db.changed.elementAt(i);
	    if (o instanceof DomainVolProps && domainName.equals(((DomainVolProps) o).domainName)) {
		DomainVolProps prop = (DomainVolProps) o;
		changes.changeRow(prop);
	    }
	}
        notifyVxTableObservers(changes);
    }

    protected synchronized void startTracking() {
	init();    
        DomainDB.getInstance().addObserver(this);
    }

    protected void stopTracking() {
        DomainDB.getInstance().deleteObserver(this);
    }    
}
