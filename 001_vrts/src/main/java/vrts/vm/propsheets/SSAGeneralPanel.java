/*
 * Read-only General tab for the storage array: a fixed-font text area that shows the display text
 * the controller returns for the session's user, refreshed by newValues.
 */
package vrts.vm.propsheets;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.TextArea;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VPanel;
import vrts.remote.disk.SSA;
import vrts.remote.disk.SSAProps;
import vrts.vxfw.widgets.VxContentPanel;

final class SSAGeneralPanel extends VxContentPanel
{
    SSAProps props;
    TextArea ta;
    boolean init;
    
    SSAGeneralPanel(SSAProps ssaProps, SSADialog dialog)
    {
	super(dialog);
	init = true;
	props = ssaProps;
	ta = new TextArea();
	ta.setEditable(false);
	ta.setFont(VPanel.vup.getFontPreference("fixedFont"));
	setLayout(new BorderLayout());
	add("Center", ta);
    }
    
    public Insets getInsets()
    {
	return VGuiGlobals.propsPanelInsets;
    }
    
    public void newValues() {
	String display = null;
	try {
	    display = ((SSA)props.controller).getDisplay(session.getVxUserId());
	} catch(Exception e) {
	    showError("SparcStorage Array Property Sheet",e);
	    return;
	}
	// On success the whole previous text is replaced; on failure the error is shown and the
	// previous text stays.
	String oldText = ta.getText();
	ta.replaceRange(display, 0, oldText.length());
	setSize(getSize());
	repaint();
    }
    
}
