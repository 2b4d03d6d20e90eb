/*
 * Base panel for property sheet pages that lays widgets out on a shared GridBagLayout. Subclasses
 * implement place() to add labels, values, text fields and separators through the place_ helpers,
 * and reset() rebuilds the page by clearing it, restoring default constraints and calling place()
 * again. Each helper first clears the single shared con, then sets grid position, anchor and fill,
 * and registers it on grid. GridBagLayout copies the constraints, so one object can be reused for
 * every component. The constraints live in grid whatever layout the panel has, so place() must
 * call setLayout(grid) for them to take effect.
 */
package vrts.vm.propsheets;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import vrts.gui.dividers.VSeparator;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextField;
import vrts.gui.widgets.VUserLabel;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxContentPanel;

public abstract class PropertyPage
    extends VxContentPanel {
    /**
     * Layout that holds every constraint the helpers register; subclasses install it with
     * setLayout(grid), and twin_columns or triplet_columns set its column and row sizes.
     */
    protected GridBagLayout grid=new GridBagLayout();
    /**
     * Shared scratch constraints reused by every helper; each helper calls resetcon first so no
     * setting carries over from the previous component.
     */
    protected GridBagConstraints con = new GridBagConstraints();
    public PropertyPage(VxSessionClient session) {

	super(session);
    }
    // Reset the panel.  Removes all widgits, and then rebuids them.
    void reset() {
	// Removing all children first keeps place() from adding a second copy of every widget;
	// validate() then lays out the rebuilt set.
	this.removeAll();
	resetcon(con);
	resetcon(bc);
	place();
	validate();
    }
    // Abstract method to implement in the subclass.
    abstract void apply();
    // Abstract method to implement in the subclass.
    abstract void place();
    // Place a separator.
    void place_separator(int x,int y,int w,int h) {
	VSeparator sep = new VSeparator();
	add(sep);
	resetcon(con);
	con.gridx = x;
	con.gridy = y;
	con.gridwidth = w;
	con.gridheight = h;
	con.anchor = GridBagConstraints.CENTER;
	// Horizontal fill stretches the separator across every column it spans, so place_separator(1,
	// 5, 10, 1) covers columns 1 to 10 of row 5.
	con.fill =  GridBagConstraints.HORIZONTAL;
	grid.setConstraints(sep,con);
    }

    VLabel place_label(String s,int x,int y) {
	VLabel x_label;
	x_label = new VLabel(s,2);
	add(x_label);
	resetcon(con);
	con.gridx = x;
	con.gridy = y;
	// Labels sit against the right edge of their cell, next to the value in the following column.
	con.anchor = GridBagConstraints.EAST;
	con.fill =  GridBagConstraints.NONE;
	grid.setConstraints(x_label,con);
	return x_label;
    }
    
    void place_value(Component c, int x, int y, double weightx){
	add(c);
	// Fetches the shared preference object on first use so the user font can be read.
	if (VPanel.vup == null) VPanel.vup = VUserPreference.getVUserPreference();
	c.setFont(VPanel.vup.getFontPreference("userFont"));
	
	resetcon(con);
	// A nonzero weightx gives this cell's column a share of extra width beyond grid.columnWeights;
	// the three-argument overload leaves it at zero.
	con.weightx = weightx;
	con.gridx = x;
	con.gridy = y;
	con.anchor = GridBagConstraints.EAST;
	con.fill =  GridBagConstraints.BOTH;
	grid.setConstraints(c,con);
    }
    
    void place_value(Component c, int x, int y){
	if (VPanel.vup == null) VPanel.vup = VUserPreference.getVUserPreference();
	add(c);
	
	c.setFont(VPanel.vup.getFontPreference("userFont"));
	resetcon(con);
	con.gridx = x;
	con.gridy = y;
	con.anchor = GridBagConstraints.EAST;
	con.fill =  GridBagConstraints.BOTH;
	grid.setConstraints(c,con);
    }
    
    /**
     * Hands the caller's own constraints straight to add; the parameter hides the shared con,
     * which is left untouched.
     */
    void place_value(Component c, GridBagConstraints con)
    {
      add(c,con);
    }
    
    VLabel place_value(String s, int x, int y) {
	VUserLabel x_label;
	x_label = new VUserLabel(s,0);
	place_value(x_label, x,y);
	return x_label;
    }
    
    VTextField place_text_field(String s, int x, int y) {
	VTextField x_text_field;
	x_text_field = new VTextField(s);
	if (VPanel.vup == null) VPanel.vup = VUserPreference.getVUserPreference();
	x_text_field.setFont(VPanel.vup.getFontPreference("userFont"));
	place_value(x_text_field,x,y);
	return x_text_field;
    }
    
    VTextField place_text_field(String s, int columns, int x, int y) {
	VTextField x_text_field;
	x_text_field = new VTextField(s ,columns);

	if (VPanel.vup == null) VPanel.vup = VUserPreference.getVUserPreference();
	x_text_field.setFont(VPanel.vup.getFontPreference("userFont"));
	place_value(x_text_field,x,y);
	return x_text_field;
    }
    
    VTextField place_text_field_wide(String s, int columns, int x, int y,
				     int width) {
	VTextField x_text_field;
	x_text_field = new VTextField(s ,columns);
	if (VPanel.vup == null) VPanel.vup = VUserPreference.getVUserPreference();
	x_text_field.setFont(VPanel.vup.getFontPreference("userFont"));
	
	add(x_text_field);
	x_text_field.setFont(VPanel.vup.getFontPreference("userFont"));
	
	resetcon(con);
	con.gridx = x;
	con.gridy = y;
	con.anchor = GridBagConstraints.EAST;
	con.fill =  GridBagConstraints.BOTH;
	// Unlike place_text_field, sets gridwidth so the field spans width columns starting at x.
	con.gridwidth = width;
	grid.setConstraints(x_text_field,con);
	return x_text_field;
    }
    
    public void twin_columns() {
	// set the column and row design used.
	int[] columnWidths = {0,10,10,10,10,10,10,10};
	// Labels go in columns 2 and 5 and values in 3 and 6; extra width goes to columns 1 and 7,
	// with half as much to column 4 between the pairs.
	double[] columnWeights = {0,1.0,0,0,0.5,0,0,1.0};
	grid.columnWidths = columnWidths;
	grid.columnWeights = columnWeights;
	int[] rowHeights = {10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
	// Extra height is split equally between the first and last of the 15 rows, so the rows between
	// keep their set height.
	double[] rowWeights = {0.1,0,0,0,0,0,0,0,0,0,0,0,0,0,0.1};
	grid.rowHeights = rowHeights;
	grid.rowWeights = rowWeights;
    }
    public void triplet_columns() {
	// set the column and row design used.
	int[] columnWidths = {0,10,10,10,10,10,10,10,10,10,10};
	// Label and value pairs use columns 2/3, 5/6 and 8/9; columns 1, 4 and 7 take extra width and
	// column 10 a tenth as much.
	double[] columnWeights = {0,1.0,0,0,1.0,0,0,1.0,0,0,0.1};
	grid.columnWidths = columnWidths;
	grid.columnWeights = columnWeights;
	int[] rowHeights = {10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10};
	double[] rowWeights = {1.0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0.1};
	grid.rowHeights = rowHeights;
	grid.rowWeights = rowWeights;
    }
    public void place_multi2(String[] s,Hashtable values) {
	twin_columns();
	int i,j;
	i=1;
	// The first s.length/2 names fill columns 2 and 3 from row 1; the rest start again at row 1 in
	// columns 5 and 6, so with 5 names the left side gets 2 and the right 3.
	for (j=0;j<s.length/2;j++) {
	    place_label(s[j]+":",2,i);
	    place_value((String)values.get(s[j]),3,i);
	    i++;
	}
	i=1;
	while (j<s.length) {
	    place_label(s[j]+":",5,i);
	    place_value((String)values.get(s[j]),6,i);
	    i++;
	    j++;
	}
    }
    
    public void place_multi3(String[] s,Hashtable values) {
	triplet_columns();
	int i,j;
	i=1;
	// Splits at s.length/3 and s.length*2/3: with 7 names, indices 0-1 go to columns 2/3, 2-3 to
	// 5/6 and 4-6 to 8/9, each group starting at row 1.
	for (j=0;j<s.length/3;j++) {
	    place_label(s[j]+":",2,i);
	    place_value((String)values.get(s[j]),3,i);
	    i++;
	}
	i=1;
	while (j<(((s.length)*2)/3)) {
	    place_label(s[j]+":",5,i);
	    place_value((String)values.get(s[j]),6,i);
	    i++;
	    j++;
	}
	i=1;
	while (j<s.length) {
	    place_label(s[j]+":",8,i);
	    place_value((String)values.get(s[j]),9,i);
	    i++;
	    j++;
	}
    }
    
    /**
     * Sets every field to the value a new GridBagConstraints starts with; the parameter hides the
     * field, so any constraints object can be cleared.
     */
    void resetcon(GridBagConstraints con) {
	con.gridx = GridBagConstraints.RELATIVE;
	con.gridy = GridBagConstraints.RELATIVE;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.weightx = 0;
        con.weighty = 0;
        con.anchor = GridBagConstraints.CENTER;
        con.fill = GridBagConstraints.NONE;
	
        con.insets = new Insets(0, 0, 0, 0);
        con.ipadx = 0;
        con.ipady = 0;
	
        return;
    }
    public Insets getInsets() {
	return VGuiGlobals.propsPanelInsets;
    }
    
    public void cleanup() {
	super.cleanup();
	// After the base cleanup, each child that implements VCleanup releases its own resources;
	// other children are skipped.
	int cCount =  getComponentCount();
	for (int i = 0; i < cCount; i++) {
	    Component comp = getComponent(i);
	    if (comp instanceof VCleanup) {
		((VCleanup) comp).cleanup();
	    }
	}
    }
}
