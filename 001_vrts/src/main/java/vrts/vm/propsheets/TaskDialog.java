/*
 * Builds the property sheet for one task, using the task's localized name in the title. A General
 * tab, filled from the task properties through TaskGeneralPanel, comes first. A relayout status
 * tab is added only when vm_op is 3 and that panel reports itself visible. OK and Apply push the
 * General tab's throttle choice to the server, Reset reloads it, and OK or dispose stops the
 * relayout panel exactly once by nulling the field afterwards.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.dialogs.VBaseTabDialog;
import vrts.gui.dialogs.VDialog;
import vrts.gui.widgets.VFrame;
import vrts.vm.voltasks.RelayoutStatusPanel;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;

public final class TaskDialog extends VxPropertySheet {

    // properties
    private VxTaskProps taskProps;

    // component
    private TaskGeneralPanel generalPanel;
    private RelayoutStatusPanel relayoutPanel;

    public TaskDialog(VFrame parent, VxTaskProps props) {
	// The base gets a placeholder title, which is replaced on the next line. The last argument
	// passes the session's supportsTasks flag to the base sheet.
	super(parent, "Task \'\' Properties", VxIconTable.getVxIconTable().getIcon(props.getPropertyIconFileName(), props.getPropertyIconFileName()), VxClient.getSession().services.supportsTasks);
	setTitle(MessageFormat.format(resource.getText("Task \"{0}\" Properties"), new Object[] { resource.getText(props.getName()) }));
	// Turns off the base sheet's do-action, since the only editable part is the General tab's
	// throttle, handled by OK and Apply.
	enableDoAction(false);

	taskProps = props;

	generalPanel = new TaskGeneralPanel(this);
	generalPanel.newValues(taskProps);

	if (taskProps.vm_op == 3) {
	    relayoutPanel = new RelayoutStatusPanel(taskProps);
	}

	addTab("name_tab", resource.getText("General"), null, generalPanel);
	// The relayout panel may decide it is not visible after it is built, and in that case it gets
	// no tab.
	if (relayoutPanel != null && relayoutPanel.isVisible()) {
	    addTab("relayout_tab", resource.getText("Relayout Status Monitor"), null, relayoutPanel);
	}

	// Opens on the General tab, as that is the one tab that is always present.
	showPage("name_tab", false);
	pack();
    }

    /**
     * The relayout panel is cleaned up on OK and when the dialog is disposed; Apply leaves it running.
     */
    protected void okAction(ActionEvent ae) {
	generalPanel.apply();
	if (relayoutPanel != null) {
	    relayoutPanel.cleanup();
	    relayoutPanel = null;
	}
	super.okAction(ae);
    }

    public void dispose() {
	if (relayoutPanel != null) {
	    relayoutPanel.cleanup();
	    relayoutPanel = null;
	}
	super.dispose();
    }

    protected void applyAction(ActionEvent ae) {
	generalPanel.apply();
	super.applyAction(ae);
    }

    protected void resetAction(ActionEvent ae) {
	// Only the General tab is reset, and the base reset is not called.
	generalPanel.reset();
    }

    protected void helpAction(ActionEvent ae) {
	setWaitCursor(true);
	// Chooses the help page by comparing version strings character by character, so "3.0" and
	// "3.5" get the newer page and "2.5" the older one.
	if (session.services.VxvmVersion.compareTo("3.0") >= 0) {

	    VxHelp.showDocument("taskP_3.htm");

	} else {

	    VxHelp.showDocument("taskP.htm");

	}
	setWaitCursor(false);
    }
}
