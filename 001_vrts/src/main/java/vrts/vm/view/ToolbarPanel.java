/*
 * Shows the toolbar settings as a checkbox and two choice lists, translating between list
 * positions and the stored VOrientation and VButtonIconLabel values through the four private map
 * methods. The constructor selects list entries from the stored values. itemStateChanged flags
 * edits and, for the checkbox, enables or disables both lists. applyPreference writes each changed
 * setting and pushes it to every frame's toolbar through the MainFrame or, without one, to the
 * single form. resetPreference reselects entries and recomputes enablement from the stored values,
 * and both restore the blank image.
 */
package vrts.vm.view;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.vm.MainForm;
import vrts.vm.MainFrame;
import vrts.vm.util.VMGuiUtil;

public class ToolbarPanel extends VMPreferencePanel implements ItemListener {
    private VCheckbox show;
    private GridBagConstraints bc = new GridBagConstraints();
    private VLabel positionL;
    private VLabel iconL;
    private VChoice position;
    private VChoice icon;
    private VDialog dialog;
    private MainForm mForm;
    private MainFrame parent;

    public ToolbarPanel(VFrame _frame, MainForm _mForm, VDialog _dialog) {
        super();
        setName("ToolbarPanel");
        // parent stays null for any other kind of VFrame, which sends every toolbar update in
        // applyPreference to mForm instead.
        if (_frame instanceof MainFrame)
            parent = (MainFrame) _frame;
        mForm = _mForm;
        dialog = _dialog;
        int row = 0;

        VLabel showToolbar = new VLabel(resource.getText("Show Toolbar:"), 2);
        bc.gridx = 0;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        // gridwidth -1 is GridBagConstraints.RELATIVE, making the label the next-to-last cell of
        // its row; the control after it uses REMAINDER to end the row.
        bc.gridwidth = -1;
        add(showToolbar, bc);
        show = new VCheckbox();
        showToolbar.setCheckbox(show);
        show.setState(vup.getBooleanPreference("showToolbar"));
        show.addItemListener(this);
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        add(show, bc);
        row++;

        // The second increment skips gridy 1, so Position is placed at gridy 2 and Presentation at
        // 3.
        row++;
        positionL = new VLabel(resource.getText("Position:"), 2);
        // The two lists and their labels start enabled only when the stored preference shows the
        // toolbar.
        positionL.setEnabled(vup.getBooleanPreference("showToolbar"));
        bc.gridx = 0;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        bc.gridwidth = -1;
        add(positionL, bc);
        position = new VChoice();
        position.addItemListener(this);
        // These four entries must stay in the order the indices in mapToOrientation and
        // mapFromOrientation assume.
        position.add(resource.getText("On Top"));
        position.add(resource.getText("On Left"));
        position.add(resource.getText("On Right"));
        position.add(resource.getText("On Bottom"));
        // Selection is by index: a stored LEFT or WEST gives 1, "On Left".
        position.select(mapFromOrientation(vup.getOrientationPreference("toolbarOrientation")));
        position.setEnabled(vup.getBooleanPreference("showToolbar"));
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        add(position, bc);
        row++;

        iconL = new VLabel(resource.getText("Presentation:"), 2);
        iconL.setEnabled(vup.getBooleanPreference("showToolbar"));
        bc.gridx = 0;
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        bc.gridwidth = -1;
        add(iconL, bc);
        icon = new VChoice();
        icon.addItemListener(this);
        // The six entries are indexed 0 to 5 in the order mapToDisplay and mapFromDisplay use.
        icon.add(resource.getText("Icon only"));
        icon.add(resource.getText("Label only"));
        icon.add(resource.getText("Label to right"));
        icon.add(resource.getText("Label at bottom"));
        icon.add(resource.getText("Label at left"));
        icon.add(resource.getText("Label at top"));
        icon.select(mapFromDisplay(VMGuiUtil.getToolbarButtonDisplay()));
        icon.setEnabled(vup.getBooleanPreference("showToolbar"));
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        add(icon, bc);
        row++;

        setSize(getPreferredSize());
    }

    /**
     * Each of the three settings is written and propagated only when the control's mapped value
     * differs from the stored one, so applying with no edits changes only the image.
     */
    public void applyPreference() {
        if (vup == null)
            vup = VUserPreference.getVUserPreference();

        // Toolbar Visible
        if (vup.getBooleanPreference("showToolbar") != show.getState()) {
            vup.setBooleanPreference("showToolbar", show.getState());
            // The new visibility is read back from vup after the store and passed either to all
            // toolbars or to the form's toolbar.
            if (parent != null)
                parent.showAllToolbars(vup.getBooleanPreference("showToolbar"));
            else
                mForm.showToolbar(vup.getBooleanPreference("showToolbar"));
        }

        // Toolbar Position
        if (!(mapToOrientation(position.getSelectedIndex())).equals(vup.getOrientationPreference("toolbarOrientation"))) {
            // The list index is mapped to one of TOP, LEFT, RIGHT or BOTTOM, compared with equals,
            // and when different stored and then read back for the toolbars.
            vup.setOrientationPreference("toolbarOrientation", mapToOrientation(position.getSelectedIndex()));
            if (parent != null)
                parent.setAllToolbarPositions(vup.getOrientationPreference("toolbarOrientation"));
            else
                mForm.setToolbarPosition(vup.getOrientationPreference("toolbarOrientation"));
        }

        // Toolbar Presentation
        VButtonIconLabel buildLabel = mapToDisplay(icon.getSelectedIndex());
        // Compared by reference with the current display mode; the views then get the value
        // VMGuiUtil.getToolbarButtonDisplay returns after the store.
        if (VMGuiUtil.getToolbarButtonDisplay() != buildLabel) {
            vup.setButtonIconLabelPreference("toolbarButtonDisplay", mapToDisplay(icon.getSelectedIndex()));
            if (parent != null)
                parent.setAllToolbarButtonDisplayModes(VMGuiUtil.getToolbarButtonDisplay());
            else
                mForm.setToolbarButtonDisplayMode(VMGuiUtil.getToolbarButtonDisplay());
        }

        // Reset Image
        setImage(VMPreferencePanel.blankImage);
    }

