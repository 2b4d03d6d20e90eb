package vrts.vm.voltasks;

import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * Content panel for removing volumes. The browser edits a selection owned by this panel, filled
 * from inSelection.
 */
class DVContentPanel extends VxContentPanel {

    VxExplorerBrowser browser;
    DestroyVolumeDialog dialog;
    VxSelection selection;

    public DVContentPanel( DestroyVolumeDialog d, VxSelection inSelection ) {
        super( d );
        this.dialog = d;
        selection = new VxSelection();
        selection.setSelection( inSelection );

        // create hierarchy for displaying volumes
        browser = new VxExplorerBrowser( selection,
                new DGVolumeHier(),
                VxSelectPolicy
                .VXSELECT_NONE_MULTI,
                d, this,
                resource.getText( "Volume(s):" ),
                VMGuiUtil
                .getBrowseFieldLength(),
                0, 0,
                resource.getText( "Browse Volumes" ),
                resource.getText( "Select one or more volumes to remove:" ),
                false,
                "DestroyVol",
                VmBrand.getVmBrand() );

        browser.setObjectName( resource.getText( "Volumes" ) );
        browser.setNamespace( 2 );

        validate();

    }

    /**
     * Check the selection and start the volume removal
     * 
     * @return true if ok
     * @return false if nothing usable was selected
     */
    public boolean ok() {

        // first, do browser logic
        if( !browser.processSelection( resource.getText( "Volumes" ),
                true/* multiple */))
            return false;

        // create a dialog which checks for volume being open, and
        // then executes the volume removal command
        Vector properties = selection.getSelectionProperties();
        // A null property list means nothing usable was selected, so the dialog stays open.
        if( properties == null ) {
            return false;
        }
        // The DestroyVolumeQuery constructor runs its own query loop, so creating it is all that
        // is needed.
        new DestroyVolumeQuery( session,
                VGuiUtil.getVFrameParent( this ), properties );
        return true;
    }

    /**
     * Apply button: do everything except close dialog
     * No dialogs are reset
     */
    public void apply() {
        // The result is ignored because Apply always leaves the dialog open.
        ok();
    }

    /**
     * Nulling browser makes a second cleanup() call do nothing.
     */
    public void cleanup() {
        selection = null;
        if( browser != null ) {
            browser.cleanup();
            browser = null;
        }
    }

}
