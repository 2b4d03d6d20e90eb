package vrts.gui.widgets;

import java.awt.Insets;
import java.awt.Panel;

import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 * The VPanel class is a basic adornment class for the java.awt.Panel class. It
 * provides a feature to easily set a Cursor with a WAIT affect, and overrides
 * the ancestral getInsets() method in order to allow the specification of
 * Insets instance variables for later retrieval.
 */
public class VPanel extends Panel implements VComponent {
  /**
   * Starts as the shared empty insets. setInsets replaces the reference rather than changing the
   * shared object.
   */
  private Insets insets = VGuiGlobals.emptyInsets;
  private int width = -1;
  private int height = -1;

  // Current user preferences.
  protected static VUserPreference vup = null;

  /**
   * Minimal constructor that sets up the useful graphic elements. It does
   * nothing else.
   */
  public VPanel() {
    // vup is static and shared by all VPanels; the first constructor fetches it.
    if (vup == null)
      vup = VUserPreference.getVUserPreference();
    // provide sensible defaults based on user preferences
    setBackground(vup.getColorPreference("background"));
    setForeground(vup.getColorPreference("foreground"));
    setFont(vup.getFontPreference("systemFont"));
  }

  /**
   * Set the cursor to a form reflecting that we are processing if wait is
   * true, otherwise back to the default cursor.
   */

  public void setWaitCursor(boolean wait) {
    // Turning the wait cursor on depends on the useWaitCursor preference. Turning it off always
    // restores the default cursor.
    if (wait) {
      // The wait cursor can be disabled by user preference.
      if (vup.getBooleanPreference("useWaitCursor")) {
        setCursor(VGuiGlobals.waitCursor);
      }
    } else {
      setCursor(VGuiGlobals.defaultCursor);
    }
  }

  /**
   * Override Component.getInsets(), so we don't have to introduce a separate
   * component just for insets.
   * 
   * @return The insets.
   */
  public Insets getInsets() {
    return insets;
  }

  /**
   * Set the insets returned by getInsets().
   * 
   * @param ins The Insets of the panel.
   **/
  public void setInsets(Insets ins) {
    insets = ins;
  }

  /**
   * Set the insets of the panel
   * 
   * @param top Width of top in pixels
   * @param left Width of left side in pixels
   * @param bottom Width of bottom in pixels
   * @param right Width of right side in pixels
   */
  public void setInsets(int top, int left, int bottom, int right) {
    // The argument order follows the Insets constructor: top, left, bottom, right.
    insets = new Insets(top, left, bottom, right);
  }

  /*
   * Methods that implement the VComponent interface
   */

  /**
   * Update foreground and background from user preferences.
   */
  public void updateColor() {
    setBackground(vup.getColorPreference("background"));
    setForeground(vup.getColorPreference("foreground"));
    validate();
  }

  /**
   * Update font from user preferences.
   */
  public void updateFont() {
    setFont(vup.getFontPreference("systemFont"));
    // Revalidates so that a change in font size is reflected in the layout.
    validate();
  }

  /**
   * Nothing to update.
   */
  public void updateUnits() {
  }

  /**
   * Prepare for destruction.
   * 
   * @see vrts.util.Bug
   */
  protected void finalize() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Finalize: " + getClass().getName() + "[" + getName() + "]");
  }
}
