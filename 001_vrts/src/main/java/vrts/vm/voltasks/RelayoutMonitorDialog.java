/*
 * Status window for a volume's relayout that shows itself from its constructor, wrapping a
 * RelayoutStatusPanel and an action panel with a Close button. If the panel comes up invisible,
 * the dialog disposes itself instead of showing. cancelAction and dispose both clean up the panel.
 */
package vrts.vm.voltasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

public class RelayoutMonitorDialog extends VxDialog {
    
    //
    // Content Panel
    //
    RelayoutStatusPanel contentPanel;

    //
    // Construtor to accept  parent frame object and source volume
    //

    public RelayoutMonitorDialog( VFrame parent, VxPropsGuiObject vol ) {
        super( parent, "Relayout Status Monitor", false, true );

        setTitle( resource.getText( "Relayout Status Monitor" ) );

	/**
	* Create action panel
	*/
        VActionPanel ap = new VActionPanel( false, false, false, true,  true );
        ap.setCancelLabel( resource.getText( "Close" ) );

        setVActionPanel( ap );
	// vol must be a VolumeProps, or the cast throws ClassCastException.
	contentPanel = new RelayoutStatusPanel( (VolumeProps)vol );
	// The panel's visibility decides whether the dialog is shown at all; when it is false, the
	// dialog is disposed before it ever appears.
	if( contentPanel.isVisible() )  {
	    /**
	    * Pack initialize and display
	    */
	    setVContentPanel( contentPanel  );
	    pack();
            init();
    	    center();
            setVisible( true );
	} else {
            dispose( );
	}
    }

    protected void cancelAction( ActionEvent e ) {
        contentPanel.cleanup();
        super.cancelAction( e );
    }
    
    protected void helpAction( ActionEvent e ) {
        setWaitCursor(true);
        VxHelp.showDocument( "relayoutmonW.htm" );
        setWaitCursor(false);
    }
    
    public void dispose() {
        contentPanel.cleanup();
        super.dispose();
    }
}
