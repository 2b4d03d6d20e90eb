/*
 * A colour swatch that reports a size it stores itself. paint draws a one-pixel outline and fills
 * the inside with the chosen colour.
 */
package vrts.gui.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class VColorCanvas extends Canvas {
  private Color color = Color.lightGray;
  private Color outline = Color.black;
  /**
   * Preferred size and getSize both return this object; the setSize methods change it without
   * repainting.
   */
  private Dimension size = new Dimension(50,50);
  
  public VColorCanvas() {
    this(50,50);
  }
  public VColorCanvas(int width, int height) {
    size.width = width;
    size.height = height;
    // The background is set to the outline colour, not the fill.
    setBackground(outline);
  }
  public VColorCanvas(Dimension size) {
    this(size.width, size.height);
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    
    g.setColor(outline);
    g.drawRect(0, 0, size.width-1, size.height -1);
    g.setColor(color);
    // For 50x50 the outline spans 0..49 and the fill is 48x48, starting at 1.
    g.fillRect(1, 1, size.width -2, size.height -2);
  }

  public void setOutlineColor(Color clr) {
    outline = clr;
    repaint();
  }
  public void setColor(Color clr) {
    color = clr;
    repaint();
  }
  public Color getColor() {
    return color;
  }
  public Dimension getPreferredSize() {
    return getSize();}
  public Dimension getSize() {return size;}
  public void setSize(int width, int height) {
    size.width = width;
    size.height = height;
  }
  public void setSize(Dimension size) {
    // Copies the fields, so later changes to the argument do not affect this canvas.
    this.size.width = size.width;
    this.size.height = size.height;
  }
}
