/*
 * Shell dialog for mirroring a disk. It builds a MirrorDiskDialogCP from the caller's selection,
 * attaches an action panel and forwards Cancel, OK, Apply and Help to it. OK closes the dialog
 * only when the panel's ok() returns true. Apply calls ok() and then continues whatever the
 * result.
 */
package vrts.vm.disktasks;

import java.awt.event.ActionEvent;

import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxHelp;

/**
 * Dialog used to get user input for mirroring a disk.
 */

public class MirrorDiskDialog extends VxDialog {

        /**
         * Uses a new frame and no initial selection.
         */
        public MirrorDiskDialog() {
	    this(new VFrame());
        }

        public MirrorDiskDialog(VFrame parent) {
                super(parent, "Mirror Disk", false, false);
                setTitle(resource.getText("Mirror Disk")); 
		buildMirrorDiskDialog(parent, null);
        }
                 
        public MirrorDiskDialog(VFrame parent, VxSelection selection) {
                super(parent, "Mirror Disk", false, false);
                setTitle(resource.getText("Mirror Disk")); 
		buildMirrorDiskDialog(parent, selection);
        }

	/**
	 * The action panel is handed to the content panel before the content panel is installed in the
	 * dialog.
	 */
	private void buildMirrorDiskDialog(VFrame frame, 
		VxSelection selection) {

                m_acp = new MirrorDiskDialogCP(frame, 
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
	 * When ok() fails the dialog stays open; the wait cursor is cleared on both paths.
	 */
	protected void okAction( ActionEvent e) {
                setWaitCursor(true);
                if (m_acp.ok()) {
                        setWaitCursor(false);
			super.okAction( e);
                }
                setWaitCursor(false);
	}

        /**
         * The result of ok() is not checked, so super.applyAction runs even after a failure.
         */
        protected void applyAction( ActionEvent e) {
                setWaitCursor(true);
                m_acp.ok();
                super.applyAction( e);
                setWaitCursor(false);
        }

	protected void helpAction( ActionEvent e)  {
		setWaitCursor(true);
                VxHelp.showDocument(MIRRORDISK_HELPFILE);
		setWaitCursor(false);
	}

	private MirrorDiskDialogCP	m_acp;
	private VActionPanel		m_ap;

	/**
	 * Help page opened by helpAction.
	 */
	private static final String MIRRORDISK_HELPFILE = "dskmirD.htm";
}
