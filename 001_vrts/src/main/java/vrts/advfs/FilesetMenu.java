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
import vrts.remote.advfs.FilesetProps;
import vrts.remote.vm.Cluster;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

/**
 * This class manages the content of the menu bar when it contains the
 * <b>Filesets</b> menu entry.
 */

public class FilesetMenu extends VxObjectMenu {

    VxObjectMenuItem remove;
    VxObjectMenuItem rename;
    VxObjectMenuItem unMount;
    VxObjectMenuItem mount;
    VxObjectMenuItem clone;
    VxObjectMenuItem quotas;

    /**
     * popup is static and shared by all FilesetMenu instances; getPopupMenu detaches the previous
     * one before building a new one.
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
     public FilesetMenu( VxClientSession s ) {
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
	 
         if ( remove == null ) {
             String l = resource.getText("Remove...");
             remove = new VxObjectMenuItem( l, l, this);
         }

         if ( rename == null ) {
             String l = resource.getText("Rename...");
             rename = new VxObjectMenuItem( l, l, this);
         }

         if ( unMount == null ) {
             String l = resource.getText("Unmount...");
             unMount = new VxObjectMenuItem( l, l, this);
         }

         if ( mount == null ) {
             String l = resource.getText("Mount...");
             mount = new VxObjectMenuItem( l, l, this);
         }

         if ( clone == null ) {
             String l = resource.getText("Clone...");
             clone = new VxObjectMenuItem( l, l, this);
         }

         if ( quotas == null ) {
             // Quotas is the only item here with a shortcut key (V_Q).
             String l = resource.getText("Quotas...");
             quotas = new VxObjectMenuItem( l, l, 
	     VShortcutKey.V_Q, this);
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
        popup.setLabel( resource.getText("Filesets"));

        popup.add( remove.getPopupMenuItem() );
        popup.add( unMount.getPopupMenuItem() );
        popup.add( mount.getPopupMenuItem() );
        popup.add( clone.getPopupMenuItem() );
        popup.add( rename.getPopupMenuItem() );
        // The popup order and separator mirror the menu bar built in changeMenu; keep both lists
        // in step.
        popup.addSeparator();
        popup.add( quotas.getPopupMenuItem() );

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

        String ls = resource.getText("Filesets");

        // With the same label and component already in place, only the menu bar is re-enabled;
        // item states are not recomputed here.
        if (ls.equals( labelstr ) && (comp == this.comp) ) {
            menubar.setEnabled( true );
            return;
        }

        labelstr = ls;
        setSelectedLabel( menubar, ls );
        menubar.setEnabled( true );
        menubar.removeAllItems();
        menubar.setName( "FilesetMenu" );

        menubar.add( remove.getMenuItem() );
        menubar.add( unMount.getMenuItem() );
        menubar.add( mount.getMenuItem() );
        menubar.add( clone.getMenuItem() );
        menubar.add( rename.getMenuItem() );
        menubar.addSeparator();
        menubar.add( quotas.getMenuItem() );

    }
//=============================================================================
/**
 * This method enables or disables each menu item as needed
 * based on the state of the selected object.
 * @param vs a VxSelection object specifying the current selections.
 */

