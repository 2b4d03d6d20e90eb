/*
 * Collects the user's choice of a volume and then either a number of data copies with disks to
 * preserve, or one named mirror, and removes the chosen copies through the remote volume or plex
 * service. The volume browser writes into the inherited selection, and this panel observes it so
 * that update() reloads the disk and mirror tables for the chosen volume. The two radio-style
 * checkboxes switch which inputs are enabled, and doTask() reads that enabled state to choose
 * between a quantity-based removal and doMirror(). The newtype flag, read from the volume in both
 * the constructor and update(), keeps the mirror method unavailable for such volumes. cleanup()
 * releases the three browsers.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.remote.vm.Plex;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.Volume;
import vrts.remote.vm.VolumeProps;
import vrts.util.Bug;
import vrts.vm.util.DiskGroupFilter;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.widgets.VMTaskPanel;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

//
// This class takes care of getting input from the user
// about the volume from which to remove a mirror.
//

class RemoveMirrorCP3 extends VMTaskPanel implements DiskGroupFilter,
                                                 Observer, ItemListener {

  /**
   * Lists the data disks of the chosen volume; its text, include/exclude flag and parsed disk
   * string feed the confirmation text and the disks argument of removeMirror3 in doTask().
   */
  private SpaceAllocatorBrowser dbrowser;
  /**
   * Writes the chosen volume into the inherited selection; this panel registers as its observer in
   * the constructor.
   */
  private VxExplorerBrowser     vbrowser;
  /**
   * Mirror browser writing into pSelection; whether it is enabled is what makes doTask() take the
   * doMirror() path.
   */
  private VxTableGridBrowser    pbrowser;
  private VIntegerTextField     qty;
  private VCheckbox             qtyM, mirrorM;
  /**
   * Groups qtyM and mirrorM so that at most one of them is checked at a time, like radio buttons.
   */
  private CheckboxGroup         methodGroup;
  private VContentPanel         chkbxPanel;
  private VBox                  box;
  private VLabel                qtyLabel;
  /**
   * Set to true in doMirror() and passed negated as the last argument of each VYesNoDialog built
   * there.
   */
  private boolean                only_one_selection = false;
  private VxSelection           dSelection = new VxSelection(); // selected
                                                                  // disks
  private VxSelection           pSelection = new VxSelection();
  /**
   * Owning dialog, passed to every browser as their parent dialog.
   */
  private RemoveMirrorDialog dialog;
  /**
   * True when the selected volume reports isNewType(); while set, the "By mirror" method is
   * disabled and its item events are ignored.
   */
  private boolean                  newtype = false;
  /**
   * Set when the user picks "yes to all" in doMirror(); while it is set, the generic confirmation
   * prompt is skipped and removal goes ahead.
   */
  private boolean                  yes_to_all = false;
  /**
   * Volume taken from the first selected property in doMirror(); supplies the name and mirror
   * count used in the prompts.
   */
  private VxPropsGuiObject parentP;

  public RemoveMirrorCP3(
    VFrame           frame_parent,
    VxSelection      select,
    RemoveMirrorDialog  dlg)
  {
    super(
      frame_parent,
      dlg);

    // xx is the grid column and yy the grid row of this panel; yy is incremented as each row is
    // placed so the following widgets stack downward.
    int xx = 0;      // used for layout calculations
    int yy = 0;
    dialog = dlg;

    frameParent = frame_parent;

    // With no selection passed in, the inherited selection stays empty and the table lookups below
    // are skipped.
    if (select != null)
      selection.setSelection(select);

    vbrowser = new VxExplorerBrowser(
      selection,                                 // location of vol. selection
      new RM3Hierarchy(),              // disk group hierarchy
      VxSelectPolicy.VXSELECT_NONE_SINGLE,     // selection policy (1 item)
      dialog,                            // parent dialog
      this,                              // task
      resource.getText("Volume Name:"),        // label title
      VMGuiUtil.getBrowseFieldLength(),   // label width
      1,                                // number of columns
      yy,                               // row in box
      resource.getText("Browse Volumes"),      // button title
      resource.getText("Select a volume from which to remove the mirror(s):"), // dialog title
      true,                            // should a key exist in the selection
      "RemoveMirror",
      VmBrand.getVmBrand());

    // Registering here makes update() run whenever the volume browser notifies, which is how the
    // disk and mirror tables follow the chosen volume.
    vbrowser.addObserver(this);

    vbrowser.setObjectName(resource.getText("Volumes"));
    vbrowser.setNamespace(
      2);

    // The message shown in the volume browser says RAID-5 volumes are left out.
    vbrowser.setInfoMessage(
      resource.getText("RAID-5 volumes are not shown since they cannot be mirrored."));

    // The separator takes its own row between the volume row and the method box, so yy is advanced
    // on both sides of it.
    yy++;
    placeSeparator(5, 5);
    yy++;

    // cx and cy are grid positions inside chkbxPanel only, kept apart from the panel-level xx and
    // yy.
    int cx = 0;      // position inside the checkbox panel
    int cy = 0;
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = cx;
    c.gridy = cy;
    c.anchor = GridBagConstraints.WEST;

    methodGroup = new CheckboxGroup();
    chkbxPanel = new VContentPanel();
    box = new VBox(chkbxPanel, // VContentPanel to put the box around
                   resource.getText("Removal Method"),    // the title
                   VAlignment.ALIGNMENT_LEFT);  // title alignment

    qtyM = new VCheckbox(resource.getText("By quantity/disk"),
                     methodGroup,  // CheckboxGroup this checkbox is part of
                     true);        // set or clear initially

    qtyM.addItemListener(this);
    qtyM.setName("QuantityMethod");
    chkbxPanel.placeComponent(qtyM, c);

    cy++;
    c.gridy = cy;
    mirrorM = new VCheckbox(resource.getText("By mirror"),
                     methodGroup,  // CheckboxGroup this checkbox is part of
                     true);        // set or clear initially
    mirrorM.addItemListener(this);
    mirrorM.setName("MirrorMethod");
    chkbxPanel.placeComponent(mirrorM, c);

    // The method box sits in column xx and spans three rows, so the quantity, preserved-disk and
    // mirror-name rows placed later in column 1 line up beside it.
    GridBagConstraints layoutConstr = new GridBagConstraints();
    layoutConstr.gridx = xx;
    layoutConstr.gridy = yy;
    layoutConstr.anchor = GridBagConstraints.WEST;
    layoutConstr.fill = GridBagConstraints.VERTICAL;
    layoutConstr.gridheight = 3;
    layoutConstr.insets = new Insets(0, 0, 0, 8);
    placeComponent(box, layoutConstr);

    // Resets the row inside the checkbox panel; the quantity row below is placed on the outer
    // panel at the current yy.
    c.gridy = 0;
    qtyLabel = new VLabel(resource.getText("Mirror Quantity:"), 2);
    // Quantity field placed in column 1 at row yy, accepting at most 5 characters and starting
    // blank; the post-increment moves yy to the next row for the disk browser.
    qty = placeIntegerCaption(
    qtyLabel,
    1,
    yy++,
    1,       // one column for label
    0,
    5,        // maxlen
    "",       // "" for blank
    null);    // explanation label

    // Get the table information for the data disks.  We need to
    // ask if the type of this volume is new layered volume, 
    // because we should not deal with the copies in that case.
    VolumeProps vprops;
    VxPropsGuiObject prop;
    VxRemoteTable dtab = null;
    VxRemoteTable mtab = null;
    
    // if there is a selected item, get what we need
    if (selection.size() > 0) {
	  // Only the first selected property is looked at; anything other than a VolumeProps leaves
	  // both tables null.
	  prop = selection.getPropertyAt(0);
	  if (prop instanceof VolumeProps) {
	    vprops = (VolumeProps)prop;
        try {
          Volume vs = session.services.volumeService;
          dtab = vs.getDataDiskTable(vprops.id);
          mtab = vs.getMirrorTable(vprops.id);
          // newtype decides below whether the "By mirror" checkbox can be used.
          newtype = vprops.isNewType();
        } catch (Exception e) {
          showError("Remove Mirror", e);
          // dbrowser and pbrowser are still created below, with whatever tables were read.
        }
	  }
    }

    // dtab is null when no volume was preselected or the lookup failed; update() supplies the
    // table once a volume is chosen.
    dbrowser = new SpaceAllocatorBrowser(
      dialog,
      this,
      new VxSelectorFilter(),
      dtab,
      1,                       // columns for panel
      yy++,
      resource.getText("Preserved Disk(s):"),       // label
      "RemoveMirrorSA");

    // Several disks may be marked, since more than one disk can hold a preserved copy.
    dbrowser.setSingleSelection(false);
    dbrowser.setTitle(
      resource.getText("Disks for Mirror Removal"));

    dbrowser.setDescription(
      resource.getText("Select one or more disks on which to preserve data copies: "));
    dbrowser.setHelpFile("mirpreserveD.htm");
    // The include/exclude labels pair with getDiskInclude(), which doTask() uses to phrase the
    // confirmation either as "disks other than" or as "from disks".
    dbrowser.setIncludeExcludeStrings(
      resource.getText("Preserve"),
      resource.getText("Do not preserve"));

    // pSelection receives the chosen mirror, and only one row can be picked.
    pbrowser = new VxTableGridBrowser(
      pSelection,
      new VxSelectorFilter(),
      mtab,
      VSelectPolicy.SELECT_SINGLE_ROW,
      dialog,
      this,
      resource.getText("Mirror Name:"),            // label title
      VMGuiUtil.getBrowseFieldLength(),   // label width
      1,                                // number of columns
      yy++,                               // row in box
      resource.getText("Browse Mirror"),    // button title
      resource.getText("Select a mirror to remove:"), // dialog title
      false,
      "RemoveMirrorMB");



    pbrowser.setObjectName(resource.getText("Mirrors"));

    pbrowser.setNamespace(
      3);

    // The mirror browser is enabled according to newtype here, then disabled further down, because
    // the quantity method is the one selected at start.
    pbrowser.setEnabled(
      !newtype);

    // A new-type volume cannot be handled by mirror name, so the mirror method is greyed out.
    if (newtype)
      mirrorM.setEnabled(
        false);

    // Initially we have Data copies selected; disable
    // the mirror tables.
    methodGroup.setSelectedCheckbox(
      qtyM);

    pbrowser.setEnabled(
      false);

    validate();

  }

