/*
 * Lets the user pick one volume and type a new name for it. When the volume came in with a mount
 * point, the user may also edit that mount point. apply validates these inputs, resolves the
 * chosen name to VolumeProps and asks for confirmation if the volume is open. It then calls the
 * volume service's rename with the volume id, new name, mount point and user id. The browser and
 * apply share one VxSelection, seeded in the constructor with the given volume, and cleanup
 * releases both when the dialog is disposed.
 */
package vrts.vm.voltasks;

import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Vector;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.OS;
import vrts.util.StringUtil;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class RenameVolumeCP extends VxContentPanel {
  RenameVolumeDialog dialog;
  VolumeProps props;
  VxExplorerBrowser browser;
  VButton browse;
  VxSelection selection;
  VTextField new_mountPoint;
  VTextField new_name;

  Insets captionInsets = new Insets(2,2,2,2);

  String name = "";
  String newname;
  String newmountpoint;

  RenameVolumeCP(RenameVolumeDialog d, VolumeProps props) {

    super(d);
    dialog = d;
    this.props = props;
   
    // With no volume given, name stays empty and newmountpoint stays null, so no mount point field
    // is created below.
    if (props != null) {
      name = props.getName();
      newmountpoint = props.mountPoint;
    }

    selection = new VxSelection();
    if (props != null) {
      selection.setSelection(-1, props);
    }
    DGVolumeHier vh = new DGVolumeHier() {
        // Only volumes whose layout is changing are hidden, and selectNode reuses this test so
        // they can't be picked either.
        public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject context) {
            if (node instanceof VolumeProps) {
                VolumeProps p = (VolumeProps)node;
                if (p.changingLayout()) {
                    return false;
                }
            }
            return true;
        }
        public boolean selectNode(VxPropsGuiObject node) {
            return includeNode(node, null);
        }
    };
    browser = new VxExplorerBrowser(selection, vh,
                              VxSelectPolicy.VXSELECT_NONE_SINGLE,
                              d, this,
                              resource.getText("Volume Name:"), //caption
                              VMGuiUtil.getBrowseFieldLength(),
                              0, 0,
                              resource.getText("Browse Volumes"), // title for browse dialog
                              resource.getText("Select a volume to rename:"),
                              false, "RenameVol", VmBrand.getVmBrand());
    browser.setObjectName(resource.getText("Volumes"));
    browser.setNamespace(2);  // volume Namespace

    new_name = placeCaption(resource.getText("New Name:"), // caption
                            0, 2,
                            1, // ncells
                            0, // wtx
                            15, // fieldwidth
                            null,
                            new Insets(8,0,0,0));
    new_name.setName("New Name:");

    // The field appears only for a volume with a non-empty mount point and starts out holding that
    // mount point. While the field is null, apply passes a null mount point to rename.
    if ( newmountpoint != null && newmountpoint.equals("") == false)  {
      new_mountPoint = placeCaption(resource.getText("New Mount Point:"), // caption
                        0, 3,
                        1, // ncells
                        0, // wtx
                        15, // fieldwidth
                        newmountpoint,
                        captionInsets);
    }

    validate();
  }

    /**
     * Asks the volume service whether each volume in the vector is open and collects the names of
     * those that are. If any are open, a question dialog lists them, each after a tab, and the
     * user's answer is the result. With no open volumes it returns true without asking. If any
     * isOpen query throws, it returns true at once without checking the rest.
     */
    private boolean
            openCheck(VFrame owner, Vector vp_objects){

        int size = vp_objects.size();
        String info;
        Vector open_volumes = new Vector();
        Volume m = session.services.volumeService;
        
        for (int i = 0; i<size; i++){
            VolumeProps volume = (VolumeProps)vp_objects.elementAt(i);
            boolean isMounted = true;
            boolean isOpen = true;
            
            try {
                isOpen = m.isOpen(volume.id);
            } catch (Exception e) {
                return true;
            }
            if (isOpen == true) {
                open_volumes.addElement(volume.getName());
            }
        }
        
        if (open_volumes.size() > 0) {
            info = resource.getText("The following volumes are still mounted or open:\n");
            
            for (int i = 0; i<open_volumes.size();i++) {
                info += "\t"+open_volumes.elementAt(i);
            }
            info += resource.getText("\n\nDo you want to continue ?");
            
            VQuestionDialog dialog =
                    new VQuestionDialog(owner,
                            VxDialogUtil.createDialogTitle(
                                    session.server.getHostName(),
                                    resource.getText("Open Volumes")),
                            StringUtil.splitString(info, 100));
            
            dialog.showHelp(false);
            dialog.setVisible(true);
            boolean yes = dialog.isYes();
            
            if (yes == false)
                return false;
            else
                return true;
        } else 
            return true;
    }

  public boolean ok() {
    return apply();
  }

  public boolean apply() {
    if (browser.processSelection(true) == false) {
      return false;
    }

    String itemname = null;
    Vector v = selection.getSelectionProperties();
    if (v.size() > 0) {
      VolumeProps selected = (VolumeProps)v.elementAt(0);
      itemname = selected.getFullName();
    }

    itemname = StringUtil.stripWhite(itemname);
    VFrame vf = VGuiUtil.getVFrameParent(this);

    if (itemname == null || itemname.equals("")) {
      new VWarningDialog(vf,
                         resource.getText("Rename Volume"),
                         resource.getText("Specify a volume name."))
          .setVisible(true);
      return false;
    }

    // The part after the last slash is kept, so dg1/vol01 becomes vol01; a name ending in a slash,
    // such as dg1/, becomes empty and is rejected by the next check.
    String newVolName = new_name.getText().trim();

    if (newVolName != null && newVolName.indexOf("/") > -1) {
        newVolName = newVolName.substring(newVolName.lastIndexOf("/") + 1, newVolName.length());
    }

    if (newVolName == null || newVolName.equals("")) {
     new VWarningDialog(vf,
                         resource.getText("Rename Volume"),
                         resource.getText("Specify a new volume name."))
          .setVisible(true);
      return false;
    }

    Object parms[] = new Object[1];
    String mountpoint = null;
    // The first character must be the server's file separator, not the client's. An empty field
    // sets chk to 0, which can't match, so an empty mount point is refused too. With / as
    // separator, /mnt/data passes and mnt/data gets the warning.
    if (new_mountPoint != null) {
      OS os = session.getVxServerOS();
      char chk;
      char slash = os.fileSeparator.charAt(0);
      mountpoint = new_mountPoint.getText();
      if (mountpoint.length() > 0) {
        chk = mountpoint.charAt(0);
      } else {
        chk = 0;
      }
      if (chk != slash) {
        String str = resource.getText("The mount point must start with a {0}.");
        parms [0] = os.fileSeparator;
        new VWarningDialog(vf,
                       resource.getText("Rename Volume"),
                       MessageFormat.format(str, parms))
          .setVisible(true);
        return false;
      }
    }

    // When the chosen volume's full name equals the short name of the volume the panel opened
    // with, the props from the constructor are reused. Otherwise the server is asked for the name
    // in namespace 2, and a non-unique name or any other failure ends apply with false.
    if (name != null && (itemname == null || name.equals(itemname))) {
      itemname = name;
    } else {
      try {
        props = (VolumeProps)
          (session.vmServer.findObjectProps(itemname, 2));
      } catch (VxNameNotUniqueException npe) {
        String str = resource.getText("Cannot find {0}, name is not unique");
        parms[0] = itemname;
        new VWarningDialog(vf,
                           resource.getText("Rename Volume"),
                           MessageFormat.format(str, parms))
          .setVisible(true);
        return false;
      } catch (Exception e) {
        setWaitCursor(false);
        showError(resource.getText("Rename Volume"), e);
        return false;
      }
    }
    // The lookup may return null for an unknown name, which is reported as not found.
    if (props == null) {
      String str = resource.getText("Cannot find {0}.");
      parms[0] = itemname;
      new VWarningDialog(vf,
                         resource.getText("Rename Volume"),
                         MessageFormat.format(str, parms))
          .setVisible(true);
      return false;
    }

    // openCheck takes a vector, so the single volume is wrapped in one.
    Vector v1 = new Vector();
    v1.addElement(props);
 
    // Ask before renaming a volume that is still open
    if (openCheck(vf, v1) == false) {
        return false;
    }

    Volume volume = session.services.volumeService;

    // Any exception from rename is shown and apply returns false, which keeps the dialog open when
    // OK was pressed.
    try {
      volume.rename(props.id,
                    newVolName,
                    mountpoint,
                    session.getVxUserId());
    } catch (Exception e) {
      setWaitCursor(false);
      showError(resource.getText("Rename Volume"), e); 
      return false;
    }
    return true;
  }
 
  /**
   * The null check on browser lets cleanup run again without calling browser.cleanup a second
   * time.
   */
  public void cleanup() {
    selection = null;
    if (browser != null) {
      browser.cleanup();
      browser = null;
    }
  }
}
