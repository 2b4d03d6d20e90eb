/*
 * Base class for the preference tabs. Each panel captures the session and resource bundle when
 * constructed, and can mark its own tab with an image, found by the name given through setTabName.
 */
package vrts.vm.view;

import java.awt.Image;

import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPreferencePanel;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSessionClient;

public abstract class VMPreferencePanel extends VPreferencePanel implements VxSessionClient
{

    protected VxClientSession session;
    protected VGuiListResourceBundle resource;
    protected String tabName;
    /**
     * Static, so every constructor call reloads both icons and replaces them for all panels.
     */
    protected static Image dirtyImage = null;
    protected static Image blankImage = null;

    public VMPreferencePanel () {
	session = VxClient.getSession();
	resource = VxClient.resource;
	VxIconTable it = VxIconTable.getVxIconTable();
	blankImage = it.getIcon ("blank16.gif", "blank16.gif");
	dirtyImage = it.getIcon ("dirty.gif", "dirty.gif");
    }

    public void setTabName(String s) {
	tabName = s;
    }

    public String getTabName() {
	return tabName;
    }

    /**
     * Finds the enclosing VDialog and, only if it is a VBaseTabDialog, sets the same image for the
     * tab's active and inactive states; this relies on tabName having been set already.
     */
    public void setImage(Image image) {
	VDialog dialog = VGuiUtil.getVDialogParent (this);
	if (dialog instanceof VBaseTabDialog) {
	    ((VBaseTabDialog) dialog).setTabImage (tabName, image);
	    ((VBaseTabDialog) dialog).setTabInactiveImage (tabName, image);
	}
    }

    // VxSessionClient interface
    public VxClientSession getSession() {
        return session;
    }
}
