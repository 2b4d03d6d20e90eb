package vrts.vxfw.widgets;

import java.awt.Component;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTreeEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VTree;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.util.IntegerVector;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableProps;
import vrts.vxfw.services.util.VxTopProps;
import vrts.vxfw.util.VxAlertUtil;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxClientTableObservers;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.util.VxTreeObserver;
import vrts.vxfw.util.VxTreeRowData;

/**
 * A tree that shows the nodes of a VxHierarchy.
 * Rows are populated lazily; each expanded row observes its table
 * so that child rows follow the table contents.
*/

public class VxHierTree extends VTree implements KeyListener, VxSessionClient, VCleanup
{                
	/**
	 * resource bundle for graphic related resources
	 */
	protected	MlResources		res = new MlResources();

	/**
	 * select  contrl that currently manages this table
	 */
	protected	VxSelection		selection = null;

	/**
	 * hierarchical locator manages creation of tables and readers
	 */
	protected	VxHierarchy	hierarchy = null;

	/**
	 * client session of this tree
	 */
	protected	VxClientSession	session;

	/**
	 * key/value resource string lookup
	 */
	protected	VGuiListResourceBundle resource;

	/**
	 * built in caching iconTable, refactor
	 *  here to make a constructor arg
	 */
	private		VxIconTable			iconTable = VxIconTable.getVxIconTable();

	/**
	 * sync with client table
	 */
	private		VxClientTableObservers	ctc = VxClientTableObservers.getVxClientTableObservers();

	/**
	 * set the appropriate icon image per left or right menu
	 */
	private int uistyle = Appl.getAppl().getUIStyle();

	/**
	 * may contain customer spec info, may be null
	 */
	private VxBrand brand;

	/**
	 * rows whose tables have been observed; their observers are removed on cleanup
	 */
	private Hashtable 			expanded_rows = new Hashtable();

	/**
	 * client root table (for partner row data, as well as the main row data)
	 */
	private VxRemoteTable		topTable		= null;

	/**
	 * the base object of the tree
	 */
	private VxPropsGuiObject	topProps		= null;

	/**
	 * frame used for the wait cursor and error dialogs
	 */
	protected VFrame			parentFrame		= null;

	/**
	 * Constructor arguments kept until vxpopulate builds the tree. Cleanup clears them.
	 */
	private	VxHierarchy		h;

	private	VxPropsGuiObject	pgo;

	/**
	 * active while the tree updates
	 */
	private	boolean	updateActive = false;

	/**
	 * for logging purposes 
	 */
	protected	String		debugString;

	/**
	 * has this tree already been populated... 
	 */
	private	boolean		populated = false;

	/**
	 * Defaults to single-row selection.
	 */
	public VxHierTree(VxSelection selection, VxHierarchy hierarchy, 
		VxPropsGuiObject pgo, String debugString, VxBrand brand)
	{
		this(selection, hierarchy, pgo, VSelectPolicy.SELECT_SINGLE_ROW, debugString, brand);
    }

    public VxHierTree(VxSelection selection, VxHierarchy h, 
		VxPropsGuiObject pgo, VSelectPolicy selectionPolicy, String debugString, VxBrand brand)
    {
	    super();

		this.session = VxClient.getSession();
	    this.resource = VxClient.resource;

		this.selectionPolicy = selectionPolicy;

		this.selection = selection;
		this.h = h;
		this.pgo = pgo;
		addKeyListener(this);
		this.debugString = debugString;
		this.brand = brand;
    }

	/**
	 * calls buildVxHierTree to create VxHierTree object
	 */
	public void vxpopulate()
	{
		if(populated == false)
			buildVxHierTree(selection, h, pgo);
	}

