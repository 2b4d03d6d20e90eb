/*
 * Builds a one-row MlGrid of image cells, one column per element of cellImage, where each cell
 * shows either its own image ("on") or the blank image ("off"). The constructor only wires
 * listeners and sizes the widget, and configureIconContainer must run next: it adds the columns,
 * applies the grid resources and fills cellState, which setStatusCell, getStatusCell and
 * mouseMoved all index by column. Moving the mouse over an on cell shows that column's string in
 * the status bar with a hand cursor, and selecting a cell forwards its column to the status bar.
 * cleanup removes the listeners and empties the shared vectors.
 */
package vrts.gui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridListener;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;

import unnamed.Ml31Key;

import vrts.gui.util.VColorUtil;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.util.Bug;

/**
 * A single row of image cells that can be switched on and off.
 * It has methods which hide all the MlGrid code from
 * the consumer.
*/
class IconContainer extends MlGrid 
                        implements 	MouseMotionListener, MlGridListener, 
			MouseListener, VComponent {
	/**
	 * One resource set is reused for every setValues call, so each block clears it first; anything
	 * left in it is applied again by the next setValues.
	 */
	MlResources res = new MlResources();
    private VUserPreference vup = VUserPreference.getVUserPreference();
    VStatusBar statusbar;

    /**
     * Shown in every cell whose state is off.
     */
    Image blank; //blank image to use when icon is off
    Dimension imageSize;

    //these are used for the grid cell border and margins
    int hmargin = 2;
    int vmargin = 1;
    int shadowWidth = 1;
    int imagewidthpad = 4; // pad image in cell to avoid clipping
    int imageheightpad = 1;// pad image in cell to avoid clipping
    int xtrarightpad = 1;

    /**
     * cellState holds only these two objects, and getStatusCell and mouseMoved compare them by
     * reference with ==, so any other Boolean placed in cellState reads as off.
     */
    Boolean off = new Boolean(false);
    Boolean on = new Boolean(true);

    /**
     * Gets one entry per column in configureIconContainer; before that, elementAt or setElementAt
     * on any column throws ArrayIndexOutOfBoundsException.
     */
    Vector cellState = new Vector();
    /**
     * Read by column in mouseMoved and cast to String, so it needs a String at every column index.
     */
    Vector cellStrings;
    /**
     * Its size sets the column count, and its element at a column is the image shown when that
     * column is on.
     */
    Vector cellImage;

    public IconContainer(VStatusBar statusbar, 
                        Vector cellImage, Dimension imageSize,
                        Image img, Vector cellStrings) {
        super();
        this.imageSize=imageSize;

        this.statusbar=statusbar;
        this.cellImage=cellImage;
        this.cellStrings=cellStrings;
        blank = img;

        enable(new Ml31Key());

        addMouseMotionListener(this);
        addMouseListener(this);
        // imageSize and cellImage are assigned above, so getSize returns the computed size here
        // rather than falling back to the superclass.
        setSize(getPreferredSize());
    }

    public void configureIconContainer() {
        int max=cellImage.size();

        // Takes the AWT tree lock first and then the grid's own lock.
        synchronized (getTreeLock()) {
        //must sync on both MlGrid and TreeLock
        synchronized (this) {
            addColumns(max);
            addRows(1);
        }

        addMlGridListener(this);

        //freeze the layout while the grid is configured
        res.add("layoutFrozen", true);
        setValues(res);

        Color bg = vup.getColorPreference("background");
        Color fg = vup.getColorPreference("foreground");

        Color topColor = VColorUtil.darker(bg);
        Color bottomColor = VColorUtil.brighter(bg);

        res.clear();

        //this sets the column width
        StringBuffer lClip = new StringBuffer();
        // Example: image width 16 with pad 4 and two images gives "20p 20p ".
        for (int i=0; i < max; i++) {
            lClip.append(imageSize.width+imagewidthpad);
            lClip.append("p ");
        }
        res.add("simpleWidths", lClip.toString());
        setValues(res);

        res.clear();
        // No scrollbar space is reserved, so the cells fill the whole component.
        res.add("scrollbarSize", 0);

        res.add("shadowThickness", shadowWidth); 
        res.add("allowColumnResize", false); 

        res.add("background", bg);
        res.add("blankBackground", bg);
        res.add("highlightRowMode", false);
        res.add("highlightThickness", 0);
        res.add("rowSizePolicy", "SIZE_TO_FIT");
        res.add("columnSizePolicy", "SIZE_TO_FIT");
        setValues(res);


        res.clear();

        //scrollbars appear only when needed
        res.add("vsbDisplayPolicy", "DISPLAY_AS_NEEDED"); 
        res.add("hsbDisplayPolicy", "DISPLAY_AS_NEEDED"); 
            
        res.add("visibleRows", 1);
        res.add("visibleColumns", max);

        res.add("selectionPolicy", "SELECT_CELL");
        res.add("selectBackground", bg);
        res.add("selectForeground", fg); 

        res.add("shadowThickness", shadowWidth); 

        //cell border
        res.add("cellLeftBorderType", "BORDER_LINE"); 
        res.add("cellLeftBorderColor", topColor);
        res.add("cellRightBorderType", "BORDER_LINE"); 
        res.add("cellRightBorderColor", bottomColor);
        res.add("cellBottomBorderType", "BORDER_LINE"); 
        res.add("cellBottomBorderColor", bottomColor);
        res.add("cellTopBorderType", "BORDER_LINE"); 
        res.add("cellTopBorderColor", topColor);

        // The right margin is larger than the left by xtrarightpad.
        res.add("cellRightMargin", hmargin + xtrarightpad);
        res.add("cellTopMargin", vmargin);
        res.add("cellBottomMargin", vmargin+ imageheightpad);
        res.add("cellLeftMargin", hmargin);
        setValues(res);

        // Starts each column blank and appends an off state for it, so cellState ends with exactly
        // as many entries as there are columns.
        for (int i=0; i < max; i++) {
            res.clear();
            res.add("row", 0);
            res.add("column", i);
            res.add("cellBackground", bg);
            res.add("cellType", "IMAGE_CELL");
            res.add("cellImage", blank);
            setValues(res);

            cellState.addElement(off);
        }

        res.add("layoutFrozen", false);
        setValues(res);

       } //synchronized tree lock
    }

    /**
     * column must be below cellImage.size(); turning a cell on shows the image at the same index
     * as the cell.
     */
    public void setStatusCell(int column, boolean onfg) {
        res.clear();
        res.add("row", 0);
        res.add("column", column);
        if(onfg ) { 
            res.add("cellImage", cellImage.elementAt(column));
            cellState.setElementAt(on, column);
        } else {
            res.add("cellImage", blank);
            cellState.setElementAt(off, column);
        }
        setValues(res);
    }

    public boolean getStatusCell(int column) {
        if(cellState.elementAt(column)==on) {
            return true;
        } else {
            return false;
        }
    }

    /* forwards the selected column to the status bar */
    public void selectCell(MlGridEvent cbe) {
        statusbar.selectCell(cbe.column);
    }

    public void onGridEvent(MlGridEvent e) {
        if (e.getSource() == this) {
            if (e.getType() == 5014) { //cell selected
                selectCell(e);
            }
        }
    }
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        statusbar.clearMessage();
    }

    public void mousePressed(MouseEvent event) {}
    public void mouseReleased(MouseEvent event) {}

    public void mouseDragged(MouseEvent e) {}
    public void mouseMoved(MouseEvent moe) {
        // Returns null when the point is over no cell, and in that case the status message and
        // cursor are left as they were.
        MlGridPos pos = XYToRowColumn(moe.getX(), moe.getY());
        if(pos==null) return;

        
        if(cellState.elementAt(pos.column)==on) {
            setCursor(VGuiGlobals.handCursor);
            statusbar.setInfoMessage((String)cellStrings.elementAt(pos.column));
        } else { 
            statusbar.clearMessage();
            setCursor(VGuiGlobals.defaultCursor);
        }
    }

    // --- interface VComponent ----------------------------------------
    public void updateColor() {
        // Only the background is refreshed; the cell border colours and the select foreground keep
        // the values set in configureIconContainer.
        Color color = vup.getColorPreference("background");
        setBackground(color);

        res.clear();
            res.add("blankBackground", color);
            res.add("cellBackground", color);
        setValues(res);
    }

    public void updateFont() {
        //We can't change the font, so no change is necessary!
    }

    public void updateUnits() {
        //We don't update units, so no change is necessary!
    }

	public Dimension getSize() {
        if(imageSize==null) { //not set yet during construction
            return super.getSize();
        }

        // Example with 16x16 images and two columns under empty insets: width = 32 + 4 + 8 + 8 + 2
        // = 54, and height = 16 + 2 + 2 + 2 + 2 = 24. The height term max*imageheightpad makes the
        // height grow by one pixel per column.
        int max=cellImage.size();
        Insets ins = getInsets();

        Dimension r = new Dimension(
         imageSize.width*max + 2*shadowWidth*max + 2*hmargin*max+max*imagewidthpad + max*xtrarightpad + ins.left+ins.right,
         imageSize.height + 2*vmargin+ +2*shadowWidth+ins.right+ins.left+max*imageheightpad+2);
        return r;
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    public Dimension getMinimumSize() {
        return getSize();
    }

    public boolean imageUpdate(Image img, int infoflags, 
                            int x, int y, int width, int height) {
        // Repaints once the whole image has arrived.
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            this.repaint();
        }
        if ((infoflags & ImageObserver.ERROR) != 0) {
            Bug.test("VStatusBar:: Failed in loading image "+img);
        }
        // Returning false once loading is complete or has failed asks for no further updates; true
        // keeps them coming.
        if ((infoflags & (ImageObserver.ALLBITS | ImageObserver.ERROR)) != 0) 
            return false;
        else
            return true;
    }

	/**
	 * What margins are being used.
	 * Returns a shared Insets object.
	 * Be VERY careful to NOT overwrite the values in this object.
	 */

	public Insets getInsets() {
        // Every caller receives the same object.
        return VGuiGlobals.emptyInsets;
	}
    
    /**
     * Only logs when finalize debugging is on.
     */
    public void finalize() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Finalize: " +
                getClass().getName() + "[" +
                getName() + "]");
        }
    }

    public void cleanup() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("\tCleanup: " + 
                getClass().getName() + "[" +
                getName() + "]");
        }
        // The same vector objects the constructor received are emptied below, so the caller's
        // vectors end up empty too.
        vup=null;
        statusbar=null;
        removeMouseMotionListener(this);
        removeMouseListener(this);
        removeMlGridListener(this);

        cellState.removeAllElements();
        if(cellStrings!=null) {
            cellStrings.removeAllElements();
            cellStrings = null;
        } 
        if(cellImage!=null) {
            cellImage.removeAllElements();
            cellImage = null;
        } 
    }

 }
