/*
 * Builds the volume commands for a client session and offers them in two places: a menu on the
 * menu bar and a right-click popup. It also turns each chosen command into the matching task
 * dialog or query. The constructor creates the item objects once, and getPopupMenu and changeMenu
 * then arrange those same items; changeMenu also groups them into cached File System, Mirror, Log
 * and Accelerator submenus. setItemsEnabled reads VolumeProps from the selection, and for an
 * unmounted volume asks remote domain and cluster services, to decide which items are usable.
 * getPopupMenu runs it after attaching the popup. processAction maps the item that fired to a
 * dialog kept in tDialog or to a query built from the selected properties.
 */
package vrts.vm.menus;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vm.dex.DexFrame;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vm.voltasks.AddLogDialog;
import vrts.vm.voltasks.AddMirrorDialog;
import vrts.vm.voltasks.ChangeVolLayDialog;
import vrts.vm.voltasks.DestroyVolumeDialog;
import vrts.vm.voltasks.DestroyVolumeQuery;
import vrts.vm.voltasks.DisableMirrorDialog;
import vrts.vm.voltasks.DisableVolumeDialog;
import vrts.vm.voltasks.EnableVolumeDialog;
import vrts.vm.voltasks.MakeNfsLogDialog;
import vrts.vm.voltasks.PrepareVolRestoreDialog;
import vrts.vm.voltasks.PrepareVolRestoreQuery;
import vrts.vm.voltasks.RecoverVolumeDialog;
import vrts.vm.voltasks.RecoverVolumeQuery;
import vrts.vm.voltasks.RemoveLogDialog;
import vrts.vm.voltasks.RemoveMirrorDialog;
import vrts.vm.voltasks.RemoveNfsLogDialog;
import vrts.vm.voltasks.RenameVolumeDialog;
import vrts.vm.voltasks.RepairMirrorDialog;
import vrts.vm.voltasks.ResizeVolumeDialog;
import vrts.vm.voltasks.VolFSCheckDialog;
import vrts.vm.voltasks.VolMountDialog;
import vrts.vm.voltasks.VolSnapshotDialog;
import vrts.vm.voltasks.VolUnmountDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxObjectMenuItem;

public class VolumeMenu extends VxObjectMenu {
   /**
    * Items shared by the menu-bar menu and the popup; the same objects are reused, so enabling one
    * here changes it in both places.
    */
   VxObjectMenuItem         resize;
   VxObjectMenuItem         rename;
   VxObjectMenuItem         snapshot;
   VxObjectMenuItem         add_filesystem;
   VxObjectMenuItem         mount;
   VxObjectMenuItem         unmount;
   VxObjectMenuItem         fsck;
   VxObjectMenuItem         move;
   VxObjectMenuItem         properties;
   VxObjectMenuItem         change_layout;
   VxObjectMenuItem         remove;
   VxObjectMenuItem         recover;
   VxObjectMenuItem         prepare_for_restore;
   VxObjectMenuItem         enable_log;
   VxObjectMenuItem         reattach;
   VxObjectMenuItem         start;
   VxObjectMenuItem         disable_volume;
   VxObjectMenuItem         add_mirror;
   VxObjectMenuItem         remove_mirror;
   VxObjectMenuItem         disable_mirror;
   VxObjectMenuItem         add_log;
   VxObjectMenuItem         remove_log;
   VxObjectMenuItem         make_nfs_log;
   VxObjectMenuItem         remove_nfs_log;
   VxObjectMenuItem         details;
   /**
    * Submenus are built on the first changeMenu that needs them and then cached, so later rebuilds
    * add the same submenu objects again.
    */
   VMenu                    mirror_menu;
   VMenu                    log_menu;
   VMenu                    fs_menu;
   VMenu                    accelerator_menu;
   /**
    * Recomputed in the constructor and in setSession; it changes the rules for resize and for the
    * file system check on mounted volumes.
    */
   private boolean          isDEC;
   /**
    * Starts true, so the file system check stays disabled until a cluster query for an unmounted
    * volume answers false; if that query fails, the last known value is kept.
    */
   private boolean          inCluster = true;