	/**
	 * when a VxHierTree is created, call this method to initialize table and 
	 * add table data to tree
	 */
	private void buildVxHierTree(VxSelection selection, VxHierarchy h, VxPropsGuiObject pgo)
	{
		VxPropsGuiObject	tprops = null;
		VxTreeObserver		tobserver = null;
		Image				image = null;

		if(h == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree:: didn't receive a valid VxHierarchy object, cannot create a VxHierTree instance.");
			return;
		}

		// This is set before the root table is fetched, so a failed fetch is not retried by a
		// later vxpopulate call. A null hierarchy returns before this point and leaves it unset.
		populated = true;	// only build/populate once

		this.selection = selection;
		this.topProps = pgo;		// may be null (completely safe here)
		this.hierarchy = h;

		setupTreeAttributes();

		iconTable = VxIconTable.getVxIconTable();
	
		try
		{
			// Null arguments request the hierarchy's root table.
			this.topTable = hierarchy.getTable(null, null);
		}
		catch(Exception e)
		{
			Bug.fail(e + ": VxHierTree:: initing explorer tree");
			new VFrame().showError(
				VxClient.resource,
				VxDialogUtil.createDialogTitle(session.server.getHostName(),
				resource.getText("Hier Tree")), e);
			return;
		}	

		// With no base object given, a top node is built from the brand's name, so brand must be
		// non-null in that case.
		tprops = (this.topProps == null ? new VxTopProps(brand.getLocalizedBrand("base_product_name")) : this.topProps);
		String iconName = tprops.getOpenIconFileName();
		image = iconTable.getIcon(iconName, tprops);

		if(tprops.hasAlert())
		{
			image = VxAlertUtil.getAlertIcon(this, iconName, image);
		}

		// lock against concurrent tree updates
		synchronized(VUpdateLock.getVUpdateLock())
		{
			// Both locks are always taken in this order: the update lock first, then the tree
			// lock. Any other code that nests them must use the same order, or two threads can
			// deadlock.
			synchronized(this.getTreeLock())
			{
				addRow(0, true, true, 0, image, tprops.getName());
			}
		}

		try
		{
	    	tobserver = new VxTreeObserver(this, tprops.getName(), 0, 
				hierarchy, selection, debugString);
			tobserver.setCanBeSorted(false);
		}
		catch(Exception e)
		{
			if(Bug.DEBUGTEST)
				Bug.test(e + " :VxHierTree:: cannot create VxTreeObserver for " + 
					resource.getText(tprops.getName()) + " Level");
			// The root row is still created without an observer. expandRow creates one on first
			// expansion.
			tobserver = null;
		}

		VxTreeRowData	trdp = new VxTreeRowData(tprops, tobserver, topTable, getRow(1, 0));

		/* associate the table data with a row number */
		setRowData(0, trdp);

		ctc.addObserver(tobserver, topTable);
	
		// registered so that cleanup removes its observer
		expanded_rows.put(trdp, trdp);

		// The row data built above keeps its own reference to the root table, so only this field
		// is released.
		topTable = null;
	}

	/**
	 * remove the table observers, clean up the row data, delete all rows
	 * and disassemble the outstanding objects
	 */
	public void cleanup()
	{
		if(Bug.DEBUGFINALIZE)
			Bug.finalize("Cleanup: " + this.getClass().getName() + "[" + getName() + "]");

		// Observers are removed before the row data is cleaned up below, while each entry still
		// returns its observer and table.
		Enumeration e = expanded_rows.elements();
		while(e.hasMoreElements())
		{
			VxTreeRowData trdp = (VxTreeRowData) e.nextElement();
			ctc.removeObserver(trdp.getObserver(), trdp.getTable());
		}

		int			nrows = getNumRows();
		VxTreeRowData	trdp;

		// After cleanup the tree must not receive selection, key or mouse events, since handlers
		// dereference selection.
		selection = null; /* release the selection control */

		for(int i = 0; i < nrows; i++)
		{
			trdp = (VxTreeRowData) getRowData(i);
			if(trdp != null)
			{
				trdp.cleanup();
				setRowData(i, null);
			}
		}
		
		expanded_rows.clear();
		deleteAllRows();
		
		ctc = null; h = null; pgo = null; topProps = null;

		// The scroll bars are taken out of the container before their references are dropped.
		remove(_hsb);
		remove(_vsb);

		_hsb = null;
		_vsb = null;

		res = null;  iconTable = null;
		
		removeKeyListener(this);
	}

