/*
 * Builds a search window: a row of criteria tabs above one shared result grid, a status label
 * below, and Console, Window, Selected and Help menus. Every search panel is built with this frame
 * as its parent. A panel uses setInfoMessage for status text and, after a search (as the volume
 * panel does), calls setCurrentSearchPanel. The "Copy Search Grid" action then labels its tear-off
 * with that panel's filter description. The size comes from the "searchSize" preference when the
 * window is built and is written back on each resize, and dispose cleans up the grid, panels and
 * menus before the superclass dispose.
 */
package vrts.vm.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.Locale;

import vrts.advfs.AdvfsSearchPanel;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VIconTable;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VImageIcon;
import vrts.gui.widgets.VTab;
import vrts.vm.AlertMonitor;
import vrts.vm.client.mw.VMSupportDialog;
import vrts.vm.util.VMGuiGlobals;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxSelectedMenuFrame;
import vrts.vxfw.widgets.VxTableGrid;
import vrts.vxfw.widgets.VxTableGridFrame;

/**
 * Acts as the ActionListener for its own menu items and as a ComponentListener on itself so that
 * resizes are saved as a preference.
 */
public class VMObjectSearch extends VxSelectedMenuFrame implements ComponentListener,ActionListener {

    private VTab            tab;
    private Label           message_lbl;
    /**
     * The result grid shared by every tab; the tear-off action copies its current table, and
     * dispose stops it observing that table before cleanup.
     */
    public VxTableGrid      tableGrid;
    private VolumeSearchPanel    volumeC;
    private DiskSearchPanel    diskC;
    private FSSearchPanel   fsC;
    private DGSearchPanel    dgC;
    private AdvfsSearchPanel   advfsC;

    private VMenu	    tools_menu;
    private VMenu	    help_menu;
    private VMenu	    window_menu;

    private VMenuItem       search;
    private VMenuItem       tear_off;
    private VMenuItem       alert;
    private VMenuItem       close_item;
    private VMenuItem       about_item;
    private VMenuItem       icon_item;
    private VMenuItem       support_item;
    private VMenuItem       shortcuts;
    private VMenuItem       install_item;
    private VMenuItem       help_item;

    private VMenuItem mainFrame_item;
    private VMenuItem taskMonitor_item;
    private VMenuItem alertMonitor_item;

    private VContentPanel   contentPanel;
    private VFrame          frameParent;
    /**
     * Holds only the table grid; dispose empties it and sets it to null.
     */
    VContentPanel   grid_pnl;
    /**
     * Null until some panel calls setCurrentSearchPanel; the tear-off branch reads its filter
     * description.
     */
    private SearchPanel currentSearchPanel;

    public VMObjectSearch(VxClientSession session, VFrame parent, boolean closeParent) {
        super(session, "Object Search", parent, VmBrand.getVmBrand());

        setTitle(resource.getText("Object Search"));
        this.frameParent=parent;

        // The menus go in first; closeParent is passed through to initMenus.
        initMenus(closeParent);

        // The panels created here get this frame as parent before message_lbl exists, so they must
        // not call setInfoMessage from their constructors.
        contentPanel = buildContentPanel();

        message_lbl = new Label(" ");

        getContentPane().add("Center", contentPanel);
        getContentPane().add("South", message_lbl);

        // Registered before setSize, so the resize from setSize can itself write this size back
        // under "searchSize".
        addComponentListener(this);

        // A missing or unreadable "searchSize" preference falls back to
        // VMGuiGlobals.defaultSearchSize.
        Dimension size;
        try {
            size = vup.getDimensionPreference("searchSize");
        } catch (Exception e) {
            size = VMGuiGlobals.defaultSearchSize;
        }

        setSize(size);
        show();
    }