/**
 * Runs processSelection first so the selection matches the volume text currently shown, then
 * returns the disk group name of the first selected item, or null when nothing is selected; the
 * element is cast to VolumeProps without a type check.
 */
public String getDiskGroup() {
  vbrowser.processSelection(resource.getText("Volumes"));
  Vector v = selection.getSelectionProperties();
  
  if (v != null && v.size() > 0) {
    return((VolumeProps)v.elementAt(0)).diskgroupname;
  } else {
    return(null);
  }
}

//
// Perform the removal of the mirror
//
public boolean doTask()
{
  Vector v = null;
  VolumeProps vprop;
  String qty_s;
  int qty_i;
  VQuestionDialog question = null;
  String answer = null;

    // If the 'Mirror' selection type is picked, then execute
    // the doMirror - else it is the original.
    if (pbrowser.isEnabled())
      return doMirror();  // Mirror name specified

    // processSelection resolves the volume field into selection; when it fails, false is returned
    // without a warning from this method.
    if (!vbrowser.processSelection(resource.getText("Volumes")))
  return false;

    v = selection.getSelectionProperties();
  // A null or empty selection and a multiple selection each get a warning and a false result,
  // which keeps the dialog open.
  if (v == null) {
    new VWarningDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
          resource.getText("No Volumes were selected.  Can't remove mirror."))
      .setVisible(true);
    return false;
  }

  int s = v.size();
  if (s <= 0) {
    new VWarningDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
            resource.getText("No Volumes were selected.  Can't remove mirror."))
      .setVisible(true);
    return false;
  }

  if (s > 1) {
    new VWarningDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
          resource.getText("Multiple selection not allowed.  Can't remove mirror."))
      .setVisible(true);
    return false;
  }

  vprop = (VolumeProps)v.elementAt(0);

  // A blank quantity counts as 0, which means the count is not used and preserved disks must be
  // given instead.
  qty_s = qty.getText();

  // get the quantity
  if (qty_s != null && (!qty_s.equals(""))) {
    qty_i = Integer.parseInt(qty_s);
  } else {
    qty_i = 0;
  }

  // Check the quantity against the number of mirrors in the volume
  if (qty_i > vprop.nummirrors) {

    Object sv[] = {
      vprop.getName(),
      new Integer(vprop.nummirrors)
    };
    new VWarningDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
      MessageFormat.format(
              resource.getText("Can not remove more copies than exist in the volume.  The\nnumber of data copies in \"{0}\" is {1}."),
        sv)).setVisible(true);
    return false;
  }

  // A quantity equal to the copy count, for example 3 of 3, is refused so that at least one copy
  // stays.
  if (qty_i == vprop.nummirrors) {
    Object sv[] = {
      vprop.getName(),
      new Integer(vprop.nummirrors)
    };
    new VWarningDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
      MessageFormat.format(
              resource.getText("Can not remove all data copies from a volume.  The number\nof data copies in \"{0}\" is {1}."),sv)).setVisible(true);
    return false;
  }

  Object s_num[] = new Object[3];

  // Exactly one copy would remain, for example quantity 1 on a volume with 2 copies; the choice
  // pattern picks "copy" or "copies" from {0}, and {2} repeats the same count.
  if ((qty_i+1) == vprop.nummirrors) {
    String q_message =
            resource.getText("By removing {0,choice,1#{0, number, integer} data copy|2#{0, number, integer} data copies} from volume \"{1}\",\nthe volume will no longer be redundant. Are you sure\nyou want to remove {2,number,integer} copies?");

    // display the last mirror removal warning info
    MessageFormat mf1 = new MessageFormat(q_message);

    s_num[0] = new Integer(qty_i);
    s_num[1] = vprop.getName();
    // s_num[2] refers to the same Integer as s_num[0], so both placeholders show the quantity.
    s_num[2] = s_num[0];

    question = new VQuestionDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
      mf1.format(s_num));

    question.showHelp(false);
    question.setConfirm(true);
    question.setVisible(true);
    answer = question.answer();

  } else {
    String qq = null;
    // With no quantity, the disk browser text must not be empty, otherwise there is nothing to
    // drive the removal.
    if (qty_i == 0) {
      if (dbrowser.getText().equals("")) {
        new VWarningDialog(
          frameParent,
          VxDialogUtil.createDialogTitle(session.server.getHostName(),
                      resource.getText("Remove Mirror")),
          resource.getText("Either disks or number of copies must be specified to\nremove a mirror.")
          ).setVisible(true);
          return false;
    }
    // getDiskInclude() chooses the wording: copies are removed from disks other than those listed,
    // or from the listed disks themselves.
    if (dbrowser.getDiskInclude())
          qq = MessageFormat.format(
               resource.getText("Removing data copies from a volume will reduce\nthe redundancy of the volume.  Are you sure you\nwant to remove copies from disks other than\n\n{0}\n on volume \"{1}\"?"),
               dbrowser.getTextForConfirmation(),vprop.getName());
      else
        qq = MessageFormat.format(
             resource.getText("Removing data copies from a volume will reduce\nthe redundancy of the volume.  Are you sure you\nwant to remove copies from disks \n    {0}\n on volume \"{1}\"?"),
         dbrowser.getTextForConfirmation(),vprop.getName());

    } else if (qty_i == 1) {
          qq = MessageFormat.format(
               resource.getText("Removing data copies from a volume will reduce\nthe redundancy of the volume.  Are you sure you\nwant to remove copy from \"{0}\"?"),
           vprop.getName());

    } else {
      qq = MessageFormat.format(
           resource.getText("Removing data copies from a volume will reduce\nthe redundancy of the volume.  Are you sure you\nwant to remove copies from \"{0}\"?"),
           vprop.getName());

    }

    // display the typical mirror removal info 
    question = new VQuestionDialog(
      frameParent,
      VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                 resource.getText("Remove Mirror")),
      qq);
    question.showHelp(false);
    question.setConfirm(true);
    question.setVisible(true);
    answer = question.answer();
  }

  // Removal goes ahead only when a confirm dialog was shown, returned an answer and that answer
  // was yes.
  if (answer != null && question.isYes()) {

    // The parsed disk string is the disks argument for the remote call and is also logged.
    String disks =
        dbrowser.parseDisks();
    Bug.command(
      "Remove Mirror: " + vprop.toString() +
      "\n\tid is " + vprop.id +
      "\n\tdvolume is " + vprop.getName() +
      "\n\tdisks is " + disks +
      "\n\t#copies is " + qty_i);

    try {
      Volume vs = session.services.volumeService;
      // The quantity is sent negated, so a quantity of 2 is passed as -2 and a blank quantity as
      // 0, where the disk list alone decides the removal.
      vs.removeMirror3(
         vprop.getName(), 
         vprop.diskgroupname, 
         -qty_i, 
         disks,
         session.getVxUserId());
    } catch (Exception e) {
      // The wait cursor is cleared before the error dialog opens, and false keeps the task dialog
      // open.
      setWaitCursor(
        false);
      showError(
        resource.getText("Remove Mirror"),
        e);
      return false;
    }

    // Returning true lets the dialog's OK handler close the dialog.
    return true;

  }
  
  // the user did not confirm the removal
  return false;
}