	/**
	 * define the tree mode and required associated parameters
	 */
	private void setupTreeAttributes()
	{
		res.clear();
		// Uses the selection policy given to the constructor.
		res.add("selectionPolicy", selectionPolicy.convertToBaseType());
		res.add("hsbDisplayPolicy", "DISPLAY_AS_NEEDED");
		res.add("vsbDisplayPolicy", "DISPLAY_ALWAYS");

		setValues(res);
	}

	/**
	 * update the vxselection model and keep the
	 * selection/deselection in synch
	 */
	public void selectRow(MlTreeEvent e)
	{

		// The parent frame is looked up on first use and cached for later events.
		if(parentFrame == null)
			parentFrame = VGuiUtil.getVFrameParent(this);
		parentFrame.setWaitCursor(true);

		VxTreeRowData trdp = ((VxTreeRowData) getRowData(e.row));
		if(trdp == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("SeqTree(handleEvent):: No row data, can't display partner.");
			parentFrame.setWaitCursor(false);
			return; // if there is no partner data, there will be no partner rows
		}

		selection.setTable(trdp.getTable());
		
		// The hierarchy decides whether the node may be selected. If it refuses, the row is
		// deselected instead.
		if(hierarchy.selectNode(trdp.getProperties()) == true)
			super.selectRow(e);
		else
			deselectRow(e.row, false);

		parentFrame.setWaitCursor(false);
	}
   
	/**
	 * don't want the ML Tree to take up the arrow keys,
	 * use them internally to make the selection 
	 */
	public void keyPressed(KeyEvent evt)
	{
		int keyCode	= evt.getKeyCode();
		int lastRow = getLastRowNumber();
		int nsel = selection.getNumSelected();
		getNumRows();

	
		// With nothing selected, the arrow keys do nothing.
		if(nsel <= 0)
			return;

		if(keyCode == KeyEvent.VK_DOWN)
		{
			// Down moves from the last selection entry to the row below it and leaves only that
			// row selected. For example, with rows 3 and 5 selected, only row 6 is selected
			// afterwards. Nothing happens on the last row.
			int row = selection.getSelectionAt(nsel-1);
			if(row == lastRow)
				return;
			deselectAllRows(true);
			setFocus(row+1, 0);
			selectRow(row+1, true);
		}
		else if(keyCode == KeyEvent.VK_UP)
		{
			// Up moves from the first selection entry to the row above it, so with rows 3 and 5
			// selected only row 2 remains selected. Nothing happens on row 0.
			int row = selection.getSelectionAt(0);
			if(row == 0)
				return;
			deselectAllRows(true);
			setFocus(row-1, 0);
			selectRow(row-1, true);
		}
		else
			return; // ignore this keyboard event
	}

	/**
	 * forward the released key to the tree's parent as a key press
	 */
	public void keyReleased(KeyEvent e)
	{
		// The release is re-sent to the parent as a KEY_PRESSED event with a fixed timestamp of 1.
		// The key code and modifiers are copied, but the key character is not.
		KeyEvent re = new KeyEvent(this, KeyEvent.KEY_PRESSED, 
			1L, e.getModifiers(), e.getKeyCode());
		getParent().dispatchEvent(re);
	}

	/**
	 * not used
	 */
	public void keyTyped(KeyEvent e)
	{
	}

   /*
    * Mouse/Tree Related Things
    */
	public void expandRow(MlTreeEvent e)
	{
		if(parentFrame == null)
			parentFrame = VGuiUtil.getVFrameParent(this);
		parentFrame.setWaitCursor(true);

		expandRow(e.row);

		parentFrame.setWaitCursor(false);
	}

