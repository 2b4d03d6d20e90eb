/*
 * Places a labelled disk-name text field and a Browse button on a caller's GridBag panel. On
 * Browse it opens a SpaceAllocatorDialog, and the user's picks come back through the shared spaceV
 * Properties. The constructor used fixes the mode: a non-null selector filter gives the table/grid
 * dialog, otherwise the disk group from the DiskGroupFilter drives the explorer dialog. After each
 * dialog the "disks" value is copied into the text field and observers are notified with it; they
 * are also notified whenever the field loses focus. Title, description, help file and label
 * setters only store values read at the next launch.
 */
package vrts.vm.voltasks;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Properties;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.StringUtil;
import vrts.vm.util.DiskGroupFilter;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxDialog;

/**
 * Allocate space navigator components
 */
class SpaceAllocatorBrowser extends Observable implements ActionListener, FocusListener, VxSessionClient {

  private VIntegerTextField qty;
  private static VUserPreference vup = VUserPreference.getVUserPreference();

  // table selection
  private VxSelection dSelection = new VxSelection();
  // parent dialog for window
  private VxDialog dialog;

  // browse button and text field for disk names
  private VButton diskButton;
  private VTextField text;
  private VLabel diskLabel;
  /**
   * Most recently launched dialog; null until the first Browse, and replaced by a new one on every
   * launch rather than reused.
   */
  private SpaceAllocatorDialog sadlg;
  private String title;
  private String description;
  private String include;
  private String exclude;
  /**
   * Handed to each dialog before it is shown and read back after setVisible returns, so the user's
   * include/exclude choice carries over to the next launch and to getDiskInclude.
   */
  private boolean includeState = true;
  private DiskGroupFilter filter;
  private String helpFile = "spaceAllocator.htm";
  /**
   * Read only by the explorer-mode launch; the table/grid launch does not pass it on.
   */
  private boolean singleSelection = false;

  private boolean enabled = true;
  VxClientSession session;
  VGuiListResourceBundle resource;
  private String debugString;

  // pointers to pass to spaceallocator for table/grid view
  VxSelectorFilter sfilter;
  VxRemoteTable table;

  /**
   * Table/grid mode: a non-null sfilter is what makes actionPerformed take the table path, while
   * the DiskGroupFilter field stays null.
   */
  public SpaceAllocatorBrowser(VxDialog dlg, VContentPanel p,
                VxSelectorFilter sfilter, VxRemoteTable table,
                int x, int y, String vxLabel, String debugString) {
    this.debugString = debugString;
    this.dialog = dlg;
    this.sfilter = sfilter;
    this.table = table;
    session = dialog.getSession();
    resource = VxClient.resource;
    title = resource.getText("Space Allocator");
    description = resource.getText("Select disk(s) to allocate space:");
    include = resource.getText("Include");
    exclude = resource.getText("Exclude");
    buildBrowser(p, vxLabel, x, y  );
  }

  /**
   * Explorer mode: sfilter stays null, so Browse goes through doExplorerBrowser and takes its disk
   * group from this filter.
   */
  public SpaceAllocatorBrowser(VxDialog dlg, VContentPanel p, DiskGroupFilter filter,
                int x, int y, String vxLabel, String debugString) {
    this.debugString = debugString;
    this.dialog = dlg;
    this.filter = filter;
    session = dialog.getSession();
    resource = VxClient.resource;
    title = resource.getText("Space Allocator");
    description = resource.getText("Select disk(s) to allocate space:");
    include = resource.getText("Include");
    exclude = resource.getText("Exclude");
    buildBrowser(p, vxLabel, x, y );
  }

