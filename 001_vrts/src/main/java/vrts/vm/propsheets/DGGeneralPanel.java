/*
 * Builds the General page of the disk group sheet. It lays out the group name, an optional
 * version, size, free space, volume and disk counts, an optional shared flag and an editable
 * comment. newValues stores the service, the props and their id, then calls reset. place reads the
 * current comment from the VM server by id and builds the widgets. apply writes the comment back
 * only when the field text differs from the last value read or written. place returns with no
 * widgets while the props are null.
 */
package vrts.vm.propsheets;

import java.util.Hashtable;

import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.DiskGroup;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * Property Sheet containing all general-page fields
 */
final class DGGeneralPanel extends PropertyPage {

    // used to locate correct object and store in database
    private DiskGroupProps diskGroupProps;
    /**
     * Set from the props in newValues. It is the key for both reading and writing the comment.
     */
    private VxvmDGId vxvmDGId;

    /**
     * Stored by newValues, but place and apply read and write the comment through session.vmServer
     * instead.
     */
    private DiskGroup diskGroupService;
    /**
     * The comment text field is created by place and read by apply.
     */
    VTextField comment_w;
    /**
     * The last comment value read from or written to the server. apply compares against it to skip
     * unchanged writes.
     */
    String comment;

    // ------------------------------------------------------

    DGGeneralPanel(VxPropertySheet parent) {
        super(parent);
    }

    // --------------------------------------

    public void newValues(DiskGroup diskGroupService, DiskGroupProps diskGroupProps1) {

        this.diskGroupService = diskGroupService;
        this.diskGroupProps = diskGroupProps1;

        // With null props the previous id is left in place.
        if (diskGroupProps1 != null)
            vxvmDGId = diskGroupProps1.id;

        reset();
    }

    // --------------------------------------

    public void apply() {

        try {

            // An unchanged comment makes no server call. If the server returned no comment, this
            // value is null, so any field text, even an empty one, is written.
            if (comment_w.getText().equals(comment))
                return;

            // this field is set at the VmServer level
            session.vmServer.setVxvmField(vxvmDGId, "comment", comment_w.getText(),
                                          session.getVxUserId());
            // The cached value is updated only after the server write succeeds, so a failed write
            // is tried again on the next apply.
            comment = comment_w.getText();

        } catch (Exception exc) {
            // On failure the error is shown and the cached comment keeps its old value.
            showError("Disk Group Comment", exc);
        }
    }

    // ---------------------------------------

    public void place() {
        try {
            if (diskGroupProps == null) // this happens
                return;

            twin_columns();

            String[] flist = { "comment" };
            // Only the "comment" field is requested, and its value is cast to String.
            Hashtable fvals = session.vmServer.getVxvmFields(vxvmDGId, flist);
            comment = (String) fvals.get("comment");

            // DISK GROUP NAME

            place_label(resource.getText("Disk Group Name:"), 2, 1);
            // The label/value pairs use first arguments 2 and 3 or 5 and 6, and the second
            // argument is shared, so two pairs sit on each row number.
            place_value(diskGroupProps.getName(), 3, 1);

            // VERSION

            if (session.services.supportsRelayout) {
                place_label(resource.getText("Version:"), 5, 1);
                // Shown only when the session supports relayout. A true current flag reads
                // "Upgraded", otherwise "Not Upgraded".
                place_value((diskGroupProps.current ? resource.getText("Upgraded") :
                    resource.getText("Not Upgraded")), 6, 1);
            }

            // SIZE

            place_label(resource.getText("Size:"), 2, 2);
            // Size and free space are formatted with the user's display unit, the long display
            // form and the detailed precision.
            place_value(VNumUtil.sizeToGridDisplayUnits(diskGroupProps.size, VMGuiUtil.getDisplaySizeUnit(),
                                                        VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()), 3, 2);

            // FREE SPACE

            place_label(resource.getText("Free Space:"), 5, 2);
            place_value(VNumUtil.sizeToGridDisplayUnits(diskGroupProps.freespace, VMGuiUtil.getDisplaySizeUnit(),
                                                        VNumUtil.LONG_DISPLAY, VMGuiUtil.getDetailedSizePrecision()), 6, 2);

            // NUMBER OF VOLUMES

            place_label(resource.getText("Number of Volumes:"), 2, 3);
            // The volume and disk counts are shown as plain decimal strings.
            place_value(java.lang.Long.toString(diskGroupProps.numvolumes), 3, 3);

            // NUMBER OF DISKS

            place_label(resource.getText("Number of Disks:"), 5, 3);
            place_value(java.lang.Long.toString(diskGroupProps.numdisks), 6, 3);

            // SHARED DISK GROUP

            if (session.services.supportsCVM) {
                place_label(resource.getText("Shared:"), 2, 4);
                // Shown only when the session supports CVM.
                place_value(diskGroupProps.shared ? resource.getText("Yes") : resource.getText("No"), 3, 4);
            }

            place_separator(1, 5, 7, 1);

            // COMMENT

            place_label(resource.getText("Comment:"), 2, 6);
            // The field is prefilled with the comment just read, and its width comes from
            // VMGuiUtil.getCommentLength.
            comment_w = place_text_field(comment, VMGuiUtil.getCommentLength(), 3, 6);


            // The layout is set only after every widget has been placed. On an exception this step
            // is skipped and the error is shown.
            setLayout(grid);
        } catch (Exception ex) {
            showError("Disk Group Property Sheet", ex);
        }
    }

} // DGGeneralPanel
