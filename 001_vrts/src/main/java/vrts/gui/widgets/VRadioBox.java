package vrts.gui.widgets;

import java.awt.BorderLayout;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;

/**
 * A radio box that contains a number of VCheckboxes that behave like an AWT
 * Checkbox, where only one can be selected at a time.
 */
public class VRadioBox extends VPanel {
  private String title; // title of the radio box

  private Vector boxV = new Vector(); // vector of VCheckboxes in the
                                      // RadioBox

  private CheckboxGroup radioGroup = new CheckboxGroup();
  private VContentPanel rPanel; // panel in which the checkboxes are
                                // contained
  private VBox rBox; // VBox that contains the rPanel and the title
  /**
   * A single constraints object is reused; each addVCheckbox sets the fields it needs.
   */
  private GridBagConstraints bc = new GridBagConstraints();
  private Insets ins = new Insets(5, 5, 5, 5); // default Insets used for
                                               // components

  /**
   * Create a new radio box given its title.
   */
  public VRadioBox(String title) {
    this.title = title;
    rPanel = new VContentPanel();
    rPanel.setInsets(ins);
    rBox = new VBox(rPanel, title, VAlignment.ALIGNMENT_LEFT);
    setLayout(new BorderLayout());
    add("Center", rBox);
  }

  /**
   * Add a new checkbox to the radiobox.
   * 
   * @param label label of the VCheckbox
   */
  public VCheckbox addVCheckbox(String label) {
    // New checkboxes start unselected, so the group has no selection until one is chosen.
    VCheckbox cbox = new VCheckbox(label, radioGroup, false);
    boxV.addElement(cbox);
    // A RELATIVE row with REMAINDER width puts each checkbox on its own row, below the last one
    // added.
    bc.gridy = GridBagConstraints.RELATIVE;
    bc.gridwidth = GridBagConstraints.REMAINDER;
    bc.anchor = GridBagConstraints.WEST;
    rPanel.placeComponent(cbox, bc);
    return cbox;
  }

  /**
   * Enable or disable the radio box and its member checkboxes.
   * 
   * @param enabled If true, enable the vcheckbox.
   */
  public void setEnabled(boolean enabled) {
    for (int i = 0; i < boxV.size(); i++) {
      VCheckbox cb = (VCheckbox) boxV.elementAt(i);
      cb.setEnabled(enabled);
    }
    // Disables the box holding the title and panel, as well as each checkbox.
    rBox.setEnabled(enabled);
  }

  /**
   * Set a specific VCheckbox as selected.
   */
  public void setSelectedVCheckbox(VCheckbox cb) {
    // CheckboxGroup ignores a checkbox from another group, and null clears the selection.
    radioGroup.setSelectedCheckbox(cb);
  }

  /**
   * Get the current VCheckbox displayed as a radio button.
   */
  public VCheckbox getSelectedVCheckbox() {
    return (VCheckbox) radioGroup.getSelectedCheckbox();
  }

  /**
   * Get the label of the radio box currently selected.
   */
  public String getCurrentLabel() {
    // Requires a selection; when there is none, cb is null.
    VCheckbox cb = (VCheckbox) radioGroup.getSelectedCheckbox();
    return cb.getLabel();
  }

  public String getTitle() {
    return title;
  }

  /**
   * The insets apply to the inner panel holding the checkboxes, not to this panel.
   */
  public void setInsets(Insets insets) {
    rPanel.setInsets(insets);
  }

  public Insets getInsets() {
    return rPanel.getInsets();
  }
}
