package vrts.gui.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import vrts.gui.util.VUserPreference;

/**
 * A multi-line label whose text breaks at newlines
 */

public class VBaseMultiLineLabel extends Canvas {

    // Static data
    protected static VUserPreference vup = null;

    /**
     * paint draws any value other than LEFT or RIGHT as CENTER.
     */
    public static final int LEFT = 0;	// Align the text to the left
    public static final int CENTER = 1;	// center the text
    public static final int RIGHT = 2;   // right justify the text

    // The instance data
    protected String[] lines;   // The lines of text of the label
    protected int num_lines;    // The number of lines
    protected int margin_width; // width of left and right margins
    protected int margin_height; // height of top and bottom margins
    protected int line_height;  // The height of a single line in the default font
    protected int line_ascent;  // The ascent of the text above the baseline
    protected int[] line_widths; // The width of the text in the default font
    protected int max_width;    // based on all default font metrics.
    protected int alignment = LEFT; // See the alignment constants above

    protected Color background;
    protected Color foreground;
    protected Font font;

    /**
     * Break the string into lines, and then store the resulting array.
     * @param label The string to be broken up
     */
    protected void newLabel(String label) {
	if (label == null) {
	    // A null label is shown as "No Message".
	    label = "No Message";
	}
	// Newlines next to each other count as one separator, so empty lines are dropped. For example,
	// "a\n\nb" gives 2 lines, and "" gives 0 lines.
	StringTokenizer st = new StringTokenizer(label, "\n");
	this.num_lines = st.countTokens();
	this.lines = new String[num_lines];
	// The widths stay 0 until measure() runs.
	this.line_widths = new int[num_lines];
	for (int i = 0 ; i < num_lines ; i++) {
	    this.lines[i] = st.nextToken();
	}  // for each token of the label.
    }  // newLabel()

    /**
     * Find the label's line sizes based on the FontMetrics
     * of the current font.
     */
    protected void measure() {
	Font f = getFont();
	FontMetrics fm = getFontMetrics(f);
	if (fm == null) {
	    // Without font metrics, the previous sizes are kept.
	    return;
	}
	line_height = fm.getHeight();
	line_ascent = fm.getAscent();
	max_width = 0;
	for (int i = 0; i < num_lines ; i++) {
	    line_widths[i] = fm.stringWidth(this.lines[i]);
	    if (line_widths[i] > max_width) {
	        max_width = line_widths[i];
	    } // if this is the new max width
	} // For each line, find the width
	// With italics, the widest line is padded by two 'M' widths. For example, a 10 pixel 'M' adds
	// 20.
	if (f.isItalic()) {
	    // Use a fudge factor since italic letters extend beyond their bounding box
	    max_width += 2 * fm.charWidth('M');
	}
    }  //  measure()

    /**
     *  Full Ctor.
     */
    public VBaseMultiLineLabel(String label, int width_margin,
		int height_margin, int align) {
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}

