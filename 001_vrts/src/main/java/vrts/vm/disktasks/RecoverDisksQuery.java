package vrts.vm.disktasks;

import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Disk;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

/**
* This is a query-type dialog put up for the actual recovery
* of a user-selected list of disks.
*/
public class RecoverDisksQuery extends VxQueryGenerator {
    
    //======================================================================
    // Public Instance Methods
    //======================================================================

    public RecoverDisksQuery(VxClientSession session,
			     VFrame parent,
			     String title,
			     String message,
			     Vector selections) {
	super(session, parent, title, message, selections);
	queryLoop();
    } 

    public RecoverDisksQuery(VxClientSession session,
			     VFrame parent,
			     Vector selections) {
	// queryLoop() runs with the literal title and message. The resource-text versions are assigned
	// only after it returns.
	super(session, parent, "Recover Disks",
	      "Are you sure you want to recover disk", selections);
	queryLoop();
	title = resource.getText("Recover Disks");
	message = resource.getText("Are you sure you want to recover disk");
    }

    /**
    * Overrides the default method to recover the selected disks
    * through the disk service.
    */
    public void executeService(Vector selections) {

	Disk diskService = session.services.diskService;

	// generate and check size
	int sz = selections.size();
	if (sz == 0)
	    return;

	Vector diskIds = new Vector(sz);
	for (int i = 0; i < sz; i++) {
	    DiskProps dr = (DiskProps)selections.elementAt(i);
	    diskIds.addElement((VxvmId)dr.getObject());
	}

	try {
	    diskService.recover(diskIds, session.getVxUserId());
	} catch (Exception e) {
	    showError(resource.getText("Recover Disks"), e);
	}

    }
    
}
