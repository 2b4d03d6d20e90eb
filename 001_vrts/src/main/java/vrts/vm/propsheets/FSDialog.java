/*
 * Property sheet for one file system with a single General tab. It sets its title and alert icon
 * from the FileSystemProps. Apply, OK and Reset go through the FSGeneralPanel; Reset first fetches
 * fresh properties from the file system object and then hands them to the panel.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.FileSystemProps;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * The property sheet dialog for a file system.
 *
 */
public final class FSDialog
        extends VxPropertySheet {

    private FileSystemProps filesystemprops;
    private FSGeneralPanel generalPanel;

    public FSDialog(VFrame parent, FileSystemProps filesystemprops) {
        // The title passed to the superclass is replaced just below by a localized one with the
        // file system name filled in.
        super(parent, "File System '' Properties",
                VxIconTable.getVxIconTable().getIcon(
                filesystemprops.getPropertyIconFileName(),
                filesystemprops.getPropertyIconFileName()),
                false);

        this.setTitle(MessageFormat.format(
                resource.getText("File System \"{0}\" Properties"),
                filesystemprops.getName()));


        String alertImageName = filesystemprops.getPropertyIconFileName();
        this.filesystemprops = filesystemprops;
        this.setPropertySheetAlertImage(VxAlertUtil.getPropsAlertIcon(this,
                alertImageName,
                VxIconTable.getVxIconTable().getIcon(
                alertImageName, alertImageName)));

        // The alert state is shown only when the properties report an alert at construction.
        if (this.filesystemprops.hasAlert()) {
            this.displayAlertState();
        }

        generalPanel = new FSGeneralPanel(this);
        generalPanel.newValues(this.filesystemprops);

        addTab("name_tab", resource.getText("General"), null, generalPanel);
        /** select the 'general' tab as the default panel displayed */
        showPage("name_tab", false);

    }


    /**
     * The panel's apply runs before the superclass's OK handling.
     */
    protected void okAction(ActionEvent evt) {
        generalPanel.apply();
        super.okAction(evt);
    }

    protected void applyAction(ActionEvent evt) {
        generalPanel.apply();
        super.applyAction(evt);
    }


    protected void resetAction(ActionEvent evt) {

        try {
            // Reset re-reads the props from the server. If that fails, the error is shown and the
            // panel keeps the old values.
            filesystemprops = filesystemprops.filesystem.getProps();
        } catch (Exception e) {
            showError("File System", e);
            return;
        }
        // The new props replace the field, so the next Reset fetches through the newly read
        // object.
        generalPanel.newValues(filesystemprops);

    }

    protected void helpAction(ActionEvent evt) {
        // A wait cursor is shown while the help page is opened.
        setWaitCursor(true);
        VxHelp.showDocument("fsP.htm");
        setWaitCursor(false);
    }
}
