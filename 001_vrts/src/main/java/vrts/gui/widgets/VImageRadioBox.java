/*
 * Builds a titled panel of image choices, one row per image, in which at most one row's checkbox
 * is on at a time through a shared CheckboxGroup. The constructor first checks its arguments. It
 * then decides which of three grid columns holds the label, the checkbox and the image, loads each
 * named image through the shared icon table and waits for all of them with a MediaTracker before
 * laying out the rows. Clicks on a label or image go through one ClickListener to selectRadioBox,
 * which turns on that row's checkbox. The getters read the group's selection back as a checkbox, a
 * row index or a label text.
 */
package vrts.gui.widgets;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import vrts.gui.dividers.VBox;
import vrts.gui.image.VImageException;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VIconTable;
import vrts.util.Bug;

/**
 * Display a list of radio boxes where each radio box has an image
 * associated with it. Only a single radio box can be selected.
 * 
 * The images are specified by name.
 */

public class VImageRadioBox extends VPanel
{

  /**
   * Sends mouse clicks on row labels and images to the owning box; the constructor creates one
   * instance and adds it to every such component.
   */
  static class ClickListener extends MouseAdapter
  {
    private VImageRadioBox owner;

    public void mouseClicked(MouseEvent me)
    {
      owner.selectRadioBox(me);
    }

    ClickListener(VImageRadioBox imageRadioBox)
    {
      owner = imageRadioBox;
      owner = imageRadioBox;
    }
  }

  /**
   * Turns the error texts raised while loading images into localised strings.
   */
  protected static VGuiListResourceBundle resource = VGuiGlobals.guiLocalizedResource;
  String title;
  Vector boxV = new Vector();
  CheckboxGroup radioGroup = new CheckboxGroup();
  VContentPanel rPanel;
  VBox rBox;
  Insets ins = new Insets(5, 5, 5, 5);
  VCheckbox cb[];
  VLabel labels[];
  VImageIcon icons[];
  ClickListener listener;
  /**
   * Left at 0, so the default selected row is the first one.
   */
  static int DEFAULT_CHOICE;
  /**
   * Left at 0, so it is both the label's slot in pos and the default label column.
   */
  static int LABEL_POS;
  static int CHECKBOX_POS = 1;
  static int IMAGE_POS = 2;
  static int IMAGE_POS_WITH_NO_LABEL = 1;
  static int MAX_POS = 2;
  /**
   * Grid columns of the label, checkbox and image, indexed by LABEL_POS, CHECKBOX_POS and
   * IMAGE_POS; -1 marks an unplaced slot, and the label slot stays -1 when there are no labels.
   */
  int pos[] = { -1, -1, -1 };
  int nchoices;

  /**
   * Create a new radio box given its title and a list of labels and a list of
   * images. There must be one label for each image.
   * 
   * @param title the title of the radio box
   * @param labelNames array of labels
   * @param imageNames array of images
   */
  public VImageRadioBox(String title, String labelNames[], String imageNames[])
    throws IllegalArgumentException,
    VImageException
  {
    // With labels, the label takes column 0 and the image column 2, which leaves column 1 for the
    // checkbox; with no labels the image sits in column 1 and the checkbox in column 0.
    this(title, VAlignment.ALIGNMENT_LEFT, labelNames, imageNames, DEFAULT_CHOICE,
      labelNames != null ? IMAGE_POS : IMAGE_POS_WITH_NO_LABEL, LABEL_POS);
  }

