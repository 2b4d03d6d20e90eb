/*
 * Shows three choice-and-field pairs for name, disk group and size, turns them into a VolumeSearch
 * plus a readable description, and filters the server's volume table through it. begin_search runs
 * setCriteria first so the search object and description match the current inputs. It then filters
 * and registers this panel with the parent frame, whose tear-off reads getFilterDescription. The
 * volume table is fetched once and reused.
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
 * Also listens to its own three choices, so the text fields follow them.
 */
public class VolumeSearchPanel extends SearchPanel implements ItemListener  {
    
    private VChoice          name_choice;
    private VTextField       name_txt;
    private VChoice           dg_choice;
    private VTextField       dg_txt;
    private VChoice            size_choice;
    private VSizeTextField   size_txt;
    /**
     * Null until the first search, then reused for later searches.
     */
    private VxRemoteTable basetable;
    /**
     * A single search object whose fields setCriteria overwrites on each search.
     */
    private  VolumeSearch volumeSearch = new VolumeSearch();
    /**
     * Reused buffer for the filter description; setCriteria clears it before rebuilding.
     */
    private StringBuffer sb = new StringBuffer();

    public VolumeSearchPanel(VMObjectSearch parent) {
        super(parent);
        
        setFont( vup.getFontPreference( "systemFont" ) );
        criteria_pnl = new VPanel();
        criteria_pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        // Both columns are 3x1 grids, so row i of the choices lines up with row i of the fields:
        // name, disk group, size.
        Container choices = new VPanel();
        choices.setLayout(new GridLayout(3,1,5,5));
        Container labs = new VPanel();
        labs.setLayout(new GridLayout(3,1,5,5));

        criteria_pnl.add(choices);
        criteria_pnl.add(labs);

        // The item order matters: index 0 means "any", and setCriteria maps indexes 1 to 6 to
        // criteria codes.
        name_choice= new VChoice();
        name_choice.addItemListener(this);
        name_choice.add(resource.getText("Any Name:"));
        name_choice.add(resource.getText("Name Contains:"));
        name_choice.add(resource.getText("Name Starts With:"));
        name_choice.add(resource.getText("Name Ends With:"));
        name_choice.add(resource.getText("Name Is:"));
        name_choice.add(resource.getText("Name Is Not:"));
        name_choice.add(resource.getText("Name Does Not Contain:"));


		
        name_txt     = new VTextField(15);
        name_txt.setEditable(false);

        choices.add(name_choice);
        labs.add(name_txt);
        
        dg_choice= new VChoice();
        dg_choice.addItemListener(this);
        dg_choice.add(resource.getText("Any Disk Group:"));
        dg_choice.add(resource.getText("Disk Group Contains:"));
        dg_choice.add(resource.getText("Disk Group Starts With:"));
        dg_choice.add(resource.getText("Disk Group Ends With:"));
        dg_choice.add(resource.getText("Disk Group Is:"));
        dg_choice.add(resource.getText("Disk Group Is Not:"));
        dg_choice.add(resource.getText("Disk Group Does Not Contain:"));
        
        dg_txt = new VTextField(15);
        dg_txt.setEditable(false);

        choices.add(dg_choice);
        labs.add(dg_txt);
       
        // spacer panel, not added to the layout.
        Container space = new VPanel();
        

        size_choice= new VChoice();
        size_choice.addItemListener(this);
        size_choice.add(resource.getText("Any Size"));
        size_choice.add(resource.getText("Size = "));
        size_choice.add(resource.getText("Size > "));
        size_choice.add(resource.getText("Size < "));

        size_txt      = new VSizeTextField(15);
        size_txt.setEditable(false);

        choices.add(size_choice);
        labs.add(size_txt);
        
        createGui();
    }


    /**
     * Updates all three fields on any change. Index 0 clears and locks its field, so an "any"
     * choice leaves no stale text for setCriteria to read.
     */
    public  void itemStateChanged (ItemEvent item) {
        if (name_choice.getSelectedIndex() == 0) {
            name_txt.setText("");
            name_txt.setEditable(false);
        } else {
            name_txt.setEditable(true);
        }
        if (dg_choice.getSelectedIndex() == 0) {
            dg_txt.setText("");
            dg_txt.setEditable(false);
        } else {
            dg_txt.setEditable(true);
        }
        if (size_choice.getSelectedIndex() == 0) {
            size_txt.setText("");
            size_txt.setEditable(false);
        } else {
            size_txt.setEditable(true);
        }
    }

