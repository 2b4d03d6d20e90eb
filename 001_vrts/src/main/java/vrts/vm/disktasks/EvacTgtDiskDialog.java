package vrts.vm.disktasks;

import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Modal dialog for choosing the target disks of a disk evacuation. Selection and work are done by
 * EvacTgtDiskDialogCP.
 */
public class EvacTgtDiskDialog extends VxDialog {
    private EvacTgtDiskDialogCP m_acp;
    private VActionPanel m_ap;

    /**
     * Creates the target disk selection dialog with the default texts.
     * 
     * @param frame
     *            frame.
     * @param srcDisk
     *            Disk media name of the source disk being evacuated.
     * @param srcDiskGroup
     *            Name of the source disk's disk group.
     * @param srcDiskVolSize
     *            Space in use on the source disk, as a decimal string.
     * @param tgtDisks
     *            Receives the names of the chosen target disks.
     */
    public EvacTgtDiskDialog(VFrame frame, String srcDisk,
            String srcDiskGroup, String srcDiskVolSize, Vector tgtDisks) {
        super(frame, "Evacuate Disk: Target Disks Selection", true, false);
        setTitle(resource.getText("Evacuate Disk: Target Disks Selection"));
        buildEvacTgtDiskDialog(frame, srcDisk, srcDiskGroup, srcDiskVolSize,
                tgtDisks,
                resource.getText("Total Space being Evacuated: "),
                resource.getText("Select one or more target disks to evacuate"));
    }

    /**
     * Creates the target disk selection dialog with the given texts.
     * 
     * @param frame
     *            frame.
     * @param srcDisk
     *            Disk media name of the source disk being evacuated.
     * @param srcDiskGroup
     *            Name of the source disk's disk group.
     * @param srcDiskVolSize
     *            Space in use on the source disk, as a decimal string.
     * @param tgtDisks
     *            Receives the names of the chosen target disks.
     */
    public EvacTgtDiskDialog(VFrame frame, String srcDisk,
            String srcDiskGroup, String srcDiskVolSize, Vector tgtDisks,
            String titleStr, String dialogTxt1Str, String dialogTxt2Str) {
        // dialogTxt1Str and dialogTxt2Str replace the two default texts used by the shorter
        // constructor.
        super(frame, titleStr, true, false);
        setTitle(titleStr);

        buildEvacTgtDiskDialog(frame, srcDisk, srcDiskGroup, srcDiskVolSize,
                tgtDisks, dialogTxt1Str, dialogTxt2Str);
    }

    private void buildEvacTgtDiskDialog(VFrame frame, String srcDisk,
            String srcDiskGroup, String srcDiskVolSize, Vector tgtDisks,
            String dialogTxt1Str, String dialogTxt2Str) {
        m_acp = new EvacTgtDiskDialogCP(this, srcDisk, srcDiskGroup,
                srcDiskVolSize, tgtDisks, dialogTxt1Str, dialogTxt2Str);
        // Uses different action-panel options from AddDiskDialog, with the third and fifth flags
        // off.
        m_ap = new VActionPanel(true, false, false, true, false);
        setVActionPanel(m_ap);
        m_acp.setParentActionPanel(m_ap);
        setVContentPanel(m_acp);
        pack();
    }

    /**
     * The content panel cancels first so it can release its state before the dialog closes.
     */
    protected void cancelAction(ActionEvent event) {
        m_acp.cancel();
        super.cancelAction(event);
    }

    /**
     * OK closes the dialog only when ok() returns true; otherwise it stays open for another
     * choice. The wait cursor is cleared on both paths.
     */
    protected void okAction(ActionEvent event) {
        setWaitCursor(true);
        if (m_acp.ok()) {
            setWaitCursor(false);
            super.okAction(event);
        }
        setWaitCursor(false);
    }

    /**
     * Apply continues to super.applyAction whatever ok() returns.
     */
    protected void applyAction(ActionEvent e) {
        setWaitCursor(true);
        m_acp.ok();
        super.applyAction(e);
        setWaitCursor(false);
    }

    protected void helpAction(ActionEvent event) {
        setWaitCursor(true);
        VxHelp.showDocument("dskevacD.htm");
        setWaitCursor(false);
    }
}
