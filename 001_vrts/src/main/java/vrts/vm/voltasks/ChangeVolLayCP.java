/*
 * Builds the panel for changing a volume's layout. It holds a volume browser, five mutually
 * exclusive layout checkboxes with column and stripe-unit fields, and expert options for keeping
 * the size, temporary space, allocation disks and a target plex. Choosing a volume triggers the
 * observer callback, which loads defaults from the volume's properties or from the server defaults
 * table and writes them into the fields. Checkbox changes enable the stripe fields or disable them
 * and swap in the remembered stripe sizes. startRelayout checks the choices, asks the user to
 * confirm and sends them to the volume service, and cleanup releases the browsers and detaches the
 * observer.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.gui.dialogs.VWarningDialog;
import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VSizeTextField;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vm.util.DiskGroupFilter;
import vrts.vm.util.VMGuiUtil;
import vrts.vm.util.VmBrand;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxExplorerBrowser;
import vrts.vxfw.widgets.VxTableGridBrowser;

final class ChangeVolLayCP extends VxContentPanel implements DiskGroupFilter, Observer, ItemListener
{

    VFrame frame;
    ChangeVolLayDialog dialog;
    VxSelection selection;
    /** this is the last volume I was defaulting from. */
    VxvmId resetId;
    /**
     * Mirror table of the current volume, fetched in setDefaultsFromProps and handed to the plex
     * browser by resetToDefault. It is null when no volume is chosen or the fetch fails.
     */
    VxRemoteTable plextable;
    VxExplorerBrowser vbrowser;
    VIntegerTextField numColumns;
    VLabel numColumns_l;
    VLabel unitSize_l;
    VSizeTextField unitSize;
    CheckboxGroup layoutGroup;
    VCheckbox raid5;
    VCheckbox striped;
    VCheckbox concatenated;
    VCheckbox stripedPro;
    VCheckbox concatPro;

    VCheckbox keepsize;
    VSizeTextField tmpSize;
    SpaceAllocatorBrowser allocbrowser;
    SpaceAllocatorBrowser tmpallocbrowser;

    VxTableGridBrowser plexbrowser;
    /**
     * Holds the plex picked in plexbrowser; startRelayout accepts zero entries or exactly one.
     */
    VxSelection plexsel;

    /**
     * Default column count, replaced by the server default or by the volume's own column count.
     */
    String def_columns = "2";
    /**
     * Column count written into the field whenever RAID-5 is chosen or is the current layout;
     * nothing here updates it from the defaults table.
     */
    String def_raid5_columns = "3";
    String def_stripe_stripesize = "128";
    String def_raid5_stripesize = "32";
    /**
     * Current layout of the selected volume, or Concatenated when none is chosen. It picks the
     * info message and field values in resetToDefault and the rule in newStripeSize.
     */
    byte def_type;
    /**
     * Layout shown before the latest checkbox change. setcolandstwid writes only 0, TypeRaid5,
     * TypeStripedPro (either striped kind) or TypeConcatPro (either concatenated kind), while the
     * default loaders copy the volume's type. It decides which remembered stripe size gets saved.
     */
    byte last_type;
    /**
     * Stripe unit sizes remembered per family, so switching between RAID-5 and striped restores
     * the value last shown for each.
     */
    String last_raid5_stripesize;
    String last_stripe_stripesize;

    ChangeVolLayCP(VFrame fr, ChangeVolLayDialog d, VxSelection sel)
    {
        super(d);

        frame = fr;
        dialog = d;

        VolumeProps vp = null;

        // The caller's selection is kept only when it holds exactly one object; otherwise a fresh
        // empty one is used. vp stays null unless that object is a volume.
        if (sel != null && sel.getNumSelected() == 1) {
            selection = sel;
            VxPropsGuiObject o = selection.getPropertyAt(0);
            if (o instanceof VolumeProps) {
                vp = (VolumeProps)o;
            }
        } else {
            selection = new VxSelection();
        }
        plexsel = new VxSelection();

        // Widgets must exist before defaults are written into them; with vp null,
        // setDefaultsFromProps falls back to server defaults.
        assemble();
        setDefaultsFromProps(vp);
        resetToDefault();
    }

    /**
     * Returns true once the volume service accepted the request. It returns false for a missing
     * volume, any validation error, a "no" at the confirmation or a service exception.
     */
    boolean startRelayout() {
        VolumeProps props = getVolumeProps(true);
	if (props == null) {
	    return false;
	}

        Vector plexvect;

        // Reloads defaults for this volume so newStripeSize compares against its own stripe size.
        // No resetToDefault follows, so what the user typed in the fields is kept. This also sets
        // resetId to props.id.
        setDefaultsFromProps(props);

        byte newtype = getVolType();
        String newstripesize = newStripeSize();
        String newcolumns = getNewColumns();


        // 0 from getVolType means no layout checkbox is selected, for instance after
        // resetToDefault cleared the group for a mixed-layout volume.
        if (newtype == 0) {
            VErrorDialog errd = new VErrorDialog((VFrame)dialog.getParent(),
                          VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                                         resource.getText("Error")),
                           resource.getText("No new layout is specified"));
            errd.setVisible(true);
            return false;
        }

        boolean plexspecified = false;
        VxvmObjectId plexid = null;
        // The boolean says whether the plex field named anything; if not, plexid stays null and is
        // passed that way.
        plexspecified = plexbrowser.processSelection(false);
        if (plexspecified) {
            plexvect = plexsel.getSelectionProperties();
            if (plexvect != null && plexvect.size() == 1) {
                plexid = ((PlexProps)plexvect.elementAt(0)).id;
            } else if (plexvect != null && plexvect.size() != 0){
                VErrorDialog errd = new VErrorDialog((VFrame)dialog.getParent(),
                           VxDialogUtil.createDialogTitle(session.server.getHostName(), resource.getText("Error")),
                           resource.getText("Enter one plex to relayout"));
                errd.setVisible(true);
                return false;
            }

        }

        // resetId was just set from props.id, so the outcome rests on the layout fields.
        // getNewColumns and newStripeSize both return null for the concatenated layouts, so this
        // fires when a concatenated volume's own type is chosen again with no plex.
        if (plexid == null && props.id.equals(resetId) &&
             newtype == props.type && newstripesize == null &&
             newcolumns == null) {
            VErrorDialog errd = new VErrorDialog((VFrame)dialog.getParent(),
                          VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                                         resource.getText("Error")),
                           resource.getText("No changes have been requested"));
            errd.setVisible(true);
            return false;
        }

        VQuestionDialog dia =
            new VQuestionDialog((VFrame)dialog.getParent(),
                               VxDialogUtil.createDialogTitle(session.server.getHostName(),
			       		 resource.getText("Change Layout Warning")),
                               resource.getText("Are you sure you want to change layout for:")
                               + props.getName());
        dia.showHelp(false);
        dia.setConfirm(true);
        dia.setVisible(true);

        // The stripe text goes through NumUtil.sizeToLong and is narrowed to int, or 0 when
        // newStripeSize gave null. Column text that is null or fails to parse (such as "abc")
        // becomes 0.
        int nSS = (newstripesize == null) ? 0 : (int) NumUtil.sizeToLong(newstripesize);
        int nCols = 0;
        if (newcolumns != null) {
           try {
               nCols = Integer.parseInt(newcolumns);
           } catch (Exception e) {
               nCols = 0;
           }
        }
        if (dia.isYes()) {
           try {
                // Sends the keep-size state, the raw temporary size text and the disk lists parsed
                // from both allocation browsers along with the layout values.
                session.services.volumeService.changeLayout(props.id, plexid, newtype,
			    nSS, nCols,  keepsize.getState(),
                            tmpSize.getText(),
                            allocbrowser.parseDisks(),
                            tmpallocbrowser.parseDisks(),
			    session.getVxUserId());

           } catch(Exception ex) {
                showError(resource.getText("Change Volume Layout"), ex);
                return false;
           }

           // Switching between a layout and its Pro form returns here without a monitor. Every
           // other accepted change constructs a RelayoutMonitorDialog for the volume.
           if ((newtype == VolumeProps.TypeConcat && props.type == VolumeProps.TypeConcatPro) ||
               (newtype == VolumeProps.TypeConcatPro && props.type == VolumeProps.TypeConcat) ||
               (newtype == VolumeProps.TypeStriped && props.type == VolumeProps.TypeStripedPro) ||
               (newtype == VolumeProps.TypeStripedPro && props.type == VolumeProps.TypeStriped)
             ) {
                return true;
            }
            RelayoutMonitorDialog dlg = new RelayoutMonitorDialog(frame, props);

            return true;
        }

	// The user declined the confirmation, so nothing was sent.
	return false;
    }

    private void assemble() {
        // CLVxHierarchy leaves out volumes whose layout is already changing and refuses them as
        // selections.
        CLVxHierarchy hierTypeF = new CLVxHierarchy();

        vbrowser = new VxExplorerBrowser(selection,hierTypeF,
                VxSelectPolicy.VXSELECT_NONE_SINGLE, dialog,
                this, resource.getText("Volume Name:"),
                VMGuiUtil.getBrowseFieldLength(),0,0,
                resource.getText("Browse Volumes"),
                resource.getText("Select a volume to relayout:"),
                true,"ChangeVolLay", VmBrand.getVmBrand());

        vbrowser.setNamespace(2);
        vbrowser.setObjectName(resource.getText("Volumes"));
	// Each change in the volume browser then calls update, which reloads defaults for the new
	// volume.
	vbrowser.addObserver(this);

        ChangeVolLayCP panel = this;
        // One CheckboxGroup keeps the five layout boxes mutually exclusive, and each box reports
        // to itemStateChanged.
        layoutGroup = new CheckboxGroup();

        VContentPanel layoutPanel = new VContentPanel();
        VContentPanel outerLayoutPanel = new VContentPanel();
        VContentPanel layoutTypePanel = new VContentPanel();
        VContentPanel stripeExtra = new VContentPanel();

        concatenated = new VCheckbox(resource.getText("Concatenated"),
                                     layoutGroup, false);
        concatenated.addItemListener(this);
        place(layoutTypePanel, concatenated, 0, 0, 0);

        striped = new VCheckbox(resource.getText("Striped"), layoutGroup,
                                false);
        striped.addItemListener(this);
        // gridy -1 is GridBagConstraints.RELATIVE, so each checkbox goes below the previous one in
        // column 0.
        place(layoutTypePanel, striped, 0, -1, -1);

        raid5 = new VCheckbox(resource.getText("RAID-5"), layoutGroup, false);
        raid5.addItemListener(this);
        place(layoutTypePanel, raid5, 0, -1, -1);
        // RAID-5 is disabled when the server reports cluster membership. A RemoteException skips
        // both branches and leaves the box's initial enabled state.
        try {
            if (session.services.clusterService.isInCluster())
                raid5.setEnabled(false);
            else
                raid5.setEnabled(true);
        } catch (RemoteException e) { }

        concatPro = new VCheckbox(resource.getText("Concatenated Pro"),
                                           layoutGroup, false);
        concatPro.addItemListener(this);
        place(layoutTypePanel, concatPro, 0, -1, -1);

        stripedPro = new VCheckbox(resource.getText("Striped Pro"),
                                           layoutGroup, false);
        stripedPro.addItemListener(this);
        place(layoutTypePanel, stripedPro, 0, -1, -1);

        numColumns_l = new VLabel(resource.getText("Number of Columns:"),
                                   Label.RIGHT);
        // The stripe fields form two rows, with right-aligned labels in column 0 and the fields in
        // column 1.
        placeEast(stripeExtra, numColumns_l, 0, 0, 1);

        numColumns = new VIntegerTextField(null, 3);
        place(stripeExtra, numColumns, 1, 0, 1);

        unitSize_l = new VLabel(resource.getText("Stripe Unit Size:"),
                                   Label.RIGHT);
        placeEast(stripeExtra, unitSize_l, 0, 1, 1);

        unitSize  = new VSizeTextField(3);
        place(stripeExtra, unitSize, 1, 1, 1);


        place(layoutPanel, layoutTypePanel, 0, 0, 1);
        place(layoutPanel, stripeExtra, 1, 0, 1);
        VBox b = new VBox(layoutPanel, resource.getText("Layout"), VAlignment.ALIGNMENT_LEFT);

        place(outerLayoutPanel, b, 0, 0, 1);

        place(panel, outerLayoutPanel, 0, -1, 0);



        // rows 0 and 1 hold the keep-size checkbox and temp space size
        int expertcount = 2;

        VContentPanel expertstuff = new VContentPanel();

        keepsize = new VCheckbox(resource.getText("Retain Volume Size at Completion"),
                                        false);
        place(expertstuff, keepsize, 0, 0, 0);

        VLabel tmpSize_l =  new VLabel(resource.getText("Temp Space Size:"),
				    Label.RIGHT);
        placeEast(expertstuff, tmpSize_l, 0, 1, 1);

        tmpSize = new VSizeTextField(10);
        place(expertstuff, tmpSize, 1, 1, 1);

        // The pre-increments give rows 3, 4 and 5 to the disk browser, temporary-disk browser and
        // plex browser, each of which is passed expertstuff and its row.
        allocbrowser = new SpaceAllocatorBrowser(dialog, expertstuff, this, 0,
                                                 ++expertcount,
                                                 resource.getText("Disk(s):"),
			     resource.getText("ChangeVolAlloc"));

        allocbrowser.setTitle(resource.getText("Disks for Relayout"));
        allocbrowser.setDescription(resource.getText("Select one or more disks for additional space: "));

        tmpallocbrowser = new SpaceAllocatorBrowser(dialog, expertstuff, this, 0,
                                                    ++expertcount,
                                                    resource.getText("Temp Disk(s):"),
			     resource.getText("ChangeVolTmp"));

        tmpallocbrowser.setTitle(resource.getText("Temporary Disks for Relayout"));
        tmpallocbrowser.setDescription(resource.getText("Select one or more disks for temporary use during relayout: "));

        // The plex browser starts without a table; resetToDefault supplies the volume's mirror
        // table. The single-row policy matches startRelayout's one-plex rule.
        plexbrowser = new VxTableGridBrowser(
                        plexsel,
                        new VxSelectorFilter(),
                        null,
                        VSelectPolicy.SELECT_SINGLE_ROW, dialog, expertstuff, resource.getText("Target Plex:"),
                        VMGuiUtil.getBrowseFieldLength(), 0, ++expertcount,
                        resource.getText("Browse Plex"),
                        resource.getText("Select a plex to relayout:"),
                        false, "ChangeVolPlex");

        plexbrowser.setObjectName(resource.getText("Plexs"));
        plexbrowser.setNamespace(3);


        VBox b1 = new VBox(expertstuff, resource.getText("Expert Options"), VAlignment.ALIGNMENT_LEFT);
        VContentPanel v1 = new VContentPanel();
        place(v1, b1, 0, 0, 1);

        place(panel, v1, 0, -1, 0);
    }


    /**
     * Places comp with a west anchor. Callers pass -1 (RELATIVE) for gy to stack items and 0
     * (REMAINDER) for gw to span the rest of the row.
     */
    private void place(VContentPanel c, Component comp, int gx, int gy, int gw) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.anchor = GridBagConstraints.WEST;

        c.placeComponent(comp,gbc);
    }

    /**
     * Same as place but with an east anchor, for labels that sit right against their fields.
     */
    private void placeEast(VContentPanel c, Component comp, int gx, int gy, int gw) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gx;
        gbc.gridy = gy;
        gbc.gridwidth = gw;
        gbc.anchor = GridBagConstraints.EAST;

        c.placeComponent(comp,gbc);
    }


    /**
     * The flag picks which processSelection form runs before the selection is read. A volume is
     * returned only when exactly one record is selected; otherwise the result is null.
     */
    private VolumeProps getVolumeProps(boolean error) {
        if (error) {
            vbrowser.processSelection(resource.getText("Volumes"));
        } else {
            vbrowser.processSelection(false);
        }
        Vector records = selection.getSelectionProperties();
        if (records != null && records.size() == 1) {
            return (VolumeProps)records.elementAt(0);
        }
        return null;
    }
    /**
     * With no volume selected, a warning dialog is shown and null returned; otherwise the volume's
     * disk group name is returned.
     */
    public String getDiskGroup() {
        VolumeProps props = getVolumeProps(false);
        if (props == null) {
            VWarningDialog dialog =
                        new VWarningDialog( frame,
                                            VxDialogUtil.createDialogTitle(session.server.getHostName(),
                                            resource.getText("Remove Log")),
                                            resource.getText("No volumes were selected."));
                dialog.setVisible(true);
        }
        if (props == null) {
            return null;
        } else {
            return props.diskgroupname;
        }
    }

    /**
     * Runs when the volume browser notifies. An empty selection leaves the fields as they were; a
     * chosen volume reloads the defaults and rewrites the fields.
     */
    public void update(Observable o, Object arg) {
	VolumeProps props = getVolumeProps(false);
	if (props != null) {
	    setDefaultsFromProps(props);
	    resetToDefault();
	}
    }

    /**
     * Every layout checkbox change reruns the enable-and-swap logic.
     */
    public void itemStateChanged(ItemEvent e) {
	setcolandstwid();
    }

    /**
     * Reads the server defaults table. Missing stripe unit sizes keep the current values, and both
     * remembered sizes are synced to the defaults.
     */
    private void getsysdefaults() {
        Hashtable defaultsTable = session.services.defaults;
        String defaultVal;

        defaultVal = (String) defaultsTable.get("stripe_stripeunitsize");
        if (defaultVal != null) {
            def_stripe_stripesize = new String(defaultVal);
        }
        last_stripe_stripesize = def_stripe_stripesize;

        defaultVal = (String) defaultsTable.get("raid5_stripeunitsize");
        if (defaultVal != null) {
            def_raid5_stripesize = new String(defaultVal);
        }
        last_raid5_stripesize = def_raid5_stripesize;

        // Columns are clamped into the range from min_columns to max_columns. For example, columns
        // "10" with max "8" gives "8". Any missing or unparsable value gives "2", and the default
        // type becomes Concatenated.
        try {
              def_type = VolumeProps.TypeConcat;
              last_type = def_type;
              defaultVal = (String) defaultsTable.get("columns");
              int ncol = Integer.parseInt(defaultVal);
              String mincols = (String) defaultsTable.get("min_columns");
              int nmincol = Integer.parseInt(mincols);
              if (ncol < nmincol) {
                  defaultVal = mincols;
              }
              mincols = (String) defaultsTable.get("max_columns");
              nmincol = Integer.parseInt(mincols);
              if (ncol > nmincol) {
                  defaultVal = mincols;
              }
        } catch (Exception e) {
                  defaultVal = "2";
        }
        def_columns = defaultVal;

    }





    /**
     * With null, resetId and plextable are cleared and server defaults are loaded. Otherwise the
     * mirror table is fetched again only when the id differs from resetId by reference, and a
     * failed fetch leaves it null.
     */
    private void setDefaultsFromProps(VolumeProps props) {
        if (props == null) {
            resetId = null;
            plextable = null;
            getsysdefaults();
            return;
        }


        if (resetId != props.id) {
            try {
                plextable = session.services.volumeService.getMirrorTable(props.id);
            } catch (Exception e) {
                plextable = null;
            }
         }
	resetId = props.id;
        // For RAID-5, striped and striped pro volumes, the volume's own ncol and stripe_size
        // become the defaults for both stripe families. Other layouts take the server defaults but
        // keep their own type.
        switch (props.type) {
            case VolumeProps.TypeRaid5:
                def_columns = Integer.toString(props.ncol);
                def_stripe_stripesize = Integer.toString(props.stripe_size);
                def_raid5_stripesize = Integer.toString(props.stripe_size);
                def_type = props.type;
		last_type = props.type;
                break;
            case VolumeProps.TypeStriped:
                def_columns = Integer.toString(props.ncol);
                def_stripe_stripesize = Integer.toString(props.stripe_size);
                def_raid5_stripesize = Integer.toString(props.stripe_size);
                def_type = props.type;
		last_type = props.type;
                break;
            case VolumeProps.TypeStripedPro:
                def_columns = Integer.toString(props.ncol);
                def_stripe_stripesize = Integer.toString(props.stripe_size);
                def_raid5_stripesize = Integer.toString(props.stripe_size);
                def_type = props.type;
		last_type = props.type;
                break;
            default:
                getsysdefaults();
                def_type = props.type;
		last_type = props.type;
        }
    }


    /**
     * Writes the defaults into the fields and the info message. It never selects a layout checkbox
     * itself; only the relayout and mixed types clear the group. It finishes by applying the
     * enable state and giving the plex browser the current table.
     */
    public void resetToDefault()
    {
       numColumns.setText(def_columns);
       last_type = def_type;
       last_raid5_stripesize = def_raid5_stripesize;
       last_stripe_stripesize = def_stripe_stripesize;

       switch (def_type)
       {
           case VolumeProps.TypeRaid5:
	       dialog.setInfoMessage(resource.getText("Current layout is RAID-5"));
               unitSize.setText(last_raid5_stripesize);
               // RAID-5 volumes show def_raid5_columns, overriding the def_columns value set
               // above.
               numColumns.setText(def_raid5_columns);
           break;

           case VolumeProps.TypeStriped:
	       dialog.setInfoMessage(resource.getText("Current layout is Striped"));
               unitSize.setText(last_stripe_stripesize);
           break;

           case VolumeProps.TypeConcat:
	       dialog.setInfoMessage(resource.getText("Current layout is Concatenated"));
               unitSize.setText(last_stripe_stripesize);
           break;

           case VolumeProps.TypeStripedPro:
	       dialog.setInfoMessage(resource.getText("Current layout is Striped Pro"));
               unitSize.setText(last_stripe_stripesize);
           break;

           case VolumeProps.TypeConcatPro:
	       dialog.setInfoMessage(resource.getText("Current layout is Concatenated Pro"));
               unitSize.setText(last_stripe_stripesize);
           break;

	   case VolumeProps.TypeRelayout:
	   case VolumeProps.TypeMixed:
	       dialog.setInfoMessage(resource.getText("Current layout isMixed"));
               layoutGroup.setSelectedCheckbox(null);
               numColumns.setText(def_columns);
               unitSize.setText(last_stripe_stripesize);
	       break;
       }
       setcolandstwid();
       plexbrowser.setTable(plextable);
    }

    /**
     * Concatenated choices disable both stripe fields. The stripe size shown is saved for the
     * family being left and the remembered size for the new family is restored. For example,
     * striped with 256 typed, then RAID-5, stores 256 and shows the RAID-5 size. Going back to
     * striped stores that RAID-5 value and shows 256 again.
     */
    public void setcolandstwid() {
      if (isConcatenated() || isConcatPro()) {
       unitSize.setEnabled(false);
       numColumns.setEnabled(false);
       unitSize_l.setEnabled(false);
       numColumns_l.setEnabled(false);
      } else {
       unitSize.setEnabled(true);
       unitSize_l.setEnabled(true);
       numColumns.setEnabled(true);
       numColumns_l.setEnabled(true);
      }

      if (noTypeSpecified()) {
	  if (last_type == VolumeProps.TypeRaid5) {
	      last_raid5_stripesize = unitSize.getText();
	  }
	  if (last_type == VolumeProps.TypeStriped ||
		      last_type == VolumeProps.TypeStripedPro) {
              last_stripe_stripesize = unitSize.getText();
          }
         // With no layout chosen, the value of the family just left is kept and last_type becomes
         // 0.
         last_type = 0;
      } else if (isRaid5()) {
	  numColumns.setText(def_raid5_columns);
          if (last_type == VolumeProps.TypeStriped ||
		      last_type == VolumeProps.TypeStripedPro) {
	      last_stripe_stripesize = unitSize.getText();
	  }
	  if (last_type != VolumeProps.TypeRaid5) {
	      unitSize.setText(last_raid5_stripesize);
	  }
         last_type = VolumeProps.TypeRaid5;
      } else if (isStriped() || isStripePro()) {
	  if (last_type == VolumeProps.TypeRaid5) {
	      last_raid5_stripesize = unitSize.getText();
	  }
	  if (last_type != VolumeProps.TypeStriped &&
		      last_type != VolumeProps.TypeStripedPro) {
	      unitSize.setText(last_stripe_stripesize);
	  }
         // Both striped kinds share one marker, so moving between Striped and Striped Pro keeps
         // the field as typed.
         last_type = VolumeProps.TypeStripedPro;
      } else if (isConcatenated() || isConcatPro()) {
	  if (last_type == VolumeProps.TypeRaid5) {
	      last_raid5_stripesize = unitSize.getText();
	  }
          if (last_type == VolumeProps.TypeStriped ||
		  last_type == VolumeProps.TypeStripedPro) {
	      last_stripe_stripesize = unitSize.getText();
          }
         last_type = VolumeProps.TypeConcatPro;
      }
    }



    private boolean isStriped() {
        if (layoutGroup.getSelectedCheckbox() != striped) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isRaid5() {
        if (layoutGroup.getSelectedCheckbox() != raid5) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isConcatenated() {
        if (layoutGroup.getSelectedCheckbox() != concatenated) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isConcatPro() {
        if (layoutGroup.getSelectedCheckbox() != concatPro) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isStripePro() {
        if (layoutGroup.getSelectedCheckbox() != stripedPro) {
            return false;
        } else {
            return true;
        }
    }

    private boolean noTypeSpecified() {
        if (layoutGroup.getSelectedCheckbox() != null) {
            return false;
	} else {
	    return true;
	}
    }

    /**
     * Maps the selected checkbox to its volume type, or 0 when none is selected.
     */
    byte getVolType() {
        if (isConcatenated()) {
            return VolumeProps.TypeConcat;
        } else if (isStriped()) {
            return VolumeProps.TypeStriped;
        } else if (isStripePro()) {
            return VolumeProps.TypeStripedPro;
        } else if (isRaid5()) {
            return VolumeProps.TypeRaid5;
        } else if (isConcatPro()) {
            return VolumeProps.TypeConcatPro;
        } else {
            return 0;
        }
    }

    /**
     * For stripe layouts, returns the field text when it differs from that family's default. Equal
     * text is still returned unless the current type is Concatenated Pro: with def_type
     * Concatenated Pro and striped left at "128", the result is null. Concatenated choices or no
     * choice give null.
     */
    public String newStripeSize() {
	String newstripe;

        if (isConcatenated() || isConcatPro()) {
            return null;
        } else if (isStriped() || isStripePro()) {
	    newstripe = unitSize.getText();
	    if (!def_stripe_stripesize.equals(newstripe)) {
		return newstripe;
	    }
	    if (def_type == VolumeProps.TypeConcat ||
		def_type != VolumeProps.TypeConcatPro) {
		return newstripe;
	    }
	    return null;
        } else if (isRaid5()) {
	    newstripe = unitSize.getText();
	    if (!def_raid5_stripesize.equals(newstripe)) {
		return newstripe;
	    }
	    if (def_type == VolumeProps.TypeConcat ||
		def_type != VolumeProps.TypeConcatPro) {
		return newstripe;
	    }
	    return null;
        } else {
            return null;
        }
    }

    /**
     * Any non-concatenated choice returns the field text, even when it is unchanged.
     */
    public String getNewColumns() {
        if (isConcatenated() || isConcatPro()) {
            return null;
        } else {
		return numColumns.getText();
        }
    }

    /**
     * Only writes a debug trace when finalize tracing is on.
     */
    public void finalize ()
    {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Finalize: " + this.getClass().getName() + "[" + getName() + "]");
        }
    }

    /**
     * Each browser is cleaned up once and its field nulled, so a second call skips it. Observers
     * are removed from vbrowser before its cleanup so that update is not called again.
     */
    public void cleanup()
    {
        selection = null;
        if (tmpallocbrowser != null) {
            tmpallocbrowser.cleanup();
            tmpallocbrowser = null;
        }
        if (allocbrowser != null) {
            allocbrowser.cleanup();
            allocbrowser = null;
        }

        if (plexbrowser != null) {
            plexbrowser.cleanup();
            plexbrowser = null;
        }
        if (vbrowser != null) {
            vbrowser.deleteObservers();
            vbrowser.cleanup();
            vbrowser = null;
        }
    }

}
