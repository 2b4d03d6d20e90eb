/*
 * Lays out two checkboxes and four integer fields, each seeded from the stored user preferences
 * (vup) or from the VMGuiUtil/VxGuiUtil getters, and keeps them in step with those stored values.
 * A checkbox toggle or a key press in a field swaps the panel image to the dirty one.
 * applyPreference writes changed or non-empty values back and refreshes the explorer views.
 * resetPreference reloads the controls from the stored values, and both end by restoring the blank
 * image, so the image marks whether unapplied edits exist.
 */
package vrts.vm.view;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.vm.MainForm;
import vrts.vm.MainFrame;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxGuiUtil;

/**
 * Listens to its own checkboxes for item events and to its integer fields for key events, only to
 * flag the panel as edited.
 */
public class SelectorPanel extends VMPreferencePanel implements KeyListener, ItemListener {
    private VCheckbox fullPath;
    private VCheckbox autoScroll;
    /**
     * One constraints object is reused for every add, so each step must set every field it relies
     * on; anything left unset carries over from the previous component.
     */
    private GridBagConstraints bc = new GridBagConstraints();
    private VLabel fullPathL;
    private VLabel autoScrollL;
    private VIntegerTextField tgWidthC;
    private VIntegerTextField tWidthC;
    private VIntegerTextField gWidthC;
    private VIntegerTextField rowsC;
    private VIntegerTextField centerC;
    /**
     * When parent is non-null, view refreshes in applyPreference go through it to all explorers;
     * otherwise only this single form is refreshed.
     */
    private MainForm mForm;
    private VDialog dialog;
    private MainFrame parent;

    public SelectorPanel(MainFrame _frame, MainForm _mForm, VDialog _dialog) {
        super();
        setName("SelectorPanel");
        mForm = _mForm;
        parent = _frame;
        dialog = _dialog;
        int row = 0;

        VLabel displayFull = new VLabel(resource.getText("Display Full Path:"), 2);
        bc.gridx = 0;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        bc.gridwidth = 1;
        add(displayFull, bc);
        fullPath = new VCheckbox();
        fullPath.addItemListener(this);
        displayFull.setCheckbox(fullPath);
        fullPath.setState(vup.getBooleanPreference("explorerDisplayFullPath"));
        // gridy is left from the label, so the checkbox shares the label's row.
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        // gridwidth 0 is GridBagConstraints.REMAINDER, so the checkbox ends its row.
        bc.gridwidth = 0;
        add(fullPath, bc);
        row++;

        VLabel scroll = new VLabel(resource.getText("Auto Scroll Table:"), 2);
        bc.gridx = 0;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        bc.gridwidth = 1;
        add(scroll, bc);
        autoScroll = new VCheckbox();
        autoScroll.addItemListener(this);
        scroll.setCheckbox(autoScroll);
        autoScroll.setState(vup.getBooleanPreference("scrollOnUpdate"));
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = 0;
        add(autoScroll, bc);
        row++;

        // The field starts with the current divider setting, and the "%" label follows it in
        // column 2 of the same row.
        centerC = placeIntegerCaption(resource.getText("Splitter Position:"), 0, row, 1, 1, 4,
                Integer.toString(VxGuiUtil.getExplorerCenterDividerPosition()), null);
        centerC.addKeyListener(this);
        VLabel centerL = new VLabel(resource.getText("%"));
        bc.gridx = 2;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        add(centerL, bc);
        row++;

        // The separator uses up its own row, so row is advanced past it before the width fields.
        placeSeparator(4,4);
        row++;

        tgWidthC = placeIntegerCaption(resource.getText("Selector Tree/Table Width:"), 0, row, 1, 1, 4,
                Integer.toString(VMGuiUtil.getDialogExplorerWidth()), null);
        tgWidthC.addKeyListener(this);
        row++;

        gWidthC = placeIntegerCaption(resource.getText("Selector Table Width:"), 0, row, 1, 1, 4,
                Integer.toString(VMGuiUtil.getDialogSingleSelectorWidth()), null);
        gWidthC.addKeyListener(this);
        row++;

        rowsC = placeIntegerCaption(resource.getText("Visible Selector Rows:"), 0, row, 1, 1, 4,
                Integer.toString(VMGuiUtil.getDialogExplorerRows()), null);
        rowsC.addKeyListener(this);
        row++;

        setSize(getPreferredSize());
    }

