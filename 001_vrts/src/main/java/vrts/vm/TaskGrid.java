package vrts.vm;

import mlsoft.mct.MlGridEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VFrame;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxTableGrid;

/** Grid listing the tasks shown in the request monitor.
 */

class TaskGrid extends VxTableGrid {

    private VxSelection selection;

    TaskGrid(VxRemoteTable propertyTable, 
	     VxSelection selection, 
	     VxSelection secondarySelection, 
	     boolean allowMultiple){

	super(propertyTable, selection, secondarySelection, allowMultiple, "RequestMonitor");
	this.selection = selection;
    }


    /**
     * Overridden with an empty body, so deletions reported by the table do nothing here. Rows are
     * removed only through clearFinished.
     */
    public void processDeleted(VxTableChanges changes){
    }

    void clearFinished () {
	VxTaskProps vtp;

        // The update lock is taken before the AWT tree lock. Other code taking both should use the
        // same order.
        synchronized(VUpdateLock.getVUpdateLock()) {
            synchronized (getTreeLock()) {
                // Iterate backwards, as deleting a row
                // shifts the rows below it.
                for (int i = getNumRows() - 1; i >= 0; i--) {
                    vtp = (VxTaskProps)getRowData(i);

                    if (vtp != null) {
                        // Rows of failed, complete or exited tasks are removed. Rows with no task data
                        // are left alone.
                        if (vtp.state == VxTaskProps.StateFailed ||
                                vtp.state == VxTaskProps.StateComplete ||
                                vtp.state == VxTaskProps.StateExited) {
                            deleteRow(i);

                            if (selection.isSelected(i)) {
                                selection.removeSelection(i, true);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
	 * Opens the property sheet of the task in the activated row.
	 */
    public void selectActivated(final MlGridEvent event) { 
	if (event.rowType == 0) 
	    return;
	final VFrame parentFrame = VGuiUtil.getVFrameParent (this);
	// The wait cursor covers the creation of the property sheet.
	parentFrame.setWaitCursor (true);

	final VxTaskProps taskProps = (VxTaskProps) getRowData(event.row);
	
	if (taskProps != null)
	    ((VDialog)taskProps.createPropertySheet(parentFrame)).setVisible(true);
	parentFrame.setWaitCursor (false);
    }



}