   /**
    * Static, so every VolumeMenu instance replaces the same popup reference; getPopupMenu detaches
    * the old one before building a new one.
    */
   protected static VPopupMenu popup = null;

   /**
    * Creates all of the volume menu items.  The file system items
    * (check, mount, unmount) are only created for UNIX servers.
    */
   public VolumeMenu(VxClientSession session) {

      // The session must be passed to the superclass first, because the server OS test and the
      // resource lookups below read state it sets up.
      super(session);
      // OS type 4 identifies a DEC server
      this.isDEC = session.getVxServerOS().type == 4;

      // Each item is created only when its field is still null, and each is handed this menu, so
      // processAction can later match the firing event back to it with findButtonForAction.
      if (resize == null) {
         String str = resource.getText("Resize...");
         resize = new VxObjectMenuItem(str, str, VShortcutKey.V_Z, this);
      }

      if (rename == null) {
         String str = resource.getText("Rename...");
         rename = new VxObjectMenuItem(str, str, VShortcutKey.V_N, this);
      }

      if (change_layout == null) {
         change_layout = new VxObjectMenuItem(resource.getText("Change Layout..."), null, this);
      }

      if (add_filesystem == null) {
         add_filesystem = new VxObjectMenuItem(resource.getText("New..."), resource.getText("New File System..."), this);
      }

      // On servers other than UNIX, fsck, mount and unmount stay null; every later use is guarded
      // by the same UNIX test or by a null check.
      if (VxObjectMenu.serverOS.equals(VxObjectMenu.UNIX)) {
         if (fsck == null) {
            String str = resource.getText("Check...");
            fsck = new VxObjectMenuItem(str, str, this);
         }

         if (mount == null) {
            String str = resource.getText("Mount...");
            mount = new VxObjectMenuItem(str, str, this);
         }

         if (unmount == null) {
            String str = resource.getText("Unmount...");
            unmount = new VxObjectMenuItem(str, str, this);
         }
      }

      if (start == null) {
         String str = resource.getText("Start...");
         start = new VxObjectMenuItem(str, null, this);
      }

      if (disable_volume == null) {
         disable_volume = new VxObjectMenuItem(resource.getText("Stop..."), null, this);
      }

      if (remove == null) {
         String str = resource.getText("Remove");
         remove = new VxObjectMenuItem(str, str, VShortcutKey.V_R_SHIFT, this);
      }

      if (recover == null) {
         recover = new VxObjectMenuItem(resource.getText("Recover"), null, this);
      }

      if (prepare_for_restore == null) {
         prepare_for_restore = new VxObjectMenuItem(resource.getText("Prepare For Restore"), null, this);
      }

      if (snapshot == null) {
         snapshot = new VxObjectMenuItem(resource.getText("Snapshot..."), null, this);
      }

      if (properties == null) {
         String str = resource.getText("Properties...");
         properties = new VxObjectMenuItem(str, str, VShortcutKey.V_P, this);
      }

      if (details == null) {
         String str = resource.getText("Show Layout...");
         details = new VxObjectMenuItem(str, str, VShortcutKey.V_L, this);
      }

      if (add_mirror == null) {
         add_mirror = new VxObjectMenuItem(resource.getText("Add..."), resource.getText("Add Mirror..."), this);
      }

      if (remove_mirror == null) {
         remove_mirror = new VxObjectMenuItem(resource.getText("Remove..."), null, this);
      }

      if (disable_mirror == null) {
         disable_mirror = new VxObjectMenuItem(resource.getText("Disable..."), null, this);
      }

      if (reattach == null) {
         reattach = new VxObjectMenuItem(resource.getText("Repair..."), null, this);
      }

      if (add_log == null) {
         add_log = new VxObjectMenuItem(resource.getText("Add..."), null, this);
      }

      if (remove_log == null) {
         remove_log = new VxObjectMenuItem(resource.getText("Remove..."), null, this);
      }

      if (make_nfs_log == null) {
         make_nfs_log = new VxObjectMenuItem(resource.getText("Make Log..."), null, this);
      }

      if (remove_nfs_log == null) {
         remove_nfs_log = new VxObjectMenuItem(resource.getText("Remove Log..."), null, this);
      }
   }

