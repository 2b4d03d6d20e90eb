/*
 * Runs the volume removal confirmation and command: constructing the object starts the superclass
 * query loop at once, so callers just create it with the chosen volume properties. Before
 * removing, openCheck asks the server whether each volume is open and, if any are, asks the user
 * to confirm; executeService then sends all selected volumes to the server in one destroy call and
 * shows any failure as an error.
 */
package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.widgets.VxQueryGenerator;

public class DestroyVolumeQuery extends VxQueryGenerator {
    public DestroyVolumeQuery( VxClientSession ses, VFrame fr, String title,
            String mess, Vector degs )// Vector of VolumeProps
    {
        super( ses,fr,title,mess,degs );

        queryLoop();
    }

    /**
     * The English title and message passed to super are replaced with localized text, and this is
     * done before queryLoop so the loop sees the localized values.
     */
    public DestroyVolumeQuery( VxClientSession ses, VFrame fr,
            Vector degs )// Vector of VolumeProps
    {
        super( ses,fr,"Remove Volume","Removing a volume will destroy all data\nassociated with the volume.  Are you sure you\nwant to delete volume",degs );
        title = resource.getText( "Remove Volume" );
        message = resource.getText( "Removing a volume will destroy all data\nassociated with the volume.  Are you sure you\nwant to delete volume" );

        queryLoop();
    }

    /**
     * Ensure none of the volumes are currently open
     *
     * @param upd Vector of VolumeProps to check
     * @return true if either OK to delete volume or user doesn't care if opened
     * @return false if not ok to delete volume and user doesn't want to delete
     * volume
     */
    private boolean openCheck( Vector upd ) {
        int size = upd.size();
        Vector openVol = new Vector();

        Volume volRef = session.services.volumeService;

        VolumeProps vp;
        for( int i = 0; i < size; i++ ) {
            vp = ( VolumeProps )upd.elementAt( i );
            int choosen = 1;
            boolean openR;
            // A failed remote check counts the volume as open, so the user is still asked rather
            // than the removal going ahead without a warning.
            try {
                openR = volRef.isOpen( vp.id ); // remote call
            } catch( Exception e ) {
                openR = true;
            }
            if( openR )
                openVol.addElement( vp.getName() );
        }

        // For example, if volumes a, b and c are selected and only b is open, the question lists
        // just b, and any answer other than Yes cancels removal of all three.
        if( openVol.size() > 0 ) {
            String statusMessage = resource.getText( "The following volumes are still mounted or open:\n\t" );
            for( int i = 0; i < openVol.size(); i++ )
                statusMessage += openVol.elementAt( i ) + " ";
            statusMessage += resource.getText( "\n\nDo you want to continue?" );

            // create question
            VQuestionDialog openStatusWarn = new VQuestionDialog( f,VxDialogUtil
                    .createDialogTitle( session.server.getHostName(),
                    resource.getText( "Open Volumes" ) ),
                    statusMessage );
            openStatusWarn.showHelp( false );

            openStatusWarn.setVisible( true );
            if( !openStatusWarn.isYes() )
                return false;
        }
        return true;
    }

    public void executeService( Vector upd ) {
        if( !openCheck( upd ) ) {
            return;
        }
        // Each property object is swapped for the remote object it wraps so the server can remove
        // every selected volume in a single destroy call.
        Vector rem = new Vector();
        for( int i = 0; i < upd.size(); i++ ) {
            VolumeProps vp = ( VolumeProps )upd.elementAt( i );
            rem.addElement( vp.getObject() );
        }

        Volume volRef = session.services.volumeService;
        try {
            volRef.destroy( rem,session.getVxUserId() );
        }// remote call
        catch( Exception e ) {
            showError( resource.getText( "Remove Volume" ),e );
        }
    }

}
