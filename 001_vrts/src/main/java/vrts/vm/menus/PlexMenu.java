/*
 * Builds the context popup and the menu-bar menu for plex selections, enables five actions from
 * each plex's type, top-level flag and repair state, and opens the matching task dialog or query
 * when an item fires. getPopupMenu and changeMenu both record the selection and the parent frame,
 * then fill a menu from the same five items. getPopupMenu ends by calling setItemsEnabled, so the
 * item states follow the selection just passed in. processAction relies on the selection, the
 * parent frame and the inherited comp, numSel and tDialog state left by those earlier calls.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.vm.PlexProps;
import vrts.vm.voltasks.DisableMirrorDialog;
import vrts.vm.voltasks.RemoveLogDialog;
import vrts.vm.voltasks.RemoveLogQuery;
import vrts.vm.voltasks.RemoveMirrorDialog;
import vrts.vm.voltasks.RemoveMirrorQuery;
import vrts.vm.voltasks.RepairMirrorDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

public class PlexMenu extends VxObjectMenu{
  VxObjectMenuItem properties;

  VxObjectMenuItem disable_mirror;
  VxObjectMenuItem repair_mirror;
  VxObjectMenuItem remove_mirror;
  VxObjectMenuItem remove_log;

  /**
   * Static, so every PlexMenu shares one popup, and each getPopupMenu call replaces it.
   */
  protected static VPopupMenu popup = null;

  PlexProps props;

  /**
   * Each item is created with this menu as its listener, so all five deliver their actions to
   * processAction.
   */
  public PlexMenu( VxClientSession session) {
	super(session);

        if( disable_mirror == null) {
	disable_mirror = new VxObjectMenuItem( resource.getText("Disable Mirror..."), resource.getText("Disable Mirror..."), this);
        }
        if( repair_mirror == null) {
	repair_mirror = new VxObjectMenuItem( resource.getText("Repair Mirror..."), resource.getText("Repair Mirror..."), this);
        }
        if( remove_mirror == null) {
	remove_mirror = new VxObjectMenuItem( resource.getText("Remove Mirror..."), resource.getText("Remove Mirror..."), this);
        }
        if( remove_log == null) {
	remove_log = new VxObjectMenuItem( resource.getText("Remove Log..."), resource.getText("Remove Log..."), this);
        }
	if(properties == null) {
        properties = new VxObjectMenuItem( resource.getText("Properties..."), 
		resource.getText("Properties..."), VShortcutKey.V_P, this); }
  }

  public VPopupMenu getPopupMenu( VxSelection sel, Component c) {
	setSelection(sel);
        parentFrame = VGuiUtil.getVFrameParent(c);

        // The previous popup is detached from the component it was added to before a new one is
        // built, so repeated requests don't leave old popups on that component.
        if(comp != null) {
		if(popup!=null) comp.remove(popup);
	}

	// TODO: save popups for subsequent requests and only build the first 
	// time
	popup = new VPopupMenu();
	popup.setLabel( resource.getText("Plexes"));
	popup.add( disable_mirror.getPopupMenuItem());
	popup.add( repair_mirror.getPopupMenuItem());
	popup.add( remove_mirror.getPopupMenuItem());
	popup.addSeparator();
	popup.add( remove_log.getPopupMenuItem());
	popup.addSeparator();
        popup.add( properties.getPopupMenuItem());

        comp = c;
        comp.add(popup);

	// The generic Plexes label is only a fallback; with at least one plex selected, the title
	// becomes the first plex's menuString.
	if (selection.getNumSelected() > 0) {
		PlexProps props = (PlexProps) selection.getPropertyAt(0);
	 	popup.setLabel( props.menuString());
	}

        // Runs after the items are in the popup, so the enabled states land on the items just
        // added.
        setItemsEnabled(sel);

	return popup;
  }

  public void changeMenu( VMenu m, VxSelection sel, Component c) {
	parentFrame = VGuiUtil.getVFrameParent(c);
	setSelection(sel);

        VxPropsGuiObject p = sel.getPropertyAt(0);
        // A null first entry fails instanceof just like a non-plex one, and either way the menu is
        // left untouched.
        if( ! (p instanceof PlexProps)) { return; }

	String s = ((PlexProps)p).menuString();

	// If the label matches the one last shown and the request comes from the same component, the
	// existing menu is kept and only re-enabled. Any other label or component clears and rebuilds
	// it, and stores the new label in the static labelstr that every VxObjectMenu subclass reads.
	if( s.equals(VxObjectMenu.labelstr)){
		if( c == comp) { 
			m.setEnabled(true); return;
		}
	}

	VxObjectMenu.labelstr = s;
	setSelectedLabel( m, s);
	m.setEnabled(true);

	m.removeAllItems();
	m.setName("PlexMenu");
	m.add( disable_mirror.getMenuItem());
	m.add( repair_mirror.getMenuItem());
	m.add( remove_mirror.getMenuItem());
	m.addSeparator();
	m.add( remove_log.getMenuItem());
	m.addSeparator();
	m.add( properties.getMenuItem());
  }

  public void setItemsEnabled( VxSelection sel) {
	if( sel == null) return;
	int numsel = sel.getNumSelected();
	boolean allowed;

	// With several plexes selected, one failing entry greys the item for the whole selection.
	// Example: types 3 and 2 are selected, neither top level. The type 2 plex fails the mirror
	// loop and the type 3 plex fails the log loop, so both Remove items end up disabled.
	if(numsel > 1 ){
		disable_mirror.setEnabled(false);
		repair_mirror.setEnabled(false);
		allowed = true;
		// As for one plex, every plex must have type 3, 4 or 6 and not be top level; the first
		// that fails disables Remove Mirror. Null entries are skipped.
		for( int i=0 ; i< numsel; i++) {
			VxPropsGuiObject p=sel.getPropertyAt(i);
                	if( p == null) { continue; }
			PlexProps props = ((PlexProps)p);
			if(props.type != 3 && props.type != 4 && props.type != 6) {
				allowed = false; 
				break;
			};
			if(props.toplevel) {
				allowed = false;
				break;
			}
		}
		remove_mirror.setEnabled(allowed);
		// allowed is reset so the Remove Log check does not inherit the Remove Mirror result.
		allowed = true;
		for( int i=0 ; i< numsel; i++) {
              		VxPropsGuiObject p = sel.getPropertyAt(i);
                	if(p == null) continue;
			PlexProps props = ((PlexProps)p);
			if( props.type != 2 && props.type != 1) {
				allowed = false; 
				break;
			}
		}
		remove_log.setEnabled(allowed);
		return;
	}

        VxPropsGuiObject p = sel.getPropertyAt(0);
// Only plex properties are handled; anything else leaves the items as they are.
        if( !(p instanceof PlexProps)) { return; }
	PlexProps props = ((PlexProps)p);

// Disable Mirror is greyed out for a top level plex and for plex types that
// cannot be disabled.
	if( props.type == 3 || props.type == 4) {
		if(props.toplevel) {
			disable_mirror.setEnabled(false);
		} else {
			disable_mirror.setEnabled(true);
		}
	} else {
		disable_mirror.setEnabled(false);
	}

// Repair is never offered for a log plex.
	if(props.type == 2 || props.type == 1) {
		repair_mirror.setEnabled(false);
	} else if(props.type == 3 || props.type == 4 || props.needsRepair()) {
		if(props.toplevel) {
			repair_mirror.setEnabled(false);
		} else {
			repair_mirror.setEnabled(true);
		}
	} else {
		repair_mirror.setEnabled(false);
	}


	// This is the same rule as the multi-selection loop: Remove Mirror needs type 3, 4 or 6 and a
	// plex that is not top level.
	if(props.type != 3 && props.type != 4 && props.type != 6) {
		remove_mirror.setEnabled(false);
	} else if(props.toplevel) {
		remove_mirror.setEnabled(false);
	} else {
		remove_mirror.setEnabled(true);
	}
	// Remove Log is offered exactly for types 1 and 2, whatever the top-level flag says.
	if(props.type != 2 && props.type != 1) {
		remove_log.setEnabled(false);
	} else {
		remove_log.setEnabled(true);
	}

  }


  /**
   * Items are tested in order, and only the first whose button matches the event acts. Dialogs are
   * kept in the inherited tDialog; query objects are created and not stored.
   */
  public void processAction(ActionEvent e) {
	if(properties.findButtonForAction(e)) {
		showPropertySheets(selection);
	} else if(disable_mirror.findButtonForAction(e)) {
		tDialog = new DisableMirrorDialog(parentFrame, selection);
	} else if(repair_mirror.findButtonForAction(e)) {
		tDialog = new RepairMirrorDialog(parentFrame, selection);
	} else if(remove_mirror.findButtonForAction(e)) {
		// When numSel is zero, the single-object dialog opens on the selection. Otherwise the
		// selection's property vector is passed, with the session, to a query.
		if( numSel == 0 ) { 
			tDialog = new RemoveMirrorDialog( parentFrame, selection);
		} else {
			Vector objects = selection.getSelectionProperties();
			new RemoveMirrorQuery( session, parentFrame, objects);
		}
	} else if(remove_log.findButtonForAction(e)) {
		if(numSel == 0) {
			tDialog = new RemoveLogDialog( parentFrame, selection);
		} else {
			Vector objects = selection.getSelectionProperties();
			new RemoveLogQuery( session, parentFrame, objects);
		}
	}
  }
}
