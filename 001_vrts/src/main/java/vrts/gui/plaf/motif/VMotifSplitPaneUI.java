package vrts.gui.plaf.motif;

import com.sun.java.swing.JComponent;
import com.sun.java.swing.plaf.ComponentUI;
import com.sun.java.swing.plaf.basic.BasicSplitPaneDivider;
import com.sun.java.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Motif-style splitpane
 */

public class VMotifSplitPaneUI extends BasicSplitPaneUI
{

  /**
   * Each split pane gets its own UI instance.
   */
  public static ComponentUI createUI(JComponent x) {
    return new VMotifSplitPaneUI();
  }

  /**
   * Swaps the Basic divider for the Motif one with bumps.
   */
  public BasicSplitPaneDivider createDefaultDivider() {
    return new VMotifSplitPaneDivider(this);
  }
}
