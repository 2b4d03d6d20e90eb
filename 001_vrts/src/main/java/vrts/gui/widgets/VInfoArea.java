package vrts.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VIconTable;
import vrts.util.Bug;

/**
 * The VInfoArea is used to display information, warnings, and errors.
 * Information applicable to the rest of the GUI is displayed in this area.
 */

public class VInfoArea extends Panel
{

  private GridBagLayout bl;
  private GridBagConstraints bc;
  private Image onImage;
  private Image offImage;
  private VImageIcon icon;
  private VLabel label;
  private VIconTable gicons = VIconTable.getVIconTable();
  /**
   * These are looked up during field initialization, which runs before the constructor body, so
   * blankImg is ready there.
   */
  private Image blankImg =
    gicons.getIcon("blank20", "blank20.gif");
  private Image warningImg =
    gicons.getIcon("warningArea", "warningWarning.gif");
  private Image errorImg =
    gicons.getIcon("errorArea", "errorWarning.gif");
  private Image infoImg =
    gicons.getIcon("infoArea", "infoWarning.gif");

  public VInfoArea(String s)
  {
    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    setLayout(new BorderLayout(0, 4));
    add("North", new VSeparator());
    Container container = new Panel();
    container.setLayout(gridbaglayout);
    // Either value can be -1 while the image is still loading. This panel is passed as observer,
    // and imageUpdate refreshes the icon once loading completes.
    int width = blankImg.getWidth(this);
    int height = blankImg.getHeight(this);
    icon = new VImageIcon(blankImg, width, height, this);
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    // The icon keeps its natural width. The label takes the rest of the row and stretches with it.
    gridbagconstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.insets = new Insets(0, 4, 0, 0);
    container.add(icon, gridbagconstraints);
    label = new VLabel(s);
    gridbagconstraints.gridx = GridBagConstraints.RELATIVE;
    gridbagconstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
    gridbagconstraints.weightx = 1.0;
    gridbagconstraints.insets = new Insets(0, 8, 0, 0);
    container.add(label, gridbagconstraints);
    add("Center", container);
    validate();
  }

  /**
   * Display a warning message in the VInfoArea.
   * 
   * @param s the warning message to display.
   */
  public void setWarning(String s)
  {
    label.setText(s);
    icon.setImage(warningImg);
  }

  /**
   * Display an information message in the VInfoArea.
   * 
   * @param s the information message to display.
   */
  public void setInfo(String s)
  {
    label.setText(s);
    icon.setImage(infoImg);
  }

  /**
   * Display an error message in the VInfoArea
   * 
   * @param s the error message to display.
   */
  public void setError(String s)
  {
    label.setText(s);
    icon.setImage(errorImg);
  }

  /**
   * Clear the information area.
   */
  public void clear()
  {
    if (label != null)
      label.setText("");

    icon.setImage(blankImg);
  }

  /**
   * Get the message currently contained in the information field.
   */

  public String getMessage()
  {
    return label.getText();
  }

  /**
   * A fixed 5-pixel left inset, whatever the content.
   */
  public Insets getInsets()
  {
    return new Insets(0, 5, 0, 0);
  }

  /**
   * 0x20 is ImageObserver.ALLBITS and 0x40 is ERROR. Returning false once either is set stops
   * further updates for that image.
   */
  public boolean imageUpdate(Image image, int infoflags, int x, int y, int width, int height)
  {
    if ((infoflags & 0x20) != 0)
    {
      if (icon != null)
      {
        icon.setImage(image);
        icon.repaint();
      }
      repaint();
    }
    if ((infoflags & 0x40) != 0)
      Bug.test("**** Failed in loading image(VInfoArea) " + image + " ****");
    if ((infoflags & 0x60) != 0)
      return false;
    else
      return true;
  }

  /**
   * Only logs, and only when finalize debugging is on.
   */
  public void finalize()
  {
    if (Bug.DEBUGFINALIZE)
      Bug.finalize("Finalize: " + getClass().getName() + "[" + getName()
        + "]");
  }
}
