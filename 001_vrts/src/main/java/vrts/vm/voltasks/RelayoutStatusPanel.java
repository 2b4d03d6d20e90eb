/*
 * Shows the progress of one volume relayout task and lets the user pause, abort, continue or
 * reverse it. Each constructor builds the labels, progress bar and buttons, registers the panel as
 * an observer of the server's task table, and fills the fields once from the volume's relayout
 * status text through initGui. After that, update() receives task table changes. If no task is
 * known yet, it looks for a relayout task on this volume and reruns initGui; otherwise it copies
 * matching changed tasks into taskProp and refreshes the status, progress and buttons. Button
 * clicks only call server or volume service operations, so the display changes only when later
 * table updates arrive, and cleanup() unregisters the observer.
 */
package vrts.vm.voltasks;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VProgressBar;
import vrts.remote.VMServer;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxServerTableObserver;
import vrts.vxfw.widgets.VxContentPanel;

public class RelayoutStatusPanel extends VxContentPanel implements ActionListener, VxServerTableObserver{

    VLabel nameValue_lbl;
    VLabel initValue_lbl;
    VLabel desValue_lbl;
    VLabel statusValue_lbl;
    VButton pause_btn;
    VButton abort_btn;
    VButton continue_btn;
    VButton reverse_btn;

    VProgressBar progressBar;
    /**
     * Volume service from the session, used for the volume's props, its relayout status text, and
     * relayout start and reverse.
     */
    Volume volume;
    VolumeProps volumeProp;
    /**
     * The monitored task. It stays null in the volume-based constructor until update() finds one,
     * and each matching changed row replaces it.
     */
    VxTaskProps taskProp;
    VMServer server = session.vmServer;
    /**
     * Kept so that cleanup() removes the observer from the same table it was added to.
     */
    VxRemoteTable taskTable;

    private VxClientTableObservers ctc = VxClientTableObservers.getVxClientTableObservers();
    