    /**
     * Adds the menus in a fixed order: Console, then Window, then the selection menu from
     * initSelectedMenu, then Help through addHelpMenu; each item is wired to this frame's
     * actionPerformed.
     */
    private void initMenus(boolean closeParent) {

		String text;

		// Tools Menu

		text = resource.getText("Console");		
        tools_menu = new VMenu(text);

        text = resource.getText("Close");
        // Close keeps the C shortcut; the Window items use A and S, and the Copy Search Grid item
        // and the Help items have none.
        close_item = new VMenuItem(text, new VMenuShortcut(VShortcutKey.V_C));
        tools_menu.add(close_item);
        close_item.addActionListener(this);

        addMenu(tools_menu);

        // Window Menu

		text = resource.getText("Window");
        window_menu = new VMenu(text);

    	text = resource.getText("Alerts...");        
		alert = new VMenuItem(text, new VMenuShortcut(VShortcutKey.V_A));
        window_menu.add(alert);
        alert.addActionListener(this);
     
		text = resource.getText("Search...");
		search = new VMenuItem(text, new VMenuShortcut(VShortcutKey.V_S));
        window_menu.add(search);
        search.addActionListener(this);
        
    	text = resource.getText("Copy Search Grid...");        
        tear_off = new VMenuItem(text, null);
        window_menu.add(tear_off);
        tear_off.addActionListener(this);

        addMenu(window_menu);

        // add Selected menu
        initSelectedMenu();

        // Help Menu

		text = resource.getText("Help");		
        help_menu = new VMenu(text);

       	text = resource.getText("About Search...");
        about_item = new VMenuItem(text);
        about_item.addActionListener(this);
        help_menu.add(about_item);

       	text = resource.getText("Icon Legend...");
        icon_item = new VMenuItem(text);
        icon_item.addActionListener(this);
        help_menu.add(icon_item);

       	text = resource.getText("Keyboard Shortcuts...");
        shortcuts = new VMenuItem(text);
        shortcuts.addActionListener(this);
        help_menu.add(shortcuts);

        addHelpMenu(help_menu);
    }
    
    /**
     * Re-reads the same preference with the same fallback as the constructor, applies it and
     * repaints.
     */
    public void preferenceUpdate() {
        Dimension size;
        try {
            size = vup.getDimensionPreference("searchSize");
        } catch (Exception e) {
            size = VMGuiGlobals.defaultSearchSize;
        }
        this.setSize(size);
        repaint();
    }


    /**
     * Dispatches on the identity of the event source, so each branch matches exactly one stored
     * menu item; the wait cursor is set on entry and cleared on exit.
     */
    public void actionPerformed(ActionEvent e) {
    	
        Object     obj = e.getSource();

        setWaitCursor(true);

        if (obj == support_item) {
            VMSupportDialog dlg = new VMSupportDialog(this);
            dlg.setVisible(true);
            dlg = null;
        } else  if (obj == about_item)
            VxHelp.showDocument("searchW.htm");
        else if (obj == shortcuts)
            VxHelp.showDocument("shortcuts.htm");
        else if (obj == icon_item)
            VxHelp.showDocument("icons.htm");
        else if (obj == close_item)
            windowClosing(null);
        else if (obj == help_item)
            VxHelp.showDocument("searchW.htm");
        else if (obj == alert) {
            // The alert monitor is fetched through its static accessor, bound to the shared status
            // area.
            VmStatusArea statusArea = VmStatusArea.getVmStatusArea();
            AlertMonitor monitor = AlertMonitor.getAlertMonitor(null, statusArea, null);

            // An iconified monitor is restored rather than shown again.
            if (monitor.isIconified())
            {
		monitor.deIconify();
            }
            else
            {
		monitor.setVisible(true);
            }
                                    // Clears the status area's alert indicator once the monitor is
                                    // in view.
                                    statusArea.setAlertStatus(false);
        }
        else if (obj == search) {
            // Opens a second, independent search window on the same session and parent frame, with
            // closeParent false.
            VMObjectSearch f = new VMObjectSearch(this.session,frameParent,false);
            f.setVisible(true);
            f = null;
        }
        else if (obj == tear_off) {
            // With no table in the grid there is nothing to copy; the wait cursor is reset here
            // because this return skips the reset at the end.
            VxRemoteTable originalTable = tableGrid.getTable();
            if (originalTable == null) {
                setWaitCursor(false);
                return;
            }
            // The copy gets the grid's current table and is titled with the active panel's filter
            // description, so it shows the criteria of the last search.
            VxTableGridFrame fr = new VxTableGridFrame(session,
                                                       originalTable,
                                                       currentSearchPanel.getFilterDescription(),
                                                       "Search Tearoff",
                                                       frameParent, 
                                                       VmBrand.getVmBrand());
            // The tear-off size comes from the "tearOffSize" primary window size, not from this
            // window.
            Dimension size = VMGuiUtil.getPrimaryWindowSize(
                                "tearOffSize");
            fr.setSize(size.width, size.height);
            fr.setVisible(true);
            fr = null;
            originalTable = null; 
        }

        setWaitCursor(false);
    }

   

