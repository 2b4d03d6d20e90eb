/*
 * Builds a preferences page that shows a sample text label, a caption and a "Change..." button for
 * each of six font preferences, laid out as grid rows. Pressing a button opens a font selector
 * dialog and, if the user accepts, puts the chosen font on that row's sample label and marks the
 * page dirty. The sample labels hold the pending choices: applyPreference writes back only those
 * that differ from the stored preferences and notifies the font changer once, while
 * resetPreference reloads all six from the stored preferences. The last selector dialog opened is
 * kept so that applying or closing the page can hide it.
 */
package vrts.vm.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VFontSelectorDialog;
import vrts.gui.util.VComponent;
import vrts.gui.util.VFontChanger;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;

public class FontPanel extends VMPreferencePanel implements ActionListener, VComponent {

    /**
     * Told through notifyFont only when applyPreference has written at least one changed font.
     */
    private VFontChanger fontChange;

    /**
     * Layout constraints reused by every place call, which reassigns each field it needs before
     * each add.
     */
    private GridBagConstraints bc = new GridBagConstraints();
    private VLabel userL, systemL, gridHeadL, gridHeadHighL, graphicL, toolL;
    /**
     * Sample labels whose current fonts are the pending, not yet applied, choices.
     */
    private FLabel userC, systemC, gridHeadC, gridHeadHighC, graphicC, toolC;
    private VButton userB, systemB, gridHeadB, gridHeadHighB, graphicB, toolB;

    /**
     * Sample text shown in every sample label so each font can be previewed.
     */
    private String changeStr = resource.getText("AaBbCcDdEeFfGg");
    private VFrame frameParent;
    /**
     * Most recently opened selector dialog; null until the first button press, and replaced on
     * each later press.
     */
    private VFontSelectorDialog fsd;
    private String change = resource.getText("Change...");
    /**
     * Enclosing dialog, revalidated and resized in updateFont.
     */
    private VDialog dialog;

    public FontPanel(VFrame frameParent, VDialog dialog, VFontChanger fontChange) {
        super();
        setName("FontPanel");

        this.fontChange = fontChange;
        // Grid row counter, incremented after each place call so each caption, sample and button
        // triple gets its own row.
        int row = 0;
        this.frameParent = frameParent;
        this.dialog = dialog;
        userL = new VLabel(resource.getText("User Font:"), 2);
        // The anonymous subclass makes updateFont reload this label's font from the stored
        // userFont preference.
        userC = new FLabel(changeStr, 0) {
            public void updateFont() {
                this.setFont(VBaseMultiLineLabel.vup.getFontPreference("userFont"));
            }
        };
        // Starts the sample at the stored preference, so applyPreference sees no change until the
        // user picks a font.
        userC.setStaticFont(vup.getFontPreference("userFont"));
        userB = new VButton(change);
        // Registering this panel as listener routes each button press to actionPerformed, which
        // tells the buttons apart by event source.
        userB.setActionButtonParticipation(true);
        userB.addActionListener(this);
        place(row, userL, userC, userB);

        row++;

        systemL = new VLabel(resource.getText("System Font:"), 2);
        systemC = new FLabel(changeStr, 0);
        systemC.setStaticFont(vup.getFontPreference("systemFont"));
        systemB = new VButton(change);
        systemB.setActionButtonParticipation(true);
        systemB.addActionListener(this);
        place(row, systemL, systemC, systemB);
        row++;

        gridHeadL = new VLabel(resource.getText("Object Table Heading Font:"), 2);
        gridHeadC = new FLabel(changeStr, 0) {
            public void updateFont() {
                this.setFont(VBaseMultiLineLabel.vup.getFontPreference("gridHeadingFont"));
            }
        };
        gridHeadC.setStaticFont(vup.getFontPreference("gridHeadingFont"));
        gridHeadB = new VButton(change);
        gridHeadB.setActionButtonParticipation(true);
        gridHeadB.addActionListener(this);
        place(row, gridHeadL, gridHeadC, gridHeadB);
        row++;

        gridHeadHighL = new VLabel(resource.getText("Object Table Heading Highlight Font:"), 2);
        gridHeadHighC = new FLabel(changeStr, 0) {
            public void updateFont() {
                this.setFont(VBaseMultiLineLabel.vup.getFontPreference("gridHeadingHighlightFont"));
            }
        };
        gridHeadHighC.setStaticFont(vup.getFontPreference("gridHeadingHighlightFont"));
        gridHeadHighB = new VButton(change);
        gridHeadHighB.setActionButtonParticipation(true);
        gridHeadHighB.addActionListener(this);
        place(row, gridHeadHighL, gridHeadHighC, gridHeadHighB);
        row++;

        graphicL = new VLabel(resource.getText("Graphical Display Font:"), 2);
        graphicC = new FLabel(changeStr, 0) {
            public void updateFont() {
                this.setFont(VBaseMultiLineLabel.vup.getFontPreference("graphicsDisplayFont"));
            }
        };

        // The toolbar row is placed before the graphics row, so toolbar lands in row 4 and
        // graphics in row 5, the last row.
        toolL = new VLabel(resource.getText("Toolbar Font:"), 2);
        toolC = new FLabel(changeStr, 0) {
            public void updateFont() {
                this.setFont(VBaseMultiLineLabel.vup.getFontPreference("toolbarFont"));
            }
        };
        toolC.setStaticFont(vup.getFontPreference("toolbarFont"));
        toolB = new VButton(change);
        toolB.setActionButtonParticipation(true);
        toolB.addActionListener(this);
        place(row, toolL, toolC, toolB);
        row++;

        graphicC.setStaticFont(vup.getFontPreference("graphicsDisplayFont"));
        graphicB = new VButton(change);
        graphicB.setActionButtonParticipation(true);
        graphicB.addActionListener(this);
        place(row, graphicL, graphicC, graphicB);
        row++;

    }

