/*
 * Draws a group box around one child component: getInsets keeps the child inside the etched frame
 * and leaves room at the top for the title's font, and paint draws the frame, clears a gap in its
 * top line, writes the title there, then paints the child.
 */
package vrts.gui.dividers;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import vrts.gui.util.VAlignment;
import vrts.gui.util.VEtching;
import vrts.gui.widgets.VPanel;

/**
 * Group box: holds one component inside an etched rectangle, with an optional title set into
 * the top line at the left, centre or right.
 */
public class VBox extends VPanel {

    private static final int MARGIN = 6;

    private String title;
    private VAlignment alignment;

    public VBox(Component comp) {
	this(comp, null, VAlignment.ALIGNMENT_LEFT);
    }

    public VBox(Component comp, String title) {
	this(comp, title, VAlignment.ALIGNMENT_LEFT);
    }

    public VBox(Component comp, String title, VAlignment alignment) {
	super();
	this.title = title;
	this.alignment = alignment;
	setLayout(new BorderLayout());
	add(comp, BorderLayout.CENTER);
    }

    public Insets getInsets() {
	int top = MARGIN;
	if (title != null && title.length() > 0) {
	    Font f = getFont();
	    // With a title, the top inset is the font height plus 2 when that is larger than MARGIN; a
	    // font 15 pixels high gives 17.
	    if (f != null)
		top = Math.max(top, getFontMetrics(f).getHeight() + 2);
	}
	return new Insets(top, MARGIN, MARGIN, MARGIN);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	int lineY = MARGIN / 2;
	FontMetrics fm = null;
	boolean hasTitle = title != null && title.length() > 0 && getFont() != null;
	if (hasTitle) {
	    fm = g.getFontMetrics(getFont());
	    // Putting the top line at half the ascent makes it run through the middle of the title.
	    lineY = fm.getAscent() / 2 + 1;
	}
	VEtchedRectangle.paint(g, getBackground(), VEtching.IN,
			       0, lineY, d.width, d.height - lineY);
	if (hasTitle) {
	    int tw = fm.stringWidth(title);
	    int tx;
	    // Any other alignment, null included, puts the title 12 pixels from the left.
	    if (alignment == VAlignment.ALIGNMENT_CENTER
		|| alignment == VAlignment.ALIGNMENT_TOP_CENTER
		|| alignment == VAlignment.ALIGNMENT_BOTTOM_CENTER)
		tx = (d.width - tw) / 2;
	    else if (alignment == VAlignment.ALIGNMENT_RIGHT
		     || alignment == VAlignment.ALIGNMENT_TOP_RIGHT
		     || alignment == VAlignment.ALIGNMENT_BOTTOM_RIGHT)
		tx = d.width - tw - 2 * MARGIN;
	    else
		tx = 2 * MARGIN;
	    g.setColor(getBackground());
	    // Fills 2 pixels past each end of the text so the frame line doesn't touch it.
	    g.fillRect(tx - 2, 0, tw + 4, fm.getHeight());
	    g.setColor(getForeground());
	    g.setFont(getFont());
	    g.drawString(title, tx, fm.getAscent());
	}
	// Painting the children last draws them over the frame.
	super.paint(g);
    }
}
