/*
 * Modal font picker with a size slider, a family choice and a style choice. Each rebuilds
 * targetFont from its current name, style and size with one part changed, and sets it on the
 * sample label so the preview follows every change. It starts from the systemFont preference, or
 * from setOriginalFont, which also moves the controls. OK sets changeFont before VDialog hides the
 * dialog; being modal, it is not disposed, so the caller reads getChangeFont and getTargetFont
 * afterwards.
 */
package vrts.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VSlider;

public class VFontSelectorDialog extends VDialog implements ItemListener, VComponent {
	private Color foreground = Color.black;
	private Color background = Color.lightGray;

	private Font originalFont = vup.getFontPreference("systemFont");

	private VChoice family;
	private VChoice style;

	private VSlider sizeSlider;
	Font targetFont;

	VBaseMultiLineLabel textLabel;

	private Panel fontPanel;
	private boolean changeFont = false;

	/**
	 * Localized family names, indexed 0 SansSerif, 1 Serif, 2 Monospaced, 3 Dialog in the family
	 * choice's order; used both to match the current font and to build new ones.
	 */
	private static String Dialog = 		VBaseDialog.guiResource.getText("Dialog");
	private static String SansSerif = 	VBaseDialog.guiResource.getText("SansSerif");
	private static String Serif = 		VBaseDialog.guiResource.getText("Serif");
	private static String Monospaced = 	VBaseDialog.guiResource.getText("Monospaced");

