/*
 * Hosts one shared frame that shows an AlertGrid for the session's remote alert table, with an
 * Alert menu (Object Properties, Close) and a Help menu. getAlertMonitor creates the instance once
 * under the class lock. The constructor starts a low-priority thread whose run method builds the
 * menus, grid and layout, so the grid field stays null until that thread assigns it, and the
 * accessors check for null. The frame also observes the grid's VxSelection to enable Object
 * Properties. Its dirty flag is set by the grid when alerts are added and cleared whenever the
 * frame is shown. Closing only hides the frame, and every resize stores the size as a preference.
 */
package vrts.vm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuBar;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.client.mw.VmToolbar;
import vrts.vm.util.VMGuiGlobals;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxFrame;
import vrts.vxfw.widgets.VxHelp;

public final class AlertMonitor extends VxFrame implements WindowListener, ActionListener, ComponentListener, Runnable, Observer {
    private VMenuBar mb;
    private VMenu alert_menu;
    private VMenu help_menu;
    private VMenuItem close_item;
    private VMenuItem objprops_item;
    private VMenuItem alertHelp_item;
    /**
     * Declared volatile because the build thread assigns it while other threads read it through
     * isAlerted and acknowledge.
     */
    private volatile AlertGrid alertGrid;
    private VContentPanel alertPanel;
    private VxSelection selection;
    private boolean dirty;
    private VmBrand brand;
    /**
     * Shared instance; it is reset to null if building fails, so the next getAlertMonitor call
     * creates a new frame.
     */
    private static AlertMonitor alertMonitor;
    VxClientSession session;
    private Thread thread;
    private VmStatusArea sArea;
    private VmToolbar toolbar;

    /**
     * Synchronized on the class, which is the same lock buildAlertMonitor takes when it clears the
     * instance after a failure.
     */
    public static synchronized AlertMonitor getAlertMonitor(Container container, VmStatusArea vmstatusarea, VmToolbar vmtoolbar) {
        if(alertMonitor == null)
            alertMonitor = new AlertMonitor(container, vmstatusarea, vmtoolbar);
        return alertMonitor;
    }

    /**
     * Unsynchronized; it returns null before the first creation or after a failed build.
     */
    public static AlertMonitor getAlertMonitor() {
        return alertMonitor;
    }

    private AlertMonitor(Container container, VmStatusArea vmstatusarea, VmToolbar vmtoolbar) {
        super(new Vector(), "Alert Monitor", container);
        mb = new VMenuBar();
        dirty = false;
        brand = VmBrand.getVmBrand();
        sArea = vmstatusarea;
        toolbar = vmtoolbar;
        // Priority 1 is Thread.MIN_PRIORITY, and the constructor returns before the menus and grid
        // exist because run builds them on this thread.
        thread = new Thread(this);
        thread.setPriority(1);
        thread.start();
    }

    public void run() {
        buildAlertMonitor();
    }

    private void buildAlertMonitor() {
        String s = brand.getImageFileName("unix_name");
        Image image = VxFrame.vmicon.getIcon(s, s);
        if(image != null)
            setIconImage(image);
        mb.setFont(VFrame.vup.getFontPreference("systemFont"));
        alert_menu = new VMenu(resource.getText("Alert"));
        mb.add(alert_menu);
        objprops_item = new VMenuItem(resource.getText("Object Properties..."), new VMenuShortcut(VShortcutKey.V_P));
        objprops_item.addActionListener(this);
        alert_menu.add(objprops_item);
        // Stays disabled until update sees a selection with at least one object.
        objprops_item.setEnabled(false);
        alert_menu.addSeparator();
        close_item = new VMenuItem(resource.getText("Close"), new VMenuShortcut(VShortcutKey.V_C));
        close_item.addActionListener(this);
        alert_menu.add(close_item);
        help_menu = new VMenu(resource.getText("Help"));
        alertHelp_item = new VMenuItem(resource.getText("On Alert Monitor..."));
        alertHelp_item.addActionListener(this);
        help_menu.add(alertHelp_item);
        mb.setHelpMenu(help_menu);
        setMenuBar(mb);
        session = VxClient.getSession();
        addSession(session);
        try {
            // If fetching the table fails, the error is shown, the shared instance is cleared only
            // if it still refers to this frame, and the frame is disposed before any layout or
            // listeners are set up.
            VxRemoteTable vxremotetable = session.vmServer.getAlertTable();
            selection = new VxSelection();
            selection.addObserver(this);
            alertGrid = new AlertGrid(vxremotetable, sArea, toolbar, selection);
            alertPanel = new VContentPanel();
            alertPanel.setLayout(new BorderLayout());
            alertPanel.add("Center", alertGrid);
            alertPanel.setInsets(VGuiGlobals.propsPanelInsets);
        } catch(RemoteException remoteexception) {
            showError("Alert Monitor", remoteexception);
            synchronized(AlertMonitor.class) {
                if(alertMonitor == this)
                    alertMonitor = null;
            }
            dispose();
            return;
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", alertPanel);
        Dimension dimension = null;
        // Falls back to the default primary window size when the stored size preference cannot be
        // parsed as numbers.
        try {
            dimension = VFrame.vup.getDimensionPreference("alertMonitorSize");
        } catch(NumberFormatException numberformatexception) {
            dimension = VMGuiGlobals.defaultVMPrimaryWindowSize;
        }
        setSize(dimension);
        addWindowListener(this);
        addComponentListener(this);
        // initService registers the table observer after the listeners are in place, so alerts
        // start reaching the grid from this point.
        alertGrid.initService();
        // If the grid has already marked the frame dirty and alerted by this point, the status
        // area is switched to show the alert.
        if(isDirty() && isAlerted())
            sArea.setAlertStatus(true);
    }

    public boolean isAlerted() {
        // The volatile field is read once into a local, so the null check and the flag read use
        // the same grid.
        AlertGrid grid = alertGrid;
        return grid != null && grid.alerted;
    }

    public boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean flag) {
        dirty = flag;
    }

