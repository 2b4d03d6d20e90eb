/*
 * Content panel that lets the user choose one or more disk groups to upgrade and passes them to an
 * UpgradeDGQuery. The browser lists only the groups that UpgradeDGSelectorFilter accepts. ok()
 * checks the selection and starts the query, whose constructor runs the confirmation. apply() runs
 * ok() and drops its result.
 */
package vrts.vm.dgtasks;

import java.util.Vector;

import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxTableGridBrowser;

class UpgradeDGCP extends VxContentPanel
{
  VxTableGridBrowser browser;
  UpgradeDGDialog dialog;
  VxSelection selection;

  public UpgradeDGCP(UpgradeDGDialog dialog, VxSelection selection)
  {
    super(dialog);
    this.dialog = dialog;
    this.selection = new VxSelection();
    VxRemoteTable vxTable = null;

    try {
	vxTable = session.vmServer.getDiskGroupTable();
    }
    catch (Exception e) {
	showError("Upgrade Disk Group", e);
    }

    // The caller's selection is applied after the table fetch, so it is set even if that fetch
    // failed and was reported.
    this.selection.setSelection(selection);
    browser = new VxTableGridBrowser(this.selection,
      new UpgradeDGSelectorFilter(),
      vxTable,
      VSelectPolicy.SELECT_MULTIPLE_ROW,
      dialog, this, resource.getText("Disk Group(s):"),
      VMGuiUtil.getBrowseFieldLength(),
      0,
      0,
      resource.getText("Browse Disk Groups"),
      resource.getText("Select one or more disk group(s) to upgrade:"),
      false, "UpgradeDG");
    browser.setObjectName(resource.getText("Disk Groups"));
    // disk group namespace
    browser.setNamespace(6);
    validate();
  }

  public boolean ok()
  {
    if (!browser.processSelection(resource.getText("Disk Groups"), true))
      return false;

    Vector selectionProperties = selection.getSelectionProperties();
    // A null property list returns false without starting a query.
    if (selectionProperties == null)
      return false;

    new UpgradeDGQuery(session, VGuiUtil.getVFrameParent(this),
		      selectionProperties);
    return true;
  }

  public void apply()
  {
    ok();
  }
}