   // track whether the server OS is DEC
   public void setSession(VxClientSession session) {

      // Applies the same DEC test as the constructor, so the resize and check rules follow the
      // newly assigned server.
      this.isDEC = session.getVxServerOS().type == 4;
      // make this call last
      super.setSession(session);
   }




   //=== P O P - U P  S T U F F =============================================
   // This is all the stuff that pertains to popup menus for an
   // object. Use these methods for accessing popup menus.

   public VPopupMenu getPopupMenu(VxSelection selection, Component comp) {

      // The selection is stored before anything else because setItemsEnabled, in its single-volume
      // branch, reads the stored this.selection rather than its parameter.
      this.setSelection(selection);
      parentFrame = VGuiUtil.getVFrameParent(comp);

      // Removes the popup this instance last attached, so its component does not collect a stale
      // popup every time a menu is requested.
      if (this.comp != null && popup != null) {
         this.comp.remove(popup);
      }

      popup = new VPopupMenu();
      popup.setLabel(resource.getText("Volumes"));

      // construct popup menu
      popup.add(resize.getPopupMenuItem());
      popup.add(rename.getPopupMenuItem());
      popup.add(add_filesystem.getPopupMenuItem());
      popup.addSeparator();
      popup.add(add_mirror.getPopupMenuItem());
      popup.addSeparator();
      popup.add(remove.getPopupMenuItem());
      popup.addSeparator();
      // The mount and unmount entries appear only when both items and both popup forms exist,
      // which is only the case on UNIX servers.
      if ((mount != null) && (unmount != null)
            && (mount.getPopupMenuItem() != null) && (unmount.getPopupMenuItem() != null)) {
         popup.add(mount.getPopupMenuItem());
         popup.add(unmount.getPopupMenuItem());
         popup.addSeparator();
      }
      popup.add(details.getPopupMenuItem());
      popup.add(properties.getPopupMenuItem());

      // now attach it to the component
      this.comp = comp;
      // The component is remembered so the next call can detach this popup, and changeMenu
      // compares against it to decide whether a rebuild is needed.
      this.comp.add(popup);

      // Enabling runs last, after the popup holds its items, so the popup is shown with states
      // that match the current selection.
      this.setItemsEnabled(selection);

      return popup;
   }

