package vrts.remote.vm;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VNumUtil;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmDGId;
import vrts.vm.menus.DiskGroupMenu;
import vrts.vm.propsheets.DGDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * Disk group snapshot returned by the remote getProps call and shown in the GUI grid, menus and
 * property sheet.
 */
public class DiskGroupProps extends VxPropsGuiObject implements Serializable {
  /**
   * Fixed so that copies serialized by the server still deserialize on the client after the class
   * changes. Changing it breaks getProps between mismatched sides.
   */
  static final long serialVersionUID = -3672527355025654044L;
  public VxvmDGId id;
  public String name;
  public long size;
  public long freespace;
  public int numvolumes;
  public int numdisks;
  public boolean alert;
  public boolean current;
  public boolean shared;
  public static final byte ModeOff = 0;

  public DiskGroupProps() {}
  
  /**
   * Open and closed icons share this result, so shared groups look the same in both states.
   */
  public String getItemIconFileName() {
    if (isShared()) {
      return "sharedDGClosed.gif";
    }
    return "diskGroupClosed.gif";
  }

  public String getOpenIconFileName() {
    return getItemIconFileName();
  }

  public String getClosedIconFileName() {
    return getItemIconFileName();
  }

  public String getPropertyIconFileName() {
    if (isShared()) {
      return "sharedDGProp.gif";
    }
    return "diskGroupProp.gif";
  }

  public final Object getObject() {
    return id;
  }

  public VPropertySheet createPropertySheet(VFrame vframe) {
    VxPropertySheet vxpropertysheet = new DGDialog(vframe, this);
    vxpropertysheet.setSession(getSession());
    return vxpropertysheet;
  }

  /**
   * The menu is created once and then reused. Its session is reset on each reuse so actions run
   * against the current session.
   */
  public VxObjectMenu changeSelectedMenu(VMenu vmenu, VxSelection vxselection, Component component) {
    if (objectMenu == null) {
      objectMenu = new DiskGroupMenu(getSession());
    } else {
      objectMenu.setSession(getSession());
    }
    objectMenu.changeMenu(vmenu, vxselection, component);
    return objectMenu;
  }

  public VPopupMenu getPopupMenu(VxSelection vxselection, Component component) {
    if (objectMenu == null) {
      objectMenu = new DiskGroupMenu(getSession());
    } else {
      objectMenu.setSession(getSession());
    }
    return objectMenu.getPopupMenu(vxselection, component);
  }

  /**
   * The titles, sort policy and alignment lists must have the same length and order. The Shared
   * column appears in all three only when supportsCVM is set, and it matches column 5 in
   * getGridInfo.
   */
  public Vector getTitles() {
    Vector<String> vector = new Vector<String>();
    vector.addElement("Obj: Disk Group");
    vector.addElement("Obj: Size");
    vector.addElement("Obj: Free");
    vector.addElement("Obj: # Volumes");
    vector.addElement("Obj: # Disks");
    if (getSession().services.supportsCVM) {
      vector.addElement("Obj: Shared");
    }
    return vector;
  }

  public Vector getSortPolicy() {
    Vector<String> vector = new Vector<String>();
    vector.addElement("vrts.gui.util.VAlphaColumnList");
    vector.addElement("vrts.gui.util.VSizeColumnList");
    vector.addElement("vrts.gui.util.VSizeColumnList");
    vector.addElement("vrts.gui.util.VIntegerColumnList");
    vector.addElement("vrts.gui.util.VIntegerColumnList");
    if (getSession().services.supportsCVM) {
      vector.addElement("vrts.gui.util.VAlphaColumnList");
    }
    return vector;
  }

  public Vector getColumnAlignment() {
    Vector<String> vector = new Vector<String>();
    vector.addElement("ALIGNMENT_LEFT");
    vector.addElement("ALIGNMENT_RIGHT");
    vector.addElement("ALIGNMENT_RIGHT");
    vector.addElement("ALIGNMENT_RIGHT");
    vector.addElement("ALIGNMENT_RIGHT");
    if (getSession().services.supportsCVM) {
      vector.addElement("ALIGNMENT_CENTER");
    }
    return vector;
  }

  /**
   * Returns null for any index outside 0 to 5, and for 5 when supportsCVM is off. Sizes are
   * formatted for the given mode; counts are shown as plain integers.
   */
  public String getGridInfo(byte mode, int i) {
    VGuiListResourceBundle vguilistresourcebundle = VxClient.resource;
    switch (i) {
      case 0:
        return name;

      case 1:
        return VNumUtil.sizeToGridDisplayUnits(size, mode);

      case 2:
        return VNumUtil.sizeToGridDisplayUnits(freespace, mode);

      case 3:
        return Integer.toString(numvolumes);

      case 4:
        return Integer.toString(numdisks);

      case 5:
        if (getSession().services.supportsCVM) {
          if (isShared()) {
            return vguilistresourcebundle.getText("Yes");
          } else {
            return vguilistresourcebundle.getText("No");
          }
        } else {
          return null;
        }
    }
    return null;
  }

  public final String getName() {
    return name;
  }

  public final String getFullName() {
    return name;
  }

  public String getPrefix() {
    return "";
  }

  public final int getNumVolumes() {
    return numvolumes;
  }

  public final int getNumDisks() {
    return numdisks;
  }

  public final long getSize() {
    return size;
  }

  public final long getFreeSpace() {
    return freespace;
  }

  public boolean hasAlert() {
    return alert;
  }

  public boolean isShared() {
    return shared;
  }

  /**
   * Expects id to be set, since it calls id.toString() directly.
   */
  public String toString() {
    return (new StringBuffer(String.valueOf(id.toString()))).append(" ").append(name).append(" ").append(numvolumes).append(" ").append(numdisks).toString();
  }

  /**
   * Size is printed as the raw number, not in display units as in the grid.
   */
  public String getProperties() {
    return (new StringBuffer("Name: ")).append(name).append("  ").append("Size: ").append(size).append("  ").append("NDisks: ").append(numdisks).append("  ").append("NVolumes: ").append(numvolumes).append("  ").append("Alert: ").append(hasAlert()).append("  ").append("Shared: ").append(isShared()).toString();
  }
}
