package vrts.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import vrts.gui.dividers.VEtchedRectangle;
import vrts.gui.util.VGuiGlobals;

public class VBoxedMultiLineLabel extends VPanel {
  private VMultiLineLabel label;
  private VEtchedRectangle box = new VEtchedRectangle (this);
  /**
   * getInsets returns this value, not the container's own insets.
   */
  private Insets insets = VGuiGlobals.emptyInsets;

  public VBoxedMultiLineLabel() {
    this(" ");
  }

  public VBoxedMultiLineLabel(String label1) {
    label = new VMultiLineLabel (label1, 7, 7, 0);
    new VContentPanel();
    GridBagConstraints c = new GridBagConstraints();

    c.anchor = GridBagConstraints.WEST;
    c.gridx = 0; 
    c.gridy = 0;
    add (label, c);
    
    setSize(getPreferredSize());
    
  }

  public void paint(Graphics g) {
    box.paint();
  }

  public void setText(String text) {
    label.setText(text);
  }

  public void etchedIn() {
    box.etchedIn();
  }

  public void etchedOut() {
    box.etchedOut();
  }


  /**
 * @param width int
 * @param height int
 */
public void setSize(int width, int height) {
  // Routed through setBounds so the box is refitted.
  setBounds (getLocation().x, getLocation().y, width, height);
}

  /**
 * Overridden to fit the box inside the insets.
 * @param x The new x value
 * @param y The new y value
 * @param width The new width value
 * @param height The new height value
 */
public void setBounds(int x, int y, int width, int height) {
  // The box is inset and one pixel smaller so its right and bottom lines stay visible. Example:
  // width 100 with insets of 2 gives a box width of 95.
  int top = getInsets().top;
  int bottom = getInsets().bottom;
  int right = getInsets().right;
  int left = getInsets().left;
  super.setBounds(x, y, width, height);
  Dimension dim;
  dim = getSize();
  box.setBounds(left, top, dim.width - left - 1 - right, dim.height - top - 1 - bottom);
  }

public Insets getInsets() {
  return insets;
}

/**
 * The box keeps its old bounds until the next setBounds.
 */
public void setInsets(Insets newInsets) {
  insets = newInsets;
}
}