  /**
   * The text field and button share an inner panel so they occupy one cell. The label goes at (x,
   * y) of the caller's panel and the inner panel takes the rest of that row.
   */
  private void buildBrowser(VContentPanel p, String vxLabel,
                int x, int y ) {
    text = new VTextField(VMGuiUtil.getBrowseFieldLength());
    text.addFocusListener(this);

    diskButton = new VButton(resource.getText("Browse..."));
    diskButton.addActionListener(this);

    GridBagConstraints gbc = new GridBagConstraints();

    VContentPanel fp = new VContentPanel();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.EAST;
    fp.add(text, gbc);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    fp.add(diskButton, gbc);

    diskLabel = new VLabel(vxLabel, 2);
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.EAST;
    p.add(diskLabel, gbc);

    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = GridBagConstraints.RELATIVE;
    p.add(fp, gbc);
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Enables or disables the three widgets together; the flag itself is only reported back through
   * isEnabled.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    diskButton.setEnabled(enabled);
    text.setEnabled(enabled);
    diskLabel.setEnabled(enabled);
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * Does nothing until a dialog has been launched at least once.
   */
  public void cleanup() {
    if (sadlg != null) {
      sadlg.setVisible(false);
      sadlg.dispose();
    }
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setSingleSelection(boolean singleSelection) {
    this.singleSelection = singleSelection;
  }

  /**
   * Stored for the next table/grid launch and, if a dialog already exists, forwarded to it as
   * well.
   */
  public void setTable(VxRemoteTable t) {
    this.table=t;
    if (sadlg != null) {
      sadlg.setTable(table);
    }
  }

  public void setHelpFile(String helpFile) {
    this.helpFile = helpFile;
  }

  public void setDiskInclude(boolean includeState) {
    this.includeState = includeState;
  }

  public boolean getDiskInclude() {
    return includeState;
  }

  public void setIncludeExcludeStrings(String inc, String exc) {
    this.include = inc;
    this.exclude = exc;
  }

  public String getText() {
    return text.getText();
  }

  // disk list without the "!" exclusion markers
  public String getTextForConfirmation () {
  // For example, "!disk01 !disk02" comes back as "disk01 disk02".
  String confirmStr = text.getText();
	return StringUtil.joinStringVector(StringUtil.splitStringOnChar(confirmStr, "!"), "");
  }
  /**
   * setChanged must come first: Observable.notifyObservers sends nothing unless the changed flag
   * is set, and it clears the flag afterwards.
   */
  public void triggerObserver(Object arg) {
    setChanged();
    notifyObservers(arg);
  }

  /**
   * Shared with every dialog this browser launches. The explorer path puts "diskgroup" into it
   * before launching, and each path reads "disks" from it afterwards. The same object is reused on
   * every launch, so values from earlier launches stay in it.
   */
  Properties spaceV = new Properties();

  /**
   * Optional overloadable method to provide a hook before the
   * space allocator is launched.
   *
   * @return true to continue, false otherwise
   */
  public boolean preDialogLaunch() {
    return true;
  }

  /**
   * The wait cursor is turned on before the hook and the dialog run, and turned off on every exit
   * path, including a vetoed launch.
   */
  public void actionPerformed(ActionEvent e) {
    dialog.setWaitCursor(true);
    if (!preDialogLaunch()) {
      dialog.setWaitCursor(false);
      return;
    }
    if ( e.getSource() == diskButton ) {
      // check to see if it's a table browser or explorer browser.
      if (sfilter != null) {
        doTableGridBrowser();
      } else {
        doExplorerBrowser();
      }

    }
    dialog.setWaitCursor(false);
  }

  /**
   * Builds a fresh table/grid dialog around sfilter and the current table, then copies the result
   * back once setVisible returns.
   */
  private void doTableGridBrowser () {
    sadlg = new SpaceAllocatorDialog(new VFrame(), spaceV, sfilter, table,
                                     false, title, helpFile,
                                     description, false, debugString);
    sadlg.setIncludeExcludeStrings(include, exclude);
    sadlg.setDiskInclude(includeState);
    sadlg.setVisible(true);

    // Properties.getProperty yields null when "disks" is absent from spaceV.
    text.setText(spaceV.getProperty("disks"));

    triggerObserver(text.getText());

    includeState = sadlg.getDiskInclude();
  }

  /**
   * Needs a disk group from the filter. With no filter or a null disk group it only drops the wait
   * cursor and opens nothing.
   */
  private void doExplorerBrowser() {
    if (filter == null) {
      dialog.setWaitCursor(false);
      return;
    }
    String dg = filter.getDiskGroup();
    if (dg != null) {
      // The disk group reaches the dialog through spaceV rather than as a constructor argument.
      spaceV.put("diskgroup", dg );
      sadlg=new SpaceAllocatorDialog(new VFrame(), spaceV, title, helpFile,
          description, false, singleSelection, debugString);
      sadlg.setIncludeExcludeStrings(include, exclude);
      sadlg.setDiskInclude(includeState);
      sadlg.setVisible(true);

      text.setText(spaceV.getProperty("disks"));

      triggerObserver(text.getText());

      includeState = sadlg.getDiskInclude();
    } else {
      dialog.setWaitCursor(false);
    }
  }

  public void focusGained(FocusEvent e) {
  }

  /**
   * Hand edits reach observers here, since the Browse path only notifies after a dialog has
   * closed.
   */
  public void focusLost(FocusEvent e) {
    triggerObserver(text.getText());
  }

  /**
   * Turns the space-separated field text into a comma list, e.g. "disk01 disk02" becomes
   * "disk01,disk02"; any "!" exclusion markers stay attached to their names.
   */
  public String parseDisks() {
    String disks = new String();
    disks=StringUtil.joinStringVector(
                           StringUtil.splitStringOnChar(text.getText(), " "), ",");
    return disks;
  }

  public VxClientSession getSession() {
    return session;
}

  public void setSession(VxClientSession p_session) {
    session = p_session;
  }
}
