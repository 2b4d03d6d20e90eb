package vrts.gui.widgets;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 * A label that takes its font and colors from user preferences and, once given a checkbox, toggles
 * it on a click.
 */
public class VLabel extends Label implements VComponent, MouseListener {
  /**
   * Shared by all VLabels; the first constructor to run fetches it.
   */
  protected static VUserPreference vup = null;

  private Insets insets = VGuiGlobals.emptyInsets;
  private Checkbox checkbox;
  private int margin_width = 2;
  private int margin_height = 2;
  private int line_height;
  private int line_width;

  private boolean updateFont = true;
  private boolean updateColor = true;

  public VLabel() {
    super();
    if (vup == null)
      vup = VUserPreference.getVUserPreference();
    buildLabel();
  }

  public VLabel(String s) {
    this(s, 0, 0, 0);
  }

  public VLabel(String s, int alignment) {
    this(s, alignment, 0, 0);
  }

  public VLabel(String s, int alignment, int dx, int dy) {
    super(s, alignment);
    if (vup == null)
      vup = VUserPreference.getVUserPreference();
    // Worked example: dx=1 and dy=3 give margin_width 3 and margin_height 5. With no offsets, both
    // stay 2.
    margin_width += dx;
    margin_height += dy;
    buildLabel();
  }

  private void buildLabel() {
    // setFont here also resizes the label and recalculates the text metrics.
    setFont(vup.getFontPreference("systemFont"));
    setBackground(vup.getColorPreference("background"));
    setForeground(vup.getColorPreference("foreground"));
    setSize(getPreferredSize());
  }

  /**
   * Set the update-font flag.
   **/
  public void setUpdateFont(boolean updateFont) {
    this.updateFont = updateFont;
  }

  /**
   * Set the update-color flag.
   **/
  public void setUpdateColor(boolean updateColor) {
    this.updateColor = updateColor;
  }

  /**
   * Set the font, then resize the label and recalculate its text metrics.
   */
  public void setFont(Font font) {
    super.setFont(font);
    setSize(getPreferredSize());
    recalc();
  }

  /**
   * Set the text, then recalculate the text metrics.
   */
  public void setText(String text) {
    super.setText(text);
    recalc();
  }

  /**
   * Set the insets returned by getInsets(), so we do not have to introduce a
   * separate component, just for the insets.
   **/
  public void setInsets(Insets ins) {
    insets = ins;
  }

  /**
   * Set the checkbox for which this class is the label. The object becomes a
   * mouse listener so as to set the checkbox when selected.
   **/
  public void setCheckbox(VCheckbox cb) {
    checkbox = cb;
    // The listener is registered only here, so mouseClicked runs only after a checkbox has been
    // set.
    this.addMouseListener(this);
  }

  /**
   * Override Component.getInsets(), so we do not have to introduce a separate
   * component, just for the insets.
   * 
   * @return the Insets.
   **/
  public Insets getInsets() {
    return insets;
  }

  /*
   * Methods that implement the VComponent interface
   */

  /**
   * Update foreground and background from user preferences.
   **/
  public void updateColor() {
    setBackground(vup.getColorPreference("background"));
    setForeground(vup.getColorPreference("foreground"));
    // The label might require appropriate re-layout!
    validate();
  }

  /**
   * Update font from user preferences.
   **/
  public void updateFont() {
    setFont(vup.getFontPreference("systemFont"));
    // Arrange for an appropriate re-layout!
    setSize(getPreferredSize());
    recalc();
  }

  public void updateUnits() {
    // no-op
  }

  /**
   * Prepare for destruction.
   * 
   * @see vrts.util.Bug
   **/
  protected void finalize() {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Finalize: " + getClass().getName());

    removeMouseListener(this);
  }

  /**
   * Notify that the mouse button was clicked - toggle the corresponding
   * checkbox.
   **/
  public void mouseClicked(MouseEvent event) {
    // Notify the checkbox
    checkbox.setState(checkbox.getState() == false);
  }

  /**
   * no-op
   **/
  public void mouseEntered(MouseEvent event) {
  }

  /**
   * no-op
   **/
  public void mouseExited(MouseEvent event) {
  }

  /**
   * no-op
   **/
  public void mousePressed(MouseEvent event) {
  }

  /**
   * no-op
   **/
  public void mouseReleased(MouseEvent event) {
  }

  /**
   * Called to set the label height and width variables from the current font
   * and text.
   */
  protected void recalc() {
    FontMetrics itsFontMetrics;

    // With no metrics, the previous line height and width are kept.
    if ((itsFontMetrics = getFontMetrics(getFont())) == null)
      return; // doesn't see font metrics yet

    line_height = itsFontMetrics.getHeight();

    String text = getText();
    // A null text keeps the previous width.
    if (text == null)
      return;

    line_width = itsFontMetrics.stringWidth(text);
  }

  /**
   * Computed from the text metrics, not from the component bounds, with margin_width horizontally
   * and margin_height vertically.
   * Example: text 40 wide with line height 12 and margin 2 gives 44 by 16.
   */
  public Dimension getSize() {
    return new Dimension(line_width + 2 * margin_width, line_height + 2 * margin_height);
  }

  /**
   * Minimum, preferred and current size are always the same.
   */
  public Dimension getMinimumSize() {
    return getSize();
  }

  public Dimension getPreferredSize() {
    return getSize();
  }
}