   /**
    * Rebuilds the volume menu on the menu bar, unless it already
    * shows the volume items for the same component.
    */
   public void changeMenu(VMenu vmenu, VxSelection selection, Component vframe) {

      // The parent frame is recorded here because processAction opens every dialog against it.
      parentFrame = VGuiUtil.getVFrameParent(vframe);
      this.setSelection(selection);

      // first check to see if anything has changed ... if not, leave menu as is
      // note it is possible that the menu option refers to something deleted in
      // the mean time, and hence the menu items may be obsolete ...
      String changestr = resource.getText("Volumes");
      // labelstr is a static shared across object menus; when it already reads Volumes for the
      // same component, the existing items are kept and only the menu is re-enabled.
      if (changestr.equals(VxObjectMenu.labelstr) && (vframe == this.comp)) {
         vmenu.setEnabled(true);
         return;
      }
      VxObjectMenu.labelstr = changestr;
      setSelectedLabel(vmenu, VxObjectMenu.labelstr);

      vmenu.setEnabled(true);
      // Everything is cleared before rebuilding, so the items are not added twice when the label
      // changes between object types.
      vmenu.removeAllItems();
      vmenu.setName("VolumeMenu");

      // construct menu
      vmenu.add(resize.getMenuItem());
      vmenu.add(rename.getMenuItem());
      // The change layout item is offered only when the server reports relayout support; the other
      // items are always added.
      if (session.services.supportsRelayout) {
         vmenu.add(change_layout.getMenuItem());
      }
      vmenu.addSeparator();
      if (VxObjectMenu.serverOS.equals(VxObjectMenu.UNIX)) {
         if (fs_menu == null) {
            fs_menu = fileSysMenu(selection);
         }
         vmenu.add(fs_menu);
      }

      vmenu.addSeparator();
      if (mirror_menu == null) {
         mirror_menu = mirrorMenu(selection);
      }
      vmenu.add(mirror_menu);
      if (log_menu == null) {
         log_menu = logMenu(selection);
      }
      vmenu.add(log_menu);
      vmenu.addSeparator();
      // The accelerator submenu is always built and cached so setItemsEnabled can manage it, but
      // it is shown only when the server supports the NFS accelerator.
      if (accelerator_menu == null) {
         accelerator_menu = acceleratorMenu(selection);
      }
      if (session.services.supportsNFSAccelerator) {
         vmenu.add(accelerator_menu);
         vmenu.addSeparator();
      }
      vmenu.add(start.getMenuItem());
      vmenu.add(disable_volume.getMenuItem());
      vmenu.addSeparator();
      vmenu.add(remove.getMenuItem());
      vmenu.addSeparator();
      vmenu.add(prepare_for_restore.getMenuItem());
      vmenu.add(recover.getMenuItem());
      vmenu.add(snapshot.getMenuItem());
      vmenu.addSeparator();
      vmenu.add(details.getMenuItem());
      vmenu.add(properties.getMenuItem());

   } // end change menu

