/*
 * Moves the selected subdisks onto one imported disk in the same disk group, under one of three
 * move policies and a starting offset for the gap search. A multi-select subdisk browser fills
 * sdSelection. The nested TargetBrowser loads its disk table only when it is about to open, using
 * the disk group found in the subdisk selection. It lists only imported disks. applyAction checks
 * both selections, the shared disk group, the offset text and each subdisk, then issues a single
 * move call with the subdisk ids, target disk id, offset and policy index. OK closes only on
 * success; Apply runs base handling regardless.
 */
package vrts.vm.sdtasks;

import java.awt.event.ActionEvent;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.image.VImageException;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VImageRadioBox;
import vrts.gui.widgets.VSizeTextField;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.Subdisk;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.util.NVPair;
import vrts.vm.util.DGSubdiskHier;
import vrts.vm.util.MatchingDGHier;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxPropsVector;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxDialog;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxTableGridBrowser;

public class MoveSubdisksDialog extends VxDialog implements Observer {
  VxExplorerBrowser sdBrowser;
  TargetBrowser diskBrowser;
  VxSelection sdSelection;
  /**
   * Selection passed to the constructor, possibly null; build copies it into sdSelection.
   */
  VxSelection preSel;
  VxSelection diskSelection;
  MatchingDGHier hier;
  VSizeTextField offsetField;

  /**
   * Accepts only DiskProps nodes whose state is StateImported; every other node is rejected.
   */
  class TargetFilter extends VxSelectorFilter {
    TargetFilter() {
    }

    public boolean selectNode(VxPropsGuiObject node) {
      if (node instanceof DiskProps) {
        DiskProps disk = (DiskProps) node;
        if (disk.state == DiskProps.StateImported)
          return true;
      }
      return false;
    }
  }

  /**
   * Created with a null table; preDialogLaunch supplies the real one. It keeps its owning dialog
   * to reach getSrcDG and showError.
   */
  static class TargetBrowser extends VxTableGridBrowser {
    private MoveSubdisksDialog moveDialog;
    TargetBrowser(MoveSubdisksDialog owner,
      VxSelection selection, VxSelectorFilter filter,
      VxRemoteTable table, VSelectPolicy selectPolicy, VxDialog dialog,
      VxContentPanel panel, String label, int cols, int groupCols, int column,
      String title, String description, boolean showInfo, String debugString) {
        super(selection, filter, table,
          selectPolicy, dialog, panel, label,
          cols, groupCols, column, title, description, showInfo,
          debugString);
          moveDialog = owner;
    }

    // Loads the disks of the source subdisks' disk group before browsing.
    public boolean preDialogLaunch() {
      // A null disk group means getSrcDG already warned or failed, so the browse dialog does not
      // open.
      String dgName = moveDialog.getSrcDG();
      if (dgName == null)
        return false;
      try {
        // Resolves the disk group name to its VxvmId through the server's object lookup, then
        // fetches that group's disk table.
        VxvmId dgId = (VxvmId) session.vmServer.findObjectProps("", dgName, 6).
          getObject();

        VxRemoteTable diskTable
          = session.services.dgService.getDiskTable(dgId);

        // Runs on every launch, so the listed disks follow the current source disk group.
        setTable(diskTable);
        return true;
      } catch (Exception exception) {
        // The error is shown through the owning dialog and the launch is cancelled.
        moveDialog.showError(resource.getText("Move Subdisk"),
          exception);
        return false;
      }
    }
  }

  /**
   * Filled lazily by the first build and then shared by every instance. Index order matches the
   * images array and the policy index passed to the move call.
   */
  public static String policies[] = null;
  public static String images[] = {
    "movesd0.gif", "movesd1.gif", "movesd2.gif"
  };

  public static int DEFAULT_POLICY = 0;
  public static int MAX_POLICY = 2;
  VImageRadioBox policy;

  public MoveSubdisksDialog() {
    this(new VFrame(), null);
  }

  public MoveSubdisksDialog(VFrame frame) {
    this(frame, null);
  }