/**
 * Removes the one mirror chosen in the mirror browser from the volume held in selection, asking
 * first for confirmation, and returns false when nothing usable was selected or the remote call
 * failed.
 */
private boolean doMirror()
{
  VolumeProps vprop;
  String answer = null;
  int mirror_handled = 0;

  // there was an error from the query at the server end
  if (!pbrowser.processSelection(resource.getText("Mirrors")))
    return false;

  // pSelection was filled by the processSelection call just above.
  Vector v = pSelection.getSelectionProperties();

  // The warnings below use the frame found by walking up from this panel, rather than the frame
  // passed to the constructor.
  frameParent = VGuiUtil.getVFrameParent(this);

  boolean cancelled_all = false;

  if (v == null) {
    new VWarningDialog(
      frameParent,
      resource.getText("Remove Mirror"),
      resource.getText("No mirrors were selected.  Can't remove mirror.")).setVisible(true);
    return false;
  }

  int num_selected = v.size();

  if (num_selected <= 0) {
    new VWarningDialog(
      frameParent,
      resource.getText("Remove Mirror"),
      resource.getText("No mirrors were selected.  Can't remove mirror.")).setVisible(true);
    return false;
  }

  // Exactly one mirror must be chosen, so the loop below runs a single time.
  if (num_selected != 1) {
    new VWarningDialog(
      frameParent,
           resource.getText("Remove Mirror"),
           resource.getText("Multiple selection not allowed.  Can't remove mirror.")).setVisible(true);
    return false;
  }

  // Walk through all selected properties.
  // mirror_handled records whether a selected mirror got past the
  // sanity checks; answer records whether the two-mirror confirmation
  // was already shown.
  only_one_selection = true;
  // The parent volume comes from the volume selection, not from the plex properties.
  if (selection.size() > 0)
    parentP = selection.getPropertyAt(0);

  for (int i = 0; i < v.size(); i++) {

    PlexProps pprop;
    Plex ps;
    Object obj = v.elementAt(i);

  // boolean to keep track of whether they said no to confirmation or
  // not.  default is no (false).
  boolean success = false;

    if (obj instanceof PlexProps) {

      pprop = (PlexProps)obj;

    // Entries that are null or have no name are skipped without setting mirror_handled.
    if (pprop == null) {
        if (Bug.DEBUGTEST)
          Bug.test("RemoveMirrorCP(doTask):: plex properties " +
                   "are null");
      continue;

    } else if (pprop.getName() == null) {

        if (Bug.DEBUGTEST)
          Bug.test("RemoveMirrorCP(doTask):: plex name is null");

      continue;
    }

    String vname = null; // remember the volume

    // When the parent is not a volume, vprop stays null, which skips the two-mirror prompt and
    // makes the generic prompt leave out the volume name.
    if (parentP instanceof VolumeProps) {

      vprop = (VolumeProps)this.parentP;
      vname = vprop.getName();

    } else {

        if (Bug.DEBUGTEST)
          Bug.test("RemoveMirrorCP(doTask):: parent of plex is not a VolumeProps");
        vname = null;
        vprop = null;
      mirror_handled = 1;
    }

      // Plex service used for the per-plex removal below.
      ps = session.services.plexService;

      // removing one of two mirrors leaves the volume without redundancy

      if (vprop != null && vprop.nummirrors == 2) {

        // display the last mirror removal warning info
        String format = resource.getText("Volume \"{0}\" has two mirrors.  Removing a\nmirror will remove redundancy for this volume.\nAre you sure you want to remove this mirror?");
        Object[] formats = { vname };
        String message = MessageFormat.format(format, formats);
        VYesNoDialog ynD = new VYesNoDialog(frameParent, "Remove Mirror",
                       message, !only_one_selection);
        ynD.setVisible(true);
        // A non-null answer makes the generic prompt further down be skipped, so the user is asked
        // only once.
        answer = "1";

        if (ynD.isYes()) {
          success = true;

        } else if (ynD.isYesToAll()) {
          success = true;
          yes_to_all = true;

        } else if (ynD.isNo()) {
            // No skips this mirror before mirror_handled is set, so the "No mirrors were selected"
            // warning follows; Cancel ends the loop and suppresses that warning.
            continue;

        } else if (ynD.isCancel()) {
          cancelled_all = true;
          break;
        }

      }

        // Set once the two-mirror prompt, if any, was answered Yes or Yes to all.
        mirror_handled = 1;

        // The generic prompt appears only when "yes to all" has not been chosen and the two-mirror
        // prompt was not shown.
        if (!yes_to_all && answer == null) {
        
          StringBuffer buf = new StringBuffer();
          String str;
    
          if (vname == null) {
            str = resource.getText("Removing a mirror can result in a loss of redundancy.\nDo you want to continue to remove the mirror?");
          } else {

            String mf =
                resource.getText("Removing a mirror can result in a loss of redundancy.\nDo you want to continue to remove a mirror\nfrom volume \"{0}\"?");
            Object a[] = {vname};
    
            str = MessageFormat.format(mf, a);
         }
    
          VYesNoDialog ynD = new VYesNoDialog(frameParent,
                 resource.getText("Remove Mirror"), str, !only_one_selection);
    
          ynD.setVisible(true);
          if (ynD.isYes()) {
            success = true;
          } else if (ynD.isYesToAll()) {
            success = true;
            yes_to_all = true;
          } else if (ynD.isNo()) {
            // Answering No here returns true from the method, because mirror_handled is already
            // set, even though nothing was removed.
            continue;
          } else if (ynD.isCancel()) {
            cancelled_all = true;
            break;
          }
        }

      // Either a Yes answer in this pass or an earlier "yes to all" triggers the removal.
      if (success || yes_to_all) {

      try {

        Bug.command(
          "Remove Mirror: " + pprop.toString() +
          "\n\tid is " + pprop.id);
                    // The plex is removed by its id together with the session's user id; a failure
                    // clears the wait cursor, shows the error and returns false.
                    ps.removeMirror(
                                    pprop.id, session.getVxUserId());

                } catch (Exception e) {
          setWaitCursor(
            false);
          showError(
            resource.getText("Remove Mirror"),
            e);
          return false;
        }

      } // if the removal was confirmed

    } else {

      if (Bug.DEBUGTEST)
        Bug.test("RemoveMirrorCP(doTask):: Invalid " +
                 "selection of non PlexProps");
    }
  }

  // mirror_handled is still 0 when the entry was not a PlexProps, had a null name, or got No at
  // the two-mirror prompt; unless the user cancelled, this warning is shown and false keeps the
  // dialog open.
  if (mirror_handled == 0 && !cancelled_all) {

    // bail out -> no selected mirror was handled.
    new VWarningDialog(
      frameParent,
      resource.getText("Remove Mirror"),
      resource.getText("No mirrors were selected.  Can't remove mirror.")).setVisible(true);
    return false;
  }

  // Reached after a removal, after No at the generic prompt, or after Cancel; in each case OK then
  // closes the dialog.
  return true;

}

