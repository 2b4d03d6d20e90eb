/*
 * Single shared dialog showing a text dump of the client table observer cache in a fixed-width
 * text area. getVxTableCacheDialog builds it on the first call, and later calls return that same
 * dialog and ignore their frame argument. The text area starts empty; updateTableCache, which the
 * reset action runs under a wait cursor, fills it with a fresh dump.
 */
package vrts.vxfw.widgets;

import java.awt.GridBagConstraints;
import java.awt.TextArea;
import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClientTableObservers;

public class VxTableCacheDialog extends VDialog {


    private static VxTableCacheDialog tcd = null;
    VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();
    TextArea text;
	

    public static VxTableCacheDialog getVxTableCacheDialog(VFrame f) {
	
	if( tcd == null )
	{
	    tcd = new VxTableCacheDialog(f);
	}
	
	return tcd;
	
    }
    
    public void updateTableCache() {
	
	text.setText( ctc.dumpTableCache() );

    }
    
    private VxTableCacheDialog(VFrame f) {
	super( f, "Table Cache Dump", false, false );

	buildVxTableCacheDialog(f);

    }
    
    private void buildVxTableCacheDialog(VFrame f) {

	VContentPanel vcp = new VContentPanel();
	ctc.dumpTableCache();
	
	text = new TextArea();
	// A fixed-width font keeps the columns of the dump aligned.
	text.setFont( VDialog.vup.getFontPreference( "fixedFont" ) );

	vcp.placeComponent( text, 0, 0, -1, 1.0, 1.0, GridBagConstraints.BOTH );

	setVActionPanel(new VActionPanel(false, false, true, true, false));
	
	setVContentPanel( vcp );

    }

    protected void resetAction(ActionEvent ae) {
	
	setWaitCursor(true);
	updateTableCache();
        setWaitCursor(false);

    }
    
}
