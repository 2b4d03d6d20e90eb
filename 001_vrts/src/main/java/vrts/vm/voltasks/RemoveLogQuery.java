/*
 * Confirms and removes log plexes given as a vector of objects. Both constructors call the base
 * class queryLoop. executeService asks again for each RAID-5 log and sends the accepted plexes in
 * one removeLogs call, showing any server error.
 */
package vrts.vm.voltasks;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxDialogUtil;

public class RemoveLogQuery extends vrts.vxfw.widgets.VxQueryGenerator {
	private VFrame parentFrame;

	public RemoveLogQuery(vrts.vxfw.util.VxClientSession session, vrts.gui.widgets.VFrame parent, String title, String message, java.util.Vector objects) {
		super(session, parent, title, message, objects);
		parentFrame = parent;
		queryLoop();
	}

	/**
	 * The superclass receives mirror-removal text, and the title and message fields are replaced
	 * with localized log wording before queryLoop is called.
	 */
	public RemoveLogQuery(vrts.vxfw.util.VxClientSession session, vrts.gui.widgets.VFrame parent, java.util.Vector objects) {
		super(session, parent, "Remove Log", "Removing a mirror can result in a loss of redundancy.\nDo you want to continue to remove the mirror", objects);
		parentFrame = parent;
		title = resource.getText("Remove Log");
		message = resource.getText("Do you want to remove the log");
		queryLoop();
	}

	/**
	 * Each element is cast to PlexProps without a check. Declining the RAID-5 prompt skips only
	 * that log, and the rest are still sent.
	 */
	public void executeService(java.util.Vector objects) {
		java.util.Vector newPlexes = new java.util.Vector();
		for (int i = 0; i < objects.size(); i++) {
			vrts.remote.vm.PlexProps props = (vrts.remote.vm.PlexProps) objects.elementAt(i);
			// type 1 marks a RAID-5 log
			if (props.type == 1) {
				VQuestionDialog question = new VQuestionDialog(parentFrame, VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Log")), resource.getText("Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove the log?"));
				question.setConfirm(true);
				question.setVisible(true);
				if (question.isYes() == false) continue;
			}
			// The plex object itself, not its properties, is what removeLogs receives.
			newPlexes.addElement(props.getObject());
		}
		vrts.remote.vm.Plex service = session.services.plexService;
		try {
			service.removeLogs(newPlexes, session.getVxUserId());
		} catch (Exception e) {
			showError(resource.getText("Remove Log"), e);
		}
	}
}