    /**
     * Compares each sample label's font with its stored preference and stores only those that
     * differ. Example: if only the toolbar sample changed, one setFontPreference call runs and
     * notifyFont is called once.
     */
    public void applyPreference() {
        boolean changed = false;
        // Fetches the preference store when none is set yet, before any getFontPreference call
        // below.
        if ( vup == null )
            vup = VUserPreference.getVUserPreference();

        Font f = userC.getFont();
        if (!f.equals(vup.getFontPreference("userFont"))) {
            vup.setFontPreference("userFont", f);
            changed = true;
        }
        f = toolC.getFont();
        if (!f.equals(vup.getFontPreference("toolbarFont"))) {
            vup.setFontPreference("toolbarFont", f);
            changed = true;
        }
        f = systemC.getFont();
        if (!f.equals(vup.getFontPreference("systemFont"))) {
            vup.setFontPreference("systemFont", f);
            changed = true;
        }
        f = gridHeadC.getFont();
        if (!f.equals(vup.getFontPreference("gridHeadingFont"))) {
            vup.setFontPreference("gridHeadingFont", f);
            changed = true;
        }
        f = gridHeadHighC.getFont();
        if (!f.equals(vup.getFontPreference("gridHeadingHighlightFont"))) {
            vup.setFontPreference("gridHeadingHighlightFont", f);
            changed = true;
        }
        f = graphicC.getFont();
        if (!f.equals(vup.getFontPreference("graphicsDisplayFont"))) {
            vup.setFontPreference("graphicsDisplayFont", f);
            changed = true;
        }
        // One notification covers all changed fonts rather than one per font.
        if (changed) {
            fontChange.notifyFont();
        }

        // A selector still open from this page is hidden, since its choice would no longer match
        // what was applied.
        if (fsd != null)
            if (fsd.isShowing()) {
                fsd.setVisible(false);
            }
        // The blank image replaces the dirty marker set in actionPerformed, showing no pending
        // changes.
        setImage(VMPreferencePanel.blankImage);
    }

    /**
     * Discards pending choices by loading all six samples back from the stored preferences and
     * clearing the dirty marker.
     */
    public void resetPreference() {
        userC.setStaticFont(vup.getFontPreference("userFont"));
        toolC.setStaticFont(vup.getFontPreference("toolbarFont"));
        systemC.setStaticFont(vup.getFontPreference("systemFont"));
        gridHeadC.setStaticFont(vup.getFontPreference("gridHeadingFont"));
        gridHeadHighC.setStaticFont(vup.getFontPreference("gridHeadingHighlightFont"));
        graphicC.setStaticFont(vup.getFontPreference("graphicsDisplayFont"));
        setImage(VMPreferencePanel.blankImage);

    }

