/*
 * Builds a file-system search form with five criterion rows and turns the user's choices into a
 * filter. The constructor lays out the choices and text fields, then hands the finished criteria
 * panel to createGui. itemStateChanged keeps each text field empty and locked while its choice is
 * on the "any" entry. When a search runs, begin_search calls setCriteria, which fills the shared
 * fsSearch object and rebuilds the description in sb. It then passes the file-system table,
 * fetched once and kept in basetable, to dofilter. getFilterDescription returns the text from the
 * last setCriteria call.
 */
package vrts.vm.tools;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import vrts.gui.widgets.VChoice;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VSizeTextField;
import vrts.gui.widgets.VTextField;
import vrts.vxfw.services.tables.VxRemoteTable;

public class FSSearchPanel extends SearchPanel implements ItemListener {

    private VChoice name_choice;
    private VTextField name_txt;
    private VChoice mountP_choice;
    private VTextField mountP_txt;
    private VChoice type_choice;
    private VChoice usedSize_choice;
    private VSizeTextField usedSize_txt;
    private VChoice capacity_choice;
    private VSizeTextField capacity_txt;

    /**
     * Fetched from the server on the first search and reused by every later one.
     */
    private VxRemoteTable basetable;

    /**
     * One filter object reused across searches; setCriteria overwrites its search type and values
     * each time.
     */
    private FSSearch fsSearch = new FSSearch();

    /**
     * Holds the description built by the latest setCriteria call; it is emptied at the start of
     * that call.
     */
    private StringBuffer sb = new StringBuffer();

    // create the panel
	public FSSearchPanel (VMObjectSearch parent) {
		// save the information in SearchPanel
		super(parent);

		setFont (VPanel.vup.getFontPreference ("systemFont"));

		// criteria_pnl must be set before createGui runs, since createGui places it inside the
		// titled criteria box.
		criteria_pnl = new VPanel();
		criteria_pnl.setLayout (new FlowLayout (FlowLayout.LEFT));

		VPanel choice_pnl = new VPanel();
		// Both grids have five rows, so the choice in row i of choice_pnl lines up with the field
		// in row i of txt_pnl.
		choice_pnl.setLayout (new GridLayout(5, 1, 5, 5));
		VPanel txt_pnl = new VPanel();
		txt_pnl.setLayout (new GridLayout(5, 1, 5, 5));

		criteria_pnl.add(choice_pnl);
		criteria_pnl.add(txt_pnl);
		
		// first: name choice and text
		name_choice = new VChoice();
		name_choice.addItemListener (this);
		// The order of items fixes the indexes setCriteria tests: 0 is any, 1 contains, 2 starts
		// with, 3 ends with, 4 is, 5 is not, 6 does not contain.
		name_choice.add (resource.getText ("Any Name:"));
		name_choice.add (resource.getText ("Name Contains:"));
		name_choice.add (resource.getText ("Name Starts With:"));
		name_choice.add (resource.getText ("Name Ends With:"));
		name_choice.add (resource.getText ("Name Is:"));
		name_choice.add (resource.getText ("Name Is Not:"));
		name_choice.add (resource.getText ("Name Does Not Contain:"));

		name_txt = new VTextField (15);
		// Starts locked because index 0, the "any" entry, is selected first; itemStateChanged
		// unlocks it when another entry is picked.
		name_txt.setEditable (false);
		choice_pnl.add (name_choice);
		txt_pnl.add (name_txt);
		
		// second 
		mountP_choice = new VChoice();
		mountP_choice.addItemListener (this);
		// Same order and index meaning as name_choice, so setCriteria maps each index to the same
		// criterion code.
		mountP_choice.add (resource.getText ("Any Mount Point:"));
		mountP_choice.add (resource.getText ("Mount Point Contains:"));
		mountP_choice.add (resource.getText ("Mount Point Starts With:"));
		mountP_choice.add (resource.getText ("Mount Point Ends With:"));
		mountP_choice.add (resource.getText ("Mount Point Is:"));
		mountP_choice.add (resource.getText ("Mount Point Is Not:"));
		mountP_choice.add (resource.getText ("Mount Point Does Not Contain:"));

		mountP_txt = new VTextField (15);
		mountP_txt.setEditable (false);
		choice_pnl.add (mountP_choice);
		txt_pnl.add (mountP_txt);

		// third
		type_choice = new VChoice();
		type_choice.addItemListener (this);
		// Indexes 1 and 2 select the two type codes set in setCriteria; index 0 adds no type
		// condition.
		type_choice.add (resource.getText ("Any FS Type"));
		type_choice.add (resource.getText ("AdvFS"));
		type_choice.add (resource.getText ("UFS"));

		choice_pnl.add (type_choice);
		// The type row has no text field, so an empty label fills its cell in txt_pnl to keep the
		// rows below aligned with their choices.
		Label fake_label = new Label ("");
		txt_pnl.add (fake_label);

		// fourth
		VPanel usedSize_pnl = new VPanel ();
		usedSize_choice = new VChoice();
		usedSize_choice.addItemListener (this);
		// Index 1 is equal, 2 greater than and 3 less than, matching the size codes chosen in
		// setCriteria.
		usedSize_choice.add (resource.getText ("Any Used Size"));
		usedSize_choice.add (resource.getText ("Used Size = "));
		usedSize_choice.add (resource.getText ("Used Size > "));
		usedSize_choice.add (resource.getText ("Used Size < "));

		usedSize_txt = new VSizeTextField(15);
		usedSize_txt.setEditable (false);

		choice_pnl.add(usedSize_choice);
		txt_pnl.add(usedSize_txt);

		// five
		VPanel capacity_pnl = new VPanel ();
		capacity_choice = new VChoice ();
		capacity_choice.addItemListener (this);
		capacity_choice.add (resource.getText ("Any Capacity"));
		capacity_choice.add (resource.getText ("Capacity Size = "));
		capacity_choice.add (resource.getText ("Capacity Size > "));
		capacity_choice.add (resource.getText ("Capacity Size < "));

		capacity_txt = new VSizeTextField (15);
		capacity_txt.setEditable (false);

		choice_pnl.add (capacity_choice);
		txt_pnl.add (capacity_txt);

		// Runs last, once criteria_pnl holds both grids.
		createGui ();
	}

