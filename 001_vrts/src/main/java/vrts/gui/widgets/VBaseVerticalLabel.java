/*
 * Shows a string turned on its side on a canvas. Each setter sets change and asks for a repaint.
 * paint works out the size from the font metrics. When change is set, it draws the text flat into
 * an offscreen image, rotates it with VImageUtil and keeps the result in rotated. It then passes
 * that image through VTransparentFilter, keyed on the background colour, and draws it once
 * MediaTracker reports it complete. addNotify calls measure as soon as the peer exists, so layout
 * sees a real size before the first paint.
 */
package vrts.gui.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;

import vrts.gui.image.VImageUtil;
import vrts.gui.image.VTransparentFilter;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 * A base vertical label for vertical Labels (can Lable buttons as well)
 */
public class VBaseVerticalLabel extends Canvas {
  private VTransparentFilter tif;
  /**
   * One preference store for every instance, fetched by the first constructor that runs.
   */
  protected static VUserPreference vup = null;

  /**
   * Values accepted as align by the constructors and kept in alignment.
   */
  public static final int TOP = 0;
  public static final int CENTER = 1;
  public static final int BOTTOM = 2;
  protected int marginWidth = 3;
  protected int marginHeight = 3;
  protected int alignment = CENTER;
  protected String text;
  protected Color background;
  protected Color foreground;
  protected Font font;
  private Dimension size = new Dimension(0,0);
  /**
   * Each paint registers the filtered image here under id 0.
   */
  private MediaTracker tracker = new MediaTracker(this);
  /**
   * When true, the rotated image must be rebuilt on the next paint; it starts true so the first
   * paint builds it.
   */
  private boolean change = true;

  public VBaseVerticalLabel(String text) {
    this (text, CENTER, 3, 3);
  }
  public VBaseVerticalLabel(String text, int marginWidth, int marginHeight) {
    this (text, CENTER, marginWidth, marginHeight);
  }

  public VBaseVerticalLabel(String text, int align, int marginW, int marginH)  {
    super ();
    if (vup == null) {
      vup = VUserPreference.getVUserPreference();
    }

    background = vup.getColorPreference("background");
    foreground = vup.getColorPreference("foreground");
    font = vup.getFontPreference ("systemFont");
    this.text = text;
    marginWidth = marginW;
    marginHeight = marginH;
    // Goes through the overridden setFont, so it also sets change and requests a repaint.
    setFont (font);
    alignment = align;
  }

  public VBaseVerticalLabel(String text, int align)  {
    this (text, align, 3, 3);
  }

  public void setMargins(int marginW, int marginH) {
    change = true;

    marginWidth = marginW;
    marginHeight = marginH;
    repaint();
  }
  public void setMarginWidth(int marginW) {
    change = true;

    marginWidth = marginW;
    repaint();
  }
  public void setMarginHeight(int marginH) {
    change = true;

    marginHeight = marginH;
    repaint();
  }
  public void setBackground(Color bgcolor) {
    change = true;

    background = bgcolor;
    super.setBackground(background);
    repaint();
  }
  public void setForeground(Color fgcolor) {
    change = true;

    foreground = fgcolor;
    super.setForeground(foreground);
    repaint();
  }
  public void setFont(Font font)       {
    change = true;

    this.font = font;
    super.setFont(this.font);
    repaint();
  }
  public void setLabel(String t)     {
    change = true;

    text = t;
    repaint();
  }
  /**
   * Width comes from the text height and height from the text width, because the text runs
   * vertically. Example: height 14 and marginHeight 3 give width 20; stringWidth 50, max advance
   * 10 and marginWidth 3 give height 66.
   */
  protected void measure(){
     FontMetrics fm = getFontMetrics(font);
     // With no metrics, it returns and leaves the size unchanged.
     if (fm == null) {
       Bug.test("measure: no font metrics yet");
       return;
     }
     int th;
     int tw;
     int descent;

     th = fm.getHeight();
     descent = fm.getMaxAdvance();
     if (descent == -1)
       descent = 0;
     tw = fm.stringWidth(text) + descent;
     size.width = th + 2 * marginHeight;
     size.height = tw + 2 * marginWidth;
     super.setSize(size);
  }

  /**
   * Cached rotated text, reused while change stays false.
   */
  Image rotated;

  /**
   * Calls paint directly, skipping the default clear-then-paint.
   */
  public void update(Graphics g) {
    paint(g);

  }
  public void paint(Graphics g) {
    FontMetrics fm = g.getFontMetrics(font);
     int th;
     int tw;
     int descent;

     th = fm.getHeight();
     descent = fm.getMaxAdvance();
     if (descent == -1)
       descent = 0;
     tw = fm.stringWidth(text) + descent;
     size.width = th + 2 * marginHeight;
     size.height = tw + 2 * marginWidth;
     // Recomputed on every paint, so font or text changes resize the component.
     super.setSize(size);

    tif = new VTransparentFilter(background);

    // draw the text horizontally, then rotate it into place
    if (change) {
      Image img;
      // The offscreen strip is tw wide and th tall; the baseline sits at th - 1 - descent so
      // descenders stay inside it.
      img = createImage(tw,th);

      Graphics img_g = img.getGraphics();
      img_g.setColor(background);
      img_g.fillRect(0, 0, tw, th); 
      img_g.setColor(foreground);
      img_g.drawString(text, marginWidth, th - 1 -
        fm.getDescent()); 
      img_g.dispose();

      // The -90 turn makes the strip th wide and tw tall, matching the drawImage call below.
      rotated = VImageUtil.rotateImageMinus90 (this, img);
      change = false;
    }
    // filter the image
    Image filtered = createImage(new FilteredImageSource(rotated.getSource(), tif));
    tracker.addImage(filtered, 0);
    // Passing true starts loading. If the image is not complete yet, nothing is drawn on this
    // pass.
    if ((tracker.statusID(0, true) & MediaTracker.COMPLETE) != 0 ) {
      // marginHeight is the x offset and marginWidth the y offset, because the text is turned.
      g.drawImage(filtered, marginHeight,
                   marginWidth, th, tw, this);
    } else
      Bug.test("Oops");
    }

    public void addNotify() {
      super.addNotify();
      measure();
    }
    /**
     * Stores the caller's object, but the next paint overwrites its fields.
     */
    public void setSize(Dimension size) {
      change = true;

      this.size = size;
      repaint();
    }
    /**
     * Returns the internal object itself, which preferred and minimum size share.
     */
    public Dimension getSize() {
      return size;
    }

    public Dimension getPreferredSize() {
      return getSize();
    }

    public Dimension getMinimumSize() {
      return getSize();
    }

}
