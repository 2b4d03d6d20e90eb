package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

/**
 * Confirmation prompt for recovering volumes. Both constructors run queryLoop at once.
 */
public class RecoverVolumeQuery extends VxQueryGenerator {

    public RecoverVolumeQuery( VxClientSession session,
        VFrame parent,
        String  title,
        String    message,
        Vector    objects )  {

        super( session, parent, title, message, objects );
        queryLoop();
    }

    public RecoverVolumeQuery( VxClientSession session, VFrame parent,
        Vector objects ) {

        super( session, parent,
        // title
        "Recover Volume",
        // message
        "Are you sure you want to recover volume",
        objects );
        // The super call gets the plain keys, so these localized texts are set afterwards. They
        // must be assigned before queryLoop runs.
        title   = resource.getText("Recover Volume");
        message = resource.getText("Are you sure you want to recover volume");
        queryLoop();
    }

    public void executeService( Vector volumes  ) {

        //
        // get the volume remote object
        //
        Volume volservice = session.services.volumeService;

        //
        // how many volumes are we recovering
        //
	int num = volumes.size();

	//
	// if 0, we have nothing to do, so return
	//
        if (num == 0)
            return;

	//
	// Create a vector of vxvmids to hold the ids of the volumes we wish
	// to recover.
        //
        Vector vxvmids = new Vector(num);
        for (int i=0; i <num; i++) {
            // Every element must be a VolumeProps whose object is a VxvmId. Any other type throws
            // a ClassCastException here, outside the try below.
            vxvmids.addElement((VxvmId) ((VolumeProps) volumes.elementAt(i)).getObject());
        }

	//
	// Call the service's recover method with the ids of the volumes we
	// want to recover.
	//
        try {
            // All volumes go to the service in a single call, so one failure reports one error for
            // the whole batch.
            volservice.recover(vxvmids, session.getVxUserId());
        } catch( Exception e )  {
	    showError(resource.getText("Recover Volume"), e);
	}
    }

}
