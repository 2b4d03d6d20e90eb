/*
 * Draws a node as a raised 3D box holding an icon on the left and a column of text lines,
 * paintwords, on the right, colored from user preferences. calcSize stores the box size in
 * location from the canvas font and icon_area, and paint draws the box, the text, the icon and,
 * when has_alert is set, an alert icon. calcColumn and paintColumn must compute the same line
 * spacing, or text will spill out of the sized box.
 */
package vrts.vxfw.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import vrts.gui.util.VUserPreference;

public abstract class VxDexBox extends VxDexNode {
    /**
     * Must be set before calcSize or paint; a null array throws when its length is read.
     */
    public String paintwords[];
    /**
     * Starts the icon inside the 4-pixel border; it can be changed to shift the icon.
     */
    public int icon_offset_x = BORDER3d;
    public int icon_offset_y = 0;
    public static final int BORDER3d = 4;
    public static final int BORDER3d2 = 2;
    
    public VUserPreference vup = VUserPreference.getVUserPreference();
    
    public VxDexBox(Canvas dw) {
	super(dw);
	// Following makes sure alert icon gets loaded.
	loadIcon(alertIconName, alertIconFileName);
    }
    
    public void calcSize(Canvas dw, FontMetrics fm) {
	// The size comes from the canvas's own font; the fm argument is not used.
	Dimension col1 = calcColumn(dw, paintwords, has_alert, icon_area);
	location.width = col1.width;
	location.height = col1.height;
    }
    
    // Be sure to use same algorithm in paintColumn below.
    protected Dimension calcColumn(Canvas dw, String[] words, 
				   boolean has_alert, Dimension icon_area) {
	Dimension size = null;
	FontMetrics fm = dw.getFontMetrics(dw.getFont());
	int width = 0;
	int wordheight = fm.getAscent() + fm.getDescent();
	int xtra = fm.getLeading();
	// Example: ascent 10, descent 3, leading 2 and three lines give wordheight 13 and height
	// 10+4+3*15=59. With a 32x32 icon, actual_height is max(32, 49)+4=53, and a widest line of 80
	// gives width 80+32+8+5=125.
	int height = fm.getAscent() + BORDER3d + 
	    words.length * (xtra + wordheight);	/* Allow 1 line of text
						 * before leading
						 * plus lines of text */
	for (int i = 0; i < words.length; i++) {
	    width = Math.max(width, fm.stringWidth(words[i]));
	}
	width += icon_area.width + 2*BORDER3d+ ICONGAP;
	int actual_height = Math.max(icon_area.height, height - fm.getAscent());
	actual_height += BORDER3d;
	size = new Dimension(width, actual_height);
	return size;
    }
    
    // Be sure to use same algorithm in calcColumn above.
    public void paintColumn(Graphics g, Rectangle file_area, String[] words, 
			    Dimension icon_area) {
	if (!g.getClipBounds().intersects(file_area)) return;
	FontMetrics fm = g.getFontMetrics();
	int wordheight = fm.getAscent() + fm.getDescent();
	int xtra = fm.getLeading();
	// The first baseline sits ascent plus border below the box top, and each later line moves down
	// by leading plus text height, matching calcColumn.
	int height = fm.getAscent() + BORDER3d;	/* Allow 1 line of text before leading
						 * plus lines of text */
	int cur_x = file_area.x + BORDER3d + icon_area.width + ICONGAP;
	for (int i = 0; i < words.length; i++) {
	    g.drawString(words[i], cur_x, file_area.y + height);
	    height += xtra + wordheight;
	}
    }
    
    /**
     * Fills with the selection or background color and outlines in the foreground color. When
     * projection is set, an extra one-pixel-smaller rectangle is drawn in projectionColor.
     */
    public void paint3dBox(Graphics g, Rectangle rr, 
			   boolean selected, boolean projection) {
	if (!g.getClipBounds().intersects(rr)) return;
	if (selected)
	    g.setColor(vup.getColorPreference("selectionColor"));
	else
	    g.setColor(vup.getColorPreference("background"));
	g.fill3DRect(rr.x, rr.y, rr.width, rr.height, true);
	g.setColor(vup.getColorPreference("foreground"));
	g.draw3DRect(rr.x, rr.y, rr.width, rr.height, true);
	g.setPaintMode();
	if (projection) {
	    g.setColor(vup.getColorPreference("projectionColor"));
	    // Color of lines when projected 
	    g.drawRect(rr.x, rr.y, rr.width - 1, rr.height - 1);
	}
    }
    
    public void paint(Canvas dw, Graphics g) {
	paint3dBox(g, location, isselected, highlight);
	
	// Text color follows the selection state, so selected boxes use the selection foreground.
	g.setColor(isselected ? vup.getColorPreference("selectionForegroundColor") : vup.getColorPreference("foreground"));
	// Use preference setting for colors of fonts; color changes according to whether selected
	paintColumn(g, location, paintwords, icon_area);
	// Vertically centers the icon area in the box, then applies icon_offset_y.
	g.drawImage(iconTable.getIcon(myIconName), 
		    location.x+icon_offset_x, 
		    location.y+(location.height/2-icon_area.height/2)+icon_offset_y, 
		    dw);
	if (has_alert) {
	    // Places the alert icon at the border so its bottom lines up with the bottom of the
	    // centered icon area.
	    g.drawImage(iconTable.getIcon(alertIconName), 
			location.x+BORDER3d, 
			location.y+location.height-
			(location.height-icon_area.height)/2-
			iconTable.getIcon(alertIconName).getHeight(dw), 
			dw);
	}
    }
}
