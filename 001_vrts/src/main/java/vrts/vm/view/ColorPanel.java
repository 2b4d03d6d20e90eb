/*
 * Preference page for eight named color preferences, each shown as a row with a label, a color
 * swatch and a Change button laid out by place. Pressing a button opens a color selector seeded
 * with the saved value. If a color is chosen, it is painted into the swatch and the page is marked
 * dirty, but nothing is saved yet. applyPreference later copies each swatch that differs from its
 * saved preference into VPanel.vup and then calls notifyColor once. resetPreference copies the
 * saved values back into the swatches.
 */
package vrts.vm.view;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

import vrts.gui.dialogs.VColorSelectorDialog;
import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VColorChanger;
import vrts.gui.util.VComponent;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VColorCanvas;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;

public class ColorPanel extends VMPreferencePanel implements ActionListener, VComponent {

	/**
	 * Told at most once per applyPreference call, and only when at least one color preference was
	 * actually rewritten.
	 */
	private VColorChanger colorChange;
	/**
	 * Shared by every place call. Each call sets every field it relies on before adding, so
	 * settings from one row never carry into the next.
	 */
	private GridBagConstraints bc = new GridBagConstraints();
	private VLabel backgroundL;
	private VLabel foregroundL;
	private VLabel explorerL;
	private VLabel connectingL;
	private VLabel selectionL;
	private VLabel selectionFL;
	private VLabel linkL;
	private VLabel projectL;
	/**
	 * Swatches hold the pending colors. applyPreference compares them with the saved preferences
	 * to decide what to write.
	 */
	private VColorCanvas backgroundC;
	private VColorCanvas foregroundC;
	private VColorCanvas explorerC;
	private VColorCanvas connectingC;
	private VColorCanvas selectionC;
	private VColorCanvas selectionFC;
	private VColorCanvas linkC;
	private VColorCanvas projectC;
	private VButton backgroundB;
	private VButton foregroundB;
	private VButton explorerB;
	private VButton connectingB;
	private VButton selectionB;
	private VButton selectionFB;
	private VButton linkB;
	private VButton projectB;
	/**
	 * Owner passed to each color selector dialog this panel opens.
	 */
	private VFrame frameParent;
	/**
	 * Most recently opened selector, kept so applyPreference and closePreference can hide it. It
	 * is null until the first Change button is pressed.
	 */
	private VColorSelectorDialog csd;
	/**
	 * Scratch value reused by applyPreference for each swatch in turn.
	 */
	private Color color;
	/**
	 * Localized button text, looked up once and shared by all eight buttons.
	 */
	private String change = resource.getText("Change...");
	private VDialog dialog;

