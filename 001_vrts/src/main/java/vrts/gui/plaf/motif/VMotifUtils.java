package vrts.gui.plaf.motif;

import java.awt.Graphics;

/**
 * 3D borders of the Motif-style delegates, in the colours of the look and feel.
 */
public class VMotifUtils {

    /**
     * Raised border: dark outline with a highlight line inside it on the top and left.
     */
    public static void drawFlush3DBorder(Graphics g, int x, int y, int w, int h) {
	g.translate(x, y);
	g.setColor(VMotifLookAndFeel.getControlDarkShadow());
	g.drawRect(0, 0, w - 2, h - 2);
	g.setColor(VMotifLookAndFeel.getControlHighlight());
	g.drawRect(1, 1, w - 2, h - 2);
	g.setColor(VMotifLookAndFeel.getControl());
	g.drawLine(0, h - 1, 1, h - 2);
	g.drawLine(w - 1, 0, w - 2, 1);
	g.translate(-x, -y);
    }

    /**
     * Pushed-in border: the flush border with a shadow inside on the top and left.
     */
    public static void drawPressed3DBorder(Graphics g, int x, int y, int w, int h) {
	drawFlush3DBorder(g, x, y, w, h);
	g.translate(x, y);
	g.setColor(VMotifLookAndFeel.getControlShadow());
	g.drawLine(1, 1, 1, h - 2);
	g.drawLine(1, 1, w - 2, 1);
	g.translate(-x, -y);
    }

    /**
     * Border of a selected button: dark outline, with dark shadow inside on the top and left.
     */
    public static void drawDark3DBorder(Graphics g, int x, int y, int w, int h) {
	drawFlush3DBorder(g, x, y, w, h);
	g.translate(x, y);
	g.setColor(VMotifLookAndFeel.getControlDarkShadow());
	g.drawLine(1, 1, 1, h - 2);
	g.drawLine(1, 1, w - 2, 1);
	g.translate(-x, -y);
    }

    /**
     * Flat outline in the shadow colour.
     */
    public static void drawDisabledBorder(Graphics g, int x, int y, int w, int h) {
	g.translate(x, y);
	g.setColor(VMotifLookAndFeel.getControlShadow());
	g.drawRect(0, 0, w - 1, h - 1);
	g.translate(-x, -y);
    }
}
