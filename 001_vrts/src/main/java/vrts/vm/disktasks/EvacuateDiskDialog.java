/*
 * Shell dialog for evacuating a disk. It builds an EvacuateDiskDialogCP from the caller's
 * selection, attaches an action panel and forwards the button actions to that content panel. OK
 * closes the dialog only when the panel's ok() succeeds, so a failed evacuation leaves the dialog
 * open. Apply runs ok() and then continues whatever the result.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Dialog used to get user input for evacuating a disk.
 */

public class EvacuateDiskDialog extends VxDialog {

        /**
         * Uses a new frame and no selection, so the user must pick the disk in the browser.
         */
        public EvacuateDiskDialog() {
	    this(new VFrame());
        }

        public EvacuateDiskDialog(VFrame parent) {
                super(parent, "Evacuate Disk", false, false);
                setTitle(resource.getText("Evacuate Disk")); 
		buildEvacuateDiskDialog(parent, null);
        }
                 
        public EvacuateDiskDialog(VFrame parent,
		VxSelection selection) {
                super(parent, "Evacuate Disk", false, false);
                setTitle(resource.getText("Evacuate Disk")); 
		buildEvacuateDiskDialog(parent, selection);
        }

	/**
	 * The action panel is handed to the content panel before the content panel is installed in the
	 * dialog.
	 */
	private void buildEvacuateDiskDialog(VFrame frame, 
		VxSelection selection) {

                m_acp = new EvacuateDiskDialogCP(frame, 
		    selection, this);

                m_ap = new VActionPanel(true, true, false, true, true);
                setVActionPanel( m_ap);
                m_acp.setParentActionPanel(m_ap);
                setVContentPanel( m_acp);

                pack();
	}

	protected void cancelAction( ActionEvent e) {
		m_acp.cancel();
		super.cancelAction( e);
	} 

	/**
	 * The wait cursor is cleared before super.okAction and cleared again afterwards, so it is
	 * reset on both success and failure.
	 */
	protected void okAction( ActionEvent e) {
                setWaitCursor(true);
                if (m_acp.ok()) {
                        setWaitCursor(false);
			super.okAction( e);
                }
                setWaitCursor(false);
	}

        protected void applyAction( ActionEvent e) {
                setWaitCursor(true);
                m_acp.ok();
                super.applyAction( e);
                setWaitCursor(false);
        }

	/**
	 * Opens the help page named by EVACDISK_HELPFILE.
	 */
	protected void helpAction( ActionEvent e)  {
		setWaitCursor(true);
                VxHelp.showDocument(EVACDISK_HELPFILE);
		setWaitCursor(false);
	}

	private EvacuateDiskDialogCP	m_acp;
	private VActionPanel		m_ap;

	private static final String EVACDISK_HELPFILE = "dskevacD.htm";
}
