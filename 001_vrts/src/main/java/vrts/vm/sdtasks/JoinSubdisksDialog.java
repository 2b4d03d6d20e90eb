/*
 * Joins two or more selected subdisks into one subdisk under a user-supplied name. A multi-select
 * explorer browser over the disk group and subdisk hierarchy fills a VxSelection shared with this
 * dialog. Each time the browser notifies this observer, the target name field is refilled with the
 * name of the selected subdisk at the lowest disk offset. applyAction validates the selection,
 * requires at least two ids and a non-empty name, and makes a single join call on the session's
 * subdisk service. OK closes only when that succeeds, while Apply runs the base handling whatever
 * the outcome.
 */
package vrts.vm.sdtasks;

import java.awt.event.ActionEvent;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.SubdiskProps;
import vrts.util.Bug;
import vrts.vm.util.DGSubdiskHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsVector;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;

public class JoinSubdisksDialog extends VxDialog implements Observer {
  VxExplorerBrowser browser;
  VxSelection selection;
  VTextField targetField;

  public JoinSubdisksDialog() {
    this(new VFrame(), null);
  }

  public JoinSubdisksDialog(VFrame frame) {
    this(frame, null);
  }

  /**
   * The initial selection, null when a shorter constructor is used, seeds the fresh VxSelection
   * that the browser reads and writes.
   */
  public JoinSubdisksDialog(VFrame frame, VxSelection initialSelection) {
    super(frame, "Join Subdisks", false, false);
    setTitle(resource.getText("Join Subdisks"));

    VxContentPanel mainPanel = new VxContentPanel(this);

    selection = new VxSelection();
    selection.setSelection(initialSelection);

    browser =
      new VxExplorerBrowser(
        selection,
        new DGSubdiskHier(),
        VxSelectPolicy.VXSELECT_NONE_MULTI,
        this,
        mainPanel,
        resource.getText("Source Subdisks:"),
        VMGuiUtil.getBrowseFieldLength(),
        resource.getText("Disk Group Name:"),
        VMGuiUtil.getBrowseFieldLength(),
        0,
        0,
        resource.getText("Browse Subdisks"),
        resource.getText("Select two or more subdisks to be joined:"),
        false,
        "JoinSd",
        VmBrand.getVmBrand());

    targetField =
      mainPanel.placeCaption(
        resource.getText("Target Subdisk Name:"),
        0,
        2,
        1,
        1,
        VMGuiUtil.getVMNameLength(),
        "",
        null);

    browser.setObjectName(resource.getText("Subdisks"));
    browser.setNamespace(4);

    mainPanel.validate();

    VActionPanel buttonPanel =
      new VActionPanel(true, true, false, true, true);

    setVContentPanel(mainPanel);
    setVActionPanel(buttonPanel);
    // Registering as an observer makes later browser changes reach update; the direct call right
    // after prefills the name from any initial selection.
    browser.addObserver(this);
    setTargetFromSrc();

    pack();
  }

  // Proposes the name of the subdisk with the lowest disk offset as the target name.
  private void setTargetFromSrc() {
    // The field is left untouched when the selection is null, empty, or holds any entry that is
    // not a SubdiskProps.
    Vector selected = selection.getSelectionProperties();
    if (selected == null)
      return;

    long count = selected.size();
    if (count == 0)
      return;

    // -1 means no offset seen yet, so the first subdisk always wins; afterwards only a strictly
    // lower offset replaces it, so ties keep the earlier one. Offsets 2048, 0, 0 select the second
    // subdisk.
    long lowestOffset = -1;
    SubdiskProps lowestSubdisk = null;
    for (int j = 0; j < count; j++) {
      SubdiskProps subdisk = null;
      try {
        subdisk = (SubdiskProps) selected.elementAt(j);
      } catch (ClassCastException e) {
        return;
      }
      long offset = subdisk.dm_offset;
      if (lowestOffset == -1 || offset < lowestOffset) {
        lowestOffset = offset;
        lowestSubdisk = subdisk;
      }
    }

    if (lowestSubdisk != null)
      targetField.setText(lowestSubdisk.getName());
  }

  /**
   * The boolean result is ignored, so the base Apply handling runs even when the join was rejected
   * or failed.
   */
  protected void applyAction(ActionEvent event) {
    applyAction();
    super.applyAction(event);
  }

  protected boolean applyAction() {
    // A failed selection check ends the apply with no service call.
    if (!browser.processSelection(resource.getText("subdisks"), true))
      return false;

    Vector selected = selection.getSelectionProperties();
    if (selected == null)
      return false;

    Vector ids = VxPropsVector.getIds(selected);
    if (ids == null)
      return false;

    // With fewer than two ids an error dialog is shown and nothing is joined.
    if (ids.size() < 2) {
      new VErrorDialog(
        (VFrame) getParent(),
        resource.getText("Join Subdisk"),
        resource.getText("Need at least 2 source subdisks"))
        .setVisible(true);
      return false;
    }

    String newName =
      VxDialogUtil.stripNAssertText(
        this,
        targetField.getText(),
        resource.getText("New Name"),
        resource);
    // An empty result from the name check ends the apply before the service is called.
    if (newName.equals(""))
      return false;

    Subdisk subdiskService = session.services.subdiskService;
    try {
      // All ids are joined in one call under the session's user id; any exception resets the wait
      // cursor, shows the error and returns false.
      subdiskService.join(ids, newName, session.getVxUserId());
    } catch (Exception exception) {
      setWaitCursor(false);
      showError(resource.getText("Join Subdisk"), exception);
      return false;
    }
    return true;
  }

  /**
   * The dialog closes only when applyAction returned true; on failure it stays open with its
   * inputs.
   */
  protected void okAction(ActionEvent event) {
    if (applyAction())
      super.okAction(event);
  }
  protected void helpAction(ActionEvent event) {
    setWaitCursor(true);
    VxHelp.showDocument("sdjoinD.htm");
    setWaitCursor(false);
  }
  /**
   * Called on browser notifications; a selection that fails processing leaves the target name
   * unchanged.
   */
  public void update(Object obj) {
    if (!browser.processSelection(resource.getText("subdisks"), true))
      return;

    setTargetFromSrc();
  }
  public void dispose() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Dispose: " + getClass().getName());

    // The observer is removed before the base dispose so the browser stops calling update on a
    // closed dialog.
    browser.deleteObserver(this);
    super.dispose();
  }
}
