/*
 * A preferences panel that lays out labelled checkboxes for boolean user preferences, a
 * display-unit choice and two integer precision fields in a grid, and fills each one from vup or
 * VMGuiUtil when it is built. Any checkbox or choice change, or a key press in either precision
 * field, switches the panel to dirtyImage. applyPreference writes back only the values that differ
 * from what is stored, and calls the units changer once if the unit or either precision changed.
 * resetPreference reloads every widget from the stored values. Both methods end by showing
 * blankImage.
 */
package vrts.vm.view;

import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VUnitsChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.vm.MainForm;
import vrts.vm.util.VMGuiUtil;

/**
  * This class presents the gui's general preferences to the user:
  * <ul>
  * <li> The default unit used for displaying sizes and the precision
  *      of summary and task sizes.
  * <li> Whether confirmation dialogs are shown.
  * <li> On exit, a user may choose to autosave the preferences.
  * <li> Text selection on field entry, image flushing and the
  *      dynamic splitter.
  * </ul>
  */

public class GeneralPanel extends
	VMPreferencePanel
	implements
	ItemListener, KeyListener {

    private VCheckbox textSelectAll;

    private VCheckbox showConfirmDialog;

    private VCheckbox saveOnExit;

    private VCheckbox flushImages;

    private VCheckbox dynamicsplit;

    /**
     * One constraints object is reused for every component, so each field set for an earlier
     * component carries over; that is why gridx, anchor and gridwidth are set again before each
     * add.
     */
    private GridBagConstraints bc = new GridBagConstraints();

    private VLabel textSelectAllL;

    private VLabel showConfirmDialogL;

    private VLabel saveOnExitL;

    private VLabel flushImagesL;

    private VLabel dynamicsplitL;

    private MainForm vmForm;

    private VChoice displayChoice;

    private VChoice inputChoice;

    private VTextField precision;

    private VTextField tprecision;

    private VDialog dialog;

    /**
     * Called only from applyPreference, and only when the display unit or a precision value
     * actually changed.
     */
    private VUnitsChanger unitsChange;

    public GeneralPanel(
	    MainForm vmForm,
	    VDialog dialog,
	    VUnitsChanger unitsChange) {

	super();
	setName("GeneralPanel");
	this.unitsChange = unitsChange;
	this.vmForm = vmForm;
	// Grid row for the next label and widget pair; each block adds its pair at this row and then
	// increments it.
	int row = 0;
	this.dialog = dialog;

	// Select all in field on focus gain
	textSelectAllL =
	    new VLabel(
		resource.getText("Select text in field on enter:"),
		2);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	// RELATIVE makes the label the next-to-last cell in its row, so the checkbox added after it
	// ends that row; later rows use a width of 1 with REMAINDER on the checkbox instead.
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(textSelectAllL, bc);
	textSelectAll = new VCheckbox();
	textSelectAll.addItemListener(this);
	textSelectAllL.setCheckbox(textSelectAll);
	textSelectAll.setState(
	    vup.getBooleanPreference("gainFocusSelectAll"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = 1;
	add(textSelectAll, bc);
	row++;

	// Confirmation on dialogs
	showConfirmDialogL =
	    new VLabel(
		resource.getText("Show confirmation dialogs:"),
		2);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = 1;
	add(showConfirmDialogL, bc);
	showConfirmDialog = new VCheckbox();
	showConfirmDialog.addItemListener(this);
	showConfirmDialogL.setCheckbox(showConfirmDialog);
	showConfirmDialog.setState(
	    vup.getBooleanPreference("showConfirmationDialogs"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(showConfirmDialog, bc);
	row++;


	saveOnExitL =
	    new VLabel(
		resource.getText("Auto-save preferences on exit:"),
		2);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = 1;
	add(saveOnExitL, bc);
	saveOnExit = new VCheckbox();
	saveOnExit.addItemListener(this);
	saveOnExitL.setCheckbox(saveOnExit);
	saveOnExit.setState(
	    vup.getBooleanPreference("autoSaveOnExit"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(saveOnExit, bc);
	row++;


	flushImagesL =
	    new VLabel(
		resource.getText("Flush images:"),
		2);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = 1;
	add(flushImagesL, bc);
	flushImages = new VCheckbox();
	flushImages.addItemListener(this);
	flushImagesL.setCheckbox(flushImages);
	flushImages.setState(
	    vup.getBooleanPreference("flushImages"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(flushImages, bc);
	row++;


	dynamicsplitL =
	    new VLabel(
		resource.getText("Dynamic splitter:"),
		2);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = 1;
	add(dynamicsplitL, bc);
	dynamicsplit = new VCheckbox();
	dynamicsplit.addItemListener(this);
	dynamicsplitL.setCheckbox(dynamicsplit);
	dynamicsplit.setState(
	    vup.getBooleanPreference("splitterContinuousLayout"));
	bc.gridx = 1;
	bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(dynamicsplit, bc);
	row++;

	// separator

	placeSeparator(4, 4);
	// The separator takes a row of its own, so the unit choice starts on the following row.
	row++;

	// default display unit

	displayChoice = new VChoice();
	// Item order sets the index stored as displaySizeUnit: Sectors is 0 through Terabytes at 4,
	// and Best Choice at 5 is also the fallback for any stored value outside 0..5.
	displayChoice.addItem(resource.getText("Sectors"));
	displayChoice.addItem(resource.getText("Kilobytes"));
	displayChoice.addItem(resource.getText("Megabytes"));
	displayChoice.addItem(resource.getText("Gigabytes"));
	displayChoice.addItem(resource.getText("Terabytes"));
	displayChoice.addItem(resource.getText("Best Choice"));
	// Sanity check to detect an invalid setting
	// and to select Best Choice in that case
	if (VMGuiUtil.getDisplaySizeUnit() < 0
	    || VMGuiUtil.getDisplaySizeUnit() > 5) {

	    Bug.test(
		"Invalid displayUnitSize value, 'Best Choice' selected");
	    // Index 5 is the last item, Best Choice; for example, a stored value of 7 or -1 ends up
	    // here.
	    displayChoice.select(5);
	} else {
	    displayChoice.select(
		(int) VMGuiUtil.getDisplaySizeUnit());
	}

	displayChoice.addItemListener(this);

	Label label =
	    new Label(resource.getText("Default display unit:"),
		    Label.RIGHT);
	bc.gridx = 0;
	bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(label, bc);
	// A RELATIVE gridx places the choice directly after the label in the same row, and REMAINDER
	// ends that row.
	bc.gridx = GridBagConstraints.RELATIVE;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	bc.anchor = GridBagConstraints.WEST;
	add(displayChoice, bc);
	row++;

	// default precision

	precision =
	    placeIntegerCaption(
		resource.getText("Summary decimal precision:"),
		0,
		-1,
		-1,
		GridBagConstraints.REMAINDER,
		4,
		Integer.toString(VMGuiUtil.getDisplaySizePrecision()),
		null);
	// Key presses only mark the panel as changed; the text is parsed later, in applyPreference.
	precision.addKeyListener(this);
	row++;

	// Detailed precision
	tprecision =
		    placeIntegerCaption(
			resource.getText("Task decimal precision:"),
			0,
			-1,
			-1,
			GridBagConstraints.REMAINDER,
			4,
			Integer.toString(
			    VMGuiUtil.getDetailedSizePrecision()),
			null);
	tprecision.addKeyListener(this);
	row++;

	// just so the scrollpanel, etc get sized correctly.

	setSize(getPreferredSize());
    }

    /**
     * Stores the panel's values in the user preferences and
     * notifies the units changer when display settings changed.
     */
    public void applyPreference() {

	// Gathers changes to the unit and to both precisions, so notifyUnits runs at most once per
	// apply, however many of them changed.
	boolean displayChanged = false;

	// This shouldn't happen, but we check anyway
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}

	// Each preference is written only when the widget differs from the stored value; unchanged
	// settings are left as they are.
	if (vup.getBooleanPreference("gainFocusSelectAll") !=
	    textSelectAll.getState()) {
	    vup.setBooleanPreference("gainFocusSelectAll",
		textSelectAll.getState());
	}

	// The selected index is always between 0 and 5, so the byte cast keeps its value. For example,
	// picking Megabytes (index 2) while 5 is stored writes 2 and sets displayChanged.
	if (VMGuiUtil.getDisplaySizeUnit() !=
	    (byte) displayChoice.getSelectedIndex()) {
	    vup.setBytePreference(
		"displaySizeUnit",
		(byte)displayChoice.getSelectedIndex());
	    displayChanged = true;
	}

	// Empty text leaves the stored precision unchanged. Text that is not an integer makes parseInt
	// throw NumberFormatException, which ends the method before any later preference is written.
	String sPrec = precision.getText();
	int prec;
	if (sPrec != null && !sPrec.equals("")) {
	    prec = Integer.parseInt(sPrec);
	    // Text "3" against a stored 2 writes 3 and sets displayChanged; text "2" writes nothing.
	    if (vup.getIntPreference("displaySizePrecision") != prec) {
		vup.setIntPreference("displaySizePrecision", prec);
		displayChanged = true;
	    }
	}

	// detailed sizing
	sPrec = tprecision.getText();
	if (sPrec != null && !sPrec.equals("")) {
	    prec = Integer.parseInt(sPrec);
	    if (vup.getIntPreference("detailedSizePrecision") != prec) {
		vup.setIntPreference("detailedSizePrecision", prec);
		displayChanged = true;
	    }
	}


	if (vup.getBooleanPreference("showConfirmationDialogs") !=
	    showConfirmDialog.getState()) {
	    vup.setBooleanPreference("showConfirmationDialogs",
		showConfirmDialog.getState());
	}

	if (vup.getBooleanPreference("autoSaveOnExit") !=
	    saveOnExit.getState()) {
	    vup.setBooleanPreference("autoSaveOnExit",
		saveOnExit.getState());
	}

	if (vup.getBooleanPreference("flushImages") !=
	    flushImages.getState()) {
	    vup.setBooleanPreference("flushImages",
		flushImages.getState());
	}

	if (vup.getBooleanPreference("splitterContinuousLayout") !=
	    dynamicsplit.getState()) {
	    Bug.test(
		"set split to " + dynamicsplit.getState());
	    vup.setBooleanPreference("splitterContinuousLayout",
		dynamicsplit.getState());
	}

	// A unit or precision change reaches listeners through the units changer; the boolean settings
	// above never trigger it.
	if (displayChanged)
	    unitsChange.notifyUnits();

	// Shows the blank image after the values are stored, replacing the dirty image that the
	// listeners set.
	setImage(blankImage);

    }

    /**
     * Throws away unsaved edits by reloading every widget from the stored values, then clears the
     * changed mark. Unlike the constructor, it does not report a stored unit that is out of range.
     */
    public void resetPreference() {



	saveOnExit.setState(vup.getBooleanPreference("autoSaveOnExit"));
	flushImages.setState(vup.getBooleanPreference("flushImages"));
	dynamicsplit.setState(vup.getBooleanPreference("splitterContinuousLayout"));
	textSelectAll.setState(vup.getBooleanPreference("gainFocusSelectAll"));
	// A stored unit outside 0..5 selects Best Choice, as in the constructor.
	if (VMGuiUtil.getDisplaySizeUnit() < 0
	    || VMGuiUtil.getDisplaySizeUnit() > 5) {
	    displayChoice.select(5);
	} else {
	    displayChoice.select((int) VMGuiUtil.getDisplaySizeUnit());
	}
	// Precision fields are refilled from VMGuiUtil, the same source the constructor uses, rather
	// than from the vup integer keys that applyPreference compares against.
	precision.setText(Integer.toString(
		VMGuiUtil.getDisplaySizePrecision()));
	tprecision.setText(Integer.toString(
		VMGuiUtil.getDetailedSizePrecision()));
	showConfirmDialog.setState(vup.getBooleanPreference("showConfirmationDialogs"));

	setImage(blankImage);
    }

    /**
     * Reports the stored preference values, not the current widget states, so unapplied edits do
     * not show here. It also includes inputSizeUnit, which this panel has no control for.
     */
    public String toString() {

	StringBuffer ret = new StringBuffer();
	ret.append("\n\nGeneral:");
	ret.append("\n\tautoSaveOnExit=" +
	    vup.getBooleanPreference("autoSaveOnExit"));
	ret.append("\n\tdisplaySizeUnit=" +
	    VMGuiUtil.getDisplaySizeUnit());
	ret.append("\n\tdisplaySizePrecision=" +
	    VMGuiUtil.getDisplaySizePrecision());
	ret.append("\n\tinputSizeUnit=" +
	    VMGuiUtil.getInputSizeUnit());
	ret.append("\n\tdetailedSizePrecision=" +
	    VMGuiUtil.getDetailedSizePrecision());
	ret.append("\n\tflushImages=" +
	    vup.getBooleanPreference("flushImages"));
	ret.append("\n\tdynamicsplit=" +
	    vup.getBooleanPreference("splitterContinuousLayout"));
	ret.append("\n\tgainFocusSelectAll=" +
	    vup.getBooleanPreference("gainFocusSelectAll"));
	ret.append("\n\tshowConfirmationDialogs=" +
	    vup.getBooleanPreference("showConfirmationDialogs"));
	return ret.toString();
    }

    // close the panel
    public void closePreference() {

    }

    public void keyPressed(KeyEvent e) {
	// Every key press marks the panel as changed, including keys that leave the text as it was,
	// such as arrow keys.
	setImage(dirtyImage);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e){
    }

    public void itemStateChanged(ItemEvent e) {
	// Fires for all five checkboxes and for the display-unit choice, since the panel registers
	// itself as the item listener on each of them.
	setImage(dirtyImage);
    }
}
