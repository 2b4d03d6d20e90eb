package vrts.vxfw.widgets;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import mlsoft.mct.MlResources;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;
import vrts.util.GraphicsUtil;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxGuiUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelectPolicy;
import vrts.vxfw.util.VxSelection;

/**
 * The <B>VxExplorerSelector</B> class 	displays a textfield on top and an
 *		explorer component on the bottom.
 *		The user can select objects from the hierarchy,
 *		and the names of the selected objects are shown in the
 *		text field.
 **/

public class VxExplorerSelector extends VxSelector {

	private int width;
	private int rows = VxGuiUtil.getDialogExplorerRows();
	// selection policy
        private VxSelectPolicy sp = VxSelectPolicy.VXSELECT_NONE_SINGLE;
	private int vcharpad = 1;
	private int gridHeight;
	private int leftInset = 4;
	private int topInset = 4;
	protected MlResources res;
	protected VxSelectedText text;
	protected VxExplorer explorer;
	private VFrame frameParent;
	private String debugString;
	private VxHierarchy hierarchy;

	/**
	 * Constructor for VxExplorerSelector
	 *
	 * @param  selection			initial selection
	 * @param  hierarchy			the hierarchy to display
	 * @param  width			width of the component
	 * @param  rows			rows of a grid to display
	 * @param  sp			select policy
	 * @param  editable			flag to know whether text is user editable
	 * @param  debugString			displays debug message
	 * @param  brand	the VxBrand object
	 */
	public VxExplorerSelector(VxSelection selection, VxHierarchy hierarchy, 
				int width, int rows, VxSelectPolicy sp, boolean editable,
				String debugString, VxBrand brand) {
		this(selection, null, hierarchy, width, rows, sp, null, editable, 
				false, debugString, brand);
	}

	/**
	 * Constructor for VxExplorerSelector
	 *
	 * @param  selection			initial selection
	 * @param  preSelection		preselection
	 * @param  hierarchy			the hierarchy to display
	 * @param  width			width of the component
	 * @param  rows			rows of a grid to display
	 * @param  sp			select policy
	 * @param  editable			flag to know whether text is user editable
	 * @param  debugString			displays debug message
	 * @param  brand	the VxBrand object
	 */
	public VxExplorerSelector(VxSelection selection, 
				VxSelection preSelection, VxHierarchy hierarchy, 
				int width, int rows, VxSelectPolicy sp, boolean editable,
				String debugString, VxBrand brand) {
		this(selection, preSelection, hierarchy, width, rows,
					sp, null, editable, false, debugString, brand);
	}
	/**
	 * Constructor for VxExplorerSelector
	 *
	 * @param  selection			initial selection
	 * @param  preSelection		preselection
	 * @param  hierarchy			the hierarchy to display
	 * @param  width			width of the component
	 * @param  rows			rows of a grid to display
	 * @param  sp			select policy
	 * @param  editable			flag to know whether text is user editable
	 * @param  changeScale		if true, the text does not start with the selection
	 * @param  debugString			displays debug message
	 * @param  brand	the VxBrand object
	 */
	public VxExplorerSelector(VxSelection selection, 
				VxSelection preSelection, VxHierarchy hierarchy, 
				int width, int rows, VxSelectPolicy sp, boolean editable,
				boolean changeScale, String debugString, VxBrand brand) {
		this(selection, preSelection, hierarchy, width, 
				rows, sp, null, editable, changeScale, debugString, brand);
	}


