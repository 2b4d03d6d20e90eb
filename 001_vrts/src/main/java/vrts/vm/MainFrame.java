package vrts.vm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vm.client.console.VMConsoleMenu;
import vrts.vm.client.mw.VMMainWindowHelpMenu;
import vrts.vm.client.mw.VMWindowMenu;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.view.ViewMenu;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxExplorer;
import vrts.vxfw.widgets.VxSelectedMenuFrame;

/**
 * Top-level console window. Every live frame is registered in a static table, and closing the last
 * one exits the client. Disposed frames are kept in a pool and reused by getMainFrame.
 */
public class MainFrame extends VxSelectedMenuFrame  implements Observer,
        WindowListener,
        ComponentListener,
        VxSessionClient {

    private boolean showLaunch = true;
    private boolean debug = true;
    /**
     * Used as a set of live frames, each mapped to itself. Frames are added when built and removed
     * in dispose.
     */
    private static final Hashtable mainFrameTable = new Hashtable();
    /**
     * Pool of disposed frames. getMainFrame takes from the front of it; dispose appends to the
     * back.
     */
    private static final Vector unusedFrames = new Vector();
    private static VMPreferenceDialog prefdlg = null;
    ViewMenu view_menu;
    VMConsoleMenu console_menu;
    VMenu debug_menu;
    VMMainWindowHelpMenu help_menu;
    VMenuItem rescan;
    VMenuItem search_report;
    VMenuItem tearoff_grid;
    VMenuItem importdg;
    VMenuItem dmp_node_item;
    VMWindowMenu window_menu;
    MainForm mForm;
    Color bg_color;
    Color fg_color;
    boolean debugMenuShown = false;

    /**
     * Creates a new instance of MainFrame or re-uses an unusedFrame
     * from a previous instantiation.
     *
     * @return The mainFrame value
     */
    public static MainFrame getMainFrame(VxClientSession session,
             String helpFileName,
             Container initialSelection,
	     boolean debug) {

        // A pooled frame is reused before a new one is constructed, so the oldest disposed frame
        // comes back first.
        if (unusedFrames.size() > 0) {
            MainFrame mainFrame = (MainFrame)unusedFrames.elementAt(0);
            unusedFrames.removeElementAt(0);

            // Preferences are loaded lazily into the static VFrame.vup, which every frame shares.
            if (VFrame.vup == null) {
                VFrame.vup = VUserPreference.getVUserPreference();
            }

	    /*

	      Instead of duplicating the contructor code
	      we pull out the stops here to use this frame
	      again.
	    */
            buildExistingMainFrame(mainFrame,
		session,
		VFrame.vup.getBooleanPreference("showCommandLauncher"),
		debug
		);

            return mainFrame;
        } else {
            // helpFileName and initialSelection are used only here; a frame taken from the pool is
            // rebuilt without them.
            return new MainFrame(session, helpFileName,
		initialSelection, debug);
        }
    }

    /**
     * Rebuilds a pooled frame the same way as buildMainFrame. The menus of its earlier use hold
     * the selection that dispose finalized, so they are removed and initMenus runs again as the
     * last step, once the new MainForm exists.
     */
    private static void buildExistingMainFrame(MainFrame mf,
	VxClientSession session,
	boolean showLaunch,
	boolean debug) {
      
        mf.session = session;
        mf.resource = VxClient.resource;

        mf.setSize(VMGuiUtil.getPrimaryWindowSize("mainWindowSize"));

        // Registering makes the frame count for lastMainFrame and for the methods that apply a
        // setting to every frame.
        mainFrameTable.put(mf, mf);

        mf.showLaunch = showLaunch;

        mf.setFont(VFrame.vup.getFontPreference("systemFont"));
        mf.setBackground(VFrame.vup.getColorPreference("background"));
        mf.setForeground(VFrame.vup.getColorPreference("foreground"));

	// The debug flag is only ever cleared. Passing true leaves it as it is, and
	// Bug.disableDebugging is a static call, not a per-frame one.
	if ( !debug ) {
	    mf.debug = false;
	    Bug.disableDebugging();
	}

        // A new selection is needed because dispose set the old one to null.
        mf.selection = new VxSelection();
        mf.selection.addObserver(mf);

        mf.getContentPane().setLayout(new BorderLayout(10, 10));

        mf.mForm = new MainForm(session, mf, mf.selection, showLaunch, debug);
        mf.getContentPane().add("Center", mf.mForm);

        mf.addWindowListener(mf);
        mf.addComponentListener(mf);

        // getPreferredSize returns the current size, so this keeps the size set from the
        // mainWindowSize preference above.
        mf.setSize(mf.getPreferredSize());

        mf.removeMenu(mf.console_menu);
        mf.removeMenu(mf.view_menu);
        mf.removeMenu(mf.window_menu);
        mf.removeMenu(mf.selected_menu);
        if (mf.debug_menu != null)
            mf.removeMenu(mf.debug_menu);
        mf.removeMenu(mf.help_menu);
        mf.initMenus();
    }

    /**
     * Constructor for the MainFrame object; the command launcher
     * setting is taken from the user preferences.
     */
    public MainFrame(VxClientSession session,
                     String helpFileName,
                     Container initialSelection,
                     boolean debug) {

        super(session, helpFileName, initialSelection, VmBrand.getVmBrand());
        if (VFrame.vup == null) {
            VFrame.vup = VUserPreference.getVUserPreference();
        }
        
        bg_color = VFrame.vup.getColorPreference("background");
        fg_color = VFrame.vup.getColorPreference("foreground");

        boolean showLaunch = VFrame.vup.getBooleanPreference("showCommandLauncher");
	buildMainFrame(session, showLaunch, debug);
    }

    /**
     * Constructor for the MainFrame object with an explicit
     * command launcher setting.
     */
    public MainFrame(VxClientSession session,
                     String helpFileName,
                     Container initialSelection,
                     boolean showLaunch,
                     boolean debug) {

        super(session, helpFileName, initialSelection, VmBrand.getVmBrand());

        if (VFrame.vup == null) {
            VFrame.vup = VUserPreference.getVUserPreference();
        }
        bg_color = VFrame.vup.getColorPreference("background");
        fg_color = VFrame.vup.getColorPreference("foreground");

	buildMainFrame(session, showLaunch, debug);
    }

    private void buildMainFrame(VxClientSession session,
	    boolean showLaunch, boolean debug) {
      
        this.session = session;
        this.resource = VxClient.resource;

        setSize(VMGuiUtil.getPrimaryWindowSize("mainWindowSize"));

        mainFrameTable.put(this, this);

        this.showLaunch = showLaunch;

        setFont(VFrame.vup.getFontPreference("systemFont"));
        setBackground(VFrame.vup.getColorPreference("background"));
        setForeground(VFrame.vup.getColorPreference("foreground"));

	if ( !debug ) {
	    this.debug = false;
	    Bug.disableDebugging();
	}

        selection = new VxSelection();
        selection.addObserver(this);

        getContentPane().setLayout(new BorderLayout(10, 10));

        mForm = new MainForm(session, this, selection, showLaunch, debug);
        // MainForm must exist before initMenus, because ViewMenu is given mForm when it is built.
        initMenus();

        getContentPane().add("Center", mForm);

        addWindowListener(this);
        addComponentListener(this);

        setSize(getPreferredSize());
    }


    /**
     * Tells whether this is the only registered MainFrame.
     *
     * @return true if exactly one MainFrame is registered
     */
    public boolean lastMainFrame() {
        // Only frames that have not been disposed are counted. Pooled frames are not.
        if (mainFrameTable.size() == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Gets the lastMainFrame attribute of the MainFrame object
     *
     * @return The lastMainFrame value
     */
    public MainFrame getLastMainFrame() {
        // This really isn't the last MainFrame, but it's the only one
        // we have in the hashtable at the moment.
        if (!lastMainFrame()) {
            return null;
        }

        // At this point the table holds exactly one entry.
        return (MainFrame)mainFrameTable.elements().nextElement();
    }


    /**
     * Gets the nextMainFrame attribute of the MainFrame object
     *
     * @return The nextMainFrame value
     */
    public MainFrame getNextMainFrame() {
        // The order follows Hashtable's internal order, not creation order. On an empty table
        // nextElement throws NoSuchElementException.
        return (MainFrame)mainFrameTable.elements().nextElement();
    }


    /**
     * Gets the nextMainFrame attribute of the MainFrame object
     *
     * @param startFrame
     * @return The nextMainFrame value
     */
    public MainFrame getNextMainFrame(MainFrame startFrame) {

        MainFrame mainFrame;

        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();

            // Compared by identity. Returns null when startFrame is the only registered frame or
            // the table is empty.
            if (mainFrame != startFrame) {
                return mainFrame;
            }

        }

        return null;
    }


    /**
     * This method and the set/enable methods after it act on every registered frame, including
     * this one, because the table is static.
     */
    public void showAllToolbars(boolean iShow) {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().showToolbar(iShow);
        }
    }


    public void enableAllAlertButtons(boolean bEnabled) {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().enableAlertButton(bEnabled);
        }
    }

    public void setAllToolbarPositions(VOrientation iPositionOrientation) {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().setToolbarPosition(iPositionOrientation);
        }
    }

    public void setAllToolbarButtonDisplayModes(VButtonIconLabel iDisplayMode) {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().setToolbarButtonDisplayMode(iDisplayMode);
        }
    }

    public void setAllExplorerDividerLocations() {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().setExplorerDividerLocation();
        }
    }

    public void setAllFullPaths() {
        MainFrame mainFrame;
        Enumeration elements = mainFrameTable.elements();

        while (elements.hasMoreElements()) {
            mainFrame = (MainFrame)elements.nextElement();
            mainFrame.getMainForm().setFullPath();
        }
    }


    /**
     * Gets the holdsLauncher attribute of the MainFrame object
     *
     * @return The holdsLauncher value
     */
    public boolean getHoldsLauncher() {
        return mForm.getHoldsLauncher();
    }


    /**
     * Gets the vMPreferenceDialog attribute of the MainFrame object
     *
     * @return The vMPreferenceDialog value
     */
    public VMPreferenceDialog getVMPreferenceDialog() {
        // There is one dialog for all frames. It is built on first use with a fresh VFrame as
        // owner, and it stays bound to the frame and form that first asked for it.
        if (prefdlg == null) {
            prefdlg = new VMPreferenceDialog(new VFrame(), this, mForm);
	    ((VDialog)prefdlg).setSingleton(true);
            prefdlg.setMainFrame(this);
            prefdlg.setMainForm(mForm);

        }

        return prefdlg;
    }

    /**
     * Handle preference stuff when the value is changed
     *
     */
    public void preferenceUpdate() {
        // pack sizes from getPreferredSize, which returns getSize. So the size read from the
        // preference here survives the pack.
        setSize(VMGuiUtil.getPrimaryWindowSize("mainWindowSize"));
        repaint();
        pack();
    }

    /**
     * Gets the mainForm attribute of the MainFrame object
     *
     * @return The mainForm value
     */
    public MainForm getMainForm() {
        return mForm;
    }

    public void refreshCurrentTable() {
        mForm.getExplorer().refreshGridTable();
    }

    /**
     * Gets the vxExplorer attribute of the MainFrame object
     *
     * @return The vxExplorer value
     */
    public VxExplorer getVxExplorer() {
        return mForm.getExplorer();
    }

    private void initMenus() {
        // Add menu items, in order
        console_menu = new VMConsoleMenu(this, selection,
                resource.getText("Console"),
                showLaunch);
        addMenu(console_menu);

        view_menu = new ViewMenu(this, mForm, selection);
        addMenu(view_menu);

        window_menu = new VMWindowMenu(this, selection,
                resource.getText("Window"));
        addMenu(window_menu);

        initSelectedMenu();

        // debugMenuShown starts false, so a newly built frame never gets a debug menu here.
        // showDebugMenu adds it later.
        if (debugMenuShown) {
            debug_menu = new DebugMenu(this, selection);
            addMenu(debug_menu);
        }

        help_menu = new VMMainWindowHelpMenu(this, resource.getText("Help"));
        // Help goes in through addHelpMenu rather than addMenu, after the other menus.
        addHelpMenu(help_menu);
    }


    /**
     * Toggles the debug menu on or off.
     */
    public void showDebugMenu() {
        // Each call flips the state. handleDebugKey is one caller.
        if (debugMenuShown) {
            removeMenu(debug_menu);
            debug_menu = null;
        } else {
            debug_menu = new DebugMenu(this, selection);
            addMenu(debug_menu);
        }
        debugMenuShown = !debugMenuShown;
    }


    /**
     * Sets the waitCursor attribute of the MainFrame object
     *
     * @param waiting The new waitCursor value
     */
    public void setWaitCursor(boolean waiting) {
        super.setWaitCursor(waiting);
        // mForm is null while the frame is still being built and after dispose.
        if (mForm != null) {
            mForm.setWaitCursor(waiting);
        }
    }

    public void windowClosing(WindowEvent e) {
        setVisible(false);

        // Get this before disposing the object
        boolean lastMainFrame = lastMainFrame();

        MainFrame lastMainFrame2 = getLastMainFrame();

        dispose();

        // Only the frame that was the sole registered one ends the client. Closing any other frame
        // just disposes it into the pool.
        if (lastMainFrame && lastMainFrame2 == this) {
            VxClient.getVxClient().exit(this);
        }
    }


    public void componentHidden(ComponentEvent e) {
    }


    public void componentMoved(ComponentEvent e) {
    }


    /**
     * Stores every resize so that the next frame built or rebuilt opens at this size.
     */
    public void componentResized(ComponentEvent e) {
        VFrame.vup.setDimensionPreference("mainWindowSize", getSize());
    }


    public void componentShown(ComponentEvent e) {
    }


    /**
     * Gets the preferredSize attribute of the MainFrame object
     *
     * @return The preferredSize value
     */
    public Dimension getPreferredSize() {
        // Preferred and minimum sizes both report the current size, so layout and pack never
        // resize the frame by themselves.
        return getSize();
    }


    /**
     * Gets the minimumSize attribute of the MainFrame object
     *
     * @return The minimumSize value
     */
    public Dimension getMinimumSize() {
        return getSize();
    }

    public void dispose() {

        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose: " + getClass().getName() + "[" +
                getName() + "]");
        }

        int count = getComponentCount();

        /**
         * Call cleanup in all components that
         * inherit VCleanup
         */
        for (int i = 0; i < count; i++) {
            Component comp = getComponent(i);
            if (comp instanceof VCleanup) {
                ((VCleanup)comp).cleanup();
            }
        }

        if (mainFrameTable != null) {
            // The frame leaves the registry before it joins the pool. This keeps lastMainFrame
            // accurate for the frames that remain.
            mainFrameTable.remove(this);
        }

        if (unusedFrames != null) {
            unusedFrames.addElement(this);
        }

        // Observers are dropped so the old selection no longer calls back into this frame.
        if (selection != null) {
            selection.deleteObservers();
            selection.finalize();
            selection = null;
        }

        removeWindowListener(this);
        removeComponentListener(this);

        VmStatusArea statusArea = VmStatusArea.getVmStatusArea();
        if (statusArea != null) {
            statusArea.getInstance(this);
            statusArea.removeInstance(this);
            statusArea = null;
        }

        statusArea = null;

        // view_menu is cleaned up only when a MainForm was still attached.
        if (mForm != null) {
            mForm.cleanup();
            Container cp = getContentPane();
            if (cp != null) {
                cp.remove(mForm);
            }
            mForm = null;
            view_menu.cleanup();
        }

        super.cleanup();
    }

    /**
     * Gets the session of this frame.
     *
     * @return The session value
     */
    public VxClientSession getSession() {
        return session;
    }

    public void handleDebugKey() {
        showDebugMenu();
    }

    /**
     * Components and layouts are applied to the frame itself, with no separate content pane.
     */
    public Container getContentPane() {
        return this;
    }
}
