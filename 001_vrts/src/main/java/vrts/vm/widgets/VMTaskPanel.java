/*
 * Abstract content panel for task dialogs that holds the owning dialog, the parent frame and a new
 * empty selection. doTask and cancelTask run cleanup and return false; resetTask only returns
 * false.
 */
package vrts.vm.widgets;

import vrts.gui.widgets.VFrame;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;

public abstract class VMTaskPanel extends VxContentPanel 
                                    implements VxSessionClient {
    protected VxDialog dialog;
    protected VFrame frameParent;
    protected VxSelection selection;
    
    public VMTaskPanel(VFrame frameParent, VxDialog dialog)  {

        super(dialog);
    	
        this.dialog  = dialog;
        this.frameParent = frameParent;
    	selection = new VxSelection();
    }

    public boolean doTask()  {
    	cleanup();
    	return false;
    };
    
    public boolean resetTask()  {
   	return false;
    };
    
    public boolean cancelTask()  {
    	cleanup();
    	return false;
    };
   
    /**
     * Returns the session field this class inherits.
     */
    public VxClientSession getSession() {
        return session;
    }

}