  public VImageRadioBox(String title, VAlignment alignment, String labelNames[],
    String imageNames[], int defaultChoice, int imagePos, int labelPos)
    throws IllegalArgumentException,
    VImageException
  {
    GridBagConstraints gridbagconstraints;
    if (imageNames == null)
      throw new IllegalArgumentException();
    nchoices = imageNames.length;
    // An empty image array always fails here, because no default choice can lie in the range 0 to
    // -1.
    if (labelNames != null && nchoices != labelNames.length || defaultChoice < 0
      || defaultChoice > nchoices - 1)
      throw new IllegalArgumentException();
    // Without labels the image must sit in column 0 or 1, so the checkbox takes the other of those
    // two columns.
    if (imagePos < 0 || imagePos > MAX_POS || labelNames == null && imagePos > 1
      || labelNames != null && !(labelPos >= 0 && labelPos <= MAX_POS))
      throw new IllegalArgumentException();
    pos[IMAGE_POS] = imagePos;
    if (labelNames != null) {
      // The label and the image may not share a column.
      if (labelPos == imagePos)
        throw new IllegalArgumentException();
      pos[LABEL_POS] = labelPos;
    }
    // The checkbox gets the first column used by neither the label nor the image.
    for (int n = 0; n <= MAX_POS; n++)
      if (pos[CHECKBOX_POS] == -1 && n != pos[LABEL_POS] && n != pos[IMAGE_POS])
        pos[CHECKBOX_POS] = n;

    if (labelNames != null)
      labels = new VLabel[nchoices];
    // Each image is registered under its own row index, so waitForAll below blocks until every
    // image has finished loading or failed.
    MediaTracker mediatracker = new MediaTracker(this);
    Image aimage[] = new Image[nchoices];
    listener = new ClickListener(this);
    for (int n = 0; n < nchoices; n++)
    {
      String name = imageNames[n];
      VIconTable iconTable = VIconTable.getVIconTable();
      // The name is used both as the key and as the file name in the icon table.
      iconTable.addIcon(name, name);
      Image image = iconTable.getIcon(name);
      if (image == null)
        throw new VImageException(
          resource.getText("Could not load image file. Make sure the image file is present.  ("
            + name + ")"));
      mediatracker.addImage(image, n);
      aimage[n] = image;
      if (labels != null)
      {
        VLabel lab = new VLabel(labelNames[n]);
        labels[n] = lab;
        // Labels and icons share the one listener, which tells rows apart by the event source.
        lab.addMouseListener(listener);
      }
    }
    try
    {
      mediatracker.waitForAll();
    }
    catch (Exception e)
    {
      throw new VImageException(
        resource.getText("Could not complete the loading of all images."));
    }
    if (mediatracker.isErrorAny())
      throw new VImageException(
        resource.getText("Some images did not get loaded properly"));
    rPanel = new VContentPanel();
    cb = new VCheckbox[nchoices];
    icons = new VImageIcon[nchoices];
    gridbagconstraints = new GridBagConstraints();
    // Each row gets 10 pixels of space above it; gridy moves down by one at the end of each pass.
    gridbagconstraints.insets = new Insets(10, 0, 0, 0);
    gridbagconstraints.gridy = 0;
    gridbagconstraints.gridx = 0;
    int n = 0;
    for (; n < nchoices; n++)
    {
      if (labels != null)
      {
        gridbagconstraints.gridx = pos[LABEL_POS];
        gridbagconstraints.anchor = GridBagConstraints.EAST;
        rPanel.add(labels[n], gridbagconstraints);
      }
      cb[n] = new VCheckbox("", radioGroup, n == defaultChoice);
      gridbagconstraints.gridx = pos[CHECKBOX_POS];
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      rPanel.add(cb[n], gridbagconstraints);
      gridbagconstraints.gridx = pos[IMAGE_POS];
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      int width = aimage[n].getWidth(this);
      int height = aimage[n].getHeight(this);
      // A width or height of -1 means the size is still unknown, and this is reported as an
      // incomplete image.
      if (width == -1 || height == -1)
        throw new VImageException(
          resource.getText("Complete image is not available"));
      Dimension dim = new Dimension(width, height);
      VImageIcon imageIcon = new VImageIcon(aimage[n], dim);
      icons[n] = imageIcon;
      imageIcon.addMouseListener(listener);
      rPanel.add(imageIcon, gridbagconstraints);
      gridbagconstraints.gridy++;
    }

    cb[defaultChoice].setState(true);
    this.title = title;
    rPanel.setInsets(ins);
    rBox = new VBox(rPanel, title, VAlignment.ALIGNMENT_LEFT);
    setLayout(new BorderLayout());
    add("Center", rBox);
  }

  /**
   * Finds the row whose label or image raised the event and turns that row's checkbox on, and the
   * group then turns the previous one off; a source that matches no row changes nothing.
   */
  public void selectRadioBox(AWTEvent event)
  {
    Object source = event.getSource();
    for (int i = 0; i < nchoices; i++)
      if (labels != null && source == labels[i] || source == icons[i])
        cb[i].setState(true);

  }

  /**
   * Get the current VCheckbox displayed as a radio button.
   */
  public VCheckbox getSelectedVCheckbox()
  {
    return (VCheckbox) radioGroup.getSelectedCheckbox();
  }

  /**
   * Get the index of the checkbox that is selected. Returns -1 if nothing is
   * selected.
   */
  public int getSelectedIndex()
  {
    // Maps the group's selected checkbox back to its row by identity.
    VCheckbox selected = (VCheckbox) radioGroup.getSelectedCheckbox();
    for (int i = 0; i < nchoices; i++)
      if (cb[i] == selected)
        return i;
    // Reached only when the selection is none of this box's checkboxes.
    Bug.fail("internal error: selection does not match known checkboxes");
    return -1;
  }

  /**
   * Get the label of the radio box currently selected. Returns null if no labels
   * are used.
   */
  public String getSelectedLabel()
  {
    if (labels == null)
    {
      return null;
    }
    else
    {
      // The row index from getSelectedIndex picks the label in the same row.
      int i = getSelectedIndex();
      return labels[i].getText();
    }
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * The insets go to the inner content panel, not to this outer panel.
   */
  public void setInsets(Insets insets)
  {
    rPanel.setInsets(insets);
  }

  public Insets getInsets()
  {
    return rPanel.getInsets();
  }
}