    /** build the content panel, call all the constructors for the
     * instance variables also..
     */
    private VContentPanel buildContentPanel() {
        // One GridBagConstraints is reused for both rows. The tab row sets gridwidth REMAINDER,
        // anchor WEST and insets, and the grid row keeps WEST but adds fill BOTH and weights of
        // 1.0. The grid therefore takes all extra space while the tab row keeps its preferred
        // height.
        GridBagConstraints constraints = new GridBagConstraints();
        // Assigns the field directly; the constructor assigns the returned panel to the same field
        // again.
        contentPanel = new VContentPanel();

        //-- First add the tab panel holding the search criteria..
        //
        tab = new VTab();
        tab.setFont(vup.getFontPreference("systemFont"));
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(10, 10, 0, 10);
        contentPanel.placeComponent(tab, constraints);

        // add table grid
        grid_pnl = new VContentPanel();
        grid_pnl.setInsets(VGuiGlobals.dialogInsets);
        // Changing insets on the shared constraints affects only the grid placement below, since
        // the tab is already placed.
        constraints.insets = new Insets(10, 0, 0, 0);
        grid_pnl.setLayout(new BorderLayout(10, 10));
        
        // The grid is built on the frame's selection object, whose observers dispose deletes
        // later.
        tableGrid = new VxTableGrid(null, selection, null, true,"ObjSearch");
        grid_pnl.add("Center", tableGrid);
        
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        contentPanel.placeComponent(grid_pnl, constraints);

        // The Volumes, Disk Groups and Disks tabs are added only when the server reports vold
        // active. If that query throws, the error is printed and those three tabs are left out.
        try {
            VxClientSession session = VxClient.getSession();
            boolean isActive = session.vmServer.isVoldActive();

            if (isActive) {
                volumeC = new VolumeSearchPanel(this);
                String title = resource.getText("Volumes");
                tab.add(title, volumeC);

                dgC = new DGSearchPanel(this);
                title = resource.getText("Disk Groups");
                tab.add(title, dgC);

                diskC = new DiskSearchPanel(this);
                title = resource.getText("Disks");
                tab.add(title, diskC);
            }
        } catch (Exception e) {
            System.out.println("isVoldActive " + e);
        }

        // The File Systems and AdvFS tabs are added whether or not vold is active.
        fsC = new FSSearchPanel(this);
        String text = resource.getText("File Systems");
        tab.add(text, fsC);

        advfsC = new AdvfsSearchPanel(this);
        text = resource.getText("AdvFS");
        tab.add(text, advfsC);
        return contentPanel;

    }

    /**
     * Called by a panel after its search, so the tear-off describes the search now in the grid.
     */
    public void setCurrentSearchPanel(SearchPanel sp) {
        currentSearchPanel=sp;
    }
    /**
     * Writes into the bottom label.
     */
    public void setInfoMessage(String msg) {
        message_lbl.setText(msg);
    }
// -----------------------------------------------------------------------
// static methods

    static public void main(String argv[]) {
		// Parses "-l <language>" into a language-only locale; for example "-l fr" gives new
		// Locale("fr", ""). A trailing "-l" with no value is ignored by the bounds check, and a
		// later "-l" overrides an earlier one.
		String language = null;
		
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].equals("-l") && i + 1 < argv.length) language = argv[++i];
		}
		
		Locale locale;

		if (language != null)
		{
			locale = new Locale(language, "");
		}
		else
		{
			locale = Locale.getDefault();
		}
		
		// The client object supplies the icon base that both icon tables are set to before the
		// dialog icons are loaded.
		VxClient crObject = VxClient.getVxClient(null, locale);
        VxClientSession session = null;
        VFrame matchFrame = new VFrame();
        VxIconTable vit = VxIconTable.getVxIconTable();

        crObject.getApplicationCodeBase();
        String iconBase = crObject.getApplicationIconBase();

        vit.setIconBase(iconBase);
        VIconTable vt = VIconTable.getVIconTable();
        vt.setIconBase(iconBase);
        vt.init();

        VFrame frameForIcons = matchFrame;
        // Each dialog image is sized with matchFrame as its image observer.
        Image errorImg = vt.getIcon("errorDialog", "errorDialog.gif");
        VImageIcon error = new VImageIcon(errorImg,
                                          errorImg.getWidth(frameForIcons),
                                          errorImg.getHeight(frameForIcons),
                                          frameForIcons);

        Image warningImg = vt.getIcon("warningDialog", "warningDialog.gif");
        VImageIcon warning = 
            new VImageIcon(warningImg,
                           warningImg.getWidth(frameForIcons),
                           warningImg.getHeight(frameForIcons),
                           frameForIcons);

        Image questionImg = vt.getIcon("questionDialog", "questionDialog.gif");
        VImageIcon question = 
            new VImageIcon(questionImg,
                           questionImg.getWidth(frameForIcons),
                           questionImg.getHeight(frameForIcons),
                           frameForIcons);

        Image infoImg = vt.getIcon("infoDialog", "infoDialog.gif");
        VImageIcon info = new VImageIcon(infoImg,
                                         infoImg.getWidth(frameForIcons),
                                         infoImg.getHeight(frameForIcons),
                                         frameForIcons);

        // Start the client session; exit if none could be created.
        try {
            // A null session or any exception from initSession ends the process with status 0.
            session = crObject.initSession(null, VmVersion.getVmVersion());
            if (session == null) 
                System.exit(0);
        } catch (Exception ne) {
            System.out.println("initSession " + ne);
            System.exit(0);
        }

        // Opens the window with the hidden match frame as parent and closeParent true.
        VMObjectSearch vm = new VMObjectSearch(session, matchFrame, true);

    }