    public void setItemsEnabled( VxSelection vs ) {
	Vector tmp;

       if ( vs == null )
           return;

       int n = vs.getNumSelected();

    if ( n == 1 ) {

	FilesetProps fsObj = 
	  ( FilesetProps ) selection.getSelectionProperties().elementAt( 0 );

		// With one fileset selected, mount and unmount are decided further down from mount state.
		// remove is never enabled or disabled by this method.
		clone.setEnabled(fsObj.cloneId == 0 &&
		  fsObj.numClones == 0);
		quotas.setEnabled(fsObj.cloneId == 0 && 
		   fsObj.numClones == 0); 
         	rename.setEnabled( !fsObj.isMounted() && 
	         fsObj.cloneId == 0);
      	     }

	else if ( n > 1) {
         	// With several filesets selected, clone, quotas and rename need a single fileset and
         	// are disabled.
         	clone.setEnabled( false );
		quotas.setEnabled( false );
         	mount.setEnabled( false );
         	rename.setEnabled( false );
    	}

         // This block also runs for n > 1, so the mount state set here replaces the one set above.
         // Worked examples: two mounted filesets enable unmount and disable mount; one mounted and
         // one unmounted disable both. When n is 0, nothing changes.
         if ( n > 0 ) {

	  boolean anyMounted = false;
	  boolean anyUnMounted = false;
   	  tmp = selection.getSelectionProperties();

	  // Determine whether the selection holds mounted and/or
	  // unmounted filesets.

	  for (int i = 0; i < tmp.size(); i++) {
	     // Every selected element is cast to FilesetProps, so the selection must hold only
	     // filesets.
	     if (((FilesetProps ) tmp.elementAt( i )).isMounted()) {
		anyMounted = true;
	     } else {
		anyUnMounted = true;
	     }
	  } 

	/*
	 * A fileset can be unmounted only if it a) is mounted AND
	 * b) if all selected filesets are mounted.
	 */

	boolean units = (anyMounted == true) && (anyUnMounted == false);

	unMount.setEnabled( units );

	/*
 	 * A fileset can be mounted only if it a) is not mounted and
	 * b) there are no mounted filesets.
	 */

	units = (anyUnMounted == true) && (anyMounted == false);

	mount.setEnabled( units );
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
  	  else if (!(selobj instanceof FilesetProps))
    	    return;
	}

	FilesetProps obj = (FilesetProps ) selobj;

	// This fileset element names the target by fileset name and domain; each action adds
	// attributes or child elements to it before sending.
	XML fileset = new XML("fileset");
	fileset.addXMLAttribute("name", obj.getName());
	fileset.addXMLAttribute("domain", obj.getDomainName());

	try {
  	  if (quotas.findButtonForAction( evt )) {

    		QuotaDlg dlg = new QuotaDlg( parentFrame, selection );
    		dlg.show();

	      if ( dlg.status == 0 ) {

			// getChanges builds the quota payload from fileset, and the returned element, not
			// fileset itself, is what gets sent.
			XML result = dlg.getChanges(fileset);

			// request 14: change quotas
	  	 	 session.services.advfsService.exec(
            		session.getVxUserId(),
              		14,
              		result, 
			null);
		    }
	   }
	else if (unMount.findButtonForAction( evt )  ||
	         remove.findButtonForAction( evt )) {

    	     String title = null;
    	     String msg = null;
    	     String parm = null;
	     int action = 0;
	     XML options = null;

    	    // Only unmount or remove reaches this branch, so the else below always means remove.
    	    if (unMount.findButtonForAction( evt )) {

			title = "Unmount Fileset";
			msg = "Are you sure you want to unmount file system: ";
			action = 7; // unmount request
			// The unmount prompt shows the mount point, while the remove prompt shows the full
			// fileset name.
			parm = obj.getMountPoint();

	     } else {

			title = "Remove Fileset";
			msg = "Are you sure you want to remove fileset: ";
			action = 2; // remove fileset request
			parm = obj.getFullName();
	     } 

    	     VQuestionDialog q = new VQuestionDialog(
         		parentFrame,
         		resource.getText(title),
         		resource.getText(msg)+parm
     	    );

    	 q.setConfirm( true );
    	 q.showHelp( false );
    	 q.setVisible( true );

    	 if ( q.isYes() ) {
      	     // Only remove sends an options element (unmount, updatefstab and removeclone all set
      	     // to 1); unmount sends null.
      	     if (remove.findButtonForAction( evt ) ) {
		options = new XML("options");
		options.addXMLAttribute("unmount", "1");
		options.addXMLAttribute("updatefstab", "1");
		options.addXMLAttribute("removeclone", "1");
	      } 

	    
	   session.services.advfsService.exec(
             session.getVxUserId(),
              action,
              fileset,
	      options);
    	}
  	   }

    	else if (mount.findButtonForAction( evt )) {
        	MountDlg dlg = 
			new MountDlg( parentFrame, selection );
        	dlg.show();

        	 if ( dlg.status == 0 ) {
	    
		  // The mount point comes from the dialog's getName(); autoMount is added only when the
		  // dialog asks for it and is otherwise omitted.
		  fileset.addXMLAttribute(
  		          "mountPoint",dlg.getName());

  		  if (dlg.getAutoMount() == true) {
		     fileset.addXMLAttribute("autoMount", "1");
		  }

		 // request 6: mount
		 session.services.advfsService.exec(
	   	 session.getVxUserId(),
          		6,
          		fileset, 
			null);
	    	}
         } 

	else if (clone.findButtonForAction( evt )) {

    		CloneFilesetDlg dlg = new CloneFilesetDlg( parentFrame, selection );
    		dlg.show();

      		if ( dlg.status == 0 ) {

          		XML clfileset = new XML("clone");
	  		clfileset.addXMLAttribute("name", dlg.getName());
	  		// The clone's name travels as a child element of the source fileset.
	  		fileset.addElement(clfileset);

	  		// request 11: clone fileset
	  		session.services.advfsService.exec(
                      	session.getVxUserId(),
                   11,
                   fileset, 
		   null);
              }

  }

  else if (rename.findButtonForAction( evt )) {

	    RenameFilesetDlg dlg = 
	      new RenameFilesetDlg( parentFrame, selection );
	      dlg.show();

 	    if ( dlg.status == 0 ) {

              XML parms = new XML("newName");
	      parms.addXMLAttribute("name", dlg.getName());

	      // The new name travels as a newName child element, while the fileset element keeps the
	      // current name.
	      fileset.addElement(parms);

	      // request 21: rename fileset
	      session.services.advfsService.exec(
               session.getVxUserId(),
               21,
               fileset, 
	       null);
		}
  }

      } catch ( Exception e ) { 
	    // Exceptions from any dialog or server call are shown to the user instead of being
	    // propagated.
	    new VErrorDialog( e ).setVisible( true );
      }
  }
}
