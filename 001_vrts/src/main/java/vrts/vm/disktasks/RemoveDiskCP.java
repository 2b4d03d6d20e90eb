/*
 * Builds the content panel of the remove-disk dialog. The panel has a browser for picking one
 * disk, an Evacuate checkbox with a Target Disks button, and two grouped checkboxes that choose
 * where the removed disk goes. The nested hierarchy decides which disks the browser lists and may
 * preselect. The panel observes its own selection copy and the browser, and each single-disk
 * selection change resets the controls through setbuttonsbystate. ok() first commits the browser
 * text into that selection, then checks the disk's state and may ask for confirmation. It then
 * calls the disk service's remove with the checkbox values and any evacuation targets chosen
 * earlier; cleanup detaches the observers afterwards.
 */
package vrts.vm.disktasks;

import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.remote.table.TableProps;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Bug;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxBrowser;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;

/**
 * Acts as item listener for the checkboxes, action listener for the Target Disks button, and
 * observer of both its selection and its browser.
 */
class RemoveDiskCP extends VxContentPanel
implements ItemListener, ActionListener, Observer
{

  //--- private variables
  private VxSelection m_selection;

  //--- Explorer Browser required instances.
  private VxExplorerBrowser  browser;

  //---------------------------------------------------------------------------
  // inner class for hier
  //---------------------------------------------------------------------------
  private Hashtable m_dgpv;
  /**
   * Tells the browser how to classify, load, preselect and filter nodes when browsing disks for
   * removal.
   */
  static class RDHierarchy extends VxHierarchy {
      private RemoveDiskCP owner;

      public RDHierarchy(RemoveDiskCP owner)
      {
          // The session handed to the superclass is the one whose vmServer and services getTable
          // uses for its remote calls.
          super(VxClient.getSession());
          this.owner = owner;
          this.owner = owner;
      }

      //
      // transforms a vxguiObject to a node type
      //
      public byte getNodeType(VxPropsGuiObject vxobj,
                               VxPropsGuiObject pobj)
      {
         // Disks map to 1 and disk groups to 2. A table of type 7 gets the same node type as a
         // disk group, and anything else gets 0.
         if (vxobj instanceof DiskProps)
            return 1;
         else if (vxobj instanceof DiskGroupProps)
            return 2;
         else if (vxobj instanceof TableProps) {
            int type = ((TableProps)vxobj).getType();
            if (type == 7) {
               return 2;
            }
            else
               return 0;
          }
         else
            return 0;
      }


      //
      // gets the table at node on demand
      //
      public VxRemoteTable getTable(VxPropsGuiObject vxobj,
                                    VxPropsGuiObject pobj)
      {
         try {
            // With no node given, the top-level rows come from the server's disk group FDP table.
            if (vxobj == null)
               return session.vmServer.getDiskGroupFDPTable();

            // A disk group node lists its disks, looked up by the group's id.
            if (vxobj instanceof DiskGroupProps) {
               VxvmId dgid = (VxvmId) vxobj.getObject();
               return session.services.dgService.getDiskTable(dgid);
            }
            else if (vxobj instanceof TableProps) {
               TableProps tp = (TableProps)vxobj;
               int type = tp.getType();
               // Type 7 tables load the server's FDP disk table in place of their own, while other
               // tables already carry a table object.
               if (type == 7) {
                  return session.vmServer.getFDPDiskTable();
               }
               else
                  return tp.table;
            }
            // Disks and any other node kinds have no child table.
            return null;
         }
         catch (Exception e) {
            // A failed remote call is shown in a dialog on a new frame, and the node is treated as
            // having no children.
            VGuiUtil.displayException(new VFrame(), VxClient.resource, "Remove Disk VxHierarchy", e);
            return null;
         }
      }


      //
      // indicates whether a child should be selected at creation
      //
      public boolean selectNode(VxPropsGuiObject gobj)
      {
         // Only disks can be preselected. The exclusions are the same as in includeNode, so a
         // listed disk can always be preselected and a hidden one never is.
         if (gobj instanceof DiskProps) {
            DiskProps dp = (DiskProps)gobj;
            if (dp.state == DiskProps.StateForeignOwned)
                return false;

            // A disconnected disk passes only when publen is 0. For example, publen 0 returns
            // true, while publen 2048 returns false.
            if ((dp.state == DiskProps.StateDisconnected) && (dp.publen != 0))
                return false;
            else
               return true;
         }
         else
            return false;
      }

      //
      // indicates whether a child should be included in hierarchy
      //
      public boolean includeNode(VxPropsGuiObject vxobj,
                                 VxPropsGuiObject pobj)
      {
         // Groups and tables are always kept. Disks are filtered exactly as in selectNode, so
         // foreign-owned disks and disconnected disks with nonzero publen never show up in the
         // browser.
         if (vxobj instanceof DiskProps) {
            DiskProps props = (DiskProps)vxobj;
            if (props.state == DiskProps.StateForeignOwned)
                return false;

            else if ((props.state == DiskProps.StateDisconnected) && (props.publen != 0))
                return false;

            else
                return true;
         }
         else
            return true;
      }
  }

  //--- private variables
  private int m_componentWidth = 400;

  private VFrame                  m_frameParent;
  private VActionPanel            m_parentActionPanel;

  /**
   * Makes m_freeDiskPool and m_uninitialized exclusive. ok() reads only m_freeDiskPool, so its
   * state alone is the destination flag passed to remove().
   */
  private CheckboxGroup m_diskDestination;
  private VContentPanel m_checkboxPanel;
  private VContentPanel m_targetPanel;
  private VCheckbox m_uninitialized;
  private VCheckbox m_freeDiskPool;



  public RemoveDiskCP(VFrame f, RemoveDiskDialog parentDialog, VxSelection selection)
  {
    super(parentDialog);

    // Copies the caller's choice into a VxSelection owned by this panel. It is observed so later
    // browser picks can reset the controls.
    m_selection = new VxSelection();
    m_selection.setSelection(selection);
    m_selection.addObserver(this);
    // Builds a single-or-none selection browser over RDHierarchy, bound to m_selection.
    browser = new VxExplorerBrowser(
                m_selection,
                new RDHierarchy(this),
                VxSelectPolicy.VXSELECT_NONE_SINGLE,
                parentDialog,
                this,
                resource.getText("Disk Name:"),
                VMGuiUtil.getBrowseFieldLength(),
                0,
                0,
                resource.getText("Browse Disks"),
                resource.getText("Select a disk to remove:"),
                false,
                "RemoveDisk", VmBrand.getVmBrand());
    browser.setNamespace(7);
    // Browser notifications reach update(), which re-enables the Target Disks button.
    browser.addObserver(this);    

    VContentPanel evacPanel = new VContentPanel();
    VContentPanel leftPanel = new VContentPanel();

    // show the evacuate checkbox.
    m_evac = new VCheckbox(resource.getText("Evacuate"), false);
    m_evac.addItemListener(this);
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weighty = 2;
    // A gridwidth of -1 equals GridBagConstraints.RELATIVE, so the checkbox is next-to-last in its
    // row and the button panel placed next, with REMAINDER, ends the row.
    gbc.gridwidth = -1;
    gbc.anchor = GridBagConstraints.WEST;
    evacPanel.placeComponent(m_evac, gbc);

    // The button sits in a left-aligned flow panel, which keeps it at its preferred size within
    // the grid cell.
    Container cp = new java.awt.Panel();
    cp.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 0));
    m_evactgt = new VButton(resource.getText("Target Disks..."));
    m_evactgt.addActionListener(this);
    m_evactgt.setActionButtonParticipation(true);
    cp.add(m_evactgt);

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 2;
    gbc.weighty = 1;
    evacPanel.placeComponent(cp, gbc);

    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 2;
    gbc.weighty = 1;
    // The 10-pixel bottom inset separates the evacuate row from the destination label below it.
    gbc.insets = new Insets(0, 0, 10, 0);
    leftPanel.placeComponent(evacPanel, gbc);

    leftPanel.placeLabel(resource.getText("After removing disk:"), 1, GridBagConstraints.RELATIVE, 0, 0, GridBagConstraints.WEST);

    m_checkboxPanel = new VContentPanel();

    m_diskDestination = new CheckboxGroup();

    m_freeDiskPool = new VCheckbox(resource.getText("Return to Free LSM Disk Pool"), m_diskDestination, false);
    m_freeDiskPool.addItemListener(this);

    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.gridx = 0;
    gbc2.gridy = 0;
    gbc2.gridwidth = GridBagConstraints.REMAINDER;
    gbc2.anchor = GridBagConstraints.NORTHWEST;

    m_checkboxPanel.placeComponent(m_freeDiskPool, gbc2);

    // Starts as the selected member of the group, unless the preselection block below switches the
    // choice to the pool.
    m_uninitialized = new VCheckbox(resource.getText("Return to Free Disk State"), m_diskDestination, true);
    m_uninitialized.addItemListener(this);

    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.gridx = 0;
    gbc2.gridy = GridBagConstraints.RELATIVE;
    gbc3.gridwidth = GridBagConstraints.REMAINDER;
    gbc3.anchor = GridBagConstraints.NORTHWEST;
    m_checkboxPanel.placeComponent(m_uninitialized, gbc3);

    GridBagConstraints checkBoxPanelConstraint = new GridBagConstraints();
    checkBoxPanelConstraint.gridx = 1;
    checkBoxPanelConstraint.gridy = GridBagConstraints.RELATIVE;
    checkBoxPanelConstraint.fill = GridBagConstraints.NONE;
    // The 10-pixel left inset indents the pair of destination boxes under their label.
    checkBoxPanelConstraint.insets = new Insets(0, 10, 0, 0);
    leftPanel.placeComponent(m_checkboxPanel, checkBoxPanelConstraint);


    GridBagConstraints gbl = new GridBagConstraints();
    gbl.gridx = 1;
    gbl.gridy = GridBagConstraints.RELATIVE;
    gbl.gridwidth = GridBagConstraints.REMAINDER;
    gbl.weightx = 2;
    gbl.weighty = 1;
    gbl.anchor = GridBagConstraints.NORTHWEST;
    gbl.insets = new Insets(10, 0, 0, 0);
    placeComponent(leftPanel, gbl);

    // With exactly one preselected object, the controls follow that object. A disk goes through
    // setbuttonsbystate, and any other object disables all four controls.
    if (selection != null && selection.getNumSelected() == 1) {
        Bug.test("presel test");
        VxPropsGuiObject vxobj = selection.getPropertyAt(0);
        if (vxobj != null && vxobj instanceof DiskProps) {
           DiskProps diskProperties = (DiskProps) vxobj;
           setbuttonsbystate(diskProperties);
        }
        else {
            m_evac.setEnabled(false);
            m_evactgt.setEnabled(false);
            m_freeDiskPool.setEnabled(false);
            m_uninitialized.setEnabled(false);
        }
      }
      else {
            // With no selection or several objects, Evacuate is checked and the pool is the
            // default destination. The target button is enabled only when a selection object
            // exists, so a null selection leaves it off until the browser reports a change.
            m_evac.setEnabled(true);
            m_evac.setState(true);

            if (selection != null)
               m_evactgt.setEnabled(true);
            else
               m_evactgt.setEnabled(false);

            m_freeDiskPool.setState(true);
            m_freeDiskPool.setEnabled(true);
            m_uninitialized.setEnabled(true);
      }

      validate();
  }

    /**
     * Evacuation targets, passed as-is to remove(). The field stays null unless Target Disks was
     * pressed, and each press replaces it with a new Vector.
     */
    Vector m_evacDisks = null;
    VButton m_evactgt;
    VCheckbox m_evac;

  public void setParentActionPanel(VActionPanel ap)
  {
    m_parentActionPanel = ap;
  }


  /**
   * Nothing to undo here: the panel changes nothing on the server until ok() calls the disk
   * service.
   */
  public void cancel()
  {
  }

  /**
   * True only while processSelection runs. update() then skips the selection changes that this
   * commit triggers, so the user's checkbox choices survive into the checks below.
   */
  private boolean inokay;
  public boolean ok() {
     inokay = true;
     // A false result from the browser returns false, so the dialog's OK handler does not close
     // the dialog.
     if (!browser.processSelection(resource.getText("Disks"))) {
        inokay = false;
        return false;
     }
     inokay = false;
     // Anything other than exactly one disk gets the no-disk warning and aborts.
     if (m_selection.getNumSelected() != 1) {
        return noDiskError();
     }
     VxPropsGuiObject vxobj = m_selection.getPropertyAt(0);
     if (vxobj == null) {
         return noDiskError();
     }
     else if (!(vxobj instanceof DiskProps)) {
         return noDiskError();
     }

     boolean evaccheck  = m_evac.getState();
     boolean disptopoolstate = m_freeDiskPool.getState();
     DiskProps diskProperties = (DiskProps) vxobj;

     // The switch sets at most one of text, a blocking error, and okstring, a yes/no question. If
     // both stay null, the removal proceeds without asking.
     String text = null;
     String okstring = null;
     String serr = null;
     String ttext = null;
     Object[] args = new Object[1];
     Object[] args1 = new Object[2];

     switch (diskProperties.state) {

     case DiskProps.StateNotSetup:
     case DiskProps.StateNotInitialized:
     case DiskProps.StateForeignOwned:
        ttext = resource.getText("Remove Disk");
        serr = resource.getText("{0} cannot be removed.  It is not in use.");
        args[0] = diskProperties.getFullName();
        text = MessageFormat.format(serr, args);
        break;

     // A free disk can still go to the free-disk state. Only asking to return it to the pool it is
     // already in is an error.
     case DiskProps.StateFree:
        ttext = resource.getText("Remove Disk");
        if (disptopoolstate) {
            serr = resource.getText("{0} is already in Free LSM Disk Pool");
            args[0] = diskProperties.getFullName();
            text = MessageFormat.format(serr, args);
        }
        break;

     case DiskProps.StateDeported:
        ttext = resource.getText("Remove Disk");
        serr = resource.getText("{0} is in use by a deported disk group.");
        args[0] = diskProperties.getFullName();
        text = MessageFormat.format(serr, args);
        break;

     case DiskProps.StateOffline:
        ttext = resource.getText("Remove Disk");
        serr = resource.getText("{0} cannot be removed.  It is offline.");
        args[0] = diskProperties.getFullName();
        text = MessageFormat.format(serr, args);
        break;

     case DiskProps.StateLocked:
        ttext = resource.getText("Remove Disk");
        serr = resource.getText("{0} is in use on another host.");
        args[0] = diskProperties.getFullName();
        text = MessageFormat.format(serr, args);
        break;

     case DiskProps.StateImported:
        // An imported disk with allocated space, where publen differs from unallocated, needs
        // confirmation unless Evacuate is checked. For example, publen 1000 and unallocated 400
        // with Evacuate off prompts, while unallocated 1000 removes directly.
        if ((diskProperties.publen != diskProperties.unallocated) && (evaccheck == false)) {
          ttext = resource.getText("Remove Disk");
          serr = resource.getText("{0} is in use. \n \n This action will result in loss of data or redundancy. \n \n Do you wish to proceed?");
          args[0] = diskProperties.getFullName();
          okstring = MessageFormat.format(serr, args);
        }
        break;

    case DiskProps.StateDisconnected:
         ttext = resource.getText("Remove Disk");
         // A disconnected disk can be removed only when publen is 0 and it still has both a da_id
         // and a disk media name. Those names fill {0} and {1} of the question; any other
         // disconnected disk is blocked.
         if ((diskProperties.publen == 0) && diskProperties.da_id != null && diskProperties.dmname != null) {
            serr = resource.getText("{0} was formerly connected to {1} \n \n Are you sure you want to remove it?");
            args1[0] = diskProperties.getDAname();
            args1[1] = diskProperties.getDMname();
            okstring = MessageFormat.format(serr, args1);
         }
         else {
            serr = resource.getText("{0} is disconnected but cannot be removed.");
            args[0] = diskProperties.getFullName();
            text = MessageFormat.format(serr, args);
         }
         break;

     default:
       break;

     }

     // An error returns false at once, before any confirmation or remote call.
     if (text != null) {
       VErrorDialog vd = new VErrorDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), ttext), text);
       vd.setVisible(true);
       return false;
     }
     else if (okstring != null) {
         VYesNoDialog ynd = new VYesNoDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), ttext), okstring);
         // Yes-to-all is removed from the question dialog. No or Cancel returns false.
         ynd.removeYesAll();
         ynd.setVisible(true);
         if (ynd.isNo() || ynd.isCancel())
            return false;
     }

     try {
       // Sends the disk's id, the state seen by the client, the evacuate flag, the pool choice and
       // the target list. Success returns true, which lets the dialog close.
       session.services.diskService.remove((VxvmId)diskProperties.getObject(), diskProperties.state, evaccheck, disptopoolstate, m_evacDisks, session.getVxUserId());
       return true;
     }
     catch (Exception e) {
       // The wait cursor is cleared before the error dialog is shown.
       setWaitCursor(false);
       String serr1 = resource.getText("Remove Disk");
       showError(serr1, e);
     }
     return false;

  }

  /**
   * Shows the no-disk warning and always returns false, so ok() can return its result directly.
   */
  private boolean noDiskError() {
         VWarningDialog vwd = new VWarningDialog(VGuiUtil.getVFrameParent(this), VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Remove Disk")), resource.getText("No disks have been specified.") );
         vwd.setVisible(true);
         return false;
  }


  public void apply()
  {
  }


  public void itemStateChanged(ItemEvent ie)
  {
    // Target Disks is usable only while Evacuate is checked. Changes to the destination boxes need
    // no action here.
    if (ie.getSource() == m_evac) {
       m_evactgt.setEnabled(m_evac.getState());
    }
  }


  public void actionPerformed(ActionEvent ae)
  {
     Object obj = null;

     if (ae.getSource() == m_evactgt) {

        // The target dialog needs a single chosen disk. With none or several, the no-disk warning
        // is shown.
        if (m_selection.getNumSelected() == 1) {
           VxPropsGuiObject vxobj = m_selection.getPropertyAt(0);
           if (vxobj != null && vxobj instanceof DiskProps) {
              DiskProps diskProperties = (DiskProps) vxobj;
              // Used space is publen minus unallocated, for example 1000 - 400 = 600, and it is
              // handed to the target dialog as text.
              Long usedbdisks = new Long(diskProperties.publen - diskProperties.unallocated);

              String list = diskProperties.getDMname();
              // A fresh Vector replaces any earlier list on each press, and the target dialog
              // receives it. ok() later passes this same Vector to remove().
              m_evacDisks = new Vector();
              EvacTgtDiskDialog ev = new EvacTgtDiskDialog(VGuiUtil.getVFrameParent(this), list, diskProperties.dgname, usedbdisks.toString(), m_evacDisks);
              ev.setVisible(true);
              return;
           }
        }
        else
          noDiskError();
     }

  }

    /**
     * Handles two sources: browser changes re-enable the target button, and single-disk changes in
     * m_selection re-run setbuttonsbystate.
     */
    public void update(Observable observable, Object obj) {

        if (observable == null)
            return;

        if (observable instanceof VxBrowser) {
            Bug.test("VXBROWSER: update");
            m_evactgt.setEnabled(true);
            return;
        }

        if (observable instanceof VxSelection) {
            // Ignores notifications that arrive before the constructor has created the checkboxes.
            if (m_evac == null)
               return;

            if (inokay)
               return;
            VxSelection sel = ((VxSelection)observable);

            // Empty or multiple selections leave the controls as they are.
            if(sel.getNumSelected() != 1)
               return;

            VxPropsGuiObject vxobj = sel.getPropertyAt(0);

            if (vxobj == null)
               return;
            else if (!(vxobj instanceof DiskProps))
               return;


            DiskProps diskProperties = (DiskProps) vxobj;
            setbuttonsbystate(diskProperties);
        }
        else {
            // Any observable other than a browser or a selection is reported through Bug.fail.
            Bug.fail("RemoveDiskDialog(update):: instance of VxSelection expected");
        }
    }

    /**
     * Imported, inactive and no-attrs disks get Evacuate checked and the pool chosen.
     * Import-failed disks can pick a destination but cannot evacuate, and disconnected disks are
     * fixed to the free-disk state. Every other state disables all four controls.
     */
    private void setbuttonsbystate(DiskProps diskProperties) {

      switch (diskProperties.state) {

         case DiskProps.StateImported:
         case DiskProps.StateInactive:
         case DiskProps.StateNoAttrs:
            m_evac.setState(true);
            m_evac.setEnabled(true);
            m_freeDiskPool.setState(true);
            m_freeDiskPool.setEnabled(true);
            m_uninitialized.setEnabled(true);
            m_evactgt.setEnabled(true);
            break;
         case DiskProps.StateImportFailed:
            m_evac.setState(false);
            m_evac.setEnabled(false);
            m_freeDiskPool.setState(true);
            m_freeDiskPool.setEnabled(true);
            m_uninitialized.setEnabled(true);
            m_evactgt.setEnabled(false);
            break;
         case DiskProps.StateDisconnected:
            m_evac.setEnabled(false);
            m_evactgt.setEnabled(false);
            // Selecting this member of the group clears the pool box, so ok() passes false as the
            // pool choice for a disconnected disk.
            m_uninitialized.setState(true);
            m_freeDiskPool.setEnabled(false);
            m_uninitialized.setEnabled(false);
            break;
         default:
            m_evac.setEnabled(false);
            m_freeDiskPool.setEnabled(false);
            m_uninitialized.setEnabled(false);
            m_evactgt.setEnabled(false);
            break;
         }
    }



    /**
     * Stops this panel observing its selection and browser, and lets the browser clean up its own
     * resources.
     */
    public void cleanup() {
	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Cleanup: "+this.getClass().getName());
	}
	m_selection.deleteObserver(this);
        if (browser != null) {
            browser.cleanup();
            browser.deleteObserver(this);
        }
    }

}
