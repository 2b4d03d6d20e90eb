package vrts.gui.dividers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import vrts.gui.util.VEtching;

/**
 * Etched rectangle drawn on the component that owns it, inside the bounds set with setBounds.
 * Etched IN (the default) looks cut into the surface, etched OUT looks raised.
 */
public class VEtchedRectangle {

    private Component owner;
    private VEtching etching = VEtching.IN;
    private int x, y, width, height;

    public VEtchedRectangle(Component owner) {
	this.owner = owner;
    }

    public void etchedIn() {
	etching = VEtching.IN;
    }

    public void etchedOut() {
	etching = VEtching.OUT;
    }

    public void setBounds(int x, int y, int width, int height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
    }

    /**
     * Draws the rectangle on the owner's graphics; nothing while the owner isn't displayable.
     */
    public void paint() {
	Graphics g = owner.getGraphics();
	if (g == null)
	    return;
	paint(g, owner.getBackground(), etching, x, y, width, height);
	g.dispose();
    }

    /**
     * Draws an etched rectangle of the given size at (x, y), with shades of bg.
     */
    static void paint(Graphics g, Color bg, VEtching etching,
		      int x, int y, int width, int height) {
	if (bg == null)
	    bg = Color.lightGray;
	Color dark = bg.darker();
	Color light = bg.brighter();
	Color first = (etching == VEtching.IN) ? dark : light;
	Color second = (etching == VEtching.IN) ? light : dark;
	g.setColor(first);
	g.drawRect(x, y, width - 2, height - 2);
	g.setColor(second);
	g.drawRect(x + 1, y + 1, width - 2, height - 2);
    }
}
