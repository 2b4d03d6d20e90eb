/*
 * Gives scrollbars a Motif look: a flat track, a thumb with a one-pixel raised edge, arrow buttons
 * from VMotifScrollBarButton, and a thickness taken from the user's scrollbarWidth preference.
 * Colors are read from UIManager once and kept in static fields, so every scrollbar shares them.
 * The Basic superclass calls configureScrollBarColors during install, before paintTrack and
 * paintThumb use those colors.
 */
package vrts.gui.plaf.motif;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import vrts.gui.util.VUserPreference;

/**
 * Motif-style scrollbar
 */
public class VMotifScrollBarUI extends BasicScrollBarUI
{

  private static VUserPreference vup = VUserPreference.getVUserPreference();


  public static ComponentUI createUI(JComponent c)
  {
    return new VMotifScrollBarUI();
  }


  protected void configureScrollBarColors() {
    // The flag is static, so this runs only on the first install in the JVM and later installs
    // reuse the stored colors.
    if (!scrollBarColorsInitialized) {
      thumbColor = UIManager.getColor("ScrollBar.thumb");
	  // Highlight and shadow are derived from the thumb color, so ScrollBar.thumb must be defined
	  // in UIManager.
	  thumbHighlightColor = thumbColor.brighter();
      thumbShadowColor = thumbColor.darker();
      trackColor = UIManager.getColor("ScrollBar.trackColor");
	  scrollBarColorsInitialized = true;
    }
  }


  public Dimension getPreferredSize(JComponent c)
  {
    Insets insets = c.getInsets();
    // Thickness is 80% of the scrollbarWidth preference, truncated, and length is a fixed 33. For
    // example, a preference of 19 gives 15 (15.2 cut down), so a vertical bar with zero insets
    // prefers 15x33.
    int internalSize = 33;
    int externalSize = (int)(vup.getIntPreference("scrollbarWidth") * 0.8);
    int iw = insets.left + insets.right;
    int ih = insets.top + insets.bottom;
    if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
      return new Dimension(iw + externalSize, ih + internalSize);
    } else {
      return new Dimension(iw + internalSize, ih + externalSize);
    }
  }


  protected Dimension getMinimumThumbSize() {
    return minimumThumbSize;
  }


  protected Dimension getMaximumThumbSize() {
    return maximumThumbSize;
  }


  protected JButton createDecreaseButton(int orientation)
  {
    return new VMotifScrollBarButton(orientation);
  }


  protected JButton createIncreaseButton(int orientation)
  {
    return new VMotifScrollBarButton(orientation);
  }


  public void paintTrack(Graphics g, JComponent c, Rectangle bounds)
  {
    g.setColor(trackColor);
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
  }


  public void paintThumb(Graphics g, JComponent c, Rectangle bounds)
  {
    // A disabled scrollbar shows only its track.
    if (bounds.isEmpty() || !scrollbar.isEnabled()) {
      return;
    }

    int w = bounds.width;
    int h = bounds.height;

    // Translating lets the thumb be drawn from a 0-based origin, and the matching translate at the
    // end restores the caller's origin.
    g.translate(bounds.x, bounds.y);

    g.setColor(thumbColor);
    g.fillRect(0, 0, w-1, h-1);

    // Draw thumb 3D border
    g.setColor(thumbHighlightColor);
    // Left and top edges are lighter and bottom and right edges darker, which makes the thumb look
    // raised.
    g.drawLine(0, 0, 0, h - 1);
    g.drawLine(1, 0, w - 1, 0);
 
    g.setColor(thumbShadowColor);
    g.drawLine(1, h - 1, w - 1, h - 1);
    g.drawLine(w - 1, 1, w - 1, h - 2);
 
    g.translate(-bounds.x, -bounds.y);
  }


  private final static Dimension minimumThumbSize = new Dimension(8, 8);
  private final static Dimension maximumThumbSize = new Dimension(4096, 4096);

  private static Color thumbHighlightColor;
  private static Color thumbShadowColor;
  private static Color thumbColor;
  private static Color trackColor;
  private static boolean scrollBarColorsInitialized = false;
}
