package vrts.gui.plaf.motif;

import java.awt.Color;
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
    drawInset3DBorder(g, x, y, w, h, VMotifLookAndFeel.getControlShadow());
  }

  /**
   * Border of a selected button: dark outline, with dark shadow inside on the top and left.
   */
  public static void drawDark3DBorder(Graphics g, int x, int y, int w, int h) {
    drawInset3DBorder(g, x, y, w, h, VMotifLookAndFeel.getControlDarkShadow());
  }

  /**
   * The flush border with a line of that colour inside on the top and left.
   */
  private static void drawInset3DBorder(Graphics g, int x, int y, int w, int h, Color inside) {
    drawFlush3DBorder(g, x, y, w, h);
    g.translate(x, y);
    g.setColor(inside);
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