  public MoveSubdisksDialog(VFrame frame, VxSelection selection) {
    super(frame, "Move Subdisks", false, false);
    setTitle(resource.getText("Move Subdisks"));
    preSel = selection;
    build(this.session);

  }

  public void build(VxClientSession clientSession) {
    // Later instances reuse the strings localized by the first build.
    if (policies == null) {
      policies = new String[3];
      policies[0] = resource.getText("One to One");
      policies[1] = resource.getText("One to One: Contiguous");
      policies[2] = resource.getText("Split as Required");
    }

    super.setSession(clientSession);

    VxContentPanel mainPanel = new VxContentPanel(this);

    sdSelection = new VxSelection(clientSession);
    sdSelection.setSelection(preSel);
    sdBrowser =
      new VxExplorerBrowser(
        sdSelection,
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
        resource.getText("Select one or more subdisks to be moved:"),
        false,
        "MoveSd",
        VmBrand.getVmBrand());

    sdBrowser.setObjectName(resource.getText("Subdisks"));
    sdBrowser.setNamespace(4);

    diskSelection = new VxSelection(clientSession);

    TargetFilter targetFilter = new TargetFilter();

    //Create a new Diskbrowser that can watch selections
    //in this dialogs source browser.
    diskBrowser =
      new TargetBrowser(
        this,
        diskSelection,
        targetFilter,
        null,
        VSelectPolicy.SELECT_SINGLE_ROW,
        this,
        mainPanel,
        resource.getText("Target Disk Name:"),
        VMGuiUtil.getBrowseFieldLength(),
        0,
        2,
        resource.getText("Browse Disks"),
        resource.getText("Select the target disk:"),
        false,
        "MoveSd");

    diskBrowser.setObjectName(resource.getText("Disks"));
    diskBrowser.setNamespace(7);

    diskBrowser.setGroupText(sdBrowser);
    // Only the disk browser is observed; dispose removes this same registration.
    diskBrowser.addObserver(this);

    try {

      policy =
        new VImageRadioBox(resource.getText("Move Policy"), policies, images);

    } catch (VImageException e) {
      Bug.fail("Move Subdisks: Problems in loading images\n");
      Bug.stackTrace(e);
      return;
    }

    VContentPanel expertPanel = new VContentPanel();
    expertPanel.placeComponent(policy, 0, 0, 2, 0);
    // The offset defaults to "0" and the field width comes from the user's unitSizeLength
    // preference.
    offsetField =
      expertPanel.placeSizeCaption(
        resource.getText("Starting Offset for Gap Search:"),
        0,
        1,
        1,
        1,
        VDialog.vup.getIntPreference("unitSizeLength"),
        "0");

    mainPanel.placeComponent(
      new VBox(expertPanel, resource.getText("Expert Options"), VAlignment.ALIGNMENT_LEFT),
      0,
      4,
      0,
      0);

    mainPanel.validate();

    VActionPanel buttonPanel =
      new VActionPanel(true, true, false, true, true);

    setVContentPanel(mainPanel);
    setVActionPanel(buttonPanel);

    pack();
  }

  /**
   * Returns the first non-empty name among the selection's split-name pairs. Pairs named "" and
   * then "dg1" yield "dg1". When the selection check fails it returns null; when no name is found
   * it shows a warning and returns null.
   */
  String getSrcDG() {
    if (!sdBrowser.processSelection(true))
      return null;
    String dgName = "";
    Vector splitNames = sdSelection.getSplitNamesVector();
    int count = splitNames == null ? 0 : splitNames.size();
    for (int j = 0; j < count; j++) {
      NVPair pair = (NVPair) splitNames.elementAt(j);
      if (pair.name.equals(""))
        continue;
      dgName = pair.name;
      break;
    }

    if (dgName.equals("")) {
      VWarningDialog warningDialog = new VWarningDialog((VFrame) getParent(),
        resource.getText("Move Subdisk"), resource.getText("You must enter a source subdisk along with its disk group."));
      warningDialog.setVisible(true);
      return null;
    } else {
      return dgName;
    }
  }

  protected void applyAction(ActionEvent event) {
    applyAction();
    super.applyAction(event);
  }

