/*
 * Draws a borderless startup window with a title or a supplied panel, a separator, and a status
 * line, all inside a content panel with fixed margins. Subclasses define how status and version
 * are set. changeStatus and setMainLabel update the labels while holding the window's lock. The
 * one-argument constructors create an empty VFrame to own the window, and dispose also disposes
 * the parent when it holds no components. setVisible and paint both pack the window to fit its
 * labels, and paint draws a one-pixel black border.
 */
package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VMultiLineLabel;
import vrts.util.Bug;

/**
 * Banner class. Keeps track of
 * main label, status label and
 * version label dependend on
 * view.
 */
public abstract class VBanner extends Window {

    Image               vrtsImg;
    VMultiLineLabel     mainLabel;
    VLabel              statusLabel;
    VFrame              parent;
    private VGuiListResourceBundle guiResource = VGuiGlobals.guiLocalizedResource;

    public VBanner(VFrame parentFrame, String title) {

        super(parentFrame);

        parent = parentFrame;

        // The anonymous subclass gives the content fixed 10, 10, 5, 10 margins.
        VContentPanel cp = new VContentPanel() {
            public Insets getInsets() { return new Insets(10, 10, 5, 10); }
        };
        GridBagConstraints gbc = new GridBagConstraints();

        // Place main label
        mainLabel  = new VMultiLineLabel(title);

        gbc.gridx = GridBagConstraints.RELATIVE;
        // REMAINDER makes the title fill its whole row, so the separator and status line go below
        // it.
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        cp.add(mainLabel, gbc);

        cp.placeSeparator(8, 8);

        // Place Status text
        statusLabel = new VLabel(guiResource.getText("Starting ...."));

        // The status line starts at column 0 below the separator, spans two columns, and is
        // indented 8 pixels on the left.
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 8, 0, 0);
        cp.add(statusLabel, gbc);

        add(cp, BorderLayout.CENTER);
    }

    public void dispose() {
        if (Bug.DEBUGFINALIZE) Bug.finalize("Dispose(VBanner): " + getClass().getName());

        super.dispose();

        // A parent with no components, such as the empty frame made by the one-argument
        // constructors, is disposed together with the banner.
        if (parent != null && parent.getComponentCount() == 0) {
            if (Bug.DEBUGTEST) Bug.test("new Frame used as VFrame parent, dispose it");

            // The reference is dropped first: disposing the parent disposes the windows it owns,
            // this banner among them, which would otherwise come back here.
            VFrame owner = parent;
            parent = null;
            if (owner instanceof VFrame)  {
                owner.dispose();
            }
        }
    }

    public VBanner(String title) {
        // The new frame has no components, so dispose cleans it up as well.
        this(new VFrame("VBannerParentFrame"), title);
    }

    /**
     * mainLabel stays null in this form, so setMainLabel must not be called on a banner built this
     * way.
     */
    public VBanner(VFrame parentFrame, VContentPanel panel) {

        super(parentFrame);

        parent = parentFrame;

        VContentPanel cp = new VContentPanel() {
            public Insets getInsets() { return new Insets(10, 10, 5, 10); }
        };
        GridBagConstraints gbc = new GridBagConstraints();

        // The supplied panel goes at the top left, anchored west, with no fill.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;

        cp.add(panel, gbc);

        cp.placeSeparator(8, 8);

        // Place Status text
        statusLabel = new VLabel(guiResource.getText("Starting ...."));

        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 8, 0, 0);
        cp.add(statusLabel, gbc);

        add(cp, BorderLayout.CENTER);
    }

    public VBanner(VContentPanel panel) {
        this(new VFrame(), panel);
    }

    public synchronized void setMainLabel(String title) {
        mainLabel.setText(title);
        // The label is resized to the preferred size of its new text.
        mainLabel.setSize(mainLabel.getPreferredSize());
    }

    public synchronized void changeStatus(String statusLine) {
        statusLabel.setText(statusLine);
    }

    public synchronized void setVisible(boolean b) {

        if (b == true) {
            // The window is sized and packed before it is shown, so it fits its current labels.
            setSize(getPreferredSize());
            pack();
        }
        super.setVisible(b);
    }

    public abstract void setStatus(String status);

    public abstract void setVersion(String version);

    public synchronized void paint(Graphics g) {
        super.paint(g);

        Dimension dim = getSize();

        g.setColor(Color.black);

        g.drawRect(0, 0, dim.width - 1, dim.height - 1);

        // Packing on every paint keeps the window fitted to label text that changed after it was
        // shown.
        pack();
    }

    /**
     * The window is centered and then raised by 5% of the screen height. For example, on a
     * 1280x1024 screen a 400x200 banner gets an offset of 51 and lands at (440, 361).
     */
    public synchronized void centerOnScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        int screenHeight = dim.height;
        int midWidth = dim.width / 2;
        int midHeight = screenHeight / 2;
        int offset = (int)(screenHeight * 0.05);


        Dimension frameSize = getPreferredSize();

        setLocation(midWidth - (frameSize.width / 2),
                    midHeight - (frameSize.height / 2) - offset);
    }

    /**
     * The 2-pixel margin keeps the content off the border that paint draws.
     */
    public Insets getInsets() {
        return new Insets(2, 2, 2, 2);
    }
}