	/*
	 * Note: it may or may not have already been selected
	 */
	public boolean expandRow(int row)
	{
		VxTreeObserver	tobserver;
		VxTreeRowData	trdp;
		VxPropsGuiObject	tprops;
		Image	image;
		String name;

		// isUpdating reports true from here on. The early returns below reset it.
		setUpdateActive(true);

		trdp = (VxTreeRowData) getRowData(row);
		if(trdp == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree(expandRow)::  no tree row data found for row " + row);
			setUpdateActive(false);
			return false;
		}

		tprops = trdp.getProperties();
		if(tprops == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree(expandRow):: no VxPropsGuiObject in VxTreeRowData for row " + row);
			setUpdateActive(false);
			return false;
		}

		// Names of table nodes are resource keys and are localized. Other names are shown as they
		// are.
		name = ((tprops instanceof VxTableProps) ? resource.getText(tprops.getName()) : tprops.getName());
	
		tobserver = trdp.getObserver();
		// The observer is created on the first expansion and kept in the row data, so later
		// expansions reuse it.
		if(tobserver == null)
		{		
			try
			{
				tobserver = new VxTreeObserver(this, name, row, hierarchy, selection, debugString);
				trdp.setObserver(tobserver);
				if(tobserver == null)
				{
					if(Bug.DEBUGTEST)
						Bug.test("VxHierTree(expandRow):: Observer (" + name + ") is null");
				}
			}
			catch(Exception e)
			{
				if(Bug.DEBUGTEST)
					Bug.test(e + ": cannot create VxTreeObserver for " + name);
			}
		}
	
		String iconName = tprops.getOpenIconFileName();
		image = iconTable.getIcon(iconName, tprops);
		if(tprops.hasAlert())
		{
			image = VxAlertUtil.getAlertIcon(this, iconName, image);
		}

		setRowIcon(row, image);
		try
		{
			// Starts observing the row's table. On failure an error is shown and the row is not
			// marked expanded or registered.
			trdp.observeTable(hierarchy, true);
		}
		catch(Exception e)
		{
			if(parentFrame == null)
				parentFrame = VGuiUtil.getVFrameParent(this);
			parentFrame.showError(
				VxClient.resource,
				VxDialogUtil.createDialogTitle(session.server.getHostName(),
				resource.getText("Observe Table")), e);
			return false;
		}

		trdp.setExpanded(true);
	
		selection.setTable(trdp.getTable());
	
		expanded_rows.put(trdp, trdp);
	
		// Returns false on every path, including after a successful expansion.
		return false;
	}

	/**
	 * collapse the row: show the closed icon, stop observing
	 * its table and delete the child rows
	 */
	public void collapseRow(MlTreeEvent e)
	{
		VxTreeRowData		trdp		= null;
		VxPropsGuiObject		tprops		= null;
		Vector				inodes		= null;
		Image				image		= null;
		int					row			= e.row;
		
		setUpdateActive(true);

		trdp = (VxTreeRowData) getRowData(row);
		if(trdp == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree(collapseRow)::  no row data found for row " + row);
			setUpdateActive(false);
			return;
		}

		// If the row or any of its descendants is selected, the selection moves to the collapsing
		// row itself, so it does not stay on child rows that are about to be deleted.
		inodes = getRowsSelectedChildren( row);
		if( isRowSelected( row) || ( inodes != null))
			selectRow( row, true);

		tprops = trdp.getProperties();
		if(tprops == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree(collapseRow):: no VxPropsGuiObject in  VxTreeRowData for row " + row);
			setUpdateActive(false);
			return;
		}
	
		String iconName = tprops.getClosedIconFileName();
		image = iconTable.getIcon( iconName, tprops);

		if(tprops.hasAlert())
		{
			image = VxAlertUtil.getAlertIcon(this, iconName, image);
		}

		setRowIcon(row, image);
		
		try
		{
			// If stopping the observation fails, the error is shown but the collapse still
			// completes.
			trdp.observeTable(hierarchy, false);
		}
		catch(Exception ex)
		{
			if(parentFrame == null)
				parentFrame = VGuiUtil.getVFrameParent(this);
			parentFrame.showError(
				VxClient.resource,
				VxDialogUtil.createDialogTitle(session.server.getHostName(),
				resource.getText("Observe Table")), ex);
		}

		trdp.setExpanded(false);
		// The row stays registered while collapsed, so cleanup still removes its observer. Because
		// the same object is the key, repeated puts never create duplicates.
		expanded_rows.put(trdp, trdp);

		getChildren(row);

		deleteChildrenRows(row);

		setUpdateActive(false);
	}