  protected boolean applyAction() {
    if (!sdBrowser.processSelection(resource.getText("subdisks"), true))
      return false;
    if (!diskBrowser.processSelection(resource.getText("disks"), true))
      return false;

    Vector subdisks = sdSelection.getSelectionProperties();
    Vector disks = diskSelection.getSelectionProperties();

    // A null selection on either side ends the apply silently.
    if (subdisks == null || disks == null)
      return false;

    // Only the first subdisk's disk group is compared with the target disk's group.
    SubdiskProps firstSubdisk = (SubdiskProps) subdisks.elementAt(0);
    DiskProps targetDisk = (DiskProps) disks.elementAt(0);
    if (!firstSubdisk.dgname.equals(targetDisk.dgname)) {
      VFrame frame = VGuiUtil.getVFrameParent(this);
      VWarningDialog warningDialog = new VWarningDialog(frame,
        resource.getText("Move Subdisk"),
        resource.getText("Subdisks cannot be moved to disks of another disk group"));
      warningDialog.setVisible(true);
      return false;
    }
    long startOffset = 0;
    VFrame frame = VGuiUtil.getVFrameParent(this);
    try {
      // valueOf throws NumberFormatException on unparsable text, which shows a warning and aborts
      // the apply.
      startOffset = offsetField.valueOf();
    } catch (NumberFormatException e) {
      VWarningDialog warningDialog = new VWarningDialog(frame,
        "Move Subdisk",
        resource.getText("Offset is incorrect"));
      warningDialog.setVisible(true);
      return false;
    }
    // A single layered subdisk aborts the whole apply. A subdisk already on the target disk needs
    // a yes; a no aborts everything. No subdisk moves until the loop finishes, so any earlier
    // confirmations are then discarded.
    int count = subdisks.size();
    for (int j = 0; j < count; j++) {
      SubdiskProps subdisk = (SubdiskProps) subdisks.elementAt(j);
      if (subdisk.isLayered) {
        VWarningDialog warningDialog = new VWarningDialog(frame,
          "Move Subdisk",
          resource.getText("Moving layered subdisks is not allowed"));
        warningDialog.setVisible(true);
        return false;
      }
      if (subdisk.dmid.equals(targetDisk.dm_id)) {
        VQuestionDialog questionDialog = new VQuestionDialog(frame,
          "Move Subdisks",
          subdisk.getFullName() + ": " +
          resource.getText("Subdisk is on the same disk as the target. Do you want to continue?"));
		// Only yes and no are offered, so the answer is either to keep checking or to abort.
		questionDialog.showHelp(false);
		questionDialog.showCancel(false);
        questionDialog.setVisible(true);
        if (questionDialog.isNo())
          return false;
      }
    }
    // The radio index, 0 to 2, is the position in policies and is passed to the service unchanged.
    int policyIndex = policy.getSelectedIndex();
    Vector ids = VxPropsVector.getIds(subdisks);
    if (ids == null)
      return false;
    // The target disk's id comes from the object held by its props.
    VxvmId diskId = (VxvmId) targetDisk.getObject();
    Subdisk subdiskService = session.services.subdiskService;
    try {
      // One call moves all the subdisk ids to the target disk, starting the gap search at offset
      // startOffset.
      subdiskService.move(ids, diskId, startOffset, policyIndex, session.getVxUserId());
    } catch (Exception exception) {
      // The wait cursor is reset and the error shown; returning false keeps the dialog open when
      // OK was pressed.
      setWaitCursor(false);
      showError(resource.getText("Move Subdisk"), exception);
      return false;
    }
    return true;
  }

  /**
   * The dialog closes only when the move call returned without error.
   */
  protected void okAction(ActionEvent event) {
    if (applyAction())
      super.okAction(event);
  }
  protected void helpAction(ActionEvent event) {
    setWaitCursor(true);
    VxHelp.showDocument("sdmoveD.htm");
    setWaitCursor(false);
  }
  public void dispose() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Dispose: " + getClass().getName());

    diskBrowser.deleteObserver(this);
    super.dispose();
  }
}