    /**
     * Lists values read from the stored preferences, so choices not yet applied on the samples do
     * not appear.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n\nFont:");
        sb.append("\n\tuserFont=" + vup.getFontPreference("userFont"));
        sb.append("\n\tsystemFont=" + vup.getFontPreference("systemFont"));
        sb.append("\n\tgridHeadingFont=" + vup.getFontPreference("gridHeadingFont"));
        sb.append("\n\tgridHeadingHighlightFont=" + vup.getFontPreference("gridHeadingHighlightFont"));
        sb.append("\n\tgraphicsDisplayFont=" + vup.getFontPreference("graphicsDisplayFont"));

        return sb.toString();
    }

    public void closePreference() {
        // hide a font selector that is still open
        if (fsd != null) {
            if (fsd.isShowing()) {
                fsd.setVisible(false);
            }
        }
    }

    /**
     * Each branch opens a new selector seeded with the row's current sample font, and the sample
     * changes only when getChangeFont is true once setVisible returns. The wait cursor is set
     * before and cleared after, around the whole dispatch.
     */
    public void actionPerformed(ActionEvent e) {
        setWaitCursor(true);
        if (e.getSource() == userB) {
            fsd = new VFontSelectorDialog(frameParent);
            // The user font is previewed against the explorer background, while the other rows use
            // the general background.
            fsd.setCurrentColors(vup.getColorPreference("explorerBackground"), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(userC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                userC.setStaticFont(fsd.getTargetFont());
                // Marks the page dirty so the user can see a change is pending until apply or
                // reset.
                setImage(VMPreferencePanel.dirtyImage);
            }

        } else if (e.getSource() == toolB) {
            fsd = new VFontSelectorDialog(frameParent);
            fsd.setCurrentColors(vup.getColorPreference("background"), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(toolC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                toolC.setStaticFont(fsd.getTargetFont());
                setImage(VMPreferencePanel.dirtyImage);
            }

        } else if (e.getSource() == systemB) {
            fsd = new VFontSelectorDialog(frameParent);
            fsd.setCurrentColors(vup.getColorPreference("background"), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(systemC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                systemC.setStaticFont(fsd.getTargetFont());
                setImage(VMPreferencePanel.dirtyImage);
            }
        } else if (e.getSource() == gridHeadB) {
            fsd = new VFontSelectorDialog(frameParent);
            fsd.setCurrentColors(vup.getColorPreference("background"), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(gridHeadC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                gridHeadC.setStaticFont(fsd.getTargetFont());
                setImage(VMPreferencePanel.dirtyImage);
            }
        } else if (e.getSource() == gridHeadHighB) {
            fsd = new VFontSelectorDialog(frameParent);
            // The highlight font is previewed on a darker shade of the background.
            fsd.setCurrentColors(vup.getColorPreference("background").darker(), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(gridHeadHighC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                gridHeadHighC.setStaticFont(fsd.getTargetFont());
                setImage(VMPreferencePanel.dirtyImage);
            }
        } else if (e.getSource() == graphicB) {
            fsd = new VFontSelectorDialog(frameParent);
            fsd.setCurrentColors(vup.getColorPreference("background"), vup.getColorPreference("foreground"));
            fsd.setOriginalFont(graphicC.getFont());
            fsd.setVisible(true);
            if (fsd.getChangeFont()) {
                graphicC.setStaticFont(fsd.getTargetFont());
                setImage(VMPreferencePanel.dirtyImage);
            }
        }
        setWaitCursor(false);
    }

    /**
     * Adds one row: caption right-aligned in column 0, sample left-aligned in column 1 with
     * RELATIVE width, and button in column 2 with REMAINDER width, which ends the grid row.
     */
    private void place(int row, VLabel lbl, FLabel fld, VButton btn) {
        bc.gridx = 0;
        // gridy is set once here and stays the same for all three components of the row.
        bc.gridy = row;
        bc.anchor = GridBagConstraints.EAST;
        bc.gridwidth = 1;
        add(lbl, bc);
        bc.gridx = 1;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.RELATIVE;
        add(fld, bc);
        bc.gridx = 2;
        bc.anchor = GridBagConstraints.WEST;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        add(btn, bc);
    }

    /**
     * Applies the stored background and foreground colors to the panel and each sample label.
     */
    public void updateColor() {
        final Color backColor = VPanel.vup.getColorPreference("background");
        final Color foreColor = VPanel.vup.getColorPreference("foreground");

        setBackground(backColor);
        setForeground(foreColor);

        userC.setBackground(backColor);
        toolC.setBackground(backColor);
        systemC.setBackground(backColor);
        gridHeadC.setBackground(backColor);
        gridHeadHighC.setBackground(backColor);
        graphicC.setBackground(backColor);

        userC.setForeground(foreColor);
        toolC.setForeground(foreColor);
        systemC.setForeground(foreColor);
        gridHeadC.setForeground(foreColor);
        gridHeadHighC.setForeground(foreColor);
        graphicC.setForeground(foreColor);

    }

    /**
     * Sets the panel font to the stored system font, then revalidates the enclosing dialog and
     * sizes it to its new preferred size so it fits the new font metrics.
     */
    public void updateFont() {
        setFont(VPanel.vup.getFontPreference("systemFont"));
        dialog.validate();
        dialog.setSize(dialog.getPreferredSize());
        dialog.pack();
    }

    /**
     * Units do not affect this page, so nothing is done.
     */
    public void updateUnits() {
    }

}
