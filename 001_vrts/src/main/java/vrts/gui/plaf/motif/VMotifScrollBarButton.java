package vrts.gui.plaf.motif;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Arrow button at either end of a Motif-style scroll bar; direction is a SwingConstants
 * direction (NORTH, SOUTH, EAST, WEST).
 */
public class VMotifScrollBarButton extends BasicArrowButton {

  public VMotifScrollBarButton(int direction) {
    super(direction);
  }
}
