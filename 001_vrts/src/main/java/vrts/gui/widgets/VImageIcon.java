/*
 * Draws one image, scaled to a fixed width and height, on a canvas whose reported size, preferred
 * size and minimum size are all that same fixed size. An optional container can be given as the
 * image observer for repaint notifications during loading.
 */
package vrts.gui.widgets;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

public class VImageIcon extends Canvas {
    
    private Image icon;
    private int iw;
    private int ih;
    /**
     * Image observer used by paint when it is non-null. The Dimension-only constructor leaves it
     * null, so the canvas observes its own image.
     */
    private Container prod;
    private Insets insets = VGuiGlobals.emptyInsets;

    public VImageIcon(Image i, int w, int h, Container c) {
	icon = i;
	iw = w;
	ih = h;
	prod = c;

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
    }

    protected static VUserPreference vup = null;

    public VImageIcon(Image i, Dimension d, Container c) {
	this( i, d.width, d.height, c );
    }

    public VImageIcon(Image i, Dimension d) {
	icon = i;
	iw = d.width;
	ih = d.height;

	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
    }

    /**
     * Draws the image stretched to iw by ih at the origin, whatever the canvas's actual bounds.
     */
    public void paint(Graphics g) {
	if (prod == null)
	    g.drawImage(icon, 0, 0, iw, ih, this);
	else
	    g.drawImage(icon, 0, 0, iw, ih, prod);
    }

    public void setImage(Image i) {
	icon = i;
 	repaint();
    }

    /**
     * Ignores the canvas's real bounds. Layout managers therefore always see the width and height
     * given at construction.
     */
    public Dimension getSize() {
	return new Dimension( iw, ih );
    }

    public Dimension getPreferredSize(){
	return getSize();
    }

    public Dimension getMinimumSize(){
	return getSize();
    }

    /**
     * These insets are only stored and returned, and they do not shift where paint draws.
     */
    public void setInsets(Insets i) {
	insets = i;
    }

    public Insets getInsets() {
	return insets;
    }

    public void finalize() {

	if (Bug.DEBUGFINALIZE) {
	    Bug.finalize("Finalize: " + this.getClass().getName() + 
			 "[" + getName() + "]");
	}
    }
}
