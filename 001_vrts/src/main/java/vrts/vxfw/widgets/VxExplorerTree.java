package vrts.vxfw.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlTreeEvent;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableProps;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxTreeRowData;

/**
 * The <B>VxExplorerTree</B> class is the hierarchy tree used by
 * the <B>VxExplorerGrid</B>.
 **/
 
public class VxExplorerTree extends VxHierTree implements VCleanup {
	VxExplorerGrid partner;
	int w;
	int h;
	VxTableChanges top_tc = null;
	private DrawGridThread dgt = null;
	
	/** Constructor for use in subclasses */
	public VxExplorerTree(VxSelection selection, VxHierarchy h, VxPropsGuiObject topProps, String debugString, VxBrand brand) {
		super(selection, h, topProps, debugString, brand);
	}

	/**
	 * Associate an explorer grid with this tree.
	 * Note that this is completely different than the scrolling and synchronization 
	 * from the sibling table and grid window
	 *
	 * @param g the explorer grid
	 */
	public void setGridPartner(VxExplorerGrid g) {
		partner = g;
	}
	
	public VxExplorerGrid getGridPartner() {
	  return partner;
	}
	
	/**
	 * Removes the node of the event from the selection
	 *
	 * @param mte the event for the node
	 */
	public void deselectRow(MlTreeEvent mte) {
		super.selection.removeSelection(((MlGridEvent)mte).row, true);
	}
	
	/**
	 * Tell the grid partner to clear its display.
	 * Called from the grid partner
	 */
	public void clearPartner() {
		partner.clearDisplay();
	}
	
