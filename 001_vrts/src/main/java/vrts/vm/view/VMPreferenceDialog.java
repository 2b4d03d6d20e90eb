/*
 * Builds the modal, tabbed preferences dialog and holds the static routines that load, save and
 * load defaults for the shared preference store vup. The constructor adds eight panels as tabs,
 * each keyed by a tab name read from vup and labelled from the resource bundle, then opens on the
 * General tab. setVisible(true) calls resetPreference on every panel before showing. The static
 * load and save methods use the server when the client runs as an applet and local files
 * otherwise; they, applyAction and setDirtyState share the static dirty flag, which is mirrored in
 * the status area. parent, mForm and dirty are static, so every instance and the static methods
 * see the same values.
 */
package vrts.vm.view;

import java.awt.event.ActionEvent;
import java.util.Properties;

import mlsoft.mct.MlTabPanelEvent;

import vrts.gui.dialogs.VPreferenceDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUnitsChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.MainForm;
import vrts.vm.MainFrame;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.widgets.VxHelp;

public final class VMPreferenceDialog extends VPreferenceDialog implements VxSessionClient
{

    /**
     * Default file name that ViewMenu passes to both savePreferences and loadPreferences.
     */
    public static String prefFileName = "SApreference.prf";
    /**
     * Name read by loadDefaultPreferences on both the server path and the local-file path.
     */
    public static String defaultsFileName = "VMSAdefaults.prf";

    /**
     * Passed to the overwrite question dialogs, and its release string is passed to both write
     * calls.
     */
    private static VxVersion version = VmVersion.getVmVersion();
    private FontPanel fontPanel;
    private ColorPanel colorPanel;
    private GeneralPanel generalPanel;
    private ToolbarPanel toolbarPanel;
    private SelectorPanel selectorPanel;
    private MainWindowPanel mainPanel;
    private DexPanel dexPanel;
    private GeometryPanel geometryPanel;
    private HostsPanel systemsPanel;
    private VUnitsChanger unitsChanger;

    protected VxClientSession session;
    protected VGuiListResourceBundle resource;

    /**
     * Status area whose dirty marker is kept in step with the dirty flag; every use checks it for
     * null first.
     */
    private static VmStatusArea sArea = VmStatusArea.getVmStatusArea();
    /**
     * Set by applyAction when auto-save on exit is off, and cleared after a local read or a
     * completed write.
     */
    private static boolean dirty = false;
    /**
     * Static, so building a new dialog or calling setMainFrame replaces the frame for every
     * instance.
     */
    private static MainFrame parent;
    private static MainForm mForm;

    public VMPreferenceDialog ( VFrame f, MainFrame p , MainForm m ) {
        super( f, "Preferences", true );
	parent = p;
	session = m.getSession();
	mForm = m;

	unitsChanger = VUnitsChanger.getUnitsChanger();
	resource = VxClient.resource;
	// Called only after session is assigned, because the override reads session.server to put the
	// host name in the title.
	setTitle ("Preferences");

	setTabsPerRow(5);

	generalPanel = new GeneralPanel(m, this, unitsChanger);
	// The string read from vup is the tab's identifier, and the visible label comes from the
	// resource bundle; the panel keeps the same identifier so that its setImage can find this tab
	// later.
	String tabGeneral = vup.getStringPreference("tabGeneral");
	addTab(tabGeneral, resource.getText("General"), null, generalPanel);
	generalPanel.setTabName(tabGeneral);

	mainPanel = new MainWindowPanel(parent, m, this);
	String tabMain = vup.getStringPreference("tabMain");
	addTab(tabMain, resource.getText("Main Window"),  null, mainPanel);
	mainPanel.setTabName(tabMain);

	fontPanel = new FontPanel(parent, this, fontChange);
	String tabFont = vup.getStringPreference("tabFont");
	addTab(tabFont, resource.getText("Font"),  null, fontPanel);
	fontPanel.setTabName(tabFont);

	colorPanel = new ColorPanel(parent, this, colorChange);
	String tabColor = vup.getStringPreference("tabColor");
	addTab(tabColor, resource.getText("Color"),  null, colorPanel);
	colorPanel.setTabName(tabColor);
	
	geometryPanel = new GeometryPanel(parent, this);
	String tabGeometry = vup.getStringPreference("tabGeometry");
	addTab(tabGeometry, resource.getText("Geometry"),  null, geometryPanel);
	geometryPanel.setTabName(tabGeometry);

	selectorPanel = new SelectorPanel(parent, m, this);
	String tabTreegrid = vup.getStringPreference("tabTreegrid");
	addTab(tabTreegrid, resource.getText("Tree/Table"),  null, selectorPanel);
	selectorPanel.setTabName(tabTreegrid);

	toolbarPanel = new ToolbarPanel(parent, m, this);
	String tabToolbar = vup.getStringPreference("tabToolbar");
	addTab(tabToolbar, resource.getText("Toolbar"),  null, toolbarPanel);
	toolbarPanel.setTabName(tabToolbar);

	dexPanel = new DexPanel(m, this);
	String tabDex = vup.getStringPreference("tabDex");
	addTab(tabDex, resource.getText("Layout Details"),  null, dexPanel);
	dexPanel.setTabName(tabDex);

	//set and show General tab by default
	tabGeneral = vup.getStringPreference("tabGeneral");
	showPage(tabGeneral, false);
	
	setSize( getPreferredSize() );
	pack();
    }

