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
import vrts.remote.vm.Cluster;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 * This class manages the content of the menu bar when it contains the
 * <B>Domains</B> menu entry.
 */

public class DomainMenu extends VxObjectMenu {

    VxObjectMenuItem addVolume;
    VxObjectMenuItem addFileset;
    VxObjectMenuItem balance;
    VxObjectMenuItem defragment;
    VxObjectMenuItem remove;

    /**
     * popup is static, so every DomainMenu instance shares one popup; getPopupMenu detaches the
     * previous one from the component that last held it before building a new one.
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
     public DomainMenu( VxClientSession s ) {
         super( s );

		 // server OS type 4 identifies a DEC (Tru64) host
		 isDEC = (s.getVxServerOS().type == 4);

	     // Cluster membership is queried only on a DEC host. Elsewhere, or when the query throws
	     // RemoteException, inCluster keeps its initial value of true.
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
	
         // The five items are built once here and shared by the menu bar and the popup;
         // getPopupMenu and changeMenu only re-add their views.
         if ( addVolume == null ) {
             String l = resource.getText("Add volume...");
             addVolume = new VxObjectMenuItem( l, l, VShortcutKey.V_A, this);
         }

         if ( addFileset == null ) {
             String l = resource.getText("Add fileset...");
             addFileset = new VxObjectMenuItem( l, l,VShortcutKey.V_F,this);
         }

         if ( balance == null ) {
             String l = resource.getText("Balance...");
             balance = new VxObjectMenuItem( l, l, this);
         }

         if ( defragment == null ) {
             String l = resource.getText("Defragment...");
             defragment = new VxObjectMenuItem( l, l, this);
         }

         if ( remove == null ) {
             String l = resource.getText("Remove domain...");
             remove = new VxObjectMenuItem( l, l, this);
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

        // The old popup is removed from the component it was added to, so repeated popups do not
        // pile up on it. This needs the previous this.comp, so it must run before this.comp is
        // reassigned below.
        if ( this.comp != null && popup != null )
            this.comp.remove( popup );

        popup = new VPopupMenu();

        popup.setLabel( resource.getText("Domains"));

         popup.add( addVolume.getPopupMenuItem() );
         popup.add( addFileset.getPopupMenuItem() );
         popup.add( balance.getPopupMenuItem() );
         popup.add( defragment.getPopupMenuItem() );
         popup.add( remove.getPopupMenuItem() );

         // changeMenu also compares against this.comp to decide whether a rebuild can be skipped.
         this.comp = comp;
         this.comp.add( popup );

         // Enablement is computed after the items are added, from the selection just set, so the
         // popup reflects the objects that were clicked.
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

        String ls = resource.getText("Domains");

        // With the same label and component already in place, the menu bar is only re-enabled.
        // Items are not rebuilt, and their enabled states are not recomputed here.
        if (ls.equals( labelstr ) && (comp == this.comp) ) {
            menubar.setEnabled( true );
            return;
        }

        labelstr = ls;

        setSelectedLabel( menubar, ls );
        menubar.setEnabled( true );
        menubar.removeAllItems();
        menubar.setName( "DomainMenu" );

        menubar.add( addVolume.getMenuItem() );
        menubar.add( addFileset.getMenuItem() );
        menubar.add( balance.getMenuItem() );
        menubar.add( defragment.getMenuItem() );
        menubar.add( remove.getMenuItem() );
    }
//=============================================================================
/**
 * This method enables or disables each menu item as needed
 * based on the state of the selected object.
 * @param vs a VxSelection object specifying the current selections.
 */