    /**
     * Builds the eight rows from the current saved preferences in a fixed order, rows 0 to 7. It
     * then sets the outline colors and sizes the panel to its preferred size.
     */
    public ColorPanel(VFrame frame, VDialog vDialog, VColorChanger cc) {
		super();
		setName("ColorPanel");
		colorChange = cc;
		dialog = vDialog;

		// count stays 0, so the rows are simply the offsets count+0 through count+7.
		int count = 0;
		// Every swatch is 200 by 20 pixels.
		int width = 200;
		int height = 20;

		frameParent = frame;

        backgroundL = new VLabel(resource.getText("Background Color:"), SwingConstants.LEFT);
        backgroundC = new VColorCanvas(width, height);
        backgroundC.setColor(VPanel.vup.getColorPreference("background"));
        backgroundB = new VButton(change);
		backgroundB.setActionButtonParticipation(true);
        backgroundB.addActionListener(this);
        place(count, backgroundL, backgroundC, backgroundB);

        foregroundL = new VLabel(resource.getText("Foreground Color:"), SwingConstants.LEFT);
        foregroundC = new VColorCanvas(width, height);
        foregroundC.setColor(VPanel.vup.getColorPreference("foreground"));
        foregroundB = new VButton(change);
		foregroundB.setActionButtonParticipation(true);
        foregroundB.addActionListener(this);
        place(count+1, foregroundL, foregroundC, foregroundB);

        explorerL = new VLabel(resource.getText("Tree/Table Color:"), SwingConstants.LEFT);
        explorerC = new VColorCanvas(width, height);
        explorerC.setColor(VPanel.vup.getColorPreference("explorerBackground"));
        explorerB = new VButton(change);
        explorerB.setActionButtonParticipation(true);
        explorerB.addActionListener(this);
        place(count+2, explorerL, explorerC, explorerB);

        connectingL = new VLabel(resource.getText("Connecting Line Color:"), SwingConstants.LEFT);
        connectingC = new VColorCanvas(width, height);
        connectingC.setColor(VPanel.vup.getColorPreference("connectingLineColor"));
        connectingB = new VButton(change);
		connectingB.setActionButtonParticipation(true);
        connectingB.addActionListener(this);
        place(count+3, connectingL, connectingC, connectingB);

        selectionL = new VLabel(resource.getText("Selection Color:"), SwingConstants.LEFT);
        selectionC = new VColorCanvas(width, height);
        selectionC.setColor(VPanel.vup.getColorPreference("selectionColor"));
        selectionB = new VButton(change);
		selectionB.setActionButtonParticipation(true);
        selectionB.addActionListener(this);
        place(count+4, selectionL, selectionC, selectionB);

        selectionFL = new VLabel(resource.getText("Selection Foreground Color:"), SwingConstants.LEFT);
        selectionFC = new VColorCanvas(width, height);
        selectionFC.setColor(VPanel.vup.getColorPreference("selectionForegroundColor"));
        selectionFB = new VButton(change);
		selectionFB.setActionButtonParticipation(true);
        selectionFB.addActionListener(this);
        place(count+5, selectionFL, selectionFC, selectionFB);

        linkL = new VLabel(resource.getText("Link Color:"), SwingConstants.LEFT);
        linkC = new VColorCanvas(width, height);
        linkC.setColor(VPanel.vup.getColorPreference("linkColor"));
        linkB = new VButton(change);
		linkB.setActionButtonParticipation(true);
        linkB.addActionListener(this);
        place(count+6, linkL, linkC, linkB);

        projectL = new VLabel(resource.getText("Projection Color:"), SwingConstants.LEFT);
        projectC = new VColorCanvas(width, height);
        projectC.setColor(VPanel.vup.getColorPreference("projectionColor"));
        projectB = new VButton(change);
		projectB.setActionButtonParticipation(true);
		projectB.addActionListener(this);
		place(count+7, projectL, projectC, projectB);

	    // Outlines turn white only when the saved background equals Color.black exactly, meaning
	    // the same RGB and alpha. Any other color, even a near-black such as 20,20,20, keeps black
	    // outlines.
	    if (VPanel.vup.getColorPreference("background").equals(Color.black)) {
            backgroundC.setOutlineColor(Color.white);
			foregroundC.setOutlineColor(Color.white);
			explorerC.setOutlineColor(Color.white);
			connectingC.setOutlineColor(Color.white);
			selectionC.setOutlineColor(Color.white);
			selectionFC.setOutlineColor(Color.white);
			linkC.setOutlineColor(Color.white);
			projectC.setOutlineColor(Color.white);
        } else {
            backgroundC.setOutlineColor(Color.black);
			foregroundC.setOutlineColor(Color.black);
			explorerC.setOutlineColor(Color.black);
			connectingC.setOutlineColor(Color.black);
			selectionC.setOutlineColor(Color.black);
			selectionFC.setOutlineColor(Color.black);
			linkC.setOutlineColor(Color.black);
			projectC.setOutlineColor(Color.black);
		}

		this.setSize(this.getPreferredSize());
	}


