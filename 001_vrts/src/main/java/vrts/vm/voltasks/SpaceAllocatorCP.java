/*
 * Content panel of the space allocator dialog. It shows a disk selector, an Add Disks button, an
 * Include/Exclude radio pair and, optionally, mirror and stripe priority controls, and turns the
 * user's picks into entries of the shared Properties pv. The constructor decides the selector:
 * without a table filter it is a tree over the disk group named by pv's "diskgroup" entry, with
 * one it is a grid over the remote table. ok() is where the selection is read and written to pv as
 * "disks", "diskgroup", "stripePriority" and "mirrorPriority"; the getters only read pv back.
 * Priority lists come from a ChoiceTemplate cached in a static field and shared by every instance
 * until cleanup clears it.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.disk.ControllerProps;
import vrts.remote.vm.DiskProps;
import vrts.util.Bug;
import vrts.vm.disktasks.AddDiskDialog;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxSelector;

class SpaceAllocatorCP extends VxContentPanel
        implements ActionListener, ItemListener
{


  //
  // The layout of this screen depends on the constructor arguments:
  //    - an Explorer tree or a Table/GridView as the selector
  //    - single or multiple selection
  //    - an optional panel for priorities
  //

  // Contraint, Selection results
  private String disks;
  private String stripePriority;
  private String mirrorPriority;

  // All Selectors must implement VxSelector
  VxSelection selection;
  VxSelector selector;  // either a SATreeSelector or a SAGridSelector

  // components
  private VFrame root;

  /**
   * Its dgname is set from pv only in tree mode, after the tree selector has been populated; grid
   * mode leaves it unset.
   */
  SAHierarchy hierarchy = new SAHierarchy();

  // persistence for selection state
  Properties pv;

  // For Table/GridView selection
  VxRemoteTable table;     // The table being viewed.
  VxSelectorFilter filter;  // The table's filter. Required for table mode.

  private VButton addDisks;

  /**
   * Include and exclude share inclusionGroup, so selecting one deselects the other; Exclude makes
   * ok() prefix every entry with "!".
   */
  private VCheckbox include;
  private VCheckbox exclude;
  private CheckboxGroup inclusionGroup; // hook for toggeling
  // priority components & attributes
  private VChoice mirrorChoice;
  private VChoice stripeChoice;
  private VCheckbox mirrorAcross;
  private VCheckbox stripeAcross;

  // owning dialog
  private SpaceAllocatorDialog parent;

  /**
   * Only consulted when the tree selector is constructed; the grid selector gets its own row
   * policy instead.
   */
  private VxSelectPolicy sp = VxSelectPolicy.VXSELECT_NONE_MULTI;

  /**
   * Disk group taken from pv at build time; null when pv has no such entry.
   */
  public String dgname;

  /**
   * Built once from the first building instance's session and reused by every later instance until
   * some instance's cleanup sets it back to null.
   */
  private static ChoiceTemplate vdcs = null;

  // The template this instance was built with; it stays valid after another instance clears vdcs.
  private ChoiceTemplate choices;

  /**
   * Table/grid mode: a non-null filter here makes buildAllocator create an SAGridSelector over
   * table.
   */
  public SpaceAllocatorCP(VFrame frame, SpaceAllocatorDialog dialog, Properties pv,
                          VxSelectorFilter filter, VxRemoteTable table, String title,
                          boolean showPriority, boolean singleSelect, String debugSt) {
    super(dialog);

    this.table  = table;
    this.filter = filter;
    this.pv     = pv;
    root        = frame;    // The root window.
    parent      = dialog;

    selection = new VxSelection();

    buildAllocator(title, showPriority, singleSelect, debugSt);
  }

  /**
   * Explorer mode: filter stays null, so buildAllocator builds the tree selector from pv's disk
   * group.
   */
  public SpaceAllocatorCP(VFrame frame, SpaceAllocatorDialog dialog, Properties pv,
                          String title, boolean showPriority, boolean singleSelect,
                          String debugString) {
    super(dialog);

    this.pv     = pv;
    root        = frame;    // The root window.
    parent      = dialog;

    selection = new VxSelection();

    buildAllocator(title, showPriority, singleSelect, debugString);
  }

  /**
   * setUpChoices runs first so the priority panel has a template. The single GridBagConstraints c
   * is reused for every placement, so each block resets the fields it relies on and inherits the
   * rest from the block before.
   */
  public void buildAllocator(String title, boolean showPriority, boolean singleSelect, String debugString) {
    setUpChoices();

    GridBagConstraints c = new GridBagConstraints();

    // getProperty would also give null for a missing "diskgroup", so an empty pv and a pv without
    // that key both leave dgname null.
    if (pv.size () > 0) {
        dgname = pv.getProperty("diskgroup");
    }

    // Build Selector
    if (filter == null) {
      // tree selector
      if (singleSelect) sp = VxSelectPolicy.VXSELECT_NONE_SINGLE;
      selector=new SATreeSelector( selection, parent.diskPreSel, hierarchy,
                                   VxGuiUtil.getDialogExplorerWidth(),
                                   VxGuiUtil.getDialogExplorerRows(),sp,dgname, debugString);
      selector.vxpopulate();
      hierarchy.dgname = dgname;
    }
    else {
      // Grid selector

      VSelectPolicy p;
      if (singleSelect)
        p = VSelectPolicy.SELECT_SINGLE_ROW;
      else
        p = VSelectPolicy.SELECT_MULTIPLE_ROW;

      selector=new SAGridSelector( selection, filter, p,
                                   table, VxGuiUtil.getDialogExplorerWidth(),
                                   VxGuiUtil.getDialogExplorerRows());
      selector.vxpopulate();
    }

    // Add selector

    placeLabel(title, 0,0,0,0,GridBagConstraints.WEST);

    // The selector sits in column 0 from row 1, spans two rows and takes all extra space. The
    // weights are zeroed right after so later components stay at their preferred size.
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 2;
    c.weightx=1.0;
    c.weighty=1.0;
    c.fill=GridBagConstraints.BOTH;
    placeComponent(selector,c);
    c.gridheight = 1;
    c.weightx = c.weighty = 0.0;

    // Add Disks sits at the top of the remaining column in row 1, inset 5 pixels from the
    // selector.
    addDisks = new VButton(resource.getText("Add Disks..."));

    addDisks.addActionListener(this);
    c.gridx = GridBagConstraints.RELATIVE;
    c.gridy = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.insets = new Insets(0, 5, 0, 0);
    placeComponent(addDisks, c);

    VContentPanel p = new VContentPanel();

    inclusionGroup = new CheckboxGroup();
    include = new VCheckbox(resource.getText("Include"), inclusionGroup, true);
    include.addItemListener(this);
    exclude = new VCheckbox(resource.getText("Exclude"), inclusionGroup, false);
    exclude.addItemListener(this);

    // Include and Exclude are stacked in a small panel of their own, which is then placed as one
    // component.
    c.gridx = 0;
    c.gridy = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    p.placeComponent(include, c);

    c.gridy = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.anchor = GridBagConstraints.NORTHWEST;
    p.placeComponent(exclude, c);

    c.gridx = GridBagConstraints.RELATIVE;
    c.gridy = GridBagConstraints.RELATIVE;
    c.anchor = GridBagConstraints.SOUTHWEST;
    // The radio panel goes into the next row beside the selector, anchored bottom-left, with a
    // bottom inset of the scrollbar width plus 2.
    c.insets=new Insets(0,5,VxGuiUtil.getScrollbarWidth()+2,0);
    placeComponent(p, c);

    // Without the priority panel, mirrorAcross and stripeAcross stay null, which reset and ok()
    // test for.
    if (showPriority) {
      addPriorityPanel(c);
    }
  }

  /**
   * Only grid mode can take a new table; in tree mode the call does nothing.
   */
  public void setTable(VxRemoteTable table) {
      if (selector instanceof SAGridSelector)
        ((SAGridSelector)selector).setTable(table);
  }

  /**
   * Reuses the static template when one exists. Otherwise it builds one from the server OS type:
   * type 2 gets a four-entry list, type 4 gets no template at all, and any other type gets a
   * three-entry list.
   */
  private void setUpChoices() {
    if (vdcs != null) {
      choices = vdcs;
      return;
    }

    boolean isSCSI = false;
    boolean isWin = false;

    if (session.getVxServerOS().type == 2) {
      isSCSI = true;
    } else if (session.getVxServerOS().type == 4) {
      isWin = true;
    }
    if (isSCSI) {
      vdcs=new ChoiceTemplate(resource.getText("SCSI buses"), "scsibus");
      vdcs.addItem(resource.getText("SCSI buses"), "scsibus");
      vdcs.addItem(resource.getText("Pbays"), "pbay");
      vdcs.addItem(resource.getText("FC bridges"), "bridge");
      vdcs.addItem(resource.getText("QCICs"), "qcic");
    } else if (!isWin) {
      // no choices are set up for win
      vdcs=new ChoiceTemplate(resource.getText("Controller"), "target");
      vdcs.addItem(resource.getText("Controller"), "ctlr");
      vdcs.addItem(resource.getText("Tray"), "tray");
      vdcs.addItem(resource.getText("Target"), "target");

    }
    // choices keeps this instance's own reference, which is null when no template was built.
    choices = vdcs;

  }

  /**
   * Updates the tree policy and switches an existing selector in either mode. Before the selector
   * exists only sp changes, and only the tree constructor reads it.
   */
  public void setSingleSelection(boolean tf) {
    if (tf) {
      sp = VxSelectPolicy.VXSELECT_NONE_SINGLE;
      if (selector != null) selector.setSingleSelect();
    } else {
      sp = VxSelectPolicy.VXSELECT_NONE_MULTI;
      if (selector != null) selector.setMultiSelect();
    }
  }

  // *************************************************************************
  //                       Priority components
  //
  // If set, a panel is added which has priority choices.
  //
  // *************************************************************************

  private void addPriorityPanel(GridBagConstraints c) {
    placeSeparator(6,2);
    VContentPanel p = new VContentPanel();

    mirrorAcross = new VCheckbox(resource.getText("Mirror Across"));
    mirrorAcross.addItemListener(this);
    stripeAcross = new VCheckbox(resource.getText("Stripe Across"));
    stripeAcross.addItemListener(this);
    // Both lists start disabled and are enabled only while their Across box is checked; see
    // itemStateChanged.
    mirrorChoice = new VChoice();
    vdcs.populateChoice(mirrorChoice);
    mirrorChoice.setEnabled(false);

    stripeChoice = new VChoice();
    vdcs.populateChoice(stripeChoice);
    stripeChoice.setEnabled(false);

    Insets horizontal = new Insets(0, 0, 0, 5);

    /*
     * Add mirror and stripe priority choices
     */
    c.ipady = 4;
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.anchor = GridBagConstraints.WEST;
    c.insets=VGuiGlobals.emptyInsets;
    p.placeComponent(mirrorAcross, c);
    c.gridx = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = horizontal;
    c.anchor = GridBagConstraints.NORTHWEST;
    p.placeComponent(mirrorChoice, c);

    c.gridx = 0;
    c.gridy = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.insets=VGuiGlobals.emptyInsets;
    c.anchor = GridBagConstraints.WEST;
    // Without layered volume support the stripe controls are created but never placed.
    // stripeAcross therefore cannot be checked, and ok() removes stripePriority.
    if(session.services.supportsLayeredVols)
    {
    p.placeComponent(stripeAcross, c);
    }
    c.gridx = GridBagConstraints.RELATIVE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = horizontal;
    c.anchor = GridBagConstraints.NORTHWEST;
    if(session.services.supportsLayeredVols)
    {
    p.placeComponent(stripeChoice, c);
    }
    // The finished priority panel goes into the next row of this panel, 8 pixels below what
    // precedes it.
    c.gridx = 0;
    c.gridy = GridBagConstraints.RELATIVE;
    c.insets = new Insets(8,0,0,5);
    placeComponent(p, c);
  }

  public void setDiskInclude(boolean p_includeV) {
    if (p_includeV) {
      inclusionGroup.setSelectedCheckbox(include);
    } else {
      inclusionGroup.setSelectedCheckbox(exclude);
    }
  }

  public boolean getDiskInclude() {
    if (inclusionGroup.getSelectedCheckbox() == include)
      return true;
    return false;
  }

  /**
   * New labels can change the checkboxes' preferred sizes, so the panel is invalidated and laid
   * out again.
   */
  public void setIncludeExcludeStrings(String includeStr, String excludeStr) {
    include.setLabel(includeStr);
    exclude.setLabel(excludeStr);
    invalidate();
    validate();
  }

  /**
   * Clears the selection and puts the controls back to Include with priorities off. pv itself is
   * left untouched, so the getters still return whatever it already holds.
   */
  public void reset() {
    stripePriority = null;
    mirrorPriority = null;
    disks = null;
    selection.clearSelection();
    inclusionGroup.setSelectedCheckbox(include);
    // stripeAcross is non-null only if addPriorityPanel ran, and that method also creates the
    // other three priority controls.
    if (stripeAcross != null) {
      stripeAcross.setState(false);
      mirrorAcross.setState(false);
      stripeChoice.setEnabled(false);
      stripeChoice.select(choices.getDefaultGuiName());
      mirrorChoice.setEnabled(false);
      mirrorChoice.select(choices.getDefaultGuiName());
    }
  }

  /**
   * Returns false without touching pv when the selector rejects the selection. Otherwise every key
   * is rebuilt, and keys with no value are removed so stale entries from an earlier call do not
   * survive.
   */
  public boolean ok() {

    boolean ok;

    // Get Selection results
    ok=selector.processSelection(resource.getText("Disks"), false);
    if (!ok)
      return false;

    if (pv == null)
      pv=new Properties();

    // One modifier applies to the whole list: with Exclude selected, every disk and controller
    // entry gets "!".
    String exinmodifier = "";
    if (inclusionGroup.getSelectedCheckbox() == exclude)
      exinmodifier = "!";

    int n = selection.getNumSelected();

    StringBuffer disksbuff = new StringBuffer();
    String diskgroup = "";

    // Example: with Exclude checked, a disk named "dg1/disk01" and a controller with cnum 2 give
    // "!disk01 !ctlr:2 " before trimming.
    for (int i=0; i<n; ++i) {

        VxPropsGui props=selection.getPropertyAt(i);
        // Missing property objects, like types other than disks and controllers, are reported
        // through Bug.test and skipped rather than failing the call.
        if (props == null) {
            Bug.test("SpaceAllocator:: didn't get VxPropsGuiObject from selection");
            continue;
        }

        selection.getSelectionAt(i);

        String selectionName = props.getName();

        String propName;
        //
        // Only support the following two class types.
        //
        if (props instanceof DiskProps)
        {
            // The part after the first '/' is used; a name without '/' is kept whole, because
            // indexOf then gives -1.
            propName = selectionName.substring(selectionName.indexOf('/')+1, selectionName.length());
            disksbuff.append(exinmodifier).append(propName).append(" ");
            String fulldgname = props.getFullName();
            // Each disk overwrites diskgroup with the text before the first '/' of its full name,
            // so with several disks the last one wins; controllers never set it.
            diskgroup = fulldgname.substring(0, fulldgname.indexOf('/'));
        }
        else if (props instanceof ControllerProps)
        {
            ControllerProps cprops = (ControllerProps) props;
            disksbuff.append(exinmodifier).append(new StringBuffer("ctlr:").append(cprops.cnum).toString()).append(" ");
        }
        else
        {
            Bug.test("SpaceAllocator:: not an instance of controller or disk");
            continue;
        }
    }


    // Strip trailing whitespace
    String disksstr;
    // trim drops the space left after the last entry, so an empty selection becomes "" and removes
    // the key.
    disksstr=disksbuff.toString().trim();
    if (Bug.DEBUGTEST) Bug.test(new StringBuffer("SpaceAllocator(ok): disks = ").append(disksstr).toString());

    if (disksstr != null && disksstr.length()>0)
      pv.put("disks", disksstr);
    else
      pv.remove("disks");

    if (diskgroup.length()>0)
        pv.put("diskgroup", diskgroup);
    else
        pv.remove("diskgroup");

    // A priority stores the OS name of the chosen entry, not its display text, and only while the
    // matching Across box is checked.
    if (stripeAcross != null && stripeAcross.getState())
      pv.put("stripePriority", choices.getOsNameFromChoice(stripeChoice));
    else
      pv.remove("stripePriority");

    if (mirrorAcross != null &&  mirrorAcross.getState())
      pv.put("mirrorPriority", choices.getOsNameFromChoice(mirrorChoice));
    else
      pv.remove("mirrorPriority");

    return true;
  }

  /**
   * All four getters read pv directly and return null whenever the key is absent, for example
   * after ok() removed it.
   */
  public String getMirrorPriority() {
    return (String)pv.get("mirrorPriority");
  }

  public String getStripePriority() {
    return (String)pv.get("stripePriority");
  }

  public String getDisks() {
    return (String)pv.get("disks");
  }

  public String getDiskGroup() {
    return (String) pv.get("diskgroup");
  }

  /**
   * The temporary owner frame exists only for the Add Disk dialog and is disposed once setVisible
   * returns.
   */
  public void actionPerformed(ActionEvent ae) {

    // Add disks button
    if(ae.getSource() == addDisks) {

      // Setup cursor
      parent.setWaitCursor(true);

      // Launch Addisk
      VFrame owner = new VFrame();
      new AddDiskDialog(owner, null,true).setVisible(true);  // modal, blocks
      owner.dispose();

      parent.setWaitCursor(false);
      return;

    }
  }

  /**
   * Re-selecting the clicked radio keeps inclusionGroup in step with the event. Each Across box
   * enables or disables only its own priority list.
   */
  public void itemStateChanged(ItemEvent event) {

    /*
     * If a radio changes update the choices
     */
    if (event.getSource() == include) {
      inclusionGroup.setSelectedCheckbox(include);
      return;
    }
    if (event.getSource() == exclude) {
      inclusionGroup.setSelectedCheckbox(exclude);
      return;
    }
    if (event.getSource() == mirrorAcross) {
      if (mirrorAcross.getState())
        mirrorChoice.setEnabled(true);
      else
        mirrorChoice.setEnabled(false);
      return;
    }
    if (event.getSource() == stripeAcross) {
      if (stripeAcross.getState())
        stripeChoice.setEnabled(true);
      else
        stripeChoice.setEnabled(false);
      return;
    }
  }

  /**
   * Besides releasing the selector, clears the shared static template so the next instance
   * rebuilds it from its own session; root and parent are dropped too.
   */
  public void cleanup() {
    if (selector != null) {
      selector.cleanup();
      selector = null;
    }
    vdcs = null;
    root = null;
    parent = null;
  }

}
