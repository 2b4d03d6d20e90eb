/*
 * Wraps a table-grid selector in a browser so a user can pick rows of one remote table. Each
 * constructor hands its sizing arguments to the parent browser, builds a selector over the table
 * and installs it. setTable moves both the selector and the stored table to a new table.
 * getValidatedSelection first processes the browser's selection, then keeps only the chosen
 * properties that are still table rows and pass the filter.
 */
package vrts.vxfw.widgets;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VContentPanel;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;

public class VxTableGridBrowser extends VxBrowser {

  /**
   * Null until buildSelector runs in a constructor; setTable, findObjectInBrowser and setSelector
   * all dereference it.
   */
  private VxTableGridSelector selector;
  /**
   * Read by createValidSelection to fetch current rows, so setTable must keep it equal to the
   * selector's table.
   */
  private VxRemoteTable table;
  private VxSelectorFilter sFilter;
  private VContentPanel cp;

 public VxTableGridBrowser(VxSelection selection,
			   VxSelectorFilter sFilter,
			   VxRemoteTable table,
			   VSelectPolicy selectPolicy,
			   VDialog dialog,
			   VContentPanel cp,
			   String currentSDG,
			   int dialogHeight,
			   String debugString)
 {

      super(dialog, cp, selection, currentSDG, dialogHeight, debugString);
      this.cp = cp;
      this.sFilter = sFilter;
      this.table = table;
      // Must precede setSelector, which would otherwise receive a null selector.
      buildSelector(selection, sFilter, table, selectPolicy, debugString);
      
      // make the browser contain a selector
      setSelector(selector);
  }
 
  public VxTableGridBrowser(VxSelection selection,
			    VxSelectorFilter sFilter,
			    VxRemoteTable table,
			    VSelectPolicy selectPolicy,
			    VDialog dialog, 
			    VContentPanel cp,
			    String currentSDG,
			    int dialogHeight,
			    int categoryHeight,
			    int max,
			    String prefKey,
			    String midField,
			    boolean isMultiCategIcons,
			    String debugString)
  {
      
      super(dialog, cp, selection, currentSDG, dialogHeight,
	    categoryHeight, max, debugString);
      this.cp = cp;
      this.sFilter = sFilter;
      this.table = table;
      buildSelector(selection, sFilter, table, selectPolicy, debugString);

      // make the browser contain a selector
      setSelector(selector, midField, prefKey, isMultiCategIcons);
  }

public VxTableGridBrowser(VxSelection selection,
			   VxSelectorFilter sFilter,
			   VxRemoteTable table,
			   VSelectPolicy selectPolicy,
			   VDialog dialog, 
			   VContentPanel cp,
			   String currentSDG,
			   int dialogHeight,
			   String middle,
			   int categoryHeight,
			   int max,
			   int selectorHeight,
			   String prefKey,
			   String midField,
			   boolean isMultiCategIcons,
			   String debugString)
  {
      super(dialog, cp, selection, currentSDG, dialogHeight,
	    middle, categoryHeight, max, selectorHeight,debugString);

      this.cp = cp;
      this.sFilter = sFilter;
      this.table = table;
      buildSelector(selection, sFilter, table, selectPolicy, debugString);

      // make the browser contain a selector
      setSelector(selector, midField, prefKey, isMultiCategIcons);
  }

  /**
   * The selector and the table kept here, which createValidSelection reads,
   * both switch to the new table.
   */
  public void setTable(VxRemoteTable newTable) {
    // Selector switches first, so both it and createValidSelection read newTable once this method
    // returns.
    selector.setTable(newTable);
    this.table = newTable;
  }

  public String getObjectNameInBrowser(VxPropsGuiObject item) {
    return super.getObjectNameInBrowser(item);
  }

  // This only searches under this browser's namespace
  public VxPropsGuiObject findObjectInBrowser(String objectName)
      throws VxNameNotUniqueException {

      // The selector's namespace limits the server lookup to objects this browser can show.
      int nameSpace = selector.getNamespace();
      VxPropsGuiObject e = null;
      try {
	  e = session.vmServer.findObjectProps(objectName, nameSpace);
      } catch (VxNameNotUniqueException nuEx) {
	  throw nuEx;
      } catch (Exception z) {
	  cp.showError(VxClient.resource,
		       VxDialogUtil.createDialogTitle(session.server.getHostName(),
						      resource.getText("Find Object")), 
		       z);
	  e = null;
      }
      return e;
  }

  public VxSelection getValidatedSelection() {

    // force a processing of the browser first
    processSelection(false);
    
    // Null when the table's rows cannot be fetched, so callers must check before use.
    return createValidSelection();
  }


  private void buildSelector(VxSelection selection,
			     VxSelectorFilter sFilter,
			     VxRemoteTable table,
			     VSelectPolicy selectPolicy,
			     String debugString) {
    // Gets a fresh empty selection alongside the browser's own selection, and this browser as its
    // last argument.
    selector = new BTGSelector(
			    new VxSelection(),
			    selection,
			    sFilter,
			    table,
			    VxGuiUtil.getDialogExplorerWidth(), // DialogWidthHint.
			    VxGuiUtil.getDialogExplorerRows(), // DialogHeightHint.
			    selectPolicy,
			    false,
			    true,
			    debugString, this); // browser
  }

  // Keeps the selected properties that are still rows of the table
  // and pass the browser filter
  private VxSelection createValidSelection() {
    VxSelection selection = new VxSelection();
    Object o = null;
    VxTableChanges rows = null;
    try {
        rows = table.getRows();
    } catch (Exception e) {
	if (Bug.DEBUGTEST)
	  Bug.test("VxTableGridSelector(createValidSelection):: couldn't get rows from table");
	cp.showError(VxClient.resource,
		     VxDialogUtil.createDialogTitle(session.server.getHostName(),
						    resource.getText("Table Access")), 
		     e);
	return null;
    }
    int numSel = this.selection.getNumSelected();
    int numAdded = rows.addedSize();
    VxPropsGuiObject tableRow = null, selRow = null;
    // Sorting first makes the result list matches in table order rather than in selection order.
    rows.addedSort();
    for (int i = 0; i < numAdded; i++) {
	tableRow = rows.getAdded(i);
	// Null table entries are skipped so the equals call below cannot fail.
	if (tableRow == null) {
	    continue;
	}
	// A selected property equal to several table rows is added once per matching row.
	for (int x=numSel-1; x>=0; --x) {
	    selRow = this.selection.getPropertyAt(x);
	    // filter by browser filter
	    if (tableRow.equals(selRow) &&
		sFilter.selectNode(selRow)) 
	      selection.addSelection(-x, selRow);
	}
    }
    return selection;
  }
  
}
