/*
 * Dialog that lets the user pick volumes in a browser and hands them to PrepareVolRestoreQuery,
 * which asks for confirmation and prepares the volume for restore from backup. The browser allows
 * several volumes, but the query rejects any selection that is not exactly one volume. OK and
 * Apply both run applyAction, and only OK checks its result before passing the event to the
 * superclass. dispose releases the browser and the selection.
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
// The volume prep for restore dialog panel
//
public class PrepareVolRestoreDialog extends VxDialog {

    /**
     * Browser bound to selection; both are released in dispose.
     */
    VxExplorerBrowser browser;
    VxSelection       selection;

    public PrepareVolRestoreDialog( VFrame parent ) {
        this( parent, null );
    }

    public PrepareVolRestoreDialog( VFrame parent, VxSelection selection ) {
        super( parent, "Prepare Volume For Restore", false, false );

        setTitle( resource.getText( "Prepare Volume For Restore" ) );

        //
        // Create Content
        //
        VxContentPanel cp = new VxContentPanel( this );

        //
        // Set selection for explorer
        //
        this.selection = new VxSelection();
        // A fresh selection is seeded from the caller's selection, which is null when one of the
        // shorter constructors is used.
        this.selection.setSelection( selection );

        //
        // Create filter for hierarchy
        //
        DGAndVolumeHier hier = new DGAndVolumeHier() {
            // Shows every disk group and other node, hiding only volumes that are changing layout;
            // selectNode is inherited unchanged.
            public boolean includeNode( VxPropsGuiObject prop,
                                        VxPropsGuiObject parent ) {
                if( prop instanceof VolumeProps ) {
                    VolumeProps props = (VolumeProps) prop;
                    if( props.changingLayout() )
                        return false;
                }
                return true;
            }
        };

        //
        // Create explorer browser
        //
        browser = new VxExplorerBrowser( this.selection,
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
                                         resource.getText( "Select one or more volumes to prepare for restoration:" ),
                                         false,
                                         "PrepVolRest",
                                         VmBrand.getVmBrand() );
        browser.setObjectName( resource.getText( "volumes" ) );
        browser.setNamespace( 2 );
        cp.validate();

        //
        // Create action panel
        //
        VActionPanel ap = new VActionPanel( true, true, false, true, true );

        //
        // Setup and initialize content
        //
        setVContentPanel( cp );
        setVActionPanel( ap );

        //
        // Pack
        //
        pack();
    }

    //
    // Constructor
    //
    public PrepareVolRestoreDialog() {
        this( new VFrame() );
    }

    protected void applyAction( ActionEvent e ) {
        // The boolean result is ignored here, so Apply passes the event to the superclass even
        // when nothing was processed.
        applyAction();
        super.applyAction( e );
    }

    protected boolean applyAction() {
        //
        // Get selected items
        //
        if( browser.processSelection( resource.getText("volumes"), true )
            == false )
            return false;

        //
        // Get table containing properties of  selected  volumes
        //
        Vector volumes = selection.getSelectionProperties();
        // A null vector aborts; an empty one still goes to the query, which then shows its
        // single-volume error.
        if( volumes == null )
            return false;

        //
        // do the prep for vol restore
        //
        new PrepareVolRestoreQuery( session, (VFrame) getParent(), volumes );
        // Creating the query already ran its confirmation from its constructor, so true is
        // returned whatever the user answered or however the service call ended.
        return true;
    }

    protected void helpAction( ActionEvent e ) {
        setWaitCursor(true);
        VxHelp.showDocument( "volprerestoreD.htm" );
        setWaitCursor(false);
    }

    protected void okAction( ActionEvent e ) {
        //
        // process the selections
        //
        if( !applyAction() )
            return;

        // Reached only when applyAction returned true.
        super.okAction( e );
    }

    //
    // Finalize
    //
    public void dispose( ) {
	// The null check keeps a repeated dispose from cleaning up the browser twice.
	if( browser != null  ) {
          browser.cleanup();
          browser = null;
        }
        selection = null;
        super.dispose();
    }

}
