package vrts.vm.create;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.Hashtable;

import vrts.gui.dividers.VBox;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAlignment;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VSizeTextField;
import vrts.remote.vm.VolumeProps;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSessionClient;

/**
 * Layout, mirror and logging part of the volume creation form. Layout codes used throughout: 101
 * RAID-5, 102 striped, 103 concatenated, 104 striped pro, 105 concatenated pro, and 0 when nothing
 * is selected. Striped and RAID-5 share the column and unit size fields, so the last_* values hold
 * whichever set is not on screen. The new* methods report only values that differ from the
 * defaults.
 */
public class LayoutChooser implements VxSessionClient {

    private VIntegerTextField numColumns;
    private VIntegerTextField numMirrors;
    private VLabel numColumns_l;
    private VLabel unitSize_l;
    private VLabel numMirrors_l;

    private VSizeTextField unitSize;

    private CheckboxGroup layoutGroup;

    private VCheckbox concatenatedPro;
    private VCheckbox stripedPro;
    private VCheckbox raid5;
    private VCheckbox striped;
    private VCheckbox mirrored;
    private VCheckbox concatenated;
    private VCheckbox logging;

    private VContentPanel chkboxPanel;
    private VContentPanel colStripePanel;
    private VContentPanel mirrorPanel;
    private VContentPanel layoutPanel;
    private VContentPanel lmcp;
    private VContentPanel logmircp;

    private VBox layoutBox;
    private VBox mirrorBox;

    // System defaults
    private String def_columns = "2";
    private String def_stripe_stripesize = "128";

    private String def_mirrors = "2";

    private String def_raid5_stripesize = "32";
    private String def_raid5_numcolumns = "3";

    // volume defaults set by volprops window
    private byte def_type;
    private boolean def_mirrored;
    private boolean def_logging;


    // Sometime a type will have a different stripesize then the defaults.
    private byte last_layout;
    /**
     * This starts at 0, which matches no layout, so the first setButtons call always counts as a
     * layout change.
     */
    private byte prev_layout;
    private boolean last_mirrored;
    private boolean first_logging = true; // only default logging on first time user clicks on mirror
    /**
     * These are the shared field values for the family that is not currently shown, put back when
     * the user returns to it.
     */
    private String last_raid5_stripesize;
    private String last_stripe_stripesize;
    private String last_raid5_numcolumns;
    private String last_numcolumns;

    //================================================================================
    public LayoutChooser(final VContentPanel panel, final ItemListener im) {
        // session is a field initialiser, and Java runs those before the constructor body even
        // though they are declared below it. So session and resource are already set here and in
        // buildDialog.
        final Hashtable defaults = session.services.defaults;

        // Get the current stripe unit size
        if ((String) defaults.get("stripe_stripeunitsize") != null)
            def_stripe_stripesize = (String) defaults.get("stripe_stripeunitsize");
        last_stripe_stripesize = def_stripe_stripesize;

        // Get the current raid5 stripe unit size
        if ((String) defaults.get("raid5_stripeunitsize") != null)
            def_raid5_stripesize = (String) defaults.get("raid5_stripeunitsize");
        last_raid5_stripesize = def_raid5_stripesize;

        // Get the current mirror value
        if ((String) defaults.get("mirrors") != null)
            def_mirrors = (String) defaults.get("mirrors");

        // Default layout type (concatenated)
        def_type = VolumeProps.TypeConcat;
        // This matches the concatenated checkbox, which is created selected.
        last_layout = def_type;

        // Current columns for a striped layout, kept within the min/max columns defaults
        String columns;
        int i_columns;
        // Both bounds are checked against the parsed "columns" value. Example: "1" with min "2"
        // becomes "2"; "10" with max "8" becomes "8". A missing or non-numeric columns,
        // min_columns or max_columns makes parseInt throw, and the catch applies.
        try {
            columns = (String) defaults.get("columns");
            i_columns = Integer.parseInt(columns);
            String min_columns = (String) defaults.get("min_columns");
            if (i_columns < Integer.parseInt(min_columns))
                columns = min_columns;
            String max_columns = (String) defaults.get("max_columns");
            if (i_columns > Integer.parseInt(max_columns))
                columns = max_columns;
        } catch (Exception e) {
            columns = "2"; // default the damn thing
        }
        def_columns = columns;
        last_numcolumns = def_columns;

        // Default raid5 columns
        def_raid5_numcolumns = "3";
        last_raid5_numcolumns = def_raid5_numcolumns;

        // buildDialog must run first because setButtons reads and changes every widget it creates.
        // setButtons(null) passes neither early return, so the full layout rules run for the
        // initial concatenated selection.
        buildDialog(panel, im);

        // Init the buttons
        setButtons(null);
    }

