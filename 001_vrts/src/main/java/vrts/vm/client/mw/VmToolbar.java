/*
 * Builds a main-window toolbar from action objects for tasks, alerts, search, table copy, create
 * volume, properties and preferences. It keeps some buttons' enabled state in step with the shared
 * selection. The constructor registers the toolbar as an Observer of the selection, and update
 * then enables the table-copy button and decides whether the property-sheet button applies. Alert
 * availability is held in a static flag, so a toolbar built later starts with the last value set.
 * cleanup stops observing before it clears the fields that update uses.
 */
package vrts.vm.client.mw;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VOrientation;
import vrts.gui.widgets.VToolbar;
import vrts.gui.widgets.VToolbarButton;
import vrts.remote.advfs.DomainProps;
import vrts.remote.advfs.DomainVolProps;
import vrts.remote.advfs.FilesetProps;
import vrts.remote.advfs.PartitionProps;
import vrts.remote.misc.TopProps;
import vrts.remote.table.TableProps;
import vrts.util.Bug;
import vrts.vm.MainFrame;
import vrts.vm.client.actions.AlertMonAction;
import vrts.vm.client.actions.CreateVolumeAction;
import vrts.vm.client.actions.PropSheetAction;
import vrts.vm.client.actions.ReqMonAction;
import vrts.vm.client.actions.SaveUserPrefAction;
import vrts.vm.client.actions.SearchWindowAction;
import vrts.vm.client.actions.TearOffAction;
import vrts.vm.client.actions.UserPrefAction;
import vrts.vm.client.actions.VolMgrAction;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxExplorer;

public class VmToolbar extends VToolbar implements Observer {
    VGuiListResourceBundle resource;
    VxClientSession session;
    
    VToolbarButton alert;
    VToolbarButton propsheet;
    VToolbarButton tearoff;
    VxSelection selection;

    /**
     * Shared by every instance: enableAlertButton writes it, and each new toolbar reads it; it is
     * false until the first write.
     */
    static boolean alertOK;
    MainFrame mainFrame;

    public VmToolbar(MainFrame mainFrame, VxClientSession sess,
		     VGuiListResourceBundle res, VOrientation orientation,
                     VmStatusArea sArea, VxExplorer lex, VxSelection sel,
		     boolean boolIce)
    {
	super("Storage Administrator Toolbar", orientation, sArea.getInstance(mainFrame));

	this.resource = res;
	this.session = sess;
	this.selection = sel;
	this.mainFrame = mainFrame;
	// Registration here is paired with deleteObserver in cleanup.
	selection.addObserver(this);

	// Volume Manager
	    addButton(new VolMgrAction(sess, res, mainFrame, boolIce));
	
	// Request monitor
            addButton(new ReqMonAction(sess, res));

	// Alert Monitor
            alert = addButton(new AlertMonAction(sess, res, sArea));
        alert.setEnabled(alertOK);

	// Search Object
            addButton(new SearchWindowAction(sess, res, mainFrame));
	
	// Tearoff
	    tearoff = addButton(new TearOffAction(sess, res, mainFrame));
        // Stays disabled until update receives its first Boolean selection notification.
        tearoff.setEnabled(false);

	addSeparator();

    	// Create a volume
    	VToolbarButton createVolume = addButton(new CreateVolumeAction(sess, mainFrame, sel, res));
    	// Property sheet of the selection
    	propsheet = addButton(new PropSheetAction(sess, mainFrame, sel, res));
    	propsheet.setEnabled(false);

    	addSeparator();
    
	// Preferences
	addButton(new UserPrefAction(sess, res, mainFrame));
    
	// Saving Preferences
	addButton(new SaveUserPrefAction(res));

	setButtonSizes();
        // Create volume is disabled when the server reports vold inactive; if the check throws,
        // the button keeps its enabled state.
        try {
            if(VxClient.getSession().vmServer.isVoldActive()) {
            } else {
                createVolume.setEnabled(false);
            }
        } catch(Exception e) {}
    }

    /**
     * Changes only this toolbar's button, but it also sets the static flag that later toolbars
     * start from; enableAllAlertButtons goes through the main frame to reach all of them.
     */
    public void enableAlertButton( boolean enabled )
    {
	alertOK = enabled;
	alert.setEnabled(alertOK);
    }

    public void enableAllAlertButtons( boolean enabled )
    {
	mainFrame.enableAllAlertButtons(enabled);
    }

    /**
     * Reacts only when arg is a Boolean, and any Boolean enables the tearoff button. Only a true
     * value re-evaluates the property-sheet button. It is disabled for an empty selection, or when
     * the first selected item is a table, top, domain, partition, domain-volume or fileset props
     * object, and enabled otherwise. Example: TRUE with a FilesetProps first disables it, and
     * FALSE leaves it unchanged.
     */
    public void update(Observable obj, Object arg) {
        
        boolean enter_key = false;
        if(arg instanceof Boolean) {
            enter_key = ((Boolean)arg).booleanValue();
        
        tearoff.setEnabled(true);
        if(enter_key) {
            if(selection.getNumSelected() <= 0) {
                propsheet.setEnabled(false);
                return;
            }
            
            // Only the first selected item is checked, even when several are selected.
            VxPropsGuiObject selected_prop = selection.getPropertyAt(0);
            if(selected_prop instanceof TableProps) {
                propsheet.setEnabled(false);
                return;
            }
            
            if(selected_prop instanceof TopProps) {
                propsheet.setEnabled(false);
                return;
            }

            if(selected_prop instanceof DomainProps) {
                propsheet.setEnabled(false);
                return;
            }

            if(selected_prop instanceof PartitionProps) {
                propsheet.setEnabled(false);
                return;
            }
            
            if(selected_prop instanceof DomainVolProps) {
                propsheet.setEnabled(false);
                return;
            }

            if(selected_prop instanceof FilesetProps) {
                propsheet.setEnabled(false);
                return;
            }

            propsheet.setEnabled(true);
        }
        }
    }
    
    /**
     * Image observer callback: repaints once an image is complete, logs a load error, and returns
     * false on either flag so AWT sends no more updates.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
			       int width, int height) {
	if ((infoflags & ImageObserver.ALLBITS) != 0) {
	    repaint();
	}

	if ((infoflags & ImageObserver.ERROR) != 0) {
	    Bug.test("Failed in loading image "+img);
	}

	// No further updates once the image is complete or failed
	if ((infoflags & (ImageObserver.ERROR | ImageObserver.ALLBITS)) != 0) {
	    return false;
	} 

	return true;
    }
    
    /**
     * Observing stops before tearoff and propsheet are nulled and before selection itself is
     * cleared, because update dereferences all three.
     */
    public void cleanup() {
	if (Bug.DEBUGFINALIZE) Bug.finalize("Cleanup: "+this.getClass().getName()+"["+this.getName()+"]");
        session = null;
	resource = null;
        tearoff = null;
        propsheet = null;
        selection.deleteObserver(this);
        selection = null;
        super.cleanup();        
    }
    
}
