/*
 * Builds one shared window that lists the server's task table in a TaskGrid, with Console, Tasks
 * and Help menus. getRequestMonitor creates it on first call; the constructor starts a
 * minimum-priority thread whose run sets size and icon, builds the menus, fetches the task table
 * from the session's server and fills the grid, and only then registers the window, component and
 * selection listeners. Selection changes reach update, which rebuilds and enables the Tasks menu
 * for the first selected task. Each resize is stored in the requestMonitorSize preference, which
 * preferenceUpdate reads back, and closing the window only hides it.
 */
package vrts.vm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuBar;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VGrid;
import vrts.util.Bug;
import vrts.vm.util.VMGuiGlobals;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxFrame;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxObjectMenu;

public class RequestMonitor extends VxFrame 
	implements WindowListener, ActionListener, 
	Observer, ComponentListener, Runnable {

    private VMenu task_menu;
    private VMenuItem clear_window;
    private VMenuItem close_item;
    private VMenuItem task_help_item;
    private TaskGrid taskGrid;
    private VxSelection selection;
    /**
     * Nothing in this class resets this field, so every later getRequestMonitor call returns the
     * same window, even after it has been hidden.
     */
    private static RequestMonitor rm = null;
    VxClientSession session;

    private VmBrand brand = VmBrand.getVmBrand();
    
    
    /**
     * Returns the shared RequestMonitor, creating it on first use.
     *
     * @param frame the owner frame
     * @return the shared RequestMonitor
     */
    public static RequestMonitor getRequestMonitor(VFrame frame) {
	if (rm == null) {
	    rm = new RequestMonitor(frame);
	}
	return rm;
    }
    
    /**
     * Constructor for the RequestMonitor object; the window is built
     * on a low priority background thread.
     *
     * @param frame the owner frame
     */
    public RequestMonitor(VFrame frame) {
	// The empty Vector and literal title only satisfy the superclass; buildRequestMonitor later
	// replaces the title with the resource text.
	super(new Vector(), "Task Request Monitor", frame);
        
        // The field initializer for thread runs after super returns and before this line, so
        // thread is already set here; the constructor returns while the window is still being
        // built.
        thread.setPriority(Thread.MIN_PRIORITY); 
        thread.start(); 
    }
    /**
     * Constructed with this object as its Runnable, so starting it calls run and thus
     * buildRequestMonitor.
     */
    private Thread thread= new Thread(this);
    private VxTaskProps last_selected;
    VxObjectMenu om;

    public void run(){
	buildRequestMonitor();
    }

    private void buildRequestMonitor(){
        setTitle(resource.getText("Task Request Monitor"));
        String iconImageName = brand.getImageFileName("unix_name");
        
        // The image name from the brand is passed as both arguments; the icon is only replaced
        // when a non-null image comes back.
        Image ico = vmicon.getIcon(iconImageName, iconImageName);
        if (ico != null) {
            this.setIconImage(ico);
        }

        getContentPane().setLayout(new BorderLayout(10, 10));
        Dimension d;

        // A stored size that cannot be parsed as numbers falls back to the default primary window
        // size.
        try {
            d = vup.getDimensionPreference("requestMonitorSize");
        } catch(NumberFormatException e) {
           d = VMGuiGlobals.defaultVMPrimaryWindowSize;
        }

        setBounds(0, 0, d.width, d.height);
        setBackground(vup.getColorPreference("background"));

        // The grid below is built on this selection, but this window starts observing it only as
        // the last step of the method, after the grid has been filled.
        selection = new VxSelection();

        buildMenus();

        // The session is kept in a field because the help action reads its version string.
        session = VxClient.getSession();
	addSession(session);
        try {
            // If fetching the table or building the grid throws, taskGrid stays null, the error is
            // shown and the window is finished without a grid; every later use checks for null.
            VxRemoteTable table = session.vmServer.getVxTaskTable();

	    taskGrid = new TaskGrid (table, selection, null, true);
        }
        catch (Exception e) {
            taskGrid = null;
            showError("Request Monitor", e);
        }
        if (taskGrid != null) {
            ((VGrid)taskGrid).setSelectedColumn(4);
        }

        VContentPanel cp = new VContentPanel();
        cp.setLayout(new BorderLayout());
        if (taskGrid != null) {
            cp.add("Center", taskGrid);
        }
        cp.setInsets(VGuiGlobals.dialogInsets);

        /*
         * Populate the Task Requestor window
         * with the VxTaskProps that's
         * already on the server.
         */
        if (taskGrid != null) {
            // Loads the tasks the server already holds, so the grid is filled before the window is
            // validated.
            taskGrid.vxpopulate();
        }

        getContentPane().add("Center", cp);

        validate();

        addWindowListener(this);
        addComponentListener(this);

        selection.addObserver(this);
 }

    /**
     * Uses the same preference and the same fallback as the initial build, and only resizes
     * without rebuilding anything.
     */
    public void preferenceUpdate() {
        Dimension d;

        try {
            d = VFrame.vup.getDimensionPreference("requestMonitorSize");
        } catch(NumberFormatException e) {
            d = VMGuiGlobals.defaultVMPrimaryWindowSize;
        }

        setSize(d);
        repaint();
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Dispose: " + getClass().getName());
        }

        if (taskGrid != null) {
            // A failure to stop observing the table is shown rather than thrown, so the listeners
            // below are still removed.
            try {
                taskGrid.observeTable(false);
            }  catch(Exception e) {
                showError("Request Monitor", e);
            }
        }
		
        removeWindowListener(this);
        removeComponentListener(this);
        selection.deleteObserver(this);
        super.dispose();
    }


    private void buildMenus() {

        VMenuBar menuBar = new VMenuBar();
        menuBar.setFont(vup.getFontPreference("systemFont"));

        VMenu menu = new VMenu(resource.getText("Console"));
        menu.setFont(vup.getFontPreference("systemFont"));
        menuBar.add(menu);

        // Triggers taskGrid.clearFinished through actionPerformed.
        clear_window = new VMenuItem(resource.getText("Remove Finished Tasks"));
        clear_window.addActionListener(this);
        menu.add(clear_window);
        menu.addSeparator();

        close_item = new VMenuItem(resource.getText("Close"),
            new VMenuShortcut(VShortcutKey.V_C));
        close_item.addActionListener(this);
        menu.add(close_item);

        task_menu = new VMenu(resource.getText("Tasks"));
        task_menu.setFont(vup.getFontPreference("systemFont"));
        task_menu.setEnabled(false);	// No task selected at this point.
        menuBar.add(task_menu);

        Menu help_menu = new VMenu(resource.getText("Help"));
        task_help_item = new VMenuItem(resource.getText("On Request Monitor..."));
        task_help_item.addActionListener(this);
        help_menu.add(task_help_item);
        menuBar.setHelpMenu(help_menu);
        
        setMenuBar(menuBar);
    }


    /**
     * Hides instead of disposing, so the shared instance keeps its grid for the next
     * getRequestMonitor call.
     */
    public void windowClosing(WindowEvent e) {
        setVisible(false);
    }


    public void componentHidden(ComponentEvent e) { }


    public void componentMoved(ComponentEvent e) { }


    public void componentResized(ComponentEvent e) {
	// Runs on every resize, so the size stored is the latest one and is used by preferenceUpdate
	// and by the next build.
	vup.setDimensionPreference("requestMonitorSize", getSize());
    }


    public void componentShown(ComponentEvent e) { }


    public void actionPerformed(ActionEvent evt) {
	if (evt.getSource() == clear_window) {
	    if (taskGrid != null) {
		taskGrid.clearFinished();
	    }
	}
	else if (evt.getSource() == close_item) {
	    rm.setVisible(false);
	}
	else if (evt.getSource() == task_help_item) {
	    // String.compareTo against "3.0" picks the page: a version at or above it shows
	    // taskmonW_3.htm, anything below shows taskmonW.htm.
	    if (session.services.VxvmVersion.compareTo("3.0") >= 0) {
		VxHelp.showDocument("taskmonW_3.htm");
	    } else {
		VxHelp.showDocument("taskmonW.htm");
	    }
	}
    }


    public void update(Observable o, Object arg) {
	if (o instanceof VxSelection) {
	    // Clearing last_selected here means the next non-empty selection always rebuilds the Tasks
	    // menu.
	    if ( ((VxSelection)o).isSelectionEmpty()) {
			last_selected = null;
			task_menu.setEnabled(false);
			return;
	    }

	    // Only the first selected row decides which menu is shown.
	    VxTaskProps tp = (VxTaskProps)((VxSelection)o).getPropertyAt(0);

	    if (tp == null) return;

	    // The menu is rebuilt only when the selected task differs from the previous one; om is
	    // assigned before last_selected ever becomes non-null, so the unchanged case has an om to
	    // use. Items are re-enabled on every change because the selection itself may have changed.
	    if (last_selected == null || !last_selected.equals(tp) ) {
			om = tp.changeSelectedMenu(task_menu, selection, this);
	    } 
	    om.setItemsEnabled(selection);
	    last_selected = tp;
	}
        else{
            super.update (o, arg);
        }
    }

    /**
     * Returns the frame itself, so layout and child components set through the content pane go
     * straight onto this frame.
     */
    public Container getContentPane(){
        return this;
    }


}
