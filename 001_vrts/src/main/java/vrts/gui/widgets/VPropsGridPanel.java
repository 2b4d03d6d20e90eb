package vrts.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;

/**
 * A panel that contains a VGrid that has the special ability to have a
 * preferred size that is different than the VGrid. It has no decor.
 */
public class VPropsGridPanel extends VContentPanel
{

  private Dimension size;

  /**
   * Create a new VPropsGridPanel that has a VGrid as its view. If the user
   * preferences "gridPanelSize" exists, it will be used as its size hint,
   * default otherwise.
   * 
   */

  public VPropsGridPanel(VGrid view)
  {
    super();
    // Uses the preferences held by VPanel, fetching them here if no VPanel has done so yet.
    if (VPanel.vup == null)
      VPanel.vup = VUserPreference.getVUserPreference();
    setLayout(new BorderLayout());
    add("Center", view);
    try
    {
      // A malformed preference falls back to a copy of the default dimension, so callers never
      // receive the shared default object.
      setSize(VPanel.vup.getDimensionPreference("gridPanelSize"));
    }
    catch (NumberFormatException e)
    {
      setSize(new Dimension(VGuiGlobals.defaultVGridPanelDimension));
    }
  }

  /**
   * Override Component.getInsets(), so we do not have to introduce a separate
   * component, just for the insets.
   * 
   * @return the Insets.
   */
  public Insets getInsets()
  {
    return VGuiGlobals.propsPanelInsets;
  }

  /**
   * Capture the size of the (preferred) view for this gridpanel.
   */
  public void setSize(Dimension size)
  {
    // Only stores the size. All reported sizes come from this value, and the component bounds are
    // not changed here.
    this.size = size;
  }

  /**
   * PreferredSize uses the user defined size.
   */
  public Dimension getPreferredSize()
  {
    return size;
  }

  /**
   * getSize uses the user defined size.
   */
  public Dimension getSize()
  {
    return size;
  }

  /**
   * MinimumSize uses the user defined size.
   */
  public Dimension getMinimumSize()
  {
    return size;
  }

}