    public void setMainFrame (MainFrame f) {
	parent = f;
    }

    /**
     * Replaces the static form only; the session taken from the constructor's form is kept.
     */
    public void setMainForm (MainForm f) {
	mForm = f;
    }

    public void onTabSelect(MlTabPanelEvent evt) { 

        // get name of selected tab 
        String tabName = evt.getName(); 

        super.onTabSelect(evt);
    } 

    public void setTitle(String frameTitle) {
	// Builds the title through VxDialogUtil from the session server's host name and the given
	// text, so session must not be null here.
	super.setTitle(VxDialogUtil.createDialogTitle(session.server.getHostName(), frameTitle));
    }

    public void setShowLauncherState (boolean state) {
	// Delegates to the Main Window panel, which exists only once the constructor has run.
	mainPanel.setShowLauncherState (state);
    }

    protected void helpAction(ActionEvent evt) {
	// The wait cursor is shown while the help document is looked up and restored after
	// showDocument returns.
	setWaitCursor (true);
	VxHelp.showDocument("preferenceW.htm");
	setWaitCursor (false);
    }

    public void applyAction(ActionEvent evt) {
	if (vup.getBooleanPreference("autoSaveOnExit") == false && sArea != null) {
	    // If user does not have autoSaveOnExit set and he 
	    // applies changes in the preference dialog, mark dirty bit.
	    sArea.setDirtyStatus(true);
	    dirty = true;
	}

       // The base apply runs after any dirty marking, whatever the auto-save setting.
       super.applyAction(evt);
    }
    
    public void cancelAction(ActionEvent evt) {
        // The panels are reset through the base class before the base cancel runs, so a cancel
        // always goes through reset first.
        super.resetAction(evt);
	super.cancelAction(evt);
    }

    /**
     * Returns false at once if no VxClient exists. In applet mode the server returns Properties
     * for the session user's id and fileName, and these are loaded into vup; reportError only
     * decides whether a failure is shown. Locally, the result of vup.readUserPreferences is
     * returned and the dirty state is cleared. A local failure is displayed whatever reportError
     * says.
     */
    public static boolean loadPreferences(String fileName, boolean reportError) {

        boolean result = false;
	Properties prop = null;
	// vup is fetched on demand because this static method can run with no dialog built.
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	VxClient client = VxClient.getVxClient();
	if (client == null)
	    return(result);
	if (client.isApplet()) {
	    VxClientSession session = VxClient.getSession();
		try {
		    prop = session.vmServer.readUserPreferences(session.user.getId(), fileName);
		    vup.loadFromProperties(prop);
		    result = true;
		} catch (Exception e) {
		    if (reportError) {
			if (Bug.DEBUGTEST) {
			    Bug.test ("Can't load user preferences from server");
			}
			VGuiUtil.displayException(new VFrame(),
				VxClient.resource,
				"Load User Preferences", e);
		    }
		    result = false;
		}
	}
	else {
	    // standalone of console mode. 
            // load preference from file.
	    try {
		result = vup.readUserPreferences(fileName);
		if (sArea != null)
		    sArea.setDirtyStatus(false);
		// Cleared once the read returns, even when the read returned false.
		dirty = false;
	    } catch (Exception e) {
		if (Bug.DEBUGTEST) {
		    Bug.test ("Can't read user preferences.");
		}
		VGuiUtil.displayException(new VFrame(),
			VxClient.resource,
			"Read User Preferences", e);
		result = false;
	    }
	}
	return(result);
    }

