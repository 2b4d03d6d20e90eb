/*
 * Dialog that lets the user browse and pick volumes, then hands them to RecoverVolumeQuery for
 * confirmation and recovery. The browser shows disk groups, but its filter allows only volumes to
 * be selected, and volumes changing layout are neither shown nor selectable. OK passes its event
 * to the superclass only when applyAction succeeds, while Apply passes its event on regardless.
 * dispose releases the browser and the selection.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.DGAndVolumeHier;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;

//
// VxVM Recover Volume dialog
//
public class RecoverVolumeDialog extends VxDialog {

    VxExplorerBrowser browser;
    VxSelection       selection;

    public RecoverVolumeDialog( VFrame parentFrame ) {
        this( parentFrame, null );
    }

    public RecoverVolumeDialog( VFrame parentFrame,
        VxSelection selection  ) {

        super( parentFrame,  "Recover Volume", false, false );

	this.selection = new VxSelection();
	// Seeded from the caller's selection, which is null for the one-argument and no-argument
	// constructors.
	this.selection.setSelection( selection );
	
        setTitle( resource.getText( "Recover Volume" ) );
        VxContentPanel cp = new VxContentPanel( this );

        //
        // Create filter for hierarchy
        //
        DGAndVolumeHier hier = new DGAndVolumeHier() {
            public boolean includeNode( VxPropsGuiObject prop,
                VxPropsGuiObject parent ) {
                if( prop instanceof VolumeProps ) {
                    VolumeProps props = (VolumeProps) prop;
                    if( props.changingLayout() )
                        return false;
                }
                return true;
            }

            // Unlike includeNode, this makes non-volume nodes such as disk groups visible but not
            // selectable.
            public boolean selectNode( VxPropsGuiObject prop ) {
		if( prop instanceof VolumeProps ) {
		    if( ( (VolumeProps)prop ).changingLayout() ) {
		        return false;
		    }
		    return true;
		}
		else
		    return false;
            }
        };

        //
        // Create explorer browser
        //
        browser = new VxExplorerBrowser(
            this.selection,
            hier,
            VxSelectPolicy.VXSELECT_NONE_MULTI,
            this,
            cp,
            resource.getText( "Volume(s):" ),
            VDialog.vup.getIntPreference( "browseFieldLength" ),
            0,
            0,
            // browse dialog title
            resource.getText( "Browse Volumes" ),
            // browse dialog prompt
            resource.getText( "Select one or more volumes to recover:" ),
            false,
            "RecoverVols",
            VmBrand.getVmBrand() );
        browser.setObjectName( resource.getText( "volumes" ) );
        browser.setNamespace( 2 );
        cp.validate();

        VActionPanel ap = new VActionPanel( true, true, false, true, true );

        setVContentPanel( cp );
        setVActionPanel( ap );
        pack();
    }

    public RecoverVolumeDialog() {
        this( new VFrame() );
    }

    protected void applyAction( ActionEvent e ) {
        // The result is ignored, so the superclass sees the Apply event even after a failed
        // selection.
        applyAction();
        super.applyAction( e );
    }

    protected boolean applyAction () {
        if( browser.processSelection( resource.getText("volumes"), true )
            == false )
            return false;

        Vector volprops = selection.getSelectionProperties();
        // Only a null vector aborts; every selected volume goes to the query.
        if( volprops == null )
            return false;

        //
        // Ask for confirmation and recover the selected volumes.
        //
        new  RecoverVolumeQuery( session, (VFrame)getParent(), volprops );
	// The query confirms and recovers from its constructor, so true means a query was started, not
	// that recovery succeeded.
	return true;
    }

    protected void okAction( ActionEvent e ) {
        if( applyAction() )
            super.okAction( e );
    }

    protected void helpAction( ActionEvent e ) {
        setWaitCursor(true);
        VxHelp.showDocument( "volrecoverD.htm" );
        setWaitCursor(false);
    }


    public void dispose() {
        // The null check keeps a repeated dispose from cleaning up the browser twice.
        if( browser != null ) {
            browser.cleanup();
            browser = null;
        }
        selection = null;
        super.dispose();
    }

}
