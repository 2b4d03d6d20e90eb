/*
 * Applies one batch of table changes to the child rows directly under a single tree row, on its
 * own thread. The run holds the shared update lock and then the tree component's AWT tree lock,
 * and inside them processes deleted, changed and added objects in that order. Each phase re-reads
 * the parent's current position from the tracked grid row and matches child rows to change objects
 * with equals on their properties. getImage sets rowExpands, which the addRow call right after it
 * reads, so it must run first. Any Exception is shown in an error dialog, and the tree's
 * update-active flag is then cleared.
 */
package vrts.vxfw.util;

import java.awt.Component;
import java.awt.Image;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridRow;
import mlsoft.mct.MlTree;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTree;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableProps;
import vrts.vxfw.widgets.VxHierTree;

/**
 * One instance carries one change set for one parent row and is used for a single run.
 */
class TreeUpdateThread extends Thread {
  VxRemoteTable rt;
  VxTableChanges tc;
  VxHierarchy hierarchy;
  VxHierTree  sTree;
  MlGridRow row;
  /**
   * Set by getImage and read by the addRow call after it, so it holds the expand state of the node
   * whose icon was fetched last.
   */
  boolean rowExpands=false;
  boolean canBeSorted;
  VxSelection selection;
  /**
   * Shared across all instances and raised on each construction, so thread names get increasing
   * numbers starting at 1.
   */
  private static int threadCount=1;
  private VxIconTable iconTable=VxIconTable.getVxIconTable();
  private VGuiListResourceBundle resource;
  private VFrame parentFrame;
  private VxClientSession session;


  public TreeUpdateThread(VxTableChanges tc,
						  VxRemoteTable rt,
					 	  VxHierTree sTree,
					 	  VxHierarchy hierarchy,
					 	  MlGridRow row,
					 	  VxSelection selection,
					 	  boolean canBeSorted,
						  String threadName) {
      // For example, threadName "Disk" gives "DiskUpdateTree1" for the first thread built, then
      // "DiskUpdateTree2", and so on.
      super(threadName + "UpdateTree" + (threadCount++));
      // The frame hosts the error dialog in run, and the session supplies the host name for that
      // dialog's title.
      parentFrame = VGuiUtil.getVFrameParent(sTree);
      session = sTree.getSession();
      resource = VxClient.resource;
      this.selection = selection;
      this.rt = rt;
      this.tc = tc;
      this.hierarchy = hierarchy;
      this.sTree = sTree;
      this.row = row;
      this.canBeSorted = canBeSorted;
      if (Bug.DEBUGTHREAD) {
        Bug.thread("Create thread " + getName() + " at priority " + getPriority());
      }
  }