	/* code all process for interaction between the different items/components */
	public void itemStateChanged (ItemEvent e) {
		if (name_choice.getSelectedIndex() == 0) {
			name_txt.setText ("");
			name_txt.setEditable (false);
		} else {
			name_txt.setEditable (true);
		}
		
		if (mountP_choice.getSelectedIndex() == 0) {
			mountP_txt.setText ("");
			mountP_txt.setEditable (false);
		} else {
			mountP_txt.setEditable (true);
		}

		if (usedSize_choice.getSelectedIndex() == 0) {
			usedSize_txt.setText ("");
			usedSize_txt.setEditable (false);
		} else {
			usedSize_txt.setEditable (true);	
		}

		if (capacity_choice.getSelectedIndex() == 0) {
			capacity_txt.setText ("");
			capacity_txt.setEditable (false);
		} else {
			capacity_txt.setEditable(true);
		}		
	}

	/**
	 * Copies the form into fsSearch and writes a readable description into sb, one "label[=value];
	 * " section per row in screen order. Each row with a non-zero index ORs its mask into
	 * searchType and sets its criterion code. Example: "Name Contains:" with text " vol " and
	 * "Used Size > " with 100, other rows on any, gives searchName "vol", searchType 0x001 | 0x010
	 * = 0x011, and a name section ending "=vol; ".
	 */
	private void setCriteria() {
		sb.setLength(0);
		boolean description_empty = false;

        // set search_type to all zeros...
        fsSearch.searchType = 0;

		// read the entered name and turn on the matching bit of fsSearch
		fsSearch.searchName = name_txt.getText();
		// Leading and trailing blanks are dropped before the value is stored and before it appears
		// in the description.
		fsSearch.searchName = fsSearch.searchName.trim();

		String tmp = null;
		if (name_choice.getSelectedIndex() != 0) {
			fsSearch.searchType |= fsSearch.NAME_SEARCH_MASK;
		}

		if (name_choice.getSelectedIndex() == 1) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_CONTAINS;
			tmp = resource.getText ("FS Name Contains");
		} else if (name_choice.getSelectedIndex() == 2) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_STARTSWITH;
			tmp = resource.getText ("FS Name Starts With");
		} else if (name_choice.getSelectedIndex() == 3) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_ENDSWITH;
			tmp = resource.getText ("FS Name Ends With");
		} else if (name_choice.getSelectedIndex() == 4) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_IS;
			tmp = resource.getText ("FS Name Is");
		} else if (name_choice.getSelectedIndex() == 5) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_ISNOT;
			tmp = resource.getText ("FS Name Is Not");
		} else if (name_choice.getSelectedIndex() == 6) {
			fsSearch.nameSearchCriteria = fsSearch.NAME_NOTCONTAIN;
			tmp = resource.getText ("FS Name Does Not Contain");
		}

		String c_is = "=";
		String c_spc = "; ";
		// No criterion set means "Any" was picked: the flag holds for the current row only.
		if (tmp == null) {
			description_empty |= true;
			tmp = resource.getText ("Any File System Name");
		}
		sb.append (tmp);
		tmp = null;
		// The "=value" part is added when a condition is chosen, or when "any" is chosen but the
		// trimmed text is non-empty; "any" with empty text shows the label alone.
		if (!description_empty || !fsSearch.searchName.equals("")) {
			sb.append(c_is).append(fsSearch.searchName);
			description_empty = false;
		}
		sb.append (c_spc);

		fsSearch.searchMountP = mountP_txt.getText();
		fsSearch.searchMountP = fsSearch.searchMountP.trim();
		if (mountP_choice.getSelectedIndex() != 0) {
			fsSearch.searchType |= fsSearch.MOUNTPOINT_SEARCH_MASK;
		}

		if (mountP_choice.getSelectedIndex() == 1) {
			fsSearch.mountPCriteria = fsSearch.NAME_CONTAINS;
			tmp = resource.getText ("Mount Point Name Contains");
		} else if (mountP_choice.getSelectedIndex() == 2) {
			fsSearch.mountPCriteria = fsSearch.NAME_STARTSWITH;
			tmp = resource.getText ("Mount Point Name Starts With");
		} else if (mountP_choice.getSelectedIndex() == 3) {
			fsSearch.mountPCriteria = fsSearch.NAME_ENDSWITH;
			tmp = resource.getText ("Mount Point Name Ends With");
		} else if (mountP_choice.getSelectedIndex() == 4) {
			fsSearch.mountPCriteria = fsSearch.NAME_IS;
			tmp = resource.getText ("Mount Point Name Is");
		} else if (mountP_choice.getSelectedIndex() == 5) {
			fsSearch.mountPCriteria = fsSearch.NAME_ISNOT; 
			tmp = resource.getText ("Mount Point Name Is Not");
		} else if (mountP_choice.getSelectedIndex() == 6) {
			fsSearch.mountPCriteria = fsSearch.NAME_NOTCONTAIN;
			tmp = resource.getText ("Mount Point Name Does Not Contain");
		}
		// Reset for this row so the name row's outcome does not decide whether the mount-point
		// value is shown.
		description_empty = false;
		if (tmp == null) {
			tmp = resource.getText ("Any Mount Point");
			description_empty |= true;
		}
		sb.append(tmp);
		tmp = null;
		if (!description_empty || !fsSearch.searchMountP.equals("")) {
			sb.append(c_is).append(fsSearch.searchMountP);	
			description_empty = false;
		}
		
		sb.append(c_spc);

		if (type_choice.getSelectedIndex() != 0) {
			fsSearch.searchType |= fsSearch.FSTYPE_SEARCH_MASK;
		}

		if (type_choice.getSelectedIndex() == 1) {
			fsSearch.typeCriteria = 42;
			tmp = resource.getText ("Type=AdvFS");
		} else if (type_choice.getSelectedIndex() == 2) {
			fsSearch.typeCriteria = 40;
			tmp = resource.getText ("Type=UFS");
		}
		// Unlike the other rows, the type row never appends "=value"; with no type chosen, only
		// the "any type" label is written.
		if (tmp == null) {
			tmp = resource.getText ("Any Type");
		}
		sb.append(tmp);
		tmp = null;
		sb.append(c_spc);

		// Read on every call whatever the choice; with "any" chosen, a value of zero is left out
		// of the description by the check below.
		fsSearch.searchUsedSize = usedSize_txt.valueOf();

		if (usedSize_choice.getSelectedIndex() != 0) {
			fsSearch.searchType |= fsSearch.USEDSIZE_SEARCH_MASK;
		}

		if (usedSize_choice.getSelectedIndex() == 1) {
			fsSearch.usedSizeCriteria = fsSearch.SIZE_EQUAL;
			tmp = resource.getText ("Size Equals");
		} else if (usedSize_choice.getSelectedIndex() == 2) {
			fsSearch.usedSizeCriteria = fsSearch.SIZE_BIGTHAN;
			tmp = resource.getText ("Size Greater Than");
		} else if (usedSize_choice.getSelectedIndex() == 3) {
			fsSearch.usedSizeCriteria = fsSearch.SIZE_LESSTHAN;
			tmp = resource.getText ("Size Less Than");
		}
		description_empty = false;
		if (tmp == null) {
			tmp = resource.getText ("Any Used Size");
			description_empty |= true;
		}
		sb.append(tmp);
		tmp = null;
		// Numeric form of the name-row rule: the value is shown when a condition is chosen or when
		// the size is non-zero.
		if (!description_empty || fsSearch.searchUsedSize != 0) {
			sb.append (c_is).append(fsSearch.searchUsedSize);
			description_empty = false;
		}
		sb.append(c_spc);

		// Read on every call, like the used size, whatever capacity_choice is set to.
		fsSearch.searchCapacity = capacity_txt.valueOf();
		
		
		if (capacity_choice.getSelectedIndex() != 0) {
			fsSearch.searchType |= fsSearch.CAPACITY_SEARCH_MASK;
		}

		if (capacity_choice.getSelectedIndex() == 1) {
			fsSearch.capacityCriteria = fsSearch.SIZE_EQUAL;
			tmp = resource.getText ("Size Equals");
		} else if (capacity_choice.getSelectedIndex() == 2) {
			fsSearch.capacityCriteria = fsSearch.SIZE_BIGTHAN;
			tmp = resource.getText ("Size Greater Than");
		} else if (capacity_choice.getSelectedIndex() == 3) {
			fsSearch.capacityCriteria = fsSearch.SIZE_LESSTHAN;
			tmp = resource.getText ("Size Less Than");
		}
		description_empty = false;
		if (tmp == null) {
			tmp = resource.getText ("Any Capacity");
			description_empty |= true;
		}
		sb.append(tmp);
		tmp = null;
		if (!description_empty || fsSearch.searchCapacity != 0) {
			sb.append (c_is).append(fsSearch.searchCapacity);
			description_empty = false;
		}
		sb.append(c_spc);
		return;
	}

	// begin the search
	public void begin_search() {
		// Must run first so fsSearch and the description match the form at the moment the search
		// starts.
		setCriteria();

		if (basetable == null) {
			try {
				// Only the first search asks the server; later searches filter the same cached
				// table. If the call throws, the failure message is shown.
				basetable = session.vmServer.getFileSystemTable();
			} catch (Exception e) {
				parent.setInfoMessage (resource.getText ("Search failed!"));
			}
		}
		dofilter (basetable, fsSearch);
		// Called after dofilter returns, whether rows were found or not.
		parent.setCurrentSearchPanel (this);
	}

	public String getFilterDescription () {
		// Reflects the last search run; before any search the buffer is empty.
		return sb.toString();
	}
}
