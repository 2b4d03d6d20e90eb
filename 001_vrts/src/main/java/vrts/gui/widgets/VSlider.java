package vrts.gui.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Horizontal slider: a track filled in the bar colour up to the value, with a knob the user
 * drags or clicks to. Each move by the user calls Motion(), which subclasses override to follow
 * the value.
 */
public class VSlider extends Canvas {

    private static final int MARGIN = 6;
    private static final int KNOB = 8;

    private int minimum = 0;
    private int maximum = 100;
    private int value = 0;
    private int width = 150;
    private int height = 30;
    private Color barColor = Color.gray;

    public VSlider() {
	super();
	enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK
		     | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Called after each change the user makes; does nothing here.
     */
    public void Motion() {
    }

    public int getValue() {
	return value;
    }

    /**
     * Sets the value, kept within minimum..maximum; Motion() is not called.
     */
    public void setValue(int v) {
	value = Math.max(minimum, Math.min(v, maximum));
	repaint();
    }

    public void setMinimum(int min) {
	minimum = min;
	setValue(value);
    }

    public void setMaximum(int max) {
	maximum = max;
	setValue(value);
    }

    public void setBarColor(Color c) {
	barColor = c;
	repaint();
    }

    /**
     * Preferred width in pixels.
     */
    public void setWidth(int w) {
	width = w;
	invalidate();
    }

    /**
     * Preferred height in pixels.
     */
    public void setHeight(int h) {
	height = h;
	invalidate();
    }

    public Dimension getPreferredSize() {
	return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void setEnabled(boolean b) {
	super.setEnabled(b);
	repaint();
    }

    private int trackLength() {
	return Math.max(getSize().width - 2 * MARGIN - KNOB, 1);
    }

    private int valueToX(int v) {
	int range = maximum - minimum;
	if (range <= 0)
	    return MARGIN;
	return MARGIN + (int)((long)(v - minimum) * trackLength() / range);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	Color bg = getBackground();
	if (bg == null)
	    bg = Color.lightGray;
	int trackH = Math.max(d.height / 3, 4);
	int ty = (d.height - trackH) / 2;
	int kx = valueToX(value);

	// sunken track
	g.setColor(bg.darker());
	g.drawLine(MARGIN, ty, d.width - MARGIN - 1, ty);
	g.drawLine(MARGIN, ty, MARGIN, ty + trackH - 1);
	g.setColor(bg.brighter());
	g.drawLine(MARGIN, ty + trackH - 1, d.width - MARGIN - 1, ty + trackH - 1);
	g.drawLine(d.width - MARGIN - 1, ty, d.width - MARGIN - 1, ty + trackH - 1);

	// bar up to the value
	g.setColor(isEnabled() ? barColor : bg.darker());
	g.fillRect(MARGIN + 1, ty + 1, kx - MARGIN, trackH - 2);

	// raised knob
	int ky = ty - 4;
	int kh = trackH + 8;
	g.setColor(bg);
	g.fillRect(kx, ky, KNOB, kh);
	g.setColor(bg.brighter());
	g.drawLine(kx, ky, kx + KNOB - 1, ky);
	g.drawLine(kx, ky, kx, ky + kh - 1);
	g.setColor(bg.darker().darker());
	g.drawLine(kx + KNOB - 1, ky, kx + KNOB - 1, ky + kh - 1);
	g.drawLine(kx, ky + kh - 1, kx + KNOB - 1, ky + kh - 1);
    }

    private void moveTo(int x) {
	int range = maximum - minimum;
	int v = minimum;
	if (range > 0)
	    v = minimum + (int)Math.round((double)(x - MARGIN - KNOB / 2) * range / trackLength());
	v = Math.max(minimum, Math.min(v, maximum));
	if (v != value) {
	    value = v;
	    repaint();
	    Motion();
	}
    }

    protected void processMouseEvent(MouseEvent e) {
	if (isEnabled() && e.getID() == MouseEvent.MOUSE_PRESSED)
	    moveTo(e.getX());
	super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	if (isEnabled() && e.getID() == MouseEvent.MOUSE_DRAGGED)
	    moveTo(e.getX());
	super.processMouseMotionEvent(e);
    }
}