    /**
     * Builds the criteria and the description in the order disk group, name, size. For example,
     * "Disk Group Is" with "dg1", "Any Name" with an empty field, and "Size > " where valueOf
     * returns 100 set searchType to 2|4 = 6. The description becomes "Disk Group Is=dg1; Any
     * Volume Name; Size Greater Than=100; ", using the resource texts.
     */
    private void setCriteria() {
		String s;
        boolean allItems = false;

        sb.setLength(0);
        // Cleared so that bits from an earlier search cannot stay set.
        volumeSearch.searchType = 0;

        // Get Disk Group element
        volumeSearch.searchDgName = dg_txt.getText();
        // Surrounding blanks are dropped, so "  dg1 " is matched as "dg1".
        volumeSearch.searchDgName = volumeSearch.searchDgName.trim();
        s = null;
        if (dg_choice.getSelectedIndex() != 0) {
            // if Disk Group name is not ANY
            volumeSearch.searchType |= 2;
        }
        // The index-to-code mapping is not in order (index 3 gives 14, index 4 gives 12); these
        // codes are passed to stringmatch by the filter.
        if (dg_choice.getSelectedIndex() == 1) {
            volumeSearch.dgNameCriteria = 10;
            s = resource.getText("Disk Group Contains");
        } else if (dg_choice.getSelectedIndex() == 2) {
            volumeSearch.dgNameCriteria = 11;
            s = resource.getText("Disk Group Starts With");
        } else if (dg_choice.getSelectedIndex() == 3) {
            volumeSearch.dgNameCriteria = 14;
            s = resource.getText("Disk Group Ends With");
        } else if (dg_choice.getSelectedIndex() == 4) {
            volumeSearch.dgNameCriteria = 12;
            s = resource.getText("Disk Group Is");
        } else if (dg_choice.getSelectedIndex() == 5) {
            volumeSearch.dgNameCriteria = 13;
            s = resource.getText("Disk Group Is Not");
        } else if (dg_choice.getSelectedIndex() == 6) {
            volumeSearch.dgNameCriteria = 15;
            s = resource.getText("Disk Group Does Not Contain");
        }
        String equal = "=", semicol = "; ";
        if (s == null) {
            allItems = true;
            s = resource.getText("Any Disk Group");
        }
        sb.append(s);
        s = null;
        // "=value" is added when a real criterion is chosen; for "any" with an empty field only
        // the label appears.
        if (allItems == false || !volumeSearch.searchDgName.equals("") ) {
            sb.append(equal + volumeSearch.searchDgName);
            allItems = false;
        }
        sb.append(semicol);

        // Get volume name.
        volumeSearch.searchName = name_txt.getText();
        volumeSearch.searchName = volumeSearch.searchName.trim();
        if (name_choice.getSelectedIndex() != 0) {
            // if volume name is not ANY
            volumeSearch.searchType |= 1;
        }
        if (name_choice.getSelectedIndex() == 1) {
            volumeSearch.nameSearchCriteria = 10;
            s = resource.getText("Volume Name Contains");
        } else if (name_choice.getSelectedIndex() == 2) {
            volumeSearch.nameSearchCriteria = 11;
            s = resource.getText("Volume Name Starts With");
        } else if (name_choice.getSelectedIndex() == 3) {
            volumeSearch.nameSearchCriteria = 14;
            s = resource.getText("Volume Name Ends With");
        } else if (name_choice.getSelectedIndex() == 4) {
            volumeSearch.nameSearchCriteria = 12;
            s = resource.getText("Volume Is");
        } else if (name_choice.getSelectedIndex() == 5) {
            volumeSearch.nameSearchCriteria = 13;
            s = resource.getText("Volume Is Not");
        } else if (name_choice.getSelectedIndex() == 6) {
            volumeSearch.nameSearchCriteria = 15;
            s = resource.getText("Volume Does Not Contain");
        }
        // Reset because the disk-group block leaves allItems true when it chose "any".
        allItems = false;
        if (s == null) {
            s = resource.getText("Any Volume Name");
            allItems = true;
        }
        sb.append(s);
        s = null;
        if (allItems == false || !volumeSearch.searchName.equals("") ) {
            sb.append(equal + volumeSearch.searchName);
            allItems = false;
        }
        sb.append(semicol);

        // Get the Size object.
        volumeSearch.searchTotalSize = size_txt.valueOf();

        if (size_choice.getSelectedIndex() != 0) {
            // if size choice is not ANY
            volumeSearch.searchType |= 4;
        }

        // Codes 20, 21 and 22 stand for equal, greater and less and are passed to sizeSearching.
        if (size_choice.getSelectedIndex() == 1) {
            volumeSearch.totalSizeCriteria = 20;
            s = resource.getText("Size Equals");
        } else if (size_choice.getSelectedIndex() == 2) {
            volumeSearch.totalSizeCriteria = 21;
            s = resource.getText("Size Greater Than");
        } else if (size_choice.getSelectedIndex() == 3) {
            volumeSearch.totalSizeCriteria = 22;
            s = resource.getText("Size Less Than");
        }

        allItems = false;
        if (s == null) {
            s = resource.getText("Any Size");
            allItems = true;
        }
        sb.append(s);
        s = null;
        // For "any" with a size of 0 the "=value" part is left out.
        if (allItems == false ||
            volumeSearch.searchTotalSize != 0) {
            sb.append(equal + volumeSearch.searchTotalSize);
            allItems = false; 
        }
        sb.append(semicol);
    }

    /**
     * Filter the objects in the volume table through our search
     * object.
     */
    public void begin_search() {
        // set the instance variables
        setCriteria();
        // The table is fetched only on the first search; if that fetch throws, the status shows
        // "Search failed!".
        parent.setInfoMessage(resource.getText("Searching..."));
        if (basetable == null) {
            try {
                basetable = session.vmServer.getVolumeTable();
            } catch (Exception e) {
                parent.setInfoMessage(resource.getText("Search failed!"));
            }
        }
        dofilter(basetable, volumeSearch);
        // Registers this panel so the parent's tear-off uses this description.
        parent.setCurrentSearchPanel(this);
    }

    /**
     * Returns the description from the last setCriteria, which is empty before the first search.
     */
    public String getFilterDescription() {
        return sb.toString();
    }
}
