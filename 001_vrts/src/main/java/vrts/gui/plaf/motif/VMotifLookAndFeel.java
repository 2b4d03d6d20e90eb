package vrts.gui.plaf.motif;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Look and feel of the program outside a browser: Metal, with the Motif-style delegates of this
 * package for scroll bars, scroll panes, split panes and toggle buttons, and the Motif-style
 * toolbar and toggle button borders.
 */
public class VMotifLookAndFeel extends MetalLookAndFeel {

  protected void initClassDefaults(UIDefaults table) {
    super.initClassDefaults(table);
    String pkg = "vrts.gui.plaf.motif.";
    Object[] defaults = {
      "ScrollBarUI",    pkg + "VMotifScrollBarUI",
      "ScrollPaneUI",   pkg + "VMotifScrollPaneUI",
      "SplitPaneUI",    pkg + "VMotifSplitPaneUI",
      "ToggleButtonUI", pkg + "VMotifToggleButtonUI",
    };
    table.putDefaults(defaults);
  }

  /**
   * Adds the keys the delegates read that Metal doesn't define (the scroll bar track colour
   * and the colour of a pressed toggle button) and the Motif-style borders of toolbars and
   * toggle buttons.
   */
  protected void initComponentDefaults(UIDefaults table) {
    super.initComponentDefaults(table);
    Object[] defaults = {
      "ScrollBar.trackColor",  table.get("ScrollBar.track"),
      "ToggleButton.selected", getControlShadow(),
      "ToolBar.border",        new VMotifToolBarBorder(),
      "ToggleButton.border",   new VMotifToggleButtonUI.VMotifToggleButtonBorder(),
    };
    table.putDefaults(defaults);
  }
}