/**
 * Keeps the enabled inputs in line with the chosen method: the quantity method enables the count
 * and disk browser, and the mirror method enables only the mirror browser. The mirror method's
 * event is ignored while newtype is set.
 */
public void itemStateChanged(ItemEvent ie)
{
  Object o = ie.getSource();

  if (o == qtyM) {
    // Preserve Disk browser is enabled, the mirror disks are not.
    qty.setEnabled(true);
    qtyLabel.setEnabled(true);
    dbrowser.setEnabled(true);
    pbrowser.setEnabled(false);

  } else if ((o == mirrorM) && (!newtype)) {
    // enabled the mirror disks, disable preserve
    qty.setEnabled(false);
    qtyLabel.setEnabled(false);
    dbrowser.setEnabled(false);
    pbrowser.setEnabled(true);
  }

}

/**
 * Called when the volume browser notifies: reloads both tables for the first selected volume and
 * recomputes newtype.
 */
public void update(Observable obj, Object data)
{
  if (selection.size() > 0) {
        VolumeProps vprop;
        VxPropsGuiObject prop;
    prop = selection.getPropertyAt(0);
          if (prop instanceof VolumeProps) {
          vprop = (VolumeProps)prop;
          newtype = vprop.isNewType(); 
          try {
            Volume vs = session.services.volumeService;
            dbrowser.setTable(vs.getDataDiskTable(vprop.id));
            pbrowser.setTable(vs.getMirrorTable(vprop.id));
            // On a switch to a new-type volume while "By mirror" is checked, the selection is
            // forced back to the quantity method, and the same enabling as the quantity branch of
            // itemStateChanged is applied here directly.
            mirrorM.setEnabled(!newtype);
            if (newtype && methodGroup.getSelectedCheckbox() == mirrorM) {
              methodGroup.setSelectedCheckbox(qtyM);
              pbrowser.setEnabled(false);
              qty.setEnabled(true);
              qtyLabel.setEnabled(true);
              dbrowser.setEnabled(true);
            } 
          } catch (Exception e) {
            // On failure, the error is shown and the checkbox state is left as it was.
            showError("Remove Mirror", e);
            return;
          }
          }
  }
}

/**
 * Each browser is cleaned up and then set to null, so a second call does nothing.
 */
public void cleanup()
{
  if (dbrowser != null) {
    dbrowser.cleanup();
    dbrowser = null;
  }

  if (vbrowser != null) {
    vbrowser.cleanup();
    vbrowser = null;
  }

  if (pbrowser != null) {
    pbrowser.cleanup();
    pbrowser = null;
  }
}


}
