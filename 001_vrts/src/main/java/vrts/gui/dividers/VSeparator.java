package vrts.gui.dividers;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Etched divider line: a dark line with a light line beside it. It runs along the longer side
 * of its bounds, so it is horizontal in North/South or a filled grid row and vertical in
 * East/West.
 */
public class VSeparator extends Canvas {

    public VSeparator() {
	super();
    }

    public Dimension getPreferredSize() {
	return new Dimension(2, 2);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	Color bg = getBackground();
	if (bg == null)
	    bg = Color.lightGray;
	if (d.width >= d.height) {
	    int y = (d.height - 2) / 2;
	    g.setColor(bg.darker());
	    g.drawLine(0, y, d.width - 1, y);
	    g.setColor(bg.brighter());
	    g.drawLine(0, y + 1, d.width - 1, y + 1);
	} else {
	    int x = (d.width - 2) / 2;
	    g.setColor(bg.darker());
	    g.drawLine(x, 0, x, d.height - 1);
	    g.setColor(bg.brighter());
	    g.drawLine(x + 1, 0, x + 1, d.height - 1);
	}
    }
}
