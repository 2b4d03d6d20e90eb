/*
 * Shows the details of one task in a label/value grid: description, user, state, start and finish
 * times, the commands run, the failed command and its error. For tasks that support it, a
 * Fast/Medium/Slow/Pause radio group controls the running task. The panel registers itself as an
 * observer of the server's task table while it is being built. update only stores a fresh copy of
 * this task in resetProps, and the next reset adopts that copy before the base reset runs. apply
 * compares the current radio choice with the one captured at the end of place and turns any change
 * into pause, resume or throttle calls.
 */
package vrts.vm.propsheets;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.rmi.RemoteException;

import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextArea;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.util.StringUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxServerTableObserver;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * TaskGeneralPanel displays the general information panel.
 */

public final class TaskGeneralPanel extends PropertyPage implements VxServerTableObserver {

    // properties
    private VxTaskProps taskProps;
    /**
     * The newest server copy of the task, set by update and used up and cleared by reset.
     */
    private VxTaskProps resetProps;

    // interface items
    private VTextField throttle_w;
    private VLabel throttle_label;
    private CheckboxGroup throttle_group;
    private VCheckbox fast;
    private VCheckbox medium;
    private VCheckbox slow;
    private VCheckbox pause;
    /**
     * The radio choice captured when the page was placed. apply treats it as the baseline. It is
     * null when the task has no speed controls.
     */
    private Checkbox lastcheckbox;

    private VxRemoteTable taskTable;
    private static int txtAreaWidth = 60;
    private static int txtAreaHeight = 4;

    /**
     * Constructor.
     */
    TaskGeneralPanel(VxPropertySheet sheet) {
	super(sheet);

	// Registration happens before newValues supplies a task, so updates can arrive while taskProps
	// is still null.
	initObserver();
    }

    public void newValues(VxTaskProps props) {
	taskProps = props;
	// If update stored a newer copy before this point, reset uses that copy instead of the props
	// just passed in.
	reset();
	setSize(getSize());
	repaint();
    }

    void reset() {
	if (resetProps != null)
	    taskProps = resetProps;
	resetProps = null;
	super.reset();
    }

