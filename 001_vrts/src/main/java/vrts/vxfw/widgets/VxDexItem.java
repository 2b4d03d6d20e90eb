/*
 * Base for items placed on a canvas: each one keeps its bounding rectangle, selection and
 * highlight flags, and icon names, and subclasses supply calcSize and paint. position and calcSize
 * together fill location, which handlesEvent uses for hit tests and which the selection setters
 * repaint. Icons are looked up in a shared VxIconTable and loaded on first use.
 */
package vrts.vxfw.widgets;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import vrts.util.GraphicsUtil;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGuiObject;

public abstract class VxDexItem {
    public Rectangle location;
    Canvas dw;
    public boolean isselected;
    public boolean highlight;
    public int ICONGAP = 5;
    public String myIconName;
    public String myIconFileName;
    public String alertIconName = "alertSm";
    public String alertIconFileName = "alertSm.gif";
    protected final static VxIconTable iconTable = VxIconTable.getVxIconTable();
    public boolean compressed;
    
    public VxDexItem(){
	// location starts empty; position sets x and y, and a subclass's calcSize sets width and
	// height.
	location = new Rectangle();
    }
    
    public void position(int x, int y) {
	location.x = x;
	location.y = y;
    }
    
    public abstract void calcSize(Canvas dw, FontMetrics fm);
    
    public boolean handlesEvent(MouseEvent evt) {
	// Hit test in canvas coordinates against the item's current bounds.
	return location.contains(evt.getX(), evt.getY());
    }
    
    /**
     * Repaints only this item's rectangle, and not at all while compressed is set.
     */
    public void setSelected(Canvas dw) {
	isselected = true;
	if (!compressed) {
	    dw.repaint(location.x, location.y, location.width, location.height);
	}
    }
    
    public void setCompressed(boolean compressed) {
	this.compressed = compressed;
    }
    
    public void clearSelected(Canvas dw) {
	isselected = false;
	if (!compressed) {
	    dw.repaint(location.x, location.y, location.width, location.height);
	}
    }
    
    public abstract void paint(Canvas dw, Graphics g);
        
    /**
     * Returns null here; items have no properties object unless a subclass returns one.
     */
    public VxPropsGuiObject getProps() {
	return null;
    }

    /**
     * Returns the cached icon if present. Otherwise it registers the file under the name, fetches
     * it, and waits for it to load, so later calls hit the cache.
     */
    public Image loadIcon(String name, String filename) {
	Image icon = iconTable.getIcon(name);
        if (icon == null) {  // Try to load
	    iconTable.addIcon(name, filename);	
	    icon = iconTable.getIcon(name);
	    GraphicsUtil.waitForImage(dw, icon);
	}
	return icon;
    }
}