   //==========================================================
   public void setItemsEnabled(VxSelection selection) {

      // do nothing
      if (selection == null) {
         return;
      }

      // get the # sel.
      int numsel = selection.getNumSelected();

      // there are several states to determine, in order to enable/disable menus
      boolean found_stopped = false;

      boolean found_started = false;
      boolean found_advfs = false;
      boolean advfs_root = false;

      // Several volumes selected: per-volume commands are switched off, recover is switched on,
      // and only remove, stop and start depend on the volumes themselves. Items not named here,
      // such as properties and show layout, keep their previous state.
      if (numsel > 1) {

         if (fs_menu != null) {
            fs_menu.setEnabled(false);
         }
         if (log_menu != null) {
            log_menu.setEnabled(false);
         }
         if (mirror_menu != null) {
            mirror_menu.setEnabled(false);
         }
         resize.setEnabled(false);
         rename.setEnabled(false);
         change_layout.setEnabled(false);
         add_filesystem.setEnabled(false);
         add_mirror.setEnabled(false);
         disable_mirror.setEnabled(false);
         reattach.setEnabled(false);
         remove_mirror.setEnabled(false);
         snapshot.setEnabled(false);
         if (VxObjectMenu.serverOS.equals(VxObjectMenu.UNIX)) {
            mount.setEnabled(false);
            unmount.setEnabled(false);
            fsck.setEnabled(false);
         }
         add_log.setEnabled(false);
         remove_log.setEnabled(false);
         recover.setEnabled(true);

         if (accelerator_menu != null) {
            accelerator_menu.setEnabled(false);
         }

         boolean activelog_found = false;
         VolumeProps tdata;
         for (int i = 0; i < numsel; i++) {

            VxPropsGuiObject rawprops = selection.getPropertyAt(i);
            // Entries without properties are skipped, so they count as neither stopped nor
            // started.
            if (rawprops == null) {
               continue;    // problem in selection
            }

            tdata = (VolumeProps) rawprops;

            if (tdata.isStopped()) {
               found_stopped = true;
            } else {
               found_started = true;
            }

            if (tdata.isRoot()) {
               advfs_root = true;
            }

            // nfs log state 2 marks an active log
            if (tdata.nfslogState == 2) {
               activelog_found = true;
            }
         }
         // One root volume or one active NFS log disables remove and stop for the whole group.
         // Example: three volumes, two stopped and one started, none root and no active log,
         // enable remove, stop and start.
         if (advfs_root || activelog_found) {
            remove.setEnabled(false);
            disable_volume.setEnabled(false);
         } else {
            remove.setEnabled(true);
            disable_volume.setEnabled(found_started);
         }
         start.setEnabled(found_stopped);

         return;
      } else {

         // Zero or one volume selected: this branch works on the first entry of the stored
         // selection and does nothing if that entry is not a VolumeProps.
         if (this.selection == null) {
            return;
         }

         // grab the selected information
         VxPropsGuiObject rawprops = this.selection.getPropertyAt(0);
         if (!(rawprops instanceof VolumeProps)) {
            return;
         }
         VolumeProps data = (VolumeProps) rawprops;

         // Domain and cluster membership are looked up remotely only for unmounted volumes. A
         // mounted volume leaves found_advfs false and inCluster unchanged. On RemoteException
         // both keep those values and the menu is enabled as if the volume were not in a domain.
         if (data.mountPoint == null) {
            try {
               // can't depend on this info remaining current .. need to go out to database
               if (session.services.domainService.isInAdvfsDomain(data.diskgroupname, data.name)) {
                  found_advfs = true;
               }
               if (session.services.clusterService.isInCluster()) {
                  inCluster = true;
               } else {
                  inCluster = false;
               }
            } catch (RemoteException e) {
               /* nothing can be done */
            }
         }

         boolean changing_layout = data.changingLayout();
         boolean volsel_advfs_root = data.isRoot();
         boolean vol_raid5 = data.isRaid5();
         boolean vol_stopped = data.isStopped();

         // The three submenus are switched on here, but the log and mirror submenus are set again
         // at the end once the layout and RAID-5 state are known.
         if (fs_menu != null) {
            fs_menu.setEnabled(true);
         }
         if (log_menu != null) {
            log_menu.setEnabled(true);
         }
         if (mirror_menu != null) {
            mirror_menu.setEnabled(true);
         }

         // While the layout is changing, resize is always off. On a DEC server it is also off when
         // the volume is mounted or belongs to a domain; on other servers it is otherwise on.
         if (changing_layout) {
            resize.setEnabled(false);
         } else if (isDEC) {
            if (data.mountPoint != null) {
               resize.setEnabled(false);
            } else if (found_advfs) {
               resize.setEnabled(false);
            } else {
               resize.setEnabled(true);
            }
         } else {
            resize.setEnabled(true);
         }

         if (changing_layout) {
            rename.setEnabled(false);
         } else if (found_advfs) {
            rename.setEnabled(false);
         } else {
            rename.setEnabled(true);
         }

         // Change layout needs server relayout support, no change already in progress and a volume
         // that is not root.
         if (session.services.supportsRelayout && !changing_layout && !volsel_advfs_root) {
            change_layout.setEnabled(true);
         } else {
            change_layout.setEnabled(false);
         }

         if (data.mountPoint != null) {
            add_filesystem.setEnabled(false);
         } else if (found_advfs) {
            add_filesystem.setEnabled(false);
         } else {
            add_filesystem.setEnabled(true);
         }

         // Adding a mirror requires a started volume that is not RAID-5 and whose layout is not
         // changing.
         if (vol_raid5 || changing_layout || vol_stopped) {
            add_mirror.setEnabled(false);
         } else {
            add_mirror.setEnabled(true);
         }

         // Disable and repair use the same test: they are off for types 104 and 105, for RAID-5,
         // for a single mirror and while the layout changes.
         if (data.type == 104 || data.type == 105 ||
               vol_raid5 || (data.nummirrors == 1) || changing_layout) {
            disable_mirror.setEnabled(false);
         } else {
            disable_mirror.setEnabled(true);
         }

         // A single mirror can still be removed when the volume has a snapshot. Example:
         // nummirrors 1, hassnap true, not RAID-5 and no layout change, enables remove mirror.
         if (vol_raid5 || (data.nummirrors == 1 && !data.hassnap) || changing_layout) {
            remove_mirror.setEnabled(false);
         } else {
            remove_mirror.setEnabled(true);
         }

         if (data.type == 104 ||
               data.type == 105 ||
               vol_raid5 || changing_layout || (data.nummirrors == 1)) {
            reattach.setEnabled(false);
         } else {
            reattach.setEnabled(true);
         }

         if (changing_layout || found_advfs) {
            snapshot.setEnabled(false);
         } else {
            snapshot.setEnabled(true);
         }

         if (changing_layout || found_advfs) {
            prepare_for_restore.setEnabled(false);
         } else {
            prepare_for_restore.setEnabled(true);
         }

         if (VxObjectMenu.serverOS.equals(VxObjectMenu.UNIX)) {
            // For a mounted volume, check is changed only on a DEC server.
            if (data.mountPoint != null) {
               // A mounted volume can only be unmounted. On a DEC server the check is enabled only
               // outside a cluster.
               mount.setEnabled(false);
               unmount.setEnabled(true);
               if (isDEC) {
                  if (!inCluster) {
                     fsck.setEnabled(true);
                  } else {
                     fsck.setEnabled(false);
                  }
               }
            } else if (found_advfs) {
               mount.setEnabled(false);
               unmount.setEnabled(false);
               fsck.setEnabled(false);
            } else {
               // is mountable .. 
               mount.setEnabled(true);
               unmount.setEnabled(false);
               // fsck requires a file system type > 0
               if (!inCluster) {
                  if (data.fstype > 0) {
                     fsck.setEnabled(true);
                  } else {
                     fsck.setEnabled(false);
                  }
               } else {
                  fsck.setEnabled(false);
               }
            }
         }

         // Adding a log is always allowed for one volume; removing one depends on the haslog flag.
         add_log.setEnabled(true);
         if (data.haslog) {
            remove_log.setEnabled(true);
         } else {
            remove_log.setEnabled(false);
         }

         // Remove is set here from the root and domain tests, but the active NFS log test further
         // down can still turn it off.
         if (data.isRoot() || found_advfs) {
            remove.setEnabled(false);
         } else {
            remove.setEnabled(true);
         }

         if (changing_layout) {
            recover.setEnabled(false);
         } else {
            recover.setEnabled(true);
         }

         // Start and stop are exact opposites on the stopped flag, and both are off while the
         // layout changes or the volume is in a domain.
         if (changing_layout || !vol_stopped || found_advfs) {
            start.setEnabled(false);
         } else {
            start.setEnabled(true);
         }

         if (changing_layout || vol_stopped || found_advfs) {
            disable_volume.setEnabled(false);
         } else {
            disable_volume.setEnabled(true);
         }

         // The accelerator submenu is switched off first and switched back on only for an
         // unmounted volume on a server with NFS accelerator support. Otherwise the make log and
         // remove log items keep their last state.
         if (accelerator_menu != null) {
            accelerator_menu.setEnabled(false);
         }
         if (session.services.supportsNFSAccelerator && data.mountPoint == null && accelerator_menu != null) {

            // update menu items on the accelerator menu ...
            accelerator_menu.setEnabled(true);
            // nfs log state 0 means no log
            if (data.nfslogState == 0) {
               // Exactly one of make log and remove log is on: make when no log exists, remove for
               // any other log state.
               make_nfs_log.setEnabled(true);
               remove_nfs_log.setEnabled(false);
            } else {
               make_nfs_log.setEnabled(false);
               remove_nfs_log.setEnabled(true);
            }
         }

         // This test must stay after the remove and stop decisions above so that an active log
         // overrides them.
         if (data.nfslogState == 2) {
            remove.setEnabled(false);
            disable_volume.setEnabled(false);
         }

         // These final checks override the unconditional enabling at the top of this branch. The
         // log submenu is off during a layout change; the mirror submenu is also off for RAID-5
         // volumes.
         if (changing_layout) {
            if (log_menu != null) {
               log_menu.setEnabled(false);
            }
         } else if (log_menu != null) {
            log_menu.setEnabled(true);
         }

         if (changing_layout || vol_raid5) {
            if (mirror_menu != null) {
               mirror_menu.setEnabled(false);
            }
         } else if (mirror_menu != null) {
            mirror_menu.setEnabled(true);
         }

      } // end one selection

   } // end enable/disable menu - item_menu


