/*
 * Describes how an SSA controller appears in the GUI: fixed icon file names, an SSADialog property
 * sheet tied to the current session, and one ControllerMenu shared by the menu bar and popup
 * paths.
 */
package vrts.remote.disk;

import java.awt.Component;
import java.io.Serializable;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.vm.menus.ControllerMenu;
import vrts.vm.propsheets.SSADialog;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public final class SSAProps extends ControllerProps implements Serializable {

	static final long serialVersionUID = -3280287452839470908L;

	public String getOpenIconFileName (){
	return "arrayOpen.gif"; 
    }

    public String getClosedIconFileName (){
	return "arrayClosed.gif"; 
    }

    public String getItemIconFileName (){
	return "arrayClosed.gif"; 
    }

    public String getPropertyIconFileName (){
	return "arrayProp.gif"; 
    }

    public VPropertySheet createPropertySheet(VFrame aFrame) {
	// setSession gives the new sheet the same session as these props.
	VxPropertySheet vtp = new SSADialog(aFrame,this);
	vtp.setSession(getSession());
	return vtp;
    }
    
    public VxObjectMenu changeSelectedMenu(VMenu menubar,VxSelection aSelection,Component parent){
	// Created on first use; later calls keep the same menu but rebind it to the current session,
	// which may have changed since creation.
	if ( objectMenu == null ){
	    objectMenu = new ControllerMenu(getSession());
	}
	else {
	    objectMenu.setSession(getSession()); 
	}
	objectMenu.changeMenu(menubar,aSelection,parent);
	return objectMenu;
    }

    public VPopupMenu getPopupMenu(VxSelection aSelection,Component parent) {
	// Uses the same lazy creation as changeSelectedMenu, so both methods share one menu instance.
	if ( objectMenu == null ){
	    objectMenu = new ControllerMenu(getSession());
	}
	else {
	    objectMenu.setSession(getSession()); 
	}
	return objectMenu.getPopupMenu(aSelection,parent);
    }
}
