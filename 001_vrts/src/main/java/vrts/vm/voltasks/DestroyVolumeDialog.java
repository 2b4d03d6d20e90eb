/*
 * Dialog for removing volumes: the content panel lets the user pick volumes, and OK or Apply hand
 * them to the panel, which starts the confirmation and removal flow; Help opens the removal help
 * page.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class DestroyVolumeDialog extends VxDialog {
    DVContentPanel cp;

    public DestroyVolumeDialog( VFrame f ) {
        super( f,"Remove Volume",false,false );
        setTitle( resource.getText( "Remove Volume" ) );
        cp = new DVContentPanel( this,null );
        setVActionPanel( new VActionPanel( true,true,false,true,true ) );
        setVContentPanel( cp );
        pack();
    }

    public DestroyVolumeDialog( VFrame f, VxSelection selection ) {
        super( f,"Remove Volume",false,false );
        setTitle( resource.getText( "Remove Volume" ) );
        cp = new DVContentPanel( this,selection );
        setVActionPanel( new VActionPanel( true,true,false,true,true ) );
        setVContentPanel( cp );
        pack();
    }

    public DestroyVolumeDialog() {
        this( new VFrame() );
    }

    protected void helpAction( ActionEvent evt ) {
        setWaitCursor( true );
        VxHelp.showDocument( "volremoveD.htm" );
        setWaitCursor( false );
    }

    /**
     * The dialog closes only when the panel accepted a usable selection; otherwise it stays open.
     */
    protected void okAction( ActionEvent evt ) {
        setWaitCursor( true );
        if( cp.ok() )
            super.okAction( evt );
        setWaitCursor( false );
    }

    /**
     * Apply runs the same removal as OK but never closes the dialog.
     */
    protected void applyAction( ActionEvent evt ) {
        setWaitCursor( true );
        cp.apply();
        super.applyAction( evt );
        setWaitCursor( false );
    }

    /**
     * Releases the panel's browser before the dialog itself goes away.
     */
    public void dispose() {
        cp.cleanup();
        super.dispose();
    }
}
