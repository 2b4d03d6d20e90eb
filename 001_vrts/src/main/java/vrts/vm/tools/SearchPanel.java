/*
 * Shared frame for the object-search panels: a subclass constructor fills criteria_pnl and then
 * calls createGui, which places it beside a search icon and button at the top. Pressing the button
 * clears the parent's selection and calls the subclass's begin_search, which builds a filter and
 * hands it to dofilter. dofilter filters the given table and writes the rows into the parent's
 * table grid, reporting each stage through the parent's info message. cleanup releases child
 * components and drops the references to the parent and the grid.
 */
package vrts.vm.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import vrts.gui.dividers.VBox;
import vrts.gui.util.VAlignment;
import vrts.gui.util.VCleanup;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VImageIcon;
import vrts.gui.widgets.VPanel;
import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxContentPanel;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * Base panel for the object searches.
 * Shows the search criteria and a search button; when a search is run,
 * the filtered rows are displayed in the parent's table grid.
 */

public abstract class SearchPanel extends VxContentPanel implements ActionListener, VCleanup {
	private VButton search_btn;
	protected VImageIcon imageCanvas;
	protected VPanel criteria_pnl;
	protected VMObjectSearch parent;

	/**
	 * The parent's own grid is held here, not a copy of its contents, so search results appear in
	 * the parent window.
	 */
	protected VxTableGrid tableGrid;

	public SearchPanel (VMObjectSearch parent) {
		super (parent);
		setInsets (VGuiGlobals.dialogInsets);
        this.parent = parent;
        // share the parent's table grid
		tableGrid = parent.tableGrid; 
	}
	
	/**
	 * Requires criteria_pnl to be set by the subclass first; it is wrapped in the titled box
	 * below.
	 */
	public void createGui () {
        // criterial panel. Top of it. 
        Container container = this;
        container.setLayout (new BorderLayout(10, 20));
        
        VContentPanel criteria = new VContentPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        
        VBox criteria_box = new VBox (criteria_pnl, resource.getText ("Search Criteria"), VAlignment.ALIGNMENT_LEFT); 
    
        // The side sub_panel -- The picture and the search button
        VContentPanel btnPanel = new VContentPanel();
		VxIconTable iconTable = VxIconTable.getVxIconTable();
		String iconPath = VPanel.vup.getStringPreference ("searchIconName");

		Image image = iconTable.getIcon (iconPath, iconPath);
        Dimension defaultSize = new Dimension (24,24);
        imageCanvas = new VImageIcon (image, defaultSize);
        
        
        // One constraints object is reused for every add; fields that are not reset carry over, so
        // each later block sets the values it needs.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.CENTER;
        // Adds extra vertical padding around the icon in the first row; it is reset to 0 before
        // the button row.
        gbc.ipady = 30;
        btnPanel.add (imageCanvas, gbc);
        
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.ipady = 0;
        
		search_btn = new VButton (resource.getText ("Search Now"));
        search_btn.addActionListener (this);
        btnPanel.add (search_btn, gbc);
        
        // Add the criteria box and the sub_panel side by side
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.WEST;
        criteria.add (criteria_box, gbc);

        gbc.gridx = 1;
        // Leaves a 10-pixel left gap between the criteria box and the button column.
        gbc.insets = new Insets(0, 10, 0, 0);
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        criteria.add (btnPanel, gbc);
        
        // put the criteria panel at the top
        container.add ("North", criteria);
	}

	/**
	 * Only direct children are visited, and those implementing VCleanup clean up their own parts.
	 * After this the panel must not run a search, since parent and tableGrid are null.
	 */
	public void cleanup() {
        Component c;
        int size;
        size = getComponentCount();
        for (int index = 0; index < size; index++) {
            c = getComponent (index);
            if (c instanceof VCleanup) {
                ((VCleanup) c).cleanup();
            }
        }
		// null it out
        tableGrid = null;
		parent = null;
    }

	public void actionPerformed (ActionEvent event) {
		// Other action sources are ignored. The parent's selection is cleared before the subclass
		// search runs.
		if (event.getSource() == search_btn) {
			parent.resetSelected();
			begin_search ();
		}
	}

	public abstract void begin_search ();

	// table is the base Table which will be filtered.
	public void dofilter (VxRemoteTable table, VxTableFilter filter) {
		VxRemoteTable filteredTable = null;
		
		// The status text moves through searching, then displaying, then a blank or "No object(s)
		// found", so the last message shows how far the run got.
		parent.setInfoMessage (resource.getText ("Searching..."));
		try {
            // create the filtered table
            filteredTable = table.createFilter (filter);
        } catch (Exception e) {
			// On failure the method returns before touching the grid, so the previous results stay
			// on screen.
			parent.setInfoMessage (resource.getText ("Search failed!"));
			return;
        }
		

		parent.setInfoMessage (resource.getText ("Display results..."));

		// Old rows are removed before the null check, so a search that finds nothing leaves the
		// grid empty.
		tableGrid.deleteAllRows();
		tableGrid.observeTable(false);

		if (filteredTable == null) {
		    parent.setInfoMessage (resource.getText ("No object(s) found"));
		    return;
		}
        tableGrid.displayRows (filteredTable, true); 
	    parent.setInfoMessage (" ");
		return;
	}

	abstract public String getFilterDescription ();
}
