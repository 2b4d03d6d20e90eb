/*
 * Builds the Task context menu and menu-bar menu for a session, and carries out the chosen task
 * command on the first selected task. getPopupMenu and changeMenu add abort, pause and resume only
 * when the session's services support tasks, and Properties in every case. setItemsEnabled uses
 * enable_one to switch the three task items by the state of a single selected task. processAction
 * reads the selection stored by setSelection. Abort, pause and resume each ask for confirmation,
 * then send the request to the server with the user id and task id.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
* Task menus
* Subclass of VxObjectMenu
* @see		VxObjectMenu
*/
public class TaskMenu extends VxObjectMenu
{
	VxObjectMenuItem
		abort,
		pause,
		resume,
		properties;	
	/**
	 * Static, so all TaskMenu instances share one popup; getPopupMenu detaches the previous popup
	 * from its component before replacing it.
	 */
	protected static VPopupMenu popup=null;
	/**
	 * Held for the supportsTasks check and for the host name, user id and server calls in
	 * processAction.
	 */
	VxClientSession session;

	public TaskMenu(VxClientSession s)
	{
		super(s);
		session = s;

		if(abort == null)
		{
			String name = resource.getText("Abort");
			abort = new VxObjectMenuItem(name, name, this);
		}
		if(pause == null)
		{
			String name = resource.getText("Pause");
			pause = new VxObjectMenuItem(name, name, this);
		}

		if(resume == null)
		{
			String name = resource.getText("Resume");
			resume = new VxObjectMenuItem(name, name, this);
		}
		if(properties == null)
		{
			String name = resource.getText("Properties...");
			properties = new VxObjectMenuItem(name, name, 
						VShortcutKey.V_P, this);
		}
	}


	public VPopupMenu getPopupMenu(VxSelection sel, Component comp) 
	{
		setSelection(sel);
		parentFrame = VGuiUtil.getVFrameParent(comp);
		// Removes the old popup from the component it was last added to, so repeated calls do not
		// keep attaching popups to components.
		if (this.comp != null && popup != null)
			this.comp.remove(popup);
		popup = new VPopupMenu();
		popup.setLabel(resource.getText("Task"));
		// Without task support only Properties is shown, and the separator is left out as well.
		if(session.services.supportsTasks) {
			popup.add(abort.getPopupMenuItem());
			popup.add(pause.getPopupMenuItem());
			popup.add(resume.getPopupMenuItem());
			popup.addSeparator();
		}
		popup.add(properties.getPopupMenuItem());	
		this.comp = comp;
		this.comp.add(popup);
		// Enable states are set after the items are added; setItemsEnabled never changes
		// Properties.
		setItemsEnabled(sel);
		return popup;
	}


	public void changeMenu(VMenu menu, VxSelection sel, 
				Component comp) 
	{
		parentFrame = VGuiUtil.getVFrameParent(comp);
		setSelection(sel);
		String tempStr = resource.getText("Tasks");
		// Skips the rebuild when this label is already shown for the same component; the selection
		// and frame are still updated above, so actions use the new selection.
		if (tempStr.equals(labelstr) && comp == this.comp) {
			menu.setEnabled(true);
			return;
		}
		labelstr = tempStr;
		setSelectedLabel(menu, labelstr);
		menu.setEnabled(true);
		menu.removeAllItems();
		menu.setName("TaskMenu");
		VxTaskProps props = (VxTaskProps) sel.getPropertyAt(0);
		if(session.services.supportsTasks) {
			menu.add(abort.getMenuItem());
			menu.add(pause.getMenuItem());
			menu.add(resume.getMenuItem());
			menu.addSeparator();
		}
		menu.add(properties.getMenuItem());	
	}

	public void setItemsEnabled(VxSelection sel) 
	{
		if (sel == null)
			return;
		// With zero or several selected tasks, abort, pause and resume are all disabled; for
		// example, selecting two executing tasks greys out all three.
		if (sel.getNumSelected() == 1) {
			VxTaskProps props=(VxTaskProps)sel.getPropertyAt(0);
			enable_one(props,abort,pause,resume);
		} else {
			abort.setEnabled(false);
			pause.setEnabled(false);
			resume.setEnabled(false);
		}
	}