	/**
	 * Saves only swatches whose color differs from the stored value, so unchanged keys are not
	 * rewritten. For example, if only the link swatch changed, one setColorPreference call is made
	 * and notifyColor runs once. It then hides a selector still on screen and clears the dirty
	 * marker.
	 */
	public void applyPreference() {
		boolean colorChanged = false;

		// Falls back to the shared user preference object when none has been set yet.
		if (VPanel.vup == null) {
			VPanel.vup = VUserPreference.getVUserPreference();
		}

		color = backgroundC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("background"))) {
			VPanel.vup.setColorPreference("background", color);
			colorChanged = true;
		}

		color = foregroundC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("foreground"))) {
			VPanel.vup.setColorPreference("foreground", color);
			colorChanged = true;
		}

		color = explorerC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("explorerBackground"))) {
			VPanel.vup.setColorPreference("explorerBackground", color);
			colorChanged = true;
		}

		color = connectingC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("connectingLineColor"))) {
			VPanel.vup.setColorPreference("connectingLineColor", color);
			colorChanged = true;
		}
		
		color = selectionC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("selectionColor"))) {
			VPanel.vup.setColorPreference("selectionColor", color);
			colorChanged = true;
		}

		color = selectionFC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("selectionForegroundColor"))) {
			VPanel.vup.setColorPreference("selectionForegroundColor", color);
			colorChanged = true;
		}

		color = linkC.getColor();
		if (!color.equals(VPanel.vup.getColorPreference("linkColor"))) {
			VPanel.vup.setColorPreference("linkColor", color);
			colorChanged = true;
		}

		color = projectC.getColor();        
		if (!color.equals(VPanel.vup.getColorPreference("projectionColor"))) {
			VPanel.vup.setColorPreference("projectionColor", color);
			colorChanged = true;
		}
        
		// One notification after all eight keys are handled, so listeners are told once even when
		// several colors changed.
		if (colorChanged == true) {
	         colorChange.notifyColor();
		}

		// Nothing is done when no selector was ever opened or the last one is already closed.
		if (csd != null && csd.isShowing()) {
			csd.setVisible(false);
		}

		setImage(VMPreferencePanel.blankImage);
    }


	/**
	 * Discards pending edits by reloading each swatch from the saved preferences, then clears the
	 * dirty marker. The selector dialog is left alone.
	 */
	public void resetPreference() {
        backgroundC.setColor(VPanel.vup.getColorPreference("background"));
        foregroundC.setColor(VPanel.vup.getColorPreference("foreground"));
        explorerC.setColor(VPanel.vup.getColorPreference("explorerBackground"));
        connectingC.setColor(VPanel.vup.getColorPreference("connectingLineColor"));
        selectionC.setColor(VPanel.vup.getColorPreference("selectionColor"));
        selectionFC.setColor(VPanel.vup.getColorPreference("selectionForegroundColor"));
        linkC.setColor(VPanel.vup.getColorPreference("linkColor"));
        projectC.setColor(VPanel.vup.getColorPreference("projectionColor"));

		setImage(VMPreferencePanel.blankImage);
	}


	/**
	 * Reports the saved preference values, not the swatches, so pending edits appear only after
	 * applyPreference has run.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n\nColor:");
		sb.append("\n\tbackground=").append(VPanel.vup.getColorPreference("background"));
		sb.append("\n\tforeground=").append(VPanel.vup.getColorPreference("foreground"));
		sb.append("\n\texplorerBackground=").append(VPanel.vup.getColorPreference("explorerBackground"));
		sb.append("\n\tconnectingLineColor=").append(VPanel.vup.getColorPreference("connectingLineColor"));
		sb.append("\n\tselectionColor=").append(VPanel.vup.getColorPreference("selectionColor"));
		sb.append("\n\tselectionForegroundColor=").append(VPanel.vup.getColorPreference("selectionForegroundColor"));
		sb.append("\n\tlinkColor=").append(VPanel.vup.getColorPreference("linkColor"));		
		sb.append("\n\tprojectionColor=").append(VPanel.vup.getColorPreference("projectionColor"));		
		return sb.toString();
	}
	

    /**
     * Hides the selector if it is still shown. Pending swatch colors are kept.
     */
    public void closePreference() {
		if (csd != null && csd.isShowing()) {
             csd.setVisible(false);
        }    
    }
    
	/**
	 * Matches the event source against the eight buttons. A source that is none of them only
	 * toggles the wait cursor.
	 */
	public void actionPerformed(ActionEvent e) {
		setWaitCursor(true);

		if (e.getSource() == backgroundB) {
			// A new selector is created for each press and replaces csd. It starts from the saved
			// preference, not from the swatch, so a second edit before applying begins again at
			// the stored color rather than the pending one.
			csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("background"));
            csd.setVisible(true);
			// The choice is read as soon as setVisible(true) returns. Only when getChangeColor is
			// true are the swatch and dirty marker updated, so dismissing without a choice leaves
			// both as they were.
			if (csd.getChangeColor() == true) {
				backgroundC.setColor(csd.getTargetColor());
		        setImage(VMPreferencePanel.dirtyImage);
			} 
        } else if (e.getSource() == foregroundB) {
			csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("foreground"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
				foregroundC.setColor(csd.getTargetColor());
		        setImage(VMPreferencePanel.dirtyImage);
			}
        } else if (e.getSource() == explorerB) {
			csd = new VColorSelectorDialog(frameParent);
  	    	csd.setOriginalColor(VPanel.vup.getColorPreference("explorerBackground"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
				explorerC.setColor(csd.getTargetColor());
		        setImage(VMPreferencePanel.dirtyImage);
			}
		} else if (e.getSource() == connectingB) {
            csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("connectingLineColor"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
                connectingC.setColor(csd.getTargetColor());
        		setImage(VMPreferencePanel.dirtyImage);
			}
        } else if (e.getSource() == selectionB) {
            csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("selectionColor"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
                selectionC.setColor(csd.getTargetColor());
        		setImage(VMPreferencePanel.dirtyImage);
			}
        } else if (e.getSource() == selectionFB) {
            csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("selectionForegroundColor"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
                selectionFC.setColor(csd.getTargetColor());
        		setImage(VMPreferencePanel.dirtyImage);
			}
        } else if (e.getSource() == linkB) {
            csd = new VColorSelectorDialog(frameParent);
            csd.setOriginalColor(VPanel.vup.getColorPreference("linkColor"));
            csd.setVisible(true);
			if (csd.getChangeColor() == true) {
                linkC.setColor(csd.getTargetColor());
                setImage(VMPreferencePanel.dirtyImage);
			}
		} else if (e.getSource() == projectB) {
			csd = new VColorSelectorDialog(frameParent);
			csd.setOriginalColor(VPanel.vup.getColorPreference("projectionColor"));
			csd.setVisible(true);
			if (csd.getChangeColor() == true) {
				projectC.setColor(csd.getTargetColor());
		        setImage(VMPreferencePanel.dirtyImage);
			}
        }
		// Runs after every branch, including a source that matched no button.
		setWaitCursor(false);
	}
	

	/**
	 * Lays out row r as follows: the label goes in column 0, anchored east so it sits against the
	 * swatch. The swatch goes in column 1 as the next-to-last cell, and the button goes in column
	 * 2, ending the row. For example, r = 3 places the connecting line row beneath the three rows
	 * added before it.
	 */
	private void place(int r, VLabel label, VColorCanvas canvas, VButton button) {
		bc.gridx = 0;
		bc.gridy = r;
		bc.anchor = GridBagConstraints.EAST;
		bc.gridwidth = 1;
		add(label, bc);

		bc.gridx = 1;
		bc.anchor = GridBagConstraints.WEST;
		bc.gridwidth = GridBagConstraints.RELATIVE ;
		add(canvas, bc);

		bc.gridx = 2;
		bc.anchor = GridBagConstraints.WEST;
		bc.gridwidth = GridBagConstraints.REMAINDER ;
		add(button, bc);
	}

    
	/**
	 * Restyles the panel from the saved background and foreground and reapplies the constructor's
	 * outline rule. validate then lays the panel out again.
	 */
	public void updateColor() {
		Color back = VPanel.vup.getColorPreference("background");
		Color fore = VPanel.vup.getColorPreference("foreground");
	    setBackground(back);
		setForeground(fore);

	    if(back.equals(Color.black)) {
			backgroundC.setOutlineColor(Color.white);
			foregroundC.setOutlineColor(Color.white);
			explorerC.setOutlineColor(Color.white);
			connectingC.setOutlineColor(Color.white);
			selectionC.setOutlineColor(Color.white);
			selectionFC.setOutlineColor(Color.white);
			linkC.setOutlineColor(Color.white);
			projectC.setOutlineColor(Color.white);
		} else {
			backgroundC.setOutlineColor(Color.black);
			foregroundC.setOutlineColor(Color.black);
			explorerC.setOutlineColor(Color.black);
			connectingC.setOutlineColor(Color.black);
			selectionC.setOutlineColor(Color.black);
			selectionFC.setOutlineColor(Color.black);
			linkC.setOutlineColor(Color.black);
			projectC.setOutlineColor(Color.black);
		}
        validate();
	}


	/**
	 * Applies the saved system font to the panel and relays it out.
	 */
	public void updateFont() {
		setFont(VPanel.vup.getFontPreference("systemFont"));
        validate();
  	}


	/**
	 * Nothing on this panel depends on units.
	 */
	public void updateUnits() {}

}