	/**
	 * Constructor for VxExplorerSelector
	 *
	 * @param  selection			initial selection
	 * @param  preSelection		preselection
	 * @param  hierarchy			the hierarchy to display
	 * @param  width			width of the component
	 * @param  rows			rows of a grid to display
	 * @param  sp			select policy
	 * @param  text			the text field to display
	 * @param  editable			flag to know whether text is user editable
	 * @param  changeScale		if true, the text does not start with the selection
	 * @param  debugString			displays debug message
	 * @param  brand	the VxBrand object
	 */
	public VxExplorerSelector(VxSelection selection, 
				VxSelection preSelection, VxHierarchy hierarchy, 
				int width, int rows, VxSelectPolicy sp, VxSelectedText text,
				boolean editable, boolean changeScale, String debugString,
				VxBrand brand) {

		// The base class is constructed with the hierarchy before the local fields are set, so
		// nothing in the superclass constructor can see them yet.
		super(selection, preSelection, hierarchy);

		this.hierarchy = hierarchy;
		this.sp = sp;	
		// May be null. In that case buildVxExplorerSelector creates a default text field, so this
		// must be assigned before the build runs.
		this.text = text;	// display string and selection

		// build components and tree and grid to display hierarchy
		buildVxExplorerSelector(width, rows, changeScale, brand);

		// This must come after the build, because the text field may only exist once the build has
		// created it.
		this.text.setEditable(editable);
		super.setTextField(this.text);

		this.debugString = debugString;

	} // end constructor


	/**
	 * Method	buildVxExplorerSelector
	 *
	 * @param	width		width of component 
	 * @param	rows		rows to be displayed in the bottom grid window,
	 *				or -1 for the default
	 * @param	changeScale	if true, the text does not start with the selection
	 * @param	brand	the VxBrand object
	 *
	 *
	 **/
	private void buildVxExplorerSelector(int width, int rows, 
							boolean changeScale, VxBrand brand) {
		
		// One row's height is the height of "H" in the user font plus vcharpad above and below.
		// For example, 10 rows at a font height of 12 give 10 * (12 + 2) = 140.
		Dimension dim = GraphicsUtil.getStringSize(this, vup.getFontPreference("userFont"), "H");
		// The rows argument is read here before the field is updated, so -1 falls back to the
		// default from VxGuiUtil.getDialogExplorerRows().
		gridHeight = ((rows != -1) ? rows : this.rows)*(dim.height+(2*vcharpad));
		
		this.width = width;
		if (rows != -1) {
			this.rows = rows;
		}

		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gb);

		// The shared selection is reset from the preselection before the explorer is built. The
		// explorer then starts from the preselection, or from an empty selection when there is
		// none.
		preSel = initSelection(preSel);
		if (preSel != null) {
			selection.setSelection(preSel);
		} else {
		    	selection.clearSelection();
		}

		//
		// Create the viewer index
		//
		explorer = new VxExplorer(selection, hierarchy, null, sp, width,
						gridHeight, debugString, brand);

		// With changeScale true this stays null, so a default text field starts empty instead of
		// showing the current selection.
		String objectString = null;
		if (!changeScale ) {
			objectString = getSelectionString(); 
		}

		if (Bug.DEBUGTEST) {	
		    Bug.test("VxExplorerSelector(buildVxExplorerSelector):: selection is "+objectString);
		}
		

		// A text field passed in by the caller is kept as is, and objectString is then only used
		// for the debug trace.
		if (text == null) {
			text = new VxSelectedText(objectString, width, selection, this);
		}

		gbc.insets = new Insets(0,2,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		// The text row gets weighty 0 so it keeps its own height. All extra vertical space goes to
		// the explorer, which has weighty 1 and fills both ways.
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
	
		gb.setConstraints(text, gbc);
		add(text);

		//
		// add components
		//
		gbc.insets = new Insets(topInset,0,0,0);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		// RELATIVE places the explorer in the row below the text field.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
	
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gb.setConstraints(explorer, gbc);
		add(explorer);

		validate();

	} // end buildVxExplorerSelector


	/**
	 * Returns the display string based on the 
	 * selected objects in the explorer grid window. 
	 * The names are separated with the object separator.
	 *
	 * @return    string
	 */
	public String getSelectionString() {
		StringBuffer textStr = new StringBuffer();
		// A null or empty selection yields the empty string.
		int selRows = (selection != null)?selection.getNumSelected():0;
		if (selection != null && selRows >= 1) {
			
			for (int i=0; i<selRows ; i++) {
				VxPropsGuiObject tempSelectedObject =
							selection.getPropertyAt(i);
				// Only objects that the hierarchy accepts through selectNode are listed, so the
				// text can name fewer objects than are selected.
				if(hierarchy.selectNode(tempSelectedObject)) {
					String objName =
							getObjectName(tempSelectedObject);
					textStr.append(objName);
					textStr.append(objectSeparator);	
				}
			}
		}

		// drop the trailing separator
		String retStr = textStr.toString();
		int len = retStr.length();
		// Every name is followed by a separator, so the last character is cut off. For example,
		// "a," + "b," becomes "a,b".
		return ((len>0)?retStr.substring(0, len-1):"");
		
	} // end getSelectionString


