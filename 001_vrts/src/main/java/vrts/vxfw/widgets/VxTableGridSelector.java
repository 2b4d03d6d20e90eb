/*
 * Builds a selector that shows a selected-text field above a table grid bound to a remote table
 * and a shared selection. All constructors chain into the full constructor, which lays out the
 * text field and grid with a single reused GridBagConstraints. The selector reports a fixed size
 * from its width and a row count converted to pixels. getValidatedSelection keeps only the
 * selected objects that still appear among the table's rows and pass the selector filter.
 */
package vrts.vxfw.widgets;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import mlsoft.mct.MlGrid;
import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;

import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VSelector;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxDialogUtil;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSelectorFilter;

/**
 * A selector made of a selected-text field above a table grid,
 * backed by a selection object.
 */   
 
public class VxTableGridSelector extends VxSelector {

//******************************** variables ********************************
    private VSelectPolicy selectionPolicy = VSelectPolicy.SELECT_SINGLE_ROW;
    /**
     * The sTo selection passed to the constructor; the grid and the text field are both built on
     * this same object.
     */
    private VxSelection selection;
    private VxPropsGuiObject topProps;
    private int          width;
    /**
     * Written only by setRows; the constructor passes its rows argument straight to the grid and
     * the height formula without storing it here.
     */
    private int          rows;
    /**
     * Used as the grid's top inset and also added to the reported height, so both stay in step.
     */
    private int          topInset = 4;
    private VxRemoteTable table = null;
    private int          vcharpad = 1;
    private int          widthMultiplier = 1;
    /**
     * Pixel height reserved for the grid rows; set in buildVxTableGridSelector and recomputed by
     * setRows.
     */
    private int	         gridHeight;

    protected VxTableGrid   grid;
    protected VxSelectedText text;    

    private GridBagLayout      bl = new GridBagLayout();
    private GridBagConstraints bc = new GridBagConstraints();
    
//*********************************  constructor  ****************************
    public VxTableGridSelector(VxSelection    selection,
                               VxSelectorFilter sFilter, 
                               VxRemoteTable table,         int width,
                               int            rows,        
			       boolean        is_editable,
			       String	      resName)				
    {
        // Convenience form with no default selection, single-row policy and a text field that
        // starts with the selection string.
        this(selection, null, sFilter, table, width, rows, VSelectPolicy.SELECT_SINGLE_ROW, 
	     is_editable, false,
	     resName);
    }

    public VxTableGridSelector(VxSelection    selection,
                               VxSelection	  dSelection,
                               VxSelectorFilter sFilter, 
                               VxRemoteTable table,         int width,
                               int    rows, 
			       boolean        is_editable,
			       String	      resName)				
    {
        this(selection, dSelection, sFilter, table, width, rows, VSelectPolicy.SELECT_SINGLE_ROW, 
	     is_editable, false,
	     resName);
    }

    public VxTableGridSelector(VxSelection    selection,
                               VxSelectorFilter sFilter, 
                               VxRemoteTable table,         int width,
                               int            rows,        
			       VSelectPolicy required_policy,
                               boolean        is_editable,
			       String	      resName)				
    {
        this(selection, null, sFilter, table, width, rows, required_policy, is_editable, false,
		resName);
    }

    public VxTableGridSelector(VxSelection    selection,
                               VxSelectorFilter sFilter, 
                               VxRemoteTable table,         int width,
                               int            rows,        
			       VSelectPolicy required_policy,
                               boolean        is_editable,
			       boolean	      empty,
			       String	      resName)				
    {
        this(selection, null, sFilter, table, width, rows, required_policy, is_editable, empty,
		resName);
    }

    /**
     * Full constructor; every other constructor delegates here.
     */
    public VxTableGridSelector(VxSelection sTo, VxSelection default_selection,
			       VxSelectorFilter sFilter, 
                               VxRemoteTable table,         int width,
                               int            rows,        
			       VSelectPolicy required_policy,
                               boolean        is_editable,
			       boolean	      empty,
			       String	      resName)
			      
