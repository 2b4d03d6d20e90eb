/*
 * Edits mirror settings that a caller keeps in a Properties object under the keys comment, layout,
 * columns, unit and qty. The constructor copies those values into private snapshot fields and
 * shows them in a quantity field and a comment field. Unless the volume is null or of type 104,
 * 105 or 106, it also shows a Layout box with Concatenated and Striped choices plus column and
 * stripe-unit fields. ok writes the fields back into the Properties and refreshes the snapshot,
 * and cancel puts the snapshot back into the fields.
 */
package vrts.vm.voltasks;

import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Properties;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VCheckbox;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.remote.vm.VolumeProps;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.widgets.VxContentPanel;

/**
* Content panel for editing the mirror layout, quantity and comment
*/

class LayoutDetailsCP extends VxContentPanel implements ItemListener {

  VCheckbox	concat;
  VCheckbox	striped;
  CheckboxGroup	layoutGroup;
  VTextField	columns;
  VTextField	comment;
  VSizeTextField unit;
  VLabel	columnsL;
  VLabel	unitL;
  VIntegerTextField qty;
  /**
   * This is the volume being edited. It may be null, which hides the layout controls and limits ok
   * to the comment and the quantity.
   */
  VolumeProps	vpgo;

  /**
   * These hold the last accepted values: they are filled from the Properties at construction and
   * from the fields at each ok, and cancel restores the fields from them.
   */
  private String mirrorName;
  private String mirrorComment;
  private String mirrorLayout;
  private String mirrorColumns;
  private String mirrorUnit;
  private String mirrorQty;

  private String COMMENT = "comment";
  private String LAYOUT = "layout";
  private String COLUMNS = "columns";
  private String UNIT = "unit";
  private String QTY = "qty";

  private Properties nvp;

  public LayoutDetailsCP(LayoutDetailsDialog w, Properties nvp, 
			 VolumeProps vpgo) {
    super(w);

    this.nvp = nvp;
    this.vpgo = vpgo;

    GridBagConstraints lc = new GridBagConstraints();

    // A null Properties leaves every snapshot value null, so all fields start empty, quantity
    // included.
    if (nvp != null) {
      mirrorLayout = nvp.getProperty(LAYOUT);
      mirrorColumns = nvp.getProperty(COLUMNS);
      mirrorUnit = nvp.getProperty(UNIT);
      mirrorQty = nvp.getProperty(QTY);
      // A missing quantity defaults to "1". For example, a Properties holding only layout=stripe
      // opens with Striped chosen and a Mirror Quantity of 1.
      if (mirrorQty == null)
        mirrorQty = "1";
      mirrorComment = nvp.getProperty(COMMENT);
    }

    GridBagConstraints gc = new GridBagConstraints();

    // the information caption panel
    VContentPanel nameCptnPanel = new VContentPanel();

    qty = nameCptnPanel.placeIntegerCaption(resource.getText("Mirror Quantity:"), 0,
				GridBagConstraints.RELATIVE, -1, 0,
				VMGuiUtil.getMirrorQtyLength(), mirrorQty, 
				VGuiGlobals.emptyInsets);

    comment = nameCptnPanel.placeCaption(resource.getText("Comment:"), 0,
				GridBagConstraints.RELATIVE, -1, 0,
				VMGuiUtil.getCommentLength(), mirrorComment,
				VGuiGlobals.emptyInsets);

    // information area on top
    gc.anchor = GridBagConstraints.NORTHWEST;
    gc.gridwidth = GridBagConstraints.REMAINDER;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(20, 0, 0, 0);

    // do the layout stuff
    if ((vpgo == null) || (vpgo.type == 104) || (vpgo.type == 105) ||  (vpgo.type == 106)) {
      // With no layout box, the caption panel takes the top row. Otherwise it goes into the next
      // free row after the box.
      gc.gridy = 0;
    }
    else {
      VContentPanel blayoutCptnPanel = new VContentPanel();
      VBox bLayout  = new VBox(blayoutCptnPanel, resource.getText("Layout"), VAlignment.ALIGNMENT_LEFT);

		layoutGroup = new CheckboxGroup();
		concat = new VCheckbox(resource.getText("Concatenated"), layoutGroup, false);
		concat.addItemListener(this);
		striped = new VCheckbox(resource.getText("Striped"), layoutGroup, false);
		striped.addItemListener(this);

		// Only the exact values "stripe" and "nostripe" preselect a choice. Any other value leaves
		// both boxes unchecked.
		if (mirrorLayout != null) {
			if (mirrorLayout.equals("stripe"))
				layoutGroup.setSelectedCheckbox(striped);
			else if (mirrorLayout.equals("nostripe"))
				layoutGroup.setSelectedCheckbox(concat);
		}

		lc.gridx = 0;
		lc.gridy = GridBagConstraints.RELATIVE;
		lc.gridwidth = GridBagConstraints.REMAINDER;
		lc.weightx = 1.0;
		lc.fill = GridBagConstraints.NONE;
		lc.anchor = GridBagConstraints.WEST;
		blayoutCptnPanel.placeComponent(concat, lc);

		lc.gridy = GridBagConstraints.RELATIVE;
		lc.gridwidth = GridBagConstraints.RELATIVE;
		lc.anchor = GridBagConstraints.NORTHWEST;
		blayoutCptnPanel.placeComponent(striped, lc);

		Insets startInsets = new Insets(0, 80, 0, 0);

		VContentPanel celPanel = new VContentPanel();
		columnsL = new VLabel(resource.getText("Number of Columns:"), 2);
		columns = celPanel.placeIntegerCaption(columnsL, 0,
				GridBagConstraints.RELATIVE, -1, 0,
				VPanel.vup.getIntPreference("columnSizeLength"), mirrorColumns, 
				VGuiGlobals.emptyInsets);

        // The columns and unit fields start disabled whatever layout is preselected. Only
        // itemStateChanged changes their state, when the user clicks a choice.
        enableCaption(columnsL, columns, false);

		unitL = new VLabel(resource.getText("Stripe Unit Size:"), 2);
		unit = celPanel.placeSizeCaption(unitL, 0,
				GridBagConstraints.RELATIVE, -1, 0,
				VPanel.vup.getIntPreference("unitSizeLength"), mirrorUnit, 
				VGuiGlobals.emptyInsets);
		
        enableCaption(unitL, unit, false);

      GridBagConstraints celc = new GridBagConstraints();

      celc.anchor = GridBagConstraints.SOUTHEAST;
      celc.gridwidth = GridBagConstraints.REMAINDER;
      celc.fill = GridBagConstraints.NONE;
      celc.gridy = GridBagConstraints.RELATIVE;
      celc.weightx = 1.0;
      celc.weighty = 1.0;
      celc.anchor = GridBagConstraints.WEST;
      blayoutCptnPanel.placeComponent(celPanel, celc);

	  celc.gridx = 2;
      celc.gridy = 0;
      celc.weightx = 0.0;
      celc.weighty = 0.0;
      celc.anchor = GridBagConstraints.WEST;
      celc.gridwidth = GridBagConstraints.REMAINDER;
      celc.fill = GridBagConstraints.NONE;
      // The Layout box sits in column 2 of the top row of this panel.
      placeComponent(bLayout, celc);

	  gc.gridy = GridBagConstraints.RELATIVE;
    }
    placeComponent(nameCptnPanel, gc);
  }

