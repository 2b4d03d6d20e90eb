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

/**
 * Joins two or more selected subdisks into one target subdisk. It observes the source browser so
 * the proposed target name follows the selection.
 */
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

  public JoinSubdisksDialog(VFrame frame, VxSelection vxselection) {
    super(frame, "Join Subdisks", false, false);
    setTitle(resource.getText("Join Subdisks"));

    VxContentPanel vxcontentpanel = new VxContentPanel(this);

    // The dialog keeps its own selection and copies the caller's into it. The shorter constructors
    // pass null here.
    selection = new VxSelection();
    selection.setSelection(vxselection);

    browser =
      new VxExplorerBrowser(
        selection,
        new DGSubdiskHier(),
        VxSelectPolicy.VXSELECT_NONE_MULTI,
        this,
        vxcontentpanel,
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
      vxcontentpanel.placeCaption(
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

    vxcontentpanel.validate();

    VActionPanel vactionpanel =
      new VActionPanel(true, true, false, true, true);

    setVContentPanel(vxcontentpanel);
    setVActionPanel(vactionpanel);
    // The observer is registered before the first target proposal, and dispose removes it again.
    browser.addObserver(this);
    setTargetFromSrc();

    pack();
  }

  // Proposes the name of the subdisk with the lowest disk offset as the target name.
  private void setTargetFromSrc() {
    Vector vector = selection.getSelectionProperties();
    if (vector == null)
      return;

    // A null or empty selection leaves the target field as it is.
    long l = vector.size();
    if (l == 0)
      return;

    // -1 marks that no offset has been seen yet. Only a strictly lower offset replaces the current
    // pick, so with offsets 2048, 0, 0 the second subdisk wins.
    long l1 = -1;
    SubdiskProps subdiskprops = null;
    for (int j = 0; j < l; j++) {
      SubdiskProps subdiskprops1 = null;
      try {
        subdiskprops1 = (SubdiskProps) vector.elementAt(j);
      } catch (ClassCastException _ex) {
        // Any element that is not SubdiskProps stops the proposal without touching the field.
        return;
      }
      long l2 = subdiskprops1.dm_offset;
      if (l1 == -1 || l2 < l1) {
        l1 = l2;
        subdiskprops = subdiskprops1;
      }
    }

    if (subdiskprops != null)
      targetField.setText(subdiskprops.getName());
  }

  protected void applyAction(ActionEvent actionevent) {
    applyAction();
    super.applyAction(actionevent);
  }

  protected boolean applyAction() {
    if (!browser.processSelection(resource.getText("subdisks"), true))
      return false;

    Vector vector = selection.getSelectionProperties();
    if (vector == null)
      return false;

    Vector vector1 = VxPropsVector.getIds(vector);
    if (vector1 == null)
      return false;

    // The count is of resolved ids. With fewer than two, an error is shown and nothing is sent to
    // the server.
    if (vector1.size() < 2) {
      new VErrorDialog(
        (VFrame) getParent(),
        resource.getText("Join Subdisk"),
        resource.getText("Need at least 2 source subdisks"))
        .setVisible(true);
      return false;
    }

    String s =
      VxDialogUtil.stripNAssertText(
        this,
        targetField.getText(),
        resource.getText("New Name"),
        resource);
    // An empty name ends the join here.
    if (s.equals(""))
      return false;

    Subdisk subdisk = session.services.subdiskService;
    try {
      subdisk.join(vector1, s, session.getVxUserId());
    } catch (Exception exception) {
      // The wait cursor is cleared before the error dialog shows.
      setWaitCursor(false);
      showError(resource.getText("Join Subdisk"), exception);
      return false;
    }
    return true;
  }

  /**
   * The dialog closes only when the join succeeded.
   */
  protected void okAction(ActionEvent actionevent) {
    if (applyAction())
      super.okAction(actionevent);
  }
  protected void helpAction(ActionEvent actionevent) {
    setWaitCursor(true);
    VxHelp.showDocument("sdjoinD.htm");
    setWaitCursor(false);
  }
  /**
   * The target is proposed again only if the browser's current text resolves to a selection.
   */
  public void update(Object obj) {
    if (!browser.processSelection(resource.getText("subdisks"), true))
      return;

    setTargetFromSrc();
  }
  public void dispose() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Dispose: " + getClass().getName());

    browser.deleteObserver(this);
    super.dispose();
  }
}
