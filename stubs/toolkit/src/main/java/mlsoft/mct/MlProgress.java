/*
 * setValue clamps to 0..100 and repaints; paint fills a bevelled box's inner width times value/100
 * and centres the percentage.
 */
package mlsoft.mct;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Stand-in for the MCT progress bar (mlsoft.mct.MlProgress): a sunken bar filled to its value,
 * from 0 to 100, with the percentage written on it.
 */
public class MlProgress extends MlPanel {

    private int value;

    public void setValue(int value) {
	this.value = Math.max(0, Math.min(100, value));
	repaint();
    }

    public void updateDisplay() {
	repaint();
    }

    public Dimension getPreferredSize() {
	return new Dimension(150, 20);
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	int w = getWidth(), h = getHeight();
	Color bg = getBackground() != null ? getBackground() : Color.lightGray;
	g.setColor(bg);
	g.fillRect(0, 0, w, h);
	g.setColor(bg.darker());
	g.drawLine(0, 0, w - 1, 0);
	g.drawLine(0, 0, 0, h - 1);
	g.setColor(bg.brighter());
	g.drawLine(w - 1, 0, w - 1, h - 1);
	g.drawLine(0, h - 1, w - 1, h - 1);
	g.setColor(new Color(0, 0, 128));
	g.fillRect(2, 2, (w - 4) * value / 100, h - 4);
	String s = value + "%";
	FontMetrics fm = g.getFontMetrics();
	g.setColor(value >= 50 ? Color.white : Color.black);
	g.drawString(s, (w - fm.stringWidth(s)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
    }
}
