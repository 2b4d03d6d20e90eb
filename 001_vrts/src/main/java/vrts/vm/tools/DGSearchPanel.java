/*
 * Lets the user define a disk group search and runs it against the disk group table. The
 * constructor lays out three rows, each a choice paired with a text field, for name, total size
 * and free size. itemStateChanged keeps each text field editable only while its choice is not the
 * "any" entry. begin_search calls setCriteria to copy the current settings into the shared
 * DGSearch object and to build a readable description, then filters the table with that object. As
 * a result, getFilterDescription reflects the settings of the last search that was run.
 */
package vrts.vm.tools;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.services.tables.VxRemoteTable;

/**
* This class provides the GUI panel for defining Disk Group Searches.
*/
public class DGSearchPanel extends SearchPanel implements ItemListener {

    //
    // Instance Attributes
    //

    // Name Criteria
    //
    private VChoice name_choice;
    private VTextField name_txt;

    // Total-Size Criteria
    //
    private VChoice totalSize_choice;
    private VSizeTextField totalSize_txt;

    // Free-Size Criteria
    //
    private VChoice freeSize_choice;
    private VSizeTextField freeSize_txt;

    /**
     * Disk group table fetched from the server on the first successful search and reused by later
     * searches; it stays null while fetching fails.
     */
    private VxRemoteTable basetable;
    /**
     * Reused for every search: setCriteria overwrites its fields each time instead of creating a
     * new object, so older criteria codes may remain but are ignored when their searchType bit is
     * clear.
     */
    private DGSearch dgSearch = new DGSearch();
    /**
     * Holds the filter description; setCriteria clears and rebuilds it, and getFilterDescription
     * returns it.
     */
    private StringBuffer sb = new StringBuffer();

    public DGSearchPanel(VMObjectSearch parent) {

        super(parent);

        setFont(VPanel.vup.getFontPreference("systemFont"));

        // Create the search criteria panel.
        //
        criteria_pnl = new VPanel();
        criteria_pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        Container choicePanel = new VPanel();
        // Three rows with 5-pixel gaps; choices and text fields are added to two such grids in the
        // same order, so each choice lines up with its text field.
        choicePanel.setLayout(new GridLayout(3, 1, 5, 5));

        Container textPanel = new VPanel();
        textPanel.setLayout(new GridLayout(3, 1, 5, 5));

        criteria_pnl.add(choicePanel);
        criteria_pnl.add(textPanel);

        // Name Criteria
        //
        name_choice = new VChoice();
        name_choice.addItemListener(this);
        // Item positions matter: setCriteria maps selected indexes 1 to 6 onto name criterion
        // codes, and index 0 means no name filter.
        name_choice.add(resource.getText("Any Name:"));         // 0
        name_choice.add(resource.getText("Name Contains:"));  // 1
        name_choice.add(resource.getText("Name Starts With:"));         // 2
        name_choice.add(resource.getText("Name Ends With:"));       // 3
        name_choice.add(resource.getText("Name Is:"));         // 4
        name_choice.add(resource.getText("Name Is Not:"));    // 5
        name_choice.add(resource.getText("Name Does Not Contain:"));    // 6

        name_txt = new VTextField(15);
        // Becomes editable only after a non-"any" choice is made; see itemStateChanged.
        name_txt.setEditable(false);

        choicePanel.add(name_choice);
        textPanel.add(name_txt);

        // Total-Size Criteria panel
        //
        VPanel totalPanel = new VPanel();
        totalSize_choice = new VChoice();
        totalSize_choice.addItemListener(this);
        totalSize_choice.add(resource.getText("Any Total Size"));     // 0
        totalSize_choice.add(resource.getText("Total Size = "));     // 1
        totalSize_choice.add(resource.getText("Total Size > "));	// 2
        totalSize_choice.add(resource.getText("Total Size < "));      // 3
        totalSize_txt = new VSizeTextField(15);
        totalSize_txt.setEditable(false);

        choicePanel.add(totalSize_choice);
        textPanel.add(totalSize_txt);

        // Free-Size Criteria panel
        //
        VPanel freePanel = new VPanel();
        freeSize_choice = new VChoice();
        freeSize_choice.addItemListener(this);
        freeSize_choice.add(resource.getText("Any Free Size"));
        freeSize_choice.add(resource.getText("Free Size = "));
        freeSize_choice.add(resource.getText("Free Size > "));
        freeSize_choice.add(resource.getText("Free Size < "));

        freeSize_txt = new VSizeTextField(15);
        freeSize_txt.setEditable(false);

        choicePanel.add(freeSize_choice);
        textPanel.add(freeSize_txt);

        createGui();
    }