    /**
     * Hides the panel and returns without creating any components when there is no relayout task,
     * the volume props can't be read or come back null, or the observer can't be registered.
     */
    public RelayoutStatusPanel(VxTaskProps taskProp){
	super();
	// vm_op 3 is a relayout task
	if((taskProp == null) || (taskProp.vm_op != 3)){
	    setVisible(false);
	    return;
	}
	this.taskProp = taskProp;
	VxvmId id = this.taskProp.vxvmid;
        
	try{
	    volume = session.services.volumeService;
	    volumeProp = volume.getProps(id);
	}
	catch(Exception e){
	    showError("Relayout Monitor", e);
	    setVisible(false);
	    return;
	}
	if((volumeProp == null) || (! initObserver())){
	    setVisible(false);
	    return;
	}
	buildGui();
	initGui();
	setVisible(true);
    }
    /**
     * This constructor has no task yet. The GUI is built before the observer is registered, so
     * update() can fill it later. It calls initGui() once registered but never setVisible(true) itself.
     */
    public RelayoutStatusPanel(VolumeProps volumeProp){
	super();
	try{
	    volume = session.services.volumeService;
	}
	catch(Exception e){
	    showError("Relayout Monitor", e);
	    setVisible(false);
	    return;
	}
	this.volumeProp = volumeProp;
	buildGui();
	if((this.volumeProp == null) || (! initObserver())){
	    setVisible(false);
	    return;
	}
	initGui();
    }
    /**
     * Lays out two five-row grids side by side, with right-aligned captions on the left and values
     * on the right, and puts the progress bar in the fifth value row. The status box takes the
     * spare space and the button column sits beside it. Continue and Reverse start disabled until
     * initGui or setButtonState enables them.
     */
    private void buildGui(){
	Panel labels = new Panel();
	labels.setLayout(new GridLayout(5, 1, 10, 5));

	Label name_lbl = new VLabel(resource.getText("Volume Name:"));
	name_lbl.setAlignment(Label.RIGHT);
	Label init_lbl = new VLabel(resource.getText("Initial Layout:"));
	init_lbl.setAlignment(Label.RIGHT);
	Label des_lbl = new VLabel(resource.getText("Desired Layout:"));
	des_lbl.setAlignment(Label.RIGHT);
	Label status_lbl = new VLabel(resource.getText("Status:"));
	status_lbl.setAlignment(Label.RIGHT);
	Label percent_lbl = new VLabel(resource.getText("% Complete:"));
	percent_lbl.setAlignment(Label.RIGHT);

	labels.add(name_lbl);
	labels.add(init_lbl);
	labels.add(des_lbl);
	labels.add(status_lbl);
	labels.add(percent_lbl);

	Panel values = new Panel();
	values.setLayout(new GridLayout(5, 1, 10, 5));
	// GridLayout gives every cell the largest preferred size, so this 300x20 label sets the size
	// of the whole values column while the other value labels are still empty.
	nameValue_lbl = new VLabel(""){
	    public Dimension getPreferredSize(){
		return new Dimension(300,20);
	    }
	};

	initValue_lbl = new VLabel("");
	desValue_lbl = new VLabel(" ");
	statusValue_lbl = new VLabel("");


	Panel progressBarContainer = new Panel();
	progressBar = new VProgressBar();
	progressBar.updateDisplay();

	values.add(nameValue_lbl);
	values.add(initValue_lbl);
	values.add(desValue_lbl);
	values.add(statusValue_lbl);
	values.add(progressBar);

	Panel statusPanel = new Panel();
	statusPanel.setLayout(new FlowLayout());
	statusPanel.add(labels);
	statusPanel.add(values);
	

	VBox statusBox = new VBox(statusPanel, resource.getText("Status"), VAlignment.ALIGNMENT_LEFT);

	
	Panel buttons = new Panel();
	buttons.setLayout(new GridLayout(5,1,5,5));
	pause_btn = new VButton(resource.getText("Pause"));
	pause_btn.addActionListener(this);
	abort_btn = new VButton(resource.getText("Abort"));
	abort_btn.addActionListener(this);
	continue_btn = new VButton(resource.getText("Continue"));
	continue_btn.setEnabled(false);
	continue_btn.addActionListener(this);
	reverse_btn = new VButton(resource.getText("Reverse"));
	reverse_btn.setEnabled(false);
	reverse_btn.addActionListener(this);
	buttons.add(pause_btn);
	buttons.add(abort_btn);
	buttons.add(continue_btn);
	buttons.add(reverse_btn);

	GridBagConstraints gc = new GridBagConstraints();
	gc.fill = GridBagConstraints.BOTH;
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	gc.ipadx = 5;
	gc.ipady = 5;
	gc.insets = new Insets(5,5,5,5);
	placeComponent(statusBox, gc);

	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.anchor = GridBagConstraints.NORTH;
	gc.insets = new Insets(15,5,5,5);
	// The value 0 equals GridBagConstraints.REMAINDER, which makes the button panel the last cell
	// of its row.
	gc.gridwidth = 0;

	placeComponent(buttons,gc);

    }
    /**
     * On any failure it shows the error and returns false, and both constructors then hide the
     * panel.
     */
    public boolean initObserver(){
        try{
            taskTable = server.getVxTaskTable();
	    ctc.addObserver(this, taskTable);
        }
        catch(Exception e){
            showError("Relayout Monitor", e);
            return false;
        }
	return true;
    }
    /**
     * Changes are handled under the shared GUI update lock, so they don't interleave with other
     * GUI updates that take the same lock.
     */
    public void update(VxRemoteTable changedTable, VxTableChanges changes)
        throws RemoteException{

	if(changes == null){
	    return;
	}
        synchronized(VUpdateLock.getVUpdateLock()){
            // While no task with an id is known, the changes are searched for one, and initGui
            // rereads the status text whether or not a task was found.
            if((taskProp == null) || (taskProp.vxvmid == null)){
                taskProp = init(changes);
		initGui();
		return;
            }
            try{
		int changedSize = changes.changedSize();
                for(int i = 0; i < changedSize; i++){
                    VxTaskProps tmpProp = (VxTaskProps)changes.getChanged(i);
                    // Rows are matched with equals against the current task, and the fresh copy
                    // replaces it so that later comparisons and button actions use the newest
                    // state and id.
                    if((tmpProp != null) && (tmpProp.equals(taskProp))){
                        taskProp = tmpProp;
                        updateGui();
                    }
                }
            }
	    catch(Exception e){
		showError("Relayout Monitor", e);
		return;
	    }
        }
    }
    /**
     * Added rows are searched before changed rows, and the first row on this volume with the
     * relayout op code wins. Returns null when neither list has one.
     */
    public VxTaskProps init(VxTableChanges changes){
	VxTableChanges localChanges = changes;
	int addedSize = localChanges.addedSize();
	for(int i = 0; i < addedSize; i++){
	    VxTaskProps tmpProp = (VxTaskProps)localChanges.getAdded(i);
	    if((volumeProp.id.equals(tmpProp.vxvmid)) && (tmpProp.vm_op == 3)){
		return tmpProp;
	    }
	}
	int changedSize = localChanges.changedSize();
	for(int i = 0; i < changedSize; i++){
	    VxTaskProps tmpProp = (VxTaskProps)localChanges.getChanged(i);
	    if((volumeProp.id.equals(tmpProp.vxvmid)) && (tmpProp.vm_op == 3)){
		return tmpProp;
	    }
	}
	return null;
    }
    /**
     * Progress goes to 100 on complete and to percentComplete while executing; in any other state,
     * such as paused, it keeps its last value.
     */
    private void updateGui(){
	statusValue_lbl.setText(taskProp.getStateString());
	if(taskProp.state == VxTaskProps.StateComplete){
	    progressBar.setValue(100);
	}
	else if(taskProp.state == VxTaskProps.StateExecuting)
	    progressBar.setValue(taskProp.percentComplete);
	setButtonState();
    }
    /**
     * Fills the labels from the volume's relayout status text. Apart from the name, nothing
     * changes if the fetch fails or the text contains "ERROR" or lacks any of '-', '>', a newline
     * or ','.
     */
    private void initGui(){
	nameValue_lbl.setText(volumeProp.name);
	String tmpstr = "";
	try{
	    tmpstr = volume.getRelayoutStatus(volumeProp.id, session.getVxUserId());
	}
	catch(Exception e){
	    showError("Relayout Monitor", e);
	    return;
	}
	if((tmpstr == null) || (tmpstr.indexOf("ERROR") != -1) || (tmpstr.indexOf('-') == -1) || (tmpstr.indexOf('>') == -1) || (tmpstr.indexOf("\n") == -1)  || (tmpstr.indexOf(',') == -1)){
	    return;
	}
	// For example, with "concat -> stripe\nRelayout running, 40", arrowInx is 7, so the initial
	// layout is "concat". The desired layout runs from index 9 to the newline at 16, giving
	// "stripe". The status runs from 17 to the last comma at 33, giving "Relayout running", and
	// the progress is 40.
	int arrowInx = tmpstr.indexOf("->");
	String initTmpStr = tmpstr.substring(0, (arrowInx != -1) ? arrowInx : tmpstr.indexOf('-')).trim();
	initValue_lbl.setText(initTmpStr);
	int inx1 = tmpstr.indexOf('>');
	inx1++;
	int inx2 = tmpstr.indexOf("\n");
	String desTmpStr = tmpstr.substring(inx1, inx2).trim();
	desValue_lbl.setText(desTmpStr);
	inx2++; //ignore new line
	int inx3 = tmpstr.lastIndexOf(',');
	String statusTmpStr = tmpstr.substring(inx2, inx3).trim();
	// Only these two exact status texts set the label and buttons; any other text leaves both as
	// they were.
	if(statusTmpStr.equals("Relayout stopped")){
	    statusValue_lbl.setText(resource.getText("Relayout stopped"));
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(true);
	    abort_btn.setEnabled(false);
	    reverse_btn.setEnabled(true);
	}
	else if(statusTmpStr.equals("Relayout running")){
	    statusValue_lbl.setText(resource.getText("Relayout running"));
	    pause_btn.setEnabled(true);
	    continue_btn.setEnabled(false);
	    abort_btn.setEnabled(true);
	    reverse_btn.setEnabled(false);
	}
	// This runs after the text checks, so a paused task overrides whatever the status text said.
	if((taskProp != null) && (taskProp.state == VxTaskProps.StatePaused)){
	    statusValue_lbl.setText(resource.getText("Paused"));
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(true);
	    abort_btn.setEnabled(true);
	    reverse_btn.setEnabled(false);
	}
	// The progress is the text between the last comma and the first '.' after it, or the end of
	// the text. It must parse as an int.
	inx3++;
	int inx4 = tmpstr.indexOf('.', inx3);
	if(inx4 == -1){
	    inx4 = tmpstr.length();
	}
	String progressTmpStr = tmpstr.substring(inx3,inx4);
	progressTmpStr  = progressTmpStr.trim();
	// A non-numeric value throws NumberFormatException out of initGui to its caller.
	progressBar.setValue(Integer.parseInt(progressTmpStr));
    }
    /**
     * Called from updateGui after each matching task change to set the four buttons from
     * taskProp.state.
     */
    private void setButtonState(){
	// Aborting and exited allow only Continue and Reverse, and complete disables everything. Unlisted
	// states keep the current button state.
	switch(taskProp.state){
	case VxTaskProps.StateExecuting:
	    pause_btn.setEnabled(true);
	    continue_btn.setEnabled(false);
	    abort_btn.setEnabled(true);
	    reverse_btn.setEnabled(false);
	    break;
	case VxTaskProps.StateComplete:
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(false);
	    abort_btn.setEnabled(false);
	    reverse_btn.setEnabled(false);
	    break;
	case VxTaskProps.StatePaused:
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(true);
	    abort_btn.setEnabled(true);
	    reverse_btn.setEnabled(false);
	    break;
	case VxTaskProps.StateAborting:
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(true);
	    abort_btn.setEnabled(false);
	    reverse_btn.setEnabled(true);
	    break;
	case VxTaskProps.StateExited:
	    pause_btn.setEnabled(false);
	    continue_btn.setEnabled(true);
	    abort_btn.setEnabled(false);
	    reverse_btn.setEnabled(true);
	    break;
	default:
	    break;
	}
    }
    public void cleanup(){
        ctc.removeObserver(this, taskTable);
    }
    /**
     * Pause and Abort do nothing until a task with an id is known. Continue resumes a paused task
     * by its id and otherwise starts the relayout on the volume. Reverse always goes through the
     * volume. Errors are shown and not rethrown.
     */
    public void actionPerformed(ActionEvent ae){
	if((taskProp != null) && (taskProp.taskId != null) && (ae.getSource() == pause_btn)){
	    try{
		session.vmServer.pause(session.getVxUserId(), taskProp.taskId);
	    }
	    catch(Exception e){
		showError("Relayout Monitor", e);
	    }
	}
	else if((taskProp != null) && (taskProp.taskId != null) && (ae.getSource() == abort_btn)){
	    try{
		session.vmServer.abort(session.getVxUserId(), taskProp.taskId);
	    }
	    catch(Exception e){
		showError("Relayout Monitor", e);
	    }
	}
	else if(ae.getSource() == continue_btn){
	    try{
		//check if the command is resume or start
		if((taskProp != null) && (taskProp.taskId != null) && (taskProp.state == VxTaskProps.StatePaused)){
		    session.vmServer.resume(session.getVxUserId(), taskProp.taskId);
		}
		else{
		    volume.relayoutStart(volumeProp.id, session.getVxUserId());
		}
	    }
	    catch(Exception e){
		showError("Relayout Monitor", e);
	    }
	}
	else if(ae.getSource() == reverse_btn){
	    try{
		volume.relayoutReverse(volumeProp.id, session.getVxUserId());
	    }
	    catch(Exception e){
		showError("Relayout Monitor", e);
	    }
	}
    }
    public void shutdown(){
    }
}