    void place() {
	VLabel label;
	VTextArea text;
	VContentPanel panel;
	int j = 0;
	int linecnt = 0;
	int defsize = 0;
	int labelJ = 1;
	int textJ = 2;

	setLayout(grid);
	// Rows start at 1. Labels go in column 1 (labelJ) and values in column 2 (textJ), and j moves
	// down one row per value placed.
	j++;

	// Display the general information panel
	place_label(resource.getText("Description:"), labelJ, j);
	place_value(resource.getText(taskProps.getDescription()), textJ, j++);
	place_label(resource.getText("UserId:"), labelJ, j);
	// A task with no owner record shows "-" instead of a user id.
	if (taskProps.who == null) {
	    place_value("-", textJ, j++);
	} else {
	    place_value(taskProps.who.userId, textJ, j++);
	}
	place_label(resource.getText("State:"), labelJ, j);
	place_value(resource.getText(taskProps.getStateString()), textJ, j++);
	place_label(resource.getText("Started:"), labelJ, j);
	place_value(taskProps.formattedStartDate, textJ, j++);
	place_label(resource.getText("Finished:"), labelJ, j);
	// A missing finish date shows "-". Otherwise the preformatted finish text is shown.
	if (taskProps.finishDate == null) {
	    place_value("-", textJ, j++);
	} else {
	    place_value(taskProps.formattedFinishDate, textJ, j++);
	}
	label = new VLabel(resource.getText("Executed Commands:"), Label.RIGHT);
	bc.gridx = labelJ;
	bc.gridy = j;
	bc.weightx = 0;
	bc.fill = GridBagConstraints.NONE;
	bc.anchor = GridBagConstraints.EAST;
	bc.insets = new Insets(8, 0, 0, 0);
	bc.weighty = 0;
	place_value(label, bc);
	StringBuffer commandText = new StringBuffer();
	if (taskProps.commands != null) {
	    // Commands are listed up to and including the failed one
	    for (linecnt = 0; linecnt < taskProps.commands.size(); linecnt++) {
		String command = (String) taskProps.commands.elementAt(linecnt);
		if (command != null)
		    commandText.append(command).append("\n");
		if (linecnt == taskProps.failed_index) {
		    // Counts the failed command that was just added. For example, 5 commands with
		    // failed_index 2 show commands 0 to 2 and leave linecnt at 3. When no command failed,
		    // linecnt ends at the size of the list.
		    linecnt++;
		    break;
		}
	    }

	}
	Font font = VPanel.vup.getFontPreference("userFont");
	int scrollbars = TextArea.SCROLLBARS_NONE;
	// Caps the area at 11 rows (linecnt + 1) and adds a vertical scrollbar. For example, 14
	// commands give 11 rows with a scrollbar, and 3 commands give 4 rows without one.
	if (linecnt > 10) {
	    scrollbars = TextArea.SCROLLBARS_VERTICAL_ONLY;
	    linecnt = 10;
	}
	text = new VTextArea(commandText.toString(), linecnt + 1, txtAreaWidth, scrollbars);
	text.setFont(font);
	text.setEditable(false);
	// A fresh constraints object drops the EAST anchor and other settings left over from the label
	// above. The later blocks reuse this object and set each field again.
	bc = new GridBagConstraints();
	bc.gridx = textJ;
	bc.gridy = j++;
	bc.weightx = 1;
	bc.fill = GridBagConstraints.BOTH;
	bc.insets = new Insets(8, 0, 0, 0);
	bc.weighty = 1;
	place_value(text, bc);
	text.setSize(text.getPreferredSize(linecnt + 1, txtAreaWidth));
	if (taskProps.failed_index > -1) {
	    label = new VLabel(resource.getText("Failed Command:"), Label.RIGHT);
	    bc.gridx = labelJ;
	    bc.gridy = j;
	    bc.weightx = 0;
	    bc.fill = GridBagConstraints.NONE;
	    bc.anchor = GridBagConstraints.EAST;
	    bc.insets = new Insets(8, 0, 0, 0);
	    bc.weighty = 0;
	    place_value(label, bc);
	    // Depends on commands holding an entry at failed_index whenever failed_index is 0 or more.
	    String failedCommand = (String) taskProps.commands.elementAt(taskProps.failed_index);
	    // The failed command's area gets one row more than its line count and never scrolls.
	    linecnt = StringUtil.numLines(failedCommand);
	    text = new VTextArea(failedCommand, linecnt + 1, txtAreaWidth, TextArea.SCROLLBARS_NONE);
	    text.setFont(font);
	    text.setEditable(false);
	    bc.gridx = textJ;
	    bc.gridy = j++;
	    bc.weightx = 1;
	    bc.fill = GridBagConstraints.BOTH;
	    bc.insets = new Insets(8, 0, 0, 0);
	    bc.weighty = 1;
	    place_value(text, bc);
	    text.setSize(text.getPreferredSize(linecnt + 1, txtAreaWidth));
	    if (taskProps.errorMessage != null) {
		label = new VLabel(resource.getText("Error Message:"), Label.RIGHT);
		bc.gridx = labelJ;
		bc.gridy = j;
		bc.weightx = 0;
		bc.fill = GridBagConstraints.NONE;
		bc.anchor = GridBagConstraints.EAST;
		bc.insets = new Insets(8, 0, 0, 0);
		bc.weighty = 0;
		place_value(label, bc);
		// Error text is sized by its split line count, with the same cap of 10 as the command
		// list.
		linecnt = StringUtil.splitStringLines(taskProps.errorMessage).size();
		scrollbars = TextArea.SCROLLBARS_NONE;
		if (linecnt > 10) {
		    scrollbars = TextArea.SCROLLBARS_VERTICAL_ONLY;
		    linecnt = 10;
		}
		text = new VTextArea(taskProps.errorMessage, linecnt + 1, txtAreaWidth, scrollbars);
		text.setFont(font);
		text.setEditable(false);
		bc.gridx = textJ;
		bc.gridy = j++;
		bc.weightx = 1;
		bc.fill = GridBagConstraints.BOTH;
		bc.insets = new Insets(8, 0, 0, 0);
		bc.anchor = GridBagConstraints.WEST;
		bc.weighty = 1;
		place_value(text, bc);
		text.setSize(text.getPreferredSize(linecnt + 1, txtAreaWidth));
	    }
	}
	// The group is created even when no boxes are added, so getSelectedCheckbox below returns null
	// for tasks without speed controls.
	throttle_group = new CheckboxGroup();
	if (taskProps.supportsVmTasks()) {
	    // Fast starts selected so the group always has a choice, and the state checks below may
	    // replace it.
	    fast = new VCheckbox(resource.getText("Fast"), throttle_group, true);
	    medium = new VCheckbox(resource.getText("Medium"), throttle_group, false);
	    slow = new VCheckbox(resource.getText("Slow"), throttle_group, false);
	    pause = new VCheckbox(resource.getText("Pause"), throttle_group, false);
	    panel = new VContentPanel();
	    panel.setLayout(new GridLayout(1, 4, 0, 0));
	    panel.add(fast);
	    panel.add(medium);
	    panel.add(slow);
	    panel.add(pause);
	    panel.setSize(panel.getPreferredSize());
	    bc.gridx = labelJ;
	    bc.gridy = j;
	    bc.anchor = GridBagConstraints.EAST;
	    bc.fill = GridBagConstraints.NONE;
	    bc.weightx = 0;
	    bc.weighty = 0;
	    Component speedLabel = new VLabel(resource.getText("Task Speed:"), Label.RIGHT);
	    place_value(speedLabel, bc);
	    bc.gridx = textJ;
	    bc.anchor = GridBagConstraints.WEST;
	    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the radio row fills the rest of the
	    // grid row.
	    bc.gridwidth = 0;
	    bc.weightx = 1;
	    bc.weighty = 1;
	    place_value(panel, bc);
	    // state 1 is running, state 5 is paused
	    if (taskProps.isVmTask() && (taskProps.state == VxTaskProps.StateExecuting || taskProps.state == VxTaskProps.StatePaused)) {
		speedLabel.setEnabled(true);
		panel.setEnabled(true);
		if (taskProps.state == VxTaskProps.StatePaused) {
		    pause.setState(true);
		} else if (taskProps.throttle == 0) {
		    fast.setState(true);
		} else if (taskProps.throttle < 200) {
		    medium.setState(true);
		} else {
		    slow.setState(true);
		}
	    } else {
		// For other states the controls stay visible but disabled, still showing the default Fast.
		speedLabel.setEnabled(false);
		panel.setEnabled(false);
	    }
	}
	// end if supports VM tasks

	lastcheckbox = throttle_group.getSelectedCheckbox();
	setSize(getPreferredSize());
    }