    {
       super(sTo, default_selection, sFilter, null);  // VSelector vars.
       selectionPolicy = required_policy;
       // Must run before the next two lines, because the text field is created inside the build
       // step.
       buildVxTableGridSelector(sTo, default_selection, sFilter, table, width, rows, empty, resName);
        
       text.setEditable(is_editable);
       // The text field is handed to VSelector only after its editability has been set.
       super.setTextField(text);        
   }
//******************************** initialization ****************************
   private void buildVxTableGridSelector(VxSelection sTo,
                                         VxSelection default_selection, 
                                         VxSelectorFilter sFilter, VxRemoteTable table, 
                                         int width, int rows, boolean empty,
					 String	resName)
   {
        String s;         // Initial text of the text field.
        this.selection = sTo;

	setFont(VSelector.vup.getFontPreference("userFont"));
        this.width  = width;

        setLayout(bl);
        initSelection(sTo);
	// Only a non-null default selection is passed through initSelection; its returned value then
	// seeds the shared selection.
	if (default_selection != null) {
           default_selection = initSelection(default_selection);
	}
        selection.setSelection(default_selection);
        this.table = table;
	grid = new STableGrid(table, selection, default_selection, sFilter, selectionPolicy, width,
			      rows, resName);

	// With SELECT_NONE the grid is styled as plain content on the background colour. The resources
	// are applied once, then again with cellDefaults added.
	if (selectionPolicy == VSelectPolicy.SELECT_NONE) {
	    MlResources r = new MlResources();
	    r.add("rowType", "CONTENT");
	    r.add("cellBackground", VSelector.vup.getColorPreference("background"));
	    r.add("blankBackground", VSelector.vup.getColorPreference("background"));
	    ((MlPanel) grid).setValues(r);
	    r.add("cellDefaults", true);
	    ((MlPanel) grid).setValues(r);
	}

	// When empty is true the text field starts with null instead of the current selection string.
	if (empty) {
	    s = null;
	} else {
	    s = getSelectionString();
	}

        text = new VxSelectedText(s, this.width, selection, this);
        
	((MlGrid) grid).setFont(VSelector.vup.getFontPreference("userFont"));

        // Each row takes the height of "M" in the user font plus 2 pixels; for a 14-pixel "M" and
        // 5 rows this gives 5 * 16 = 80, and getSize then reports 84 with the top inset.
        gridHeight = rows * (GraphicsUtil.getStringSize(this, 
			     VSelector.vup.getFontPreference("userFont"), "M").height + 2);
        bc.anchor     = GridBagConstraints.WEST; 

        // Place the text in our layout
	if (selectionPolicy != VSelectPolicy.SELECT_NONE) {
	    bc.insets = new Insets(0,0,0,0);
	    bc.gridwidth  = GridBagConstraints.REMAINDER;
	    bc.fill       = GridBagConstraints.HORIZONTAL;
	    bl.setConstraints(text, bc);
	    add(text);
	}

	// bc is reused from the text placement, so each field the grid needs is set again; the WEST
	// anchor carries over.
	bc.insets = new Insets(topInset, 1,0,0);
        bc.fill       = GridBagConstraints.BOTH;
        bc.gridwidth  = GridBagConstraints.REMAINDER;
        bc.weightx    = 1.0;
        bc.weighty    = 1.0;
        bl.setConstraints(grid, bc);
        add(grid);


        validate();
    }
//**************************** VxPopulatable ****************************
    public void vxpopulate() {
	grid.vxpopulate();
    }
//**************************** validated selection ***************************
    public VxSelection getValidatedSelection() {
	// The selection is processed first so the filtering below works on its current contents.
	processSelection(false);
	return createValidSelection();
    }

    protected VxSelection createValidSelection() {
	VxSelection v = new VxSelection();
	VxTableChanges vxc = null;
	try {
	    // On failure the error is shown with a title built from the server host name, and null is
	    // returned, so callers must handle a null result.
	    vxc = table.getRows();
	} catch(Exception e) {
	    if (Bug.DEBUGTEST) Bug.test("VxTableGridSelector(createValidSelection):: couldn't get rows from table");
            showError(      
                VxClient.resource,             // String resources
                VxDialogUtil.createDialogTitle(// generated title
                    session.server.getHostName(), 
                    resource.getText("Table Access")),
                e);                            // the error
	    return null;
	}
	int selsize = selection.getNumSelected();
	int asize = vxc.addedSize();
	// The added rows are sorted first, so matches are collected in sorted row order.
	vxc.addedSort();
	VxPropsGuiObject pgo = null;
	for(int i=0;i<asize;i++) {
	    pgo = vxc.getAdded(i);
	    if (pgo != null) {
		// Selection entries are scanned from last to first and stored under the negated index; an
		// entry equal to the row at selection index 2 is added with key -2.
		for(int j=selsize-1;j>=0;j--) {
		    VxPropsGuiObject ppgo = selection.getPropertyAt(j);
		    if (pgo.equals(ppgo) && sFilter.selectNode(ppgo)) {
			v.addSelection(-j, ppgo);
		    }
		}
	    }
	}
	return v;
    }
//**************************** setTable **********************************
		
    public void setTable(VxRemoteTable table) {
	// The grid is switched before the field, and createValidSelection reads the field.
	grid.setTable(table);
	this.table = table;
    }

//*********************** Singleton selection methods ************************
    public boolean allowMultipleSelection() {
        // Multiple selection is allowed for every policy except single-row and tree-none.
        return ((selectionPolicy != VSelectPolicy.SELECT_SINGLE_ROW) && (selectionPolicy != VSelectPolicy.SELECT_TREE_NONE));
    }
//**************************** selection policy *****************************

/**
 * Change policy to single selection so only one row is selected
 */
    public void setSingleSelect() {
        // The grid received the policy value when it was built, so after construction this changes
        // only what allowMultipleSelection reports.
        selectionPolicy = VSelectPolicy.SELECT_SINGLE_ROW;
    }
	
/**
 * Change policy to Multi select. 
 */
    public void setMultiSelect() {
        selectionPolicy = VSelectPolicy.SELECT_MULTIPLE_ROW;
    }

//**************************** deselectAllRows *****************************

    public void deselectAllRows(boolean notify) {
	((MlGrid) grid).deselectAllRows(notify);
    }

//**************************** includeNode ***********************************

    public boolean includeNode(VxPropsGuiObject props)
    {
        // Every node is accepted.
        return true;
    }
    
//******************************** fixed size  ********************************
    public java.awt.Insets getInsets() { return new Insets(0,0,0,0); }
    /**
     * The size is fixed by width and gridHeight rather than by the layout; the minimum and
     * preferred sizes return the same value.
     */
    public Dimension getSize() { return new Dimension(width, gridHeight + topInset); }
    public Dimension getMinimumSize() { return getSize(); }

    /**
     * Applies the same per-row formula as construction; nothing here revalidates the layout.
     */
    public void setRows(int rows) {
	this.rows = rows;
	gridHeight = rows * (GraphicsUtil.getStringSize(this, 
			     VSelector.vup.getFontPreference("userFont"), "M").height + 2);
    }
    /**
     * Changes only the reported width; the text field and grid keep the width they were built
     * with.
     */
    public void setWidth(int width) {
	this.width = width;
    }
    public Dimension getPreferredSize() { return getSize(); }

    /**
     * Cleanup is delegated entirely to the grid.
     */
    public void cleanup() {
	grid.cleanup();
    }
}
