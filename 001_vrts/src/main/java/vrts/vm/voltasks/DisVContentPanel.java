/*
 * Content panel for stopping volumes: a browser built on EVVxHierarchy, whose notice tells the
 * user only enabled volumes are shown, lets the user pick one or more volumes, and apply sends a
 * disable request to the server for each selected volume. The selection object is created by this
 * panel and shared with the browser, which writes the user's picks into it for apply to read.
 */
package vrts.vm.voltasks;

import java.awt.Insets;
import java.util.Vector;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class DisVContentPanel extends VxContentPanel {

    VxExplorerBrowser browser;
    DisableVolumeDialog dialog;
    VxSelection selection;
    VFrame parentFrame;

    public DisVContentPanel( DisableVolumeDialog d, VxSelection inSel ) {
        super( d );
        this.dialog = d;
        parentFrame = VGuiUtil.getVFrameParent( d );
        selection = new VxSelection();
        selection.setSelection( inSel );

        // create hierarchy for displaying enabled volumes
        browser = new VxExplorerBrowser( selection,
                new EVVxHierarchy(),
                VxSelectPolicy
                .VXSELECT_NONE_MULTI,
                d, this,
                resource.getText( "Volume(s):" ),
                VMGuiUtil
                .getBrowseFieldLength(),
                0, 0,
                resource.getText( "Browse Volumes" ),
                resource.getText( "Select one or more volumes to stop:" ),
                true,
                "DisableVol",
                VmBrand.getVmBrand() );

        browser.setInfoMessage( resource.getText( "Volumes shown are restricted to enabled volumes." ) );
        browser.setObjectName( resource.getText( "Volumes" ) );
        browser.setNamespace( 2 );

        validate();
    }

    /**
     * Apply button: do everything except close dialog No dialogs are reset
     */
    public boolean apply() {
        // When processSelection returns false nothing is sent to the server and apply returns
        // false.
        if( browser.processSelection( true ) ) {
            Volume volRef;
            // call disable on each selected volume
            Vector properties = selection.getSelectionProperties();
            int size = properties.size();
            for( int i = 0; i < size; i++ ) {
                VxPropsGuiObject p = ( VxPropsGuiObject )properties
                        .elementAt( i );
                // Entries that are not volume properties are skipped without error.
                if( p instanceof VolumeProps ) {
                    VolumeProps vp = ( VolumeProps )p;
                    try {
                        volRef = session.services.volumeService;
                        volRef.disable( vp.id,session.getVxUserId() );
                    } catch( Exception e ) {
                        // The wait cursor is cleared before the error dialog appears.
                        setWaitCursor( false );
                        showError( resource.getText( "Stop Volume" ),e );
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public Insets getInsets() {
        return VGuiGlobals.dialogInsets;
    }

    /**
     * Only the browser is released; the selection remains referenced.
     */
    public void cleanup() {
        if( browser != null ) {
            browser.cleanup();
            browser = null;
        }
    }
}