    public void acknowledge() {
        AlertGrid grid = alertGrid;
        if(grid != null)
            grid.acknowledge();
    }

    public void preferenceUpdate() {
        // Reads the same size preference as the build step, but without its NumberFormatException
        // fallback.
        setSize(VFrame.vup.getDimensionPreference("alertMonitorSize"));
        repaint();
    }

    public void componentHidden(ComponentEvent componentevent) {
    }

    public void componentMoved(ComponentEvent componentevent) {
    }

    public void componentResized(ComponentEvent componentevent) {
        // Every resize stores the current size under the preference that buildAlertMonitor and
        // preferenceUpdate read.
        VFrame.vup.setDimensionPreference("alertMonitorSize", getSize());
    }

    public void componentShown(ComponentEvent componentevent) {
        // Showing the frame counts as the user having seen the alerts, so the dirty flag is
        // cleared.
        dirty = false;
    }

    public void windowClosing(WindowEvent windowevent) {
        // Hides rather than disposes, so the shared instance and its observer registration stay
        // usable.
        setVisible(false);
    }

    public void actionPerformed(ActionEvent actionevent) {
        VFrame vframe = VGuiUtil.getVFrameParent(this);
        vframe.setWaitCursor(true);
        Object obj = actionevent.getSource();
        if(obj == close_item) {
            setVisible(false);
        } else if(obj == alertHelp_item) {
            VxHelp.showDocument("alertmonW.htm");
        } else if(obj == objprops_item) {
            // Same per-object loop as AlertGrid.selectActivated: one property sheet per selected
            // object, and an error for one object does not stop the rest.
            int numSelected = selection.getNumSelected();
            for(int i = 0; i < numSelected; i++) {
                VxPropsGuiObject vxpropsguiobject = selection.getPropertyAt(i);
                try {
                    VxvmId vxvmid = (VxvmId)vxpropsguiobject.getObject();
                    VxPropsGui vxpropsgui = session.vmServer.findObjectProps(vxvmid);
                    if(vxpropsgui != null) {
                        VDialog vdialog = (VDialog)vxpropsgui.createPropertySheet(vframe);
                        vdialog.setVisible(true);
                    }
                } catch(Exception exception) {
                    showError("Alert Monitor", exception);
                    vframe.setWaitCursor(false);
                }
            }

        }
        vframe.setWaitCursor(false);
    }

    public void update(Observable observable, Object obj) {
        // Acts only on Boolean true notifications, enabling Object Properties when at least one
        // object is selected; a false notification leaves the item unchanged.
        if(obj instanceof Boolean) {
            Boolean selected = (Boolean)obj;
            if(selected.booleanValue()) {
                if(selection.getNumSelected() <= 0)
                    objprops_item.setEnabled(false);
                else
                    objprops_item.setEnabled(true);
            }
        }
    }

    /**
     * Returns the frame itself, so the layout and panel set in buildAlertMonitor go directly into
     * the frame.
     */
    public Container getContentPane() {
        return this;
    }

}