	/**
	 * Fetches the VxRemoteTable if necessary and tells its grid partner
	 * to display the selected rows.
	 *
	 * @param row to be selected 
	 */
	protected void selectPartnerRow(int rowToSelect) {
	
		Vector v = new Vector(); //tree rows to be selected 
		
		int[] selectedRows = getSelectedRows();
		// Every early return below skips the grid redraw entirely, so the partner keeps whatever
		// it was showing before.
		VxTreeRowData tempROw=null;
		
		if(partner == null) {
			if(Bug.DEBUGTEST) {
			    Bug.test("VxExplorerTree(selectPartnerRow):: partner is null, cannot trigger grid partner display");
			}
			return;
		}
		

		VxTreeRowData ptrr = (VxTreeRowData)getRowData(rowToSelect);
		VxSelection tempSel =new VxSelection();
		
		// With no rows selected, only the clicked row is sent to the grid and the shared selection
		// is left untouched. Otherwise the shared selection is replaced by the tree's selected
		// rows.
		if (selectedRows == null) {
			int selected[]= new int[1];
			selected[0] = rowToSelect;
			tempSel.setSelection(selected,getPropertiesForSelection(selected));
		} else {
			tempSel.setSelection(selectedRows,getPropertiesForSelection(selectedRows));
			selection.setSelection(tempSel);
		}
		// The top row is drawn directly when top_tc is set, without looking up its table.
		if ((rowToSelect == 0) && (top_tc != null)) {
			tempROw = (VxTreeRowData)getRowData(0);
			if(tempROw == null) {
			    if(Bug.DEBUGTEST) {
				Bug.test("VxExplorerTree(selectPartnerRow):: can't  get row data for row 0");
			    }
			    return;
			}
			v.addElement(tempROw);
			dgt=new DrawGridThread(partner, v, super.debugString);
			dgt.start();
			
		} else {
			VxTreeRowData tmpROw= null;
			int  selSize = tempSel.getSelection().size();
	
			for (int i = 0; i<selSize; i++) {
				int selectedRow=tempSel.getSelectionAt(i);
				tmpROw = (VxTreeRowData)getRowData(selectedRow);
				if(tmpROw == null) {
				    if(Bug.DEBUGTEST) {
					Bug.test("VxExplorerTree(selectPartnerRow):: selectedRow (" + i + "):  no tree row data found");
				    }
				    return;
				}
				
				VxRemoteTable tmpTable = null;
				
				// A row with no cached table has its table fetched from the hierarchy using its
				// parent's properties. If any selected row has no table, nothing is drawn.
				if (tmpROw.getTable() == null) {
				    tmpTable = hierarchy.getTable(tmpROw.getProperties(), getParentProperties(selectedRow));
				}
				else
					tmpTable = tmpROw.getTable();
				
				if (tmpTable != null) {
					v.addElement(tmpROw);
				} else {
				    if(Bug.DEBUGTEST) {
					Bug.test("VxExplorerTree(selectPartnerRow):: could not retrieve VxRemoteTable.");
				    }
				    return;
				
				}
					
			}
			// This thread is not kept in dgt, so cleanup does not reach it.
			new DrawGridThread(partner, v, super.debugString).start();
		}
		
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processFocusEvent(java.awt.event.FocusEvent)
	 */
	public void processFocusEvent(FocusEvent e) {
		// All event overrides take VUpdateLock first and then the AWT tree lock. Any code that
		// holds both must take them in the same order to avoid deadlock.
		synchronized(VUpdateLock.getVUpdateLock()) {
			synchronized(getTreeLock()) {
				super.processFocusEvent(e);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
	 */
	public void processMouseEvent(MouseEvent e) {
		synchronized(VUpdateLock.getVUpdateLock()) {
			synchronized(getTreeLock()) {
				super.processMouseEvent(e);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processComponentEvent(java.awt.event.ComponentEvent)
	 */
	public void processComponentEvent(ComponentEvent e) {
		synchronized(VUpdateLock.getVUpdateLock()) {
			synchronized(getTreeLock()) {
				super.processComponentEvent(e);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
	 */
	public void processKeyEvent(KeyEvent e) {
		synchronized(VUpdateLock.getVUpdateLock()) {
			synchronized(getTreeLock()) {
				super.processKeyEvent(e);
			}
		}	
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#processMouseMotionEvent(java.awt.event.MouseEvent)
	 */
	public void processMouseMotionEvent(MouseEvent e) {
		synchronized(VUpdateLock.getVUpdateLock()) {
			synchronized(getTreeLock()) {
				super.processMouseMotionEvent(e);
			}
		 }	
	}


	/**
	 * Called for the mouse down event for this tree
	 *
	 * @param me	the mouse event
	 */	
	public void mouse1Down(MouseEvent me) {
		// A click outside any row clears the selection in both the tree and the grid partner.
		if (XYToRowColumn(me.getX(), me.getY()) == null) {
			deselectAllRows(true);
			((MlGrid)partner).deselectAllRows(true);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent me) {
		Component c = VGuiUtil.getCursorParent(this);
		Component parent =
		     getParent().getParent().getParent();
		if(c instanceof VFrame) 
			parent.setCursor(((VFrame)c).getCurrentCursor());  
		else if( c instanceof VDialog) 
			parent.setCursor(((VDialog)c).getCurrentCursor());  
			
	}

	/**
	 * This is static, so the properties remembered for comparison are shared by every tree
	 * instance.
	 */
	private static VxPropsGuiObject selectedProps = null;
	public void selectRow(MlTreeEvent e) {
		if (super.parentFrame == null) {
			super.parentFrame = VGuiUtil.getVFrameParent(this);
		}
		// The wait cursor is turned off again on both the early return and the normal exit.
		super.parentFrame.setWaitCursor(true);
		VxTreeRowData tt = (VxTreeRowData)getRowData(((MlGridEvent)e).row);
		if( tt == null) {
		    if(Bug.DEBUGTEST) {
			Bug.test("VxExplorerTree(handleEvent):: No row data, can't display partner.");
		    }
		    super.parentFrame.setWaitCursor(false);
		    return;
		}
		VxPropsGuiObject selProps= tt.getProperties();
		// With the leaf-only policies, non-leaf rows are deselected, and only a leaf updates the
		// remembered properties.
		if ( selectionPolicy == VSelectPolicy.SELECT_LEAVES_SINGLE || 
				selectionPolicy == VSelectPolicy.SELECT_LEAVES_MULTIPLE ) {
	    		if (!isRowLeaf (((MlGridEvent)e).row)) {
	    			deselectRow(((MlGridEvent)e).row, false);
	    		} else {
				selectedProps = selProps;
				selectRow(((MlGridEvent)e).row, false);
			}
		} else if (  selectionPolicy == VSelectPolicy.SELECT_LEAVES_NONE) {
		    if (isRowLeaf (((MlGridEvent)e).row)){
			deselectRow(((MlGridEvent)e).row,false);
		    } 
		 // If we've got a policy where no tree nodes should be 
		 // selected, deselect them
		} else if ( selectionPolicy == VSelectPolicy.SELECT_TREE_NONE ) {
			deselectRow(((MlGridEvent)e).row, false);
		} else if ( selectedProps == null) {
			// If it's null, set it to the current props.
			// It will be used for all the later comparisons.
			selectedProps = selProps;  
	    	} else if (!selectedProps.getClass().
			    equals(selProps.getClass())) {
			// The class differs, so override the user's selection.
			selectedProps = selProps;
			deselectAllRows(false);
			selectRow(((MlGridEvent)e).row, false);
	    	}  else if (!tablePropsEquals(selectedProps, selProps)) {
		        /* 
			*  Table props of a different type also
			*  override the user's selection.
			*/
			selectedProps = selProps;
			deselectAllRows(false);
			selectRow(((MlGridEvent)e).row, false);
	    	}
		selectPartnerRow(((MlGridEvent)e).row);
		super.parentFrame.setWaitCursor(false);
	}
	
	public Dimension getPreferredSize() {
		if(w == 0 && h == 0)
			return super.getPreferredSize();
		return new Dimension(w,h);
	}
	public Insets getInsets() {
		return VGuiGlobals.emptyInsets;	
	}

	/* If a child of the node at row 'n' has properties equal to props,
return the row of that child node. Otherwise, return -1.
*/
	public int getPropsRowChild(int n, VxPropsGuiObject props){
		
		VxTreeRowData rd;
		int[] children=getChildren(n);
		int propsRow;
		
		// Returns the child's own position as stored in its row data.
		for( int i=0; i<children.length; i++){
			rd = (VxTreeRowData)getRowData(children[i]);
			if( rd.getProperties().equals(props) ){
				propsRow=rd.getRow().getPos();

				return propsRow; // the row of the child
			}
		}

		return -1;
	}

	/* If any added entry of the table changes equals props, return the index of the 
entry. Otherwise, return -1.
*/
	public int getPropsRowChild(VxTableChanges tc,
				VxPropsGuiObject props){

		// The added list is sorted first, so the index returned refers to the sorted order, and
		// the sort changes tc.
		tc.addedSort();
		int sz = tc.addedSize();
		
		for( int i=0; i<sz; i++){
			if( tc.getAdded(i).equals(props) )
				return i; //entry number
		}
		return -1;
	}
	/**
	* Compares the props as table props if both are VxTableProps, else returns true.
	*/
	private boolean tablePropsEquals(VxPropsGuiObject props, VxPropsGuiObject secondProps) {
	
		// Properties that are not both VxTableProps always count as equal, so for them only the
		// class check in selectRow applies.
		if( (props instanceof VxTableProps && secondProps instanceof VxTableProps) )
			return tablePropsEquals( (VxTableProps)props,(VxTableProps) secondProps);
		else
		 	return true;
	}

	private boolean tablePropsEquals(VxTableProps props, VxTableProps secondProps) {
	
			if (props.propsTypeString().equals(secondProps.propsTypeString()))
				return true;
			else
				return false;
	}
	public VxClientSession getSession(){
		return super.session;
	}
	
	public void cleanup(){

		Bug.test("\tVxExplorerTree: cleanup");
		if(Bug.DEBUGFINALIZE) {
		    Bug.finalize("\tCleanup: "+getClass().getName());
		}

		// The drawing thread is cleaned up before the references are cleared and the superclass
		// cleans up.
		if(dgt != null){
			dgt.cleanup();
			dgt = null;
		}
		partner = null;
		hierarchy = null;
		selection = null;

		super.cleanup();
	}
}