// window events...

    public void windowClosing(WindowEvent event) { //closing
        // Hides and disposes the frame; the Close menu item reaches this with a null event.
        setVisible(false);
        dispose();
    }

    public void componentHidden(ComponentEvent e) {}

    public void componentMoved(ComponentEvent e) {}

    /**
     * Saves every new size so the next search window opens at it.
     */
    public void componentResized(ComponentEvent e) {
        vup.setDimensionPreference("searchSize", getSize());
    }

    public void componentShown(ComponentEvent e) {}

    /**
     * Returns the frame itself, so the "Center" and "South" adds in the constructor go onto the
     * frame's own layout.
     */
    public Container getContentPane() {
	    return this;
    }

    /**
     * Tears down in order: stop listening, stop the grid observing its table, drop selection
     * observers, empty the panels, clean up children, then the grid, the criteria panels and the
     * menus. The superclass dispose comes last.
     */
    public void dispose() {
        removeComponentListener(this);
        tableGrid.observeTable(false);
        selection.deleteObservers();
        selection = null;

        if (grid_pnl != null) {
            grid_pnl.removeAll();
            grid_pnl = null;
        }

        contentPanel.removeAll();

        // Only direct children of the frame are checked for VCleanup.
        int num = getComponentCount();
        for (int i = 0; i < num; i++) {
            Component comp = getComponent(i);
            if (comp instanceof VCleanup) {
                ((VCleanup)comp).cleanup();
            }
        }

        if (tableGrid != null) {
            tableGrid.cleanup();
            tableGrid = null;
        }

        if (dgC != null) {
            dgC.cleanup();
            dgC = null;
        }
        if (volumeC != null) {
            volumeC.cleanup();
            volumeC = null;
        }
        if (diskC != null) {
            diskC.cleanup();
            diskC = null;
        }
        // fsC is created in every case in buildContentPanel, so it is cleaned without a null
        // check.
        fsC.cleanup();
        fsC = null;

        // The menu bar is detached from the frame, then each menu is removed from it and emptied.
        MenuBar parent = getMenuBar();

        remove(parent);
        if (tools_menu != null) {
            parent.remove(tools_menu);
            close_item = null;
            tools_menu.removeAll();
            tools_menu = null;
        }
        if (help_menu != null) {
        	parent.remove(help_menu);

            help_menu.removeAll();
            help_menu = null;
        }
        if (window_menu != null) {
        	parent.remove(window_menu);
        	
            alert = null;
            tear_off = null;
            search = null;

            window_menu.removeAll();
            window_menu = null;
        }

        if (selected_menu != null) {
        	parent.remove(selected_menu);

            about_item = null;
            selected_menu = null;
        }

        parent = null;
        // Left to the superclass to clear whatever menu bar state it keeps.
        cleanupMenuBar();

        tab = null;
        contentPanel = null;
        frameParent = null;
        message_lbl = null;
        currentSearchPanel = null;
        // Fields are nulled before the superclass dispose, and removeAll runs after it.
        super.dispose();
	removeAll();
    }
}
