/*
 * Border for a JToolBar. When the bar is floatable, it reserves room for a strip of Motif bumps
 * used as a drag grip and draws them; otherwise it is a plain 2-pixel margin. Both methods cast
 * the component to JToolBar and treat a bar that is no taller than it is wide as horizontal.
 */
package vrts.gui.plaf.motif;

import javax.swing.JToolBar;
import javax.swing.border.AbstractBorder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Motif-style toolbar border
 */

public class VMotifToolBarBorder extends AbstractBorder {

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {
    g.translate(x, y);
    if (((JToolBar) c).isFloatable()) {
      // For example, a 400x30 floatable bar gets 10x26 bumps at (2,2) and a left inset of 16,
      // while a 30x400 bar gets 26x10 bumps and a top inset of 16.
      if (c.getSize().height <= c.getSize().width) {
        bumps.setBumpArea(10, c.getSize().height - 4);
        bumps.paintIcon(c, g, 2, 2);
      } else {
        bumps.setBumpArea(c.getSize().width - 4, 10);
        bumps.paintIcon(c, g, 2, 2);
      }
    }
    g.translate(-x, -y);
  }


  public Insets getBorderInsets(Component c)
  {
    Insets borderSize = new Insets(2, 2, 2, 2);

    // Add bumps width to border size
    if (((JToolBar) c).isFloatable()) {
      if (c.getSize().height <= c.getSize().width) {
        borderSize.left = 16;
      } else {
        borderSize.top = 16;
      }
    }
    return borderSize;
  }

  protected VMotifBumps bumps = new VMotifBumps(10, 10, 
                                                VMotifLookAndFeel.getControlHighlight(),
                                                VMotifLookAndFeel.getControlDarkShadow(),
                                                VMotifLookAndFeel.getMenuBackground());
}
