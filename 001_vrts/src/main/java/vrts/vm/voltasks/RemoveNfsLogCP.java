/*
 * Lets the user pick one volume and asks the server's volume service to run the removeNFSLog task
 * on it. The constructor seeds a selection with the volume passed in, if any. It also sets up a
 * browser whose filter offers only unmounted NFS-log volumes whose layout is not changing. apply
 * reads the chosen volume back from that shared selection, resolves it to VolumeProps and sends
 * the request, and ok simply runs apply. cleanup releases the selection and browser when the
 * owning dialog is disposed.
 */
package vrts.vm.voltasks;

import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.StringUtil;
import vrts.vm.util.DGVolumeHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

class RemoveNfsLogCP extends VxContentPanel {
  RemoveNfsLogDialog dialog;
  VolumeProps props;
  VxExplorerBrowser browser;
  VButton browse;
  VxSelection selection;
  VIntegerTextField device_number;

  Insets captionInsets = new Insets(2,2,2,2);

  String name = "";
  String newname;
  String newmountpoint;

  RemoveNfsLogCP(RemoveNfsLogDialog d, VolumeProps props) {

    super(d);
    dialog = d;
    this.props = props;
   
    // With no volume given, name stays empty and the selection starts empty, so the user must pick
    // a volume in the browser.
    if (props != null) {
      name = props.getName();
      newmountpoint = props.mountPoint;
    }

    selection = new VxSelection();
    // Seeding the selection lets the browser show the given volume, and apply later reads this
    // same selection object.
    if (props != null) {
      selection.setSelection(-1, props);
    }
    DGVolumeHier vh = new DGVolumeHier() {
        // A volume is hidden when its layout is changing, when it has a mount point, or when it is
        // not an NFS log volume; nodes that are not VolumeProps pass unfiltered.
        public boolean includeNode(VxPropsGuiObject node, VxPropsGuiObject context) {
            if (node instanceof VolumeProps) {
                VolumeProps p = (VolumeProps)node;
                if (p.changingLayout()) {
                    return false;
                }
                if (p.mountPoint != null) {
                    return false;
                }
                // Do not include if it is not an NFS log volume
                if (p.isNFSlog() == false)
                    return false;
                
            }
            return true;
        }
        // Selection uses the same filter, so a volume hidden by includeNode can't be picked
        // either.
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
                              resource.getText("Select an Accelerator log device volume to remove:"),
                              false, "Accelerator Remove Log", VmBrand.getVmBrand());
    browser.setObjectName(resource.getText("Volumes"));
    browser.setNamespace(2);  // volume Namespace

    validate();
  }

  public boolean ok() {
    return apply();
  }

  public boolean apply() {
    // A false result from the browser ends apply before any server call.
    if (browser.processSelection(true) == false) {
      return false;
    }

    String itemname = null;
    Vector v = selection.getSelectionProperties();
    if (v.size() > 0) {
      VolumeProps selected = (VolumeProps)v.elementAt(0);
      itemname = selected.getFullName();
    }

    // Stripping white space means a name of only blanks ends up caught by the empty-name warning
    // below.
    itemname = StringUtil.stripWhite(itemname);
    VFrame vf = VGuiUtil.getVFrameParent(this);

    if (itemname == null || itemname.equals("")) {
      new VWarningDialog(vf,
                         resource.getText("Accelerator Remove Log"),
                         resource.getText("Specify a volume name."))
          .setVisible(true);
      return false;
    }

    Object parms[] = new Object[1];

    // When the chosen volume's full name equals the short name of the volume the panel opened
    // with, the props from the constructor are reused. Otherwise the name is looked up on the
    // server in namespace 2. A non-unique name gets its own warning, and any other failure is
    // shown as an error; both end apply with false.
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
                           resource.getText("Accelerator Remove Log"),
                           MessageFormat.format(str, parms))
          .setVisible(true);
        return false;
      } catch (Exception e) {
        // The dialog turns the wait cursor on before calling apply, so it is turned off here
        // before the error is shown.
        setWaitCursor(false);
        showError(resource.getText("Accelerator Remove Log"), e);
        return false;
      }
    }
    // The lookup may return null for a name it doesn't know, which is reported as not found.
    if (props == null) {
      String str = resource.getText("Cannot find {0}.");
      parms[0] = itemname;
      new VWarningDialog(vf,
                         resource.getText("Accelerator Remove Log"),
                         MessageFormat.format(str, parms))
          .setVisible(true);
      return false;
    }

    Vector v1 = new Vector();
    v1.addElement(props);

    Volume volume = session.services.volumeService;

    // The request is a keyed table: task names the operation, id the volume and who the session
    // user. Any exception from invoke is shown and apply returns false, which keeps the dialog
    // open when OK was pressed.
    Hashtable h = new Hashtable();
    try {

      h.put("task", "removeNFSLog");
      h.put("id", props.id);
      h.put("who", session.getVxUserId());
      volume.invoke(h);

    } catch (Exception e) {
      setWaitCursor(false);
      showError(resource.getText("Accelerator Remove Log"), e); 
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
