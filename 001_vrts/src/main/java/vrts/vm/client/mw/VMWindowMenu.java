/*
 * Builds a Window menu whose items open another main window, the task and alert monitors, an
 * object search window, and a copy of the current object table. It also has a checkbox that shows
 * or hides the command launcher. actionPerformed dispatches by comparing the event source with the
 * item fields, and itemStateChanged handles the checkbox. Each handler brackets its work with the
 * parent frame's wait cursor. cleanup detaches listeners and drops the references the handlers
 * use, so no menu event should be handled after it.
 */
package vrts.vm.client.mw;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.menus.VCheckboxMenuItem;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VShortcutKey;
import vrts.util.Bug;
import vrts.vm.AlertMonitor;
import vrts.vm.MainFrame;
import vrts.vm.RequestMonitor;
import vrts.vm.tools.VMObjectSearch;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxTableGridFrame;

//
// Our Window menu
//
public class VMWindowMenu extends VMenu
    implements ActionListener, ItemListener {

    /**
     * Localized text source, taken from VxClient.resource in the constructor.
     */
    VGuiListResourceBundle resource;
    VxClientSession session;
    VxSelection selection;
    boolean showLaunch = true;
VmStatusArea sArea = VmStatusArea.getVmStatusArea();
/**
 * Passed to every new MainFrame opened from this menu.
 */
boolean debug = true;

    // New menu items
    VMenuItem volumeMgr;
    VMenuItem requestMonitor;
    VMenuItem alertMonitor;
    VMenuItem search;

    // Copy Object Table tearoff menu item
    VMenuItem tearoff_grid;

    // Command Launcher checkbox menu item
    VCheckboxMenuItem taskLaunch;

    MainFrame frameParent;
    VmBrand brand = VmBrand.getVmBrand();


    public VMWindowMenu(MainFrame f, VxSelection selection, String label) {

	super(label);
	// Windows opened from this menu reuse the parent frame's session rather than opening their
	// own.
	session = f.getSession();
	resource = VxClient.resource;
	frameParent = f;

	// Construct the menu items
	volumeMgr = new VMenuItem(
	  new StringBuffer(String.valueOf(brand.getLocalizedBrand("short_product_name"))).append("...").toString(),
	  new VMenuShortcut(VShortcutKey.V_V_SHIFT));
	volumeMgr.addActionListener(this);
	this.add(volumeMgr);

	requestMonitor = new VMenuItem(
	    resource.getText("Tasks..."), new VMenuShortcut(VShortcutKey.V_R)
	);
	requestMonitor.addActionListener(this);
	this.add(requestMonitor);

	alertMonitor = new VMenuItem(
	    resource.getText("Alerts..."), new VMenuShortcut(VShortcutKey.V_A)
	);
	alertMonitor.addActionListener(this);
	this.add(alertMonitor);

	search = new VMenuItem(
	    resource.getText("Search..."), new VMenuShortcut(VShortcutKey.V_S)
	);
	search.addActionListener(this);
	this.add(search);

	tearoff_grid = new VMenuItem(
	    resource.getText("Copy Object Table...")
	);
	tearoff_grid.addActionListener(this);
	this.add(tearoff_grid);

	taskLaunch = new VCheckboxMenuItem(
	resource.getText("Command Launcher..."));
	// The checkbox starts from the stored showCommandLauncher preference, so it matches the
	// launcher's remembered visibility.
	taskLaunch.addItemListener(this);
	// check state
	taskLaunch.setState(
	vup.getBooleanPreference("showCommandLauncher"));
	this.add(taskLaunch);

        try {
            // A false answer from the server disables the launcher item; if the check throws, the
            // item stays enabled.
            if(VxClient.getSession().vmServer.isVoldActive()) {            
            } else {
            	taskLaunch.setEnabled(false);
            }         
        } catch(Exception e) {}
}

    //
    // Handle menu item selections
    //
    public void actionPerformed(ActionEvent event) {

	// Set before dispatch; every path must reset it, which is why the tearoff branch clears it
	// itself before its early return.
	frameParent.setWaitCursor(true);

	Object source = event.getSource();

	// New Volume Manager window
	if (source == volumeMgr) {
	    MainFrame mf = new MainFrame(session, brand.getLocalizedBrand("product_name"), frameParent, false, debug);
	    mf.setVisible(true);
	    mf = null;
	}

	// Launch the Request Monitor
	else if (source == requestMonitor) {
	    // An iconified monitor is restored rather than shown again.
	    RequestMonitor monitor = RequestMonitor.getRequestMonitor(frameParent);
	    if (monitor.isIconified()) {
		monitor.deIconify();
	    } else {
		monitor.setVisible(true);
	    }
	    monitor = null;
	}

	// Launch the Alert Monitor
	else if (source == alertMonitor) {

	    AlertMonitor monitor = AlertMonitor.
				    getAlertMonitor(frameParent,
						    sArea, 
						    null);
	    if (monitor.isIconified()) {
		monitor.deIconify();
	    } else {
		monitor.setVisible(true);
	    }
	    monitor = null;
	    // Opening the alert monitor clears the alert indicator in the status area.
	    sArea.setAlertStatus(false);

	} else if ( source == tearoff_grid ) {

	    // The copy is built from the explorer's current grid table; with no table the handler
	    // returns without opening anything.
	    VxExplorer    explorer   = frameParent.getMainForm().getExplorer();
	    VxRemoteTable summary    = explorer.getGridTable();

	    if ( null == summary ) {
		frameParent.setWaitCursor(false);
		return;
	    }

	    VxTableGridFrame vxGridFrame = new VxTableGridFrame( 
		session,
		summary,
		explorer.getGridHeader(),
		resource.getText("Copy Table"),
		frameParent,
		brand
		);

	    // The copy window takes its size from the stored tearOffSize window size.
	    Dimension dim = VMGuiUtil.getPrimaryWindowSize("tearOffSize");

	    vxGridFrame.setSize(dim.width, dim.height);

	    vxGridFrame.setVisible(true);

	    vxGridFrame = null;

	// Launch the new search window
	} else if ( source == search ) {
	    VMObjectSearch mf = new VMObjectSearch(
		session,
		frameParent,
		false
	    );
	    mf.setVisible(true);
	    mf = null;
	

	}

	frameParent.setWaitCursor(false);

    }//eof actionPerformed


    //
    // Handle check box item selections
    //
    public void itemStateChanged(ItemEvent event) {

	frameParent.setWaitCursor(true);

	boolean state;
	Object source = event.getSource();

	// Task Launch
	if (source == taskLaunch) {

	    // state is the checkbox's new value; the dockCommandLauncher preference decides whether
	    // the launcher is docked.
	    state = taskLaunch.getState();
            boolean dockit = vup.
                    getBooleanPreference("dockCommandLauncher");

	    // The launcher is shown or hidden, then the main form is validated so its layout picks up
	    // the change, and the new state is saved through the preference dialog.
	    frameParent.getMainForm().dockAndShowTaskLauncher(dockit, state);
	    {
		((Container)frameParent.getMainForm()).validate();
	    }
	    // Store launch state
	    frameParent.getVMPreferenceDialog().setShowLauncherState(state);
	}

	frameParent.setWaitCursor(false);

    }//eof itemStateChanged


    public void finalize() {
        if (Bug.DEBUGFINALIZE)
            Bug.finalize("Finalize: "+getClass().getName());
    }

        /**
         * Releases references so the menu and frame can be collected. The item listener is removed
         * from taskLaunch before that field is cleared, since the removal needs the item.
         * removeAll detaches every menu item.
         */
        public void cleanup() {
                if (Bug.DEBUGFINALIZE) Bug.finalize("\tCleanup: VMWindowMenu");

                frameParent = null;
                this.removeActionListener(this);
                taskLaunch.removeItemListener(this);
                this.removeAll();
                taskLaunch = null;
                volumeMgr = null;
                requestMonitor = null;
                alertMonitor = null;
                search = null;
                tearoff_grid = null;
        }


}//eof VMWindowMenu
