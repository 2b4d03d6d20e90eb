/*
 * Puts a 4-pixel gap between a scroll pane's viewport and its scrollbars. It does this by wrapping
 * each bar's existing border in a CompoundBorder whose outside part is an empty margin. installUI
 * applies both wrappers after the Basic install, and the two create methods only decorate and
 * return the bars the pane already holds.
 */
package vrts.gui.plaf.motif;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollPaneUI;

/**
 * Motif-style scroll pane
 */
public class VMotifScrollPaneUI extends BasicScrollPaneUI {

  public void installUI(JComponent x)
  {
    super.installUI(x);
    createVerticalScrollBar();
    createHorizontalScrollBar();
  }


  protected JScrollBar createVerticalScrollBar()
  {
    JScrollBar sb = scrollpane.getVerticalScrollBar();
    if (sb != null) {
      // Comparing the outside border with the shared margin stops a repeated install from nesting
      // a second margin around the bar.
      if (!(sb.getBorder() instanceof CompoundBorder
            && ((CompoundBorder) sb.getBorder()).getOutsideBorder() == vsbMarginBorder)) {
        sb.setBorder(new CompoundBorder(vsbMarginBorder, sb.getBorder()));
      }
    }
    return sb;
  }


  protected JScrollBar createHorizontalScrollBar()
  {
    JScrollBar sb = scrollpane.getHorizontalScrollBar();
    if (sb != null) {
      if (!(sb.getBorder() instanceof CompoundBorder
            && ((CompoundBorder) sb.getBorder()).getOutsideBorder() == hsbMarginBorder)) {
        sb.setBorder(new CompoundBorder(hsbMarginBorder, sb.getBorder()));
      }
    }
    return sb;
  }


  public static ComponentUI createUI(JComponent x)
  {
    return new VMotifScrollPaneUI();
  }


  /**
   * The vertical bar gets 4 pixels on its left side and the horizontal bar 4 pixels on top.
   */
  private final static Border vsbMarginBorder = new EmptyBorder(0,4,0,0);
  private final static Border hsbMarginBorder = new EmptyBorder(4,0,0,0);
}
