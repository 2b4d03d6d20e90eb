/*
 * Confirmation query that prepares one volume for restore from backup. Each constructor calls
 * queryLoop right away, so building the object starts the interaction. executeService insists on
 * exactly one VolumeProps, asks before unmounting a mounted file system, and calls the volume
 * service.
 */
package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.widgets.VxQueryGenerator;

public class PrepareVolRestoreQuery extends VxQueryGenerator {

    public PrepareVolRestoreQuery( VxClientSession session,
        VFrame parent, String title, String message,
        Vector objects )  {
        
	super( session, parent, title, message, objects );
	queryLoop();
    }

    public PrepareVolRestoreQuery( VxClientSession session, VFrame parent,
        Vector objects ) {

	super( session, parent,  "Prepare Volume For Restore",
	"Are you sure you want to prepare volume for restore from backup:",
	objects );
        // The superclass receives the plain English strings; title and message are replaced with
        // their localized text before queryLoop runs.
        title   = resource.getText("Prepare Volume For Restore");
        message = resource.getText("Are you sure you want to prepare volume for restore from backup:");
	queryLoop();
    }

    public void executeService( Vector volumes  ) {
	Volume volservice = session.services.volumeService;
	int num = volumes.size();

	// Zero or several volumes both get the same error dialog, and nothing is prepared.
	if (num != 1) {
	    String str = resource.getText("Select a single volume to be prepared for backup.");
	    VErrorDialog errorDialog = new VErrorDialog(
                getParentFrame(),
                VxDialogUtil.createDialogTitle( session.server.getHostName(),
                    resource.getText("Prepare Volume for Restore") ), str );
	    errorDialog.setVisible(true);
	    return;
	}

	VolumeProps volume = (VolumeProps) volumes.elementAt(0);

	// A null or empty mount point counts as unmounted and skips the confirmation.
	if ( volume.mountPoint != null && volume.mountPoint.length() != 0) {
	    String str = resource.getText("Preparing a volume with mounted file system for restore requires unmounting a volume. OK to unmount?");
	    VYesNoDialog ynDialog = new VYesNoDialog( 
			getParentFrame(), 
			VxDialogUtil.createDialogTitle( session.server.getHostName(),
				resource.getText("Prepare Volume for Restore") ), str,
			false );
	    ynDialog.setVisible(true);

	    // Either No or Cancel stops without calling the service.
	    if (ynDialog.isNo() || ynDialog.isCancel()) {
		return;
	    }
	}

	try {
	    // The service is addressed by the volume's prefix and name plus the session's user id, and
	    // failures are reported instead of thrown.
	    volservice.prepareForRestore( volume.getPrefix(),
		volume.getName(), session.getVxUserId() );
	} catch( Exception e1 )  {
	    showError(resource.getText( "Prepare Volume" ), e1);
	}
    }
}
