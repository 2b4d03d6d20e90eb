/*
 * Dialog wrapper that hands the first selected object, when it is a volume, to a MakeNfsLogCP
 * panel and routes OK, Apply, Help and dispose to it. OK passes its event to the superclass only
 * when the panel's ok succeeds, while Apply passes it on whatever the panel returns.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class MakeNfsLogDialog extends VxDialog {

    MakeNfsLogCP cp;

    //
    // Constructors
    //
    public MakeNfsLogDialog( VFrame parent ) {
	this( parent, null );
    }

    public MakeNfsLogDialog( VFrame parent, VxSelection selection ) {
	super( parent, "Accelerator Make Log", false, false );
	setTitle( resource.getText( "Accelerator Make Log" ) );

	VxPropsGuiObject propObj = null;
	VolumeProps volProps = null;
	if( selection != null ) {
	    // Only the first selected object is considered; anything other than a volume leaves
	    // volProps null, so the panel opens with nothing preselected.
	    propObj = selection.getPropertyAt(0);
	}

        if (propObj != null && propObj instanceof VolumeProps)
            volProps = (VolumeProps) propObj;

	//
	// Create Content panel
	//
	cp = new MakeNfsLogCP( this, volProps );

	//
	// Init action panel.
	//
	VActionPanel ap = new VActionPanel( true, true, false, true, true );

	//
	// Init Content
	//
	setVActionPanel( ap );
	setVContentPanel( cp );

	//
	// Pack
	//
	pack();
    }

    public MakeNfsLogDialog() {
        this( new VFrame() );
    }

    protected void okAction( ActionEvent e ) {
        setWaitCursor(true);
        // When ok fails the event is not passed on, and the wait cursor is still reset.
        if( cp.ok() ) {
            super.okAction( e );
        }
        setWaitCursor(false);
    }

    protected void applyAction( ActionEvent e ) {
        setWaitCursor(true);
        cp.apply();
        super.applyAction( e );
        setWaitCursor(false);
    }

    protected void helpAction( ActionEvent e ) {
        setWaitCursor(true);
        VxHelp.showDocument( "fslogmakeD.htm" );
        setWaitCursor(false);
    }

    //
    // Finalize
    //
    public void dispose() {
        // Releases the panel's browser before the dialog itself is disposed.
        cp.cleanup();
        super.dispose();
    }
}
