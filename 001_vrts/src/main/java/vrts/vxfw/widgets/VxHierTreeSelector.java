/*
 * Builds a selector panel with a text field showing the current selection above a hierarchy tree,
 * both bound to the same VxSelection. The constructors store the selection policy.
 * buildTreeSelector then seeds the selection from the default, sizes the panel from the height of
 * one "H" in the user font, and lays out the text row and the tree with a GridBagLayout. Both are
 * then handed to the VxSelector base as its text field and focus component. Size queries return a
 * width and a row-derived height that setRows and setWidth change directly.
 */
package vrts.vxfw.widgets;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import mlsoft.mct.MlGrid;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.widgets.VSelector;
import vrts.gui.widgets.VTree;
import vrts.util.GraphicsUtil;
import vrts.vxfw.util.VxBrand;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;

/*
 * VxHierTreeSelector: VxSelection-type object selector based on VTree
 */

public class VxHierTreeSelector extends VxSelector {
    /**
     * Policy captured at construction; allowMultipleSelection reads this field, while
     * setSelectPolicy passes a new policy straight to the tree.
     */
    private VSelectPolicy selectionPolicy; // mode to use in determining
    // selected nodes
    private VxSelection selection;
    private VxHierarchy hierarchy;
    private VxPropsGuiObject topProps;
    private int width;
    private int vcharpad = 1;
    private int widthMultiplier = 1;
    private int gridHeight;
    private int topInset = 4;

    protected HTHierTree tree;
    protected VxSelectedText text;

    private GridBagLayout bl = new GridBagLayout();
    private GridBagConstraints bc = new GridBagConstraints();

    // Constructor which uses single row selection.
    public VxHierTreeSelector(VxSelection selection, VxSelection defSelection,
                    VxHierarchy hierarchy, VxPropsGuiObject topProps,
                    int maxWidth, int maxRows, boolean editable,
                    String propsID, VxBrand brand) {
	// Delegates to the full constructor with SELECT_SINGLE_ROW as the policy.
	this(selection, defSelection, hierarchy, topProps, maxWidth, maxRows,
             VSelectPolicy.SELECT_SINGLE_ROW, editable, propsID, brand);
    }

    public VxHierTreeSelector(VxSelection selection, VxSelection defSelection,
                    VxHierarchy hierarchy, VxPropsGuiObject topProps,
                    int maxWidth, int maxRows, VSelectPolicy selectionPolicy,
                    boolean editable, String propsID, VxBrand brand) {

        super(selection, defSelection, hierarchy);
        // Must be set before buildTreeSelector, which passes this.selectionPolicy to the tree it
        // creates.
        this.selectionPolicy = selectionPolicy;
        buildTreeSelector(selection, hierarchy, topProps, maxWidth, maxRows,
                        defSelection, propsID, brand);
        // text exists only after buildTreeSelector returns, so its editability and the base-class
        // registrations have to come after that call.
        text.setEditable(editable);

        super.setTextField(text);
        super.setFocusComponent(tree);
    }

