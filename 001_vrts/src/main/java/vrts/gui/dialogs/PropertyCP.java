/*
 * Builds a property-sheet panel with an optional icon, an optional extra panel beside it, and a
 * tab control that fills the rest. One GridBagLayout and one shared GridBagConstraints lay out all
 * three. Each constructor runs the build steps in row order (icon, then panel, then tab content)
 * and ends with buildCP, which applies the font and colors from the global preferences and
 * registers the sheet as the tab's listener. Because the constraints object is reused, each step
 * sets only some fields and inherits the rest from the step before. imageUpdate repaints the icon
 * once its image has fully loaded.
 */
package vrts.gui.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VImageIcon;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTab;
import vrts.util.Bug;

class PropertyCP extends VContentPanel {

    public VTab           tab           = new VTab();
    private MlResources   res           = new MlResources();
    public  VImageIcon    icon;
    GridBagLayout         bl          = new GridBagLayout();
    GridBagConstraints    bc          = new GridBagConstraints();

    PropertyCP(VPropertySheet psheet) {

        /*
         * Check for global preferences
         */

        if (VPanel.vup == null) {
            // The preferences are created here on first use because buildCP reads the font and
            // colors from them.
            VPanel.vup = VUserPreference.getVUserPreference();
        }

        /*
         * Put our components in container.
         */

        buildContent(null);
        buildCP(psheet);
    }

    /**
     * Unlike the first constructor, this one and the next read VPanel.vup without creating it, so
     * it must already be set before they run.
     */
    PropertyCP(VPropertySheet psheet, Image icon) {

        /*
         * Put our components in container.
         */

        buildIcon(icon, null);
        buildContent(null);
        buildCP(psheet);
    }

    PropertyCP(VPropertySheet psheet, Image icon, Panel panel) {

        /*
         * Put our components in container.
         */

        buildIcon(icon, panel);
        buildPanel(panel);
        buildContent(panel);
        buildCP(psheet);
    }

    private void buildCP(VPropertySheet psheet) {

        setLayout(bl);

        Font      systemFont    = VPanel.vup.getFontPreference("systemFont");
        Color     foregroundPref  = VPanel.vup.getColorPreference("foreground");
        Color     backgroundPref  = VPanel.vup.getColorPreference("background");

        tab.setFont(systemFont);
        tab.setBackground(backgroundPref);
        tab.setForeground(foregroundPref);

        setBackground(backgroundPref);
        setForeground(foregroundPref);
        setFont(systemFont);

        //
        // Add functionality to tabs.
        //

        tab.addMlTabPanelListener(psheet);

        validate();
        repaint();
    }

    private void buildIcon(Image icon, Panel panel) {

        //*******************************************
        // Large image is used in PropertySheetCP.
        //*******************************************

        Dimension d = null;

        try {
            // A malformed stored size throws NumberFormatException, and then the global default
            // large image size is used instead.
            d = VPanel.vup.getDimensionPreference("largeGroupImageSize");
        } catch (NumberFormatException e) {
            d = VGuiGlobals.defaultLargeImageSize;
        }

        this.icon = new VImageIcon(icon, d, this);
        this.icon.setInsets(new Insets(0, 2, 0, 0));

        //
        // Position icon
        //
        bc.insets = new Insets(0, 5, 15, 5);
        bc.anchor = GridBagConstraints.WEST;
        // With no side panel the icon ends its row. With one, the row stays open so buildPanel can
        // place the panel to the icon's right.
        if (panel == null) {
            bc.gridwidth = GridBagConstraints.REMAINDER;
        }
        bl.setConstraints(this.icon, bc);
        add(this.icon);

    }

    private void buildPanel(Panel panel) {

        //
        // Position panel
        //
        bc.anchor = GridBagConstraints.EAST;
        // REMAINDER closes the icon row, so the tab control starts on a new row.
        bc.gridwidth = GridBagConstraints.REMAINDER;
        bc.insets = new Insets(0, 2, 15, 25);
        bl.setConstraints(panel, bc);
        add(panel);

    }

    private void buildContent(Panel panel) {

        // res is shared, so it is cleared first and the tab receives only these two settings.
        res.clear();
        res.add("tabPlacement", "TABS_ON_TOP");
        res.add("marginWidth", 5);
        tab.setValues(res);

        // Fill BOTH with weight 1.0 in both directions lets the tab control take all spare space
        // in the panel.
        bc.fill = GridBagConstraints.BOTH;
        bc.weightx = 1.0;
        bc.weighty = 1.0;
        bc.gridx = 0;
        bc.insets = new Insets(0, 2, 10, 0);
        bc.gridy = GridBagConstraints.RELATIVE;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        bl.setConstraints(tab, bc);
        add(tab);

        setInsets(new Insets(15, 20, 8, 15));

    }

    public void setImage(Image img) {
        icon.setImage(img);
    }

    /**
     * Returning false tells the image producer to stop sending updates. That happens once loading
     * has finished (ALLBITS) or failed (ERROR); otherwise true asks for further updates.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

        if ((infoflags & ALLBITS) != 0) {
            if (icon != null) {
                icon.repaint();
            }
            repaint();
        }

        if ((infoflags & ERROR) != 0) {
            Bug.test("**** Failed in loading image(PropertySheet) " + img + " ****");
        }

        if ((infoflags & (ALLBITS | ERROR)) != 0) {
            return false;
        }

        return true;
    }

    /**
     * After this call icon is null, so setImage must not be called again.
     */
    public void disposeLocal() {
        tab  = null;
        res  = null;
        icon = null;
        bl   = null;
        bc   = null;
    }
}