    /**
     * Checkboxes are written only when they differ from the stored value, and integer fields
     * whenever their text is non-empty. vup is fetched again if the inherited field is null.
     */
    public void applyPreference() {
        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        // Full Path
        if (vup.getBooleanPreference("explorerDisplayFullPath") != fullPath.getState()) {
            vup.setBooleanPreference("explorerDisplayFullPath", fullPath.getState());
            // Update the Explorer Views
            if (parent != null)
                parent.setAllFullPaths();
            else
                mForm.setFullPath();
        }

        // Auto Scroll
        if (vup.getBooleanPreference("scrollOnUpdate") != autoScroll.getState())
            vup.setBooleanPreference("scrollOnUpdate", autoScroll.getState());

        // Display Rows
        String value = null;
        value = rowsC.getText();
        // An empty field leaves the stored number as it was; otherwise the text is parsed as a
        // decimal int.
        if (value != null && !(value.equals(""))) {
            vup.setIntPreference("dialogExplorerRows", Integer.parseInt(value));
        }

        // Divider Position
        value = centerC.getText();
        // Unlike the checkboxes, the divider views are refreshed whenever the field has text, even
        // if the number equals the stored one, and the value is stored before the refresh is
        // requested.
        if (value != null && !(value.equals(""))) {
            vup.setIntPreference("explorerCenterDividerPosition", Integer.parseInt(value));
            // Update the Explorer Views
            if (parent != null)
                parent.setAllExplorerDividerLocations();
            else
                mForm.setExplorerDividerLocation();
        }

        // Single Selector Width
        value = gWidthC.getText();
        if (value != null && !(value.equals(""))) {
            vup.setIntPreference("dialogSingleSelectorWidth", Integer.parseInt(value));
        }

        // Explorer Tree/Table Width
        value = tgWidthC.getText();
        if (value != null && !(value.equals(""))) {
            vup.setIntPreference("dialogExplorerWidth", Integer.parseInt(value));
        }

        // Reset Panel clean image
        setImage(VMPreferencePanel.blankImage);
    }

    /**
     * Discards unapplied edits by reading each control's value from the same sources the
     * constructor used.
     */
    public void resetPreference() {
        // Full Path
        fullPath.setState(vup.getBooleanPreference("explorerDisplayFullPath"));

        // Auto Scroll
        autoScroll.setState(vup.getBooleanPreference("scrollOnUpdate"));

        // Display Rows
        rowsC.setText(Integer.toString(VMGuiUtil.getDialogExplorerRows()));

        // Single Selector Width
        gWidthC.setText(Integer.toString(VMGuiUtil.getDialogSingleSelectorWidth()));

        // Explorer Tree/Table Width
        tgWidthC.setText(Integer.toString(VMGuiUtil.getDialogExplorerWidth()));

        // Divider Position
        centerC.setText(Integer.toString(VxGuiUtil.getExplorerCenterDividerPosition()));

        // Reset Panel clean image
        setImage(VMPreferencePanel.blankImage);
    }

    /**
     * Reports the stored values, not the controls' contents, so edits not yet applied do not
     * appear; the text is a "Selector:" heading followed by one tab-indented name=value line per
     * setting.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("\n\nSelector:");
        s.append("\n\texplorerDisplayFullPath=" +
                vup.getBooleanPreference("explorerDisplayFullPath"));
        s.append("\n\texplorerCenterDividerPosition=" +
                VxGuiUtil.getExplorerCenterDividerPosition());
        s.append("\n\tdialogExplorerRows=" +
                VMGuiUtil.getDialogExplorerRows());
        s.append("\n\tdialogExplorerWidth=" +
                VMGuiUtil.getDialogExplorerWidth());
        s.append("\n\tdialogSingleSelectorWidth=" +
                VMGuiUtil.getDialogSingleSelectorWidth());
        return s.toString();
    }

    public void closePreference() { }

    public void itemStateChanged(ItemEvent e) {
        // Set dirty image
        setImage(VMPreferencePanel.dirtyImage);
    }

    /**
     * Any key press in an integer field marks the panel dirty, even one that leaves the text
     * unchanged; keyTyped and keyReleased do nothing.
     */
    public void keyPressed(KeyEvent e) {
        // Set dirty image
        setImage(VMPreferencePanel.dirtyImage);
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