    /**
     * Moving to Pause sends only pause. Moving from Pause resumes the task and then sends the
     * chosen throttle; for example, going from Pause to Slow resumes it at the slow speed. The
     * baseline is updated before the call, so
     * a failed call is not retried by the next Apply.
     */
    public void apply() {

	Checkbox selected = throttle_group.getSelectedCheckbox();
	// With no change, or with both values null for tasks without controls, no server call is made.
	if (lastcheckbox == selected)
	    return;
	Checkbox previous = lastcheckbox;
	lastcheckbox = selected;
	int throttleValue;
	// The throttle call below runs after a resume as well as after a plain speed change.
	if (selected == pause || previous == pause) {
	    try {
		if (selected == pause) {
		    session.vmServer.pause(session.getVxUserId(), taskProps.taskId);
		} else {
		    session.vmServer.resume(session.getVxUserId(), taskProps.taskId);
		}
	    } catch (Exception exception) {
		showError("Pause and Resume", exception);
	    }
	}
	if (selected != pause) {
	    if (selected == fast) {
		throttleValue = 0;
	    } else if (selected == medium) {
		throttleValue = 100;
	    } else if (selected == slow) {
		throttleValue = 250;
	    } else {
		// A selection that is none of the four buttons sends no throttle.
		return;
	    }
	    try {
		session.vmServer.throttle(session.getVxUserId(), taskProps.taskId, throttleValue);
	    } catch (Exception exception) {
		showError("Task Throttle", exception);
	    }
	    // end of throttle task try catch block
	}
    }

    /**
     * Gets the server's task table and adds this panel as its observer. If that fails, the error
     * is shown and taskTable stays null, so finalize skips the removal.
     */
    private void initObserver() {
	VxClientTableObservers observers = VxClientTableObservers.getVxClientTableObservers();
	try {
	    taskTable = session.vmServer.getVxTaskTable();
	    observers.addObserver(this, taskTable);
	} catch (Exception exception) {
	    showError("Observe Task Table", exception);
	}
    }

    public void shutdown() {
    }

    /**
     * Scans the changed rows and keeps the last one equal to the shown task. Nothing is redrawn
     * until the next reset. Failures are shown to the user and not rethrown to the table.
     */
    public void update(VxRemoteTable table, VxTableChanges changes) throws RemoteException {

	try {
	    if (changes == null) {
		return;
	    }
	    int count = changes.changedSize();
	    for (int j = 0; j < count; j++) {
		VxPropsGuiObject changed = changes.getChanged(j);
		if (changed.equals(taskProps)) {
		    resetProps = (VxTaskProps) changed;
		}
	    }
	} catch (Exception exception) {
	    showError("Update Task Table", exception);
	}
    }

    /**
     * Removes the table observer when the panel is garbage-collected, and first logs a trace line
     * if finalize debugging is on.
     */
    public void finalize() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize(new StringBuffer().append("Finalize: ").append(getClass().getName()).toString());
	}
	if (taskTable != null)
	    VxClientTableObservers.getVxClientTableObservers().removeObserver(this, taskTable);
    }
}
