/*
 * Paints a split pane divider as a field of Motif bumps, inset 2 pixels from each edge, instead of
 * using the Basic divider's painting.
 */
package vrts.gui.plaf.motif;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Motif-style splitpane divider
 */

class VMotifSplitPaneDivider extends BasicSplitPaneDivider
{

  public VMotifSplitPaneDivider(BasicSplitPaneUI ui) {
    super(ui);
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    // For example, a 10x300 divider gets a 6x296 bump area drawn at (2,2).
    size.width -= (inset * 2);
    size.height -= (inset * 2);
    bumps.setBumpArea(size);
    bumps.paintIcon(this, g, inset, inset);
  }


  private VMotifBumps bumps = new VMotifBumps(10, 10, 
                                  VMotifLookAndFeel.getControlHighlight(), 
                                  VMotifLookAndFeel.getControlDarkShadow(),
                                  VMotifLookAndFeel.getControl());
  private int inset = 2;
}
