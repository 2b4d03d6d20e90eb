/*
 * Builds the replace-disk form with two browsers, one for the disk being replaced and one for its
 * replacement, and carries out the replacement in apply(). apply() reads the first selection,
 * looks that disk up on the server and requires it to be disconnected. It then resolves the
 * replacement by its access name and asks the disk service whether that disk is in use. Blocking
 * in-use codes end with a warning, other codes go through a yes/no question, and only a yes
 * reaches diskService.replace. Each failed check shows a dialog and returns false, which keeps the
 * owning dialog open.
 */
package vrts.vm.disktasks;

import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.remote.disk.ControllerProps;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

/*
** This class provides an interface to replace a disk.
*/

class ReplaceDiskContentPanel extends VxContentPanel {

    /**
     * Owning dialog; it is also passed to both browsers as their action listener.
     */
    ReplaceDiskDialog dialog;
    /**
     * Holds the disk to replace. The constructor seeds it from the caller's DiskProps and apply()
     * reads it back.
     */
    VxSelection selection;
    /**
     * Filled with the replacement disk when apply() calls newBrowser.processSelection.
     */
    VxSelection newSelection;

    /*
    ** The browser to select the disk
    */
    VxTableGridBrowser browser;

    /*
    ** The new disk
    */
    VxExplorerBrowser newBrowser;

    /*
    ** This constructor takes the owning dialog and a DiskProps object.
    ** It is the DiskProps object of the disk to replace.
    */
    ReplaceDiskContentPanel(ReplaceDiskDialog pdialog, DiskProps pdp) {
        super(pdialog);
        dialog = pdialog;
       
        // Set up the browser for the old disk.
        selection = new VxSelection();

        // If the DiskProps is not null, put a disk
        // in the non-filtered selection list.
        if (pdp != null)
            selection.setSelection(-1, pdp);

        newSelection = new VxSelection();

        // If the table fetch throws, an error is shown and the browser is still built, with a null
        // table.
        VxRemoteTable table = null;
        try {
            table = session.vmServer.getDisDiskTable();
        }
        catch (Exception e) {
            showError("Replace Disk", e);
        }

        // Single-row selection, which matches apply() requiring exactly one entry.
        VSelectPolicy greenLevel = VSelectPolicy.SELECT_SINGLE_ROW;
        browser = new VxTableGridBrowser(selection,
            new VxSelectorFilter(),
            table,
            greenLevel,
            pdialog,
            this, // Change listener,
            resource.getText("Disk Name:"),
            VMGuiUtil.getBrowseFieldLength(),
            0, // gRow
            0, // gRows
            resource.getText("Browse Disks"),
            resource.getText("Select a disk to replace:"),
            false,
            "ReplaceDisk");
	browser.setObjectName(resource.getText("Disks"));
	// Namespace 5 is the same value apply() passes to findObjectProps when it resolves the old
	// disk by its full name.
	browser.setNamespace(5);

	// Set up the browser for the new disk.
        VxSelectPolicy level = VxSelectPolicy.VXSELECT_NONE_SINGLE;

        // Tree for picking the replacement disk. getNodeType returns 1 under a disk or a
        // controller, 2 under a free-disk or all-disk table, and 0 for any other parent or when
        // either argument is null.
        ADHierarchy vmh = new ADHierarchy()  {
            public byte getNodeType(VxPropsGuiObject pparent,
                                    VxPropsGuiObject pchild) {
                if (pparent == null || pchild == null)
                    return 0;

                if (pparent instanceof DiskProps) {
                    return 1;
                }

		if (pparent instanceof ControllerProps)
		    return 1;

                if (pparent instanceof TableProps) {
                    TableProps tp = (TableProps)pparent;
		    if (tp.getType() == TableProps.FreeDisks ||
			tp.getType() == TableProps.AllDisks)
			return 2;
		    else
			return 0;
                }

                return 0;

            }

            // Nodes that are not DiskProps always pass, so only disk entries are filtered by
            // state.
            public boolean includeNode(VxPropsGuiObject plist,
                                       VxPropsGuiObject pobject) {
                // Only disks in states 5, 10 or 8, or uninitialized
                // disks, are included.
                //
                if (plist instanceof DiskProps) {
                    DiskProps dp = (DiskProps)plist;

                    if (
			(dp.state == DiskProps.StateFree) ||
			(dp.state == DiskProps.StateDisconnected) ||
			(dp.state == DiskProps.StateInactive) ||
			(dp.isUnitialized())
			)
                        return true;
                    else
                        return false;
                }
                else
                    return true;
            }

        };

        newBrowser = new VxExplorerBrowser(newSelection, vmh,
                                        level,
                                        pdialog, // ActionListener
                                        this, // ChangeListener
                                        resource.getText("New Physical Disk:"),
                                        VMGuiUtil.getBrowseFieldLength(),
                                        0, 		// gRow
                                        -1, 		// gRows
                                        resource.getText("Browse Disks"),
                                        resource.getText("Select a replacement disk:"),
                                        false,
					"ReplaceDiskTgt",
					VmBrand.getVmBrand()) {
            // Labels disks by their access name, which is the name apply() later looks up. Any
            // other node gets an empty label.
            public String getObjectNameInBrowser(VxPropsGuiObject po) {
                if (po instanceof DiskProps) {
                    return ((DiskProps)po).getDAname();
                }
                else
                    return "";
            }
        };

	newBrowser.setObjectName(resource.getText("Disks"));
	// Namespace 12 is the same value apply() uses to look up the replacement by its access name.
	newBrowser.setNamespace(12);

        validate();
    }