	this.background = vup.getColorPreference("background");
	this.foreground = vup.getColorPreference("foreground");
	this.font = vup.getFontPreference("systemFont");
	// The setFont override calls measure() here, before newLabel. num_lines is still 0 at this
	// point, so nothing is measured. The line widths are filled only by a later addNotify, setFont
	// or setLabel.
	setFont(font);
	newLabel(label);
	this.margin_width = width_margin;
	this.margin_height = height_margin;
	this.alignment = align;
	repaint();
    }

    /**
     * Three argument constructor with default alignment.
     * @param label Text of the label
     * @param width_margin width margin between border and text (left and right)
     * @param height_margin height margin between border and text (top and bottom)
     */
    public VBaseMultiLineLabel(String label, int width_margin, int height_margin) {
	this(label, width_margin, height_margin, LEFT);
    }  // Three-arg constructor

    /**
     * Two argument constructor with default margins.
     * @param label Text of the label
     * @param align LEFT, CENTER, or RIGHT
     */
    public VBaseMultiLineLabel(String label, int align) {
	// Both margins default to 10 pixels.
	this(label, 10, 10, align);
    }

    /**
     * One argument constructor with default margins and alignment
     * @param label Text of the label
     */
    public VBaseMultiLineLabel(String label) {
	this(label, 10, 10, LEFT);

    }

    /**
     * Set the text of the label, remeasure it and schedule a repaint.
     */
    public void setLabel(String label) {
	newLabel(label);
	measure();
	repaint();
    }

    /**
     * Alternative set label method using another name.
     */
    public void setText(String label) {
	setLabel(label);
    } 

    /**
     * Override the setBackground method to keep the painted
     * background color and repaint the widget.
     */
    public void setBackground(Color c) {
	background = c;
	super.setBackground(c);
	repaint();
    }

    /**
     * Override the setFont method to remeasure and repaint the widget.
     */
    public void setFont(Font f) {
	font = f;
	super.setFont(f);
	measure();
	repaint();
    }

    /**
     * Override the setForeground method to repaint the widget.
     */
    public void setForeground(Color c) {
	foreground = c;
	super.setForeground(c);
	repaint();
    }

    /**
     * Set the alignment of the label
     * @param align LEFT, CENTER, or RIGHT
     */
    public void setAlignment(int align) {
	alignment = align;
	repaint();
    }

    /**
     * Change the left and right margins of the label
     * @param width margins
     */
    public void setMarginWidth(int width) {
	margin_width = width;
	repaint();
    }

    /**
     * Change the top and bottom margins of the label
     * @param height margins
     */
    public void setMarginHeight(int height) {
	margin_height = height;
	repaint();
    }

    /**
     * Get the label's alignment
     * @return LEFT, CENTER, or RIGHT
     */
    public int getAlignment() {
	return alignment;
    }
 
    /**
     * Get the width of the left and right margins
     * @return width of the margins
     */
    public int getMarginWidth() {
	return margin_width;
    }

    /**
     * Get the height of the top and bottom margins
     * @return height of the margins
     */
    public int getMarginHeight() {
	return margin_height;
    }

    /**
     * Override the addNotify() method to recompute the label size
     * when the widget is first realized
     */
    public void addNotify() {
	super.addNotify();
	// Measures again once the peer exists, since the font metrics may not have been available when
	// the constructor ran.
	measure();
    }

    /**
     * Preferred width is width of text plus margins
     * Preferred height is height of text plus margins
     */
    public Dimension getPreferredSize() {
	// For example, max_width 100, margin 10 and 3 lines of 15 give a size of 120 x 65.
	return new Dimension(max_width + 2*margin_width,
	    num_lines*line_height + 2*margin_height);
    }

    /**
     * Minimum size is the size of the text with no margins.
     */
    public Dimension getMinimumSize() {
	return new Dimension(max_width, num_lines*line_height);
    }

    /**
     * Has the same effect as setForeground.
     */
    public void setForeGround(Color c) {
	foreground = c;
	super.setForeground(c);
	repaint();
    }

    /**
     * Paint the window and all label strings on top.
     */
    public void paint(Graphics g) {
	// Fill the entire Canvas with the label's background color
	g.setColor(background);
	Dimension size = getSize();
	g.fillRect(0,  0,  size.width,  size.height);

	// Figure out where the first line of text starts, so the
	// text is centered vertically.
	int y = line_ascent + (size.height - num_lines*line_height)/2;
	// The first line's baseline centers the whole block vertically and ignores margin_height. For
	// example, with height 65, 3 lines of 15 and ascent 12, y = 12 + (65 - 45) / 2 = 22.
	int x; // used as starting x value of each line
	// Now, loop through each line in lines, drawing it onto the canvas
	for (int i = 0 ; i < num_lines ; i++) {
	    // Find the starting x of this line of text, based on alignment.
	    switch (alignment) {
	    case LEFT:
		x = margin_width;
		break;
	    case RIGHT:
		// For example, width 120, margin 10 and a line 60 wide give x = 50.
		x = size.width - margin_width - line_widths[i];
		break;
	    case CENTER:
	    default:
		// Centering ignores margin_width.
		x = (size.width - line_widths[i])/2;
		break;
	    }
	    // Draw the text to the canvas
	    g.setColor(foreground);
	    g.drawString(lines[i], x, y);
	    // Update the y position for the next line of text.
	    y += line_height;

	} // For each line: find and print the text width.
    } // paint()

}
