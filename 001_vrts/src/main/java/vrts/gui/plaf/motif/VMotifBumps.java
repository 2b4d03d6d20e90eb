package vrts.gui.plaf.motif;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Textured area of raised dots (a highlight pixel over a shadow pixel, every 4 pixels, with
 * alternate rows shifted) on the back colour: the grip of toolbars and split pane dividers.
 */
public class VMotifBumps implements Icon {

  private int width, height;
  private Color highlight, shadow, back;

  public VMotifBumps(int width, int height, Color highlight, Color shadow, Color back) {
    setBumpArea(width, height);
    this.highlight = highlight;
    this.shadow = shadow;
    this.back = back;
  }

  public void setBumpArea(Dimension d) {
    setBumpArea(d.width, d.height);
  }

  public void setBumpArea(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    if (back != null) {
      g.setColor(back);
      g.fillRect(x, y, width, height);
    }
    for (int row = 0; row + 1 < height; row += 2) {
      int shift = ((row / 2) % 2 == 0) ? 0 : 2;
      for (int col = shift; col + 1 < width; col += 4) {
        g.setColor(highlight);
        g.fillRect(x + col, y + row, 1, 1);
        g.setColor(shadow);
        g.fillRect(x + col + 1, y + row + 1, 1, 1);
      }
    }
  }

  public int getIconWidth() {
    return width;
  }

  public int getIconHeight() {
    return height;
  }
}
