package vrts.gui.plaf.motif;

import com.sun.java.swing.JComponent;
import com.sun.java.swing.JScrollBar;
import com.sun.java.swing.border.Border;
import com.sun.java.swing.border.CompoundBorder;
import com.sun.java.swing.border.EmptyBorder;
import com.sun.java.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.basic.BasicScrollPaneUI;

/**
 * Motif-style scroll pane
 */
public class VMotifScrollPaneUI extends BasicScrollPaneUI {

  /**
   * The margin border is outermost, so the existing scrollbar border stays inside it.
   */
  protected JScrollBar createVerticalScrollBar()
  {
    JScrollBar sb = super.createVerticalScrollBar();
    if (sb != null) {
      sb.setBorder(new CompoundBorder(vsbMarginBorder, sb.getBorder()));
    }
    return sb;
  }


  protected JScrollBar createHorizontalScrollBar()
  {
    JScrollBar sb = super.createHorizontalScrollBar();
    if (sb != null) {
      sb.setBorder(new CompoundBorder(hsbMarginBorder, sb.getBorder()));
    }
    return sb;
  }


  public static ComponentUI createUI(JComponent x)
  {
    return new VMotifScrollPaneUI();
  }


  /**
   * Leaves 4 px between the viewport and the vertical bar on its left, and 4 px above the
   * horizontal bar.
   */
  private final static Border vsbMarginBorder = new EmptyBorder(0,4,0,0);
  private final static Border hsbMarginBorder = new EmptyBorder(4,0,0,0);
}
