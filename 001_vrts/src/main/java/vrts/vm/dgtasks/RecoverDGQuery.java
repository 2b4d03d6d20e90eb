/*
 * Confirms and performs recovery of a list of disk groups. Both constructors set the prompt text
 * and then call queryLoop(), so constructing the object starts the interaction. executeService
 * turns a Vector of DiskGroupProps into their full names and sends them all to the disk group
 * service in a single recover call.
 */
package vrts.vm.dgtasks;

import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroup;
import vrts.remote.vm.DiskGroupProps;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

public class RecoverDGQuery extends VxQueryGenerator {

    public RecoverDGQuery(VxClientSession session, VFrame parent,
                          String title, String message,
                          Vector objectProperties) {
        super(session, parent, title, message, objectProperties);
        queryLoop();
    }

    public RecoverDGQuery(VxClientSession session, VFrame parent,
                          Vector objectProperties) {
        super(session, parent, "Recover Disk Groups",
              "Are you sure you want to recover disk group",
              objectProperties);
        // The superclass receives fixed English text. title and message are then replaced with the
        // resource lookups before queryLoop() runs.
        title = resource.getText("Recover Disk Groups");
        message = resource.getText("Are you sure you want to recover disk group");
        queryLoop();
    }

    public void executeService(Vector diskgroups) {
        // Local Interface
        DiskGroup service = session.services.dgService;
        // Local Variables
        int jj, diskgroupsSize;
        diskgroupsSize = diskgroups.size();

        // An empty list makes no service call.
        if (diskgroupsSize == 0)
            return;

        Vector<String> mySVec = new Vector<String>(diskgroupsSize);
        for (jj = 0; jj < diskgroupsSize; jj++) {
            DiskGroupProps dgProps
                = (DiskGroupProps) diskgroups.elementAt(jj);
            mySVec.addElement(dgProps.getFullName());
        }
        // A service failure is shown in an error dialog and is not rethrown.
        try {
            service.recover(mySVec, session.getVxUserId());
        } catch (Exception e) {
            showError(resource.getText("Recover Disk Group"), e);
        }
    }
}
