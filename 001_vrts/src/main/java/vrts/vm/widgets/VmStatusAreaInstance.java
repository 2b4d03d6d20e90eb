/*
 * Status bar for one frame with two clickable icon cells: cell 0 flags unsaved user preferences
 * and cell 1 flags an object in an alert state. The owning VmStatusArea sets the cells across
 * frames. Clicking a set cell either saves preferences or opens the alert monitor, and an alert
 * click clears the alert on every frame through that owner.
 */
package vrts.vm.widgets;

import java.awt.Dimension;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VStatusBar;
import vrts.vm.AlertMonitor;
import vrts.vm.client.actions.SaveUserPrefAction;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxIconTable;

public class VmStatusAreaInstance extends VStatusBar {

    private Image blankImage;
    private VmStatusArea sa;

    private static final VxIconTable iconTable = VxIconTable.getVxIconTable();
    private static final VmBrand brand = VmBrand.getVmBrand();
    VGuiListResourceBundle resource = VxClient.resource;

    public VmStatusAreaInstance(VmStatusArea s) {
	super();
	sa = s;
	buildVmStatusAreaInstance();
    }

    private void buildVmStatusAreaInstance() {

	setBlankImageName(brand.getImageFileName("status_name"));

	// createIcons also assigns blankImage, so it must run before initStatusBar receives that
	// image.
	Vector icons = createIcons();
	Vector tooltips = new Vector();
	// Tooltip order matches icon order and cell index: dirty first, alert second.
	tooltips.addElement(resource.getText("User preferences have changed and need saving. A single click saves preferences."));
	tooltips.addElement(MessageFormat.format(resource.getText("A {0} object is in an alert state.  A single click opens the alert monitor."), brand.getLocalizedBrand("base_product_name")));
	Dimension statusImageSize = VxGuiUtil.getStatusImageSize();

	super.initStatusBar(icons, blankImage, statusImageSize, tooltips);
    }

    public void setAlertStatus(boolean status) {
	setStatusCell(1, status);
    }

    public void setDirtyStatus(boolean status) {
	setStatusCell(0, status);
    }

    private Vector createIcons() {
	Vector icons = new Vector();
	icons.addElement(iconTable.getIcon("dirtyStatus.gif", "dirtyStatus.gif"));
	icons.addElement(iconTable.getIcon("alertStatus.gif", "alertStatus.gif"));
	blankImage = iconTable.getIcon("blank20.gif", "blank20.gif");
	return icons;
    }

    public void selectCell(int index) {
	if(index == 1) {
	    // Clicks on an unset cell do nothing.
	    if(!(getStatusCell(1))) return;

	    AlertMonitor alertMonitor =
	    		AlertMonitor.getAlertMonitor(null,sa,null);
	    alertMonitor.acknowledge();
	    if (alertMonitor.isIconified())
	    	alertMonitor.deIconify();
	    else
	    	alertMonitor.setVisible(true);
	    // Clears the alert cell on all frames, not just this one, and resets the shared alert
	    // state.
	    sa.setAlertStatus(false);
	}
	if(index == 0) {
	    if(!(getStatusCell(0))) return;
	    SaveUserPrefAction saveAction = new SaveUserPrefAction(resource);
	    // Runs the save action directly with a null event.
	    saveAction.actionPerformed(null);
	}
    }
 
    public void cleanup() {

            sa = null;

            super.cleanup();
    }

}