    /*
    ** Performs the replacement; returns true on success.
    */
    public boolean ok() {
        // ok and apply share one path. The dialog closes only when this returns true.
        return apply();
    }


    public boolean apply() {
        Vector hvec = selection.getSelectionProperties();
        // Only one disk should have been selected in the browser
        if (hvec == null || hvec.size() != 1) {
            new VWarningDialog(VGuiUtil.getVFrameParent(this),
                VxDialogUtil.createDialogTitle(session.server.getHostName(),
				 resource.getText("Replace Disk")),
                 resource.getText("Specify one disk media name.")).setVisible(true);
           return false;
        }
	
        // Only the full name of this entry is used. The state check below runs on the copy the
        // server returns.
        DiskProps oldDiskProps = (DiskProps)hvec.elementAt(0);

        // Look up the disk on the server
	DiskProps dp = null;
	try {
	    dp = (DiskProps)session.vmServer.findObjectProps(oldDiskProps.getFullName(), 5);
	}
	catch (VxNameNotUniqueException en) {
	    String mes = resource.getText("Disk name is not unique. ({0})\nSpecify a disk group.");
	    Object args[] = { oldDiskProps.getFullName() };
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
				 resource.getText("Replace Disk")),
		MessageFormat.format(mes,args)).setVisible(true);
	    return false;
	}
	catch (Exception e) {
	    showError("Replace Disk", e);
	    return false;
	}

	// A lookup that returns nothing, rather than throwing, is reported as not found.
	if (dp == null) {
	    String mes = resource.getText("Disk not found. ({0})");
	    Object args[] = { oldDiskProps.getFullName() };
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
           		      resource.getText("Replace Disk")),
		MessageFormat.format(mes,args)).setVisible(true);
	    return false;
	}

	// State should be 10 (disconnected)
	if (dp.state != DiskProps.StateDisconnected) {
	    String mes = resource.getText(
	"{0} is not disconnected. \n It cannot be used for replacement.");
	    Object args[] = { dp.getFullName() };
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
	       	          resource.getText("Replace Disk")),
		MessageFormat.format(mes,args)).setVisible(true);
	    return false;
	}


        // Get the disk to use for replacement.
	newBrowser.processSelection(resource.getText("Disks"));
	hvec = newSelection.getSelectionProperties();
	if (hvec == null || hvec.size() != 1) {
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		VxDialogUtil.createDialogTitle(session.server.getHostName(),
				 resource.getText("Replace Disk")),
		resource.getText("Specify one disk access name.")).setVisible(true);
	    return false;
	}

	DiskProps newDiskProps = (DiskProps)hvec.elementAt(0);
	String mt = null;

	DiskProps repDiskProps = null;

        try {
            // The replacement is fetched again by access name, so the in-use check works on server
            // data. Any exception here shows a generic network error instead of the exception's
            // message.
            repDiskProps = (DiskProps)session.vmServer.findObjectProps(newDiskProps.getDAname(),
						12);
        } catch (Exception e) {
            new VErrorDialog(resource.getText("Network Exception 1")).setVisible(true);
	    return false;        
        }

        if (repDiskProps == null) {
            String mes = resource.getText("Cannot find disk: {0}");
	    Object args[] = { newDiskProps.getDAname() };
	    new VWarningDialog(VGuiUtil.getVFrameParent(this),
		      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                         resource.getText("Replace Disk")),
                      MessageFormat.format(mes,args)).setVisible(true);
            return false;
        }

        // Determine if disk is in use.
        byte dmState;

        // The returned code decides the rest. Codes 7, 8, 4, 5 and 12 each end with their own
        // warning, and every other code goes on to a confirmation.
        try {
            dmState = session.services.diskService.inUse(repDiskProps.getDAname());
        }
        catch (Exception e) {
	    setWaitCursor(false);
            showError(resource.getText("Replace Disk"), e);
            return false;
        }

        // Set the message text.
        if (dmState == 7) {
             mt = resource.getText(
"Cannot replace disk with {0}.\nDisk is in use by a file system.");
        } else if (dmState == 8) {
             mt = resource.getText(
"Cannot replace disk with {0}.\nDisk is in use as a system swap area.");
        } else if (dmState == 4) {
             mt = resource.getText("Cannot replace disk with {0}.\nDisk is offline.");
        } else if (dmState == 5) {
	     mt = resource.getText("Cannot replace disk with {0}.\nDisk is already in use.");
        } else if (dmState == 12) {
             mt = resource.getText(
"Disk {0} cannot be used for replacement.\nIt is in use elsewhere.");
        }

        // For example, dmState 8 selects the swap-area text, the access name fills {0}, the
        // warning is shown and apply() returns false.
        if (mt != null) {
            Object args[] = {repDiskProps.getDAname()};
            new VWarningDialog(VGuiUtil.getVFrameParent(this),
                VxDialogUtil.createDialogTitle(session.server.getHostName(),
         	  resource.getText("Replace Disk")),
                MessageFormat.format(mt,args)).setVisible(true);
            return false;
        }

        boolean go = true;
        // Ask for confirmation before using the disk.
        if (!(dmState == 1 ||
              dmState == 11 ||
              dmState == 6 ||
              dmState == 9)) {
            String txt = resource.getText("Disk {0} will be used for replacement.\nDo you want to continue ?");
            Object args[] = {repDiskProps.getDAname()};
            VQuestionDialog question =
            	new VQuestionDialog(VGuiUtil.getVFrameParent(this),
                        VxDialogUtil.createDialogTitle(session.server.getHostName(),
                             resource.getText("Replace Disk")), MessageFormat.format(txt,args));
	    question.setConfirm(true);
	    question.showHelp(false);
            question.setVisible(true);
	    go = question.isYes();
        }
        else {
            String txt = resource.getText("Disk {0} may contain data that will be lost.\nDo you want to continue?");
            Object args[] = {repDiskProps.getDAname()};
            VQuestionDialog question =
            	new VQuestionDialog(VGuiUtil.getVFrameParent(this),
                        VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                resource.getText("Replace Disk")), MessageFormat.format(txt,args));
	    question.setConfirm(false);
	    question.showHelp(false);
            question.setVisible(true);
	    go = question.isYes();
        }

        // Answering no returns false and leaves the dialog open.
        if (!go) {
            return false;
        }


        try {
            // The old disk is identified by the dm_id of the server copy and the new one by its
            // access name. The session's user id goes with the request.
            session.services.diskService.replace(dp.dm_id,
                                    repDiskProps.getDAname(),
                                    session.getVxUserId());
        }
        catch (Exception e) {
	    // Clears the wait cursor that the dialog set before the error dialog appears. The dialog
	    // clears it again after apply() returns.
	    setWaitCursor(false);
            showError(resource.getText("Replace Disk"), e);
            return false;
        }
	
        return true;

    }



}