    public void setItemsEnabled( VxSelection vs ) {

		if ( vs == null )
            return;

        int n = vs.getNumSelected();

	// With several domains selected, the four single-domain actions are disabled and remove is
	// left as it was.
	if ( n > 1 ) {
              addVolume.setEnabled( false );
              addFileset.setEnabled( false );
              balance.setEnabled( false );
              defragment.setEnabled( false );
	}

         // When n is 0, nothing is changed and every item keeps its previous state.
         if ( n == 1 ) {
	   DomainProps obj = ( DomainProps )
             selection.getSelectionProperties().elementAt( 0 );

	   // Refresh the domain from the server, since it may have
	   // changed since the selection was made; on failure the
	   // selected object is used as it is.
	   try {
	     // If the server returns null, obj becomes null and both checks below are skipped, leaving
	     // balance and defragment as they were.
	     DomainProps obj_srv = 
	       session.services.advfsService.getDomain(obj.getName());
	     obj = obj_srv;
	   } catch (Exception e) {
	   }

	    if ( obj != null ) {

           /*
            * Balance is only offered for domains with more than one volume.
           */
		balance.setEnabled(
		  obj.getVolumes().size() > 1
		);

	        /*
	         * Zero size domains can not be defragmented.
	         */
		defragment.setEnabled( obj.size > 0 );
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
  	  else if (!(selobj instanceof DomainProps))
    	    return;
	}

	DomainProps obj = (DomainProps ) selobj;

	// This domain element names the target domain and is the payload for every request sent from
	// this menu; add volume and add fileset nest a child element inside it.
	XML domain = new XML("domain");
	domain.addXMLAttribute("name", obj.getName());

	try {
  	 if (addVolume.findButtonForAction( evt )) {

			AddVolDlg dlg = new AddVolDlg( parentFrame, selection );
			dlg.show();

  	    		// Only a dialog status of 0 sends a request; any other status drops the action
  	    		// without contacting the server.
  	    		if ( dlg.status == 0 ) {

				XML volume = new XML("volume");
				volume.addXMLAttribute("name", dlg.getName());
				volume.addXMLAttribute("domain",obj.getName());
	      			domain.addElement(volume);

				// request 3: add volume
				session.services.advfsService.exec(
	        		session.getVxUserId(),
                                3,
                                domain, 
				null);
    	  		}
  	  	} 

	else if (addFileset.findButtonForAction( evt )) {

	      AddFilesetDlg dlg = 
		new AddFilesetDlg( parentFrame, selection );
		dlg.show();

	      if ( dlg.status == 0 ) {
                    XML fileset = new XML("fileset");
                    fileset.addXMLAttribute("name", dlg.getName());
                    fileset.addXMLAttribute("domain",obj.getName());

		    // If the user specified one, add it
		    if (dlg.getMountPoint() != null ) {

			fileset.addXMLAttribute(
			  "mountPoint", dlg.getMountPoint());

		     	if (dlg.getAutoMount() == true) {
				fileset.addXMLAttribute("autoMount", "1");
		     	}
		     }

                    domain.addElement(fileset);

                    // request 1: add fileset
                    session.services.advfsService.exec(
                       session.getVxUserId(),
                       1,
                       domain, 
		       null);
		}
	}

  	  else if (balance.findButtonForAction( evt )  ||
      	     	   remove.findButtonForAction( evt )) {
			
    	        String title = null;
    	        String msg = null;
		int action = 0;

    		// Only balance or remove reaches this branch, so the else below always means remove.
    		if (balance.findButtonForAction( evt )) {

		  title = "Balance Domain";
		  msg = "Are you sure you want to balance domain: ";
		  action = 8; // balance domain request

		} else {

		  title = "Remove Domain";
		  msg = "Are you sure you want to remove domain: ";
		  action = 10; // remove domain request

 		}

    		VQuestionDialog q = new VQuestionDialog(
         		parentFrame,
         		resource.getText(title),
         		resource.getText(msg)+obj.getName()
    		);

         	q.setConfirm( true );
         	q.showHelp( false );
         	q.setVisible( true );


    	     // Nothing is sent unless the user confirms; title and message are looked up through
    	     // resource, so both keys must exist there.
    	     if ( q.isYes() ) {
		
		session.services.advfsService.exec(
	  	  session.getVxUserId(),
          		action,
          		domain, 
			null);
     	  	}
    	}

  	else if (defragment.findButtonForAction( evt )) {
			DefragDlg dlg =
    				new DefragDlg( parentFrame, selection );
    				dlg.show();
	      	if ( dlg.status == 0 ) {

			String timelimit = null;
			XML fsoptions = null;

			timelimit = dlg.getMinutes();

	    		// With no time limit, fsoptions stays null and the defragment request is sent
	    		// without an options element.
	    		if (timelimit != null) {
				fsoptions = new XML("defrag");
				fsoptions.addXMLAttribute("minutes", timelimit);
	    		}

	    		// request 9: defragment domain
	    		session.services.advfsService.exec(
              			session.getVxUserId(),
                  		9,
                  		domain, 
				fsoptions);
		}
	   }
	  } catch ( Exception e ) { 
	    // Any exception from a dialog or a server call, RemoteException included, is shown to the
	    // user instead of being propagated.
	    new VErrorDialog( e ).setVisible( true );
       }
  }
}