	/**
	 * Deselect everything unless we've clicked on a row.
	 */
	public void mouse1Down(MouseEvent evt)
	{
		MlGridPos	pos = XYToRowColumn(evt.getX(), evt.getY());

		if(pos == null)
		{
			deselectAllRows(true);	/* click outside any row */
		}
	}

	/**
	 * what happens when a button 3 down is clicked on a tree icon
	 */
	public void mouse3Down( MouseEvent evt)
	{
		PopupMenu						pmenu;
		MlGridPos						pos;
		VxPropsGuiObject				tprops;


		// popup on button 3 press for UI style 0
		if(uistyle == 0)
		{
			// UI style 0 opens the popup on button 3 press and style 1 on release. Right-clicking
			// an already selected row keeps a multi-row selection, so the menu applies to all
			// selected rows.
			if((pos = XYToRowColumn(evt.getX(), evt.getY())) == null)
				return;

			// Any row hit by a click is assumed to carry row data.
			tprops = ((VxTreeRowData) getRowData(pos.row)).getProperties();

			if(selection.isSelected(tprops) == false)
			{
				deselectAllRows(true);
				selectRow(pos.row, true);
			}

			pmenu = tprops.getPopupMenu(selection, this);
			if(pmenu != null)
				pmenu.show(this, evt.getX(), evt.getY());
		}
	}

