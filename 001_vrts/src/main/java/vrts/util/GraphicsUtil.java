/*
 * Pixel measurement and small AWT helpers. Text sizes come from the FontMetrics of a component's
 * font or a given font, with multi-line strings split by StringUtil.splitStringLines and measured
 * line by line. Parent lookups walk getParent() up the container chain to the nearest Dialog or
 * Frame, and GBConstraintsReset restores a GridBagConstraints from a default instance built lazily
 * and shared by all calls.
 */
package vrts.util;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;

public final class GraphicsUtil {
    /**
     * Created on the first GBConstraintsReset call and afterwards only read from by it.
     */
    static GridBagConstraints gbc_defaults;
    /**
     * Uses the width of M as an estimate of the widest glyph in the Graphics' current font.
     */
    public static int getMaxFontPixels(Graphics g) {
        FontMetrics fm = g.getFontMetrics(g.getFont());
        return fm.charWidth('M');
    }
    public static Dimension getMaxFontCharSize(Component c, Font f) {
        FontMetrics fm = c.getFontMetrics(f);
        return new Dimension(fm.charWidth('M'), fm.getHeight());
    }

    public static Dimension getStringVectorSize(Component c,
    StringVector msgVector) {
        return getStringVectorSize(c.getFontMetrics(c.getFont()), msgVector);
    }
    private static Dimension getStringVectorSize(FontMetrics fm,
    StringVector msgVector) {
        int w = -1;
        int h = 0;
        int lineHeight = fm.getHeight();
        for (int i = 0; i < msgVector.size(); i++) {
            int wCurrent = fm.stringWidth(msgVector.elementAt(i));
            if (wCurrent > w)
                w = wCurrent;
            h += lineHeight;
        }
        if (w == -1)
            return null;
        return new Dimension(w, h);
    }
    public static Dimension getStringSize(Component c, String s) {

        // Null or empty text, or a missing component, font or metrics, all give 0 x 0 rather than
        // null.
        if (s == null || s.equals("") || c == null) return new Dimension(0, 0);
        Font f = c.getFont();
        if (f == null) return new Dimension(0, 0);
        FontMetrics fm = c.getFontMetrics(f);
        if (fm == null) return new Dimension(0, 0);
        StringVector msgVector = StringUtil.splitStringLines(s);


        // Multi-line text is measured line by line; a single line uses the whole string's width
        // and one line height.
        if (msgVector.size() > 1) {
            return getStringVectorSize(c, msgVector);
        }

        return new Dimension(fm.stringWidth(s), fm.getHeight());
    }
    /**
    * public static Dimension getStringSize(Component c, Font f, String s)
    * @param c, a Component with the font
    * @param f, a Font
    * @param s, a String
    * It returns the dimentions of the string
    */
    public static Dimension getStringSize(Component c, Font f, String s) {

        // Same checks and steps as the overload above, but measures with the given font instead of
        // the component's.
        if (s == null || s.equals("") || c == null) return new Dimension(0, 0);
        if (f == null) return new Dimension(0, 0);
        FontMetrics fm = c.getFontMetrics(f);
        if (fm == null) return new Dimension(0, 0);
        StringVector msgVector = StringUtil.splitStringLines(s);


        if (msgVector.size() > 1) {
            return getStringVectorSize(fm, msgVector);
        }

        return new Dimension(fm.stringWidth(s), fm.getHeight());
    }

    public static void drawRect(Graphics g, Rectangle r) {
        g.drawRect(r.x, r.y, r.width, r.height);
    }

    public static void waitForImage(Component c, Image i) {
        // Blocks on tracker ID 0 until the image has finished loading or failed.
        MediaTracker mt = new MediaTracker(c);
        try {
            mt.addImage(i, 0);
            mt.waitForID(0);
        } catch (InterruptedException e) {
            Assert.notNull(null);
        }
    }

    /**
     * Returns c itself when it is a Dialog, otherwise the nearest Dialog ancestor, or null once
     * the parent chain ends.
     */
    public static Dialog getDialogParent(Component c) {
        Component p = c;
        if (p instanceof Dialog)
            return (Dialog)p;

        do {
            p = p.getParent();
            if (p == null)
                return null;
        } while (!(p instanceof Dialog));

        return (Dialog)p;
    }

    public static Frame getFrameParent(Component c) {
        Component p = c;
        if (p instanceof Frame)
            return (Frame)p;

        do {
            p = p.getParent();
            if (p == null)
                return null;
        } while (!(p instanceof Frame));

        return (Frame)p;
    }

    public static Frame getFrameParent() {
        Frame frame = null;
        try {
            // Any exception while finding the applet yields a freshly created, not yet shown
            // Frame; an applet with no Frame ancestor returns null instead.
            frame = getFrameParent(AppletInfo.getAppletInfo().getApplet());
        } catch (Exception e) {
            frame = new Frame();
        }
        return frame;
    }

    /**
     * Adds componentwise, e.g. 10 x 20 plus 5 x 3 gives 15 x 23; neither argument is changed.
     */
    public static Dimension addDimensions(Dimension d1, Dimension d2) {
        // create a new Dimension
        int width = d1.width + d2.width;
        int height = d1.height + d2.height;
        return new Dimension(width, height);
    }

    /**
    * public static void GBConstraintsReset(GridBagConstraints gbc)
    * @param gbc, a GridBagConstraints
    */
    public static void GBConstraintsReset(GridBagConstraints gbc) {
        // create default GridBagConstraints
        if (gbc_defaults == null) {
            gbc_defaults = new GridBagConstraints();
        }
        gbc.gridx = gbc_defaults.gridx;
        gbc.gridy = gbc_defaults.gridy;
        gbc.gridwidth = gbc_defaults.gridwidth;
        gbc.gridheight = gbc_defaults.gridheight;
        gbc.weightx = gbc_defaults.weightx;
        gbc.weighty = gbc_defaults.weighty;
        gbc.anchor = gbc_defaults.anchor;
        gbc.fill = gbc_defaults.fill;
        // Cloned so later edits to gbc.insets cannot change the shared defaults that every future
        // reset copies.
        gbc.insets = (Insets)gbc_defaults.insets.clone();
        gbc.ipadx = gbc_defaults.ipadx;
        gbc.ipady = gbc_defaults.ipady;
    }

    /**
    * public static void beep()
    * It writes a beep to stdout
    */
    public static void beep() {
        // \007 is the ASCII BEL control character; flush sends it at once, since print without a
        // newline may stay buffered.
        System.out.print("\007");
	    System.out.flush();
    }
}
