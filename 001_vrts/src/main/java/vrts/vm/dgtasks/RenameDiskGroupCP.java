/*
 * Task panel that renames one disk group. The constructor lays out a single-row browser over the
 * disk group table, bound to a panel-owned VxSelection, plus a "New Name" text field. doTask()
 * checks the selection and gets a validated name from getDiskGroup(). It then calls the rename
 * service with the selected group's id, the new name and the session user id, and returns false on
 * each failure. getDiskGroup() rejects an empty name and any name that already resolves to an
 * object on the server.
 */
package vrts.vm.dgtasks;

import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskGroupProps;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxTableGridBrowser;

/**
 * Disk Group (volume manager)
 */

class RenameDiskGroupCP extends VMTaskPanel {
    VxTableGridBrowser browser;
    RenameDGDialog m_dialog;
    VxSelection m_selection;
    /**
     * Holds the new name. placeCaption creates it in the constructor, and getDiskGroup() reads it.
     */
    VTextField m_dgtf;
    /**
     * Holds the last accepted new name. doTask() sets it before the rename call.
     */
    String m_newName;

    RenameDiskGroupCP(VFrame parent, RenameDGDialog renamedialog,
                      VxSelection selection) {
        super(parent, renamedialog);
        this.m_dialog = renamedialog;

        m_selection = new VxSelection();

        m_selection.setSelection(selection);

        VxRemoteTable vxTable = null;

        try {
            vxTable = session.vmServer.getDiskGroupTable();
        } catch (Exception e) {
            showError("Rename Disk Group", e);
        }

        browser = new VxTableGridBrowser(m_selection,
                                         new VxSelectorFilter(),
                                         vxTable,
                              VSelectPolicy.SELECT_SINGLE_ROW,
                                         renamedialog,
                                         this,
                         resource.getText("Disk Group Name:"),
                                         VMGuiUtil.getBrowseFieldLength(),
                                         0,
                                         0,
                         resource.getText("Browse Disk Groups"),
                                         resource.getText("Select a disk group to rename:"),
                                         false,
                                         "RenameDG");
        browser.setObjectName(resource.getText("Disk Groups"));
        // disk group namespace
        browser.setNamespace(6);

        m_dgtf = placeCaption(resource.getText("New Name:"),
                              0,
                              2,
                              1,
                              0,
                              VMGuiUtil.getVMNameLength(),
                              null,
                              null,
                              5);

        validate();
    } // RenameDiskGroupCP


    public boolean doTask() {

        if (!browser.processSelection(resource.getText("Disk Groups")))
            return false;

        Vector selectionProperties = m_selection.getSelectionProperties();
        if (selectionProperties == null)
            return false;


        // Name validation runs only after the selection is accepted, so an empty or taken name is
        // reported only once a group has been chosen.
        m_newName = getDiskGroup();
        if (m_newName == null){
            return false;
        }
        
        // An empty selection list skips the rename but still returns true.
        if (selectionProperties.size() > 0) { 
        try {
            // The last element of the selection is taken as the group to rename.
            DiskGroupProps dgProps
                = (DiskGroupProps) selectionProperties.elementAt(
                          selectionProperties.size() - 1);
            session.services.dgService.rename(dgProps.id,m_newName,
                                                            session.getVxUserId());
        } catch (Exception e) {
            // The wait cursor is reset before the error dialog is shown.
            setWaitCursor(false);
            showError(resource.getText("Rename Disk Group"), e);
            return false;
        }
      }
        return true;
    } // doTask


    private String getDiskGroup() {
        String nameText = m_dgtf.getText();

        // Null and empty text both count as empty. A name made only of spaces passes this check.
        if (nameText == null || nameText.equals(""))
        {
            (new VErrorDialog(VGuiUtil.getVFrameParent(this),
                              VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                      resource.getText("Rename Disk Group")),
                              resource.getText("Cannot be renamed as empty"))).setVisible(true);
            return null;
        }

        boolean dvexists;

        // The name is looked up with the same namespace value 6 that the browser uses. A
        // not-unique exception counts as the name being taken. Any other exception goes to
        // Bug.fail and aborts with null.
        try {
            Object dgprop = session.vmServer.findObjectProps(nameText, 6);
            dvexists = (dgprop == null) ? false : true;
        } catch (VxNameNotUniqueException nunExc) {
            dvexists = true;
        } catch (Exception e) {
            Bug.fail(e + "Rename Disk Group");
            return null;
        }

        if (dvexists) {
            (new VErrorDialog(VGuiUtil.getVFrameParent(this),
                              VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                      resource.getText("Rename Disk Group")),
                              nameText + resource.getText(": Disk Group already exists"))).setVisible(true);
            return null;
        } else
            return nameText;
    } // getDiskGroup
}
