package vrts.advfs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import org.apache.ecs.xml.XML;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.advfs.DomainProps;
import vrts.remote.advfs.DomainVolProps;
import vrts.remote.advfs.FilesetProps;
import vrts.remote.vm.Cluster;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 * This class manages the content of the menu bar when it contains the
 * <B>Volume</B> menu entry.
 */

public class DomainVolMenu extends VxObjectMenu {

    VxObjectMenuItem remove;
    /**
     * popup is static and shared by all DomainVolMenu instances; getPopupMenu detaches the old one
     * before making a new one.
     */
    protected static VPopupMenu popup = null;
    private boolean isDEC;
    private boolean inCluster = true;

//=============================================================================
/**
 * Use this constructor when constructing the menu bar usage object, 
 * it instantiates menu items that will be used with both menu bar and popup.
 * Next call <code>changeMenu()</code> to reset the menu, this
 * implies that both popup and menu bar are straightened to
 * the same structure.
 */
     public DomainVolMenu( VxClientSession s ) {
         super( s );

		 // server OS type 4 identifies a DEC (Tru64) host
		 isDEC = (s.getVxServerOS().type == 4);
	 	// Cluster membership is queried only on a DEC host; otherwise, or on RemoteException,
	 	// inCluster stays true.
	 	if (isDEC) {
                    Cluster clusterObj =
				 s.services.clusterService;
		try {
	            if(clusterObj.isInCluster())
			inCluster =true;
		 	else
			inCluster=false;

		  } catch(RemoteException e) {
	        }
	   }
	
        // Remove is the only item in this menu and carries the V_R shortcut in both the menu bar
        // and the popup.
        if ( remove == null ) {
            String l = resource.getText("Remove...");
            remove = new VxObjectMenuItem( l, l, VShortcutKey.V_R, this);
        }
    }
//=============================================================================
/**
 * Returns a popup menu for this set of selected items.
 * @param vs a VxSelection object specifying the current selections.
 * @param comp the component that was clicked on to cause this call.  The
 *             popup menu will be in the same parent VFrame as this component.
 */

    public VPopupMenu getPopupMenu( VxSelection vs, Component comp ) {

        setSelection(vs );
        parentFrame = VGuiUtil.getVFrameParent( comp );

        // This must run before this.comp is reassigned below, because it needs the component that
        // holds the old popup.
        if ( this.comp != null && popup != null )
            this.comp.remove( popup );

        popup = new VPopupMenu();

        popup.setLabel( resource.getText("Volumes"));
        popup.add( remove.getPopupMenuItem() );

        this.comp = comp;
        this.comp.add( popup );

        setItemsEnabled( selection );
        return popup;
    }
//=============================================================================
/**
 * Reset this menu to reflect a new context.  This routine will
 * determine if a full change is needed based on selection/objecttype
 * and if so, call <code>removeAllItems()</code> and build a new set of items.
 * @param menubar the menu bar to use
 * @param vs the selection to work with
 * @param comp the component that was clicked on to cause this call.  The
 *             popup menu will be in the same parent VFrame as this component.
 */
     public void changeMenu( VMenu menubar, VxSelection vs, Component comp) {

        setSelection( vs );
        parentFrame = VGuiUtil.getVFrameParent( comp );

        String ls = resource.getText("Volumes");

        if (ls.equals( labelstr ) && (comp == this.comp) ) {
            menubar.setEnabled( true );
            return;
        }

        labelstr = ls;

        setSelectedLabel( menubar, ls );
        menubar.setEnabled( true );
        menubar.removeAllItems();
        menubar.setName( "DomainVolMenu" );
        menubar.add( remove.getMenuItem() );
    }
//=============================================================================
/**
 * This method enables or disables each menu item as needed
 * based on the state of the selected object.
 * @param vs a VxSelection object specifying the current selections.
 */

    public void setItemsEnabled( VxSelection vs ) {

	if ( vs == null || vs.getSelectionProperties() == null )
	    return;

	int n = vs.getNumSelected();
	// The owning domain is looked up from the first selected volume only.
	DomainVolProps dvObj =  
	  (DomainVolProps ) selection.getSelectionProperties().elementAt( 0 );

	// Worked example: for a domain with 3 volumes, selecting 1 or 2 enables remove and selecting
	// all 3 disables it.
	DomainProps dObj = null;
	
	// Fetch the current state of the owning domain from the server.
	
	   try {
	        // The domain is fetched from the server so that the volume count and fileset mount
	        // states are current, not those captured when the selection was made.
	        dObj =
		  session.services.advfsService.getDomain(dvObj.getDomainName());
	   } catch (Exception ee) {
		dObj = null;
	   }
	   // A failed fetch or an unknown domain leaves no state to judge by.
	   if (dObj == null) {
		remove.setEnabled( false );
		return;
	   }
	    
	/*
	 * We can not remove all the volumes in a domain OR
	 * if any of its filesets is not mounted.
	 */
	remove.setEnabled( n < dObj.getVolumes().size() );

	// Any unmounted fileset in the domain disables remove, overriding the count check above. The
	// early return ends the method at the first one found.
	for (int i = 0; i < dObj.getFilesets().size(); i++) {

	    if (false == 
 	     ((FilesetProps ) dObj.getFilesets().get(i)).isMounted()) {

		remove.setEnabled( false );
		return;
	    }
	}
    }
//=============================================================================
/**
 * Handle menu item selections and dispatch server methods.
 */
     public void processAction(ActionEvent evt ) {

	Object selobj = null;
	Vector selvals = selection.getSelectionProperties();

	if (selvals != null) {
  	  selobj = selvals.elementAt(0);
  	  if (selobj == null)
    	    return;
  	  else if (!(selobj instanceof DomainVolProps))
    	    return;
	}

	// Only the first selected volume is sent for removal, even when several are selected.
	DomainVolProps obj = (DomainVolProps ) selobj;

	// The request names both the volume and its domain.
	XML parms = new XML("volume");
	parms.addXMLAttribute("name", obj.getName());
	parms.addXMLAttribute("domain", obj.getDomainName());

	try {
  	 if (remove.findButtonForAction( evt )) {

    	    String title = "Remove Volume";
    	    String msg = "Remove volume: ";
    	    VQuestionDialog q = new VQuestionDialog(
         			parentFrame,
         			resource.getText(title),
         			resource.getText(msg) + obj.getName()
    	      );

         		q.setConfirm( true );
         		q.showHelp( false );
         		q.setVisible( true );
     
    	      // The remove request is sent only after the user confirms.
    	      if (q.isYes() == true) {

		// request 4: remove volume
		session.services.advfsService.exec(
	   	 session.getVxUserId(),
          		4,
          		parms, 
		 null);
	         }

    	      }
	  } catch ( Exception e ) { 
	    // Exceptions from the dialog or the server call are shown to the user instead of being
	    // propagated.
	    new VErrorDialog( e ).setVisible( true );
       }
  }
}