    protected VxClientSession session = VxClient.getSession();
    protected VGuiListResourceBundle resource = VxClient.resource;

    //================================================================================
    private void buildDialog(final VContentPanel panel, final ItemListener im) {
        // Layout Choosers

        layoutGroup = new CheckboxGroup();

        layoutPanel = new VContentPanel();
        lmcp = new VContentPanel();
        logmircp = new VContentPanel();

        chkboxPanel = new VContentPanel();
        colStripePanel = new VContentPanel();
        mirrorPanel = new VContentPanel();

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.anchor = GridBagConstraints.WEST;

        // Concatenated checkbox

        boolean priImpl = session.services.supportsLayeredVols;

        concatenated = new VCheckbox(resource.getText("Concatenated"), layoutGroup, true);
        concatenated.setName("Concatenated");
        concatenated.addItemListener(im);

        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;

        chkboxPanel.placeComponent(concatenated, constraints);

        // Striped checkbox

        striped = new VCheckbox(resource.getText("Striped"), layoutGroup, false);
        striped.setName("Striped");
        striped.addItemListener(im);

        chkboxPanel.placeComponent(striped, constraints);

        // RAID5 checkbox

        raid5 = new VCheckbox(resource.getText("RAID-5"), layoutGroup, false);
        raid5.setName("RAID-5");
        raid5.addItemListener(im);

        chkboxPanel.placeComponent(raid5, constraints);

        // A failed remote query is treated like being in a cluster, and RAID-5 stays unavailable.
        try {
            if (session.services.clusterService.isInCluster())
                raid5.setEnabled(false);
        } catch (RemoteException e) {
            raid5.setEnabled(false);
        }

        // CP and SP checkboxes

        if (priImpl) {
            // Concatenated Pro checkbox

            concatenatedPro = new VCheckbox(resource.getText("Concatenated Pro"),
                    layoutGroup, false);
            // These boxes are created only when layered volumes are supported; otherwise
            // concatenatedPro and stripedPro stay null.
            concatenatedPro.setName("Concatenated Pro");
            concatenatedPro.addItemListener(im);

            chkboxPanel.placeComponent(concatenatedPro, constraints);

            // Striped Pro checkbox

            stripedPro = new VCheckbox(resource.getText("Striped Pro"), layoutGroup,
                    false);
            stripedPro.setName("Striped Pro");
            stripedPro.addItemListener(im);

            chkboxPanel.placeComponent(stripedPro, constraints);
        } // Concat Pro

        // Column & Stripesize Subpanels

        // Columns

        numColumns_l = new VLabel(resource.getText("Number of Columns:"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        colStripePanel.placeComponent(numColumns_l, constraints);

        // Number of columns to use when striping.

        numColumns = new VIntegerTextField(null, 3);
        numColumns.setName("Number of Columns:");
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        colStripePanel.placeComponent(numColumns, constraints);

        // Stripe Unit Size --------------------------------------------

        unitSize_l = new VLabel(resource.getText("Stripe Unit Size:"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        colStripePanel.placeComponent(unitSize_l, constraints);

        unitSize = new VSizeTextField(null, 3);
        unitSize.setName("Stripe Unit Size:");
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.EAST;
        colStripePanel.placeComponent(unitSize, constraints);

        // End of Column & Stripsize Subpanels

        // Layout Chooser Panel

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        layoutPanel.placeComponent(chkboxPanel, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        layoutPanel.placeComponent(colStripePanel, constraints);

        layoutPanel.setInsets(1, 0, 2, 0);

        // Enclose it into a VBox
        layoutBox = new VBox(layoutPanel, resource.getText("Layout"),
                VAlignment.ALIGNMENT_LEFT);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.VERTICAL;
        lmcp.placeComponent(layoutBox, constraints);

        // Mirror Box

        // Mirrored Checkbox

        mirrored = new VCheckbox(resource.getText("Mirrored"));
        mirrored.setName("Mirrored");
        mirrored.addItemListener(im);

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        mirrorPanel.placeComponent(mirrored, constraints);

        numMirrors_l = new VLabel(resource.getText("Total Number of Mirrors:"));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        mirrorPanel.placeComponent(numMirrors_l, constraints);

        // number of mirrors UI

        numMirrors = new VIntegerTextField(null, 3);
        numMirrors.setName("Number of Mirrors:");
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        mirrorPanel.placeComponent(numMirrors, constraints);

        mirrorPanel.setInsets(0, 0, 19, 0);

        // Enclose it into a VBox
        mirrorBox = new VBox(mirrorPanel, resource.getText("Mirror Info"),
                VAlignment.ALIGNMENT_LEFT);

        // End of Mirror Panel

        // Logging logical Checkbox
        logging = new VCheckbox(resource.getText("Enable Logging"), false);
        logging.addItemListener(im);

        // putting logging and the mirror box into a panel

        constraints = new GridBagConstraints();
        logmircp.placeComponent(mirrorBox, constraints);
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 10, 0, 0); // indent the logging
        logmircp.placeComponent(logging, constraints);

        constraints = new GridBagConstraints();
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 3, 0, 0);
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        lmcp.placeComponent(logmircp, constraints);

        // Final Placement

        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        panel.placeComponent(lmcp, constraints);

        // End of Final Placement

    }

    //================================================================================
    public void setDefaultsFromProps(final VolumeProps props) {
        // volume props defaults

        if (props.nummirrors > 1)
            def_mirrored = true;
        else
            def_mirrored = false;

        // Logging defaults on for any volume with more than one mirror. RAID-5 overrides this
        // below, so this step has to come before the switch.
        if (props.nummirrors > 1)
            def_logging = true;
        else
            def_logging = false;

        def_type = props.type;
        // last_layout keeps the raw type, even 106. reset later sets it from def_type.
        last_layout = props.type;
        switch (props.type) {
            case VolumeProps.TypeRaid5: // raid 5
                def_raid5_stripesize = Integer.toString(props.stripe_size);
                def_raid5_numcolumns = Integer.toString(props.ncol);
                def_logging = true; // default logging on for raid5

                break;

            case VolumeProps.TypeStriped: // striped plain
            case VolumeProps.TypeStripedPro: //striped pro
                def_stripe_stripesize = Integer.toString(props.stripe_size);
                // Only the striped defaults change here. RAID-5 keeps its own columns and stripe
                // size in the def_raid5_* fields.
                def_columns = Integer.toString(props.ncol);
                def_mirrors = Integer.toString(props.nummirrors);

                break;

            case VolumeProps.TypeConcat: // cat plain
            case VolumeProps.TypeConcatPro: // cat pro
                def_mirrors = Integer.toString(props.nummirrors);
                break;

            case VolumeProps.TypeRelayout:
                // layered volumes default to a concatenated layout
                def_type = VolumeProps.TypeConcat;
                break;
            default:

                break;
        }
    }

    //================================================================================
    public void reset() {
        // Put back the default layout
        // NOTE: This is not exactly like the defaults since the layout chooser
        //       remebers any changes to the columns or stripe size made by user.

        numColumns.setText(def_columns);
        numMirrors.setText(def_mirrors);

        mirrored.setState(def_mirrored);
        logging.setState(def_logging);

        // This re-arms checkLogging, so logging is switched on again the first time it becomes
        // available after reset.
        first_logging = true;

        // init last_layout and mirror vars
        last_layout = def_type;
        last_mirrored = mirrored.getState();

        // update the last values of columns and stripe sizes and the defaults too

        // RAID5
        last_raid5_stripesize = def_raid5_stripesize;
        last_stripe_stripesize = def_stripe_stripesize;

        last_raid5_numcolumns = def_raid5_numcolumns;

        // Striped with columns, raid with columns (volume defaults from system)

        switch (def_type) {
            case VolumeProps.TypeRaid5: //raid5
                layoutGroup.setSelectedCheckbox(raid5);

                unitSize.setText(def_raid5_stripesize);
                // This overrides the striped column count written at the top of reset, because
                // RAID-5 shows its own count in the same field.
                numColumns.setText(def_raid5_numcolumns);
                break;

            case VolumeProps.TypeStriped: //stripe plain
                layoutGroup.setSelectedCheckbox(striped);

                // put up the defaults
                unitSize.setText(def_stripe_stripesize);

                break;

            case VolumeProps.TypeStripedPro: // stripe pro
                layoutGroup.setSelectedCheckbox(stripedPro);

                // put up the defaults
                unitSize.setText(def_stripe_stripesize);

                break;

            case VolumeProps.TypeConcatPro: // cat pro
                layoutGroup.setSelectedCheckbox(concatenatedPro);

                // put up the defaults
                unitSize.setText(def_stripe_stripesize);

                break;

            default: // else concatenated

                layoutGroup.setSelectedCheckbox(concatenated);
                // put up the defaults
                unitSize.setText(def_stripe_stripesize);

                break;
        }

        // last_layout already equals the selected layout, so setButtons skips the branches that
        // restore saved values and keeps the default texts just set. It still applies the pro,
        // RAID-5, logging and mirror count rules.
        setButtons(null);
    }

    //================================================================================
    public void setButtons(final Object l) {
        // reset all the defaults if nec. for the right layout & clear field if nec.
        if (l == mirrored) { // only button changing are for mirrored

            // A click on the mirrored box changes only the mirror count and logging, then returns.
            // The layout rules below are not run for it.
            if (mirrored.getState()) {
                numMirrors.setEnabled(true);
                numMirrors_l.setEnabled(true);
            } else {
                numMirrors.setEnabled(false);
                numMirrors_l.setEnabled(false);
            }

            // This records the user's own mirror choice. A pro layout forcing the box on goes
            // through the other path, so it never overwrites this value.
            last_mirrored = isMirrored(); // save the current mirror setting
            checkLogging();
            return;
        }

        // changing log, no updating to be done here

        if (l == logging)
            return;

        if (isRaid5()) {
            // gray out mirrored button

            unitSize.setEnabled(true);
            unitSize_l.setEnabled(true);
            numColumns.setEnabled(true);
            numColumns_l.setEnabled(true);
            mirrored.setEnabled(false);
            logging.setEnabled(true);

            // if coming from a stripe and also the
            // current layout is not raid, save values
            // because they will be blown away later on

            if (last_layout == VolumeProps.TypeStriped || last_layout == VolumeProps.TypeStripedPro) {
                // Both layouts write into unitSize and numColumns, so the stripe values must be
                // saved before the RAID-5 values overwrite them below. Example: striped with "64"
                // and "4" columns, then switch to RAID-5; last_stripe_stripesize becomes "64" and
                // last_numcolumns "4", and switching back puts them into the fields again.
                last_stripe_stripesize = unitSize.getText();
                last_numcolumns = numColumns.getText();
            }
            if (last_layout != VolumeProps.TypeRaid5) { // previous state not raid5
                unitSize.setText(last_raid5_stripesize);
                numColumns.setText(last_raid5_numcolumns);
            }
            last_layout = VolumeProps.TypeRaid5;
        }

        // Striped (also pro)

        else if (isStriped()) {

            mirrored.setEnabled(true);

            if (!isMirrored())
                logging.setEnabled(false);

            unitSize.setEnabled(true);
            unitSize_l.setEnabled(true);
            numColumns.setEnabled(true);
            numColumns_l.setEnabled(true);

            // The RAID-5 values must be saved before the stripe values are put back into the same
            // fields. Swapping these two steps would store the stripe values as RAID-5 ones.
            if (last_layout == VolumeProps.TypeRaid5) { // former state raid5
                // need to reinit last raid5 values
                last_raid5_stripesize = unitSize.getText();
                last_raid5_numcolumns = numColumns.getText();
            }
            // previous state not striped: put back the stripe values
            if (last_layout != VolumeProps.TypeStriped && last_layout != VolumeProps.TypeStripedPro) {
                unitSize.setText(last_stripe_stripesize);
                numColumns.setText(last_numcolumns);
            }

            if (isStripedPro())
                last_layout = VolumeProps.TypeStripedPro;
            else
                last_layout = VolumeProps.TypeStriped;
        }

        // CONCATINATED (also PRO -- can turn pro off)
        else if (isConcatenated()) {

            mirrored.setEnabled(true);

            unitSize.setEnabled(false);
            numColumns.setEnabled(false);
            unitSize_l.setEnabled(false);
            numColumns_l.setEnabled(false);

            logging.setEnabled(false);

            // The fields are only disabled, so their text stays as it was. Saving it here lets a
            // later switch to RAID-5 or striped restore it, because after this last_layout is 103
            // or 105 and no longer tells which family the text belongs to.
            if (last_layout == VolumeProps.TypeRaid5) { // former state raid5
                // need to reinit last raid5 values
                last_raid5_stripesize = unitSize.getText();
                last_raid5_numcolumns = numColumns.getText();
            }

            if (last_layout == VolumeProps.TypeStriped || last_layout == VolumeProps.TypeStripedPro) {
                // need to reinit last stripe values
                last_stripe_stripesize = unitSize.getText();
                last_numcolumns = numColumns.getText();
            }

            if (isConcatenatedPro())
                last_layout = VolumeProps.TypeConcatPro;
            else
                last_layout = VolumeProps.TypeConcat;
        }

        // PRO additional rules...

        // pro layouts are always mirrored
        // so gray out the field
        if (isPro()) {
            // last_mirrored is not touched here. When the user leaves the pro layout, the non-pro
            // mirror choice from before can be restored.
            mirrored.setState(true);
            mirrored.setEnabled(false);
        }
        // layout changed to a non-pro one:
        // set mirrored field to previous non-pro value

        else if (prev_layout != last_layout) {
            // The layout changed into a non-pro one, so restore the mirror choice saved earlier.
            // RAID-5 is skipped here and forced off just below.
            if (!isRaid5()) // defaults to nomirror
                mirrored.setState(last_mirrored);
        }
        // stayed non-pro, keep last non-pro state
        else
            last_mirrored = isMirrored();

        // RAID5 additional rules...

        if (isRaid5())
            mirrored.setState(false);

        // This runs only after the pro and RAID-5 rules have settled the mirror state, because
        // checkLogging reads isMirrored.
        checkLogging();

        // MIRRORS additional rules...
        // number of mirrors only applies to mirrored, non-raid5 layouts

        if (!isRaid5() && isMirrored()) {
            numMirrors.setEnabled(true);
            numMirrors_l.setEnabled(true);
        } else {
            numMirrors.setEnabled(false);
            numMirrors_l.setEnabled(false);
        }
        // This must stay the last step. The next call compares prev_layout with last_layout to
        // decide whether the layout changed.
        prev_layout = last_layout;
    } // end of setButtons

    //================================================================================
    private void checkLogging() {
        // LOGGING additional rules...

        // If anything is mirrored or raid, logging is permitted
        if (!isMirrored() && !isRaid5()) {
            // Disabling keeps the checkbox state, so isLogged can still report true while the box
            // is greyed out.
            logging.setEnabled(false);
        } else {
            logging.setEnabled(true);

            // the first time logging becomes available it is turned on
            if (first_logging) {
                // This is a one-shot. reset re-arms it, and until then a user who turns logging
                // off keeps it off through later layout or mirror changes.
                first_logging = false;
                logging.setState(true);
            }
        }
    } // end checkLogging

    //================================================================================
    public String getLayoutInfo() {
        // A layout of 0 means nothing is selected and gives an empty description.
        switch (getLayout()) {
            case VolumeProps.TypeRaid5:
                return (resource.getText("RAID-5: A redundant volume with data and parity across multiple disks."));
            case VolumeProps.TypeStriped:
                return (resource.getText("Striped: A volume with a single copy of data across multiple disks."));
            case VolumeProps.TypeConcat:
                return (resource.getText("Concatenated: A simple volume with a single copy of data on one or more disks."));
            case VolumeProps.TypeStripedPro:
                return (resource.getText("Striped Pro: A striped + mirrored volume with multiple copies of data across multiple disks."));
            case VolumeProps.TypeConcatPro:
                return (resource.getText("Concatenated Pro: A simple mirrored volume with multiple copies of data on multiple disks."));

            default:
                return ("");
        }
    }

    //================================================================================
    // Simple isthis and isthat routines...

    public boolean isMirrored() {
        return mirrored.getState();
    }

    public boolean isLogged() {
        return logging.getState();
    }

    /**
     * This is also true for striped pro. Code that must tell them apart has to test isStripedPro
     * first.
     */
    public boolean isStriped() {
        if (layoutGroup.getSelectedCheckbox() == striped ||
                layoutGroup.getSelectedCheckbox() == stripedPro)
            return true;
        return false;
    } // end isStriped

    public boolean isStripedPro() {
        if (layoutGroup.getSelectedCheckbox() == stripedPro)
            return true;
        return false;
    } // end isStripedPro

    public boolean isRaid5() {
        if (layoutGroup.getSelectedCheckbox() == raid5)
            return true;
        return false;
    } // end isRaid5

    public boolean isConcatenated() {
        // This is also true for concatenated pro, so pro checks must come first wherever the two
        // are told apart.
        if (layoutGroup.getSelectedCheckbox() == concatenated ||
                layoutGroup.getSelectedCheckbox() == concatenatedPro)
            return true;
        return false;
    } // end isConcatenated

    public boolean isConcatenatedPro() {
        if (layoutGroup.getSelectedCheckbox() == concatenatedPro)
            return true;
        return false;
    } // end isConcatenatedPro

    public boolean isPro() {
        if (layoutGroup.getSelectedCheckbox() == stripedPro ||
                layoutGroup.getSelectedCheckbox() == concatenatedPro)
            return true;
        return false;
    } // end isPro

    //================================================================================
    public void setUnitSize(final String size) {
        unitSize.setText(size);
    }

    public String getUnitSize() {
        String size;
        size = unitSize.getText();
        // An empty field falls back to the default of the selected family, unlike newStripeSize,
        // which returns the raw text.
        if (size == null || size.equals("")) { // fall back to the default for the layout
            if (isRaid5())
                size = def_raid5_stripesize;
            else
                size = def_stripe_stripesize;
        }

        return size;
    }

    public void setNumMirrors(final String num) {
        numMirrors.setText(num);
    }

    public String getNumMirrors() {
        return (numMirrors.getText());
    } // end getNumMirrors

    public void setNumColumns(final String num) {
        numColumns.setText(num);
    }

    public String getNumColumns() {
        return (numColumns.getText());
    } // end getNumColumns

    public boolean nmirrorRequired() {
        // This is true only when mirrored is checked and the count field is exactly empty.
        if (mirrored.getState() && numMirrors.getText().equals(""))
            return true;
        else
            return false;
    } // end nmirrorRequired

    //================================================================================

    public byte getLayout() {
        // "Return" the current layout...

        if (isConcatenatedPro())
            return VolumeProps.TypeConcatPro;
        else if (isStripedPro())
            return VolumeProps.TypeStripedPro;
        else if (isConcatenated())
            return VolumeProps.TypeConcat;
        else if (isStriped())
            return VolumeProps.TypeStriped;
        else if (isRaid5())
            return VolumeProps.TypeRaid5;
        else
            return 0; // null
    }

    /**
     * A change between plain and pro inside one family does not count. With def_type 102,
     * selecting striped pro (104) returns 0, while selecting RAID-5 returns 101. An unknown
     * def_type always gives 0.
     */
    public byte newType() {
        // "Return" the layout type if different then the original default type
        // type is what determines raid, concat or stripe
        // if the current type is the same as the default then return 0

        switch (def_type) {
            case VolumeProps.TypeRaid5:
                if (!isRaid5())
                    return getLayout();
                break;
            case VolumeProps.TypeStriped:
            case VolumeProps.TypeStripedPro:
                if (!isStriped())
                    return getLayout();
                break;
            case VolumeProps.TypeConcat:
            case VolumeProps.TypeConcatPro:
                if (!isConcatenated())
                    return getLayout();
                break;

            default:
                break;
        }

        return 0;
    } // end newType

    public String newStripeSize() {
        String stripesize;

        if (isConcatenated())
            return null;

        // "Return" the stripesize if it is different from the default
        // stripesize for the layout, otherwise null

        if (isStriped()) {
            stripesize = unitSize.getText();
            // This compares the raw field text with no fallback. A default of "128" with "128" in
            // the field gives null, "64" gives "64", and an empty field gives "".
            if (def_stripe_stripesize.equals(stripesize))
                stripesize = null;
        } else if (isRaid5()) {
            stripesize = unitSize.getText();
            if (def_raid5_stripesize.equals(stripesize))
                stripesize = null;
        } else
            stripesize = null;

        return stripesize;
    } // end newStripeSize

    public String newColumns() {

        if (isConcatenated())
            return null; // nec.

        // "Return" the number of columns if it is different from the default
        // number of columns for the layout, otherwise null

        String col;

        if (isRaid5()) {
            col = numColumns.getText();
            // RAID-5 and striped are compared against their own column defaults. With "3" in the
            // field, RAID-5 gives null (default "3"), while striped with def_columns "2" gives
            // "3".
            if (def_raid5_numcolumns.equals(col))
                col = null;
        } else {
            col = numColumns.getText();
            if (def_columns.equals(col))
                col = null;
        }

        return col;
    } // end newColumns

    public String newMirrors() {
        // newmirror is nec only when those values have changed

        if (isRaid5())
            return null;

        // A count is reported only when the volume is mirrored or the mirrored state differs from
        // the default, and the count differs too. With def_mirrored false and def_mirrors "2",
        // checking mirrored and keeping "2" returns null. With def_mirrored true, changing only the
        // count to "3" returns "3".
        if (mirrored.getState() == def_mirrored && !mirrored.getState()) // still not mirrored
            return null;

        // now we're changed

        String nm;
        nm = numMirrors.getText();
        if (def_mirrors.equals(nm))
            return null;

        return nm; // mirrored changed, changed number
    } // end newMirror

    // Implements vrts.vxfw.util.VxSessionClient interface to access session.
    public VxClientSession getSession() {
        return session;
    } // getSession
} // end LayoutChooser