	/**
	 * populate the explorer grid
	 **/
	public void vxpopulate() {
		explorer.vxpopulate();
	} // vxpopulate

	/**
	 * Returns whether the select policy is for multiple selection
	 *
	 *
	 * @return    boolean --true if explorer selector supports 
	 *				multi-selection policy
	 */
	public boolean allowMultipleSelection() {
		boolean retval = true;
		// Every policy except these two counts as multiple selection.
		if ((sp == VxSelectPolicy.VXSELECT_NONE_SINGLE) 
			|| (sp == VxSelectPolicy.VXSELECT_SINGLE_SELECT)) {
			retval = false;
		}
		return retval;
	}


	/**
	 * Sets the explorer to single selection.
	 */
	public void setSingleSelect(){
		explorer.setSingleSelect();
	}

	/**
	 * Sets the explorer to multiple selection.
	 */
	public void setMultiSelect(){
		explorer.setMultiSelect();
	}

	/**
	 * Deselects all rows of the explorer.
	 *
	 * @param	clearSel -- true to clear the selection, else false
	 */
	public void deselectAllRows(boolean clearSel) {
		explorer.deselectAllRows(clearSel);
	}


	public VxSelection getValidatedSelection() {
		// processSelection runs first so that the validation works on its result.
		processSelection(false);
		return selection.getValidatedSelection(hierarchy);
	}	

	/**
	 * Returns the current inset size for the component.
	 */
	public Insets getInsets () {
		return VGuiGlobals.emptyInsets;
	} // getInsets 


	/** Get the size based on the width and the grid height.*/

	public Dimension getSize() {
		// The height is the explorer grid height plus the gap above the explorer. The minimum and
		// preferred sizes both return this, so the component asks for a fixed size.
		return new Dimension(width, (gridHeight+topInset));
	}// getSize


	/**
	 * getMinimumSize method.
	*/
	public Dimension getMinimumSize() {
		return getSize();
	}	

	/**
	 * getPreferredSize method.
	*/
	public Dimension getPreferredSize() {
		return getSize();
	}	

	/**
	 * Set  width of the component
	 */
	public void setWidth(int val) {
		width = val;
	}	

	/**
	 * Set  number of rows to be displayed in explorer grid
	 */
	public void setRows(int val) {
		rows = val;
		Dimension dim = GraphicsUtil.getStringSize(this, vup.getFontPreference("userFont"), "H");
		// This uses the same per-row formula as the build, but with the new row count and no -1
		// default.
		gridHeight = rows*(dim.height+(2*vcharpad));
	}	
	
	/**
	 * Returns the Properties for the parent of a given tree node.
	 *
	 * @param  n	The node in the data tree grid
	 *
	 * @return    Properties for the parent in VxPropsGuiObject format
	 */
	public VxPropsGuiObject getParentPropertiesInTree(int n) {
		return explorer.getParentPropertiesInTree(n);
	}

	/**
	 * Returns the Properties for the parent of a given properties
	 * 
	 *
	 * @param  props	the properties for the node
	 *
	 * @return    Properties for the parent in VxPropsGuiObject format
	 */ 
	public VxPropsGuiObject getParentPropertiesInTree(VxPropsGuiObject props)
	{
		return explorer.getParentPropertiesInTree(props);
    }

	/**
	 * Returns the Properties for the parent of a given grid properties.
	 * 
	 *
	 * @return    Properties for the parent in VxPropsGuiObject format
	 */ 
	public VxPropsGuiObject getGridParentPropertiesInTree()
	{
		return explorer.getGridParentPropertiesInTree();
    }


	/**
	 * Clean up.
	*/
	public void cleanup() {
		if (Bug.DEBUGTEST)
		    Bug.test("VxExplorerSelector cleanup");
		explorer.cleanup();
	} // end cleanup

} // end VxExplorerSelector