    /**
     * Enablement here comes from the stored showToolbar, not the checkbox, so an unapplied toggle
     * is undone on the lists as well as on the box.
     */
    public void resetPreference() {
        // Set objects back to current prefs
        // Toolbar Visible
        show.setState(vup.getBooleanPreference("showToolbar"));

        // Toolbar Position
        position.select(mapFromOrientation(vup.getOrientationPreference("toolbarOrientation")));
        positionL.setEnabled(vup.getBooleanPreference("showToolbar"));
        position.setEnabled(vup.getBooleanPreference("showToolbar"));

        // Toolbar Presentation
        iconL.setEnabled(vup.getBooleanPreference("showToolbar"));
        icon.select(mapFromDisplay(VMGuiUtil.getToolbarButtonDisplay()));
        icon.setEnabled(vup.getBooleanPreference("showToolbar"));

        // Reset Image
        setImage(VMPreferencePanel.blankImage);
    }

    /**
     * Reports the stored values, not the controls' contents, so unapplied selections do not
     * appear.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("\n\nToolbar:");
        s.append("\n\tshowToolbar=" +
                vup.getBooleanPreference("showToolbar"));
        s.append("\n\ttoolbarOrientation=" +
                vup.getOrientationPreference("toolbarOrientation"));
        s.append("\n\ttoolbarButtonDisplay=" +
                VMGuiUtil.getToolbarButtonDisplay());
        return s.toString();
    }

    public void closePreference() { }

    public void itemStateChanged(ItemEvent e) {
        // Set dirty image
        setImage(VMPreferencePanel.dirtyImage);

        // Only the checkbox changes enablement, and it follows the box's unapplied state:
        // unticking it greys out both lists and labels at once, before anything is stored.
        if (e.getSource() == show) {
            boolean enabled = show.getState();
            position.setEnabled(enabled);
            positionL.setEnabled(enabled);
            icon.setEnabled(enabled);
            iconL.setEnabled(enabled);
        }
    }

    /**
     * Maps a list index to a display mode in the order the Presentation list was filled; any index
     * outside 0 to 5 falls back to LABEL_BOTTOM.
     */
    private VButtonIconLabel mapToDisplay(int index) {
        switch(index) {
            case 0:
                return VButtonIconLabel.ICON_ONLY;
            case 1:
                return VButtonIconLabel.LABEL_ONLY;
            case 2:
                return VButtonIconLabel.LABEL_RIGHT;
            case 3:
                return VButtonIconLabel.LABEL_BOTTOM;
            case 4:
                return VButtonIconLabel.LABEL_LEFT;
            case 5:
                return VButtonIconLabel.LABEL_TOP;
            default:
                return VButtonIconLabel.LABEL_BOTTOM;
        }
    }

    /**
     * Inverse of mapToDisplay; an unknown or null label gives 3, the same LABEL_BOTTOM fallback,
     * so the two maps round-trip for all six modes.
     */
    private int mapFromDisplay(VButtonIconLabel label) {
        if (label == VButtonIconLabel.ICON_ONLY)
            return 0;
        else if (label == VButtonIconLabel.LABEL_ONLY)
            return 1;
        else if (label == VButtonIconLabel.LABEL_RIGHT)
            return 2;
        else if (label == VButtonIconLabel.LABEL_BOTTOM)
            return 3;
        else if (label == VButtonIconLabel.LABEL_LEFT)
            return 4;
        else if (label == VButtonIconLabel.LABEL_TOP)
            return 5;
        else
            return 3;
    }

    /**
     * Maps a list index to an orientation in the order of the Position list; an index outside 0 to
     * 3 gives LEFT.
     */
    private VOrientation mapToOrientation(int index) {
        switch(index) {
            case 0:
                return VOrientation.TOP;
            case 1:
                return VOrientation.LEFT;
            case 2:
                return VOrientation.RIGHT;
            case 3:
                return VOrientation.BOTTOM;
            default:
                return VOrientation.LEFT;
        }
    }

    /**
     * Accepts both side and compass names, so SOUTH and BOTTOM both give 3, "On Bottom". Anything
     * else gives 1, matching mapToOrientation's LEFT fallback. A null orientation throws
     * NullPointerException at the first equals call.
     */
    private int mapFromOrientation(VOrientation orientation) {
        if (orientation.equals(VOrientation.TOP) || orientation.equals(VOrientation.NORTH))
            return 0;
        else if (orientation.equals(VOrientation.LEFT) || orientation.equals(VOrientation.WEST))
            return 1;
        else if (orientation.equals(VOrientation.RIGHT) || orientation.equals(VOrientation.EAST))
            return 2;
        else if (orientation.equals(VOrientation.BOTTOM) || orientation.equals(VOrientation.SOUTH))
            return 3;
        else
            return 1;
    }
}
