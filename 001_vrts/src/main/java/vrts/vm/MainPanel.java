package vrts.vm;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;
import java.rmi.RemoteException;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VPanel;
import vrts.remote.misc.TopProps;
import vrts.util.Bug;
import vrts.vm.client.mw.VmToolbar;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VmStatusArea;
import vrts.vm.widgets.VmStatusAreaInstance;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorer;

/**
 * Centre of the main window: the explorer (tree and grid of the server's objects, rooted at a
 * TopProps over the server's top table), the command launcher docked below it, and the frame's
 * status area at the bottom.
 * <p>
 * There is one command launcher for all main windows. The panel that shows it holds it; showing
 * it in another window takes it from the first. It is built anew each time it is shown, docked
 * in the holder or undocked in its own VMTaskLauncherFrame, as dockAndShowTaskLauncher says.
 */
public class MainPanel extends VPanel implements VCleanup {

    /**
     * Tree and grid of the server's objects. MainForm hands it to the toolbar.
     */
    public VxExplorer explorer;

    private MainFrame frameParent;
    private MainForm vmForm;
    private VxSelection selection;
    private VmToolbar toolbar;

    /**
     * The explorer, with the docked launcher under it.
     */
    private Panel centre = new Panel();

    /**
     * The frame's status bar, shown at the bottom while statusShown.
     */
    private VmStatusAreaInstance statusArea;
    private boolean statusShown = false;

    private static TaskLauncher launcher = null;
    private static VMTaskLauncherFrame launcherFrame = null;
    private static MainPanel holder = null;

    /**
     * @param frameParent the main window
     * @param initialSelection not used (all callers pass null)
     * @param selection the window's selection, shared by the explorer and the launcher
     * @param showLaunch show the launcher here, if no other window holds it
     * @param vmForm the form holding this panel
     */
    public MainPanel(MainFrame frameParent, Container initialSelection,
		     VxSelection selection, boolean showLaunch, MainForm vmForm) {
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	this.frameParent = frameParent;
	this.vmForm = vmForm;
	this.selection = selection;
	setLayout(new BorderLayout());

	VxClientSession session = vmForm.getSession();
	VmBrand brand = VmBrand.getVmBrand();
	VxHierarchy hierarchy = null;
	try {
	    hierarchy = session.vmServer.getExplorerVxHierarchy();
	} catch (RemoteException e) {
	    // The explorer tree reports the missing root table itself.
	    Bug.stackTrace(e);
	}
	TopProps top = new TopProps(brand.getLocalizedBrand("base_product_name"));
	top.setBrand(brand);

	explorer = new VxExplorer(frameParent, selection, hierarchy, top,
				  VxSelectPolicy.VXSELECT_SINGLE_MULTI,
				  "MainPanel", brand);
	centre.setLayout(new BorderLayout());
	centre.add(explorer, BorderLayout.CENTER);
	add(centre, BorderLayout.CENTER);

	statusArea = VmStatusArea.getVmStatusArea().getInstance(frameParent);
	showVmStatusArea(vup.getBooleanPreference("showStatusArea"));

	explorer.vxpopulate();

	if (showLaunch && holder == null)
	    dockAndShowTaskLauncher(vup.getBooleanPreference("dockCommandLauncher"), true);
    }

    public void setToolbar(VmToolbar toolbar) {
	this.toolbar = toolbar;
    }

    public void showVmStatusArea(boolean show) {
	if (show && !statusShown)
	    add(statusArea, BorderLayout.SOUTH);
	else if (!show && statusShown)
	    remove(statusArea);
	statusShown = show;
	validate();
    }

    /**
     * Shows the command launcher in this window, docked below the explorer or undocked in its
     * own window, or hides it; wherever it was before, it is taken away first. Both choices are
     * kept as the "dockCommandLauncher" and "showCommandLauncher" preferences.
     */
    public void dockAndShowTaskLauncher(boolean dock, boolean visible) {
	vup.setBooleanPreference("dockCommandLauncher", dock);
	vup.setBooleanPreference("showCommandLauncher", visible);

	removeLauncher();
	if (visible) {
	    // TaskLauncher reads "dockCommandLauncher" when it is built.
	    launcher = new TaskLauncher(selection, vmForm);
	    holder = this;
	    if (dock) {
		centre.add(launcher, BorderLayout.SOUTH);
	    } else {
		VxClientSession session = vmForm.getSession();
		String title = VxDialogUtil.createDialogTitle(
		    session.server.getHostName(),
		    VxClient.resource.getText("Command Launcher"));
		launcherFrame = new VMTaskLauncherFrame(title, this, vmForm);
		launcherFrame.add(launcher);
		launcherFrame.setVisible(true);
	    }
	}
	validate();
    }

    /**
     * Takes the launcher away from the window that holds it, docked or undocked.
     */
    private static void removeLauncher() {
	if (launcher != null) {
	    Container p = launcher.getParent();
	    if (p != null)
		p.remove(launcher);
	    if (holder != null)
		holder.validate();
	}
	if (launcherFrame != null) {
	    launcherFrame.setVisible(false);
	    launcherFrame.dispose();
	}
	launcher = null;
	launcherFrame = null;
	holder = null;
    }

    /**
     * True while this window shows the command launcher (docked or undocked).
     */
    public boolean getHoldsLauncher() {
	return holder == this && launcher != null;
    }

    /**
     * Makes the grid heading show the full path of the object it lists, or not, as the
     * preference says.
     */
    public void setFullPath() {
	explorer.setFullPath();
    }

    /**
     * Lays the explorer, the docked launcher and the status area out again for the current
     * size.
     */
    public void calcSize() {
	invalidate();
	validate();
    }

    public void setWaitCursor(boolean wait) {
	super.setWaitCursor(wait);
	explorer.setWaitCursor(wait);
	if (getHoldsLauncher())
	    launcher.setWaitCursor(wait);
    }

    /**
     * Takes the launcher away if this window holds it, cleans the explorer up and drops the
     * references.
     */
    public void cleanup() {
	if (Bug.DEBUGFINALIZE)
	    Bug.finalize("\tCleanup: " + getClass().getName());
	if (holder == this)
	    removeLauncher();
	if (explorer != null) {
	    centre.remove(explorer);
	    explorer.cleanup();
	    explorer = null;
	}
	removeAll();
	statusArea = null;
	toolbar = null;
	selection = null;
	vmForm = null;
	frameParent = null;
    }
}
