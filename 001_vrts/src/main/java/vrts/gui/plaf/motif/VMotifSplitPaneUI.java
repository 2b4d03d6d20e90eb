/*
 * Makes split panes use VMotifSplitPaneDivider, and each createUI call returns a new UI instance.
 */
package vrts.gui.plaf.motif;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Motif-style splitpane
 */

public class VMotifSplitPaneUI extends BasicSplitPaneUI
{

  public static ComponentUI createUI(JComponent x) {
    return new VMotifSplitPaneUI();
  }

  public BasicSplitPaneDivider createDefaultDivider() {
    return new VMotifSplitPaneDivider(this);
  }
}