    private void buildTreeSelector(VxSelection selection,
                    VxHierarchy hierarchy, VxPropsGuiObject topProps,
                    int maxWidth, int maxRows, VxSelection defSelection,
                    String propsID, VxBrand brand) {
        this.selection = selection;
        this.hierarchy = hierarchy;
        // The default selection is copied into the live selection before the tree and text field
        // are built, so both start out showing it.
        this.selection.setSelection(defSelection);
        
	// set gridHeight (the row height of the tree grid in pixels)
	// based on the maxRows that we are passed.
	
	Dimension dim = GraphicsUtil.getStringSize(this,
						   vup.getFontPreference("userFont"), "H");
	
	// Each row is one "H" tall plus vcharpad pixels above and below; e.g. 10 rows with a 14-pixel
	// glyph give 10*(14+2) = 160 pixels.
	gridHeight = maxRows*(dim.height + (2*vcharpad));
	widthMultiplier = dim.width;
	width = maxWidth;
	
        setLayout(bl);
        initSelection(defSelection);
        tree = new HTHierTree(selection, hierarchy, topProps, this.selectionPolicy, propsID, brand);
        // This string becomes both the text field's initial contents and, through its length, the
        // column count the field requests.
        String s = getSelectionString();

        text = new VxSelectedText(s, this.selection, this);
        bc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the grid row, so the text field gets a row of its own and the tree is
        // placed below it.
        bc.gridwidth = GridBagConstraints.REMAINDER;
        bc.fill = GridBagConstraints.HORIZONTAL;
        bl.setConstraints(text, bc);
        add(text);
        // bc is reused: anchor and gridwidth carry over from the text field, while fill, insets
        // and weights are changed for the tree so it takes all extra space.
        bc.fill = GridBagConstraints.BOTH;
        bc.gridwidth = GridBagConstraints.REMAINDER;
        bc.insets = new Insets(topInset, 0, 0, 0); // top inset is a fixed length

        bc.weightx = 1; bc.weighty = 1;
        bl.setConstraints(tree, bc);
        add(tree);
        validate();
    }

    public void vxpopulate() {
	((VxHierTree) tree).vxpopulate();
    }

    /** set the policy of the underlying tree grid */
    public void setSelectPolicy(VSelectPolicy selectionPolicy) {
	((VTree)this.tree).setSelectPolicy(selectionPolicy);
    }
    
    public void setMultiSelect() {
        setSelectPolicy(VSelectPolicy.SELECT_MULTIPLE_ROW);
    }

    public void setSingleSelect() {
        setSelectPolicy(VSelectPolicy.SELECT_SINGLE_ROW);
    }

    public void deselectAllRows(boolean notify) {
        ((MlGrid)tree).deselectAllRows(notify);
    }

    public boolean allowMultipleSelection() {
        // Single-row, leaves-single and tree-none policies give false; every other policy allows
        // multiple selection.
        if ((selectionPolicy == VSelectPolicy.SELECT_SINGLE_ROW) ||
            (selectionPolicy == VSelectPolicy.SELECT_LEAVES_SINGLE) ||
            (selectionPolicy == VSelectPolicy.SELECT_TREE_NONE)) {
        } else {
            return true;
        }
        return false;
    }

    public VxSelection getValidatedSelection() {
        // processSelection(false) runs first so the selection reflects pending input before it is
        // checked against the hierarchy.
        processSelection(false);
        return (selection.getValidatedSelection(hierarchy));

    }

    public Insets getInsets() {
        return VGuiGlobals.emptyInsets;
    }

    public Dimension getSize() {
        // Height adds topInset so the gap above the tree is counted; e.g. 160 + 4 = 164 pixels.
        return new Dimension(width, gridHeight + topInset);
    }

    public Dimension getMinimumSize() {
        // Minimum and preferred sizes both equal getSize, so layout managers are given one fixed
        // size.
        return getSize();
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    ///////////////////////////////////////////////////////////////////
    // Allows user to reset the number of rows.
    ///////////////////////////////////////////////////////////////////
    public void setRows(int maxRows) {
	Dimension dim = GraphicsUtil.getStringSize(this,
						   vup.getFontPreference("userFont"), "H");
	// Same formula as in buildTreeSelector, measured again with the current font; only the stored
	// height changes, with no relayout here.
	gridHeight = maxRows*(dim.height + (2*vcharpad));
    }
    ///////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////
    // Allow user to reset the "width"
    ///////////////////////////////////////////////////////////////////
    public void setWidth(int width2) {
	// The new value is returned as the width in pixels by getSize.
	width = width2;
    }
    ///////////////////////////////////////////////////////////////////

    /** clean up the tree */
    public void cleanup() {
       ((VxHierTree)tree).cleanup();
       tree = null;
    }
}