   //=== ACTION LISTENER STUFF ===============================================
   // Selected items and their subitems are processed here.

   /**
    * Action listener for items on menu bar and popup -- catch the
    * operation and act accordingly
    */
   public void processAction(ActionEvent e) {

      // check for our properties
      if (properties.findButtonForAction(e)) {
         // The first item that matches the event wins, and exactly one branch runs per event. Most
         // branches only store the new dialog in the inherited tDialog field.
         showPropertySheets(selection);

         // start
      } else if (start.findButtonForAction(e)) {
         tDialog = new EnableVolumeDialog(parentFrame, selection);

      } else if (disable_volume.findButtonForAction(e)) {
         tDialog = new DisableVolumeDialog(parentFrame, selection);

      } else if (add_mirror.findButtonForAction(e)) {
         tDialog = new AddMirrorDialog(parentFrame, selection);

      } else if (remove_mirror.findButtonForAction(e)) {
         tDialog = new RemoveMirrorDialog(parentFrame, selection);

      } else if (add_log.findButtonForAction(e)) {
         tDialog = new AddLogDialog(parentFrame, selection);

      } else if (remove_log.findButtonForAction(e)) {
         tDialog = new RemoveLogDialog(parentFrame, selection);

      } else if (disable_mirror.findButtonForAction(e)) {
         tDialog = new DisableMirrorDialog(parentFrame, selection);

      } else if (reattach.findButtonForAction(e)) {
         tDialog = new RepairMirrorDialog(parentFrame, selection);

         // add file system
      } else if (add_filesystem.findButtonForAction(e)) {
         // The file system dialog is opened with a null second argument and false, and its title
         // is replaced with the New File System text.
         VxDialog newdlg = new AddFSDialog(parentFrame, null, selection, false);
         newdlg.setTitle(resource.getText("New File System"));
         tDialog = newdlg;

         // op - check unix file system
      } else if (fsck != null && fsck.findButtonForAction(e)) {
         tDialog = new VolFSCheckDialog(parentFrame, selection);

         // op - mount unix file system
      } else if (mount != null && mount.findButtonForAction(e)) {
         tDialog = new VolMountDialog(parentFrame, selection);

         // op - unmount
      } else if (unmount != null && unmount.findButtonForAction(e)) {
         tDialog = new VolUnmountDialog(parentFrame, selection);

         // remove a volume 
      } else if (remove.findButtonForAction(e)) {

         // if no volume selected, open the dialog;
         // otherwise query on the selected volumes
         if (numSel == 0) {
            tDialog = new DestroyVolumeDialog(parentFrame);
         } else {
            Vector myselections = selection.getSelectionProperties();
            new DestroyVolumeQuery(session, parentFrame, myselections);
         }

         // recover a volume 
      } else if (recover.findButtonForAction(e)) {
         // Recover follows the same split: a dialog when nothing is selected, otherwise a query
         // over the selected properties.
         if (numSel == 0) {
            tDialog = new RecoverVolumeDialog(parentFrame);
         } else {
            new RecoverVolumeQuery(session, parentFrame, selection.getSelectionProperties());
         }

         // prepare for restore 
      } else if (prepare_for_restore.findButtonForAction(e)) {
         // Prepare for restore also uses a dialog for an empty selection and a query for selected
         // volumes.
         if (numSel == 0) {
            tDialog = new PrepareVolRestoreDialog(parentFrame);
         } else {
            new PrepareVolRestoreQuery(session, parentFrame, selection.getSelectionProperties());
         }

         // rename 
      } else if (rename.findButtonForAction(e)) {
         tDialog = new RenameVolumeDialog(parentFrame, selection);

         // resize
      } else if (resize.findButtonForAction(e)) {
         tDialog = new ResizeVolumeDialog(parentFrame, selection);

         // snapshot -- always done through a dialog
      } else if (snapshot.findButtonForAction(e)) {
         tDialog = new VolSnapshotDialog(parentFrame, selection);

         // details 
      } else if (details.findButtonForAction(e)) {

         // open a layout frame for each selected volume
         if (numSel > 0) {

            // get vector of properties
            Vector myselections = selection.getSelectionProperties();
            // A count above zero with no property vector is reported through Bug.test, and the
            // frame's wait cursor is cleared before returning so the window does not stay busy.
            if (myselections == null) {
               Bug.test("Problem with selection, numsel is > 0, but there are no properties");
               parentFrame.setWaitCursor(false);
               return;
            }

            // grab all of them and display
            int numprop = myselections.size();
            // Each VolumeProps entry opens its own layout frame keyed by the volume id, so three
            // selected volumes open three frames; entries of other types are skipped.
            for (int i = 0; i < numprop; i++) {
               Object rawprops = myselections.elementAt(i);
               if (rawprops instanceof VolumeProps) {
                  VolumeProps instanceProps = (VolumeProps) rawprops;
                  DexFrame vldetails = new DexFrame(session, instanceProps.id);
                  vldetails.show();
               }

            } // end for

         } // end selection

         // change layout
      } else if (change_layout.findButtonForAction(e)) {
         tDialog = new ChangeVolLayDialog(parentFrame, selection);

      } else if (make_nfs_log.findButtonForAction(e)) {
         tDialog = new MakeNfsLogDialog(parentFrame, selection);

      } else if (remove_nfs_log.findButtonForAction(e)) {
         tDialog = new RemoveNfsLogDialog(parentFrame, selection);

      }
   }

