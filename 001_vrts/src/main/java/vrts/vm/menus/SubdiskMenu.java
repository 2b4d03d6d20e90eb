/*
 * Supplies the popup and the menu-bar menu for subdisk selections, with Join, Split, Move, Remove
 * and Properties. It enables these from the selected subdisks' isLayered flags and opens the
 * matching dialog or query when one fires. It follows the same call pattern as the plex menu: the
 * menu methods store the selection and the parent frame, and processAction uses them later.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.vm.SubdiskProps;
import vrts.vm.sdtasks.JoinSubdisksDialog;
import vrts.vm.sdtasks.MoveSubdisksDialog;
import vrts.vm.sdtasks.RemoveSubdisksDialog;
import vrts.vm.sdtasks.RemoveSubdisksQuery;
import vrts.vm.sdtasks.SplitSubdiskDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

public class SubdiskMenu extends VxObjectMenu{

  VxObjectMenuItem join;
  VxObjectMenuItem split;
  VxObjectMenuItem move;
  VxObjectMenuItem remove;
  VxObjectMenuItem properties;

  /**
   * Static and shared by all SubdiskMenu instances. It is replaced on every getPopupMenu call,
   * after the old one is detached from comp.
   */
  protected static VPopupMenu popup = null;
  
  public SubdiskMenu( VxClientSession session) {
	super(session);

        if(join == null) {
        join = new VxObjectMenuItem( resource.getText("Join..."), 
		resource.getText("Join..."), this);
        }
	if(split == null) {
        split = new VxObjectMenuItem( resource.getText("Split..."), 
		resource.getText("Split..."), this);
	}
        if(move == null) {
        move = new VxObjectMenuItem( resource.getText("Move..."), 
		resource.getText("Move..."), this);
        }
	if(remove == null) {
        remove = new VxObjectMenuItem( resource.getText("Remove"), 
		resource.getText("Remove"), this);
	}
        if(properties == null) {
        properties = new VxObjectMenuItem( resource.getText("Properties..."), 
		resource.getText("Properties..."), VShortcutKey.V_P, this);

	}
  }

  public VPopupMenu getPopupMenu( VxSelection sel, Component c) {
	setSelection(sel);
        parentFrame = VGuiUtil.getVFrameParent(c);

        if(comp != null) {
		if(popup!=null) comp.remove(popup);
	}

	// TODO: save popups for subsequent requests and only build the first
	// time
	popup = new VPopupMenu();
	// Unlike the plex popup, this label stays the fixed Subdisks text whatever is selected.
	popup.setLabel( resource.getText("Subdisks"));
	popup.add( join.getPopupMenuItem());
	popup.add( split.getPopupMenuItem());
	popup.add( move.getPopupMenuItem());
        popup.add( remove.getPopupMenuItem());
        popup.addSeparator();
	popup.add( properties.getPopupMenuItem());

        comp = c;
        comp.add(popup);

        setItemsEnabled(sel);
        return popup;
  }

  public void changeMenu( VMenu m, VxSelection sel, Component c) {
	parentFrame = VGuiUtil.getVFrameParent(c);
	setSelection(sel);

	// The label is the same for every subdisk selection, so a repeat request from the same
	// component always takes the early return. A menu built by another class under a different
	// shared label forces a rebuild.
	String s = resource.getText("Subdisks");
	if( s.equals(VxObjectMenu.labelstr)) {
		if( c == comp ) { 
			m.setEnabled(true); return;
		}
	}

	VxObjectMenu.labelstr = s;
	setSelectedLabel( m, s);
	m.setEnabled(true);
	m.removeAllItems();

	m.setName("SubdiskMenu");
	// The rebuilt menu begins with a separator ahead of Join.
	m.addSeparator();
	m.add( join.getMenuItem());	
	m.add( split.getMenuItem());	
	m.add( move.getMenuItem());	
	m.add( remove.getMenuItem());	
	m.addSeparator();
	m.add( properties.getMenuItem());	
  }

  public void setItemsEnabled( VxSelection sel) {
      	if(sel == null ) return;

	// With several subdisks Split is turned off. Join, Move and Remove are enabled only when
	// none of the selected subdisks is layered.
	if( sel.getNumSelected() > 1 ) { 
		boolean noneLayered = true;
		// The loop does not stop at the first layered subdisk; it checks every entry. Example:
		// with three subdisks and only the second layered, Split, Join, Move and Remove all end up
		// disabled.
		for(int i = 0; i < sel.getNumSelected(); i++) {
			if(((SubdiskProps)sel.getPropertyAt(i)).isLayered) noneLayered = false;
		}
		split.setEnabled(false);
		join.setEnabled(noneLayered);
		move.setEnabled(noneLayered);
		remove.setEnabled(noneLayered);
		return; 
	}

	// With one subdisk selected, only entry 0 is read, and all four actions follow its isLayered
	// flag together.
	SubdiskProps props = (SubdiskProps)sel.getPropertyAt(0);
	if(!props.isLayered) {
		split.setEnabled(true);
		join.setEnabled(true);
		move.setEnabled(true);
		remove.setEnabled(true);
	} else {
		// a layered subdisk allows none of these actions
		split.setEnabled(false);
		join.setEnabled(false);
		move.setEnabled(false);
		remove.setEnabled(false);
	}
  }

  /**
   * The first matching item wins. Remove uses numSel as in the plex menu: zero opens
   * RemoveSubdisksDialog, otherwise the selection's property vector goes to RemoveSubdisksQuery.
   */
  public void processAction(ActionEvent e) {
	if(properties.findButtonForAction(e)) {
		showPropertySheets( selection);
	} else if(join.findButtonForAction(e)) {
		tDialog = new JoinSubdisksDialog( parentFrame, selection);
	} else if(split.findButtonForAction(e)) {
		tDialog = new SplitSubdiskDialog( parentFrame, selection);
	} else if(move.findButtonForAction(e)) {
		tDialog = new MoveSubdisksDialog( parentFrame, selection);
	} else if(remove.findButtonForAction(e)) {
		if( numSel == 0 ) {
			tDialog = new RemoveSubdisksDialog( parentFrame, selection);
		} else {
			Vector objects = selection.getSelectionProperties();
			new RemoveSubdisksQuery(session, parentFrame, objects);
		}
	}
  }
}