    /**
     * Returns false only when no client exists or a server call throws. In applet mode, an
     * existing server file brings up a confirm dialog and nothing is written here; otherwise vup
     * is written with the release string. Locally the same prompt appears only when the file
     * exists and autoSaveOnExit is off; otherwise vup is written with a header built from the
     * short product name.
     */
    public static boolean savePreferences(String fileName) {
	boolean result = false;
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	VxClient client = VxClient.getVxClient();
	if (client == null)
	    return(result);
	if (client.isApplet()) {
	    // If the client is applet mode, write preferences to server.
	    // Check the preference file status first and prompt whether or not 
	    // to over-write if the preference file exists.
	    VxClientSession session = VxClient.getSession();

        try {

		if (session.vmServer.preferenceFileExists(session.user.getId(), vup, fileName)) {
		    UPQuestionDialog qDialog = 
			new UPQuestionDialog(new VFrame(), true,
			    VxClient.resource.getText("Preferences File Overwrite"), 
			    VxClient.resource.getText("User preferences file exists. Do you want to overwrite the file?"), 
			    fileName, version);
		    // Shown non-modal, so this method returns before the user answers.
		    qDialog.setModal(false);
		    qDialog.setConfirm(true);
		    qDialog.setVisible(true);
		}
		else {
		    session.vmServer.writeUserPreferences(session.user.getId(), vup, fileName, version.getRelease());
		    if (sArea != null) {
		        sArea.setDirtyStatus(false);
		        dirty = false;
		    }
		}
		result = true;
	    }
		catch (Exception e) {
	        VGuiUtil.displayException(
				new VFrame(), 
			VxClient.getVxClient().resource, 
			"Write User Preferences", 
			e);
		result = false;
	    }

	}
	else {
	    // standalone or console mode.
	    // save the preference to the file on client machine.
	    // Prompt before overwriting only when auto save is not enabled.
	    boolean autoSave = vup.getBooleanPreference("autoSaveOnExit");
	    // With auto-save on, an existing local file is overwritten without asking.
	    if (vup.preferenceFileExists(fileName) && !autoSave) {
		UPQuestionDialog qDialog = 
		    new UPQuestionDialog(new VFrame(), false,
			VxClient.resource.getText("Preferences File Overwrite"), 
			VxClient.resource.getText("User preferences file exists. Do you want to overwrite the file?"), fileName, version);
		qDialog.setModal(false);
		qDialog.setConfirm(true);
		qDialog.setVisible(true);
	    }
	    else {
		try {
                    // Header text for the file: the brand's short product name followed by " User
                    // Preferences".
                    StringBuffer upprefix = new StringBuffer().
                        append(VmBrand.getVmBrand().getBrand("short_product_name")).
                        append(" User Preferences");
		    vup.writeUserPreferences(version.getRelease(), fileName, upprefix.toString());
		    if (sArea != null) {
		        sArea.setDirtyStatus(false);
		        dirty = false;
		    }
		} catch (Exception e) {
	            VGuiUtil.displayException(
					new VFrame(), 
				VxClient.getVxClient().resource, 
				"Write User Preferences", 
				e);
		}
	    }
	    result = true;
	}
	return(result);
    }

    /**
     * Server defaults are installed into vup with setDefaults, while local ones are read by
     * vup.readDefaultPreferences. reportError gates the message only on the server path; a local
     * failure is always displayed. Returns false if no client exists or a read throws.
     */
    public static boolean loadDefaultPreferences(String fileName, boolean reportError) {

        boolean result = false;
	Properties prop;

	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	VxClient client = VxClient.getVxClient();
	if (client == null)
	    return(result);
	if (client.isApplet()) {
		try {
		    VxClientSession session = VxClient.getSession();
		    prop = session.vmServer.readClientDefaultPreferences(defaultsFileName);
		    vup.setDefaults(prop);
		    result = true;
		} catch (Exception e) {
		    if (reportError) {
			if (Bug.DEBUGTEST) {
			    Bug.test ("Can't load default preferences from server");
			}
			VGuiUtil.displayException(new VFrame(),
				VxClient.resource,
				"Load Defaults", e);
		    }
		    result = false;
		}
	}
	else {
	    // standalone of console mode. read from client disk file.
	    try {
		result = vup.readDefaultPreferences(defaultsFileName);
	    } catch (Exception e) {
		if (Bug.DEBUGTEST) {
		    Bug.test ("Can't read preferences to server.");
		}
		VGuiUtil.displayException(new VFrame(),
			VxClient.resource,
			"Read Default Preferences", e);
		result = false;
	    }
	}
	return(result);
    }

    // VxSessionClient interface
    public VxClientSession getSession() {
        return session;
    }
    
    /**
     * Package-private, so classes in this package can set the shared flag without touching the
     * status area.
     */
    static void setDirtyState(boolean state) {
	dirty = state;
    }

    public static boolean isDirty() {
	return dirty;
    }

    /**
     * When showing, resetPreference runs on each of the eight panels before the base class makes
     * the dialog visible; hiding skips the resets.
     */
    public void setVisible(boolean visibleState) {

        if (visibleState) {
	    generalPanel.resetPreference();
	    mainPanel.resetPreference();
            fontPanel.resetPreference();
            colorPanel.resetPreference();
            geometryPanel.resetPreference();
	    selectorPanel.resetPreference();

	    toolbarPanel.resetPreference();
	    dexPanel.resetPreference();
        }
	super.setVisible(visibleState);
    }
}