	public void processAction(ActionEvent e) 
	{
		VxTaskProps props;
		VYesNoDialog dlg;
		// Read for every action, Properties included, before the item is identified; the
		// confirmation text and the server request use only this first task.
		props = (VxTaskProps) selection.getPropertyAt(0);
		if (properties.findButtonForAction(e)) {
			showPropertySheets(selection);
			return;
		}
		if (abort.findButtonForAction(e)) {
			dlg = new VYesNoDialog(parentFrame,
					VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Abort Task")),
					new StringBuffer(String.valueOf(resource.getText("Abort "))).append(resource.getText(props.getDescription())).append(" ?").toString(),
					false);
			dlg.setVisible(true);
			// Declining clears the wait cursor and sends nothing to the server.
			if (!dlg.isYes()) {
				parentFrame.setWaitCursor(false);
				return;
			}
			// The wait cursor is reset on the cancel and failure paths. A VxRequestException shows
			// its message in an error dialog, and any other exception goes to the frame's generic
			// error display.
			try {
				session.vmServer.abort( 
					session.getVxUserId(),
					props.taskId);
			} catch (VxRequestException ex) {
				new VErrorDialog(parentFrame,
					VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Abort Task")),
					ex.getMessage()).setVisible(true);
				parentFrame.setWaitCursor(false);
			} catch (Exception ex) {
				parentFrame.showError(VxClient.resource,VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Abort Task")),ex);
				parentFrame.setWaitCursor(false);
			}
			return;
		}
		if(pause.findButtonForAction(e)) {
			dlg = new VYesNoDialog(parentFrame,
					VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Pause Task")),
					new StringBuffer(String.valueOf(resource.getText("Pause "))).append(resource.getText(props.getDescription())).append(" ?").toString(),
					false);
			dlg.setVisible(true);
			if (!dlg.isYes()) {
				parentFrame.setWaitCursor(false);
				return;
			}
			try {
				session.vmServer.pause(
					session.getVxUserId(),
					props.taskId);
			} catch (VxRequestException ex) {
				new VErrorDialog(parentFrame,
					VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Pause Task")),
					ex.getMessage()).setVisible(true);
				parentFrame.setWaitCursor(false);
			} catch (Exception ex) {
				parentFrame.showError(VxClient.resource,VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Pause Task")),ex);
				parentFrame.setWaitCursor(false);
			}
			return;
		}
		if(resume.findButtonForAction(e)) {
			dlg = new VYesNoDialog(parentFrame,
				VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Resume Task")),
				new StringBuffer(String.valueOf(resource.getText("Resume "))).append(resource.getText(props.getDescription())).append(" ?").toString(),
				false);
			dlg.setVisible(true);
			if (!dlg.isYes()) {
				parentFrame.setWaitCursor(false);
				return;
			}
			try {
				session.vmServer.resume(
					session.getVxUserId(),
					props.taskId);
			} catch (VxRequestException ex) {
				new VErrorDialog(parentFrame,
					VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Resume Task")),
					ex.getMessage()).show();
				parentFrame.setWaitCursor(false);
			} catch (Exception ex) {
				parentFrame.showError(VxClient.resource,VxDialogUtil.createDialogTitle(session.server.getHostName(),resource.getText("Resume Task")),ex);
				parentFrame.setWaitCursor(false);
			}
			return;
		}
	}

        /**
         * Each item is set on or off on every call, so no state carries over from an earlier
         * selection. For example, a paused VM task enables abort and resume but not pause, while
         * an executing non-VM task enables only abort.
         */
        private void enable_one(VxTaskProps props,
			VxObjectMenuItem abort,
			VxObjectMenuItem pause,
			VxObjectMenuItem resume) 
	{
		// abort is allowed in state 1 or 5; pause only in 1, resume only in 5, both for VM tasks
		if(props.state == VxTaskProps.StateExecuting ||
		   props.state == VxTaskProps.StatePaused) {
			abort.setEnabled(true);
		} else {
			abort.setEnabled(false);
		}
		if(props.state == VxTaskProps.StateExecuting && props.isVmTask()) {
			pause.setEnabled(true);
		} else {
			pause.setEnabled(false);
		}
		if(props.state == VxTaskProps.StatePaused && props.isVmTask()) {
			resume.setEnabled(true);
		} else {
			resume.setEnabled(false);
		}

	}
}
