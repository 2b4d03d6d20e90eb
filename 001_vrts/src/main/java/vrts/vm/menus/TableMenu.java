/*
 * Supplies popups and menu-bar menus for table entries, choosing one item set from the TableProps
 * type of the first selected entry; types 7, 6, 4, 1 and 13 each have their own set. getPopupMenu
 * and changeMenu store that entry in props, and processAction later dispatches on the same type,
 * so one of them must have accepted a TableProps before an action arrives. The five popups are
 * cached per instance and rebuilt when missing or when the requesting component changes. For type
 * 13, the action runs a domain dialog and sends its answers to a remote service as an XML element.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;

import org.apache.ecs.xml.XML;

import vrts.advfs.AdvfsDialog;
import vrts.advfs.NewDomainDlg;
import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.remote.table.TableProps;
import vrts.vm.create.CreateDiskGroupDialog;
import vrts.vm.dgtasks.ImportDGDialog;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vm.fstasks.FileSystemMountDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

public class TableMenu extends VxObjectMenu {

  // unallocated disk menus
  VxObjectMenuItem u_properties;

  // free subdisk pool menus
  VxObjectMenuItem f_properties;

  VxObjectMenuItem make_dg;
  VxObjectMenuItem add_dg;
  VxObjectMenuItem add;
  /**
   * fadd and add carry the same Add Disk text but are separate items, so the type 7 and type 6
   * menus each own one button.
   */
  VxObjectMenuItem fadd;

  VxObjectMenuItem fs_mount;

  // menu entries for the disk groups folder
  VxObjectMenuItem create_dg;
  VxObjectMenuItem import_dg;

  // menu entries for the Domains folder
  VxObjectMenuItem create_domain;

  protected static VPopupMenu popup = null;

  TableProps props;

  /**
   * One cached popup per handled type: upop for 6, fpop for 7, fspop for 4, dgpop for 1 and dpop
   * for 13.
   */
  VPopupMenu upop;
  VPopupMenu fpop;
  VPopupMenu fspop;
  VPopupMenu dgpop;
  VPopupMenu dpop;

  public TableMenu( VxClientSession session) {
	super(session);
	if( create_dg == null) {
		create_dg = new VxObjectMenuItem( resource.getText("New Disk Group..."), resource.getText("New Disk Group..."), this);
	}
	if( import_dg == null) {
		import_dg = new VxObjectMenuItem( resource.getText("Import Disk Group..."), resource.getText("Import Disk Group..."), this);
	}
	if( f_properties == null ) {
		f_properties = new VxObjectMenuItem( resource.getText("Properties..."), resource.getText("Properties..."), this);
	}
        if( add == null){
        add = new VxObjectMenuItem( resource.getText("Add Disk..."), resource.getText("Add Disk..."), this);
        }
        if( fadd == null){
        fadd = new VxObjectMenuItem( resource.getText("Add Disk..."), resource.getText("Add Disk..."), this);
        }
	if( u_properties == null ) {
		u_properties = new VxObjectMenuItem( resource.getText("Properties..."), 
		   resource.getText("Properties..."), this);
	}
        if( fs_mount == null){
        fs_mount = new VxObjectMenuItem( resource.getText("Mount File System..."), resource.getText("Mount File System..."), this);
        }

	if( create_domain == null) {
		create_domain = new VxObjectMenuItem( resource.getText("New Domain..."), resource.getText("New Domain..."), this);
	}
  }
 
  public VPopupMenu getPopupMenu( VxSelection sel, Component c) {
	setSelection(sel);
        parentFrame = VGuiUtil.getVFrameParent(c);
	new VPopupMenu();

	// Returns null, so the caller gets no popup, when nothing is selected, when the first entry is
	// null or not a TableProps, or when its type matches none of the five handled values.
	if( sel.getNumSelected() < 1 ) return null;
	VxPropsGuiObject po = sel.getPropertyAt(0);
	if( po == null ) return null;
	if( !( po instanceof TableProps )) return null;
	props = (TableProps) po;
		
	byte type = props.getType();
	// The pool popup is cached and rebuilt only when missing or requested for a different
	// component, after being detached from the old one.
	if( type == 7) {
		// Example: a second request for type 7 from the same component returns the existing fpop
		// untouched. A request from another component removes fpop from the old comp, builds a new
		// one, adds it to c and makes c the new comp.
		if(fpop == null || comp != c) {
		if(comp != null) {
			if(fpop!=null) 
				comp.remove(fpop);
		}
        	fpop = new VPopupMenu();
        	fpop.setLabel( resource.getText(resource.getText("Free LSM Disk Pool")));
        	fpop.add( fadd.getPopupMenuItem());
        	comp = c;
        	comp.add(fpop);
		}
		return fpop;
	} else if( type == 6) { 
	    // The same cache rule applies to the type 6 popup and its Add Disk item.
	    if( upop == null || comp != c) {
		if(comp != null ) {
			if(upop!=null)
			comp.remove(upop);
		}
        	upop = new VPopupMenu();
		upop.setLabel( resource.getText("Free Disks"));
        	upop.add( add.getPopupMenuItem());
		comp = c;
		comp.add(upop);
	   }
	   return upop;
	} else if( type == 4) {
            if(fspop == null || comp != c) {
                if(comp != null) {
                        if(fspop!=null)
                        comp.remove(fspop);
                }	
		fspop = new VPopupMenu();
		fspop.setLabel( resource.getText("File Systems"));
		fspop.add( fs_mount.getPopupMenuItem());
		comp = c;
		comp.add(fspop);
	    }
	return fspop;
	} else if( type == 1) {
            // The type 1 popup carries both New Disk Group and Import Disk Group.
            if(dgpop == null || comp != c) {
                if(comp != null) {
                        if(dgpop!=null)
                        comp.remove(dgpop);
                }	
                dgpop = new VPopupMenu();
                dgpop.setLabel( resource.getText("Disk Groups"));
                dgpop.add(create_dg.getPopupMenuItem());
                dgpop.add(import_dg.getPopupMenuItem());
                comp = c;
                comp.add(dgpop);
            }
        return dgpop;
	} else if( type == 13) {
            if(dpop == null || comp != c) {
                if(comp != null) {
                        if(dpop!=null )
                        comp.remove(dpop);
                }	
                dpop = new VPopupMenu();
                dpop.setLabel( resource.getText("Domains"));
		dpop.add(create_domain.getPopupMenuItem());
		comp = c;
		comp.add(dpop);
            }
        return dpop;
	} 
	return null;
  }
  public void changeMenu( VMenu m, VxSelection sel, Component c) {
	parentFrame = VGuiUtil.getVFrameParent(c);
	setSelection(sel);

	if( sel.getNumSelected() < 1 ) return;
	VxPropsGuiObject po = sel.getPropertyAt(0);

	if( po == null) { return; }
	if( !( po instanceof TableProps )) return;
	props = (TableProps) po;
	byte type = props.getType();
	// The shared label is set to a fixed marker before any branch. On their next changeMenu call,
	// the plex and subdisk menus compare their own labels against this marker in their same-label
	// check.
	VxObjectMenu.labelstr = "tablemenu";

	// Unlike the popup, the menu-bar menu has no early return and is cleared and rebuilt on every
	// call.
	if( type == 7) {
		String s = resource.getText("Free LSM Disk Pool");	
		m.removeAllItems();
		setSelectedLabel( m, s);
		m.setName("FDPTableMenu");
		m.setEnabled(true);
		m.add( fadd.getMenuItem());
	} else if( type == 6) {
		String s = resource.getText("Free Disks");	
       		m.removeAllItems();
		setSelectedLabel( m, s);
		m.setEnabled(true);
		m.setName("UDTableMenu");
      		m.add( add.getMenuItem());
        } else if( type == 4) {
		m.removeAllItems();
		setSelectedLabel( m, resource.getText("File Systems"));
		m.setName("FSTableMenu");
		m.setEnabled(true);
		m.add( fs_mount.getMenuItem());
	} else if( type == 1) {
		// The menu-bar titles for types 1 and 13 are All Disk Groups and All Domains, not the
		// popup labels.
		String s = resource.getText("All Disk Groups");	
		m.removeAllItems();
		setSelectedLabel( m, s);
		m.setName("DGTableMenu");
		m.setEnabled(true);
		m.add(create_dg.getMenuItem());
		m.add(import_dg.getMenuItem());
	} else if( type == 13) {
		String s = resource.getText("All Domains");	
		m.removeAllItems();
		setSelectedLabel( m, s);
		m.setName("DomainTableMenu");
		m.setEnabled(true);
		m.add(create_domain.getMenuItem());
	} else {
		// Any other type leaves an empty, disabled menu titled Selected.
		setSelectedLabel( m, resource.getText("Selected"));
		m.removeAllItems();
		m.setName("SelectedTableMenu");
		m.setEnabled(false);
		return;
	}
  }

  /**
   * Nothing is toggled here, so the table items keep whatever enabled state they already have.
   */
  public void setItemsEnabled( VxSelection sel) {
  }

  public void processAction( ActionEvent e) {
	// props comes from the last getPopupMenu or changeMenu call that accepted a TableProps. The
	// event is matched only against the items for that type, so a button from another type's menu
	// does nothing.
	byte type = props.getType();
	if( type == 7) {
        	if( fadd.findButtonForAction(e)) {
			tDialog = new AddDiskDialog(parentFrame, selection);
		}
	} else if( type == 6) { 
        	if( add.findButtonForAction(e)) {
			tDialog = new AddDiskDialog(parentFrame, selection);
		}
	} else if( type == 4) {
		if( fs_mount.findButtonForAction(e)) {
			tDialog = new FileSystemMountDialog(parentFrame);
		}	
	} else if( type == 1) {
		if(create_dg.findButtonForAction(e)){
			tDialog = new CreateDiskGroupDialog(parentFrame);
		} else if (import_dg.findButtonForAction(e)) {
			tDialog = new ImportDGDialog(parentFrame);
		}
	} else if( type == 13) {
		if(create_domain.findButtonForAction(e)) {
			// The dialog is shown first, and its fields are read only after show() returns. A
			// status other than 0 sends nothing.
			NewDomainDlg nd = new NewDomainDlg(
			    parentFrame, selection);
			((Dialog) nd).show();
			if( ((AdvfsDialog) nd).status == 0 ) {
				// Example: name d1, volume v1, fileset f1 and mount point m1 with auto mount give
				// a domain element named d1. It holds a volume named v1 and a fileset with name
				// f1, domain d1, mountPoint m1 and autoMount 1. Without a fileset, only the volume
				// child is added; a fileset without a mount point gets just its name.
				XML domain = new XML("domain");
				domain.addXMLAttribute("name", ((AdvfsDialog) nd).getName());
				XML volume = new XML("volume");
				volume.addXMLAttribute( "name", nd.getVolume());
				domain.addElement( volume);
				if( nd.getFileset() != null) {
					XML fileset = new XML("fileset");
					fileset.addXMLAttribute("name", nd.getFileset());
					if( nd.getMountPoint() != null ) {
						fileset.addXMLAttribute("domain", ((AdvfsDialog) nd).getName());
						fileset.addXMLAttribute("mountPoint", nd.getMountPoint());
						if(nd.getAutoMount()) {
							fileset.addXMLAttribute("autoMount", "1");
						}
					}
					domain.addElement( fileset);
				}
				try {
					// The element is sent with the session's user id, the constant 5 and a null
					// final argument. Any exception is shown in an error dialog instead of
					// propagating.
					session.services.advfsService.exec(session.getVxUserId(), 5, domain, null);
				} catch (Exception ex) {
					new VErrorDialog(ex).setVisible(true);
				}
			}
		}
	}
 }

  /**
   * The two properties items are cleared before the inherited cleanup runs.
   */
  public void cleanup() {
	f_properties = null;
	u_properties = null;
	super.cleanup();
  }
}
