/*
 * Builds the Options menu with four items: Preferences, Save Preferences, Load Preferences and
 * Clear Alert Status. The menu itself listens to every item, and a single actionPerformed
 * dispatches on the event source. Each action runs between turning the frame's wait cursor on and
 * off, and the save and load items call the static routines of VMPreferenceDialog with its default
 * file name.
 */
package vrts.vm.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.menus.VMenuItem;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VFrameTable;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.MainForm;
import vrts.vm.MainFrame;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxSessionMenu;

public
class ViewMenu extends VxSessionMenu implements ActionListener, VCleanup {

    private VxSelection selection;
    private VMPreferenceDialog prefD;
    private VErrorDialog eDlg;
    boolean showLaunch = true;
    VmStatusArea sArea = VmStatusArea.getVmStatusArea();
    boolean debug = true;
    VMenuItem clearAlert;
    VMenuItem preference;
    VMenuItem savePref;
    VMenuItem loadPref;
    MainFrame frame;
    MainForm vmForm;

    public ViewMenu (MainFrame f, MainForm vmF, VxSelection selection) {

	super(f.getSession(), "Options");


	setLabel (resource.getText("Options"));
	frame = f;
	vmForm = vmF;

	preference = new VMenuItem(resource.getText("Preferences..."));
	preference.addActionListener(this);
	add(preference);
	addSeparator();

	savePref =  new VMenuItem(resource.getText("Save Preferences"));
	savePref.addActionListener(this);
	add(savePref);

	loadPref =  new VMenuItem(resource.getText("Load Preferences"));
	loadPref.addActionListener(this);
	add(loadPref);

	addSeparator();
	clearAlert = new VMenuItem( resource.getText("Clear Alert Status"));
	clearAlert.addActionListener(this);
	add(clearAlert);

    }

    public void setMainForm (MainForm f) {
	vmForm = f;
    }

    public void actionPerformed(ActionEvent evt) {
	if (frame != null) frame.setWaitCursor (true);
	Object target = evt.getSource();
	if (target == clearAlert) {
	    if (sArea != null) 
		sArea.setAlertStatus(false);
	}
	else if (target == preference) {
	    // The frame owns the dialog; this field only holds it while it is shown and is cleared
	    // afterwards.
	    prefD = frame.getVMPreferenceDialog();
	    if (prefD != null) {
		prefD.setVisible(true);
		prefD = null;
	    }
	    else 
		Bug.test ("preference dialog is null");
	}
	else if (target == savePref) {
	    // A false result opens an error dialog on the frame, or on a new VFrame when there is no
	    // frame.
	    boolean result = VMPreferenceDialog.savePreferences(VMPreferenceDialog.prefFileName);
	    if (result == false) {
		VFrame vFrame;
		if (frame != null) vFrame = (VFrame) frame;
		else vFrame = new VFrame();

		String title = resource.getText("Saving User Preferences");
		String statement = resource.getText("Can't save user preferences.");
		eDlg = new VErrorDialog(vFrame, title, statement);
		eDlg.show();
	    }
	}
	else if (target == loadPref) {
	    // reportError is true, so a failure that throws is reported by loadPreferences itself as
	    // well as by the error dialog below.
	    boolean result = VMPreferenceDialog.loadPreferences(VMPreferenceDialog.prefFileName, true);
	    if (result == true) {
		// After a successful load, the frame table and the color and font changers are each asked
		// to update or notify, and only those that exist.
		VFrameTable fT = frame.getFrameTable();
		if (fT != null)
		    fT.updateForPreferences();
		VColorChanger x = VColorChanger.getColorChanger();
		if (x != null) {
		    x.notifyColor();
		    x = null;
		}
		VFontChanger y = VFontChanger.getFontChanger();
		if (y != null) {
		    y.notifyFont();
		    y = null;
		}
	    }
	    else {
		VFrame vFrame;
		if (frame != null) vFrame = (VFrame) frame;
		else vFrame = new VFrame();

		String title = resource.getText("Loading User Preferences");
		String statement = resource.getText("Can't load user preferences.");
		eDlg = new VErrorDialog(vFrame, title, statement);
		eDlg.show();
	    }
	}

	if (frame != null) frame.setWaitCursor (false);
    }
    
    /**
     * Drops only the form reference; the frame and the item listeners stay.
     */
    public void cleanup() {
	vmForm = null;
    }
}