	public VFontSelectorDialog(VFrame parent) {
		super(parent, vup.getStringPreference("fontSelectorTitle"), true, false);
		VContentPanel panel = new VContentPanel();

		GridBagConstraints gbc = new GridBagConstraints();
		targetFont = originalFont;

		VContentPanel leftPanel = new VContentPanel();

		int pointSize = targetFont.getSize();
		// Motion builds targetFont with the slider value as point size, keeping family and style.
		// It reads textLabel, which exists only after createFontPanel.
		sizeSlider = new VSlider() {
			public void Motion() {
				int pointSize = this.getValue();
				targetFont = new Font(targetFont.getName(), targetFont.getStyle(), pointSize);
				textLabel.setFont(targetFont);
			}
		};
		sizeSlider.setWidth(200);
		sizeSlider.setHeight(35);
		sizeSlider.setBarColor(vup.getColorPreference("background"));


		// Range of 8 to 24 points, kept at either end whose preference fails to parse as an
		// integer.
		int smallestPoint = 8;
		int largestPoint = 24;

		try {
			smallestPoint = vup.getIntPreference("fontSelectorSmallestPoint");
		} catch (NumberFormatException e) {}

		sizeSlider.setMinimum(smallestPoint);

		try {
			largestPoint = vup.getIntPreference("fontSelectorLargestPoint");
		} catch (NumberFormatException e) {}

		sizeSlider.setMaximum(largestPoint);
		sizeSlider.setValue(pointSize);

		VLabel sizeLabel = new VLabel(VBaseDialog.guiResource.getText("Size:"), 2);
		// leftPanel grid: size in row 0, family in row 1 with a 10-pixel top inset, style in row
		// 2, with labels in column 0 and controls in column 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.SOUTHEAST;

		leftPanel.add(sizeLabel, gbc);

		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;

		leftPanel.add(sizeSlider, gbc);

		// Create the family choice.
		family = new VChoice();
		String fontFamily = originalFont.getFamily();
		family.add("Sans Serif");
		family.add("Serif");
		family.add("Monospaced");
		family.add("Dialog");
		family.addItemListener(this);
		switchFamily(fontFamily);

		VLabel fontLabel = new VLabel(VBaseDialog.guiResource.getText("Family:"), 2);
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.anchor = GridBagConstraints.EAST;
		leftPanel.add(fontLabel, gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		leftPanel.add(family, gbc);

		//Now, do the style menu.
		style = new VChoice();
		int fontStyle = originalFont.getStyle();
		style.add(VBaseDialog.guiResource.getText("Plain"));
		style.add(VBaseDialog.guiResource.getText("Bold"));
		style.add(VBaseDialog.guiResource.getText("Italic"));
		style.add(VBaseDialog.guiResource.getText("Bold Italic"));
		switchStyle(fontStyle);
		style.addItemListener(this);

		VLabel styleLabel = new VLabel(VBaseDialog.guiResource.getText("Style:"), 2);
		gbc.insets = VGuiGlobals.emptyInsets;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.EAST;
		leftPanel.add(styleLabel, gbc);
		gbc.gridx = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		leftPanel.add(style, gbc);

		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.anchor = GridBagConstraints.WEST;

		panel.add(leftPanel, gbc2);

		fontPanel = createFontPanel(originalFont, background, foreground);

		// gbc still carries the style row's gridwidth; these settings put the preview below
		// leftPanel and let it stretch.
		gbc.insets = new Insets(10, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		panel.add(fontPanel, gbc);

		setVActionPanel(new VActionPanel(true, false, true, true, true));
		setVContentPanel(panel);

		setSize(getPreferredSize());
		pack();
	}

	public void setStyleEnabled(boolean enabled) {
		style.setEnabled(enabled);
	}

	public void setSizeEnabled(boolean enabled) {
		sizeSlider.setEnabled(enabled);
	}

	public void setFamilyEnabled(boolean enabled) {
		family.setEnabled(enabled);
	}

	/**
	 * Font style constants map to indices 0 to 3; any other value leaves the selection as it is.
	 */
	private void switchStyle(int fontStyle) {
		switch (fontStyle) {
		case Font.PLAIN:
			style.select(0); break;

		case Font.BOLD:
			style.select(1); break;

		case Font.ITALIC:
			style.select(2); break;

		case (Font.BOLD | Font.ITALIC): style.select(3); break;
		}
	}

	private void switchSize(int fontSize) {
		sizeSlider.setValue(fontSize);

	}

	/**
	 * A family that matches no localized name leaves the choice unchanged.
	 */
	private void switchFamily(String fontFamily) {
		if (fontFamily.equals(SansSerif))
			family.select(0);
		else if (fontFamily.equals(Serif))
			family.select(1);
		else if (fontFamily.equals(Monospaced))
			family.select(2);
		else if (fontFamily.equals(Dialog))
			family.select(3);
	}

	/**
	 * Also assigns textLabel, the preview updated by the slider and choice handlers; the returned
	 * VBox wraps borderPanel.
	 */
	private Panel createFontPanel(Font font, Color background, Color foreground) {
		VContentPanel borderPanel = new VContentPanel();
		borderPanel.setLayout(new BorderLayout(15, 15));
		borderPanel.setSize(500, 300);

		VContentPanel flowPanel = new VContentPanel();
		VBox fontFrame = new VBox(borderPanel);

		flowPanel.setLayout(new BorderLayout());
		flowPanel.setSize(475, 275);

		String samples = "abcdefghijklmnopqrstuvwxyz\nABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789!+=-/?$";

		textLabel = new VBaseMultiLineLabel(samples);

		textLabel.setFont(font);
		textLabel.setBackground(background);
		flowPanel.setBackground(background);
		textLabel.setForeground(foreground);
		flowPanel.add(textLabel, BorderLayout.CENTER);
		borderPanel.add(flowPanel, BorderLayout.CENTER);
		return fontFrame;
	}

	public void setCurrentColors(Color newBack, Color newFore) {
		foreground = newFore;
		textLabel.setForeground(foreground);

		background = newBack;
		fontPanel.setBackground(background);
		textLabel.setBackground(background);
	}

	/**
	 * Moves the preview and all three controls to the given font and makes it the working font, so
	 * a later Reset returns to it.
	 */
	public void setOriginalFont(Font font) {
		originalFont = font ;
		textLabel.setFont(originalFont);

		switchStyle(originalFont.getStyle());
		switchFamily(originalFont.getFamily());
		switchSize(originalFont.getSize());

		targetFont = originalFont;
	}

	public boolean getChangeFont() {
		return changeFont;
	}

	public Font getTargetFont() {
		return targetFont;
	}

	public void okAction(ActionEvent e) {
		changeFont = true;
		super.okAction(e);
	}

	public void resetAction(ActionEvent e) {
		targetFont = originalFont;
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == style) {
			// The index is used directly as the Font style because the order matches the
			// constants: index 3, Bold Italic, gives Font.BOLD | Font.ITALIC, which is 3.
			targetFont = new Font(targetFont.getName(), style.getSelectedIndex(), targetFont.getSize());

			textLabel.setFont(targetFont);
		}
		else if (e.getSource() == family) {
			// Maps the index to the localized family name; size and style carry over from
			// targetFont.
			int fontSelection = family.getSelectedIndex();
			String fontFamily = null;

			switch (fontSelection) {
			case 0:
				fontFamily = SansSerif; break;

			case 1: fontFamily = Serif; break;

			case 2: fontFamily = Monospaced; break;

			case 3: fontFamily = Dialog; break;
			}

			targetFont = new Font(fontFamily, targetFont.getStyle(),
					      targetFont.getSize());

			textLabel.setFont(targetFont);
		}
	}

	//VComponent methods

	public void updateColor() {
		// Only the slider bar follows the background preference; updateFont and updateUnits change
		// nothing.
		sizeSlider.setBarColor(vup.getColorPreference("background"));
	}

	public void updateFont() {
	}

	public void updateUnits() {
	}
}
