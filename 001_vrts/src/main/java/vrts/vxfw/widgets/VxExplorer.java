/*
 * Two-pane explorer: a tree and a grid panel, each wrapped in a JPanel, sit side by side in a
 * horizontal VSplitter. The constructors only record their arguments through initExplorer; nothing
 * is built until vxpopulate, which builds the panes once and then populates the tree. Pane widths
 * come from the explorer width, less a 75-pixel allowance for a left or top toolbar, and the
 * stored divider percentage preference. When the mouse is released on the splitter, the last
 * reported divider location is turned back into a percentage and saved as that preference.
 */
package vrts.vxfw.widgets;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import mlsoft.mct.MlResources;

import vrts.gui.util.VCleanup;
import vrts.gui.util.VComponent;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VOrientation;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VSplitter;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;

public class VxExplorer extends JPanel
	implements VComponent, VCleanup, PropertyChangeListener, MouseListener
{
        private VxExplorerTree tree;
        private VxExplorerGrid grid;
        private VxExplorerPanel gridPanel;
        private Container parent;
        private VxSelection selection;
	/**
	 * -1 means no size was given; width and height are working values that lose the toolbar
	 * allowance, while initWidth and initHeight keep the constructor values.
	 */
	private int width = -1;
	private int height = -1;
	private int initWidth = -1;
	private int initHeight = -1;
        private VFrame frameRoot;
        private int treeWidth;
        private int treeHeight;
        private int gridWidth;
        private VxSelectPolicy sp;
        private String debugString;
        private VxPropsGuiObject topp;
        private VxHierarchy hier;
        private VxSelection sel;
        /**
         * Default size used when a constructor gives no width or height, or when the given value
         * is -1.
         */
        private Dimension explorerSize = VxGuiUtil.getExplorerSize();
        protected MlResources res = new MlResources();
        private JPanel ptree, pgrid;
        private VSplitter split;
	private VxBrand brand;
	/**
	 * Static and shared by all instances; cleanup sets it to null, which is why many methods
	 * reload it when null.
	 */
	private static VUserPreference vup = 
	    VUserPreference.getVUserPreference();

    public VxExplorer(
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	String debugString,
	VxBrand brand)
    {
	// Constructors without a frame pass null, and those without a size use explorerSize.
	initExplorer(null, sel, hier, topp, null, explorerSize.width, 
	    explorerSize.height, debugString, brand);
    }

    public VxExplorer(
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	String debugString,
	VxBrand brand)
    {
	initExplorer(null, sel, hier, topp, sp, explorerSize.width, 
	    explorerSize.height, debugString, brand);
    }

    public VxExplorer(
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	int width,
	int height,
	String debugString,
	VxBrand brand)
    {
	initExplorer(null, sel, hier, topp, sp, width, height, 
	    debugString, brand);
    }

    public VxExplorer(
	VFrame frameRoot, 
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	String debugString,
	VxBrand brand)
    {
	initExplorer(frameRoot, sel, hier, topp, sp, explorerSize.width,
	    explorerSize.height, debugString, brand);
    }

    public VxExplorer(
	VFrame frameRoot, 
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	int width,
	int height,
	String debugString, 
	VxBrand brand)
    {
	initExplorer(frameRoot, sel, hier, topp, sp, width, height, 
	    debugString, brand);
    }

    private void initExplorer(
	VFrame frameRoot, 
	VxSelection sel, 
	VxHierarchy hier, 
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	int width, 
	int height, 
	String debugString,
	VxBrand brand)
    {
	this.frameRoot = frameRoot;
	this.sel = sel;
	this.hier = hier;
	this.topp = topp;
	this.sp = sp;
	this.height = height;
	this.width = width;
	this.initHeight = height;
	this.initWidth = width;
	this.debugString = debugString;
	this.brand = brand;
    }

    public void vxpopulate()
    {
	// tree stays null until the first build, so repeated calls do nothing.
	if(tree == null)
	    buildExplorer(sel, hier, topp, sp, brand);
    }

    private void buildExplorer(
	VxSelection sel,
	VxHierarchy hier,
	VxPropsGuiObject topp,
	VxSelectPolicy sp,
	VxBrand brand)
    {
	setCursor(VGuiGlobals.waitCursor);
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	setBackground(vup.getColorPreference("background"));
	selection = sel;
        /*
         * Layout relevant stuff.
         */
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	VOrientation orientation =
	    vup.getOrientationPreference("toolbarOrientation");
	// A left toolbar takes 75 pixels of width, a top one 75 of height: width 800 with a left
	// toolbar becomes 725.
	if (VOrientation.LEFT.equals(orientation) && width != -1)
	    width -= 75;
	else if (VOrientation.TOP.equals(orientation) && height != -1)
	    height -= 75;
        // A missing height only sets treeHeight and leaves the height field at -1, whereas a
        // missing width overwrites the width field.
        if(height == -1)
            treeHeight = explorerSize.height;
	else
            treeHeight = height;
	if(width == -1)
	    width = explorerSize.width;
        treeWidth = (int) ((VxGuiUtil.getExplorerCenterDividerPosition() 
		/ 100.0) * width) - 10;
        gridWidth = width - treeWidth + 10;
        tree = new VxExplorerTree(selection, hier, topp, debugString, brand);
	tree.setName("VMExplorer_sequoiaTree");
	// Recomputes treeWidth and gridWidth with rounding and without the 10-pixel offset, replacing
	// the values just set: width 725 at 30% gives 218 and 507. split is still null here, so the
	// continuous-layout preference is not applied.
	calcTreeSize();
        tree.setSize(treeWidth, treeHeight);
        gridPanel = new VxExplorerPanel(tree, selection, hier, debugString);
	grid = gridPanel.getGrid();
	grid.setName("VMExplorer_grid");
        grid.setSize(gridWidth, treeHeight);
        // A null sp falls back to VXSELECT_NONE_SINGLE inside setSelectPolicy.
        setSelectPolicy(tree, grid, sp);
        tree.setGridPartner(grid);
        setLayout(new GridLayout(1, 1));

        // Each wrapper leaves a 3-pixel inset on the side that faces the divider.
        ptree = new JPanel() {
            public Insets getInsets() {
               	return new Insets(1, 1, 1, 3);
            }
        };
        ptree.setLayout(new GridLayout(1, 1));
        ptree.add(tree);
        ptree.setSize(tree.getSize());
	// Shared 60 by 10 minimum lets the splitter shrink either pane down to that size.
	Dimension minmumSize = new Dimension(60, 10);
        ptree.setMinimumSize(minmumSize);

        pgrid = new JPanel() {
            public Insets getInsets() {
               	return new Insets(1, 3, 1, 1);
            }
        };
        pgrid.setLayout(new GridLayout(1, 1));
        pgrid.add(gridPanel);
        pgrid.setSize(grid.getSize());
        pgrid.setMinimumSize(minmumSize);

	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	vup.getColorPreference("background");

        ptree.setBackground(
	    vup.getColorPreference("background"));
	pgrid.setBackground(
	    vup.getColorPreference("background"));

	split = new VSplitter(JSplitPane.HORIZONTAL_SPLIT, ptree, pgrid);
        split.setDividerLocation(0.5);
        this.add(split);
        split.setSize(gridWidth + treeWidth, treeHeight);
        split.requestFocus();
	// These listeners feed propertyChange and mouseReleased, which save the divider position as a
	// preference.
	split.addPropertyChangeListener(this);
	split.addMouseListener(this);
	if(Bug.DEBUGTHREAD)
	    Bug.thread("Before VxExplorer constructor validate"); 
        validate();
	if(Bug.DEBUGTHREAD)
	    Bug.thread("After VxExplorer constructor validate"); 
	// The tree is populated only after the layout has been validated.
	tree.vxpopulate();
        // getParent returns null if this panel has not yet been added to a container.
        parent = getParent();
	setCursor(VGuiGlobals.defaultCursor);
    }

    public void calcTreeSize()
    {
	int treeWidthLoc;
	int gridWidthLoc;

	if (split != null) {
	    split.setContinuousLayout(vup.getBooleanPreference(
		"splitterContinuousLayout"));
	}

	// With no width, 1000 is assumed: at 40% the tree gets 400 and the grid 600.
	if (width == -1)
	    treeWidthLoc = 1000;
	else
	    treeWidthLoc = width;

	// get our divider position
	int dividerPos = VxGuiUtil.getExplorerCenterDividerPosition();
	treeWidth = (int) Math.round(treeWidthLoc * (dividerPos / 100.0));
	gridWidth = treeWidthLoc - treeWidth;
    }

    /**
     * The 75-pixel toolbar allowance is taken from the size given at construction on every call.
     */
    public void setDividerLocation()
    {
	width = initWidth;
	height = initHeight;
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	VOrientation orientation =
	    vup.getOrientationPreference("toolbarOrientation");
	if (VOrientation.LEFT.equals(orientation) && width != -1)
	    width -= 75;
	else if (VOrientation.TOP.equals(orientation) && height != -1)
	    height -= 75;
        if(height == -1)
            treeHeight = explorerSize.height;
	else
            treeHeight = height;
	if(width == -1)
	    width = explorerSize.width;
        treeWidth = (int) ((VxGuiUtil.getExplorerCenterDividerPosition()
		/ 100.0) * width) - 10;
        gridWidth = width - treeWidth + 10;

	// base it off of the width of the screen and of course divider
	// preference.
        calcTreeSize();
	// Needs vxpopulate to have run, since tree, grid and both wrappers are dereferenced.
	tree.setSize(treeWidth, treeHeight);
        grid.setSize(gridWidth, treeHeight);
	ptree.setSize(tree.getSize());
	pgrid.setSize(grid.getSize());
    }

    public void setFullPath()
    {
	gridPanel.setFullPath();	
    }

    public void setWaitCursor(boolean in_wait)
    {
	if(in_wait)
	{
	    if (vup == null)
		vup = VUserPreference.getVUserPreference();
	    // When wait cursors are turned off nothing changes here, but the restore branch still
	    // resets every cursor.
	    if(!vup.getBooleanPreference("useWaitCursor"))
		return;
	    setCursor(VGuiGlobals.waitCursor);
	    tree.setCursor(VGuiGlobals.waitCursor);
	    grid.setCursor(VGuiGlobals.waitCursor);
	}
	else
	{
	    setCursor(VGuiGlobals.defaultCursor);
	    tree.setCursor(VGuiGlobals.defaultCursor);
	    grid.setCursor(VGuiGlobals.defaultCursor);
	}
    }

    public VxRemoteTable getGridTable()
    {
        return grid.getCurrentTable();
    }

    public void refreshGridTable()
    {
        grid.refresh();
    }

    public String getGridHeader()
    {
	return gridPanel.getGridHeader();
    }

    public void deselectAllRows(boolean fireEvents)
    {
	// Null checks let this run before vxpopulate or after cleanup.
	if(tree != null)
	    tree.deselectAllRows(fireEvents);
	if(grid != null)
	    grid.deselectAllRows(fireEvents);
    }

    public void setFrameRoot(VFrame frameRoot)
    {
	this.frameRoot = frameRoot;
    }

    public VxSelection getSelection()
    {
	return selection;
    }

    public void setSingleSelect()
    {
	// Passes the tree and grid fields, so it needs vxpopulate to have run.
	setSelectPolicy(tree, grid, VxSelectPolicy.VXSELECT_NONE_SINGLE);
    }

    public void setMultiSelect()
    {
	setSelectPolicy(tree, grid, VxSelectPolicy.VXSELECT_NONE_MULTI);
    }

    public void setSelectPolicy(VxExplorerTree tree, VxExplorerGrid grid,
        VxSelectPolicy sp)
    {
        if(sp == null)
        {
            if(Bug.DEBUGSELECTION)
                Bug.test("(VxExplorer) policy is null");
            sp = VxSelectPolicy.VXSELECT_NONE_SINGLE;
        }
        if(Bug.DEBUGSELECTION)
            Bug.selection("(VxExplorer) policy is " + sp.toString());
        // For NONE_SINGLE, NONE_MULTI and SINGLE_MULTI the first word sets the tree rule and the
        // second the grid rule; SINGLE_SELECT and MULTI_SELECT give both panes the same rule. An
        // unrecognised policy leaves both panes unchanged.
        if(sp == VxSelectPolicy.VXSELECT_SINGLE_SELECT)
        {
            tree.setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
            grid.setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
        }
        else if(sp == VxSelectPolicy.VXSELECT_MULTI_SELECT)
        {
            tree.setSelectPolicy(VSelectPolicy.SELECT_MULTIPLE_ROW);
            grid.setSelectPolicy(VSelectPolicy.SELECT_MULTIPLE_ROW);
        }
        else if(sp == VxSelectPolicy.VXSELECT_NONE_SINGLE)
        {
            tree.setSelectPolicy(VSelectPolicy.SELECT_TREE_NONE);
            grid.setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
        }
        else if(sp == VxSelectPolicy.VXSELECT_NONE_MULTI)
        {
            tree.setSelectPolicy(VSelectPolicy.SELECT_TREE_NONE);
            grid.setSelectPolicy(VSelectPolicy.SELECT_MULTIPLE_ROW);
        }
        else if(sp == VxSelectPolicy.VXSELECT_SINGLE_MULTI)
        {
            tree.setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
            grid.setSelectPolicy(VSelectPolicy.SELECT_MULTIPLE_ROW);
        }
        else
        {
            if(Bug.DEBUGTEST)
                Bug.test("VxExplorer(setSelectPolicy):: unknown select policy");
        }
    }

    public void setVisibleRows(int rows)
    {
	// res is reused, so it is cleared to pass only visibleRows to both panes.
	res.clear();
	res.add("visibleRows", rows);
	grid.setValues(res);
	tree.setValues(res);
    }

    public void deselectTreeRow(int row, boolean fireEvents)
    {
        tree.deselectRow(row, fireEvents);
    }

    public void selectTreeRow(int row, boolean fireEvents)
    {
        tree.selectRow(row, fireEvents);
    }

    public void selectGridRow(int row, boolean fireEvents)
    {
        grid.selectRow(row, fireEvents);
    }

    public void deselectGridRow(int row, boolean fireEvents)
    {
        grid.deselectRow(row, fireEvents);
    }

    public Insets getInsets()
    {
        // Only a 3-pixel left inset around the splitter.
        return new Insets(0, 3, 0, 0);
    }
    
    public VxPropsGuiObject getParentPropertiesInTree(int row)
    {
        return tree.getParentProperties(row);
    }

    public VxPropsGuiObject getParentPropertiesInTree(VxPropsGuiObject o)
    {
        return tree.getParentProperties(o);
    }

    public VxPropsGuiObject getGridParentPropertiesInTree()
    {
        return grid.getParentProps();
    }

    /**
     * nv and ov hold the last divider locations reported by the split since the last mouse
     * release, or -1. count is the number of
     * property events since the last mouse release.
     */
    int nv = -1, ov = -1;
    int count;

    public void propertyChange(PropertyChangeEvent pce)
    {
	String s = pce.getPropertyName();
	// Every property event is counted, not only divider moves.
	count++;
	if(s.equals(JSplitPane.LAST_DIVIDER_LOCATION_PROPERTY)) {
	    // Both values of this property are cast to Integer.
	    ov = ((Integer)pce.getOldValue()).intValue();
	    nv = ((Integer)pce.getNewValue()).intValue();
	}
    }

    public void mouseClicked(MouseEvent e)
    {

    }
    public void mouseEntered(MouseEvent e)
    {

    }
    public void mouseExited(MouseEvent e)
    {

    }
    public void mousePressed(MouseEvent e)
    {

    }
    public void mouseReleased(MouseEvent e)
    {
	int tnv;
	// After a single event the new location is used, after several the old one of the last divider
	// event.
	if (count <= 1)
            tnv = nv;
        else
            tnv = ov;
	// No divider event since the last release: the preference is kept and only the counter is
	// reset.
	if (tnv < 0) {
	    count = 0;
	    return;
	}
        // Converts pixels to a percentage of the working width: location 240 with width 800 gives
        // 30.
        int loc = (int) (((double) tnv / (double) width) * 100);
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	vup.setIntPreference(
	    "explorerCenterDividerPosition", loc);
	count = 0;
	nv = ov = -1;
    }

    /**
     * VCleanup children are cleaned first. Then the grid panel and tree are detached from their
     * wrappers before their own cleanup, the wrappers and the split are removed, and the references
     * are dropped.
     */
    public void cleanup()
    {
	if(Bug.DEBUGFINALIZE)
	    Bug.finalize("\tCleanup: " + getClass().getName());
	// This local count hides the count field used for divider tracking.
	int count = getComponentCount();
	for(int i = 0; i < count; i++)
	{
	    Component c = getComponent(i);
	    if(c instanceof VCleanup)
	    {
		VCleanup vc = (VCleanup) c;
		vc.cleanup();
	    }
	}
	if(gridPanel != null)
	{
	    if (pgrid != null)
		pgrid.remove(gridPanel);
	    gridPanel.cleanup();
	}
	if(tree != null)
	{
	    if (ptree != null)
		ptree.remove(tree);
	    tree.cleanup();
	}
	if (pgrid != null) {
	    remove(pgrid);
	    if (split != null)
		split.remove(pgrid);
	}
	if (ptree != null) {
	    remove(ptree);
	    if (split != null)
		split.remove(ptree);
	}
	if (split != null)
	    remove(split);
	selection = null;
	sel = null;
	topp = null;
	hier = null;
	frameRoot = null;
	tree = null;
	grid = null;
	ptree = null;
	pgrid = null;
	// vup is static, so this clears it for every explorer; other methods reload it when they find
	// it null.
	vup = null;
	gridPanel = null;
	split = null;
    }

    public void updateColor()
    {
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
	Color bg = vup.getColorPreference("background");
	setBackground(bg);
	// Needs vxpopulate to have run, since the wrapper panels are dereferenced.
	ptree.setBackground(bg);
	pgrid.setBackground(bg);
	validate();
    }

    public void updateFont()
    {

    }

    public void updateUnits()
    {
	// Grid values are refreshed so they show in the current units.
	refreshGridTable();
    }

    protected void finalize()
    {
	if(Bug.DEBUGFINALIZE)
	    Bug.finalize("Finalize: " + getClass().getName());
    }
}
