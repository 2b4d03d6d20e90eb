/*
 * Shows a multi-select disk browser backed by TDHierarchy. In ok(), it sends the access names of
 * the chosen disks to the disk service in one offline or online call, as set by showonline. A
 * failure shows a warning or an error and returns false, so the owning dialog stays open.
 */
package vrts.vm.disktasks;

import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.Disk;
import vrts.remote.vm.DiskProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class ToggleDiskDialogContentPanel extends VxContentPanel {

    private VxSelection m_selection;
    private VxExplorerBrowser browser;
    private VFrame m_frameParent;
    private VActionPanel m_parentActionPanel;
    /**
     * True means the selected disks are taken offline; false means they are brought online.
     */
    private boolean showonline;

    ToggleDiskDialogContentPanel(VFrame hframe,
		 ToggleDiskDialog htoggledialog, VxSelection hsel, boolean online) {
	super(htoggledialog);
 	showonline = online;
	m_selection = new VxSelection();
	// Starts from the caller's selection, which the user can then change in the browser.
	m_selection.setSelection(hsel);

	String info1 = null;

	if (showonline)
	    info1 = resource.getText("Disk selection restricted to online VM disks not in an imported disk group.");
	else
	    info1 = resource.getText("Disk selection restricted to offline VM disks not in an imported disk group.");


        VxHierarchy vmh = new TDHierarchy(online);
	
	browser = new VxExplorerBrowser(m_selection,
	    vmh,
	    VxSelectPolicy.VXSELECT_NONE_MULTI,
	    htoggledialog,
	    this, // ChangeListener
	    resource.getText("Disk(s):"),
	    VMGuiUtil.getBrowseFieldLength(),
	    0,
	    0,
	    resource.getText("Browse Disks"),
	    (showonline == true? resource.getText("Select one or more disks to be offlined:") : resource.getText("Select one or more disks to be onlined:")),
	    true,
	    VMGuiUtil.getDialogExplorerWidth(),
	    VMGuiUtil.getDialogExplorerRows(), "ToggleDisk", VmBrand.getVmBrand()
	    );

	browser.setInfoMessage(info1);
	browser.setNamespace(7);
	validate();
    }


    public void setParentActionPanel(VActionPanel hap) {
	m_parentActionPanel = hap;
    }

    public void cancel() {
    }

    public boolean ok() {
	boolean flag = true;
	// Resolves typed names into m_selection. A false result ends ok() without a further message
	// here.
	if (!browser.processSelection(resource.getText("Disks"), true))
	    return false;

	int hi = m_selection.getNumSelected();
	// An empty selection stops with a "No Disks specified" warning titled for the current mode.
	if (hi <= 0) {
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		(showonline == true ? resource.getText("Offline Disk") : resource.getText("Online Disk")),
		resource.getText("No Disks specified")).setVisible(true);
	    flag = false;
	    return flag;
	}

	DiskProps dp = (DiskProps) m_selection.getPropertyAt(0);

        Vector arraydisk = new Vector();

	// Names are added in selection order. For example, three selected disks give a three-element
	// vector and a single service call.
	for(int i = 0; i < hi; i++) {
            arraydisk.addElement(((DiskProps) m_selection.getPropertyAt(i)).getDAname());
        }

        Disk ds = session.services.diskService;
	
	try {
            if (showonline) {
	        ds.offline(arraydisk,session.getVxUserId());
            }
            else {
	        ds.online(arraydisk,session.getVxUserId());
            }
	}
	catch (Exception ne) {
	    // Clears the wait cursor that ToggleDiskDialog set before the error dialog appears.
	    setWaitCursor(false);
	    showError((showonline == true ? resource.getText("Offline Disk") : resource.getText("Online Disk")), ne);
	    flag = false;
	}

	return flag;
    }
}