	/**
	 * what happens when a button 3 up is clicked on a tree icon
	 */
	public void mouseReleased(MouseEvent evt)
	{
		PopupMenu						pmenu;
		MlGridPos						pos;
		VxPropsGuiObject				tprops;

		// popup on button 3 release for UI style 1
		if(((evt.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) && (uistyle == 1))
		{
			// In UI style 1 the clicked row always replaces the whole selection before the popup
			// is shown.
			if((pos = XYToRowColumn(evt.getX(), evt.getY())) == null)
				return;
	
			deselectAllRows(true);
			selectRow(pos.row, true);
			
			tprops = ((VxTreeRowData) getRowData(pos.row)).getProperties();
			pmenu = tprops.getPopupMenu(selection, this);
			if(pmenu != null)
				pmenu.show(this, evt.getX(), evt.getY());
		}
	}

	/**
	 * repaint once an image has been fully loaded
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		// ImageObserver contract: returning false once ALLBITS or ERROR is set stops further
		// updates for this image.
		if((infoflags & ALLBITS) != 0)
			repaint();
		
		if(((infoflags & ERROR) != 0) && Bug.DEBUGTEST)
			Bug.test("VxHierTree:: Failed in loading image " + img);
		
		if((infoflags & (ALLBITS | ERROR)) != 0)
			return false;

		return true; // want to be updated more
	}

	public boolean isUpdating()
	{
		return(updateActive);
	}

	public void setUpdateActive(boolean active)
	{
		updateActive = active;
	}

	/**
	 * returns the path from the root to this row as names joined by '/'
	 */
	public String getParentPath(int row)
	{
		// Walks up through the parents until getParent returns -1, then appends the names from the
		// root down, each followed by '/'. For example, root "A", child "B", row "C" gives
		// "A/B/C/".
		StringBuffer		sbuff		= new StringBuffer();
		VxPropsGui		tprops		= null;
		IntegerVector		nvector		= new IntegerVector();
		int					parent_index= row;

		while(parent_index != -1)
		{
			nvector.addElement(parent_index);
			parent_index = getParent(parent_index, getRowLevel(parent_index)-1);
		}

		for(int i=nvector.size()-1; i>=0; i--)
		{
			tprops = ((VxTreeRowData) getRowData(nvector.elementAtAsInt(i))).getProperties();
	
			if(tprops instanceof VxTableProps)
				sbuff.append(resource.getText(tprops.getName()));
			else
				sbuff.append(tprops.getName());
			sbuff.append("/");
		}

		return sbuff.toString();
	}

	/**
	 * get the hierarchial parent of the current row index
	 * and see if it has been selected
	 */
	public boolean isParentSelected(int row)
	{
		// Only the ancestors are checked, not the row itself. Each ancestor is compared against
		// every selection entry.
		int crow = row;
		int prow = getParent(crow, getRowLevel(crow)-1);
		int nsel = selection.getNumSelected();

		while(prow != -1)
		{
			for(int i=0; i < nsel; i++)
				if(selection.getSelectionAt(i) == prow)
					return true;
			crow = prow;
			prow = getParent(crow, getRowLevel(crow)-1);
		}

		return false;
	}

	/**
	 * gets the parent properties of the selected row
	 */
	public VxPropsGuiObject getParentProperties(int row)
	{
		// Row 0 is the root and has no parent.
		if(row == 0)
			return null;

		int prow = getParent(row);
		VxTreeRowData trdp = (VxTreeRowData) getRowData(prow);
		if(trdp == null)
		{
			if(Bug.DEBUGTEST)
				Bug.test("VxHierTree(getParentProperties):: no row data for row " + row);
			return null;
		}
		return trdp.getProperties();
	}

	/**
	 * gets the parent properties object of the selected tree object
	 */
	public VxPropsGuiObject getParentProperties(VxPropsGuiObject pgo)
	{
		if(pgo == null)
			return null;

		int			nrows = getNumRows();
		VxTreeRowData	trdp;
		VxTreeRowData	ptrdp;
		for(int i = 0; i < nrows; i++)
		{
			trdp = (VxTreeRowData) getRowData(i);
			if(trdp == null)
			{
				if(Bug.DEBUGTEST)
					Bug.test("VxHierTree(getParentProperties):: no row data for row " + i);
				continue;
			}
			if(trdp.getProperties() == null)
			{
				if(Bug.DEBUGTEST)
					Bug.test("VxHierTree(getParentProperties):: no VxPropsGuiObject for row " + i);
				continue;
			}

			// The first row whose properties are equal to pgo decides the result. The result is
			// null if no row matches or the parent row has no data.
			if(pgo.equals(trdp.getProperties()))
			{
				ptrdp = (VxTreeRowData) getRowData(getParent(i));
				if(ptrdp == null)
					return null;
				return ptrdp.getProperties();
			}
		}

		return null;
	}

	public VxPropsGuiObject[] getPropertiesForSelection(int[] row_indexes)
	{
		if(row_indexes == null)
			return null;

		// The result has the same length as the input. Entries stay null where a row has no data
		// or no properties.
		VxPropsGuiObject[] tprops_array = new VxPropsGuiObject[row_indexes.length];
		VxPropsGuiObject tprops;
		VxTreeRowData trdp;

		for(int i = 0; i < row_indexes.length; i++)
		{
			trdp = (VxTreeRowData) getRowData(row_indexes[i]);
			if(trdp == null)
			{
				if(Bug.DEBUGTEST)
					Bug.test("VxHierTree(getPropertiesForSelection):: tree row data empty for row " + i);
				continue;
			}
			tprops = trdp.getProperties();
			if(tprops == null)
				continue;
			tprops_array[i] = tprops;
		}

		return tprops_array;
	}

	/**
	 * nothing to clear in this tree
	 */
	public void clearPartner()
	{
	}

	// VxSessionClient interface
	public VxClientSession getSession( ) { return session; }

	/**
	 * Only logs. Observers and rows are released by cleanup, not here.
	 */
	public void finalize()
	{
		if(Bug.DEBUGFINALIZE)
			Bug.finalize("Finalize: " + this.getClass().getName() + "[" + getName() + "]");
	}
}
