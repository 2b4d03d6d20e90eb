/*
 * Content panel of the Remove Log dialog: the user picks one log and it is removed on the server.
 * The constructor chooses a plex tree selector, or, when removeVolLog is true, a table grid of the
 * logs of the volume that is first in the parent selection. doTask checks the selection, asks for
 * confirmation where needed, and then calls removeLog on the plex service or the volume service,
 * depending on whether parentP is VolumeProps. The panel also observes its own selection to
 * remember a disk group name, and cleanup detaches that observer and the selector.
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.rmi.RemoteException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLibException;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.widgets.PlexSelector;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxSelector;
import vrts.vxfw.widgets.VxTableGridSelector;

////////////////////////////////////////////////////////////////////////
//
//  RemoveLogCP
//      Content panel for the Remove Log dialog
//
////////////////////////////////////////////////////////////////////////
//
class RemoveLogCP extends VMTaskPanel implements Observer
{
    VxSelection selection;
    VxSelector selector;
    VxPropsGuiObject parentP;
    
    VButton disks;
    private RemoveLogDialog dialog;
    private VFrame mainFrame;
    private String dgname;
    VWarningDialog warnDlg;
    VErrorDialog errDlg;

    /**
     * In the volume-log branch, the first parent item must wrap a VxvmId. If the log table can't
     * be fetched, the error is shown and the grid is built with a null table.
     */
    public RemoveLogCP(VFrame pf,
		       VxSelection parentSl,
		       RemoveLogDialog rd,
		       boolean removeVolLog){
	super(pf, rd);
	mainFrame = pf;
	dialog = rd;
	selection = new VxSelection();
	selection.addObserver(this);
	if (! removeVolLog){
	    selector = new PlexSelector(
		new RemoveLogVxHierarchy(),
		selection,
		parentSl,
		VxSelectPolicy.VXSELECT_NONE_SINGLE,
		VMGuiUtil.getDialogExplorerWidth(),
		VMGuiUtil.getDialogExplorerRows(),
		true, "RemoveLog");
	    selector.vxpopulate();
	}
	else{
	    //get the volume Id and then get the remote table
	    //for the table grid selector
	    parentP = parentSl.getPropertyAt(0);
	    VxvmId volId = (VxvmId)(parentP.getObject());
	    Volume volumeService = session.services.volumeService;
	    VxRemoteTable logTable = null;
	    try{
		logTable = volumeService.getLogTable(volId);
	    }
	    catch(RemoteException re){
		showError("Remote Log", re);
	    }
	    selector = new VxTableGridSelector(selection, null,
					       new VxSelectorFilter(),
					       logTable,
					       VMGuiUtil.getDialogSingleSelectorWidth(),
					       VMGuiUtil.getDialogExplorerRows(),
					       true, "RemoveLog");
	    selector.vxpopulate();
	}
	placeLabel(resource.getText("Select a log to remove:"),
		   0, 0, 0, 0, GridBagConstraints.WEST);
	placeComponent(selector, 0, GridBagConstraints.RELATIVE, 0,
		       1.0, 1.0, GridBagConstraints.BOTH);
    }

    /**
     * Clears the selector text and always lets the cancel go ahead.
     */
    public boolean cancelTask(){
	selector.setText("");
        return true;
    }

    /**
     * Returns true only after the server call succeeds. An empty selection shows a warning dialog,
     * puts a prompt in the dialog's message area and returns false.
     */
    public boolean doTask(){
	if(! selector.processSelection("Logs"))
	    return false;
	Vector sel = selection.getSelectionProperties();
	selection.getSelection();
	VFrame pf = VGuiUtil.getVFrameParent(this);
	if( (sel == null) || (sel.size() <= 0) ){
	    warnDlg = new VWarningDialog(pf, VxDialogUtil.createDialogTitle(
			       session.server.getHostName(),
			       resource.getText("Remove Log")),
		resource.getText("No logs were selected.  Can't remove log") );

	    warnDlg.setVisible(true);
	    dialog.setWarningMessage(resource.getText("Select a log to remove."));
	    return false;
	}
	dialog.clearMessage();
	// Only the first selected item is used.
	Object logProp = sel.elementAt(0);
	PlexProps logProps = null;
	VolumeProps volProps = null;
	String volName = null;
	if(logProp instanceof PlexProps)
	    logProps = (PlexProps)logProp;
	else{
	    Bug.test("RemoveLogCP(doTask):: Invalid selection of non PlexProps");
	}
	if(logProps == null)
	    Bug.test("RemoveLogCP(doTask):: volume properties are null");
	String logName = logProps.getName();
	if(logName == null)
	    Bug.test("RemoveLogCP(doTask):: log name is null");
	
	// parentP is set only in the volume-log constructor branch, so in the plex-selector case it is
	// null and the plex service path is taken.
	boolean dialogLog = false;
	if(parentP instanceof VolumeProps){
	    volProps = (VolumeProps)parentP;
	    volName = volProps.getName();
	}
	else
	    dialogLog = true;
	// Confirmation is asked on the plex path, and on a RAID-5 volume that has a log. Answering no
	// returns false without contacting the server.
	if(dialogLog || ((volProps.isRaid5() && (volProps.haslog)))){
	    //ask for confirmation to remove log since removing a log
	    //on RAID 5 volume can increase the chances of the
	    //data corruption.
	    VQuestionDialog qd = new VQuestionDialog(pf,
		 VxDialogUtil.createDialogTitle(session.server.getHostName(),
		   resource.getText("Remove Log")),
     resource.getText("Removing logs increases the chances of data corruption on RAID-5 volumes.\nDo you want to remove the log?"));
	    qd.setConfirm(true);
	    qd.setVisible(true);
	    if(!qd.isYes())
		return false;
	}	
	//call the remove log method on server
	try{
	    if(dialogLog)
		session.services.plexService.removeLog(logProps.id, logName,
						   session.getVxUserId());
	    else
		session.services.volumeService.removeLog(volProps.id, logName,
						     session.getVxUserId());
	    return true;
	}
	catch(Exception e){
	    setWaitCursor(false);
	    // On the volume path, a VxvmLibException is reported as the volume being gone, with its
	    // name; every other failure goes through showError.
	    if (e instanceof VxvmLibException && !dialogLog){
		errDlg = new VErrorDialog(pf,
			VxDialogUtil.createDialogTitle(session.server.getHostName(),
			resource.getText("Remove Log")),
			(resource.getText("Volume no longer exists on server.") +
			 "(" +  volName+ ")"));
		errDlg.setVisible(true);
            }
            else{
		showError(resource.getText("Remove Log"), e);
	    }
	}
        return false;
    }
	
    //
    //  remembers the disk group of the last selected object
    //
    public void update(Observable obj, Object man_arg){
        if( !(obj instanceof VxSelection) ){
            Bug.fail("RemoveLogDialog(update):: instance of VxSelection expected");
            return;
        }
        
        VxSelection sel = (VxSelection)obj;
        
        int n = sel.getNumSelected();
                
        if(n <= 0 )	   
            return;
        
        VxPropsGui pgui = sel.getPropertyAt(n-1);
        if(pgui == null)
            return;
	
        if(pgui instanceof DiskGroupProps){
            dgname = pgui.getName();
        }else if(pgui instanceof VolumeProps){
            dgname = ((VolumeProps)pgui).diskgroupname;
        }
    }

    public void finalize(){
        if(Bug.DEBUGFINALIZE){
            Bug.finalize("Finalize: " + getClass().getName());
        }
    }
    
    /**
     * The selector is set to null after its cleanup, so a second call skips it; deleteObserver
     * ignores an observer that is already removed.
     */
    public void cleanup(){
        selection.deleteObserver(this);
        if (selector != null) {
	    selector.cleanup();
	    selector = null;
	}
    }
}