  public void itemStateChanged(ItemEvent e) {
    // Choosing Concatenated disables the column and stripe-unit fields and choosing Striped
    // enables them, so only the striped layout takes column and unit input.
    if (e.getSource() == concat) {
      layoutGroup.setSelectedCheckbox(concat);
      enableCaption(columnsL, columns, false);
      enableCaption(unitL, unit, false);
    } else if (e.getSource() == striped) {
      layoutGroup.setSelectedCheckbox(striped);
      enableCaption(columnsL, columns, true);
      enableCaption(unitL, unit, true);
    }
  }

  public void cancel() {
	// Layout, columns and unit are restored only when the server does not support relayout and the
	// layout box exists. Quantity and comment are always restored.
	if (!session.services.supportsRelayout && layoutGroup != null) {
		if (mirrorLayout != null) {
			if (mirrorLayout.equals("stripe")) 
				layoutGroup.setSelectedCheckbox(striped);
			else if (mirrorLayout.equals("nostripe")) 
				layoutGroup.setSelectedCheckbox(concat);
		}
		columns.setText(mirrorColumns);
		unit.setText(mirrorUnit);
	}
	qty.setText(mirrorQty);
	comment.setText(mirrorComment);

  }

  public void ok() {
    // The Properties is cleared first, so any key not written below disappears; for example, a
    // null volume leaves no layout key. ok therefore needs a non-null Properties.
    nvp.clear();
    if (vpgo != null) {
      // Layout details are written only for a volume that is not of the new type. Any selection
      // other than Concatenated, including no selection at all, is stored as "stripe".
      if (!vpgo.isNewType()) {
      	VCheckbox item = (VCheckbox)layoutGroup.getSelectedCheckbox();
      	if (item == concat) {
        	nvp.put(LAYOUT, "nostripe");
	        mirrorLayout = "nostripe";
      	} else	{
	        nvp.put(LAYOUT, "stripe");
	        mirrorLayout = "stripe";
		}

      	// The column and unit text is stored exactly as typed, with no range check here.
      	nvp.put(COLUMNS, columns.getText());
	nvp.put(UNIT, unit.getText());
	mirrorColumns = columns.getText();
	mirrorUnit = unit.getText();
      }
    }
    nvp.put(COMMENT, comment.getText());
    nvp.put(QTY, qty.getText());

    // The snapshot is updated so that a later cancel restores these accepted values instead of the
    // ones first loaded.
    mirrorQty = qty.getText();
    mirrorComment = comment.getText();
  }

}