    /**
    * Update the panels.
    */
    public void itemStateChanged(ItemEvent ie) {

        // Clear the text box of each choice of "any"
        //
        if (name_choice.getSelectedIndex() == 0) {
            // Clearing here means a value typed before switching back to "any" is carried into
            // neither the search nor its description.
            name_txt.setText("");
            name_txt.setEditable(false);
        } else {
            name_txt.setEditable(true);
        }

        if (totalSize_choice.getSelectedIndex() == 0) {
            totalSize_txt.setText("");
            totalSize_txt.setEditable(false);
        } else {
            totalSize_txt.setEditable(true);
        }

        if (freeSize_choice.getSelectedIndex() == 0) {
            freeSize_txt.setText("");
            freeSize_txt.setEditable(false);
        } else {
            freeSize_txt.setEditable(true);
        }
    }

    /**
    * Build Search criteria from current panel settings
    */
    private void setCriteria() {

        String tmpstr = null;
        String equalsSign = "=", lineFeed = "; ";
        boolean wildcard = false;
        // Start from an empty description so each call describes only the current settings.
        sb.setLength(0);

        // Initialize the search type; the selected criteria are OR-ed in below.
        //
        dgSearch.searchType = 0;

        // Set the search name.
        //
        dgSearch.searchName = name_txt.getText();
        // Trimmed so that spaces typed around the name affect neither the match nor the
        // description.
        dgSearch.searchName = dgSearch.searchName.trim();

        // Name search sets searchtype as needed (bit 1: name).
        //
        if (name_choice.getSelectedIndex() != 0) {
            // These bit values match the ones DGSearch.filter tests: 1 for name, 4 for total size,
            // 8 for free size.
            dgSearch.searchType = dgSearch.searchType|1;
        }

        // Switch on the name choices
        //
        if (name_choice.getSelectedIndex() == 1) {
            // Codes 10 to 15 select the kind of name comparison; they are only stored here and are
            // used by the search object.
            dgSearch.nameSearchCriteria = 10; // contains
            tmpstr = resource.getText("Disk Group Contains");
        } else if (name_choice.getSelectedIndex() == 2) {
            dgSearch.nameSearchCriteria = 11; // starts with
            tmpstr = resource.getText("Disk Group Starts With");
        } else if (name_choice.getSelectedIndex() == 3) {
            dgSearch.nameSearchCriteria = 14; // ends with
            tmpstr = resource.getText("Disk Group Ends With");
        } else if (name_choice.getSelectedIndex() == 4) {
            dgSearch.nameSearchCriteria = 12; // is
            tmpstr = resource.getText("Disk Group Is");
        } else if (name_choice.getSelectedIndex() == 5) {
            dgSearch.nameSearchCriteria = 13; // is not
            tmpstr = resource.getText("Disk Group Is Not");
        } else if (name_choice.getSelectedIndex() == 6) {
            dgSearch.nameSearchCriteria = 15; // does not contain
            tmpstr = resource.getText("Disk Group Does Not Contain");
        }

    	// Still null only when index 0 is selected, because no branch above matched.
    	if (tmpstr == null) {
		    wildcard = true;
    	    tmpstr = resource.getText("Any Disk Group");
    	}
	    sb.append(tmpstr);
	    tmpstr = null;
	    // Appends "=name" for a real criterion, or for an "any" choice that still has text. For
	    // example, Name Contains with "dg" gives "Disk Group Contains=dg; ", while Any Name with
	    // an empty field gives "Any Disk Group; ".
	    if (!wildcard || !dgSearch.searchName.equals("")) {
    	    sb.append(equalsSign).append(dgSearch.searchName);
            wildcard = false;
    	}

	    sb.append(lineFeed);

        // Total Size Search
        //
        wildcard = false;
        // Read even for an "any" choice; the filter uses it only when bit 4 is set, but it still
        // decides whether the description shows a value.
        dgSearch.searchTotalSize = totalSize_txt.valueOf();

        if (totalSize_choice.getSelectedIndex() != 0) {
            dgSearch.searchType = dgSearch.searchType|4; // total size
        }

        if (totalSize_choice.getSelectedIndex() == 1) {
            // Codes 20 to 22 are shared by the total size and free size criteria.
            dgSearch.totalSizeCriteria = 20; // equals
            tmpstr = resource.getText("Size Equals");
        } else if (totalSize_choice.getSelectedIndex() == 2) {
            dgSearch.totalSizeCriteria = 21; // greater than
            tmpstr = resource.getText("Size Greater Than");
        } else if (totalSize_choice.getSelectedIndex() == 3) {
            dgSearch.totalSizeCriteria = 22; // less than
            tmpstr = resource.getText("Size Lesser Than");
        }

	    if (tmpstr == null) {
        	wildcard = true;
	        tmpstr = resource.getText("Any Total Size");
	    }

	    sb.append(tmpstr);
	    tmpstr = null;
	    // A chosen comparison always shows its value, even 0; for example, Total Size > with 100
	    // gives "Size Greater Than=100; ". An "any" choice shows a value only when that value is
	    // nonzero.
	    if (!wildcard || dgSearch.searchTotalSize != 0) {
	        sb.append(equalsSign).append(dgSearch.searchTotalSize);
	        wildcard = false;
	    }

	    sb.append(lineFeed);

        // Free Size Search
        //
        wildcard = false;
        dgSearch.searchFreeSize = freeSize_txt.valueOf();

        if (freeSize_choice.getSelectedIndex() != 0) {
            dgSearch.searchType = dgSearch.searchType|8; // free size
        }

        if (freeSize_choice.getSelectedIndex() == 1) {
            dgSearch.freeSizeCriteria = 20; // equals
            tmpstr = resource.getText("Size Equals");
        } else if (freeSize_choice.getSelectedIndex() == 2) {
            dgSearch.freeSizeCriteria = 21; // greater than
            tmpstr = resource.getText("Size Greater Than");
        } else if (freeSize_choice.getSelectedIndex() == 3) {
            dgSearch.freeSizeCriteria = 22; // less than
            tmpstr = resource.getText("Size Lesser Than");
        }

    	if (tmpstr == null) {
	        tmpstr = resource.getText("Any Free Size");
	        wildcard = true;
	    }

	    sb.append(tmpstr);
	    tmpstr = null;
	    // Same rule as for total size: the value appears unless the choice is "any" and the value
	    // is 0.
	    if (!wildcard || dgSearch.searchFreeSize != 0) {
    	    sb.append(equalsSign).append(dgSearch.searchFreeSize);
	        wildcard = false;
	    }

	    sb.append(lineFeed);

    }

    /**
    * Filter the Disk Group table using the search criteria.
    */
    public void begin_search() {

        // Must run before filtering, since dofilter receives the same dgSearch object that
        // setCriteria fills in.
        setCriteria();

        // Fetch the table only once; a failed fetch leaves it null, so the next search tries
        // again.
        if (basetable == null) {
            try {
                basetable = session.vmServer.getDiskGroupTable();
            }
            catch (Exception e) {
                // The failure is reported on the parent's info line rather than thrown.
                parent.setInfoMessage(resource.getText("Search failed!"));
            }

        }
        dofilter(basetable, dgSearch);
	    parent.setCurrentSearchPanel(this);
    }

    public String getFilterDescription() {
        // Empty until the first search; after that it describes the criteria of the most recent
        // begin_search call.
        return sb.toString();
    }
}
