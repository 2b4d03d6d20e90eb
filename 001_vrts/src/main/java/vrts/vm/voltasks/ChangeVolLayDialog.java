/*
 * Hosts the volume relayout panel in a dialog and routes its buttons to it: OK and Apply both
 * start the relayout through the panel, Reset restores the panel's defaults, Help opens the
 * relayout help page, and disposing the dialog cleans the panel up first.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public final class ChangeVolLayDialog extends VxDialog {
    ChangeVolLayCP cp;

    public ChangeVolLayDialog( VFrame f ) {
        this( f,null );
    }

    public ChangeVolLayDialog( VFrame f, VxSelection selection ) {
        super( f,"Change Volume Layout",false,true );
        setTitle( resource.getText( "Change Volume Layout" ) );
        cp = new ChangeVolLayCP( f,this,selection );
        setVActionPanel( new VActionPanel( true,true,true,true,true ) );
        setVContentPanel( cp );
        pack();
    }

    public ChangeVolLayDialog() {
        this( new VFrame() );
    }

    /**
     * Closes the dialog only when the relayout starts successfully; otherwise the dialog stays
     * open so the user can change the input and try again.
     */
    protected void okAction( ActionEvent evt ) {
        setWaitCursor( true );
        if( cp.startRelayout() ) {
            setWaitCursor( false );
            super.okAction( evt );
        }
        setWaitCursor( false );
    }

    /**
     * Starts the relayout but leaves the dialog open whatever the outcome.
     */
    protected void applyAction( ActionEvent evt ) {
        setWaitCursor( true );
        cp.startRelayout();
        super.applyAction( evt );
        setWaitCursor( false );
    }

    protected void resetAction( ActionEvent evt ) {
        cp.resetToDefault();
        super.resetAction( evt );
    }

    protected void helpAction( ActionEvent evt ) {
        setWaitCursor( true );
        VxHelp.showDocument( "volrelayoutD.htm" );
        setWaitCursor( false );
    }

    /**
     * The panel is cleaned up before the dialog's own disposal.
     */
    public void dispose() {
        if( Bug.DEBUGFINALIZE ) {
            Bug.finalize( "Dispose: " + this.getClass().getName() + "[" + this.getName() + "]" );
        }
        cp.cleanup();
        super.dispose();
    }
}
