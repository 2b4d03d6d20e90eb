package vrts.gui.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionListener;

import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
* Arrow button drawn beside a combobox.
*/
class DownArrow extends Canvas {
	private VComboBox cbox;
	private VUserPreference vup;

	//true if the arrow points down, false if it points up
	private boolean arrowPointsDown = true;
	ActionListener actionListener;

	//following variables save old states
	boolean inFocus = false;
	/**
	 * Starts at -1 so the first update always computes the geometry.
	 */
	int height=-1;
	int width;
	int half;
	int vmargin;
	int hmargin;
	
	private int bm = 3;	// margins around arrow
	private int tm = 1;	// margins around arrow
	private int lm = 0;	// margins around arrow
	private int rm = 3;	// margins around arrow

	int[] xdown = new int[3];
	int[] ydown = new int[3];
	int[] xup = new int[3];
	int[] yup = new int[3];

	public DownArrow(VComboBox cbox) {
		vup = VUserPreference.getVUserPreference();
		this.cbox = cbox;
		setSize(vup.getIntPreference("scrollbarWidth"),30);
		setVisible(true);
		repaint();
	}

	public boolean isFocusTraversable() {
		if (cbox.getItemCount() <= 0) {
			return false;
		} else {
			return true;
		}
	}
	public void paint(Graphics g) {
		if (g != null)
			this.update(g);
	}
	
	int borderwidth = 2;

	public void update(Graphics g) {
		if (g == null) { 
			Bug.warn("VComboBox:: graphics is null in update");
			return;
		}

		int h = cbox.getTextFieldHeight() - borderwidth*2;

		//recalc if size has changed
		if (height != h) {
			height = h;
			width = vup.getIntPreference("scrollbarWidth");
			half = width / 2;
			// Example: text field height 24 gives height 20 and vmargin 7.
			vmargin = (int)((double)height * 0.35);
			hmargin = 5;
			xdown[0] = hmargin; 
			// (rm+lm)/2 is 1 with these margins. Example: width 16, height 20 gives xdown {5, 9,
			// 7} and ydown {9, 9, 13}.
			xdown[1] = width - (rm+lm)/2 -hmargin-1;
			xdown[2] = half - 1; 
			ydown[0] = vmargin + borderwidth; 
			ydown[1] = vmargin + borderwidth; 
			ydown[2] = height - (bm+tm)/2 - vmargin + borderwidth;
			xup[0] = hmargin - 1; 
			xup[1] = width - (rm+lm)/2 -hmargin - 1; 
			xup[2] = half - 1;
			yup[0] = height - (bm+tm)/2 - vmargin + 1 +1;
			yup[1] = height - (bm+tm)/2 - vmargin + 1 +1;
			yup[2] = vmargin;
			// The 30 set in the constructor lasts only until this first resize.
			setSize(width, height);
		}

		Color c ;
		c = vup.getColorPreference("background");
		g.setColor(c);
		g.fillRect(0,borderwidth, width, height - borderwidth);

		// Drawn raised when not focused and sunken when focused.
		g.draw3DRect (0, tm+borderwidth, width-rm, height-bm-borderwidth, !inFocus);

		//arrow color has to be reverse of back color
		Color arrowColor;
		// Only exact black gets a white arrow; every other background gets a black one.
		if(c.equals(Color.black)) {
			arrowColor = Color.white;
		} else {
			arrowColor = Color.black;
		}
		g.setColor(arrowColor);

		cbox.getDropList();
		if (arrowPointsDown) {
			//arrow pointing down
			if (cbox.getItemCount() > 0) { //arrow is filled
				g.fillPolygon(xdown,ydown,3);
			} else { //arrow is open
				g.drawPolygon(xdown,ydown,3);
			}
		} else {
			//arrow pointing up
			g.fillPolygon(xup,yup,3);
		}
	}


	public void setArrowDown(boolean b) {
		arrowPointsDown = b;
	}

	/**
	 * What margins are being used.
	 */
	public Insets getInsets() {
		return new Insets(1,0,1,0);
	}
	
	public void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
	}
	
	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}
} //DownArrow