  /**
   *  main routine for the updatetree thread.  This updates the tree based on
   *  items that have been added, changed, or deleted.  VUpdtateLock() is used as a
   *  lock while modifications are taking place.
   */
  public void run() {
    if (Bug.DEBUGTHREAD) Bug.thread("Run TreeUpdateThread");
    try {
      // The shared update lock is taken first and the tree lock second, and both are held across
      // all three phases, so other holders of those locks never see a half-applied batch.
      synchronized (VUpdateLock.getVUpdateLock()){
        synchronized(((Component)sTree).getTreeLock()){
          // Deletions run first so that later scans only see rows that remain; additions run last
          // so new rows go after the existing children.
          processDeleted();
          processChanged();
          processAdded();
        }
      }
    } catch (Exception e1) {
      if (Bug.DEBUGTEST) Bug.test("(VxTreeObserver) exception in update");
      // The dialog title joins the session server's host name with the localized "Tree Update"
      // text.
      parentFrame.showError(VxClient.resource,
                            VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                                           resource.getText("Tree Update")),
                            e1);
    }
    if (Bug.DEBUGTHREAD) Bug.thread("TreeUpdateThread: end of run");
    // This sits after the try, so the flag is cleared after a normal run and also after a reported
    // Exception.
    sTree.setUpdateActive(false);
  }	

   private void processDeleted() {
     int p = row.getPos();
     VxTreeRowData tr = (VxTreeRowData)((VTree)sTree).getRowData(p);
     if (tr == null) {
       if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processDeleted):: couldn't retrieve row data from row " + p);
       return;
     }
     VxPropsGuiObject pr = tr.getProperties();
     // Deleted objects are taken from last to first, and each one removes at most one matching
     // child row.
     for(int i=tc.deletedSize()-1; i>=0; i--){
       Object f = tc.getDeleted(i);
       // The child count is taken again for each deleted object because every removal shortens the
       // list of rows after p.
       int cc = ((MlTree)sTree).countRowChildren(p);
       for (int e = 0; e < cc; e++) {
         // Child e sits e+1 rows below the parent. With the parent at p=4 and three children, rows
         // 5, 6 and 7 are checked.
         int rowPos = p+e+1;
         VxTreeRowData rowData = (VxTreeRowData)((VTree)sTree).getRowData(rowPos);
         if (rowData == null) {
           if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processDeleted):: can't get row data for row " + rowPos);
         } else {
           VxPropsGuiObject d = rowData.getProperties();
           if (d == null) {
             if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processDeleted):: couldn't get property for row " + rowPos);
           } else {
             if (d.equals(f)) {
               int r = p+e+1;
               // Child rows of a non-leaf row are removed before the row itself.
               if (!((VTree)sTree).isRowLeaf(r))
                ((VTree)sTree).deleteChildrenRows(r);
               ((VTree)sTree).deleteRow(r);
			   // rowPos and r are the same row. A selected row that has been deleted is dropped
			   // from the selection, and the tree's partner is cleared.
			   if(selection.isSelected(rowPos)){
                 selection.removeSelection(rowPos, true);
                 sTree.clearPartner();
               }
               // Stops after the first match, because the deletion has shifted the positions that
               // the loop index would use next.
               break;
             }
           }
         }
       }		
     }
   }

   private void processChanged() {
     int p = row.getPos();
     VxTreeRowData tr = (VxTreeRowData)((VTree)sTree).getRowData(p);
     if (tr == null) {
       if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processChanged):: couldn't retrieve row data from row " + p);
       return;
     }
     VxPropsGuiObject pr = tr.getProperties();
     MlGridRow track = tr.getRow();
     int i, j;
     // Counted once before the loop and lowered only when drawChangedNode removes a row without
     // re-adding it.
     int cc = ((MlTree)sTree).countRowChildren(p);
     for (i=tc.changedSize()-1; i>=0; i--){
       VxPropsGuiObject c = tc.getChanged(i);
       // Records whether any child row matched. The inner loop does not stop at the first match.
       boolean changed = false;
       for (j=0; j<cc; j++) {
         VxTreeRowData trd = (VxTreeRowData)((VTree)sTree).getRowData(p+j+1);
         if (trd == null) {
           if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processChanged):: Couldn't get Row data");
         } else {
           // This local row hides the field of the same name inside the loop.
           VxPropsGuiObject row = trd.getProperties();
           if (row.equals(c)) {
             changed = true;
             drawChangedNode(pr, row, trd, c, p, p+j+1);
             // Counting again after drawChangedNode shows whether the row was removed and not
             // replaced.
             int ncc = ((MlTree)sTree).countRowChildren(p);
             if (ncc < cc) {
               // The row was removed and not re-added, so the next child now sits at p+j+1.
               cc = ncc;
               j--;
             }
           }
         }
       }	
       // A changed object with no matching child row is treated as a new child if the hierarchy
       // includes it under this parent.
       if (!changed && hierarchy.includeNode(c, pr)) {
         drawAddedNode(c, pr, cc, p, track);
       }
     }
   }

   
  private void drawChangedNode(VxPropsGuiObject pr, VxPropsGuiObject row, VxTreeRowData tr,
                               VxPropsGuiObject c, int p, int r) {
    int level=0;
    int type=1;
    // There are three outcomes. If the row is changed and included, it is replaced at the same
    // position. If it is not included, it is removed. If it is included but unchanged, it is left
    // as it is.
    boolean changed = isNodeChanged(row, c);
    boolean included = hierarchy.includeNode(c, pr);
    if (changed || !included) {
      if (Bug.DEBUGTEST) Bug.test("Row has changed (" + changed + ") or not included (" + included + ")");
      // Child rows are deleted only when the row is not a leaf and its row data is marked
      // expanded.
      if (!((VTree)sTree).isRowLeaf(r)) {
        if (tr.getExpanded()) {
          ((VTree)sTree).deleteChildrenRows(r);
        }
      }
      ((VTree)sTree).deleteRow(r);
    }
    if (included && changed) {
      if (Bug.DEBUGTEST) Bug.test("Row is included (" + changed + ") or not included (" + included + ")");
      Image icon = getImage(c, pr);
      // The new row goes one level below the parent row at p, at the same position r, and shows
      // the object's full name.
      level = ((VTree)sTree).getRowLevel(p);
      ((VTree)sTree).addRow(level+1, rowExpands, false, r, icon, c.getFullName());
      // The existing row data object is kept and pointed at the new grid row and the new
      // properties, so its expanded flag carries over and is applied again below.
      tr.setRow(((MlGrid)sTree).getRow(1, r));
      tr.setProperties(c);
      ((VTree)sTree).setRowData(r, tr);
      if (tr.getExpanded()) {
        ((MlTree)sTree).expandRow(r, true);
      }
    }
  }

  /**
   *  determines if the tree item passed in has been modified
   *  @param	v	original tree object
   *  @param	c	current tree object
   *  @return	boolean	modification status
   */
  private boolean isNodeChanged(VxPropsGuiObject v, VxPropsGuiObject c) {
    if (v.hasAlert() != c.hasAlert()) {
      return true;
    }
    String cName = c.getName();
    String vName = v.getName();
    // Only alert state and name are compared. Other property differences leave the row unchanged.
    if (!vName.equals(cName)) {
      return true;
    }
    return false;
  }

  private void processAdded() {
    int p = row.getPos();
    VxTreeRowData tr = (VxTreeRowData)((VTree)sTree).getRowData(p);
    if (tr == null) {
      if (Bug.DEBUGTEST) Bug.test("VxTreeObserver(processAdded):: couldn't retrieve row data from row " + p);
      return;
    }
    VxPropsGuiObject parentProps = tr.getProperties();
    MlGridRow track = tr.getRow();
    int cc = ((MlTree)sTree).countRowChildren(p);
    // The size is read before the optional sort, and the list is then walked from last to first.
    int prev = tc.addedSize();
    if (canBeSorted)
      tc.addedSort();
    // cc is counted once, so every insert targets position p+cc+1, just after the existing
    // children. If addRow puts a row ahead of the one already at that position, walking a sorted
    // list A,B,C backwards puts C in first, then B above it, then A, which leaves them in order
    // A,B,C.
    for (int i=prev-1; i>=0; i--){
      VxPropsGuiObject c = tc.getAdded(i);
      // Null entries in the added list are skipped.
      if (c != null) {
        if (hierarchy.includeNode(c, parentProps)) {
          drawAddedNode(c, parentProps, cc, p, track);
        }
      }
    }
  }

  private void drawAddedNode(VxPropsGuiObject c, VxPropsGuiObject pr, int cc, int p, MlGridRow track) {
    Image icon = null;
    VxTreeObserver vto = null;
    icon = getImage(c, pr);
    VSelectPolicy sp = ((VTree)sTree).getSelectPolicy();
    int prev = 0;
    // The number of selected items is read before the new row is added. When there is no selection
    // the count stays 0, and selection restore is skipped.
    if (selection != null)
        prev = selection.getNumSelected();
    String name;
    // Names of table property objects are looked up in the resource bundle for display. Other
    // objects show their raw name.
    if (c instanceof VxTableProps)  {
      name = resource.getText(c.getName());
    } else {
      name = c.getName();
    }
    ((VTree)sTree).addRow(((VTree)sTree).getRowLevel(p)+1, rowExpands, false, cc+p+1, icon, name);
    int r = cc+p+1;
    MlGridRow row = ((MlGrid)sTree).getRow(1, r);
    // The new row data records the object, its parent properties, the new grid row and the
    // parent's tracked row, with no observer.
    VxTreeRowData td = new VxTreeRowData(c,pr,vto,row,track);
    ((VTree)sTree).setRowData(r, td);
    VxPropsGuiObject sp1=null;
    if (prev <= 0) return;
    if (c instanceof VxTableProps)
      resource.getText(c.getName());
    else
      c.getName();
    // Selection is restored for the new row. It is selected when a selected property equals its
    // object. Under the parent-and-children policy it is also selected when its parent row is
    // selected.
    for(int k = 0; k < prev; k++){
      sp1 = selection.getPropertyAt(k);
      if(sp1 == null)
        continue;
      if(sp1.equals(c))
        ((MlGrid)sTree).selectRow(r, true);
      else if(sp == VSelectPolicy.SELECT_PARENT_CHILDREN && sTree.isParentSelected(r))
          ((MlGrid)sTree).selectRow(r, false);
    }	
  }

  /**
   *  retrieves the icon that is associated with the tree object passed in and
   *  records whether its row expands.  Objects with an alert get the alert
   *  overlay icon.
   *  @param	c	current tree object to get image for
   *  @param	pr	parent of the current tree object
   *  @return	Image	the image for the tree item
   */
  private Image getImage(VxPropsGuiObject c, VxPropsGuiObject pr) {
    String name = null;
    String iconName = "";
    VxPropsGuiObject icon = c;
    String fname;
    Image i;
    Component parent = (Component)sTree;
    // node type 0 marks an expandable node
    if (hierarchy.getNodeType(c, pr) == 0) {
      // rowExpands is written here as a side effect and is read by the next addRow.
      rowExpands = true;
      fname = icon.getClosedIconFileName();
      i = iconTable.getIcon(fname, icon);
    } else {
      rowExpands = false;
      fname = icon.getItemIconFileName();
      i = iconTable.getIcon(fname, icon);
    }
    if (c.hasAlert()) {
      // fname also serves as the base of the cache key for the alert version of the icon.
      i = VxAlertUtil.getAlertIcon(parent, fname, i);
    }
    return i;
  }
	

	
		
}