   // File System menu
   private VMenu fileSysMenu(VxSelection selection) {
      // Called only on UNIX servers, where fsck, mount and unmount have been created; elsewhere
      // those fields are null and this builder would fail.
      VMenu fsmenu = new VMenu(resource.getText("File System"));
      fsmenu.add(add_filesystem.getMenuItem());
      fsmenu.add(fsck.getMenuItem());
      fsmenu.add(mount.getMenuItem());
      fsmenu.add(unmount.getMenuItem());

      return fsmenu;
   }

   // Mirror menu
   private VMenu mirrorMenu(VxSelection selection) {
      // Groups the four mirror items; setItemsEnabled enables the items one by one and the submenu
      // as a whole.
      VMenu mirrormenu = new VMenu(resource.getText("Mirror"));
      mirrormenu.add(add_mirror.getMenuItem());
      mirrormenu.add(remove_mirror.getMenuItem());
      mirrormenu.add(disable_mirror.getMenuItem());
      mirrormenu.add(reattach.getMenuItem());
      return mirrormenu;
   }

   // Log menu
   private VMenu logMenu(VxSelection selection) {
      // The log submenu holds only add and remove; setItemsEnabled disables it as a whole while
      // the layout changes.
      VMenu logmenu = new VMenu(resource.getText("Log"));
      logmenu.add(add_log.getMenuItem());
      logmenu.add(remove_log.getMenuItem());
      return logmenu;
   }

   // Accelerator menu
   private VMenu acceleratorMenu(VxSelection selection) {
      // Holds the NFS log items; changeMenu decides whether the submenu is shown, and
      // setItemsEnabled decides whether it is enabled.
      VMenu acceleratormenu = new VMenu(resource.getText("Accelerator"));
      acceleratormenu.add(make_nfs_log.getMenuItem());
      acceleratormenu.add(remove_nfs_log.getMenuItem());
      return acceleratormenu;
   }

   public void cleanup() {
      // The cleanup trace is printed only when finalize debugging is on; the superclass cleanup
      // then always runs.
      if (Bug.DEBUGFINALIZE) {
         Bug.finalize("\tCleanup: VolumeMenu");
      }
      super.cleanup();
   }

} // end class
