/*
 * Serializable snapshot of one disk group's figures that also acts as its GUI object, supplying
 * icons, a property sheet, menus and grid rows for list views. The column layout is spread over
 * getTitles, getSortPolicy, getColumnAlignment and getGridInfo. All four read the session's
 * supportsCVM flag to decide whether a sixth, shared column appears, so they must change together.
 * Instances are returned by the getProps remote call.
 */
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

public class DiskGroupProps extends VxPropsGuiObject implements Serializable {
  /**
   * Kept fixed so instances read back on the other end of a remote call; changing it makes
   * readObject fail with InvalidClassException against a peer that holds the old value.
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
  
  public String getItemIconFileName() {
    // Shared groups get their own icon; the open and closed icon methods below reuse this choice.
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

  /**
   * Returns the id rather than this object, so callers of getObject receive the VxvmDGId.
   */
  public final Object getObject() {
    return id;
  }

  public VPropertySheet createPropertySheet(VFrame frame) {
    VxPropertySheet sheet = new DGDialog(frame, this);
    // The sheet gets this object's current session before it is returned.
    sheet.setSession(getSession());
    return sheet;
  }

  public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection selection, Component component) {
    // The inherited objectMenu is created on first use; on reuse its session is refreshed, so a
    // cached menu acts on the current session.
    if (objectMenu == null) {
      objectMenu = new DiskGroupMenu(getSession());
    } else {
      objectMenu.setSession(getSession());
    }
    objectMenu.changeMenu(menu, selection, component);
    return objectMenu;
  }

  public VPopupMenu getPopupMenu(VxSelection selection, Component component) {
    // Same lazy creation and session refresh as changeSelectedMenu; both methods share the one
    // cached menu.
    if (objectMenu == null) {
      objectMenu = new DiskGroupMenu(getSession());
    } else {
      objectMenu.setSession(getSession());
    }
    return objectMenu.getPopupMenu(selection, component);
  }

  public Vector getTitles() {
    Vector<String> titles = new Vector<String>();
    titles.addElement("Obj: Disk Group");
    titles.addElement("Obj: Size");
    titles.addElement("Obj: Free");
    titles.addElement("Obj: # Volumes");
    titles.addElement("Obj: # Disks");
    // Titles, sort policies and alignments are parallel lists indexed by column. Without CVM
    // support each has five entries, and getGridInfo returns null for column 5.
    if (getSession().services.supportsCVM) {
      titles.addElement("Obj: Shared");
    }
    return titles;
  }

  public Vector getSortPolicy() {
    Vector<String> policies = new Vector<String>();
    policies.addElement("vrts.gui.util.VAlphaColumnList");
    policies.addElement("vrts.gui.util.VSizeColumnList");
    policies.addElement("vrts.gui.util.VSizeColumnList");
    policies.addElement("vrts.gui.util.VIntegerColumnList");
    policies.addElement("vrts.gui.util.VIntegerColumnList");
    if (getSession().services.supportsCVM) {
      policies.addElement("vrts.gui.util.VAlphaColumnList");
    }
    return policies;
  }

  public Vector getColumnAlignment() {
    Vector<String> alignments = new Vector<String>();
    alignments.addElement("ALIGNMENT_LEFT");
    alignments.addElement("ALIGNMENT_RIGHT");
    alignments.addElement("ALIGNMENT_RIGHT");
    alignments.addElement("ALIGNMENT_RIGHT");
    alignments.addElement("ALIGNMENT_RIGHT");
    if (getSession().services.supportsCVM) {
      alignments.addElement("ALIGNMENT_CENTER");
    }
    return alignments;
  }

  public String getGridInfo(byte mode, int column) {
    VGuiListResourceBundle bundle = VxClient.resource;
    switch (column) {
      case 0:
        return name;

      case 1:
        // mode is passed to VNumUtil to choose the display units; size and free space use the same
        // formatting.
        return VNumUtil.sizeToGridDisplayUnits(size, mode);

      case 2:
        return VNumUtil.sizeToGridDisplayUnits(freespace, mode);

      case 3:
        return Integer.toString(numvolumes);

      case 4:
        return Integer.toString(numdisks);

      case 5:
        // The shared column exists only with CVM support, matching the header lists; the Yes and
        // No text comes from the client resource bundle.
        if (getSession().services.supportsCVM) {
          if (isShared()) {
            return bundle.getText("Yes");
          } else {
            return bundle.getText("No");
          }
        } else {
          return null;
        }
    }
    // Any column outside 0 to 5 yields null.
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

  public String toString() {
    // Calls id.toString(), so an instance whose id was never set throws NullPointerException here.
    return (new StringBuffer(String.valueOf(id.toString()))).append(" ").append(name).append(" ").append(numvolumes).append(" ").append(numdisks).toString();
  }

  public String getProperties() {
    // Reports raw size, disk and volume counts and the two flags, without the unit formatting that
    // getGridInfo applies; free space is not included.
    return (new StringBuffer("Name: ")).append(name).append("  ").append("Size: ").append(size).append("  ").append("NDisks: ").append(numdisks).append("  ").append("NVolumes: ").append(numvolumes).append("  ").append("Alert: ").append(hasAlert()).append("  ").append("Shared: ").append(isShared()).toString();
  }
}
