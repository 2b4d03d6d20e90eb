/*
 * Confirms and performs an upgrade of disk groups to the current version. The shorter constructor
 * builds a warning that names the product. Both constructors call queryLoop() last, so the query
 * starts on construction. executeService collects each group's short name and sends the whole list
 * in a single upgrade call.
 */
package vrts.vm.dgtasks;

import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroup;
import vrts.remote.vm.DiskGroupProps;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.widgets.VxQueryGenerator;

public class UpgradeDGQuery extends VxQueryGenerator {

    public UpgradeDGQuery(VxClientSession session, VFrame parent,
                          String title, String message,
                          Vector objectProperties) {
        super(session, parent, title, message, objectProperties);
        queryLoop();
    }

    public UpgradeDGQuery(VxClientSession session, VFrame parent,
                          Vector objectProperties) {
        // Null is passed as the message because the real text is built below and assigned before
        // queryLoop().
        super(session, parent, "Upgrade a Disk group to Current Version", null,
              objectProperties);
        title = resource.getText("Upgrade a Disk group to Current Version");

        String args[] = new String[1];
        // The {0} in the warning is replaced by the localized base product name from VmBrand.
        args[0] = VmBrand.getVmBrand().getLocalizedBrand("base_product_name");
        message = MessageFormat.format(resource.getText(
                                               "Upgrading a disk group to the current version will\n"
                                               + "prevent this disk group from being imported on\n"
                                               + "systems running older versions of {0}. \n"
                                               + "Are you sure you want to upgrade disk group."),
                                       args);
        queryLoop();
    }

    public void executeService(Vector diskgroups) {
        Vector mySVec = new Vector();
        for (int i = 0; i < diskgroups.size(); i++) {
            DiskGroupProps dgProps = (DiskGroupProps) diskgroups.elementAt(i);
            // Uses getName(), whereas the recover query sends getFullName().
            mySVec.addElement(dgProps.getName());
        }
        DiskGroup service = session.services.dgService;
        // Service errors are shown in a dialog and not rethrown, so the caller sees no failure.
        try {
            service.upgrade(mySVec, session.getVxUserId());
        } catch (Exception e) {
            showError(resource.getText("Upgrade Disk Group"), e);
        }
    }
}
